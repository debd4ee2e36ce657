/*
 * Lists task templates grouped into sections, with headers named from deptList and rows named from
 * each TaskModelBean's item names, both indexed by the same section number. Tapping a row marks it
 * through sectionNow and positionNow, hides Header1Img and opens TaskCreateModelActivity for that
 * template's type id. A long press asks for confirmation and then sends a delete request whose
 * response goes to the caller's httpHandler. The loading dialog belongs to the hosting
 * TaskEditModelActivity.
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
import com.eltatro.oa.ui.taskmodel.TaskCreateModelActivity;
import com.eltatro.oa.ui.taskmodel.TaskEditModelActivity;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.task.TaskModelBean;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskEditSectionedAdapter extends SectionedBaseAdapter {

	Context context;
	/**
	 * Together with positionNow, names the row whose marker image shows; getItemView compares both
	 * values on every bind.
	 */
	int sectionNow = 999;
	int positionNow = 999;
	private List<TaskModelBean> taskList;
	private List<DeptModel> deptList;
	private ImageView Header1Img;
	private Map params;
	private HttpHandler httpHandler;

	public TaskEditSectionedAdapter(Context context, List<TaskModelBean> taskList, List<DeptModel> deptList, ImageView Header1Img, Map params, HttpHandler httpHandler) {
		this.context = context;
		this.taskList = taskList;
		this.deptList = deptList;
		this.Header1Img = Header1Img;
		this.params = params;
		this.httpHandler = httpHandler;
	}

	/**
	 * Marks the given row from outside the adapter and redraws so the marker moves.
	 */
	public void reference(int section, int position) {
		sectionNow = section;
		positionNow = position;
		this.notifyDataSetChanged();
	}

	public void deleteFerence() {

		this.notifyDataSetChanged();

	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return taskList.size();
	}

	@Override
	public int getCountForSection(int section) {
		// The row count is the size of the section's name list. getTypeId is read with the same
		// position, so both lists are expected to line up.
		return taskList.get(section).getItemName().size();
	}

	@Override
	public View getItemView(final int section,final int position, View convertView,
			ViewGroup parent) {
		ViewHolderChild holderChild = null;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		if (convertView == null) {
			holderChild = new ViewHolderChild();
			convertView = layoutInflater.inflate(
					R.layout.oa_nzl_main_view_task_model_list_item_view, parent,
					false);
			holderChild.cName = (TextView) convertView.findViewById(R.id.task_model_text);
			holderChild.cImg = (ImageView) convertView.findViewById(R.id.task_model_img);
			holderChild.task_linear_layout = (LinearLayout) convertView
					.findViewById(R.id.task_linear_layout);
			convertView.setTag(holderChild);
		} else {
			holderChild = (ViewHolderChild) convertView.getTag();
		}
		holderChild.cName.setText(taskList.get(section).getItemName().get(position));
		// Listeners are set on every bind, so a recycled row always acts on its current section
		// and position.
		holderChild.task_linear_layout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sectionNow = section;
						positionNow = position;
						TaskEditSectionedAdapter.this.notifyDataSetChanged();
						Header1Img.setVisibility(View.INVISIBLE);
						Intent intent = new Intent(context,
								TaskCreateModelActivity.class);
						intent.putExtra("TypeId", taskList.get(section)
								.getTypeId().get(position));
						context.startActivity(intent);
					}
				});

		// Visibility is set in both branches because a recycled row may still show the marker from
		// an earlier position.
		if (sectionNow == section && positionNow == position) {
			holderChild.cImg.setVisibility(View.VISIBLE);
		} else {
			holderChild.cImg.setVisibility(View.INVISIBLE);
		}
		holderChild.task_linear_layout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				TaskEditSectionedAdapter.this.notifyDataSetChanged();
					ChooseRemindDialog rmdDlg = new ChooseRemindDialog(context,
							R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此模板么", "删除", "取消") {
						@Override
						public void doBtn2Click() {
							dismiss();
						}

						@Override
						public void doBtn1Click() {
							// The confirmation dialog is closed before the request starts, and the
							// loading dialog then takes its place.
							dismiss();
							http_delete_model(taskList.get(section).getTypeId().get(position));
						}
					};
					rmdDlg.show();
				return true;
			}
		});

		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		// Headers look up deptList by section index, so deptList needs at least as many entries as
		// taskList has sections.
		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(
					R.layout.oa_nzl_main_view_task_model_item_header, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		((TextView) layout.findViewById(R.id.textItem)).setText(deptList
				.get(section).getDeptName());

		return layout;
	}

	public final class ViewHolderChild {

		public TextView cName;
		public ImageView cImg;
		public LinearLayout task_linear_layout;
	}


	/**
	 * 删除模板
	 *
	 */
	public void http_delete_model(String typeIdForStop){
		// showLoadingDlg casts context to TaskEditModelActivity, so this adapter must be built
		// with that activity as its context or the cast fails here.
		showLoadingDlg("正在删除请稍后...");
		// Replaces the params map given to the constructor with a fresh one holding only
		// typeIdForStop. It is sent with request code 507, and the result reaches the shared
		// httpHandler.
		params = new HashMap<String, String>();
		params.put("typeIdForStop",typeIdForStop);
		AsyncHttpTask.execute(httpHandler, params,
				507);

	}

	/**
	 * Uses TaskEditModelActivity's loading dialog so that screen can dismiss it when the delete
	 * result arrives.
	 */
	public void showLoadingDlg(String message) {
		((TaskEditModelActivity) context).showLoadingDlg(message + "");
	}
}
