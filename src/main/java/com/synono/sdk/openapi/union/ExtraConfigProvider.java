/*
 * An eager singleton that makes one random trace id when the class loads and returns it unchanged
 * for as long as the process lives.
 */
package com.synono.sdk.openapi.union;

import java.util.UUID;

/**
 * Extra configuration for the core modules: the trace id of this run, sent with the init report.
 */
public class ExtraConfigProvider {
    private static final ExtraConfigProvider INSTANCE = new ExtraConfigProvider();
    /**
     * A UUID with its dashes removed gives 32 hex characters, and a new one is made only after the
     * process restarts.
     */
    private final String traceId = UUID.randomUUID().toString().replace("-", "");

    public static ExtraConfigProvider getInstance() {
        return INSTANCE;
    }

    public String getTraceId() {
        return traceId;
    }
}
