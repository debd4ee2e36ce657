/*
 * Shows a path as a horizontal row of views built from a DirAdapter, one child per adapter item,
 * inside a horizontal scroll view. setAdapter builds the row once and subscribes to the adapter,
 * so each later data change rebuilds every child and then scrolls to the last one. After each
 * rebuild, including the first, the optional DataChangeListener receives the item count.
 */
package com.eltatro.oa.ui.doc.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.doc.view.adapter.DirAdapter;

/**
 * 类名：DirView
 * 文件路径：com.eltatro.oa.ui.doc.view.DirView
 * 说明：文件路径导航视图
 *
 */
public class DirView extends RelativeLayout {
	private Context context;
	private LinearLayout lly_dir;//文件路径
	private DirAdapter adpter;//数据源
	private HorizontalScrollView hScrollView;

	public DirView(Context context) {
		super(context);
		this.context=context;
		initData();
	}

	public DirView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initData();
	}

	public DirView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initData();
	}
	
	private void initData(){
		// Inflating with this view as root attaches the layout directly, so lly_dir and hsview are
		// found inside this view.
		View view = LayoutInflater.from(context).inflate(R.layout.doc_dir_view, this);
		lly_dir=(LinearLayout) view.findViewById(R.id.lly_dir);
		hScrollView = (HorizontalScrollView) view.findViewById(R.id.hsview);
	}
	
	/**
	 * Created while the view is constructed, so it posts to that thread's looper, normally the UI
	 * thread.
	 */
	Handler handler = new Handler();

	public void setAdapter(DirAdapter adpter){
		this.adpter=adpter;
		lly_dir.removeAllViews();
		if(adpter!=null){
			initViewData();
			adpter.setNotifyDataSetChangedListener(new DirAdapter.NotifyDataSetChangedListener() {
				@Override
				public void onNotifyDataChanged(int Type) {
					initViewData();
					// Posted instead of run at once so the scroll happens later, after the rebuilt
					// children have been laid out; before layout a new child's getLeft is still 0.
					handler.post(scrollRunnable);
				}
			});
		}
	}

	// 滚动到最后一级路径
	Runnable scrollRunnable = new Runnable() {

		public void run() {
			if (lly_dir.getChildCount() != 0) {
				// Scrolling to the last child's left edge moves the deepest path item to the start
				// of the visible area when the row is wider than the view.
				int off = lly_dir.getChildAt(lly_dir.getChildCount() - 1).getLeft();
				hScrollView.scrollTo(off, 0);
			}
		}
	};

	private void initViewData(){
		lly_dir.removeAllViews();
		for(int i=0;i<adpter.getCount();i++){
			// No convertView is passed, so each rebuild inflates fresh item views.
			lly_dir.addView(adpter.getView(i, null, null));
		}
		if(listener!=null){
			listener.onChange(adpter.getCount());
		}
	}
	
	private DataChangeListener listener;
	public void setOnDataChangeListener(DataChangeListener listener){
		this.listener=listener;
	}
	public interface DataChangeListener{
		/**
		 * 描述：路径数据刷新后调用
		 * @param count  当前路径条目数
		 */
		public void onChange(int count);
	}

}
