/*
 * Binds a user's colleague-circle posts to list rows and groups them by publish day, using mapTime
 * so that only the first row bound for a day shows the day and month labels. When isMySelf is
 * true, an extra leading row at position 0 acts as an add entry, and every post row reads the list
 * at position minus one. Each post row shows up to four thumbnails loaded through the shared
 * ImageLoader, a picture count and the text. Tapping a picture goes to ShowPicUtils.CCToPicList,
 * while taps on the add entry or on rows without pictures go to the MsgListClickBack set by
 * setBack.
 */
package com.eltatro.oa.ui.colleaguecircle.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.ShowPicUtils;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.colleaguecircle.CircleForUserListModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CCUserListAdapter extends BaseAdapter {
	Activity context;
	/**
	 * Holds the list passed to the constructor itself, not a copy, so the replace and append
	 * methods below also change the caller's list.
	 */
	List<CircleForUserListModel> list = new ArrayList<CircleForUserListModel>();
	LayoutInflater inflater;
	ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	
	/**
	 * Maps a day string to the first position that showed it, so the day and month labels appear
	 * only on the first row of each day. Cleared whenever the whole list is replaced.
	 */
	Map<String, Integer> mapTime = new HashMap<String, Integer>();
	
	/**
	 * When true, getCount adds one row and position 0 becomes the add entry; rows already shown
	 * change only after the next notifyDataSetChanged.
	 */
	boolean isMySelf = true;
	
	public CCUserListAdapter(Activity context, List<CircleForUserListModel> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		mapTime.clear();
	}
	

	@Override
	public int getCount() {
		// Example: three posts with isMySelf true give four rows, where row 0 is the add entry and
		// rows 1 to 3 show posts 0 to 2.
		return isMySelf ? list.size() + 1 : list.size();
	}
	
	public void setMySelf(boolean myself) {
		this.isMySelf = myself;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder vh = null;
		// Inflates and caches the child views once per row view; recycled views reuse the holder
		// from the tag, so each branch below must reset every view it uses.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.colleaguecircle_layout_userlist_item, null);
			vh = new ViewHolder();
			vh.layout_item_values = (LinearLayout) convertView.findViewById(R.id.layout_item_values);
			vh.tv_time_Day = (TextView) convertView.findViewById(R.id.tv_time_Day);
			vh.tv_time_Month = (TextView) convertView.findViewById(R.id.tv_time_month);
			vh.layout_showimg = (LinearLayout) convertView.findViewById(R.id.layout_showimg);
			vh.imageView_show1 = (ImageView) convertView.findViewById(R.id.imageView_show1);
			vh.imageView_show2 = (ImageView) convertView.findViewById(R.id.imageView_show2);
			vh.imageView_show3 = (ImageView) convertView.findViewById(R.id.imageView_show3);
			vh.imageView_show4 = (ImageView) convertView.findViewById(R.id.imageView_show4);
			vh.layout_show2 = (LinearLayout) convertView.findViewById(R.id.layout_show2);
			vh.layout_show3 = (LinearLayout) convertView.findViewById(R.id.layout_show3);
			vh.layout_show4 = (LinearLayout) convertView.findViewById(R.id.layout_show4);
			vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			vh.tv_img_count = (TextView) convertView.findViewById(R.id.tv_img_count);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		if (isMySelf && position == 0) {
			// Here timeNow is today's date string, so this row normally claims today's group, and
			// a post published today then finds the day taken and hides its labels.
			String timeNow = TimeUtil.getTime2(new Date());
			// A day's labels show either when the day is first seen or when the same position that
			// claimed it is bound again, as happens when scrolling back.
			if (!mapTime.containsKey(timeNow) || mapTime.get(timeNow) == position) {
				mapTime.put(timeNow, position);
				// Chooses the label: the today text, the yesterday text (the date string of now
				// minus 86,400,000 ms), or otherwise the day of month plus the month from
				// TimeUtil.
				if (TimeUtil.getTime2(new Date()).equals(timeNow)) {
					vh.tv_time_Day.setVisibility(View.VISIBLE);
					vh.tv_time_Day.setText("今天");
					vh.tv_time_Month.setVisibility(View.GONE);
				} else if (TimeUtil.getTime2(new Date(System.currentTimeMillis() - (24 * 60 * 60 * 1000))).equals(timeNow)) {
					vh.tv_time_Day.setVisibility(View.VISIBLE);
					vh.tv_time_Day.setText("昨天");
					vh.tv_time_Month.setVisibility(View.GONE);
				} else {
					vh.tv_time_Day.setVisibility(View.VISIBLE);
					vh.tv_time_Day.setText(TimeUtil.appGetdayOfMonth(timeNow));
					vh.tv_time_Month.setVisibility(View.VISIBLE);
					vh.tv_time_Month.setText(TimeUtil.appGetmonthOfYear(timeNow));
				}
			} else {
				vh.tv_time_Day.setVisibility(View.GONE);
				vh.tv_time_Month.setVisibility(View.GONE);
			}
			
			
			// Tapping the add image or the row reports a null model with position 0 to the
			// callback, if one is set.
			vh.imageView_show1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (back != null) {
						back.onMsgClickBack(null, position);
					}
				}
			});
			// Shows only the first image slot with the add drawable, and clears the count, text
			// and text background that a recycled post row may have left.
			vh.layout_showimg.setVisibility(View.VISIBLE);
			vh.layout_show2.setVisibility(View.GONE);
			vh.layout_show3.setVisibility(View.GONE);
			vh.layout_show4.setVisibility(View.GONE);
			vh.imageView_show1.setImageResource(R.drawable.colleague_btn_bg_userdetail_add);
			vh.tv_img_count.setText("");
			vh.tv_content.setText("");
			vh.tv_content.setBackgroundResource(0);
			vh.layout_item_values.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (back != null) {
						back.onMsgClickBack(null, position);
					}
				}
			});
		} else {
			// Post row: with isMySelf true, row 1 maps to list index 0; without it, rows map
			// straight to the list.
			final CircleForUserListModel model;
			if (isMySelf)
				model = list.get(position - 1);
			else
				model = list.get(position);
			// Same day grouping as the add entry, keyed by the formatted publish time.
			String timeNow = TimeUtil.formatTime2(model.getPublishTime());
			if (!mapTime.containsKey(timeNow) || mapTime.get(timeNow) == position) {
				mapTime.put(timeNow, position);
				if (TimeUtil.getTime2(new Date()).equals(timeNow)) {
					vh.tv_time_Day.setVisibility(View.VISIBLE);
					vh.tv_time_Day.setText("今天");
					vh.tv_time_Month.setVisibility(View.GONE);
				} else if (TimeUtil.getTime2(new Date(System.currentTimeMillis() - (24 * 60 * 60 * 1000))).equals(timeNow)) {
					vh.tv_time_Day.setVisibility(View.VISIBLE);
					vh.tv_time_Day.setText("昨天");
					vh.tv_time_Month.setVisibility(View.GONE);
				} else {
					vh.tv_time_Day.setVisibility(View.VISIBLE);
					vh.tv_time_Day.setText(TimeUtil.appGetdayOfMonth(timeNow));
					vh.tv_time_Month.setVisibility(View.VISIBLE);
					vh.tv_time_Month.setText(TimeUtil.appGetmonthOfYear(timeNow));
				}
			} else {
				vh.tv_time_Day.setVisibility(View.GONE);
				vh.tv_time_Month.setVisibility(View.GONE);
			}
			
			
			final List<FileModel> files = model.getFiles();
			// size stays 0 for a null file list, which then takes the no-picture layout.
			int size = 0;
			if (files != null)
				size = files.size();
			
			// With pictures, the text has no background; without them, it gets the grey background
			// only when it has text and is transparent otherwise.
			if (size > 0) {
				vh.layout_showimg.setVisibility( size > 0 ? View.VISIBLE : View.GONE);
				imageLoader.displayImage(model.getFiles().get(0).getThumbnailFilePath(), vh.imageView_show1, OptionsUtil.PicNormal_CCC(), AnimateFirstDisplayListener.getListener());	
				vh.tv_content.setBackgroundResource(0);
				
				vh.imageView_show1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ShowPicUtils.CCToPicList(model.getFiles().get(0), context, list, model);
					}
				});
			} else {
				vh.layout_showimg.setVisibility(View.GONE);
				vh.imageView_show1.setImageResource(0);
				vh.tv_content.setBackgroundColor(TextUtils.isEmpty(model.getContent()) ? 0 : context.getResources().getColor(R.color.c_E6E6E6));
			}
			
			
			// The count shows only with two or more pictures; for example, five files show 共5张
			// while only four thumbnails are drawn.
			if (size > 1) {
				vh.tv_img_count.setText("共" + size +"张");
				vh.layout_show2.setVisibility( size > 0 ? View.VISIBLE : View.GONE);
				imageLoader.displayImage(model.getFiles().get(1).getThumbnailFilePath(), vh.imageView_show2, OptionsUtil.PicNormal_CCC(), AnimateFirstDisplayListener.getListener());	
				vh.imageView_show2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ShowPicUtils.CCToPicList(model.getFiles().get(1), context, list, model);
					}
				});
			} else {
				vh.layout_show2.setVisibility(View.GONE);
				vh.tv_img_count.setText("");
				vh.imageView_show2.setImageResource(0);
			}
			// Slots three and four follow the same pattern, and any slot past size is hidden with
			// its image cleared so a recycled row shows no stale thumbnail.
			if (size > 2) {
				vh.layout_show3.setVisibility( size > 0 ? View.VISIBLE : View.GONE);
				imageLoader.displayImage(model.getFiles().get(2).getThumbnailFilePath(), vh.imageView_show3, OptionsUtil.PicNormal_CCC(), AnimateFirstDisplayListener.getListener());	
				vh.imageView_show3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ShowPicUtils.CCToPicList(model.getFiles().get(2), context, list, model);
					}
				});
			} else {
				vh.layout_show3.setVisibility(View.GONE);
				vh.imageView_show3.setImageResource(0);
			}
			if (size > 3) {
				vh.layout_show4.setVisibility( size > 0 ? View.VISIBLE : View.GONE);
				imageLoader.displayImage(model.getFiles().get(3).getThumbnailFilePath(), vh.imageView_show4, OptionsUtil.PicNormal_CCC(), AnimateFirstDisplayListener.getListener());	
				vh.imageView_show4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ShowPicUtils.CCToPicList(model.getFiles().get(3), context, list, model);
					}
				});
			} else {
				vh.layout_show4.setVisibility(View.GONE);
				vh.imageView_show4.setImageResource(0);
			}
		
			vh.tv_content.setText(model.getContent());
	
			// A row tap opens the first picture when there are any; otherwise it hands the model
			// and the adapter position, not the list index, to the callback.
			vh.layout_item_values.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (files != null && files.size() > 0) {
						ShowPicUtils.CCToPicList(files.get(0), context, list, model);
					} else if (back != null) {
						back.onMsgClickBack(model, position);
					}
				}
			});
		}
		return convertView;
	}

	
	/**
	 * Null input is ignored and leaves the rows unchanged; otherwise the contents are replaced in
	 * place and the rows rebind.
	 */
	public void notifyDataSetChanged(List<CircleForUserListModel> list) {
		if(list != null) {
			mapTime.clear();
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}
	/**
	 * Appends without clearing mapTime, so a day already claimed by an earlier row stays
	 * unlabelled on appended rows of that day.
	 */
	public void notifyAppendDataSetChanged(List<CircleForUserListModel> list) {
		if(list != null) {
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	
	private class ViewHolder {
		LinearLayout layout_item;//整体view
		LinearLayout layout_item_values;//内容容器

		TextView tv_time_Day; // 显示日
		TextView tv_time_Month; // 显示月

		LinearLayout layout_showimg; // 第一张图
		LinearLayout layout_show2;
		LinearLayout layout_show3;
		LinearLayout layout_show4;
		TextView tv_content;
		TextView tv_img_count;
		ImageView imageView_show1;
		ImageView imageView_show2;
		ImageView imageView_show3;
		ImageView imageView_show4;
	}
	
	/**
	 * Receives a null model for the add entry and the post's model for rows without pictures.
	 */
	public interface MsgListClickBack {
		void onMsgClickBack(CircleForUserListModel model, int position);
	}
	MsgListClickBack back;
	public void setBack(MsgListClickBack back) {
		this.back = back;
	}
	
}
