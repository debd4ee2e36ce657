/*
 * Filters a group list received as the JSON extra listData by name, on every text change and on
 * the keyboard's search action, without any network call. Results fill showList, which was handed
 * to the adapter, and an empty query or no match shows a warning text instead. Tapping a result
 * opens that group's chat: in normal mode it sets RESULT_OK so the calling list also finishes, and
 * in forward mode (hideRight) it first asks for confirmation and passes on the file list or
 * message. Taps that reach the root layout close the screen.
 */
package com.eltatro.oa.ui.chatforwx;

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

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chatforwx.adapter.GroupForWXAdapter;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.chatforwx.GroupWxListModel;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: *按名称搜索微信群 *需要传递一个list
 * 
 */
public class ChatForWXGroupListSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Root view inflated by hand so a click listener can be attached before it is set as the
	 * content view.
	 */
	View layoutAll;
	private View layout_result_contact;
	private TextView tv_search_right;
	private ListView mListView;
	private List<GroupWxListModel> showList = new ArrayList<GroupWxListModel>();
	private EditText edit_search;
	/**
	 * Full, unfiltered list, decoded once in init; every search scans it and never changes it.
	 */
	private List<GroupWxListModel> initData = new ArrayList<GroupWxListModel>();
	private GroupForWXAdapter mAdapter;
	private boolean hideRight;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		layoutAll = getLayoutInflater().inflate(R.layout.chat_activity_grouplist_search, null);
		setContentViewClick(layoutAll);
		setContentView(layoutAll);
		initWarn();
		findViewById();
		setListener();
		init();
	}

	private void setContentViewClick(View v)
	{
		v.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finishAndAnimation();
			}
		});
	}

	@Override
	protected void findViewById()
	{
		btn_back = (ImageView) findViewById(R.id.btn_back);
		edit_search = (EditText) findViewById(R.id.edit_search);
		tv_search_right = (TextView) findViewById(R.id.tv_search_right);
		// The label is hidden, but onTextChanged still keeps its text up to date.
		tv_search_right.setVisibility(View.GONE);
		// This empty listener consumes taps on the action bar so they do not fall through to the
		// root view, whose listener would close the screen.
		findViewById(R.id.action_bar2).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
			}
		});
		layout_result_contact = findViewById(R.id.layout_result_contact);
		mListView = (ListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener()
	{
		btn_back.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		layout_result_contact.setOnClickListener(this);
		edit_search.addTextChangedListener(new TextWatcher()
		{

			public void afterTextChanged(Editable arg0)
			{

			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
			}

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (!TextUtils.isEmpty(s.toString().trim()))
					tv_search_right.setText("搜索");
				else
				{
					tv_search_right.setText("取消");
				}
				// A search runs on every keystroke with the untrimmed text, so input of only
				// spaces is not empty and matches only names that contain a space.
				startSearch(s.toString());
			}
		});
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Handles both the IME search button and a hardware search key, and returns true
				// either way; whitespace-only input shows a toast instead of searching.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH))
				{
					if (!TextUtils.isEmpty(edit_search.getText().toString().trim()))
					{
						hideKeyboard();
						startSearch(edit_search.getText().toString());
					}
					else
					{
						showShortMessage("请先输入搜索内容");
					}
					return true;
				}
				return false;
			}
		});
	}

	private void startSearch(String s)
	{
		// An empty query clears the results and shows the prompt; layout_result_contact is not
		// hidden again here.
		if (TextUtils.isEmpty(s))
		{
			showList.clear();
			mAdapter.setOldTxt(s);
			mAdapter.notifyDataSetChanged();
			showWarn(0, "输入内容进行搜索");
		}
		else
		{
			layout_result_contact.setVisibility(View.VISIBLE);

			showList.clear();
			for (GroupWxListModel wxMemberModel : initData)
			{
				// The match is a case-sensitive substring test; for example "ab" matches "Lab
				// team" but not "AB team".
				if (wxMemberModel.getName().contains(s))
					showList.add(wxMemberModel);
			}
			// The adapter receives the query each time, before it is notified, both here and in
			// the empty branch.
			mAdapter.setOldTxt(s);
			mAdapter.notifyDataSetChanged();
			if (showList != null && showList.size() > 0)
			{
				hideWarn();
			}
			else
			{
				showWarn(0, "搜索的内容不存在");
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back: // 返回
		// The result layout works as a cancel button, closing the screen the same way back does.
		case R.id.layout_result_contact: // 取消
			finish();
			AnimationUtil.LeftIn(this);
			break;

		case R.id.btn_right:
			Intent intent = new Intent(ChatForWXGroupListSearchActivity.this, ChooseMemberNewMainActivity.class);
			intent.putExtra("type", 39);
			intent.putExtra("isShowFriendChoose", true);
			intent.putExtra("title", "发起群聊");
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;

		default:
			break;
		}
	}

	@Override
	protected void init()
	{
		// If the extra is missing or empty, initData stays an empty list and every search reports
		// no results.
		String listData = getIntent().getStringExtra("listData");
		if (!TextUtils.isEmpty(listData))
		{
			initData = GsonUtil.getGson().fromJson(listData, new TypeToken<List<GroupWxListModel>>()
			{
			}.getType());
		}
		mAdapter = new GroupForWXAdapter(this, showList);
		mListView.setAdapter(mAdapter);
		// The forwarding extras are read only in forward mode; otherwise both fields keep the
		// values BaseActivity gives them.
		hideRight = getIntent().getBooleanExtra("hideRight", false);
		if (hideRight)
		{
			fileMode_docList = getIntent().getStringExtra("fileMode_list");
			str_ImMsgLogModel_forward = getIntent().getStringExtra("MsgModel");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The index is the click position minus any header rows, checked against the adapter's
		// count.
		if (mAdapter.getCount() > 0 && (mAdapter.getCount() > (position - mListView.getHeaderViewsCount())))
		{
			final GroupWxListModel model = mAdapter.getItem(position - mListView.getHeaderViewsCount());
			// Same order as the list screen: a file list is checked before a forwarded message.
			if (hideRight && !TextUtils.isEmpty(fileMode_docList))
			{
				ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop, "请确认", "您确定要发送到" + model.getName(), "确认",
						"取消")
				{
					@Override
					public void doBtn1Click()
					{
						super.doBtn1Click();
						Intent intent = new Intent(ChatForWXGroupListSearchActivity.this, ChatForWXGroupActvity.class);
						intent.putExtra("groupId", "" + model.getId());
						intent.putExtra("fileMode_list", fileMode_docList);
						intent.putExtra("shareSendMsgText", getIntent().getStringExtra("shareSendMsgText"));
						startActivity(intent);

						// 发送广播，去finish对应的activity
						LocalBroadcastManager.getInstance(ChatForWXGroupListSearchActivity.this)
								.sendBroadcast(new Intent("com.eltatro.oa.chatCreateActivity.finish"));
						finish();
						dismiss();
					}

					@Override
					public void doBtn2Click()
					{
						super.doBtn2Click();
						dismiss();
					}
				};
				rmdDlg.show();

			}
			else if (hideRight && !TextUtils.isEmpty(str_ImMsgLogModel_forward))
			{
				ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop, "请确认", "您确定要发送到" + model.getName(), "确认",
						"取消")
				{
					@Override
					public void doBtn1Click()
					{
						super.doBtn1Click();
						Intent intent = new Intent(ChatForWXGroupListSearchActivity.this, ChatForWXGroupActvity.class);
						intent.putExtra("groupId", "" + model.getId());
						intent.putExtra("MsgModel", str_ImMsgLogModel_forward);
						startActivity(intent);

						// 发送广播，去finish对应的activity
						LocalBroadcastManager.getInstance(ChatForWXGroupListSearchActivity.this)
								.sendBroadcast(new Intent("com.eltatro.oa.chatCreateActivity.finish"));
						finish();
						dismiss();
					}

					@Override
					public void doBtn2Click()
					{
						super.doBtn2Click();
						dismiss();
					}
				};
				rmdDlg.show();
			}
			else
			{
				Intent intent = new Intent(this, ChatForWXGroupActvity.class);
				intent.putExtra("groupId", "" + model.getId());
				startActivity(intent);

				// 发送广播，去finish对应的activity
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.eltatro.oa.chatCreateActivity.finish"));
				// RESULT_OK is set only on this normal-mode path; the list screen's
				// onActivityResult then finishes it too, so neither stays below the chat.
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	// 单击右边
	@Override
	protected void clickBar(View view)
	{
		// Same chooser launch as the btn_right case in onClick, triggered from the bar's
		// layout_right2.
		if (view.getId() == R.id.layout_right2)
		{
			Intent intent = new Intent(ChatForWXGroupListSearchActivity.this, ChooseMemberNewMainActivity.class);
			intent.putExtra("type", 39);
			intent.putExtra("isShowFriendChoose", true);
			intent.putExtra("title", "发起群聊");
			startActivity(intent);
			AnimationUtil.rightIn(this);
		}
	}
}
