/*
 * Shows a list of CrmTagValueModel names in a centred dialog and reports the row the user taps
 * through OnTimeSelectListener. The constructor stores the list, the current name and the
 * listener, then calls init, which binds TimeAdapter, scrolls to the row matching the current name
 * and sizes the window to the row count. The window setters below rely on mWindow, which init
 * assigns during construction. Each row's click listener closes the dialog and calls the listener
 * unless the tapped name equals the current one.
 */
package com.eltatro.oa.ui.crm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.kaoqin.zidingyi.GlobalFuction;
import com.eltatro.oa.util.doman.crm.CrmTagValueModel;

import java.util.HashMap;
import java.util.List;

public class CrmTagListDialog extends Dialog {
	
	private Context mContext;
	private ListView time_list;
	private TimeAdapter mAdapter=null;
	private HashMap<String, String> mScoreMap = new HashMap<String, String>();
	private Window mWindow = null;
	private String mCurTime;
	private List<CrmTagValueModel> mTimeList;
	
	OnTimeSelectListener mLisetener ;
	
	public CrmTagListDialog(Context context,List<CrmTagValueModel> list_timeset,String curTime,OnTimeSelectListener lisetener) {
		super(context,R.style.transparent_bg_dialog);
		this.mContext = context;
		this.mTimeList = list_timeset;
		this.mCurTime = curTime;
		this.mLisetener = lisetener;
		init();
	}
	
	private void init(){
		setContentView(R.layout.dialog_time_list);
		
		time_list=(ListView)findViewById(R.id.time_list);
	
		mAdapter=new TimeAdapter();
		
		time_list.setAdapter(mAdapter);
		
		// This runs after setAdapter so that setSelection has rows to scroll to.
		setCurrentSelect();
		
		mWindow = getWindow();
		WindowManager.LayoutParams parames = mWindow.getAttributes();

		mWindow.setGravity(Gravity.CENTER);
		
		// This sets the window's y offset to 150dp; setTopMargin can overwrite it later.
		parames.y = GlobalFuction.dip2px(mContext, 150);
		// Show at most 7 rows
		int size=7;
		// A null list keeps size at 7, so the window is still sized for seven rows.
		if( mTimeList!=null && mTimeList.size()<7){
			size=mTimeList.size();
		}
		// Each row counts as 40dp, plus 8dp of padding; for example, 3 tags give 3*40dp+8dp, and
		// 12 tags are capped at 7*40dp+8dp.
		parames.height = GlobalFuction.dip2px(mContext, 40)*size + GlobalFuction.dip2px(mContext, 8);
		parames.width = GlobalFuction.getScreenMaxWidth(mContext, 0)/3;
		parames.gravity = Gravity.CENTER;
		mWindow.setAttributes(parames);
		
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Scrolls to the first entry whose name equals mCurTime; with no match the list stays at the
	 * top.
	 */
	private void setCurrentSelect(){
		if(mTimeList==null || mCurTime==null ) return ;
		for(int i=0;i<mTimeList.size();i++){
			if(mCurTime.equals(mTimeList.get(i).getName())){
				time_list.setSelection(i);
				return ;
			}
		}
	}
	
	/**
	 * This and the two setters below edit the live window attributes and can be called any time
	 * after construction.
	 */
	public void setGravity(int g) {
		WindowManager.LayoutParams parames = mWindow.getAttributes();
		parames.gravity = g;
		mWindow.setAttributes(parames);
	}

	public void setTopMargin(int top) {
		WindowManager.LayoutParams parames = mWindow.getAttributes();
		parames.y = top;
		mWindow.setAttributes(parames);
	}

	public void setLeftMargin(int left) {
		WindowManager.LayoutParams parames = mWindow.getAttributes();
		parames.x = left;
		mWindow.setAttributes(parames);
	}
	
	public class TimeAdapter extends BaseAdapter{

		@Override
		public int getCount() {

			// A null list yields zero rows, so getView never reaches the null returned by getItem.
			return mTimeList == null ? 0 : mTimeList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mTimeList == null ? null : mTimeList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			if(convertView==null){
				convertView=getLayoutInflater().inflate(R.layout.crm_layout_customer_taglist_item, null);
				holder=new ViewHolder();
				holder.crm_tag_name=(TextView)convertView.findViewById(R.id.crm_tag_name);
				holder.crm_layout_root=(LinearLayout)convertView.findViewById(R.id.crm_layout_root);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
				
			final CrmTagValueModel tag = (CrmTagValueModel)getItem(position);
			holder.crm_tag_name.setText(tag.getName());
			holder.crm_layout_root.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {

					// With no current name, the listener fires before dismiss.
					if(null== mCurTime && mLisetener!=null){
						mLisetener.onTimeSelect(tag);
					}

					CrmTagListDialog.this.dismiss();
					// With a current name, the listener fires after dismiss and only if the tapped
					// name differs; tapping the current tag just closes the dialog.
					if(null!=mCurTime && !mCurTime.equals(tag.getName()) && null!=mLisetener ){
						mLisetener.onTimeSelect(tag);
					}
				}
			});
			return convertView;
		}
		
	}
	
	public class ViewHolder{
		LinearLayout crm_layout_root;
		TextView crm_tag_name;
	}

	public interface OnTimeSelectListener{
		public void onTimeSelect(CrmTagValueModel score);
	}
}
