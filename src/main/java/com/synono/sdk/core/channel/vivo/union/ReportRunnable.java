/*
 * Runs one scheduler cycle: executes the task, records the finish time as the last run time, then
 * schedules the next run, in that order.
 */
package com.synono.sdk.core.channel.vivo.union;

public class ReportRunnable implements Runnable {

    public final ReportScheduler owner;

    public ReportRunnable(ReportScheduler scheduler) {
        this.owner = scheduler;
    }

    @Override
    public void run() {
        ReportScheduler.executeTask(this.owner);
        ReportScheduler.setLastRunTime(this.owner, System.currentTimeMillis());
        ReportScheduler.scheduleNextRun(this.owner);
    }
}
