// Stand-in for the ad SDK's video event listener.
package com.afk.client.ads;

/**
 * Video events; the ADSDK stub raises only cached, start and completion.
 */
public interface AdEventListener {
    void onVideoStart();

    void onVideoError(String msg);

    void onVideoCompletion(boolean islookBack);

    void onVideoClose(int i);

    void onVideoCached(boolean cached);

    void onNetRequestError(String msg);

    void onLandingPageClose(boolean click);

    void onDownloadStart();

    void onAdExist(boolean isExists, long time);
}
