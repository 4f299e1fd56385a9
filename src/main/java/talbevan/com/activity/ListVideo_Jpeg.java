/*
 * Lists the entries of the recording folder and lets the user sort, play, rename or delete them.
 * The array listfile holds the entry names in the order chosen by current_modethod_sort_id. Sort()
 * re-reads the folder from disk, and after every change a new Adapter_Video_old is built over
 * listfile and folder_record. Tapping a row opens an action dialog. Play starts ViewRecord with
 * the entry's absolute path. Delete removes the entry on a background thread, then reloads the
 * list, or finishes the activity when nothing is left.
 */
package talbevan.com.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import talbevan.com.adapter.Adapter_Video_old;
import talbevan.com.util.CustomTheme;
import talbevan.com.util.FileUtils;
import talbevan.com.util.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import libs.ipcam.cameraapp.R;

public class ListVideo_Jpeg extends Activity {
    /**
     * Fixed when the activity is constructed. Every listing, play path and rename target is built
     * by joining this folder's absolute path, a "/" and an entry name.
     */
    private final File folder_record = new File(FileUtils.getFolderRootRecord_old().getAbsolutePath());
    /**
     * Holds bare entry names, not paths. Sort() replaces the whole array rather than changing it,
     * so the list only shows the new order once a new adapter is set over it.
     */
    private String[] listfile;
    private ListView list_video = null;
    /**
     * The index of each label must match the case numbers in Sort(): 0 is name ascending, 1 is
     * date ascending, 2 is name descending and 3 is date descending.
     */
    private final String[] method_sort = {"Ascending by name", "Ascending by date", "Descending by name",
            "Descending by date"};
    private final String[] actions = {"Play", "Rename", "Delete"};
    /**
     * Starts at 0, which matches the name-ascending listing loaded in onCreate, so the checked
     * item in the sort dialog and the shown order agree from the start.
     */
    private int current_modethod_sort_id = 0;
    private String name_rename;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(CustomTheme.THEME[Utils.Theme_index]);
        setContentView(R.layout.listvideo_new);
        // Same result as Sort() with mode 0.
        listfile = getDirectoryList_sort_by_name_ascending(folder_record);
        list_video = (ListView) findViewById(R.id.list_video);
        list_video.setAdapter(new Adapter_Video_old(ListVideo_Jpeg.this, listfile, folder_record));
        Button btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setText("Sort");
        TextView tille = (TextView) findViewById(R.id.tille);
        tille.setText("Recorded videos in the background mode");
        btn_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ListVideo_Jpeg.this);
                alertDialogBuilder.setSingleChoiceItems(method_sort, current_modethod_sort_id,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing the mode that is already checked only closes the dialog
                                // and skips re-reading the folder.
                                if (current_modethod_sort_id == which) {
                                    dialog.dismiss();
                                } else {
                                    current_modethod_sort_id = which;
                                    // Sort() assigns a new array to listfile, so the adapter is
                                    // rebuilt here; the old adapter still points at the previous
                                    // array.
                                    Sort();
                                    list_video.setAdapter(new Adapter_Video_old(ListVideo_Jpeg.this, listfile,
                                            folder_record));
                                    dialog.dismiss();
                                }
                            }
                        });
                alertDialogBuilder.setTitle("Sort");
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
        list_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialogselect(position);
            }
        });
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * click item list video show dialog click select an action
     *
     * @param pos
     */
    private void dialogselect(final int pos) {
        // The name is taken from the row shown at pos, since the delete worker may already have
        // replaced listfile while the adapter swap is still pending.
        final File file_selected = new File(folder_record.getAbsolutePath() + "/" + list_video.getItemAtPosition(pos));
        AlertDialog.Builder builder = new AlertDialog.Builder(ListVideo_Jpeg.this);
        builder.setTitle(getResources().getString(R.string.selectanaction));
        builder.setItems(actions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        dialog.dismiss();
                        play_video(file_selected.getAbsolutePath());
                        break;
                    case 1:
                        dialog.dismiss();
                        rename(file_selected);
                        break;
                    case 2:
                        // Deleting can recurse through a whole directory tree, so the disk work
                        // runs on a separate thread while an indeterminate progress dialog is
                        // shown.
                        final ProgressDialog progressDialog = ProgressDialog.show(ListVideo_Jpeg.this, "",
                                "Deleting. Please wait...", true);
                        new Thread(new Runnable() {
                            public void run() {
                                deleteDirectory(file_selected);
                                progressDialog.dismiss();
                                // Runs on the worker thread and reloads listfile in the current
                                // sort mode. Only the adapter swap is posted to the list view,
                                // because views are changed on the UI thread.
                                Sort();
                                // When the folder becomes empty, the activity closes instead of
                                // showing an empty list.
                                if (listfile.length > 0) {
                                    list_video.post(new Runnable() {
                                        public void run() {
                                            list_video.setAdapter(new Adapter_Video_old(ListVideo_Jpeg.this, listfile,
                                                    folder_record));
                                        }
                                    });
                                } else {
                                    finish();
                                }
                            }
                        }).start();
                        dialog.dismiss();
                        break;
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * back key finishes activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by finishing and returning true; every other key is passed to the
        // default handling.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    //sort by name
    String[] getDirectoryList_sort_by_name_ascending(File folder) {
        // Uses natural String order, which compares character codes and is case-sensitive. For
        // example, "B1" sorts before "a1" because 'B' (66) is less than 'a' (97).
        String[] dirListing = folder.list();
        Arrays.sort(dirListing, 0, dirListing.length);
        return dirListing;
    }

    //sort by date
    String[] getDirectoryList_sort_by_date_ascending(final File folder) {
        String[] files = folder.list();
        // Orders entries by their last-modified time, oldest first. Each comparison builds two
        // File objects and reads two timestamps from disk. Arrays.sort on objects is stable, so
        // entries with equal times keep their listing order.
        Arrays.sort(files, new Comparator<String>() {
            public int compare(String f1, String f2) {
                return Long.valueOf((new File(folder.getAbsolutePath() + "/" + f1)).lastModified())
                        .compareTo((new File(folder.getAbsolutePath() + "/" + f2)).lastModified());
            }
        });
        return files;
    }

    /**
     * Builds a new array walking i down from the end and j up from the start. For example,
     * ["a","b","c"] becomes ["c","b","a"]. An empty input gives an empty array.
     */
    String[] reverseOrder(String[] list) {
        String[] reversed = new String[list.length];
        for (int i = list.length - 1, j = 0; i >= 0; i--, j++) {
            reversed[j] = list[i];
        }
        return reversed;
    }

    /**
     * Removes the tree depth-first, because File.delete does not remove a directory that still has
     * children. The results of delete are not checked.
     */
    private void deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            // listFiles returns null for a path that is not a directory, or on an I/O error; the
            // method then returns without deleting anything.
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
            // By this point the directory's children have been removed, so the directory itself
            // can go.
            path.delete();
        }
    }

    private void rename(File file) {
        // Kept final so the nested listeners can reach it; the "File Exist" dialog uses it to
        // reopen this same rename prompt.
        final File file_selected = file;
        AlertDialog.Builder alert = new AlertDialog.Builder(ListVideo_Jpeg.this);
        alert.setTitle("Rename");
        // Set an EditText view to get user input
        final EditText input = new EditText(ListVideo_Jpeg.this);
        input.setText(file_selected.getName());
        alert.setView(input);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                name_rename = input.getText().toString();
                final File new_file = new File(folder_record.getAbsoluteFile() + "/" + name_rename);
                // A name already in the folder, including the unchanged current name, leaves the
                // file untouched and offers the prompt again. For example, confirming "clip1" for
                // clip1 lands here.
                if (new_file.exists()) {
                    AlertDialog.Builder alert_exist = new AlertDialog.Builder(ListVideo_Jpeg.this);
                    alert_exist.setTitle("File Exist");
                    alert_exist.setMessage("Please choose another name!");
                    alert_exist.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            rename(file_selected);
                        }
                    });
                    alert_exist.show();
                } else {
                    file_selected.renameTo(new_file);
                }
                // Runs on both branches. The list is re-read from disk whether or not a rename
                // happened, since the result of renameTo is not checked.
                Sort();
                list_video.setAdapter(new Adapter_Video_old(ListVideo_Jpeg.this, listfile, folder_record));
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });
        alert.show();
    }

    private void play_video(String file_name) {
        Intent intent = new Intent(ListVideo_Jpeg.this, ViewRecord.class);
        // ViewRecord receives the full path under the extra key "file_name".
        intent.putExtra("file_name", file_name);
        startActivity(intent);
    }

    /**
     * Re-reads the folder every time, so the list reflects entries added or removed since the last
     * load. Modes 2 and 3 sort ascending and then reverse. Any other value leaves listfile
     * unchanged.
     */
    private void Sort() {
        switch (current_modethod_sort_id) {
            case 0:
                listfile = getDirectoryList_sort_by_name_ascending(folder_record);
                break;
            case 1:
                listfile = getDirectoryList_sort_by_date_ascending(folder_record);
                break;
            case 2:
                listfile = getDirectoryList_sort_by_name_ascending(folder_record);
                listfile = reverseOrder(listfile);
                break;
            case 3:
                listfile = getDirectoryList_sort_by_date_ascending(folder_record);
                listfile = reverseOrder(listfile);
                break;
            default:
                break;
        }
    }
}
