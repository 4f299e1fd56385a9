/*
 * Shows the image file named by the "path" extra and lets the user send it through a share chooser
 * with that file attached. The Uri is set only if the file exists when the screen opens, and the
 * Email button reuses it for every send.
 */
package talbevan.com.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import talbevan.com.util.CustomTheme;
import talbevan.com.util.Utils;

import java.io.File;

import libs.ipcam.cameraapp.R;

/**
 * This class show share or send email ScreenShot Image Transfer from activity list image
 */
public class PreviewSendEmail extends AppCompatActivity {

    private String path = null;
    /**
     * Stays null when the file is missing, so the send intent then carries a null EXTRA_STREAM.
     */
    private Uri uri;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(CustomTheme.THEME[Utils.Theme_index]);
        setContentView(R.layout.layout_preview_new);
        Intent intent = getIntent();
        path = intent.getExtras().getString("path");
        Utils.Log("Path " + path);
        Button btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setText("Email");
        TextView tille = (TextView) findViewById(R.id.tille);
        tille.setText("Preview");

        ImageView imgview = (ImageView) findViewById(R.id.imagescreenshot);
        File fileIn = new File(path);
        if (fileIn.exists()) {
            uri = Uri.fromFile(fileIn);
        }
        // decodeFile returns null for a file it cannot decode, and setImageBitmap(null) leaves the
        // view empty.
        Bitmap bm = BitmapFactory.decodeFile(path);
        imgview.setImageBitmap(bm);

        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.subjectemail));
                intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.textemail));
                startActivityForResult(Intent.createChooser(intent, "Send file"), 0);

            }
        });
    }

    /**
     * back key finishes activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by finishing and returning true; other keys get the default handling.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
