/*
 * Binds approval type catalog models to list rows that show only the catalog name, in a fixed text
 * colour and with the arrow area hidden. Rows are recycled through a Viewholder kept in each
 * view's tag. Tapping a row hands its model to the callback registered with setBack.
 */
package com.eltatro.oa.ui.approveinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.approve.ApprovalTypeCatalogForListModel;

import java.util.List;

/**审批类别目录  选择
 */
public class ApproveTypeCatalogChooseAdapter extends BaseAdapter {

	private List<ApprovalTypeCatalogForListModel> list;
	private Context context;
	private LayoutInflater inflater;
	private onItemClick_ApproveTypeCatalogBack back=null;
	
	public ApproveTypeCatalogChooseAdapter(Context context,List<ApprovalTypeCatalogForListModel> list){
		this.context=context;
		this.list=list;
		this.inflater=LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so the list shows nothing instead of failing on size().
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list==null?null:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder=null;
		if (convertView==null) {
			viewholder=new Viewholder();
			convertView=inflater.inflate(R.layout.approve_layout_typecatalog_list_item_info, null);
			viewholder.layout_item=convertView.findViewById(R.id.layout_item);
			viewholder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			viewholder.layout_jiantou=convertView.findViewById(R.id.layout_jiantou);
			convertView.setTag(viewholder);
		}else {
			viewholder=(Viewholder) convertView.getTag();
		}
		// The model is captured at bind time, so the click listener set below reports the row's
		// current model even when the view is recycled.
		final ApprovalTypeCatalogForListModel model=list.get(position);
		viewholder.tv_name.setTextColor(context.getResources().getColor(R.color.c_333333));
		viewholder.tv_name.setText(model.getName());
		// The arrow is hidden on every row, because choosing a catalog ends the flow here.
		viewholder.layout_jiantou.setVisibility(View.GONE);
		viewholder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until setBack has supplied a callback.
				if (back!=null) {
					back.onClick(model);
				}
			}
		});
		return convertView;
	}
	class Viewholder{
		View layout_item;
		TextView tv_name;
		View layout_jiantou;
	}

	public void setBack(onItemClick_ApproveTypeCatalogBack back) {
		this.back = back;
	}

 	public interface onItemClick_ApproveTypeCatalogBack{
		void onClick(ApprovalTypeCatalogForListModel model);
		void onLongClick(ApprovalTypeCatalogForListModel model);
		void onAdd();
	}
}
