/*
 * Binds a list of user comments to rows of a list view, showing each commenter's avatar, name and
 * time, the comment text with emoji converted, and any attached files. Callers replace, prepend or
 * append entries through the notify methods, which change the list given to the constructor in
 * place and then redraw. getView reuses row views through a holder kept in each view's tag.
 * Tapping a row's member area passes its comment to the registered listener unless anonymous mode
 * is on, and a long press offers to copy the comment text.
 */
package com.eltatro.oa.ui.toupiao.adapter;

import android.app.Activity;
import android.text.TextUtils;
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
import com.eltatro.oa.util.app.CopyUtils;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.task.UserCommentModel;
import com.eltatro.oa.util.ui.filelist.FileGridShowUtil;

import java.util.ArrayList;
import java.util.List;

public class ToupiaoWorkReportAdapter extends BaseAdapter {
	private Activity context;
	private TalkVoice talkVoice;
	private List<UserCommentModel> showList = new ArrayList<UserCommentModel>();
	private LayoutInflater layoutInflater;
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	private OnItemClickListener listener;
	private FileGridShowUtil fileListShowUtil;
	/**
	 * When true, taps on a row are ignored, so no listener is told which comment was tapped.
	 */
	private boolean IsAnonymous;
	/**
	 * The list is kept by reference, not copied, so the notify methods below also change the
	 * caller's list, and anything the caller adds to it shows after the next redraw.
	 */
	public ToupiaoWorkReportAdapter(Activity context, List<UserCommentModel> showList, TalkVoice talkVoice) {
		this.context = context;
		this.showList = showList;
		layoutInflater = LayoutInflater.from(context);
		this.talkVoice = talkVoice;
		this.fileListShowUtil = new FileGridShowUtil(context,talkVoice);
	}

	/**
	 * Replaces every row with the given comments and sets anonymous mode in the same redraw.
	 */
	public void notifyDataSetChanged(List<UserCommentModel> showList, boolean IsAnonymous) {
		this.showList.clear();
		this.showList.addAll(showList);
		this.IsAnonymous = IsAnonymous;
		super.notifyDataSetChanged();
	}
	
	/**
	 * Changes only anonymous mode; the rows are redrawn unchanged so their tap handlers read the
	 * new flag.
	 */
	public void notifyDataSetChanged(boolean IsAnonymous) {
		this.IsAnonymous = IsAnonymous;
		super.notifyDataSetChanged();
	}


	/**
	 * Walking the batch backwards while inserting at 0 keeps its order at the top: for new [a, b]
	 * over [c], b goes in first to give [b, c], then a to give [a, b, c].
	 */
	public void notifyAppendUnReadDataSetChanged(List<UserCommentModel> showList){
		for (int i = showList.size()-1; i >= 0; i--){
			this.showList.add(0, showList.get(i));
			
		}
		super.notifyDataSetChanged();
	}
	
	public void notifyAppendDataSetChanged(List<UserCommentModel> showList){
		this.showList.addAll(showList);
		super.notifyDataSetChanged();
	}
	
	/**
	 * Returns the adapter's live list, so changes made through it show only after a notify call.
	 */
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
		// Ids are positions, so an item's id changes when comments are prepended.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its subviews looked up only once; recycled rows get them back from
		// the tag.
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
		// The avatar loads asynchronously with rounded display options.
		imageLoader.displayImage(user.getLogoUrl(), holder.task_iv_icon, OptionsUtil.TaskMemberRounded());
		holder.task_tv_name.setText(user.getName());
		holder.task_tv_time.setText(TimeUtil.getTime(model.getCreateTime(), true));
		// Both branches set visibility, because a recycled row would otherwise keep the previous
		// item's state.
		if (TextUtils.isEmpty(model.getContent())) {
			holder.task_tv_content.setVisibility(View.GONE);
		} else {
			holder.task_tv_content.setVisibility(View.VISIBLE);
			holder.task_tv_content.setText(FaceUtil.convertNormalStringToSpannableString(context, model.getContent()));
		}
		setListfileModeView(model.getAdditionalFiles(), holder);
		// A new listener is made on each bind and captures this row's model, so a recycled row
		// always acts on the comment it now shows.
		holder.task_rly_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener and the anonymous flag are read at tap time, so setting either
				// after the rows are drawn still takes effect.
				if(listener!=null && !IsAnonymous) {
					listener.onItemClick(model);
				}
			}
		});
		
		holder.task_rly_item.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(!TextUtils.isEmpty(model.getContent())) {
					CopyUtils.showPopup_top(model.getContent(), true, context);
				}
				// Returning true consumes the long press, so the row click does not also run
				// after the copy popup.
				return true;
			}
		});
		return convertView;
	}

	public void setOnItemClickLsitener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Old file views are removed first so a recycled row doesn't keep the attachments of its
	 * previous comment; a null or empty list hides the area.
	 */
	private void setListfileModeView(List<FileModel> fileMode_list, ViewHolder holder) {
		holder.create_lly_media_content.removeAllViews();
		if (fileMode_list == null || fileMode_list.size() == 0) {
			holder.create_lly_media_content.setVisibility(View.GONE);
		} else {
			holder.create_lly_media_content.setVisibility(View.VISIBLE);
			fileListShowUtil.showFileList_comment(holder.create_lly_media_content,fileMode_list);
		}
	}

	/**
	 * Caches a row's subviews so that findViewById runs only when the row is inflated.
	 */
	class ViewHolder {
		public RelativeLayout task_rly_item;
		public ImageView task_iv_icon;
	    public LinearLayout create_lly_media_content;
		public TextView task_tv_name;
		public TextView task_tv_content;
		public TextView task_tv_time;
	}

	/**
	 * Receives the comment whose member area was tapped, and only while anonymous mode is off.
	 */
	public interface OnItemClickListener {
		public void onItemClick(UserCommentModel model);
	}
}
