/*
 * Full-screen pager over pictures from a list of FileModels. The list is read from the static
 * IntentStaticData.DefalutLocalToShowPicLocalList, and only when the intent's "FileModelsList"
 * extra is non-empty. showList keeps every entry, including non-pictures, while the pager shows
 * only the picture entries that initFilesView accepts; getListIndex maps between the two. The
 * right bar button deletes the current picture from showList and rebuilds the adapter. Back, the
 * back button and deleting the last picture all return the remaining showList as JSON in the
 * "filemodels" result. The showPicListType extra sets which of the indicator and title bar are
 * visible and whether a tap toggles the bar or closes the screen.
 */
package com.eltatro.oa.ui.picshow.showlocaldelete;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.doc.BaseDocActivity;
import com.eltatro.oa.ui.doc.showpic.ShowPicItemView;
import com.eltatro.oa.ui.doc.showpic.ShowPicModel;
import com.eltatro.oa.ui.doc.showpic.defineview.MultiTouchImageView;
import com.eltatro.oa.ui.doc.view.adapter.PicAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.IntentStaticData;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.face.CirclePageIndicator;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.List;

public class ShowPicLoaclListActivity extends BaseDocActivity implements
		ShowPicItemView.ClickPic {
	
	public static final String REFRESH_LOCALDATA="com.eltatro.oa.doclist.refresh";
	
	public static final String PICSHOW="com.eltatro.oa.showpicitemview.show";

	public static final String DOWNLOADSUCEESS="com.eltatro.oa.showpicitemview.downloadsuccess";
	
	/**
	 * Display modes read from showPicListType. Modes 0 and 3 keep the screen open on tap and
	 * toggle the title bar; 0 hides the indicator and 3 shows it. Modes 1, 2 and 4 close on tap: 1
	 * shows only the bar, 2 shows bar and indicator, and 4 shows neither. Any other value changes
	 * no visibility and ignores taps.
	 */
	public static int Type_clickshow_hidetitle_bottomdiss=0;
	public static int Type_clickdiss_showtitle_bottomdiss=1;
	public static int Type_clickdiss_showtitle_bottomshow=2;
	public static int Type_clickshow_hidetitle_bottomshow=3;
	public static int Type_clickdiss_hidetitle_bottomdiss=4;
	
	private RelativeLayout layout_bar ;
	private MultiTouchImageView mImageView;
	private ViewPager pager;
	private PicAdapter adapter;
	/**
	 * Starting page from the "position" extra, defaulting to 0.
	 */
	private int position;
	private CirclePageIndicator indicator;

	private LayoutInflater inflater;
	int[] location = new int[2];
	private int type=0;
	//显示的list;
	List<FileModels>showList=new ArrayList<FileModels>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		hasMess = false;
		setContentView(R.layout.photos_show_local);
		inflater = getLayoutInflater();
		options = OptionsUtil.PicNormal();
		findViewById();
		setListener();
		init();

	}

	protected void findViewById() {

		layout_bar=(RelativeLayout) findViewById(R.id.action_bar2);
		title_name=(TextView) findViewById(R.id.title_name);
		btn_back=(ImageView) findViewById(R.id.btn_back);
		pager = (ViewPager) findViewById(R.id.viewpager);
		
		// The bar starts hidden; initListViews then sets its visibility from the mode.
		layout_bar.setVisibility(View.GONE);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		layout_right2=(ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0,"",R.drawable.icon_shanchu_focused);
		// Semi-transparent black so the bar can sit over the picture.
		layout_bar.setBackgroundColor(Color.parseColor("#99000000"));

	}

	protected void setListener() {
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Title shows a 1-based index, e.g. the third of five pages reads "3/5".
				if(adapter!=null){
					title_name.setText((arg0+1)+"/"+adapter.getCount());
				}
			}
		});
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Hands back the possibly shortened list before closing.
				Intent intent=new Intent();
				intent.putExtra("filemodels", GsonUtil.getGson().toJson(showList));
				setResult(RESULT_OK, intent);
				finish();
				AnimationUtil.LeftIn(ShowPicLoaclListActivity.this);		
				
			}
		});
	}

	protected void init() {
		initListViews();
	}

	// FileModels 集合--转换为ShowPicModel
	public void initFilesView(List<FileModels>files) {
		// Each call builds a new PicAdapter, so the pager always reflects the current showList.
		List<ShowPicModel> list = new ArrayList<ShowPicModel>();
		ShowPicModel picmodel;
		for (int i = 0; i < files.size(); i++) {
			FileModels filemode = files.get(i);
			// Only filetype "1" entries become pages; all other entries stay in showList but get
			// no page.
			if ("1".equals(filemode.getFiletype())) {
				picmodel = new ShowPicModel();
				// An entry with a file key is shown from the local cache path built from that key,
				// with its thumbnail and remote URLs for loading.
				if (!TextUtils.isEmpty(filemode.getFilekey())) {
					picmodel.setFilePath(HttpConstants.SAVE_IMAGELOAD_CACHE_PATH_NOSDCARD+filemode.getFilekey());
					picmodel.setSmallUrl(filemode.getThumbnailfilepath());
					picmodel.setUrl(filemode.getFilepath());
				} else if(!TextUtils.isEmpty(filemode.getLocalpath())){//本地图片
					// A local picture's path is stored relative to the SD card root, which is
					// stripped from it.
					picmodel.setFilePath(filemode.getLocalpath().replace(HttpConstants.SDCARD.getAbsolutePath(), ""));
				}else{
					// Pictures with neither a key nor a local path are skipped, so pager indices
					// can differ from showList indices.
					continue;
				}
				list.add(picmodel);
			}
		}
		adapter = new PicAdapter(this, list, this);
		pager.setAdapter(adapter);
	}

	private void initListViews() {
		String result=getIntent().getStringExtra("FileModelsList");
		//选中点击的是第几张
		position = getIntent().getIntExtra("position", 0);
		type=getIntent().getIntExtra("showPicListType", 0);
		
		new TypeToken<List<FileModels>>(){}.getType();
		// The string extra only acts as a gate; the entries themselves come from the static list.
		if(!TextUtils.isEmpty(result)&&IntentStaticData.DefalutLocalToShowPicLocalList!=null){
			List<FileModels>files=IntentStaticData.DefalutLocalToShowPicLocalList;
			if(files!=null){
				showList.addAll(files);
				initFilesView(files);
			}
		}
		
		// Set after the adapter is attached so the requested picture opens first.
		pager.setCurrentItem(position);
		if(this.type==Type_clickshow_hidetitle_bottomdiss){
			indicator.setVisibility(View.GONE);
			layout_bar.setVisibility(View.GONE);
		}else if(this.type==Type_clickshow_hidetitle_bottomshow){
			indicator.setVisibility(View.VISIBLE);
			layout_bar.setVisibility(View.GONE);
		}else if(this.type==Type_clickdiss_showtitle_bottomdiss){
			indicator.setVisibility(View.GONE);
			layout_bar.setVisibility(View.VISIBLE);
		}else if(this.type==Type_clickdiss_showtitle_bottomshow){
			indicator.setVisibility(View.VISIBLE);
			layout_bar.setVisibility(View.VISIBLE);
		}else if(this.type==Type_clickdiss_hidetitle_bottomdiss){
			indicator.setVisibility(View.GONE);
			layout_bar.setVisibility(View.GONE);
		}
	}

	public String getFileKeyByImgUrl(String imgUrl) {
		if (imgUrl != null) {
			// Strips a fixed URL prefix to get a file key; a null URL yields an empty key.
			return imgUrl.replace("http://files.example/", "");
		} else
			return "";
	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPicClick(View view) {
		// In toggle modes the title is refreshed whenever the bar is shown, so it matches the
		// current page.
		if(this.type==Type_clickshow_hidetitle_bottomdiss||this.type==Type_clickshow_hidetitle_bottomshow){
			if(layout_bar.getVisibility()==View.VISIBLE){
				layout_bar.setVisibility(View.GONE);
			}else{
				layout_bar.setVisibility(View.VISIBLE);
				title_name.setText((pager.getCurrentItem()+1)+"/"+adapter.getCount());
			}
		}else if(type==Type_clickdiss_showtitle_bottomdiss||type==Type_clickdiss_showtitle_bottomshow||type==Type_clickdiss_hidetitle_bottomdiss){
			finish();
			AnimationUtil.LeftIn(this);
		}
		
	}

	// Maps a pager index to the index of the same entry in showList, skipping entries not shown.
	private int getListIndex(int pagerIndex) {
		// Must use the same filter as initFilesView, or deletions remove the wrong entry. For
		// example, with showList [non-picture, picture, picture without key or path, picture],
		// pager index 0 maps to 1 and pager index 1 maps to 3.
		int count = -1;
		for (int i = 0; i < showList.size(); i++) {
			FileModels f = showList.get(i);
			if ("1".equals(f.getFiletype()) && (!TextUtils.isEmpty(f.getFilekey()) || !TextUtils.isEmpty(f.getLocalpath()))) {
				count++;
				if (count == pagerIndex) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	protected void clickBar(View view) {
		if(view.getId()==R.id.layout_right2){
			
			int po=pager.getCurrentItem();
			int count=adapter.getCount();
			
			// Deleting a middle page keeps the same index, so the following picture slides into
			// view.
			if(po<count-1){
				showList.remove(getListIndex(po));
				initFilesView(showList);
				pager.setCurrentItem(po);
			}else if(po==count-1){
				// Deleting the last page moves to the new last one; with 3 pages and index 2, the
				// new count is 2 and the pager moves to index 1.
				showList.remove(getListIndex(po));
				initFilesView(showList);
				pager.setCurrentItem(adapter.getCount()-1);
			}
			
			title_name.setText((pager.getCurrentItem()+1)+"/"+adapter.getCount());
			
			// When nothing is left, the empty list is returned and the screen closes.
			if(adapter.getCount()==0){
				Intent intent=new Intent();
				intent.putExtra("filemodels", GsonUtil.getGson().toJson(showList));
				setResult(RESULT_OK, intent);
				finish();
				AnimationUtil.LeftIn(this);
			}
			
			
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // The result is set before the default back handling finishes the activity, so the
            // hardware back key returns the list too.
            Intent intent=new Intent();
			intent.putExtra("filemodels", GsonUtil.getGson().toJson(showList));
			setResult(RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
