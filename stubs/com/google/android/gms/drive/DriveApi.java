/*
 * Stand-in for Play Services' Google Drive client, which no registry we reach serves and whose
 * server needs a sign-in: each account's app folder is a folder on the device.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class DriveApi {
	public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
		// Always reports success here, unlike the Drive service.
		return PendingResult.of(new DriveContentsResult(new Status(true), new DriveContents(new byte[0])));
	}

	public DriveFolder getAppFolder(GoogleApiClient client) {
		return new DriveFolder(client.getAppFolder());
	}

	/**
	 * The client argument is ignored; the id's local file is wrapped as is.
	 */
	public DriveFile getFile(GoogleApiClient client, DriveId id) {
		return new DriveFile(id.file);
	}

	public DriveFolder getFolder(GoogleApiClient client, DriveId id) {
		return new DriveFolder(id.file);
	}

	public static class DriveContentsResult extends Result {
		private final DriveContents contents;

		public DriveContentsResult(Status status, DriveContents contents) {
			super(status);
			this.contents = contents;
		}

		public DriveContents getDriveContents() {
			return contents;
		}
	}

	public static class MetadataBufferResult extends Result {
		private final MetadataBuffer buffer;

		public MetadataBufferResult(Status status, MetadataBuffer buffer) {
			super(status);
			this.buffer = buffer;
		}

		public MetadataBuffer getMetadataBuffer() {
			return buffer;
		}
	}

	public static class DriveIdResult extends Result {
		private final DriveId id;

		public DriveIdResult(Status status, DriveId id) {
			super(status);
			this.id = id;
		}

		public DriveId getDriveId() {
			return id;
		}
	}
}
