/*
 * Binds each meeting comment to a chat row: sender name and time on one line, then the text and a
 * strip of image thumbnails. A row is right-aligned when the comment's user id equals the
 * logged-in user's enterprise user id. Image cells are rebuilt on every bind and load the
 * thumbnail when one exists. Tapping one opens the image viewer with the full file path.
 */
package com.eltatro.oa.ui.telmeeting.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.telmeeting.MeetingImageShowActvity;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.doman.telmeeting.FileModel;
import com.eltatro.oa.util.doman.telmeeting.UserCommentModel;

import java.util.List;

/**
 * 会议室的讨论：发言人、时间、内容和图片；自己的发言靠右
 */
public class MeetingRoomChatAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<UserCommentModel> list;
	private final LoginComModel userModel;

	public MeetingRoomChatAdapter(Context context, List<UserCommentModel> list, LoginComModel userModel) {
		mContext = context;
		this.list = list;
		this.userModel = userModel;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserCommentModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled without a holder, so every child view is looked up again on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_meeting_room_chat, null);
		}
		UserCommentModel model = getItem(position);
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout_meeting_chat);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_meeting_chat_name);
		TextView tvContent = (TextView) convertView.findViewById(R.id.tv_meeting_chat_content);
		LinearLayout layoutImages = (LinearLayout) convertView.findViewById(R.id.layout_meeting_chat_images);

		// The comment's user, the login model and its id are each null-checked. Any missing value
		// makes the row count as someone else's and align left.
		boolean isSelf = model.getUser() != null && userModel != null && userModel.getEntUserId() != null
				&& userModel.getEntUserId().equals(model.getUser().getId());
		layout.setGravity(isSelf ? Gravity.RIGHT : Gravity.LEFT);
		String name = model.getUser() == null ? "" : model.getUser().getName();
		// A missing user or time shows as an empty string, leaving only the separating spaces.
		String time = model.getCreateTime() == null ? "" : TimeUtil.getTime(model.getCreateTime());
		tvName.setText(name + "  " + time);
		tvContent.setText(model.getContent());
		// Null or empty text hides the text view, so an image-only comment takes no extra height.
		tvContent.setVisibility(model.getContent() == null || model.getContent().length() == 0 ? View.GONE : View.VISIBLE);

		// A recycled row still holds the previous comment's images, so they are removed before
		// this comment's are added.
		layoutImages.removeAllViews();
		if (model.getAdditionalFiles() != null) {
			// Converts 72 dp to pixels and truncates: at density 2.0 that is 144 px, at 1.5 it is
			// 108 px.
			int size = (int) (72 * mContext.getResources().getDisplayMetrics().density);
			for (final FileModel file : model.getAdditionalFiles()) {
				ImageView iv = new ImageView(mContext);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				layoutImages.addView(iv, new LinearLayout.LayoutParams(size, size));
				// The thumbnail is preferred for the small cell; if it is null, the full image is
				// loaded instead.
				String url = file.getThumbnailFilePath() == null ? file.getFilePath() : file.getThumbnailFilePath();
				SysApp.getApp().getImageLoader().displayImage(url, iv, OptionsUtil.PicNormal());
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, MeetingImageShowActvity.class);
						// The viewer always receives the full path, never the thumbnail.
						intent.putExtra("imagePath", file.getFilePath());
						mContext.startActivity(intent);
					}
				});
			}
		}
		return convertView;
	}
}
