/*
 * Binds a list of UserCommentModel to rows that show the author's avatar, name, formatted time,
 * text with faces converted, and any attached files. The list from the constructor is held by
 * reference, and the two append methods change it in place. notifyDataSetChanged(List) replaces it
 * with another list. One FileListShowUtil, built with the same TalkVoice, fills each row's
 * attachment area. Taps on a row's member area go to the listener set through
 * setOnItemClickLsitener, which receives that row's model.
 */
package com.eltatro.oa.ui.crm.publicclass.adapter;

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
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.task.UserCommentModel;
import com.eltatro.oa.util.ui.filelist.FileListShowUtil;

import java.util.List;

public class CrmCommentAdapter extends BaseAdapter
{

	private Activity context;

	private LayoutInflater layoutInflater;
	
	private List<UserCommentModel> showList;
	
	/**
	 * Taken from the application object once, when the adapter is created, and shared by all rows.
	 */
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	
	private FileListShowUtil fileListShowUtil ;
	
	private TalkVoice talkVoice ;
	
	private OnItemClickListener listener ;

	
	public CrmCommentAdapter(Activity context, List<UserCommentModel> showList,TalkVoice talkVoice)
	{
		this.context = context;
		this.showList = showList;
		this.layoutInflater = LayoutInflater.from(context);
		this.talkVoice = talkVoice ;
		// Built once per adapter and reused for every row's attachments.
		this.fileListShowUtil = new FileListShowUtil(context, talkVoice) ;
	}
	
	
	public void notifyDataSetChanged(List<UserCommentModel> showList)
	{
		// Swaps in the caller's list by reference, so later appends change this new list.
		this.showList = showList;
		this.notifyDataSetChanged();
	}
	
	public void notifyAppendUnReadDataSetChanged(List<UserCommentModel> showList){
        // Walking from last to first while inserting at index 0 keeps the batch in its own order
        // at the top. For example, adding [a,b] to [x] first gives [b,x] and then [a,b,x].
        for(int i=showList.size()-1 ; i >= 0 ; i--){
            this.showList.add(0, showList.get(i));
        }

		this.notifyDataSetChanged();
	}
	
	public void notifyAppendDataSetChanged(List<UserCommentModel> showList){
		// Adds to the end in the given order, so the held list must accept add.
		this.showList.addAll(showList);
		this.notifyDataSetChanged();
	}
	
	public List<UserCommentModel> getShowList(){ return showList; }

	@Override
	public int getCount()
	{
		return showList.size();
	}

	@Override
	public UserCommentModel getItem(int position)
	{
		return showList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Using the position as the id means ids shift when comments are inserted at the front.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.oa_task_comment_adapter_item, null);
			holder = new ViewHolder();
			holder.task_rly_item = (RelativeLayout) convertView.findViewById(R.id.task_rly_member_info);
			holder.task_iv_icon = (ImageView) convertView.findViewById(R.id.task_iv_icon);
			holder.task_tv_name = (TextView) convertView.findViewById(R.id.task_tv_name);
			holder.task_tv_content = (TextView) convertView.findViewById(R.id.task_tv_content);
			holder.task_tv_time = (TextView) convertView.findViewById(R.id.task_tv_time);

			holder.create_lly_media_content = (LinearLayout) convertView.findViewById(R.id.create_lly_media_content);

			convertView.setTag(holder);
		}else{
			// A recycled row reuses the holder stored in its tag instead of looking its views up
			// again.
			holder = (ViewHolder) convertView.getTag();
		}
		
		final UserCommentModel model = getItem(position);
		UserModel user = model.getUser();
		// getUser() is used without a null check, so each comment must carry a user.
		imageLoader.displayImage(user.getLogoUrl(), holder.task_iv_icon, OptionsUtil.TaskMemberRounded());
		holder.task_tv_name.setText(user.getName());
		holder.task_tv_time.setText(TimeUtil.getTime(model.getCreateTime(), true));
		holder.task_tv_content.setText(FaceUtil.convertNormalStringToSpannableString(context, model.getContent()));

		setListfileModeView(model.getAdditionalFiles(), holder) ;
		// A fresh listener is set on each bind so that the captured model matches the comment now
		// shown, not the one the recycled view showed before.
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
	
	public void setOnItemClickLsitener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 显示附件的FileModelList
	 * */

	private void setListfileModeView(List<FileModel> fileMode_list, ViewHolder holder)
	{
		// Views are cleared first because a recycled row can still hold the previous comment's
		// attachments. A null or empty list then hides the area.
		holder.create_lly_media_content.removeAllViews() ;
		if ((fileMode_list == null) || (fileMode_list.size() == 0))
		{
			holder.create_lly_media_content.setVisibility(View.GONE) ;

		}else{
			holder.create_lly_media_content.setVisibility(View.VISIBLE) ;
			fileListShowUtil.showFileList(holder.create_lly_media_content, fileMode_list) ;
		}
	}
	
	class ViewHolder
	{
		public RelativeLayout task_rly_item;
		public ImageView task_iv_icon;
		public TextView task_tv_name, task_tv_content, task_tv_time;
		public LinearLayout create_lly_media_content ;//附件的布局
	}
	
	/**
	 * Receives the model of the comment whose member area was tapped.
	 */
	public interface OnItemClickListener {
		void onItemClick(UserCommentModel commnetModel) ;
	}

}
