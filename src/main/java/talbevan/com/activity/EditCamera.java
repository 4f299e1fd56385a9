/*
 * Builds the camera form from the brand and model tables and, on Save, checks and normalises the
 * entries, copies them into a Camera and either updates the stored row or inserts a new one. The
 * brand spinner drives the model spinner through load_models, which keeps the model ids and types
 * in lists that run parallel to the model spinner's positions. Both the Save path and the back
 * paths end in finish_edit, which reopens ManageCameras when the screen was started with the
 * Manage extra.
 */
package talbevan.com.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import talbevan.com.Object.Brand;
import talbevan.com.Object.Camera;
import talbevan.com.util.CustomTheme;
import talbevan.com.util.StringUtils;
import talbevan.com.util.Utils;

import java.util.ArrayList;

import libs.ipcam.cameraapp.R;

/**
 * Adds a camera, or edits or clones the stored camera CameraID, as ManageCameras asks through the
 * extras Edit and Clone.
 */
public class EditCamera extends AppCompatActivity {

    /**
     * The camera being edited or cloned, or a fresh Camera when adding; Save writes the form into
     * this object.
     */
    private Camera camera;
    private boolean edit;
    /**
     * When true, leaving this screen starts ManageCameras again.
     */
    private boolean manage;
    private Spinner spinner_brand;
    private Spinner spinner_model;
    private ArrayList<Brand> list_brand;
    /**
     * The brand whose models are loaded; -1 matches no brand, so the first load always runs.
     */
    private int models_brand_id = -1;
    /**
     * model_ids and model_types hold one entry for each model spinner position, in the cursor's
     * order, so a position indexes all three.
     */
    private final ArrayList<Integer> model_ids = new ArrayList<Integer>();
    private final ArrayList<Integer> model_types = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(CustomTheme.THEME[Utils.Theme_index]);
        setContentView(R.layout.edit_camera);
        Intent intent = getIntent();
        manage = intent.getBooleanExtra("Manage", false);
        edit = intent.getBooleanExtra("Edit", false);
        boolean clone = intent.getBooleanExtra("Clone", false);
        ((TextView) findViewById(R.id.tille)).setText(edit ? "Edit camera" : clone ? "Clone camera" : "Add camera");
        Button btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setText("Save");
        btn_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish_edit();
            }
        });

        list_brand = Utils.dbHelper.get_list_brand();
        spinner_brand = (Spinner) findViewById(R.id.spinner_brand);
        spinner_model = (Spinner) findViewById(R.id.spinner_model);
        spinner_brand.setAdapter(new ArrayAdapter<Brand>(this, android.R.layout.simple_spinner_item, list_brand));
        spinner_brand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                load_models(list_brand.get(position).id, null);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Only edit and clone read a stored row; a plain add starts from a new Camera.
        camera = (edit || clone) ? Utils.dbHelperCameraList.get_one_camera(intent.getIntExtra("CameraID", 0)) : null;
        if (camera == null) {
            camera = new Camera();
            load_models(list_brand.get(0).id, null);
        } else {
            set_text(R.id.edit_name, camera.name);
            set_text(R.id.edit_address, camera.url);
            set_text(R.id.edit_port, String.valueOf(camera.port));
            set_text(R.id.edit_username, camera.username);
            set_text(R.id.edit_password, camera.password);
            // Models are loaded for the camera's brand before the brand spinner is moved, so when
            // the selection callback fires with the same brand id, load_models returns early and
            // the stored model stays selected.
            load_models(camera.brand_id, camera.model_name);
            // There is no break, so if two brands share an id the last one is selected.
            for (int i = 0; i < list_brand.size(); i++) {
                if (list_brand.get(i).id == camera.brand_id) {
                    spinner_brand.setSelection(i);
                }
            }
        }
    }

    /**
     * Fills the model list with the brand's models and selects the one named, or the first.
     */
    private void load_models(int brand_id, String model_name) {
        // Skips a reload for the brand already loaded, which keeps the selection set in onCreate.
        if (brand_id == models_brand_id) {
            return;
        }
        models_brand_id = brand_id;
        model_ids.clear();
        model_types.clear();
        ArrayList<String> names = new ArrayList<String>();
        int selected = 0;
        Cursor cursor = Utils.dbHelper.get_list_model(brand_id);
        while (cursor.moveToNext()) {
            model_ids.add(cursor.getInt(0));
            names.add(cursor.getString(1));
            model_types.add(cursor.getInt(2));
            // With a null model_name nothing matches and the first model stays selected.
            if (cursor.getString(1).equals(model_name)) {
                selected = names.size() - 1;
            }
        }
        cursor.close();
        spinner_model.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
        spinner_model.setSelection(selected);
    }

    private void set_text(int id, String text) {
        ((EditText) findViewById(id)).setText(text);
    }

    private String get_text(int id) {
        // Entries are trimmed, so a name of spaces only counts as empty.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void save() {
        String name = get_text(R.id.edit_name);
        String url = get_text(R.id.edit_address);
        if (name.isEmpty() || url.isEmpty()) {
            Toast.makeText(this, "Please enter a name and an address", Toast.LENGTH_SHORT).show();
            return;
        }
        // The address keeps its scheme; CameraInfo cuts it off where it needs the bare host.
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        Brand brand = list_brand.get(spinner_brand.getSelectedItemPosition());
        int model = spinner_model.getSelectedItemPosition();
        camera.name = name;
        camera.url = url;
        camera.use_https = url.startsWith("https://") ? 1 : 0;
        // 80 is the fallback value passed for the port box.
        camera.port = StringUtils.parseInt(get_text(R.id.edit_port), 80);
        // The control port always follows the stream port on save.
        camera.control_port = camera.port;
        camera.username = get_text(R.id.edit_username);
        camera.password = get_text(R.id.edit_password);
        camera.brand_id = brand.id;
        camera.brand_name = brand.name;
        // The model position indexes the parallel lists filled by load_models.
        camera.model_id = model_ids.get(model);
        camera.model_name = (String) spinner_model.getSelectedItem();
        camera.camera_type = model_types.get(model);
        // Only edit updates; clone and add both go through insert_camera.
        if (edit) {
            Utils.dbHelperCameraList.update_camera(camera);
        } else {
            Utils.dbHelperCameraList.insert_camera(camera);
        }
        finish_edit();
    }

    private void finish_edit() {
        if (manage) {
            // A new ManageCameras instance is started before this screen finishes.
            startActivity(new Intent(this, ManageCameras.class));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same path as the left button, so ManageCameras is reopened here too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish_edit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
