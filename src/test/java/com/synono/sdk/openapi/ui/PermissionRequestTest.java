/*
 * Checks that init asks for the permissions in INIT_PERMISSIONS and completes with true whether
 * they are granted or denied, and that a config switch skips asking. launchUntilAsked stops at the
 * request while init is still pending, and answer replies with the same result for every
 * permission, then waits for init.
 */
package com.synono.sdk.openapi.ui;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PermissionRequestTest extends ScreensTestBase {

    private ShadowActivity.PermissionsRequest launchUntilAsked() {
        launch();
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Compared as sets, so neither order nor duplicates matter.
        assertEquals(new HashSet<>(Arrays.asList(INIT_PERMISSIONS)), new HashSet<>(Arrays.asList(request.requestedPermissions)));
        // Init must not finish before the request is answered.
        assertTrue(unity("OnJYSDKInit").isEmpty());
        return request;
    }

    private void answer(ShadowActivity.PermissionsRequest request, int result) {
        // One result for each requested permission, all of them the same.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        waitFor(() -> !unity("OnJYSDKInit").isEmpty());
        assertEquals(Arrays.asList("true"), unity("OnJYSDKInit"));
    }

    @Test
    public void initAsksForPermissionsAndCompletesWhenDenied() {
        answer(launchUntilAsked(), PackageManager.PERMISSION_DENIED);
    }

    @Test
    public void initCompletesWhenGranted() {
        answer(launchUntilAsked(), PackageManager.PERMISSION_GRANTED);
    }

    @Test
    public void requestSwitchedOffCompletesWithoutAsking() {
        // With permission requests switched off, launch completes init and no request is recorded.
        setConfig("open_request_permissions", "false");
        launch();
        waitFor(() -> !unity("OnJYSDKInit").isEmpty());
        assertEquals(Arrays.asList("true"), unity("OnJYSDKInit"));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
