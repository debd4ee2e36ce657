/*
 * Shows report summaries, each with a sender avatar, title, send time and unread marker, backed by
 * its own copy of the list. Row views are recycled through a ViewHodle holder kept as each view's
 * tag. When isSelf is false, each title is prefixed with the sender's name in colored HTML.
 * Tapping a row marks it read, refreshes, and then passes the item and its position to an optional
 * ReportListItemBack.
 */
package com.eltatro.oa.ui.workreport.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.workreport.RptReportForListModel;

import java.util.ArrayList;
import java.util.List;

public class ReportListAdapter extends BaseAdapter {

	List<RptReportForListModel> mList = new ArrayList<RptReportForListModel>();
	Context mContext;
	LayoutInflater inflater;
	int type = 1;
	boolean isSelf = true;

	public ReportListAdapter(Context context,
			List<RptReportForListModel> list, int Type, boolean isOtherMember) {
		super();
		mContext = context;
		inflater = LayoutInflater.from(context);
		mList.clear();
		mList.addAll(list);
		type = Type;
		// The fourth argument is stored as isSelf; passing false makes getView prefix titles with
		// the sender's name.
		isSelf = isOtherMember;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHodle viewHodle;
		// Views are inflated and looked up only when nothing is recycled; otherwise the holder
		// from the tag saves the findViewById calls.
		if (contentView == null) {
			contentView = inflater.inflate(
					R.layout.workreport_layout_reportlist_itemlist, null);
			viewHodle = new ViewHodle();
			viewHodle.linear_reportlist_item_layout = (LinearLayout) contentView
					.findViewById(R.id.linear_reportlist_item_layout);
			viewHodle.imageView_reportlist_item_userlogo = (ImageView) contentView
					.findViewById(R.id.imageView_reportlist_item_userlogo);
			viewHodle.imageView_unread = (ImageView) contentView
					.findViewById(R.id.imageView_unread);
			viewHodle.tv_title = (TextView) contentView
					.findViewById(R.id.tv_title);
			viewHodle.tv_time = (TextView) contentView
					.findViewById(R.id.tv_time);
			contentView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) contentView.getTag();
		}

		RptReportForListModel item = mList.get(position);
		if (!isSelf) {
			// Renders the user's name in color, joined to the title by "的", e.g. a blue name
			// followed by the plain title.
			viewHodle.tv_title.setText(Html.fromHtml("<font color='#00a6e4'>"
					+ item.getUser().getName() + "</font>的" + item.getTitle()));
		} else {
			viewHodle.tv_title.setText(item.getTitle());
		}
		// A report whose isIsRead is true hides the unread dot; an unread one shows it.
		viewHodle.imageView_unread.setVisibility(item.isIsRead() ? View.GONE
				: View.VISIBLE);
		viewHodle.tv_time.setText(TimeUtil.getWorkReportListTime(item
				.getSendTime()));

		SysApp.getApp()
				.getImageLoader()
				.displayImage(item.getUser().getLogoUrl(),
						viewHodle.imageView_reportlist_item_userlogo,
						OptionsUtil.TaskMemberRounded());

		// The listener is set again on every bind because recycled rows would otherwise keep a
		// previous position.
		viewHodle.linear_reportlist_item_layout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The read flag is set before the refresh so the redraw already hides the
						// unread dot, and the callback gets that updated item.
						mList.get(position).setIsRead(true);
						notifyDataSetChanged();
						if (itemBack != null) {
							itemBack.onItemClickBack(mList.get(position),
									position);
						}
					}
				});

		return contentView;
	}

	/** 加载数据 */
	public void notifyDataSetChanged(List<RptReportForListModel> list) {
		// A null list is ignored and the current rows stay as they are.
		if (list != null) {
			mList.clear();
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/** 加载更多 */
	public void notifyAppendDataSetChanged(List<RptReportForListModel> list) {
		if (list != null) {
			// Appends without checking for duplicates, so pages that overlap show the same report
			// twice.
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Optional; the row click checks it for null, so leaving it unset only skips the callback.
	 */
	private ReportListItemBack itemBack;

	public void setItemBack(ReportListItemBack itemback) {
		itemBack = itemback;
	}

	public interface ReportListItemBack {
		public void onItemClickBack(RptReportForListModel item, int Position);
	}

	public List<RptReportForListModel> getShowList() {
		return mList;
	}

	/**
	 * Caches a row's child views so recycled rows skip the lookups.
	 */
	private class ViewHodle {
		LinearLayout linear_reportlist_item_layout;
		ImageView imageView_reportlist_item_userlogo;
		ImageView imageView_unread;
		TextView tv_title;
		TextView tv_time;
	}
}
