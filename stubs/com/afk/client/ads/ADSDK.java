// Stand-in for the ad SDK's rewarded video, an ad service that is not rebuilt. getAdStatus is 0
// until load has cached a video; showAdVideo plays it through and uses it up; release drops it.
// It keeps its listener, so a test can raise the other events.
package com.afk.client.ads;

import android.app.Activity;
import android.util.Log;

public class ADSDK {
    private static final String TAG = "ADSDK";
    private static ADSDK instance;

    public AdEventListener listener;
    private boolean cached = false;

    public static synchronized ADSDK getInstance() {
        if (instance == null) {
            instance = new ADSDK();
        }
        return instance;
    }

    public ADSDK setDebug(boolean debug) {
        return this;
    }

    public ADSDK setLogSwitch(boolean log) {
        return this;
    }

    public void init(Activity activity, String appId, String adSlotId, AdEventListener listener) {
        this.listener = listener;
        Log.i(TAG, "init appId=" + appId + ", adSlotId=" + adSlotId);
    }

    public int getAdStatus(Activity activity) {
        return cached ? 1 : 0;
    }

    public void load(Activity activity) {
        Log.i(TAG, "load");
        cached = true;
        listener.onVideoCached(true);
    }

    public void showAdVideo(Activity activity) {
        Log.i(TAG, "showAdVideo");
        cached = false;
        listener.onVideoStart();
        listener.onVideoCompletion(false);
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void release(Activity activity) {
        Log.i(TAG, "release");
        cached = false;
    }
}
