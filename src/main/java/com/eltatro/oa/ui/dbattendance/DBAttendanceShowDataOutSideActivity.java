/*
 * Shows the list of UtdUserDailyOutRangeInfoModel records for one attendance date. init builds the
 * adapter over showList, reads the title, date and outRangeInfoId from the intent, and sends a
 * single request tagged 1156. httpHandler parses the reply into UtdUserDailyOutRangeInfoListModel
 * and refills showList in place. Tapping a row's approval view opens ApproveInfoActivity for the
 * related approval id.
 */
package com.eltatro.oa.ui.dbattendance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.dbattendance.adapter.AttendanceDeptShowDataOutSideAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.attendance.UtdUserDailyOutRangeInfoListModel;
import com.eltatro.oa.util.doman.attendance.UtdUserDailyOutRangeInfoModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录
 * */
public class DBAttendanceShowDataOutSideActivity extends BaseDBAttendanceActivity implements View.OnClickListener, PublicClickByTypeListener {

	private ListView listView1;
	private AttendanceDeptShowDataOutSideAdapter adapter;
	
	/**
	 * Backing list of the adapter; it is refilled in place so the adapter's reference stays valid.
	 */
	private List<UtdUserDailyOutRangeInfoModel> showList = new ArrayList<UtdUserDailyOutRangeInfoModel>();
	
	/**
	 * Replaced in init by the "time" extra, or by TimeUtil.getTime2 of now when that is empty.
	 */
	private String time = TimeUtil.getTime2(new Date());
	private String outRangeInfoId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbattendance_activity_dept_showdata_type_list);
		findViewById();
		setListener();
		init();
	}
	
	@Override
	protected void findViewById() {
		
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("");		
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
		listView1 = (ListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	/**
	 * The adapter is attached before the request is sent, so the response always has a list to
	 * fill.
	 */
	@Override
	protected void init() {
		 
		adapter = new AttendanceDeptShowDataOutSideAdapter(DBAttendanceShowDataOutSideActivity.this,
				showList);
		adapter.setPublicClickByTypeListener(this);
		listView1.setAdapter(adapter);
		String title = getIntent().getStringExtra("title");
		if(TextUtils.isEmpty(title)){
			title = "其他";
		}
		
		title_name.setText(title);		
		time = getIntent().getStringExtra("time");
		if(TextUtils.isEmpty(time)){
			time = TimeUtil.getTime2(new Date());
		}
		// A missing extra becomes "" so the request parameter is never null.
		outRangeInfoId = getIntent().getStringExtra("outRangeInfoId");
		if(TextUtils.isEmpty(outRangeInfoId)){
			outRangeInfoId = "";
		}
		
		Http_get_outsideList();
	}

	/**
	 * The right bar button is hidden in findViewById, and a click on it does nothing.
	 */
	@Override
	protected void clickBar(View view) {
		if (view.getId() == R.id.layout_right2) {
			
		}
	
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 标题
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}
	
	/**
	 * Sends the record id, the date and an empty-valued key that names the list; 1156 tags the
	 * request for httpHandler.
	 */
	private void Http_get_outsideList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("outRangeInfoId", outRangeInfoId);
		params.put("attendanceDate", time);
		params.put("getUserDailyOutRangeInfoList","");
		AsyncHttpTask.execute(httpHandler, params,
				1156);
	}
	
	HttpHandler httpHandler = new HttpHandler(
			this) {

		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);

				String result = getResult(msg);
				String error = getError(msg);
				// On an error or a null result the loading dialogs are hidden and the current list
				// is kept.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					default:
						break;
					}
					return;
				}
				switch (msg.arg1) {				
				case 1156:
					UtdUserDailyOutRangeInfoListModel model = GsonUtil.getGson().fromJson(result,UtdUserDailyOutRangeInfoListModel.class);
					// A null model leaves the list unchanged; otherwise it is replaced and the
					// adapter is refreshed.
					if (model!=null) {
						showList.clear();
						showList.addAll(model.getUtdUserDailyOutRangeInfoModelList());
						adapter.notifyDataSetChanged();
					} 
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public <T> void onClick(int type, T model, View view) {
		
		// The item is cast before the click type is checked, and a null item ignores the tap.
		UtdUserDailyOutRangeInfoModel item = (UtdUserDailyOutRangeInfoModel) model;
		if(item ==null)
			return;
		if(type == TYPE_CLICK_ONEVIEW ){
			switch (view.getId()) {
			case R.id.layout_approve_id:
				// Opens the approval only when the related id is non-empty and not "0".
				if(!TextUtils.isEmpty(item.getRelatedApproveInfoId()) && !"0".equals(item.getRelatedApproveInfoId())){
					Intent intent = new Intent(this, ApproveInfoActivity.class);
					intent.putExtra("approvalId", item.getRelatedApproveInfoId());
					startActivity(intent);
					AnimationUtil.rightIn(this);
				}
				break;
			default:
				break;
			}
		}
	}
}
