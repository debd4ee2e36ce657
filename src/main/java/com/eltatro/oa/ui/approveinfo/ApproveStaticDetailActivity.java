/*
 * Shows one member's approval statistics for a single approval type over a date range. init reads
 * the start and end dates, type id and user id from the launching Intent and sends request 1301,
 * and the handler fills the header and list from the ApprovalStatTypeModel it gets back. The list
 * is showList, which the adapter holds by reference, so responses refill it in place and then
 * notify the adapter. Tapping a row opens ApproveStaticDetailItemActivity for that row, and
 * tapping the type selector opens ApproveStaticAppListActivity; both get the same range and user.
 */
package com.eltatro.oa.ui.approveinfo;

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
import com.eltatro.oa.ui.approveinfo.adapter.ApproveStaticDetailAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.approve.ApprovalStatTypeItemModel;
import com.eltatro.oa.util.doman.approve.ApprovalStatTypeModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审批统计详细信息
 *
 */
public class ApproveStaticDetailActivity extends
		BaseApproveActivity implements View.OnClickListener ,
		PublicClickByTypeListener {

	private TextView tv_showType, tv_number;

	private ListView listView1;
	private View layout_choose_showType;

	private String time_start;
	private String time_end;
	private String approveId;// 分类ID
	private String userId;
	/**
	 * This is the same list instance handed to the adapter in init, so it must be changed in place
	 * with clear and addAll; assigning a new list would leave the adapter showing the old one.
	 */
	private List<ApprovalStatTypeItemModel> showList = new ArrayList<ApprovalStatTypeItemModel>();
	private ApproveStaticDetailAdapter asAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.approve_activity_memberstatistic_detail);
		// Order matters: setListener and init use the views looked up here, so calling them first
		// would throw NullPointerException.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		// Default title only; init replaces it when the Intent carries a non-empty "title" extra.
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
		btn_back.setOnClickListener(this);
		layout_choose_showType.setOnClickListener(this);
	}

	@Override
	protected void init() {

		// The adapter is attached before any data exists, so the list stays empty until the 1301
		// response arrives.
		asAdapter = new ApproveStaticDetailAdapter(ApproveStaticDetailActivity.this,
				showList);
		asAdapter.setPublicClickByTypeListener(this);
		listView1.setAdapter(asAdapter);

		// A missing extra leaves the field null, and the null value is then put into the request
		// map as is.
		time_start = getIntent().getStringExtra("startTime");
		time_end = getIntent().getStringExtra("endTime");
		approveId = getIntent().getStringExtra("approveId");
		userId = getIntent().getStringExtra("userId");
		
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
		case R.id.layout_choose_showType:
			// 切换审批类型
			Intent intent = new Intent(ApproveStaticDetailActivity.this,
					ApproveStaticAppListActivity.class);
			intent.putExtra("startTime", time_start);
			intent.putExtra("endTime", time_end);
			intent.putExtra("approveId", approveId);
			// String concatenation always yields a String extra, so a null userId arrives as the
			// text "null".
			intent.putExtra("userId", "" + userId);
			// The type name now shown in the header becomes the next screen's title.
			intent.putExtra("title", "" + tv_showType.getText());
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;

		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	/**
	 * 审批统计详细信息接口
	 */
	private void Http_approve_static_detail() {
		Map<String, String> request = new HashMap<String, String>();
		request.put("startDate", time_start);
		request.put("endDate", time_end);
		request.put("entUserId", userId);
		request.put("typeId", approveId);
		// The handler below only acts on a response whose msg.arg1 is 1301.
		AsyncHttpTask.execute(httpHandler, request, 1301);
	}

	HttpHandler httpHandler = new HttpHandler(this){
		public void handleMessage(Message msg) {

			try{
			super.handleMessage(msg);
			String jsonData = getResult(msg);
			String error = getError(msg);

			// A non-empty error string or a null result counts as failure; only the dialogs are
			// hidden and the list keeps its previous rows.
			if (!"".equals(error) || jsonData == null) {
				hideLoadingDlg();
				hideNoBgLoadingDlg();

				int code = -1;
				code = msg.arg1;
			} else {

				hideNoBgLoadingDlg();
				hideLoadingDlg();

				switch (msg.arg1) {

				case 1301:
					ApprovalStatTypeModel model = GsonUtil.getGson().fromJson(
							jsonData, ApprovalStatTypeModel.class);
					if (model != null) {
						tv_showType.setText(model.getTypeName());
						tv_number.setText(model.getCount() + "");
						// The type id returned by the server replaces the one from the Intent, so
						// later navigation from this screen uses it.
						approveId = model.getTypeId() + "";

						showList.clear();
						showList.addAll(model.getStatTypeItemList());
						asAdapter.notifyDataSetChanged();

						// An empty result, for example zero items, shows the warning text instead
						// of a blank list.
						if (showList == null || showList.size() == 0) {
							showWarn(0, "暂无可统计的数字字段");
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
		switch (type) {
		case TYPE_CLICK:

			// The cast expects the adapter to pass ApprovalStatTypeItemModel rows; any other type
			// throws ClassCastException here.
			ApprovalStatTypeItemModel item = (ApprovalStatTypeItemModel) model;

			Intent intent2 = new Intent(this, ApproveStaticDetailItemActivity.class);
			intent2.putExtra("startTime", time_start);
			intent2.putExtra("endTime", time_end);
			intent2.putExtra("approveId", approveId);
			intent2.putExtra("userId", "" + userId);
			
			intent2.putExtra("showName", "" + item.getDisplayName());// 显示的Title
			// ApproveStaticDetailItemActivity shows this sum directly in its header rather than
			// fetching it.
			intent2.putExtra("number", "" + item.getSum());// 总额
			// The name and source are sent back by the next screen as the "name" and "fromType"
			// request parameters.
			intent2.putExtra("approveTypeName", item.getName());// 审批分类名称
			intent2.putExtra("approveTypefrom", "" + item.getFromType());// 审批分类来源
			startActivity(intent2);
			AnimationUtil.rightIn(this);
			break;
		}

	}
}
