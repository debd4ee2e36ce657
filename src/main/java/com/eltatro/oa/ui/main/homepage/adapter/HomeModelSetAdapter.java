/*
 * Shows WtWorkTabModel entries as drag-sortable rows and keeps the backing list in the order the
 * user drops them into. Each row shows the entry's display name, and tapping its img_del view
 * sends a TYPE_CLICK_ONEVIEW event with the model and view to the registered
 * PublicClickByTypeListener. drop, the DragSortCustomListView.DropListener callback, rewrites the
 * shared list in place and then refreshes the rows.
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
import com.eltatro.oa.util.ui.listview.drag.DragSortCustomListView;

import java.util.ArrayList;
import java.util.List;

public class HomeModelSetAdapter extends BaseAdapter implements DragSortCustomListView.DropListener {
	
	private Context context;
	private List<WtWorkTabModel> list;
	private LayoutInflater inflater;

	public HomeModelSetAdapter(Context context, List<WtWorkTabModel> list) {
		this.context = context;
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
			convertView = inflater.inflate(R.layout.homepage_layout_set_item, null);
			viewHolder.layout_item = convertView.findViewById(R.id.layout_item);
			viewHolder.img_del = convertView.findViewById(R.id.img_del);
			viewHolder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final WtWorkTabModel model = list.get(position);

		viewHolder.tv_item_name.setText(model.getDisplayName());
		
		// Rebound on each call so a recycled row reports the model it now shows; taps are dropped
		// while no listener is set.
		viewHolder.img_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (publicClickByTypeListener != null)
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
			}
		});
		
		return convertView;
	}
	
	@Override
	public void drop(int from, int to) {
		// Example: for list [A,B,C,D], drop(0,2) removes A from the copy to give [B,C,D], and
		// since 3 > 2 inserts it at index 2 for [B,C,A,D]; drop(0,3) fails that test and appends,
		// giving [B,C,D,A].
		List<WtWorkTabModel> tempList = new ArrayList<WtWorkTabModel>();
		tempList.addAll(list);
		tempList.remove(from);
        // Read from the original list, which still holds the moved item at from after the copy has
        // lost it.
        WtWorkTabModel tabModel = list.get(from);
        if (tempList.size() > to) {
        	tempList.add(to, tabModel);
        } else {
        	tempList.add(tabModel);
        }
        
        // Clearing and refilling keeps the same list object, so a caller holding it sees the new
        // order.
        list.clear();
        list.addAll(tempList);
        
        notifyDataSetChanged();
	}
	
	private class ViewHolder {
		TextView tv_item_name;

		View layout_item;
		View img_del;
	}

	private PublicClickByTypeListener publicClickByTypeListener;

	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

}
