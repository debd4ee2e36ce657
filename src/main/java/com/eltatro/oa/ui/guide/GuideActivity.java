/*
 * Shows a four-page swipeable intro in a ViewPager. setListener decodes each guide drawable into a
 * Bitmap, wraps it in an ImageView and hands the views to GuidePagerAdapter. Only the last page
 * reacts to a tap: it stores a setting, opens StartActivity and closes this screen. onCreate calls
 * findViewById, setListener and init in that order, and only setListener does any work here.
 * onDestroy recycles the bitmaps that the page views display.
 */
package com.eltatro.oa.ui.guide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.PictureCompressHelper;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.StartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @description 引导页界面
 * 
 */
public class GuideActivity extends BaseActivity{
	/**
	 * Index of the page last selected, updated by onPageSelected.
	 */
	private int curPos = 0;
	private Button open;
	private ViewPager pager;
	private List<View> guides = new ArrayList<View>();
	private int offset;
	/**
	 * Drawables for the pages in display order; the build loop reads indexes 0 to 3, so at least
	 * four entries are required.
	 */
	private int[] ids = new int[] {
			R.drawable.guide_1,
			R.drawable.guide_2,
			R.drawable.guide_3,
			R.drawable.guide_4
	};
	/**
	 * Decodes each guide drawable into the Bitmap shown on its page.
	 */
	PictureCompressHelper picHelper = new PictureCompressHelper(1280,
			720);
	/**
	 * Decoded bitmaps kept so onDestroy can recycle them; index i matches ids[i] and guides[i].
	 */
	List<Bitmap> guideImgs = new ArrayList<Bitmap>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_layout);
		findViewById();
		setListener();
		init();
	}
	@Override
	protected void findViewById() {
	}

	@Override
	protected void setListener() {
		// The fixed bound of 4 must stay in step with the length of ids.
		for(int i=0;i<4;i++) {
			ImageView imageView = new ImageView(this);
			guideImgs.add(picHelper.readBitMap(this, ids[i], 1));
			imageView.setImageBitmap(guideImgs.get(i));
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			guides.add(imageView);
			// Only the fourth page, which is the last, gets a click handler.
			if(i ==3 ) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stores "1" under the isFirstStart1 setting before leaving the guide.
						BaseAppStore.putSettingValue(getApplicationContext(), "isFirstStart1", "1");
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), StartActivity.class);
						startActivity(intent);
						// Finishing removes the guide from the back stack, so pressing back in
						// StartActivity does not return here.
						finish();
					}
				});
			}
		}
		GuidePagerAdapter gAdapter = new GuidePagerAdapter(guides);
		pager = (ViewPager) findViewById(R.id.contentPager);
		pager.setAdapter(gAdapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				curPos = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	protected void init() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Runs after the views are torn down; bitmaps that are already recycled are skipped,
		// because a second recycle is not needed.
		for(int i=0;i<guideImgs.size();i++) {
			if(!guideImgs.get(i).isRecycled()) {
				guideImgs.get(i).recycle();
			}
		}
	}
}
