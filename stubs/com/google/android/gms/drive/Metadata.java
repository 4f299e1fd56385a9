/*
 * Stand-in for Play Services' Google Drive client, which no registry we reach serves and whose
 * server needs a sign-in: each account's app folder is a folder on the device.
 */
package com.google.android.gms.drive;

import java.io.File;

public class Metadata {
	private final File file;

	Metadata(File file) {
		this.file = file;
	}

	public String getTitle() {
		return file.getName();
	}

	public DriveId getDriveId() {
		return new DriveId(file);
	}
}
