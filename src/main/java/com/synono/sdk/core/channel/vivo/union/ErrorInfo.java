/*
 * Error code with an optional message. Only code 0 gets a default text asking the user to check
 * the network or retry later; other codes leave the message null.
 */
package com.synono.sdk.core.channel.vivo.union;

public class ErrorInfo {
    public boolean enabled = false;
    public int code = -1;
    public String message;

    public ErrorInfo(int code) {
        this.code = code;
        if (code == 0) {
            this.message = "请检查网络或稍后再试";
        }

    }

    public String getMessage() {
        return this.message;
    }

    public int getCode() {
        return this.code;
    }
}
