/*
 * Shows the cameras returned by Utils.dbHelperCameraList in a list. Tapping a row opens a custom
 * action dialog offering edit, view, clone and delete, where a text button and its matching image
 * both run the same action. Edit and clone start EditCamera with flag extras and close this
 * screen. View stores the database result in the static Utils.group and closes this screen. Delete
 * asks for confirmation, then removes the camera from the database and from the list. List_camera
 * is the adapter's backing list, so a list position indexes it directly.
 */
package talbevan.com.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import talbevan.com.Object.Item_Camera;
import talbevan.com.adapter.Adapter_Item_Camera;
import talbevan.com.util.CustomTheme;
import talbevan.com.util.Utils;

import java.util.ArrayList;

import libs.ipcam.cameraapp.R;

/**
 * This class show show get camera from db and show in listview
 */
public class ManageCameras extends AppCompatActivity {

    /**
     * The same list object the adapter was built on. Removing an element here, followed by
     * notifyDataSetChanged, updates the screen.
     */
    private ArrayList<Item_Camera> List_camera;
    private final CharSequence[] actions = {"Edit", "View Camera", "Clone Camera", "Delete"};
    private Adapter_Item_Camera Adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(CustomTheme.THEME[Utils.Theme_index]);
        setContentView(R.layout.list_camera_new);
        // Loaded once when the activity is created.
        List_camera = Utils.dbHelperCameraList.get_list_camera_for_manage();
        Button btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setText("Add");
        TextView tille = (TextView) findViewById(R.id.tille);
        tille.setText("Cameras");
        // The button is labelled "Add" above, but hiding it means it takes no taps.
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish_managecameras();
            }
        });

        ListView list_viewcamera = (ListView) findViewById(R.id.list);
        // The row layout comes from ipcamviewer.app.for_dlink.R, not from the imported
        // libs.ipcam.cameraapp.R.
        Adapter = new Adapter_Item_Camera(ManageCameras.this, ipcamviewer.app.for_dlink.R.layout.item_list_camera_new,
                List_camera);
        list_viewcamera.setAdapter(Adapter);
        list_viewcamera.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog_option(position);
            }
        });
    }

    /**
     * This dialog show edit and delete option for list item camera
     *
     * @param position
     */
    private void dialog_option(final int position) {
        /**
         * create custom dialog
         */
        final AppCompatDialog dialog = new AppCompatDialog(ManageCameras.this);
        dialog.setTitle("Select an action");
        dialog.setContentView(R.layout.layout_dialog_action_camera);
        dialog.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                edit_camera(true, false, List_camera.get(position).mId);
            }
        });
        dialog.findViewById(R.id.image_edit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                edit_camera(true, false, List_camera.get(position).mId);
            }
        });
        dialog.show();

        dialog.findViewById(R.id.btn_view).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // mInGallery decides which database call is used. In both cases the returned group
                // goes into the static Utils.group before this activity finishes.
                if (List_camera.get(position).mInGallery) {
                    Utils.group = Utils.dbHelperCameraList.view_camera_frommanage(List_camera.get(position).mId);
                    dialog.dismiss();
                    finish_managecameras();
                } else {
                    dialog.dismiss();
                    Utils.group = Utils.dbHelperCameraList.update_and_view_camera(List_camera.get(position).mId);
                    finish_managecameras();
                }
            }
        });
        dialog.show();

        dialog.findViewById(R.id.image_viewcamera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (List_camera.get(position).mInGallery) {
                    Utils.group = Utils.dbHelperCameraList.view_camera_frommanage(List_camera.get(position).mId);
                    dialog.dismiss();
                    finish_managecameras();
                } else {
                    dialog.dismiss();
                    Utils.group = Utils.dbHelperCameraList.update_and_view_camera(List_camera.get(position).mId);
                    finish_managecameras();
                }
            }
        });

        dialog.findViewById(R.id.btn_clone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                edit_camera(false, true, List_camera.get(position).mId);
            }
        });

        dialog.findViewById(R.id.image_clone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                edit_camera(false, true, List_camera.get(position).mId);
            }
        });

        dialog.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                DeleteCamera(position);
            }
        });
        dialog.findViewById(R.id.image_delete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                DeleteCamera(position);
            }
        });
        dialog.show();

    }

    /**
     * This event transfer to EditCamera if user click option edit
     *
     * @param edit
     * @param clone
     * @param CameraID
     */
    private void edit_camera(boolean edit, boolean clone, int CameraID) {
        Intent intent = new Intent(ManageCameras.this, EditCamera.class);
        intent.putExtra("Manage", true);
        if (clone) {
            intent.putExtra("Edit", false);
            intent.putExtra("Clone", true);
            intent.putExtra("CameraID", CameraID);
        } else if (edit) {
            intent.putExtra("Clone", false);
            intent.putExtra("Edit", true);
            intent.putExtra("CameraID", CameraID);
        } else {
            intent.putExtra("Edit", false);
            intent.putExtra("Clone", false);
        }

        startActivity(intent);
        finish();
    }

    /**
     * This event back button
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes through finish_managecameras, but the event still goes on to super, and
        // super's result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish_managecameras();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This event finish activity
     */
    private void finish_managecameras() {
        finish();

    }

    /**
     * This event click item listview show context menu
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Fills the menu from context_menu_select_camera for any view it is opened on.
        getMenuInflater().inflate(R.menu.context_menu_select_camera, menu);
    }

    /**
     * This event listener click context menu
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean value = true;
        // Every recognised item consumes the selection with true and does nothing else; unknown
        // ids go to super.
        switch (item.getItemId()) {
            case R.id.edit:
                break;
            case R.id.view:
                break;
            case R.id.clone:
                break;
            case R.id.delete:
                break;
            case R.id.cancel:
                break;
            default:
                value = super.onContextItemSelected(item);
                break;
        }
        return value;
    }

    /**
     * This event delete item listview onclick delete
     *
     * @param position
     */
    private void DeleteCamera(final int position) {
        AlertDialog.Builder dialogdelete = new AlertDialog.Builder(ManageCameras.this);
        dialogdelete.setTitle("Delete");
        // The position is captured when the dialog is built, and the Yes handler reads the camera
        // at that same index.
        dialogdelete.setMessage("Are you sure you want to delete " + List_camera.get(position).mName + " ?");

        dialogdelete.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Both database calls use the id read before the element is removed. After
                // remove(position), later items shift down, so get(position) would return a
                // different camera.
                Utils.dbHelperCameraList.delete_camera(List_camera.get(position).mId);
                Utils.dbHelperCameraList.update_not_show_camera(List_camera.get(position).mId);
                List_camera.remove(position);
                Adapter.notifyDataSetChanged();
            }
        });

        dialogdelete.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
// Canceled.
            }
        });
        AlertDialog alertDialog = dialogdelete.create();
        alertDialog.show();

    }

    /**
     * This event listener add button click move to activity add camera
     *
     * @param view
     */
    public void AddCamera(View view) {
        // Public with a View parameter, the form used for layout onClick handlers. Both flags are
        // false, so the 1 is never sent to EditCamera.
        edit_camera(false, false, 1);
    }

}
