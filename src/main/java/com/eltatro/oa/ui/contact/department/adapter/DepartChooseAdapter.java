/*
 * Lists departments with a checkbox that is ticked only for the department whose id equals
 * superDeptId. Rows are built in getView from the list given to the constructor, and the adapter
 * has no method to replace that list.
 */
package com.eltatro.oa.ui.contact.department.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.dept.DeptBasicModel;

import java.util.ArrayList;
import java.util.List;

public class DepartChooseAdapter extends BaseAdapter{

	private  String superDeptId;
	private  List<DeptBasicModel> deptList;
	private  Context cxt;
	private LayoutInflater inflater;
	private ViewHolder holder;

	public DepartChooseAdapter(Context context,List<DeptBasicModel> lowerDeptList,String superDeptId){
		// Null inputs become an empty id and an empty list, so getCount and the equals call in
		// getView never meet a null.
		if(superDeptId == null){
			superDeptId = "";
		}
		if(lowerDeptList == null){
			lowerDeptList = new ArrayList<DeptBasicModel>();
		}
		this.cxt = context;
		this.deptList = lowerDeptList;
		this.superDeptId = superDeptId;
		inflater = LayoutInflater.from(cxt);
	}
	
	@Override
	public int getCount() {
		return deptList.size();
	}

	@Override
	public DeptBasicModel getItem(int position) {
		return deptList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contact_departmemt_item_dept_member, null);
			convertView.setTag(holder);
			holder.tvName = (TextView) convertView.findViewById(R.id.depart_tv_name);
			holder.imageIcon = (ImageView) convertView.findViewById(R.id.depart_iv_icon);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.depart_cb_choose);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		DeptBasicModel deptModel = getItem(position);
		// The checked state is set both ways on every row, because a recycled view keeps the box
		// state of whatever row it showed before.
		if(superDeptId.equals(deptModel.getId())){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}
		holder.tvName.setText(deptModel.getName());
		return convertView;
	}
	
	class ViewHolder{
		CheckBox checkBox;
		TextView tvName;
		ImageView imageIcon;
	}

	
}
