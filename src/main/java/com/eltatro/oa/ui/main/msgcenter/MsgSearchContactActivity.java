/*
 * Searches the user's locally stored contacts as text is typed into the search box and lists the
 * matches. Selecting a match opens a chat or the contact's info, depending on the "clickto" extra.
 * Each text change, search-key press or tap on the right-hand button calls startSearch.
 * startSearch runs one background lookup at a time and keeps the newest text typed meanwhile as
 * pendingSearchText. When a lookup finishes, onPostExecute refills resultList, which the adapter
 * shares, switches between the result layout and a warning, and then replays any pending text. The
 * task, approval and project icons hand off to their own search screens and close this one.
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
import com.eltatro.oa.ui.approveinfo.search.ApproveSearchActivity;
import com.eltatro.oa.ui.chat.ChatActvity;
import com.eltatro.oa.ui.main.msgcenter.adapter.MsgSearchContactAdapter;
import com.eltatro.oa.ui.project.ProjectSearchListActivity;
import com.eltatro.oa.ui.taskinfo.search.TaskSearchNewActivity;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgSearchContactActivity extends BaseActivity implements View.OnClickListener,PublicClickByTypeListener{

	
	private TextView tv_search_right,tv_title;
	private EditText edit_search;
	private ListView listView;
	
	private View layout_result_contact,img_search_task,img_search_approve,img_search_project;
	private View layout_search_initLayout;
	private List<UserModel> resultList = new ArrayList<UserModel>();
	private MsgSearchContactAdapter adapter;
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	/**
	 * True while a lookup is in flight; set on the UI thread in startSearch and cleared in
	 * onPostExecute or onCancelled.
	 */
	private boolean isSearchIng = false;
	/**
	 * Only the latest text typed during a running lookup is kept; earlier pending values are
	 * overwritten.
	 */
	private String pendingSearchText;
	/**
	 * 0 opens a chat with the tapped contact and 1 opens the contact's info screen; any other
	 * value makes a tap do nothing.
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
		btn_back = (ImageView)findViewById(R.id.btn_back);
		edit_search = (EditText)findViewById(R.id.edit_search);
		tv_search_right = (TextView)findViewById(R.id.tv_search_right);
		tv_search_right.setVisibility(View.GONE);
		listView = (ListView)findViewById(R.id.listView1);
		tv_title = (TextView)findViewById(R.id.tv_title);
		layout_result_contact = findViewById(R.id.layout_result_contact);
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
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The right-hand button reads "search" when there is non-blank text and "cancel"
				// otherwise, matching what onClick does with it.
				if(!TextUtils.isEmpty(s.toString().trim())){
					tv_search_right.setText("搜索");
				}else{
					tv_search_right.setText("取消");
				}
				// Called on every edit, including when the box is cleared, so results track the
				// text without a key press.
				initSearch(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				boolean isStartS = false;
				// Accepts either the keyboard's search action or a hardware search key.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
		                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
					if(!TextUtils.isEmpty(edit_search.getText().toString().trim())){
						hideKeyboard();
						startSearch(edit_search.getText().toString());
					}
					else{
						showShortMessage("请先输入搜索内容");
					}
					// The action is reported as handled even when the box was empty, so the
					// keyboard does not run its default action.
					isStartS = true;
				} 
				
				return isStartS;
			}
		});
	}
	
	public void initSearch(String searchText){
		// Empty text restores the initial layout and empties the shared list instead of querying.
		// Whitespace-only text is not empty here, so it still searches.
		if(TextUtils.isEmpty(searchText)) {
			hideWarn();
			layout_search_initLayout.setVisibility(View.VISIBLE);
			layout_result_contact.setVisibility(View.GONE);
			resultList.clear();
			adapter.notifyDataSetChanged();
			return;
		}
		startSearch(searchText);
	}

	@Override
	protected void init() {
		// Read before the adapter is built; it decides what onClick does with a tapped row.
		clickto = getIntent().getIntExtra("clickto", 0);
		// The adapter shares resultList, so refilling that list and calling notifyDataSetChanged
		// is how results reach the screen.
		adapter = new MsgSearchContactAdapter(this,resultList);
		adapter.setPublicClickByTypeListener(this);
		listView.setAdapter(adapter);
		String Searchtext = getIntent().getStringExtra("SearchText");
		if(!TextUtils.isEmpty(Searchtext)) {
			// setListener has already attached the TextWatcher, so setText itself starts a search
			// through initSearch. The startSearch call below then finds isSearchIng true and is
			// queued as pending, so the same text runs twice.
			edit_search.setText(Searchtext);
			startSearch(Searchtext);
		}
		
		edit_search.setHint("联系人");
		tv_title.setHint("联系人");
	}

	@Override
	protected void clickBar(View view) {
		if(view.getId() == R.id.layout_right2) {
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
			
		case R.id.tv_search_right:
			String searchText = edit_search.getText().toString();
			// An empty box makes the button act as cancel and close the screen.
			if(TextUtils.isEmpty(searchText.trim())){
				finishAndAnimation();
				return;
			}
			startSearch(searchText);
			break;
			
			case R.id.img_search_task:
			{
				Intent intent = new Intent(this,TaskSearchNewActivity.class);
				// Passes the base class's module-link flags to the next screen, so a selection
				// made there can be returned the same way.
				intent.putExtra("isMLChoose", isShowModuleLink);
				intent.putExtra("isChooseMore", isShowModuleLinkChooseMore);
				startActivity(intent);
				finish();
				AnimationUtil.rightIn(this);
			}
			break;
			
			case R.id.img_search_approve://审批
			{
				Intent intent = new Intent(this,ApproveSearchActivity.class);
				intent.putExtra("isMLChoose", isShowModuleLink);
				intent.putExtra("isChooseMore", isShowModuleLinkChooseMore);
				intent.putExtra("role", "0");
				// Uses the base class's current user.
				intent.putExtra("userId", userModel.getEntUserId());
				intent.putExtra("fromtype", 1);
				startActivity(intent);
				finish();
				AnimationUtil.rightIn(this);
			}
			break;
			
			case R.id.img_search_project://项目
			{
				Intent intent = new Intent(this,ProjectSearchListActivity.class);
				intent.putExtra("currOper", 4);
				intent.putExtra("currEntUserId", userModel.getEntUserId());
				intent.putExtra("currMemberName", userModel.getUserName());
				intent.putExtra("fromtype", 1);
				
				intent.putExtra("isMLChoose", isShowModuleLink);
				intent.putExtra("isChooseMore", isShowModuleLinkChooseMore);
				startActivity(intent);
				finish();
				AnimationUtil.rightIn(this);
			}
			break;
			
		default:
			break;
		}
		
	}
	
	private void startSearch(final String searchText) {
		// Only one lookup runs at a time; a call made while a search is running is queued to run
		// after it.
		if(isSearchIng) {
			pendingSearchText = searchText;
			return;
		}
		isSearchIng = true;
		new AsyncTask<String, String, String>(){
			private List<UserModel> foundList;
			protected void onPostExecute(String s) {
				isSearchIng = false;
				resultList.clear();
				resultList.addAll(foundList);
				// The adapter is given the box's current text, which may already differ from the
				// text this lookup ran with.
				String oldtxt = edit_search.getText().toString();
				// The initial layout is hidden whether or not anything matched.
				layout_search_initLayout.setVisibility(View.GONE);
				if(changeLayoutContact(oldtxt)) {
					hideWarn();
					layout_result_contact.setVisibility(View.VISIBLE);
				}else {
					showWarn(0, "搜索的内容不存在");
					layout_result_contact.setVisibility(View.GONE);
				}
				// Replays the newest queued text. For example, if "ab" and then "abc" are typed
				// while "a" runs, "ab" is overwritten, so "abc" runs next and only two lookups
				// happen.
				if(pendingSearchText != null) {
					String next = pendingSearchText;
					pendingSearchText = null;
					startSearch(next);
				}
			};
			
			@Override
			protected void onCancelled() {
				super.onCancelled();
				// Clears the flag so later searches are not blocked; any pending text is not
				// replayed here.
				isSearchIng = false;
			}
			
			@Override
			protected String doInBackground(String... params) {
				if(params != null && params.length > 0) {
					isSearchIng = true;
					String search = params[0];
					// Looks up contacts of the current enterprise user locally; the list is copied
					// into the adapter's list and shown in onPostExecute.
					foundList = AppStore.getContactListForSearch(SysApp.getApp().getKeyEntUser(),search);
				}
				return null;
			}
		}.execute(searchText);
	}
	
	private boolean changeLayoutContact(String oldtxt) {
		boolean hasResult = false;
		// Reports whether the last lookup found anything. It also passes the text to the adapter
		// and refreshes the list in every case.
		if(resultList == null || resultList.size() == 0) {
			hasResult = false;
		}else {
			hasResult = true;
			
		}
		adapter.setOldtxt(oldtxt);
		adapter.notifyDataSetChanged();
		return hasResult;
	}
	
	private void toChatActivity(UserModel userModel) {
		Intent intent = new Intent();
		intent.setClass(MsgSearchContactActivity.this, ChatActvity.class);
		intent.putExtra("userId", userModel.getId());
		intent.putExtra("entId",userModel.getEntId());
		startActivity(intent);
		// Tells the caller a contact was chosen before this screen closes.
		setResult(RESULT_OK);
		finish();
		AnimationUtil.rightIn(this);
	}
	
	//=========================================获取数据=============================================
	private void Http_getData(){
        Map<String, String> params = new HashMap<String, String>() ;
        params.put("key", "value");AsyncHttpTask.execute(httpHandler, params, 130); }
	HttpHandler httpHandler = new HttpHandler(this) {
    	@Override public void handleMessage(Message msg) {
    		try{ super.handleMessage(msg); String result = getResult(msg);String error = getError(msg);
	    			if ("".equals(error)&&result!=null) { 
	    			}else { MsgSearchContactActivity.this.hideLoadingDlg();MsgSearchContactActivity.this.hideNoBgLoadingDlg();}
    		}catch(Exception e){ e.printStackTrace(); } } };
    		
    		@Override
    		public <T> void onClick(int type, T model, View view) {
    			// Only plain row clicks with a contact attached are handled; other event types
    			// from the adapter are ignored.
    			if(type == TYPE_CLICK && model != null){
    				final UserModel userModel = (UserModel) model;
    				if(clickto == 0){
    					hideKeyboard();
    					// Waits 150 ms after hiding the keyboard before leaving the screen.
    					new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								toChatActivity(userModel);
							}
						}, 150);
    				}
    				else if(clickto == 1){
    					hideKeyboard();
    					new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// Unlike the chat path, this path sets RESULT_OK and finishes
								// without the slide animation.
								startFriendInfoActivity(userModel);
								setResult(RESULT_OK);
								finish();
							}
						}, 150);
    				}
    			}
    		}

}
