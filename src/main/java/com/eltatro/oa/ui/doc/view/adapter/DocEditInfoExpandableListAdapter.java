/*
 * Drives a two-level list of document flow records, where each group is a DocUserCommentModel
 * shown with an icon based on its file URL, a description and a time. The children are its
 * comments, each with a rounded avatar, text converted by FaceUtil, a time, the author's name and
 * any attached files. Attachments are rendered by FileListShowUtil into a container that is
 * cleared on every bind. Clicking a group's icon is reported through the optional listener, and
 * child rows are not selectable.
 */
package com.eltatro.oa.ui.doc.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.doman.doc.DocUserCommentModel;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.base.util.doman.doc.other.UserCommentModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.ui.filelist.FileListShowUtil;

import java.util.List;

/**
 *文档签出流转信息适配器
 * 作用：根据引用显示文档流转信息和附件列表
 */
public class DocEditInfoExpandableListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	private List<DocUserCommentModel> showList;
	private FileListShowUtil fileListShowUtil;
	private DocEditInfoExpandableListAdapterListener listener;
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	/**
	 * The TalkVoice argument is only handed to FileListShowUtil, which draws the attachment views.
	 */
	public DocEditInfoExpandableListAdapter(Activity context, List<DocUserCommentModel> showList, TalkVoice tv) {
		this.showList = showList;
		this.context = context;
		// 获得布局加载器
		layoutInflater = LayoutInflater.from(context);
		fileListShowUtil = new FileListShowUtil(context, tv);
	}

	/**
	 * The list is stored as given with no null guard, and getGroupCount calls size on it, so it
	 * must be non-null.
	 */
	public void notifyDataSetChanged(List<DocUserCommentModel> showList) {
		this.showList = showList;
		super.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// 取数据数
		return showList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// 取内层的数据
		DocUserCommentModel info = showList.get(groupPosition);
		// A null comment list and an empty one both give 0 children, so such a group expands to
		// nothing.
		if (info.getComments() == null || info.getComments().size() <= 0) {
			return 0;
		}
		return info.getComments().size();
	}

	@Override
	public DocUserCommentModel getGroup(int groupPosition) {
		return showList.get(groupPosition);
	}

	@Override
	public UserCommentModel getChild(int groupPosition, int childPosition) {
		DocUserCommentModel info = showList.get(groupPosition);
		// This returns null when there are no comments, but getChildrenCount reports 0 in that
		// case, so the list does not ask for children of such a group.
		return info.getComments() == null ? null : info.getComments().get(childPosition); // 取内层的数据
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids only repeat the position inside their group, so they are not unique across
		// groups. hasStableIds returning false tells the list not to rely on them.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolderView holder;
		if (convertView == null) {
			holder = new GroupHolderView();
			// 加载条目布局
			convertView = layoutInflater.inflate(R.layout.doc_edit_info_group_adapter_item, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);// 图标
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);// 流转内容
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);// 流转时间
			convertView.setTag(holder);
		} else {
			holder = (GroupHolderView) convertView.getTag();
		}
		final DocUserCommentModel group = getGroup(groupPosition);
		FileTypeIcon.setImageResourceByFilePath(holder.iv_icon, group.getFileUrl());
		holder.tv_content.setText(group.getGroupDesc());
		holder.tv_time.setText(TimeUtil.getTime(group.getGroupTime()));
		// A new listener is set on each bind and captures the current group, so a recycled icon
		// reports the group it now shows. The listener field is read at click time, so it may be
		// set after the views are built.
		holder.iv_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onGroupIconClick(group);
				}
			}
		});

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolderView holder;
		if (convertView == null) {
			holder = new ChildHolderView();
			// 加载条目布局
			convertView = layoutInflater.inflate(R.layout.doc_edit_info_child_adapter_item, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);// 头像
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);// 评论内容
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);// 评论时间
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);// 评论人名称
			holder.create_lly_media_content = (LinearLayout) convertView.findViewById(R.id.create_lly_media_content);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolderView) convertView.getTag();
		}

		UserCommentModel ucm = getChild(groupPosition, childPosition);
		// getUser must be non-null here, since both the avatar URL and the name below are read
		// from it.
		imageLoader.displayImage(ucm.getUser().getLogoUrl(), holder.iv_icon, OptionsUtil.TaskMemberRounded());
		holder.tv_content.setText(FaceUtil.convertNormalStringToSpannableString(context, ucm.getContent()));
		holder.tv_time.setText(TimeUtil.getTime(ucm.getCreateTime()));
		holder.tv_name.setText(ucm.getUser().getName());
		setListfileModeView(ucm.getAdditionalFiles(), holder);
		return convertView;
	}

	private void setListfileModeView(List<FileModel> fileMode_list, ChildHolderView holder) {
		// A recycled row's container still holds the attachment views of the comment it showed
		// before, and clearing it first stops them from piling up.
		holder.create_lly_media_content.removeAllViews();
		if (fileMode_list == null || fileMode_list.size() == 0) {
			holder.create_lly_media_content.setVisibility(View.GONE);

		} else {
			holder.create_lly_media_content.setVisibility(View.VISIBLE);
			fileListShowUtil.showFileList(holder.create_lly_media_content, fileMode_list);
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class GroupHolderView {
		ImageView iv_icon;
		TextView tv_content;
		TextView tv_time;
	}

	class ChildHolderView {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_content;
		TextView tv_time;
		LinearLayout create_lly_media_content;
	}

	/**
	 * Passing null turns group icon clicks into no-ops.
	 */
	public void setDocEditInfoExpandableListAdapterListener(DocEditInfoExpandableListAdapterListener listener) {
		this.listener = listener;
	}

	public interface DocEditInfoExpandableListAdapterListener {
		public void onGroupIconClick(DocUserCommentModel model);
	}
}
