/*
 * Callback pair for a real-name lookup: success with a verified flag and age, or failure.
 */
package com.synono.sdk.core.channel.vivo.union;

public interface RealNameCallback {
    void onGetRealNameInfoSucc(boolean isRealName, int age);

    void onGetRealNameInfoFailed();
}
