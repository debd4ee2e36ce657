/*
 * Entry screen for friendly enterprises: three rows open the new-request, current and stopped
 * lists, and the screen shows their counts and an unread indicator. Each time the activity starts
 * it asks the shared helper about the "Fde_FriendlyEnt" key and posts request 955. The handler
 * parses the reply into FdeMessageModel, and initMessageData writes the counts and chooses between
 * a numeric unread badge and a red dot.
 */
package com.eltatro.oa.ui.friendlyent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.friendlyent.FdeMessageModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 友好企业主界面
 */
public class FriendlyEntMainActivity extends BaseFriendlyEntActivity implements
		View.OnClickListener {
	private ImageView img_hasunread;
	private LinearLayout layout_friendlist_new, layout_friendlist_now,
			layout_friendlist_stoped;
	private TextView tv_friendlynow_count, tv_friendlystoped_count,
			tv_unread_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlyent_activity_main);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_name.setText("友好企业");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", 0);
		layout_friendlist_new = (LinearLayout) this
				.findViewById(R.id.layout_friendlist_new);
		layout_friendlist_now = (LinearLayout) this
				.findViewById(R.id.layout_friendlist_now);
		layout_friendlist_stoped = (LinearLayout) this
				.findViewById(R.id.layout_friendlist_stoped);
		tv_friendlynow_count = (TextView) this
				.findViewById(R.id.tv_friendlynow_count);
		tv_friendlystoped_count = (TextView) this
				.findViewById(R.id.tv_friendlystop_count);
		img_hasunread = (ImageView) findViewById(R.id.img_hasunread);
		tv_unread_count = (TextView) findViewById(R.id.tv_unread_count);
	}

	@Override
	protected void setListener() {
		// The back button and the three rows share this activity's onClick.
		btn_back.setOnClickListener(this);
		layout_friendlist_new.setOnClickListener(this);
		layout_friendlist_now.setOnClickListener(this);
		layout_friendlist_stoped.setOnClickListener(this);
	}

	@Override
	protected void init() {
	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2: {
			break;
		}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 每次回到该界面都重新请求
		http_getMessageCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_friendlist_new: {// 新申请/邀请友好企业
			Intent intent = new Intent(this, FriendlyEntNewListActivity.class);
			// The red-dot flag for this key is cleared and the dot hidden at once; isShowRedDot in
			// initMessageData reads the same key on later refreshes.
			cleanRedDot("Fde_FriendlyEnt");
			img_hasunread.setVisibility(View.GONE);
			startActivityForResult(intent, request_newlist);
			break;
		}
		case R.id.layout_friendlist_now: {// 现在友好企业
			Intent intent2 = new Intent(this, FriendlyEntNowListActivity.class);
			startActivity(intent2);
			break;
		}
		case R.id.layout_friendlist_stoped: {// 已停止的友好企业
			Intent intent2 = new Intent(this, FriendlyEntStopedListActivity.class);
			startActivity(intent2);
			break;
		}

		case R.id.btn_back: {
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}

		}
	}

	/**
	 * Request code for the new-list screen; onActivityResult only calls super, so its result
	 * changes nothing here.
	 */
	private final int request_newlist = 25496;

	private void http_getMessageCount() {

		// Two requests go out: the helper's call for the key array, then this activity's own count
		// request, answered as 955.
		http_get_messageCount(new String[] { "Fde_FriendlyEnt" });

		Map<String, String> params = new HashMap<String, String>();
		params.put("getMessageCount", "");
		AsyncHttpTask.execute(httpHandler, params,
				955);
	}

	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A reply counts as success only when error is the empty string and result is
				// non-null; otherwise the loading dialogs are hidden.
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {

					case 955: {
						FdeMessageModel model = GsonUtil.getGson().fromJson(
								result, FdeMessageModel.class);
						initMessageData(model);
						break;
					}
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化数据
	 */
	protected void initMessageData(FdeMessageModel model) {
		if (model != null) {
			// A count is shown in parentheses only when positive, for example 4 gives "(4)" and 0
			// gives an empty label.
			if (model.getFriendlyEntCount() > 0) {
				tv_friendlynow_count.setText("("
						+ model.getFriendlyEntCount() + ")");
			} else {
				tv_friendlynow_count.setText("");
			}

			if (model.getStoppedFriendlyEntCount() > 0) {
				tv_friendlystoped_count.setText("("
						+ model.getStoppedFriendlyEntCount() + ")");
			} else {
				tv_friendlystoped_count.setText("");
			}

			if (model.getMsgCount() > 0) {
				tv_unread_count.setVisibility(View.VISIBLE);
				img_hasunread.setVisibility(View.GONE);
				// Counts above 99 show as "99": 150 gives "99" and 7 gives "7". The numeric badge
				// replaces the red dot.
				tv_unread_count
						.setText(model.getMsgCount() > 99 ? "99" : ""
								+ model.getMsgCount());
			} else {
				// With no unread messages the badge is hidden and the red dot follows isShowRedDot
				// for the same key.
				tv_unread_count.setVisibility(View.GONE);
				if (isShowRedDot("Fde_FriendlyEnt")) {
					img_hasunread.setVisibility(View.VISIBLE);
				} else {
					img_hasunread.setVisibility(View.GONE);
				}
			}
		}
	}
}
