/*
 * Stand-in for Play Services' Google Drive client, which no registry we reach serves and whose
 * server needs a sign-in: each account's app folder is a folder on the device.
 */
package com.google.android.gms.drive;

public class Drive {
	/**
	 * Plain strings here, not the Play Services Api and Scope objects.
	 */
	public static final Object API = "drive";
	public static final Object SCOPE_FILE = "drive.file";
	public static final Object SCOPE_APPFOLDER = "drive.appfolder";
	public static final DriveApi DriveApi = new DriveApi();
}
