/*
 * Shows a crash screen whose message can embed a customer-service QQ number as a tappable link,
 * with buttons to quit or restart. onCreate runs the base setup, then initViews, then
 * setupButtons. initViews looks up the views by resource name and builds the message. setupButtons
 * wires whichever buttons were found. Tapping the number tries to open QQ; if that fails, the
 * number is copied to the clipboard and a toast is shown. The back key is swallowed, so the screen
 * is left only through the buttons.
 */
package com.synono.sdk.openapi.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.helper.AppInfoHelper;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.utils.ToastUtils;
import com.synono.sdk.openapi.base.open.utils.Utils;
import com.synono.sdk.openapi.ui.activity.base.BaseActivity;

/**
 * @Description : 程序崩溃界面
 */
public class AppCrashActivity extends BaseActivity {
    public TextView contentView;
    public Button exitButton;
    public Button restartButton;
    /**
     * Filled in initViews and read again when the link is tapped; it stays null or empty when no
     * number is configured.
     */
    public String kefuQq;

    @Override
    public int getLayoutId() {
        return ResourcesUtils.getLayoutId(this, "jy_sdk_app_crash_activity_layout");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupButtons();
    }

    private void initViews() {
        contentView = findViewById(ResourcesUtils.getViewID(this, "jy_sdk_app_crash_activity_contentTv"));
        exitButton = findViewById(ResourcesUtils.getViewID(this, "jy_sdk_app_crash_activity_exitGameBtn"));
        restartButton = findViewById(ResourcesUtils.getViewID(this, "jy_sdk_app_crash_activity_restartGameBtn"));
        if (contentView != null) {
            // Adds 2 pixels of extra spacing and then multiplies line height by 1.4.
            contentView.setLineSpacing(2, 1.4f);//设置行间距
            // Without LinkMovementMethod the ClickableSpan below would never receive taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight keeps the tapped number from flashing a background colour.
            contentView.setHighlightColor(getResources().getColor(ResourcesUtils.getColorId(this, "jy_sdk_color_transparent")));
            kefuQq = AppInfoHelper.getInstance().getKefuQQ(this);
            if (!TextUtils.isEmpty(kefuQq)) {
                // The template's placeholder receives "(QQ：number)" here, while the else branch
                // passes an empty string so the message reads without contact details.
                String contentStr = String.format(ResourcesUtils.getStringFromResources(this, "jy_sdk_app_crash_confirm_content"), String.format("(QQ：%s)", kefuQq));
                SpannableString spannableString = new SpannableString(contentStr);
                // The span covers only the digits, from the first index of the number to that
                // index plus its length, e.g. "12345" at index 10 covers 10 to 15. Exclusive
                // bounds keep text inserted next to it from joining the link.
                ClickableSpan joinQQClick = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!TextUtils.isEmpty(kefuQq)) {
                            // joinQQ reports success as a boolean; false leads to the clipboard
                            // fallback.
                            if (Utils.joinQQ(AppCrashActivity.this, kefuQq)) {
                                LogUtils.d("联系客服QQ-跳转QQ成功");
                            } else {
                                LogUtils.e("联系客服QQ-跳转QQ失败：安装的QQ客户端版本不支持");
                                copyToClipboard("kefu qq number", kefuQq);
                                ToastUtils.showToast(getBaseContext(), ResourcesUtils.getStringFromResources(getBaseContext(), "jy_sdk_qq_number_copy_success"));
                            }
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // super keeps the default link styling, then only the colour is replaced
                        // with the resource colour.
                        ds.setColor(getResources().getColor(ResourcesUtils.getColorId(AppCrashActivity.this, "jy_sdk_color_169bd5")));
                    }
                };
                //设置文字的单击事件
                spannableString.setSpan(joinQQClick, contentStr.indexOf(kefuQq), contentStr.indexOf(kefuQq) + kefuQq.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentView.setText(spannableString);
            } else {
                String contentStr = String.format(ResourcesUtils.getStringFromResources(this, "jy_sdk_app_crash_confirm_content"), "");
                contentView.setText(contentStr);
            }
        }
    }

    private void setupButtons() {
        if (exitButton != null) {
            exitButton.setOnClickListener(v -> {
                // Finishing first and then killing the process and exiting ends the whole app, not
                // just this screen.
                finish();
                //关闭进程
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            });
        }
        if (restartButton != null) {
            restartButton.setOnClickListener(v -> {
                finish();
                // Inside the lambda, this is the activity, passed to the SDK singleton as the
                // context for the restart.
                JYSDK.getInstance().restartApp(this);
            });
        }
    }

    /**
     * Not calling super disables the back key on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 复制到剪贴板
     *
     * @param label 标签
     * @param text 文本
     */
    public void copyToClipboard(CharSequence label, String text) {
        // Replaces whatever clip was on the clipboard before.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(label, text);
        clipboardManager.setPrimaryClip(clipData);
    }
}
