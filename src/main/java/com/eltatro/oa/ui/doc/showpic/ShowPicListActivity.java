package com.eltatro.oa.ui.doc.showpic;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import com.google.gson.reflect.TypeToken;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.doc.BaseDocActivity;
import com.eltatro.oa.ui.doc.showpic.defineview.MultiTouchImageView;
import com.eltatro.oa.ui.doc.view.adapter.PicAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.IntentStaticData;
import com.eltatro.oa.util.ui.face.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Swipeable viewer for a list of pictures passed as JSON under "ShowPicModelList" (or, when that
 * extra is "has", in IntentStaticData.DefalutToShowPiList), opening on the page given by "position".
 */
public class ShowPicListActivity extends BaseDocActivity
{
	private CirclePageIndicator indicator;// 指标页
	private ViewPager pager;
	private PicAdapter adapter;
	private LayoutInflater inflater;
	int[] location = new int[2];
	private MultiTouchImageView mImageView;
	private int position;
	/**
	 * Action strings that must match the ones ShowPicItemView broadcasts after showing a cached
	 * image or finishing a download.
	 */
	public static final String PICSHOW = "com.eltatro.oa.showpicitemview.show";
	public static final String DOWNLOADSUCEESS = "com.eltatro.oa.showpicitemview.downloadsuccess";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		hasMess = false;
		this.setContentView(R.layout.photos_show);
		this.inflater = this.getLayoutInflater();
		options = OptionsUtil.PicNormal();
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		this.pager = (ViewPager) this.findViewById(R.id.viewpager);
		this.indicator = (CirclePageIndicator) this.findViewById(R.id.indicator);
	}

	@Override
	protected void setListener()
	{
		this.indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			public void onPageSelected(int arg0) {
			}
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}
			public void onPageScrollStateChanged(int arg0){
			}
		});
	}

	@Override
	protected void init()
	{
		initListViews();
	}
	private void initListViews() {
		String result = getIntent().getStringExtra("ShowPicModelList");
		position = getIntent().getIntExtra("position", 0);
		Type pictype = new TypeToken<List<ShowPicModel>>()
		{
		}.getType();
		// Gson needs the TypeToken to keep the List element type; a plain List.class would yield
		// maps instead of ShowPicModel objects.
		// "has" (ShowPicUtils, ModuleLinkAddView) hands the list in IntentStaticData instead.
		List<ShowPicModel> list = "has".equals(result) ? IntentStaticData.DefalutToShowPiList : GsonUtil.getGson().fromJson(result, pictype);
		adapter = new PicAdapter(this, list);
		this.pager.setAdapter(this.adapter);
		indicator.setViewPager(pager);
		// Set after the indicator is attached so the indicator follows the starting page too.
		pager.setCurrentItem(position);
	}
	/**
	 * 去掉图片地址的服务器前缀，得到文件key
	 */
	public String getFileKeyByImgUrl(String imgUrl) {
		String fileKey = "";
		if (imgUrl != null) {
			// Example: a URL starting with that prefix followed by "a/b.jpg" gives "a/b.jpg"; a
			// null URL gives "".
			fileKey = imgUrl.replace("http://files.example/", "");
		}
		return fileKey;
	}
	@Override
	protected void onDestroy() {
		// Lets the adapter release page bitmaps and stop downloads before the activity goes away.
		if (adapter!=null) {
			adapter.onDestroy();
		}
		super.onDestroy();
	}
	
}
