/*
 * Base for video ad backends: every method does nothing and canPlay returns true. The four status
 * codes, numbered 1 to 4, are the values passed to log.
 */
package com.vellalia.ad;

import android.app.Activity;

import java.util.HashMap;

public class VideoMobAdInf {
    public static int AD_LOG_STATUS_REQ = 1;
    public static int AD_LOG_STATUS_READY = 2;
    public static int AD_LOG_STATUS_SHOW = 3;
    public static int AD_LOG_STATUS_CLICK = 4;

    public void init(Activity activity, HashMap<String, String> data) {
    }

    public boolean canPlay() {
        return true;
    }

    public void showVideoAd(String adId, VideoAdCallback adCallback) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onExit() {
    }
}
