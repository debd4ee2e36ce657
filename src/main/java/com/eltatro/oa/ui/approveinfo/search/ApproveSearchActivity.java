/*
 * Searches approval forms by keyword, type and date range and shows the results in a paged list
 * with pull-to-refresh and load-more. The type and range are chosen in dialogs and stored in
 * typeId, fromDate and toDate. getApproveListByType sends them with the keyword and the page
 * index, and httpHandler either replaces or appends the returned page. pageIdx, isOnRuning and
 * hasMoreDate are shared by the query button, the refresh and load-more callbacks and the handler.
 * They block refresh or load-more while a request runs and stop paging after the last page.
 * Tapping a row opens its detail screen, and an isUpdata result triggers a refresh.
 */
package com.eltatro.oa.ui.approveinfo.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.approveinfo.BaseApproveActivity;
import com.eltatro.oa.ui.approveinfo.adapter.ApproveAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.approve.ApprovalForListModel;
import com.eltatro.oa.util.doman.approve.ApprovalPageModel;
import com.eltatro.oa.util.doman.approve.ApprovalTypeLstModel;
import com.eltatro.oa.util.doman.common.ChoDate;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.DateRangeDialog;
import com.eltatro.oa.util.ui.dialog.ListChooseDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * ApproveSearchActivity<br>
 * 功能：审批单搜索<br>
 */
public class ApproveSearchActivity extends BaseApproveActivity implements View.OnClickListener,
		UpOrDownRefreshListView.IXListViewListener, ApproveAdapter.ItemClickLisener {
	/**
	 * Request code for the detail screen; onActivityResult reacts only to results carrying it.
	 */
	private static final int REQUEST_Approve_INFO = 1;
	
	/**
	 * Sent as the pageIdx parameter and then incremented, so while a page is in flight it holds
	 * that page's index plus one; the handler reads 1 as the first page.
	 */
	private int pageIdx = 0;// 加载更多的页码
	private int pageSize = 10;// 每页显示数量

	private EditText approve_edit_search;
	private DateRangeDialog dateDlg;
	private ChoDate fromChoDate, toChoDate;
	private List<ApprovalForListModel> approList;
	private List<ApprovalTypeLstModel> showList;
	private LinearLayout layout_saixuan;
	private ImageView img_saixuan;
	private Button search_type,search_date;
	private RelativeLayout relative_sch_type,relative_sch_date; 
	private String typeId;
	private String fromDate="", toDate="",role="";
	private List<String> choModelItems = new ArrayList<String>();
	private UpOrDownRefreshListView mListView;// 审批单列表
	private ApproveAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated by hand so a click listener can be set on its root before it
		// becomes the content view.
		View inflate = getLayoutInflater().inflate(R.layout.oa_activity_app_search, null);
		setContentViewClick(inflate);
		setContentView(inflate);
		findViewById();
		setListener();
		init();
	}
	private void setContentViewClick(View inflate) {
		// Taps that reach the root layout close the screen the same way the back button does.
		inflate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitActivity();

			}
		});
	}
	// 初始化ui
	@Override
	protected void findViewById() {
		layout_saixuan = (LinearLayout) findViewById(R.id.layout_saixuan);
		img_saixuan = (ImageView) findViewById(R.id.img_show_saixuan);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_right = (Button) findViewById(R.id.btn_right);;
		search_type = (Button) findViewById(R.id.search_type);
		search_date = (Button) findViewById(R.id.search_date);
		relative_sch_type = (RelativeLayout) findViewById(R.id.relative_sch_type);
		relative_sch_date = (RelativeLayout) findViewById(R.id.relative_sch_date);
		approve_edit_search = (EditText) findViewById(R.id.approve_edit_search);
		mListView = (UpOrDownRefreshListView) findViewById(R.id.lv_app_model_list);
	}

	@Override
	protected void setListener() {
		img_saixuan.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		relative_sch_type.setOnClickListener(this);
		relative_sch_date.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 取消
			exitActivity();
			break;
		case R.id.img_show_saixuan:// 搜索补充
			if (layout_saixuan.getVisibility() == View.VISIBLE) {
				layout_saixuan.setVisibility(View.GONE);
			} else {
				layout_saixuan.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_right:// 查询
			// A new search starts from page 0 and hides the filter panel. The response replaces
			// the list because pageIdx is 1 when it arrives.
			pageIdx = 0;
			layout_saixuan.setVisibility(View.GONE);
			getApproveListByType();
			break;	
		case R.id.relative_sch_type:// 类型
			showTypePopup();
			break;
		case R.id.relative_sch_date:// 时间段
			showDatePopup();
			break;
		default:
			break;
		}
	}
	private void exitActivity() {
		finish();
		AnimationUtil.scaleLogin(ApproveSearchActivity.this);
	}
	@Override
	protected void init() {
		role = getIntent().getStringExtra("role");
		approList = new ArrayList<ApprovalForListModel>();
		mAdapter = new ApproveAdapter(ApproveSearchActivity.this, approList, true);
		mAdapter.setOnItemClickLisener(this);
		
		mListView.setPullLoadEnable(true);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true);// 下拉刷新
		mListView.setXListViewListener(this);// 刷新与加载监听
		http_get_model_list();
		L.d(""+TimeUtil.getFirstday_Lastday_Month(new Date()));
	}
	@Override
	public void onRefresh() {// 下拉刷新
		// Load-more is switched back on if paging had stopped. Paging then restarts from page 0;
		// while a request runs, the refresh is refused with a toast instead.
		if (!hasMoreDate) {
			mListView.setPullLoadEnable(true);
		}
        if (!isOnRuning) {
            isOnRuning = true;
            pageIdx = 0;
            hasMoreDate = true;
    		getApproveListByType();
        }else{
        	T.showShort(ApproveSearchActivity.this, R.string.oa_data_loading);
        }
	}

	@Override
	public void onLoadMore() {// 上拉加载
		// Sends only while more pages are expected and no request is running; once paging has
		// stopped it ends the spinners and marks the list as fully loaded.
		if (hasMoreDate) {
	        if (!isOnRuning) {
	            isOnRuning = true;
		    		getApproveListByType();
	        }else{
	        	T.showShort(ApproveSearchActivity.this, R.string.oa_data_loading);
	        }
		}else{
			stopLoad();
			mListView.loadAll();
		}
	}
	/**
	 * Set by the refresh and load-more callbacks and cleared by the handler on both success and
	 * failure.
	 */
	protected boolean isOnRuning = false;
	/**
	 * Cleared by an empty result, by a page shorter than pageSize or by any error; onRefresh sets
	 * it again.
	 */
	private boolean hasMoreDate =  true;
	
    /**
     * 停止刷新和加载
     */
    public void stopLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }
	public HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);// 外层封装
			String error = getError(msg);
			// On failure, paging stops until the next refresh, the spinners and dialogs are
			// hidden, and for the list request the list view is made visible.
			if (!"".equals(error) || result == null) {
				hideNoBgLoadingDlg();
				isOnRuning = false;
				hasMoreDate = false;
				stopLoad();
				hideLoadingDlg();
				mListView.loadFail();
				switch (msg.arg1) {
				case 118:// 获取某一类型的审批单列表
					mListView.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				return;
			}
			hideNoBgLoadingDlg();
			switch (msg.arg1) {
			case 47:// 下拉请求审批类型
				showList = GsonUtil.getApprovalTypeLstModelList(result);
				ApprovalTypeLstModel topModel = new ApprovalTypeLstModel();
				// A leading entry with an empty typeId stands for all types, so choosing it sends
				// an empty typeId.
				topModel.setTypeId("");
				topModel.setTypeName("全部申请类型");
				showList.add(0, topModel);
				break;
			case 118:// 获取某一类型的审批单列表
				ApprovalPageModel approvalPageModel = GsonUtil.getApprovalPageModel(result);
				List<ApprovalForListModel> list = approvalPageModel.getApprovals();
				// A null list means no more results: paging stops, and on the first page the
				// adapter is given an empty list so earlier results are cleared.
				if(list==null){
	        		hasMoreDate = false;
					mListView.loadAll();
					if(pageIdx==1){
						mAdapter.notifyDataSetChanged(new ArrayList<ApprovalForListModel>());
					}
				}else{
					// A pageIdx of 1 means this response is for page 0, so it replaces the
					// adapter's data; later pages append. A page smaller than pageSize, e.g. 7 of
					// 10, is the last one and stops load-more.
					if(pageIdx==1){
						if(list.size()<pageSize){
			        		hasMoreDate = false;
							mListView.loadAll();
							mAdapter.notifyDataSetChanged(list);
						}else{
							mAdapter.notifyDataSetChanged(list);
						}
					}else{
						if(list.size()<pageSize){
			        		hasMoreDate = false;
							mListView.loadAll();
							mAdapter.notifyAppendDataSetChanged(list);
						}else{
							mAdapter.notifyAppendDataSetChanged(list);
						}
					}
				}
				// Runs for every successful list response, ending the spinners and clearing
				// isOnRuning so the next refresh or load-more can send.
				stopLoad();
				hideLoadingDlg();
				isOnRuning = false;
				mListView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	
	public void getApproveListByType(){
		showNoBgLoadingDlg();
		params = new HashMap<String, String>();
		params.put("role", "0");
		params.put("pageSize", ""+pageSize);
		params.put("pageIdx", ""+pageIdx);
		// typeId is null until a type is picked, which sends the text "null"; the all-types entry
		// sends an empty string.
		params.put("typeId", ""+typeId);
		params.put("from", ""+fromDate);
		params.put("to", ""+toDate);
		params.put("keyWords", approve_edit_search.getText().toString());
		params.put("isSearch", "True");
		// Incremented after the current index goes into params, so page 0 is requested first and
		// the handler then sees 1.
		pageIdx++;
		AsyncHttpTask.execute(httpHandler, params, 118);
	}
	
	private void http_get_model_list() {
		params = new HashMap<String, String>();
		params.put("noUseForGetAll", "true");
		AsyncHttpTask.execute(httpHandler, params, 47);// 加载审批类型(全部)
	}
	
	private void showTypePopup() {
		// 类型列表尚未加载成功
		if (showList == null) {
			return;
		}
		// Rebuilt on each open so positions chosen in the dialog index straight into showList.
		choModelItems = new ArrayList<String>();
		for (int i = 0; i < showList.size(); i++) {
			choModelItems.add(showList.get(i).getTypeName());
		}
		ListChooseDialog listDialog = new ListChooseDialog(ApproveSearchActivity.this,
				R.style.oa_MyDialogStyleTop, "选择申请类型", choModelItems);
		listDialog.setOnItemClick(new ListChooseDialog.ItemOnClickListener() {

			@Override
			public void itemClick(ListChooseDialog dialog, int position) {
				search_type.setText(showList.get(position).getTypeName());
				typeId = showList.get(position).getTypeId();
				dialog.dismiss();
			}
		});
		listDialog.show();
	}
	public void showDatePopup() {
		
		dateDlg = new DateRangeDialog(ApproveSearchActivity.this, "选择时间", "确定","取消",fromChoDate,toChoDate) {
			
			@Override
			public void doBtn2Click() {//取消
				dismiss();
			}
			
			@Override
			public void doBtn1Click(ChoDate fChoDate, ChoDate tChoDate) {//确定
				fromChoDate = fChoDate;
				toChoDate = tChoDate;
				
				// The label shows only month and day, while the request uses year-month-day with
				// unpadded numbers.
				search_date.setText(fromChoDate.getMonth() + "/" + fromChoDate.getDate()+"~"
						+ toChoDate.getMonth() + "/" + toChoDate.getDate());
				fromDate =  fromChoDate.getYear() + "-"+ fromChoDate.getMonth() + "-" + fromChoDate.getDate();
				toDate = toChoDate.getYear() + "-" + toChoDate.getMonth() + "-" + toChoDate.getDate();
				dismiss();
			}
		};
		dateDlg.show();
	}
	@Override
	public void onClick(ApprovalForListModel model) {
		startApproveInfoActivity(model.getApprovalId(),model.getStatus());
	}

	/**
	 * startApproveInfoActivity
	 * <p>
	 * 跳转到审批单详情页<br>
	 *<p>
	 * @param approvalId
	 * @param status
	 */
	private void startApproveInfoActivity(int approvalId,int status) {
		Intent intent = new Intent(ApproveSearchActivity.this,
				ApproveInfoActivity.class);
		intent.putExtra("approvalId", approvalId);
		intent.putExtra("status", status);
		// Started for a result so onActivityResult can refresh the list when the detail screen
		// reports a change.
		startActivityForResult(intent, REQUEST_Approve_INFO);
		AnimationUtil.rightIn(ApproveSearchActivity.this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through exitActivity so the same closing animation plays; returning true skips
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK ){
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * onActivityResult
	 * 接收详情页返回的状态，如有修改则刷新列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_Approve_INFO:
			// A result with no data, or without isUpdata set to true, leaves the list as it is.
			if(data!=null){
				if(data.getBooleanExtra("isUpdata", false)){
					mListView.startRefresh();
				}
			}
			break;
		default:
			break;
		}
	}
	
}
