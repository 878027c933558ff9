/*
 * Demo screen for video ads. It starts the shared VideoMobAd singleton with a map of connection
 * and app settings and binds two buttons to video placements. It forwards the activity's pause,
 * resume and destroy events to the same ad object. One static callback receives the finish or
 * failure result of every play and only prints it.
 */
package com.vellalia.ad.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.vellalia.ad.VideoAdCallback;
import com.vellalia.ad.VideoMobAd;
import com.vellalia.xbcqxzw.m4399.R;

import java.util.HashMap;

public class VideoAdActivity extends Activity {
	Button inter_ad_1, inter_ad_2, inter_ad_3, inter_ad_4, inter_ad_5;

	static VideoMobAd ad;
	static VideoAdActivity activity;

	/**
	 * Both buttons share this one callback, so a result does not say which placement produced it.
	 * playFaild receives the error text as its argument.
	 */
	static VideoAdCallback adCallback = new VideoAdCallback() {

		@Override
		public void playFinished() {
			System.out.println("Finished, 回调给lua");
		}

		@Override
		public void playFaild(String errMsg) {
			System.out.println(errMsg + ",回调给lua");
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int rid = getResources().getIdentifier("activity_video", "layout", getPackageName());
		setContentView(rid);
		activity = this;
		ad = VideoMobAd.getInstance();
		// The whole map goes to init in one call, holding the server url, qd and ver values and
		// the appId and adSlotId keys.
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("url", "http://jz3.ads.example");
		data.put("qd", "4399");
		data.put("ver", "1.0");
		data.put("appId", "YOUR_APP_ID");
		data.put("adSlotId", "YOUR_AD_SLOT_ID");
		ad.init(activity, data);

		// Only two of the five declared button fields are looked up here. The other three stay
		// null.
		inter_ad_1 = findViewById(R.id.inter_ad_1);
		inter_ad_2 = findViewById(R.id.inter_ad_2);

		inter_ad_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.showVideoAd("VEDIO_AD_1", adCallback);
			}
		});

		inter_ad_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.showVideoAd("VEDIO_AD_2", adCallback);
			}
		});

	}
	
	/**
	 * Pause and resume are passed on so the ad object can follow the screen's lifecycle. onDestroy
	 * hands the end of the screen to ad.onExit.
	 */
	public void onPause() {
		super.onPause();
		ad.onPause();
	}

	public void onResume() {
		super.onResume();
		ad.onResume();
	}

	public void onDestroy(){
		super.onDestroy();
		ad.onExit();
	}

}
