/*
 * Drives navigation in the overlay's WebView. A page start shows the progress bar and a page
 * finish hides it. A main-frame error blanks the page and shows the error view. The first history
 * update after the overlay sets its clear-history flag wipes earlier entries. Network links load
 * in place only for domains that UrlDomainChecker.isTrustedDomain accepts, with a Referer built
 * from the current page, and other schemes go to the system as ACTION_VIEW intents.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

public class WebActivityClient extends WebViewClient {

    public final OverlayController activity;

    public WebActivityClient(OverlayController customActivity) {
        this.activity = customActivity;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Runs after the new entry is recorded, so the clear drops the entries before the page now
        // shown. The flag is reset first, so this happens once per request.
        super.doUpdateVisitedHistory(view, url, isReload);
        if (OverlayController.isNeedClearHistory(activity) && (null != OverlayController.getWebView(activity))) {
            OverlayController.setNeedClearHistory(activity, false);
            OverlayController.getWebView(activity).clearHistory();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.debug("WebActivity", "onPageFinished" + url);
        OverlayController.getProgressBar(activity).setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        OverlayController.getProgressBar(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This overload is delivered only on API level 23 and later.
        super.onReceivedError(view, request, error);

        // This callback fires for any failed resource, not only the main page. A failed image or
        // script leaves the page as it is; a failed page is blanked so failed content doesn't show
        // behind the error view.
        if (!request.isForMainFrame()) {
            return;
        }
        view.loadUrl("javascript:document.body.innerHTML=\" \"");
        OverlayController.getErrorView(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView handle a null URL itself.
        if (null == url) {
            return false;
        }

        Logger.debug("WebActivity", "shouldOverrideUrlLoading：" + url);
        if (URLUtil.isNetworkUrl(url)) {
            // 只允许可信域名，拦截其余地址
            if (!UrlDomainChecker.isTrustedDomain(url)) {
                Logger.error("WebActivity", "shouldOverrideUrlLoading, not trust domain, refuse accessing..");
                // Returning true without loading anything keeps the WebView on its current page.
                return true;
            }
            // Recorded before loading, so the overlay's current URL changes even if the load then
            // fails.
            OverlayController.setCurrentUrl(activity, url);

            //设置来源信息
            String lastUrl = view.getUrl();
            Logger.debug("WebActivity", "lastUrl=" + lastUrl);
            if (TextUtils.isEmpty(lastUrl)) {
                view.loadUrl(url);
            } else {
                HashMap<String, String> headerMap = new HashMap<>();
                try {
                    headerMap.put("Referer", UrlBuilder.buildReferer(view.getUrl()));
                    view.loadUrl(url, headerMap);
                } catch (Exception e) {
                    Logger.debug("WebActivity", "append referer exception", e);
                    view.loadUrl(url);
                }
            }
            // 如果页面中链接，如果希望点击链接继续在当前browser中响应，
            // 而不是新开Android的系统browser中响应,必须返回true

            return true;
        } else { // 非http、https协议
            try {
                // Non-http(s) schemes, for example tel: links, go to whatever app handles them. If
                // none does, the exception is logged and the WebView still does not try to load
                // the URL.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                OverlayController.getActivity(activity).startActivity(intent);
            } catch (Exception e) {
                Logger.debug("WebActivity", e.getMessage());
            }
            return true;
        }

    }

}
