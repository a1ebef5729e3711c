/*
 * Drives account login through RealNameManager and turns its account callbacks into LoginListener
 * results after a second check by PlatformLoginHelper. login posts to the UI thread.
 * startVivoLogin registers the account callback, resets loginVerifyIsCalled and opens the login
 * page, and that flag lets only the first account-login callback of each attempt start
 * verification. A failure shows an exit-or-retry dialog, and a logout from the channel starts
 * login again. logout answers the caller directly, and the four role report hooks each call
 * uploadRoleData with the current activity.
 */
package com.synono.sdk.core.proxy.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.synono.sdk.channel.library.helper.ConfirmDialogHelper;
import com.synono.sdk.channel.library.helper.PlatformLogHelper;
import com.synono.sdk.channel.library.helper.PlatformLoginHelper;
import com.synono.sdk.channel.library.listener.VerifyLoginListener;
import com.synono.sdk.core.channel.vivo.union.AccountLoginCallback;
import com.synono.sdk.core.channel.vivo.union.RealNameManager;
import com.synono.sdk.core.proxy.plugin.base.UserBasePlugin;
import com.synono.sdk.core.proxy.plugin.vivo.helper.VivoUnionHelper;
import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.listener.LoginListener;
import com.synono.sdk.openapi.base.open.listener.LogoutListener;
import com.synono.sdk.openapi.base.open.listener.SDKGlobalListener;
import com.synono.sdk.openapi.base.open.model.UserInfo;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

import java.util.Map;

public class UserPlugin extends UserBasePlugin {

    /**
     * Set true by the first account-login callback of an attempt and reset in startVivoLogin;
     * every callback this instance registers reads and writes it.
     */
    public boolean loginVerifyIsCalled = false;

    /**
     * This hook and the stage and loading hooks that follow are left empty and ignore their
     * arguments.
     */
    @Override
    public void initUser(Application application) {
        // 触发用户SDK初始化回调
    }

    @Override
    public void stageStart(int state) {
        // 触发游戏初始化各阶段开始回调
    }

    @Override
    public void stageEnd(int state, boolean success) {
        // 触发游戏初始化各阶段结束回调
    }

    @Override
    public void loadingStart() {
        // 触发游戏初始化加载开始回调
    }

    @Override
    public void loadingEnd() {
        // 触发游戏初始化加载结束回调
    }

    @Override
    public void login(final Activity activity, final LoginListener loginListener) {
        // 触发发起登录回调
        if (activity != null) {
            // With a null activity nothing happens: no login page opens and the listener is not
            // called.
            activity.runOnUiThread(() -> startVivoLogin(loginListener, activity));
        }
    }

    private void startVivoLogin(final LoginListener loginListener, final Activity activity) {
        // Wraps the caller's listener so that a failure first shows a dialog; success and cancel
        // are passed through unchanged.
        LoginListener innerLoginListener = new LoginListener() {

            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // 登录成功，将用户信息对象回传
                if (loginListener != null) loginListener.onLoginSuccess(userInfo);
            }

            @Override
            public void onLoginFailure(int code, String message) {
                // 登录失败，弹出退出/重试提示框并将失败信息回传
                String tipStr = ResourcesUtils.getStringFromResources(activity, "jychannel_library_sdk_login_failure_content");
                // The dialog and the outer failure callback happen together, because
                // loginListener.onLoginFailure runs right after the dialog is shown, not after the
                // player picks exit or retry.
                ConfirmDialogHelper.showConfirmDialog(activity, null,
                        String.format(tipStr, code),
                        ResourcesUtils.getStringFromResources(activity, "jychannel_library_sdk_login_failure_exitgame"),
                        ResourcesUtils.getStringFromResources(activity, "jychannel_library_sdk_login_failure_continue"),
                        -1, v -> {
                            // Exit finishes the activity and then kills the process, the same
                            // ending as the confirmed exit on back press.
                            activity.finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }, v -> retryLogin(activity, loginListener, v));
                if (loginListener != null) loginListener.onLoginFailure(code, message);
            }

            @Override
            public void onLoginCancel() {
                // 登录取消监听
                if (loginListener != null) loginListener.onLoginCancel();
            }

            // Retry calls login again, which registers the account callback anew and resets the
            // verify flag, so the next account login is verified afresh.
            private void retryLogin(Activity activity, LoginListener loginListener, View v) {
                //重试
                login(activity, loginListener);
            }

        };
        // The callback is registered before RealNameManager.login is called, so it is already in
        // place when the login page reports back.
        RealNameManager.registerAccountCallback(activity, new AccountLoginCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String uid, String authToken) {
                // The missed-order query below runs on every account-login callback, even when
                // verification is then skipped.
                PlatformLogHelper.d(String.format("平台登录成功：[userName：%s | uid：%s]", userName, uid));
                //查询支付订单是否丢单
                VivoUnionHelper.queryMissOrderResult(uid);
                // Only the first account login after startVivoLogin is verified; a second
                // onVivoAccountLogin in the same attempt finds the flag true and only logs and
                // queries orders.
                if (!loginVerifyIsCalled) {
                    loginVerifyIsCalled = true;
                    // The uid and auth token are sent for verification; only the uid goes into the
                    // UserInfo passed on, and the user name is not kept.
                    PlatformLoginHelper.loginVerify(uid, authToken, null, new VerifyLoginListener() {
                        @Override
                        public void onVerifyLoginSuccess(Map<String, String> data) {
                            // 登录二次确认成功，回调登录成功
                            UserInfo userInfo = UserInfo.Builder.create().setUserId(uid).build();
                            if (innerLoginListener != null)
                                innerLoginListener.onLoginSuccess(userInfo);
                        }

                        @Override
                        public void onVerifyLoginFailure(int code, String message) {
                            // 登录二次确认失败，回调登录失败
                            if (innerLoginListener != null)
                                innerLoginListener.onLoginFailure(code, message);
                        }

                        // No action is needed on finish, since the success and failure callbacks
                        // already report the outcome.
                        @Override
                        public void onVerifyLoginFinish() {
                        }
                    });
                }
            }

            @Override
            public void onVivoAccountLogout(int code) {
                // 账号退出后重新登录
                PlatformLogHelper.i("退出登录：" + code);
                // Re-login after a vivo logout reports the new account to the same listener.
                login(activity, loginListener);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                // 取消登录按登录失败处理
                PlatformLogHelper.i("取消登录");
                // A channel cancel becomes failure -1 through the inner listener, so the retry
                // dialog appears and the caller's onLoginCancel is never called from this path.
                if (innerLoginListener != null) innerLoginListener.onLoginFailure(-1, "取消登录");
            }

        });
        // Reset after registering and before the page opens, so each attempt, including a retry or
        // a re-login after logout, can verify once.
        loginVerifyIsCalled = false;
        // 打开统一账号登录sdk页面进行登录
        RealNameManager.login(activity);
    }

    @Override
    public void logout(Activity activity, LogoutListener logoutListener) {
        // 触发角色登出回调
        PlatformLogHelper.d("注销账号");
        // With a listener, logout reports success at once and makes no channel call; only when
        // there is no listener does it fall back to the global listener.
        if (logoutListener != null) {
            logoutListener.onLogoutSuccess();
        } else {
            // 无登出监听时通过全局监听回调
            if (mSDKGlobalListener != null) {
                // The global listener gets 3000, null data and an empty Error from its builder.
                mSDKGlobalListener.onResult(3000,
                        null, SDKGlobalListener.Error.Builder.create().build());
            }
        }
    }

    @Override
    public void createRole(JYGameInfo gameInfo) {
        // 触发创建角色事件上报回调
        PlatformLogHelper.d("创建角色上报");
        // All four report hooks send the same gameInfo through uploadRoleData with the activity
        // that JYSDK holds at call time; they differ only in the log line, so no event kind is
        // passed.
        uploadRoleData(JYSDK.getInstance().getContextActivity(), gameInfo);
    }

    @Override
    public void enterGame(JYGameInfo gameInfo) {
        // 触发游戏选取角色进入游戏事件上报回调
        PlatformLogHelper.d("进入游戏上报");
        uploadRoleData(JYSDK.getInstance().getContextActivity(), gameInfo);
    }

    @Override
    public void roleLevel(JYGameInfo gameInfo) {
        // 触发游戏角色升级事件上报回调
        PlatformLogHelper.d("等级升级上报");
        uploadRoleData(JYSDK.getInstance().getContextActivity(), gameInfo);
    }

    @Override
    public void loginFinish(JYGameInfo gameInfo) {
        // 触发游戏登录完成事件上报回调
        PlatformLogHelper.d("游戏登录完成上报");
        uploadRoleData(JYSDK.getInstance().getContextActivity(), gameInfo);
    }

}
