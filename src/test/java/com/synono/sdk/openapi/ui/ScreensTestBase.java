package com.synono.sdk.openapi.ui;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.synono.host.HostTestBase;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;

import org.junit.After;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The SDK screens' tests: SDK config changes for one test, and finding dialogs and links. */
public abstract class ScreensTestBase extends HostTestBase {

    @SuppressWarnings("unchecked")
    protected static void config(String key, String value) throws Exception {
        SDKConfigHelper helper = SDKConfigHelper.getInstance();
        helper.getSDKConfigValue("pid");
        Field field = SDKConfigHelper.class.getDeclaredField("config");
        field.setAccessible(true);
        Map<String, String> map = new HashMap<>((Map<String, String>) field.get(helper));
        map.put(key, value);
        field.set(helper, map);
    }

    /** The config is read again from the asset by the next test. */
    @After
    public void reloadConfig() throws Exception {
        Field field = SDKConfigHelper.class.getDeclaredField("config");
        field.setAccessible(true);
        field.set(SDKConfigHelper.getInstance(), null);
    }

    /** The newest dialog of this type on screen, or null. */
    protected static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> dialogs = shownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i))) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    /** Taps the link over this text in a text view. */
    protected static void clickLink(TextView view, String linkText) {
        Spanned text = (Spanned) view.getText();
        int start = text.toString().indexOf(linkText);
        for (ClickableSpan span : text.getSpans(start, start + linkText.length(), ClickableSpan.class)) {
            if (text.getSpanStart(span) == start) {
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError("no link on " + linkText + " in " + text);
    }
}
