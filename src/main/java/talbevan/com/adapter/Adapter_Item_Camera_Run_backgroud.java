/*
 * Lists cameras with a check box each; ticking one stores the choice in the Item_Camera and in the
 * database at once, and the enable flag locks every box while background mode runs.
 */
package talbevan.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import talbevan.com.Object.Item_Camera;
import talbevan.com.util.Utils;

import java.util.ArrayList;

import libs.ipcam.cameraapp.R;

/**
 * Each camera with a check box that chooses it for background mode; the choice is saved at once.
 * While the service runs the boxes are locked.
 */
public class Adapter_Item_Camera_Run_backgroud extends ArrayAdapter<Item_Camera> {
	private final int layout;
	/**
	 * Applied by getView, so a change reaches only rows drawn after it.
	 */
	private boolean enable;

	public Adapter_Item_Camera_Run_backgroud(Context context, int layout, ArrayList<Item_Camera> list, boolean enable) {
		super(context, layout, list);
		this.layout = layout;
		this.enable = enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		final Item_Camera camera = getItem(position);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.check_camera);
		// The old listener is removed before the box is set, so reusing a recycled row does not
		// save the previous camera's state under this one.
		check.setOnCheckedChangeListener(null);
		check.setText(camera.mName);
		check.setChecked(camera.mRunBackground);
		check.setEnabled(enable);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// The item is updated too, so a redraw shows the new state without reloading the
				// list.
				camera.mRunBackground = checked;
				Utils.dbHelperCameraList.update_run_background(camera.mId, checked);
			}
		});
		return convertView;
	}
}
