/*
 * Makes one time-limit request and then queues the next poll, so each run keeps the polling chain
 * going.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * One anti-addiction poll: asks the server for the time left and queues the next poll.
 */
public class PollTimeTask implements Runnable {
    public final AntiAddictionManager manager;

    public PollTimeTask(AntiAddictionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AntiAddictionManager.requestTimeLimit(manager);
        AntiAddictionManager.startPollTask(manager);
    }
}
