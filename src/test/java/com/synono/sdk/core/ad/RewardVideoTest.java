/*
 * Checks the rewarded video that the Unity side shows with showJYSDKRewardVideo. The results are
 * seen from two sides: the Unity messages the SDK sends, and the ad-log requests it makes to the
 * server. Unity's OnAdvertCallBack messages are reduced to their eventType numbers in order. The
 * server's log is searched for a scene and code pair. The tests compare the Unity sequences
 * exactly and wait for the log entries, since logging is asynchronous.
 */
package com.synono.sdk.core.ad;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.synono.stub.server.AdRoutes;
import com.synono.stub.server.StubServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rewarded video Unity preloads after init and shows with showJYSDKRewardVideo. */
public class RewardVideoTest extends AdTestBase {
    /**
     * The server path where the SDK reports ad events; each request carries scene and code
     * parameters.
     */
    private static final String AD_LOG = "/api/v1/android/ad/log";

    /**
     * Parses each OnAdvertCallBack message as JSON and keeps its eventType, in the order the
     * messages were sent.
     */
    private List<Integer> advertEvents() {
        List<Integer> events = new ArrayList<>();
        for (String message : unity("OnAdvertCallBack")) {
            events.add(com.alibaba.fastjson.JSONObject.parseObject(message).getIntValue("eventType"));
        }
        return events;
    }

    /**
     * True once any logged request has this scene and this code, compared as strings.
     */
    private boolean logged(String scene, int code) {
        for (StubServer.Request request : server.requests(AD_LOG)) {
            if (scene.equals(request.param("scene")) && String.valueOf(code).equals(request.param("code"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void unityPlaysThePreloadedRewardedVideo() {
        launchAndInit();
        // The video is shown only after the server has logged code 2 for jili_ad.
        waitFor(() -> logged("jili_ad", 2));

        activity.showJYSDKRewardVideo();
        waitFor(() -> find("Rewarded Video") != null);
        advance(15000);
        click("Learn more");
        click("Close");

        // A played, clicked and closed video gives 15, 16, 13, 12. The rejected reward below gives
        // only 15, 12.
        assertEquals(List.of(15, 16, 13, 12), advertEvents());
        assertNull(find("Rewarded Video"));
        assertTrue(unity("OnJYSDKVideoError").isEmpty());
        waitFor(() -> logged("jili_ad", 10) && logged("jili_ad", 50) && logged("jili_ad", 300));
    }

    @Test
    public void placementWithoutPlatformsGivesUnityTheVideoError() {
        // A placement listing no platforms, so the show reaches Unity as a video error with only
        // event 17.
        AdRoutes.placement("jili_ad", 1003);
        launchAndInit();

        activity.showJYSDKRewardVideo();
        waitFor(() -> !unity("OnJYSDKVideoError").isEmpty());

        assertEquals(List.of(17), advertEvents());
    }

    @Test
    public void aRewardTheAdServerRejectsIsNotGranted() {
        launchAndInit();
        // The ad server's answer to the next reward check is a refusal.
        TTAdSdk.rejectNextReward();

        activity.showJYSDKRewardVideo();
        waitFor(() -> find("Rewarded Video") != null);
        advance(15000);
        click("Close");

        assertEquals(List.of(15, 12), advertEvents());
    }
}
