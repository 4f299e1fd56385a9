/*
 * Stand-in for Play Services' Google Drive client, which no registry we reach serves and whose
 * server needs a sign-in: each account's app folder is a folder on the device.
 */
package com.google.android.gms.drive;

import java.io.File;

public class DriveId {
	final File file;

	DriveId(File file) {
		this.file = file;
	}
}
