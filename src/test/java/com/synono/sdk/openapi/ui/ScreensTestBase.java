/*
 * Provides screen tests with a way to find the newest shown dialog of a type and to tap a
 * clickable span by the text it covers.
 */
package com.synono.sdk.openapi.ui;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.synono.host.HostTestBase;

import java.util.List;

/** The SDK screens' tests: finding dialogs and links on screen. */
public abstract class ScreensTestBase extends HostTestBase {

    /** The newest dialog of this type on screen, or null. */
    protected static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> dialogs = shownDialogs();
        // Walks from the end of the shown list, so the newest matching dialog wins.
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
        // indexOf finds only the first occurrence; an absent text gives -1, no span starts there,
        // and the error below is thrown.
        int start = text.toString().indexOf(linkText);
        for (ClickableSpan span : text.getSpans(start, start + linkText.length(), ClickableSpan.class)) {
            // Only a span starting exactly at the text counts, not one that merely overlaps it.
            if (text.getSpanStart(span) == start) {
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError("no link on " + linkText + " in " + text);
    }
}
