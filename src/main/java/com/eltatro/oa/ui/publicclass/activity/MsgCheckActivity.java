/*
 * Shows who has not read a given message. It takes the message id from the "sourceId" extra,
 * requests the unread users from the server, and lays them out in a grid with their count. init
 * checks the id, builds the read-only adapter, then sends the request and shows the loading
 * dialog. The HttpHandler later chooses between the grid, the empty notice and an error warning,
 * and both the data layout and the notice stay hidden until a reply arrives.
 */
package com.eltatro.oa.ui.publicclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.publicclass.activity.adapter.UserShowAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.publicmodel.MsgNotReadedUsersModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCheckActivity extends BaseActivity implements View.OnClickListener {

	private View layout_data;// 数据布局

	private TextView tv_msgcheck_warn;
	private GridView edit_gv_part;
	private UserShowAdapter partAdapter;
	private TextView tv_number;

	/**
	 * Required: init closes the screen when it is empty.
	 */
	private String sourceId;// 消息Id
	private List<UserModel> showList = new ArrayList<UserModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgcheck_activity_main);

		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		layout_data = findViewById(R.id.layout_data);

		title_name = (TextView) findViewById(R.id.title_name);
		btn_back = (ImageView) findViewById(R.id.btn_back);

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);

		edit_gv_part = (GridView) findViewById(R.id.edit_gv_part);
		tv_msgcheck_warn = (TextView) findViewById(R.id.tv_msgcheck_warn);
		tv_number = (TextView) findViewById(R.id.tv_number);

		tv_msgcheck_warn.setVisibility(View.GONE);
		layout_data.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		sourceId = intent.getStringExtra("sourceId");

		// Returning here skips adapter setup and the request on a screen that is already
		// finishing.
		if (TextUtils.isEmpty(sourceId)) {
			finish();
			return;
		}

		// StartActivity passes no title, so screens opened through it show this default.
		if (TextUtils.isEmpty(title)) {
			title = "未读人员";
		}
		title_name.setText(title);

		partAdapter = new UserShowAdapter(this, this.showList);
		// 设置无编辑权限
		partAdapter.setHasEditPermiss(false);
		edit_gv_part.setAdapter(partAdapter);

		// 设置每一项的点击事件
		partAdapter.setOnClickByTypeListener(new UserShowAdapter.OnClickByTypeListener() {
			@Override
			public void OnClickByType(final int type, final UserModel model) {
				switch (type) {
				// Only the info event opens the user's detail page, and every other type is
				// ignored.
				case UserShowAdapter.TYPE_INFO:
					// 进入用户详情页面
					startFriendInfoActivity(model);
					break;
				default:
					break;
				}
			}

		});

		// The request is asynchronous, so showing the dialog after sending it still covers the
		// wait. The handler hides it.
		Http_getMsgCheck();
		showNoBgLoadingDlg();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}

	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);// 获取响应结果
				String error = getError(msg);// 获取错误信息
				// On error or a null body both dialogs close. For this request the data layout is
				// hidden and a retry warning is shown.
				if (!"".equals(error) || result == null) {// 分析网络请求错误类型并提示用户
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 2304:
						showWarn(0, "数据错误，请返回重试");
						layout_data.setVisibility(View.GONE);
						break;
					}
				} else {// 对网络请求结果作出处理
					switch (msg.arg1) {
					case 2304:
						layout_data.setVisibility(View.VISIBLE);
						hideWarn();
						hideNoBgLoadingDlg();
						MsgNotReadedUsersModel model = GsonUtil.getGson()
								.fromJson(result, MsgNotReadedUsersModel.class);
						// A null model, a null list or zero users all take the else branch, which
						// shows tv_msgcheck_warn in place of the grid.
						if (model != null&&model.getUsers()!=null&&model.getUsers().size()>0) {
							tv_msgcheck_warn.setVisibility(View.GONE);
							edit_gv_part.setVisibility(View.VISIBLE);
							showList.clear();
							showList.addAll(model.getUsers());
							partAdapter.notifyDataSetChanged();

							// With three users this reads "未读人员(3)".
							tv_number.setText("未读人员(" + showList.size() + ")");
						} else {
							tv_msgcheck_warn.setVisibility(View.VISIBLE);
							edit_gv_part.setVisibility(View.GONE);
						}
						break;
					}
				}
			} catch (Exception e) {
				// Any exception, such as one from JSON parsing, is printed and swallowed, leaving
				// the views in whatever state they had reached.
				e.printStackTrace();
			}
		}
	};

	/*********** 网络服务 ************************************/
	/**
	 * 获取未读人员
	 */
	private void Http_getMsgCheck() {
		Map<String, String> params = new HashMap<String, String>();
		// The message id goes as msgId along with the empty "getMsgNotReadedUsers" key. 2304 is
		// the code the handler matches on.
		params.put("msgId", sourceId);
		params.put("getMsgNotReadedUsers", "");

		AsyncHttpTask.execute(httpHandler, params, 2304);
	}

	/********** 界面跳转 ************************************/

	public static void StartActivity(Activity context, String sourceId) {
		// Starts the screen as a plain activity, not for a result, and with no title extra.
		Intent intent = new Intent(context, MsgCheckActivity.class);
		intent.putExtra("sourceId", sourceId);
		context.startActivity(intent);
		AnimationUtil.rightIn(context);
	}
}
