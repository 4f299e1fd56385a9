/*
 * Stand-in for Play Services' Google Drive client, which no registry we reach serves and whose
 * server needs a sign-in: the account picker that its sign-in resolution opens. It lists the
 * device's com.google accounts and keeps the one picked as the app's account.
 */
package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class AccountChooser extends ListActivity {
	private static final String PREFS = "google_account";
	private final ArrayList<String> names = new ArrayList<String>();

	/** The account picked last, or null when none is. */
	public static String chosen(Context context) {
		return context.getSharedPreferences(PREFS, MODE_PRIVATE).getString("name", null);
	}

	public static void choose(Context context, String name) {
		context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString("name", name).apply();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Choose an account");
		for (Account account : AccountManager.get(this).getAccountsByType("com.google")) {
			names.add(account.name);
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	/** Back leaves the result RESULT_CANCELED. */
	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		choose(this, names.get(position));
		setResult(RESULT_OK);
		finish();
	}
}
