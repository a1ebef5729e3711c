/*
 * Background task that builds a one-line summary of the host package, the companion app's version
 * code and whether H5 mode is on, then logs it from onPostExecute on the main thread.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Debug self test: logs what the client runs with (package, companion app version, mode).
 */
public class SelfTestTask extends AsyncTask<Void, Void, String> {
    public final Context context;

    public SelfTestTask(Context context) {
        // Keeping the application context means the task holds no reference to an activity while
        // it runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected String doInBackground(Void... voids) {
        return "package " + context.getPackageName() + ", companion " + AppInfoUtil.getVersionCode(context, PluginServiceImpl.PLUGIN_PACKAGE)
                + ", H5 " + SwitchPolicyManager.getInstance().isH5Model();
    }

    @Override
    protected void onPostExecute(String result) {
        Logger.info("SelfTestManager", "SelfTestTask: " + result);
    }
}
