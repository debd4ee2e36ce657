/*
 * Binds checked-out documents (DocFlowModel) into doc_list_edit_item rows that show a name-based
 * file icon, the size, the update time, a status line and how long ago the document was checked
 * out. The status text holds a "-" placeholder, which is replaced by "我" when the logged-in user
 * is the one handling the document, or otherwise by that user's name in blue. A single selection
 * is kept in chooseModel and shared by all rows. Both the checkbox and the tv_click label toggle
 * that selection and report it through onChooseStatusChange, while tapping the row itself reports
 * onClick with that row's model.
 */
package com.eltatro.oa.ui.doc.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.doman.doc.DocFlowModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.login.LoginComModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档签出界面的Adpter
 */
public class DocEditAdpater extends BaseAdapter {
	protected List<DocFlowModel> list;
	protected LayoutInflater inflater;
	private LoginComModel userModel;
	private Context mContext;
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	public DocEditAdpater(Context context, List<DocFlowModel> list) {
		this.list = list;
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		// The logged-in user is read once at construction, and each row's getStatusUserId is
		// compared against its enterprise user id, so that id must be non-null.
		userModel = SysApp.getApp().getUserModel(context);
	}

	public List<DocFlowModel> getShowList() {
		return list;
	}

	public void notifyDataSetChanged(List<DocFlowModel> newlist) {
		list = newlist == null ? new ArrayList<DocFlowModel>() : newlist;
		super.notifyDataSetChanged();
	}

	public void notifyAppendDataSetChanged(List<DocFlowModel> newlist) {
		newlist = newlist == null ? new ArrayList<DocFlowModel>() : newlist;
		list.addAll(newlist);
		super.notifyDataSetChanged();
	}

	class ViewHolder {
		public ImageView doc_cmn_icon;// 文件夹
		public ImageView doc_ent_icon;// 企业文件夹
		public ImageView doc_file_icon;// 文件
		public RelativeLayout doc_item;
		public TextView doc_name;
		public TextView doc_time;
		public TextView doc_size;
		public TextView tv_time;
		public TextView tv_status;
		public TextView tv_click;
		public CheckBox cb_choose;
		public ImageView iv_has_down_flag;// 是否已下载
	}

	/**
	 * Holds the one selected document, or null when nothing is selected. getView matches rows
	 * against it by id, so a recycled row shows the right check state.
	 */
	private DocFlowModel chooseModel = null;

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.doc_list_edit_item, null);
			holder.doc_cmn_icon = (ImageView) convertView.findViewById(R.id.doc_cmn_icon);
			holder.doc_ent_icon = (ImageView) convertView.findViewById(R.id.doc_ent_icon);
			holder.doc_file_icon = (ImageView) convertView.findViewById(R.id.doc_file_icon);
			holder.iv_has_down_flag = (ImageView) convertView.findViewById(R.id.iv_has_down_flag);
			holder.doc_item = (RelativeLayout) convertView.findViewById(R.id.doc_item);
			holder.doc_name = (TextView) convertView.findViewById(R.id.doc_name);
			holder.doc_size = (TextView) convertView.findViewById(R.id.doc_size);
			holder.tv_click = (TextView) convertView.findViewById(R.id.tv_click);
			holder.doc_time = (TextView) convertView.findViewById(R.id.doc_time);
			holder.cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DocFlowModel model = (DocFlowModel) getItem(position);
		// The icon comes from the full file name, not from a separate extension field, and no
		// remote thumbnail is loaded here.
		holder.doc_file_icon.setImageResource(FileTypeIcon.getIconId(model.getFileName()));

		holder.doc_size.setText(FileUtils.formatFileSize(Long.valueOf(model.getFileLength())));
		holder.doc_time.setText(TimeUtil.formatTime2(model.getFileUpdatedTime()));
		holder.doc_name.setText(model.getFileName());
		// 设置流转标识
		if (userModel.getEntUserId().equals(model.getStatusUserId())) {// 操作用户是自己
			// Rows the current user is handling get a gray background, and all other rows get a
			// white-and-blue background, so each bind overwrites whatever a recycled row had.
			holder.doc_item.setBackgroundResource(R.drawable.oa_selecter_gray_shengray);
			String status_desc = model.getStatusDesc();
			if (TextUtils.isEmpty(status_desc)) {
				holder.tv_status.setVisibility(View.GONE);
			} else {
				holder.tv_status.setVisibility(View.VISIBLE);
				// String.replace swaps every "-", so a description such as "-A-" becomes "我A我",
				// and Html.fromHtml then renders whatever markup the description contains.
				status_desc = status_desc.replace("-", "我");
				holder.tv_status.setText(Html.fromHtml(status_desc));
			}
		} else {
			holder.doc_item.setBackgroundResource(R.drawable.oa_selecter_white_blue);
			String status_desc = model.getStatusDesc();
			if (TextUtils.isEmpty(status_desc)) {
				holder.tv_status.setVisibility(View.GONE);
			} else {
				holder.tv_status.setVisibility(View.VISIBLE);
				String name = model.getStatusUserName();
				// For a status user named Li, "-A" becomes "<font color='#1F77B7'>Li</font>A",
				// which Html.fromHtml renders with the name in blue.
				status_desc = status_desc.replace("-", "<font color='#1F77B7'>" + name + "</font>");
				holder.tv_status.setText(Html.fromHtml(status_desc));
			}
		}

		// 签出时间
		holder.tv_time.setVisibility(View.VISIBLE);
		// The label is "已签出" followed by the elapsed-time text that TimeUtil builds from the
		// checkout time.
		holder.tv_time.setText("已签出" + TimeUtil.hasGoneLongTime(model.getCheckOutTime()));
		// 设置选中状态
		holder.cb_choose.setVisibility(View.GONE);
		holder.tv_click.setVisibility(View.GONE);

		// The checkbox is captured in a final local so that the listeners created on each bind act
		// on this row's own checkbox.
		final CheckBox choose = holder.cb_choose;
		// When nothing is selected the comparison value is "", and equals is called on the row's
		// own id, so every row needs a non-null id.
		String chooseId = (chooseModel != null) ? chooseModel.getId().getId() : "";
		if (model.getId().getId().equals(chooseId)) {
			choose.setChecked(true);
		} else {
			choose.setChecked(false);
		}
		choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A CheckBox has already flipped its state when onClick runs, so isChecked is the
				// new state. Selecting here replaces any earlier choice, and other visible rows
				// only update their check marks the next time getView binds them.
				boolean status = choose.isChecked();
				if (status) {
					chooseModel = model;
				} else {
					chooseModel = null;
				}
				if (itemOnClickListener != null) {
					itemOnClickListener.onChooseStatusChange(chooseModel);
				}
			}
		});
		// 选中
		holder.tv_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A TextView click does not toggle the checkbox, so the current state is read
				// first and then flipped by hand to keep chooseModel and the checkbox in step.
				boolean status = choose.isChecked();
				if (status) {
					chooseModel = null;
					choose.setChecked(false);
				} else {
					chooseModel = model;
					choose.setChecked(true);
				}
				if (itemOnClickListener != null) {
					itemOnClickListener.onChooseStatusChange(chooseModel);
				}
			}
		});

		// Tapping the row reports its model whether or not it is selected, and no callback fires
		// if no listener is set.
		holder.doc_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemOnClickListener != null) {
					itemOnClickListener.onClick(model);
				}

			}
		});
		return convertView;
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
		return position;
	}

	private ItemOnClickListener itemOnClickListener;

	public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
		this.itemOnClickListener = itemOnClickListener;
	}

	/**
	 * onChooseStatusChange receives null when the selection is cleared.
	 */
	public interface ItemOnClickListener {
		/*点击*/
		public void onClick(DocFlowModel model);

		/*选中状态发生改变*/
		public void onChooseStatusChange(DocFlowModel chooseModel);
	}

}
