/*
 * Builds a menu of up to ten tappable items from a list of operation codes, each shown with an
 * icon and a title looked up by that code. notifyDataChange lays the items out in one row for up
 * to five codes, or in two rows otherwise, with items after the fifth in the upper row. Item views
 * are created once per code and cached, so later calls reattach the same views. A tap reports the
 * item's code to whichever menuClickListener is set at that moment.
 */
package com.eltatro.oa.ui.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名：MenuView
 * 文件路径：com.eltatro.oa.ui.doc.view.MenuView
 * 说明：文档操作菜单
 *
 */
public class MenuView extends RelativeLayout {
	private Context context;
	private LayoutInflater layoutInflater;
	private Map<Integer,Integer> iconMap=null;
	private Map<Integer,String> titleMap=null;
	private LinearLayout linerOne, linerTwo;
	/**
	 * Cache of inflated item views keyed by operation code; entries are never removed, so an item
	 * keeps its view and click handler across updates.
	 */
	private Map<Integer,View> ViewMap=new HashMap<Integer,View>();
	private List<Integer> mOps;
	
	private LinearLayout mLinerLayout;
	private LinearLayout.LayoutParams mParamsLinear;
	private LinearLayout.LayoutParams itemParams;
	
	public MenuView(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}

	public MenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initView();
	}
	//初始化布局
	public void initView(){
		layoutInflater=LayoutInflater.from(context);
		initMap();
		
		// Weight 1 on every item shares each row's width equally among the items in that row.
		itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
		itemParams.weight = 1;
		
		mParamsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

		mLinerLayout = new LinearLayout(context);
		mLinerLayout.setLayoutParams(mParamsLinear);
		mLinerLayout.setOrientation(LinearLayout.VERTICAL);
		this.removeAllViews();
		this.addView(mLinerLayout);
		
		linerOne = new LinearLayout(context);
		linerTwo = new LinearLayout(context);
		linerOne.setOrientation(LinearLayout.HORIZONTAL);
		linerTwo.setOrientation(LinearLayout.HORIZONTAL);
		linerOne.setLayoutParams(mParamsLinear);
		linerTwo.setLayoutParams(mParamsLinear);
	}
	
	/**
	 * 作用:初始化所有展示元素
	 */
	private void initMap(){
		// Each code passed to notifyDataChange must be a key here and in titleMap, because setView
		// looks up the icon and the title by that code.
		iconMap=new HashMap<Integer, Integer>();
		iconMap.put(8192, R.drawable.doc_menu_appr_edit);//申请修改
		iconMap.put(8, R.drawable.doc_menu_info);//详情
		iconMap.put(128, R.drawable.doc_menu_copy);//复制
		iconMap.put(256, R.drawable.doc_menu_del);//删除
		iconMap.put(1, R.drawable.doc_menu_download);//下载
		iconMap.put(64, R.drawable.doc_menu_move);//移动
		iconMap.put(2, R.drawable.doc_menu_yinyong);//引用
		iconMap.put(512, R.drawable.doc_menu_rename);//重命名
		iconMap.put(4, R.drawable.doc_menu_email);//发邮件
		iconMap.put(32, R.drawable.doc_menu_permiss);//权限设置
		iconMap.put(1024, R.drawable.doc_menu_edit);//修改

		titleMap=new HashMap<Integer, String>();
		titleMap.put(8192, "申请修改");
		titleMap.put(8, "详情");
		titleMap.put(128, "复制");
		titleMap.put(256, "删除");
		titleMap.put(1, "下载");
		titleMap.put(64, "移动");
		titleMap.put(2, "引用");
		titleMap.put(512, "重命名");
		titleMap.put(4, "发邮件");
		titleMap.put(32, "权限设置");
		titleMap.put(1024, "修改");
	}
	
	/**
	 * 更新数据
	 * @param ops
	 */
	public void notifyDataChange(List<Integer> ops){
		mOps=ops;
		// The outer layout and both rows are emptied first so the rows and the cached item views
		// have no parent when they are added again; a view can belong to only one parent.
		mLinerLayout.removeAllViews();
		
		linerOne.removeAllViews();
		linerTwo.removeAllViews();
		int size=0;
		if(ops!=null){
			size=ops.size();
		}
		if(size != 0){
			if (size < 6) {
				// 仅需要一行展示
				mLinerLayout.addView(setView(0, size, linerOne));
			} else {
				// Example: for 7 codes the upper row gets items 5 and 6 and the lower row items 0
				// to 4; from 11 codes on, only the first 10 are shown.
				if (size < 11) {
					// 要两行展示,第二行放第5个之后的条目
					mLinerLayout.addView(setView(5, size, linerTwo));
					mLinerLayout.addView(setView(0, 5, linerOne));
				} else {
					// 要两行，最多展示10个
					mLinerLayout.addView(setView(5, 10, linerTwo));
					mLinerLayout.addView(setView(0, 5, linerOne));
				}
			}
		}
	}
	
	/**
	 * 根据数据设置条目（显示数据）
	 */
	private LinearLayout setView(int startValue,int ifValue,LinearLayout linerView){
		// Adds the items of mOps from startValue up to but not including ifValue; a code repeated
		// in the list would fetch the same cached view that was already added, so each code should
		// appear once.
		for(int i=startValue;i<ifValue;i++){
			final Integer integer=mOps.get(i);
			View itemView=ViewMap.get(integer);
			if(itemView == null){
				//1.条目的配置view
				itemView= layoutInflater.inflate(R.layout.doc_menu_item, null);
				itemView.setLayoutParams(itemParams);
				ImageView icon=(ImageView)itemView.findViewById(R.id.iv_menu_icon);
				TextView title=(TextView)itemView.findViewById(R.id.tv_menu_name);
				//2.给条目设置图标icon
				icon.setBackgroundResource(iconMap.get(integer));
				//3.设置条目的文字
				title.setText(titleMap.get(integer));
				//4.设置条目的背景
				itemView.setBackgroundResource(R.drawable.oa_selecter_gray_shengray);
				//设置条目点击监听
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// l is read at click time, so a listener set after the items were built
						// still receives their clicks.
						if(l!=null){
							l.onmenuClick(integer);
						}
					}
				});
				ViewMap.put(integer, itemView);
			}
			
			linerView.addView(itemView);
		}
		return linerView;
	}
	
	private menuClickListener l;
	public void setMenuClickListener(menuClickListener l){
		this.l=l;
	}
	public interface menuClickListener{
		public void onmenuClick(int menu);
	}

}
