/*
 * Lists Drive file metadata, one text row per file showing its title.
 */
package talbevan.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;

/**
 * One row per Drive file, showing its title.
 */
public class ResultsAdapter extends ArrayAdapter<Metadata> {

	public ResultsAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}

	/**
	 * Adds each entry of the buffer in order to the adapter.
	 */
	public void append(MetadataBuffer buffer) {
		for (int i = 0; i < buffer.getCount(); i++) {
			add(buffer.get(i));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base row is simple_list_item_1, a TextView, whose text is replaced by the file's
		// title.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getTitle());
		return view;
	}
}
