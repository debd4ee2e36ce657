/*
 * Shows a paged list of new friendly-enterprise requests, searched on the server, and lets the
 * user act on each row. init shows a loading dialog and calls onRefersh for page 0.
 * Pull-to-refresh, load-more and each keystroke in the filter box all go through one request
 * method, which sends the search text and page number. httpHandler replaces or appends the
 * adapter's data on each code-951 reply, using pageIndex, oneHasMore and oneIsRun as shared paging
 * state. Row buttons and long presses send their own requests with separate handlers and update
 * the row in place.
 */
package com.eltatro.oa.ui.friendlyent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.friendlyent.adapter.NewEntListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.friendlyent.ApplyFdeRtnModel;
import com.eltatro.oa.util.doman.friendlyent.FdeRecommandInfoListModel;
import com.eltatro.oa.util.doman.friendlyent.FdeRecommandInfoModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新的友好企业申请列表
 */
public class FriendlyEntNewListActivity extends BaseFriendlyEntActivity implements View.OnClickListener {
	/**
	 * Holds the adapter's rows and is reassigned from adapter.getShowList() after every page
	 * reply.
	 */
	private List<FdeRecommandInfoModel> showList = new ArrayList<FdeRecommandInfoModel>();
	private NewEntListAdapter adapter;

	private UpOrDownRefreshListView listView1;
	private EditText filter_edit;
	
	private InputMethodManager imm;
	
	/**
	 * Page number for the next request. It is incremented as soon as a request is built, so when a
	 * reply arrives it is one past the page that was asked for.
	 */
	private int pageIndex = 0;
	private int pageSize = 20;
	/**
	 * oneHasMore becomes false once a page returns fewer than pageSize rows or no list. oneIsRun
	 * blocks a second page request while one is pending, and each 951 reply path clears it.
	 */
	private boolean oneHasMore = true;
	private boolean oneIsRun = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlyent_activity_newentlist);
		findViewById();
		setListener();
		init();
	}


	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);

		title_name = (TextView) this.findViewById(R.id.title_name);
		title_name.setText("新的友好企业");

		layout_right2 = (ActionBarRightLayout) this.findViewById(R.id.layout_right2);
		initRightLayout_2(8, "", 0);
		
		listView1 = (UpOrDownRefreshListView) this.findViewById(R.id.listView1);
		filter_edit = (EditText) this.findViewById(R.id.filter_edit);
	}


	@Override
	protected void setListener() {
		this.btn_back.setOnClickListener(this);
		
		listView1.setPullLoadEnable(true);
		listView1.setPullRefreshEnable(true);
		listView1.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				onRefersh();
			}
			
			@Override
			public void onLoadMore() {
				// Load-more fetches only when more pages may exist and no request is pending;
				// otherwise it stops the refresh animation and shows the all-loaded state.
				if(oneHasMore){
					if(!oneIsRun){
						oneIsRun = true;
						Http_getFriendlyEntNewList();
					}
				}else{
					oneStopRefresh();
					listView1.loadAll();
				}
			}
		});
		
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any touch on the list hides the filter box's keyboard. Returning false leaves the event
		// unconsumed, so scrolling and item clicks still work.
		listView1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(filter_edit.getWindowToken(), 0);
				return false;
			}
		});
		
		filter_edit.addTextChangedListener(new TextWatcher() {
			// Each change to the text, including clearing it, restarts the server search from page
			// 0.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		
	}
	
	/**
	 * 根据输入框中的值重新请求并更新列表
	 */
	protected void filterData(String filterStr) {
		// Clears the in-flight guard so a new search always fires, even while an earlier page
		// request is still pending. Only the response to the latest request is then handled.
		oneIsRun = false;
		oneHasMore = true;
		onRefersh();
	}
	/**
	 * Resets paging to page 0 and requests it if no request is pending. Its reply then replaces
	 * the adapter's data rather than appending to it.
	 */
	protected void onRefersh(){
		L.d("onRefersh:" + filter_edit.getText().toString());
		pageIndex = 0;
		oneHasMore = true;
		if(oneHasMore){
			if(!oneIsRun){
				oneIsRun = true;
				Http_getFriendlyEntNewList();
			}
		}else{
			oneStopRefresh();
			listView1.loadAll();
		}
	}
	private void oneStopRefresh(){
		listView1.stopRefresh();
		listView1.stopLoadMore();
	}


	@Override
	protected void init() {
		adapter = new NewEntListAdapter(this, showList);
		initAdapterLister();
		listView1.setAdapter(adapter);
		
		showNoBgLoadingDlg();
		onRefersh();
	}


	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			
			break;
		default:
			break;
		}
	}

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
	
	
	
	
	
	

	/**
	 * On an error or a null result, it hides both loading dialogs and, for 951, shows the
	 * load-fail state and clears oneIsRun so the user can pull again.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				
				if(!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 951:
						oneStopRefresh();
						listView1.loadFail();
						oneIsRun = false;
						break;
					default:
						break;
					}
				}else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
						
					case 951:
						FdeRecommandInfoListModel model = GsonUtil.getGson().fromJson(result, FdeRecommandInfoListModel.class);
						List<FdeRecommandInfoModel> oneList = model.getFdeRecommandInfoModelList();
						// A missing list means the end has been reached. If the reply was for page
						// 0 (pageIndex is now 1), the adapter gets an empty list so results from
						// an earlier search disappear.
						if(oneList == null){
							oneHasMore = false;
							listView1.loadAll();
							//当第一次请求无数据时，重新设定数据集
							if(pageIndex == 1){
								adapter.notifyDataSetChanged(new ArrayList<FdeRecommandInfoModel>());
							}
						}else {
							// pageIndex 1 means page 0 was requested, so the rows replace the
							// data; later pages are appended. With pageSize 20, a 20-row reply
							// keeps load-more enabled, and a 7-row reply sets oneHasMore false, so
							// the next pull-up only stops the footer.
							if(pageIndex==1){
								if(oneList.size()<pageSize){
									oneHasMore = false;
									listView1.loadAll();
								}
								adapter.notifyDataSetChanged(oneList);
							}else {
								if(oneList.size()<pageSize){
									oneHasMore = false;
									listView1.loadAll();
								}
								adapter.notifyAppendDataSetChanged(oneList);
							}
						}
						showList = adapter.getShowList();
						
						oneStopRefresh();
						oneIsRun = false;
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	
	
	
	/**
	 * 接口→ 新列表
	 */
	private void Http_getFriendlyEntNewList() {
		// httpHandler relies on pageIndex being advanced before sending to tell page 0 from later
		// pages. Code 951 is the case httpHandler switches on.
		Map<String, String> params = new HashMap<String, String>();
		params.put("searchText", filter_edit.getText().toString());
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize + "");
		pageIndex++;
		executeLatest(httpHandler, params, 951);
	}
	/**
	 * 接口→ 新列表--刷新
	 */
	private void Http_getFriendlyEntNewList(int nowpageIndex,int nowpageSize) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("searchText", filter_edit.getText().toString());
		params.put("pageIndex", nowpageIndex + "");
		params.put("pageSize", nowpageSize + "");
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 951);
	}

	
	private void initAdapterLister() {
		// Row events arrive with a type. TYPE_CLICK_ONEVIEW on the right-hand button acts on the
		// row's type and status, and TYPE_LONG_CLICK offers deletion. Each action has its own
		// HttpHandler whose case matches the code passed to execute. These handlers ignore error
		// replies without telling the user.
		adapter.setListener(new PublicClickByTypeListener() {

			@Override
			public <T> void onClick(int type, T model, View arg0) {
				final FdeRecommandInfoModel infoModel = (FdeRecommandInfoModel) model;
				if (type == TYPE_CLICK_ONEVIEW) {
					if (arg0.getId() == R.id.btn_right_op) {
						// Type 3 with status 0 asks for confirmation first. A successful 953 reply
						// sets the row's status to 1 so it redraws, then opens
						// FriendlyEntInfoActivity with an ID built from getFdeId(). A failed reply
						// shows the server's message in a dialog.
						if (infoModel.getType() == 3 && infoModel.getStatus() == 0) {
							new ChooseRemindDialog(FriendlyEntNewListActivity.this, "", "确定接受", "确定", "取消"){
								@Override
								public void doBtn1Click() {
									dismiss();
									Map<String, String> params = new HashMap<String, String>();
									params.put("requestId", infoModel.getId() + "");
									params.put("agreeFriendlyEntApply", "");
									AsyncHttpTask.execute(new HttpHandler(FriendlyEntNewListActivity.this){
										@Override
										public void handleMessage(Message msg) {
											try {
												super.handleMessage(msg);
												String result = getResult(msg);
												String error = getError(msg);
												
												if("".equals(error) && result != null) {
													switch (msg.arg1) {
														
													case 953:
														ApplyFdeRtnModel model = GsonUtil.getGson().fromJson(result, ApplyFdeRtnModel.class);
														if (model.isIsSuccessd()) {
															infoModel.setStatus(1);
															adapter.notifyDataSetChanged();

															Intent intent = new Intent(FriendlyEntNewListActivity.this, FriendlyEntInfoActivity.class);
															ID id = new ID();
															id.setId(model.getFdeId()+"");
															intent.putExtra("id",id);
															startActivity(intent);
															AnimationUtil.rightIn(FriendlyEntNewListActivity.this);
														}else {
															new ChooseRemindDialog(FriendlyEntNewListActivity.this, "", model.getMessage(), "确定", "").show();
														}
														break;
													default:
														break;
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}, params, 953);
								}
							}.show();
						}else if (infoModel.getType() == 1 && infoModel.getStatus()==0) {
							// Type 1 with status 0 sends the 952 request at once, without a
							// confirmation dialog, and sets the row's status to 1 on success.
							Map<String, String> params = new HashMap<String, String>();
							params.put("recommandId", infoModel.getId() + "");
							params.put("applyForFriendlyEnt", "");
							AsyncHttpTask.execute(new HttpHandler(FriendlyEntNewListActivity.this){
								@Override
								public void handleMessage(Message msg) {
									try {
										super.handleMessage(msg);
										String result = getResult(msg);
										String error = getError(msg);
										
										if("".equals(error) && result != null) {
											switch (msg.arg1) {
												
											case 952:
												ApplyFdeRtnModel model = GsonUtil.getGson().fromJson(result, ApplyFdeRtnModel.class);
												if (model.isIsSuccessd()) {
													infoModel.setStatus(1);
													adapter.notifyDataSetChanged();
												}else {
													new ChooseRemindDialog(FriendlyEntNewListActivity.this, "", model.getMessage(), "确定", "").show();
												}
												break;
											default:
												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, params, 952);
						}else if (infoModel.getType() == 2) {
							// Type 2 opens the SMS composer addressed to the row's phone number,
							// with the invitation text filled in from the current user's name and
							// enterprise name. Other type and status combinations do nothing.
							goSystemSMS(infoModel.getPhone(), String.format(
									getResources().getString(R.string.friendlyent_invate), userModel.getUserName(),
									userModel.getEntName()));
						}
					}
				} else if (type == TYPE_LONG_CLICK) {

					// The row object is removed from the adapter's own list whenever the 954 reply
					// comes back without an error; the reply body is not parsed.
					new ChooseDialog(FriendlyEntNewListActivity.this, "", "删除") {
						@Override
						public void doBtn1Click() {
							dismiss();
							Map<String, String> params = new HashMap<String, String>();
							params.put("requestId", infoModel.getId() + "");
							params.put("deleteFriendlyEntApply", "");
							AsyncHttpTask.execute(new HttpHandler(FriendlyEntNewListActivity.this) {
								@Override
								public void handleMessage(Message msg) {
									try {
										super.handleMessage(msg);
										String result = getResult(msg);
										String error = getError(msg);

										if ("".equals(error) && result != null) {
											switch (msg.arg1) {

											case 954:
												adapter.getShowList().remove(infoModel);
												adapter.notifyDataSetChanged();
												break;
											default:
												break;
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, params, 954);
						}
					}.show();

				}

			}

		});
	}
	
	/**
	 * 发送短信
	 */
	private void goSystemSMS(String mobilePh, String content) {
		try {
			L.d("使用短信功能");
			// If starting the activity throws, for example when no app handles the mms-sms type, a
			// short message is shown instead.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("address", mobilePh);
			intent.putExtra("sms_body", content);
			intent.setType("vnd.android-dir/mms-sms");    
			startActivity(intent);
		} catch (Exception e) {
			showShortMessage("您的设备无法使用短信功能");
		}
	}



	
}
