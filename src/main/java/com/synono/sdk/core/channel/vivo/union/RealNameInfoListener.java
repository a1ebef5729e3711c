/*
 * Maps a real-name lookup onto the plugin manager's status codes: failure sets 3 and a verified
 * user sets 0. For an unverified user whose plugin service is a PluginServiceImpl, status becomes
 * 4 if hasRealName is true. Otherwise the channel's real-name flow is launched through
 * ActivityLauncher with the owner's activity. The age argument is not used.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.util.HashMap;

/* 渠道中心提供的获取实名验证结果的回调。 */
public class RealNameInfoListener implements RealNameCallback {
    public final RealNameOwner realNameOwner;

    public RealNameInfoListener(RealNameOwner realNameOwner) {
        this.realNameOwner = realNameOwner;
    }

    @Override
    public void onGetRealNameInfoFailed() {
        // 从渠道获取实名结果失败，更新实名状态。
        PluginManager.setRealNameStatus(realNameOwner.pluginManager, 3);
    }

    @Override
    public void onGetRealNameInfoSucc(boolean isRealName, int age) {
        if (isRealName) {
            // 已实名，重置插件实名状态。
            PluginManager.setRealNameStatus(realNameOwner.pluginManager, 0);
        } else {
            PluginService service = PluginManager.getPlugin(realNameOwner.pluginManager).getService();
            // Other service types get neither a status change nor a launch.
            if (service instanceof PluginServiceImpl) {
                if (((PluginServiceImpl) service).hasRealName()) {
                    PluginManager.setRealNameStatus(realNameOwner.pluginManager, 4);
                    return;
                }
                // 发起启动渠道SDK实名的参数。
                HashMap paramsMap = new HashMap<>();
                // 标记请求实名验证的入口，固定值。
                paramsMap.put("from", "7");
                // Action 53 with this map is launched in the activity's own package.
                LaunchIntent launchIntent = new LaunchIntent(realNameOwner.activity,
                        53, paramsMap);
                ActivityLauncher.getInstance().launch(realNameOwner.activity.getPackageName(), launchIntent);
            }
        }
    }
}
