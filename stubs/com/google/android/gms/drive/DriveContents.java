/*
 * Stand-in for Play Services' Google Drive client, which no registry we reach serves and whose
 * server needs a sign-in: each account's app folder is a folder on the device.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** A file's bytes as read, and what is written for a new file. */
public class DriveContents {
	private final byte[] data;
	final ByteArrayOutputStream written = new ByteArrayOutputStream();

	DriveContents(byte[] data) {
		this.data = data;
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(data);
	}

	public OutputStream getOutputStream() {
		return written;
	}

	/** Read contents are whole bytes here, so ending them leaves nothing open on the device. */
	public void discard(GoogleApiClient client) {
	}
}
