/*
 * Builds a paged emoji keyboard for an EditText, and renders the app's face codes in text as
 * images. initFacePage creates PAGE_COUNT grids from one lazily built static emoji list, puts them
 * in a JazzyViewPager and links the indicator. A click on a grid cell inserts its emoji at the
 * cursor or sends a backspace. convertNormalStringToSpannableString is static and works on its
 * own, using the face map from BaseSysApp. onDestroy drops the adapter and the Activity and
 * EditText references, after which clicks do nothing.
 */
package com.eltatro.oa.util.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.eltatro.base.BaseSysApp;
import com.eltatro.oa.util.ui.face.CirclePageIndicator;
import com.eltatro.oa.util.ui.face.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表情：评论/聊天输入框下的表情面板（6页，每页20个表情加一个删除键），点选把表情插入输入框；
 * 以及把文字中的表情显示出来。表情使用系统 emoji 字符。
 */
public class FaceUtil {

	/** 表情页数 */
	private static final int PAGE_COUNT = 6;
	/** 每页表情个数（另加一个删除键） */
	private static final int PAGE_SIZE = 20;
	/**
	 * Seven columns lay out the 21 cells of a page in exactly 3 rows.
	 */
	private static final int COLUMNS = 7;
	/**
	 * Marks the last cell of every page; clicking it sends a delete key instead of inserting text.
	 */
	private static final String DELETE = "\u232B";
	/**
	 * Built once and shared by every instance; synchronized access keeps two threads from building
	 * it at the same time.
	 */
	private static List<String> faces;

	private Activity mActivity;
	private View faceLayout;
	private EditText mEditText;
	private JazzyViewPager mPager;
	private CirclePageIndicator mIndicator;

	public FaceUtil(Activity activity, View faceLayout, EditText editText, JazzyViewPager pager,
			CirclePageIndicator indicator) {
		this.mActivity = activity;
		this.faceLayout = faceLayout;
		this.mEditText = editText;
		this.mPager = pager;
		this.mIndicator = indicator;
	}

	/** 表情列表：U+1F600 起的笑脸和 U+1F910 起的表情，共 PAGE_COUNT*PAGE_SIZE 个 */
	private static synchronized List<String> getFaces() {
		if (faces == null) {
			faces = new ArrayList<String>();
			// The range 0x1F600 to 0x1F64F gives 80 faces, and the second loop continues from
			// 0x1F910 until 120 are collected, ending at 0x1F937. Every code point is above
			// U+FFFF, so Character.toChars yields a two-char surrogate pair.
			for (int cp = 0x1F600; cp <= 0x1F64F; cp++) {
				faces.add(new String(Character.toChars(cp)));
			}
			for (int cp = 0x1F910; faces.size() < PAGE_COUNT * PAGE_SIZE; cp++) {
				faces.add(new String(Character.toChars(cp)));
			}
		}
		return faces;
	}

	/**
	 * 初始化表情面板
	 */
	public void initFacePage() {
		if (mPager == null) {
			return;
		}
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < PAGE_COUNT; i++) {
			pages.add(buildPage(i));
		}
		mPager.setAdapter(new FacePagerAdapter(pages));
		mPager.setCurrentItem(0);
		if (mIndicator != null) {
			mIndicator.setViewPager(mPager);
		}
	}

	private View buildPage(int page) {
		// Page p takes items p*20 to p*20+19; page 2, for example, takes 40 to 59. The subList is
		// copied because it is a view of the shared static list, and adding DELETE to that view
		// would insert into the shared list.
		final List<String> items = new ArrayList<String>(getFaces().subList(page * PAGE_SIZE, (page + 1) * PAGE_SIZE));
		items.add(DELETE);
		GridView grid = new GridView(mActivity);
		grid.setNumColumns(COLUMNS);
		grid.setGravity(Gravity.CENTER);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Cells are reused through convertView. Only newly created TextViews get the 24sp
				// size and the 6dp vertical padding, converted to pixels by the screen density.
				TextView tv = (TextView) convertView;
				if (tv == null) {
					tv = new TextView(mActivity);
					tv.setGravity(Gravity.CENTER);
					tv.setTextSize(24);
					int pad = (int) (6 * mActivity.getResources().getDisplayMetrics().density);
					tv.setPadding(0, pad, 0, pad);
				}
				tv.setText(items.get(position));
				return tv;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mEditText == null) {
					return;
				}
				String face = items.get(position);
				// DELETE is sent as a key press followed by a release, so the EditText handles it
				// like a hardware backspace.
				if (DELETE.equals(face)) {
					mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
					mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
				} else {
					// With no cursor the selection is -1, which is clamped to 0, and min/max
					// reorder a selection made right to left. Example: a selection from 5 back to
					// 2 replaces characters 2 to 4 with the emoji.
					int start = Math.max(mEditText.getSelectionStart(), 0);
					int end = Math.max(mEditText.getSelectionEnd(), 0);
					mEditText.getText().replace(Math.min(start, end), Math.max(start, end), face);
				}
			}
		});
		return grid;
	}

	/**
	 * 把带表情的文字转为可显示的文字：emoji 由系统直接显示；程序表情表（BaseSysApp.getFaceMap）中的表情码替换为图片
	 */
	public static SpannableString convertNormalStringToSpannableString(Context context, String message) {
		String text = message == null ? "" : message;
		SpannableString spannable = new SpannableString(text);
		Map<String, Integer> faceMap = BaseSysApp.getApp() == null ? null : BaseSysApp.getApp().getFaceMap();
		// Without a face map or a context, the text comes back with no image spans.
		if (faceMap == null || faceMap.isEmpty() || context == null) {
			return spannable;
		}
		// Images are 20dp square, converted to pixels by the screen density.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		for (Map.Entry<String, Integer> entry : faceMap.entrySet()) {
			String key = entry.getKey();
			// Every occurrence of every key gets its own span and its own Drawable. The search
			// resumes after each match, so the key "[x]" in "[x][x]" is found at 0 and 3.
			int index = text.indexOf(key);
			while (index >= 0) {
				Drawable drawable = context.getResources().getDrawable(entry.getValue());
				drawable.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(drawable), index, index + key.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				index = text.indexOf(key, index + key.length());
			}
		}
		return spannable;
	}

	/**
	 * 界面销毁时释放
	 */
	public void onDestroy() {
		if (mPager != null) {
			mPager.setAdapter(null);
		}
		// After this, the grids' click listeners find mEditText null and return without acting.
		mActivity = null;
		mEditText = null;
		faceLayout = null;
	}

	/**
	 * Serves prebuilt page views, each acting as its own key object. A view is added to the
	 * container when shown and removed when paged away, but it stays in the list so it can be
	 * added again.
	 */
	private static class FacePagerAdapter extends PagerAdapter {
		private List<View> views;

		FacePagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
