/*
 * Dialog that lists strings in a ListView, with an optional title. A tap on a row passes the
 * dialog and the row's position to the ItemOnClickListener, if one is set. A tap on
 * layout_allchoose dismisses the dialog.
 */
package com.eltatro.oa.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.R;

import java.util.List;

/**
 * 下拉选择
 */

public class ListChooseDialog extends Dialog{
	private Context context;
	private ListView item_lv;
	private List<String> items;
	private String title;
	private ItemOnClickListener listener;

	/**
	 * Uses the fixed MyDialogStyleTop style; the other constructor takes the style id from the
	 * caller.
	 */
	public ListChooseDialog(Context context,String title,List<String> items) {
		super(context,R.style.MyDialogStyleTop);
		this.context = context;
		this.items = items;
		this.title = title;
	}
	
	public ListChooseDialog(Context context,int resStyle,String title,List<String> items) {
		super(context,resStyle);
		this.context = context;
		this.items = items;
		this.title = title;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(context).inflate(R.layout.oa_app_create_popup, null));
		TextView tv_title=(TextView)findViewById(R.id.tv_title);
		LinearLayout layout_allchoose = (LinearLayout)findViewById(R.id.layout_allchoose);
		// A null or empty title hides the title view.
		if(TextUtils.isEmpty(title)){
			tv_title.setVisibility(View.GONE);
		}else{
			tv_title.setText(title);
		}
		item_lv=(ListView)findViewById(R.id.item_lv);
		// Each string fills tv_item in one oa_app_create_popup_item row, in list order, so a
		// reported position is the index into items.
		item_lv.setAdapter(new ArrayAdapter<String>(context, R.layout.oa_app_create_popup_item,R.id.tv_item,items));
		item_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener field is read at click time, so it may be set before or after the
				// dialog is shown. A row tap does not dismiss the dialog; the listener can do that
				// through its dialog argument.
				if(listener!=null)
					listener.itemClick(ListChooseDialog.this, position);	
			}
		});
		layout_allchoose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
	
	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public ListChooseDialog setOnItemClick(ItemOnClickListener l){
		listener=l;
		return this;
	}
	
	public static interface ItemOnClickListener{
		public void itemClick(ListChooseDialog dialog,int position);
	}
}
