/*
 * Stand-in for Play Services' Google Drive client, which no registry we reach serves and whose
 * server needs a sign-in: each account's app folder is a folder on the device.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GooglePlayServicesUtil {
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity).setTitle("Google Drive")
				.setMessage("Add a Google account to this device to use Google Drive (error " + errorCode + ")")
				.setPositiveButton("OK", null).create();
	}
}
