/*
 * Binds a list of WtWorkTabModel entries to rows that show each entry's display name, reusing
 * inflated rows through a ViewHolder kept as the view tag. A tap on a row's layout_item goes to
 * the listener set through setPublicClickByTypeListener as a TYPE_CLICK event carrying that row's
 * model and the tapped view.
 */
package com.eltatro.oa.ui.main.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.homepage.WtWorkTabModel;

import java.util.List;

public class HomeModelAddAdapter extends BaseAdapter {
	
	private Context context;
	private List<WtWorkTabModel> list;
	private LayoutInflater inflater;

	public HomeModelAddAdapter(Context context, List<WtWorkTabModel> list) {
		this.context = context;
		// The list is kept by reference, so later edits by the caller appear once the adapter is
		// told the data changed.
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WtWorkTabModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.homepage_layout_set_itemadd, null);
			viewHolder.layout_item = convertView.findViewById(R.id.layout_item);
			viewHolder.tv_model_name = (TextView) convertView.findViewById(R.id.tv_model_name);
			// Keeping the holder as the tag lets a recycled row skip the findViewById lookups on
			// later binds.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final WtWorkTabModel model = list.get(position);

		viewHolder.tv_model_name.setText(model.getDisplayName());

		// The listener is set again on every bind because a recycled row would otherwise still
		// report the model it showed before.
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read at click time, so a listener set after rows are drawn still
				// gets taps; with none set the tap is ignored.
				if (publicClickByTypeListener != null)
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView tv_model_name;

		View layout_item;
	}

	private PublicClickByTypeListener publicClickByTypeListener;

	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

}
