/*
 * Searches the locally stored chat sessions and contacts for a typed keyword, lists the matches,
 * and opens the screen that fits the tapped match's source type. Each edit of the search box goes
 * through initSearch, which either resets to the initial layout when the box is empty or calls
 * startSearch. startSearch runs at most one background query at a time, guarded by isSearchIng,
 * and holds back a request made during a query in pendingSearchText. When the query finishes, the
 * results are copied into resultList on the UI thread and the adapter is refreshed. The adapter
 * reports taps through onClick(int, T, View), which calls startInfoActivity and then closes this
 * screen.
 */
package com.eltatro.oa.ui.main.msgcenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.approveinfo.search.ApproveSearchNewActivity;
import com.eltatro.oa.ui.chat.ChatActvity;
import com.eltatro.oa.ui.chat.ChatGroupActvity;
import com.eltatro.oa.ui.chat.util.FormtoEntId;
import com.eltatro.oa.ui.chatforwx.ChatForWXGroupActvity;
import com.eltatro.oa.ui.doc.DocEditInfoActivity;
import com.eltatro.oa.ui.kaoqin.KaoqinActivity;
import com.eltatro.oa.ui.main.ShowTutorialActivity;
import com.eltatro.oa.ui.main.msgcenter.adapter.MsgSearchChatMsgAdapter;
import com.eltatro.oa.ui.noticeinfo.NoticeInfoActivity;
import com.eltatro.oa.ui.powerset.PowerSetMainActivity;
import com.eltatro.oa.ui.project.ProjectInfoActivity;
import com.eltatro.oa.ui.project.ProjectSearchListActivity;
import com.eltatro.oa.ui.receiver.UnReadCountReceiver;
import com.eltatro.oa.ui.schedule.ScheduleMainAcitivity;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.ui.taskinfo.search.TaskSearchNewActivity;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.app.SourceType;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.chat.ChatSessionModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述 : 会话搜索联系人界面 <br>
 */
public class MsgSearchChatMsgActivity extends BaseActivity implements
		View.OnClickListener, PublicClickByTypeListener {
	private TextView tv_title;
	private EditText edit_search;
	private TextView tv_search_right;
	private ListView listView;
	/**
	 * Backing list shared with the adapter; it is only cleared or refilled on the UI thread
	 * (initSearch and onPostExecute), never by the background query.
	 */
	private List<ChatSessionModel> resultList = new ArrayList<ChatSessionModel>();
	private MsgSearchChatMsgAdapter adapter;
	private View layout_search_initLayout, img_search_task, img_search_approve,
			img_search_project, layout_result_contact;

	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	/**
	 * True from just before a query task is executed until its onPostExecute or onCancelled runs;
	 * while true, startSearch queues instead of starting a task.
	 */
	private boolean isSearchIng = false;

	/**
	 * Only the latest request made during a running query is kept. Typing "a", "ab", "abc" quickly
	 * runs "a", stores "ab", overwrites it with "abc", then runs "abc" once "a" finishes.
	 */
	private String pendingSearchText;

	/**
	 * Read from the launching intent's "clickto" extra, defaulting to 0 when absent.
	 */
	private int clickto = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_main_view_chat_search_contact);
		initWarn();
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		edit_search = (EditText) findViewById(R.id.edit_search);
		tv_search_right = (TextView) findViewById(R.id.tv_search_right);
		tv_search_right.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.listView1);
		layout_result_contact = findViewById(R.id.layout_result_contact);
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_search_initLayout = findViewById(R.id.layout_search_initLayout);
		img_search_task = findViewById(R.id.img_search_task);
		img_search_approve = findViewById(R.id.img_search_approve);
		img_search_project = findViewById(R.id.img_search_project);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		tv_search_right.setOnClickListener(this);
		img_search_task.setOnClickListener(this);
		img_search_approve.setOnClickListener(this);
		img_search_project.setOnClickListener(this);

		edit_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The label test trims the text, but initSearch gets the untrimmed text, so a box
				// holding only spaces shows the cancel label yet still starts a search.
				if (!TextUtils.isEmpty(s.toString().trim())) {
					tv_search_right.setText("搜索");
				} else {
					tv_search_right.setText("取消");
				}
				initSearch(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edit_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Handles both the keyboard's search action and a hardware search key; a
						// blank query only shows a toast.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
							if (TextUtils.isEmpty(edit_search.getText()
									.toString().trim())) {
								showShortMessage("请先输入搜索内容");
							} else {
								hideKeyboard();
								startSearch(edit_search.getText().toString());
							}
							// Returning true consumes the search action; other editor actions
							// return false and keep their default handling.
							return true;
						}
						return false;
					}
				});

	}

	/**
	 * Needs the adapter created in init, because the empty branch notifies it.
	 */
	public void initSearch(String searchText) {
		if (TextUtils.isEmpty(searchText)) {// 搜索框为空
			hideWarn();
			layout_search_initLayout.setVisibility(View.VISIBLE);
			layout_result_contact.setVisibility(View.GONE);
			resultList.clear();
			adapter.notifyDataSetChanged();
		} else {// 搜索框不为空
			startSearch(searchText);
		}
	}

	@Override
	protected void init() {
		// The adapter must exist before setText below. setText fires the TextWatcher, which starts
		// a search whose result is shown through the adapter. The direct startSearch call that
		// follows is queued to run after that search if it is still running.
		clickto = getIntent().getIntExtra("clickto", 0);
		adapter = new MsgSearchChatMsgAdapter(this, resultList);
		adapter.setPublicClickByTypeListener(this);
		listView.setAdapter(adapter);
		String Searchtext = getIntent().getStringExtra("SearchText");
		if (!TextUtils.isEmpty(Searchtext)) {
			edit_search.setText(Searchtext);
			startSearch(Searchtext);
		}
		edit_search.setHint("输入关键字");
		tv_title.setText("会话");
	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:
			break;
		default:
			break;
		}
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// Both loading dialogs are hidden when the response has an error or no result; a
				// successful response leaves them as they are.
				if ("".equals(error) && result != null) {

				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
				}
				@SuppressWarnings("unused")
				int status = msg.arg1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(MsgSearchChatMsgActivity.this);
			break;
		// A blank box (after trimming) closes the screen; otherwise the untrimmed text is searched
		// again.
		case R.id.tv_search_right:// 搜索或取消
			String searchText = edit_search.getText().toString();
			if (TextUtils.isEmpty(searchText.trim())) {
				finishAndAnimation();
			} else {
				startSearch(searchText);
			}
			break;
		// Each module button opens that module's search screen with this screen's module-link
		// flags, then finishes so this screen leaves the back stack.
		case R.id.img_search_task:// 任务
			Intent intent_task = new Intent(MsgSearchChatMsgActivity.this,
					TaskSearchNewActivity.class);
			intent_task.putExtra("isMLChoose", isShowModuleLink);
			intent_task.putExtra("isChooseMore", isShowModuleLinkChooseMore);
			startActivity(intent_task);
			finish();
			AnimationUtil.rightIn(MsgSearchChatMsgActivity.this);
			break;
		case R.id.img_search_approve:// 审批
			Intent intent_approve = new Intent(MsgSearchChatMsgActivity.this,
					ApproveSearchNewActivity.class);
			intent_approve.putExtra("isMLChoose", isShowModuleLink);
			intent_approve.putExtra("isChooseMore", isShowModuleLinkChooseMore);
			intent_approve.putExtra("role", "0");
			intent_approve.putExtra("userId", userModel.getEntUserId());
			intent_approve.putExtra("fromtype", 1);
			startActivity(intent_approve);
			finish();
			AnimationUtil.rightIn(MsgSearchChatMsgActivity.this);
			break;
		case R.id.img_search_project:// 项目
			Intent intent_project = new Intent(MsgSearchChatMsgActivity.this,
					ProjectSearchListActivity.class);
			intent_project.putExtra("currOper", 4);
			intent_project.putExtra("currEntUserId", userModel.getEntUserId());
			intent_project.putExtra("currMemberName", userModel.getUserName());
			intent_project.putExtra("fromtype", 1);
			intent_project.putExtra("isMLChoose", isShowModuleLink);
			intent_project.putExtra("isChooseMore", isShowModuleLinkChooseMore);
			startActivity(intent_project);
			finish();
			AnimationUtil.rightIn(MsgSearchChatMsgActivity.this);
			break;

		default:
			break;
		}
	}

	/** 搜索相应的数据列表 */
	private void startSearch(String searchText) {
		// A new task is built on every call, because an AsyncTask can be executed only once.
		if (!isSearchIng) {
			AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
				// Filled on the background thread and handed to resultList only in onPostExecute,
				// so the adapter's list is never changed off the UI thread.
				private final List<ChatSessionModel> found = new ArrayList<ChatSessionModel>();

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					isSearchIng = false;
					resultList.clear();
					resultList.addAll(found);
					// The adapter gets the text now in the box, which can differ from the query
					// that produced these results if the user kept typing.
					String oldtxt = edit_search.getText().toString();
					layout_search_initLayout.setVisibility(View.GONE);
					if (changeLayoutContact(oldtxt)) {
						hideWarn();
						layout_result_contact.setVisibility(View.VISIBLE);
					} else {
						showWarn(0, "搜索的内容不存在");
						layout_result_contact.setVisibility(View.GONE);
					}
					// The queued request starts only after isSearchIng was reset above, so this
					// call runs a task instead of queueing again.
					if (pendingSearchText != null) {
						String next = pendingSearchText;
						pendingSearchText = null;
						startSearch(next);
					}
				}

				@Override
				protected void onCancelled() {
					isSearchIng = false;
					super.onCancelled();
				}

				@Override
				protected String doInBackground(String... params) {
					// With no parameter, found stays empty, and onPostExecute clears the list and
					// shows the not-found warning.
					if (params != null && params.length > 0) {
						isSearchIng = true;
						String search = params[0];
						List<ChatSessionModel> chatSessionModelList = AppStore
								.getMsgListForSearchTitleChat(SysApp.getApp()
										.getKeyEntUser(),search);
						List<UserModel> userModelList = AppStore.getContactListForSearch(SysApp.getApp().getKeyEntUser(), search);
						// Sessions whose titles match come first, followed by matching contacts
						// that have no session yet.
						found.addAll(chatSessionModelList);
						// 追加尚无会话的联系人，作为单聊会话
						for (UserModel userModel : userModelList) {
							// A contact counts as already present when some session's sourceId
							// resolves, through the current user, to the same user id and ent id.
							boolean isHas = false;
							for (ChatSessionModel chatSessionModel:chatSessionModelList) {
								String userId = FormtoEntId.getEntUserId(MsgSearchChatMsgActivity.this.userModel, chatSessionModel.getSourceId());
								String entId = FormtoEntId.getEntId(MsgSearchChatMsgActivity.this.userModel, chatSessionModel.getSourceId());
								if (userId.equals(userModel.getId()) && entId.equals(userModel.getEntId())) {
									isHas = true;
									break;
								}
							}
							if (!isHas) {
								ChatSessionModel csModel = new ChatSessionModel();
								csModel.setTitle(userModel.getName());
								// Built as "id@entId", the same shape startInfoActivity later
								// splits for ImPerMsg; a contact with id "12" and entId "3" gets
								// "12@3".
								csModel.setSourceId(userModel.getId()+ "@"
										+ userModel.getEntId());
								csModel.setSourceType("ImPerMsg");
								csModel.setLogoUrl(userModel.getLogoUrl());
								found.add(csModel);
							}
						}
					}
					return null;
				}
			};
			// Set on the UI thread before execute, so a second call made before doInBackground
			// starts is already queued.
			isSearchIng = true;
			task.execute(searchText);
		} else {
			pendingSearchText = searchText;
		}
	}

	/** 刷新搜索结果列表，返回是否有结果 */
	private boolean changeLayoutContact(String oldtxt) {
		// True only when resultList has at least one entry; the adapter is refreshed in both
		// cases.
		boolean has = false;
		if (resultList != null && resultList.size() != 0) {
			has = true;
		}
		adapter.setOldtxt(oldtxt);
		adapter.notifyDataSetChanged();
		return has;
	}

	/**
	 * Opens the single chat for a contact, reports RESULT_OK to the caller and closes this screen.
	 */
	@SuppressWarnings("unused")
	private void toChatActivity(UserModel userModel) {
		Intent intent = new Intent();
		intent.setClass(MsgSearchChatMsgActivity.this, ChatActvity.class);
		intent.putExtra("userId", userModel.getId());
		intent.putExtra("entId", userModel.getEntId());
		startActivity(intent);
		MsgSearchChatMsgActivity.this.setResult(RESULT_OK);
		MsgSearchChatMsgActivity.this.finish();
		AnimationUtil.rightIn(MsgSearchChatMsgActivity.this);
	}

	@SuppressWarnings("unused")
	private void Http_getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "value");
		// The response is delivered to httpHandler.
		AsyncHttpTask.execute(httpHandler, params, 130);
	}

	@Override
	public <T> void onClick(int type, final T model, View view) {
		// Only plain item clicks with a model act; other click types are ignored.
		if (TYPE_CLICK == type && model != null) {
			hideKeyboard();
			// The Handler is bound to the calling thread's looper, so the screen opens 150 ms
			// after the keyboard hide request; after that, RESULT_OK is set and this screen
			// finishes.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					startInfoActivity((ChatSessionModel) model);
					MsgSearchChatMsgActivity.this.setResult(RESULT_OK);
					MsgSearchChatMsgActivity.this.finish();
				}
			}, 150);
		}
	}

	private void startInfoActivity(ChatSessionModel model) {
		Intent intent = new Intent();
		// The unread count is subtracted before the type is checked, so it is also reduced for
		// MT_Meeting and unrecognised types, which open nothing. A non-numeric unread count throws
		// NumberFormatException here.
		UnReadCountReceiver.unReadCount -= Integer
				.valueOf(model.getUnReadCount());
		// Group source types are checked first, so a type listed in Chat_Group goes to the source
		// list even if a later branch also names it.
		if (isGroup(model.getSourceType())) {
			intent.setClass(MsgSearchChatMsgActivity.this,
					MsgSourceListActivity.class);
			intent.putExtra("SourceType", model.getSourceType());
		} else if ("AM_ApproveInfo".equals(model.getSourceType())) {
			// Approval ids must parse as an int, or Integer.valueOf throws.
			int id = Integer.valueOf(model.getSourceId());
			intent.setClass(MsgSearchChatMsgActivity.this,
					ApproveInfoActivity.class);
			intent.putExtra("approvalId", id);
		} else if ("NM_Notice".equals(model.getSourceType())) {
			intent.setClass(MsgSearchChatMsgActivity.this,
					NoticeInfoActivity.class);
			intent.putExtra("noticeId", String.valueOf(model.getSourceId()));
		} else if ("TM_Task".equals(model.getSourceType())) {
			intent.setClass(MsgSearchChatMsgActivity.this,
					TaskInfoActivity.class);
			intent.putExtra("taskId", String.valueOf(model.getSourceId()));
		} else if ("Rcd_Record".equals(model.getSourceType())) {
			intent.setClass(MsgSearchChatMsgActivity.this,
					ScheduleMainAcitivity.class);
			intent.putExtra("scheduleId", String.valueOf(model.getSourceId()));
		} else if ("Prj_Project".equals(model.getSourceType())) {
			intent.setClass(MsgSearchChatMsgActivity.this,
					ProjectInfoActivity.class);
			intent.putExtra("projectId", String.valueOf(model.getSourceId()));
		} else if ("DOC_Flow".equals(model.getSourceType())) {
			intent.setClass(MsgSearchChatMsgActivity.this,
					DocEditInfoActivity.class);
			intent.putExtra("docflowid", model.getSourceId());
		} else if ("ImGroupMsg".equals(model.getSourceType())) {
			intent.setClass(MsgSearchChatMsgActivity.this,
					ChatGroupActvity.class);
			String sourceId = model.getSourceId();
			intent.putExtra("groupId", sourceId);
		} else if ("ImWxGroupMsg".equals(model.getSourceType())) {
			intent.setClass(MsgSearchChatMsgActivity.this,
					ChatForWXGroupActvity.class);
			String sourceId = model.getSourceId();
			intent.putExtra("groupId", sourceId);
		} else if ("ImPerMsg".equals(model.getSourceType())) {
			// The "id@entId" source id is split into user id and ent id using the current user.
			intent.setClass(MsgSearchChatMsgActivity.this, ChatActvity.class);
			intent.putExtra("userId",
					FormtoEntId.getEntUserId(userModel, model.getSourceId()));
			intent.putExtra("entId",
					FormtoEntId.getEntId(userModel, model.getSourceId()));
		} else if ("Atd_CheckData".equals(model.getSourceType())) {
			intent.setClass(this, KaoqinActivity.class);
		} else if ("MT_Meeting".equals(model.getSourceType())) {
			StringUtils.toInt(model.getSourceId(), 0);
			return;
		}else if("TutorialMsg".equals(model.getSourceType())){
			// A non-numeric source id becomes 0 and so opens the tutorial screen; only 4 opens
			// PowerSetMainActivity.
			int SourceId = StringUtils.toInt(model.getSourceId(), 0);
			if(SourceId==4){
				intent.setClass(this, PowerSetMainActivity.class);
			}else{
				intent.setClass(this, ShowTutorialActivity.class);
				intent.putExtra("SourceId", SourceId);
			}
			
		} else {
			// Unrecognised types start nothing, but the caller still finishes this screen.
			return;
		}
		// Every intent that reaches this point carries the session's message tag.
		intent.putExtra("tag", model.getMsgTag());
		startActivity(intent);
		AnimationUtil.rightIn(this);
	}

	/**
	 * Linear scan that stops at the first match in SourceType.Chat_Group; a null sourcetype
	 * throws, because equals is called on it.
	 */
	private boolean isGroup(String sourcetype) {
		boolean isgroup = false;
		for (int i = 0; i < SourceType.Chat_Group.length; i++) {
			if (sourcetype.equals(SourceType.Chat_Group[i])) {
				isgroup = true;
				break;
			}
		}
		return isgroup;
	}
}
