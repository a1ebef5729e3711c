/*
 * Shows a single shared upgrade dialog that describes an available app version and drives one
 * download task from start to install. The dialog lays out the text from an UpgradeInfo when it is
 * shown. The confirm button lazily creates an UpgradeTask, checks the network, then starts the
 * task or installs the finished file. The task reports back through the listener field; each
 * callback calls onTaskChanged, which posts a button update matching the task state, and may also
 * update a system notification. Notification taps after a cancel or error re-enter
 * checkNetworkAndDownload through clickListener.
 */
package com.synono.sdk.openapi.union;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.reveiver.NotificationClickReceiver;
import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.NetUtils;
import com.synono.sdk.openapi.base.open.utils.NotificationUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.utils.TimeUtils;
import com.synono.sdk.openapi.base.open.utils.ToastUtils;
import com.synono.sdk.openapi.base.open.view.custom.ProgressButton;
import com.synono.sdk.openapi.base.open.view.dialog.ConfirmDialog;
import com.synono.sdk.openapi.base.open.view.dialog.XBaseDialog;

import java.io.File;
import java.text.DecimalFormat;

public class UpgradeDialog extends XBaseDialog implements View.OnClickListener {
    /**
     * Key under which clickListener is registered with NotificationClickReceiver and passed to the
     * error notification; onStop removes the registration with the same key.
     */
    public final String actionName = "action.jy.sdk.app.upgrade";

    /**
     * Shared instance made by getInstance; volatile so the double-checked locking there sees a
     * fully constructed dialog.
     */
    public static volatile UpgradeDialog instance = null;
    public TextView titleText;
    public TextView infoText;
    public TextView featureText;
    public ImageView cancelIcon;
    public ProgressButton confirmButton;
    public LinearLayout cancelLayout;
    /**
     * Created on the first confirm click and then kept; once set, it stops setUpgradeInfo and show
     * from replacing the dialog's contents.
     */
    public UpgradeTask task;
    public UpgradeInfo upgradeInfo;
    public ConfirmDialog confirmDialog;

    /**
     * Highest percentage shown in the progress notification so far; onProgress compares against it
     * to skip repeats, and onStop resets it to 0.
     */
    public int progress;

    public UpgradeDialog(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Only the first call builds the dialog, so the context passed then is the one used for good;
     * later contexts are ignored.
     */
    public static UpgradeDialog getInstance(Context context) {
        if (instance == null) {
            synchronized (UpgradeDialog.class) {
                if (instance == null) {
                    instance = new UpgradeDialog(context);
                }
            }
        }
        return instance;
    }

    /**
     * Resources are looked up by name at run time, so renaming a layout or view id in the
     * resources breaks these lookups.
     */
    public void initView(Context context) {
        setContentView(ResourcesUtils.getLayoutId(context, "jy_sdk_app_upgrade_dialog"));
        titleText = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_appUpgradeTitleTv"));
        infoText = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_appUpgradeInfoTv"));
        featureText = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_appUpgradeFeatureTv"));
        cancelLayout = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_appUpgradeCancelLl"));
        cancelIcon = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_appUpgradeCancelIv"));
        confirmButton = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_appUpgradeConfirmBtn"));
        cancelIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Regaining focus re-syncs the button with the task, since task callbacks are ignored while
     * the dialog is not showing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            onTaskChanged(task);
        }
    }

    /**
     * Ignored once a task exists, so the info that started a download can't be swapped while that
     * task runs.
     */
    public UpgradeDialog setUpgradeInfo(UpgradeInfo upgradeInfo) {
        if (task == null) {
            this.upgradeInfo = upgradeInfo;
        }
        return this;
    }

    /**
     * Builds three label/value lines in one styled text, e.g. the version label followed by the
     * version name, then a newline and the size line.
     */
    private void fillUpgradeInfo() {
        if (upgradeInfo != null) {
            titleText.setText(upgradeInfo.getTitle());

            // Two fixed decimals, e.g. 1536 formats as 1.50 after dividing by 1024.
            DecimalFormat df = new DecimalFormat("0.00");

            SpannableStringBuilder versionTip = SpannableStringBuilder.valueOf(ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_new_versionname"));
            SpannableStringBuilder sizeTip = SpannableStringBuilder.valueOf(ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_filesize"));
            SpannableStringBuilder timeTip = SpannableStringBuilder.valueOf(ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_publishtime"));

            SpannableStringBuilder version = SpannableStringBuilder.valueOf(upgradeInfo.getVersionName());

            // fileSize is scaled by powers of 1024 with the unit letter added: 2048 gives "2.00M",
            // 512 gives "512.00K", 2097152 gives "2.00G", and zero or a negative value gives
            // "unknown".
            String size;
            float fileSize = upgradeInfo.getFileSize();
            if (fileSize > 1024 * 1024 * 1.0f) {
                size = df.format(fileSize / (1024 * 1024 * 1.0)) + "G";
            } else if (fileSize > 1024) {
                size = df.format(fileSize / 1024.0) + "M";
            } else if (fileSize > 0.0) {
                size = df.format(fileSize) + "K";
            } else {
                size = "unknown";
            }
            SpannableStringBuilder fileSizeText = SpannableStringBuilder.valueOf(size);

            String time;
            long publishTime = upgradeInfo.getPublishTime();
            // a 10-digit value is a timestamp in seconds
            if (String.valueOf(publishTime).length() == 10) {
                // Seconds are turned into milliseconds before formatting; any other length, such
                // as a 13-digit value, shows "unknown".
                time = TimeUtils.timeMillisTransformDateByDay(publishTime * 1000);
            } else {
                time = "unknown";
            }
            SpannableStringBuilder publishTimeText = SpannableStringBuilder.valueOf(time);

            // Labels take one color and values another; the values are also drawn 1.2 times larger
            // via the RelativeSizeSpan calls below.
            versionTip.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(ResourcesUtils.getColorId(mActivity, "jy_sdk_color_666666"))), 0, versionTip.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            sizeTip.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(ResourcesUtils.getColorId(mActivity, "jy_sdk_color_666666"))), 0, sizeTip.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            timeTip.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(ResourcesUtils.getColorId(mActivity, "jy_sdk_color_666666"))), 0, timeTip.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            version.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(ResourcesUtils.getColorId(mActivity, "jy_sdk_color_da8000"))), 0, version.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            fileSizeText.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(ResourcesUtils.getColorId(mActivity, "jy_sdk_color_da8000"))), 0, fileSizeText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            publishTimeText.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(ResourcesUtils.getColorId(mActivity, "jy_sdk_color_da8000"))), 0, publishTimeText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            version.setSpan(new RelativeSizeSpan(1.2f), 0, version.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fileSizeText.setSpan(new RelativeSizeSpan(1.2f), 0, fileSizeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            publishTimeText.setSpan(new RelativeSizeSpan(1.2f), 0, publishTimeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Appending the other builders keeps their spans, so each part keeps its own color and
            // size in the joined text.
            versionTip.append(version);
            versionTip.append("\n");
            versionTip.append(sizeTip);
            versionTip.append(fileSizeText);
            versionTip.append("\n");
            versionTip.append(timeTip);
            versionTip.append(publishTimeText);
            infoText.setText(versionTip);

            featureText.setText(upgradeInfo.getUpgradeContent());

            confirmButton.setText(ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_start"));

            // Hiding the cancel row leaves only the confirm button; nothing in this class makes
            // the row visible again.
            if (upgradeInfo.isForcedUpgrade()) {
                cancelLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the task state to a button look; each update is posted to confirmButton so it runs on
     * the view's UI thread whatever thread calls this. Nothing is done while the dialog is hidden
     * or when task is null.
     */
    public void onTaskChanged(UpgradeTask task) {
        if (!isShowing()) {
            return;
        }
        if (task != null) {
            switch (task.getState()) {
                // States 1, 6 and 8 all return the button to a clickable start or continue look,
                // chosen by progress in updateButtonForTask.
                case 1:
                case 6:
                case 8:
                    if (confirmButton != null) {
                        LogUtils.d("App更新：准备");
                        confirmButton.post(() -> updateButtonForTask(task));
                    }
                    break;
                // States 2 and 3 lock the button and show the connecting text.
                case 2:
                case 3:
                    if (confirmButton != null) {
                        confirmButton.post(this::showConnecting);
                    }
                    break;
                case 4:
                    if (confirmButton != null) {
                        // The progress is read now, before posting, so the button shows the value
                        // at the time of this callback.
                        int currentProgress = task.getProgress();
                        LogUtils.i("App更新：正在下载 => " + currentProgress);
                        confirmButton.post(() -> updateProgressButton(currentProgress));
                    }
                    break;
                // State 5 keeps the partial progress bar but makes the button clickable again with
                // the continue text.
                case 5:
                    if (confirmButton != null) {
                        int currentProgress = task.getProgress();
                        LogUtils.i("App更新：暂停 => 当前进度： => " + currentProgress);
                        confirmButton.post(() -> updateButtonForProgress(currentProgress));
                    }
                    break;
                // State 7 is the state in which onClick installs the file instead of downloading.
                case 7:
                    if (confirmButton != null) {
                        LogUtils.d("App更新：安装");
                        confirmButton.post(this::showInstallButton);
                    }
                    break;
            }
        }
    }

    /**
     * With progress above 0, the button keeps the bar and shows the continue text in outline
     * colors; at 0 it is reset to the filled start look.
     */
    private void updateButtonForTask(UpgradeTask task) {
        confirmButton.setEnabled(true);
        confirmButton.setClickable(true);
        int currentProgress = task.getProgress();
        if (currentProgress > 0) {
            LogUtils.i("App更新：" + " => 当前进度： => " + currentProgress);
            confirmButton.setText(ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_continue_download"));
            confirmButton.setProgress(currentProgress);
            confirmButton.setTextColor(mActivity.getResources().getColor(ResourcesUtils.getColorId(mActivity, "jy_sdk_color_fc524d")));
            confirmButton.setBackgroundDrawable(mActivity.getResources().getDrawable(ResourcesUtils.getDrawableId(mActivity, "jy_sdk_round_4_white_fc524d_selector")));
        } else {
            confirmButton.reset();
            confirmButton.setText(ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_start"));
            confirmButton.setTextColor(mActivity.getResources().getColor(ResourcesUtils.getColorId(mActivity, "jy_sdk_color_white")));
            confirmButton.setBackgroundDrawable(mActivity.getResources().getDrawable(ResourcesUtils.getDrawableId(mActivity, "jy_sdk_btn_4_fc524d_to_red_selector")));
        }
    }

    /**
     * Disabled so repeated taps can't start a second request while connecting.
     */
    private void showConnecting() {
        confirmButton.setEnabled(false);
        confirmButton.setClickable(false);
        confirmButton.setText(ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_connecting"));
    }

    /**
     * Both the text and the bar show the same percentage, e.g. 42 shows "42%" with the bar at 42.
     */
    private void updateProgressButton(int currentProgress) {
        confirmButton.setEnabled(false);
        confirmButton.setClickable(false);
        confirmButton.setText(currentProgress + "%");
        confirmButton.setProgress(currentProgress);
        confirmButton.setTextColor(mActivity.getResources().getColor(ResourcesUtils.getColorId(mActivity, "jy_sdk_color_fc524d")));
        confirmButton.setBackgroundDrawable(mActivity.getResources().getDrawable(ResourcesUtils.getDrawableId(mActivity, "jy_sdk_round_4_white_fc524d_selector")));
    }

    /**
     * Re-enables the button after the locked progress phase so the next click reaches installApk.
     */
    private void showInstallButton() {
        confirmButton.setEnabled(true);
        confirmButton.setClickable(true);
        confirmButton.setText(ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_install"));
        confirmButton.setTextColor(mActivity.getResources().getColor(ResourcesUtils.getColorId(mActivity, "jy_sdk_color_white")));
        confirmButton.setBackgroundDrawable(mActivity.getResources().getDrawable(ResourcesUtils.getDrawableId(mActivity, "jy_sdk_btn_4_fc524d_to_red_selector")));
    }

    private void updateButtonForProgress(int currentProgress) {
        confirmButton.setEnabled(true);
        confirmButton.setClickable(true);
        confirmButton.setText(ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_continue_download"));
        confirmButton.setProgress(currentProgress);
        confirmButton.setTextColor(mActivity.getResources().getColor(ResourcesUtils.getColorId(mActivity, "jy_sdk_color_fc524d")));
        confirmButton.setBackgroundDrawable(mActivity.getResources().getDrawable(ResourcesUtils.getDrawableId(mActivity, "jy_sdk_round_4_white_fc524d_selector")));
    }

    /**
     * Views are matched by resolved resource id, since the ids come from name lookups rather than
     * constants.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ResourcesUtils.getViewID(mActivity, "jy_sdk_appUpgradeCancelIv")) {
            // Only in state 4 is the user told the download continues in the background; closing
            // the dialog does not stop the task.
            if (task != null && task.getState() == 4) {
                ToastUtils.showToast(getContext(), ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_download_into_the_background"));
            }
            dismiss();
        } else if (view.getId() == ResourcesUtils.getViewID(mActivity, "jy_sdk_appUpgradeConfirmBtn")) {
            // The task is made once with the shared listener; if the factory returns null, the
            // click does nothing and the next click tries again.
            if (task == null) {
                task = UpgradeTaskFactory.createTask(upgradeInfo, listener);
            }
            if (task != null && task.getState() == 7) {
                installApk(task.getFile());
            } else {
                if (task != null) {
                    checkNetworkAndDownload();
                }
            }
        }
    }

    /**
     * Three outcomes: mobile data without Wi-Fi asks for confirmation first, a connected Wi-Fi
     * starts at once, and every other case, including no network, shows the no-network toast.
     */
    private void checkNetworkAndDownload() {
        if (NetUtils.isNetworkAvailable(mActivity)) {
            if (!NetUtils.isWifi(mActivity) && NetUtils.isMobileConnected(mActivity)) {
                // An open confirm dialog absorbs repeated clicks, so at most one is shown at a
                // time.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    return;
                }
                confirmDialog = new ConfirmDialog.Builder(mActivity)
                        .setTitle(ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_tip"))
                        .setMsg(ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_msg"))
                        .setCancelText(ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_cancel"))
                        .setConfirmText(ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_continue"))
                        .setCancelCilck(v -> LogUtils.e("当前连接数据网络：取消继续下载"))
                        .setConfirmClick(this::onContinueDownloadClick)
                        .build();
                // Clearing the reference on dismiss lets a later click build a fresh confirm
                // dialog.
                confirmDialog.setOnDismissListener(this::onDismiss);
                confirmDialog.show();
                return;
            } else if (NetUtils.isWifi(mActivity) && NetUtils.isWifiConnected(mActivity)) {
                startDownload();
                return;
            }
        }
        ToastUtils.showToast(getContext(), ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_no_network_available"));
    }

    private void onContinueDownloadClick(View view) {
        LogUtils.d("当前连接数据网络：继续下载");
        startDownload();
    }

    private void onDismiss(DialogInterface dialog) {
        confirmDialog = null;
    }

    /**
     * The button is disabled right away, before any state callback, so a second tap can't call
     * start again; later onTaskChanged calls set it back per state.
     */
    private void startDownload() {
        if (confirmButton != null) {
            confirmButton.post(this::disableButton);
        }
        if (task != null) {
            task.start();
        }
    }

    private void disableButton() {
        confirmButton.setEnabled(false);
        confirmButton.setClickable(false);
    }

    /**
     * Does nothing if the file is missing or was deleted after download.
     */
    private void installApk(File apkFile) {
        if (apkFile != null && apkFile.exists()) {
            AppUtils.installApk(mActivity, apkFile);
        }
    }

    /**
     * Contents are filled only before a task exists; after that the button look comes from
     * onTaskChanged on focus change.
     */
    @Override
    public void show() {
        super.show();
        if (task == null) {
            fillUpgradeInfo();
        }
    }

    /**
     * Callbacks from the task; each re-syncs the button, then updates the notification only when
     * upgradeInfo asks for one.
     */
    public UpgradeListener listener = new UpgradeListener() {

        @Override
        public void onStart() {
            if (task != null) {
                onTaskChanged(task);
                if (upgradeInfo.isShowNotification()) {
                    String downloadHint = ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_app");
                    String contentHint = ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_connecting");
                    NotificationUtils.showNotification(mActivity, upgradeInfo.getNotifyId(), upgradeInfo.getNotificationChannel(),
                            upgradeInfo.getIconId(), downloadHint, contentHint);
                }
            }
        }

        @Override
        public void onStop() {
            if (task != null) {
                onTaskChanged(task);
                // Reset so that a restarted download shows notification progress again from the
                // first percent.
                progress = 0;
                if (upgradeInfo.isShowNotification()) {
                    NotificationClickReceiver.removeNotificationClickListener(actionName);
                    NotificationUtils.cancelNotification(mActivity, upgradeInfo.getNotifyId());
                }
            }
        }

        // The progress parameter shadows the field, hence UpgradeDialog.this.progress for the
        // stored value.
        @Override
        public void onProgress(long total, int progress) {
            if (task != null) {
                onTaskChanged(task);
                if (upgradeInfo.isShowNotification()) {
                    // Only strictly increasing values below 100 refresh the notification: 10, 10,
                    // 11 gives two updates, and 100 is left to the done notification in
                    // onComplete.
                    if (progress != 100 && progress > UpgradeDialog.this.progress) {
                        UpgradeDialog.this.progress = progress;
                        String downloadHint = ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_app");
                        String contentHint = String.format(ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_start_current_progress"), progress + "%");
                        NotificationUtils.showProgressNotification(mActivity, upgradeInfo.getNotifyId(), upgradeInfo.getNotificationChannel(),
                                upgradeInfo.getIconId(), downloadHint, contentHint, 100, progress);
                    }
                }
            }
        }

        @Override
        public void onComplete(File file) {
            if (task != null) {
                // Auto-install runs before the button update and only when the task already
                // reports state 7.
                if (upgradeInfo.isAutoInstallApk() && task.getState() == 7) {
                    AppUtils.installApk(mActivity, task.getFile());
                }

                onTaskChanged(task);

                if (upgradeInfo.isShowNotification()) {
                    String downloadHint = ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_download_complete");
                    String contentHint = ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_install_click");
                    NotificationUtils.showDoneNotification(mActivity, upgradeInfo.getNotifyId(), upgradeInfo.getNotificationChannel(),
                            upgradeInfo.getIconId(), downloadHint, contentHint, task.getFile());
                }
            }
        }

        @Override
        public void onCancel() {
            if (task != null) {
                onTaskChanged(task);
                if (upgradeInfo.isShowNotification()) {
                    String errorHint = ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_app");
                    String contentHint = ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_continue_download_click");
                    // Registering here makes a tap on the error notification call
                    // checkNetworkAndDownload, which resumes the same task; onStop removes it.
                    NotificationClickReceiver.addNotificationClickListener(actionName, clickListener);
                    NotificationUtils.showErrorNotification(mActivity, upgradeInfo.getNotifyId(),
                            upgradeInfo.getNotificationChannel(), actionName, upgradeInfo.getIconId(), errorHint, contentHint);
                }
            }
        }

        @Override
        public void onError(Exception exception) {
            if (task != null) {
                onTaskChanged(task);
                if (upgradeInfo.isShowNotification()) {
                    String errorHint = ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_app");
                    String contentHint = ResourcesUtils.getStringFromResources(mActivity, "jy_sdk_upgrade_continue_download_click");
                    NotificationClickReceiver.addNotificationClickListener(actionName, clickListener);
                    NotificationUtils.showErrorNotification(mActivity, upgradeInfo.getNotifyId(),
                            upgradeInfo.getNotificationChannel(), actionName, upgradeInfo.getIconId(), errorHint, contentHint);
                }
            }
        }
    };

    /**
     * Goes through the same network check as the confirm button, so a notification tap on mobile
     * data still asks for confirmation.
     */
    public NotificationClickReceiver.NotificationClickListener clickListener = this::checkNetworkAndDownload;
}
