/*
 * Binds a personal weekly log as a two-level expandable list. Each group is one PWRecordModel day,
 * showing its weekday, date and comment-count link. Its children are that day's records, followed
 * by one summary row when the summary text is non-empty. getChildrenCount and getChildView must
 * agree on this layout, because a child index past the record list is taken to be the summary.
 * Record rows are filled by initData and then wired by setonLister, which reads the visibility
 * initData set to decide whether a tap on the check area posts a status message to mHandler.
 */
package com.eltatro.oa.ui.schedule.expandAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.schedule.myinterface.StartSourceActivityLisnter;
import com.eltatro.oa.ui.schedule.util.RecordVoiceUtil;
import com.eltatro.oa.ui.schedule.util.ViewHolder_Group;
import com.eltatro.oa.ui.schedule.util.ViewHolder_RecordItem;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.schedule.PWRecordModel;
import com.eltatro.oa.util.doman.schedule.RecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志列表 ---- 个人周模式
 */
public class MemeberWeekExpAdapter extends ScheduleExpAdapter implements
		RecordVoiceUtil.BackNotifyCallBack {
	/**
	 * A null list passed to the constructor is replaced by an empty one.
	 */
	List<PWRecordModel> mList;
	Activity mContext;
	/**
	 * Sent as entUserId when a group's comment link is tapped.
	 */
	String userid;

	/**
	 * Receives status-change messages from the check area; when it is null, those taps do nothing.
	 */
	Handler mHandler;

	StartSourceActivityLisnter ssal;

	public MemeberWeekExpAdapter(Activity context, List<PWRecordModel> mList,
			String userid, Handler mHandler, StartSourceActivityLisnter ssal) {
		this.mContext = context;
		if (mList != null) {
			this.mList = mList;
		} else {
			this.mList = new ArrayList<PWRecordModel>();
		}
		this.mHandler = mHandler;
		this.ssal = ssal;
		this.userid = userid;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getRecordList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int position_father,
			final int position_child, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// The child layout holds both the record and the summary views, and a recycled view's
		// holder is reused, so the lookups below run once per inflated view.
		ViewHolder_RecordItem viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder_RecordItem();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.schedule_list_item_rizhi_moble, null);

			viewHolder.layout_rizhi_model = (LinearLayout) convertView
					.findViewById(R.id.layout_rizhi_model);

			viewHolder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewHolder.tv_remark = (TextView) convertView
					.findViewById(R.id.tv_remark);
			viewHolder.tv_from = (TextView) convertView
					.findViewById(R.id.tv_from);
			viewHolder.check_isfinish = (CheckBox) convertView
					.findViewById(R.id.check_isfinish);

			viewHolder.linear_text = (LinearLayout) convertView
					.findViewById(R.id.layout_rizhi_text);

			viewHolder.linear_voice = (LinearLayout) convertView
					.findViewById(R.id.layout_rizhi_voice);

			viewHolder.linear_check = (RelativeLayout) convertView
					.findViewById(R.id.linear_check);

			viewHolder.img_unfinish = (ImageView) convertView
					.findViewById(R.id.img_unfinish);
			viewHolder.check_voice = (CheckBox) convertView
					.findViewById(R.id.check_voice);

			// 总结
			viewHolder.layout_rizhi_xiaojie = (LinearLayout) convertView
					.findViewById(R.id.layout_rizhi_xiaojie);
			viewHolder.tv_xiaojie = (TextView) convertView
					.findViewById(R.id.tv_xiaojie);

			viewHolder.img_go_xiaojie = (ImageView) convertView
					.findViewById(R.id.img_gou_xiaojie);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder_RecordItem) convertView.getTag();
		}

		// 仅在有总结时，记录之后的一项为总结
		if (position_child >= mList.get(position_father).getRecordList().size()) {
			// 总结模式
			viewHolder.layout_rizhi_xiaojie.setVisibility(View.VISIBLE);
			// With 3 records and a summary, getChildrenCount gives 4, so child index 3 lands here
			// and shows getSummaryContent.
			viewHolder.layout_rizhi_model.setVisibility(View.GONE);

			viewHolder.tv_xiaojie.setText(mList.get(position_father)
					.getSummaryContent());

			viewHolder.img_go_xiaojie.setVisibility(View.GONE);

			// Cleared because a recycled row may still hold a record's navigation listener.
			convertView.setOnClickListener(null);
		} else {
			viewHolder.layout_rizhi_xiaojie.setVisibility(View.GONE);
			viewHolder.layout_rizhi_model.setVisibility(View.VISIBLE);

			final RecordModel remodel = mList.get(position_father)
					.getRecordList().get(position_child);

			// initData must run before setonLister, which reads the img_unfinish visibility that
			// initData sets.
			initData(remodel, position_child, viewHolder);
			setonLister(remodel, viewHolder);

			// Created on the first record bind and shared by every row, with this adapter as its
			// callback.
			if (voiceUtil == null) {
				voiceUtil = new RecordVoiceUtil(mContext, talkVoice, this);
			}

			viewHolder.check_voice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					voiceUtil.onclickRecordVoice(remodel, (CheckBox) v);
				}
			});

			// Both the row and its text open the record's source, but only when the record names a
			// source type.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转
					if (!TextUtils.isEmpty(remodel.getFromSourceTypeName())) {
						StartSourceActivity(remodel);
					}
				}
			});
			viewHolder.tv_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转
					if (!TextUtils.isEmpty(remodel.getFromSourceTypeName())) {
						StartSourceActivity(remodel);
					}
				}
			});
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Records plus one summary row when the summary text is non-empty: 3 records with a
		// summary give 4 children, and without one give 3.
		return TextUtils.isEmpty(mList.get(groupPosition).getSummaryContent())?mList.get(groupPosition).getRecordList().size():mList.get(groupPosition).getRecordList().size() + 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int position_group, boolean isExpanded,
			View view_group, ViewGroup parent) {
		ViewHolder_Group viewHodle_g;
		if (view_group == null) {
			view_group = LayoutInflater.from(mContext).inflate(
					R.layout.schedule_explist_item, null);
			viewHodle_g = new ViewHolder_Group();

			viewHodle_g.tv_left = (TextView) view_group
					.findViewById(R.id.tv_list_item_left);

			viewHodle_g.tv_right = (TextView) view_group
					.findViewById(R.id.tv_list_item_right);

			viewHodle_g.layout_exp_group_item = (LinearLayout) view_group
					.findViewById(R.id.layout_exp_group_item);

			view_group.setTag(viewHodle_g);

		} else {
			viewHodle_g = (ViewHolder_Group) view_group.getTag();
		}

		// The left text is the weekday with the date in parentheses; the right text is the comment
		// count, such as 评论[2].
		final PWRecordModel model = mList.get(position_group);
		viewHodle_g.tv_left.setText(model.getWeekString() + "("
				+ model.getDateString() + ")");
		viewHodle_g.tv_right.setText("评论[" + model.getCommentCount() + "]");
		// Tapping the count passes the day's query date and this adapter's userid to
		// startActForResultPL.
		viewHodle_g.tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("commentDate", model.getDateForQuery());
				bundle.putString("entUserId", userid + "");

				ssal.startActForResultPL(bundle);
			}
		});

		// Hides the group item's content block for days with no records and no summary.
		viewHodle_g.layout_exp_group_item
				.setVisibility(getChildrenCount(position_group) == 0 ? View.GONE
						: View.VISIBLE);
		view_group.setClickable(true);
		return view_group;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public void notifyDataModle(List<PWRecordModel> dwRecordList) {
		mList = dwRecordList;
		notifyDataSetChanged();
	}

	/**
	 * The number shown is the position plus one, so the first record reads 1. The remark falls
	 * back from the description, to a 顺延自 line built from the postponed date, to an empty string.
	 */
	void initData(RecordModel recordModel, int position, ViewHolder_RecordItem viewHolder) {
		// initmodel
		if (recordModel.getType() == 1) {
			viewHolder.linear_text.setVisibility(View.VISIBLE);
			viewHolder.linear_voice.setVisibility(View.GONE);

			viewHolder.tv_number.setText((position + 1) + "");
			viewHolder.tv_content.setText(recordModel.getContent());

			viewHolder.tv_remark
					.setText(TextUtils.isEmpty(recordModel.getDescription()) ? (TextUtils
							.isEmpty(recordModel.getPostponedDate()) ? ""
							: ("顺延自" + TimeUtil.formatTime8(recordModel
									.getPostponedDate())))
							: recordModel.getDescription());
			viewHolder.tv_from.setText(TextUtils.isEmpty(recordModel
					.getFromSourceTypeName()) ? "" : ("来自"
					+ recordModel.getFromSourceTypeName() + ">"));
		} else {
			viewHolder.linear_text.setVisibility(View.GONE);
			viewHolder.linear_voice.setVisibility(View.VISIBLE);

			viewHolder.tv_number.setText((position + 1) + "");
			viewHolder.check_voice
					.setBackgroundResource(R.drawable.rizhi_yuyinbtn_off);
			// A missing file shows 0s"; a file length of 12 shows 12s".
			viewHolder.check_voice.setText(recordModel.getFile() == null ? "0s\""
					: (recordModel.getFile().getVVLength() + "s\""));
		}
		// Status 2 means finished: the box is checked and labelled 完成; any other status gives 未完.
		viewHolder.check_isfinish.setChecked(recordModel.getStatus() == 2);
		viewHolder.check_isfinish.setText(recordModel.getStatus() == 2 ? "完成"
				: "未完");
		// The marker shows only for finished records on which isCanOps(2) is false; setonLister
		// relies on this visibility.
		if (recordModel.getStatus() == 2) {
			if (!recordModel.isCanOps(2)) {
				viewHolder.img_unfinish.setVisibility(View.VISIBLE);
			} else {
				viewHolder.img_unfinish.setVisibility(View.GONE);
			}
		} else {
			viewHolder.img_unfinish.setVisibility(View.GONE);
		}

	}

	// 切换完成状态
	private void setonLister(final RecordModel recordModel,
			ViewHolder_RecordItem viewHolder) {
		// 未完成标志，不绑定事件
		if (viewHolder.img_unfinish.getVisibility() != View.VISIBLE) {

			// Posts a message with what code 1111, the record id in arg1 and the current status in
			// arg2. It is sent only when isCanOps allows an operation from that status.
			viewHolder.linear_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != mHandler) {
						Message msg = mHandler.obtainMessage();
						msg.what = 1111;
						msg.arg1 = recordModel.getId();
						msg.arg2 = recordModel.getStatus();
						if (recordModel.isCanOps(msg.arg2)) {
							mHandler.sendMessage(msg);
						}
					}
				}
			});
		} else {
			// A listener left over from a recycled row stays attached but cannot fire. A later
			// bind that calls setOnClickListener makes the view clickable again.
			viewHolder.linear_check.setClickable(false);
		}
	}

	public List<PWRecordModel> getList() {
		return mList;
	}

	public void cleanData() {
		// Empties the list object itself, including a list the caller passed in.
		getList().clear();
		notifyDataSetChanged();
	}

	RecordVoiceUtil voiceUtil;

	/**
	 * Does nothing when no listener was given.
	 */
	private void StartSourceActivity(RecordModel recordModel) {
		if (ssal != null) {
			ssal.startSourceAct(recordModel.getFromSourceId(),
					recordModel.getFromSourceType());
		}
	}

	@Override
	public void onBackNotify() {
		notifyDataSetChanged();
	}

}
