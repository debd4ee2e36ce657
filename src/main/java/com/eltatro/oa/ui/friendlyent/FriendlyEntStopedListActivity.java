/*
 * Lists the stopped friendly enterprises, lets the user filter them locally by text and opens an
 * enterprise's detail screen. onCreate binds the views, then setListener sets up keyboard and
 * filter handling, then init attaches the adapter and requests the list once. The reply handler
 * copies the rows into showList, which filterData reads as the unfiltered source. Returning from
 * the detail screen with RESULT_OK requests the whole list again. The right action-bar button is
 * hidden, and clicking it does nothing.
 */
package com.eltatro.oa.ui.friendlyent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.friendlyent.adapter.EntListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.friendlyent.FdeFriendlyEntForListListModel;
import com.eltatro.oa.util.doman.friendlyent.FdeFriendlyEntForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendlyEntStopedListActivity extends BaseFriendlyEntActivity implements View.OnClickListener {
	private ListView listView1;
	private EntListAdapter adapter;
	private InputMethodManager imm;
	private CharacterParser characterParser;
	private EditText filter_edit;
	
	/**
	 * Full, unfiltered rows from the last successful reply. The adapter may be showing only a
	 * filtered subset of them.
	 */
	private List<FdeFriendlyEntForListModel> showList = new ArrayList<FdeFriendlyEntForListModel>();
	/**
	 * Because it is final with a constant initializer, this is a compile-time constant and can
	 * serve as a case label in onActivityResult.
	 */
	private final int requestCode_ToInfo = 2155;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlyent_activity_entlist);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("停用的友好企业列表");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", 0);
		listView1 = (ListView) findViewById(R.id.listView1);
		filter_edit = (EditText) findViewById(R.id.filter_edit);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		characterParser = CharacterParser.getInstance();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Touching the list hides the keyboard without consuming the touch.
		listView1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(filter_edit.getWindowToken(), 0); 
				return false;
			}
		});
		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤后的列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	@Override
	protected void init() {
		// Clicking a row opens FriendlyEntInfoActivity with the whole model and its ID, and
		// expects a result under requestCode_ToInfo.
		adapter = new EntListAdapter(this, showList);
		adapter.setListener(new PublicClickByTypeListener() {
			
			@Override
			public <T> void onClick(int type, T model, View view) {
				if(type == TYPE_CLICK){
					FdeFriendlyEntForListModel entModel = (FdeFriendlyEntForListModel) model;
					Intent intent = new Intent(FriendlyEntStopedListActivity.this, FriendlyEntInfoActivity.class);
					intent.putExtra("model", entModel);
					intent.putExtra("id", entModel.getID());
					startActivityForResult(intent, requestCode_ToInfo);
				}
			}
		});
		listView1.setAdapter(adapter);
		Http_getFriendlyEntStopedList();
	}
	
	/**
	 * Filters in memory without sending a request. An empty filter hands showList itself to the
	 * adapter. Otherwise a row matches if its enterprise name or its admin's name contains the
	 * text, either directly or in the form getSelling returns. Example: with the filter "ab", a
	 * row whose name lacks "ab" is still kept if its admin name's getSelling form contains it. The
	 * continue after the first match keeps the row from being added twice.
	 */
	protected void filterData(String filterStr) {
		List<FdeFriendlyEntForListModel> filterDateList = new ArrayList<FdeFriendlyEntForListModel>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = showList;
		} else {
			filterDateList.clear();
			for (FdeFriendlyEntForListModel sortModel : showList) {
				String name = sortModel.getEntName();
				// 按企业名称及其拼音筛选
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).contains(filterStr.toString())) {
					filterDateList.add(sortModel);
					continue;
				}
				// 筛选 友好企业管理员
				String userName = sortModel.getAdminUser().getName();
				if (userName.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(userName).contains(filterStr.toString())) {
					filterDateList.add(sortModel);
					continue;
				}
					
			}
		}
		adapter.notifyDataSetChanged(filterDateList);
	}

	@Override
	protected void clickBar(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.layout_right2:
			break;
		}
	}
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case requestCode_ToInfo:
				Http_getFriendlyEntStopedList();
				break;
			default:
				break;
			}
		}
	}
	HttpHandler httpHandler = new HttpHandler(this){
		
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// On failure only the loading dialogs are hidden, and the rows already on screen
				// stay.
				if(!"".equals(error) || null == result){
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 962:
						break;
					default:
						break;
					}
				}else{					
					switch (msg.arg1) {
					// A non-empty reply replaces showList, the source for local filtering. An
					// empty or missing list clears the old rows and shows a warning.
					case 962 :
						FdeFriendlyEntForListListModel model = GsonUtil.getGson().fromJson(result, FdeFriendlyEntForListListModel.class);
						if(model != null && model.getFdeFriendlyEntForListModelList().size()>0){
							showList.clear();
							showList.addAll(model.getFdeFriendlyEntForListModelList());
							adapter.notifyDataSetChanged(model.getFdeFriendlyEntForListModelList());
						} else {
							showList.clear();
							adapter.notifyDataSetChanged(showList);
							showWarn(0, "暂无友好企业");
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

	};
	/**
	 * Both params are sent as empty strings. 962 is the id the handler matches in msg.arg1. Each
	 * call reloads the whole list, with no paging.
	 */
	private void Http_getFriendlyEntStopedList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("searchText", "");
		params.put("stopped","");
		AsyncHttpTask.execute(httpHandler, params, 962);
	}
}
