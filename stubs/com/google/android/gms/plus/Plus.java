/*
 * Stand-in for Play Services' Google Drive client, which no registry we reach serves and whose
 * server needs a sign-in: each account's app folder is a folder on the device.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public class Plus {
	public static final Object API = "plus";
	public static final AccountApi AccountApi = new AccountApi();

	public static class AccountApi {
		public String getAccountName(GoogleApiClient client) {
			return client.getAccountName();
		}
	}
}
