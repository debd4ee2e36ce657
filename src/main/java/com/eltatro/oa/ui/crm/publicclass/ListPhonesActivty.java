/*
 * Shows a bottom list built from the "items" extra and acts on the tapped row according to the
 * "Type" extra. For Type_Phone_Call and Type_Phone_Sms the raw numbers are copied into phones and
 * items is rewritten as labelled rows. A tap then passes the number at the same position to
 * PhoneUtils to dial or to open messaging. For Type_Phone_Other the rows show the items as
 * received, and a tap returns the choice with RESULT_OK. The overridden finish plays the scale
 * animation on each close.
 */
package com.eltatro.oa.ui.crm.publicclass;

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

/**
 * 获取多个电话的列表，选择拨打电话或发送短信
 * @ClassName: ListPhonesActivty
 */
public class ListPhonesActivty extends BaseActivity
{
	public static final int Type_Phone_Call = 0 ;
	public static final int Type_Phone_Sms = 1 ;
	public static final int Type_Phone_Other = 2 ;
	
	public static final int Request_List_Other = 924451 ;
	
	/**
	 * Set to the newest instance in onCreate and never cleared in this class.
	 */
	public static ListPhonesActivty instance = null;
	private ListView item_lv ;
	private List<String> items;
	private List<String> phones = new ArrayList<String>() ;
	/**
	 * Stays Type_Phone_Call when the "Type" extra is missing.
	 */
	private int Type = Type_Phone_Call ;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_dialog_list_bottom);
		instance = this;
		findViewById();
		setListener();
		init();
	}

	protected void findViewById()
	{
		item_lv = (ListView) findViewById(R.id.item_lv) ;
	}


	protected void setListener()
	{
	}


	@SuppressWarnings("unchecked")
	protected void init()
	{
		items = (List<String>) getIntent().getSerializableExtra("items") ;
		Type = getIntent().getIntExtra("Type", Type_Phone_Call) ;
		if(items==null)
		{
			// With no "items" extra the screen closes at once, and no adapter or click listener is
			// set.
			finish() ;
		}
		else
		{
			// phones keeps the plain numbers before items is relabelled, so row p maps to
			// phones.get(p). For example, ["123","456"] becomes two labelled rows while phones
			// still holds "123" and "456".
			phones.addAll(items) ;
			if(Type==Type_Phone_Call||Type==Type_Phone_Sms)
			{
				// The list read from the extra is cleared and refilled in place with one
				// label-prefixed row per number, in the same order.
				items.clear() ;
				for (String phone : phones)
				{
					if(Type==Type_Phone_Call)
					{
						items.add("拨打电话  "+phone) ;
					}
					else
					{
						items.add("发送短信  "+phone) ;
					}
				}
			}
			
			item_lv.setAdapter(new ArrayAdapter<String>(this, R.layout.oa_app_create_popup_item,R.id.tv_item, items)) ;
			item_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					dealItem(position) ;
				}
			}) ;
		}
	}
	
	/**
	 * 点击
	 */
	protected void dealItem(int position)
	{
		// A Type other than the three constants makes a tap do nothing.
		switch(Type)
		{
		case Type_Phone_Call:
			PhoneUtils.callPhone(phones.get(position), ListPhonesActivty.this) ;
			break ;
		case Type_Phone_Sms:
			PhoneUtils.goSystemSMS(phones.get(position),  ListPhonesActivty.this) ;
			break ;
		case Type_Phone_Other:
			Intent intent = new Intent() ;
			// For Type_Phone_Other items was never relabelled, so backString is the exact string
			// received and backList is the whole received list.
			intent.putExtra("backString", items.get(position)) ;
			intent.putExtra("backPosition", position) ;
			intent.putStringArrayListExtra("backList", (ArrayList<String>)items) ;
			setResult(RESULT_OK,intent) ;
			finish() ;
			break ;
		}
	}
	
	
	public void dissclick(View view)
	{
		finish();
		AnimationUtil.scale(this);
	}
	
	@Override
	public void finish()
	{
		// Every close path, including the back key and a Type_Phone_Other selection, goes through
		// here and so plays the scale animation.
		super.finish();
		AnimationUtil.scale(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Returning true consumes the back key, so the default back handling does not run as
			// well.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
