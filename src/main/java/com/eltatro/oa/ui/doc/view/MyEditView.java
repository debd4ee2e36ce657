/*
 * Shows the user's modification requests in a pull-to-refresh list and reloads them from the
 * server. init must run before any load, since it creates the HTTP handler and the adapter and
 * registers a local broadcast receiver that onDestroy unregisters. onShow loads with a progress
 * bar, while pull-to-refresh and the REFRESH broadcast load without one. The handler replaces the
 * list on success, keeps the old list on failure, and shows a hint text when there is nothing to
 * show. Tapping an item opens its detail screen.
 */
package com.eltatro.oa.ui.doc.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.doman.doc.DocFlowModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.doc.DocEditInfoActivity;
import com.eltatro.oa.ui.doc.view.adapter.DocEditAdpater;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名：MyEditView
 * 文件路径：com.eltatro.oa.ui.doc.view.MyEditView
 * 说明：我的修改列表
 *
 */
public class MyEditView extends RelativeLayout implements PullToRefreshListView.OnUpRefreshListener,DocEditAdpater.ItemOnClickListener{
	
	/**
	 * Action of a local broadcast that other code can send to make this view reload, the same as a
	 * pull-to-refresh.
	 */
	public static final String REFRESH="com.eltatro.oa.MyEditView.refresh";
	
	private PullToRefreshListView mListView;
	private Receiver receiver;
	private LayoutInflater layoutInflater;
	private View mView;
	private ProgressBar loadingView;
	private TextView tv_warn;
	private HttpHandler httpHandler;
	private DocEditAdpater mAdapter;
	/**
	 * True while a request is in flight; onRefresh will not start another until the handler clears
	 * it on success or on failure.
	 */
	private boolean isRuning;
	private List<DocFlowModel> showList=new ArrayList<DocFlowModel>();//初始化即不为空
	
	private Context context;
	
	public MyEditView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public MyEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public MyEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
		initView();
	}
	
	private void initView(){
		layoutInflater = LayoutInflater.from(context);
		mView=layoutInflater.inflate(R.layout.doc_activity_edit_view, this);
		findViewById();
	}
	
	//初始化一些view
	private void findViewById(){
		mListView=(PullToRefreshListView)mView.findViewById(R.id.doc_listView);
		loadingView=(ProgressBar) mView. findViewById(R.id.pb_loading);
		tv_warn=(TextView)mView. findViewById(R.id.tv_warn);
	}
	
	/**
	 * Call before onShow, onRefresh or a REFRESH broadcast; httpHandler and mAdapter stay null
	 * until this has run.
	 */
	public void init(Activity mActivity){
		initHttpHandler(mActivity);
		mAdapter = new DocEditAdpater(mActivity,showList);
		mAdapter.setItemOnClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		initBroadcast(mActivity);
	}
	
	/*
	 * 初始化广播
	 */
	private void initBroadcast(Activity mActivity){
		receiver=new Receiver();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(REFRESH);
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver, intentFilter);
	}
	
	class Receiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(REFRESH.equals(action)){
				onRefresh();
			}
		}
	}
	
	public void onShow(){
		loadingView.setVisibility(View.VISIBLE);
		// onShow requests even when a request is already running; only onRefresh checks this flag.
		isRuning=true;
		Http_get_all_edit_list();
	}
	
	//刷新时调用，此时不用加载框
	@Override
	public void onRefresh() {
		if(!isRuning){
			isRuning=true;
			Http_get_all_edit_list();
			tv_warn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 描述：获取我的修改
	 * 
	 */
	public void Http_get_all_edit_list() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobileApp", "");
		
		// 270 is the code the handler's switch expects in msg.arg1 to route the reply to the list
		// update.
		AsyncHttpTask.execute(httpHandler, params, 270);
	}
	
	/**
	 * 作用:初始化httpHandler
	 */
	private void initHttpHandler(Context context){
		httpHandler=new HttpHandler(context) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String result=getResult(msg);
				String error=getError(msg);
				// A reply counts as successful only when getError returns an empty string and a
				// result came back; anything else goes to the failure branch.
				if(("").equals(error) && result!=null){
					switch (msg.arg1) {
					//查询我的修改
					case 270:
						List<DocFlowModel> docFlowModelList=GsonUtil.getDocFlowModelList(result);
						mAdapter.notifyDataSetChanged(docFlowModelList);
						// The adapter gets the new list first, then showList takes it, so the
						// listener and the empty check below see the newest data.
						showList = docFlowModelList;
						loadingView.setVisibility(View.GONE);
						isRuning=false;
						mListView.onRefreshComplete();
						if(dataOnChangeListener!=null){
							dataOnChangeListener.onUpdate(showList);
						}
						
						// A null or empty parse result shows the no-modifications hint instead of
						// an empty list.
						if(showList!=null && showList.size()!=0){
							tv_warn.setVisibility(View.GONE);
						}else{
							tv_warn.setText("暂无修改");
							tv_warn.setVisibility(VISIBLE);
						}
						break;
					default:
						break;
					}
				}else{
					loadingView.setVisibility(View.GONE);
					isRuning=false;
					mListView.onRefreshComplete();
					//异常或者请求失败时，保留之前的数据，如果没有数据显示获取失败
					if(showList==null || showList.size()==0){
						tv_warn.setText("获取失败");
						tv_warn.setVisibility(View.VISIBLE);
					}
				}
			}
		};
	}
	
	private DataOnChangeListener dataOnChangeListener;
	public void setDataOnChangeListener(DataOnChangeListener listener){
		this.dataOnChangeListener=listener;
	}
	public interface DataOnChangeListener{
		/**
		 * 描述：数据源重新加载后调用
		 * @param list 更新后的数据
		 */
		public void onUpdate(List<DocFlowModel> list);
	}
	
	//跳转到详情页面
	@Override
	public void onClick(DocFlowModel model) {
		Intent intentInfo=new Intent(context,DocEditInfoActivity.class);
		intentInfo.putExtra("docflowid", model.getId().getId());
		context.startActivity(intentInfo);
	}
	
	@Override
	public void onChooseStatusChange(DocFlowModel model) {
		
	}
	
	public void onDestroy(Activity mActivity){
		// Must be called with the same activity passed to init; until unregistered, the local
		// broadcast manager keeps holding this receiver and, through it, this view.
		if(receiver!=null){
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
		}
	}

}
