/*
 * Declares the callback that passes permission results on in the same shape Activity delivers
 * them.
 */
package com.synono.sdk.core.channel.vivo.union;

/**
 * Permission answers for activities that take them themselves.
 */
public class PermissionCompat {
    public interface PermissionCallback {
        void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
