/*
 * Stand-in for Play Services' Google Drive client, which no registry we reach serves and whose
 * server needs a sign-in: each account's app folder is a folder on the device.
 */
package com.google.android.gms.drive;

public class MetadataChangeSet {
	final String title;

	private MetadataChangeSet(String title) {
		this.title = title;
	}

	public static class Builder {
		private String title;

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Ignored here, as is setStarred.
		 */
		public Builder setMimeType(String mimeType) {
			return this;
		}

		public Builder setStarred(boolean starred) {
			return this;
		}

		public MetadataChangeSet build() {
			return new MetadataChangeSet(title);
		}
	}
}
