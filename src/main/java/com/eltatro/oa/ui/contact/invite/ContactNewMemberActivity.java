/*
 * Shows the new-colleague list, as the screen title says. It first tries a JSON list passed in the
 * "list" extra and falls back to a server request. The reply is parsed in httpHandler and copied
 * into showlist, the same list instance the adapter was given, before notifyDataSetChanged. A
 * RESULT_OK return for request code 999 triggers another fetch.
 */
package com.eltatro.oa.ui.contact.invite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.invite.adapter.NewMemberAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.contact.EntApplyUserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新同事
 */
public class ContactNewMemberActivity extends BaseActivity implements View.OnClickListener {

	private ListView mListView;
	NewMemberAdapter adapter;
	/**
	 * Shared with the adapter, so refresh it in place: assigning a new list after init would leave
	 * the adapter showing the old one.
	 */
	List<EntApplyUserModel> showlist=new ArrayList<EntApplyUserModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_activity_newmember);
		// Views must be found before listeners are set and before init binds the adapter to
		// mListView.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("新同事");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(8, "", 0);
		mListView=(ListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void init() {
		String str=getIntent().getStringExtra("list");
		// A missing or empty extra skips parsing; the JSON is read as an array of
		// EntApplyUserModel.
		if(!TextUtils.isEmpty(str)){
			Type type = new TypeToken<List<EntApplyUserModel>>() {}.getType(); 
			showlist=GsonUtil.getGson().fromJson(str, type);
		}
		// Also covers JSON that parses to null. The empty list set here is the one the adapter
		// gets, and the server reply is copied into it later.
		if(TextUtils.isEmpty(str) || showlist==null){
			http_getlist_newmember();
			showlist=new ArrayList<EntApplyUserModel>();
		}
		adapter=new NewMemberAdapter(showlist, true, this);
		mListView.setAdapter(adapter);
	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:
			break;
		default:
			break;
		}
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// When a screen started with request code 999 returns RESULT_OK, the list is fetched
			// again.
			case 999:
				http_getlist_newmember();
				break;
			default:
				break;
			}
		}
	}

	public void http_getlist_newmember() {
		params = new HashMap<>();
		// The request is named by this key with an empty value; 10000 is the code the handler
		// matches in msg.arg1.
		params.put("allInvitedAndApplyUsers", "");
		AsyncHttpTask.execute(httpHandler, params, 10000);
	}

	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String message = getResult(msg);
				String mess = getError(msg);
				// A non-empty error or a null body counts as failure: loading dialogs are closed
				// and nothing else happens.
				if (!"".equals(mess) || message == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					}
				} else {
					switch (msg.arg1) {
					case 10000:
						Type type = new TypeToken<List<EntApplyUserModel>>() {}.getType(); 
						// A null parse leaves the current rows unchanged; otherwise the contents
						// are replaced in place so the adapter sees them.
						List<EntApplyUserModel> list=GsonUtil.getGson().fromJson(message, type);
						if(list!=null){
							showlist.clear();
							showlist.addAll(list);
							adapter.notifyDataSetChanged();
						}
						break;
					default:
						break;
					}
				}

			} catch (Exception e) {
				// Any exception while handling the reply, such as malformed JSON, is printed and
				// swallowed.
				e.printStackTrace();
			}

		}

	};

}
