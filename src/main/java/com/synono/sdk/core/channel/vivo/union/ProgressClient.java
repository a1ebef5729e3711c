/*
 * Forwards each WebView progress value, 0 to 100, to the overlay's progress bar before the default
 * WebChromeClient handling runs.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressClient extends WebChromeClient {

    public final OverlayController activity;

    public ProgressClient(OverlayController customActivity) {
        this.activity = customActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        OverlayController.getProgressBar(activity).setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }

}
