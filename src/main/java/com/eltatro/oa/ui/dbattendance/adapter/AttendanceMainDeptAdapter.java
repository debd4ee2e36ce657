/*
 * Binds a list of strings to the rows of a department list. Each row shows the string as its name,
 * plus a label built from the row position followed by 人. A tap on the row hands the string to the
 * listener given to setPublicClickByTypeListener. Rows are recycled through a ViewHolder kept in
 * the view's tag, so getView looks up child views only when it inflates a new row.
 */
package com.eltatro.oa.ui.dbattendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;

import java.util.List;

/**
 * 考勤主页面 部门相关-按部门适配器
 */
public class AttendanceMainDeptAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> list;
	private Context context;
	/**
	 * Stays null until setPublicClickByTypeListener is called, and taps on rows are ignored until
	 * then.
	 */
	PublicClickByTypeListener publicClickByTypeListener;
	
	public AttendanceMainDeptAdapter(Context context,List<String> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dbattendance_layout_main_dept_listitem, null);
			viewHolder.layout_item = convertView.findViewById(R.id.layout_item);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Held as final so the click listener set below reports this row's string; the listener is
		// replaced on every bind, so a recycled row reports its current value.
		final Object model = list.get(position);
		
		viewHolder.tv_name.setText(model.toString());
		viewHolder.tv_content.setText(position+"人");
		
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(publicClickByTypeListener!=null){
					// TYPE_CLICK is sent with the raw string as the model.
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}
		});
		
		return convertView;
	}
	
	public void setPublicClickByTypeListener(PublicClickByTypeListener listener){
		this.publicClickByTypeListener = listener;
	}
	
	private class ViewHolder{
		View layout_item;
		TextView tv_name;
		TextView tv_content;
	}

}
