/*
 * Watches the web view's requests for two marker URL prefixes, drives script injection and message
 * flushing for a BridgeWebView, and overlays an error screen when a page fails to load. A
 * bridge-loaded marker sets isMatched, so the next page finish injects the local bridge script and
 * sets isInited. After that, a queue-message marker makes the web view flush its message queue.
 * Each page finish also dispatches any held startup messages once. A load error replaces the page
 * with the blank URL and adds a reload overlay, which the next non-blank page start removes.
 */
package com.synono.sdk.openapi.base.open.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BridgeWebViewClient extends WebViewClient {

    public BridgeWebView webView;
    /**
     * Never reset here, so once the marker is seen, every later page finish injects the script
     * again.
     */
    public boolean isMatched = false;
    public View networkErrorRootView;
    /**
     * Stays false until the script is injected, so queue-marker requests seen before then trigger
     * no flush.
     */
    public boolean isInited = false;
    /**
     * Used as the page loaded behind the error overlay, and skipped by the start and error
     * callbacks so that loading it does not remove the overlay just added.
     */
    public String blankUrl = "about:blank";

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        try {
            // If decoding fails, the raw URL is matched against the prefixes instead.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (final UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (url.startsWith("https://__jysdk__bridge_loaded__/")) {
            isMatched = true;
        }
        if (isInited && url.startsWith("https://__jysdkjb_queue_message__/")) {
            webView.flushMessageQueue();
        }
        // The markers only change state, and the request still goes through default handling.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!blankUrl.equals(url)) {
            removeErrorView();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (isMatched) {
            BridgeUtil.webViewLoadLocalJs(view, "jsBridge-jy.js");
            isInited = true;
        }
        if (webView.getStartupMessage() != null) {
            for (Message m : webView.getStartupMessage()) {
                webView.dispatchMessage(m);
            }
            // Cleared so that startup messages are dispatched only on the first finish that finds
            // them.
            webView.setStartupMessage(null);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (!blankUrl.equals(failingUrl)) {
            showErrorView(failingUrl);
        }
    }

    private void showErrorView(String failingUrl) {
        // Removing the old overlay first keeps at most one overlay when errors repeat.
        removeErrorView();
        if (webView != null) {
            webView.loadUrl(blankUrl);
            Context context = webView.getContext();
            networkErrorRootView = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutId(context,
                    "jy_sdk_network_error_layout"), null, false);
            if (networkErrorRootView != null) {
                Button reloadBtn = networkErrorRootView.findViewById(ResourcesUtils.getViewID(context,
                        "jy_sdk_network_error_reloadBtn"));
                if (reloadBtn != null) {
                    reloadBtn.setOnClickListener(v -> reloadUrl(failingUrl, v));
                }
                webView.addView(networkErrorRootView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    private void reloadUrl(String failingUrl, View view) {
        webView.loadUrl(failingUrl);
    }

    private void removeErrorView() {
        if (webView != null) {
            webView.removeView(networkErrorRootView);
            networkErrorRootView = null;
        }
    }
}
