/*
 * Entry screen for help and feedback. It lists the hot help topics and links to the full
 * catalogue, to search, and to a customer-service chat. init must run before findViewById, because
 * the adapter is built from the hot-topic list that init fills. Tapping a topic opens its web page
 * when it has a URL, and otherwise opens a second-level list for it.
 */
package com.eltatro.oa.ui.usehelp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chat.ChatActvity;
import com.eltatro.oa.ui.publicclass.activity.PublicWebViewActivity;
import com.eltatro.oa.ui.usehelp.adapter.UseHelpAdapter;
import com.eltatro.oa.ui.usehelp.model.DataModel;
import com.eltatro.oa.ui.usehelp.model.UsehelpModel;

import java.util.ArrayList;
import java.util.List;

public class UsehelpMainActivity extends BaseActivity implements View.OnClickListener,UseHelpAdapter.UseHelpClicklistener{
	public ListView usehelp_list;
	public UseHelpAdapter useHelpAdapter;
	public LinearLayout usehelp_all_layout;
	public LinearLayout usehelp_kefu_layout;
	public LinearLayout layout_search;
	public List<UsehelpModel> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usehelp_activity_main);
		// init fills list before findViewById creates the adapter from it; setListener then needs
		// both.
		init();
		findViewById();
		setListener();
	}
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("帮助与反馈");
		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		usehelp_all_layout = (LinearLayout) findViewById(R.id.usehelp_all_layout);
		usehelp_kefu_layout = (LinearLayout) findViewById(R.id.usehelp_kefu_layout);
		usehelp_list = (ListView) findViewById(R.id.usehelp_list);
		
		// Uses the same adapter as the other help screens, with its third argument false as on the
		// search and second-level screens.
		useHelpAdapter = new UseHelpAdapter(this, list,false);
		usehelp_list.setAdapter(useHelpAdapter);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_search.setOnClickListener(this);
		usehelp_all_layout.setOnClickListener(this);
		usehelp_kefu_layout.setOnClickListener(this);
		useHelpAdapter.setUseHelpBack(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_search://搜索
			Intent i=new Intent(this,UsehelpSearchActivity.class);
			startActivity(i);
			AnimationUtil.scaleLogin(this);
			break;
		case R.id.btn_back:
			this.finish();
			AnimationUtil.LeftIn(this);
			break;
		// Opens the full catalogue, whose second-level lists are indexed by their place in that
		// list, not in the hot list.
		case R.id.usehelp_all_layout://全部帮助
			Intent intent = new Intent(this,UsehelpAllActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		// Opens a chat screen with fixed user id, enterprise id, display name and type extras, so
		// the support contact is set here and not looked up.
		case R.id.usehelp_kefu_layout://进入客服聊天
			Intent intent_kefu = new Intent(this,ChatActvity.class);
			intent_kefu.putExtra("userId", "1");
			intent_kefu.putExtra("entId", "12076");
			intent_kefu.putExtra("userName", "客服团队");
			intent_kefu.putExtra("type", "send");
			startActivity(intent_kefu);
			
			// 通知新建聊天页面关闭
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.eltatro.oa.chatCreateActivity.finish"));
			// The slide animation plays after the chat is started and the broadcast is sent.
			AnimationUtil.rightIn(this);
			break;
		}
	}

	@Override
	protected void init() {
		list = new ArrayList<UsehelpModel>();
		// Hot titles and URLs are paired by index, so hotListUrl must be at least as long as
		// hotList.
		for (int i = 0; i < DataModel.hotList.length; i++) {
			UsehelpModel uModel = new UsehelpModel();
			uModel.setTitleName(DataModel.hotList[i]);
			uModel.setUrl(DataModel.hotListUrl[i]);
			list.add(uModel);
		}
	}
	@Override
	public void onUseHelpClick(String name,String url,int position) {
		if(!TextUtils.isEmpty(url) && !url.equals("")){
			Intent intent = new Intent(this,PublicWebViewActivity.class);
			intent.putExtra("title", name);
			intent.putExtra("url", url);
			startActivity(intent);
			AnimationUtil.rightIn(this);
		}
		else{
			Intent intent = new Intent(this,UsehelpSecondActivity.class);
			intent.putExtra("titleName", name);
			intent.putExtra("position", position);
			startActivity(intent);
			AnimationUtil.rightIn(this);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen with the same animation as the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			AnimationUtil.LeftIn(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
