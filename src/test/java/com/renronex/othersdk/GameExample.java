/*
 * Runs OtherClass through one session in the order a game would: the application init with the
 * JSON channel params, the activity init with a Cocos2d-x activity, a purchase, a confirmed exit,
 * two video requests and teardown. Only the activity init starts the SDKs from the kept params, so
 * it must come second.
 */
package com.renronex.othersdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.lcao.sdk.callback.LcaoPayCallback;
import com.vellalia.xbcqxzw.m4399.Launcher;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part, not a test: loads the bridge as a Cocos2d-x Lua game does, with the channel
 * params beside this file, and prints what the callbacks and the Lua bridge receive.
 * mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        // Routes every android.util.Log line to stdout, so the SDK logs print between the callback
        // lines.
        ShadowLog.stream = System.out;
        JSONObject params = new JSONObject(new String(
                GameExample.class.getResourceAsStream("channel_params.json").readAllBytes(), "UTF-8"));
        ActivityController<Cocos2dxActivity> game = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        OtherClass other = OtherClass.getInstance();
        other.init(RuntimeEnvironment.getApplication(), params);
        other.init(game.get());

        other.pay("gold60", "60 gold", "6", new LcaoPayCallback() {
            @Override
            public void paySusses() {
                System.out.println("pay: paySusses");
            }

            @Override
            public void payFaild(String msg) {
                System.out.println("pay: payFaild " + msg);
            }
        });

        other.otherExit(() -> System.out.println("exit: Exit"));
        // otherExit only opens the dialog; pressing the positive button is what leads to the exit
        // callback.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("dialog: " + shadowOf(dialog).getMessage() + ", tap 确定");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With no cached video the first request fails and loads one; the second call plays that
        // cached video, so handle 1 gets a failure and handle 2 a finish.
        OtherClass.showVideoAd("VEDIO_AD_1", 1);
        OtherClass.showVideoAd("VEDIO_AD_1", 2);
        // Lets the background status posts finish before teardown.
        Launcher.run(2000);
        other.onDestroy();
        game.pause().stop().destroy();
    }
}
