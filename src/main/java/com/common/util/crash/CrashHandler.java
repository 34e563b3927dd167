package com.common.util.crash;

import com.a.util.Logger;

public class CrashHandler {
	public static void install() {
		// This replaces any earlier default handler for every thread in the process, and it only
		// logs.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Logger.error("!!!!!! Uncaught Exception.", ex);
			}
		});
	}
}
