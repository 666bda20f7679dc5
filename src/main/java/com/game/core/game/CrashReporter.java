package com.game.core.game;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception under the report title, then hands it on to the handler that was
 * installed before.
 */
public final class CrashReporter {

	private CrashReporter() {
	}

	public static void install(Context context, final String title) {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				Log.e(title, "Uncaught exception in " + thread.getName(), e);
				if (previous != null)
					previous.uncaughtException(thread, e);
			}
		});
	}
}
