/*
 * Shows the current friendly enterprises as a single unpaged list that is loaded from the server
 * and filtered on the device. init sets up the adapter and requests the whole list with code 961.
 * httpHandler copies the reply into showList, which filterData searches on each keystroke. Tapping
 * a row opens FriendlyEntInfoActivity for a result, and a RESULT_OK return reloads the list.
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

/**
 * 当前的友好企业列表
 */
public class FriendlyEntNowListActivity extends BaseFriendlyEntActivity implements View.OnClickListener {
	/**
	 * The full list from the last successful load. filterData reads it but never changes it, and
	 * passes the adapter either this list or a filtered subset.
	 */
	private List<FdeFriendlyEntForListModel> showList = new ArrayList<FdeFriendlyEntForListModel>();
	private EntListAdapter adapter;

	private ListView listView1;
	private EditText filter_edit;
	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	
	private InputMethodManager imm;
	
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
		
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_name.setText("友好企业列表");
		
		layout_right2 = (ActionBarRightLayout) this.findViewById(R.id.layout_right2);
		this.initRightLayout_2(8, "", 0);
		
		listView1 = (ListView) this.findViewById(R.id.listView1);
		filter_edit = (EditText) this.findViewById(R.id.filter_edit);
	}
	
	
	@Override
	protected void setListener() {
		this.btn_back.setOnClickListener(this);
		
		characterParser = CharacterParser.getInstance();
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Touches on the list hide the filter box's keyboard. Returning false keeps normal
		// scrolling and clicks working.
		listView1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(filter_edit.getWindowToken(), 0);
				return false;
			}
		});
		
		filter_edit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke filters showList again on the device; no request is sent.
				filterData(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		
	}
	
	
	@Override
	protected void init() {
		adapter = new EntListAdapter(this, showList);
		adapter.setListener(new PublicClickByTypeListener(){

			@Override
			public <T> void onClick(int type, T model, View arg0) {
				// Only TYPE_CLICK is handled. The detail screen receives both the row model and
				// its ID, and is started for a result so onActivityResult can reload the list.
				if(type==TYPE_CLICK){
					FdeFriendlyEntForListModel entModel = (FdeFriendlyEntForListModel) model;
					// 跳转到详情页
					Intent intent = new Intent(FriendlyEntNowListActivity.this, FriendlyEntInfoActivity.class);
					intent.putExtra("model", entModel);
					intent.putExtra("id", entModel.getID());
					startActivityForResult(intent, requestCode_ToInfo);
				}
			}
			
		});
		listView1.setAdapter(adapter);
		Http_getFriendlyEntNowList();
	}
	
	/**
	 * 根据输入框中的值来过滤数据并更新列表
	 * @param filterStr
	 */
	protected void filterData(String filterStr) {
		// Empty text shows showList itself. Otherwise a row is kept if its enterprise name, or the
		// parser's getSelling form of that name, contains the text; if not, the admin user's name
		// is tested the same way. Matching is case-sensitive: the filter "Co" keeps "Acme Co"
		// (found at index 5) but not "acme co".
		List<FdeFriendlyEntForListModel> filterDateList = new ArrayList<FdeFriendlyEntForListModel>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = showList;
		} else {
			filterDateList.clear();
			for (FdeFriendlyEntForListModel sortModel : showList) {
				String name = sortModel.getEntName();
				if (name.indexOf(filterStr.toString()) != -1 
						|| characterParser.getSelling(name).contains(filterStr.toString())) {
					filterDateList.add(sortModel);
				}else {
					String userName = sortModel.getAdminUser().getName();
					if (userName.indexOf(filterStr.toString()) != -1 
							|| characterParser.getSelling(userName).contains(filterStr.toString())) {
						filterDateList.add(sortModel);
					}
				}
			}
		}
		adapter.notifyDataSetChanged(filterDateList);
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the detail screen finished with RESULT_OK. The reload shows the full
		// list even if the filter box still holds text.
		if(resultCode == RESULT_OK && requestCode == requestCode_ToInfo){
			Http_getFriendlyEntNowList();
		}
	}

	/**
	 * Request code that onActivityResult matches against.
	 */
	private final int requestCode_ToInfo = 2155;

	
	


	/**
	 * On an error or a null result, it only hides the loading dialogs.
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
				}else {
					switch (msg.arg1) {
						
					case 961:
						FdeFriendlyEntForListListModel model = GsonUtil.getGson().fromJson(result, FdeFriendlyEntForListListModel.class);
						// A null list from the model would throw here and be caught below. When
						// there are no rows, showList and the adapter are cleared and a warning is
						// shown.
						if(model != null && model.getFdeFriendlyEntForListModelList().size()>0){
							showList.clear();
							showList.addAll(model.getFdeFriendlyEntForListModelList());
							adapter.notifyDataSetChanged(model.getFdeFriendlyEntForListModelList());
						}else {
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
	 * 接口→ 查询友好企业列表(详情简单数据)
	 */
	private void Http_getFriendlyEntNowList() {
		// Requests the whole list with an empty searchText and the unStopped flag, because
		// filtering is done on the device in filterData.
		Map<String, String> params = new HashMap<String, String>();
		params.put("searchText", "");
		params.put("unStopped", "");
		AsyncHttpTask.execute(httpHandler, params, 961);
	}




}
