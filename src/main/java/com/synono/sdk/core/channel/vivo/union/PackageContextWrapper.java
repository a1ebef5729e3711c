/*
 * ContextWrapper that reports a chosen package name and Application instead of the base's own, and
 * passes everything else to the base. createPackageContext always builds a context for the real
 * context's package and rethrows NameNotFoundException unchanged and undeclared.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context wrapper that reports the given package name and application, and creates
 * package contexts for the real context's package.
 */
public class PackageContextWrapper extends ContextWrapper {
    public final WrapperHost host;
    public final String packageName;
    public final Application application;
    /**
     * Used only to supply the package name for createPackageContext.
     */
    public final Context realContext;

    public PackageContextWrapper(WrapperHost host, Context base, String packageName, Application application, Context realContext) {
        super(base);
        this.host = host;
        this.packageName = packageName;
        this.application = application;
        this.realContext = realContext;
    }

    @Override
    public Context getApplicationContext() {
        return application;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public Context createPackageContext(String pkgName, int flags) {
        try {
            // pkgName is ignored: asking for any package, even another app's, gives the real
            // context's package context with the same flags.
            return super.createPackageContext(realContext.getPackageName(), flags);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
