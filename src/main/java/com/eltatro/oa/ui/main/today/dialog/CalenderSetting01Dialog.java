/*
 * Shows a small dialog with a start row and an end row whose labels come from the two strings
 * given to the constructor. Clicking the start row, or toggling either checkbox, goes through
 * doStartClick with the matching label, and that method only dismisses the dialog. Because
 * doStartClick is public and receives the label, an override can act on the choice.
 */
package com.eltatro.oa.ui.main.today.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.ui.checkin.dialog.WheelMain;

public class CalenderSetting01Dialog extends Dialog  implements View.OnClickListener{
	
	/**
	 * Built from the constructor's context and used once in onCreate to inflate the content view.
	 */
	private LayoutInflater factory;
	private Context context;
	
	private LinearLayout calender_item_layout_start;
	private LinearLayout calender_item_layout_end;
	private CheckBox calender_item_checkbox_starttime;
	private CheckBox calender_item_checkbox_endtime;
	private TextView calender_item_text_starttime;
	private TextView calender_item_text_endtime;
	private WheelMain wheelMain;
	/**
	 * Label for the start row, also the argument passed to doStartClick when the start row or its
	 * checkbox is used.
	 */
	private String bt1Text;
	private String bt2Text;
	
	public CalenderSetting01Dialog(Context context,String bt1Text,String bt2Text) {
		super(context);
		this.factory=LayoutInflater.from(context);
		this.context=context;
		this.bt1Text = bt1Text;
		this.bt2Text = bt2Text;
	}
	/**
	 * Same as the other constructor except that the theme is forwarded to Dialog.
	 */
	public CalenderSetting01Dialog(Context context,int theme,String bt1Text,String bt2Text) {
		  super(context, theme);
		this.factory=LayoutInflater.from(context);
		this.context=context;
		this.bt1Text = bt1Text;
		this.bt2Text = bt2Text;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.dialog_calender_setting_01, null));
		
		calender_item_layout_start = (LinearLayout) findViewById(R.id.calender_item_layout_start);
		calender_item_text_starttime = (TextView) findViewById(R.id.calender_item_text_starttime);
		calender_item_checkbox_starttime = (CheckBox) findViewById(R.id.calender_item_checkbox_starttime);
		
		// The labels are set only here, after the views are looked up, so they appear once the
		// dialog is shown and onCreate has run.
		calender_item_text_starttime.setText(bt1Text);
		calender_item_text_endtime.setText(bt2Text);
		
		calender_item_layout_start.setOnClickListener(this);
		calender_item_layout_end.setOnClickListener(this);
		
		
		// The new checked state is ignored, so checking or unchecking both end in doStartClick.
		calender_item_checkbox_starttime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				doStartClick(bt1Text);
			}
		 });
		calender_item_checkbox_endtime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				doStartClick(bt2Text);
			}
		 });
	}
	
	@Override
	public void onClick(View v) {
		// Only the start row's id is matched, so clicks on any other registered view do nothing
		// here.
		switch(v.getId()){
		case R.id.calender_item_layout_start:
			doStartClick(bt1Text);
			break;
		}
	}
	/**
	 * The text argument is not read in this body; the call simply dismisses the dialog.
	 */
	public void doStartClick(String text){
		this.dismiss();
	}
}
