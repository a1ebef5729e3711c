/*
 * Drives play-time reminders for one logged-in player, with all timed work on the main thread.
 * init stores the context, openid and real-name flag, then sends the online request.
 * fetchTimeLimit sends the echo request, schedulePollTask queues a PollTimeTask after
 * delayMinutes, and dealData hands each parsed response to a DealDataTask. RealNameTimer counts
 * down the remaining time, may toast once at ten minutes left, and opens the attention screen when
 * it ends. The static helpers let the callback and task classes reach private members, so those
 * classes and this one share the fields below.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;

public class AntiAddictionManager {

    /**
     * Set by init. Every request reads it through fillCommonParams, so init must run before any
     * request or poll.
     */
    public Context context;
    /**
     * Bound to the main looper, so the poll, startup and data tasks posted here all run on the UI
     * thread.
     */
    public Handler handler;
    public String openId;
    /**
     * Starts as an empty UnionInfo and is replaced through setUserInfo. Its uuid decides whether
     * fetchTimeLimit adds account fields.
     */
    public UnionInfo userInfo = new UnionInfo();
    /**
     * Poll interval in minutes. It is 10 until setDelayMinutes changes it, and schedulePollTask
     * turns it into milliseconds.
     */
    public long delayMinutes = 10;

    /**
     * The pending poll task, kept so the next schedulePollTask can cancel it before posting a new
     * one.
     */
    public Runnable timerTask;
    public RealNameTimer realNameTimer;
    public boolean attentionShown = false;
    /**
     * Stays true until init supplies the real value. When it is false, showAttentionDialog may
     * choose the sub-account page instead of the time-up prompt.
     */
    public boolean isRealName = true;

    public static class InstanceHolder {
        public static final AntiAddictionManager INSTANCE = new AntiAddictionManager();
    }

    public AntiAddictionManager() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static AntiAddictionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // 供回调和定时任务访问内部状态的辅助方法
    public static void requestTimeLimit(AntiAddictionManager manager) {
        manager.fetchTimeLimit();
    }

    public static RealNameTimer getTimer(AntiAddictionManager manager) {
        return manager.realNameTimer;
    }

    public static Context getContext(AntiAddictionManager manager) {
        return manager.context;
    }

    public static void startPollTask(AntiAddictionManager manager) {
        manager.schedulePollTask();
    }

    /**
     * Returns the value it stores, as do setTimer and setUserInfo, so a caller can assign and use
     * it in one expression.
     */
    public static long setDelayMinutes(AntiAddictionManager manager, long delayMinutes) {
        manager.delayMinutes = delayMinutes;
        return delayMinutes;
    }

    public static RealNameTimer setTimer(AntiAddictionManager manager, RealNameTimer timer) {
        manager.realNameTimer = timer;
        return timer;
    }

    public static UnionInfo setUserInfo(AntiAddictionManager manager, UnionInfo userInfo) {
        manager.userInfo = userInfo;
        return userInfo;
    }

    public static void handleResponse(AntiAddictionManager manager, BaseResponse response) {
        manager.dealData(response);
    }

    public static void showToastStatic(AntiAddictionManager manager, String message) {
        manager.showToast(message);
    }

    private void fetchTimeLimit() {
        HashMap params = new HashMap();
        this.fillCommonParams(params);
        // uuid and accountType are sent only when the uuid is non-empty. Otherwise the echo
        // request carries just the common fields.
        if (this.userInfo != null && !TextUtils.isEmpty(this.userInfo.getUuid())) {
            params.put("uuid", this.userInfo.getUuid());
            params.put("accountType", String.valueOf(this.userInfo.getAccountType()));
        }

        HttpRequestHelper.post(UrlConstants.GAME_ECHO_URL, params, new EchoCallback(this), new UnionInfoParser());
    }

    private void schedulePollTask() {
        try {
            // Cancels any poll still pending, so repeated scheduling leaves one queued task
            // instead of stacking them.
            this.handler.removeCallbacks(this.timerTask);
        } catch (Exception e) {
            Logger.info("AntiAddictionManager", "poolGetTime error：" + e);
        }

        this.timerTask = new PollTimeTask(this);
        // The 60L keeps the product in long arithmetic. With the default of 10 minutes the delay
        // is 10 * 60 * 1000 = 600000 ms.
        this.handler.postDelayed(this.timerTask, this.delayMinutes * 60L * 1000L);
    }

    public void showAttentionDialog() {
        Logger.info("AntiAddictionManager", "showAntiAddictionAttention: isForeGround " + ActivityNavigator.getInstance().isForeground());
        if (this.attentionShown) {
            return;
        }

        HashMap reportParams = new HashMap();
        reportParams.put("key", "00083|114");
        // In the background the screen is not opened. Status 3 is reported instead, and a
        // StartupTask is posted to run 2000 ms later.
        if (!ActivityNavigator.getInstance().isForeground()) {
            reportParams.put("status", "3");
            StatisticsReporter.reportParams(reportParams, this.context);
            this.handler.postDelayed(new StartupTask(this), 2000L);
            return;
        }

        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            HashMap jumpParams = new HashMap();
            // A player who is not real-name verified, on a device with sub-account support, gets
            // jump type 1001 with the sub-account web page and a forced game exit. Everyone else
            // gets type 1004 with the time-up prompt.
            if (!this.isRealName && SubAccountHelper.isSupported(this.context)) {
                reportParams.put("status", "2");
                jumpParams.put("webUrl", "https://joint.vivo.com.cn/game-subaccount-login");
                jumpParams.put("forceKillGame", "true");
                jumpParams.put("j_type", String.valueOf(1001));
            } else {
                reportParams.put("status", "1");
                jumpParams.put("j_type", String.valueOf(1004));
                if (this.userInfo != null) {
                    jumpParams.put("prompt", this.userInfo.getTimeUpPrompt());
                }

                jumpParams.put("clientPkg", this.context.getPackageName());
            }

            StatisticsReporter.reportParams(reportParams, this.context);
            jumpParams.put("clientPkg", this.context.getPackageName());
            // Needed when starting an activity from a context that may not be an Activity.
            // setPackage below limits the openjump URI to this app's own activities.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(UrlBuilder.appendParams("vivounion://union.vivo.com/openjump", jumpParams)));
            intent.setPackage(this.context.getPackageName());
            this.context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("AntiAddictionManager", "showAntiAddictionAttention: " + e);
        }

    }

    public void init(Context context, String openId, boolean isRealName) {
        Logger.info("AntiAddictionManager", "echoInterface: ");
        this.context = context;
        this.openId = openId;
        this.isRealName = isRealName;
        this.requestOnline();
    }

    /**
     * Expects context to be set, since getPackageName is called on it. isThird is added only when
     * AppInfoUtil.isFirstParty returns false.
     */
    private void fillCommonParams(HashMap map) {
        map.put("openid", this.openId);
        if (!AppInfoUtil.isFirstParty()) {
            map.put("isThird", "1");
        }
        map.put("gamePackage", this.context.getPackageName());
        map.put("requestFrom", "0");
        UrlBuilder.addCommonParams(this.context, map);
    }

    // 上线接口
    public void requestOnline() {
        Logger.info("AntiAddictionManager", "online request");
        HashMap map = new HashMap();
        this.fillCommonParams(map);
        HttpRequestHelper.post(UrlConstants.GAME_LOGIN_URL, map, new OnlineCallback(this), new UnionInfoParser());
    }

    private void dealData(BaseResponse baseResponse) {
        Logger.info("AntiAddictionManager", "dealData: ");
        // Posted rather than run directly, so response handling happens on the main thread
        // whatever thread delivered the callback.
        this.handler.post(new DealDataTask(this, baseResponse));
    }

    private void showToast(String message) {
        // Messages are dropped while the app is in the background, and nothing queues them for
        // later.
        if (!ActivityNavigator.getInstance().isForeground()) {
            return;
        }
        Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
    }

    public class RealNameTimer extends CountdownTimer {
        public boolean reminded = false;

        public RealNameTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger.info("RealNameCountTimer", "RealNameCountTimer: onTick : " + millisUntilFinished);
            // Rounds up to whole minutes. 600000 ms gives (600000 + 59999) / 60000 = 10, and
            // 540001 ms also gives 10, while 540000 ms gives 9. So the check matches any tick
            // within that minute.
            int minutesLeft = (int) ((millisUntilFinished + 59999L) / 60000L);
            // reminded is set before the toast. A tick while the app is in the background
            // therefore uses up this timer's single reminder without showing it.
            if (minutesLeft == 10 && !this.reminded) {
                this.reminded = true;
                PreferenceCache cache = new PreferenceCache(AntiAddictionManager.getContext(AntiAddictionManager.this));
                // Uses the stored antiAddictionAttention text, with the built-in ten-minute text
                // as the default passed to the cache.
                String message = cache.get("antiAddictionAttention", "距离游戏下线还有10分钟");
                AntiAddictionManager.showToastStatic(AntiAddictionManager.this, message);
            }

        }

        @Override
        public void onFinish() {
            Logger.info("RealNameCountTimer", "RealNameCountTimer onFinish: ");
            // The end of the countdown goes through showAttentionDialog, so the attentionShown
            // guard and foreground check there also apply.
            AntiAddictionManager.this.showAttentionDialog();
        }
    }
}
