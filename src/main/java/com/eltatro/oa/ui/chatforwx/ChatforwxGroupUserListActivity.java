/*
 * Loads a group's member list and lets the user pick one member to return to the caller. The group
 * id comes from the launching intent in init, and every onResume sends request 307 with it. The
 * handler parses the reply into groupDetailModel, and initViewData joins its three member lists
 * into one shared list for the adapter. A click of type 0 from the adapter ends the activity with
 * the chosen member as its result.
 */
package com.eltatro.oa.ui.chatforwx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chat.BaseChatActivity;
import com.eltatro.oa.ui.chat.adapter.GroupUsersAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.chat.GroupUserModel;
import com.eltatro.oa.util.doman.chatforwx.GroupDetailWxModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <ul>
 * <li>描述：查看群组成员</li>
 * </ul>
 */
public class ChatforwxGroupUserListActivity extends BaseChatActivity implements
		GroupUsersAdapter.ClickByTypeListener {
	/**
	 * Holds the adapter built from the current list; it is replaced on every successful load.
	 */
	private ListView listView;
	private GroupUsersAdapter adapter;
	/** 会话Id */
	private String groupId = "";
	/**
	 * Last parsed group detail; it stays null until the first 307 reply is handled, so
	 * initViewData skips the list build before that.
	 */
	private GroupDetailWxModel groupDetailModel;
	/**
	 * One list reused across reloads; initViewData clears it first, so resuming several times does
	 * not duplicate members.
	 */
	private List<GroupUserModel> list = new ArrayList<GroupUserModel>();

	// ============================================================================================================================================
	// 生命周期主要方法
	// ============================================================================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity_group_user_list);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs after onCreate's init, so groupId is already read from the intent; it also runs
		// again on every return to this screen, which refreshes the members.
		http_get_group_info(groupId);
	}

	// ============================================================================================================================================
	// 初始化函数
	// ============================================================================================================================================
	@Override
	protected void findViewById() {
		listView = (ListView) findViewById(R.id.list_group_users);

		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("选择成员");
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AnimationUtil.LeftIn(ChatforwxGroupUserListActivity.this);
			}
		});
	}

	// ============================================================================================================================================
	// 其他业务方法
	// ============================================================================================================================================
	@Override
	protected void clickBar(View v) {

	}

	@Override
	protected void init() {
		// Overwrites the empty default with the "groupId" extra; with no such extra the value
		// becomes null and is still sent as detailGroupId.
		groupId = this.getIntent().getStringExtra("groupId");
	}

	// ============================================================================================================================================
	// 服务器访问请求
	// ============================================================================================================================================
	private void http_get_group_info(String id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("detailGroupId", id);
		// Request code 307 comes back as msg.arg1 and selects the matching case in httpHandler.
		AsyncHttpTask.execute(httpHandler, params, 307);
	}
	
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String resultValue = getResult(msg);
				String errorValue = getError(msg);
				// Only an empty error string together with a non-null result counts as success;
				// any other case just hides the loading dialog and leaves the list unchanged.
				if ("".equals(errorValue) && resultValue != null) {
					switch (msg.arg1) {
					case 307:
						hideNoBgLoadingDlg();
						groupDetailModel = GsonUtil.getGson().fromJson(resultValue, GroupDetailWxModel.class);
						initViewData();
						break;

					default:
						break;
					}
				} else {
					hideNoBgLoadingDlg();
				}
			} catch (Exception e) {
			}
		}
	};
	
	protected void initViewData() {
		if (groupDetailModel != null) {
			list.clear();
			// Members are ordered by group: client-man entries first, then message receivers, then
			// the rest.
			list.addAll(groupDetailModel.getGroupUserClientManList());
			list.addAll(groupDetailModel.getGroupUserMsgReceiverList());
			list.addAll(groupDetailModel.getGroupUserOtherList());

			adapter = new GroupUsersAdapter(this, list, this);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		// The warning depends only on the list's size, so after a failed parse it reflects
		// whatever the list held before.
		if (list != null && list.size() > 0) {
			hideWarn();
		} else {
			showWarn(R.drawable.rizhi_zwnricn, getString(R.string.http_nodata));
		}

	}

	@Override
	public void onClick(final int typeId, final GroupUserModel model) {
		// Only type 0 returns a result; other types from the adapter are ignored.
		if (typeId == 0) {
			Intent intent = new Intent();
			// The member is passed under "chooseUser" with RESULT_OK, so the caller must read that
			// key in its activity result.
			intent.putExtra("chooseUser", model);
			setResult(Activity.RESULT_OK, intent);
			finish();
			AnimationUtil.LeftIn(this);
		}
	}
}
