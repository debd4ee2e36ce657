/*
 * Lists the user's jobs for one day in pages of 20 and returns the checked jobs to the caller.
 * onRefresh resets the page counter and requests page 0. Each 402 reply increments readpageIdx,
 * replaces the rows for the first page and appends later ones, and clears hasMoreDate on a short
 * page. onLoadMore only requests while hasMoreDate holds. stopLoad ends both list animations and
 * toggles the empty warning.
 */
package com.eltatro.oa.ui.schedule;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.schedule.adapter.MyJobAdapter;
import com.eltatro.oa.ui.schedule.util.HttpAllRequst;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.schedule.RecordMyJobListModel;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class ScheduleMyObjActivity extends BaseScheduleActivity implements View.OnClickListener,UpOrDownRefreshListView.IXListViewListener {

	UpOrDownRefreshListView mListView;
	MyJobAdapter myJobAdapter; 
	/**
	 * Counts pages received since the last refresh and doubles as the index sent next, so after
	 * page 0 arrives the next load asks for 1.
	 */
	private int  readpageIdx = 0;
	private int readpageSize = 20;
	boolean hasMoreDate = true;
	/**
	 * This private field hides the inherited btn_right, and findViewById binds this one.
	 */
	private Button btn_right;
	String day = "";
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_schedule_myjob);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name); 
		title_name.setText("我的工作");
		btn_right = (Button) findViewById(R.id.btn_right);
		mListView = (UpOrDownRefreshListView) findViewById(R.id.myjobListView);
	}

	@Override
	protected void setListener() {
		btn_right.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void init() {
		day = TimeUtil.getTime2(new Date());
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null ){
			// When extras are present, the "day_check" extra overrides today's date.
			day = bundle.getString("day_check", TimeUtil.getTime2(new Date()));
		}
		myJobAdapter = new MyJobAdapter(ScheduleMyObjActivity.this, new ArrayList<>());
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(myJobAdapter);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        showNoBgLoadingDlg();
        mListView.startRefresh();
	}

	public HttpHandler httpHandler = new HttpHandler(this) {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// Failures still call stopLoad, so both list animations end and the empty warning is
			// updated.
			if (!"".equals(error) || null == result) {
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				stopLoad();
				return;
			}
			switch (msg.arg1) {
			case 402:
				readpageIdx ++;
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				RecordMyJobListModel model = GsonUtil.getRecordMyJobListModel(result);
				// The first page replaces the rows (notifyDataSetChanged); later pages are appended.
				if(readpageIdx==1){
					myJobAdapter.notifyDataSetChanged( model.getMyJobList());
				}else {
					myJobAdapter.notifyAppendDataSetChanged(  model.getMyJobList());
				}
				// A short page ends paging. With readpageSize 20, a reply of 12 jobs or a null
				// list sets hasMoreDate to false, and the next onLoadMore calls loadAll instead of
				// requesting.
				if(model.getMyJobList() == null || model.getMyJobList().size() < readpageSize){
					hasMoreDate = false;
				}
				stopLoad();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onRefresh() {
		BroadcastActionUtil.refreshUnReadCount(ScheduleMyObjActivity.this);
		// A refresh restores paging from the start, whatever earlier short pages set.
		hasMoreDate = true;
		readpageIdx = 0;
		HttpAllRequst.http_get_myjob_list(day, readpageIdx + "", readpageSize + "", httpHandler);
	}

	@Override
	public void onLoadMore() {
		if (hasMoreDate) {
			HttpAllRequst.http_get_myjob_list(day, readpageIdx + "", readpageSize + "", httpHandler);
		} else {
			stopLoad();
			mListView.loadAll();
		}
	}
	
	public void stopLoad() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
		// Checks the adapter's rows after loading, so the warning matches what the list now shows.
		if(myJobAdapter.getShowList().size()==0){
			showWarn(R.drawable.rizhi_zwnricn,"暂无工作");
		}else{
			hideWarn();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_right:
			// Returns only when at least one job is checked; otherwise a toast asks for a choice
			// and the screen stays open.
			if (myJobAdapter.getCheckShowList().size()>0) {
				toResultBack();
			}else{
				T.showShort(ScheduleMyObjActivity.this, "请选择添加的工作");
			}
			break;
		default:
			break;
		}
	}

	private void toResultBack() {
		Intent intent = new Intent();
		// The checked list is cast to Serializable for the extra, so its runtime type must
		// implement it or the cast throws.
		intent.putExtra("selectList", (Serializable)myJobAdapter.getCheckShowList());
		setResult(RESULT_OK, intent);
		finish();
	}
}
