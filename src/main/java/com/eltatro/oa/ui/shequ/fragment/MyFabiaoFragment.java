/*
 * Shows the user's own posts in a pull-to-refresh list, fetching pages of type "1" from the server
 * and handing them to a ShequMainDadpter. onActivityCreated builds the HTTP handler, finds the
 * list, binds the adapter, requests the first page and then listens for the REFRESH local
 * broadcast. pageIndex, isHasMore and isOnRun are shared by the request method, the handler
 * callback and the pull listeners: pageIndex moves ahead when a request is sent and back on error,
 * and isOnRun stops pull gestures from starting a second request while one is pending.
 */
package com.eltatro.oa.ui.shequ.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.shequ.adapter.ShequMainDadpter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.shequ.ForumPostForListListModel;
import com.eltatro.oa.util.doman.shequ.ForumPostForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我发表的
 */
public class MyFabiaoFragment extends Fragment implements UpOrDownRefreshListView.IXListViewListener{

	public Context context;
	/**
	 *  数据适配
	 */
	public ShequMainDadpter shequMainDadpter;
	/**
	 * 网络通信;
	 */
	public HttpHandler httpHandler;
	/**
	 * 帖子列表
	 */
	public List<ForumPostForListModel> postList;
	/**
	 * 列表组件
	 */
	public UpOrDownRefreshListView mListView;
	

	/**
	 * 页码
	 */
	private int pageIndex = 0;
	/**
	 * 分页大小
	 */
	private int pageSize = 20;

	/**
	 * 是否有更多数据
	 */
	private boolean isHasMore = true;
	/**
	 * 是否正在刷新数据
	 */
	private boolean isOnRun = false;
	/**
	 * 刷新广播
	 */
	public static final String REFRESH = "com.eltatro.oa.ui.shequ.fragment.MyFabiaoFragment.refresh";
	
	private CheckInListReceiver checkInListReceiver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View getView =  inflater.inflate(R.layout.shequ_fragment_mytiezi, container, false);
		context = getActivity();
		return getView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: the handler must exist before init sends the first request, and mListView
		// must be found before init configures it.
		initHttpHandler();
		findViewById();
		init();
		initBroadCast();
		
	}

	public void findViewById(){
		mListView = (UpOrDownRefreshListView) getView().findViewById(R.id.shequ_mytiezi_listview);
	}
	
	public void init(){
		shequMainDadpter = new ShequMainDadpter(context);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(MyFabiaoFragment.this);
		mListView.setAdapter(shequMainDadpter);
		// First load: pageIndex is still 0, so page 0 is asked for and its reply replaces the
		// adapter content.
		http_get_shequ_list();
	}
	/**
	 *  获取列表数据
	 */
	public void http_get_shequ_list() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");//类型，1帖子，2评论
		params.put("pageIndex", "" + pageIndex);
		params.put("pageSize", "" + pageSize);
		// Advanced as soon as the page number is in the params, so when the reply arrives
		// pageIndex is the requested page plus one.
		pageIndex++;
		
		// 915：社区列表请求
		AsyncHttpTask.execute(httpHandler, params, 915);
	}
	
	protected void initHttpHandler() {
		
		httpHandler = new HttpHandler(context) {

			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					
					if( "".equals(error) && null != result ) {
						switch (msg.arg1) {
						
						case 915:
							ForumPostForListListModel forumPostForListListModel = GsonUtil.getForumPostForListListModel(result);
							postList = forumPostForListListModel.getPosts();
							 
							// pageIndex is 1 only after page 0 was requested (first load or pull
							// refresh), so the list is replaced; any later page is appended.
							if (pageIndex == 1) {
								shequMainDadpter.notifyDataSetChanged(postList);
							}else{
								shequMainDadpter.notifyDataSetChangedAppend(postList);
							}

							// A short page ends paging: asking for 20 and getting 13, or no list
							// at all, sets isHasMore false so the next pull-up only calls loadAll.
							if(postList == null || postList.size() < pageSize){
								isHasMore = false;
							}
							
							isOnRun = false;
							StopRefresh();
							break;
						
						}
					} else {
						if( msg.arg1 == 915 ) {
							// Undoes the increment from http_get_shequ_list so the same page is
							// requested again; the clamp keeps it at 0 or above.
							pageIndex--;
							if(pageIndex < 0){
								pageIndex = 0;
							}
							isOnRun = false;
							StopRefresh();
						}
					}
					
				} catch (Exception e) {
					// A failure while parsing or updating still clears the busy flag and the
					// indicators, but pageIndex keeps its advanced value.
					if (msg.arg1 == 915) {
						isOnRun = false;
						StopRefresh();
					}
				}
			}
		};
	}
	
	@Override
	public void onRefresh() {
		if (!isHasMore) {
			mListView.setPullLoadEnable(true);
		}
		if(!isOnRun){
			isOnRun = true;
			// Paging restarts at page 0 so the reply, arriving with pageIndex 1, replaces the
			// list.
			pageIndex = 0;
			isHasMore = true;
			http_get_shequ_list();
		}
	
	}

	@Override
	public void onLoadMore() {
		if(isHasMore){
			if(!isOnRun){
				isOnRun = true;
				http_get_shequ_list();
			}
		}else {
			// Nothing more to fetch, so the indicators are closed and no request is sent.
			StopRefresh();
			mListView.loadAll();
		}
	}
	
	/**
	 * 停止刷新或加载，恢复列表初始状态
	 */
	private void StopRefresh() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}
	
	/**
	 * 广播
	 */
	protected void initBroadCast() {
		checkInListReceiver = new CheckInListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRESH);
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);//更新列表
		// Only local broadcasts carrying REFRESH reach this receiver; onDestroy unregisters it.
		broadcastManager.registerReceiver(checkInListReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (checkInListReceiver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(checkInListReceiver);
		}
	}
	
	/**
	 * 广播接收器
	 */
	class CheckInListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (getActivity().isFinishing()) {
				return;
			}

			String action = intent.getAction();

			if (REFRESH.equals(action)) {
				// A broadcast refresh runs as a pull does, so it is skipped while another request
				// is running.
				onRefresh();
			}

		}
	}
}
