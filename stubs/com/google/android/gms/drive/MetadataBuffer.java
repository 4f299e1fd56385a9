/*
 * Stand-in for Play Services' Google Drive client, which no registry we reach serves and whose
 * server needs a sign-in: each account's app folder is a folder on the device.
 */
package com.google.android.gms.drive;

import java.util.List;

public class MetadataBuffer {
	private final List<Metadata> list;

	MetadataBuffer(List<Metadata> list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Metadata get(int index) {
		return list.get(index);
	}

	/**
	 * Frees nothing here.
	 */
	public void release() {
	}
}
