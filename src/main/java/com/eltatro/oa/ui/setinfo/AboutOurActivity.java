/*
 * Shows an about screen with a back button that closes it and a line holding the installed app's
 * version name, read from the package manager. onCreate sets the layout, binds the views, attaches
 * the listener and then fills the text, in that order because each step uses views found by the
 * one before.
 */
package com.eltatro.oa.ui.setinfo;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;

public class AboutOurActivity extends BaseActivity implements View.OnClickListener {
	private TextView about_our_version;//版本号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_about_our);
		
		findViewById();
		setListener();
		init();
	}
	
	@Override
	protected void findViewById() {
		about_our_version = (TextView) this.findViewById(R.id.about_our_version);

		this.btn_back = (ImageView) this.findViewById(R.id.btn_back);
		this.title_name = (TextView)this.findViewById(R.id.title_name);
		this.title_name.setText("关于我们");
	}
	
	@Override
	protected void setListener() {
		this.btn_back.setOnClickListener(this);
	}
	
	@Override
	protected void init() {
		        try {  
		        	String versionname = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		        	// For a version name of 2.3 this shows "[ OA V2.3 For Android ]"; if the
		        	// package lookup fails, the text stays as the layout set it.
		        	about_our_version.setText("[ OA V"+versionname+" For Android ]");
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}
}
