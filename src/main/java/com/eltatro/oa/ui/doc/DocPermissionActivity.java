/*
 * Shows the members who hold rights on one document folder in a grid and lets the user grant or
 * revoke rights for a selected group of them. The folder arrives as DocFileModel JSON in the
 * intent, and its id keys every request. The list request (code 266) fills the adapter and
 * showList, and each successful set request (code 267) is followed by a fresh list request.
 * Selection changes come back from PermissionAdapter through onChooseListChange, which slides the
 * button panel in or out. A local refresh broadcast reloads the list, and leaving after any change
 * broadcasts a refresh to the document list.
 */
package com.eltatro.oa.ui.doc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.UserDocClassRightModel;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.doc.view.adapter.PermissionAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocPermissionActivity extends BaseDocActivity implements
		View.OnClickListener, PermissionAdapter.OnClickByTypeListener {

	/**
	 * Action this screen listens for on the local broadcast manager; receiving it reloads the
	 * member list.
	 */
	public static final String DocPermissionRefresh = "com.eltatro.oa.docpermissionactivity.refresh";

	private GridView mGridView;

	private HttpHandler httpHandler;

	private PermissionAdapter mAdapter;

	/**
	 * Last member list loaded, passed as JSON to the member chooser so it knows who already has
	 * rights. It starts empty and is replaced, not filled, by each list response.
	 */
	private List<UserDocClassRightModel> showList = new ArrayList<UserDocClassRightModel>();

	private DocFileModel docFileModel;

	private String dirId;

	private DocPermissReceicer mReceicer;

	/**
	 * Set once any right has changed or a refresh arrived; exit then tells the document list to
	 * reload.
	 */
	private boolean isUpdata = false;

	private RelativeLayout permissionControl;

	private Button btn_cancel, btn_del, btn_edit, btn_read, btn_manager;

	/**
	 * Member ids currently selected in the adapter, as reported through onChooseListChange; null
	 * until the first report.
	 */
	private List<String> chooseEntUseridList;

	/** 编辑 */
	private final int PermissionEdit = 2;

	/** 删除 */
	private final int PermissionDel = 0;

	/** 阅读 */
	private final int PermissionRead = 1;

	/** 超级管理 */
	private final int PermissionManager = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doc_activity_permission);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		mGridView = (GridView) findViewById(R.id.gv_permission);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		permissionControl = (RelativeLayout) findViewById(R.id.rly_permission_control);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_manager = (Button) findViewById(R.id.btn_manager);
		btn_edit = (Button) findViewById(R.id.btn_edit);
		btn_read = (Button) findViewById(R.id.btn_read);
		btn_del = (Button) findViewById(R.id.btn_del);

		title_name.setText("权限设置");

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_manager.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		btn_read.setOnClickListener(this);
		btn_del.setOnClickListener(this);

	}

	/**
	 * Back with a selection clears it instead of leaving; otherwise it leaves through exit. Back
	 * is always consumed by returning true, and other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (chooseEntUseridList != null && chooseEntUseridList.size() > 0) {
				mAdapter.clearData(true);
			} else {
				exit();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * The broadcast is sent only when isUpdata is set, so leaving without changes does not make
	 * the document list reload.
	 */
	private void exit() {
		if (isUpdata) {
			LocalBroadcastManager.getInstance(this).sendBroadcast(
					new Intent("com.eltatro.oa.doclistview.refresh"));
		}
		finish();
		AnimationUtil.lowerOut(DocPermissionActivity.this);
	}

	/**
	 * Each right button sends its right code for the whole current selection: 0 removes, 1 read, 2
	 * edit, 4 manage. The loading dialog shown here is hidden by the handler once the list reloads
	 * or a request fails.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_del:// 删除
			showNoBgLoadingDlg();
			Http_doc_setPermiss(PermissionDel, chooseEntUseridList);
			break;
		case R.id.btn_cancel:// 取消
			mAdapter.clearData(true);
			break;
		case R.id.btn_manager:// 超级管理
			showNoBgLoadingDlg();
			Http_doc_setPermiss(PermissionManager, chooseEntUseridList);
			break;
		case R.id.btn_edit:// 编辑
			showNoBgLoadingDlg();
			Http_doc_setPermiss(PermissionEdit, chooseEntUseridList);
			break;
		case R.id.btn_read:// 阅读
			showNoBgLoadingDlg();
			Http_doc_setPermiss(PermissionRead, chooseEntUseridList);
			break;
		case R.id.btn_back:// 退出
			exit();
			break;

		default:
			break;
		}
	}

	/**
	 * Order matters: the HTTP handler must exist before Http_doc_permissList hands it to
	 * AsyncHttpTask, and the adapter must be on the grid before the reply arrives.
	 */
	@Override
	protected void init() {
		initBroadCast();
		String resultStr = getIntent().getStringExtra("DocFileModel");
		docFileModel = GsonUtil.getGson().fromJson(resultStr,
				DocFileModel.class);
		// dirId is the folder id that every request sends.
		dirId = docFileModel.getId().getId();
		initHttpHandler();

		mAdapter = new PermissionAdapter(DocPermissionActivity.this, showList);
		mAdapter.setOnClickByTypeListener(this);
		mGridView.setAdapter(mAdapter);
		Http_doc_permissList();

	}

	public void initBroadCast() {
		mReceicer = new DocPermissReceicer();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DocPermissionRefresh);
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceicer,
				intentFilter);
	}

	/**
	 * Unregisters the receiver registered in initBroadCast; the null check covers destruction
	 * before init ran.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceicer != null)
			LocalBroadcastManager.getInstance(this)
					.unregisterReceiver(mReceicer);
	}

	/** 获取权限列表 */
	public void Http_doc_permissList() {
		// Requests the folder's rights list under code 266; the reply is handled in
		// initHttpHandler.
		Map<String, String> params = new HashMap<String, String>();
		params.put("docClassId", dirId);
		AsyncHttpTask.execute(httpHandler, params, 266);
	}

	/** 设置权限 */
	public void Http_doc_setPermiss(int permiss, List<String> userIds) {
		// userIds must be non-null. Ids go as indexed keys, so ids [a, b] with right 1 give
		// DocClassId, EntUserIds[0]=a, EntUserIds[1]=b and Right=1, sent under code 267.
		Map<String, String> params = new HashMap<String, String>();
		params.put("DocClassId", dirId);
		for (int i = 0; i < userIds.size(); i++) {
			params.put("EntUserIds[" + i + "]", userIds.get(i));
		}
		params.put("Right", String.valueOf(permiss));
		AsyncHttpTask.execute(httpHandler, params, 267);
	}

	private void initHttpHandler() {
		// Replies are told apart by msg.arg1, which matches the code given to
		// AsyncHttpTask.execute. Success means an empty error string and a non-null result; any
		// other reply only hides the loading dialog.
		httpHandler = new HttpHandler(DocPermissionActivity.this) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 266:
						hideNoBgLoadingDlg();
						List<UserDocClassRightModel> tempList = GsonUtil
								.getUserDocClassRightModelList(result);
						// The adapter gets the new list first, then showList points to the same
						// list so the chooser receives these members.
						mAdapter.notifyDataSetChanged(tempList);
						showList = tempList;
						break;
					case 267:
						// After a successful set the selection is cleared and the list reloaded;
						// the loading dialog stays up until that reload's 266 reply hides it.
						isUpdata = true;
						if (chooseEntUseridList != null
								&& chooseEntUseridList.size() > 0) {
							mAdapter.clearData(true);
						}
						showShortMessage("设置成功");
						Http_doc_permissList();
						break;

					default:
						break;
					}
				} else {
					hideNoBgLoadingDlg();
				}
			};

		};
	}

	@Override
	public void OnClickByType(int type, UserDocClassRightModel model) {
		switch (type) {
		case PermissionAdapter.TYPE_ADD:// 添加
			mAdapter.setDel(false);
			// TYPE_DEL removes one member at once, regardless of the current selection, which is
			// cleared first.
			mAdapter.clearData(true);
			startChooseMemberActivity();
			break;
		// Leaves delete mode and sends right 0 for model's id alone, in a one-item list.
		case PermissionAdapter.TYPE_DEL:// 删除
			mAdapter.setDel(false);
			mAdapter.clearData(true);
			showNoBgLoadingDlg();
			ArrayList<String> tempList = new ArrayList<String>();
			tempList.add(model.getId());
			Http_doc_setPermiss(PermissionDel, tempList);
			break;
		case PermissionAdapter.TYPE_INFO:// 未选择成员时弹出好友详情
			// While a selection exists, tapping a member does not open the details screen.
			if (chooseEntUseridList != null && chooseEntUseridList.size() > 0) {
				break;
			}
			startFriendInfoActivity(model.getId());
			break;

		default:
			break;
		}
	}

	/**
	 * Passes the folder id and version as a new ID, the current members as JSON and type 13 to
	 * ChooseMemberActivity.
	 */
	private void startChooseMemberActivity() {
		Intent intent = new Intent(DocPermissionActivity.this,
				ChooseMemberActivity.class);
		Bundle bundle = new Bundle();
		ID id = new ID();
		id.setId(docFileModel.getId().getId());
		id.setVersion(docFileModel.getId().getVersion());
		intent.putExtra("id", id);
		intent.putExtras(bundle);
		intent.putExtra("friendChooseModelByJson",
				GsonUtil.getGson().toJson(showList));
		intent.putExtra("type", 13);
		startActivity(intent);
		AnimationUtil.lowerIn(DocPermissionActivity.this);
	}

	@Override
	public void onChooseListChange(List<String> chooseEntUseridList) {
		this.chooseEntUseridList = chooseEntUseridList;
		boolean isDel = mAdapter.isDel();
		if (isDel) {
			mAdapter.setDel(false);
			mAdapter.notifyDataSetChanged();
		}
		if (chooseEntUseridList == null || chooseEntUseridList.size() == 0) {
			closeView();
			return;
		}
		if (permissionControl.getVisibility() == View.GONE
				|| permissionControl.getVisibility() == View.INVISIBLE) {
			openView();
		}
	}

	private void openView() {
		// Made visible before the slide-in starts so the animation can be seen.
		permissionControl.setVisibility(View.VISIBLE);
		AnimationUtil.transyAnimation(permissionControl, -1, 0, 300, false,
				null, null);
	}

	private void closeView() {
		// The panel stays visible while it slides out and becomes GONE only when the animation
		// ends.
		AnimationUtil.transyAnimation(permissionControl, 0, -1, 300, false,
				null, new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						permissionControl.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Handles DocPermissionRefresh: marks the screen as changed and reloads the list behind the
	 * loading dialog.
	 */
	class DocPermissReceicer extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (DocPermissionRefresh.equals(action)) {
				isUpdata=true;
				showNoBgLoadingDlg();
				Http_doc_permissList();
			}
		}
	}
}
