/*
 * Shows up to three tappable sort selectors, each opening its own drop-down list of key/value
 * pairs. Callers fill each selector with initLayout1, initLayout2 or initLayout3, which copy pairs
 * into listData1..3 and set the shown label. Tapping a selector lazily builds a PopupWindow whose
 * ModuleListStringStringAdapter reads that same list. Choosing a row marks it, copies its key into
 * the selector's TextView, closes the popup and reports the index through onModuleBack.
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
import com.eltatro.oa.util.doman.today.StringStringPairModel;
import com.eltatro.oa.util.ui.customview.adapter.ModuleListStringStringAdapter;

import java.util.ArrayList;
import java.util.List;

public class ModuleSortStringStringView extends LinearLayout {

	Context context;
	LayoutInflater inflater;

	/**
	 * Selector views found by initView; the digit in each name ties it to the matching listDataN,
	 * popupN and clickItemN.
	 */
	LinearLayout layout1;
	TextView tv1;
	ImageView img1;
	LinearLayout layout2;
	TextView tv2;
	ImageView img2;
	LinearLayout layout3;
	TextView tv3;
	ImageView img3;

	/**
	 * Each constructor stores the context and inflater before calling initView, which needs both.
	 */
	public ModuleSortStringStringView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initView();
	}

	public ModuleSortStringStringView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initView();
	}
	
	public ModuleSortStringStringView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initView();
	}

	/**
	 * Inflates the row layout with this view as parent, so the returned view is this and the
	 * lookups find its children; each selector's click opens only its own popup.
	 */
	private void initView() {
		View view = inflater.inflate(R.layout.public_layout_custom_sort_list_view,
				this);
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

	/**
	 * Visibility is always applied, but data, label and icon change only for a non-empty list; a
	 * null or empty list keeps earlier content. defalut must be non-negative, and a value at or
	 * past the size keeps the current label, e.g. defalut 3 with 3 items changes nothing. An
	 * rId_img of 0 hides the icon.
	 */
	public void initLayout1(List<StringStringPairModel> listStr, int visible,
			int defalut, int rId_img) {
		layout1.setVisibility(visible);
		if (listStr != null && listStr.size() > 0) {
			// listData1 is the same instance later handed to adapter1, so it is refilled in place
			// rather than replaced.
			listData1.clear();
			listData1.addAll(listStr);

			if (defalut < listData1.size()) {
				tv1.setText(listData1.get(defalut).getKey());
			}

			if (rId_img != 0) {
				img1.setVisibility(View.VISIBLE);
				img1.setImageResource(rId_img);
			} else {
				img1.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same rules as initLayout1, applied to the second selector and listData2.
	 */
	public void initLayout2(List<StringStringPairModel> listStr, int visible,
			int defalut, int rId_img) {
		layout2.setVisibility(visible);
		if (listStr != null && listStr.size() > 0) {
			listData2.clear();
			listData2.addAll(listStr);
			
			if (defalut < listData2.size()) {
				tv2.setText(listData2.get(defalut).getKey());
			}

			if (rId_img != 0) {
				img2.setVisibility(View.VISIBLE);
				img2.setImageResource(rId_img);
			} else {
				img2.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same rules as initLayout1, applied to the third selector and listData3.
	 */
	public void initLayout3(List<StringStringPairModel> listStr, int visible,
			int defalut, int rId_img) {
		layout3.setVisibility(visible);
		if (listStr != null && listStr.size() > 0) {
			listData3.clear();
			listData3.addAll(listStr);
			
			if (defalut < listData3.size()) {
				tv3.setText(listData3.get(defalut).getKey());
			}

			if (rId_img != 0) {
				img3.setVisibility(View.VISIBLE);
				img3.setImageResource(rId_img);
			} else {
				img3.setVisibility(View.GONE);
			}
		}
	}

	ListView listview1;
	ModuleListStringStringAdapter adapter1;
	/**
	 * Field initializers run before the constructor body calls initView, so this list exists
	 * before any initLayout call.
	 */
	List<StringStringPairModel> listData1 = new ArrayList<StringStringPairModel>();
	PopupWindow popup1;
	View viewpop1;
	/**
	 * Given to the adapter as its first chosen position; nothing in this class changes it from 0.
	 */
	int defalutPositon1 = 0;

	/**
	 * Builds popup1, listview1 and adapter1 on first use and reuses them afterwards, so the item
	 * callback is registered once.
	 */
	void showPopList1() {
		if (popup1 == null) {
			viewpop1 = inflater.inflate(
					R.layout.public_layout_custom_sort_list_view_chooselist,
					null);
			popup1 = new PopupWindow(viewpop1, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		if (listview1 == null) {
			listview1 = (ListView) viewpop1.findViewById(R.id.listView1);
		}
		if (adapter1 == null) {
			adapter1 = new ModuleListStringStringAdapter(context, listData1,
					defalutPositon1);
			adapter1.setCheckImage(R.drawable.checkbox_tasklist_choose);
			listview1.setAdapter(adapter1);
			// On a row tap the row is marked, its key shown, the popup closed, then the listener
			// told; e.g. tapping row 2 sets tv1 to listData1.get(2).getKey() and calls
			// clickItem1(2).
			adapter1.setBack(new ModuleListStringStringAdapter.ModuleBack() {
				@Override
				public void clickItem(int position) {
					adapter1.setChoosePosition(position);
					adapter1.notifyDataSetChanged();
					tv1.setText(listData1.get(position).getKey());
					popup1.dismiss();
					if (moduleBack != null) {
						moduleBack.clickItem1(position);
					}
				}
			});
		}

		// Being focusable with a non-null background lets the popup take key events and close when
		// touched outside it.
		popup1.setFocusable(true);
		popup1.setTouchable(true);
		popup1.setBackgroundDrawable(new BitmapDrawable());
		// A popup that is already visible is closed first, so it is shown anew under layout1 at
		// offsets 0, 0.
		if (popup1.isShowing()) {
			popup1.dismiss();
		}
		popup1.showAsDropDown(layout1, 0, 0);

		// Runs AnimationUtil's Y-scale animation on the popup content from 0.0f to 1.0f each time
		// the list is shown.
		AnimationUtil.scaleYAnimation(viewpop1, 0.0f, 1.0f, 250, false, null,
				null);
	}

	ListView listview2;
	ModuleListStringStringAdapter adapter2;
	List<StringStringPairModel> listData2 = new ArrayList<StringStringPairModel>();
	PopupWindow popup2;
	View viewpop2;
	int defalutPositon2 = 0;

	/**
	 * Mirrors showPopList1 for the second selector, but rebuilds the list view and adapter
	 * together whenever either is null.
	 */
	void showPopList2() {
		if (popup2 == null) {
			viewpop2 = inflater.inflate(
					R.layout.public_layout_custom_sort_list_view_chooselist,
					null);
			popup2 = new PopupWindow(viewpop2, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}

		if (adapter2 == null || listview2 == null) {
			listview2 = (ListView) viewpop2.findViewById(R.id.listView1);
			adapter2 = new ModuleListStringStringAdapter(context, listData2,
					defalutPositon2);
			adapter2.setCheckImage(R.drawable.checkbox_tasklist_choose);
			listview2.setAdapter(adapter2);
			adapter2.setBack(new ModuleListStringStringAdapter.ModuleBack() {
				@Override
				public void clickItem(int position) {
					adapter2.setChoosePosition(position);
					adapter2.notifyDataSetChanged();
					tv2.setText(listData2.get(position).getKey());
					popup2.dismiss();
					if (moduleBack != null) {
						moduleBack.clickItem2(position);
					}
				}
			});
		}

		popup2.setFocusable(true);
		popup2.setTouchable(true);
		popup2.setBackgroundDrawable(new BitmapDrawable());
		if (popup2.isShowing()) {
			popup2.dismiss();
		}
		popup2.showAsDropDown(layout2, 0, 0);
		AnimationUtil.scaleYAnimation(viewpop2, 0.0f, 1.0f, 250, false, null,
				null);
	}

	ListView listview3;
	ModuleListStringStringAdapter adapter3;
	List<StringStringPairModel> listData3 = new ArrayList<StringStringPairModel>();
	PopupWindow popup3;
	View viewpop3;
	int defalutPositon3 = 0;

	/**
	 * Mirrors showPopList2 for the third selector, reporting choices through clickItem3.
	 */
	void showPopList3() {
		if (popup3 == null) {
			viewpop3 = inflater.inflate(
					R.layout.public_layout_custom_sort_list_view_chooselist,
					null);
			popup3 = new PopupWindow(viewpop3, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}

		if (adapter3 == null || listview3 == null) {
			listview3 = (ListView) viewpop3.findViewById(R.id.listView1);
			adapter3 = new ModuleListStringStringAdapter(context, listData3,
					defalutPositon3);
			adapter3.setCheckImage(R.drawable.checkbox_tasklist_choose);
			listview3.setAdapter(adapter3);
			adapter3.setBack(new ModuleListStringStringAdapter.ModuleBack() {
				@Override
				public void clickItem(int position) {
					adapter3.setChoosePosition(position);
					adapter3.notifyDataSetChanged();
					tv3.setText(listData3.get(position).getKey());
					popup3.dismiss();
					if (moduleBack != null) {
						moduleBack.clickItem3(position);
					}
				}
			});
		}

		popup3.setFocusable(true);
		popup3.setTouchable(true);
		popup3.setBackgroundDrawable(new BitmapDrawable());
		if (popup3.isShowing()) {
			popup3.dismiss();
		}
		popup3.showAsDropDown(layout3, 0, 0);
		AnimationUtil.scaleYAnimation(viewpop3, 0.0f, 1.0f, 250, false, null,
				null);
	}

	/**
	 * Optional receiver of selections; while null, a choice only updates the selector's label and
	 * check mark.
	 */
	onModuleBack moduleBack;

	public void setModuleBack(onModuleBack moduleBack) {
		this.moduleBack = moduleBack;
	}

	/**
	 * Each method gets the index of the chosen row in that selector's list, after its label is
	 * updated and its popup dismissed.
	 */
	public interface onModuleBack {
		public void clickItem1(int position);

		public void clickItem2(int position);

		public void clickItem3(int position);
	}
}
