/*
 * Response holder with a numeric code, a message and a flag. Success is judged only by code
 * equalling 200, so any other code, even another 2xx value such as 201, makes isSuccess return
 * false.
 */
package com.synono.sdk.core.channel.vivo.union;

public class ApiResponse extends BaseResponse {
    public int code;
    public String message;
    public boolean flag;

    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
