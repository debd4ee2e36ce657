/*
 * Binds a two-level expandable list of department weekly log entries. Each group is one
 * DWRecordModel, shown by its user name, and its children are the DeptCustomModel items from
 * getDCmodelList. getChildView picks one of three layouts for each child by its type: a date
 * header with a comment-count link, a summary text row, or a log record row in text or voice form.
 * Taps are passed out through the StartSourceActivityLisnter, and voice taps go to one lazily
 * created RecordVoiceUtil that calls back onBackNotify. notifyDataModle and cleanData replace or
 * empty the backing list.
 */
package com.eltatro.oa.ui.schedule.expandAdapter;

import android.app.Activity;
import android.os.Bundle;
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
import com.eltatro.oa.util.doman.schedule.DWRecordModel;
import com.eltatro.oa.util.doman.schedule.DeptCustomModel;
import com.eltatro.oa.util.doman.schedule.PWRecordModel;
import com.eltatro.oa.util.doman.schedule.RecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志列表  ---- 部门 
 */
public class DeptWeekRecordListExpandAdapter2 extends ScheduleExpAdapter implements RecordVoiceUtil.BackNotifyCallBack  {
	
	/**
	 * Backing data. The constructor and notifyDataModle assign the caller's list by reference, so
	 * the adapter works on that same list object.
	 */
	List<DWRecordModel> mList = new ArrayList<DWRecordModel>();
	Activity mContext;
	/**
	 * Receives navigation requests; when it is null, taps that would open another screen do
	 * nothing.
	 */
	StartSourceActivityLisnter ssal;
	
	public DeptWeekRecordListExpandAdapter2(Activity context,List<DWRecordModel> mList,StartSourceActivityLisnter ssal) {
		this.mContext=context;
		this.mList=mList;
		this.ssal=ssal;
	}
	
	@Override
	public DeptCustomModel getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getDCmodelList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids carry no identity here: every child reports 0 and hasStableIds returns false.
		return 0;
	}

	@Override
	public View getChildView(final int position_father, final int position_child, boolean isLastChild,
			View view_child, ViewGroup parent) {
		
		// A recycled row brings its holder in the tag, so the findViewById lookups in initView run
		// only once per inflated view.
		ViewHolder  viewHodler;
		if (view_child==null) {
			viewHodler = new ViewHolder();
			view_child=LayoutInflater.from(mContext).inflate(R.layout.schedule_explist_item_deptweek, null);
			initView(viewHodler, view_child);
			view_child.setTag(viewHodler);
		}else{
			viewHodler=(ViewHolder) view_child.getTag();
		}
		final DeptCustomModel dcModel = getChild(position_father,position_child);
		
		// Type 0 is a day header: the record block is hidden and only the date line with its
		// comment link shows. The row click listener is cleared because a recycled row may still
		// carry one from a record binding.
		if (dcModel.getType() == 0) {
			viewHodler.layout_exp_dept_record.setVisibility(View.GONE);
			viewHodler.layout_exp_dept_time.setVisibility(View.VISIBLE);
			viewHodler.layout_rizhi_xiaojie.setVisibility(View.GONE);
			initPWAndOnClick(viewHodler, dcModel.getPwmodel(), position_father);
			view_child.setOnClickListener(null);
		}else if (dcModel.getType() == 2) {
			viewHodler.layout_exp_dept_record.setVisibility(View.VISIBLE);
			viewHodler.layout_exp_dept_time.setVisibility(View.GONE);
			viewHodler.layout_rizhi_xiaojie.setVisibility(View.VISIBLE);
			viewHodler.layout_rizhi_model.setVisibility(View.GONE);
			viewHodler.tv_xiaojie.setText(dcModel.getPwmodel().getSummaryContent());
			
			viewHodler.img_go_xiaojie.setVisibility(View.GONE);
			
			view_child.setOnClickListener(null);
		}else {
			viewHodler.layout_exp_dept_record.setVisibility(View.VISIBLE);
			viewHodler.layout_exp_dept_time.setVisibility(View.GONE);
			viewHodler.layout_rizhi_xiaojie.setVisibility(View.GONE);
			viewHodler.layout_rizhi_model.setVisibility(View.VISIBLE);
			
			initREAndOnClick(viewHodler, dcModel.getRecordModel(), position_child);
			
			view_child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//跳转
					if (!TextUtils.isEmpty(dcModel.getRecordModel().getFromSourceTypeName())) {
						StartSourceActivity(dcModel.getRecordModel());
					}
				}
			});
			viewHodler.tv_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//跳转
					if (!TextUtils.isEmpty(dcModel.getRecordModel().getFromSourceTypeName())) {
						StartSourceActivity(dcModel.getRecordModel());
					}
				}
			});
			
		}
		
		return view_child;
	}
	
	/**
	 * Fills a date header. The left text is the weekday followed by the date in parentheses, and
	 * the right text is the comment count, e.g. 3 comments give 评论[3]. Tapping the count sends the
	 * header's query date and the owning group's user id to startActForResultPL.
	 */
	private void initPWAndOnClick(ViewHolder viewHodler,
			final PWRecordModel pwRecordModel,int position_father) {
		viewHodler.tv_right.setText("评论["+pwRecordModel.getCommentCount()+"]");
		// Copied into a final local so the anonymous listener can capture it.
		final int pfather=position_father;
		
		viewHodler.tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("commentDate",pwRecordModel.getDateForQuery());
				// Appending "" turns the user id into the String the bundle takes.
				bundle.putString("entUserId", getGroup(pfather).getUserId()+"");
				if (ssal!=null) {
					ssal.startActForResultPL(bundle);
				}
			}
		});
		viewHodler.tv_left.setText(pwRecordModel.getWeekString()+"("+pwRecordModel.getDateString()+")");
	}
	
	/**
	 * Renders one record: type 1 uses the text layout and every other type uses the voice layout.
	 * The number shown comes from the record's own getNumber, not from the position argument.
	 */
	private void initREAndOnClick(ViewHolder viewHolder,
			final RecordModel recordModel,int position) {
		//initmodel
		if (recordModel.getType()==1) {
			viewHolder.linear_text.setVisibility(View.VISIBLE);
			viewHolder.linear_voice.setVisibility(View.GONE);
			
			viewHolder.tv_number.setText(recordModel.getNumber()+"");
			viewHolder.tv_content.setText(recordModel.getContent());
			
			// Remark priority: the description if it is non-empty; otherwise 顺延自 followed by the
			// formatted postponed date, if there is one; otherwise an empty string.
			viewHolder.tv_remark.setText(TextUtils.isEmpty(recordModel.getDescription())?(TextUtils.isEmpty(recordModel.getPostponedDate())?"": ("顺延自"+TimeUtil.formatTime8(recordModel.getPostponedDate()))):recordModel.getDescription());
			viewHolder.tv_from.setText(TextUtils.isEmpty(recordModel.getFromSourceTypeName())?"":( "来自"+recordModel.getFromSourceTypeName()+">"));
		}else {
			viewHolder.linear_text.setVisibility(View.GONE);
			viewHolder.linear_voice.setVisibility(View.VISIBLE);
			
			viewHolder.tv_number.setText(recordModel.getNumber()+"");
			viewHolder.check_voice.setBackgroundResource(R.drawable.rizhi_yuyinbtn_off);
			// A voice record without a file shows 0s"; one whose file reports a length of 12 shows
			// 12s".
			viewHolder.check_voice.setText(recordModel.getFile() == null ? "0s\"" : recordModel.getFile().getVVLength()+"s\"");
		}
		
		// Status 2 marks a finished record: the box is checked and labelled 完成. Any other status
		// leaves it unchecked and labelled 未完.
		viewHolder.check_isfinish.setChecked(recordModel.getStatus() == 2);
		viewHolder.check_isfinish.setText(recordModel.getStatus()==2?"完成":"未完");
		
		// The img_unfinish marker appears only for finished records on which isCanOps(2) is false.
		if (recordModel.getStatus() == 2) {
			if (!recordModel.isCanOps(2)) {
				viewHolder.img_unfinish.setVisibility(View.VISIBLE);
			}else {
				viewHolder.img_unfinish.setVisibility(View.GONE);
			}
		}else {
			viewHolder.img_unfinish.setVisibility(View.GONE);
		}
		
		// One RecordVoiceUtil is shared by all rows and is created on the first record bind. This
		// adapter is passed to it as the callback, so onBackNotify can redraw the list.
		if (voiceUtil == null) {
			voiceUtil = new RecordVoiceUtil(mContext, talkVoice, this);
		}
		
		viewHolder.check_voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voiceUtil.onclickRecordVoice(recordModel, (android.widget.CheckBox)v);
			}
		});
	}

	/**
	 * Looks up every subview of the shared child layout once. Header, record and summary fields
	 * all live in the same inflated view, and getChildView switches between them by visibility.
	 */
	private void initView(ViewHolder viewHodler, View view_child) {
		viewHodler.layout_exp_dept_time = (LinearLayout) view_child.findViewById(R.id.layout_exp_deptweek_time);
		viewHodler.layout_exp_dept_record = (LinearLayout) view_child.findViewById(R.id.layout_exp_deptweek_record);
		
		viewHodler.tv_left = (TextView) view_child.findViewById(R.id.tv_list_item_left);
		viewHodler.tv_right = (TextView) view_child.findViewById(R.id.tv_list_item_right);
		//以下为日志的类
		viewHodler.layout_rizhi_model = (LinearLayout) view_child.findViewById(R.id.layout_rizhi_model);
		viewHodler.tv_number = (TextView) view_child.findViewById(R.id.tv_number);
		viewHodler.tv_content = (TextView) view_child.findViewById(R.id.tv_content);
		viewHodler.tv_remark = (TextView) view_child.findViewById(R.id.tv_remark);
		viewHodler.tv_from = (TextView) view_child.findViewById(R.id.tv_from);
		viewHodler.check_isfinish = (CheckBox) view_child.findViewById(R.id.check_isfinish);
		
		viewHodler.linear_text= (LinearLayout) view_child.findViewById(R.id.layout_rizhi_text);
		viewHodler.linear_voice= (LinearLayout) view_child.findViewById(R.id.layout_rizhi_voice);
		viewHodler.linear_check= (RelativeLayout) view_child.findViewById(R.id.linear_check);
		
		viewHodler.img_unfinish = (ImageView) view_child.findViewById(R.id.img_unfinish);
		viewHodler.check_voice = (CheckBox) view_child.findViewById(R.id.check_voice);
		
		//总结
		viewHodler.layout_rizhi_xiaojie = (LinearLayout) view_child.findViewById(R.id.layout_rizhi_xiaojie);
		viewHodler.tv_xiaojie = (TextView) view_child.findViewById(R.id.tv_xiaojie);
		viewHodler.img_go_xiaojie = (ImageView) view_child.findViewById(R.id.img_gou_xiaojie);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's DCmodel list must be non-null, since its size is taken directly.
		return mList.get(groupPosition).getDCmodelList().size();
	}

	@Override
	public DWRecordModel getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null list yields zero groups.
		return mList!=null?mList.size():0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int position_group, boolean isExpanded, View view_group,
			ViewGroup parent) {
		ViewHolder_Group viewHodle_g;
		if (view_group==null) {
			view_group=LayoutInflater.from(mContext).inflate(R.layout.schedule_explist_item, null);
			viewHodle_g=new ViewHolder_Group();
			viewHodle_g.tv_left=(TextView) view_group.findViewById(R.id.tv_list_item_left);
			viewHodle_g.tv_right=(TextView) view_group.findViewById(R.id.tv_list_item_right);
			
			// Colour and text size are set only when the view is inflated; recycled group views
			// keep them.
			viewHodle_g.tv_left.setTextColor(mContext.getResources().getColor(R.color.green));
			viewHodle_g.tv_left.setTextSize(18);
			
			view_group.setTag(viewHodle_g);
		}else{
			viewHodle_g=(ViewHolder_Group) view_group.getTag();
		}
		
		viewHodle_g.tv_left.setText(mList.get(position_group).getUserName());
		
		// Group rows carry no right-side label, so it is blanked on every bind.
		viewHodle_g.tv_right.setText("");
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
	
	/**
	 * Swaps in the new list by reference and redraws.
	 */
	public void notifyDataModle(List<DWRecordModel> dwRecordList){
		mList=dwRecordList;
		notifyDataSetChanged();
	}
	
	/**
	 * Extends the shared record holder with the fields used only by type 0 header rows.
	 */
	class ViewHolder extends ViewHolder_RecordItem {
		public LinearLayout layout_exp_dept_time;
		public LinearLayout layout_exp_dept_record;
		
		public TextView tv_left;
		public TextView tv_right;
	}
	
	public List<DWRecordModel> getList(){
		return mList;
	}
	public void cleanData(){
		// Clears the list object itself, so the list the caller handed to the constructor or to
		// notifyDataModle is emptied too.
		getList().clear();
		notifyDataSetChanged();
	}
	
	RecordVoiceUtil voiceUtil;

	/**
	 * Forwards the record's source id and source type to the listener; does nothing without one.
	 */
	private void StartSourceActivity(RecordModel recordModel) {
		if (ssal!=null) {
			ssal.startSourceAct(recordModel.getFromSourceId(), recordModel.getFromSourceType());
		}
	}

	@Override
	public void onBackNotify() {
		notifyDataSetChanged();
	}
}
