/*
 * Runnable that reports the current grant state of each requested permission back to the activity,
 * which must implement PermissionCompat.PermissionCallback. It queries
 * PackageManager.checkPermission for the app's own package, fills an array parallel to the
 * permission names, and calls onPermissionResult with the original request code.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class PermissionResultTask implements Runnable {

	public final String[] permissions;
	public final Activity activity;
	public final int requestCode;

	public PermissionResultTask(String[] permissions, Activity activity, int requestCode) {
		this.permissions = permissions;
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void run() {
		int[] permissionGrants = new int[permissions.length];
		PackageManager pm = activity.getPackageManager();
		String pkgName = activity.getPackageName();

		for (int i = 0, n = permissions.length; i < n; i++) {
			permissionGrants[i] = pm.checkPermission(permissions[i], pkgName);
		}

		((PermissionCompat.PermissionCallback) (activity)).onPermissionResult(requestCode, permissions, permissionGrants);
	}

}
