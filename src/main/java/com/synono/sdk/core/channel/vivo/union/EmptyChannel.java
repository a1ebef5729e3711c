/*
 * ChannelState for no channel: it always reports code -1, no message and failure, and its report
 * map carries its category name, its package and any recorded exception.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.util.HashMap;

public class EmptyChannel extends ChannelState {
    @Override
    public int getCode() {
        return -1;
    }

    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public boolean isSuccess() {
        return false;
    }

    @Override
    public String toString() {
        return "EmptyChannel";
    }

    @Override
    public HashMap<String, String> toMap() {
        HashMap<String, String> root = new HashMap<>();
        if (exception != null) {
            root.put("errCLS", exception.getClass().toString());
            root.put("errMsg", exception.getMessage());
        }
        // errCat and errPkg are always added, even without an exception, and errPkg may be null.
        root.put("errCat", toString());
        root.put("errPkg", this.packageName);
        return root;
    }
}
