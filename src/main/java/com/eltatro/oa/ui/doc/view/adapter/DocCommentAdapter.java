/*
 * Binds DocComment entries to rows. Each row may carry a group title, the author's avatar, name
 * and time, content with face spans, and any attached files. Entries with hasComment false are
 * title-only rows. Entries with hasComment true show the title only when their position field is
 * 1. While the list scrolls, onScroll passes the first visible index to a PinnedHeaderListView,
 * and getPinnedHeaderState and configurePinnedHeader supply the header's state and text.
 */
package com.eltatro.oa.ui.doc.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.doman.doc.define.DocComment;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.base.util.doman.doc.other.UserModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.ui.filelist.FileListShowUtil;
import com.eltatro.oa.util.ui.listview.PinnedHeaderListView;

import java.util.List;

public class DocCommentAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		PinnedHeaderListView.PinnedHeaderAdapter {
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	class ViewHolder {
		public RelativeLayout task_rly_item;
		public ImageView task_iv_icon;
		public RelativeLayout rly_content;
		public TextView task_tv_name,tv_title;
		public TextView task_tv_time;
		public TextView task_tv_content;
		public LinearLayout create_lly_media_content;
	}

	public interface OnItemClickListener {
		public void onItemClick(DocComment entity);
	}

	private OnItemClickListener listener;

	private TalkVoice talkVoice;

	private Activity context;

	private List<DocComment> showList;

	private LayoutInflater layoutInflater;
	private FileListShowUtil fileListShowUtil;

	public DocCommentAdapter(Activity context, List<DocComment> showList,
			TalkVoice talkVoice) {
		super();
		this.context = context;
		this.showList = showList;
		layoutInflater = LayoutInflater.from(context);
		this.talkVoice = talkVoice;
		fileListShowUtil = new FileListShowUtil(context, talkVoice);
	}

	public void notifyDataSetChanged(List<DocComment> showList) {
		this.showList = showList;
		this.notifyDataSetChanged();
	}

	/**
	 * Prepends the given items in their original order by walking from last to first and inserting
	 * each at index 0, so [a, b] added before [x] gives [a, b, x]. It mutates the list object held
	 * by the adapter, and a null argument throws.
	 */
	public void notifyAppendUnReadDataSetChanged(List<DocComment> showList) {

		for (int i = showList.size() - 1; i >= 0; i--) {
			this.showList.add(0, showList.get(i));
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Appends into the list object already held, so it must be mutable.
	 */
	public void notifyAppendDataSetChanged(List<DocComment> showList) {

		this.showList.addAll(showList);
		this.notifyDataSetChanged();
	}

	public List<DocComment> getShowList() {
		return showList;
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	/**
	 * Returns null past the end so that isMove can probe position + 1 on the last row.
	 */
	@Override
	public DocComment getItem(int position) {

		return showList == null || (position >= getCount()) ? null : showList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {

			convertView = layoutInflater.inflate(
					R.layout.doc_comment_adapter_item, null);
			holder = new ViewHolder();
			holder.task_rly_item = (RelativeLayout) convertView
					.findViewById(R.id.task_rly_member_info);
			holder.rly_content = (RelativeLayout) convertView
					.findViewById(R.id.rly_content);

			holder.task_iv_icon = (ImageView) convertView
					.findViewById(R.id.task_iv_icon);
			holder.task_tv_name = (TextView) convertView
					.findViewById(R.id.task_tv_name);
			holder.task_tv_content = (TextView) convertView
					.findViewById(R.id.task_tv_content);
			holder.task_tv_time = (TextView) convertView
					.findViewById(R.id.task_tv_time);
			holder.create_lly_media_content = (LinearLayout) convertView
					.findViewById(R.id.create_lly_media_content);
			holder.tv_title=(TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		final DocComment model = getItem(position);

		// A title-only entry hides the comment block and shows just the group title.
		if (model.hasComment) {
			
			holder.rly_content.setVisibility(View.VISIBLE);
			
			// Only an entry whose position field is 1 shows the title above its comment.
			if(model.position==1){
				
				setTitle(holder, model);
			}else{
				holder.tv_title.setVisibility(View.GONE);
			}
			
			final UserModel user = model.getUser();

			imageLoader.displayImage(user.getLogoUrl(), holder.task_iv_icon,
					OptionsUtil.TaskMemberRounded());
			holder.task_tv_name.setText(user.getName());
			holder.task_tv_time
					.setText(TimeUtil.getTime(model.getCreateTime(), true));

			holder.task_tv_content.setText(FaceUtil
					.convertNormalStringToSpannableString(context,
							model.getContent()));

			// Rebuilt on every bind because the row may be recycled from a comment with different
			// attachments.
			setListfileModeView(model.getAdditionalFiles(), holder);

			holder.task_rly_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (listener != null) {
						listener.onItemClick(model);
					}
				}
			});
		} else {
			holder.rly_content.setVisibility(View.GONE);
			setTitle(holder, model);
		}

		return convertView;
	}
	/**
	 * Builds the group title as the description (String.valueOf turns null into "null"), four
	 * spaces and the formatted group time. configurePinnedHeader builds the same text.
	 */
	private void setTitle(ViewHolder holder, final DocComment model) {
		holder.tv_title.setVisibility(View.VISIBLE);
		
		
		holder.tv_title.setText(new StringBuilder(String.valueOf(model.getGroupDesc()))
				.append("    ")
				.append(TimeUtil.formatTime2(model.getGroupTime()))
				.toString());
	}

	public void setOnItemClickLsitener(OnItemClickListener listener) {
		this.listener = listener;
	}

	private void setListfileModeView(List<FileModel> fileMode_list,
			ViewHolder holder) {

		// Clears the container first so a recycled row does not keep the previous comment's file
		// views.
		holder.create_lly_media_content.removeAllViews();
		if (fileMode_list == null || fileMode_list.size() == 0) {
			holder.create_lly_media_content.setVisibility(View.GONE);
		} else {
			holder.create_lly_media_content.setVisibility(View.VISIBLE);
			fileListShowUtil.showFileList(holder.create_lly_media_content,
					fileMode_list);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Lets the pinned header follow scrolling only when the list is a PinnedHeaderListView.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view)
					.controlPinnedHeader(firstVisibleItem);
		}

	}

	// 0: header hidden, 1: header shown, 2: header pushed up
	@Override
	public int getPinnedHeaderState(int position) {

		// An empty list or a negative position gives 0. Otherwise the result is 2 when the next
		// row starts a group and 1 in all other cases.
		if (getCount() == 0 || position < 0) {
			return 0;
		}
		if (isMove(position)) {
			return 2;
		}
		return 1;
	}

	/**
	 * True when the next entry exists and its position field is not above 1. For example,
	 * positions 3 then 1 give true, 3 then 4 give false, and the last row gives false.
	 */
	private boolean isMove(int position) {
		boolean isMove = true;
		DocComment currentEntity = getItem(position);
		DocComment nextEntity = getItem(position + 1);
		if (currentEntity == null || nextEntity == null) {
			return false;
		}
		if (nextEntity.position > 1) {
			isMove = false;
		}
		return isMove;
	}

	/**
	 * Ignores alpha and writes the same description-and-time text that setTitle builds into the
	 * header's TextView.
	 */
	@Override
	public void configurePinnedHeader(View headerView, int position, int alpha) {

		final DocComment model = getItem(position);

		String content = new StringBuilder(String.valueOf(model.getGroupDesc()))
				.append("    ")
				.append(TimeUtil.formatTime2(model.getGroupTime())).toString();
		if (!TextUtils.isEmpty(content)) {
			TextView headerTextView = (TextView) headerView
					.findViewById(R.id.header);
			headerTextView.setText(content);
		}

	}
}
