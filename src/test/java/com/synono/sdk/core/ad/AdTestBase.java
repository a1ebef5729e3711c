/*
 * Shared base for the ad tests. It gives a single listener that implements every public ad
 * callback and records each one as a short string, plus shortcuts to the SDK facade and to waiting
 * for a named event. One Recorder can be passed to preload and show calls of any ad type. Its list
 * then holds the calls in the order they arrived, which the tests compare whole.
 */
package com.synono.sdk.core.ad;

import com.synono.host.HostTestBase;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.FullScreenVideoListener;
import com.synono.sdk.openapi.base.open.listener.InteractionExpressListener;
import com.synono.sdk.openapi.base.open.listener.NativeExpressListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.SplashListener;
import com.synono.sdk.openapi.union.UnionSdkManager;

import java.util.ArrayList;
import java.util.List;

/** The ad tests' shared part: a recorder for the public ad listeners and clicks on the ad views. */
public abstract class AdTestBase extends HostTestBase {

    /** Records each call of a public ad listener by a short name, e.g. "show" or "error -300". */
    public static class Recorder implements PreLoadADListener, SplashListener, FullScreenVideoListener, BannerListener,
            InteractionExpressListener, NativeExpressListener {
        /**
         * Calls are appended in arrival order. The tests compare the whole list, so a duplicate
         * callback fails them.
         */
        public final List<String> events = new ArrayList<>();

        /**
         * Not recorded, so a preload's list starts with its outcome ("preloaded", "preError …" or
         * "preloadFailure …").
         */
        @Override public void onPreWillLoad() { }
        @Override public void onPreError(int code, String message) { events.add("preError " + code); }
        @Override public void onPerLoadSuccess() { events.add("preloaded"); }
        @Override public void onPerLoadFailure(int code, String message) { events.add("preloadFailure " + code); }
        /**
         * Only the code is kept, so a test can match "error -100" whatever the message text is.
         */
        @Override public void onError(int code, String message) { events.add("error " + code); }
        @Override public void onLoadSuccess() { events.add("loaded"); }
        @Override public void onSkip() { events.add("skip"); }
        @Override public void onTimeOver() { events.add("timeOver"); }
        @Override public void onComplete() { events.add("complete"); }
        @Override public void onShow() { events.add("show"); }
        @Override public void onClick() { events.add("click"); }
        @Override public void onClose() { events.add("close"); }
    }

    /**
     * The facade is a process-wide singleton, so every test talks to the same instance.
     */
    protected UnionSdkManager sdk() {
        return UnionSdkManager.getInstance();
    }

    /**
     * Returns as soon as the event is anywhere in the list. Any other events are neither checked
     * nor removed.
     */
    protected void waitForEvent(Recorder recorder, String event) {
        waitFor(() -> recorder.events.contains(event));
    }
}
