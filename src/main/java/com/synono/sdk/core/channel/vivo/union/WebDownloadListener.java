/*
 * Download listener that opens the download URL through AppInfoUtil.openUrl instead of downloading
 * it.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.text.TextUtils;
import android.webkit.DownloadListener;

public class WebDownloadListener implements DownloadListener {
	public final OverlayController controller;

	public WebDownloadListener(OverlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		AppInfoUtil.openUrl(OverlayController.getContext(controller), url);
		// If the download URL is the page the overlay's WebView is showing, the view steps back so
		// it does not stay on that URL.
		if (TextUtils.equals(url, OverlayController.getWebView(controller).getUrl())) {
			OverlayController.getWebView(controller).goBack();
		}
	}
}
