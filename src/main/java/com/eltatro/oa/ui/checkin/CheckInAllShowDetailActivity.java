/*
 * Shows, for one date, which visible users have checked in and which have not, on two radio tabs.
 * Request 1214 fetches both groups for checkInDate. The reply fills left_showList (checked in) and
 * right_showList (not checked in), and the tab titles show their counts. onCheckedChanged hands
 * the adapter the list for the selected tab and turns reminder mode on or off. Reminders, one user
 * or all unchecked users through request 1202, are allowed only when checkInDate is today; the
 * date is changed through a time dialog that reloads the data.
 */
package com.eltatro.oa.ui.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.checkin.adapter.CheckInGroupAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.checkin.CheckInGroupModel;
import com.eltatro.oa.util.doman.checkin.CheckInMapDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <ul>
 * <li>描述：所有可见界面</li>
 * </ul>
 */
public class CheckInAllShowDetailActivity extends BaseCheckInActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, PublicClickByTypeListener {
	/**
	 * List of group rows; its adapter is created once in init and then fed left_showList or
	 * right_showList.
	 */
	private ListView listView1;
	/**
	 * Header that shows checkInDate without the year.
	 */
	private TextView tv_list_titletime;

	private CheckInGroupAdapter adapter;

	private RadioGroup main_rg;
	private TextView tv_uncheckin_remindall;
	private ImageView img_uncheckin_remind;
	/**
	 * The "remind all" bar; it is shown only on the not-checked-in tab and only when that tab has
	 * entries.
	 */
	private View layout_uncheckin_remindall;
	private RadioButton main_navig_one, main_navig_two;
	/**
	 * Base tab titles; the handler adds the count, e.g. 3 users becomes "已签到(3)".
	 */
	private String title_left = "已签到", title_right = "未签到";
	/** 签到日期 */
	private String checkInDate = TimeUtil.getTime2(new Date());

	/**
	 * Users who checked in on checkInDate; replaced as a whole on each 1214 reply.
	 */
	private List<CheckInGroupModel> left_showList = new ArrayList<CheckInGroupModel>();
	/**
	 * Users who have not checked in; also the source of user ids for the remind-all request.
	 */
	private List<CheckInGroupModel> right_showList = new ArrayList<CheckInGroupModel>();

	// ============================================================================================================================================
	// 生命周期主要方法
	// ============================================================================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_activity_showvalue_special_list);
		findViewById();
		// setListener runs before init, so the tab listener is already registered when init checks
		// the first tab.
		setListener();
		init();
	}

	// ============================================================================================================================================
	// 初始化函数
	// ============================================================================================================================================
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("所有可见");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// Adds the date-picker action; a tap on it reaches clickBar with the id layout_right2.
		initRightLayout_2(0, "选择时间", 0);

		listView1 = (ListView) findViewById(R.id.listView1);
		tv_list_titletime = (TextView) findViewById(R.id.tv_list_titletime);

		layout_uncheckin_remindall = findViewById(R.id.layout_uncheckin_remindall);
		tv_uncheckin_remindall = (TextView) findViewById(R.id.tv_uncheckin_remindall);
		img_uncheckin_remind = (ImageView) findViewById(R.id.img_uncheckin_remind);

		main_rg = (RadioGroup) findViewById(R.id.main_rg);
		main_navig_one = (RadioButton) findViewById(R.id.main_navig_one);
		main_navig_two = (RadioButton) findViewById(R.id.main_navig_two);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_uncheckin_remindall.setOnClickListener(this);
		main_rg.setOnCheckedChangeListener(this);
	}

	// ============================================================================================================================================
	// 其他业务方法
	// ============================================================================================================================================
	@Override
	protected void init() {
		// Starts with an empty list; the real data comes from notifyDataSetChanged(list) in
		// onCheckedChanged.
		adapter = new CheckInGroupAdapter(this, new ArrayList<CheckInGroupModel>(), false);
		adapter.setPublicClickByTypeListener(this);
		listView1.setAdapter(adapter);

		// If the first tab was not already checked, this goes through onCheckedChanged with the
		// still empty left list before the data arrives.
		main_navig_one.setChecked(true);
		Http_getData();
		// A fixed noon time is appended so the formatter gets a full date-time string; only the
		// date part shown in the header matters.
		tv_list_titletime.setText(TimeUtil.getMyFormat_NoYear(checkInDate + " 12:00:00"));
	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:
			// The dialog starts at the current checkInDate; the meaning of argument 1 is defined
			// by TimeDialog.
			TimeDialog dialog = new TimeDialog(this, checkInDate, 1, "选择时间") {
				@Override
				public void doBtn1Click(String time) {
					// Updates the date before reloading, because Http_getData reads checkInDate
					// when it builds its parameters.
					checkInDate = time;
					tv_list_titletime.setText(TimeUtil.getMyFormat_NoYear(time + " 12:00:00"));
					Http_getData();
					dismiss();
				}
			};
			dialog.show();
			break;
		}
	}

	// ============================================================================================================================================
	// 接口点击事件
	// ============================================================================================================================================
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_uncheckin_remindall:
			http_checkin_remindall();
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	// ============================================================================================================================================
	// 服务器访问请求
	// ============================================================================================================================================
	private void Http_getData() {
		// Only this request shows the loading dialog; the 1214 case and the error branch hide it
		// again.
		showNoBgLoadingDlg();

		Map<String, String> params = new HashMap<String, String>();
		params.put("checkInDate", checkInDate);
		// The empty-valued key names the server action; the date goes in checkInDate.
		params.put("findCanViewCheckInMapDetail", "");

		AsyncHttpTask.execute(httpHandler, params, 1214);
	}

	/** 签到提醒 */
	private void http_checkin_remind(String user_id) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Sends a single indexed entry so it matches the list format used by the remind-all
		// request.
		map.put("RemindUserIdList[0]", user_id);
		AsyncHttpTask.execute(httpHandler, map, 1202);
	}

	private void http_checkin_remindall() {
		// 加一个判断：当天才能提醒
		if (TimeUtil.getTime2(new Date()).equals(checkInDate)) {
			HashMap<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < right_showList.size(); i++) {
				// Keys are indexed in list order, e.g. two unchecked users give
				// RemindUserIdList[0] and RemindUserIdList[1].
				map.put("RemindUserIdList[" + i + "]", ""
						+ right_showList.get(i).getUser().getId());
			}
			AsyncHttpTask
					.execute(httpHandler, map, 1202);
		}
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String resultValue = getResult(msg);
				String errorValue = getError(msg);
				if ("".equals(errorValue) && resultValue != null) {
					switch (msg.arg1) {
					case 1214:
						hideNoBgLoadingDlg();
						hideLoadingDlg();

						// Both lists are filled from this one reply, so the counts on both tabs
						// stay in step with each other.
						CheckInMapDetailModel model = GsonUtil.getGson().fromJson(resultValue, CheckInMapDetailModel.class);
						
						left_showList.clear();
						left_showList.addAll(model.getHasCheckInGroupModelList());
						right_showList.clear();
						right_showList.addAll(model.getNotCheckInGroupModelList());
						main_navig_one.setText(title_left + "(" + left_showList.size() + ")");
						main_navig_two.setText(title_right + "("	+ right_showList.size() + ")");
						// The remind bar and the reminder colours are only refreshed when the
						// not-checked-in tab is active; the checked-in tab never shows them.
						if (main_navig_two.isChecked()) {
							if (right_showList != null && right_showList.size() > 0) {
								layout_uncheckin_remindall.setVisibility(View.VISIBLE);
							} else {
								layout_uncheckin_remindall.setVisibility(View.GONE);
							}
							
							// The blue icon and text mean reminders are allowed today; any other
							// date gets the grey versions and the adapter is told not to allow
							// reminders.
							if (TimeUtil.getTime2(new Date()).equals(checkInDate)) {
								adapter.setIsCanRemind(true);
								img_uncheckin_remind.setImageResource(R.drawable.qd_icon_tixing);
								tv_uncheckin_remindall.setTextColor(getResources().getColor(R.color.c_00a6e4));
							} else {
								img_uncheckin_remind.setImageResource(R.drawable.qd_icon_tixing_grey);
								tv_uncheckin_remindall.setTextColor(getResources().getColor(R.color.c_999999));
								adapter.setIsCanRemind(false);
							}
						}
						// Redraws with whatever list the adapter already holds; the tab's list is
						// only handed over in onCheckedChanged.
						adapter.notifyDataSetChanged();

						break;

					case 1202:
						// Both single and remind-all requests end here with the same success
						// message.
						showSuccessDlg("提醒成功");
						break;

					default:
						break;
					}
				} else {
					// Hides both dialog kinds, since a failed request may have been started by
					// either path.
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1214:

						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the group's current checked id rather than the argument, and picks the
		// not-checked-in branch only for the second tab.
		if (group.getCheckedRadioButtonId() == R.id.main_navig_two) {
			// Reminder mode makes the adapter show the remind controls on each unchecked row.
			adapter.setIsShowRemind(true);
			if (TimeUtil.getTime2(new Date()).equals(checkInDate)) {
				adapter.setIsCanRemind(true);
				img_uncheckin_remind.setImageResource(R.drawable.qd_icon_tixing);
				tv_uncheckin_remindall.setTextColor(getResources().getColor(
						R.color.c_00a6e4));
			} else {
				img_uncheckin_remind
						.setImageResource(R.drawable.qd_icon_tixing_grey);
				tv_uncheckin_remindall.setTextColor(getResources().getColor(
						R.color.c_999999));
				adapter.setIsCanRemind(false);
			}
			// Swaps the adapter to the unchecked list; the checked-in branch below swaps back to
			// left_showList.
			adapter.notifyDataSetChanged(right_showList);
			if (right_showList != null && right_showList.size() > 0) {
				layout_uncheckin_remindall.setVisibility(View.VISIBLE);
			} else {
				layout_uncheckin_remindall.setVisibility(View.GONE);
			}
		} else {
			adapter.setIsShowRemind(false);
			adapter.notifyDataSetChanged(left_showList);
			layout_uncheckin_remindall.setVisibility(View.GONE);
		}
	}

	// ====Adapter展开====
	@Override
	public <T> void onClick(int typeId, T model, View v) {
		if (model != null) {
			CheckInGroupModel m = (CheckInGroupModel) model;
			// A plain row click opens that user's check-in page with the row's check-in date.
			if (typeId == TYPE_CLICK) {
				Intent intent = new Intent(this, CheckInUserCIActivity.class);
				intent.putExtra("chooseUserId", "" + m.getUser().getId());
				intent.putExtra("chooseUserName", "" + m.getUser().getName());
				intent.putExtra("checkInTime", "" + m.getCheckInDate());
				startActivity(intent);
				AnimationUtil.rightIn(this);
			} else if (typeId == TYPE_CLICK_ONEVIEW) {
				
				// The avatar opens the same page without a check-in date.
				if (v.getId() == R.id.img_usericon) {
					Intent intent = new Intent(this, CheckInUserCIActivity.class);
					intent.putExtra("chooseUserId", "" + m.getUser().getId());
					intent.putExtra("chooseUserName", "" + m.getUser().getName());
					startActivity(intent);
					AnimationUtil.rightIn(this);
				} else if (v.getId() == R.id.layout_checkin_approve) {
					// Only rows with a non-empty approval id open ApproveInfoActivity, and the id
					// is parsed to an Integer for the extra.
					if (!TextUtils.isEmpty(m.getApproveInfoId())) {
						Intent intent2 = new Intent(this, ApproveInfoActivity.class);
						intent2.putExtra("approvalId",	Integer.valueOf(m.getApproveInfoId()));
						startActivity(intent2);
						AnimationUtil.rightIn(this);
					}
				}else if (v.getId() == R.id.tv_checkin_description || v.getId() == R.id.tv_auto) {
					// 提醒签到
					http_checkin_remind(m.getUser().getId());
				}
			}
		}
	}
	// ====Adapter结束===

}
