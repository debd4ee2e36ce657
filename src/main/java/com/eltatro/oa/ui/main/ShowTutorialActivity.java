/*
 * Walks the user through a three-page picture tutorial chosen by the "SourceId" intent extra. init
 * reads that extra and the screen size. onStart then calls nextLayout, which uses step to index
 * four parallel arrays for the chosen tutorial: a page layout, a background drawable, and
 * top-margin fractions for a next button and an exit button. Each page is built fresh into
 * layout_content. A next click increments step and rebuilds the page; an exit click, or stepping
 * past the last page, finishes the activity.
 */
package com.eltatro.oa.ui.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.TextViewUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.common.PicShowView;

/**
 * 功能：展示教学界面
 */
public class ShowTutorialActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Host container. nextLayout empties and refills it on every page change, so it holds one page
	 * at a time.
	 */
	private LinearLayout layout_content;


	/**
	 * Selects the tutorial. Values 1, 2 and 3 pick the Invitation, CreateDept and EditUserInfo
	 * arrays; the default 0 and any other value pick empty arrays.
	 */
	private int sourceId;
	

	private Button btn_next;
	private Button btn_out;	
	

	/**
	 * Screen size read from SysApp in init. Only height enters the button margins.
	 */
	int height;
	int width;
	/**
	 * Shared between pages. Each nextLayout call overwrites the top margin on these same objects
	 * before it adds the new buttons.
	 */
	RelativeLayout.LayoutParams lp_next;
	RelativeLayout.LayoutParams lp_out;
	
	final double  PageHeight = 1290;
	
	// 邀请同事教程
	private int[] layout_view_Invitation = { 
			R.layout.tutorial_layout_invitation_0, 
			R.layout.tutorial_layout_invitation_1,
			R.layout.tutorial_layout_invitation_2
	};
	
	// 创建部门教程
	private int[] layout_view_CreateDept = {
			R.layout.tutorial_layout_createdept_0, 
			R.layout.tutorial_layout_createdept_1, 
			R.layout.tutorial_layout_createdept_2
	};
	
	// 编辑个人信息教程
	private int[] layout_view_EditUserInfo = {
			R.layout.tutorial_layout_edituserinfo_0, 
			R.layout.tutorial_layout_edituserinfo_1, 
			R.layout.tutorial_layout_edituserinfo_2 
	};
	
	/**
	 * The image and size arrays are indexed by step, like the layout arrays. For one SourceId,
	 * every array must have at least as many entries as its layout array, or nextLayout throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] img_view_Invitation = {
			R.drawable.img_invate_1, 
			R.drawable.img_invate_2,
			R.drawable.img_invate_3
	};
	// 创建部门教程
	private int[] img_view_CreateDept = {
			R.drawable.img_createdept_1, 
			R.drawable.img_createdept_2, 
			R.drawable.img_createdept_3
	};
	//  编辑个人信息教程
	private int[] img_view_EditUserInfo = {
			R.drawable.img_editinfo_1,
			R.drawable.img_editinfo_2,
			R.drawable.img_editinfo_3
	};
	
	
	// 邀请同事教程
	private double[] invite_size_next = {
			0.6751937984496124, 
			0.15658914728682172,
			0.3581395348837209
	};
	
	// 创建部门教程
	private double[] create_size_next = {
			0.6751937984496124, 
			0.3581395348837209, 
			0.15658914728682172
	};
	
	// 编辑个人信息教程
	private double[] edit_size_next = {
			0.6751937984496124, 
			0.27286821705426356,
			0.710077519379845
	};
	// 编辑个人信息教程
	private double[] edit_size_out = {
			0.0, 
			0.0,
			0.26124031007751936
	};
	
	
	// 创建部门教程
	private double[] create_size_out = {
			0.0, 
			0.0, 
			0.0
	};
	
	// 邀请同事教程
	private double[] invite_size_out = {
			0.0, 
			0.0,
			0.0
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_activity_main);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {		
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
	}

	@Override
	protected void setListener() {
		
	}


	@Override
	protected void init() {
		// A missing extra yields 0, which maps to empty arrays. The first nextLayout call then
		// finishes the activity at once, because step 0 > length - 1 = -1.
		sourceId = getIntent().getIntExtra("SourceId", 0);
		lp_next =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_out =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		width = SysApp.getApp().getScreenWith();
		height  = SysApp.getApp().getScreenHeight();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs in onStart rather than onCreate, so init has already read SourceId and the screen
		// size. Returning to this activity builds the current step again.
		nextLayout();
	}

	private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT);
	
	/**
	 * 是第step次显示页面
	 */
	private int step = 0;
	
	@SuppressLint("NewApi")
	void nextLayout() {
		
		int[] now = nowInt();
		// Past the last page, for example step 3 with three layouts, the tutorial closes instead
		// of indexing out of range.
		if(step > (now.length - 1)){
			finish();
		    AnimationUtil.LeftIn(this);
		}else{

			layout_content.removeAllViews();
			int nowlayout = now[step];
			
			RelativeLayout v = (RelativeLayout)LayoutInflater.from(this).inflate(nowlayout, null);
			// Only the inflated root RelativeLayout is kept. Its own children are dropped, and the
			// page shows the two buttons over the image applied below.
			v.removeAllViews();
			LinearLayout layout_next = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tutorial_layout_btn_next, null);
			btn_next = (Button) layout_next.findViewById(R.id.button2);
			btn_next.setOnClickListener(this);
			btn_next.setGravity(Gravity.CENTER_HORIZONTAL);
			// The top margin is the page's fraction of the screen height minus 30dp. For example,
			// height 1920 with dip2px returning 90 gives 1830, and 0.6751937984496124 * 1830 =
			// 1235.6, which truncates to 1235 px.
			lp_next.setMargins(0, (int)(nowSizeNext()[step] * (height - TextViewUtil.dip2px(this, 30))), 0, 0);
			
			v.addView(layout_next, lp_next);
			
			LinearLayout layout_out = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tutorial_layout_btn_out_left, null);
			btn_out = (Button) layout_out.findViewById(R.id.btn_out_2);
			btn_out.setOnClickListener(this);
			// A fraction of 0.0 places the exit button at the top of the page.
			lp_out.setMargins(0, (int)(nowSizeOut()[step] * (height - TextViewUtil.dip2px(this, 30))), 0, 0);
			v.addView(layout_out, lp_out);
			
			layout_content.addView(v, lp);
			
			// Applies the background drawable for the same step after the page is attached.
			PicShowView.setBackGroup(this, v, nowIntImage()[step]);
		}
	}

	/**
	 * 得到跳转到哪个界面的页面集
	 * @return
	 */
	private int[] nowInt() {
		return sourceId == 1 ? layout_view_Invitation : 
				sourceId == 2 ? layout_view_CreateDept : sourceId == 3 ? layout_view_EditUserInfo : new int[]{};
	}
	
	/**
	 * 得到跳转到哪个界面的引导图
	 * @return
	 */
	private int[] nowIntImage() {
		return sourceId == 1 ? img_view_Invitation : 
				sourceId == 2 ? img_view_CreateDept : sourceId == 3 ? img_view_EditUserInfo : new int[]{};
	}
	
	/**
	 * 得到跳转到哪个界面的sizeNext
	 * @return
	 */
	private double[] nowSizeNext() {
		return sourceId == 1 ? invite_size_next : 
				sourceId == 2 ? create_size_next : sourceId == 3 ? edit_size_next : new double[]{};
	}
	
	/**
	 * 得到跳转到哪个界面的sizeOut
	 * @return
	 */
	private double[] nowSizeOut() {
		return sourceId == 1 ? invite_size_out : 
				sourceId == 2 ? create_size_out : sourceId == 3 ? edit_size_out : new double[]{};
	}
	
	@Override
	protected void clickBar(View view) {
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Both ids advance the tutorial. step is only incremented here; nextLayout then either
		// shows the next page or finishes.
		case R.id.button1:
		case R.id.button2:
			step++;
			 nextLayout();
			break;
		case R.id.btn_out_2:
		case R.id.btn_out:
			finish();
		    AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}
}
