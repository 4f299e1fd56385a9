/*
 * Stand-in for Play Services' Google Drive client, which no registry we reach serves and whose
 * server needs a sign-in: each account's app folder is a folder on the device.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {
	public static final int SIGN_IN_REQUIRED = 4;
	private final int errorCode;
	private final boolean resolution;

	public ConnectionResult(int errorCode, boolean resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	/** True when the device has an account to choose in {@link AccountChooser}. */
	public boolean hasResolution() {
		return resolution;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (!resolution) {
			throw new IntentSender.SendIntentException("No resolution");
		}
		activity.startActivityForResult(new Intent(activity, AccountChooser.class), requestCode);
	}

	@Override
	public String toString() {
		return "ConnectionResult{errorCode=" + errorCode + "}";
	}
}
