package com.synono.sdk.openapi.base.open.listener;

/**
 * 创建描述: 激励视频
 */
public interface RewardVideoListener {

    void onError(int code, String message);

    void onComplete();

    void onRewardVerify();

    void onClick();

    void onClose();
}
