/*
 * Forwards to ReportHelper.report with the fixed argument 1 and the context's package name, or
 * null when the context is null.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;

import java.util.Map;

/**
 * Same reporter as ReportHelper.
 */
public class StatisticsReporter extends ReportHelper {

    public static void reportParams(Map params, Context context) {
        report(params, context, 1, context == null ? null : context.getPackageName(), null);
    }
}
