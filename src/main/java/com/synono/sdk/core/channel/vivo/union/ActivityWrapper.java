/*
 * Activity that holds a WrapperHost and a real Activity, and forwards system-service lookups,
 * window access and startActivityForResult to that real activity.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class ActivityWrapper extends Activity {
    public final WrapperHost host;
    public final Activity activity;

    public ActivityWrapper(WrapperHost host, Activity activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public Object getSystemService(String name) {
        return activity.getSystemService(name);
    }

    @Override
    public Window getWindow() {
        return activity.getWindow();
    }

    /**
     * Both overloads forward the call, so the result is delivered to the wrapped activity's
     * onActivityResult, not to this wrapper.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle bundle) {
        activity.startActivityForResult(intent, requestCode, bundle);
    }
}
