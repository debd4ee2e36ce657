/*
 * Backs a notice's read-record list, where each row shows a user's avatar, name and a 已读/未读 state
 * taken from isHasView(). The adapter keeps the caller's list by reference, and
 * notifyDataSetChanged(List) swaps in a new one and redraws. Rows are recycled through a
 * ViewHolder stored in the view tag. A row tap goes to whichever ClickLisener is set at the moment
 * of the tap.
 */
package com.eltatro.oa.ui.noticeinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.notice.UserViewModel;

import java.util.List;

/**
 * 公告阅读记录列表:头像、姓名、已读/未读
 */
public class ReadAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	/**
	 * Not copied; null is allowed and counts as zero rows in getCount.
	 */
	private List<UserViewModel> showList;
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	private ClickLisener lisener;

	public ReadAdapter(Context context, List<UserViewModel> showList) {
		this.showList = showList;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference rather than merging, so passing null empties the list.
	 */
	public void notifyDataSetChanged(List<UserViewModel> showList) {
		this.showList = showList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return showList == null ? 0 : showList.size();
	}

	@Override
	public UserViewModel getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hold;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.oa_notice_read_adapter_item, null);
			hold = new ViewHolder();
			hold.read_iv_icon = (ImageView) convertView.findViewById(R.id.read_iv_icon);
			hold.read_tv_name = (TextView) convertView.findViewById(R.id.read_tv_name);
			hold.read_tv_state = (TextView) convertView.findViewById(R.id.read_tv_state);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		final UserViewModel model = getItem(position);
		imageLoader.displayImage(model.getLogoUrl(), hold.read_iv_icon, OptionsUtil.TaskMemberRounded());
		hold.read_tv_name.setText(model.getName());
		hold.read_tv_state.setText(model.isHasView() ? "已读" : "未读");
		// Set again on every bind so a recycled row reports the model now at its position, not the
		// one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at tap time, so a listener set after the rows are drawn still receives the
				// clicks.
				if (lisener != null) {
					lisener.onClick(model);
				}
			}
		});
		return convertView;
	}

	public void setOnClickLisener(ClickLisener lisener) {
		this.lisener = lisener;
	}

	public interface ClickLisener {
		void onClick(UserViewModel currentUserModel);
	}

	class ViewHolder {
		ImageView read_iv_icon;
		TextView read_tv_name;
		TextView read_tv_state;
	}
}
