/*
 * Shows up to four department groups in one list, each group starting with a title row. initData
 * takes the groups by their position in the given list. setListViewData then flattens the
 * non-empty groups into deptList and records where each one starts, and getView shows a group
 * title only at those start positions. notifyDataSetChanged with a new group list reruns both
 * steps before refreshing.
 */
package com.eltatro.oa.ui.contact.department.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.dept.Dept4ListModel;
import com.eltatro.oa.util.doman.dept.DeptBasicCountModel;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends BaseAdapter{

	private List<DeptBasicCountModel> deptSuperList ;
	private List<DeptBasicCountModel> deptSelfList ;
	private List<DeptBasicCountModel> deptLowerList ;
	private List<DeptBasicCountModel> deptBrotherList ;
	
	/**
	 * Each flag is the start index of its group in deptList, or -1 when that group is missing or
	 * empty, so no position matches it.
	 */
	private int superFlag = -1;
	private String superName = "";
	private int lowerFlag = -1;
	private String lowerName = "";
	private int brotherFlag = -1;
	private String brotherName = "";
	private int SelfFlag = -1;
	private String selfName = "";
	
	private ArrayList<DeptBasicCountModel> deptList = new ArrayList<DeptBasicCountModel>();
	private LayoutInflater inflater;
	
	public DepartmentAdapter(Context context,List<Dept4ListModel> dept4ListModelList){
		inflater = LayoutInflater.from(context);
		initData(dept4ListModelList);
	}

	/**
	 * Index 0 is the super group, 1 self, 2 lower and 3 brother; entries past the fourth are
	 * ignored, and groups not present stay null. Names from an earlier call are kept, but they are
	 * never shown because that group's flag stays -1.
	 */
	private void initData(List<Dept4ListModel> dept4ListModelList) {
		deptBrotherList = null;
		deptLowerList = null;
		deptSuperList = null;
		deptSelfList = null;
		if(dept4ListModelList != null){
			for(int i  = 0;i< dept4ListModelList.size();i++)
			{
				switch (i) {
				case 0:
					Dept4ListModel dept4ListModel = dept4ListModelList.get(0);
					deptSuperList = dept4ListModel.getDeptList();
					superName = dept4ListModel.getGroup();
					break;
				case 1:
					Dept4ListModel dept4ListModel1 = dept4ListModelList.get(1);
					deptSelfList = dept4ListModel1.getDeptList();
					selfName = dept4ListModel1.getGroup();
					break;
				case 2:
					Dept4ListModel dept4ListModel2 = dept4ListModelList.get(2);
					deptLowerList = dept4ListModel2.getDeptList();
					lowerName = dept4ListModel2.getGroup();
					break;
				case 3:
					Dept4ListModel dept4ListModel3 = dept4ListModelList.get(3);
					deptBrotherList = dept4ListModel3.getDeptList();
					brotherName = dept4ListModel3.getGroup();
					break;
				default:
					break;
				}
			}
		}
		setListViewData();
	}
	
	/**
	 * Groups are appended in the fixed order super, self, lower, brother. For example, 2 super, 1
	 * self, no lower and 3 brother entries give superFlag 0, SelfFlag 2, lowerFlag -1, brotherFlag
	 * 3 and six rows.
	 */
	private void setListViewData(){
		deptList = new ArrayList<DeptBasicCountModel>();
		superFlag = -1;
		lowerFlag = -1;
		brotherFlag = -1;
		SelfFlag = -1;
		
		if(deptSuperList != null && deptSuperList.size()>0){
			superFlag = 0;
			for(int i = 0;i < deptSuperList.size();i++){
				deptList.add(deptSuperList.get(i));
			}
		}		
		if(deptSelfList != null && deptSelfList.size()>0){
			SelfFlag =	deptList.size();
			for(DeptBasicCountModel selfMode:deptSelfList){
				deptList.add(selfMode);
			}
		}
		if(deptLowerList != null && deptLowerList.size()>0){
			lowerFlag =  deptList.size();
			for(DeptBasicCountModel lowerModel:deptLowerList){
				deptList.add(lowerModel);
			}
		}
		if(deptBrotherList != null && deptBrotherList.size()>0){
			brotherFlag =  deptList.size();
			for(DeptBasicCountModel brotherModel:deptBrotherList){
				deptList.add(brotherModel);
			}
		}
	}

	
	@Override
	public int getCount() {
		return deptList.size();
	}

	@Override
	public DeptBasicCountModel getItem(int position) {
		return deptList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contact_department_list_item, null);
			convertView.setTag(holder);
			holder.name  = (TextView) convertView.findViewById(R.id.depart_tv_name);
			holder.tvTitle  = (TextView) convertView.findViewById(R.id.depart_tv_title);
			holder.rlyTitle  = (RelativeLayout) convertView.findViewById(R.id.depart_rly_title);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		DeptBasicCountModel model = getItem(position);
		
		// A start index can match only one group, because each non-empty group adds at least one
		// row. Every other row hides the title, which a recycled view would otherwise keep.
		if(position == superFlag){
			holder.rlyTitle.setVisibility(View.VISIBLE);
			holder.tvTitle.setText(superName);
		}else if(position == SelfFlag){
			holder.tvTitle.setText(selfName);
			holder.rlyTitle.setVisibility(View.VISIBLE);
		}else if(position == lowerFlag){
			holder.tvTitle.setText(lowerName);
			holder.rlyTitle.setVisibility(View.VISIBLE);
		}else if(position == brotherFlag){
			holder.tvTitle.setText(brotherName);
			holder.rlyTitle.setVisibility(View.VISIBLE);
		}else {
			holder.rlyTitle.setVisibility(View.GONE);
		}
		
		// The name is HTML-escaped before it is mixed with markup, so characters such as < show as
		// text, and the total count follows in grey. A null name shows as the text "null" through
		// String.valueOf.
		holder.name.setText(Html.fromHtml(TextUtils.htmlEncode(String.valueOf(model.getName())) + "<font color='#CCCCCC'>  [" + model.getTotalCount() + "人" + "]" + "<font>"));
		return convertView;
	}
	
	/**
	 * This overload rebuilds the flattened list from new groups, which the plain
	 * notifyDataSetChanged would not do on its own.
	 */
	public void notifyDataSetChanged(List<Dept4ListModel> dept4ListModelList){
		initData(dept4ListModelList);
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		TextView name;
		TextView tvTitle;
		RelativeLayout rlyTitle;

	}
}
