/*
 * Base for parsers that turn a JSON response into a ParseResult. Subclasses implement parse, and
 * may override resolveMessage, which by default returns the message unchanged, and isRetryable,
 * which by default is false.
 */
package com.synono.sdk.core.channel.vivo.union;

import org.json.JSONObject;

/**
 * A base Response parser.
 */
public abstract class BaseResponseParser {
    public static final String KEY_RETCODE = "retcode";
    public static final String KEY_STAT = "stat";
    public static final String KEY_MSG = "msg";
    public static final String KEY_RESP_CODE = "respCode";
    public static final String KEY_RESP_MSG = "respMsg";

    public String resolveMessage(int code, String message) {
        return message;
    }

    public abstract ParseResult parse(JSONObject json);

    public boolean isRetryable() {
        return false;
    }
}
