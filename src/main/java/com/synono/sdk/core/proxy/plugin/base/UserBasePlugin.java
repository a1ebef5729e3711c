/*
 * Sends role data to RealNameManager and asks it for real-name info. getRealNameInfo posts
 * fetchRealNameInfo onto the activity's UI thread, and its callback only logs either the verified
 * flag and age or the failure. uploadRoleData builds a RoleDataInfo from the game info, preferring
 * role fields over user fields. onSDKGlobalListener keeps the global listener in a public field.
 */
package com.synono.sdk.core.proxy.plugin.base;

import android.app.Activity;
import android.text.TextUtils;

import com.synono.sdk.channel.library.helper.PlatformLogHelper;
import com.synono.sdk.core.channel.vivo.union.RealNameCallback;
import com.synono.sdk.core.channel.vivo.union.RealNameManager;
import com.synono.sdk.core.channel.vivo.union.RoleDataInfo;
import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.listener.SDKGlobalListener;
import com.synono.sdk.openapi.base.open.proxy.GListenerBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.UserBaseProxy;

/**
 * 用户基础插件
 */
public abstract class UserBasePlugin implements UserBaseProxy, GListenerBaseProxy {

    public SDKGlobalListener mSDKGlobalListener;

    public void getRealNameInfo(Activity activity) {
        // With a null activity no request is made, since the UI-thread post needs it.
        if (activity != null) {
            activity.runOnUiThread(() -> fetchRealNameInfo(activity));
        }
    }

    @Override
    public void onSDKGlobalListener(SDKGlobalListener listener) {
        this.mSDKGlobalListener = listener;
    }

    /** 外部调用该方法进行数据上报 */
    public void uploadRoleData(Activity activity, JYGameInfo roleInfo) {

        // Nothing is reported unless activity and roleInfo are non-null and JYSDK says it is
        // initialised.
        if (activity == null || roleInfo == null || !JYSDK.getInstance().isSDKInited()) return;
        // These defaults are sent when both role id and user id are empty: level 0 becomes "0" and
        // every string stays empty.
        int roleLevel = 0;
        String roleId = "";
        String roleName = "";
        String gameServerId = "";
        String gameServerName = "";
        if (roleInfo != null) {
            //角色基础信息
            gameServerId = roleInfo.getServer_id();
            gameServerName = roleInfo.getServer_name();
            roleInfo.getVip_level();
            // Role fields win whenever role id is non-empty, whatever the user fields hold; for
            // example, role id "r1" at level 12 gives RoleDataInfo("r1", "12", role name, server
            // id, server name). Only when role id is empty does a non-empty user id supply the id,
            // level and name.
            if (!TextUtils.isEmpty(roleInfo.getRole_id())) {
                roleLevel = roleInfo.getRole_level();
                roleId = roleInfo.getRole_id();
                roleName = roleInfo.getRole_name();
                roleInfo.getUser_create_time();
            } else if (!TextUtils.isEmpty(roleInfo.getUser_id())) {
                roleLevel = roleInfo.getUser_level();
                roleId = roleInfo.getUser_id();
                roleName = roleInfo.getUser_name();
                roleInfo.getRole_create_time();
            }
        }

        // The numeric level is passed on as text through String.valueOf.
        RoleDataInfo roleDataInfo = new RoleDataInfo(roleId, String.valueOf(roleLevel),
                roleName, gameServerId, gameServerName);
        RealNameManager.reportRoleData(roleDataInfo);
    }

    private void fetchRealNameInfo(Activity activity) {
        // Both outcomes are only logged; the verified flag and age are neither stored nor passed
        // on.
        RealNameManager.getRealNameInfo(activity, new RealNameCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                PlatformLogHelper.d(String.format("获取实名信息成功：[isRealName：%s | age：%s]", isRealName, age));
            }

            @Override
            public void onGetRealNameInfoFailed() {
                PlatformLogHelper.e("获取实名信息失败");
            }
        });
    }

}
