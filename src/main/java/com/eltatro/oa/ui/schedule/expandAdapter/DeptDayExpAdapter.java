/*
 * Shows an expandable list with one group per DDRecordModel: a user's records for RecordDay, plus
 * an optional summary. The group header shows the user name and a comment count, and tapping the
 * count sends RecordDay and the user id to the StartSourceActivityLisnter in a Bundle. Each
 * group's children are its RecordModel entries. When the summary is non-empty, getChildrenCount
 * adds one extra last child, and getChildView draws that child as the summary row. A tap on a
 * record's status area is posted to the Handler as message 1111, while voice taps and source
 * navigation work through a single shared RecordVoiceUtil and the listener.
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
import com.eltatro.oa.util.doman.schedule.DDRecordModel;
import com.eltatro.oa.util.doman.schedule.RecordModel;

import java.util.ArrayList;
import java.util.List;

public class DeptDayExpAdapter extends ScheduleExpAdapter implements
		RecordVoiceUtil.BackNotifyCallBack {

	List<DDRecordModel> mList;
	Activity mContext;
	RecordVoiceUtil voiceUtil;
	Handler mHandler;
	StartSourceActivityLisnter ssal;
	String RecordDay;
	
	/**
	 * A null list is replaced with an empty one, so group counts and getList work from the start.
	 * RecordDay is only used as the commentDate of comment requests.
	 */
	public DeptDayExpAdapter(Activity context, List<DDRecordModel> mList,String RecordDay,
			Handler mHandler,StartSourceActivityLisnter ssal) {
		this.mContext = context;
		if (mList != null)
			this.mList = mList;
		else
			this.mList = new ArrayList<DDRecordModel>();
		this.mHandler = mHandler;
		this.ssal = ssal;
		this.RecordDay=RecordDay;
	}

	@Override
	public Object getChild(int arg0, int arg1) {

		// Indexes the record list directly, so arg1 must be below the group's record count. The
		// summary child has no record behind it.
		return mList.get(arg0).getRecordList().get(arg1);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child and group ids are constant; hasStableIds returns false to match.
		return 0;
	}

	@Override
	public View getChildView(int position_father, int position_child,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder_RecordItem viewHolder;
		// Besides the record views, the holder also caches the summary views, because the same
		// layout serves both kinds of child.
		if (null == convertView) {
			viewHolder = new ViewHolder_RecordItem();
			convertView = LayoutInflater
					.from(mContext)
					.inflate(R.layout.schedule_list_item_rizhi_moble, null);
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
		// the extra last child, present only when there is a summary, shows it
		if (!TextUtils.isEmpty(mList.get(position_father).getSummaryContent())
				&& position_child + 1 >= getChildrenCount(position_father)) {
			// With 3 records and a summary, the group has 4 children, so child 3 passes 3 + 1 >= 4
			// and shows the summary while children 0 to 2 show records. The click listener is
			// removed so the summary row does not keep a record row's navigation.
			viewHolder.layout_rizhi_xiaojie.setVisibility(View.VISIBLE);
			viewHolder.layout_rizhi_model.setVisibility(View.GONE);
			viewHolder.tv_xiaojie.setText(mList.get(position_father)
					.getSummaryContent());
			viewHolder.img_go_xiaojie.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
		} else {
			viewHolder.layout_rizhi_xiaojie.setVisibility(View.GONE);
			viewHolder.layout_rizhi_model.setVisibility(View.VISIBLE);
			// The summary is always the last child, so record children map one-to-one onto the
			// record list.
			final RecordModel remodel = mList
					.get(position_father).getRecordList().get(position_child);
			// initData must run before setonLister, because setonLister decides from the
			// img_unfinish visibility that initData sets.
			initData(remodel, position_child, viewHolder);
			setonLister(remodel, viewHolder);
			// The one RecordVoiceUtil is created lazily and shared by all children, with this
			// adapter as its callback.
			if (null == voiceUtil) {
				voiceUtil = new RecordVoiceUtil(mContext, talkVoice, this);
			}
			viewHolder.check_voice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					voiceUtil.onclickRecordVoice(remodel, (CheckBox) v);
				}

			});

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!TextUtils.isEmpty(remodel.getFromSourceTypeName()))
						StartSourceActivity(remodel);

				}
			});
			// The content text gets the same navigation as the whole row.
			viewHolder.tv_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!TextUtils.isEmpty(remodel.getFromSourceTypeName()))
						StartSourceActivity(remodel);
				}
			});
		}

		return convertView;

	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// The count is the number of records, plus one when the summary is non-empty. For example,
		// 2 records with a summary give 3 children, and 2 records without one give 2.
		return TextUtils.isEmpty(mList.get(groupPosition).getSummaryContent()) ? mList
				.get(groupPosition).getRecordList().size()
				: mList.get(groupPosition).getRecordList().size() + 1;
	}

	@Override
	public Object getGroup(int groupPosition) {

		return mList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// After notifyDataModle(null) the list can be null, which counts as no groups.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(final int position_group, boolean isExpanded,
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
			// The green name colour is set only at inflation, because every header uses it.
			viewHodle_g.tv_left.setTextColor(
					mContext.getResources().getColor(R.color.green));
			viewHodle_g.layout_exp_group_item = (LinearLayout) view_group
					.findViewById(R.id.layout_exp_group_item);
			view_group.setTag(viewHodle_g);
		} else {
			viewHodle_g = (ViewHolder_Group) view_group.getTag();
		}
		final DDRecordModel model = mList.get(position_group);
		viewHodle_g.tv_left.setText(
				mList.get(position_group).getUserName());
	
		// A comment count of 5 shows as 评论[5].
		viewHodle_g.tv_right.setText("评论[" + model.getCommentCount() + "]");

		viewHodle_g.tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The callee receives the keys commentDate and entUserId, with the user id turned
				// into a string.
				bundle.putString("commentDate", RecordDay);
				bundle.putString("entUserId", model.getUserId()+"");
				ssal.startActForResultPL(bundle);
			}
		});
		// The header's item layout is hidden for a group with no records and no summary.
		viewHodle_g.layout_exp_group_item.setVisibility(
				getChildrenCount(position_group) == 0 ? View.GONE
						: View.VISIBLE);
		view_group.setClickable(true);
		return view_group;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {

		// Children are not selectable; taps are handled by the listeners set in getChildView.
		return false;
	}

	public void notifyDataModle(List<DDRecordModel> dwRecordList) {
		// Stores the given list as it is, including null, without the empty-list substitution the
		// constructor makes.
		mList = dwRecordList;
		notifyDataSetChanged();
	}

	
	void initData(RecordModel remodel, int position,
			ViewHolder_RecordItem viewHolder_rizhi) {
		// Type 1 records use the text layout, and every other type uses the voice layout. The
		// number shown is position + 1, counted within the group.
		if (remodel.getType() == 1) {
			viewHolder_rizhi.linear_text.setVisibility(View.VISIBLE);
			viewHolder_rizhi.linear_voice.setVisibility(View.GONE);

			viewHolder_rizhi.tv_number.setText((position + 1) + "");
			viewHolder_rizhi.tv_content.setText(remodel.getContent());
			// The remark is the description if present. Otherwise it is "顺延自" with the formatted
			// postponed date, or empty when neither value exists.
			viewHolder_rizhi.tv_remark.setText(TextUtils.isEmpty(remodel
					.getDescription()) ? TextUtils.isEmpty(remodel
					.getPostponedDate()) ? "" : "顺延自"
					+ TimeUtil.formatTime8(remodel.getPostponedDate())
					: remodel.getDescription());
			viewHolder_rizhi.tv_from
					.setText(TextUtils.isEmpty(remodel.getFromSourceTypeName()) ? ""
							: ("来自" + remodel.getFromSourceTypeName() + ">"));

		} else {
			viewHolder_rizhi.linear_text.setVisibility(View.GONE);
			viewHolder_rizhi.linear_voice.setVisibility(View.VISIBLE);

			viewHolder_rizhi.tv_number.setText((position + 1) + "");
			viewHolder_rizhi.check_voice.setBackgroundResource(R.drawable.rizhi_yuyinbtn_off);
			// A missing file shows 0s", and a VVLength of 8 shows 8s".
			viewHolder_rizhi.check_voice
					.setText(null == remodel.getFile() ? "0s\""
							: (remodel.getFile().getVVLength() + "s\""));
		}
		// Status 2 means done: the box is checked and labelled 完成. Any other status is unchecked
		// and labelled 未完.
		viewHolder_rizhi.check_isfinish.setChecked(remodel.getStatus() == 2 ? true
				: false);
		viewHolder_rizhi.check_isfinish.setText(remodel.getStatus() == 2 ? "完成"
				: "未完");
		// The marker shows only for status 2 when isCanOps(2) is false. Otherwise it is hidden,
		// which resets recycled rows.
		if (remodel.getStatus() == 2) {
			if (!remodel.isCanOps(2)) {
				viewHolder_rizhi.img_unfinish.setVisibility(View.VISIBLE);
			} else {
				viewHolder_rizhi.img_unfinish.setVisibility(View.GONE);
			}
		}else{
			viewHolder_rizhi.img_unfinish.setVisibility(View.GONE);
		}
	}

	
	private void setonLister(final RecordModel remodel,
			final ViewHolder_RecordItem viewHolder_rizhi) {

		// On a recycled row, setOnClickListener makes linear_check clickable again, undoing an
		// earlier setClickable(false).
		if (viewHolder_rizhi.img_unfinish.getVisibility() != View.VISIBLE) {
			viewHolder_rizhi.linear_check.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (mHandler != null) {
						// ask the handler to change the record's status
						Message msg = mHandler.obtainMessage();
						// arg1 carries the record id and arg2 its current status. The message is
						// sent only when isCanOps allows that status at tap time, and taps are
						// dropped when there is no Handler.
						msg.what = 1111;
						msg.arg1 = remodel.getId();
						msg.arg2 = remodel.getStatus();
						if (remodel.isCanOps(msg.arg2))
							mHandler.sendMessage(msg);
					}
				}
			});
		} else {
			viewHolder_rizhi.linear_check.setClickable(false);
		}
	}

	
	public List<DDRecordModel> getList() {
		// Returns the live list, so changes the caller makes through it affect the adapter.
		return mList;
	}

	public void cleanData() {
		// Clears the list object itself, which may be the same list the caller passed in.
		getList().clear();
		notifyDataSetChanged();
	}
	
	
	private void StartSourceActivity(RecordModel recordmodel) {
		// Navigation is skipped when there is no listener.
		if (null != ssal)
			ssal.startSourceAct(recordmodel.getFromSourceId(),
					recordmodel.getFromSourceType());
	}


	@Override
	public void onBackNotify() {
		   // Called by RecordVoiceUtil to redraw the visible rows.
		   notifyDataSetChanged();
		
	}


	
}
