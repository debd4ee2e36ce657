/*
 * Drives the today screen: it fetches today's records, merges them into recordList and shows them
 * in a swipe list where a long right swipe completes a row and a long left swipe opens a postpone
 * dialog. The reply to the fetch (code 434) rebuilds recordList inside the shared HttpHandler:
 * optional hint rows marked TISHI, then the server rows, then a trailing END row. Completing or
 * postponing a server row posts a request whose success branch shows a toast and fetches again. A
 * TISHI row is instead removed locally and the isFirstUse preference is cleared. onShow, onStart,
 * a returned write-record screen and a finished voice upload all trigger the same fetch.
 */
package com.eltatro.oa.ui.main.today;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.kaoqin.zidingyi.GlobalFuction;
import com.eltatro.oa.ui.main.BaseUiTodayManager;
import com.eltatro.oa.ui.main.today.adapter.SwipeAdapter;
import com.eltatro.oa.ui.main.today.adapter.SwipeViewHolder;
import com.eltatro.oa.ui.main.today.dialog.CustomDialog;
import com.eltatro.oa.ui.main.today.swipeview.BaseSwipeListViewListener;
import com.eltatro.oa.ui.main.today.swipeview.SwipeListView;
import com.eltatro.oa.ui.schedule.ScheduleDialogActivity;
import com.eltatro.oa.ui.schedule.ScheduleMainAcitivity;
import com.eltatro.oa.ui.schedule.util.AddRecordForVoiceManager;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.schedule.RecordAddModel;
import com.eltatro.oa.util.doman.schedule.RecordModel;
import com.eltatro.oa.util.doman.schedule.RecordMyTodayModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.FlipperLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single instance serves the screen; it implements the record manager's listener so voice
 * uploads report back through onCallBack.
 */
public class TodayUiManager extends BaseUiTodayManager implements View.OnClickListener ,AddRecordForVoiceManager.AddRecordManagerLisnter{

	/**
	 * Screen width in pixels, written in findViewById and read by setSwipeStyle for the swipe
	 * offsets.
	 */
	public static int deviceWidth;
	private TextView tv_time;
	private String funcUrl;
	/**
	 * Cleared in onDestroy, so the next getInstance call builds a fresh manager.
	 */
	private static TodayUiManager instance = null;// 单例模式
	public RelativeLayout my_check_tishi_text;

	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	private ImageView img_add_record, img_add_voice;

	private SwipeAdapter mAdapter;
	/**
	 * Rows currently shown by mAdapter; the swipe handlers index it by list position, so it must
	 * match what the adapter displays.
	 */
	public List<RecordModel> recordList;
	public RecordMyTodayModel todayModel;
	/**
	 * Holds the two TISHI hint rows built by init; they are prepended only while the isFirstUse
	 * preference is still true.
	 */
	public RecordMyTodayModel todayModelTishi;
	private SwipeListView mSwipeListView;
	private HttpHandler httpHandler;
	/**
	 * Preference file "isFirstUse", whose boolean of the same name decides whether hint rows are
	 * shown.
	 */
	public SharedPreferences preferences;
	private boolean isFirstUse;

	private TodayUiManager() {
	}
	
    /**
     * Double-checked creation: the lock is taken only while instance is null, and the second check
     * stops two threads from each building a manager.
     */
    public static TodayUiManager getInstance() {
        if (instance == null) {
            synchronized (TodayUiManager.class) {
                if (instance == null)
                    instance = new TodayUiManager();
            }
        }
        return instance;
    }

	// 初始化数据
	@Override
	public void onCreate() {
		super.onCreate();
		setContentView(R.layout.oa_main_view_today);
		// Created before findViewById and setListener so the voice button handler and the adapter
		// built later can use it.
		voice = new ScheduleTalkVoice();
		findViewById();
		//初始化 写日程管理
		addRecord=new AddRecordForVoiceManager(mNormalActivity,SysApp.getApp().getUserModel(mNormalActivity));
		//添加监听
		addRecord.setAddRecordManagerLisnter(this);
		// Runs after findViewById because it attaches listeners to the views found there.
		setListener();

	}

	// 初始化控件
	@Override
	protected void findViewById() {
		preferences=mNormalActivity.getSharedPreferences("isFirstUse",Context.MODE_PRIVATE);
		initTopBarSameView();
		mSwipeListView = (SwipeListView) findViewById(R.id.today_list);
		// Must be set before setSwipeStyle on the next line, since the swipe offsets are computed
		// from this width.
		deviceWidth= getDeviceWidth();
		setSwipeStyle(mSwipeListView);
		today_more_bt = (TextView) findViewById(R.id.today_more_bt);
		my_check_tishi_text = (RelativeLayout) findViewById(R.id.my_check_tishi_text);
		tv_time = (TextView) findViewById(R.id.tv_today);
		// Shows the current date in the header once, when the views are first bound.
		tv_time.setText(TimeUtil.getMyFormat(TimeUtil.getTime(new Date())));
		img_add_record = (ImageView) findViewById(R.id.img_add_record);
		img_add_voice = (ImageView) findViewById(R.id.img_add_voice);
	}

	// 初始化监听事件
	@Override
	protected void setListener() {
		today_more_bt.setOnClickListener(this);
		img_add_voice.setOnClickListener(this);
		img_add_record.setOnClickListener(this);
	}

	// 初始化数据
	@Override
	protected void init() {
		//设置提示
		todayModelTishi = new RecordMyTodayModel();;
		// Local list that shadows the field; it only feeds todayModelTishi and is not the list
		// shown on screen.
		List<RecordModel> recordList = new ArrayList<RecordModel>();
		
		
		RecordModel recordModel1 = new RecordModel();// 写日程实体
		recordModel1.setContent("向右滑动标记完成日程");
		recordModel1.setFromSourceType("TISHI");
		// Id 0 together with source type TISHI routes these rows to local removal in onTouchUp
		// instead of a server call.
		recordModel1.setId(0);
		recordList.add(recordModel1);	
		
		RecordModel recordModel2 = new RecordModel();// 写日程实体
		recordModel2.setContent("向左滑动推动工程完成时间");
		recordModel2.setFromSourceType("TISHI");
		recordModel2.setId(0);
		recordList.add(recordModel2);

		// The 434 reply handler copies these rows out through getRecordList.
		todayModelTishi.setPWRecordList(recordList);

				
	}

	/**
	 * Configures swipe behaviour and offsets; it depends on deviceWidth already holding the screen
	 * width.
	 */
	private void setSwipeStyle(SwipeListView mSwipeListView) {
		// 模式设置为都存在的
		mSwipeListView.setSwipeMode(1);
		mSwipeListView.setSwipeActionLeft(0);
		mSwipeListView.setSwipeActionRight(0);
		// deviceWidth * 3 / 3 equals deviceWidth, so each offset is the full screen width.
		mSwipeListView.setOffsetLeft(deviceWidth * 3 / 3);
		mSwipeListView.setOffsetRight(deviceWidth * 3 / 3);
		// 设置动画时间
		mSwipeListView.setAnimationTime(0);
		mSwipeListView.setSwipeOpenOnLongPress(false);
		// The scroll listener only prints a trace on each scroll and does nothing when the scroll
		// state changes.
		mSwipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				System.out.println("scroll");
			}

		});

	}

	// 获取当前设备屏幕的总可用像素
	private int getDeviceWidth() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * Translates finger movement into row backgrounds, and a released swipe into complete or
	 * postpone actions, for rows in recordList.
	 */
	class TestBaseSwipeListViewListener extends BaseSwipeListViewListener {

		/**
		 * Called while a row is dragged by x pixels. Positive x reveals the complete background
		 * and negative x the postpone background, with a dp threshold table choosing the look.
		 */
		@Override
		public void onMove(int position, float x) {
			SwipeViewHolder viewHolder = new SwipeViewHolder();

			// 判断是否为左划动提示完成时间还是右划动提示完成
			viewHolder = mAdapter.viewMap.get(position);
			if (viewHolder != null) {
				// Right drag: beyond 140dp the check icon appears, from 90dp to 140dp only the
				// text shows, and below 90dp the row is neutral. For example, at x equal to 150dp
				// the button shifts right by 60dp (x minus 90dp).
				if (x > 0.0f) {
					// 右划动
					if (x > GlobalFuction.dip2px(mNormalActivity, 140)) {
						// 如果超过140 代表是执行提示
						viewHolder.back_left.setVisibility(View.VISIBLE);
						viewHolder.back.setVisibility(View.GONE);
						viewHolder.back_left
								.setBackgroundColor(0xFF96D757);
						viewHolder.back_left_text.setText("已完成");
						viewHolder.back_left_image
								.setImageResource(R.drawable.icon_check);

						ViewHelper
								.setTranslationX(
										viewHolder.back_left_btn,
										x
												- GlobalFuction.dip2px(
														mNormalActivity, 90));

					} else if (x > GlobalFuction.dip2px(mNormalActivity, 90)) {
						viewHolder.back_left.setVisibility(View.VISIBLE);
						viewHolder.back.setVisibility(View.GONE);
						viewHolder.back_left
								.setBackgroundColor(0xFF96D757);
						viewHolder.back_left_text.setText("已完成");
						viewHolder.back_left_image.setImageResource(0);
						ViewHelper
								.setTranslationX(
										viewHolder.back_left_btn,
										x
												- GlobalFuction.dip2px(
														mNormalActivity, 90));

					} else {
						// Short right drag: grey background, empty text, and the button is reset
						// to translation 0 so it does not stay where an earlier longer drag left
						// it.
						viewHolder.back_left.setVisibility(View.VISIBLE);
						viewHolder.back.setVisibility(View.GONE);
						viewHolder.back_left
								.setBackgroundColor(0xFF999999);
						viewHolder.back_left_text.setText("");
						viewHolder.back_left_image.setImageResource(0);
						ViewHelper.setTranslationX(
								viewHolder.back_left_btn, 0);
					}
				} else if (x < 0.0f) {
					// Left drag: at 80dp or beyond, both branches place the button at 80dp plus x
					// plus getScreenMaxWidth(…, 68). At x equal to -100dp that is -20dp plus that
					// width term, so the button follows the finger.
					if (x <= -GlobalFuction.dip2px(mNormalActivity, 140)) {
						viewHolder.back.setVisibility(View.VISIBLE);
						viewHolder.back_left.setVisibility(View.GONE);
						viewHolder.back.setBackgroundColor(0xFFFFD84F);
						viewHolder.back_text.setText("推迟");
						viewHolder.back_image
								.setImageResource(R.drawable.icon_delay);
						ViewHelper
								.setTranslationX(
										viewHolder.back_btn,
										GlobalFuction.dip2px(
												mNormalActivity, 80)
												+ x
												+ GlobalFuction
														.getScreenMaxWidth(
																mNormalActivity,
																68));


					} else if (x < -GlobalFuction.dip2px(mNormalActivity, 80)) {
						viewHolder.back.setVisibility(View.VISIBLE);
						viewHolder.back_left.setVisibility(View.GONE);
						viewHolder.back.setBackgroundColor(0xFFFFD84F);
						viewHolder.back_text.setText("推迟");
						viewHolder.back_image
								.setImageResource(R.drawable.icon_delay);
						ViewHelper
								.setTranslationX(
										viewHolder.back_btn,
										GlobalFuction.dip2px(
												mNormalActivity, 80)
												+ x
												+ GlobalFuction
														.getScreenMaxWidth(
																mNormalActivity,
																68));
					} else {
						// Short left drag: grey background, and the button is pinned at the
						// getScreenMaxWidth(…, 68) offset without following x.
						viewHolder.back.setVisibility(View.VISIBLE);
						viewHolder.back_left.setVisibility(View.GONE);
						viewHolder.back.setBackgroundColor(0xFF999999);
						viewHolder.back_text.setText("推迟");
						viewHolder.back_image
								.setImageResource(R.drawable.icon_delay);
						ViewHelper.setTranslationX(viewHolder.back_btn,
								GlobalFuction.getScreenMaxWidth(
										mNormalActivity, 68));

					}
				}
			}
		}

		/**
		 * Left empty; row removal is handled in onTouchUp.
		 */
		@Override
		public void onDismiss(int[] reverseSortedPositions) {
		}


		/**
		 * Decides the outcome of a released swipe. Both flags on d start false, so a release under
		 * the 140dp threshold in either direction just lets the row settle back.
		 */
		@Override
		public void onTouchUp(final int position, final float x, SwipeListView.TouchUpReturnData d) {
			d.bContinueSwap = false;
			d.bRemove = false;
			// Right swipe past 140dp means complete. The row's id and source type choose the path:
			// a nonzero id posts a schedule operation with Op "1", a non-TISHI row finishes the
			// task by its source id, and a TISHI row is handled locally.
			if (x > GlobalFuction.dip2px(mNormalActivity, 140)) {// 右划执行提示
				// 首先判断是都为系统提示
				d.bContinueSwap = true;
				d.bRemove = true;
				if(recordList.get(position).getId() !=0){	//首先判断是否为日程提醒	

					//说明为日程
					http_richeng_op(""+recordList.get(position).getId(), "1");
				

				}else{
					//说明不是日程提醒	
					if(!recordList.get(position).getFromSourceType().equals("TISHI")){		
					// For server rows recordList is not changed here; the refetch after the 437 or
					// 403 reply rebuilds it.
					http_finish_task(recordList.get(position).getFromSourceId());
					}else{
						// A TISHI row is only a hint, so completing it needs no request and clears
						// the isFirstUse flag so hints stop appearing on later loads.
						Toast.makeText(mNormalActivity, "任务已经确认完成", Toast.LENGTH_SHORT).show();
						// commit writes synchronously, so the next 434 reply reads false.
						android.content.SharedPreferences.Editor editor=preferences.edit();
						editor.putBoolean("isFirstUse", false);	
					    editor.commit();
					    
						// Removing shifts later positions down by one, so the adapter is refreshed
						// at once to keep positions in step with recordList.
						recordList.remove(position);
						mAdapter.notifyDataSetChanged(recordList);
					}

				}
				//判断是否显示提示
				if(recordList.size()==1){
					// A size of 1 means only the END row is left, so the empty-state hint replaces
					// the list.
					my_check_tishi_text.setVisibility(View.VISIBLE);
					mSwipeListView.setVisibility(View.GONE);
				}else{
					my_check_tishi_text.setVisibility(View.GONE);
					mSwipeListView.setVisibility(View.VISIBLE);
				}
				// Closes the swiped row and any others left open so no row stays shifted after the
				// action.
				mSwipeListView.closeAnimate(position);
				mSwipeListView.closeOpenedItems();

			} else if (x <= -GlobalFuction.dip2px(mNormalActivity, 140)) {// 左划推迟
				// Left swipe past 140dp means postpone: the row's outcome is decided by the dialog
				// choice, each option routing by id and source type as completion does.
				d.bContinueSwap = true;
				d.bRemove = true;
				
		        // The dialog's four handlers repeat the same routing. Schedule rows go to
		        // http_tuiyan_richeng, other server rows to http_tuiyan_task, and TISHI rows are
		        // removed locally; they differ only in the date passed.
		        new CustomDialog(mNormalActivity, R.style.oa_MyDialogStyleTop, "明天", "后天","今后") {
		            /**
		             * 明天
		             */
		            @Override
					public void doMingtianClick() {
		            	// Tomorrow: getDataBefores adds one day to now, so on the 31st of a 31-day
		            	// month the date rolls into the 1st of the next month.
		            	super.doMingtianClick();
		            	//推迟到明天
		            	String time=getDataBefores(new Date(), 1);
		            	if(recordList.get(position).getId() !=0){		//首先判断是否为日程提醒	
		            		//说明为日程
		            	http_tuiyan_richeng(""+recordList.get(position).getId(), time);
		            	}else{
		            		//说明不是日程提醒
		            		if(!recordList.get(position).getFromSourceType().equals("TISHI")){		
		            		http_tuiyan_task(recordList.get(position).getFromSourceId(), time);
		            		}else{
		            			Toast.makeText(mNormalActivity, "任务已延时成功", Toast.LENGTH_SHORT).show();
		            			android.content.SharedPreferences.Editor editor=preferences.edit();
		            			editor.putBoolean("isFirstUse", false);	
		            		    editor.commit();
		            		    
		            			recordList.remove(position);
		            			mAdapter.notifyDataSetChanged(recordList);
		            		}
		            	
		            	}
		            	
		    			//判断是否显示提示
		    			if(recordList.size()==1){
		    				my_check_tishi_text.setVisibility(View.VISIBLE);
		    				mSwipeListView.setVisibility(View.GONE);
		    			}else{
		    				my_check_tishi_text.setVisibility(View.GONE);
		    				mSwipeListView.setVisibility(View.VISIBLE);
		    			}
		    			mSwipeListView.closeAnimate(position);
		    			mSwipeListView.closeOpenedItems();
		    			// Closes the dialog only after the row and list visibility have been
		    			// updated.
		    			dismiss();	            	
		            }

		            //后天
		            @Override
					public void doHoutianClick() {
		            	super.doHoutianClick();
		            	// Day after tomorrow: the same routing with two days added to the current
		            	// date.
		            	String time=getDataBefores(new Date(), 2);
		            	if(recordList.get(position).getId() !=0){		//首先判断是否为日程提醒	
		            		//说明为日程
		            	http_tuiyan_richeng(""+recordList.get(position).getId(), time);
		            	}else{
		            		//说明不是日程提醒
		            		if(!recordList.get(position).getFromSourceType().equals("TISHI")){		
		            		http_tuiyan_task(recordList.get(position).getFromSourceId(), time);
		            		}else{
		            			Toast.makeText(mNormalActivity, "任务已延时成功", Toast.LENGTH_SHORT).show();
		            			android.content.SharedPreferences.Editor editor=preferences.edit();
		            			editor.putBoolean("isFirstUse", false);	
		            		    editor.commit();
		            		    
		            			recordList.remove(position);
		            			mAdapter.notifyDataSetChanged(recordList);
		            		}
		            	}
		    			//判断是否显示提示
		    			if(recordList.size()==1){
		    				my_check_tishi_text.setVisibility(View.VISIBLE);
		    				mSwipeListView.setVisibility(View.GONE);
		    			}else{
		    				my_check_tishi_text.setVisibility(View.GONE);
		    				mSwipeListView.setVisibility(View.VISIBLE);
		    			}
		    			mSwipeListView.closeAnimate(position);
		    			mSwipeListView.closeOpenedItems();
		    			dismiss();
		            }

		            //今后
		            @Override
					public void doJinhouClick() {
		            	// The third option passes an empty date string instead of a computed one.
		            	super.doJinhouClick();
		            	if(recordList.get(position).getId() !=0){		//首先判断是否为日程提醒	
		            		//说明为日程
		            	http_tuiyan_richeng(""+recordList.get(position).getId(), "");
		            	}else{
		            		//说明不是日程提醒
		            		if(!recordList.get(position).getFromSourceType().equals("TISHI")){		
		            		http_tuiyan_task(recordList.get(position).getFromSourceId(), "");
		            		}else{
		            			Toast.makeText(mNormalActivity, "任务已延时成功", Toast.LENGTH_SHORT).show();
		            			android.content.SharedPreferences.Editor editor=preferences.edit();
		            			editor.putBoolean("isFirstUse", false);	
		            		    editor.commit();
		            		    
		            			recordList.remove(position);
		            			mAdapter.notifyDataSetChanged(recordList);
		            		}
		            	}
		    			//判断是否显示提示
		    			if(recordList.size()==1){
		    				my_check_tishi_text.setVisibility(View.VISIBLE);
		    				mSwipeListView.setVisibility(View.GONE);
		    			}else{
		    				my_check_tishi_text.setVisibility(View.GONE);
		    				mSwipeListView.setVisibility(View.VISIBLE);
		    			}
		    			mSwipeListView.closeAnimate(position);
		    			mSwipeListView.closeOpenedItems();
		    			dismiss();
		            }

		            //具体日期
		            @Override
					public void doDetailClick(String time, DialogInterface dialog) {
						// A chosen date that fails TimeUtil.isBigDay shows a short message and
						// leaves the dialog open so the user can choose again.
						if(!TimeUtil.isBigDay(time)){														
							T.showShort(mNormalActivity, "请选择今天或今天以后的时间");
						}else{
						// Closes the dialog interface passed in, then reformats the date with
						// formatTime2 before it is sent.
						dialog.dismiss();
		            	time=TimeUtil.formatTime2(time);
		            	
		            	if(recordList.get(position).getId() !=0){		//首先判断是否为日程提醒	
		            		//说明为日程
		            	http_tuiyan_richeng(""+recordList.get(position).getId(), time);
		            	}else{
		            		//说明不是日程提醒
		            		if(!recordList.get(position).getFromSourceType().equals("TISHI")){		
		            		http_tuiyan_task(recordList.get(position).getFromSourceId(), time);
		            		}else{
		            			Toast.makeText(mNormalActivity, "任务已延时成功", Toast.LENGTH_SHORT).show();
		            			android.content.SharedPreferences.Editor editor=preferences.edit();
		            			editor.putBoolean("isFirstUse", false);	
		            		    editor.commit();
		            			recordList.remove(position);
		            			mAdapter.notifyDataSetChanged(recordList);
		            		}
		            	}
		            	
		            	//判断是否显示提示
		            	if(recordList.size()==1){
		    				my_check_tishi_text.setVisibility(View.VISIBLE);
		    				mSwipeListView.setVisibility(View.GONE);
		    			}else{
		    				my_check_tishi_text.setVisibility(View.GONE);
		    				mSwipeListView.setVisibility(View.VISIBLE);
		    			}
		    			mSwipeListView.closeAnimate(position);
		    			mSwipeListView.closeOpenedItems();
						}
		            }
		        }.show();				
			}
		}
	}

	// 调用接口所在函数
	/**
	 * 获取所有的待办内容
	 */
	private void http_get_all_today() {
		// The single key "today" with an empty value selects the fetch, and code 434 routes its
		// reply to the list-building branch of the handler.
		Map<String, String> params = new HashMap<String, String>();
		params.put("today", "");
		// Each request passes a numeric code that handleMessage matches in msg.arg1 to choose its
		// branch.
		AsyncHttpTask.execute(httpHandler, params, 434);
	}

	/**
	 * 任务完成确认
	 */
	public void http_finish_task(String id) {
		// Sends the task's source id with a "finishTask" key; the 437 reply shows a toast and
		// fetches again.
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", id);
		params.put("finishTask", "");
		AsyncHttpTask.execute(httpHandler, params, 437);
	}
	
	
	/**
	 * 推迟完成任务
	 */
	public void http_tuiyan_task(String id, String dataTime) {
		// An empty dataTime is passed through unchanged as startTime; the reply arrives under code
		// 436.
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", id);
		params.put("startTime", dataTime);
		AsyncHttpTask.execute(httpHandler, params, 436);
	}
	
	/**
	 * 日程操作
	 */
	public void http_richeng_op(String id, String Op) {
		// Used with Op "1" when a schedule row is swiped to complete; the reply arrives under code
		// 403.
		Map<String, String> params = new HashMap<String, String>();
		params.put("Id", id);
		params.put("Op", Op);
		AsyncHttpTask.execute(httpHandler, params, 403);
	}
	
	/**
	 * 打开写日程
	 * 
	 * @param bundle
	 *            数据
	 */
	public void startActForResultDIALOG(Bundle bundle) {
		// Opens the write-record screen and waits for it under request code 238, which
		// onActivityResult uses to trigger a fetch.
		Intent intent = new Intent(mNormalActivity,
				ScheduleDialogActivity.class);

		// A null bundle is replaced by an empty one, so the started screen always receives extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		} else {
			intent.putExtras(new Bundle());
		}
		startActivityForResult(intent, 238);
		AnimationUtil.rightIn(mNormalActivity);
	}
	
	/**
	 * 推迟日程
	 */
	public void http_tuiyan_richeng(String id, String dataTime) {
		// Shared by all dialog options for schedule rows; the date string can be empty, and the
		// reply arrives under code 438.
		Map<String, String> params = new HashMap<String, String>();
		params.put("recordId", id);
		params.put("scheduleDate", dataTime);
		AsyncHttpTask.execute(httpHandler, params, 438);
	}

	/**
	 * 获取返回数据
	 */
	@Override
	protected void initHttpHandler() {
		// One handler serves every request in this class, dispatching on msg.arg1 to match the
		// code each request passed.
		httpHandler = new HttpHandler(mNormalActivity) {

			@Override
			public void handleMessage(Message msg) {

				try {
					// Base handling runs first; a non-empty error or a null result then stops the
					// dispatch, so failed requests neither change the list nor show a toast.
					super.handleMessage(msg);

					String result = getResult(msg);
					String error = getError(msg);

					if (!"".equals(error)) {
						return;
					}
					if(result==null){
						return;
					}
					switch (msg.arg1) {

					// Rebuilds recordList from scratch on every fetch reply, with hints first
					// while isFirstUse is true, then server rows, then one END row. The list
					// therefore has at least one entry, and exactly one means nothing is due
					// today.
					case 434:
						todayModel = GsonUtil.getTodayList(result);
						// Defaults to true, so hint rows appear until one of them is swiped away.
						isFirstUse=preferences.getBoolean("isFirstUse", true);
						if(isFirstUse){
							// init rebuilds todayModelTishi so the hints are fresh copies each
							// time.
							init();
							recordList = new ArrayList<RecordModel>();
							for (int i = 0; i < todayModelTishi.getRecordList().size(); i++) {
								recordList.add(todayModelTishi.getRecordList().get(i));
							}
							for (int j = 0; j < todayModel.getRecordList().size(); j++) {
								recordList.add(todayModel.getRecordList().get(j));
							}
							RecordModel recordModel = new RecordModel();// 写日程实体
							recordModel.setContent("查看明天及以后的日程");
							recordModel.setFromSourceType("END");
							recordModel.setId(0);
							recordList.add(recordModel);
						}else{
							recordList = new ArrayList<RecordModel>();
							for (int j = 0; j < todayModel.getRecordList().size(); j++) {
								recordList.add(todayModel.getRecordList().get(j));
							}
							RecordModel recordModel = new RecordModel();// 写日程实体
							recordModel.setContent("查看明天及以后的日程");
							recordModel.setFromSourceType("END");
							recordModel.setId(0);
							recordList.add(recordModel);
						}
						if(recordList.size()==1){
							my_check_tishi_text.setVisibility(View.VISIBLE);
							mSwipeListView.setVisibility(View.GONE);
						}else{
							my_check_tishi_text.setVisibility(View.GONE);
							mSwipeListView.setVisibility(View.VISIBLE);
						}
						// The adapter and the swipe listener are created and attached only on the
						// first reply; later replies hand the new list to the existing adapter.
						if(mAdapter==null){
						mAdapter = new SwipeAdapter(mNormalActivity, recordList,
								mSwipeListView);
						mAdapter.setTalkVoice(voice);						
						mSwipeListView.setAdapter(mAdapter);

						listViewListener = new TestBaseSwipeListViewListener();
						mSwipeListView.setSwipeListViewListener(listViewListener);
						}else{
							mAdapter.notifyDataSetChanged(recordList);
						}
						break;
					// Codes 438, 437, 436 and 403 each confirm a change with a toast and then
					// fetch again, so the list reflects the server state.
					case 438:
						Toast.makeText(mNormalActivity,"日程已延时成功", Toast.LENGTH_SHORT).show();
						http_get_all_today();
						break;
					case 437:
						Toast.makeText(mNormalActivity,"任务已经确认完成", Toast.LENGTH_SHORT).show();
						http_get_all_today();
						break;
					case 436:
						Toast.makeText(mNormalActivity,"任务已延时成功", Toast.LENGTH_SHORT).show();
						http_get_all_today();
						break;
					case 403:	
						Toast.makeText(mNormalActivity,"日程已经确认完成", Toast.LENGTH_SHORT).show();
						http_get_all_today();
						break;
					default:
						break;
					}

				} catch (Exception e) {
					// Any exception in parsing or view updates is printed and dropped, leaving the
					// screen as it was.
					e.printStackTrace();
				}
			}
		};
}
	public TextView today_more_bt;
	/**
	 * Set when the first 434 reply creates the adapter; null until then.
	 */
	public TestBaseSwipeListViewListener listViewListener;
	public TestBaseSwipeListViewListener listViewListenerTitle;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the write-record screen for today with type 0; a confirmed return triggers a fetch
		// through request code 238.
		case R.id.img_add_record: // 写日程
			Bundle bundle = new Bundle();
			bundle.putString("day", TimeUtil.getTime2(new Date()));
			bundle.putInt("type", 0);
			startActForResultDIALOG(bundle);
			break;
		case R.id.img_add_voice: // 语音日程

			// Starts voice recording; the callback runs when recording stops.
			voice.record_view(mNormalActivity, new ScheduleTalkVoice.RecordCallback() {
				
				@Override
				public void stopCallback(int time) {
					String path = voice.stopRecording(time);
					// A null path means nothing was saved, so no loading dialog is shown and
					// nothing is sent.
					if (path != null) {
						// The loading dialog stays up until onCallBack hides it, whatever the
						// upload outcome.
						mNormalActivity.showLoadingDlg("正在上传语音...");
						RecordAddModel voiceMsg = new RecordAddModel();
						voiceMsg.setVoiceMsgPath(
								new Date(),
								3, path, voice.getRecordTime());
						addRecord.sendMessage(voiceMsg,
								TimeUtil.getTime2(new Date()));
					}
				}
			});
			
			break;
		case R.id.today_more_bt:
			// Opens the schedule list with "day" set to the later-days label and an empty user id.
			Intent i = new Intent(mNormalActivity, ScheduleMainAcitivity.class);
			i.putExtra("day", "以后");
			i.putExtra("userid", "");
			startActivity(i);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed result from the write-record screen (238) refreshes; cancelled returns
		// change nothing.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case 238:
				// 底部的写日程进入界面
				http_get_all_today();
				break;
			}

		}
	}

	/**
	 * Showing the page hides the back control if present and reloads today's records.
	 */
	@Override
	public void onShow() {
		super.onShow();
		if (back != null) {
			back.hideOrShow(false);
		}
		http_get_all_today();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (back != null) {
			back.hideOrShow(false);
		}
		// Also fetches on start, so the list is reloaded each time this runs, not only on first
		// creation.
		http_get_all_today();
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Drops the singleton reference so a later getInstance does not return this destroyed
		// manager.
		instance = null;
	}

	@Override
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

	// 获得时间
	public String getDataBefores(Date d, int day) {

		// Formats the shifted date with TimeUtil.getTime2, the same format used for the "day"
		// value sent when writing a record.
		return TimeUtil.getTime2(getDateBefore(d, day));
	}
	/**
	 * Adds day days to d, whatever the name suggests. Calendar is lenient by default, so setting
	 * DATE past month end rolls over, for example Jan 31 plus 1 gives Feb 1.
	 */
	public static Date getDateBefore(Date d, int day) {
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
		return now.getTime();
	}

	private ScheduleTalkVoice voice;
	/**
	 * Created in onCreate with the current user model; it uploads voice records and reports
	 * through onCallBack.
	 */
	AddRecordForVoiceManager addRecord;

	/**
	 * Receives the voice upload result; the loading dialog shown in stopCallback is closed first
	 * on both outcomes.
	 */
	@Override
	public void onCallBack(RecordAddModel item, String warn, boolean isOk) {
		mNormalActivity.hideLoadingDlg();
		// Success reloads the list to show the new record, while failure shows the returned
		// warning text.
		if(isOk){
			http_get_all_today();
		}else{
			T.showShort(mNormalActivity, warn);
		}
	}

	
}
