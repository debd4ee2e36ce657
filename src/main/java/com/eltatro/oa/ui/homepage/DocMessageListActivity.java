/*
 * Shows pending document items in a refreshable, pageable list loaded over HTTP with request code
 * 289. pageIndex and hasMoreDate drive paging. A refresh restarts at page 0, and load-more
 * requests further pages until a page shorter than pageSize, or an unparseable one, sets
 * hasMoreDate to false. Sending a request advances pageIndex right away. The reply handler uses
 * pageIndex == 1 to choose between replacing and appending rows, and it steps the counter back on
 * failure. Tapping a row opens DocEditInfoActivity for that document flow.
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
import com.eltatro.oa.ui.doc.DocEditInfoActivity;
import com.eltatro.oa.ui.homepage.adapter.MessDocAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.homepage.DocToDoModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DocMessageListActivity extends BaseMessageListActivity implements
		View.OnClickListener, UpOrDownRefreshListView.IXListViewListener,MessDocAdapter.ItemOnClickListener {

	private MessDocAdapter mAdapter;
	private UpOrDownRefreshListView mListView;
	private List<DocToDoModel> showList = new ArrayList<DocToDoModel>();
	/**
	 * False after an empty or short page arrives, which turns load-more into a no-op that only
	 * stops the spinner.
	 */
	private boolean hasMoreDate = false;
	private int pageSize = 20;
	/**
	 * Next page to request; the value is 1 while the first page's reply is being handled.
	 */
	private int pageIndex = 0;//分页使用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_mess_list_of_doc);
		hasMess =false;
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {

		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("文档待办");
		mListView = (UpOrDownRefreshListView) findViewById(R.id.mess_listview);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);

	}

	@Override
	protected void init() {
		// Hidden again by the request-289 handler on both success and failure.
		showNoBgLoadingDlg();
		mAdapter = new MessDocAdapter(this, showList);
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
		// A refresh starts over at page 0 and assumes more pages exist.
		hasMoreDate = true;
		pageIndex = 0;
		http_get_doc_msg();
		
	}

	@Override
	public void onLoadMore() {
		if(hasMoreDate){
			http_get_doc_msg();
		}else{
			stopLoad();
		}
	}

	private void http_get_doc_msg(){
		HashMap<String,String> param = new HashMap<String, String>();
		param.put("doc", "");
		param.put("pageSize", pageSize+"");
		param.put("pageIndex", pageIndex+"");
		// Advanced before the reply. For example, a refresh sends 0, pageIndex becomes 1, and the
		// reply for page 0 is treated as the first page.
		pageIndex++;
		// Code 289 is echoed back in msg.arg1 and selects the handling branch below.
		AsyncHttpTask.execute(httpHandler,  param,
				289);
	}

	public HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// A non-empty error or a missing result is a failure.
			if (!"".equals(error) || result == null) {
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				switch (msg.arg1) {
				case 289:
					// Restores the page number so that a later load-more retries the page that
					// failed.
					pageIndex--;
					stopLoad();
					break;

				}
				return;
			}
			switch (msg.arg1) {
			case 289:
				hideNoBgLoadingDlg();
				List<DocToDoModel> tempList = GsonUtil
						.getDocToDoModelList(result);
				// With no parsed rows, paging ends; the list is emptied only if this was the first
				// page.
				if(tempList == null){//当返回数据为0是
					hasMoreDate = false;
					mListView.loadAll();	
					if(pageIndex == 1){
						mAdapter.notifyDataSetChanged(new ArrayList<DocToDoModel>());
					}
				}else{
					if(pageIndex == 1){
						// Fewer rows than pageSize (for example 12 of 20) marks the last page;
						// exactly 20 keeps load-more enabled.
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
				// The empty-state warning reflects every row the adapter holds, including earlier
				// pages.
				if (mAdapter.getmList() != null
						&& mAdapter.getmList().size() != 0) {
					hideWarn();
				} else {// 无待办
					showWarn(R.drawable.icon_homepage_doc, "暂无文档待办");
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

	@Override
	public void onClick(DocToDoModel model) {
		Intent intent = new Intent();
		intent.setClass(this, DocEditInfoActivity.class);
		// The source id is passed as-is under the docflowid extra.
		intent.putExtra("docflowid", model.getSourceId());
		startActivity(intent);
		AnimationUtil.rightIn(this);
	}
}
