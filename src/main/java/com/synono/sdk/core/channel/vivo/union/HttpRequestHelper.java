/*
 * Starts an HttpPostTask on AsyncTask's shared thread pool, so several posts can run in parallel;
 * it returns at once, and the callback and parser go to the task.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.os.AsyncTask;

import java.util.HashMap;

/**
 * http请求逻辑
 */
public class HttpRequestHelper {
    public static void post(String gateway, HashMap params, AuthCallback callback, BaseResponseParser parser) {
        HttpPostTask task = new HttpPostTask(params, gateway, callback, parser);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
