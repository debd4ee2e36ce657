/*
 * Bar of up to three selector rows, each showing its current text and an optional icon; tapping a
 * row drops a popup list down beneath it. Callers fill each row with initLayoutN, which copies the
 * options into listDataN. The popup, its ListView and adapter are built lazily on the first tap
 * and reused afterwards. Picking an item marks it in the adapter, updates the row text, closes the
 * popup and reports the index through the onModuleBack listener when one is set.
 */
package com.eltatro.oa.util.ui.customview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.ui.customview.adapter.ModuleListAdapter;

import java.util.ArrayList;
import java.util.List;

/**   
 * 这是一个由3个列表选择控件组成的列表
 *
 */

public class ModuleSortView extends LinearLayout {
	/**
	 * Kept for building adapters later in showPopListN.
	 */
	Context context;
	LinearLayout layout1, layout2, layout3;
	TextView tv1, tv2, tv3;
	ImageView img1, img2, img3;

	ListView listview1;
	ModuleListAdapter adapter1;
	List<String> listData1 = new ArrayList<String>();
	/**
	 * Initial chosen index handed to adapter1 when popup1 is first built; nothing here changes it,
	 * so the adapter starts at 0.
	 */
	int defalutPositon1 = 0;

	ListView listview2;
	ModuleListAdapter adapter2;
	List<String> listData2 = new ArrayList<String>();
	int defalutPositon2 = 0;
	
	ListView listview3;
	ModuleListAdapter adapter3;
	List<String> listData3 = new ArrayList<String>();
	int defalutPositon3 = 0;
	/** 弹出框 */
	View viewpop1, viewpop2,viewpop3;
	PopupWindow popup1, popup2,popup3;
	LayoutInflater inflater;

	/**
	 * All three constructors end in initView, so a view inflated from XML or built in code gets
	 * the same children and listeners.
	 */
	public ModuleSortView(Context context) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		initView();
	}

	public ModuleSortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		initView();
	}

	public ModuleSortView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		initView();
	}

	/** 初始化视图 */
	private void initView() {
		// Passing this as root attaches the layout's children directly into this LinearLayout.
		View view = inflater.inflate(
				R.layout.public_layout_custom_sort_list_view, this);

		layout1 = (LinearLayout) view.findViewById(R.id.custom_view_choose_1);
		tv1 = (TextView) view.findViewById(R.id.custom_view_choose_1_tv);
		img1 = (ImageView) view.findViewById(R.id.custom_view_choose_1_img);

		layout2 = (LinearLayout) view.findViewById(R.id.custom_view_choose_2);
		tv2 = (TextView) view.findViewById(R.id.custom_view_choose_2_tv);
		img2 = (ImageView) view.findViewById(R.id.custom_view_choose_2_img);

		layout3 = (LinearLayout) view.findViewById(R.id.custom_view_choose_3);
		tv3 = (TextView) view.findViewById(R.id.custom_view_choose_3_tv);
		img3 = (ImageView) view.findViewById(R.id.custom_view_choose_3_img);

		layout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPopList1();
			}
		});

		layout2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPopList2();
			}
		});

		layout3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPopList3();
			}
		});
	}

	/** 初始化layout1 */
	public void initLayout1(List<String> listStr, int visible, int defalut,
			int rId_img) {
		// Visibility is applied even when listStr is null or empty, in which case the old options,
		// label and icon stay. A defalut at or past the list end leaves the label unchanged, and
		// defalut sets only the label, not the popup's checked item. rId_img 0 hides the icon.
		layout1.setVisibility(visible);
		if (listStr != null && listStr.size() > 0) {
			listData1.clear();
			listData1.addAll(listStr);
			if (defalut < listData1.size()) {
				tv1.setText(listData1.get(defalut));
			}
			if (rId_img != 0) {
				img1.setVisibility(View.VISIBLE);
				img1.setImageResource(rId_img);
			} else {
				img1.setVisibility(View.GONE);
			}
		}
	}

	/** 初始化layout2 */
	public void initLayout2(List<String> listStr, int visible, int defalut,
			int rId_img) {
		// Same rules as initLayout1, for the second row.
		layout2.setVisibility(visible);
		if (listStr != null && listStr.size() > 0) {
			listData2.clear();
			listData2.addAll(listStr);
			if (defalut < listData2.size()) {
				tv2.setText(listData2.get(defalut));
			}
			if (rId_img != 0) {
				img2.setVisibility(View.VISIBLE);
				img2.setImageResource(rId_img);
			} else {
				img2.setVisibility(View.GONE);
			}
		}
	}

	/** 初始化layout3 */
	public void initLayout3(List<String> listStr, int visible, int defalut,
			int rId_img) {
		// Same rules as initLayout1, for the third row.
		layout3.setVisibility(visible);
		if (listStr != null && listStr.size() > 0) {
			listData3.clear();
			listData3.addAll(listStr);
			if (defalut < listData3.size()) {
				tv3.setText(listData3.get(defalut));
			}
			if (rId_img != 0) {
				img3.setVisibility(View.VISIBLE);
				img3.setImageResource(rId_img);
			} else {
				img3.setVisibility(View.GONE);
			}
		}
	}

	/** 显示弹出框1 */
	void showPopList1() {
		// The popup and its content view are created once and kept for later taps.
		if (popup1 == null) {
			viewpop1 = inflater.inflate(
					R.layout.public_layout_custom_sort_list_view_chooselist,
					null);
			popup1 = new PopupWindow(viewpop1, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		// The list view and adapter are wired once; later taps reuse them.
		if (adapter1 == null || listview1 == null) {
			listview1 = (ListView) viewpop1.findViewById(R.id.listView1);
			adapter1 = new ModuleListAdapter(context, listData1, defalutPositon1);
			adapter1.setCheckImage(R.drawable.checkbox_tasklist_choose);
			listview1.setAdapter(adapter1);
			adapter1.setBack(new ModuleListAdapter.ModuleBack() {
				@Override
				public void clickItem(int position) {
					// Order: mark the choice and redraw the list, update the row label, close the
					// popup, then notify the outside listener with the chosen index.
					adapter1.setChoosePosition(position);
					adapter1.notifyDataSetChanged();
					tv1.setText(listData1.get(position));
					popup1.dismiss();
					if (moduleBack != null) {
						moduleBack.clickItem1(position);
					}
				}
			});
		}

		popup1.setFocusable(true);
		popup1.setTouchable(true);
		popup1.setBackgroundDrawable(new BitmapDrawable()); // 要为popwindow设置一个背景才有效

		// A popup still showing is dismissed first so it can be anchored afresh under layout1.
		if (popup1.isShowing()) {
			popup1.dismiss();
		}
		popup1.showAsDropDown(layout1, 0, 0); // 设置菜单显示的位置

		// Animates the content's vertical scale from 0 to 1 with 250 as the duration argument, so
		// the list grows in as it opens.
		AnimationUtil.scaleYAnimation(viewpop1, 0.000f, 1.0f, 250, false, null,
				null);
	}

	/** 显示弹出框2 */
	void showPopList2() {
		// Mirrors showPopList1 for the second row, reporting through clickItem2.
		if (popup2 == null) {
			viewpop2 = inflater.inflate(
					R.layout.public_layout_custom_sort_list_view_chooselist,
					null);
			popup2 = new PopupWindow(viewpop2, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		if (adapter2 == null || listview2 == null) {
			listview2 = (ListView) viewpop2.findViewById(R.id.listView1);
			adapter2 = new ModuleListAdapter(context, listData2, defalutPositon2);
			adapter2.setCheckImage(R.drawable.checkbox_tasklist_choose);
			listview2.setAdapter(adapter2);
			adapter2.setBack(new ModuleListAdapter.ModuleBack() {
				@Override
				public void clickItem(int position) {
					adapter2.setChoosePosition(position);
					adapter2.notifyDataSetChanged();
					tv2.setText(listData2.get(position));
					popup2.dismiss();
					if (moduleBack != null) {
						moduleBack.clickItem2(position);
					}
				}
			});
		}

		popup2.setFocusable(true);
		popup2.setTouchable(true);
		popup2.setBackgroundDrawable(new BitmapDrawable()); // 要为popwindow设置一个背景才有效

		if (popup2.isShowing()) {
			popup2.dismiss();
		}
		popup2.showAsDropDown(layout2, 0, 0); // 设置菜单显示的位置

		AnimationUtil.scaleYAnimation(viewpop2, 0.000f, 1.0f, 250, false, null,
				null);
	}

	/** 显示弹出框3 */
	void showPopList3() {
		// Mirrors showPopList1 for the third row, reporting through clickItem3.
		if (popup3 == null) {
			viewpop3 = inflater.inflate(
					R.layout.public_layout_custom_sort_list_view_chooselist,
					null);
			popup3 = new PopupWindow(viewpop3, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		if (adapter3 == null || listview3 == null) {
			listview3 = (ListView) viewpop3.findViewById(R.id.listView1);
			adapter3 = new ModuleListAdapter(context, listData3, defalutPositon3);
			adapter3.setCheckImage(R.drawable.checkbox_tasklist_choose);
			listview3.setAdapter(adapter3);
			adapter3.setBack(new ModuleListAdapter.ModuleBack() {
				@Override
				public void clickItem(int position) {
					adapter3.setChoosePosition(position);
					adapter3.notifyDataSetChanged();
					tv3.setText(listData3.get(position));
					popup3.dismiss();

					if (moduleBack != null) {
						moduleBack.clickItem3(position);
					}
				}
			});
		}

		popup3.setFocusable(true);
		popup3.setTouchable(true);
		popup3.setBackgroundDrawable(new BitmapDrawable()); // 要为popwindow设置一个背景才有效

		if (popup3.isShowing()) {
			popup3.dismiss();
		}
		popup3.showAsDropDown(layout3, 0, 0); // 设置菜单显示的位置

		AnimationUtil.scaleYAnimation(viewpop3, 0.000f, 1.0f, 250, false, null,
				null);
	}

	/**
	 * Optional listener; while null, a pick updates only this view.
	 */
	onModuleBack moduleBack;

	public void setModuleBack(onModuleBack moduleBack) {
		this.moduleBack = moduleBack;
	}

	// listView点击事件回调接口
	public interface onModuleBack {
		void clickItem1(int position);

		void clickItem2(int position);
		
		void clickItem3(int position);
	}
}
