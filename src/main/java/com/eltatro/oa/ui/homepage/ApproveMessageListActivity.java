/*
 * Lists pending approval items in a list that supports pull-to-refresh and load-more, fetching
 * them page by page over HTTP with request code 290. onRefresh resets pageIndex to 0, and
 * onLoadMore asks for the next page only while hasMoreDate is true. Each request sends the current
 * pageIndex and then increments it, so the handler sees 1 after the first page and uses that to
 * choose between replacing and appending rows. A failed request decrements the counter so the same
 * page can be asked for again. Tapping a row opens ApproveInfoActivity for that item.
 */
package com.eltatro.oa.ui.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.homepage.adapter.MessApproveAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.homepage.ApproveToDoModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApproveMessageListActivity extends BaseMessageListActivity implements
		View.OnClickListener, UpOrDownRefreshListView.IXListViewListener,MessApproveAdapter.ItemOnClickListener {

	private MessApproveAdapter mAdapter;
	private UpOrDownRefreshListView mListView;
	private List<ApproveToDoModel> showList = new ArrayList<ApproveToDoModel>();
	/**
	 * Set true by a refresh; set false once an empty or short page arrives. While false, load-more
	 * only stops the spinner.
	 */
	private boolean hasMoreDate = false;
	private int pageSize = 20;
	/**
	 * Index of the next page to request, advanced as soon as a request is sent.
	 */
	private int pageIndex = 0;//分页使用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_mess_list_of_approve);
		hasMess =false;
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {

		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("审批待办");
		mListView = (UpOrDownRefreshListView) findViewById(R.id.mess_listview);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);

	}

	@Override
	protected void init() {
		// This loading dialog is hidden by the handler for request 290, whether the request
		// succeeds or fails.
		showNoBgLoadingDlg();
		mAdapter = new MessApproveAdapter(this, showList);
		mAdapter.setItemOnClickListener(this);
		mListView.setAdapter(mAdapter);
		
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setEnablePullLoad(true);
		mListView.startRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		// A refresh assumes more data exists until a response shows otherwise, and it restarts
		// from page 0.
		hasMoreDate = true;
		pageIndex = 0;
		http_get_approve_msg();
		
	}

	@Override
	public void onLoadMore() {
		if(hasMoreDate){
			http_get_approve_msg();
		}else{
			stopLoad();
		}
	}
	
	private void http_get_approve_msg(){
		HashMap<String,String> param = new HashMap<String, String>();
		param.put("approve", "");
		param.put("pageSize", pageSize+"");
		param.put("pageIndex", pageIndex+"");
		// Incremented before the reply arrives. A refresh sends 0 and leaves 1, which is why the
		// handler tests pageIndex == 1 for the first page.
		pageIndex++;
		// Code 290 tags this request; the handler matches it against msg.arg1.
		AsyncHttpTask.execute(httpHandler,  param,
				290);
	}

	public HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// A non-empty error or a null result counts as a failed request.
			if (!"".equals(error) || result == null) {
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				switch (msg.arg1) {
				case 290:
					// Undoes the increment so the next load-more asks for the same page again. For
					// example, if page 2 fails, pageIndex goes from 3 back to 2.
					pageIndex--;
					stopLoad();
					break;

				}
				return;
			}
			switch (msg.arg1) {
			case 290:
				hideNoBgLoadingDlg();
				List<ApproveToDoModel> tempList = GsonUtil
						.getApproveToDoModelList(result);
				// An unparseable or empty reply ends paging; the rows are cleared only when it was
				// the first page.
				if(tempList == null){//当返回数据为0是
					hasMoreDate = false;
					mListView.loadAll();	
					if(pageIndex == 1){//第一次加载就为0时
						mAdapter.notifyDataSetChanged(new ArrayList<ApproveToDoModel>());
					}
				}else{
					if(pageIndex == 1){
						// A short page, for example 7 rows against a pageSize of 20, is the last
						// one; a full page of 20 leaves paging on.
						if(tempList.size() <pageSize){
							hasMoreDate = false;
							mListView.loadAll();	
							mAdapter.notifyDataSetChanged(tempList);
						}else{
							mAdapter.notifyDataSetChanged(tempList);
						}
					}else{
						if(tempList.size() <pageSize){
							hasMoreDate = false;
							mListView.loadAll();	
							mAdapter.notifyAppendDataSetChanged(tempList);
						}else{
							mAdapter.notifyAppendDataSetChanged(tempList);
						}
					}
				}
				// The warning depends on the adapter's whole list after the update, not on this
				// page alone.
				if (mAdapter.getmList() != null
						&& mAdapter.getmList().size() != 0) {
					hideWarn();
				} else {// 无待办
					showWarn(R.drawable.icon_homepage_approve, "暂无审批待办");
				}
				stopLoad();
				break;
			}
		}
	};
	private void stopLoad(){
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}
	
	//点击事件 
	@Override
	public void onClick(ApproveToDoModel model) {
		Intent intent = new Intent(this,ApproveInfoActivity.class);
		// Passes the item's source id as an Integer extra under approvalId.
		intent.putExtra("approvalId", Integer.valueOf(model.getSourceId()));
		startActivity(intent);
		AnimationUtil.rightIn(this);
	}

}
