/*
 * Process-wide uncaught exception handler. install registers the single instance as the default
 * handler, remembering the previous one. On a crash, the plugin manager handles it first when not
 * in H5 mode; then the cause chain is searched for a SecurityException, which kills the process,
 * and otherwise the crash goes on to the previous handler.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.content.Context;
import android.os.Process;

public class UnionCrashHandler implements Thread.UncaughtExceptionHandler {

	public static UnionCrashHandler instance = new UnionCrashHandler();

	public Context context;
	public Thread.UncaughtExceptionHandler defaultHandler;

	private void register(Context context) {
		this.context = context.getApplicationContext();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Keeps the handler from chaining to itself when install runs twice; the context is still
		// updated.
		if (handler instanceof UnionCrashHandler) {
			return;
		}
		defaultHandler = handler;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static void install(Context context) {
		instance.register(context);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable error) {
		if (!SwitchPolicyManager.getInstance().isH5Model()) {
			PluginManager.getInstance().handleCrash();
		}

		// When the process was killed for a SecurityException, the previous handler is skipped.
		if (!killOnSecurityException(error)) {
			defaultHandler.uncaughtException(thread, error);
		}
	}

	// Walks up to five levels of causes; a SecurityException kills the process.
	public boolean killOnSecurityException(Throwable error) {
		// E.g. a SecurityException two causes deep is found on the third pass; one reached only
		// after five getCause calls is never checked, and false is returned.
		int retryCount = 5;
		for (int i = 0; i < retryCount; i++) {
			if (error == null) {
				return false;
			}

			if (error != null) {
				if (error instanceof SecurityException) {
					Logger.error("UnionCrashHandler", "exist for SecurityException----------", error);
					Process.killProcess(Process.myPid());
					return true;
				}
			}
			error = error.getCause();
		}

		return false;
	}

}
