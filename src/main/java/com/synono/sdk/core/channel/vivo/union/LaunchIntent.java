/*
 * All fields are final and set once; the params map is kept as passed, not copied.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;

import java.util.Map;

/**
 * A page of the companion app to open from an activity: its type and parameters.
 */
public class LaunchIntent {
    public final Activity activity;
    public final int type;
    public final Map params;

    public LaunchIntent(Activity activity, int type, Map params) {
        this.activity = activity;
        this.type = type;
        this.params = params;
    }
}
