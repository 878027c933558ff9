/*
 * Decides whether interstitial ads may be shown, based on a per-device launch count, a stored dups
 * value and server parameters, and reports ad requests to the server. The order is init (stores
 * the url, counts this launch, reads the device id), then getAdParams (an asynchronous POST whose
 * reply fills global and respObj). setDups may arrive at any time, and both it and the reply retry
 * initAd. Once initAd's thresholds are met, it sets canShow, picks the interstitials table and
 * starts YeziMobAd with the server's appId. showInterstitialAd then applies each ad's own gate
 * before delegating.
 */
package com.vellalia.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.vellalia.ad.yezi.YeziMobAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MobAd {
    private static MobAdInf mai;

    private static MobAd instance;
    private static String gmUrl;
    private static Activity mActivity;
    private static SharedPreferences gameData;
    private static SharedPreferences.Editor editor;

    static String mQd;
    static String mVer;
    /**
     * Launch counter persisted under playTimes and incremented once per init.
     */
    static int mPlayTimes = 0;
    /**
     * Defaults to 1 when nothing is stored under dups.
     */
    static int mDups = 1;
    static JSONObject respObj;
    static JSONObject global;
    static JSONObject interstitias;

    static String appId;
    /**
     * Set only to true in this class, so the setup inside initAd runs at most once per process.
     */
    static boolean canShow = false;

    static String deviceId;

    public static MobAd getInstance() {
        if (instance == null) {
            synchronized (MobAd.class) {
                instance = new MobAd();
            }
        }
        return instance;
    }

    public void init(Activity activity, String url) {
        mActivity = activity;
        gmUrl = url;

        gameData = mActivity.getSharedPreferences("game", Context.MODE_PRIVATE);
        editor = gameData.edit();
        // Reads, increments and writes the count back, so the first init on a device stores 1, the
        // next 2, and so on.
        mPlayTimes = gameData.getInt("playTimes", 0);
        ++mPlayTimes;
        mDups = gameData.getInt("dups", 1);

        System.out.println("playTimes:" + mPlayTimes + ",dups:" + mDups);
        editor.putInt("playTimes", mPlayTimes).commit();

        TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // Falls back to the text unknown so that log has a device value to send.
        deviceId = tm.getDeviceId();
        if (deviceId == null) {
            deviceId = "unknown";
        }
    }
    
    /**
     * Persists the value first so the next init reads it, then retries initAd, which can unlock
     * ads once dup is at most the new dups.
     */
    public void setDups(int dups) {
        editor.putInt("dups", dups).commit();
        mDups = dups;
        initAd();
    }

    private void initAd() {
        // Does nothing until the server reply has set global, and nothing once canShow is true.
        if (!canShow && global != null) {
            int open;
            int atimes;
            int dup;
            try {
                open = global.getInt("open");
                atimes = global.getInt("atimes");
                dup = global.getInt("dup");

                // When open is 1, either gate is enough. Example with atimes 3 and dup 2: on the
                // second launch with dups 1 nothing happens; setDups(2) then unlocks ads; on a
                // third launch the count alone would.
                if (open == 1 && (mPlayTimes >= atimes || dup <= mDups)) {
                    canShow = true;
                    interstitias = respObj.getJSONObject("interstitias");

                    appId = global.getString("appId");
                    // mai is created only here, and canShow is set on the same path, so
                    // showInterstitialAd can rely on it.
                    mai = YeziMobAd.getInstance();
                    mai.init(mActivity, appId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void getAdParams(String qd, String ver) {
        mQd = qd;
        mVer = ver;
        AsyncHttpClient client = new AsyncHttpClient();
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String resp) {
                System.out.println("send successAAAAAAAAAAAA:" + resp);
                // An empty body leaves the previous state untouched; any other body must parse as
                // JSON with a global object.
                if (!"".equals(resp)) {
                    try {
                        respObj = new JSONObject(resp);
                        global = respObj.getJSONObject("global");
                        initAd();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                System.out.println("send failed");
            }
        };
        RequestParams params = new RequestParams();
        params.put("qd", qd);
        params.put("clientVer", ver);

        client.setTimeout(10000);
        // The handler runs later, so canShow stays false at least until the reply arrives.
        client.post(gmUrl + "/gm/ad/getParams_yezi.php", params, responseHandler);
    }

    public void showInterstitialAd(String adId) {
        if (canShow) {
            try {
                // interstitias maps each adId to an object with open, posId and conType. A missing
                // adId or field throws, and the exception is only printed.
                JSONObject obj = interstitias.getJSONObject(adId);
                int open = obj.getInt("open");
                String posId = obj.getString("posId");
                if (open == 1) {
                    // conType 1 gates on the launch count and conType 2 on the stored dups; any
                    // other value shows nothing.
                    int conType = obj.getInt("conType");
                    if (conType == 1) {
                        int atimes = global.getInt("atimes");
                        if (mPlayTimes >= atimes) {
                            mai.showInterstitialAd(posId, adId);
                            // The request is logged right after the show call.
                            log(adId, VideoMobAdInf.AD_LOG_STATUS_REQ);
                        }
                    } else if (conType == 2) {
                        int dup = global.getInt("dup");

                        if (mDups >= dup) {
                            mai.showInterstitialAd(posId, adId);
                            log(adId, VideoMobAdInf.AD_LOG_STATUS_REQ);
                        }
                    }
                } else {
                    System.out.println("posId:" + posId + " is not opened!!");
                }

           } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("can not show yet!");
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
     * @param status
     */
    public static void log(String adId, int status) {
        // qd and ver come from getAdParams and deviceId from init; the outcome is only printed.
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
