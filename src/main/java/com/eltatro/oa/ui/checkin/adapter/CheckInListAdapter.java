/*
 * Adapter for check-in rows. A date header is shown wherever a row's day differs from the row
 * above, so the rows group by day only when the list arrives sorted by time. currType 1 hides the
 * name and avatar. The ModuleLinkBaseAdapter flags switch tapping a row between choosing,
 * reporting through the MLClick callback, and opening CheckInInfoActivity.
 */
package com.eltatro.oa.ui.checkin.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.checkin.CheckInInfoActivity;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkViewHolder;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.checkin.CheckInModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到列表：按日期分组，每行显示签到人、时间与地点，点击进入签到详情。
 * 关联模块时可勾选（回调1）或删除（回调2），点击行回调3。
 * currType 1-我的签到（不显示人名）；其他显示签到人
 */
public class CheckInListAdapter extends ModuleLinkBaseAdapter {
	private Context context;
	private List<CheckInModel> showList;
	private LayoutInflater inflater;
	/**
	 * Changed only through notifyDataSetChanged(list, type); notifyAppendDataSetChanged keeps the
	 * current value.
	 */
	private int currType = 0;
	private int roundSize;

	public CheckInListAdapter(Context context, List<CheckInModel> showList) {
		this.context = context;
		this.showList = showList == null ? new ArrayList<CheckInModel>() : showList;
		inflater = LayoutInflater.from(context);
		// Pixel size of the round avatar, from the dp45 dimension, passed to the image options.
		roundSize = (int) context.getResources().getDimension(R.dimen.dp45);
	}

	public List<CheckInModel> getShowList() {
		return showList;
	}

	/** 替换列表与显示类型 */
	public void notifyDataSetChanged(List<CheckInModel> list, int currType) {
		// The given list is held by reference, so later pages are appended into it. A null list
		// becomes a new empty list.
		this.showList = list == null ? new ArrayList<CheckInModel>() : list;
		this.currType = currType;
		notifyDataSetChanged();
	}

	/** 追加一页 */
	public void notifyAppendDataSetChanged(List<CheckInModel> list) {
		// A null page adds nothing, but the views are still refreshed.
		if (list != null)
			this.showList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public CheckInModel getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.checkin_layout_list_item, null);
			holder = new ViewHolder();
			holder.tv_titletime = (TextView) convertView.findViewById(R.id.tv_titletime);
			holder.layout_item = convertView.findViewById(R.id.layout_item);
			holder.img_usericon = (ImageView) convertView.findViewById(R.id.img_usericon);
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.mlHolder = new ModuleLinkViewHolder();
			holder.mlHolder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CheckInModel item = getItem(position);

		// 新的一天显示日期标题
		if (isNewDay(position)) {
			holder.tv_titletime.setVisibility(View.VISIBLE);
			holder.tv_titletime.setText(TimeUtil.getMyFormat_NoYear(item.getCheckInTime()));
		} else {
			holder.tv_titletime.setVisibility(View.GONE);
		}
		if (currType == 1) {
			holder.img_usericon.setVisibility(View.GONE);
			holder.tv_username.setVisibility(View.GONE);
		} else {
			holder.img_usericon.setVisibility(View.VISIBLE);
			holder.tv_username.setVisibility(View.VISIBLE);
			holder.tv_username.setText(item.getEntUserName());
			// The avatar loads only in the named mode. In type 1 the image view is hidden and
			// keeps whatever it showed before recycling.
			SysApp.getApp().getImageLoader().displayImage(item.getLogoUrl(), holder.img_usericon, OptionsUtil.ChecinInRound(roundSize));
		}
		holder.tv_time.setText(TimeUtil.formatTime9(item.getCheckInTime()));
		holder.tv_title.setText(TextUtils.isEmpty(item.getPlaceName()) ? "未获取到位置" : item.getPlaceName());

		// Listeners are set again on every bind because they capture item. A recycled view must
		// report the row it now shows.
		holder.mlHolder.initShowChooseAndDel(isModuleLinkShowChoose(), isModuleLinkShowDelete(), isModuleLinkShowChooseMore());
		// The null checks cover module-link views that initView may not have found in this layout.
		if (isModuleLinkShowChoose() && holder.mlHolder.checkBox_module_link_checkstateBox != null) {
			holder.mlHolder.checkBox_module_link_checkstateBox.setChecked(ModuleLinkChooseUtils.isHasModel(item));
			holder.mlHolder.layout_module_link_choose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (click != null)
						click.onMLClick(item, MLClick.MLClickType_Choose);
				}
			});
		}
		if (isModuleLinkShowDelete() && holder.mlHolder.image_module_link_del != null) {
			holder.mlHolder.image_module_link_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (click != null)
						click.onMLClick(item, MLClick.MLClickType_Delete);
				}
			});
		}
		holder.layout_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Priority when tapped: choosing mode selects the row, delete mode reports
				// MLClickType_Item to the page, and otherwise the details screen opens.
				if (isModuleLinkShowChoose() && click != null) {
					// 选择关联时点击整行等同于勾选
					click.onMLClick(item, MLClick.MLClickType_Choose);
					return;
				}
				if (isModuleLinkShowDelete() && click != null) {
					// 关联列表中由页面自己打开详情
					click.onMLClick(item, MLClick.MLClickType_Item);
					return;
				}
				// Rows without an ID do nothing when tapped.
				if (item.getID() != null) {
					Intent it = new Intent(context, CheckInInfoActivity.class);
					it.putExtra("id", item.getID().getId());
					context.startActivity(it);
				}
			}
		});
		return convertView;
	}

	/** 与上一行不是同一天 */
	private boolean isNewDay(int position) {
		if (position == 0)
			return true;
		String day = TimeUtil.formatTime2(getItem(position).getCheckInTime());
		String before = TimeUtil.formatTime2(getItem(position - 1).getCheckInTime());
		// Days are compared as formatTime2 strings. For example, two rows on the same date give
		// equal strings and no header. A null day always starts a new group.
		return day == null || !day.equals(before);
	}

	class ViewHolder {
		TextView tv_titletime;
		View layout_item;
		ImageView img_usericon;
		TextView tv_username;
		TextView tv_time;
		TextView tv_title;
		ModuleLinkViewHolder mlHolder;
	}
}
