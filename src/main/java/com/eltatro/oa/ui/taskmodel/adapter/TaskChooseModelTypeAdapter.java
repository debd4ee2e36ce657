/*
 * Lists task template catalogs as checkbox rows with one row checked at a time, tracked by
 * position in choosePosition. choosePosition starts at 0, so the first row is checked before any
 * tap. A tap first passes the row's catalog model to the listener set by
 * setPublicClickByTypeListener, then calls notifyDataSetChanged(int) to move the check to that row
 * and redraw. getChoosePosition lets callers read the current choice.
 */
package com.eltatro.oa.ui.taskmodel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.task.TaskTplTypeCatalogModel;

import java.util.List;

public class TaskChooseModelTypeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<TaskTplTypeCatalogModel> list;
	private int choosePosition = 0;
	private PublicClickByTypeListener publicClickByTypeListener;
	/**
	 * When false, the first row is shown without a count.
	 */
	private boolean isEdit = false;

	public TaskChooseModelTypeAdapter(Context context, List<TaskTplTypeCatalogModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public TaskChooseModelTypeAdapter(Context context, List<TaskTplTypeCatalogModel> list, boolean isEdit) {
		this.context = context;
		this.list = list;
		this.isEdit = isEdit;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View contentView, ViewGroup parentView) {
		ViewHolder viewHolder;
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = inflater.inflate(R.layout.task_layout_modelist_typeitem, null);
			viewHolder.layout_item = contentView.findViewById(R.id.layout_item);
			viewHolder.checkBox_item = (CheckBox) contentView.findViewById(R.id.checkBox_item);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		final TaskTplTypeCatalogModel model = list.get(position);
		// In non-edit mode row 0 shows only its name; every other row, and row 0 in edit mode,
		// adds the size of its template list, so a catalog named A with 3 templates reads A(3).
		viewHolder.checkBox_item.setText(model.getName() + (!isEdit && position == 0 ? "" : "(" + model.getTaskTplTypeModelList().size() + ")"));
		// Set on every bind so a recycled row drops an old check.
		viewHolder.checkBox_item.setChecked(choosePosition == position);

		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before choosePosition changes, so a getChoosePosition call
				// inside it still returns the previous row.
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
				notifyDataSetChanged(position);
			}
		});
		return contentView;
	}

	/**
	 * Records the new choice and then redraws; callers can also use it to set the choice directly,
	 * e.g. 2 checks the third row.
	 */
	public void notifyDataSetChanged(int choosePosition) {
		this.choosePosition = choosePosition;
		notifyDataSetChanged();
	}

	public int getChoosePosition() {
		return choosePosition;
	}

	private class ViewHolder {
		View layout_item;
		CheckBox checkBox_item;
	}

	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}
}
