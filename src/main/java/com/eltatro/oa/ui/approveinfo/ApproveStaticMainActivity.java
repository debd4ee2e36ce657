/*
 * Entry screen for approval statistics: it loads per-type totals for a date range and member with
 * request 1300 and lists them. The first request sends empty dates, and the dates in the response
 * are stored and shown, so each later request and detail screen uses them. Changing the start
 * date, end date or, when launched with isShowAll, the member sends the request again. The time
 * row and member selector stay hidden until the first successful response. Tapping a row opens
 * ApproveStaticDetailActivity with the range, type id and user.
 */
package com.eltatro.oa.ui.approveinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.adapter.ApproveStaticAdapter;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.approve.ApprovalStatItemModel;
import com.eltatro.oa.util.doman.approve.ApprovalStatModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审批统计
 * 
 */
public class ApproveStaticMainActivity extends BaseApproveActivity implements
		View.OnClickListener, PublicClickByTypeListener {

	private View layout_data_list;
	private View layout_time;
	private View layout_choose_showType;
	private ListView listView1;

	private TextView tv_showType, tv_starttime, tv_endtime;

	private List<ApprovalStatItemModel> showList = new ArrayList<ApprovalStatItemModel>();
	private ApproveStaticAdapter asAdapter;
	/**
	 * Empty until the first response writes its dates here; the initial request therefore sends
	 * empty startDate and endDate.
	 */
	private String time_start = "";
	private String time_end = "";
	/**
	 * Stays empty when isShowAll is true until a member is picked, so that first request sends an
	 * empty entUserId.
	 */
	private String userId = "";
	/**
	 * Read from the "isShowAll" extra; when false the screen is fixed to the signed-in user and
	 * the member selector stays hidden.
	 */
	private boolean isShowAll = false;// 为true时可选择查看的成员

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.approve_activity_memberstatistic);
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

		layout_time = findViewById(R.id.layout_time);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);

		layout_choose_showType = findViewById(R.id.layout_choose_showType);

		tv_showType = (TextView) findViewById(R.id.tv_showType);

		layout_data_list = findViewById(R.id.layout_data_list);
		listView1 = (ListView) findViewById(R.id.listView1);

		// Both rows are hidden until the first response supplies a date range, so no date or
		// member can be picked before then.
		layout_time.setVisibility(View.GONE);
		layout_choose_showType.setVisibility(View.GONE);

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		tv_starttime.setOnClickListener(this);
		tv_endtime.setOnClickListener(this);
		layout_choose_showType.setOnClickListener(this);

	}

	@Override
	protected void init() {

		asAdapter = new ApproveStaticAdapter(ApproveStaticMainActivity.this,
				showList);
		asAdapter.setPublicClickByTypeListener(this);
		listView1.setAdapter(asAdapter);

		isShowAll = getIntent().getBooleanExtra("isShowAll", false);
		if (isShowAll) {
			title_name.setText("成员审批统计");
			tv_showType.setText("所有可见");
		} else {
			title_name.setText("我的审批统计");
			tv_showType.setText("我的审批统计");
			// Own statistics are requested with the signed-in user's entUserId.
			userId = userModel.getEntUserId();
		}

		// The loading dialog is shown only for this first load; the handler hides it on both
		// success and failure.
		showNoBgLoadingDlg();
		Http_getapprove_static();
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

		case R.id.tv_starttime:
			new TimeDialog(this, time_start, 1, "选择开始时间") {
				@Override
				public void doBtn1Click(String time) {
					// When TimeUtil.isBigDayOnlyBig returns true for the new start against
					// time_end, a message is shown and the dialog stays open; otherwise the date
					// is stored, both labels are refreshed, data reloads and the dialog closes.
					if (TimeUtil.isBigDayOnlyBig(time, time_end)) {
						// 判断大小
						showShortMessage("开始时间要在结束之间之前");
					} else {
						time_start = time;
						initTimeStr();

						Http_getapprove_static();

						dismiss();
					}
				}
			}.show();
			break;

		case R.id.tv_endtime:
			new TimeDialog(this, time_end, 1, "选择结束时间") {
				@Override
				public void doBtn1Click(String time) {
					// Same check with the arguments in start, end order, so the end date is
					// checked against the stored start.
					if (TimeUtil.isBigDayOnlyBig(time_start, time)) {
						// 判断大小
						showShortMessage("结束时间要在开始之间之后");
					} else {
						time_end = time;
						initTimeStr();

						Http_getapprove_static();

						dismiss();
					}
				}
			}.show();
			break;

		case R.id.layout_choose_showType:
			startTaskChooseMemberActivity();
			break;

		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	private void initTimeStr() {
		// Both labels are rewritten together, since either stored date may have changed.
		tv_starttime.setText(TimeUtil.getTimeAndWeek_ymd(time_start));
		tv_endtime.setText(TimeUtil.getTimeAndWeek_ymd(time_end));
	}

	/**
	 * 审批统计接口
	 */
	private void Http_getapprove_static() {
		Map<String, String> request = new HashMap<String, String>();
		request.put("startDate", time_start);
		request.put("endDate", time_end);
		request.put("entUserId", userId);
		AsyncHttpTask.execute(httpHandler, request, 1300);
	}

	HttpHandler httpHandler = new HttpHandler(this){
		public void handleMessage(Message msg) {

			try{
			super.handleMessage(msg);
			String jsonData = getResult(msg);
			String error = getError(msg);

			if (!"".equals(error) || jsonData == null) {
				hideLoadingDlg();
				hideNoBgLoadingDlg();

				int code = -1;
				code = msg.arg1;
			} else {
				hideLoadingDlg();
				hideNoBgLoadingDlg();

				switch (msg.arg1) {

				case 1300:

					ApprovalStatModel model = GsonUtil.getGson().fromJson(jsonData,
							ApprovalStatModel.class);
					if (model != null) {
						// The server's dates are reformatted and stored, so date pickers, later
						// requests and detail screens all use the range the server returned.
						time_end = TimeUtil.formatTime2(model.getEndDate());// 转下时间格式
						time_start = TimeUtil.formatTime2(model.getStartDate());
						initTimeStr();

						showList.clear();
						showList.addAll(model.getStatItemList());
						asAdapter.notifyDataSetChanged();

						// Reveals the date row after the first success; the member selector is
						// shown only when isShowAll is true.
						layout_time.setVisibility(View.VISIBLE);

						if (isShowAll) {
							layout_choose_showType.setVisibility(View.VISIBLE);
						} else {
							layout_choose_showType.setVisibility(View.GONE);
						}

						// With zero rows the list container is hidden as well as the warning being
						// shown, and it becomes visible again once rows return.
						if (showList == null || showList.size() == 0) {
							// 显示空界面

							layout_data_list.setVisibility(View.GONE);
							showWarn(0, getString(R.string.http_nodata));
						} else {
							layout_data_list.setVisibility(View.VISIBLE);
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

	protected void startTaskChooseMemberActivity() {
		Intent intent2 = new Intent(this, ChooseMemberActivity.class);
		intent2.putExtra("type", 27);
		// The current member and enterprise are passed as defaults only when they are non-empty.
		if (!TextUtils.isEmpty(userId)) {
			intent2.putExtra("defaultEntUserId", userId);
		}
		if (!TextUtils.isEmpty(entId)) {
			intent2.putExtra("defaultEntId", entId);
		}
		startActivityForResult(intent2, REQUEST_EMEMBER);
		AnimationUtil.rightIn(this);
	}

	/**
	 * Request code matched in onActivityResult to recognise the member picker's result.
	 */
	protected static final int REQUEST_EMEMBER = 50;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the request code and a non-null data Intent are checked; resultCode is not.
		if (requestCode == REQUEST_EMEMBER && data != null) {

			UserModel friendModel = (UserModel) data
					.getSerializableExtra("friendModel");
			if (friendModel == null) {
				com.eltatro.oa.util.app.T.showLong(this, "选择的成员未知错误");
			} else {
				String name = friendModel.getName();
				userId = friendModel.getId();

				// Picking oneself shows the "my statistics" titles instead of the member's name.
				if (userId.equals(userModel.getEntUserId())) {
					// 选择自己的时候，特殊处理
					tv_showType.setText("我的审批统计");
					title_name.setText("我的审批统计");
				} else {
					// The name goes through Html.fromHtml, so any markup it contains is rendered
					// rather than shown literally.
					title_name.setText(Html.fromHtml(name + "的审批统计"));
					tv_showType.setText(Html.fromHtml(name + "的审批统计"));
				}

				// Reloads for the new member while keeping the current date range.
				Http_getapprove_static();
			}

		}
	}

	@Override
	public <T> void onClick(int type, T model, View v) {
		switch (type) {
		case TYPE_CLICK:

			ApprovalStatItemModel item = (ApprovalStatItemModel) model;

			Intent intent2 = new Intent(this, ApproveStaticDetailActivity.class);
			intent2.putExtra("startTime", time_start);
			intent2.putExtra("endTime", time_end);
			// The type id is turned into a String because ApproveStaticDetailActivity reads it
			// with getStringExtra.
			intent2.putExtra("approveId", "" + item.getTypeId());
			intent2.putExtra("userId", "" + userId);
			startActivity(intent2);
			AnimationUtil.rightIn(this);
			break;
		}

	}
}
