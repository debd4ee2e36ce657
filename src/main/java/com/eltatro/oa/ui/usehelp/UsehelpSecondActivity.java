/*
 * Shows the entries of one help category, chosen by the "position" extra, which indexes the
 * parallel lists DataModel.classNames() and DataModel.classUrls(). init reads the extras and fills
 * the list before findViewById creates the adapter, so that order in onCreate must hold. Only
 * entries with a URL react to a tap, by opening a web view; there is no deeper level.
 */
package com.eltatro.oa.ui.usehelp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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

public class UsehelpSecondActivity extends BaseActivity implements View.OnClickListener,UseHelpAdapter.UseHelpClicklistener{
	public ListView usehelp_list;
	public UseHelpAdapter useHelpAdapter;
	public List<UsehelpModel> list;
	public String titleName;
	public int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usehelp_activity_second);
		init();
		findViewById();
		setListener();
	}
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(titleName);
		usehelp_list = (ListView) findViewById(R.id.usehelp_list);
		
		useHelpAdapter = new UseHelpAdapter(this, list,false);
		usehelp_list.setAdapter(useHelpAdapter);
	}

	@Override
	protected void setListener() {
		useHelpAdapter.setUseHelpBack(this);
		btn_back.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	@Override
	protected void init() {
		titleName =getIntent().getStringExtra("titleName");
		// Callers must send a position within range of classNames(); the -1 default is passed to
		// get() unchanged.
		position=getIntent().getIntExtra("position", -1);
		list = new ArrayList<UsehelpModel>();
		BingDatas(position);
	}
	
	/**
	 * Titles and URLs are read with the same index, so the URL array at this position must be at
	 * least as long as the title array.
	 */
	public void BingDatas(int position){
		String[] classLists=DataModel.classNames().get(position);
		String[] urlLists=DataModel.classUrls().get(position);
		for (int i = 0; i < classLists.length; i++) {
			UsehelpModel uModel = new UsehelpModel();
			uModel.setTitleName(classLists[i]);
			uModel.setUrl(urlLists[i]);
			list.add(uModel);
		}
	}
	/**
	 * A row with no URL does nothing when tapped, since this screen is the last level.
	 */
	@Override
	public void onUseHelpClick(String name,String url,int position) {
		if(!TextUtils.isEmpty(url) && !url.equals("")){
			Intent intent = new Intent(this,PublicWebViewActivity.class);
			intent.putExtra("title", name);
			intent.putExtra("url", url);
			startActivity(intent);
			AnimationUtil.rightIn(this);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the same animation as the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			AnimationUtil.LeftIn(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
