/*
 * Adapts a video-ad SDK to VideoMobAdInf. init stores the app and slot ids from the map and
 * registers one SDK-wide event listener. showVideoAd records the reporting id and the caller's
 * callback, then either shows a ready video or starts a load and reports failure at once. The
 * listener turns completion into playFinished plus a show log, an early close into playFaild, and
 * the first download start of each video into a click log. onPause, onResume and onExit hand the
 * lifecycle to the SDK.
 */
package com.vellalia.ad.yezi;

import android.app.Activity;

import com.afk.client.ads.ADSDK;
import com.afk.client.ads.AdEventListener;
import com.vellalia.ad.VideoAdCallback;
import com.vellalia.ad.VideoMobAd;
import com.vellalia.ad.VideoMobAdInf;

import java.util.HashMap;

public class YeziVMobAd extends VideoMobAdInf {

	private static String TAG = "YeziVMobAd";
	private static YeziVMobAd instance;
	private static String mAdId;
	private static VideoAdCallback mAdCallback;
	private static Activity mActivity;
	static String mAppId;
	static String mAdSlotId;

	public static YeziVMobAd getInstance() {
		if (instance == null)
			synchronized (YeziVMobAd.class) {
				instance = new YeziVMobAd();
			}
		return instance;
	}

	@Override
	public void init(Activity activity, HashMap<String, String> data) {
		this.mActivity = activity;
		this.mAppId = data.get("appId");
		this.mAdSlotId = data.get("adSlotId");

		ADSDK.getInstance().setDebug(true).setLogSwitch(true);
		ADSDK.getInstance().init(activity, mAppId, mAdSlotId, new AdEventListener() {
			// Only the first download start of each video counts as a click
			boolean hasClick = false;
			// Set once the video has played to the end, so closing it afterwards is no failure
			boolean finished = false;

			@Override
			public void onVideoStart() {
				// Both flags are reset at each video start, so a click or finish from the previous
				// video does not carry over.
				hasClick = false;
				finished = false;
			}

			@Override
			public void onVideoError(String msg) {
			}

			@Override
			public void onVideoCompletion(boolean islookBack) {
				// A completion with islookBack true fires neither the callback nor a log, and it
				// leaves finished false.
				if (!islookBack) {
					finished = true;
					// The callback and id are read when the event arrives, so the result goes to
					// whatever the latest showVideoAd call stored. The show is logged only on
					// completion, not when playback starts.
					YeziVMobAd.this.mAdCallback.playFinished();
					VideoMobAd.log(mAdId, AD_LOG_STATUS_SHOW);
				}
			}

			@Override
			public void onVideoClose(int i) {
				// Closing the video before it finished is reported to the callback as a failure with
				// "User close!".
				if (!finished) {
					YeziVMobAd.this.mAdCallback.playFaild("User close!");
				}
			}

			@Override
			public void onVideoCached(boolean cached) {
			}

			@Override
			public void onNetRequestError(String msg) {
			}

			@Override
			public void onLandingPageClose(boolean click) {
			}

			@Override
			public void onDownloadStart() {
				if (!hasClick) {
					VideoMobAd.log(mAdId, AD_LOG_STATUS_CLICK);
					hasClick = true;
		        }
			}

			@Override
			public void onAdExist(boolean isExists, long time) {
			}
		});
	}

	@Override
	public void showVideoAd(String adId, VideoAdCallback adCallback) {
		this.mAdId = adId;
		this.mAdCallback = adCallback;
		// An SDK status of 0 counts as not ready, and any other value shows the video. For
		// example, with status 0 a load is started and the caller at once gets playFaild("Video is
		// not ready yet!"), so it must call again later.
		boolean ready = ADSDK.getInstance().getAdStatus(mActivity) != 0;
		if(!ready){
			ADSDK.getInstance().load(mActivity);
			mAdCallback.playFaild("Video is not ready yet!");
		}else{
			VideoMobAd.log(adId, AD_LOG_STATUS_READY);
			ADSDK.getInstance().showAdVideo(mActivity);
		}
	}

	@Override
	public boolean canPlay() {
		// Always returns true whatever the SDK status. The readiness check happens only inside
		// showVideoAd.
		return true;
	}
	
	public void onPause() {
		ADSDK.getInstance().onPause(mActivity);
	}

	public void onResume() {
		ADSDK.getInstance().onResume(mActivity);
	}

	public void onExit(){
		ADSDK.getInstance().release(mActivity);
	}
}
