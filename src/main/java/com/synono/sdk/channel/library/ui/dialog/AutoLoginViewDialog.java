/*
 * Shows a small auto-login banner near the top of the screen that logs in by itself unless the
 * user switches account first. Calling show starts a one-shot Timer; after RESERVE_TIME (3000 ms)
 * its task moves to the UI thread, calls onStartLogin and dismisses. Pressing the switch button
 * before then cancels the timer and calls onSwitchAccount instead. The volatile flags isAllowLogin
 * and isTimerRunning decide which of the two paths goes ahead.
 */
package com.synono.sdk.channel.library.ui.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.synono.sdk.openapi.base.open.utils.ConvertUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.view.dialog.XBaseDialog;

import java.util.Timer;
import java.util.TimerTask;

public class AutoLoginViewDialog extends XBaseDialog {

    /**
     * After either callback is delivered the listener is set to null, so another callback needs
     * setAutoLoginListener again.
     */
    public interface AutoLoginListener {

        void onStartLogin();

        void onSwitchAccount();

    }

    public AutoLoginListener autoLoginListener;
    /**
     * Set true on the UI thread once the countdown task has committed to login; switch taps are
     * ignored from then on.
     */
    public volatile boolean isTimerRunning = false;
    /**
     * True while a scheduled countdown may still log in; removeTimer clears it so a task already
     * posted to the UI thread returns without acting.
     */
    public volatile boolean isAllowLogin = false;
    public final int RESERVE_TIME = 3 * 1000;
    public volatile Timer autoLoginTimer = new Timer();

    public AutoLoginViewDialog(Context context) {
        super(context, ResourcesUtils.getStyleId(context, "jy_sdk_isfloating_dialog"));

        initView(context);

        initListener(context);
    }

    public AutoLoginViewDialog setWelcomeTipContent(String welcomeTip) {
        // A null or empty tip leaves the layout's existing text in place.
        if (!TextUtils.isEmpty(welcomeTip)) {
            setText("jychannel_library_sdk_auto_login_welcomeTv", welcomeTip);
        }
        return this;
    }

    public AutoLoginViewDialog setAutoLoginListener(AutoLoginListener listener) {
        this.autoLoginListener = listener;
        return this;
    }

    private void initView(Context context) {
        setContentView(ResourcesUtils.getLayoutId(context, "jychannel_library_auto_login_view_layout"));
        getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        // The window is pushed down from the top edge, by 30 dp in landscape and 60 dp in
        // portrait.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = -1;
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.y = ConvertUtils.dp2px(getContext(), 30);
        } else {
            params.y = ConvertUtils.dp2px(getContext(), 60);
        }
        getWindow().setAttributes(params);
    }

    private void initListener(Context context) {
        bindingViewListener("jychannel_library_sdk_auto_login_switchingBtn", view -> handleSwitchAccountClick(view));
    }

    private void handleSwitchAccountClick(View view) {
        // Disabled at once to block repeated taps; it stays disabled if the timer has already
        // fired.
        setViewEnabled("jychannel_library_sdk_auto_login_switchingBtn", false);

        // Switching is ignored once the auto-login timer has already fired
        if (!isTimerRunning) {
            removeTimer();
            if (null != autoLoginListener) {
                autoLoginListener.onSwitchAccount();
                autoLoginListener = null;
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        createTimer();
    }

    private void createTimer() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs this on its own thread, so the same task is re-posted to the main
                // thread, where the view changes and callbacks then happen.
                if (Looper.myLooper() != Looper.getMainLooper()) { mActivity.runOnUiThread(this); return; }
                // False when removeTimer ran between scheduling and now, for example after the
                // switch button was pressed.
                if (!isAllowLogin) {
                    return;
                }

                isTimerRunning = true;

                // The task has fired; cancelling ends the Timer's thread.
                autoLoginTimer.cancel();

                setViewEnabled("jychannel_library_sdk_auto_login_switchingBtn", false);

                if (null != autoLoginListener) {
                    autoLoginListener.onStartLogin();
                    autoLoginListener = null;
                }

                dismiss();
            }
        };

        // Any earlier Timer (the field's first one, or a previous show's) is cancelled, ending its
        // thread.
        removeTimer();

        // The flags are set after removeTimer, which clears them, so the new countdown starts
        // allowed and not yet fired.
        isAllowLogin = true;

        isTimerRunning = false;

        autoLoginTimer = new Timer();

        // Runs once after 3000 ms; no repeat period is given.
        autoLoginTimer.schedule(timerTask, RESERVE_TIME);
    }

    private void removeTimer() {
        // The field is null after an earlier removal, so a second call does nothing.
        if (null != autoLoginTimer) {
            isAllowLogin = false;

            isTimerRunning = false;

            autoLoginTimer.cancel();
            autoLoginTimer = null;
        }
    }
}
