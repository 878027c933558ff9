/*
 * Adapts an interstitial SDK to MobAdInf. init starts the SDK for the whole application and
 * creates the placement cache. showInterstitialAd records the reporting id and loads an
 * InterstitialAd for that placement, creating and caching one on first use. Each ad's listener
 * logs ready, show and click events and shows the ad as soon as it is ready. onExit destroys every
 * cached ad. All state is static, and init must run before any show or exit call because ads
 * starts out null.
 */
package com.vellalia.ad.yezi;

import android.app.Activity;
import android.util.Log;

import com.afk.client.ads.ADApplication;
import com.afk.client.ads.InterstitialAd;
import com.afk.client.ads.inf.InterstitialAdListener;
import com.vellalia.ad.MobAd;
import com.vellalia.ad.MobAdInf;
import com.vellalia.ad.VideoMobAdInf;

import java.util.HashMap;
import java.util.Iterator;

public class YeziMobAd implements MobAdInf {

	private static String TAG = "YeziMobAd";
	private static YeziMobAd instance;
	private static Activity mActivity;
	private static String mAdId;

	/**
	 * Creates the shared instance lazily on the first call and returns the same object on later
	 * calls.
	 */
	public static YeziMobAd getInstance() {
		if (instance == null)
			synchronized (YeziMobAd.class) {
				instance = new YeziMobAd();
			}
		return instance;
	}

	@Override
	public void init(Activity activity, String appId) {
		this.mActivity = activity;
		ADApplication.getInstance().initSDK(activity.getApplication(), appId, true, true);
		System.out.println("init ad sdk");
		ads = new HashMap<String, InterstitialAd>();
	}

	@Override
	public void showInterstitialAd(String posId, String adId) {
		// mAdId is one static field that listeners read when an event arrives. Events from any
		// cached ad are therefore logged under whichever id was set last.
		this.mAdId = adId;
		this.requesetAd(posId);
	}

	@Override
	public void onExit() {
		if (!ads.isEmpty()) {
			Iterator iter = ads.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				InterstitialAd ad = ads.get(key);
				ad.destroy();
			}
		}
	}

	static InterstitialAd ad;
	static HashMap<String, InterstitialAd> ads;

	private void requesetAd(final String posId) {
		// A cached ad for this placement is reused. Only the first request builds one, sized 600
		// by 500, and stores it, but loadAd runs on every request, so each tap triggers a fresh
		// load and show.
		ad = ads.get(posId);
		if (ad == null) {
			ad = new InterstitialAd(mActivity, posId, 600, 500, new InterstitialAdListener() {
				@Override
				public void onAdReady() {
					Log.i(TAG, "onAdReady");
					MobAd.log(mAdId, VideoMobAdInf.AD_LOG_STATUS_READY);
					// Shows this listener's own ad, not the most recently requested one.
					ads.get(posId).showAd();
				}

				@Override
				public void onAdPresent() {
					Log.i(TAG, "onAdPresent");
					MobAd.log(mAdId, VideoMobAdInf.AD_LOG_STATUS_SHOW);
				}

				@Override
				public void onAdClick() {
					Log.i(TAG, "onAdClick");
					MobAd.log(mAdId, VideoMobAdInf.AD_LOG_STATUS_CLICK);
				}

				@Override
				public void onAdDismissed() {
					Log.i(TAG, "onAdDismissed");

				}

				@Override
				public void onAdFailed(String errMsg) {
					Log.i(TAG, "onAdFailed:" + errMsg);
				}

			});
			ads.put(posId, ad);
		}
		ad.loadAd();

	}

}
