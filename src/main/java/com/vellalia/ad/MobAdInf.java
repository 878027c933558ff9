/*
 * Setup with an activity and app id, one show per position and ad id, then teardown.
 */
package com.vellalia.ad;

import android.app.Activity;

/**
 * Interstitial ad SDK that MobAd shows its ads through.
 */
public interface MobAdInf {
    void init(Activity activity, String appId);

    void showInterstitialAd(String posId, String adId);

    void onExit();
}
