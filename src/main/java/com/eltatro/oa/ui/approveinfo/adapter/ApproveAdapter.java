/*
 * Binds approval records to list rows and groups consecutive records by role: the first row of
 * each role run shows a role header, and the last row of a long enough run shows a load-more link.
 * getView stores the row index in curPosition before setInfoHolderViewShowOrGone reads it, so the
 * header and load-more checks look at the row being drawn. Row clicks go to module-link choosing
 * or deleting when those modes from the base adapter are on, and to ItemClickLisener otherwise.
 * Load-more clicks report the row's role to LoadMoreLisener.
 */
package com.eltatro.oa.ui.approveinfo.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkViewHolder;
import com.eltatro.oa.ui.approveinfo.type.ApprovalRole;
import com.eltatro.oa.ui.approveinfo.type.ApprovalStatus;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.approve.ApprovalForListModel;
import com.eltatro.oa.util.doman.login.LoginComModel;

import java.util.ArrayList;
import java.util.List;

public class ApproveAdapter extends ModuleLinkBaseAdapter{
	/**
	 * Held by reference: the constructors and notifyDataSetChanged keep the caller's list, and
	 * notifyAppendDataSetChanged adds into it, so appends also change the caller's list.
	 */
	private List<ApprovalForListModel> showList=null;
	private LayoutInflater layoutInflater=null;
	/**
	 * Index of the row most recently passed to getView; setInfoHolderViewShowOrGone reads it
	 * instead of taking a position argument.
	 */
	private int curPosition=0;
	private LoginComModel userModel;
	private LoadMoreLisener loadMoreLisener=null;
	private ItemClickLisener itemClickLisener=null;
	public ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	private boolean hasNoTitle = false;
	/**
	 * When true, rows whose current approver matches the logged-in user get the gray selector
	 * background and all other rows the white one.
	 */
	private boolean hasColorSet = false;
	/**
	 * A null list becomes an empty one so getCount can always call size(); the logged-in user's
	 * model is loaded for the hasColorSet comparison.
	 */
	public ApproveAdapter(Context context, List<ApprovalForListModel> showList) {
		if(showList == null){
			showList = new ArrayList<ApprovalForListModel>();
		}
		this.userModel = SysApp.getApp().getUserModel(context);
		this.showList = showList;
		this.layoutInflater = LayoutInflater.from(context);
	}
	public ApproveAdapter(Context context, List<ApprovalForListModel> showList, boolean hasNoTitle) {
		if(showList == null){
			showList = new ArrayList<ApprovalForListModel>();
		}
		this.hasNoTitle = hasNoTitle;
		this.showList = showList;
		this.userModel = SysApp.getApp().getUserModel(context);
		this.layoutInflater = LayoutInflater.from(context);
	}
	public void setHasColorSet(boolean hasColorSet){
		this.hasColorSet = hasColorSet;
	}
	
	/**
	 * Replaces the whole list; passing null clears the rows.
	 */
	public void notifyDataSetChanged(List<ApprovalForListModel> showList) {
		if(showList == null){
			showList = new ArrayList<ApprovalForListModel>();
		}
		this.showList = showList;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Appends to the current list instead of replacing it; a null argument appends nothing but
	 * still redraws.
	 */
	public void notifyAppendDataSetChanged(List<ApprovalForListModel> showList) {
		if(showList == null){
			showList = new ArrayList<ApprovalForListModel>();
		}
		
		this.showList.addAll(showList);
		this.notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public ApprovalForListModel getItem(int position) {
		// Returns null for positions at or past the end instead of throwing.
		return position<getCount()?showList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.oa_main_appr_item, null);
			
			holder.tv_top_type = (TextView) convertView.findViewById(R.id.task_tv_top_type);
			holder.rly_item=(RelativeLayout)convertView.findViewById(R.id.task_rly_member_info);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.task_iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.task_tv_name);
			holder.tv_content = (TextView) convertView.findViewById(R.id.task_tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.task_tv_time);
			holder.tv_load_more = (TextView) convertView.findViewById(R.id.task_tv_load_more);
			holder.tv_error = (TextView) convertView.findViewById(R.id.task_tv_error);
			holder.tv_id = (TextView) convertView.findViewById(R.id.task_tv_id);
			holder.tv_stuts = (TextView) convertView.findViewById(R.id.task_tv_stuts);
			holder.mlHolder = new ModuleLinkViewHolder();
			holder.mlHolder.initView(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Must be set before setInfoHolderViewShowOrGone runs, because that method finds the row's
		// neighbours through this field.
		curPosition=position;
		final ApprovalForListModel model=getItem(position);
		if(!hasNoTitle){
			setInfoHolderViewShowOrGone(holder,model);
		}
		if(hasColorSet){
			// Compares the logged-in user's getEntUserId with the record's
			// getCurApprovalEntUserId; a null record id gives false and so the white background.
			if(userModel.getEntUserId().equals(model.getCurApprovalEntUserId())){
				holder.rly_item.setBackgroundResource(R.drawable.oa_selecter_gray_shengray);
			}else{
				holder.rly_item.setBackgroundResource(R.drawable.oa_selecter_white_blue);
			}
		}
		// Appends a query asking for an 80x80 thumbnail to the logo URL before loading it into the
		// icon.
		imageLoader.displayImage(model.getCooUserLogoUrl()+"?imageMogr/thumbnail/80x80",holder.iv_icon,OptionsUtil.TaskMemberRounded());
		holder.tv_name.setText(model.getCooUserName());
		// The type name is wrapped in colored brackets ahead of the abstract, and the whole string
		// is parsed as HTML.
		holder.tv_content.setText(Html.fromHtml("<font color='#3F809A'>["+model.getTypeName()+"]</font>"+model.getAbstract()));
		holder.tv_time.setText(TimeUtil.getTime(model.getApprovalTime()));
		holder.tv_id.setText("(ID:"+model.getApprovalId()+")");
		// Only statuses 1, 2 and 4 set a font color; status 0 and any other code keep the empty
		// string.
		String color = "";
		switch(model.getStatus()){
		case 0: break;
		case 1: color = "#1c1c1c"; break;
		case 2: color = "#3DCC61"; break;
		case 4: color = "#ff0000"; break;
		}
		// Shows the current approver's name followed by the text ApprovalStatus gives for the
		// status code, inside the chosen font color.
		holder.tv_stuts.setText(Html.fromHtml("<font color='"+color+"'>"+model.getCurApprovalUserName()+ApprovalStatus.getStatus(model.getStatus())+" </font>"));
		if(model.isHasWrong()){
			holder.tv_error.setVisibility(View.VISIBLE);
		}else{
			holder.tv_error.setVisibility(View.GONE);
		}
		
		// A new listener on each bind captures this row's model and replaces the old one, so a
		// recycled view reports the record it now shows.
		holder.rly_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关联模块选择时点击为选择，显示删除时点击交给关联页面
				if (isModuleLinkShowChoose() && click != null) {
					click.onMLClick(model, MLClick.MLClickType_Choose);
				} else if (isModuleLinkShowDelete() && click != null) {
					click.onMLClick(model, MLClick.MLClickType_Item);
				} else if(itemClickLisener!=null){
					itemClickLisener.onClick(model);
				}
			}
		});
		// The three mode flags are passed to the module-link holder on every bind, and the
		// checkbox is set from whether ModuleLinkChooseUtils holds this record.
		holder.mlHolder.initShowChooseAndDel(isModuleLinkShowChoose(), isModuleLinkShowDelete(), isModuleLinkShowChooseMore());
		if (isModuleLinkShowChoose() && holder.mlHolder.checkBox_module_link_checkstateBox != null) {
			holder.mlHolder.checkBox_module_link_checkstateBox.setChecked(ModuleLinkChooseUtils.isHasModel(model));
		}
		if (isModuleLinkShowDelete() && holder.mlHolder.image_module_link_del != null) {
			holder.mlHolder.image_module_link_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (click != null)
						click.onMLClick(model, MLClick.MLClickType_Delete);
				}
			});
		}
		
		// Relies on the visibility set earlier in this call; the role passed on lets the caller
		// fetch more records for just that group.
		if(holder.tv_load_more.getVisibility()==View.VISIBLE){
			holder.tv_load_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(loadMoreLisener!=null){
						loadMoreLisener.onLoadMore(model.getRole());
					}
				}
			});
		}
		
		return convertView;
	}
	
	/**
	 * Keeps the row's child views on the view tag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {					
		public TextView tv_top_type;
		public RelativeLayout rly_item;
		public ImageView iv_icon;
		public TextView tv_name;
		public TextView tv_content;
		public TextView tv_time;
		public TextView tv_load_more;
		public TextView tv_error;
		public TextView tv_id;
		public TextView tv_stuts;
		public ModuleLinkViewHolder mlHolder;
	}
	
	/**
	 * True only on the last row of a role run (the next row has another role, or there is none)
	 * and only when at least 5 rows with that role appear from the top down to index. With roles
	 * [1,1,1,1,1,2], index 4 counts five role-1 rows and shows; index 5 counts one role-2 row and
	 * hides; index 3 hides because row 4 shares its role.
	 */
	private boolean checkIsShowLoadMore(int index){
		ApprovalForListModel curModel=getItem(index);
		
		boolean isShow=true;
		if(index!=getCount()-1){
			ApprovalForListModel lowerModel=getItem(index+1);
			if(lowerModel.getRole()==curModel.getRole()){
				isShow=false;
			}
		}
		
		if(isShow){
			int tempNum=0;
			// Counts every row above with the same role, not just the current run, so a role split
			// into several runs adds up across them.
			for(int z=0;z<=index;z++){
				ApprovalForListModel model=getItem(z);
				if(model.getRole()==curModel.getRole()){
					tempNum++;
				}
			}
			isShow=tempNum>=5;
		}
		return isShow;
	}
	
	/**
	 * Returns 1 when index is 0 or the row above has a different role, else 0; roles [1,1,2] give
	 * 1, 0, 1.
	 */
	private int checkIsFristShow(int index){
		ApprovalForListModel curModel=getItem(index);
		int tempNum=1;
		
		if(index!=0){
			ApprovalForListModel topModel=getItem(index-1);
			if(topModel.getRole()==curModel.getRole()){
				tempNum=0;
			}
		}
		
		return tempNum;
	}
	
	
	/**
	 * Both flags come from curPosition, not from model, so model must be the record at that
	 * position.
	 */
	private void setInfoHolderViewShowOrGone(ViewHolder holder,ApprovalForListModel model){
		int tempNum=checkIsFristShow(curPosition);
		switch(tempNum){
		case 0:
			holder.tv_top_type.setVisibility(View.GONE);
			break;
		case 1:
			holder.tv_top_type.setVisibility(View.VISIBLE);
			holder.tv_top_type.setText(ApprovalRole.getStatus(model.getRole()));
			break;
		}
		if(checkIsShowLoadMore(curPosition)){
			holder.tv_load_more.setVisibility(View.VISIBLE);
		}else{
			holder.tv_load_more.setVisibility(View.GONE);
		}
	}
	
	/**加载更多*/
	public interface LoadMoreLisener {
		public void onLoadMore(int role);
	}
	
	/**列表数据点击*/
	public interface ItemClickLisener {
		public void onClick(ApprovalForListModel model);
	}
	
	
	/**
	 * With no listener set, load-more clicks do nothing.
	 */
	public void setOnLoadMoreLisener(LoadMoreLisener loadMoreLisener) {
		this.loadMoreLisener = loadMoreLisener;
	}
	
	public void setOnItemClickLisener(ItemClickLisener itemClickLisener) {
		this.itemClickLisener = itemClickLisener;
	}
	
	/**
	 * Returns the live list, not a copy; changes made through it show only after a notify call.
	 */
	public List<ApprovalForListModel> getShowList() {
		return showList;
	}
	
}
