/*
 * Runnable that later calls the owner's callback onCall with the stored value and the owner's
 * target, both read at run time.
 */
package com.synono.sdk.core.channel.vivo.union;

public class DeferredCallTask implements Runnable {
    public final H5Policy owner;
    public final String value;

    public DeferredCallTask(H5Policy owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        H5Policy.getCallback(owner).onCall(value, H5Policy.getTarget(owner));
    }
}
