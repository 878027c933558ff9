/*
 * Front for video ads. init stores the server url, qd and ver from the map, starts YeziVMobAd with
 * the same map and reads the device id. After that, showVideoAd logs a request and delegates the
 * play. Lifecycle calls are forwarded only once init has created mai, and log posts one status
 * report to the server.
 */
package com.vellalia.ad;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.vellalia.ad.yezi.YeziVMobAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

public class VideoMobAd {
    private static VideoMobAdInf mai;

    private static VideoMobAd instance;
    private static String gmUrl;
    private static Activity mActivity;

    static String mQd;
    static String mVer;

    static String deviceId;

    public static VideoMobAd getInstance() {
        if (instance == null) {
            synchronized (VideoMobAd.class) {
                instance = new VideoMobAd();
            }
        }
        return instance;
    }

    /**
     * data must hold url, qd and ver; the whole map, including any other keys, also goes to
     * YeziVMobAd.
     */
    public void init(Activity activity, HashMap<String, String> data) {
        mActivity = activity;
        gmUrl = data.get("url");
        mQd = data.get("qd");
        mVer = data.get("ver");

        mai = YeziVMobAd.getInstance();
        mai.init(mActivity, data);

        TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
        if (deviceId == null) {
            deviceId = "unknown";
        }
    }

    /**
     * The request is logged before delegating, so it is reported even if the ad never plays. mai
     * must exist, so init has to come first.
     */
    public void showVideoAd(String adId, VideoAdCallback adCallback) {
        log(adId, VideoMobAdInf.AD_LOG_STATUS_REQ);
        mai.showVideoAd(adId, adCallback);
    }

    public void onPause() {
        if (mai != null) {
            mai.onPause();
        }
    }

    public void onResume() {
        if (mai != null) {
            mai.onResume();
        }
    }

    public void onExit() {
        if (mai != null) {
            mai.onExit();
        }
    }

    /**
     * 上报广告状态日志
     *
     * @param adId
     * @param status  见 VideoMobAdInf.AD_LOG_STATUS_*
     */
    public static void log(String adId, int status) {
        // qd and ver are the ones stored by init; unlike in MobAd, no getAdParams call is needed
        // to set them.
        AsyncHttpClient client = new AsyncHttpClient();
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String resp) {
                System.out.println("send log success");
            }

            @Override
            public void onFailure(Throwable error) {
                System.out.println("send log failed");
            }
        };
        RequestParams params = new RequestParams();
        params.put("qd", mQd);
        params.put("ver", mVer);
        params.put("sdk", "yezi");
        params.put("adId", adId);
        params.put("status", String.valueOf(status));
        params.put("deviceId", deviceId);

        client.setTimeout(10000);
        client.post(gmUrl + "/gm/ad/logger.php", params, responseHandler);
    }
}
