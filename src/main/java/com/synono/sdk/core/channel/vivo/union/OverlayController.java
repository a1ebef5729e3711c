/*
 * One activity per page, started with EXTRA_URL and EXTRA_TYPE. onCreate builds the view stack and
 * loads the url; every finished page reaches onPageLoaded through Inner, which handles a login or
 * a pay result by type, and onDestroy reports an unfinished login or payment. The loggedIn flag
 * links these steps: set on the first complete login, it stops a second login being handled and
 * keeps onDestroy from cancelling.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;

/**
 * The client's web host: a page of vivo's account (login) or cashier (pay) with its progress bar
 * and a network-error overlay that reloads on a tap. A finished login (the account cookies are
 * set) is cached and closes the page; the cashier's result page (its respCode, cpOrderNumber and
 * orderNumber) is recorded and closes it; closing the cashier finishes the payment.
 */
public class OverlayController extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TYPE = "type";
    public static final int TYPE_ACCOUNT = 0;
    public static final int TYPE_CASHIER = 1;

    public WebView webView;
    public ProgressBar progressBar;
    public TextView errorView;
    public Inner client;
    /**
     * TYPE_ACCOUNT or TYPE_CASHIER; a missing extra gives TYPE_ACCOUNT.
     */
    public int type;
    public String currentUrl;
    /**
     * Set before the first load and exposed through the static accessors for other classes to read
     * and reset.
     */
    public boolean needClearHistory;
    public boolean loggedIn;

    /** The page's web client; it tells the controller of each finished page. */
    public static class Inner extends WebActivityClient {
        public final OverlayController outer;

        public Inner(OverlayController outer) {
            super(outer);
            this.outer = outer;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The base client's work runs first, then the controller sees the url.
            super.onPageFinished(view, url);
            outer.onPageLoaded(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUrl = getIntent().getStringExtra(EXTRA_URL);
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_ACCOUNT);
        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        client = new Inner(this);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new ProgressClient(this));
        webView.setDownloadListener(new WebDownloadListener(this));
        // Views stack in add order: the web view at the bottom, an 8-pixel progress bar along the
        // top, and the hidden error view covering both when shown.
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8, Gravity.TOP));
        errorView = new TextView(this);
        errorView.setText("网络异常，点击重试");
        errorView.setTextColor(Color.DKGRAY);
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);
        errorView.setOnTouchListener(new OverlayTouchListener(this));
        root.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // The device report is sent with the start url before it loads.
        CookieHelper.sendDeviceReport(this, currentUrl);
        needClearHistory = true;
        webView.loadUrl(currentUrl);
    }

    public void onPageLoaded(String url) {
        if (type == TYPE_ACCOUNT) {
            LaunchRequest request = CookieHelper.parseAccountInfo(url);
            // Both openId and openToken must be present in the account read from the page; e.g. a
            // page with only openId set is skipped and the page stays open.
            if (!loggedIn && !TextUtils.isEmpty(request.getOpenId()) && !TextUtils.isEmpty(request.getOpenToken())) {
                loggedIn = true;
                CookieShareManager.getInstance(this).updateShareCookie(request, CookieHelper.getCookie(url));
                // The cache step is posted to the main looper, so it runs after this callback
                // returns rather than inside it.
                new Handler(Looper.getMainLooper()).post(new CacheRunnable(client, request, url));
            }
            // Account pages never reach the result parsing below.
            return;
        }
        Map<String, String> result = UriBuilder.parseParams(url);
        // Only a url carrying the response code is a result page; e.g.
        // ?respCode=0&cpOrderNumber=A1&orderNumber=T9 reports (0, "A1", "T9") and closes, while an
        // unreadable code reports -1.
        if (result.containsKey(BaseResponseParser.KEY_RESP_CODE)) {
            PayManager.getInstance().onPayResult(AppInfoUtil.getInt(result.get(BaseResponseParser.KEY_RESP_CODE), -1),
                    result.get("cpOrderNumber"), result.get("orderNumber"));
            finish();
        }
    }

    /** The login is cached: the account page has done its work. */
    public void refresh() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first and closes the activity only from its first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (type == TYPE_CASHIER) {
            // Closing the cashier while PayManager still counts a payment as running ends it
            // through finishPay.
            if (PayManager.getInstance().isPaying()) {
                PayManager.getInstance().finishPay(this);
            }
        } else if (!loggedIn) {
            // An account page closed before any complete login cancels the login.
            ActivityStateHolder.getInstance().cancelLogin();
        }
        super.onDestroy();
    }

    public static WebView getWebView(OverlayController controller) {
        return controller.webView;
    }

    public static ProgressBar getProgressBar(OverlayController controller) {
        return controller.progressBar;
    }

    public static View getErrorView(OverlayController controller) {
        return controller.errorView;
    }

    public static View getOverlay(OverlayController controller) {
        // Same view as getErrorView.
        return controller.errorView;
    }

    public static boolean isNeedClearHistory(OverlayController controller) {
        return controller.needClearHistory;
    }

    public static void setNeedClearHistory(OverlayController controller, boolean needClearHistory) {
        controller.needClearHistory = needClearHistory;
    }

    public static void setCurrentUrl(OverlayController controller, String url) {
        controller.currentUrl = url;
    }

    public static Activity getActivity(OverlayController controller) {
        return controller;
    }

    public static Context getContext(OverlayController controller) {
        return controller;
    }
}
