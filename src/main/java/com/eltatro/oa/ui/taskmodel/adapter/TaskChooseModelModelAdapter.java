/*
 * Lists task template types as plain text rows and passes a tap on a row to the listener set with
 * setPublicClickByTypeListener, sending the row's model as a TYPE_CLICK event. It keeps no
 * selection state of its own. With the three-argument constructor and isShowStop true, stopped
 * templates get a disabled suffix on their label.
 */
package com.eltatro.oa.ui.taskmodel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.task.TaskTplTypeNewModel;

import java.util.List;

public class TaskChooseModelModelAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<TaskTplTypeNewModel> list;
	private PublicClickByTypeListener publicClickByTypeListener;
	/**
	 * False by default, so the two-argument constructor never marks stopped templates.
	 */
	private boolean isShowStop = false;

	public TaskChooseModelModelAdapter(Context context, List<TaskTplTypeNewModel> list) {
		this.context = context;
		this.list = list;
		// Made once here and reused for each new row view.
		inflater = LayoutInflater.from(context);
	}

	public TaskChooseModelModelAdapter(Context context, List<TaskTplTypeNewModel> list, boolean isShowStop) {
		this.context = context;
		this.list = list;
		this.isShowStop = isShowStop;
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

	public View getView(int position, View contentView, ViewGroup parentView) {
		ViewHolder viewHolder;
		if (contentView == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent, so the root's layout attributes are not applied against
			// the list.
			contentView = inflater.inflate(R.layout.task_layout_modelist_modelitem, null);
			viewHolder.layout_item = contentView.findViewById(R.id.layout_item);
			viewHolder.tv_item = (TextView) contentView.findViewById(R.id.tv_item);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		final TaskTplTypeNewModel model = list.get(position);
		// Both conditions must hold: a stopped template reads Name(已停用) only when isShowStop is
		// true, and otherwise shows the bare name.
		if (isShowStop && model.isStop()) {
			viewHolder.tv_item.setText(model.getTypeName() + "(已停用)");
		} else {
			viewHolder.tv_item.setText(model.getTypeName());
		}

		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, taps do nothing.
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}
		});
		return contentView;
	}

	private class ViewHolder {
		View layout_item;
		TextView tv_item;
	}

	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}
}
