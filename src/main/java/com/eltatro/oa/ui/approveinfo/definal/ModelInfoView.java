/*
 * Shows a two-row summary of template fields: the top row has display names and the bottom row has
 * a type label from `ApprovalFieldType.getString`, with up to four columns. Both rows are inflated
 * in the constructor, so setters can run at once. `setViewData` first sets column visibility from
 * the field count, then fills the columns, with "..." in the last column when there are more than
 * four fields. `setCanUser` switches enabled state, background and text colours together.
 */
package com.eltatro.oa.ui.approveinfo.definal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.type.ApprovalFieldType;
import com.eltatro.oa.util.doman.approve.ApprovalTemlField;

import java.util.List;

public class ModelInfoView extends LinearLayout {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Top row with the field names; added first, so it sits above `contentView`.
	 */
	private ViewHolder titleView;
	/**
	 * Bottom row with the type labels.
	 */
	private ViewHolder contentView;
	private int normalColor;
	private float tv_title_size;
	private int hintColor;

	public ModelInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		// Builds both rows so that `setCanUser` and `setViewData` can use them straight away.
		initView();
	}

	public ModelInfoView(Context context) {
		super(context);
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		initView();
	}
  /*
   * 添加 显示的view
   */
	public ViewHolder addItemView() {
		    // Each call appends a new row to this view, in call order.
		    View inflate = layoutInflater.inflate(R.layout.oa_app_model_info_view, null);
	        addView(inflate);
	        ViewHolder viewHolder = new ViewHolder();
	        viewHolder.app_tv_one = (TextView) inflate.findViewById(R.id.app_tv_one);
	        viewHolder.app_tv_two = (TextView) inflate.findViewById(R.id.app_tv_two);
	        viewHolder.app_tv_three = (TextView) inflate.findViewById(R.id.app_tv_three);
	        viewHolder.app_tv_four = (TextView) inflate.findViewById(R.id.app_tv_four);
	        inflate.setTag(viewHolder);
	        return viewHolder;
	}

	public void initView() {
		// Colours are read after the title row is added but before they are applied, so they are
		// set when used below.
		titleView = addItemView();
		normalColor = context.getResources().getColor(
				R.color.oa_item_task_name);
		hintColor  = context.getResources().getColor(
				R.color.oa_app_item_hint);
		tv_title_size = 16;
	        titleView.app_tv_one.setTextColor(normalColor);
	        titleView.app_tv_two.setTextColor(normalColor);
	        titleView.app_tv_three.setTextColor(normalColor);
	        titleView.app_tv_four.setTextColor(normalColor);
	        titleView.app_tv_one.setTextSize(tv_title_size);
	        titleView.app_tv_two.setTextSize(tv_title_size);
	        titleView.app_tv_three.setTextSize(tv_title_size);
	        titleView.app_tv_four.setTextSize(tv_title_size);
	    // The content row keeps the colours set by its inflated layout until `setCanUser` runs.
	    contentView = addItemView();
	}
	
	/*
	 * 设置是否可以使用、
	 */
	public void setCanUser(boolean isUser){
		// Enabled state, clickability, focus, background and colours change together. In both
		// states the content row uses `hintColor`; only the title row changes colour.
		if (isUser) {//可以使用
			setEnabled(true);
			setClickable(true);
			setFocusable(true);
			setViewBackground(R.drawable.oa_app_info_view_bg);
			titleView.app_tv_one.setTextColor(normalColor);
	        titleView.app_tv_two.setTextColor(normalColor);
	        titleView.app_tv_three.setTextColor(normalColor);
	        titleView.app_tv_four.setTextColor(normalColor);
	        contentView.app_tv_one.setTextColor(hintColor);
	        contentView.app_tv_two.setTextColor(hintColor);
	        contentView.app_tv_three.setTextColor(hintColor);
	        contentView.app_tv_four.setTextColor(hintColor);
			
		} else {//不可以使用
			setEnabled(false);
			setClickable(false);
			setFocusable(false);
			setViewBackground(R.drawable.oa_app_info_view_bg_press);
			titleView.app_tv_one.setTextColor(hintColor);
	        titleView.app_tv_two.setTextColor(hintColor);
	        titleView.app_tv_three.setTextColor(hintColor);
	        titleView.app_tv_four.setTextColor(hintColor);
	        contentView.app_tv_one.setTextColor(hintColor);
	        contentView.app_tv_two.setTextColor(hintColor);
	        contentView.app_tv_three.setTextColor(hintColor);
	        contentView.app_tv_four.setTextColor(hintColor);
		}
	
	}
	/*
	 * 背景设置
	 */
	private void setViewBackground(int id){
		titleView.app_tv_one.setBackgroundResource(id);
        titleView.app_tv_two.setBackgroundResource(id);
        titleView.app_tv_three.setBackgroundResource(id);
        titleView.app_tv_four.setBackgroundResource(id);
        contentView.app_tv_one.setBackgroundResource(id);
        contentView.app_tv_two.setBackgroundResource(id);
        contentView.app_tv_three.setBackgroundResource(id);
        contentView.app_tv_four.setBackgroundResource(id);
	}

	/**
	 * 设置数据
	 * @param fieldList 要显示的数据
	 */
	public void setViewData(List<ApprovalTemlField> fieldList) {
		// A null or empty list leaves the current text and visibility unchanged.
		if (fieldList == null || fieldList.size() <= 0) {
			return;
		}
		//根据大小设置可显示几个字段
		int size = fieldList.size();
		// Visibility is set from the full count before the loop caps it. ShowOrGone shows all
		// four columns for counts above four.
		ShowOrGone(size);
		//只显示4个数据
		if (size>5) {
			size =6;
		}
		// For five fields: `ShowOrGone(5)` shows all four columns, i = 0 to 3 fill names and
		// types, and i = 4 replaces column four with "...".
		for (int i = 0; i < size; i++) {
			ApprovalTemlField field = fieldList.get(i);
			setViewDate(i, field);	
		}
	}

	/**
	 * Writes field `i` into column `i + 1` of both rows; any index above 3 writes "..." into
	 * column four of both rows.
	 */
	private void setViewDate(int i, ApprovalTemlField field) {
		switch (i) {
		case 0:
	        titleView.app_tv_one.setText(field.getDisplayName());
	        contentView.app_tv_one.setText(ApprovalFieldType.getString(field.getFiedType()));
			break;
		case 1:
	        
	        titleView.app_tv_two.setText(field.getDisplayName());
	        contentView.app_tv_two.setText(ApprovalFieldType.getString(field.getFiedType()));
			break;
		case 2:
	        titleView.app_tv_three.setText(field.getDisplayName());
	        contentView.app_tv_three.setText(ApprovalFieldType.getString(field.getFiedType()));
			break;
		case 3:
	        titleView.app_tv_four.setText(field.getDisplayName());
	        contentView.app_tv_four.setText(ApprovalFieldType.getString(field.getFiedType()));
			break;
		default:
	        titleView.app_tv_four.setText("...");
	        contentView.app_tv_four.setText("...");
			break;
		}
	}
	/*
	 * 根据字段数据
	 * 设置显示更改字段
	 * @param size
	 */
	private void ShowOrGone(int size) {
		// A count of N shows the first min(N, 4) columns in both rows and hides the rest.
		switch (size) {
		case 0:
	        titleView.app_tv_two.setVisibility(View.GONE);
	        titleView.app_tv_one.setVisibility(View.GONE);
	        titleView.app_tv_three.setVisibility(View.GONE);
	        titleView.app_tv_four.setVisibility(View.GONE);
	        contentView.app_tv_three.setVisibility(View.GONE);
	        contentView.app_tv_one.setVisibility(View.GONE);
	        contentView.app_tv_two.setVisibility(View.GONE);
	        contentView.app_tv_four.setVisibility(View.GONE);
			break;
		case 1:
	        titleView.app_tv_two.setVisibility(View.GONE);
	        titleView.app_tv_one.setVisibility(View.VISIBLE);
	        titleView.app_tv_three.setVisibility(View.GONE);
	        titleView.app_tv_four.setVisibility(View.GONE);
	        contentView.app_tv_three.setVisibility(View.GONE);
	        contentView.app_tv_one.setVisibility(View.VISIBLE);
	        contentView.app_tv_two.setVisibility(View.GONE);
	        contentView.app_tv_four.setVisibility(View.GONE);
			break;
		case 2:
	        titleView.app_tv_two.setVisibility(View.VISIBLE);
	        titleView.app_tv_one.setVisibility(View.VISIBLE);
	        titleView.app_tv_three.setVisibility(View.GONE);
	        titleView.app_tv_four.setVisibility(View.GONE);
	        contentView.app_tv_three.setVisibility(View.GONE);
	        contentView.app_tv_one.setVisibility(View.VISIBLE);
	        contentView.app_tv_two.setVisibility(View.VISIBLE);
	        contentView.app_tv_four.setVisibility(View.GONE);
			break;
		case 3:
	        titleView.app_tv_two.setVisibility(View.VISIBLE);
	        titleView.app_tv_one.setVisibility(View.VISIBLE);
	        titleView.app_tv_three.setVisibility(View.VISIBLE);
	        titleView.app_tv_four.setVisibility(View.GONE);
	        contentView.app_tv_three.setVisibility(View.VISIBLE);
	        contentView.app_tv_one.setVisibility(View.VISIBLE);
	        contentView.app_tv_two.setVisibility(View.VISIBLE);
	        contentView.app_tv_four.setVisibility(View.GONE);
			break;
		case 4:
	        titleView.app_tv_two.setVisibility(View.VISIBLE);
	        titleView.app_tv_one.setVisibility(View.VISIBLE);
	        titleView.app_tv_three.setVisibility(View.VISIBLE);
	        titleView.app_tv_four.setVisibility(View.VISIBLE);
	        contentView.app_tv_three.setVisibility(View.VISIBLE);
	        contentView.app_tv_one.setVisibility(View.VISIBLE);
	        contentView.app_tv_two.setVisibility(View.VISIBLE);
	        contentView.app_tv_four.setVisibility(View.VISIBLE);
			break;
		
		default:
			// Counts above four reuse the four-column case.
			ShowOrGone(4);
			break;
		}
		
	}

	class ViewHolder {
		public TextView app_tv_one;
		public TextView app_tv_two;
		public TextView app_tv_three;
		public TextView app_tv_four;
	}
}
