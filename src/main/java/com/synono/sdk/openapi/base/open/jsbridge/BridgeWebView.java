package com.synono.sdk.openapi.base.open.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.synono.sdk.openapi.base.open.utils.LogUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebView that talks to the page through the bridge script jsBridge-jy.js (injected by
 * BridgeWebViewClient). Messages to the page go through _handleMessageFromNative; the page's own
 * messages wait in its queue until it signals, and flushMessageQueue then fetches them.
 */
public class BridgeWebView extends WebView {

    /** Messages for the page that wait until its first load has finished. */
    public List<Message> startupMessage = new ArrayList<>();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<Message> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    public void dispatchMessage(Message message) {
        String command = String.format(BridgeUtil.JS_HANDLE_MESSAGE_FROM_NATIVE, JSONObject.quote(message.toJson()));
        runOnUi(() -> evaluateJavascript(command, null));
    }

    /**
     * Called when the page signals its queue (possibly on a WebView background thread): fetches the
     * queued messages on the UI thread.
     */
    public void flushMessageQueue() {
        runOnUi(() -> evaluateJavascript(BridgeUtil.JS_FETCH_QUEUE, this::handleQueue));
    }

    private void handleQueue(String value) {
        // The script returns the queue as a JSON string, which arrives JSON-encoded once more.
        String queue = null;
        try {
            Object decoded = new JSONTokener(value).nextValue();
            if (decoded instanceof String) {
                queue = (String) decoded;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (queue == null) {
            return;
        }
        // The app registers no handlers of its own: calls from the page are logged, answers dropped.
        for (Message message : Message.toList(queue)) {
            if (message.responseId == null) {
                LogUtils.w("JSBridge：未注册的处理方法 " + message.handlerName);
            }
        }
    }

    private void runOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
