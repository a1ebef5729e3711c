/*
 * The whole batch of missed orders arrives in one call as a list.
 */
package com.synono.sdk.core.channel.vivo.union;

import java.util.List;

/**
 * Receives orders paid but not yet reported (missed orders).
 */
public interface OrderResultHandler {
    void process(List<OrderResultInfo> orders);
}
