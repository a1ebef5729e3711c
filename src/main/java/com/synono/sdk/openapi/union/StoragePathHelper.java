/*
 * Returns the absolute path of the app's private files directory, or empty text when no context is
 * given.
 */
package com.synono.sdk.openapi.union;

import android.content.Context;

/**
 * Where the SDK keeps its own files: the app's private files directory.
 */
public class StoragePathHelper {
    private static final StoragePathHelper INSTANCE = new StoragePathHelper();

    public static StoragePathHelper getInstance() {
        return INSTANCE;
    }

    public String getStoragePath(Context context) {
        return context == null ? "" : context.getFilesDir().getAbsolutePath();
    }
}
