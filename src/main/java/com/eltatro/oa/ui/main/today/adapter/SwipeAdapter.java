/*
 * Binds a list of RecordModel entries to the rows of a SwipeListView, choosing per entry the icon,
 * background, text gravity and color, and the screen a tap opens. Entries with a non-zero id are
 * personal logs that may carry a voice file, played through a RecordVoiceUtil created on first use
 * whose callback redraws the list. Entries with id 0 come from other modules and are told apart by
 * getFromSourceType. Approval, notice, check-in and END rows add their position to listNoRemove,
 * which is handed to the SwipeListView so those rows cannot be swiped. Replacing the data through
 * notifyDataSetChanged(List) clears that list and viewMap before the rows are bound again.
 */
package com.eltatro.oa.ui.main.today.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.dbattendance.DBAttendanceMainActivity;
import com.eltatro.oa.ui.main.today.swipeview.SwipeListView;
import com.eltatro.oa.ui.noticeinfo.NoticeInfoActivity;
import com.eltatro.oa.ui.schedule.ScheduleDialogActivity;
import com.eltatro.oa.ui.schedule.ScheduleMainAcitivity;
import com.eltatro.oa.ui.schedule.util.RecordVoiceUtil;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.schedule.RecordModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwipeAdapter extends BaseAdapter implements RecordVoiceUtil.BackNotifyCallBack{

    public List<SwipeViewHolder> listViews = new ArrayList<SwipeViewHolder>();
	private Activity context;
	private SwipeListView mSwipeListView;
	/**
	 * Public and replaced wholesale by notifyDataSetChanged(List); getView and the click listeners
	 * read it at call time, so they always see the current list.
	 */
	public List<RecordModel> recordList;
	/**
	 * Positions stored as strings. A position is appended each time its row is bound, so the same
	 * position can appear more than once until notifyDataSetChanged(List) clears the list.
	 */
	public List<String> listNoRemove = new ArrayList<String>();
	/**
	 * Stays null until the first voice button tap, then is reused for later taps.
	 */
	public RecordVoiceUtil voiceUtil;
	public ScheduleTalkVoice talkVoice;

	/**
	 * Maps each bound position to the holder it was last drawn with. Because holders are recycled,
	 * one holder can sit under several positions until the map is cleared.
	 */
	public Map<Integer,SwipeViewHolder> viewMap = new HashMap<Integer,SwipeViewHolder>();
	
	public SwipeAdapter(Activity context, List<RecordModel> recordList,SwipeListView swipeListView) {
		this.context = context;
		this.recordList = recordList;
		this.mSwipeListView = swipeListView;
	}
	
	public void setTalkVoice(ScheduleTalkVoice voice){
		this.talkVoice = voice;
	}
	public ScheduleTalkVoice getTalkVoice(){
		return talkVoice;
	}

	@Override
	public int getCount() {
		return recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		SwipeViewHolder holder;
		// A new row is inflated once and its child views are cached in a holder kept as the view's
		// tag, so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.home_today_my_task_listarray, parent, false);
			holder = new SwipeViewHolder();

			holder.home_task_my_task_root = (RelativeLayout) convertView.findViewById(R.id.home_task_my_task_root);
			holder.task_content = (TextView) convertView.findViewById(R.id.task_content);
			holder.task_bottom_divider = (LinearLayout) convertView.findViewById(R.id.task_bottom_divider);
			holder.task_time_after =  (TextView) convertView.findViewById(R.id.task_time_after);
	        holder.task_time_root =  (LinearLayout) convertView.findViewById(R.id.task_time_root);
	        holder.task_root =  (LinearLayout) convertView.findViewById(R.id.task_root);
	        holder.today_type_icon = (ImageView) convertView.findViewById(R.id.today_type_icon);
	        holder.back = (RelativeLayout) convertView.findViewById(R.id.back);
            holder.back_btn = (LinearLayout) convertView.findViewById(R.id.back_btn);
            holder.back_image = (ImageView) convertView.findViewById(R.id.back_image);
            holder.back_text = (TextView) convertView.findViewById(R.id.back_text);
            holder.back_left = (RelativeLayout) convertView.findViewById(R.id.back_left);
            holder.back_left_btn = (LinearLayout) convertView.findViewById(R.id.back_left_btn);
            holder.back_left_image = (ImageView) convertView.findViewById(R.id.back_left_image);
            holder.back_left_text = (TextView) convertView.findViewById(R.id.back_left_text);
			holder.layout_rizhi_voice =(LinearLayout) convertView.findViewById(R.id.layout_rizhi_voice);
			holder.title_tixing_pic_left = (ImageView) convertView.findViewById(R.id.title_tixing_pic_left);
			holder.title_tixing_pic_right = (ImageView) convertView.findViewById(R.id.title_tixing_pic_right);
			// Looks up the same id as layout_rizhi_voice, so both fields refer to one layout.
			holder.linear_voice = (LinearLayout) convertView.findViewById(R.id.layout_rizhi_voice);
			holder.check_voice = (CheckBox) convertView.findViewById(R.id.check_voice);

			convertView.setTag(holder);
		} else {
			holder = (SwipeViewHolder) convertView.getTag();
		}
        
        // Overwrites any holder stored earlier for this position.
        viewMap.put(position, holder);
        
        //内容是否需要展示
        holder.task_content.setVisibility(
        		TextUtils.isEmpty(recordList.get(position).getContent()) 
        		? View.GONE : View.VISIBLE);
        holder.task_content.setText(recordList.get(position).getContent());

        // A non-zero id marks a personal log. Every branch below sets background, icon visibility,
        // reminder images, gravity and text color again, because a recycled holder still carries
        // the previous row's settings.
        if(recordList.get(position).getId()!=0){
        	//个人日志
        	holder.home_task_my_task_root.setBackgroundResource(R.drawable.listselect_common_effect);
        	holder.today_type_icon.setVisibility(View.GONE);
        	holder.task_root.setGravity(Gravity.LEFT);
        	holder.task_content.setTextColor(Color.rgb(69, 69, 69));
        	holder.title_tixing_pic_left.setVisibility(View.GONE);
        	holder.title_tixing_pic_right.setVisibility(View.GONE);
        	// Without a file the voice area is hidden and the row shows only its text.
        	if(recordList.get(position).getFile() == null){
        		holder.layout_rizhi_voice.setVisibility(View.GONE);
        	}else{
				holder.layout_rizhi_voice.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(recordList.get(position).getContent())){
                	 holder.task_content.setText("");
                }else{
                	holder.task_content.setText(recordList.get(position).getContent());
                }
				holder.linear_voice.setVisibility(View.VISIBLE);
				holder.check_voice.setBackgroundResource(R.drawable.rizhi_yuyinbtn_off);
				// The label is the voice length in seconds followed by a quote mark, e.g. a
				// getVVLength of 5 shows 5s".
				holder.check_voice.setText(recordList.get(position).getFile()==null ? "0s\"" : recordList.get(position).getFile().getVVLength()+"s\"");
				holder.check_voice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passing this adapter as the callback lets RecordVoiceUtil call
						// onBackNotify, which redraws the rows.
						if(voiceUtil == null){
							voiceUtil = new RecordVoiceUtil(context, talkVoice, SwipeAdapter.this);
						}
						// Uses the record at tap time and the tapped button itself, so the player
						// can update that button.
						voiceUtil.onclickRecordVoice(recordList.get(position),(CheckBox) v);
					}
				});
        	}
        }else{
        	// 来源于其他模块的条目
        	holder.layout_rizhi_voice.setVisibility(View.GONE);
        	holder.today_type_icon.setVisibility(View.VISIBLE);
	        // For id 0 entries getFromSourceType must be non-null, since equals is called on it.
	        // Types with no branch here fall to the final else, which hides the icon.
	        if(recordList.get(position).getFromSourceType().equals("TM_Task")){
	        	//我的任务
	        	holder.home_task_my_task_root.setBackgroundResource(R.drawable.listselect_common_effect);
	        	holder.today_type_icon.setImageResource(R.drawable.today_body_renwu);
	        	holder.title_tixing_pic_left.setVisibility(View.GONE);
	        	holder.title_tixing_pic_right.setVisibility(View.GONE);
	        	holder.task_root.setGravity(Gravity.LEFT);
	        	holder.task_content.setTextColor(Color.rgb(69, 69, 69));
	        }else if(recordList.get(position).getFromSourceType().equals("AM_ApproveInfo")){
	        	//审批
	        	holder.home_task_my_task_root.setBackgroundResource(R.drawable.listselect_common_effect);
	        	holder.today_type_icon.setImageResource(R.drawable.today_body_shenpi);
	        	holder.title_tixing_pic_left.setVisibility(View.GONE);
	        	holder.title_tixing_pic_right.setVisibility(View.GONE);
				// 左滑禁止
				listNoRemove.add(""+position);
				mSwipeListView.setUnTouchList(listNoRemove);
	        	holder.task_root.setGravity(Gravity.LEFT);
	        	holder.task_content.setTextColor(Color.rgb(69, 69, 69));
	        }else if(recordList.get(position).getFromSourceType().equals("NM_Notice")){
	        	//通知公告
	        	holder.home_task_my_task_root.setBackgroundResource(R.drawable.listselect_common_effect);
	        	holder.today_type_icon.setImageResource(R.drawable.today_body_gonggao);
	        	holder.title_tixing_pic_left.setVisibility(View.GONE);
	        	holder.title_tixing_pic_right.setVisibility(View.GONE);
				// 左滑禁止
				listNoRemove.add(""+position);
				mSwipeListView.setUnTouchList(listNoRemove);
	        	holder.task_root.setGravity(Gravity.LEFT);
	        	holder.task_content.setTextColor(Color.rgb(69, 69, 69));
	        }else if(recordList.get(position).getFromSourceType().equals("Atd_CheckData")){
	        	//考勤数据
	        	holder.home_task_my_task_root.setBackgroundResource(R.drawable.listselect_common_effect);
	        	holder.today_type_icon.setImageResource(R.drawable.gz_icon_oa_kqdk);
	        	holder.title_tixing_pic_left.setVisibility(View.GONE);
	        	holder.title_tixing_pic_right.setVisibility(View.GONE);
				// 左滑禁止
				listNoRemove.add(""+position);
				mSwipeListView.setUnTouchList(listNoRemove);
	        	holder.task_root.setGravity(Gravity.LEFT);
	        	holder.task_content.setTextColor(Color.rgb(69, 69, 69));
	        }else if(recordList.get(position).getFromSourceType().equals("TISHI")){
	        	//提示
	        	holder.home_task_my_task_root.setBackgroundResource(R.drawable.listselect_common_effect);
	        	holder.today_type_icon.setImageResource(R.drawable.today_body_noteicn);
	        	// Hint rows show an arrow image that matches one of two fixed hint texts; any
	        	// other content changes neither image, and null content would throw here.
	        	if(recordList.get(position).getContent().equals("向右滑动标记完成日程")){
	        		holder.title_tixing_pic_left.setVisibility(View.GONE);
		        	holder.title_tixing_pic_right.setVisibility(View.VISIBLE);
	        	}else if(recordList.get(position).getContent().equals("向左滑动推动工程完成时间")){
	        		holder.title_tixing_pic_left.setVisibility(View.VISIBLE);
		        	holder.title_tixing_pic_right.setVisibility(View.GONE);
	        	}
	        	holder.task_root.setGravity(Gravity.LEFT);
	        	holder.task_content.setTextColor(Color.rgb(69, 69, 69));
	        }else if(recordList.get(position).getFromSourceType().equals("END")){
	        	// 底部条目
	        	holder.home_task_my_task_root.setBackgroundResource(R.drawable.oa_selecter_gary_blue);
	        	holder.today_type_icon.setVisibility(View.GONE);

	        	holder.title_tixing_pic_left.setVisibility(View.GONE);
	        	holder.title_tixing_pic_right.setVisibility(View.GONE);
	        	holder.task_root.setGravity(Gravity.CENTER);
	        	holder.task_content.setTextColor(Color.rgb(160, 160, 160));
	        	listNoRemove.add(""+position);
				mSwipeListView.setUnTouchList(listNoRemove);
	        }else if(recordList.get(position).getFromSourceType().equals("Prj_Project")){
	        	// 工程
	        	holder.home_task_my_task_root.setBackgroundResource(R.drawable.listselect_common_effect);
	        	holder.today_type_icon.setImageResource(R.drawable.today_body_project);
	        	holder.title_tixing_pic_left.setVisibility(View.GONE);
	        	holder.title_tixing_pic_right.setVisibility(View.GONE);
	        	holder.task_root.setGravity(Gravity.LEFT);
	        	holder.task_content.setTextColor(Color.rgb(69, 69, 69));
	        }else{
	        	holder.home_task_my_task_root.setBackgroundResource(R.drawable.listselect_common_effect);
	        	holder.today_type_icon.setVisibility(View.GONE);
	        	holder.title_tixing_pic_left.setVisibility(View.GONE);
	        	holder.title_tixing_pic_right.setVisibility(View.GONE);
	        	holder.task_root.setGravity(Gravity.LEFT);
	        	holder.task_content.setTextColor(Color.rgb(69, 69, 69));
	        }
        }

        //是否逾期
        if(recordList.get(position).isHasExpired())
        	holder.task_time_after.setVisibility(View.VISIBLE);
        else
        	holder.task_time_after.setVisibility(View.GONE);
        
        
        // The listener is set again on every bind and captures this call's position, so a recycled
        // row opens the entry it now shows.
        holder.home_task_my_task_root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A personal log opens ScheduleDialogActivity with today's date, type 1 and the
				// record itself.
				if(recordList.get(position).getId() != 0){
					Intent intent = new Intent(context, ScheduleDialogActivity.class);
	    			Bundle bundle = new Bundle();
	    			bundle.putString("day", TimeUtil.getTime2(new Date()));
	    			bundle.putInt("type", 1);
	    			bundle.putSerializable("model", recordList.get(position));
	    			intent.putExtras(bundle);
	    			// Started for a result with request code 0xEE, so the host activity receives
	    			// the outcome in onActivityResult. The right-in transition runs after the
	    			// start call.
	    			context.startActivityForResult(intent, 0xEE);
	    			AnimationUtil.rightIn(context);
				}else{
					// Only the six source types below react to a tap; TISHI rows and unknown types
					// do nothing.
					if(recordList.get(position).getFromSourceType().equals("TM_Task")){
						Intent intent = new Intent(context, TaskInfoActivity.class);
		        		intent.putExtra("fromType", "");
		        		intent.putExtra("taskId", recordList.get(position).getFromSourceId());
						context.startActivity(intent);
					}else if(recordList.get(position).getFromSourceType().equals("Atd_CheckData")){
						//考勤打卡
						Intent intent = new Intent(context, DBAttendanceMainActivity.class);
						context.startActivity(intent);
					}else if(recordList.get(position).getFromSourceType().equals("AM_ApproveInfo")){
						//审批
						Intent intent = new Intent(context, ApproveInfoActivity.class);
						intent.putExtra("approvalId", recordList.get(position).getFromSourceId());
						intent.putExtra("status", "");
						context.startActivity(intent);
					}else if(recordList.get(position).getFromSourceType().equals("NM_Notice")){
						//通知公告
						Intent intent = new Intent(context,NoticeInfoActivity.class);
						intent.putExtra("noticeId", recordList.get(position).getFromSourceId());
						intent.putExtra("isUpdate",false);
						context.startActivity(intent);
					}else if(recordList.get(position).getFromSourceType().equals("END")){
						//全部日程
						Intent i = new Intent(context,ScheduleMainAcitivity.class);
						// The END row opens the full schedule screen with the day extra "以后" and
						// an empty user id.
						i.putExtra("day", "以后");
						i.putExtra("userid", "");
						context.startActivity(i);
					}else if(recordList.get(position).getFromSourceType().equals("Prj_Project")){
						//工程
						Intent intent = new Intent(context, TaskInfoActivity.class);
		        		intent.putExtra("fromType", "");
		        		intent.putExtra("taskId", recordList.get(position).getFromSourceId());
						context.startActivity(intent);
					}
				}
			}
		});
        return convertView;
    }
	
	/**
	 * Swaps in the new list and clears viewMap and listNoRemove before redrawing, so getView
	 * rebuilds both for the new positions.
	 */
	public void notifyDataSetChanged( List<RecordModel> recordList){
		this.recordList = recordList;
		viewMap.clear();
		listNoRemove.clear();
		notifyDataSetChanged();
	}

	@Override
	public void onBackNotify() {
		notifyDataSetChanged();
	}
}
