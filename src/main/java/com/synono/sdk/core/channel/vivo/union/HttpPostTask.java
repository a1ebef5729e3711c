/*
 * One task per request: after execute, doInBackground builds the form and posts it off the main
 * thread, then onPostExecute sends an ErrorInfo to onError or the parsed result to onSuccess. The
 * worker returns Object so one value can carry either outcome.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.os.AsyncTask;

import com.synono.sdk.openapi.base.open.http.BaseHttp;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts a form, parses the JSON answer with the parser and hands the result to the callback on the
 * main thread. No connection gives ErrorInfo(0), an HTTP error its status, an unreadable answer -1.
 */
public class HttpPostTask extends AsyncTask<Void, Void, Object> {
    public final HashMap params;
    public final String url;
    public final AuthCallback callback;
    public final BaseResponseParser parser;

    public HttpPostTask(HashMap params, String url, AuthCallback callback, BaseResponseParser parser) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        // Keys and values become text in the source map's iteration order; a null value stays null
        // rather than becoming "null".
        Map<String, String> form = new LinkedHashMap<>();
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                form.put(String.valueOf(key), value == null ? null : String.valueOf(value));
            }
        }
        try {
            String body = BaseHttp.execute("POST", url, form, null);
            Logger.debug("HttpPostTask", url + " -> " + body);
            // A null parser yields a null result, which onPostExecute passes on to onSuccess as
            // null.
            return parser == null ? null : parser.parse(new JSONObject(body));
        } catch (BaseHttp.HttpException e) {
            return new ErrorInfo(e.code);
        } catch (IOException e) {
            Logger.warn("HttpPostTask", url + " failed: " + e);
            return new ErrorInfo(0);
        } catch (Throwable e) {
            // Anything else, including a JSONException from a body that is not a JSON object or a
            // failure inside the parser, ends as ErrorInfo(-1).
            Logger.error("HttpPostTask", url + " unreadable answer", e);
            return new ErrorInfo(-1);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // With no callback the result is dropped after the work has run.
        if (callback == null) {
            return;
        }
        if (result instanceof ErrorInfo) {
            callback.onError((ErrorInfo) result);
        } else {
            callback.onSuccess((ParseResult) result);
        }
    }
}
