/*
 * Shows task template catalog entries followed by one extra row for adding a new category. Clicks
 * on the extra row, and taps or long presses on real rows, are forwarded to one callback set
 * through setBack. getCount reports one more than the list size so the list view asks for that
 * trailing position, and getView spots it by position >= list size. Rows are recycled through a
 * holder kept in the view tag, so each branch resets the text color, the arrow visibility and both
 * listeners.
 */
package com.eltatro.oa.ui.taskmodel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.task.TaskTplTypeCatalogForListModel;

import java.util.List;

/**
 * 任务模板分类列表适配器，末尾附加"新增分类"项
 */
public class TaskModelTypeCatalogAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<TaskTplTypeCatalogForListModel> list;

	public TaskModelTypeCatalogAdapter(Context context, List<TaskTplTypeCatalogForListModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list still yields one row, the add entry; three catalogs give a count of four.
		return this.list==null ? 1 : this.list.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// The trailing add position has no backing model, so null is returned instead of indexing
		// past the end.
		return this.list!=null && this.list.size()>position ? this.list.get(position): null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = inflater.inflate(R.layout.taskmodel_layout_typecatalog_list_item_info, null);

			viewholder.layout_item = convertView.findViewById(R.id.layout_item);
			viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewholder.layout_jiantou = convertView.findViewById(R.id.layout_jiantou);


			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}

		// A null list, or a position past the last model, means the trailing add row; with three
		// models, position 3 lands here.
		if (this.list == null || position >= this.list.size()){
			/******************新增分组******************/
			viewholder.tv_name.setTextColor(context.getResources().getColor(R.color.c_00a6e4));
			viewholder.tv_name.setText("+新增分类");
			viewholder.layout_jiantou.setVisibility(View.GONE);

			viewholder.layout_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (back != null){
						back.onAdd();
					}
				}
			});
			// A recycled view may still carry a model row's long-press listener, so it is cleared
			// for the add row.
			viewholder.layout_item.setOnLongClickListener(null);
		} else{

			final TaskTplTypeCatalogForListModel model = this.list.get(position);

			// Color and arrow are set again because a reused view may last have shown the add row
			// in blue with the arrow hidden.
			viewholder.tv_name.setTextColor(context.getResources().getColor(R.color.c_333333));
			viewholder.tv_name.setText(model.getName());
			viewholder.layout_jiantou.setVisibility(View.VISIBLE);

			viewholder.layout_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (back != null){
						back.onClick(model);
					}
				}
			});
			viewholder.layout_item.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (back != null){
						back.onLongClick(model);
					}
					// Returning true consumes the long press, so the click handler does not also
					// run.
					return true;
				}
			});
		}

		return convertView;
	}

	class Viewholder {
		View layout_item;
		TextView tv_name;
		View layout_jiantou;

	}

	// ///点击item事件
	public interface onItemClick_TaskModelTypeCatalogBack {
		void onAdd();

		void onClick(TaskTplTypeCatalogForListModel model);
		void onLongClick(TaskTplTypeCatalogForListModel model);

	}

	/**
	 * May stay null; every listener checks it before calling, so clicks are ignored until setBack
	 * is called.
	 */
	private onItemClick_TaskModelTypeCatalogBack back;

	public void setBack(onItemClick_TaskModelTypeCatalogBack back) {
		this.back = back;
	}
}
