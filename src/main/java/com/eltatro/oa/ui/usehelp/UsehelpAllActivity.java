/*
 * Shows the full help catalogue as one list, built from two pairs of parallel title and URL arrays
 * in DataModel, with a search entry and a back button. onCreate calls init before findViewById
 * because the adapter is created from the list that init fills. Tapping an entry opens its web
 * page when it has a URL, and otherwise opens a second-level list for it.
 */
package com.eltatro.oa.ui.usehelp;

import android.content.Intent;
import android.os.Bundle;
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
import com.eltatro.oa.ui.publicclass.activity.PublicWebViewActivity;
import com.eltatro.oa.ui.usehelp.adapter.UseHelpAdapter;
import com.eltatro.oa.ui.usehelp.model.DataModel;
import com.eltatro.oa.ui.usehelp.model.UsehelpModel;

import java.util.ArrayList;
import java.util.List;

public class UsehelpAllActivity extends BaseActivity implements View.OnClickListener,UseHelpAdapter.UseHelpClicklistener{
	public ListView usehelp_list;
	public UseHelpAdapter useHelpAdapter;
	public LinearLayout layout_search;
	public List<UsehelpModel> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usehelp_activity_all);
		// Order matters: init fills list, findViewById builds the adapter from it, and setListener
		// needs both the adapter and the views.
		init();
		findViewById();
		setListener();
	}
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("全部帮助");
		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		usehelp_list = (ListView) findViewById(R.id.usehelp_list);
		
		useHelpAdapter = new UseHelpAdapter(this, list, true);
		usehelp_list.setAdapter(useHelpAdapter);
	}

	@Override
	protected void setListener() {
		useHelpAdapter.setUseHelpBack(this);
		btn_back.setOnClickListener(this);
		layout_search.setOnClickListener(this);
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
		}
	}

	@Override
	protected void init() {
		list = new ArrayList<UsehelpModel>();
		// Titles and URLs are read with the same index, so allListUrl1 must be at least as long as
		// allList1.
		for (int i = 0; i < DataModel.allList1.length; i++) {
			UsehelpModel uModel = new UsehelpModel();
			uModel.setTitleName(DataModel.allList1[i]);
			uModel.setUrl(DataModel.allListUrl1[i]);
			list.add(uModel);
		}
		// The second group comes after the first, so its rows' positions are offset by the length
		// of allList1.
		for (int i = 0; i < DataModel.allList2.length; i++) {
			UsehelpModel uModel = new UsehelpModel();
			uModel.setTitleName(DataModel.allList2[i]);
			uModel.setUrl(DataModel.allListUrl2[i]);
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
		// The hardware back key closes the screen with the same left-in animation as the back
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			AnimationUtil.LeftIn(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
