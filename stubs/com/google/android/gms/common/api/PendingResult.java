/*
 * Stand-in for Play Services' Google Drive client, which no registry we reach serves and whose
 * server needs a sign-in: each account's app folder is a folder on the device.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/** A result worked out when it is asked for; a callback gets it on the main thread. */
public class PendingResult<R> {
	private final Callable<R> work;

	public PendingResult(Callable<R> work) {
		this.work = work;
	}

	public static <R> PendingResult<R> of(final R result) {
		return new PendingResult<R>(new Callable<R>() {
			public R call() {
				return result;
			}
		});
	}

	public R await() {
		try {
			return work.call();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void setResultCallback(final ResultCallback<R> callback) {
		final R result = await();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
