/*
 * Lets the user tick working days of the week and returns the ticked days to the caller. initData
 * builds seven beans that pair a long weekday name with a power-of-two value, and initView hands
 * them to CheckinWorkdayAdapter together with the list passed in under "workdayHttp". Submitting
 * reads the adapter's check map, which is keyed by row position, and rebuilds beans with the short
 * names. It returns them under "workdays" with RESULT_OK, or shows a toast if none are ticked. The
 * empty findViewById/setListener/init overrides leave all setup to onCreate.
 */
package com.eltatro.oa.ui.kaoqin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.kaoqin.adapter.CheckinWorkdayAdapter;
import com.eltatro.oa.util.doman.checkin.CheckInWorkDayBean;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设置 打开 选择 签到 工作日 界面
 */
public class KaoqinSetWorkDayActivity extends BaseKaoqinInActivity implements
		View.OnClickListener {

	private ListView checkin_workday_list;
	private List<CheckInWorkDayBean> workdayList;
	private List<CheckInWorkDayBean> intentListWorkDays;
	private CheckinWorkdayAdapter cWorkdayAdapter;
	private CheckInWorkDayBean dayBean;
	/**
	 * Long names shown in the rows; index 0 is Monday through index 6 Sunday, the same order as
	 * the other two arrays.
	 */
	private String[] workDays = new String[] { "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六", "星期天" };
	/**
	 * Short names used only in the beans returned by submitData.
	 */
	private String[] workDays1 = new String[] { "周一", "周二", "周三", "周四", "周五",
			"周六", "周日" };

	/**
	 * One distinct bit per day: Monday 1, Wednesday 4, Sunday 64.
	 */
	private int[] workDays1Int = new int[] { 1, 2, 4, 8, 16, 32, 64 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kaoqin_setting_checkin_workday);
		// initData must run first because initView passes workdayList to the adapter.
		initData();
		initView();
	}

	public void initView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("工作日");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
		checkin_workday_list = (ListView) findViewById(R.id.checkin_workday_list);
		checkin_workday_list.setDivider(null);
		btn_back.setOnClickListener(this);
		// Unchecked cast of whatever the caller sent; null when the extra is absent.
		intentListWorkDays = (List<CheckInWorkDayBean>) getIntent()
				.getSerializableExtra("workdayHttp");
		cWorkdayAdapter = new CheckinWorkdayAdapter(this, workdayList,
				intentListWorkDays);
		checkin_workday_list.setAdapter(cWorkdayAdapter);
	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:
			submitData();
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.groups_titlebar_right_btn:
			submitData();
			break;

		default:
			break;
		}
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void init() {

	}

	public void initData() {
		workdayList = new ArrayList<CheckInWorkDayBean>();
		// The loop assumes all three arrays have the same length of seven.
		for (int i = 0; i < workDays.length; i++) {
			CheckInWorkDayBean cDayBean = new CheckInWorkDayBean();
			cDayBean.setWorkInt(workDays1Int[i]);
			cDayBean.setWorkString(workDays[i]);
			workdayList.add(cDayBean);
		}
	}

	private void submitData() {
		// Keys are row positions 0 to 6; a row missing from the map counts as unticked.
		Map<Integer, Boolean> map = cWorkdayAdapter.getCheckMap();
		List<CheckInWorkDayBean> list = new ArrayList<CheckInWorkDayBean>();
		for (int i = 0; i < workDays1.length; i++) {
			// The null check comes first because unboxing a missing entry would throw.
			if (map.get(i) != null && map.get(i).booleanValue()) {
				// A fresh bean is made on each pass, so the shared field only ends up holding the
				// last one added.
				dayBean = new CheckInWorkDayBean();
				dayBean.setWorkInt(workDays1Int[i]);
				dayBean.setWorkString(workDays1[i]);
				list.add(dayBean);
			}
		}
		// If no day is ticked, the screen stays open and nothing is returned.
		if (list == null || list.size() == 0) {
			Toast.makeText(this, "请选择最少一个工作日", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// ArrayList is Serializable, so the cast holds; ticking Monday and Friday returns
			// beans (1, "周一") and (16, "周五").
			bundle.putSerializable("workdays", (Serializable) list);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
