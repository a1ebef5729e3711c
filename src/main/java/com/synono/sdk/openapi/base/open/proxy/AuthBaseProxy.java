/*
 * Contract for shareWX, shareWXTimeLine, shareQQ, shareQQZone and openWXMiniProgram, each
 * reporting through a listener; initAuth receives the Application.
 */
package com.synono.sdk.openapi.base.open.proxy;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.synono.sdk.openapi.base.open.listener.OpenMiniProgramListener;
import com.synono.sdk.openapi.base.open.listener.ShareListener;

/**
 * 创建描述: 分享、小程序
 */
public interface AuthBaseProxy {

    void initAuth(Application application);

    /**
     * WX shares take a Bitmap icon, while QQ shares take an imageUrl and an audioUrl.
     */
    void shareWX(Activity activity, String title, Bitmap icon, String description, String shareUrl, ShareListener listener);

    void shareWXTimeLine(Activity activity, String title, Bitmap icon, String description, String shareUrl, ShareListener listener);

    void shareQQ(Activity activity, String audioUrl, String imageUrl, String shareUrl, String title, String description, ShareListener listener);

    void shareQQZone(Activity activity, String audioUrl, String imageUrl, String shareUrl, String title, String description, ShareListener listener);

    void openWXMiniProgram(Activity activity, String userName, String path, OpenMiniProgramListener listener);
}
