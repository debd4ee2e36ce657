/*
 * Binds per-user check-in groups to rows showing avatar, name, check-in count, auto-location
 * status, a description line and an optional approval entry, plus a date header where the date
 * changes. Two flags shape each row. isShowRemind switches the description from the abnormal text
 * to a fixed remind prompt. isCanRemind decides the prompt's color and whether its clicks are
 * forwarded. Clicks go to the PublicClickByTypeListener with the group model, tagged TYPE_CLICK or
 * TYPE_CLICK_ONEVIEW. Headers depend on list order, because isToShow compares each item with the
 * one before it.
 */
package com.eltatro.oa.ui.checkin.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.eltatro.oa.util.doman.checkin.CheckInGroupModel;

import java.util.List;

public class CheckInGroupAdapter extends BaseAdapter {

	private ImageLoader imageLoader;

	private Context context;

	private LayoutInflater inflater;

	private List<CheckInGroupModel> list;

	/**
	 * Receives every row click; while it is null, the handlers do nothing.
	 */
	private PublicClickByTypeListener publicClickByTypeListener;

	private boolean isShowRemind = false;

	/**
	 * Only consulted when isShowRemind is true. The click handlers read it when a tap happens, not
	 * at bind time. A change is therefore seen by clicks at once, but the prompt color updates
	 * only on the next bind.
	 */
	private boolean isCanRemind = false;

	/**
	 * When false, isToShow returns false for every row, so no date header appears.
	 */
	private boolean isShowtitle = true;

	/**
	 * Avatar rounding size in pixels. The default of 50 is replaced by the dp45 dimension in the
	 * constructor and on each bind.
	 */
	int roudSize = 50;

	/**
	 * The list must not be null, since getCount and getItem use it directly.
	 */
	public CheckInGroupAdapter(Context context, List<CheckInGroupModel> list) {
		imageLoader = SysApp.getApp().getImageLoader();
		roudSize = (int) context.getResources().getDimension(R.dimen.dp45);
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	public CheckInGroupAdapter(Context context, List<CheckInGroupModel> list, boolean isShowtitle) {
		this(context, list);
		this.isShowtitle = isShowtitle;
	}

	public void setIsShowRemind(boolean isShowRemind) {
		this.isShowRemind = isShowRemind;
	}

	public void setIsCanRemind(boolean isCanRemind) {
		this.isCanRemind = isCanRemind;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CheckInGroupModel getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Returns 0 for every position.
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		roudSize = (int) context.getResources().getDimension(R.dimen.dp45);
		ViewHolder viewHolder = null;
		// On first use, the layout is inflated and its views are cached in a ViewHolder set as the
		// tag; recycled rows take the holder back from the tag.
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = inflater.inflate(R.layout.oa_check_in_item_list_newfold, null);
			viewHolder.layout_item = contentView.findViewById(R.id.layout_item);
			viewHolder.layout_title = contentView.findViewById(R.id.layout_title);
			viewHolder.tv_titletime = (TextView) contentView.findViewById(R.id.tv_titletime);
			viewHolder.layout_title_notext = contentView.findViewById(R.id.layout_title_notext);

			// content
			viewHolder.layout_checkin_content = contentView.findViewById(R.id.layout_checkin_content);
			viewHolder.img_usericon = (ImageView) contentView.findViewById(R.id.img_usericon);
			viewHolder.tv_username = (TextView) contentView.findViewById(R.id.tv_username);
			viewHolder.tv_auto = (TextView) contentView.findViewById(R.id.tv_auto);
			viewHolder.tv_checkinnum = (TextView) contentView.findViewById(R.id.tv_checkinnum);
			viewHolder.tv_checkin_description = (TextView) contentView.findViewById(R.id.tv_checkin_description);
			// approve
			viewHolder.layout_line = contentView.findViewById(R.id.layout_line);
			viewHolder.layout_checkin_approve = contentView.findViewById(R.id.layout_checkin_approve);
			viewHolder.tv_approve_name = (TextView) contentView.findViewById(R.id.tv_approve_name);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		final CheckInGroupModel model = getItem(position);
		// content
		imageLoader.displayImage(model.getUser().getLogoUrl(), viewHolder.img_usericon, OptionsUtil.ChecinInRound(roudSize));
		viewHolder.tv_username.setText(model.getUser().getName());
		// Header rows show the group's date without the year, and other rows show the empty spacer
		// instead. Both visibilities are set each time because a recycled row may have had the
		// other state.
		if (isToShow(position)) {
			viewHolder.layout_title.setVisibility(View.VISIBLE);
			viewHolder.layout_title_notext.setVisibility(View.GONE);
			viewHolder.tv_titletime.setText(TimeUtil.getMyFormat_NoYear(model.getCheckInDate()));
		} else {
			viewHolder.layout_title.setVisibility(View.GONE);
			viewHolder.layout_title_notext.setVisibility(View.VISIBLE);
		}

		// Concatenating with an empty string turns the count into text for setText.
		viewHolder.tv_checkinnum.setText(model.getCheckInCount() + "");
		// With auto-location on, the text reports the model's interval as a number of minutes;
		// otherwise it shows a fixed "not enabled" message.
		if (model.isAutoLocation()) {
			viewHolder.tv_auto.setText("已开启位置自动上报，间隔" + model.getAutoLocationInterval() + "分钟");
		} else {
			viewHolder.tv_auto.setText("未开启位置自动上报");
		}
		// In normal mode, the description shows the abnormal text in color c_d73232. Taps on it
		// and on the auto-location line both report TYPE_CLICK.
		if (!isShowRemind) {
			// An empty description is cleared explicitly so a recycled row does not keep the
			// previous group's text.
			if (TextUtils.isEmpty(model.getAbnormalDescription())) {
				viewHolder.tv_checkin_description.setText("");
			} else {
				viewHolder.tv_checkin_description.setText(model.getAbnormalDescription());
			}
			viewHolder.tv_checkin_description.setTextColor(context.getResources().getColor(R.color.c_d73232));
			viewHolder.tv_checkin_description.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (publicClickByTypeListener != null) {
						publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, arg0);
					}
				}
			});
			viewHolder.tv_auto.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (publicClickByTypeListener != null) {
						publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, arg0);
					}
				}
			});
		} else {
			// In remind mode, the description becomes a fixed prompt to remind the user to check
			// in. It is colored c_00a6e4 when reminding is allowed and c_999999 when it is not.
			viewHolder.tv_checkin_description.setText("提醒Ta签到");
			if (isCanRemind) {
				viewHolder.tv_checkin_description.setTextColor(context.getResources().getColor(R.color.c_00a6e4));
			} else {
				viewHolder.tv_checkin_description.setTextColor(context.getResources().getColor(R.color.c_999999));
			}
			// Prompt taps are dropped when isCanRemind is false, so the greyed prompt does
			// nothing.
			viewHolder.tv_checkin_description.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (publicClickByTypeListener != null) {
						if (isCanRemind) {
							publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, arg0);
						}
					}
				}
			});
			// In remind mode, the auto-location line reports TYPE_CLICK_ONEVIEW when reminding is
			// allowed and TYPE_CLICK otherwise, so it stays clickable in both cases.
			viewHolder.tv_auto.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (publicClickByTypeListener != null) {
						if (isCanRemind) {
							publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, arg0);
						} else {
							publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, arg0);
						}
					}
				}
			});
		}

		// The approval block appears only when the group carries an approval id. Hidden blocks
		// also lose their listener, so a recycled row cannot fire an approval click for a group
		// without one.
		if (TextUtils.isEmpty(model.getApproveInfoId())) {
			viewHolder.layout_checkin_approve.setVisibility(View.GONE);
			viewHolder.layout_line.setVisibility(View.GONE);
			viewHolder.layout_checkin_approve.setOnClickListener(null);
		} else {
			viewHolder.layout_checkin_approve.setVisibility(View.VISIBLE);
			viewHolder.layout_line.setVisibility(View.VISIBLE);
			viewHolder.tv_approve_name.setText(model.getApproveTypeName());
			viewHolder.layout_checkin_approve.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (publicClickByTypeListener != null) {
						publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, arg0);
					}
				}
			});
		}

		// An avatar tap is reported as TYPE_CLICK_ONEVIEW, and a tap on the content area as
		// TYPE_CLICK.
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
		View layout_item;
		View layout_title;
		TextView tv_titletime;
		View layout_title_notext;
		TextView tv_username;
		TextView tv_auto;
		TextView tv_checkinnum;
		TextView tv_checkin_description;
		ImageView img_usericon;
		View layout_checkin_content;
		// approve
		View layout_line;
		View layout_checkin_approve;
		TextView tv_approve_name;
	}

	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

	/**
	 * Returns true for row 0, and for any row whose date formatted by formatTime2 differs from the
	 * row above. For example, rows formatting to A, A, B get headers on rows 0 and 2. One header
	 * per date therefore needs the list sorted by date.
	 */
	private boolean isToShow(int position) {
		boolean isShow = false;
		if (isShowtitle) {
			if (position == 0) {
				isShow = true;
			} else if (!TimeUtil.formatTime2(getItem(position).getCheckInDate()).equals(TimeUtil.formatTime2(getItem(position - 1).getCheckInDate()))) {
				isShow = true;
			}
		}
		return isShow;
	}

	/**
	 * Stores the given list by reference and redraws; later changes made to that list show up on
	 * the next refresh.
	 */
	public void notifyDataSetChanged(List<CheckInGroupModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public List<CheckInGroupModel> getList() {
		return list;
	}
}
