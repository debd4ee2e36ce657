/*
 * Lets the user choose which work tabs are added, and in what order. init binds a drag-sort list
 * to showList (added tabs) and a grid to showList_noadd (tabs not added), then requests the tab
 * list with code 2102; httpHandler parses the reply and initDeatail refills both lists. Delete and
 * grid clicks arrive through onClick(int, T, View) and move a tab between the lists. The confirm
 * bar action posts the ids in showList order with code 2103, and on success a dialog is shown and
 * the screen closes.
 */
package com.eltatro.oa.ui.main.homepage;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.main.homepage.adapter.HomeModelAddAdapter;
import com.eltatro.oa.ui.main.homepage.adapter.HomeModelSetAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.homepage.WtWorkTabListModel;
import com.eltatro.oa.util.doman.homepage.WtWorkTabModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.listview.drag.DragSortCustomListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageModelSetActivity extends BaseActivity implements View.OnClickListener, PublicClickByTypeListener {
	
	private GridView gridView1;
	private DragSortCustomListView listView1;
	private HomeModelSetAdapter setAdapter;
	private HomeModelAddAdapter addAdapter;
	
	private View tv_show_all;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_activity_set);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("工作界面设置");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "确定", 0);
		listView1 = (DragSortCustomListView) findViewById(R.id.listView1);
		gridView1 = (GridView) findViewById(R.id.gridView1);

		tv_show_all = findViewById(R.id.tv_show_all);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		setAdapter = new HomeModelSetAdapter(this, showList);
		setAdapter.setPublicClickByTypeListener(this);
		listView1.setAdapter(setAdapter);
		addAdapter = new HomeModelAddAdapter(this, showList_noadd);
		addAdapter.setPublicClickByTypeListener(this);
		gridView1.setAdapter(addAdapter);
		Http_getlist();
		// This dialog is hidden when the 2102 response reaches httpHandler, whether it succeeded
		// or failed.
		showNoBgLoadingDlg();
	}

	@Override
	protected void clickBar(View view) {
		// The confirm action set up by initRightLayout_2 saves the current selection.
		if(view.getId() == R.id.layout_right2){
			Http_save();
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

	
	
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);

				// A reply counts only when error is the empty string and result is non-null; any
				// other outcome just hides the loading dialogs. The request code passed to
				// AsyncHttpTask.execute is matched against msg.arg1.
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 2102:
						hideLoadingDlg();
						hideNoBgLoadingDlg();
						// A parse failure throws into the catch below, which logs it and leaves
						// both lists as they were.
						WtWorkTabListModel tabListModel = GsonUtil.getGson().fromJson(result, WtWorkTabListModel.class);
						initDeatail(tabListModel);
						break;
					case 2103:
						hideNoBgLoadingDlg();
						showSuccessDlg("保存成功", new CompletedBackListener() {
							
							@Override
							public void OnCompletedBack(Object object) {
								// The screen closes only after the success dialog reports
								// completion.
								finishAndAnimation();
							}
						});
						break;
					default:
						break;
					}

				} else {
					// 请求错误
					hideLoadingDlg();
					hideNoBgLoadingDlg();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Both adapters wrap these two list objects directly. initDeatail therefore changes them in
	 * place with clear and addAll, then calls notifyDataSetChanged, instead of replacing them.
	 */
	private List<WtWorkTabModel> showList = new ArrayList<WtWorkTabModel>();
	private List<WtWorkTabModel> showList_noadd = new ArrayList<WtWorkTabModel>();

	private void initDeatail(WtWorkTabListModel tabListModel) {
		if(tabListModel != null){
			showList.clear();
			showList.addAll(tabListModel.getAddedWorkTabModelList());
			setAdapter.notifyDataSetChanged();
			
			showList_noadd.clear();
			showList_noadd.addAll(tabListModel.getNotAddedWorkTabModelList());
			addAdapter.notifyDataSetChanged();
			// 显示所有
			if(showList_noadd == null || showList_noadd.size() == 0){
				// The "show all" view appears only when no tab is left to add; otherwise it is
				// hidden.
				tv_show_all.setVisibility(View.VISIBLE);
			}else{
				tv_show_all.setVisibility(View.GONE);
			}
		}
	}
	
	private void Http_getlist(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("getWorkTabList", "");
		AsyncHttpTask.execute(httpHandler, params, 2102);
	}
	
	private void Http_save(){
		Map<String, String> params = new HashMap<String, String>();
		for(int i=0;i<showList.size();i++){
			// Keys are indexed by position, so the order of showList at save time is what gets
			// sent. For example, ids 7 then 3 give WorkTabIdList[0]=7 and WorkTabIdList[1]=3. An
			// empty list sends no keys.
			params.put("WorkTabIdList["+i+"]", ""+showList.get(i).getId());
		}
		AsyncHttpTask.execute(httpHandler, params, 2103);
	}

	@Override
	public <T> void onClick(int type, T model, View view) {
		// TYPE_CLICK_ONEVIEW on img_del removes a tab from the added list, and TYPE_CLICK from the
		// grid adds one. In both cases the item is appended to the end of the other list, and both
		// adapters refresh.
		if(type == TYPE_CLICK_ONEVIEW){
			if(view.getId() == R.id.img_del){
				if(model != null){
					WtWorkTabModel listModel = (WtWorkTabModel)model;
					// List.remove(Object) drops the first element that matches the model by
					// equals.
					showList.remove(listModel);
					showList_noadd.add(listModel);
					setAdapter.notifyDataSetChanged();
					addAdapter.notifyDataSetChanged();
					// 显示所有
					initAddView();
				}
			}
		}else if(type == TYPE_CLICK){
			if(model != null){
				WtWorkTabModel listModel = (WtWorkTabModel)model;
				showList.add(listModel);
				showList_noadd.remove(listModel);
				setAdapter.notifyDataSetChanged();
				addAdapter.notifyDataSetChanged();
				// 显示所有
				initAddView();
			}
		}
		
	}


	/**
	 * Repeats the visibility rule from initDeatail; it is called after each move between the
	 * lists.
	 */
	private void initAddView() {
		// 显示所有
		if(showList_noadd == null || showList_noadd.size() == 0){
			tv_show_all.setVisibility(View.VISIBLE);
		}else{
			tv_show_all.setVisibility(View.GONE);
		}
	}
}
