package com.common.util.crash;

import com.a.util.Logger;

public class CrashHandler {
	public static void install() {
		// This becomes the default handler for every thread in the process. It logs, then hands
		// the exception on to the earlier default handler, which on Android ends the process. A
		// handler already installed here is kept, so that recreation does not nest them.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (previous != null && previous.getClass().getEnclosingClass() == CrashHandler.class) return;
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Logger.error("!!!!!! Uncaught Exception.", ex);
				if (previous != null) previous.uncaughtException(thread, ex);
			}
		});
	}
}
