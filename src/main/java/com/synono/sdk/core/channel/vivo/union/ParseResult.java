/*
 * Holds a parsed server answer's code, message and data in public fields. Parsers fill the first
 * two through setCode and setMessage and assign data directly.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * A parsed server answer (also the base response of the callbacks): its code, message and data.
 */
public class ParseResult {
    public int code;
    public String message;
    public Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }
}
