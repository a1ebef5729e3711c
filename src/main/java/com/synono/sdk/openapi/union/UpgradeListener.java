/*
 * Callbacks through which an UpgradeTask reports its download's start, percent progress, finished
 * file and failure.
 */
package com.synono.sdk.openapi.union;

import java.io.File;

/**
 * Events of an {@link UpgradeTask}, delivered on the main thread.
 */
public interface UpgradeListener {
    void onStart();

    void onStop();

    void onProgress(long total, int progress);

    void onComplete(File file);

    void onCancel();

    void onError(Exception exception);
}
