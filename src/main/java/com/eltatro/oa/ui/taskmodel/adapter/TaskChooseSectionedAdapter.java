/*
 * Shows task templates grouped by department, with one group per entry in taskList and the
 * department names as group headers. Row counts and labels come from each entry's name list. The
 * item and the id sent on click come from its type id list at the same index, so the two lists
 * must line up. Tapping a row records it as the selection and redraws the list so only that row
 * shows its mark. It also hides the image passed in and opens the task creation screen for the
 * chosen template.
 */
package com.eltatro.oa.ui.taskmodel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskmodel.TaskCreateOrReadActivity;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.task.TaskModelBean;

import java.util.List;

/**
 * 新建任务时按部门分组选择任务模板;点击一行即用该模板新建任务。
 * 组头读 deptList 同一下标,所以 deptList 至少与 taskList 一样长。
 */
public class TaskChooseSectionedAdapter extends SectionedBaseAdapter {

	private Context context;
	/** 999 表示没有选中的行 */
	private int sectionNow = 999;
	private int positionNow = 999;
	private List<TaskModelBean> taskList;
	private List<DeptModel> deptList;
	private ImageView Header1Img;

	public TaskChooseSectionedAdapter(Context context, List<TaskModelBean> taskList, List<DeptModel> deptList, ImageView Header1Img) {
		this.context = context;
		this.taskList = taskList;
		this.deptList = deptList;
		this.Header1Img = Header1Img;
	}

	/**
	 * 选中某一行,只有该行显示选中标记
	 */
	public void reference(int section, int position) {
		sectionNow = section;
		positionNow = position;
		// Rebinding every visible row is what moves the mark, since getItemView compares each row
		// against the stored pair.
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int section, int position) {
		return taskList.get(section).getTypeId().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// The in-section row number doubles as the id, so ids repeat across sections.
		return position;
	}

	@Override
	public int getSectionCount() {
		return taskList.size();
	}

	@Override
	public int getCountForSection(int section) {
		// The row count comes from the name list, while getItem and the click handler index the
		// type id list with the same row number.
		return taskList.get(section).getItemName().size();
	}

	@Override
	public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
		ViewHolderChild holderChild;
		// A fresh row caches its three views in a holder stored as the tag, and a recycled row
		// reuses that holder. This holds because the base class keeps headers and rows in separate
		// view types.
		if (convertView == null) {
			holderChild = new ViewHolderChild();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.oa_nzl_main_view_task_model_list_item_view, parent, false);
			holderChild.cName = (TextView) convertView.findViewById(R.id.task_model_text);
			holderChild.cImg = (ImageView) convertView.findViewById(R.id.task_model_img);
			holderChild.task_linear_layout = (LinearLayout) convertView.findViewById(R.id.task_linear_layout);
			convertView.setTag(holderChild);
		} else {
			holderChild = (ViewHolderChild) convertView.getTag();
		}
		holderChild.cName.setText(taskList.get(section).getItemName().get(position));
		// The listener is replaced on every bind because the row view may be recycled for another
		// (section, row). The final parameters fix which template it opens.
		holderChild.task_linear_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reference(section, position);
				Header1Img.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(context, TaskCreateOrReadActivity.class);
				// Both extras are read at the same index, pairing the template id with its display
				// name.
				intent.putExtra("modelId", taskList.get(section).getTypeId().get(position));
				intent.putExtra("TypeName", taskList.get(section).getItemName().get(position));
				context.startActivity(intent);
			}
		});
		// Set on every bind, or a recycled view would keep the mark of the row it last showed.
		holderChild.cImg.setVisibility(sectionNow == section && positionNow == position ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		LinearLayout layout;
		if (convertView == null) {
			// Only header views are recycled into this method, so casting convertView to
			// LinearLayout holds.
			layout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(
					R.layout.oa_nzl_main_view_task_model_item_header, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		((TextView) layout.findViewById(R.id.textItem)).setText(deptList.get(section).getDeptName());
		return layout;
	}

	/**
	 * Holds the looked-up child views of one row so rebinding skips findViewById.
	 */
	public final class ViewHolderChild {
		public TextView cName;
		public ImageView cImg;
		public LinearLayout task_linear_layout;
	}
}
