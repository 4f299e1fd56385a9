/*
 * Stand-in for Play Services' Google Drive client, which no registry we reach serves and whose
 * server needs a sign-in: each account's app folder is a folder on the device.
 */
package com.google.android.gms.common.api;

/**
 * Unlike Play Services, this Status does not implement Result.
 */
public class Status {
	private final boolean success;

	public Status(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
