/*
 * Backs up the camera list to the app's Drive app folder and restores it. onResume builds the
 * client once and connects on each resume, onPause disconnects, and each onConnected shows the
 * account and reloads the file list. Listing, export and delete run as a chain of result
 * callbacks: export creates contents, writes the JSON from JsonUtil on a worker thread and creates
 * the file, and both create and delete end by reloading the list. Tapping a listed file opens a
 * dialog to import it, merging with or replacing the current data, or to delete it.
 */
package talbevan.com.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.plus.Plus;

import talbevan.com.JSON.JsonUtil;
import talbevan.com.adapter.ResultsAdapter;
import talbevan.com.util.CustomTheme;
import talbevan.com.util.FileUtils;
import talbevan.com.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import libs.ipcam.cameraapp.R;

public class GoogleDriveActivity extends AppCompatActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Request code for the resolution started in onConnectionFailed; onActivityResult reconnects
	 * only when this code comes back with RESULT_OK.
	 */
	protected static final int REQUEST_CODE_RESOLUTION = 1;
	private GoogleApiClient mGoogleApiClient;
	private static final String TAG = "BaseDriveActivity";
	private ResultsAdapter mResultsAdapter;
	private ListView mResultsListView;
	private final String method_import[] = { "Merge with current data",
			"Replace current data" };
	/**
	 * Set after the one retry of an empty listing and cleared only by ChangeAcount, so later empty
	 * listings, such as after deleting the last file, show the no-data text at once.
	 */
	private boolean retry_getlist = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(CustomTheme.THEME[Utils.Theme_index]);
		setContentView(R.layout.activity_google_drive);
		mResultsListView = (ListView) findViewById(R.id.list_file_gdrive);
		Button btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setText("Export");
		((TextView) findViewById(R.id.tille)).setText("Google Drive");
		// Hidden until onConnected fills in the account name.
		findViewById(R.id.layout_account).setVisibility(View.INVISIBLE);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CreateFile();
			}
		});
		findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The client is built only on the first resume and then reused; connect() runs on every
		// resume because onPause disconnects.
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addApi(Drive.API).addApi(Plus.API)
					.addScope(Drive.SCOPE_FILE)
					.addScope(Drive.SCOPE_APPFOLDER)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).build();
		}
		mGoogleApiClient.connect();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_RESOLUTION && resultCode == RESULT_OK) {
			mGoogleApiClient.connect();
		} else if (resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Utils.Log(TAG, "GoogleApiClient connected");
		findViewById(R.id.layout_account).setVisibility(View.VISIBLE);
		// The account name may be null, in which case the text view keeps its previous text.
		String acount_name = Plus.AccountApi.getAccountName(mGoogleApiClient);
		if (acount_name != null) {
			((TextView) findViewById(R.id.acount_name)).setText(acount_name);
		}
		GetListFile();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.i(TAG, "GoogleApiClient connection suspended");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.i(TAG,
				"GoogleApiClient connection failed: " + result.toString());
		// Errors without a resolution only show the Play services dialog, and the client stays
		// disconnected.
		if (!result.hasResolution()) {
			// show the localized error dialog.
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,
					0).show();
			return;
		}
		try {
			// The resolution screen returns through onActivityResult, which reconnects on success.
			result.startResolutionForResult(this, REQUEST_CODE_RESOLUTION);
		} catch (IntentSender.SendIntentException e) {
			Log.e(TAG, "Exception while starting resolution activity", e);
		}
	}

	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	public GoogleApiClient getGoogleApiClient() {
		return mGoogleApiClient;
	}

	// Create one file

	final private ResultCallback<DriveApi.DriveContentsResult> driveContentsCallback = new ResultCallback<DriveApi.DriveContentsResult>() {
		@Override
		public void onResult(DriveApi.DriveContentsResult result) {
			if (!result.getStatus().isSuccess()) {
				showMessage("Error while trying to create new file contents");
				return;
			}
			final DriveContents driveContents = result.getDriveContents();
			// writing contents for new file
			new Thread() {
				@Override
				public void run() {
					OutputStream outputStream = driveContents
							.getOutputStream();
					Writer writer = new OutputStreamWriter(outputStream);
					try {

						writer.write(JsonUtil.CreateJsonArray_List_Camera());
						writer.close();
					} catch (IOException e) {
						// A failed write is only logged; the file is still created below with
						// whatever reached the stream.
						Log.e(TAG, e.getMessage());
					}
					// createFile always adds a new file, so each export sits beside earlier ones
					// in the listing.
					MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
							.setTitle(FileUtils.Creat_name_file_data_export())
							.setMimeType("text/plain").setStarred(true).build();
					
					DriveFolder appFolder = Drive.DriveApi.getAppFolder(getGoogleApiClient());

					appFolder
							.createFile(getGoogleApiClient(), changeSet,
									driveContents).setResultCallback(
											fileCallback);
					return;
				}
			}.start();
		}
	};

	/**
	 * Handles the callback when a file has been created.
	 */
	private final ResultCallback<DriveFolder.DriveFileResult> fileCallback = new ResultCallback<DriveFolder.DriveFileResult>() {
		@Override
		public void onResult(DriveFolder.DriveFileResult result) {
			if (!result.getStatus().isSuccess()) {
				showMessage("Error while trying to create the file");
				return;
			}
			showMessage("Created a file in App Folder");
			// Reloads the list so the new file appears in it.
			GetListFile();
		}
	};

	private void CreateFile() {
		// Nothing is exported when the camera table is empty.
		if (Utils.dbHelperCameraList.is_Empty_CameraList()) {
			Toast.makeText(this, "No data yet", Toast.LENGTH_SHORT).show();
			return;
		}
		// newDriveContents starts the chain driveContentsCallback, then fileCallback.
		if (getGoogleApiClient().isConnected()) {
			Drive.DriveApi.newDriveContents(getGoogleApiClient()).setResultCallback(
					driveContentsCallback);
		} else {
			Toast.makeText(this, "Please connect your google drive",
					Toast.LENGTH_SHORT).show();
		}
	}

	final private ResultCallback<Status> deleteCalback = new ResultCallback<Status>() {
		@Override
		public void onResult(Status status) {
			// The list is reloaded whatever the delete status, so a failed delete simply leaves
			// the file listed.
			GetListFile();
		}
	};

	private void DeleteFile(DriveId id) {
		DriveFile file = Drive.DriveApi.getFile(mGoogleApiClient, id);
		file.delete(mGoogleApiClient).setResultCallback(deleteCalback);
	}

	private void GetFile(DriveId driveId, final boolean is_replace_data) {
		final DriveFile file = Drive.DriveApi.getFile(mGoogleApiClient,
				driveId);
		// await() blocks, so opening and reading happen on a worker thread instead of the UI
		// thread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				DriveApi.DriveContentsResult result = file.open(getGoogleApiClient(),
						DriveFile.MODE_READ_ONLY, null).await();
				// If the open fails, nothing is imported and no message is shown.
				if (result.getStatus().isSuccess()) {
					DriveContents contents = result.getDriveContents();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(contents.getInputStream()));
					StringBuilder builder = new StringBuilder();
					String line;
					try {
						while ((line = reader.readLine()) != null) {
							// readLine drops line breaks, so lines are joined with nothing between
							// them; for example a file holding "[" and "{}]" on two lines is
							// parsed as "[{}]".
							builder.append(line);
						}
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The read-only contents are discarded once read, after the reader has been
					// closed.
					contents.discard(getGoogleApiClient());
					String contentsAsString = builder.toString();
					// is_replace_data is true for Replace and false for Merge in the import
					// dialog.
					JsonUtil.Parse_Json_Array_From_String(contentsAsString,
							is_replace_data);
				}
			}
		}.start();

	}

	/**
	 * Opens the folder that a DriveId lookup resolved and lists its children into metadataResult,
	 * the same path GetListFile uses for the app folder.
	 */
	final private ResultCallback<DriveApi.DriveIdResult> idCallback = new ResultCallback<DriveApi.DriveIdResult>() {
		@Override
		public void onResult(DriveApi.DriveIdResult result) {
			if (!result.getStatus().isSuccess()) {
				showMessage("Cannot find DriveId. Are you authorized to view this file?");
				return;
			}
			DriveFolder folder = Drive.DriveApi.getFolder(getGoogleApiClient(),
					result.getDriveId());

			folder.listChildren(getGoogleApiClient()).setResultCallback(
					metadataResult);
		}
	};

	private final ResultCallback<DriveApi.MetadataBufferResult> metadataResult = new ResultCallback<DriveApi.MetadataBufferResult>() {
		@Override
		public void onResult(DriveApi.MetadataBufferResult result) {
			if (!result.getStatus().isSuccess()) {
				showMessage("Problem while retrieving files");
				return;
			}
			final MetadataBuffer metadata = result.getMetadataBuffer();
			// an empty first listing is retried once after a short delay
			if (retry_getlist == false && metadata.getCount() == 0) {
				// The empty buffer is released here because only the non-empty branch hands a
				// buffer to the adapter.
				metadata.release();
				new Thread() {
					@Override
					public void run() {
						super.run();
						try {
							// Waits 1500 ms on a worker thread so the UI thread is not blocked;
							// post() then runs GetListFile on the UI thread, which it needs
							// because it touches views.
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						retry_getlist = true;
						Utils.Log("retry_getlist", "retry_getlist");
						mResultsListView.post(new Runnable() {
							
							@Override
							public void run() {
								GetListFile();
							}
						});
					}
				}.start();
			} else {
				mResultsAdapter.clear();
				mResultsAdapter.append(metadata);
				findViewById(R.id.progressBar_list_data).setVisibility(View.INVISIBLE);
				// The count is checked after append, so an empty second listing ends here with the
				// no-data text instead of retrying again.
				if (mResultsAdapter.getCount() == 0) {
					findViewById(R.id.textView_nodata).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.textView_nodata).setVisibility(View.INVISIBLE);
				}
			}

		}
	};

	private void GetListFile() {
		 findViewById(R.id.progressBar_list_data).setVisibility(View.VISIBLE);
		 findViewById(R.id.textView_nodata).setVisibility(View.INVISIBLE);
		// A new adapter on each call drops the old rows; the click listener reads from whichever
		// adapter mResultsAdapter holds at click time.
		mResultsAdapter = new ResultsAdapter(this);
		mResultsListView.setAdapter(mResultsAdapter);
		mResultsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Each row is Metadata from the listing, and its DriveId drives both
						// import and delete.
						DriveId driveId = ((Metadata) mResultsAdapter.getItem(position)).getDriveId();
						show_dialog_action(driveId);
					}
				});
		DriveFolder appFolder = Drive.DriveApi.getAppFolder(getGoogleApiClient());

		appFolder.listChildren(getGoogleApiClient()).setResultCallback(metadataResult);
	}

	private void show_dialog_action(final DriveId id) {
		final AppCompatDialog appCompatDialog = new AppCompatDialog(this);
		appCompatDialog.setTitle("Select an action");
		appCompatDialog.setContentView(R.layout.layout_dialog_action_cloud_data);
		appCompatDialog.findViewById(R.id.btn_import).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								GoogleDriveActivity.this);
						builder.setMessage("Would you like to Merge or Replace the current data?");
						builder.setPositiveButton("Replace",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										GetFile(id, true);
										dialog.dismiss();

									}
								});
						builder.setNegativeButton("Merge",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										GetFile(id, false);
										dialog.dismiss();
									}
								});
						builder.create().show();
						// The action dialog closes at once; the choice of merge or replace is made
						// in the alert dialog.
						appCompatDialog.dismiss();
					}
				});
		appCompatDialog.findViewById(R.id.btn_delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DeleteFile(id);

						appCompatDialog.dismiss();
					}
				});
		appCompatDialog.show();
	}

	/**
	 * Returns the name of the first device account of type com.google, or null when there is none.
	 */
	private String getAccountName() {
		String name = null;
		AccountManager manager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
		Account[] list = manager.getAccounts();
		for (Account account : list) {
			if (account.type.equalsIgnoreCase("com.google")) {
				name = account.name;
				break;
			}

		}
		return name;
	}

	public void ChangeAcount(View v) {
		// Cleared so that the new account's first empty listing is retried like the first one.
		retry_getlist = false;
		findViewById(R.id.layout_account).setVisibility(View.INVISIBLE);
		mResultsListView.setAdapter(null);
		// Reconnecting ends in onConnected, which shows the account again and reloads the list, or
		// in onConnectionFailed.
		getGoogleApiClient().clearDefaultAccountAndReconnect();
	}

}
