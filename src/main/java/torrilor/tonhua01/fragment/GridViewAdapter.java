/*
 * Adapter that turns a list of maps into grid cells, each showing one image and one title read
 * from fixed map keys.
 */
package torrilor.tonhua01.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import torrilor.tonhua01.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GridViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap> list;

	public GridViewAdapter(Context context, ArrayList<HashMap> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is and only refilled below, so a cell's layout is inflated
		// once.
		if (convertView == null) {
			// attachToRoot is false because the grid attaches the returned view itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		}
		// Each map needs an Integer drawable id under "images" and a String under "titles";
		// another type makes the casts below throw ClassCastException.
		HashMap item = list.get(position);
		((ImageView) convertView.findViewById(R.id.grid_image)).setImageResource((Integer) item.get("images"));
		((TextView) convertView.findViewById(R.id.grid_title)).setText((String) item.get("titles"));
		return convertView;
	}
}
