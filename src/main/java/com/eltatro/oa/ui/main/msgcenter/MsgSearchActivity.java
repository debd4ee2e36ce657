/*
 * Runs a message-center search screen: before a search it shows entry icons for task, approval and
 * project search, and afterwards it shows matching contacts. A keyword from the search button or
 * the keyboard's search action goes to startSearch, which loads contacts on a background thread
 * into resultList. On the UI thread, changeLayoutContact then builds one row per contact,
 * highlights the keyword and links each row to a chat. The entry icons and the chat rows open
 * another screen and close this one. The "more" row opens MsgSearchContactActivity, and this
 * screen closes when that returns RESULT_OK.
 */
package com.eltatro.oa.ui.main.msgcenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.approveinfo.search.ApproveSearchNewActivity;
import com.eltatro.oa.ui.chat.ChatActvity;
import com.eltatro.oa.ui.project.ProjectSearchListActivity;
import com.eltatro.oa.ui.taskinfo.search.TaskSearchNewActivity;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgSearchActivity extends BaseActivity implements View.OnClickListener
{

	private EditText edit_search;
	private View img_search_task;
	private View layout_search_initLayout; /* 搜索前显示的界面，各个入口布局 */
	private View img_search_approve;
	private View img_search_project;
	private View scrollView1; /* 搜素结果界面 */
	private View layout_result_contact;
	private LinearLayout layout_result_contact_add;
	private View layout_result_contact_more;
	/**
	 * Shared between startSearch's background step, which clears and refills it, and
	 * changeLayoutContact, which reads it after the task finishes.
	 */
	private List<UserModel> resultList = new ArrayList<UserModel>();
	private TextView tv_search_right;

	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_main_view_chat_search);
		findViewById();
		setListener();
		// Views must be bound before setListener attaches handlers to them, and init then sets the
		// pre-search visibility.
		init();
	}

	@Override
	protected void findViewById()
	{
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		edit_search = (EditText) this.findViewById(R.id.edit_search);
		tv_search_right = (TextView) this.findViewById(R.id.tv_search_right);

		layout_search_initLayout = this.findViewById(R.id.layout_search_initLayout);
		img_search_task = this.findViewById(R.id.img_search_task);
		img_search_approve = this.findViewById(R.id.img_search_approve);
		img_search_project = this.findViewById(R.id.img_search_project);

		scrollView1 = this.findViewById(R.id.scrollView1);

		layout_result_contact = this.findViewById(R.id.layout_result_contact);
		layout_result_contact_add = (LinearLayout) this.findViewById(R.id.layout_result_contact_add);
		layout_result_contact_more = this.findViewById(R.id.layout_result_contact_more);
	}

	@Override
	protected void setListener()
	{
		btn_back.setOnClickListener(this);
		tv_search_right.setOnClickListener(this);
		layout_result_contact_more.setOnClickListener(this);

		img_search_task.setOnClickListener(this);
		img_search_approve.setOnClickListener(this);
		img_search_project.setOnClickListener(this);

		edit_search.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The right-hand button doubles as search or cancel depending on whether the
				// trimmed text is empty, and onClick applies the same trimmed-empty test to decide
				// which action to take.
				if (!TextUtils.isEmpty(s.toString().trim()))
				{ /* 不为空 */
					tv_search_right.setText("搜索");
				}
				else
				{
					tv_search_right.setText("取消");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				// Soft keyboards report IME_ACTION_SEARCH, often with a null event, while a
				// hardware search key arrives as a KeyEvent, hence the null check before reading
				// the key code.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH))
				{ /* 搜索按键action */
					if (TextUtils.isEmpty(edit_search.getText().toString().trim()))
					{
						showShortMessage("请先输入搜索内容");
					}
					else
					{
						// The untrimmed text is passed on, so leading or trailing spaces become
						// part of the query.
						String keywrodes = edit_search.getText().toString();
						startSearch(keywrodes);
					}
					// Marked handled even when the text is empty, so the keyboard's default action
					// does not run after the warning.
					handled = true;
				}

				return handled;
			}
		});
	}

	@Override
	protected void init()
	{
		layout_search_initLayout.setVisibility(View.VISIBLE);
		scrollView1.setVisibility(View.GONE);
	}

	@Override
	protected void clickBar(View view)
	{
		if (view.getId() == R.id.layout_right2)
		{

		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.tv_search_right: // 搜索or取消
			String keywrodes = edit_search.getText().toString();
			if (TextUtils.isEmpty(keywrodes.trim()))
			{ /* 为空 */
				finishAndAnimation();
			}
			else
			{ /* 不为空 */
				startSearch(keywrodes);
			}
			break;
		case R.id.img_search_task:
			// Each entry icon passes the module-link flags to its target and then finishes, so
			// going back from the target skips this screen.
			Intent intenttask = new Intent(this, TaskSearchNewActivity.class);
			intenttask.putExtra("isMLChoose", isShowModuleLink);
			intenttask.putExtra("isChooseMore", isShowModuleLinkChooseMore);
			startActivity(intenttask);
			finish();
			AnimationUtil.rightIn(this);
			break;
		case R.id.img_search_approve:
			Intent intentApprove = new Intent(this, ApproveSearchNewActivity.class);
			intentApprove.putExtra("isMLChoose", isShowModuleLink);
			intentApprove.putExtra("isChooseMore", isShowModuleLinkChooseMore);
			intentApprove.putExtra("role", "0");
			intentApprove.putExtra("userId", userModel.getEntUserId());
			intentApprove.putExtra("fromtype", 1);
			startActivity(intentApprove);
			finish();
			AnimationUtil.rightIn(this);
			break;
		case R.id.img_search_project:
			Intent intentProject = new Intent(this, ProjectSearchListActivity.class);
			intentProject.putExtra("currOper", 4);
			intentProject.putExtra("currEntUserId", userModel.getEntUserId());
			intentProject.putExtra("currMemberName", userModel.getUserName());
			intentProject.putExtra("fromtype", 1);
			intentProject.putExtra("isMLChoose", isShowModuleLink);
			intentProject.putExtra("isChooseMore", isShowModuleLinkChooseMore);
			startActivity(intentProject);
			finish();
			AnimationUtil.rightIn(this);
			break;
		case R.id.layout_result_contact_more:
			// Reuses whatever is in the field now as the keyword for the full contact list.
			startSearchContactActivity(edit_search.getText().toString());
			break;
		default:
			break;
		}
	}

	private void startSearchContactActivity(String keywrodes)
	{
		Intent intent = new Intent(this, MsgSearchContactActivity.class);
		intent.putExtra("SearchText", keywrodes);
		// Request code 1654 is the one checked in onActivityResult.
		startActivityForResult(intent, 1654);
		AnimationUtil.rightIn(this);
	}

	/**
	 * 搜索
	 */
	private void startSearch(String keywrodes)
	{
		hideKeyboard();

		// doInBackground queries the local store off the UI thread, and onPostExecute runs on the
		// UI thread, where the views may be touched.
		new AsyncTask<String, String, String>()
		{
			@Override
			protected void onPostExecute(String result)
			{
				String oldtxt = edit_search.getText().toString();
				String newtxt = "<font color='#1CBE83'>" + oldtxt + "</font>";

				// The first completed search permanently swaps the entry icons for the results
				// area.
				layout_search_initLayout.setVisibility(View.GONE);
				scrollView1.setVisibility(View.VISIBLE);

				if (changeLayoutContact(oldtxt, newtxt))
				{
					hideWarn();
				}
				else
				{
					showWarn(0, "搜索的内容不存在");
				}
			};

			@Override
			protected String doInBackground(String... params)
			{
				if (params != null && params.length > 0)
				{
					String search = params[0];

					List<UserModel> userModelList = AppStore.getContactListForSearchTop(
							SysApp.getApp().getKeyEntUser(), search, 3);
					// The list is cleared before adding, so each search replaces the previous
					// results instead of accumulating them.
					resultList.clear();

					resultList.addAll(userModelList);
				}
				return null;
			};
		}.execute(keywrodes);
	}

	/**
	 * 改变Layout 新控件
	 */
	private boolean changeLayoutContact(String oldtxt, String newtxt)
	{
		boolean hasresult = false;
		if (resultList != null && resultList.size() != 0)
		{
			hasresult = true;
			layout_result_contact.setVisibility(View.VISIBLE);
			// Rows from an earlier search are removed first, so a repeated search does not append
			// duplicates.
			layout_result_contact_add.removeAllViews();

			for (final UserModel userModel : resultList)
			{
				View userView = getLayoutInflater().inflate(R.layout.oa_main_view_chat_search_resultitem, null);

				View layout_item = userView.findViewById(R.id.layout_item);
				ImageView imageView = (ImageView) userView.findViewById(R.id.contact_list_item_headimg);
				TextView tv_item_title = (TextView) userView.findViewById(R.id.tv_item_title);
				TextView tv_item_content = (TextView) userView.findViewById(R.id.tv_item_content);
				tv_item_content.setVisibility(View.GONE);

				// Every exact, case-sensitive occurrence of the typed text is wrapped in a green
				// font tag before HTML rendering. For example, the name "Li Wei" searched with
				// "Wei" becomes "Li <font color='#1CBE83'>Wei</font>", and only "Wei" shows green.
				// A name that matches only with different case stays plain.
				tv_item_title.setText(Html.fromHtml(userModel.getName().replace(oldtxt, newtxt)));

				imageLoader.displayImage(userModel.getLogoUrl(), imageView, OptionsUtil.TaskRound_MsgCenter());
				layout_item.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The final loop variable is captured, so each row opens the chat for its
						// own contact; it shadows the inherited userModel field.
						toChatActivity(userModel);
					}
				});

				layout_result_contact_add.addView(userView);
			}

		}
		else
		{
			layout_result_contact.setVisibility(View.GONE);
		}

		return hasresult;
	}

	/**
	 * 去与某人聊天
	 */
	private void toChatActivity(UserModel userModel)
	{
		Intent intent = new Intent();
		intent.setClass(this, ChatActvity.class);
		intent.putExtra("userId", userModel.getId());
		intent.putExtra("entId", userModel.getEntId());

		startActivity(intent);
		AnimationUtil.rightIn(this);
		// The search screen is closed once the chat is started, so back from the chat does not
		// return here.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from the contact list means the user already moved on from there, so this
		// screen closes too instead of reappearing.
		if (resultCode == RESULT_OK && requestCode == 1654)
		{
			finish();
		}
	}

	HttpHandler httpHandler = new HttpHandler(this)
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				// The base handler runs first, and the result and error text are then read back
				// from the same message.
				super.handleMessage(msg);
				String result = this.getResult(msg);
				String errormsg = this.getError(msg);
				if ("".equals(errormsg) && result != null)
				{
					int arg1 = msg.arg1;
				}
				else
				{
					// On an error or a null result, both loading dialog variants are dismissed so
					// neither is left on screen.
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					int arg1 = msg.arg1;
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	};

	private void Http_getData()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "value");

		// Passes httpHandler so the task can report back through its handleMessage.
		AsyncHttpTask.execute(httpHandler, params, 130);
	}
}
