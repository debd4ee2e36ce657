/*
 * Filters every help entry as the user types and lists the matches. The list starts empty and
 * stays empty while the query is empty. A title matches if it contains the query as typed, or if
 * characterParser.getSelling of the title contains it; both checks are case-sensitive. Touching
 * the result list hides the keyboard. Tapping a result opens its web page, or opens its
 * second-level list using the entry's place in the full list.
 */
package com.eltatro.oa.ui.usehelp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.publicclass.activity.PublicWebViewActivity;
import com.eltatro.oa.ui.usehelp.adapter.UseHelpAdapter;
import com.eltatro.oa.ui.usehelp.model.DataModel;
import com.eltatro.oa.ui.usehelp.model.UsehelpModel;

import java.util.ArrayList;
import java.util.List;

public class UsehelpSearchActivity extends BaseActivity implements View.OnClickListener,UseHelpAdapter.UseHelpClicklistener{
	public ListView usehelp_search_list;
	public UseHelpAdapter useHelpAdapter;
	public List<UsehelpModel> list;
	public TextView tv_search_right;
	/**
	 * Handed to the adapter at creation; it is empty, so nothing shows before the first keystroke.
	 */
	public List<UsehelpModel> searchList=new ArrayList<UsehelpModel>();
	public CharacterParser characterParser;
	public EditText task_btn_search_middle;
	public InputMethodManager imm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usehelp_activity_search);
		// findViewById must run before setListener, which attaches to the views and adapter it
		// creates; init does nothing here.
		findViewById();
		setListener();
		init();
	}
	@Override
	protected void findViewById() {
		// The full set of entries that every search is run against.
		list=DataModel.getAllDatas();
		task_btn_search_middle= (EditText) findViewById(R.id.task_btn_search_middle);
		tv_search_right=(TextView) findViewById(R.id.tv_search_right);
		usehelp_search_list=(ListView) findViewById(R.id.usehelp_search_list);
		
		useHelpAdapter=new UseHelpAdapter(this, searchList, false);
		
		usehelp_search_list.setAdapter(useHelpAdapter);
	}

	@Override
	protected void setListener() {
		useHelpAdapter.setUseHelpBack(this);
		tv_search_right.setOnClickListener(this);
		// Assigned before the text watcher is added, so searchData never runs while the parser is
		// still null.
		characterParser = CharacterParser.getInstance();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		usehelp_search_list.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the list still scroll and take taps after the keyboard is
				// hidden.
				imm.hideSoftInputFromWindow(task_btn_search_middle.getWindowToken(), 0);
				return false;
			}
		});
		
		task_btn_search_middle.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Each change in the field reruns the whole filter on the current text.
				searchData(s.toString());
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
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_right:
			this.finish();
			AnimationUtil.scaleLogin(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a new result list on each call. An empty query gives no results, which clears the
	 * screen. Every title must be non-null, since indexOf is called on it directly.
	 */
	protected void searchData(String searchStr) {// 搜索
		List<UsehelpModel> searchDateList = new ArrayList<UsehelpModel>();
		if (TextUtils.isEmpty(searchStr)) {
			searchDateList.clear();
		} else {
			searchDateList.clear();
			for (UsehelpModel sortModel : list) {
				String name = sortModel.getTitleName();
				// Matches by substring in two ways: within the title as typed, or within
				// getSelling of the title.
				if (name.indexOf(searchStr.toString()) != -1 || characterParser.getSelling(name).contains(searchStr.toString())) {
					searchDateList.add(sortModel);
				}
			}
		}
		// The adapter is given the fresh result list, so its list and the positions in tap
		// callbacks now refer to these results.
		useHelpAdapter.notifyDataSetChanged(searchDateList);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the right-hand cancel text: it closes the screen with the scale
		// animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			AnimationUtil.scaleLogin(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
			// UsehelpSecondActivity reads the position as an index into DataModel.classNames(), which
			// follows the full list's order, so the result's place there is sent, not its place
			// among the search results.
			intent.putExtra("position", list.indexOf(useHelpAdapter.list.get(position)));
			startActivity(intent);
			AnimationUtil.rightIn(this);
		}
	}
}
