/*
 * Lists approval type catalogs as selectable titles, each labelled with its name and the number of
 * models it holds, and highlights the row at ChoosePosition. Tapping a row notifies the listener,
 * then moves the selection to that row and redraws the list so the highlight follows. Long clicks
 * go to the same listener, tagged as a long click.
 */
package com.eltatro.oa.ui.approveinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.approve.ApprovalTypeCatalogModel;

import java.util.List;

/**审批 模板标题
 */
public class ModelListTitleAdapter extends BaseAdapter {

	private List<ApprovalTypeCatalogModel> showList = null;

	private PublicClickByTypeListener listener;

	private LayoutInflater layoutInflater = null;
	
	private Context context;
	
	/**
	 * Index of the highlighted row. It is public so callers can preselect a row, and getView
	 * resets it to 0 when it points past the end of the list.
	 */
	public int ChoosePosition=0;
	public ModelListTitleAdapter(Context context,List<ApprovalTypeCatalogModel> showList) {
		layoutInflater = LayoutInflater.from(context);
		this.showList = showList;
		this.context=context;
	}
	public void notifyDataSetChanged(List<ApprovalTypeCatalogModel> showList) {
		this.showList = showList;
		super.notifyDataSetChanged();
	}

	public void notifyDataSetChangedDelete(ApprovalTypeCatalogModel model) {
		if (showList.contains(model)) {
			showList.remove(model);
		}
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public ApprovalTypeCatalogModel getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.oa_main_approve_model_list_item, null);

			holder.tv_model_name = (TextView) convertView.findViewById(R.id.tv_model_name);
			holder.tv_model_type = (TextView) convertView.findViewById(R.id.tv_model_type);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ApprovalTypeCatalogModel item = getItem(position);
		// Example: a catalog named "Leave" holding 3 models shows "Leave(3)".
		// getApprovalTypeModelList() must not return null.
		holder.tv_model_name.setText(item.getName()+"("+item.getApprovalTypeModelList().size()+")");
		
		// After a deletion the selection can point past the end. With 2 rows and ChoosePosition 2
		// it becomes 0, so the first row is highlighted.
		if (ChoosePosition>showList.size()-1) {
			ChoosePosition=0;
		}
		if (position==ChoosePosition) {
			// Both branches set the colour because a recycled view keeps the background of its
			// previous row.
			holder.tv_model_name.setBackgroundColor(context.getResources().getColor(R.color.oa_light_blue));
		}else {
			holder.tv_model_name.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the selection moves, so during the callback
				// ChoosePosition still holds the old index.
				if (listener != null)
					listener.onClick(PublicClickByTypeListener.TYPE_CLICK, item, v);
				
				ChoosePosition=position;
				// A full refresh repaints every visible row, removing the highlight from the old
				// row and adding it to the new one.
				notifyDataSetChanged();
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The long click is consumed only when a listener exists. Otherwise the event
				// passes on.
				boolean isOK=false;
				if (listener != null) {
					isOK=true;
					listener.onClick(PublicClickByTypeListener.TYPE_LONG_CLICK, item, v);
				}
				return isOK;
			}
		});

		return convertView;
	}

	class ViewHolder {
		public TextView tv_model_name;
		public TextView tv_model_type;
		
	}

	public void setClickByTypeListener(PublicClickByTypeListener listener) {
		this.listener = listener;
	}
	
}
