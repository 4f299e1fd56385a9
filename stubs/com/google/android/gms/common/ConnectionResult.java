/*
 * Stand-in for Play Services' Google Drive client, which no registry we reach serves and whose
 * server needs a sign-in: each account's app folder is a folder on the device.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
	public static final int SIGN_IN_REQUIRED = 4;
	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	/** The stand-in has no sign-in screen to offer. */
	public boolean hasResolution() {
		return false;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		throw new IntentSender.SendIntentException("No resolution");
	}

	@Override
	public String toString() {
		return "ConnectionResult{errorCode=" + errorCode + "}";
	}
}
