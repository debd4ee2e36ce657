/*
 * Shows an adapter's item views in a row inside a horizontal scroll view inflated from a layout.
 * setAdapter fills the row and subscribes to the adapter's change notifications; each notification
 * rebuilds every child view, reports the new count to an optional DataChangeListener, and for
 * notification type 2 scrolls to the last child.
 */
package com.eltatro.oa.ui.chat.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.chat.adapter.HorizontialAdapter;

/**
 * 说明:水平视图
 */
public class HorizontialView extends RelativeLayout {
	private LinearLayout content; // 内容容器
	private Context context;
	private HorizontalScrollView hScrollView;
	private HorizontialAdapter adpter;
	private DataChangeListener listener;
	Handler handler = new Handler();
	/**
	 * Scrolls so the last child's left edge is at the start of the viewport; it returns early on
	 * an empty row, where there is no last child to read.
	 */
	Runnable scrollRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (content.getChildCount() == 0) {
				return;
			}
			int left = content.getChildAt(content.getChildCount() - 1).getLeft();
			hScrollView.scrollTo(left, 0);
		}
	};

	public HorizontialView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initData();
	}

	public HorizontialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initData();
	}

	public HorizontialView(Context context) {
		super(context);
		this.context = context;
		initData();
	}

	private void initData() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.contact_group_horizontial, this);
		content = (LinearLayout) view.findViewById(R.id.lly_content);
		hScrollView = (HorizontalScrollView) view.findViewById(R.id.hsview);
	}

	public void setAdapter(HorizontialAdapter adpter) {
		this.adpter = adpter;
		// Children from a previous adapter are cleared even when the new adapter is null.
		content.removeAllViews();
		if (this.adpter == null) {
			return;
		}
		initViewData();
		adpter.setNotifyDataSetChangedListener(new HorizontialAdapter.NotifyDataSetChangedListener() {

			@Override
			public void onNotifyDataChanged(int Type) {
				initViewData();
				// type 2: scroll to the last item
				if (Type == 2) {
					handler.post(scrollRunnable);
				}
			}
		});
	}

	private void initViewData() {
		content.removeAllViews();
		for (int i = 0; i < adpter.getCount(); i++) {
			// Views are created fresh on each rebuild, with no recycled view or parent passed.
			content.addView(adpter.getView(i, null, null));
		}
		if (listener != null) {
			listener.onChange(adpter.getCount());
		}
	}

	/**
	 * Set it before setAdapter to receive the initial count.
	 */
	public void setOnDataChangeListener(DataChangeListener listener) {
		this.listener = listener;
	}

	public interface DataChangeListener {
		public void onChange(int count);
	}
}
