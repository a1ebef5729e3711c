/*
 * start fixes an end time from elapsedRealtime and posts message 1 to the handler, which reads
 * endTime, the interval and the cancelled flag through the static accessors to schedule each tick
 * and the finish. cancel sets the flag and drops pending messages; a later start clears the flag
 * and begins a fresh countdown.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.os.SystemClock;

/**
 * Counts down to a time in the future with a tick every interval; driven by CountdownHandler on
 * the looper of the thread that creates it.
 */
public abstract class CountdownTimer {
    public final long millisInFuture;
    public final long countdownInterval;
    public long endTime;
    public boolean cancelled = false;
    public final CountdownHandler handler = new CountdownHandler(this);

    public CountdownTimer(long millisInFuture, long countdownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
    }

    public static boolean isCancelled(CountdownTimer timer) {
        return timer.cancelled;
    }

    public static long getEndTime(CountdownTimer timer) {
        return timer.endTime;
    }

    public static long getInterval(CountdownTimer timer) {
        return timer.countdownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized CountdownTimer start() {
        cancelled = false;
        // A zero or negative duration calls onFinish at once on the caller's thread, with no
        // onTick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes, so the end
        // time holds across both.
        endTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }
}
