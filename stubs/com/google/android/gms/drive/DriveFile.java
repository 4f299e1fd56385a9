/*
 * Stand-in for Play Services' Google Drive client, which no registry we reach serves and whose
 * server needs a sign-in: each account's app folder is a folder on the device.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class DriveFile {
	public static final int MODE_READ_ONLY = 268435456;
	private final File file;

	DriveFile(File file) {
		this.file = file;
	}

	/**
	 * Mode and listener are ignored; a read failure gives null contents.
	 */
	public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, Object listener) {
		return new PendingResult<DriveApi.DriveContentsResult>(new Callable<DriveApi.DriveContentsResult>() {
			public DriveApi.DriveContentsResult call() {
				try {
					return new DriveApi.DriveContentsResult(new Status(true), new DriveContents(Files.readAllBytes(file.toPath())));
				} catch (IOException e) {
					return new DriveApi.DriveContentsResult(new Status(false), null);
				}
			}
		});
	}

	public PendingResult<Status> delete(GoogleApiClient client) {
		return new PendingResult<Status>(new Callable<Status>() {
			public Status call() {
				return new Status(file.delete());
			}
		});
	}
}
