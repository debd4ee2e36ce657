/*
 * Shows the individual entries behind one statistic row chosen in ApproveStaticDetailActivity. The
 * header name and total come directly from the Intent extras "showName" and "number", while the
 * list is loaded with request 1302 using the range, user, type id, source and name passed in. The
 * handler refills showList in place and notifies the adapter. Only the back button has a listener,
 * and row clicks do nothing.
 */
package com.eltatro.oa.ui.approveinfo;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.adapter.ApproveStaticDetailItemAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.approve.ApprovalStatTypeDetailItemModel;
import com.eltatro.oa.util.doman.approve.ApprovalStatTypeDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审批统计详情的单项列表
 *
 */
public class ApproveStaticDetailItemActivity extends
		BaseApproveActivity implements View.OnClickListener,
		PublicClickByTypeListener {

	private TextView tv_showType, tv_number;

	private ListView listView1;
	private View layout_choose_showType;

	private String time_start;
	private String time_end;
	private String approveId;// 分类ID
	private String userId;
	private String approveTypeName;// 分类名字
	private String approveTypefrom;// 分类来源
	/**
	 * Shared by reference with the adapter created in init, so it is only cleared and refilled,
	 * never reassigned.
	 */
	private List<ApprovalStatTypeDetailItemModel> showList = new ArrayList<ApprovalStatTypeDetailItemModel>();
	private ApproveStaticDetailItemAdapter asAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.approve_activity_memberstatistic_detail_item);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("成员审批统计");

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(8, "", R.drawable.btn_bg_bar_true);

		listView1 = (ListView) findViewById(R.id.listView1);

		layout_choose_showType = findViewById(R.id.layout_choose_showType);

		tv_showType = (TextView) findViewById(R.id.tv_showType);

		tv_number = (TextView) findViewById(R.id.tv_number);

	}

	@Override
	protected void setListener() {
		// layout_choose_showType is looked up but gets no listener here, so tapping it has no
		// effect on this screen.
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {

		// No click listener is registered with this adapter, unlike on the previous screen.
		asAdapter = new ApproveStaticDetailItemAdapter(
				ApproveStaticDetailItemActivity.this, showList);
		listView1.setAdapter(asAdapter);

		time_start = getIntent().getStringExtra("startTime");
		time_end = getIntent().getStringExtra("endTime");
		approveId = getIntent().getStringExtra("approveId");
		userId = getIntent().getStringExtra("userId");
		approveTypeName = getIntent().getStringExtra("approveTypeName");
		approveTypefrom = getIntent().getStringExtra("approveTypefrom");
		

		String showType = getIntent().getStringExtra("showName");
		String number = getIntent().getStringExtra("number");
		
		// The header is filled from the extras rather than the response, so it shows as soon as
		// the screen opens.
		tv_showType.setText(showType);
		tv_number.setText(number);
		
		// ApproveStaticDetailActivity puts no "title" extra, so when opened from there the default
		// title stays.
		String title = getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(title)){
			title_name.setText(title);
		}

		Http_approve_static_detail();
	}

	@Override
	protected void clickBar(View v) {
		int i = v.getId();
		if (i == R.id.layout_right2) {
			
		} else {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	/**
	 * 审批统计详情单项列表接口
	 */
	private void Http_approve_static_detail() {
		Map<String, String> request = new HashMap<String, String>();
		request.put("startDate", time_start);
		request.put("endDate", time_end);
		request.put("entUserId", userId);
		request.put("typeId", approveId);
		// fromType and name identify the tapped row of the previous screen, narrowing the request
		// beyond the type id.
		request.put("fromType", approveTypefrom);
		request.put("name", approveTypeName);
		AsyncHttpTask.execute(httpHandler, request, 1302);
	}

	HttpHandler httpHandler = new HttpHandler(this){
		public void handleMessage(Message msg) {

			try{
			super.handleMessage(msg);
			String jsonData = getResult(msg);
			String error = getError(msg);

			// On failure the dialogs are hidden and the existing rows stay as they were.
			if (!"".equals(error) || jsonData == null) {
				hideLoadingDlg();
				hideNoBgLoadingDlg();

				int code = -1;
				code = msg.arg1;
			} else {

				switch (msg.arg1) {

				case 1302:

					ApprovalStatTypeDetailModel model2 = GsonUtil.getGson()
							.fromJson(jsonData, ApprovalStatTypeDetailModel.class);
					if (model2 != null) {
						showList.clear();
						showList.addAll(model2.getStatTypeDetailItemList());
						asAdapter.notifyDataSetChanged();
						
						if (showList == null || showList.size() == 0) {
							// Zero returned entries show the shared no-data string as a warning.
							showWarn(0, getString(R.string.http_nodata));
						} else {
							hideWarn();
						}
					}
					break;
				}
			}
			}catch (Exception e){
				e.printStackTrace();
			}
		};
	};


	@Override
	public <T> void onClick(int type, T model, View v) {
		
	}
}
