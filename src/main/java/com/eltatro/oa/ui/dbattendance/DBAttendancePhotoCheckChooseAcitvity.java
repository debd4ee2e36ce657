/*
 * Lets the user pick one or more out-of-range attendance reasons and hands the picks back to the
 * calling screen. init fills the adapter from two JSON extras: "chooseList" holds the reasons
 * already picked and "showList" holds every reason offered. Tapping the right bar button (routed
 * through clickBar) returns the adapter's current picks as JSON under "chooseList" with RESULT_OK.
 * The back button finishes without setting a result.
 */
package com.eltatro.oa.ui.dbattendance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.dbattendance.adapter.AttendanceChooseCheckAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.attendance.UtdOutRangeReasonModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤-->拍照考勤-->范围外原因选择
 */
public class DBAttendancePhotoCheckChooseAcitvity extends BaseDBAttendanceActivity {

	private ListView listView1;

	private AttendanceChooseCheckAdapter adapter;

	/**
	 * Backing list shared with the adapter, so it is changed in place with clear/addAll and never
	 * replaced.
	 */
	private List<UtdOutRangeReasonModel> showList = new ArrayList<UtdOutRangeReasonModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoqin_check_in_with_photo_newchoose);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("范围外原因");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "确定", 0);

		listView1 = (ListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		adapter = new AttendanceChooseCheckAdapter(this, showList);
		listView1.setAdapter(adapter);
		// The picked reasons are applied before the options are loaded; either extra may be
		// missing, and JSON that parses to null is ignored.
		if (getIntent().hasExtra("chooseList")) {
			List<UtdOutRangeReasonModel> choose = GsonUtil.getGson().fromJson(getIntent().getStringExtra("chooseList"), new TypeToken<List<UtdOutRangeReasonModel>>() {
			}.getType());
			if (choose != null) {
				adapter.setChooseList(choose);
				adapter.notifyDataSetChanged();
			}
		}
		if (getIntent().hasExtra("showList")) {
			List<UtdOutRangeReasonModel> choose = GsonUtil.getGson().fromJson(getIntent().getStringExtra("showList"), new TypeToken<List<UtdOutRangeReasonModel>>() {
			}.getType());
			if (choose != null) {
				showList.clear();
				showList.addAll(choose);
				adapter.notifyDataSetChanged();
			}
		}
		// An empty option list shows a warning telling the user where an administrator configures
		// the reasons; the screen still opens.
		if (showList == null || showList.size() == 0) {
			showWarn(0, "暂无范围外考勤原因，请联系管理员进行添加，配置路径：\n考勤-->其他设置-->工作动态设置");
		}
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:// 确定
			Intent intent = new Intent();
			// The picks go back in the same JSON form and under the same key as the input extra,
			// so the caller can pass the result straight back in next time.
			intent.putExtra("chooseList", GsonUtil.getGson().toJson(adapter.getChooseList()));
			setResult(RESULT_OK, intent);
			finishAndAnimation();
			break;

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	/**
	 * 网络获取数据
	 */
	private void Http_getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "value");
		// The tag 130 comes back as msg.arg1, which the handler switches on to tell this reply
		// apart.
		AsyncHttpTask.execute(httpHandler, params, 130);
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = this.getResult(msg);
				String err = this.getError(msg);
				// A reply counts as successful only when the error string is empty and a result is
				// present; anything else takes the failure branch, which closes both loading
				// dialogs.
				if ("".equals(err) && result != null) {
					switch (msg.arg1) {
					case 130:
						break;
					default:
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {

					default:
						break;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

}
