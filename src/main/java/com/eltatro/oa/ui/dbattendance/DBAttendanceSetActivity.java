/*
 * Shows the saved attendance shifts as a paged pull-to-refresh list, with a header offering "add
 * normal shift" and "add rotating shift". The add buttons and the list items open the matching
 * editor for a result. An RESULT_OK reply reloads the list from page 0. Page requests go through
 * one HttpHandler tagged 1130, and pageIndex, hasMore and oneIsRun are shared between the request
 * side and the reply side. Leaving the screen triggers a refresh of the attendance reminder times.
 */
package com.eltatro.oa.ui.dbattendance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.dbattendance.adapter.AttendanceShiftAdapter;
import com.eltatro.oa.ui.dbattendance.alarm.AttendanceAlarmUtils;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.attendance.UtdShiftForListListModel;
import com.eltatro.oa.util.doman.attendance.UtdShiftForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤-->考勤设置（新增班次）列表页
 * 
 */
public class DBAttendanceSetActivity extends BaseDBAttendanceActivity implements View.OnClickListener, PublicClickByTypeListener, UpOrDownRefreshListView.IXListViewListener {

	private View topView;

	private LinearLayout layout_add_normal;

	private LinearLayout layout_add_shift;

	private AttendanceShiftAdapter adapter;

	/**
	 * Separate request codes let onActivityResult tell which editor returned, though both lead to
	 * the same reload.
	 */
	private final int request_tobc_normal = 2543;
	private final int request_tobc_shift = 2544;

	private UpOrDownRefreshListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbattendance_activity_set);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("考勤设置");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);

		// The add buttons sit in a list header, so they scroll with the list and are outside the
		// adapter's rows.
		topView = getLayoutInflater().inflate(R.layout.dbattendance_layout_set_listtop, null);
		layout_add_normal = (LinearLayout) topView.findViewById(R.id.layout_add_normal);
		layout_add_shift = (LinearLayout) topView.findViewById(R.id.layout_add_shift);

		mListView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
		mListView.addHeaderView(topView);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_add_normal.setOnClickListener(this);
		layout_add_shift.setOnClickListener(this);
	}

	@Override
	protected void init() {
		showNoBgLoadingDlg();
		Http_getAttendance_set_Refresh();
		adapter = new AttendanceShiftAdapter(this, showList);
		adapter.setPublicClickByTypeListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setAdapter(adapter);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:// 确定

			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_add_normal:
			startActivityForResult(new Intent(DBAttendanceSetActivity.this, DBAttendanceSetNormalActivity.class), request_tobc_normal);
			AnimationUtil.rightIn(this);
			break;
		case R.id.layout_add_shift:
			startActivityForResult(new Intent(DBAttendanceSetActivity.this, DBAttendanceSetShiftActivity.class), request_tobc_shift);
			AnimationUtil.rightIn(this);
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	/**
	 * 用逗号拼接人员姓名，10人及以上时末尾加“等”
	 */
	private String getUsersStr(List<UserModel> users) {
		// Example: names A, B, C give "A,B,C"; ten or more names get "等" appended; null users give
		// an empty string.
		StringBuffer sb = new StringBuffer("");
		if (users != null) {
			for (int i = 0; i < users.size(); i++) {
				if (i == 0) {
					sb.append(users.get(i).getName());
				} else {
					sb.append("," + users.get(i).getName());
				}
			}
			if (users.size() >= 10) {
				sb.append("等");
			}
		}
		return sb.toString();
	}

	/**
	 * 列表分页 page参数
	 */
	private int pageIndex = 0;
	/**
	 * pageIndex always holds the number of the next page to request, because it is incremented as
	 * each request is sent.
	 */
	private int pageSize = 10;

	/**
	 * 网络刷新数据
	 */
	private void Http_getAttendance_set_Refresh() {
		pageIndex = 0;
		Http_getAttendance_set();
	}

	/**
	 * 判断一次请求是否进行
	 */
	boolean oneIsRun = false;

	/**
	 * Sends the current pageIndex and then advances it. A refresh sends 0 and leaves pageIndex at
	 * 1, which is how the reply handler recognises a first page.
	 */
	private void Http_getAttendance_set() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize + "");
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 1130);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor leaves the list untouched; only RESULT_OK reloads.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case request_tobc_shift:
				Http_getAttendance_set_Refresh();
				break;
			case request_tobc_normal:
				Http_getAttendance_set_Refresh();
				break;
			}
			break;
		}

	}

	/**
	 * 列表数据
	 */
	private List<UtdShiftForListModel> showList = new ArrayList<UtdShiftForListModel>();

	/**
	 * 列表分页 page参数
	 */
	private boolean hasMore = true;

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = this.getResult(msg);
				String err = this.getError(msg);
				if ("".equals(err) && result != null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1130:
						hideNoBgLoadingDlg();
						UtdShiftForListListModel tempModel = GsonUtil.getGson().fromJson(result, UtdShiftForListListModel.class);
						// pageIndex is 1 only after a page-0 request, so only a refresh clears the
						// old rows; later pages are appended.
						if (pageIndex == 1) {
							showList.clear();
						}
						if (tempModel.getUtdShiftForListModelList() != null) {
							showList.addAll(tempModel.getUtdShiftForListModelList());
						}
						// A page shorter than pageSize marks the end. For example, 7 rows out of
						// 10 sets hasMore to false. A full page of exactly 10 keeps hasMore true,
						// so the next load may return 0 rows and only then stop.
						if (tempModel.getUtdShiftForListModelList() == null || tempModel.getUtdShiftForListModelList().size() < pageSize) {
							hasMore = false;
							mListView.loadAll();
						}
						adapter.notifyDataSetChanged();
						// Clearing oneIsRun lets the next refresh or load-more through.
						oneIsRun = false;
						stopRefresh();
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1130:
						// Rolling back the increment made at send time means the next load
						// requests the same page again.
						pageIndex--;
						oneIsRun = false;
						mListView.loadFail();
						break;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	};

	@Override
	public <T> void onClick(int type, T t, View view) {
		// Only UtdShiftForListModel items open an editor, chosen
		// by item type: 1 opens the normal-shift editor and 2 opens the rotating-shift editor.
		// Other types do nothing.
		if (type == TYPE_CLICK && t != null && t instanceof UtdShiftForListModel) {
			UtdShiftForListModel item = (UtdShiftForListModel) t;
			Intent intent = new Intent();
			intent.putExtra("isEdit", true);
			intent.putExtra("ID", item.getShiftID());
			if (item.getType() == 1) {// 列表数据为普通班次时，进入修改普通班次
				intent.setClass(DBAttendanceSetActivity.this, DBAttendanceSetNormalActivity.class);
				startActivityForResult(intent, request_tobc_normal);
				AnimationUtil.rightIn(this);
			} else if (item.getType() == 2) {// 列表数据为倒班时，进入修改倒班班次
				intent.setClass(DBAttendanceSetActivity.this, DBAttendanceSetShiftActivity.class);
				startActivityForResult(intent, request_tobc_shift);
				AnimationUtil.rightIn(this);
			}

		}
	}

	@Override
	public void onRefresh() {
		if (!hasMore) {
			// After the list ran out, load-more had been turned off by loadAll; a refresh turns it
			// back on.
			mListView.setPullLoadEnable(true);
		}
		// oneIsRun drops gestures made while a request is in flight, so two replies cannot both
		// add rows.
		if (!oneIsRun) {
			oneIsRun = true;
			pageIndex = 0;
			hasMore = true;
			Http_getAttendance_set();
		}
	}

	@Override
	public void onLoadMore() {
		if (hasMore) {
			if (!oneIsRun) {
				oneIsRun = true;
				Http_getAttendance_set();
			}
		} else {
			// When nothing is left, the load-more spinner is stopped right away and the list shows
			// its "all loaded" state without a request.
			stopLoading();
			mListView.loadAll();
		}
	}

	/**
	 * 下拉刷新和加载更多时，停止重置界面
	 */
	private void stopLoading() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	/**
	 * 部分需要手动刷新的操作，刷新时重置界面
	 */
	private void stopRefresh() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy and passes the app object instead of this activity. Shift
		// changes made here can then update the reminder times once the screen is gone.
		AttendanceAlarmUtils.Http_get_RemindTimes(SysApp.getApp());
	}
}
