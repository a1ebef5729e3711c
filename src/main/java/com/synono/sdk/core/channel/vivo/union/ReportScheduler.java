/*
 * Holds a task, its period and the time it last ran. scheduleNextRun posts a ReportRunnable on the
 * main looper after period milliseconds.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a report task again and again with a fixed period, remembering when it last ran.
 */
public class ReportScheduler {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable task;
    public long period;
    public long lastRunTime;

    public static void executeTask(ReportScheduler scheduler) {
        // A null task makes a run a no-op rather than an error.
        if (scheduler.task != null) {
            scheduler.task.run();
        }
    }

    public static void setLastRunTime(ReportScheduler scheduler, long time) {
        scheduler.lastRunTime = time;
    }

    public static void scheduleNextRun(ReportScheduler scheduler) {
        // period is in milliseconds, as postDelayed expects; a period of 0 posts the runnable for
        // the next pass of the main loop.
        scheduler.handler.postDelayed(new ReportRunnable(scheduler), scheduler.period);
    }
}
