/*
 * Backs a list of departments drawn as an indented tree. notifyDataSetChanged(List) copies the
 * entries in, initDeptList turns each code's length into a comma-separated style string of
 * per-level line flags, and the "0000" entry has its count reduced by getCompanyCount. getView
 * reads that style to build the row's left guide images and shows the name with the member count
 * in grey.
 */
package com.eltatro.oa.ui.contact.department.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.dept.DeptBasicCountModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门adapter
 */
public class DepartmentNewAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<DeptBasicCountModel> deptList = new ArrayList<DeptBasicCountModel>();

	private  float width= 70;

	private Context mContext;
	LinearLayout.LayoutParams lp;
	LinearLayout.LayoutParams lp2;

	public DepartmentNewAdapter(Context mContext,
			List<DeptBasicCountModel> deptModelList) {
		this.inflater = LayoutInflater.from(mContext);
		this.deptList = deptModelList;
		this.mContext = mContext;
		width = mContext.getResources().getDimension(R.dimen.contact_item_height);

		//计算展位布局参数
		lp = new LinearLayout.LayoutParams((int) width,(int)width);
		lp2 = new LinearLayout.LayoutParams((int) width,(int)width);
		lp2.setMargins(0,0,0,-2);

	}

	public int getCount() {
		return deptList.size();
	}

	public DeptBasicCountModel getItem(int position) {
		return deptList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.contact_department_list_item_new, null);
			convertView.setTag(holder);
			holder.img_left_top = (ImageView) convertView
					.findViewById(R.id.img_left_top);
			holder.item_layout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			holder.name = (TextView) convertView.findViewById(R.id.depart_tv_name);
			
			holder.depart_rly = (LinearLayout) convertView.findViewById(R.id.depart_rly);
			
			holder.depart_iv_icon = (ImageView) convertView.findViewById(R.id.depart_iv_icon);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row still holds the indent images of the department it showed before, so they
		// are removed before new ones are added.
		holder.item_layout.removeAllViews();
		DeptBasicCountModel model = getItem(position);

		holder.depart_rly.setVisibility(View.VISIBLE);

		// style 以逗号分隔，每一层是否画竖线（"1" 显示，其余隐藏）
		String[] styles = model.getStyle().split(",");
		// split drops trailing empty strings, so "2," gives one part and hides the top line, while
		// "2,1,0," gives three parts: the top line plus one extra image for index 2.
		int toLeft = styles.length;
		//初始化左侧布局
		if(toLeft >= 2){
			//显示第一层的线
			holder.img_left_top.setLayoutParams(lp);
			holder.img_left_top.setVisibility(View.VISIBLE);

			if(toLeft > 2){
				// Inserting each image at index 0 while counting down leaves them left to right in
				// style order, with styles[2] first.
				for (int i = styles.length-1;i>=2&&i<styles.length;i--){
					ImageView img = new ImageView(mContext);
					img.setBackgroundResource(R.drawable.dept_list_item_left_shu);
					if (styles[i].equals("1")){
						img.setVisibility(View.VISIBLE);
					}else
						img.setVisibility(View.INVISIBLE);
					holder.item_layout.addView(img,0,lp);
				}
			}

		}else {
			holder.img_left_top.setVisibility(View.GONE);
		}

		//词条是0000的时候为没有设置部门用户
		if (model.getCode().equals("0000")){
			convertView.setPadding(0, 30, 0, 30);
			holder.name.setText(Html.fromHtml("尚未分配部门<font color='#CCCCCC'>  ["+ model.getTotalCount() +"人]<font>"));
		}else{
			// Resetting to zero matters because a recycled view may have carried the unassigned
			// row's padding.
			convertView.setPadding(0, 0, 0, 0);
			holder.name.setText(Html.fromHtml(model.getName()
					+ "<font color='#CCCCCC'>  ["+model.getTotalCount()+"人]<font>"));
		}
		L.d("departMents.Adapter", "model.style:" + model.getStyle()+"--model.Name:"+model.getName());
		return convertView;
	}

	// 设置数据集, 并刷新列表
	public void notifyDataSetChanged(List<DeptBasicCountModel> deptModelList) {
		if (deptList == null) {
			deptList = new ArrayList<DeptBasicCountModel>();
		}
		deptList.clear();
		// The entries are shared with the caller's list, so the total set on the "0000" entry
		// below changes the caller's model too.
		deptList.addAll(deptModelList);
		initDeptList(deptList);
		// The unassigned group "0000" keeps its count less the top departments' once per load.
		for (DeptBasicCountModel model : deptList) {
			if (model.getCode().equals("0000")) {
				model.setTotalCount(getCompanyCount(model));
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Assumes entries arrive in depth-first order with the first one at code length 4 or 8,
	 * because every other entry reads the style of entry i-1.
	 */
	private void initDeptList(List<DeptBasicCountModel> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				DeptBasicCountModel model = list.get(i);
				if (model.getCode().length() == 8
						|| model.getCode().length() == 4) {
					model.setStyle("2,");
				} else {
					DeptBasicCountModel model_before = list.get(i - 1);
					boolean isHas = false;
					// Looks ahead for a later entry one level up (four characters shorter),
					// meaning the parent level continues and its column gets a line; meeting one
					// two levels up first ends the search with no line.
					for(int j=i+1;j<list.size();j++){
						if(model.getCode().length()-4 == list.get(j).getCode().length()){
							isHas=true;
							break;
						}else if(model.getCode().length()-8 == list.get(j).getCode().length()){
							break;
						}
					}
					String style = model_before.getStyle() + (isHas?"1,": "0,");
					// Truncating to (length-4)/2 characters keeps the ancestor prefix plus this
					// flag: a 12-character code after "2," gives "2,1,", and a 16-character code
					// after that with no later sibling of its parent gives "2,1,0,".
					model.setStyle(style.substring(0,
							(model.getCode().length() - 4) / 2));
				}

			}
		}
	}
	
	/**
	 * Subtracts the totals of all 8-character departments from this entry's total, clamping at 0;
	 * e.g. 50 minus 20 and 25 gives 5. The result is returned without changing the model, so
	 * repeated calls give the same value.
	 */
	int getCompanyCount(DeptBasicCountModel companyModel){
		int count = companyModel.getTotalCount();
		int num = 0;
		for(int i=0;i<deptList.size();i++){
			if(deptList.get(i).getCode().length()==8){
				num+=deptList.get(i).getTotalCount();
			}
		}
		return (count-num)<=0?0:(count-num);
	}

	/**
	 * Caches the row's child views on its tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	class ViewHolder {
		LinearLayout depart_rly;
		ImageView depart_iv_icon;
		TextView name;
		ImageView img_left_top;
		LinearLayout item_layout;
	}
}
