/*
 * Adds no parameters; only the command number given to BaseParam identifies the request.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * Asks the companion app for its orders paid but not reported; the answer comes back as command
 * 30005 (OrderQueryCallback).
 */
public class OrderQueryParam extends BaseParam {

    public OrderQueryParam() {
        super(30005);
    }
}
