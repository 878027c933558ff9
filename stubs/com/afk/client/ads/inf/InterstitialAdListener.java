// Stand-in for the ad SDK's interstitial listener.
package com.afk.client.ads.inf;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String errMsg);
}
