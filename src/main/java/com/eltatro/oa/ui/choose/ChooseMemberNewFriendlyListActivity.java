/*
 * Shows friendly enterprises fetched once from the server, lets the user narrow them with a search
 * box, and opens the members screen of the tapped enterprise. onCreate runs findViewById,
 * setListener and init in that order. setListener creates the input manager and character parser
 * that the listeners use, and init builds the adapter that filterData and the HTTP handler both
 * redraw. The server reply replaces commonList, which filterData then searches, while the bottom
 * selection bar is refreshed on each onStart from the shared ChooseMemberData choose list.
 */
package com.eltatro.oa.ui.choose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.adapter.ChooseFriendlyEntAdapter;
import com.eltatro.oa.ui.choose.utils.ChooseMemberData;
import com.eltatro.oa.ui.choose.utils.ChooseMoreView;
import com.eltatro.oa.ui.choose.utils.DataHandle;
import com.eltatro.oa.ui.choose.utils.TypeUtils;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.friendlyent.FdeFriendlyEntForContactListModel;
import com.eltatro.oa.util.doman.friendlyent.FdeFriendlyEntForContactModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists friendly enterprises so one can be opened to pick its members. It closes when the
 * "com.eltatro.oa.ui.choose.back" local broadcast arrives, so the whole choose flow can close
 * together.
 */
public class ChooseMemberNewFriendlyListActivity extends BaseActivity implements View.OnClickListener , PublicClickByTypeListener{
	private ListView listView1;
	private ChooseFriendlyEntAdapter adapter;
	/**
	 * Full list the search box filters against. The adapter is built on this same list, and the
	 * network result replaces it.
	 */
	private List<FdeFriendlyEntForContactModel> commonList = new ArrayList<FdeFriendlyEntForContactModel>();
	
	private LinearLayout layout_choosemore_bottom;
	private ChooseMoreView chooseMoreView;
	private DataHandle dataHandle;
	
	private InputMethodManager imm;
	private EditText filter_edit;
	private CharacterParser characterParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooseuser_activity_choose_friendlyentlist);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back=(ImageView) findViewById(R.id.btn_back);
		title_name=(TextView) findViewById(R.id.title_name);
		title_name.setText("友好企业");
		listView1=(ListView) findViewById(R.id.listView1);
		layout_choosemore_bottom = (LinearLayout) findViewById(R.id.layout_choosemore_bottom);
		chooseMoreView = (ChooseMoreView) findViewById(R.id.chooseMoreView);
		filter_edit = (EditText) findViewById(R.id.filter_edit);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		characterParser = CharacterParser.getInstance();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The touch listener only hides the keyboard and returns false, so the list still scrolls
		// and handles item taps as usual.
		listView1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 点击屏幕时,隐藏掉软键盘
				imm.hideSoftInputFromWindow(filter_edit.getWindowToken(), 0);
				return false;
			}
		});
		// Filtering runs on every edit, including deleting back to empty, which restores the full
		// list.
		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 实时获取输入框中内容，实时进行过滤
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

	/**
	 * 实时筛选
	 */
	protected void filterData(String filterStr) {
		List<FdeFriendlyEntForContactModel> filterDateList = new ArrayList<FdeFriendlyEntForContactModel>();
		// An empty filter shows commonList itself, the same list object, not a filtered copy.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = commonList;
		} else {
			filterDateList.clear();
			// A model matches when the typed text appears in its enterprise name or in
			// characterParser.getSelling of that name, and both checks are case-sensitive; for
			// example, typing "B" keeps an entry named "ABC" through the name check alone, while
			// typing "b" does not match it that way.
			for (FdeFriendlyEntForContactModel sortModel : commonList) {
				String name = sortModel.getEntName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).contains(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// Only the adapter gets the filtered list; commonList itself is never changed here.
		adapter.notifyDataSetChanged(filterDateList);
	}

	@Override
	protected void init() {
		Intent intent=getIntent();
		ID id = (ID) intent.getSerializableExtra("id");
		dataHandle = new DataHandle(this, id);
		// Type defaults to 1 when the extra is missing; onStart and the item click read the same
		// extra with the same default.
		int type = intent.getIntExtra("type", 1);
		dataHandle.setType(type);
		adapter=new ChooseFriendlyEntAdapter(this, commonList);
		listView1.setAdapter(adapter);
		adapter.setClickByTypeListener(this);
		initBroadCast();

		Http_getFriendlyent();
	}

	//广播部署
	private RefreshListReceiver refreshListReceiver;
	
	private void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.choose.back");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}

	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The isFinishing check keeps a broadcast that arrives after the screen began closing
			// from calling finish again.
			if (!ChooseMemberNewFriendlyListActivity.this.isFinishing()) {// 判断状态;
				if (intent.getAction().equals("com.eltatro.oa.ui.choose.back")) {
					finish();
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);// 关闭再加个动画，和打开形成反差
			break;

		default:
			break;
		}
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
		// Recomputed on each start, so selections made on the members screen appear in the bottom
		// bar when the user returns.
		boolean isShow = TypeUtils.isShowChooseMore(getIntent().getIntExtra("type", 1));
		if (!isShow) {
			layout_choosemore_bottom.setVisibility(View.GONE);
		} else {
			layout_choosemore_bottom.setVisibility(View.VISIBLE);
			chooseMoreView.initData(ChooseMemberData.getChooseList());
		}
	}
	
	/**
	 * 获取友好企业
	 */
	private void Http_getFriendlyent() {
		Map<String, String> params = new HashMap<String, String>();
		// The search text sent is always empty, so the whole list comes back and searching happens
		// only on the device in filterData. Tag 965 is the value the handler's switch matches for
		// this reply.
		params.put("searchText", "");
		params.put("getFriendlyEntListForContact", "");
		AsyncHttpTask.execute(httpHandler, params, 965);
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {

			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String errMsg = getError(msg);

				// An error or a null result only hides both loading dialogs and leaves the current
				// list on screen.
				if (!"".equals(errMsg) || null == result) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					return;
				}
				switch (msg.arg1) {
				case 965:
					// A parse failure throws into the catch below, which logs it and keeps the old
					// list.
					FdeFriendlyEntForContactListModel model = GsonUtil.getGson().fromJson(result, FdeFriendlyEntForContactListModel.class);
					if (model != null) {
						// Text already typed in the search box is not reapplied, so the full list
						// shows until the text next changes.
						commonList = model.getFdeFriendlyEntForContactModelList();
						adapter.notifyDataSetChanged(commonList);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The adapter reports a tap as TYPE_CLICK with the tapped row's model, which is cast to
	 * FdeFriendlyEntForContactModel, so that must be the payload type for this id.
	 */
	@Override
	public <T> void onClick(int id, T t, View view) {
		switch (id) {
		case TYPE_CLICK:
			imm.hideSoftInputFromWindow(filter_edit.getWindowToken(), 0); // 强制隐藏键盘
			Intent intent=new Intent(this, ChooseMemberNewFriendlyEntUsersActivity.class);
			// The type and id extras pass through unchanged, and the enterprise's id and name go
			// along as friendlyentId and title.
			intent.putExtra("type", getIntent().getIntExtra("type", 1));
			intent.putExtra("id", getIntent().getSerializableExtra("id"));
			intent.putExtra("friendlyentId", ((FdeFriendlyEntForContactModel)t).getID().getId());
			intent.putExtra("title", ((FdeFriendlyEntForContactModel)t).getEntName());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
}
