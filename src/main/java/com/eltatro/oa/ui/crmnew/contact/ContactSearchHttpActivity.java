/*
 * Lets the user type a contact name and page through matching contacts in a pull-to-refresh list,
 * then open a contact's detail, call, text or start a group chat from a row. The search button or
 * the keyboard search action calls oneOnRefersh, which resets paging and calls one_http_List. The
 * async response comes back through httpHandler under request code 1480, which fills oneShowList
 * and refreshes the adapter. The flags oneIsRun, oneHasMore and onePageIndex are shared by these
 * methods and by the list's load-more callback, so that only one request runs at a time and paging
 * stops after the last page.
 */
package com.eltatro.oa.ui.crmnew.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chatforwx.ChatForWXGroupActvity;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.adapter.ContactListAdapter;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForSearchListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactSearchHttpActivity extends BaseCRMNewActivity{
	private EditText edit_search;
	private TextView tv_search_right;//取消按钮
	private UpOrDownRefreshListView one_ListView;
	private ContactListAdapter oneAdapter;
	/**
	 * The handler clears and appends to this same list instance and then notifies the adapter; it
	 * is never replaced.
	 */
	private List<NCrmContactForListModel> oneShowList=new ArrayList<NCrmContactForListModel>();
	/**
	 * Sent with each request; a response with fewer rows than this marks the last page.
	 */
	private int pageSize=10;
	/**
	 * True while a list request is outstanding. The handler clears it on success, failure or
	 * exception; if it stayed true, every later search and load-more would be skipped.
	 */
	private boolean oneIsRun=false;
	/**
	 * Index of the next page to request. one_http_List sends the current value and then increments
	 * it, so the first request sends 0 and leaves this at 1.
	 */
	private int onePageIndex=0;	
	/**
	 * Cleared once a short, empty or unparsable page arrives, which stops load-more from sending
	 * requests.
	 */
	private boolean oneHasMore=true;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		View layoutAll = getLayoutInflater().inflate(R.layout.crmnew_activity_contactsearch, null);
		setContentViewClick(layoutAll);		
		setContentView(layoutAll);
		initWarn();
		findViewById();
		setListener();
		init();
	}
	
	/**
	 * 点击outside消失
	 * 
	 * @param inflate
	 */
	private void setContentViewClick(View inflate) {
		inflate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAndAnimation();
			}
		});
	}

	@Override
	protected void findViewById() {
		btn_back=(ImageView)findViewById(R.id.btn_back);
		edit_search = (EditText) findViewById(R.id.edit_search);
		edit_search.setHint("输入名称");
		tv_search_right=(TextView)findViewById(R.id.tv_search_right); 
		tv_search_right.setVisibility(View.VISIBLE);
		//屏蔽点击background
		findViewById(R.id.action_bar2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}});
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		tv_search_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Blank or whitespace-only text closes the screen, matching the 取消 label.
				// Otherwise the search runs with the untrimmed text.
				if(TextUtils.isEmpty(edit_search.getText().toString().trim())){	
					finishAndAnimation();
				}else{
					hideKeyboard();
					startSearch(edit_search.getText().toString());
				}
			}
		});
		
		edit_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps the label in step with what a click does: 搜索 for non-blank text, 取消 for
				// blank text.
				if(!TextUtils.isEmpty(s.toString().trim())){
					tv_search_right.setText("搜索");	
				}else{
					tv_search_right.setText("取消");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {				
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Handles both the IME search action and a hardware search key. Returning true
				// consumes the event even when only the empty-text warning is shown.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
					if(TextUtils.isEmpty(edit_search.getText().toString().trim())){
						showShortMessage("请先输入搜索内容");
					}else{
						hideKeyboard();
						startSearch(edit_search.getText().toString());
					}
					return true;
				}
				return false;
			}
		});
	}
	/**
	 * The text argument is not used; one_http_List reads the search box again when it builds the
	 * request.
	 */
	private void startSearch(String text) {
		oneOnRefersh();
	}

	@Override
	protected void init() {
		initOneView();
	}
	
	private void initOneView() {
		one_ListView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
		oneAdapter = new ContactListAdapter(this, oneShowList);
		one_ListView.setPullLoadEnable(true);
		one_ListView.setAdapter(oneAdapter);
		one_ListView.setPullRefreshEnable(true);		
		oneAdapter.setIsshowTitle(false);
		one_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {			
			@Override
			public void onRefresh() {oneOnRefersh();}

			@Override
			public void onLoadMore() {
				// The next page is requested only when more may exist and no request is running; a
				// load-more during a running request is dropped.
				if(oneHasMore){				
					if(!oneIsRun){
						oneIsRun = true;
						one_http_List();
					}
				}else{				
					oneStopRefresh();
					one_ListView.loadAll();
				}
			}
		});
		oneAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {
			@Override
			public <T> void onClick(int type, T model, View view) {
				if(model!=null){
					final NCrmContactForListModel contactForListModel=(NCrmContactForListModel)model;
					if(type==TYPE_CLICK){
						//进入详情
						Bundle bundle=new Bundle();
						// The detail screen receives only the contact's id, under the key "id".
						bundle.putString("id",contactForListModel.getContactID().getId());
						startActivity(ContactInfoActivity.class, bundle);
					}else if(type==TYPE_CLICK_ONEVIEW){
						//拨打电话
						if(view.getId()==R.id.img_callphone){
							// Calling offers the mobile numbers followed by the landline numbers;
							// the SMS branch below passes only mobile numbers.
							List<String> strPhone=new ArrayList<String>();
							strPhone.addAll(contactForListModel.getMobilePhoneList());
							strPhone.addAll(contactForListModel.getTelPhoneList());
							CRMNewPublicMethod.contactCallPhones(0,ContactSearchHttpActivity.this, strPhone);
							//发送短信
						}else if(view.getId()==R.id.img_sendsms){
							List<String> strPhone=new ArrayList<String>();
							strPhone.addAll(contactForListModel.getMobilePhoneList());
							CRMNewPublicMethod.contactCallPhones(1,ContactSearchHttpActivity.this, strPhone);
							//打开微信群聊天
						}else if(view.getId()==R.id.img_wxmsg){
							Intent intent = new Intent();
							intent.setClass(ContactSearchHttpActivity.this, ChatForWXGroupActvity.class);
							intent.putExtra("groupId",contactForListModel.getWxGroupId());
							startActivity(intent);
							AnimationUtil.rightIn(ContactSearchHttpActivity.this);
						}
					}
				}
			}
		});
	}
	
	
	HttpHandler httpHandler=new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg){
			try {
				super.handleMessage(msg);
				String result=getResult(msg);
				String error=getError(msg);
				// Any non-empty error string or a null result counts as a failure.
				if(!"".equals(error)||null==result){
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1480:
						// Undoes the increment made when the request was sent, so the next
						// load-more asks for the same page again.
						onePageIndex--;
						oneStopRefresh();			
						one_ListView.loadFail();
						oneIsRun=false;
						break;
					}
					return;
				}
				switch (msg.arg1) {
				case 1480:
					//联系人列表
					hideNoBgLoadingDlg();
					NCrmContactForSearchListModel listModel=GsonUtil.getGson().fromJson(result, NCrmContactForSearchListModel.class);
					one_ListView.setVisibility(View.VISIBLE);
					if(listModel!=null){
						// onePageIndex is already 1 when the response to page 0 arrives, so old
						// results are cleared only for a fresh search, not when a later page is
						// appended.
						if(onePageIndex==1){
							oneShowList.clear();
						}
						if(listModel.getCrmContactForListModelList()!=null){
							oneShowList.addAll(listModel.getCrmContactForListModelList());
						}
						oneAdapter.notifyDataSetChanged();
						// Example: with pageSize 10, a page of 7 rows ends paging. A page of
						// exactly 10 keeps oneHasMore true, so the next load-more may return an
						// empty page.
						if(listModel.getCrmContactForListModelList() == null || listModel.getCrmContactForListModelList().size() < pageSize){
							oneHasMore = false;
							one_ListView.loadAll();
						}
					}else{
						oneHasMore = false;
						one_ListView.loadAll();
					}
					// The warning depends on the accumulated list, so an empty later page still
					// shows the earlier results.
					if(oneShowList==null||oneShowList.size()==0){
						showWarn(0,getString(R.string.search_noresult));
					}else{
						hideWarn();
					}
					oneIsRun=false;		
					oneStopRefresh();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Resetting here keeps a parse or UI exception from leaving oneIsRun stuck at
				// true.
				oneIsRun=false;
				oneStopRefresh();
			}
		}
	};
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;

		default:
			break;
		}
	}

	
	
	private void one_http_List() {
		Map<String,String> maps=new HashMap<String,String>();
		maps.put("entUserId", "0");
		maps.put("searchText", edit_search.getText().toString());
		maps.put("pageSize", pageSize+"");			
		maps.put("pageIdx", onePageIndex+"");
		onePageIndex++;
		AsyncHttpTask.execute(httpHandler, maps, 1480);
	}
	
	private void oneOnRefersh(){
		// After the end of the results was reached, pull-load is switched back on so that a new
		// search can page again.
		if(!oneHasMore){
			one_ListView.setPullLoadEnable(true);	
		}
		// A search started while a request is still running is ignored, and the new text is not
		// fetched.
		if(!oneIsRun){
			oneIsRun=true;			
			onePageIndex=0;
			oneHasMore=true;
			one_http_List();
		}
	}
	
	private void oneStopRefresh() {
		one_ListView.stopRefresh();
		one_ListView.stopLoadMore();
	}
}
