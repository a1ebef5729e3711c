/*
 * Callback contract in which a Completion is registered through setCompletion and later signalled
 * by its onComplete.
 */
package com.synono.sdk.core.channel.vivo.union;

public interface ActionCallback {
    interface Completion {
        void onComplete();
    }

    void setCompletion(Completion completion);
}
