/*
 * Opens the two shared database helpers if they are not open yet and turns four buttons into links
 * to the camera, background-mode, recordings and Drive screens.
 */
package talbevan.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import talbevan.com.database.DBHelper;
import talbevan.com.database.DBHelperCameraList;
import talbevan.com.util.CustomTheme;
import talbevan.com.util.Utils;

import libs.ipcam.cameraapp.R;

/**
 * The launcher: opens the databases and leads to the app's screens.
 */
public class Setting extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(CustomTheme.THEME[Utils.Theme_index]);
        setContentView(R.layout.setting);
        // The helpers live in static Utils fields and are made only once, on the application
        // context, so later visits reuse them and screens opened from here can read them.
        if (Utils.dbHelper == null) {
            Utils.dbHelper = new DBHelper(getApplicationContext());
        }
        if (Utils.dbHelperCameraList == null) {
            Utils.dbHelperCameraList = new DBHelperCameraList(getApplicationContext());
        }
        // The header's side buttons are hidden here, unlike on the edit screen where they save and
        // go back.
        findViewById(R.id.btn_left).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tille)).setText("Setting");
        open_on_click(R.id.btn_manage_cameras, ManageCameras.class);
        open_on_click(R.id.btn_background_mode, BackgroundMode.class);
        open_on_click(R.id.btn_recorded_videos, ListVideo_Jpeg.class);
        open_on_click(R.id.btn_google_drive, GoogleDriveActivity.class);
    }

    /**
     * Each button starts its screen as a new activity on top of this one.
     */
    private void open_on_click(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Setting.this, screen));
            }
        });
    }
}
