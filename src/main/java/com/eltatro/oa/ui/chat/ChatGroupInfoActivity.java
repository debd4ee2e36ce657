/*
 * Shows a group chat's detail screen with its name, member grid, a silence toggle, a per-group
 * show-name switch and an exit button. init reads groupId and an optional JSON groupDetail from
 * the intent and fills the views at once if that parsed. onResume then requests fresh details. The
 * shared httpHandler routes each reply by its msg.arg1 code to update groupDetailModel and redraw
 * through initViewData. Member add, delete and info taps arrive from the adapter through
 * AdapterClickListener, and a delete or a result code of 3 from a started screen triggers another
 * fetch.
 */
package com.eltatro.oa.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.chat.adapter.ChatGroupInfoAdapter;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.contact.department.DepartmentInfoEditActivity;
import com.eltatro.oa.ui.contact.main.ContactInfoActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.chat.GroupDetailModel;
import com.eltatro.oa.util.doman.chat.GroupUserModel;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.gridview.HarmoniousGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群聊详情
 */
public class ChatGroupInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_groupname;
	private ImageView iv_group_msg_remind, iv_group_msg_showname;
	private HarmoniousGridView mGridView;
	private Button btn_exit;
	private String groupId;
	private GroupDetailModel groupDetailModel;
	private LinearLayout lly_group_name;
	/**
	 * Holds the requested silence value between sending the toggle request and its reply, so the
	 * Codes_set_IsSilence branch can apply it to the model and icon.
	 */
	private boolean httpselience = false;
	private ChatGroupInfoAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_chat_group_info);
		findViewById();
		setListener();
		init();
		boolean isShowName = Boolean.valueOf(BaseAppStore.getSettingValue(
				ChatGroupInfoActivity.this, "Chat_Group_" + groupId, "true"));

	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		tv_groupname = (TextView) findViewById(R.id.tv_groupname);
		iv_group_msg_remind = (ImageView) findViewById(R.id.iv_group_msg_remind);
		iv_group_msg_showname = (ImageView) findViewById(R.id.iv_group_msg_showname);
		mGridView = (HarmoniousGridView) findViewById(R.id.hg_gridView);
		btn_exit = (Button) findViewById(R.id.btn_exit);
		lly_group_name = (LinearLayout) findViewById(R.id.lly_group_name);

		title_name.setText("群聊详情");

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		iv_group_msg_remind.setOnClickListener(this);
		iv_group_msg_showname.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		lly_group_name.setOnClickListener(this);

	}

	/**
	 * 查询群组详情，detailGroupId：需要查询的群组id
	 * */
	private void http_get_group_info(String groupId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("detailGroupId", groupId);

		// The reply returns to httpHandler tagged with Codes_get_group_info in msg.arg1, and each
		// successful reply rebuilds the whole view via initViewData.
		AsyncHttpTask.execute(httpHandler, params, Codes_get_group_info);
	}

	/**
	 * 设置群消息免打扰
	 * */
	private void http_set_issilience(String groupId, boolean isSilence) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("groupId", groupId);
		// The boolean goes out as the string "true" or "false"; the model and icon change only
		// after the server reply succeeds.
		params.put("isSilience", isSilence + "");
		AsyncHttpTask.execute(httpHandler, params, Codes_set_IsSilence);
	}

	/**
	 * 退出群组
	 * */
	private void http_exit() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("quitGroupId", groupId);
		AsyncHttpTask.execute(httpHandler, params, Codes_set_QuitGroup);
	}

	/**
	 * 删除群成员，参数：groupId群组id，entId企业id，entUserId群成员id
	 * */
	private void http_del_menber(String entUserid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("groupId", groupId);
		// Uses the entId of the logged-in userModel, not one read from the member being removed.
		params.put("entId", userModel.getEntId());
		params.put("entUserId", entUserid);
		AsyncHttpTask.execute(httpHandler, params, Codes_set_menber);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			// The transition is applied right after finish so it plays for the closing screen.
			AnimationUtil.LeftIn(ChatGroupInfoActivity.this);
			break;
		case R.id.lly_group_name:
			if (groupDetailModel == null)
				break;
			Intent intent = new Intent(this, DepartmentInfoEditActivity.class);
			intent.putExtra("deptId", groupId);
			// No result is read back from the edit screen; a changed name appears when onResume
			// refetches the details on return.
			intent.putExtra("type", 102);
			intent.putExtra("content", groupDetailModel.getName());
			startActivity(intent);
			AnimationUtil.rightIn(ChatGroupInfoActivity.this);
			break;
		case R.id.iv_group_msg_remind:
			// groupDetailModel is set either from the "groupDetail" intent extra or from a
			// finished fetch; until then this toggle and the rename row do nothing.
			if (groupDetailModel == null)
				break;
			showNoBgLoadingDlg();
			// Requests the opposite of the current model value; for example, if isIsSilence() is
			// true, false is stored in httpselience and sent.
			boolean isSilence = groupDetailModel.isIsSilence();
			httpselience = !isSilence;
			http_set_issilience(groupId, httpselience);
			break;
		case R.id.iv_group_msg_showname:
			// The show-name flag lives only in local settings under "Chat_Group_" + groupId,
			// defaults to "true" when unset, and flips without any server call.
			boolean isShowName = Boolean.valueOf(BaseAppStore.getSettingValue(
					ChatGroupInfoActivity.this, "Chat_Group_" + groupId,
					"true"));
			if (isShowName) {
				BaseAppStore.putSettingValue(ChatGroupInfoActivity.this,
						"Chat_Group_" + groupId, "false");
				iv_group_msg_showname
						.setBackgroundResource(R.drawable.chat_group_btn_remind_close);
			} else {
				BaseAppStore.putSettingValue(ChatGroupInfoActivity.this,
						"Chat_Group_" + groupId, "true");
				iv_group_msg_showname
						.setBackgroundResource(R.drawable.chat_group_btn_remind_open);
			}
			break;
		case R.id.btn_exit:
			// This dialog is closed only by an error or by the quit reply, which also finishes the
			// screen.
			showNoBgLoadingDlg();
			http_exit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		groupId = intent.getStringExtra("groupId");
		String groupDetail = intent.getStringExtra("groupDetail");
		// A passed-in detail lets the screen fill before the network reply; an empty or missing
		// extra leaves groupDetailModel null until the fetch returns.
		if (!TextUtils.isEmpty(groupDetail))
			groupDetailModel = GsonUtil.getGroupDetailModel(groupDetail);
		ArrayList<GroupUserModel> showList = new ArrayList<GroupUserModel>();
		mAdapter = new ChatGroupInfoAdapter(this, showList);
		mAdapter.setOnClickByTypeListener(new AdapterClickListener());
		// Editing starts on, and initViewData turns it off again for department groups.
		mAdapter.setEdit(true);
		mAdapter.setReduceGone(false);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnTouchListener(gridviewOnTouchListener);
		if (groupDetailModel != null)
			initViewData();
		// The dialog shown here is hidden by the first reply to the fetch that onResume starts.
		showNoBgLoadingDlg();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including returns from the rename, add-member and contact screens,
		// so the details are fetched again after each of them.
		http_get_group_info(groupId);
	}

	private void initViewData() {
		tv_groupname.setText(groupDetailModel.getName());
		boolean isSilence = groupDetailModel.isIsSilence();
		setSilence(isSilence);
		boolean isShowName = Boolean.valueOf(BaseAppStore.getSettingValue(
				ChatGroupInfoActivity.this, "Chat_Group_" + groupId, "true"));
		iv_group_msg_showname
				.setBackgroundResource(isShowName ? R.drawable.chat_group_btn_remind_open
						: R.drawable.chat_group_btn_remind_close);
		// Department groups hide the exit button and turn off adapter editing; other groups show
		// both.
		boolean isDept = groupDetailModel.isIsDept();
		if (isDept) {
			mAdapter.setEdit(false);
			btn_exit.setVisibility(View.GONE);
		} else {
			btn_exit.setVisibility(View.VISIBLE);
			mAdapter.setEdit(true);
		}

		// 判断登录用户是否为群创建者，用于是否显示“-”删除按钮
		mAdapter.setHasReduce(false);
		// Reduce stays off unless a member matches both the login user's entUserId and entId and
		// has role 1; the loop stops at the first such match.
		for (GroupUserModel item : groupDetailModel.getGroupUsers()) {
			if (item != null && item.getId().equals(userModel.getEntUserId())
					&& item.getEntId().equals(userModel.getEntId())
					&& item.getRole() == 1) {
				mAdapter.setHasReduce(true);

				break;
			}
		}

		// The member list is handed to the adapter only after the edit and reduce flags are set.
		mAdapter.notifyDataSetChanged(groupDetailModel.getGroupUsers());
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// A non-empty error or a null result only closes the dialog and drops the reply,
			// leaving the model and views unchanged.
			if (!"".equals(error) || result == null) {
				hideNoBgLoadingDlg();
				return;
			}
			switch (msg.arg1) {
			case Codes_get_group_info:
				hideNoBgLoadingDlg();
				groupDetailModel = GsonUtil.getGroupDetailModel(result);
				initViewData();
				break;
			case Codes_set_IsSilence:
				hideNoBgLoadingDlg();
				// Applies the value saved when the request was sent instead of reading it back
				// from the server.
				groupDetailModel.setIsSilence(httpselience);
				setSilence(httpselience);
				break;
			case Codes_set_menber:
				// After a member is removed the details are fetched again, and the dialog opened
				// for the delete stays up until that fetch replies.
				http_get_group_info(groupId);
				break;
			case Codes_set_QuitGroup:
				// On a successful quit the local finish action is broadcast, the dialog closes
				// without delay, a toast is shown and Start is called on getjPush() before the
				// screen finishes.
				LocalBroadcastManager.getInstance(ChatGroupInfoActivity.this)
						.sendBroadcast(new Intent("com.eltatro.oa.chatgroup.finish"));
				hideNoBgLoadingDlgNoDelay();
				showShortMessage("成功退出并删除");
				SysApp.getApp().getjPush().Start(getApplicationContext());
				finish();
				AnimationUtil.LeftIn(ChatGroupInfoActivity.this);

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Watches touches on the member grid: ACTION_DOWN records x and ACTION_UP turns it into the
	 * horizontal distance moved. A move under 10 pixels while the adapter is in member-reduce
	 * click mode clears that mode and redraws the grid. Returning false lets the grid still handle
	 * the event, so item clicks keep working.
	 */
	View.OnTouchListener gridviewOnTouchListener = new View.OnTouchListener() {
		// Holds the down position and is then reused for the delta; for example, down at 100 and
		// up at 106 gives 6, which counts as a tap.
		private int x;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				x = (int) event.getX();
				break;
			case MotionEvent.ACTION_UP:
				x = (int) event.getX() - x;
				L.d("距离", "距离" + x);
				if (Math.abs(x) < 10
						&& mAdapter.isMemberClickReduce()
						&& mGridView.getChildCount() > 0) {
					// v is the grid itself, not one of its children, so the first non-null child
					// already clears the mode.
					for (int i = 0; i < mGridView.getChildCount(); i++) {
						View view = mGridView.getChildAt(i);
						if (view != null && !view.equals(v)) {
							mAdapter.setMemberClickReduce(false);
							mAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
				break;
			}
			return false;

		}
	};
	/**
	 * Request codes passed to AsyncHttpTask and matched against msg.arg1 in httpHandler.
	 */
	static final int Codes_get_group_info = 307;
	static final int Codes_set_menber = 310;
	static final int Codes_set_QuitGroup = 312;
	static final int Codes_set_IsSilence = 309;

	/**
	 * Handles adapter taps by cell type: add opens the member chooser, delete removes the member
	 * on the server, and info opens that member's contact screen.
	 */
	class AdapterClickListener implements ChatGroupInfoAdapter.OnClickByTypeListener {
		@Override
		public void OnClickByType(int type, final GroupUserModel model) {
			switch (type) {
			case ChatGroupInfoAdapter.TYPE_ADD:
				// 添加群成员
				Intent intent1 = new Intent(ChatGroupInfoActivity.this, ChooseMemberActivity.class);

				List<GroupUserModel> commonList = mAdapter.getCommonList();
				List<UserModel> userList = new ArrayList<UserModel>();
				// Only the id, logo URL and name of each current adapter member are copied into
				// UserModel objects, which are then serialized to JSON for the chooser.
				for (GroupUserModel item : commonList) {
					UserModel userItem = new UserModel();
					userItem.setId(item.getId());
					userItem.setLogoUrl(item.getLogoUrl());
					userItem.setName(item.getName());
					userList.add(userItem);
				}
				ID id = new ID();
				id.setId(groupId);
				intent1.putExtra("id", id);
				intent1.putExtra("type", 14);
				intent1.putExtra("chatgroupchoosemenber", GsonUtil.getGson().toJson(userList));
				startActivityForResult(intent1, 3);

				break;
			case ChatGroupInfoAdapter.TYPE_DEL:
				// 删除
				showNoBgLoadingDlg();
				// The dialog stays shown through the delete and through the refetch it triggers on
				// success.
				http_del_menber(model.getId());

				break;
			case ChatGroupInfoAdapter.TYPE_INFO:
				// 此群人员
				Intent intent = new Intent();
				String entUserId = model.getId();
				intent.putExtra("entUserId", entUserId);
				intent.setClass(ChatGroupInfoActivity.this,
						ContactInfoActivity.class);
				ChatGroupInfoActivity.this.startActivityForResult(intent, 3);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch reads resultCode, so a refetch happens only when the started screen returns
		// result code 3, whichever request started it.
		switch (resultCode) {
		case 3:
			http_get_group_info(groupId);
			break;
		default:
			break;
		}
	}

	/**
	 * Besides swapping the icon, each call runs Start on getjPush(), so this happens on every
	 * detail load and every silence reply; silent shows remind_open and not silent shows
	 * remind_close.
	 */
	private void setSilence(boolean isSilence) {

		SysApp.getApp().getjPush().Start(getApplicationContext());
		if (isSilence) {
			iv_group_msg_remind
					.setBackgroundResource(R.drawable.chat_group_btn_remind_open);
		} else {
			iv_group_msg_remind
					.setBackgroundResource(R.drawable.chat_group_btn_remind_close);
		}
	}
}
