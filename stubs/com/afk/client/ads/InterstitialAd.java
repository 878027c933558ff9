// Stand-in for the ad SDK's interstitial, an ad service that is not rebuilt: loadAd reports ready
// and showAd reports present. It keeps its listener, so a test can raise the other events.
package com.afk.client.ads;

import android.app.Activity;
import android.util.Log;

import com.afk.client.ads.inf.InterstitialAdListener;

public class InterstitialAd {
    public final InterstitialAdListener listener;
    private final String posId;

    public InterstitialAd(Activity activity, String posId, int width, int height, InterstitialAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("InterstitialAd", "loadAd " + posId);
        listener.onAdReady();
    }

    public void showAd() {
        Log.i("InterstitialAd", "showAd " + posId);
        listener.onAdPresent();
    }

    public void destroy() {
        Log.i("InterstitialAd", "destroy " + posId);
    }
}
