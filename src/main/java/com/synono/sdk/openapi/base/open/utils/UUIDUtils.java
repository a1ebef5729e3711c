/*
 * Returns one id for this install, generating it on the first call and storing it in SPUtils along
 * with the time it was made.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 创建描述: 设备唯一标识。首次生成后持久化，并记录生成时间(秒)
 */
public class UUIDUtils {
    public static final String KEY_UUID = "jy_sdk_uuid";
    public static final String KEY_UUID_CREATE_TIME = "jy_sdk_uuid_create_time";

    /**
     * Synchronized so that two first calls cannot each generate and store a different id.
     */
    public static synchronized String getUUID(Context context) {
        SPUtils sp = SPUtils.getInstance(context);
        String uuid = sp.getString(KEY_UUID);
        if (TextUtils.isEmpty(uuid)) {
            // A random UUID with its four dashes removed, leaving 32 hex characters.
            uuid = UUID.randomUUID().toString().replace("-", "");
            sp.putString(KEY_UUID, uuid);
            // The creation time is written only when the id is generated, so later calls never
            // move it.
            sp.putLong(KEY_UUID_CREATE_TIME, TimeUtils.getTimeStamp() / 1000);
        }
        return uuid;
    }
}
