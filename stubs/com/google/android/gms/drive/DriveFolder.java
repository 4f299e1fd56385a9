/*
 * Stand-in for Play Services' Google Drive client, which no registry we reach serves and whose
 * server needs a sign-in: each account's app folder is a folder on the device.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class DriveFolder {
	private final File folder;

	DriveFolder(File folder) {
		this.folder = folder;
	}

	public PendingResult<DriveFileResult> createFile(GoogleApiClient client, final MetadataChangeSet changeSet,
			final DriveContents contents) {
		return new PendingResult<DriveFileResult>(new Callable<DriveFileResult>() {
			public DriveFileResult call() {
				// Files are named by title alone, so a second file with the same title overwrites
				// the first, where Drive keeps both as separate files.
				File file = new File(folder, changeSet.title);
				try {
					Files.write(file.toPath(), contents.written.toByteArray());
					return new DriveFileResult(new Status(true), new DriveFile(file));
				} catch (IOException e) {
					return new DriveFileResult(new Status(false), null);
				}
			}
		});
	}

	/** The folder's files by title. */
	public PendingResult<DriveApi.MetadataBufferResult> listChildren(GoogleApiClient client) {
		return new PendingResult<DriveApi.MetadataBufferResult>(new Callable<DriveApi.MetadataBufferResult>() {
			public DriveApi.MetadataBufferResult call() {
				File[] files = folder.listFiles();
				if (files == null) {
					return new DriveApi.MetadataBufferResult(new Status(false), null);
				}
				Arrays.sort(files);
				ArrayList<Metadata> list = new ArrayList<Metadata>();
				for (File file : files) {
					list.add(new Metadata(file));
				}
				return new DriveApi.MetadataBufferResult(new Status(true), new MetadataBuffer(list));
			}
		});
	}

	public static class DriveFileResult extends Result {
		private final DriveFile file;

		public DriveFileResult(Status status, DriveFile file) {
			super(status);
			this.file = file;
		}

		public DriveFile getDriveFile() {
			return file;
		}
	}
}
