/*
 * Tests OtherClass as a game calls it: a two-step init, purchases through SingleOperateCenter, the
 * exit dialog, video results handed to Lua as JSON, and destroy. Effects are read back from
 * ShadowLog tags and from GameServer, where OtherClass posts video statuses. OtherClass is a
 * singleton whose params and operate center are static, so setUp clears both by reflection and
 * tearDown puts SingleOperateCenter back to unpaid; without this, one test's state would reach the
 * next.
 */
package com.renronex.othersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import cn.m4399.operate.SingleOperateCenter;

import com.lcao.sdk.callback.LcaoPayCallback;
import com.vellalia.ad.GameServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OtherClassTest {
    /**
     * JUnit makes a new instance, and so a new server on a free port, for each test method;
     * tearDown stops it.
     */
    private final GameServer server;
    private final OtherClass other = OtherClass.getInstance();
    private final List<String> results = new ArrayList<>();
    /**
     * Records "paid" on success and the failure message otherwise, so tests compare whole lists.
     */
    private final LcaoPayCallback payCallback = new LcaoPayCallback() {
        @Override
        public void paySusses() {
            results.add("paid");
        }

        @Override
        public void payFaild(String msg) {
            results.add(msg);
        }
    };
    private Cocos2dxActivity activity;

    public OtherClassTest() throws Exception {
        server = new GameServer();
    }

    @Before
    public void setUp() throws Exception {
        Field params = OtherClass.class.getDeclaredField("mJSONObject");
        params.setAccessible(true);
        // A null receiver, because the fields are static.
        params.set(null, null);
        Field center = OtherClass.class.getDeclaredField("mOpeCenter");
        center.setAccessible(true);
        center.set(null, null);
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // SingleOperateCenter is one shared instance, so a paid answer set by one test must not
        // reach the next.
        SingleOperateCenter.getInstance().answerPaid(false);
        server.close();
    }

    /**
     * GM_AD_URL points the status posts at the local server; the two YEZI values are the ones the
     * video SDK init logs.
     */
    private void start() throws Exception {
        other.init(RuntimeEnvironment.getApplication(), new JSONObject(Map.of("App_Key", "key1",
                "GM_AD_URL", server.url(), "YEZI_AD_APPID", "app1", "YEZI_AD_SLOT_ID", "slot1")));
        other.init(activity);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).toList();
    }

    @Test
    public void channelParamsAreKeptUntilTheActivityInitUsesThem() throws Exception {
        other.init(RuntimeEnvironment.getApplication(), new JSONObject(Map.of("App_Key", "key2")));
        assertEquals(List.of(), logs("SingleOperateCenter"));
        other.init(activity);
        // gameName m4399 comes from OtherClass itself, since the params hold only App_Key.
        assertEquals(List.of("init gameKey=key2, gameName=m4399"), logs("SingleOperateCenter"));
    }

    @Test
    public void activityInitStartsPaymentAndVideoSdks() throws Exception {
        start();
        assertEquals(List.of("init gameKey=key1, gameName=m4399"), logs("SingleOperateCenter"));
        assertEquals(List.of("init appId=app1, adSlotId=slot1"), logs("ADSDK"));
    }

    @Test
    public void withoutParamsTheErrorIsLoggedAndPayFails() {
        other.init(RuntimeEnvironment.getApplication(), null);
        other.init(activity);
        // One error per init call, since both read the missing params.
        assertEquals(List.of("LCAO渠道参数读取错误", "LCAO渠道参数读取错误"), logs("OtherClass"));
        assertEquals(List.of(), logs("SingleOperateCenter"));
        other.pay("p1", "gold", "6", payCallback);
        other.onDestroy();
        // Without an operate center the purchase still ends in payFaild with the failure text.
        assertEquals(List.of("购买失败!"), results);
    }

    @Test
    public void unpaidRechargeReachesPayFaild() throws Exception {
        start();
        other.pay("p1", "gold", "6", payCallback);
        // The recharge answers unpaid by default; the callback gets OtherClass's own failure text,
        // not the SDK's "unpaid".
        assertEquals(List.of("购买失败!"), results);
    }

    @Test
    public void paidRechargeReachesPaySusses() throws Exception {
        start();
        SingleOperateCenter.getInstance().answerPaid(true);
        other.pay("p1", "gold", "6", payCallback);
        assertEquals(List.of("paid"), results);
    }

    @Test
    public void exitDialogConfirmExitsAndCancelOnlyCloses() throws Exception {
        start();
        other.otherExit(() -> results.add("exit"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否确定退出游戏", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(), results);

        other.otherExit(() -> results.add("exit"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button runs the exit callback, and only once the looper has run.
        assertEquals(List.of("exit"), results);
    }

    @Test
    public void videoResultReachesTheLuaHandleAsJson() throws Exception {
        start();
        // Handle 7 finds no cached video, gets code 1 and triggers a load; handle 8 then plays the
        // loaded video and gets code 0. Each handle is released right after its one call.
        OtherClass.showVideoAd("VEDIO_AD_1", 7);
        OtherClass.showVideoAd("VEDIO_AD_1", 8);
        assertEquals(List.of("call 7 {\"code\":1,\"msg\":\"Video is not ready yet!\"}", "release 7",
                "call 8 {\"code\":0,\"msg\":\"finished!!!\"}", "release 8"), logs("Cocos2dxLuaJavaBridge"));
        // Two requests post four statuses: 1 for each, then 2 and 3 for the one that plays.
        GameServer.await(() -> server.logs.size() == 4);
        assertEquals("1.0", server.logs.get(0).get("ver"));
        // Neither ver nor qd is in the params start() gives, so OtherClass supplies them.
        assertEquals("4399", server.logs.get(0).get("qd"));
    }

    @Test
    public void destroyEndsTheOperateCenter() throws Exception {
        start();
        other.onDestroy();
        assertTrue(logs("SingleOperateCenter").contains("destroy"));
    }
}
