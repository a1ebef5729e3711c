/*
 * Creates one shared DeviceIds object lazily under the class lock; getIds always returns that same
 * instance.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * Holds the device's advertising ids (vaid, oaid, aaid). They come from the phone maker's id
 * service; where it is absent (any non-vivo device) they stay empty.
 */
public class DeviceIdProvider {
    /**
     * Null until the first init or getIds call.
     */
    public static DeviceIds ids;

    public static class DeviceIds extends RequestClient.RequestResult {
    }

    public static synchronized void init() {
        if (ids == null) {
            ids = new DeviceIds();
        }
    }

    public static synchronized DeviceIds getIds() {
        init();
        return ids;
    }
}
