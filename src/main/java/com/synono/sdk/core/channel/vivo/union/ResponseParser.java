/*
 * Parses a JSON response into a ParseResult, copying respMsg as the message and respCode as the
 * code when present; a null object yields null. Any exception, such as a respCode that is not an
 * int, is rethrown without being wrapped.
 */
package com.synono.sdk.core.channel.vivo.union;

import org.json.JSONObject;

public final class ResponseParser extends BaseResponseParser {
    @Override
    public ParseResult parse(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                ParseResult parseResult = new ParseResult();
                // Missing keys are skipped, so the result keeps its default message and code.
                if (jsonObject.has("respMsg")) {
                    parseResult.setMessage(jsonObject.getString("respMsg"));
                }
                if (jsonObject.has("respCode")) {
                    parseResult.setCode(jsonObject.getInt("respCode"));
                }
                return parseResult;
            }
            return null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 以非受检方式重新抛出JSON解析异常。
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as-is without a
        // throws clause at the call site.
        throw (T) throwable;
    }
}
