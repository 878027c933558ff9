/*
 * Demo screen that maps five buttons to interstitial ad placements. On creation it loads its
 * layout by name, starts the shared MobAd singleton with a server address and a setDups value, and
 * schedules a delayed ad-parameter fetch. Each button then asks the same ad object for an
 * interstitial under its own placement key.
 */
package com.vellalia.ad.demo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.vellalia.ad.MobAd;
import com.vellalia.xbcqxzw.m4399.R;

public class InterAdActivity extends Activity {
	Button inter_ad_1, inter_ad_2, inter_ad_3, inter_ad_4, inter_ad_5;

	static MobAd ad;
	static InterAdActivity activity;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is found by name at runtime rather than through R. A result of 0 means no
		// layout of that name exists.
		int rid = getResources().getIdentifier("activity_inter", "layout", getPackageName());
		setContentView(rid);
		// activity and ad are static, so every instance of this screen shares them. init receives
		// this activity before any ad call is made.
		activity = this;
		ad = MobAd.getInstance();
		ad.init(activity, "http://fx2.ads.example:81");
		
		ad.setDups(1001);
		// Fetch the ad parameters a few seconds after start-up
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ad.getAdParams("4399", "1.4");
			}
		}, 5000);
		
		inter_ad_1 = findViewById(R.id.inter_ad_1);
		inter_ad_2 = findViewById(R.id.inter_ad_2);
		inter_ad_3 = findViewById(R.id.inter_ad_3);
		inter_ad_4 = findViewById(R.id.inter_ad_4);
		inter_ad_5 = findViewById(R.id.inter_ad_5);

		// Each listener passes a fixed key, and INTER_AD_1 through INTER_AD_5 pair with the five
		// buttons in order.
		inter_ad_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.showInterstitialAd("INTER_AD_1");
			}
		});

		inter_ad_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.showInterstitialAd("INTER_AD_2");
			}
		});

		inter_ad_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.showInterstitialAd("INTER_AD_3");
			}
		});

		inter_ad_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.showInterstitialAd("INTER_AD_4");
			}
		});

		inter_ad_5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.showInterstitialAd("INTER_AD_5");
			}
		});

	}

}
