/*
 * Shows one user's colleague-circle posts as a paged list with a background header, and for the
 * user's own album it also starts a flow to post new pictures. init picks the user, sends a
 * user-data request (704) and the first page request (702), and registers a refresh receiver.
 * Load-more requests the next page, and the shared fields pageIndex, oneIsRun, oneHasMore and
 * isRefersh coordinate these requests with the handler. Results from the create, detail and picker
 * screens, and the refresh broadcast, reload every loaded page in one request. A pending camera
 * path is saved with the instance state so the create flow can resume after recreation.
 */
package com.eltatro.oa.ui.colleaguecircle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.colleaguecircle.adapter.CCUserListAdapter;
import com.eltatro.oa.ui.colleaguecircle.utils.CCHttpRequest;
import com.eltatro.oa.ui.colleaguecircle.view.CCTopBackGroupView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.colleaguecircle.CircleForUserListListModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleForUserListModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleUserDataModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: ColleagueCircleUserDetailActivity
 * Description: 个人中心 
 */

public class ColleagueCircleUserDetailActivity extends BaseCCActivity implements UpOrDownRefreshListView.IXListViewListener{
	
	/**
	 * Holds the file path returned by the picture dialog until the 10001 result arrives; it is
	 * also saved in the instance state.
	 */
	String picPath = "";
	UpOrDownRefreshListView listView_colleauecircle;
	CCUserListAdapter adapter;
	CCTopBackGroupView topView;
	
	String userId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colleaguecircle_activity_userdetail);
		
		findViewById();
		setListener();
		init();
		
		// On recreation, a saved path that still points to an existing file opens the create
		// screen with that single picture. It uses request code 829381, so a RESULT_OK from that
		// screen reloads the list.
		if(savedInstanceState != null){
			String pic = savedInstanceState.getString("pic");
			if(!TextUtils.isEmpty(pic) && FileUtils.checkFilePathExists(pic)){
				FileModels f = new FileModels();
    			f.setFiletype("1");
    			f.setAliasfilename(FileUtils.getFileName(pic));
    			f.setFilepath(pic);
    			f.setLocalpath(pic);
    			f.setThumbnailfilepath(pic);
    			f.setExtensionname(".jpg");
    			f.setDescription("");
    			
    			List<FileModels> showpic = new ArrayList<FileModels>();
    			showpic.add(f);
    			Intent intent = new Intent(this, ColleagueCircleCreateActivity.class);
                intent.putExtra("files", GsonUtil.getGson().toJson(showpic));
                startActivityForResult(intent, 829381);
			}
		}
		
	}
	
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("相册");
		
		layout_right2 = (ActionBarRightLayout)findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_more);
		
		listView_colleauecircle = (UpOrDownRefreshListView)findViewById(R.id.listView_colleauecircle_userdetail);
		// Only pull-up load-more is enabled, and onRefresh is empty.
		listView_colleauecircle.setPullLoadEnable(true);
		listView_colleauecircle.setPullRefreshEnable(false);
		listView_colleauecircle.setXListViewListener(this);
		adapter = new CCUserListAdapter(this, new ArrayList<CircleForUserListModel>());
		listView_colleauecircle.setAdapter(adapter);
		
		topView = new CCTopBackGroupView(this);
		listView_colleauecircle.addHeaderView(topView);
		
		adapter.setBack(new CCUserListAdapter.MsgListClickBack() {
			@Override
			public void onMsgClickBack(CircleForUserListModel object, int zan_or_info) {
				// A click with type 0 on the viewer's own album opens the picture dialog. Any
				// other click opens the post detail, and its RESULT_OK triggers a reload through
				// request code 8292321.
				if(zan_or_info == 0 && userId.equals(userModel.getEntUserId())){
					picPath = DialogUtils.showGetPicDialog_Custom(ColleagueCircleUserDetailActivity.this);
				}else{
					Intent intent = new Intent(ColleagueCircleUserDetailActivity.this, ColleagueCircleInfoActivity.class);
					intent.putExtra("id", object.getCircleID().getId());
					startActivityForResult(intent, 8292321);
				}
			}
		});
		
		topView.setMainAct(false);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// A missing or empty userId extra falls back to the logged-in user, and the adapter is
		// told whether the album is the viewer's own.
		userId = getIntent().getStringExtra("userId");
		if(TextUtils.isEmpty(userId)){
			userId = userModel.getEntUserId();
		}
		adapter.setMySelf(userId.equals(userModel.getEntUserId()));
		
		CCHttpRequest.CCGetCircleUserData(httpHandler,userId);
		// pageIndex is incremented as soon as a page is requested, so it counts requested pages.
		// After this first request it is 1, which is why the 702 handler treats pageIndex == 1 as
		// the first page.
		CCHttpRequest.CCAllEntUserCircle(httpHandler,pageIndex + "",pageSize + "",userId);
		pageIndex++;
		initBroadCast();
		
	}
	
	protected void initBroadCast(){
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.colleague.list.refresh");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver,intentFilter);
	}
	
	RefreshListReceiver refreshListReceiver;
	
	@Override
	protected void onStart() {
		super.onStart();
		// The header background is re-initialised from the user id every time the screen becomes
		// visible; the 704 reply later updates it from the full model.
		topView.initBackGroup(userId);
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is unregistered only if one was created.
		if(refreshListReceiver != null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}
	
	@Override
	protected void clickBar(View v) {
		if (v.getId() == R.id.layout_right2) {
			Intent intent = new Intent();
			intent.setClass(this, ColleagueCircleMsgListActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 10001:
			// For request 10001 the result code is not checked; the picture is used only when
			// picPath names an existing file. picPath is then cleared, so a repeated result does
			// not reopen the create screen.
			if(picPath != null && FileUtils.checkFilePathExists(picPath)){
    			
    			FileModels f = new FileModels();
    			f.setFiletype("1");
    			f.setFilepath(picPath);
    			f.setLocalpath(picPath);
    			f.setThumbnailfilepath(picPath);
    			f.setExtensionname(".jpg");
    			f.setDescription("");
    			
    			List<FileModels> showpic = new ArrayList<FileModels>();
    			showpic.add(f);
    			Intent intent = new Intent(this, ColleagueCircleCreateActivity.class);
                intent.putExtra("files", GsonUtil.getGson().toJson(showpic));
                startActivityForResult(intent, 829381);
    			
    			picPath = null;
    		}
			break;
			
		case 326:
		case 829381:
		case 8292321:
			// Worked example: with pageIndex 3 and pageSize 10, the reload asks for page "0" with
			// size 30; with pageIndex 0 it asks for size 10.
			if(resultCode == RESULT_OK){
				// reload every page loaded so far from the start
    			CCHttpRequest.CCAllEntUserCircle(httpHandler,"0",((pageIndex > 0 ? pageIndex : 1) * pageSize) + "",userId);
				// isRefersh is reset when the 702 response arrives. The 702 handler reads it to
				// replace the list instead of appending.
				isRefersh = true;
    		}
			break;
			
		case 10006:
			// Each returned path becomes one picture entry whose description is its file name. An
			// empty list still opens the create screen, with request code 829381 so that its
			// result reloads the list.
			if(resultCode == RESULT_OK && data != null){
				ArrayList<String> images = data.getStringArrayListExtra("picList");
				if (images != null) {
					List<FileModels> showpic = new ArrayList<FileModels>();
					for (int i = 0; i < images.size(); i++) {
						String path = images.get(i);
						FileModels f = new FileModels();
						f.setFiletype("1");
						f.setAliasfilename(FileUtils.getFileName(path));
						f.setFilepath(path);
						f.setThumbnailfilepath(path);
						f.setExtensionname(".jpg");
						f.setLocalpath(path);
						f.setDescription(FileUtils.getFileName(path));
						showpic.add(f);
					}
					Intent intent = new Intent(this, ColleagueCircleCreateActivity.class);
	                intent.putExtra("files", GsonUtil.getGson().toJson(showpic));
	                startActivityForResult(intent, 829381);
				}
			}
			break;
		}
	}
	
	private void http_getdata(){
		Map<String, String> _parameterMap = new HashMap<String, String>();
		
		AsyncHttpTask.execute(httpHandler, _parameterMap, 493);
	}

	HttpHandler httpHandler = new HttpHandler(this){
		@Override
		public void handleMessage(Message msg) {
			try{
				super.handleMessage(msg);
				String _result = getResult(msg);
				String error = getError(msg);
				if("".equals(error) && _result != null){
					switch (msg.arg1) {
					case 702:
						CircleForUserListListModel listmode = GsonUtil.getGson().fromJson(_result, CircleForUserListListModel.class);
						if(listmode != null){
							List<CircleForUserListModel> list = listmode.getCircleForUserListModelList();
							// A null list means no more posts: load-more is turned off, and if
							// only the first page was requested the adapter is cleared.
							if(list == null){
								oneHasMore = false;
								listView_colleauecircle.loadAll();
								if(pageIndex == 1){
									adapter.notifyDataSetChanged(new ArrayList<CircleForUserListModel>());
								}
							}else{
								// The first page or a reload replaces the adapter content, and
								// later pages are appended. A page shorter than pageSize, for
								// example 7 of 10, marks the end and shows the all-loaded footer.
								if(pageIndex == 1 || isRefersh){
									if(list.size() < pageSize){
										oneHasMore = false;
										listView_colleauecircle.loadAll();
										adapter.notifyDataSetChanged(list);
									}else{
										adapter.notifyDataSetChanged(list);
									}
								}else{
									if(list.size() < pageSize){
										oneHasMore = false;
										listView_colleauecircle.loadAll();
										adapter.notifyAppendDataSetChanged(list);
									}else{
										adapter.notifyAppendDataSetChanged(list);
									}
								}
							}
						}else{
							oneHasMore = false;
							listView_colleauecircle.loadAll();
							if(pageIndex == 1){
								adapter.notifyDataSetChanged(new ArrayList<CircleForUserListModel>());
							}
						}
						// After every parsed 702 reply the indicators stop and oneIsRun is
						// cleared, so onLoadMore may send the next request.
						listView_colleauecircle.stopLoadMore();
						listView_colleauecircle.stopRefresh();
						oneIsRun = false;
						if(isRefersh){isRefersh = false;}
						break;
					case 704:
						CircleUserDataModel bgModel = GsonUtil.getGson().fromJson(_result, CircleUserDataModel.class);
						if(bgModel != null){
							if(!TextUtils.isEmpty(bgModel.getBackgroundPicFileUrl())){
								// A non-empty background URL is cached under a key built from the
								// user's id.
								setTempData("colleaguecircle_top_img_" + bgModel.getUser().getId(), bgModel.getBackgroundPicFileUrl());
							}
							topView.initBackGroup(bgModel);
						}
						break;
					}
				}
				else{
					hideNoBgLoadingDlg();
					hideLoadingDlg();
					switch (msg.arg1) {
					case 702:
						// loadFail switches the list footer to its failed state before the
						// indicators stop.
						listView_colleauecircle.loadFail();
						listView_colleauecircle.stopLoadMore();
						listView_colleauecircle.stopRefresh();
						oneIsRun = false;
						// A failed load-more fetch moves the counter back, so the next load-more
						// asks for the same page again; a reload counted no page. The counter is
						// kept at 0 or above.
						if(!isRefersh){
							pageIndex--;
						}
						if(pageIndex < 0){pageIndex = 0;}
						isRefersh = false;
						break;
					}
				}
			}catch(Exception e){
				// Parse exceptions are printed and dropped.
				e.printStackTrace();
			}
		}

	};
	
	/**
	 * pageSize is the number of posts per request; pageIndex is the next page to request.
	 */
	private int pageSize = 10;
	private int pageIndex = 0;
	
	/**
	 * oneHasMore turns false once a short or empty page arrives, and oneIsRun is true while a
	 * load-more request is in flight.
	 */
	private boolean oneHasMore = true;
	private boolean oneIsRun = false;
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		if(oneHasMore){
			// Only one load-more request runs at a time, and its page counter is rolled back if
			// the request fails.
			if(!oneIsRun){
				oneIsRun = true;
				CCHttpRequest.CCAllEntUserCircle(httpHandler,pageIndex + "",pageSize + "",userId);
				pageIndex++;
			}
		}else{
			// Once everything is loaded, a pull only stops the indicators and shows the all-loaded
			// footer again.
			listView_colleauecircle.stopRefresh();
			listView_colleauecircle.stopLoadMore();
			listView_colleauecircle.loadAll();
		}
	}
	
	/**
	 * isRefersh is true while a full reload is in flight, so the 702 handler replaces the list
	 * instead of appending.
	 */
	private boolean isRefersh = false;
	class RefreshListReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			L.d("broadcastReceiver", ColleagueCircleUserDetailActivity.this.toString());
			if(isFinishing()){
				return;
			}
			if(intent.getAction().equals("com.eltatro.oa.ui.colleague.list.refresh")){
				// Same reload as in onActivityResult: page 0 with enough rows to cover every page
				// requested so far.
				CCHttpRequest.CCAllEntUserCircle(httpHandler,"0",((pageIndex > 0 ? pageIndex : 1) * pageSize) + "",userId);
				isRefersh = true;
			}
			
		}
	}
	
	@Override  
    protected void onSaveInstanceState(Bundle outState) {  
        super.onSaveInstanceState(outState);  
        // A camera path saved here is read back in onCreate, which lets the create flow continue
        // if the screen was destroyed while the camera was open.
        outState.putString("pic", picPath);
    }  
	
}
