/*
 * Uses DragSortListView unchanged and adds nested DropListener subtypes so callers can name the
 * listener through this class; all drag behavior is inherited.
 */
package com.eltatro.oa.util.ui.listview.drag;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 长按一行拖动排序的列表（同 DragSortListView）；实现 DropListener 的 adapter 收到 drop(原位置, 新位置)。
 */
public class DragSortCustomListView extends DragSortListView {

	public interface DropListener extends DragSortListView.DropListener {
	}

	public DragSortCustomListView(Context context) {
		super(context);
	}

	public DragSortCustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
