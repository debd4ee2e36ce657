/*
 * Shows the check-in approval types as two lists, split by whether each item carries a bind id,
 * and lets the user open any item for editing. onCreate looks up the views, wires the back button,
 * then calls init. init first draws both lists while they are still empty and then sends request
 * 1207. The response handler parses the JSON, splits the items into the two lists and redraws both
 * sections. Tapping a row opens CheckInBindApproveDetailActivity with request code 123, and a
 * RESULT_OK return triggers the same request again.
 */
package com.eltatro.oa.ui.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.checkin.CheckInApproveTypeBindSettingModel;
import com.eltatro.oa.util.doman.today.ApproveTypeBindModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckInBindApproveListActivity extends BaseCheckInActivity implements OnClickListener{
	
	/**
	 * Containers that receive one inflated row per item, one container for each group.
	 */
	public LinearLayout layout_value_yiguanlian,layout_value_weiguanlian;
	
	/**
	 * Placeholder layouts shown instead of the matching container whenever its group is empty or
	 * null.
	 */
	public LinearLayout layout_value_yiguanlian_nowarn,layout_value_weiguanlian_nowarn;
	
	
	/**
	 * Only the response handler fills these lists, and it clears both before each fill, so a
	 * repeated request replaces the rows instead of duplicating them.
	 */
	public List<ApproveTypeBindModel> yiguanlianList = new ArrayList<ApproveTypeBindModel>();
	public List<ApproveTypeBindModel> weiguanlianList = new ArrayList<ApproveTypeBindModel>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_activity_bindapprovemain);
		// This order matters because setListener and init use the view fields assigned in
		// findViewById.
		findViewById();
		setListener();
		init();
	}
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("新增关联");
		layout_value_yiguanlian = (LinearLayout) findViewById(R.id.layout_value_yiguanlian);
		layout_value_weiguanlian = (LinearLayout) findViewById(R.id.layout_value_weiguanlian);
		layout_value_yiguanlian_nowarn = (LinearLayout) findViewById(R.id.layout_value_yiguanlian_nowarn);
		layout_value_weiguanlian_nowarn = (LinearLayout) findViewById(R.id.layout_value_weiguanlian_nowarn);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// Both lists are still empty here, so each section shows its placeholder until the
		// response arrives.
		initLayout1(yiguanlianList);
		initLayout2(weiguanlianList);
		http_get_calender_setlist();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(CheckInBindApproveListActivity.this);
			break;

		default:
			break;
		}
	}
	/**
	 * 初始化已关联的审批
	 * @param list
	 */
	private void initLayout1(List<ApproveTypeBindModel> list) {
		// Old rows are removed first so that redrawing after a new request replaces them rather
		// than adding to them.
		layout_value_yiguanlian.removeAllViews();
		if(list == null || list.size() == 0){
			layout_value_yiguanlian.setVisibility(View.GONE);
			layout_value_yiguanlian_nowarn.setVisibility(View.VISIBLE);
			return;
		}else{
			layout_value_yiguanlian.setVisibility(View.VISIBLE);
			layout_value_yiguanlian_nowarn.setVisibility(View.GONE);
		}
		for (int i = 0; i < list.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.dbattendance_layout_set_valuebc_item, null);
			View layout_item = view.findViewById(R.id.layout_item);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			// Declared final so each row's click listener captures its own model.
			final ApproveTypeBindModel name = list.get(i);
			tv_name.setText(name.getApproveTypeName());
			layout_item.setOnClickListener(new OnClickListener(){
				public void onClick(View arg0) {
					// Both sections open the same detail screen with the same four extras, so the
					// detail screen can tell bound from unbound items only by the bindId extra.
					Intent intent = new Intent(CheckInBindApproveListActivity.this,CheckInBindApproveDetailActivity.class);
					intent.putExtra("approveName", name.getApproveTypeName());
					intent.putExtra("edittext", name.getBindTagName());
					intent.putExtra("approveTypeId", name.getApproveTypeId());
					intent.putExtra("bindId", name.getBindId());
					// Request code 123 is the value onActivityResult checks before it reloads.
					startActivityForResult(intent, 123);
					AnimationUtil.rightIn(CheckInBindApproveListActivity.this);
				}
			});
			layout_value_yiguanlian.addView(view);
		}
	}
	
	/**
	 * 初始化未关联的审批
	 * @param list
	 */
	private void initLayout2(List<ApproveTypeBindModel> list) {
		// Same steps as initLayout1, applied to the second container and its placeholder.
		layout_value_weiguanlian.removeAllViews();
		if(list == null || list.size() == 0){
			layout_value_weiguanlian.setVisibility(View.GONE);
			layout_value_weiguanlian_nowarn.setVisibility(View.VISIBLE);
			return;
		}else{
			layout_value_weiguanlian.setVisibility(View.VISIBLE);
			layout_value_weiguanlian_nowarn.setVisibility(View.GONE);
		}
		for (int i = 0; i < list.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.dbattendance_layout_set_valuebc_item, null);
			View layout_item = view.findViewById(R.id.layout_item);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			final ApproveTypeBindModel name = list.get(i);
			tv_name.setText(name.getApproveTypeName());
			layout_item.setOnClickListener(new OnClickListener(){
				public void onClick(View arg0) {
					Intent intent = new Intent(CheckInBindApproveListActivity.this,CheckInBindApproveDetailActivity.class);
					intent.putExtra("approveName", name.getApproveTypeName());
					intent.putExtra("edittext", name.getBindTagName());
					intent.putExtra("approveTypeId", name.getApproveTypeId());
					intent.putExtra("bindId", name.getBindId());
					startActivityForResult(intent, 123);
					AnimationUtil.rightIn(CheckInBindApproveListActivity.this);
				}
			});
			layout_value_weiguanlian.addView(view);
		}
	}
	
	public void http_get_calender_setlist() {
		Map<String, String> params = new HashMap<String, String>();
		// The request carries a single key with an empty value, and 1207 is the code the handler
		// later reads from msg.arg1.
		params.put("getSettingList", "");
		AsyncHttpTask.execute(httpHandler, params, 1207);
	}
	/**
	 * 获取考勤信息http请求返回数据 模块
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// On an error or a null result nothing is done, so the lists and views keep their
				// previous content.
				if (!"".equals(error) || result == null) {
				} else {
					switch (msg.arg1) {
					// 获取考勤配置
					case 1207:
						CheckInBindApproveListActivity.this.hideKeyboard();
						// Any exception from parsing or from the loop below is swallowed by the
						// outer catch, and in that case the views are not redrawn.
						CheckInApproveTypeBindSettingModel cModel = GsonUtil
								.getGson().fromJson(result,
										CheckInApproveTypeBindSettingModel.class);
						List<ApproveTypeBindModel> ApproveTypeBindModelList = cModel
								.getApproveTypeBindModelList();
						yiguanlianList.clear();
						weiguanlianList.clear();
						for (ApproveTypeBindModel approveTypeBindModel : ApproveTypeBindModelList) {
							// Example: an item whose bindId is null or "" goes into
							// weiguanlianList, while an item with any non-empty bindId goes into
							// yiguanlianList.
							if(!TextUtils.isEmpty(approveTypeBindModel.getBindId())){
								// 已关联
								yiguanlianList.add(approveTypeBindModel);
							}else{
								// 未关联
								weiguanlianList.add(approveTypeBindModel);
							}
						}
						// Both sections are redrawn only after the split is finished, so each one
						// reflects the complete response.
						initLayout1(yiguanlianList);
						initLayout2(weiguanlianList);
						break;

					default:
						break;
					}
				}
			} catch (Exception e) {
			}

		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reload happens only when the detail screen returns RESULT_OK for request 123; a
		// cancelled or back-pressed return leaves the lists unchanged.
		if(resultCode == RESULT_OK && requestCode == 123){
			http_get_calender_setlist();
		}
	}

}
