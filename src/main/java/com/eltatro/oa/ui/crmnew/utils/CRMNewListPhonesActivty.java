/*
 * Shows a bottom list of strings passed in the items extra and acts on the tapped row according to
 * the Type extra. For calls or texts, each number is shown behind an action prefix, and a tap
 * dials it or opens the messaging app. For Type_Phone_Other, the tapped string is returned to the
 * caller instead. Every exit goes through the overridden finish, which plays the scale animation.
 */
package com.eltatro.oa.ui.crmnew.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.util.common.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class CRMNewListPhonesActivty extends BaseActivity {
	public static final int Type_Phone_Call = 0;
	public static final int Type_Phone_Sms = 1;
	public static final int Type_Phone_Other = 2;
	public static final int Request_List_Other = 924451;
	
	private ListView item_lv;
	/**
	 * Holds the values as received. For calls and texts, items is rewritten into labels, so
	 * dealItem takes the number from here at the same position.
	 */
	private List<String> phones = new ArrayList<String>();
	private int Type = Type_Phone_Call;
	public static CRMNewListPhonesActivty instance = null;
	private List<String> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_dialog_list_bottom);
		instance = this;
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		item_lv = (ListView) findViewById(R.id.item_lv);
	}

	@Override
	protected void setListener() {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void init() {
		items = (List<String>) getIntent().getSerializableExtra("items");
		Type = getIntent().getIntExtra("Type", Type_Phone_Call);
		// Without items the activity closes at once.
		if(items==null){
			finish();
		}else{
			phones.addAll(items);
			if(Type==Type_Phone_Call||Type==Type_Phone_Sms){
				// items is cleared and refilled with one label per number in the same order, e.g.
				// 123 becomes 拨打电话  123 at the same index, which keeps positions aligned with
				// phones.
				items.clear();
				for (String str : phones) {
					if(Type==Type_Phone_Call){
						items.add("拨打电话  "+str);
					}else{
						items.add("发送短信  "+str);
					}
				}
			}
			item_lv.setAdapter(new ArrayAdapter<String>(this, R.layout.oa_app_create_popup_item,R.id.tv_item, items));
			item_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					dealItem(position);
				}
			});
		}
	}
	
	/**
	 * 处理点击的item
	 * @param position
	 */
	protected void dealItem(int position) {
		switch (Type) {
		case Type_Phone_Call:
			PhoneUtils.callPhone(phones.get(position), this);
			finish();
			break;
		case Type_Phone_Sms:
			PhoneUtils.goSystemSMS(phones.get(position), this);
			finish();
			break;
		case Type_Phone_Other:
			Intent intent = new Intent();
			// Here items still holds the raw strings; backList needs items to be an ArrayList at
			// runtime for the cast.
			intent.putExtra("backString", items.get(position));
			intent.putExtra("backPosition", position);
			intent.putStringArrayListExtra("backList", (ArrayList<String>) items);
			setResult(RESULT_OK, intent);
			finish();
			break;

		// Any other Type still lists the raw items, but a tap does nothing.
		default:
			break;
		}
	}
	
	public void dissclick(View view){
		finish();
		AnimationUtil.scale(this);
	}

	@Override
	public void finish() {
		super.finish();
		AnimationUtil.scale(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back also closes through finish, so the same animation plays.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
