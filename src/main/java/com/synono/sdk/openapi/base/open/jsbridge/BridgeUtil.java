package com.synono.sdk.openapi.base.open.jsbridge;

import android.webkit.WebView;

import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BridgeUtil {
    public static final String JS_FETCH_QUEUE = "WebViewJavascriptBridge._fetchQueue();";
    public static final String JS_HANDLE_MESSAGE_FROM_NATIVE = "WebViewJavascriptBridge._handleMessageFromNative(%s);";

    /**
     * Runs a script from the app's assets in the page shown by the web view.
     */
    public static void webViewLoadLocalJs(WebView view, String path) {
        String js = assetFile2Str(view, path);
        if (js != null) {
            // Evaluated as it is: a javascript: URL would drop its line breaks and decode any '%'.
            view.evaluateJavascript(js, null);
        }
    }

    private static String assetFile2Str(WebView view, String path) {
        try (InputStream in = view.getContext().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e("读取JS文件失败：" + path + " | " + e.getMessage());
            return null;
        }
    }
}
