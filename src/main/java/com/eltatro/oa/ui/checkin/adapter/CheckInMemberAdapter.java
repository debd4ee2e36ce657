/*
 * Adapter for a horizontal strip of people. With edit permission it shows two extra cells after
 * the people: at position list.size() an "add" cell, then a cell that toggles remove mode. Tapping
 * a person either reports a removal, in remove mode, or changes the single selected person held in
 * chooseModel. Taps are reported through OnClickCheckInUserListener with types 1, 2 and 3; the
 * adapter never edits the list itself.
 */
package com.eltatro.oa.ui.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.checkin.CheckInMapUserModel;

import java.util.List;

/**
 * 签到地图下方的横向人员列表。可编辑时末尾多出“添加”“移除”两格；
 * 点“移除”后进入移除状态，再点人员即删除。
 * 回调类型：1-添加 2-删除 3-选中某人（再次点击已选中的人为取消，回调的人员为null）
 */
public class CheckInMemberAdapter extends BaseAdapter {

	public interface OnClickCheckInUserListener {
		void OnClickByType(int type, CheckInMapUserModel model);
	}

	private List<CheckInMapUserModel> list;
	private LayoutInflater inflater;
	private int roundSize;
	private boolean hasEditPermiss = false;
	private boolean isShowLable = true;
	private boolean onlyOne = false;
	/** 是否处于移除状态 */
	private boolean isReduce = false;
	/**
	 * The selected person, matched with equals, so it stays highlighted if an equal model is still
	 * in the list after a reload.
	 */
	private CheckInMapUserModel chooseModel;
	private OnClickCheckInUserListener listener;

	public CheckInMemberAdapter(Context context, List<CheckInMapUserModel> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		roundSize = (int) context.getResources().getDimension(R.dimen.dp45);
	}

	/** 是否可添加、移除人员 */
	public void setHasEditPermiss(boolean hasEditPermiss) {
		this.hasEditPermiss = hasEditPermiss;
	}

	/** 是否在头像下显示“已签到/未签到” */
	public void setIsShowLable(boolean isShowLable) {
		this.isShowLable = isShowLable;
	}

	/** 为true时选中的人不能再点取消 */
	public void setOnlyOne(boolean onlyOne) {
		this.onlyOne = onlyOne;
	}

	/** 为false时退出移除状态 */
	public void setReduceGone(boolean reduce) {
		// Lets the owner leave or enter remove mode, for example after a deletion.
		// notifyDataSetChanged must be called to redraw.
		this.isReduce = reduce;
	}

	public void setOnClickByTypeListener(OnClickCheckInUserListener listener) {
		this.listener = listener;
	}

	private int editCount() {
		// For example, 5 people with edit permission give 7 cells: position 5 is add and position
		// 6 is remove.
		return hasEditPermiss ? 2 : 0;
	}

	@Override
	public int getCount() {
		return (list == null ? 0 : list.size()) + editCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the two edit cells.
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.checkin_layout_member_item, null);
			holder = new ViewHolder();
			holder.img_usericon = (ImageView) convertView.findViewById(R.id.img_usericon);
			holder.img_reduce = (ImageView) convertView.findViewById(R.id.img_reduce);
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_lable = (TextView) convertView.findViewById(R.id.tv_lable);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int userCount = list.size();
		if (position >= userCount) {
			// 添加、移除两格
			final boolean isAdd = position == userCount;
			holder.img_usericon.setImageResource(isAdd ? R.drawable.checkin_member_add : R.drawable.checkin_member_reduce);
			holder.img_reduce.setVisibility(View.GONE);
			holder.tv_username.setText(isAdd ? "添加" : (isReduce ? "完成" : "移除"));
			holder.tv_lable.setVisibility(View.GONE);
			// A recycled person view may still be selected, so the edit cells clear that state.
			convertView.setSelected(false);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isAdd) {
						if (listener != null)
							listener.OnClickByType(1, null);
					} else {
						// Toggling remove mode only redraws the strip; the listener is not called.
						isReduce = !isReduce;
						notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}
		final CheckInMapUserModel model = list.get(position);
		SysApp.getApp().getImageLoader().displayImage(model.getLogoUrl(), holder.img_usericon, OptionsUtil.ChecinInRound(roundSize));
		holder.tv_username.setText(model.getName());
		holder.img_reduce.setVisibility(isReduce ? View.VISIBLE : View.GONE);
		if (isShowLable) {
			holder.tv_lable.setVisibility(View.VISIBLE);
			holder.tv_lable.setText(model.isHasCheckIn() ? "已签到" : "未签到");
		} else {
			holder.tv_lable.setVisibility(View.GONE);
		}
		convertView.setSelected(model.equals(chooseModel));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null)
					return;
				// In remove mode a tap reports type 2 and leaves the selection unchanged.
				if (isReduce) {
					listener.OnClickByType(2, model);
					return;
				}
				// Tapping the selected person again clears the selection and reports null, unless
				// onlyOne keeps it selected.
				if (model.equals(chooseModel) && !onlyOne) {
					chooseModel = null;
				} else {
					chooseModel = model;
				}
				// Redraws before the callback, so the highlight is already updated when the
				// listener runs.
				notifyDataSetChanged();
				listener.OnClickByType(3, chooseModel);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img_usericon;
		ImageView img_reduce;
		TextView tv_username;
		TextView tv_lable;
	}
}
