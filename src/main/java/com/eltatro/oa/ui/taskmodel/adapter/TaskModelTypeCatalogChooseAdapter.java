/*
 * Lists task template catalog entries so one can be picked, with no trailing add row and the arrow
 * always hidden. A tap passes that row's model to the callback registered through setBack. Views
 * are recycled through a holder kept in the view tag. The callback interface also declares onAdd
 * and onLongClick, but this adapter only ever calls onClick.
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
 * 任务模板分类选择列表适配器
 */
public class TaskModelTypeCatalogChooseAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<TaskTplTypeCatalogForListModel> list;

	public TaskModelTypeCatalogChooseAdapter(Context context, List<TaskTplTypeCatalogForListModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a position when there is no
		// list.
		return this.list==null ? 0 : this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list==null ? null : this.list.get(position);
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


		// Positions come from getCount, which is zero for a null list, so this lookup only runs
		// once a list exists.
		final TaskTplTypeCatalogForListModel model = this.list.get(position);

		viewholder.tv_name.setTextColor(context.getResources().getColor(R.color.c_333333));
		viewholder.tv_name.setText(model.getName());
		// The same item layout is used by the catalog list adapter, which shows the arrow; this
		// chooser hides it on every row.
		viewholder.layout_jiantou.setVisibility(View.GONE);

		// A new listener is bound on each call, so a recycled view always reports the model of its
		// current position.
		viewholder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (back != null){
					back.onClick(model);
				}
			}
		});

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
	 * Starts null; taps do nothing until setBack is called.
	 */
	private onItemClick_TaskModelTypeCatalogBack back = null;

	public void setBack(onItemClick_TaskModelTypeCatalogBack back) {
		this.back = back;
	}
}
