/*
 * Abstract channel result that exposes success, message and code. It has three status constants
 * and EMPTY, a single shared EmptyChannel created when this class initializes.
 */
package com.synono.sdk.core.channel.vivo.union;

public abstract class ChannelState extends ChannelBase {

    public static final int STATE_FAILED = -1;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_CANCELLED = 2;
    public static final ChannelState EMPTY = new EmptyChannel();

    public ChannelState() {
    }

    public abstract boolean isSuccess();

    public abstract String getMessage();

    public abstract int getCode();

}
