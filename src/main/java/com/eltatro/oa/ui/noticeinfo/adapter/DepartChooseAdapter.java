/*
 * Shows departments as a single-pick list and remembers the picked one. The constructor preselects
 * the department whose id equals defaultDeptId; each row click then replaces both chooseDept and
 * defaultDeptId, redraws, and passes the department to a ClickByTypeListener with a type code.
 * getChooseDept gives the caller the current pick.
 */
package com.eltatro.oa.ui.noticeinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.DeptModel;

import java.util.ArrayList;
import java.util.List;

public class DepartChooseAdapter extends BaseAdapter {
	private Context cxt;
	private List<DeptModel> deptList;
	private String defaultDeptId;
	private LayoutInflater inflater;
	private DeptModel chooseDept=null;
	private ViewHolder holder;
	/**
	 * Drives both the checkbox visibility and the code sent to the listener on click.
	 */
	private int type=3;//1 是单选，2是多选 3是不可点开的单选 4是不可点开
			
	

	public DepartChooseAdapter(Context cxt, List<DeptModel> deptList,
			String defaultDeptId,int type) {
		super();
		// Null inputs become an empty id and an empty list, so later equals calls and getCount
		// need no null checks.
		if(defaultDeptId==null) defaultDeptId="";
		if(deptList==null) deptList=new ArrayList();
		this.cxt = cxt;
		this.deptList = deptList;
		this.defaultDeptId = defaultDeptId;
		
		
		
	
		// Only the first department with a matching id is preselected; with no match chooseDept
		// stays null.
		for(DeptModel dept:deptList) {
			if(dept.getDeptId().equals(defaultDeptId)) {//如果以前含有默认部门的id，则把这个部门赋值为当前选中的部门
				chooseDept=dept;
				break;
			}
		}
		inflater = LayoutInflater.from(cxt);
	}

	

	public DeptModel getChooseDept() {
		return chooseDept;
	}



	public void setChooseDept(DeptModel chooseDept) {
		this.chooseDept = chooseDept;
	}



	/**
	 * A null list becomes empty, so the adapter shows no rows instead of failing.
	 */
	public void notifyDataSetChanged(List<DeptModel> deptList) {
		if(deptList==null) deptList=new ArrayList();
		this.deptList = deptList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return deptList.size();
	}

	@Override
	public DeptModel getItem(int position) {
		return deptList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// holder is a field, reassigned on every getView call, so it only refers to the row
			// being bound at that moment.
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.oa_choose_dept_item, null);
			convertView.setTag(holder);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.depart_tv_name);
			holder.imageIcon = (ImageView) convertView
					.findViewById(R.id.depart_iv_icon);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.depart_cb_choose);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Types 1 through 4 all hide the checkbox.
		switch (type) {
		case 1:
		case 2:
		case 3:
		case 4:
			holder.checkBox.setVisibility(View.GONE);
			break;
		}
		final DeptModel deptModel = getItem(position);
		// The checked row is found by id, not by chooseDept, so setChooseDept alone does not
		// change which row shows as checked.
		if (defaultDeptId.equals(deptModel.getDeptId())) {// 如果集合中包含这个对象数据模型，则显示默认被选中
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		holder.tvName.setText(deptModel.getDeptName());//设置列表元素内容
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseDept=deptModel;
				// Updating defaultDeptId too makes the redraw move the check mark to the clicked
				// row.
				defaultDeptId=deptModel.getDeptId();
				notifyDataSetChanged();
				switch (type) {
				case 1:
					if(listener!=null)listener.onClick(1,  deptModel);
					break;
				case 2:
					if(listener!=null)listener.onClick(2,  deptModel);
					break;
				// Types 3 and 4 report code 1 to the listener, so the listener sees 1 for them and
				// 2 only for type 2.
				case 3:
					if(listener!=null)listener.onClick(1,  deptModel);
					break;
				case 4:
					if(listener!=null)listener.onClick(1,  deptModel);
					break;
				}
				
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView imageIcon;
		TextView tvName;
		CheckBox checkBox;
	}

	private ClickByTypeListener listener;

	public void setClickByTypeListener(ClickByTypeListener listener) {
		this.listener = listener;
	}

	public interface ClickByTypeListener {
		public void onClick(int type, DeptModel dept);
	}
}
