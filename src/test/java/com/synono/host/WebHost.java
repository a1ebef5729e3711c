/*
 * Plays, under Robolectric, the pages the vivo overlay's WebView would load but cannot render.
 * Each pump call looks at the top activity's WebView and fetches its newest address from the
 * server as JSON. It then replays what the page would do: it sets the cookies, reports the
 * finished load, and follows the next address. The last view and address are kept between calls,
 * so a page that is still loaded is not played twice. The host's wait loops are expected to call
 * pump repeatedly.
 */
package com.synono.host;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.synono.sdk.core.channel.vivo.union.OverlayController;
import com.synono.sdk.core.channel.vivo.union.UriBuilder;
import com.synono.sdk.openapi.base.open.http.BaseHttp;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The run's host part for web pages: under Robolectric a WebView shows no page, so where the
 * project's own web host loads one of the pages that the stand-in plays, this hands the page's
 * outcome to the project's web client as the WebView would.
 *
 * For each new address the vivo web host (OverlayController, on top) loaded, it asks the server
 * stand-in for the page (its query, also one after a "#" route, as parameters); the answer's
 * {@code cookies} are set for the page as its response would set them, the web client hears that
 * the page finished, and when the answer names a {@code next} address the page goes there through
 * the client's shouldOverrideUrlLoading.
 */
public class WebHost {
    /**
     * The view and address handled by the last pump; with lastUrl, they keep one loaded page from
     * being replayed on every pump.
     */
    private static WebView lastView;
    private static String lastUrl;

    public static void pump() {
        Activity top = HostTestBase.topActivity();
        if (!(top instanceof OverlayController) || top.isFinishing()) {
            return;
        }
        WebView view = OverlayController.getWebView((OverlayController) top);
        String url = shadowOf(view).getLastLoadedUrl();
        // Nothing is played until the WebView has loaded something. A new view that loads the same
        // address counts as a new page.
        if (url == null || (view == lastView && url.equals(lastUrl))) {
            return;
        }
        lastView = view;
        lastUrl = url;
        JSONObject page = fetch(url);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A failed fetch gives a null page. It then sets no cookies and has no next address, but
        // onPageFinished is still called.
        JSONObject cookies = page == null ? null : page.getJSONObject("cookies");
        if (cookies != null) {
            for (Map.Entry<String, Object> cookie : cookies.entrySet()) {
                CookieManager.getInstance().setCookie(url, cookie.getKey() + "=" + cookie.getValue() + "; path=/");
            }
        }
        // Called after the cookies are set, so a client that reads them on finish already sees
        // them.
        client.onPageFinished(view, url);
        String next = page == null ? null : page.getString("next");
        if (next != null) {
            client.shouldOverrideUrlLoading(view, next);
        }
    }

    private static JSONObject fetch(String url) {
        int end = url.indexOf('#') >= 0 ? url.indexOf('#') : url.indexOf('?');
        try {
            String body = BaseHttp.execute("GET", end < 0 ? url : url.substring(0, end), UriBuilder.parseParams(url), null);
            return JSONObject.parseObject(body);
        } catch (Exception e) {
            return null;
        }
    }
}
