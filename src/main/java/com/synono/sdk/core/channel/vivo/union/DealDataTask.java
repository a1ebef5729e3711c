/*
 * Built with the manager and one answer and run once; an answer that is not a UnionInfo is dropped
 * without queueing a poll.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * Applies an anti-addiction answer on the main looper: keeps the state, takes the server's poll
 * interval, restarts the countdown of the time available (none when unlimited, the attention page
 * at once when none is left) and queues the next poll.
 */
public class DealDataTask implements Runnable {
    public final AntiAddictionManager manager;
    public final BaseResponse response;

    public DealDataTask(AntiAddictionManager manager, BaseResponse response) {
        this.manager = manager;
        this.response = response;
    }

    @Override
    public void run() {
        if (!(response instanceof UnionInfo)) {
            return;
        }
        UnionInfo info = (UnionInfo) response;
        AntiAddictionManager.setUserInfo(manager, info);
        // A zero or negative interval keeps the previous delay.
        if (info.getInterval() > 0) {
            AntiAddictionManager.setDelayMinutes(manager, info.getInterval());
        }
        AntiAddictionManager.RealNameTimer timer = AntiAddictionManager.getTimer(manager);
        // The old timer is cancelled before a new one starts, so two countdowns never run at once.
        if (timer != null) {
            timer.cancel();
            AntiAddictionManager.setTimer(manager, null);
        }
        if (info.getTimeAvailable() > 0) {
            // Seconds become milliseconds with one tick per second, e.g. 90 gives a 90000 ms
            // countdown; the long literal keeps large values from overflowing int.
            AntiAddictionManager.setTimer(manager, manager.new RealNameTimer(info.getTimeAvailable() * 1000L, 1000L)).start();
        } else if (info.getTimeAvailable() == 0) {
            manager.showAttentionDialog();
        }
        AntiAddictionManager.startPollTask(manager);
    }
}
