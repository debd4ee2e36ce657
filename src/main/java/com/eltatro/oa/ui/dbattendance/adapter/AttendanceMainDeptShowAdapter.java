/*
 * Lists attendance statistics by category for a department, one UtdUserDailyTypeModel per row.
 * Each row shows the type name and either a head count or a grey 详情 entry. A row tap passes the
 * model to the listener set through setPublicClickByTypeListener. It inflates the same row layout
 * as the plain department list and recycles rows through a ViewHolder stored in the view's tag.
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
import com.eltatro.oa.util.doman.attendance.UtdUserDailyTypeModel;

import java.util.List;

/**
 * 考勤主页面 部门考勤分类统计适配器
 */
public class AttendanceMainDeptShowAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<UtdUserDailyTypeModel> list;
	private Context context;
	/**
	 * Null until setPublicClickByTypeListener is called; taps before that are dropped by the null
	 * check in the click handler.
	 */
	PublicClickByTypeListener publicClickByTypeListener;
	private boolean isShowtitle = false;
	
	public AttendanceMainDeptShowAdapter(Context context,List<UtdUserDailyTypeModel> list){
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
		// Every row reports the same id, 0.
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
		
		// Captured as final so the click listener below reports the model bound in this call.
		final UtdUserDailyTypeModel model = list.get(position);
		
		viewHolder.tv_name.setText(model.getTypeName());
		
		//类型10只显示“详情”入口，其余显示人数
		if(model.getTypeId()==10){
			viewHolder.tv_content.setText("详情");
			viewHolder.tv_content.setTextColor(context.getResources().getColor(R.color.c_999999));
		}else{
			// Both branches set the text and the colour, because a recycled row may have been
			// bound to a type 10 model before. For example, a model with count 5 shows 5人 in the
			// darker colour.
			viewHolder.tv_content.setText(model.getCount()+"人");
			viewHolder.tv_content.setTextColor(context.getResources().getColor(R.color.c_333333));
		}
	
		// The listener is replaced on every bind, so a reused row always reports its current
		// model.
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(publicClickByTypeListener!=null){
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
