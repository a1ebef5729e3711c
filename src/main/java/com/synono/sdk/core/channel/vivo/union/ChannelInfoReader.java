/*
 * Reads the app's channel information in a task handed to TaskExecutor. The task finds the
 * installed APK, detects how the channel is stored and reads it with the matching reader. A
 * successful read passes the message string to the callback. A reported failure or any thrown
 * exception instead passes the same context, package name and callback to the network reader. The
 * context, package name and callback are fixed when the task is built.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

import java.io.File;

public class ChannelInfoReader {
    
    public static void readChannelInfo(Context context, ChannelInfoCallback callback) {
        // The package name comes from the context at call time, not from when the task runs.
        TaskExecutor.execute(new ReadTask(context, context.getPackageName(), callback));
    }
    
    public static class ReadTask implements Runnable {
        public final Context context;
        public final String packageName;
        public final ChannelInfoCallback callback;
        
        public ReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }
        
        @Override
        public void run() {
            // With no callback there is nowhere to report a result, so the task does no file work
            // at all.
            if (callback == null) {
                return;
            }
            try {
                // getApplicationInfo throws NameNotFoundException for an unknown package, which
                // lands in the catch below.
                String apkPath = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
                File apkFile = new File(apkPath);
                int channelType = ChannelTypeDetector.detectType(apkFile, packageName);
                // The generic state is read for every type. Types 1 and 2 then replace it with
                // their own reader's result, and any other type keeps the generic one.
                ChannelState channelState = ChannelTypeDetector.readChannelState(apkFile, packageName);
                // Known channel types are read again with their own reader
                if (channelType == 1) {
                    channelState = ZipCommentChannelReader.parseApkChannel(apkFile, packageName);
                } else if (channelType == 2) {
                    channelState = ApkChannelReader.readChannel(apkFile, packageName);
                }
                // Only a successful state reaches the callback here. Any failure, reported or
                // thrown, falls back to NetChannelReader.
                if (channelState.isSuccess()) {
                    String channelInfoStr = channelState.getMessage();
                    Logger.info("ChannelInfoUtils", "channelInfoStr = " + channelInfoStr);
                    callback.onChannelInfo(channelInfoStr);
                } else {
                    if (channelState.exception != null) {
                        Logger.info("ChannelInfoUtils", "Channel info read exception.", channelState.exception);
                    } else {
                        Logger.info("ChannelInfoUtils", "Channel info read wrong, but can't load exception.");
                    }
                    NetChannelReader.checkAndRequestChannelInfo(context, packageName, callback);
                }
            } catch (Exception ex) {
                Logger.error("ChannelInfoUtils", "ReadTask, apk file read exception.", ex);
                // This path also reaches the network fallback, so a thrown error and a reported
                // failure end the same way.
                NetChannelReader.checkAndRequestChannelInfo(context, packageName, callback);
            }
        }
    }
}
