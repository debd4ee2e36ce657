/*
 * Text view that shows one Tag's title and reflects its checked flag in the text and background
 * colors; dp padding and 14sp text are set once in the constructor.
 */
package com.eltatro.oa.ui.crm.view.label;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 标签云中显示一个标签的视图；选中的标签用主题色显示
 */
public class TagView extends TextView {

	private Tag tag;

	public TagView(Context context) {
		this(context, null);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
		setPadding(pad * 2, pad, pad * 2, pad);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	}

	/**
	 * Needs a non-null tag; the model's flag is passed through setChecked so the colors match it
	 * from the start.
	 */
	public void setTagModel(Tag tag) {
		this.tag = tag;
		setText(tag.getTitle());
		setChecked(tag.isChecked());
	}

	public Tag getTagModel() {
		return tag;
	}

	/**
	 * Writes the flag back into the bound Tag, so toggling the view also changes the model that
	 * TagListView holds; before a model is bound, only the colors change.
	 */
	public void setChecked(boolean checked) {
		if (tag != null) {
			tag.setChecked(checked);
		}
		setTextColor(checked ? Color.WHITE : Color.parseColor("#333333"));
		setBackgroundColor(checked ? Color.parseColor("#00A6E4") : Color.parseColor("#EEEEEE"));
	}
}
