/*
 * Turns an allow result code into an ActivityTracker state and stores the message that came with
 * it.
 */
package com.synono.sdk.core.channel.vivo.union;

public class ChannelCallback implements ActivityTracker.AllowCallback {
    public final ActivityTracker owner;

    public ChannelCallback(ActivityTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onAllowResult(int what, String msg) {
        // Code 0 sets state 2. Code 1 sets state 1 and sets flag 1 in the FingerprintStore. Any
        // other code sets state 0 and reports event 9019 with the code. The message is stored in
        // every case.
        switch (what) {
            case 0:
                ActivityTracker.setState(owner, 2);
                break;
            case 1:
                ActivityTracker.setState(owner, 1);
                FingerprintStore.get(ActivityTracker.getContext(owner)).setFlag(1);
                break;
            default:
                ActivityTracker.setState(owner, 0);
                ReportHelper.report(ActivityTracker.getContext(owner), "9019", new String[]{String.valueOf(what)});
                break;
        }
        ActivityTracker.setMessage(owner, msg);
    }
}
