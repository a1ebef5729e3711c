/*
 * Runnable that makes one initialization attempt on the plugin service, logs the result with the
 * APK version, and asks the service to retry if it failed.
 */
package com.synono.sdk.core.channel.vivo.union;

public class ApkInitRetryTask implements Runnable {
    public final PluginServiceImpl invoker;

    public ApkInitRetryTask(PluginServiceImpl sdkToApkInvoker) {
        this.invoker = sdkToApkInvoker;
    }

    @Override // 实例化失败且重试次数小于3时再次重试。
    public void run() {
        boolean result = PluginServiceImpl.initSdkToApk(invoker);
        Logger.d("SdkToApkInvoker", "initInvoker, mApkVersion = "+PluginServiceImpl.getApkVersion(invoker)+", result="+result);
        // A retry is requested only while the count is below 3; at 3 or more, a failure is only
        // logged.
        if (!result && PluginServiceImpl.getRetryCount(invoker) < 3) {
            PluginServiceImpl.retryInit(invoker);
        }
    }
}
