/*
 * Drives the API-check float view end to end: openApiCheck asks the activity to open it, runs
 * queued work and returns the view the SDK manager now holds. The single test drags that view and
 * reads the saved spot from shared preferences, then reopens the view and taps it to swap it for
 * the panel. The steps build on one another, so the drag must come before the reopen that reads
 * the saved spot.
 */
package com.synono.sdk.openapi.union;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.synono.host.HostTestBase;
import com.synono.sdk.openapi.base.inner.view.floatview.AccessFloatView;
import com.synono.sdk.openapi.base.open.utils.SPUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class ApiCheckFloatViewTest extends HostTestBase {
    /**
     * Preference key the spot is stored under, as "x-y" text; it is empty until a drag has ended.
     */
    private static final String PLACE = "jy_sdk_api_check_float_view_location_on_window";

    private AccessFloatView openApiCheck() {
        activity.openJYSDKApiCheck();
        pump();
        return UnionSdkManager.getInstance().accessFloatView;
    }

    @Test
    public void floatViewDragsKeepsItsPlaceAndOpensThePanel() {
        launchAndInit();
        AccessFloatView view = openApiCheck();
        assertTrue(view.isAttachedToWindow());
        StringBuilder text = new StringBuilder();
        collectText(view, text);
        assertEquals("API\n检测 | ", text.toString());

        // a drag ends on the nearer side edge, and the spot is saved
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, down, 10, 10);
        // Moving from (10,10) to (60,210) shifts the view by 50 and 200; on release x snaps to the
        // left edge, 0, and y stays 200, so "0-200" is saved and read back below.
        touch(view, MotionEvent.ACTION_MOVE, down, down + 100, 60, 210);
        touch(view, MotionEvent.ACTION_UP, down, down + 200, 60, 210);
        waitFor(() -> !SPUtils.getInstance(activity).getString(PLACE).isEmpty());
        assertEquals("0-200", SPUtils.getInstance(activity).getString(PLACE));

        // a new float view (as on the next start) comes back at the saved spot
        AccessFloatView again = openApiCheck();
        assertNotSame(view, again);
        assertEquals(0, again.windowParams.x);
        assertEquals(200, again.windowParams.y);

        // a tap opens the panel in its place; closing the panel brings the float view back
        down = SystemClock.uptimeMillis();
        touch(again, MotionEvent.ACTION_DOWN, down, down, 10, 10);
        // Down and up at the same point 50 ms apart is a tap, so the panel opens instead of the
        // view moving.
        touch(again, MotionEvent.ACTION_UP, down, down + 50, 10, 10);
        pump();
        assertFalse(again.isAttachedToWindow());
        FloatDialog panel = again.floatDialog;
        assertTrue(panel.isShowing());
        assertTrue(screenText(), screenText().contains("API 检测 | PID：10001\n渠道："));
        assertTrue(screenText().contains("SDK 初始化：是\n登录：否"));
        panel.findViewById(activity.getResources().getIdentifier("jy_sdk_float_dialog_closeBtn", "id", activity.getPackageName())).performClick();
        pump();
        assertFalse(panel.isShowing());
        assertTrue(again.isAttachedToWindow());
    }
}
