/*
 * Drives a CountdownTimer from an Android Handler. Each message checks the timer's end time
 * against elapsed realtime and then finishes, waits out the last partial interval, or ticks and
 * reschedules itself. All work runs while holding the timer's monitor, so it cannot interleave
 * with other code synchronized on the same timer. Once the timer is cancelled, the message chain
 * stops.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/* 倒计时的Handler实现，用于通知Timer的接口。 */
public class CountdownHandler extends Handler {
    public final CountdownTimer timer;

    public CountdownHandler(CountdownTimer countdownTimer) {
        this.timer = countdownTimer;
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (timer) {
            if (CountdownTimer.isCancelled(timer)) {
                return;
            }

            // elapsedRealtime keeps counting during deep sleep and ignores wall-clock changes, so
            // the end time stays comparable.
            final long millisLeft = CountdownTimer.getEndTime(timer) - SystemClock.elapsedRealtime();

            if (millisLeft <= 0) {
                // 倒计时结束。
                timer.onFinish();
            } else if (millisLeft < CountdownTimer.getInterval(timer)) {
                // 剩余时间小于间隔，等待倒计时结束。
                sendMessageDelayed(obtainMessage(1), millisLeft);
            } else {
                // Taken before onTick so the time spent in the callback comes out of the next
                // delay.
                long lastTickStart = SystemClock.elapsedRealtime();

                // 通知剩余时间。
                timer.onTick(millisLeft);

                // 考虑倒计时间隔到Handler调用消息更新中间的时间，以保持周期回调的时间。
                long delay = lastTickStart + CountdownTimer.getInterval(timer) -
                        SystemClock.elapsedRealtime();

                // 特殊情况：onTick耗时超过间隔时，跳过错过的间隔。
                while (delay < 0) {
                    // With an interval of 1000 and an onTick that took 2300 ms, delay starts at
                    // -1300, then -300, then 700, which keeps the original cadence.
                    delay += CountdownTimer.getInterval(timer);
                }

                sendMessageDelayed(obtainMessage(1), delay);
            }
        }
    }
}
