/*
 * ChannelBase that carries a flag and a package name; its report map holds the exception's class
 * and message and the package, or is empty when no exception is set.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.util.HashMap;

public class ErrorInfoHolder extends ChannelBase {
    public boolean flag;

    public ErrorInfoHolder(boolean flag, String packageName) {
        this.flag = flag;
        this.packageName = packageName;
    }

    @Override
    public HashMap<String, String> toMap() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        if (exception != null) {
            hashMap.put("errCLS", exception.getClass().toString());
            hashMap.put("errMsg", exception.getMessage());
            // Unlike EmptyChannel, the package is added only when an exception is present.
            hashMap.put("errPkg", this.packageName);
        }
        return hashMap;
    }

    public ErrorInfoHolder() {
    }
}
