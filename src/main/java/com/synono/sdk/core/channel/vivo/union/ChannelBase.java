/*
 * Base of the channel results: subclasses add what was read, while exception and packageName
 * describe a read that failed.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.util.HashMap;

/**
 * What every channel read result carries: the package it was read for and the error that stopped
 * the read, if any.
 */
public abstract class ChannelBase {
    public Throwable exception;
    public String packageName;

    /** The error fields, for a report. */
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        // A result without an error gives an empty map, so a report adds nothing; the package is
        // listed only beside an error.
        if (exception != null) {
            map.put("errCLS", exception.getClass().toString());
            map.put("errMsg", exception.getMessage());
            map.put("errPkg", packageName);
        }
        return map;
    }
}
