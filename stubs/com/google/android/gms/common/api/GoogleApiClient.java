/*
 * Stand-in for Play Services' Google Drive client, which no registry we reach serves and whose
 * server needs a sign-in: each account's app folder is a folder on the device.
 */
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.AccountChooser;
import com.google.android.gms.common.ConnectionResult;

import java.io.File;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private String accountName;

	private GoogleApiClient(Builder builder) {
		context = builder.context;
		callbacks = builder.callbacks;
		failedListener = builder.failedListener;
	}

	/**
	 * Connects, on the main thread, as the account chosen in {@link AccountChooser}. With none
	 * chosen it fails with SIGN_IN_REQUIRED, which the chooser resolves if the device has a
	 * com.google account.
	 */
	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				String chosen = AccountChooser.chosen(context);
				if (chosen != null) {
					accountName = chosen;
					callbacks.onConnected(null);
					return;
				}
				boolean accounts = AccountManager.get(context).getAccountsByType("com.google").length > 0;
				failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, accounts));
			}
		});
	}

	public void disconnect() {
		accountName = null;
	}

	public boolean isConnected() {
		return accountName != null;
	}

	public PendingResult<Status> clearDefaultAccountAndReconnect() {
		AccountChooser.choose(context, null);
		disconnect();
		connect();
		return PendingResult.of(new Status(true));
	}

	public String getAccountName() {
		return accountName;
	}

	/** The account's app folder. */
	public File getAppFolder() {
		File folder = new File(context.getFilesDir(), "drive/" + accountName);
		folder.mkdirs();
		return folder;
	}

	public static class Builder {
		private final Context context;
		private ConnectionCallbacks callbacks;
		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Object api) {
			return this;
		}

		public Builder addScope(Object scope) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListener = listener;
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
