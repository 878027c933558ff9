/*
 * Bridges the game to a payment SDK and a video ad SDK through static state behind one instance.
 * The Application-level init stores the channel JSON. The Activity-level init must come after it,
 * since it reads that JSON to start the payment center with App_Key and to pass the ad URL and ids
 * to VideoMobAd. pay and otherExit each store the caller's callback in a static field that later
 * SDK or dialog events read. showVideoAd and callBack carry a Lua function handle from the Lua
 * side to the ad result and back to the game's GL thread.
 */
package com.renronex.othersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.recharge.RechargeOrder;

import com.lcao.sdk.callback.LcaoExitCallback;
import com.lcao.sdk.callback.LcaoPayCallback;
import com.vellalia.ad.VideoAdCallback;
import com.vellalia.ad.VideoMobAd;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class OtherClass {

	private static Activity mActivity;
	private static OtherClass instance = null;
	private static JSONObject mJSONObject = null;
	private static LcaoPayCallback payCallback;
	private static LcaoExitCallback exitCallback;
	static SingleOperateCenter mOpeCenter;
    OperateCenterConfig mOpeConfig;
    
    static VideoMobAd ad;
    static int mLuaCallback;
    
    public static OtherClass getInstance() {
		if (instance == null) {
			synchronized (OtherClass.class) {
				instance = new OtherClass();
			}
		}
		return instance;
	}

	public void init(Activity activity) {
		mActivity = activity;
		if(null != mJSONObject) {
			initSDK(mJSONObject.optString("App_Key"));
		} else {
			Log.e("OtherClass", "LCAO渠道参数读取错误");
		}
		initAd();
	}
	

	

	/**
	 * A null json keeps whatever parameters were stored before. This must run before
	 * init(Activity), which reads them.
	 */
	public void init(Application app, JSONObject json) {
		if (null != json) {
			mJSONObject = json;
		} else {
			Log.e("OtherClass", "LCAO渠道参数读取错误");
		}
	}


	private void initSDK(String App_Key){
		mOpeCenter= SingleOperateCenter.getInstance(); 
		// The built config is not stored, so mOpeConfig stays null.
		new OperateCenterConfig.Builder(mActivity)
						.setDebugEnabled(false)
						.setOrientation(0)  
						.setSupportExcess(true)  
						.setGameKey(App_Key)  
						.setGameName(mActivity.getResources().getString(
								mActivity.getResources().getIdentifier(
										"app_name",
										"string",
										mActivity.getPackageName())))
						.build();  

		 SingleOperateCenter.SingleRechargeListener singleRechargeListener = new SingleOperateCenter.SingleRechargeListener() {
				 

	             @Override
	             public void onRechargeFinished(boolean isSuccess, String msg) {
	                     //msg为充值结果描述
	                 System.out.println(msg);
	             }
	             
	             // Reports the outcome to the callback of the latest pay call.
	             @Override
	             public boolean notifyDeliverGoods(boolean gotCoin, RechargeOrder order) {  
	                 if (gotCoin) {
	                	 payCallback.paySusses();
	                 } else {
	                	 payCallback.payFaild("购买失败!");  
	                 }
	                // gotCoin is handed back to the SDK unchanged.
	                return gotCoin;
	             }
		};
		// The listener is registered only here, so pay results reach payCallback only after
		// init(Activity) ran with channel parameters.
		mOpeCenter.init(mActivity, singleRechargeListener);
	}
	
	
	/**
	 * Only one callback is kept. A second pay before the first result arrives sends both results
	 * to the second callback. Without channel parameters no SDK was started and the pay fails.
	 */
	public void pay(String payCode, String productName, String price, final LcaoPayCallback callback) {
		Log.i("OtherClass", "productName:"+productName+",price:"+price);
		payCallback = callback;
		if (mOpeCenter != null) {
			mOpeCenter.recharge(mActivity, price, productName);
		} else {
			callback.payFaild("购买失败!");
		}
	}
	
	

	
	

	public void otherExit(final LcaoExitCallback callback) {
		// Kept in a static field, so the positive button calls whichever callback the latest
		// otherExit call stored.
		exitCallback = callback; 
		// The dialog is built and shown on the UI thread, so otherExit can be called from any
		// thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Dialog alertDialog = new AlertDialog.Builder(mActivity)
						.setMessage("是否确定退出游戏")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
											exitCallback.Exit();
									}
								})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								})
						.create();
				alertDialog.show();
			}
		});
	}

	public void onResume() {

	}

	public void onPuase() {

	}

	/**
	 * mOpeCenter is set only in initSDK, so without channel parameters there is nothing to destroy.
	 */
	public void onDestroy() {
		if (mOpeCenter != null) {
			mOpeCenter.destroy();
		}
	}
	
	public void Ad(){
		
	}


	// ================= 视频广告 =====================
    
    public static VideoAdCallback adCallback = new VideoAdCallback() {
        @Override
        public void playFinished() {
        	callBack(0, "finished!!!");
        }
        @Override
        public void playFaild(String msg) {
        	callBack(1, msg);
        }
    };
        

    private void initAd() {
        try {
            // Only versionName is read from the package info; it is sent to the ad SDK as ver.
            PackageInfo appInfo = mActivity.getPackageManager().getPackageInfo(
                    mActivity.getPackageName(), PackageManager.GET_META_DATA);

            ad = VideoMobAd.getInstance();
            HashMap<String, String> data = new HashMap<>();
            data.put("url", mJSONObject.optString("GM_AD_URL"));
            data.put("qd", "4399");
            data.put("ver", appInfo.versionName);
            data.put("appId", mJSONObject.optString("YEZI_AD_APPID"));
            data.put("adSlotId", mJSONObject.optString("YEZI_AD_SLOT_ID"));
            ad.init(mActivity, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void showVideoAd(final String adId, int luaCallback) {
        // Before initAd has set ad, the call is ignored, and the Lua callback is never invoked or
        // released.
        if (ad != null) {
        	mLuaCallback = luaCallback;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad.showVideoAd(adId, adCallback);
                }
            });
        }
    }
    
    /**
     * Builds a JSON object with code and msg on the Cocos2d-x GL thread, where Lua may be called,
     * and passes it as a string to the stored handle. It then releases that handle, so each handle
     * from showVideoAd gets one result. For example, a finished video sends code 0 with msg
     * finished!!!. The cast requires mActivity to be a Cocos2dxActivity.
     */
    public static void callBack(final int code, final String msg) {
    	System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
    	((Cocos2dxActivity)mActivity).runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				try {
		    		JSONObject ret = new JSONObject();
		    		ret.put("code", code);
		            ret.put("msg", msg);
		    		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaCallback, ret.toString());
		            Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaCallback);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
    }
    
    
    
}
