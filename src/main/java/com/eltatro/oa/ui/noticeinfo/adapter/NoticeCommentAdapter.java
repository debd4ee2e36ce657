/*
 * Shows comments with the author's avatar, name, formatted time and content that has face symbols
 * turned into spannable text. The list is replaced with notifyDataSetChanged(List) or grown with
 * notifyAppendDataSetChanged; a tap on a row's member area passes its CommentModel to an
 * OnItemClickListener.
 */
package com.eltatro.oa.ui.noticeinfo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.notice.CommentModel;
import com.eltatro.oa.util.doman.UserModel;

import java.util.List;

public class NoticeCommentAdapter extends BaseAdapter {
	private Context context;// 传递的上下文
	private LayoutInflater layoutInflater;// 布局解析器
	/**
	 * Held by reference; appends change this list object.
	 */
	private List<CommentModel> showList;// 需要显示的
	private ImageLoader imageLoader= SysApp.getApp().getImageLoader();

	public NoticeCommentAdapter(Activity context, List<CommentModel> showList) {
		super();
		this.context = context;
		this.showList=showList;
		layoutInflater = LayoutInflater.from(context);
	}

	public void notifyDataSetChanged(List<CommentModel> showList) {
		this.showList = showList;
		notifyDataSetChanged();
	}
	/**
	 * Adds into the held list in place, so the caller's list grows too.
	 */
	public void notifyAppendDataSetChanged(List<CommentModel> appendList) {
		this.showList.addAll(appendList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public CommentModel getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hold;
		// Views are looked up once per inflated row and kept in its tag for reuse.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.oa_task_comment_adapter_item, null);
			hold = new ViewHolder();
			convertView.setTag(hold);
			hold.task_rly_item = (RelativeLayout) convertView
					.findViewById(R.id.task_rly_member_info);
			hold.task_iv_icon = (ImageView) convertView
					.findViewById(R.id.task_iv_icon);
			hold.task_tv_name = (TextView) convertView
					.findViewById(R.id.task_tv_name);
			hold.task_tv_content = (TextView) convertView
					.findViewById(R.id.task_tv_content);
			hold.task_tv_time = (TextView) convertView
					.findViewById(R.id.task_tv_time);
			hold.create_lly_media_content = (LinearLayout) convertView
					.findViewById(R.id.create_lly_media_content);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		
		final CommentModel model = getItem(position);
		// The author supplies the avatar and name; every comment needs an author for these lines.
		UserModel user = model.getAuthor();
		// Avatar loads through the shared image loader with the rounded member options.
		imageLoader.displayImage(user.getLogoUrl(), hold.task_iv_icon,OptionsUtil.TaskMemberRounded());

		hold.task_tv_name.setText(user.getName());
		

		// Comment time is formatted the same way as notice times, with the true flag.
		hold.task_tv_time.setText(TimeUtil.getTime(model.getCreateTime(),true));
		// Face symbols in the text are replaced with spans, using the context given to the
		// constructor.
		hold.task_tv_content.setText(FaceUtil.convertNormalStringToSpannableString(context, model.getContent()));//显示表情符
		// Only the member info area takes taps, and each bind sets a new listener so recycled rows
		// report their current comment.
		hold.task_rly_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onItemClick(model);
				}
			}
		});
	
		return convertView;
	}



	class ViewHolder {
		public RelativeLayout task_rly_item;// 整体
		public ImageView task_iv_icon;// 人物头像
		public TextView task_tv_name;// 人物姓名
		public TextView task_tv_time;// 添加时间
		public TextView task_tv_content;// 添加内容
		public LinearLayout create_lly_media_content;// 添加媒体内容
	}
	
	private OnItemClickListener listener;
    
    /**
     * With no listener set, taps on a comment do nothing.
     */
    public void setOnItemClickLsitener(OnItemClickListener listener){
    	this.listener = listener;
    }
	
	
	public interface OnItemClickListener{
		public void onItemClick(CommentModel model);
	}
	
}
