/*
 * Shows a full-screen splash: a layout whose background is the drawable named loading fades in
 * over four seconds. When the fade ends, the activity starts GameOpenActivity and closes itself.
 * onCreate builds the layout, and building it starts the animation.
 */
package com.renronex.othersdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.cmgame.billing.api.GameOpenActivity;

public class MainActivity extends Activity {
	private RelativeLayout layout;

	public static final String TAG = MainActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setThisContentView();
	}

	private void setThisContentView(){
		layout = new RelativeLayout(this);
		// The white color is replaced at once by the drawable below. The lookup by name returns 0
		// when no drawable called loading exists, and setting resource 0 clears the background,
		// white included.
		layout.setBackgroundColor(getBackgroundColor());
		int resId = this.getResources().getIdentifier("loading","drawable", this.getPackageName());
		Log.e(TAG, "set content view resId="+resId);
		layout.setBackgroundResource(resId);
		this.setContentView(this.layout, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		goLogo();
	}

	private void goLogo(){
		AlphaAnimation in = new AlphaAnimation(0, 1);
		in.setAnimationListener(new InListener());
		in.setDuration(4000);
		in.setFillAfter(true);
		layout.startAnimation(in);
	}

	/**
	 * Drives the hand-off; nothing else moves the app on from the splash.
	 */
	class InListener implements Animation.AnimationListener{

		public void onAnimationStart(Animation animation) {
			layout.setVisibility(View.VISIBLE);
		}

		public void onAnimationEnd(Animation animation) {
			Intent intent = new Intent(MainActivity.this, GameOpenActivity.class);
			MainActivity.this.startActivity(intent);
			// Finishing removes the splash from the back stack, so Back on the next screen does
			// not return here.
			finish();
		}

		public void onAnimationRepeat(Animation animation) {

		}
	}

	public int getBackgroundColor(){
		return Color.WHITE;
	}

}
