/*
 * Lists the users of one friendly enterprise, given by the "friendlyentId" extra, so they can be
 * picked into the shared member selection. The list comes from request 959 and is sorted with the
 * pinyin comparator. It then feeds both the adapter and the side letter bar, which moves the list
 * to the first row for a touched letter. Taps on users, the select-all row and the "Change"
 * broadcast all go through the shared ChooseMemberData list, after which initCheckAll brings the
 * select-all box in line with it. onStart chooses which bars show from the adapter's mode and
 * redraws the chosen members each time the screen returns.
 */
package com.eltatro.oa.ui.choose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.adapter.ChooseMemberNewAdapter;
import com.eltatro.oa.ui.choose.utils.ChooseMemberData;
import com.eltatro.oa.ui.choose.utils.ChooseMoreView;
import com.eltatro.oa.ui.choose.utils.DataHandle;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.PinyinUserModelComparator;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.friendlyent.FdeOtherUserInfoListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseMemberNewFriendlyEntUsersActivity extends BaseActivity implements View.OnClickListener ,ChooseMemberNewAdapter.ClickByTypeListener{
	private SideBar sideBar;// 侧边栏
	private ListView listView1;
	private List<UserModel> commonList = new ArrayList<UserModel>();
	/**
	 * Orders each loaded list before it reaches the side bar and the adapter.
	 */
	private PinyinUserModelComparator comp = new PinyinUserModelComparator();// 用于排序
	private ChooseMemberNewAdapter adapter;
	
	private RefreshListReceiver refreshListReceiver;
	
	// 底部显示选中的人
	private ChooseMoreView chooseMoreView;
	private DataHandle dataHandle;
	private LinearLayout layout_choosemore_bottom;
	
	// 顶部 选择全部
	private CheckBox checkBox_all;
	private LinearLayout layout_chooseall,layout_data;
	
	/**
	 * Stays "0" when the extra is missing or empty, and is sent as the "fdeId" request parameter.
	 */
	private String friendlyentId = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooseuser_activity_choose_dept);

		// Views are looked up before setListener and init, which both use them.
		findViewById();
		setListener();
		init();
	}

	/**
	 * 资源初始化
	 */
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		String title = getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(title)){
			title_name.setText(title);
		}
		
		listView1 = (ListView) findViewById(R.id.listView1);
		
		layout_choosemore_bottom = (LinearLayout) findViewById(R.id.layout_choosemore_bottom);
		chooseMoreView = (ChooseMoreView) findViewById(R.id.chooseMoreView);
		
		checkBox_all = (CheckBox) findViewById(R.id.checkBox_all);
		layout_chooseall = (LinearLayout) findViewById(R.id.layout_chooseall);
		
		layout_data = (LinearLayout) findViewById(R.id.layout_data);
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setBackgroudColorId(R.color.oa_transparent_44);
		sideBar.setTextView((TextView) findViewById(R.id.dialog));
	}
	
	/**
	 * 点击事件监听
	 */
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_chooseall.setOnClickListener(this);
	}

	
	/**
	 * 初始化数据源相关
	 */
	protected void init() {
		Intent intent = getIntent();
		
		String deptid = intent.getStringExtra("friendlyentId");
		if(!TextUtils.isEmpty(deptid)){
			this.friendlyentId = deptid;
		}
		
		ID id = (ID) getIntent().getSerializableExtra("id");
		dataHandle = new DataHandle(this, id);
		chooseMoreView.setDataHandle(dataHandle);
		
		int type = intent.getIntExtra("type", 1);
		dataHandle.setType(type);
		
		// The adapter starts empty and is filled from the server reply; the "type" extra, default
		// 1, sets its mode, which onStart reads through isShowChoose and isSingle.
		adapter = new ChooseMemberNewAdapter(this, new ArrayList<UserModel>(), type);
		listView1.setAdapter(adapter);
		adapter.setClickByTypeListener(this);
		
		
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
                try{
                    // The first character of the touched letter is looked up in the adapter, and
                    // -1 means no row matches, so the list stays put; an empty string makes charAt
                    // throw, and the catch swallows that.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        listView1.setSelection(position);
                    }
                }catch (Exception e){}
			}
		});
		
		initBroadCast();
		
		// The request goes out last, once the adapter, side bar and receiver are ready for the
		// answer.
		Http_getOtherFdeUserInfoList();
	}
	
	/**
	 * The box is checked only when ChooseMemberData reports every user in commonList as chosen;
	 * before the reply arrives, commonList is still the empty starting list.
	 */
	protected void initCheckAll(){
		if(ChooseMemberData.isAllSelect(commonList)){
			checkBox_all.setChecked(true);
		}else{
			checkBox_all.setChecked(false);
		}
	}
	
	private void initBroadCast(){
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.choose.back");
		// A "Change" broadcast makes the receiver recheck the box and redraw the rows, while
		// "back" finishes the screen.
		intentFilter.addAction("com.eltatro.oa.ui.choose.Change");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}


	@Override
	protected void onDestroy() {
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// When the adapter allows no choosing, neither bar shows; in single mode the bottom bar
		// shows but select-all stays hidden.
		if(!adapter.isShowChoose()){
			layout_choosemore_bottom.setVisibility(View.GONE);
			layout_chooseall.setVisibility(View.GONE);
		}else{
			layout_choosemore_bottom.setVisibility(View.VISIBLE);
			if(adapter.isSingle()){
				layout_chooseall.setVisibility(View.GONE);
			}else{
				layout_chooseall.setVisibility(View.VISIBLE);
			}
			chooseMoreView.initData(ChooseMemberData.getChooseList());
			
			initCheckAll();
		}
	}
	
	/**
	 * 成员点击事件 主要用于加入 or 移除 选中人员
	 */
	@Override
	public void onClick(int type, UserModel model) {
		// -1000 only refreshes the bottom bar and the select-all box; other types store the model
		// in ChooseMemberData and let DataHandle act on it.
		if(type==-1000){
			chooseMoreView.initData(ChooseMemberData.getChooseList());
			initCheckAll();
		}else{
			ChooseMemberData.setChooseModel(model);
			dataHandle.onclickChoose();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.layout_chooseall:
			// The box state before the tap decides the action. If it is checked, it is cleared and
			// all of commonList is removed from the selection; otherwise it is set and all of
			// commonList is added. Either way the rows are redrawn so their own checks follow.
			if(checkBox_all.isChecked()){
				checkBox_all.setChecked(false);
				ChooseMemberData.delChooseList(commonList);
				adapter.notifyDataSetChanged();
			}else{
				checkBox_all.setChecked(true);
				ChooseMemberData.addChooseList(commonList);
				adapter.notifyDataSetChanged();
			}
			// The bottom bar is rebuilt after either branch so it shows the new selection.
			chooseMoreView.initData(ChooseMemberData.getChooseList());
			break;
		default:
			break;
		}
	}

	
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);// 获取错误消息
				// Any error text or a null result counts as failure; both loading dialogs are
				// hidden before the request code is checked.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 959:
						// For 959, the server's error text is shown and the list area is hidden.
						showWarn(0, error);
						layout_data.setVisibility(View.INVISIBLE);
						break;
					}
					return;
				}

				switch (msg.arg1) {
				case 959:
					// The reply is parsed with the app's shared Gson into one model that holds the
					// user list.
					FdeOtherUserInfoListModel result1 = GsonUtil.getGson().fromJson(result, FdeOtherUserInfoListModel.class);
					if(result1!=null){
						commonList = result1.getUsers();
						// A null or empty user list hides the list area and shows a "no members"
						// notice.
						if (commonList == null || commonList.size() == 0) {
							layout_data.setVisibility(View.INVISIBLE);
							showWarn(0, "暂无成员");
						} else {
							layout_data.setVisibility(View.VISIBLE);
						}
						
						// Asks the JDK to use the legacy merge sort for the Collections.sort call
						// that follows.
						System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
						Collections.sort(commonList, comp); // 对list进行排序
						// The sorted list goes to the side bar first, then to the adapter, and
						// then the box is rechecked against the new commonList.
						sideBar.initRightTxt(commonList);
						adapter.notifyDataSetChanged(commonList);
						initCheckAll();
					}else{
						layout_data.setVisibility(View.INVISIBLE);
						showWarn(0, "暂无成员");
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private void Http_getOtherFdeUserInfoList(){
		Map<String,String> params = new HashMap<String,String>();
		// friendlyentId goes out as "fdeId" together with the empty-valued
		// "getOtherFdeUserInfoList" key; 959 returns in msg.arg1 so the handler can route the
		// reply.
		params.put("fdeId", friendlyentId);
		params.put("getOtherFdeUserInfoList", "");
		AsyncHttpTask.execute(httpHandler, params, 959);
	}


	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored once the screen is already finishing.
			if (!isFinishing()) {// activity 没有结束的情况下处理广播
				if (intent.getAction().equals("com.eltatro.oa.ui.choose.back")) {
					finish();
				} else if (intent.getAction().equals("com.eltatro.oa.ui.choose.Change")) {
					initCheckAll();
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
				} 
			}
		}
	}

}
