/*
 * Shows a flat list of RecordModel entries as numbered rows, each either a text record or a voice
 * record, with a completion checkbox. Each row view is inflated once and then reused, with its
 * looked-up child views cached in a ViewHolder_RecordItem kept as the view's tag. getView fills a
 * row through initData and creates a single RecordVoiceUtil on first use, which every row then
 * shares. Tapping a row whose record has a source type name passes the record's source id and type
 * to the StartSourceActivityLisnter. RecordVoiceUtil reports back through onBackNotify, which
 * redraws all rows.
 */
package com.eltatro.oa.ui.schedule.expandAdapter;

import android.app.Activity;
import android.os.Handler;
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
import com.eltatro.oa.ui.schedule.adapter.ScheduleAdapter;
import com.eltatro.oa.ui.schedule.myinterface.StartSourceActivityLisnter;
import com.eltatro.oa.ui.schedule.util.RecordVoiceUtil;
import com.eltatro.oa.ui.schedule.util.ViewHolder_RecordItem;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.schedule.RecordModel;

import java.util.ArrayList;
import java.util.List;

public class DWRecordListAdapter extends ScheduleAdapter implements
		RecordVoiceUtil.BackNotifyCallBack {

	List<RecordModel> mList;
	private Activity mContext;
	RecordVoiceUtil voiceUtil;
	Handler mHandler;
	StartSourceActivityLisnter ssal;
	public DWRecordListAdapter(Activity context, List<RecordModel> list,
			boolean issharepinglun, StartSourceActivityLisnter ssal) {
		mList = list;
		mContext = context;
		this.ssal = ssal;

	}

	
	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows empty instead of throwing.
		return mList != null && mList.size() > 0 ? mList.size() : 0;

	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than record identity.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder_RecordItem viewHolder;
		// A new view is inflated only when there is no recycled one.
		if (null == convertView) {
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
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder_RecordItem) convertView.getTag();
		}
		// Reads the list at call time, so the list must still hold this position when the row is
		// drawn.
		final RecordModel remodel = mList.get(position);
		initData(remodel, position, viewHolder);
		// The one RecordVoiceUtil is created on the first bind and shared by every row, with this
		// adapter as its callback.
		if (null == voiceUtil) {
			voiceUtil = new RecordVoiceUtil(mContext, talkVoice, this);
		}
		// Listeners are set on every bind because a recycled view still carries the listener of
		// the row it showed before. Clicks look up mList at the captured position, so they act on
		// whatever list is current when the tap happens.
		viewHolder.check_voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voiceUtil.onclickRecordVoice(mList.get(position),
						(CheckBox) v);
			}

		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Records without a source type name ignore row taps.
				if (!TextUtils.isEmpty(mList.get(position).getFromSourceTypeName()))
					StartSourceActivity(mList.get(position));

			}
		});
		return convertView;
	}

	
	void initData(RecordModel remodel, int position, ViewHolder_RecordItem viewHolder) {
		if (remodel.getType() == 1) {
			viewHolder.linear_text.setVisibility(View.VISIBLE);
			viewHolder.linear_voice.setVisibility(View.GONE);
			viewHolder.tv_number.setText((position + 1) + "");
			viewHolder.tv_content.setText(remodel.getContent());
			// The remark is the description when it is present. Otherwise it is "顺延自" followed by
			// the postponed date formatted by TimeUtil.formatTime8, or an empty string when there
			// is no postponed date either.
			viewHolder.tv_remark.setText(TextUtils.isEmpty(remodel
					.getDescription()) ? TextUtils.isEmpty(remodel
					.getPostponedDate()) ? "" : "顺延自"
					+ TimeUtil.formatTime8(remodel.getPostponedDate())
					: remodel.getDescription());
			viewHolder.tv_from
			.setText(TextUtils.isEmpty(remodel.getFromSourceTypeName()) ? ""
					: ("来自" + remodel.getFromSourceTypeName() + ">"));
		

		} else {
			viewHolder.linear_text.setVisibility(View.GONE);
			viewHolder.linear_voice.setVisibility(View.VISIBLE);

			viewHolder.tv_number.setText((position + 1) + "");
			viewHolder.check_voice
					.setBackgroundResource(R.drawable.rizhi_yuyinbtn_off);
			// Labels the voice button with the file length, so a VVLength of 12 gives 12s", and a
			// record with no file shows 0s".
			viewHolder.check_voice
					.setText(null == remodel.getFile() ? "0s\""
							: (remodel.getFile().getVVLength() + "s\""));
		}
		viewHolder.check_isfinish
				.setChecked(remodel.getStatus() == 2 ? true : false);
		viewHolder.check_isfinish
				.setText(remodel.getStatus() == 2 ? "完成" : "未完");
		// The unfinished marker shows only for a record with status 2 whose isCanOps(2) is false.
		// Every other case hides it, which also clears a recycled row.
		if (remodel.getStatus() == 2) {
			if (!remodel.isCanOps(2)) {
				viewHolder.img_unfinish.setVisibility(View.VISIBLE);
			} else {
				viewHolder.img_unfinish.setVisibility(View.GONE);
			}
		}else{
			viewHolder.img_unfinish.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Keeps the caller's list object itself, so later changes to it appear on the next refresh.
	 */
	public void notifyDataModle(List<RecordModel> list) {
		mList = list;
		notifyDataSetChanged();
	}

	
	public List<RecordModel> getList() {
		// Creates an empty list when none is set, so cleanData and other callers never get null.
		if(mList==null){
			mList = new ArrayList<RecordModel>();
		}
		return mList;
	}

	public void cleanData() {
		getList().clear();
		notifyDataSetChanged();
	}
	
	
	private void StartSourceActivity(RecordModel recordmodel) {
		// Row taps do nothing when no listener was given.
		if (null != ssal)
			ssal.startSourceAct(recordmodel.getFromSourceId(),
					recordmodel.getFromSourceType());
	}


	@Override
	public void onBackNotify() {
	  notifyDataSetChanged();
	}


	
}
