/*
 * Tests VideoMobAd over ADSDK: setUp inits it with the server URL, channel, version and SDK ids,
 * then each test raises SDK events through the listener ADSDK keeps, checking both the
 * VideoAdCallback results and the status posts on GameServer. ADSDK is one shared instance that
 * keeps a loaded video, so tearDown releases it through onExit before stopping the server.
 */
package com.vellalia.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Button;

import com.afk.client.ads.ADSDK;
import com.vellalia.ad.demo.VideoAdActivity;
import com.vellalia.xbcqxzw.m4399.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VideoMobAdTest {
    private final GameServer server;
    private final VideoMobAd ad = VideoMobAd.getInstance();
    private final List<String> results = new ArrayList<>();
    private final VideoAdCallback callback = new VideoAdCallback() {
        @Override
        public void playFinished() {
            results.add("finished");
        }

        @Override
        public void playFaild(String msg) {
            results.add(msg);
        }
    };

    public VideoMobAdTest() throws Exception {
        server = new GameServer();
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The keys init reads; url is where the status posts go.
        HashMap<String, String> data = new HashMap<>(Map.of("url", server.url(), "qd", "4399", "ver", "1.0",
                "appId", "app1", "adSlotId", "slot1"));
        ad.init(activity, data);
    }

    @After
    public void tearDown() {
        ad.onExit();
        server.close();
    }

    private static List<String> sdkCalls() {
        return ShadowLog.getLogsForTag("ADSDK").stream().map(l -> l.msg).toList();
    }

    @Test
    public void videoLoadsWhenNotReadyThenPlaysAndReportsEachEvent() throws Exception {
        assertEquals(List.of("init appId=app1, adSlotId=slot1"), sdkCalls());
        ad.showVideoAd("VEDIO_AD_1", callback);
        // The first call finds no video, fails and loads one; the second plays it through start
        // and completion.
        ad.showVideoAd("VEDIO_AD_1", callback);
        assertEquals(List.of("Video is not ready yet!", "finished"), results);

        ADSDK.getInstance().listener.onDownloadStart();
        // A close after a completed play changes nothing.
        ADSDK.getInstance().listener.onVideoClose(0);
        assertEquals(List.of("Video is not ready yet!", "finished"), results);
        ADSDK.getInstance().listener.onVideoStart();
        ADSDK.getInstance().listener.onVideoClose(0);
        // A close after a fresh start with no completion fails with "User close!".
        assertEquals("User close!", results.get(2));
        // Five posts: status 1 per request, 2 and 3 from the played video, 4 from the download;
        // the later start and close add none.
        GameServer.await(() -> server.logs.size() == 5);
        assertEquals(List.of("VEDIO_AD_1:1", "VEDIO_AD_1:1", "VEDIO_AD_1:2", "VEDIO_AD_1:3", "VEDIO_AD_1:4"),
                server.statuses());
        assertEquals(Map.of("qd", "4399", "ver", "1.0", "sdk", "yezi", "adId", "VEDIO_AD_1", "status", "4",
                "deviceId", "unknown"), server.logs.stream().filter(l -> l.get("status").equals("4")).findFirst().get());
    }

    @Test
    public void replayIsNotReportedAndDownloadIsLoggedOncePerVideo() throws Exception {
        ad.showVideoAd("VEDIO_AD_2", callback);
        ad.showVideoAd("VEDIO_AD_2", callback);
        // A completion flagged true adds no result and no post.
        ADSDK.getInstance().listener.onVideoCompletion(true);
        ADSDK.getInstance().listener.onDownloadStart();
        // The second download of the same video is not posted; after the new start, the next
        // download is.
        ADSDK.getInstance().listener.onDownloadStart();
        ADSDK.getInstance().listener.onVideoStart();
        ADSDK.getInstance().listener.onDownloadStart();
        assertEquals(List.of("Video is not ready yet!", "finished"), results);
        GameServer.await(() -> server.logs.size() == 6);
        // Extra time, so a surplus post would arrive and fail the exact list check.
        Thread.sleep(200);
        assertEquals(List.of("VEDIO_AD_2:1", "VEDIO_AD_2:1", "VEDIO_AD_2:2", "VEDIO_AD_2:3", "VEDIO_AD_2:4", "VEDIO_AD_2:4"),
                server.statuses());
    }

    @Test
    public void pauseAndResumeReachTheSdkWithoutReleasingIt() {
        ad.onPause();
        ad.onResume();
        // Index 0 is the init from setUp; pause and resume are forwarded as they are, and release
        // comes only from onExit.
        assertEquals(List.of("onPause", "onResume"), sdkCalls().subList(1, 3));
        ad.onExit();
        assertEquals("release", sdkCalls().get(3));
    }

    @Test
    public void demoScreenButtonsShowTheVideoAndLifecycleReachesTheAd() {
        ActivityController<VideoAdActivity> controller = Robolectric.buildActivity(VideoAdActivity.class).setup();
        ((Button) controller.get().findViewById(R.id.inter_ad_1)).performClick();
        ((Button) controller.get().findViewById(R.id.inter_ad_2)).performClick();
        controller.pause().stop().destroy();
        List<String> calls = sdkCalls();
        // The demo inits with its own ids after setUp's init; its first tap loads, the second
        // plays, and pause and destroy reach onPause and release.
        assertEquals(List.of("init appId=YOUR_APP_ID, adSlotId=YOUR_AD_SLOT_ID", "onResume", "load", "showAdVideo",
                "onPause", "release"), calls.subList(1, calls.size()));
    }
}
