/*
 * Binds a list of task comments to list rows, showing each commenter's avatar, name, time, text
 * with emoticons and any attached files. The adapter keeps a reference to the list it is given,
 * and the append methods change that same list in place, so the caller's list grows with it. Row
 * clicks go to an optional OnItemClickListener. Attachments are drawn by a FileListShowUtil built
 * from the TalkVoice passed to the constructor.
 */
package com.eltatro.oa.ui.taskinfo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.task.UserCommentModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.ui.filelist.FileListShowUtil;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private Activity context;
	private List<UserCommentModel> showList;
	private LayoutInflater layoutInflater;
	private ImageLoader imageLoader;
	private FileListShowUtil fileListShowUtil;

	private OnItemClickListener listener;

	private TalkVoice talkVoice;

	/**
	 * The image loader is taken from the app object rather than created here, and the file list
	 * helper shares the given TalkVoice.
	 */
	public CommentAdapter(Activity context, List<UserCommentModel> showList, TalkVoice talkVoice) {
		imageLoader = SysApp.getApp().getImageLoader();
		this.context = context;
		this.showList = showList;
		layoutInflater = LayoutInflater.from(context);
		this.talkVoice = talkVoice;
		fileListShowUtil = new FileListShowUtil(context, talkVoice);
	}

	/**
	 * Replaces the list reference rather than copying it, then redraws.
	 */
	public void notifyDataSetChanged(List<UserCommentModel> showList) {
		this.showList = showList;
		notifyDataSetChanged();
	}

	/**
	 * Walks the new items from last to first and inserts each at index 0, so they end up on top in
	 * their original order: with [c, d] shown and [a, b] passed, b goes in first and then a,
	 * giving [a, b, c, d].
	 */
	public void notifyAppendUnReadDataSetChanged(List<UserCommentModel> showList) {
		for (int i = showList.size() - 1; i >= 0; i--) {
			this.showList.add(0, showList.get(i));
		}
		notifyDataSetChanged();
	}

	/**
	 * Adds the new items after the existing ones, in the stored list itself.
	 */
	public void notifyAppendDataSetChanged(List<UserCommentModel> showList) {
		this.showList.addAll(showList);
		notifyDataSetChanged();
	}

	public List<UserCommentModel> getShowList() {
		return showList;
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public UserCommentModel getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Child views are looked up only for a new row; a recycled row reuses the holder stored in
		// its tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.oa_task_comment_adapter_item, null);
			holder = new ViewHolder();

			holder.task_rly_item = (RelativeLayout) convertView.findViewById(R.id.task_rly_member_info);

			holder.task_iv_icon = (ImageView) convertView.findViewById(R.id.task_iv_icon);

			holder.task_tv_name = (TextView) convertView.findViewById(R.id.task_tv_name);

			holder.task_tv_content = (TextView) convertView.findViewById(R.id.task_tv_content);

			holder.task_tv_time = (TextView) convertView.findViewById(R.id.task_tv_time);

			holder.create_lly_media_content = (LinearLayout) convertView.findViewById(R.id.create_lly_media_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final UserCommentModel model = getItem(position);
		UserModel user = model.getUser();

		imageLoader.displayImage(user.getLogoUrl(), holder.task_iv_icon, OptionsUtil.TaskMemberRounded());

		holder.task_tv_name.setText(user.getName());

		// The second argument to TimeUtil.getTime is always true for comment times.
		holder.task_tv_time.setText(TimeUtil.getTime(model.getCreateTime(), true));

		holder.task_tv_content.setText(FaceUtil.convertNormalStringToSpannableString(context, model.getContent()));

		// Attachments are rebuilt on every bind, since a recycled row may still hold another
		// comment's files.
		setListfileModeView(model.getAdditionalFiles(), holder);

		// The click handler is set again on each bind so it reports the comment now in this row,
		// not the one the row first showed; the listener field is read at click time, so a
		// listener set later still applies.
		holder.task_rly_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(model);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		public RelativeLayout task_rly_item;
		public ImageView task_iv_icon;
		public TextView task_tv_name;
		public TextView task_tv_content;
		public TextView task_tv_time;
		public LinearLayout create_lly_media_content;
	}

	public void setOnItemClickLsitener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		public void onItemClick(UserCommentModel model);
	}

	private void setListfileModeView(List<FileModel> fileMode_list, ViewHolder holder) {

		// Clearing first drops attachment views left from a recycled row; a null or empty list
		// then hides the container and skips drawing.
		holder.create_lly_media_content.removeAllViews();
		if (fileMode_list == null || fileMode_list.size() == 0) {
			holder.create_lly_media_content.setVisibility(View.GONE);
			return;
		} else {
			holder.create_lly_media_content.setVisibility(View.VISIBLE);
		}

		fileListShowUtil.showFileList(holder.create_lly_media_content, fileMode_list);
	}
}
