/*
 * Bean extending BaseResponse, filled through its setters; quitWarnPrompt and gameType have
 * setters but no getters, so they can be read only through the public fields.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * The account's play-time state from the anti-addiction server. timeAvailable is in seconds; a
 * negative value means no limit. interval is the poll interval in minutes.
 */
public class UnionInfo extends BaseResponse {
    public int accountType;
    public String timeUpPrompt;
    /**
     * Defaults to -1, so a response that never sets it reads as no limit.
     */
    public int timeAvailable = -1;
    public String quitWarnPrompt;
    public String uuid;
    public int gameType;
    /**
     * Left at 0 when the response does not set it; no minimum is enforced here.
     */
    public int interval;

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setTimeUpPrompt(String timeUpPrompt) {
        this.timeUpPrompt = timeUpPrompt;
    }

    public String getTimeUpPrompt() {
        return timeUpPrompt;
    }

    /**
     * No range check: any negative value is stored as given and means no limit.
     */
    public void setTimeAvailable(int timeAvailable) {
        this.timeAvailable = timeAvailable;
    }

    public int getTimeAvailable() {
        return timeAvailable;
    }

    public void setQuitWarnPrompt(String quitWarnPrompt) {
        this.quitWarnPrompt = quitWarnPrompt;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }
}
