/*
 * A lazily created singleton holding the application and the config provider, with a started flag.
 * The order of calls is init first, then setConfigProvider, then start, and the provider may be
 * left unset. stop lets start run again, while release clears everything, so init must be called
 * before the next start.
 */
package com.synono.sdk.openapi.union;

import android.app.Application;

import com.synono.sdk.openapi.base.open.utils.LogUtils;

/**
 * Runs the SDK's core modules: started after init and once its config provider is set, stopped
 * and released when the app ends.
 */
public class CoreModuleManager {
    private static volatile CoreModuleManager instance;
    private Application application;
    private ExtraConfigProvider configProvider;
    /**
     * Guards start, so a second call to start without stop in between does nothing.
     */
    private boolean started;

    public static CoreModuleManager getInstance() {
        if (instance == null) {
            synchronized (CoreModuleManager.class) {
                if (instance == null) {
                    instance = new CoreModuleManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void setConfigProvider(ExtraConfigProvider provider) {
        this.configProvider = provider;
    }

    public void start() {
        // Before init, or after release, start does nothing and leaves started false.
        if (application == null || started) {
            return;
        }
        started = true;
        // With no provider set, the log line ends in an empty trace.
        LogUtils.d("core modules started, trace " + (configProvider != null ? configProvider.getTraceId() : ""));
    }

    public void stop() {
        started = false;
    }

    public void release() {
        started = false;
        application = null;
        // The provider is only dropped here; the ExtraConfigProvider singleton itself is not
        // touched.
        configProvider = null;
    }
}
