/*
 * Filters a list of groups supplied by the caller as the user types, without any network request.
 * The full list arrives as JSON in the "listData" extra and is parsed once in init into initData.
 * startSearch rebuilds showList, which the adapter shares, from the entries whose name contains
 * the query. A tap on a result either confirms and then shares files or forwards a message to that
 * group, or simply opens the group; in each case the WeChat-group or the ordinary group chat
 * screen is chosen through isWxGroup. Clicks on the background outside the action bar close the
 * page.
 */
package com.eltatro.oa.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chat.adapter.GroupAdapter;
import com.eltatro.oa.ui.chatforwx.ChatForWXGroupActvity;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.chat.GroupListModel;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupListSearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView mListView;
	private View layout_result_contact;
	private GroupAdapter mAdapter;
	private List<GroupListModel> showList = new ArrayList<GroupListModel>();
	private EditText edit_search;
	private TextView tv_search_right;
	View layoutAll;
	/**
	 * Holds the unfiltered groups. When the "listData" extra is missing or empty it stays empty,
	 * so every non-empty search then shows the not-found warning.
	 */
	private List<GroupListModel> initData = new ArrayList<GroupListModel>();
	/**
	 * Share mode, read from the "hideRight" extra in init. Only when it is true are the file list
	 * and the forwarded message loaded from the intent, so without it every tap just opens the
	 * group.
	 */
	private boolean hideRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutAll = this.getLayoutInflater().inflate(
				R.layout.chat_activity_grouplist_search, null);
		// Any click that reaches the root layout, rather than a child that handles its own clicks,
		// closes the page with its animation.
		this.setContentViewClick(layoutAll);
		setContentView(layoutAll);
		initWarn();
		findViewById();
		setListener();
		init();
	}

	private void setContentViewClick(View inflate) {
		inflate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishAndAnimation();
			}
		});

	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		edit_search = (EditText) findViewById(R.id.edit_search);
		tv_search_right = (TextView) findViewById(R.id.tv_search_right);
		// Stays hidden, although the text watcher keeps switching its label between search and
		// cancel.
		tv_search_right.setVisibility(View.GONE);
		// swallow clicks so they don't reach the background that closes the page
		findViewById(R.id.action_bar2).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
					}
				});
		layout_result_contact = findViewById(R.id.layout_result_contact);
		mListView = (ListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		layout_result_contact.setOnClickListener(this);
		edit_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The label check trims whitespace, but the search below gets the untrimmed text.
				// For example, "  " sets the cancel label, yet startSearch still runs and filters
				// for names containing two spaces.
				if (!TextUtils.isEmpty(s.toString().trim())) {
					tv_search_right.setText("搜索");
				} else {
					tv_search_right.setText("取消");
				}
				startSearch(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean ret = false;
				// Reacts to the keyboard's search action or to a hardware search key. The event
				// can be null for keyboard actions, hence the check. Returning true consumes the
				// event, even when only the empty-input toast is shown.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
					if (TextUtils.isEmpty(edit_search.getText().toString()
							.trim())) {
						showShortMessage("请先输入搜索内容");
						ret = true;
						return ret;
					}
					hideKeyboard();
					startSearch(edit_search.getText().toString());
					ret = true;
				}
				return ret;
			}
		});
	}

	private void startSearch(String s) {
		// Empty input clears the results and shows a prompt instead of listing every group.
		// setOldTxt hands the current query to the adapter before each redraw.
		if (TextUtils.isEmpty(s)) {
			showList.clear();
			mAdapter.setOldTxt(s);
			mAdapter.notifyDataSetChanged();
			showWarn(0, "输入内容进行搜索");
		} else {
			layout_result_contact.setVisibility(View.VISIBLE);
			showList.clear();
			for (GroupListModel m : initData) {
				// This is a case-sensitive substring match through String.contains. For example,
				// the query "项目" matches "项目一组" but not "一组".
				if (m.getName().contains(s)) {
					showList.add(m);
				}
			}
			mAdapter.setOldTxt(s);
			mAdapter.notifyDataSetChanged();
			// The warning appears for an empty result and is hidden again as soon as a search
			// matches anything.
			if (showList == null || showList.size() <= 0) {
				showWarn(0, "搜索的内容不存在");
			} else {
				hideWarn();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
		case R.id.layout_result_contact:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_right:
			Intent intent = new Intent(this,
					ChooseMemberNewMainActivity.class);
			intent.putExtra("type", 39);
			intent.putExtra("isShowFriendChoose", true);
			intent.putExtra("title", "发起群聊");
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		}
	}

	@Override
	protected void init() {
		String sourceList = this.getIntent().getStringExtra("listData");
		if (!TextUtils.isEmpty(sourceList)){
			// Parsed once here; each later search filters this same list and does not reparse it.
			initData = GsonUtil.getGroupListModelList(sourceList);
		}
		mAdapter = new GroupAdapter(this, showList);
		mListView.setAdapter(mAdapter);
		hideRight = this.getIntent().getBooleanExtra("hideRight", false);
		if (hideRight) {
			fileMode_docList = this.getIntent().getStringExtra("fileMode_list");
			str_ImMsgLogModel_forward = this.getIntent().getStringExtra("MsgModel");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// Ignores taps when there are no results, and taps whose position minus the header count
		// is at or beyond the item count. With one header and 3 results, position 4 maps to index
		// 3, which is at the count, so it is ignored.
		if (mAdapter.getCount()<=0){
			return;
		}
		if (mAdapter.getCount() <= position - mListView.getHeaderViewsCount()){
			return;
		}
		final GroupListModel model = mAdapter.getItem(position - mListView.getHeaderViewsCount());
		// A file share takes precedence over a message forward when both extras are present.
		// "shareSendMsgText" is copied straight from this page's own intent.
		if (hideRight && !TextUtils.isEmpty(fileMode_docList)) {
			ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this,
					R.style.oa_MyDialogStyleTop,"请确认","您确定要发送到" + model.getName(),"确认", "取消") {
						@Override
						public void doBtn1Click() {
							super.doBtn1Click();
							Intent intent = new Intent();
							if (model.isWxGroup()){//微信群
								intent.setClass(ChatGroupListSearchActivity.this, ChatForWXGroupActvity.class);
							}else{
								intent.setClass(ChatGroupListSearchActivity.this, ChatGroupActvity.class);
							}
							intent.putExtra("groupId", model.getId()+"");
							intent.putExtra("fileMode_list", fileMode_docList);
							intent.putExtra("shareSendMsgText",ChatGroupListSearchActivity.this.getIntent().getStringExtra("shareSendMsgText"));
							startActivity(intent);
							// Sends the same local finish broadcast as the other chat pickers
							// before this page closes.
							LocalBroadcastManager.getInstance(ChatGroupListSearchActivity.this).sendBroadcast(new Intent("com.eltatro.oa.chatCreateActivity.finish"));
							finish();
							dismiss();

						}
						@Override
						public void doBtn2Click() {
							super.doBtn2Click();
							dismiss();
						}
					};
			rmdDlg.show();
		} else if (hideRight && !TextUtils.isEmpty(str_ImMsgLogModel_forward)) {
			ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop,
					"请确认","您确定要发送到" + model.getName(),"确认", "取消") {

							@Override
							public void doBtn1Click() {
								super.doBtn1Click();
								Intent intent = new Intent();
								if (model.isWxGroup()){//微信群
									intent.setClass(ChatGroupListSearchActivity.this, ChatForWXGroupActvity.class);
								}else{
									intent.setClass(ChatGroupListSearchActivity.this, ChatGroupActvity.class);
								}
								intent.putExtra("groupId", model.getId()+"");
								intent.putExtra("MsgModel", str_ImMsgLogModel_forward);
								startActivity(intent);
								LocalBroadcastManager.getInstance(ChatGroupListSearchActivity.this).sendBroadcast(new Intent("com.eltatro.oa.chatCreateActivity.finish"));
								finish();
								dismiss();
							}
							@Override
							public void doBtn2Click() {
								super.doBtn2Click();
								dismiss();
							}
					};
			rmdDlg.show();
		} else {
			Intent intent = new Intent();
			if (model.isWxGroup()){//微信群
				intent.setClass(this, ChatForWXGroupActvity.class);
			}else{
				intent.setClass(this, ChatGroupActvity.class);
			}
			intent.putExtra("groupId", model.getId()+"");
			startActivity(intent);
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.eltatro.oa.chatCreateActivity.finish"));
			this.setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void clickBar(View v) {
		// Bar clicks other than layout_right2 are ignored. This one opens the member chooser to
		// start a new group chat.
		if (v.getId() == R.id.layout_right2) {
			Intent intent = new Intent(this,
					ChooseMemberNewMainActivity.class);
			intent.putExtra("type", 39);
			intent.putExtra("isShowFriendChoose", true);
			intent.putExtra("title", "发起群聊");
			startActivity(intent);
			AnimationUtil.rightIn(this);
		}
	}

}
