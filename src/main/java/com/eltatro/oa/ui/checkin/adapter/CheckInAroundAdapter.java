/*
 * Binds a list of nearby check-in records to rows that show the avatar, user name, formatted
 * check-in time, distance text and place name. Each row is inflated once and reused through a
 * ViewHolder kept in the view's tag. Every bind re-attaches click handlers that capture the record
 * now shown. Avatar clicks reach the listener as TYPE_CLICK_ONEVIEW and body clicks as TYPE_CLICK,
 * both with the record. The adapter holds the caller's list by reference;
 * notifyDataSetChanged(List) swaps it and getList returns it.
 */
package com.eltatro.oa.ui.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.checkin.CheckInNearbyDetailCheckInModel;

import java.util.List;

public class CheckInAroundAdapter extends BaseAdapter {

	/**
	 * Image loader obtained from the application object and used to load each row's avatar.
	 */
	private ImageLoader imageLoader;

	private Context context;

	private LayoutInflater inflater;

	private List<CheckInNearbyDetailCheckInModel> list;

	/**
	 * Receives row clicks; while it is null, the click handlers do nothing.
	 */
	private PublicClickByTypeListener publicClickByTypeListener;

	private boolean isShowRemind = false;

	private boolean isShowtitle = true;

	/**
	 * Avatar rounding size in pixels passed to OptionsUtil.ChecinInRound. The default of 50 is
	 * replaced by the dp45 dimension in the constructor and again on each getView.
	 */
	int roudSize = 50;

	/**
	 * The list must not be null, because getCount and getItem read it directly on the first layout
	 * pass.
	 */
	public CheckInAroundAdapter(Context context, List<CheckInNearbyDetailCheckInModel> list) {
		imageLoader = SysApp.getApp().getImageLoader();
		roudSize = (int) context.getResources().getDimension(R.dimen.dp45);
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Works like the two-argument constructor and also stores isShowtitle.
	 */
	public CheckInAroundAdapter(Context context, List<CheckInNearbyDetailCheckInModel> list, boolean isShowtitle) {
		this(context, list);
		this.isShowtitle = isShowtitle;
	}

	public void setIsShowRemind(boolean isShowRemind) {
		this.isShowRemind = isShowRemind;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CheckInNearbyDetailCheckInModel getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Returns 0 for every position, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		roudSize = (int) context.getResources().getDimension(R.dimen.dp45);
		ViewHolder viewHolder = null;
		// On a row's first use, the layout is inflated and its child views are cached in a
		// ViewHolder stored as the tag. Recycled rows read the holder back instead of repeating
		// the findViewById lookups.
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = inflater.inflate(R.layout.oa_check_in_item_list_newaround, null);
			viewHolder.tv_titletime = (TextView) contentView.findViewById(R.id.tv_titletime);

			// content
			viewHolder.tv_title = (TextView) contentView.findViewById(R.id.tv_title);
			viewHolder.layout_checkin_content = contentView.findViewById(R.id.layout_checkin_content);
			viewHolder.img_usericon = (ImageView) contentView.findViewById(R.id.img_usericon);
			viewHolder.tv_username = (TextView) contentView.findViewById(R.id.tv_username);
			viewHolder.tv_checkin_aroundsize = (TextView) contentView.findViewById(R.id.tv_checkin_aroundsize);

			viewHolder.layout_line = contentView.findViewById(R.id.layout_line);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		// The record is final so the listeners below keep the record bound now. They are replaced
		// on each bind, so a recycled row reports its current record and not an earlier one.
		final CheckInNearbyDetailCheckInModel model = getItem(position);
		// content
		imageLoader.displayImage(model.getLogoUrl(), viewHolder.img_usericon, OptionsUtil.ChecinInRound(roudSize));
		viewHolder.tv_username.setText(model.getEntUserName());
		viewHolder.tv_titletime.setText(TimeUtil.formatTime(model.getCheckInTime()));
		viewHolder.tv_checkin_aroundsize.setText(model.getDistanceDescription());

		viewHolder.tv_title.setText(model.getPlaceName());
		// An avatar tap is reported as TYPE_CLICK_ONEVIEW; a tap on the content area below is
		// reported as TYPE_CLICK.
		viewHolder.img_usericon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, arg0);
				}
			}
		});
		viewHolder.layout_checkin_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, arg0);
				}
			}
		});
		return contentView;
	}

	private class ViewHolder {
		TextView tv_title;
		TextView tv_titletime;
		TextView tv_checkin_aroundsize;
		TextView tv_username;
		ImageView img_usericon;
		View layout_checkin_content;
		View layout_line;
	}

	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

	public void notifyDataSetChanged(List<CheckInNearbyDetailCheckInModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public List<CheckInNearbyDetailCheckInModel> getList() {
		return list;
	}
}
