/*
 * A singleton started once with a context. It registers ActivityStateCallbacks for the shared
 * ActivityStateHolder on the Application, then reads the channel asynchronously. When the channel
 * is non-empty, it starts the allow check with a ChannelCallback bound to this tracker. state and
 * message change only through the static setters.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

/**
 * Started by initSdk: follows the game's activities and reads the game's channel, then asks the
 * server whether that channel is allowed (state 1 allowed, 2 refused, 0 unknown).
 */
public class ActivityTracker {
    public static ActivityTracker instance;
    public Context context;
    public String channelInfo = "";
    public int state;
    public String message;

    /**
     * Implementers need only onAllowResult, because onResult forwards to it by default.
     */
    public interface AllowCallback {
        void onAllowResult(int what, String msg);

        default void onResult(int what, String msg) {
            onAllowResult(what, msg);
        }
    }

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void init(Context context) {
        // The cast requires the application context to be an Application and throws
        // ClassCastException otherwise.
        this.context = context.getApplicationContext();
        ((Application) this.context).registerActivityLifecycleCallbacks(new ActivityStateCallbacks(ActivityStateHolder.getInstance()));
        ChannelInfoReader.readChannelInfo(this.context, new ChannelInfoCallback() {
            @Override
            public void onResult(String channel) {
                onChannelRead(channel);
            }
        });
    }

    private void onChannelRead(String channel) {
        Logger.info("ActivityTracker", "channel: " + channel);
        // A null channel is stored as an empty string, so getChannel never returns null. An empty
        // channel skips the server check and leaves state untouched.
        channelInfo = channel == null ? "" : channel;
        if (!TextUtils.isEmpty(channelInfo)) {
            ChannelAllowChecker.checkChannelAllowed(context.getPackageName(), channelInfo, new ChannelCallback(this));
        }
    }

    public String getChannel() {
        return channelInfo;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public static void setState(ActivityTracker tracker, int state) {
        tracker.state = state;
    }

    public static void setMessage(ActivityTracker tracker, String message) {
        tracker.message = message;
    }

    public static Context getContext(ActivityTracker tracker) {
        return tracker.context;
    }
}
