/*
 * Renders the home-page meeting list. Each row shows the sponsor's avatar, the title, the sponsor
 * name, the attendee count and a status line. Rows are inflated once and reused through a
 * ViewHolder kept in the view's tag. The status line's text and color depend on the meeting's
 * numeric status.
 */
package com.eltatro.oa.ui.telmeeting.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.adapter.BaseListAdapter;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.DateHelper;
import com.eltatro.oa.util.doman.telmeeting.MeetingModel;

import java.util.ArrayList;
import java.util.Date;

/**
 * 会议列表Adapter(首页)
 */
public class MeetingIndexItemAdapter extends BaseListAdapter {
	private LayoutInflater mInflater;
	private ArrayList<MeetingModel> dataList;

	public MeetingIndexItemAdapter(Activity mActivity, ArrayList<MeetingModel> dataList) {
		mInflater = LayoutInflater.from(mActivity);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The holder caches the row's views so that reused rows skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_meeting_list_index, null, false);
			holder = new ViewHolder();
			holder.layoutTime = (LinearLayout) convertView.findViewById(R.id.layout_meeting_time);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_meeting_pic);
			holder.tvSubject = (TextView) convertView.findViewById(R.id.tv_meeting_subject);
			holder.tvUname = (TextView) convertView.findViewById(R.id.tv_meeting_user);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_meeting_count);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_meeting_status);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MeetingModel data = dataList.get(position);
		Date date = data.getStartTime();
		// A missing start time leaves the time text empty. Otherwise the time is formatted with
		// the pattern MM-dd HH:mm.
		String timeStr = "";
		if (date != null) {
			timeStr = DateHelper.getDateFormat(date, "MM-dd HH:mm");
		}
		
		String imageURI = data.getSponsorAvatarUrl();
        
		// The avatar URL is loaded through the shared ImageLoader instance with the meeting-index
		// display options.
		ImageLoader.getInstance().displayImage(imageURI, holder.ivPic, OptionsUtil.MeetingIndxOpt());
		
		holder.tvSubject.setText(data.getTitle());
		holder.tvUname.setText(data.getSponsorEntUserName());
		// The count is shown with the character 人 appended, so a count of 5 reads "5人".
		holder.tvCount.setText(data.getAttendCount() + "人");
		// Status 1 shows the time after the reservation label, in one color.
		if (data.getStatus() == 1) {//预约
			holder.tvStatus.setText("预约" + timeStr);
			holder.tvStatus.setTextColor(Color.parseColor("#F76C74"));
		} else if (data.getStatus() == 3 || data.getStatus() == 4) {
			holder.tvStatus.setText(timeStr);
			holder.tvStatus.setTextColor(Color.parseColor("#B2B2B2"));
		} else {
			// Every other status shows the model's own status text, in a third color.
			holder.tvStatus.setText(data.getStatusStr());
			holder.tvStatus.setTextColor(Color.parseColor("#00B541"));
		}
		return convertView;
	}

	static class ViewHolder {
		LinearLayout layoutTime;
		TextView tvTime;
		ImageView ivPic;
		TextView tvSubject;
		TextView tvUname;
		TextView tvCount;
		TextView tvStatus;
	}
}
