/*
 * Tests MobAd's interstitial gating against GameServer and YeziMobAd. init counts a play in the
 * "game" preferences, getAdParams fetches the config into MobAd's static fields, and
 * showInterstitialAd presents a position only if the config is open and that position's gate is
 * met: conType 1 needs playTimes to reach global atimes, and conType 2 needs dups to reach global
 * dup. canShow turns true once either threshold is reached under an open config.
 */
package com.vellalia.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;

import com.afk.client.ads.InterstitialAd;
import com.vellalia.ad.demo.InterAdActivity;
import com.vellalia.ad.yezi.YeziMobAd;
import com.vellalia.xbcqxzw.m4399.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MobAdTest {
    private final GameServer server;
    private final MobAd ad = MobAd.getInstance();
    private Activity activity;

    public MobAdTest() throws Exception {
        server = new GameServer();
    }

    @Before
    public void setUp() {
        // These statics outlive each test, so a fetched config or channel would otherwise leak
        // into the next one; the demo test relies on mQd starting null.
        MobAd.canShow = false;
        MobAd.global = null;
        MobAd.respObj = null;
        MobAd.mQd = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** INTER_AD_1 gates on plays, INTER_AD_2 on dups, INTER_AD_3 is closed. */
    private static String config(int open, int atimes, int dup) {
        return config(open, atimes, dup, position(1, 1, 1) + "," + position(2, 1, 2) + "," + position(3, 0, 1));
    }

    private static String config(int open, int atimes, int dup, String positions) {
        // For example, config(1, 1, 5) opens the config, unlocks play-gated positions after one
        // play and dup-gated ones after five dups.
        return "{\"global\":{\"open\":" + open + ",\"atimes\":" + atimes + ",\"dup\":" + dup
                + ",\"appId\":\"app1\"},\"interstitias\":{" + positions + "}}";
    }

    private static String position(int n, int open, int conType) {
        return "\"INTER_AD_" + n + "\":{\"open\":" + open + ",\"posId\":\"p" + n + "\",\"conType\":" + conType + "}";
    }

    private void fetch(String config) throws InterruptedException {
        server.config = config;
        // Cleared first so the wait ends on this fetch's reply, not an earlier one.
        MobAd.respObj = null;
        ad.getAdParams("4399", "1.4");
        GameServer.await(() -> MobAd.respObj != null);
    }

    private static long presented() {
        return ShadowLog.getLogsForTag("YeziMobAd").stream().filter(l -> l.msg.equals("onAdPresent")).count();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, InterstitialAd> cachedAds() throws Exception {
        // YeziMobAd's static cache of created interstitials, keyed by posId; in the dups test,
        // refused positions get no entry.
        Field ads = YeziMobAd.class.getDeclaredField("ads");
        ads.setAccessible(true);
        return (Map<String, InterstitialAd>) ads.get(null);
    }

    @Test
    public void interstitialShowsOnceConfigUnlocksAndLogsEachEvent() throws Exception {
        ad.init(activity, server.url());
        assertEquals(1, activity.getSharedPreferences("game", 0).getInt("playTimes", 0));
        // atimes 1 is met by that single play, so the play-gated INTER_AD_1 can show.
        fetch(config(1, 1, 5));
        assertEquals(Map.of("qd", "4399", "clientVer", "1.4"), server.paramRequests.get(0));
        assertEquals("app1", MobAd.appId);

        ad.showInterstitialAd("INTER_AD_1");
        assertEquals(1, presented());
        cachedAds().get("p1").listener.onAdClick();
        // The show and the click lead to four status posts, 1 to 4, for INTER_AD_1.
        GameServer.await(() -> server.logs.size() == 4);
        assertEquals(List.of("INTER_AD_1:1", "INTER_AD_1:2", "INTER_AD_1:3", "INTER_AD_1:4"), server.statuses());

        ad.onExit();
        // onExit destroys the cached p1 interstitial.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(l -> l.msg.equals("destroy p1")));
    }

    @Test
    public void logPostsTheEventWithDeviceId() throws Exception {
        ad.init(activity, server.url());
        // getAdParams sets the qd and ver that log sends; the empty config reply plays no part
        // here.
        ad.getAdParams("4399", "1.4");
        MobAd.log("INTER_AD_2", 3);
        GameServer.await(() -> server.logs.size() == 1);
        assertEquals(Map.of("qd", "4399", "ver", "1.4", "sdk", "yezi", "adId", "INTER_AD_2", "status", "3",
                "deviceId", "unknown"), server.logs.get(0));
    }

    @Test
    public void closedConfigStaysShut() throws Exception {
        ad.init(activity, server.url());
        // global open 0 keeps everything shut, though one play already meets atimes 1.
        fetch(config(0, 1, 1));
        ad.showInterstitialAd("INTER_AD_1");
        assertFalse(MobAd.canShow);
        assertEquals(0, presented());
    }

    @Test
    public void playsReachingAtimesUnlockPlayGatedPositionsOnly() throws Exception {
        ad.init(activity, server.url());
        fetch(config(1, 2, 5));
        // One play is below atimes 2.
        assertFalse(MobAd.canShow);

        // A second init counts the second play, reaching atimes 2.
        ad.init(activity, server.url());
        fetch(config(1, 2, 5));
        assertTrue(MobAd.canShow);
        ad.showInterstitialAd("INTER_AD_2");
        // INTER_AD_2 is dup-gated, and dups are still 0, below 5.
        assertEquals(0, presented());
        ad.showInterstitialAd("INTER_AD_1");
        assertEquals(1, presented());
    }

    @Test
    public void dupsReachingDupUnlockDupGatedPositionsOnly() throws Exception {
        ad.init(activity, server.url());
        fetch(config(1, 9, 3));
        assertFalse(MobAd.canShow);

        // Stores 3 dups and meets dup 3 without any new fetch.
        ad.setDups(3);
        assertEquals(3, activity.getSharedPreferences("game", 0).getInt("dups", 0));
        assertTrue(MobAd.canShow);
        // Play-gated, closed and unknown positions are all refused; only the dup-gated INTER_AD_2
        // shows.
        ad.showInterstitialAd("INTER_AD_1");
        ad.showInterstitialAd("INTER_AD_3");
        ad.showInterstitialAd("INTER_AD_9");
        assertEquals(0, presented());
        ad.showInterstitialAd("INTER_AD_2");
        assertEquals(1, presented());
        assertEquals(Set.of("p2"), cachedAds().keySet());
    }

    @Test
    public void demoScreenFetchesParamsAfterFiveSecondsAndEachButtonShowsItsPosition() throws Exception {
        String positions = position(1, 1, 2);
        for (int n = 2; n <= 5; n++) {
            positions += "," + position(n, 1, 2);
        }
        // Presetting the statics skips the fetch; every position is dup-gated with dup 1001, and
        // atimes 9 stays out of reach.
        MobAd.respObj = new JSONObject(config(1, 9, 1001, positions));
        MobAd.global = MobAd.respObj.getJSONObject("global");
        InterAdActivity demo = Robolectric.buildActivity(InterAdActivity.class).setup().get();
        SharedPreferences game = demo.getSharedPreferences("game", 0);
        // Setting up the demo counted one play and stored 1001 dups, which unlocks it.
        assertEquals(1, game.getInt("playTimes", 0));
        assertEquals(1001, game.getInt("dups", 0));
        assertTrue(MobAd.canShow);

        int[] ids = {R.id.inter_ad_1, R.id.inter_ad_2, R.id.inter_ad_3, R.id.inter_ad_4, R.id.inter_ad_5};
        for (int id : ids) {
            ((Button) demo.findViewById(id)).performClick();
        }
        assertEquals(Set.of("p1", "p2", "p3", "p4", "p5"), cachedAds().keySet());
        // The ready event is what makes p1's interstitial call showAd.
        cachedAds().get("p1").listener.onAdReady();
        List<ShadowLog.LogItem> sdkLogs = ShadowLog.getLogsForTag("InterstitialAd");
        assertEquals("showAd p1", sdkLogs.get(sdkLogs.size() - 1).msg);

        // The demo fetches params after five seconds: not yet at 4.9 s, done by 5.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(null, MobAd.mQd);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("4399", MobAd.mQd);
        assertEquals("1.4", MobAd.mVer);
    }
}
