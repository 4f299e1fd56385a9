/*
 * Shows each camera's name in the given row layout, which must contain a TextView with id
 * txt_name.
 */
package talbevan.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import talbevan.com.Object.Item_Camera;

import java.util.ArrayList;

import libs.ipcam.cameraapp.R;

/**
 * One row per camera, showing its name.
 */
public class Adapter_Item_Camera extends ArrayAdapter<Item_Camera> {
	private final int layout;

	public Adapter_Item_Camera(Context context, int layout, ArrayList<Item_Camera> list) {
		super(context, layout, list);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its text is replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_name)).setText(getItem(position).mName);
		return convertView;
	}
}
