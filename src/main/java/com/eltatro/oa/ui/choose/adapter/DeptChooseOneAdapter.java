/*
 * Shows the same prefix-coded department tree as a single-pick list. The checkbox and its
 * container are hidden, and a tap hands the row's model and the tapped view to a
 * PublicClickByTypeListener with TYPE_CLICK. notifyDataSetChanged(List) loads the rows and works
 * out each row's choice flag and style string in advance. getView turns the style string into
 * drawable tree guides, using indent columns plus a corner piece that marks the last child.
 * setChoose and the two chosen-list getters apply the cascading choice rules to the stored rows
 * when they are called.
 */
package com.eltatro.oa.ui.choose.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.DeptModel;

import java.util.ArrayList;
import java.util.List;

public class DeptChooseOneAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DeptModel> deptList = new ArrayList<DeptModel>();
	
	/**
	 * Codes to preselect; initDeptList reads this, so set it before reloading rows.
	 */
	private List<DeptModel> ChooseList = new ArrayList<DeptModel>();
	
	private Context mContext;
	
	private float width = 70;
	private float height = 70;
	LinearLayout.LayoutParams lp;
	LinearLayout.LayoutParams lp2;
	
	public DeptChooseOneAdapter(Context context, List<DeptModel> dept4ListModelList) {
		inflater = LayoutInflater.from(context);
		// The adapter keeps the caller's list object itself, so later reloads clear and refill it.
		deptList = dept4ListModelList;
		
		mContext = context;
		// Resource dimensions in pixels; lp gives every guide image this width and height.
		width = mContext.getResources().getDimension(R.dimen.dp40);
		height =mContext.getResources().getDimension(R.dimen.dp50);
		lp = new LinearLayout.LayoutParams((int) width, (int) height);
		lp2 = new LinearLayout.LayoutParams((int) width, (int) height);
		lp2.setMargins(0, 0, 0, -2);
		
	}

	@Override
	public int getCount() {
		return deptList.size();
	}
	
	public void setChooseList(List<DeptModel> mChooseList){
		this.ChooseList=mChooseList;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contact_department_list_item_choosedept, null);
			convertView.setTag(holder);
			

			holder.img_left_top = (ImageView) convertView.findViewById(R.id.img_left_top);
			holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.name = (TextView) convertView.findViewById(R.id.depart_tv_name);
			holder.depart_rly = (LinearLayout) convertView.findViewById(R.id.depart_rly);
			holder.depart_layout = (LinearLayout) convertView.findViewById(R.id.depart_layout);
			holder.depart_iv_icon = (ImageView) convertView.findViewById(R.id.depart_iv_icon);
			holder.task_depart_checkbox = (CheckBox) convertView.findViewById(R.id.task_depart_checkbox);
			// The checkbox container is hidden once at inflate time, and the box itself is hidden
			// on every bind below.
			convertView.findViewById(R.id.layout_task_depart_checkbox).setVisibility(View.GONE);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Guide columns from the row this view showed before are removed before this row's columns
		// are added.
		holder.item_layout.removeAllViews();
		
		final DeptModel model = getItem(position);
		
		ImageView img_left_top_;
		
		holder.depart_rly.setVisibility(View.VISIBLE);
		
		// A tap does nothing while no listener is set; otherwise it forwards this row's model and
		// the tapped view.
		holder.depart_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onClick(PublicClickByTypeListener.TYPE_CLICK, model,v);
				}
			}
		});
		holder.task_depart_checkbox.setVisibility(View.GONE);


		// Splitting "2,0,1," gives [2,0,1] with toLeft 3. Roots carry "2," and give length 1, so
		// they get no guides.
		String[] str = model.getStyle().split(",");
		int toLeft = str.length;
		if (toLeft >= 2) {
			holder.depart_iv_icon.setImageResource(R.drawable.contact_icon_dept_2);
			
			holder.img_left_top.setLayoutParams(lp);
			holder.img_left_top.setVisibility(View.VISIBLE);
			
		if (toLeft > 2) {
		// Columns for indices 2 up to the end are each inserted at position 0, so they read left
		// to right in index order. A "1" shows the vertical guide drawable, and a "0" keeps the
		// gap empty. For [2,0,1] one visible column is added.
		for (int k = str.length - 1; k >= 2 && k < str.length; k--) {
			
			img_left_top_ = new ImageView(mContext);
			img_left_top_.setBackgroundResource(R.drawable.dept_list_item_left_shu);
			if (str[k].equals("1")) {
				img_left_top_.setVisibility(View.VISIBLE);
			} else {
				img_left_top_.setVisibility(View.INVISIBLE);
			}
			holder.item_layout.addView(img_left_top_, 0, lp);
		}
		}
		// isEnd picks the closing corner for the last child under its parent and the continuing
		// corner otherwise.
		if (model.isEnd()) {
		holder.img_left_top.setBackgroundResource(R.drawable.dept_list_item_left_end);
		} else {
		holder.img_left_top.setBackgroundResource(R.drawable.dept_list_item_left);
		}
		} else {
			holder.depart_iv_icon.setImageResource(R.drawable.contact_icon_dept_1);
			holder.img_left_top.setVisibility(View.GONE);
		}

		// The root code "0000" shows the company icon instead of a department icon.
		if (model.getDeptCode().equals("0000")) {
		convertView.setPadding(0, 0, 0, 0);
		holder.name.setText(Html.fromHtml(model.getDeptName()));
		holder.depart_iv_icon.setImageResource(R.drawable.contact_icon_commany);
		} else {
		convertView.setPadding(0, 0, 0, 0);
		holder.name.setText(Html.fromHtml(model.getDeptName()));
		}
		
		return convertView;
	}

	/**
	 * Clears, refills and recomputes every row before asking the list view to redraw.
	 */
	public void notifyDataSetChanged(List<DeptModel> dept4ListModelList) {
		if (deptList == null) {
			deptList = new ArrayList<DeptModel>();
		}
		deptList.clear();

		deptList.addAll(dept4ListModelList);
		initDeptList(deptList);

		this.notifyDataSetChanged();
	}
	
	/**
	 * 计算部门树的缩进样式和选中状态
	 * 
	 * @param deptlist
	 */
	private void initDeptList(List<DeptModel> deptlist) {
		if (deptlist != null) {
			// A row starts chosen if its code, or any prefix of it in steps of four characters, is
			// one of the codes in ChooseList.
			List<String> str_chooseCode=getChooseCode(ChooseList);
			for (int i = 0; i < deptlist.size(); i++) {
				DeptModel model =deptlist.get(i);;
				model.setChoose(this.isChoose(str_chooseCode,model.getDeptCode()));
				// 4- and 8-character codes are roots styled "2,". Any other code reads row i-1, so
				// the list must begin with a root.
				if (model.getDeptCode().length()==8 || model.getDeptCode().length()==4) {
					model.setStyle("2,");
					continue;
				}
				// isEnd becomes false only if a row of equal length appears before any shorter
				// one; running off the end keeps it true.
				int j = i + 1;
				DeptModel model_before = deptlist.get(i - 1);
				boolean isHas = false;
				boolean isEnd = true;
				if (i <= deptlist.size() - 2) {
					do {
						if (model.getDeptCode().length() == deptlist.get(j)
								.getDeptCode().length()) {
							isEnd = false;
							break;
						} else if (model.getDeptCode().length() > deptlist
								.get(j).getDeptCode().length()) {
							isEnd = true;
							break;
						}
						j++;
					} while (j < deptlist.size());
				}
	        		// Looks ahead for a row exactly one level shallower, before reaching one two
	        		// levels shallower; finding it sets isHas so the ancestor guide continues.
	        		for (int x = i + 1; x < deptlist.size(); x++) {
						if (model.getDeptCode().length() - 4== deptlist.get(x).getDeptCode().length()) {
							isHas = true;
							break;
						}else if(model.getDeptCode().length() - 8== deptlist.get(x).getDeptCode().length()){
							break;
						}
					}
	
	        	// Previous style plus "1," or "0,", truncated to (length-4)/2 characters. Example:
	        	// after "2,1,0,", a 12-char code gets "2,1,0,0," cut to "2,1,".
	        	String str = model_before.getStyle();
	        	String dept_code=model.getDeptCode();
	        	str = str +(isHas?"1,":"0,");
	        	model.setStyle(str.substring(0,(dept_code.length()-4)/2));
	        	model.setEnd(isEnd);
			}
		}
	}
	
	class ViewHolder {
		LinearLayout item_layout; // 树图
		LinearLayout depart_rly; // 部门框
		ImageView img_left_top; // 树图left_top
		LinearLayout depart_layout; // 部门框和图标
		ImageView depart_iv_icon; // 部门名称和图标的图片
		TextView name; // 部门名称
		CheckBox task_depart_checkbox;
	}
	
	private List<String> getChooseCode(List<DeptModel> ChooseList){
		List<String> str=new ArrayList<String>();
		
		if(ChooseList!=null && ChooseList.size()!=0){
			for(int i=0;i<ChooseList.size();i++){
				str.add(ChooseList.get(i).getDeptCode());
			}
		}
		return str;
	}
	
	/**
	 * Returns true as soon as one 4-aligned prefix of code is in the list. Example: "0002" chosen
	 * matches "000200050001" at length 4.
	 */
	private boolean isChoose(List<String> ChooseList,String code){
		boolean isChoose=false;
		if(ChooseList!=null && ChooseList.size()!=0){
			int num = code.length()/4;
			for(int i=0;i<num;i++){
				if(ChooseList.contains(code.subSequence(0, i*4+4))){
					isChoose=true;
					break;
				}
			}
		}
		return isChoose;
	}
	
	/**
	 * Sets the tapped row and all rows whose code extends its code to isSelect. When deselecting,
	 * it also clears every row whose code is a prefix of the tapped code.
	 */
	public void setChoose(DeptModel depemodel_,boolean isSelect){
		String code = depemodel_.getDeptCode();
		depemodel_.setChoose(isSelect);
		
		for (int i = 0; i < deptList.size(); i++) {
			DeptModel depemodel = deptList.get(i);
			String code_for = depemodel.getDeptCode();
			if (code_for.length() <= code.length()) {
				if (code.substring(0, code_for.length()).equals(code_for)) {
					if(!isSelect){
						depemodel.setChoose(false);
					}
				}
				L.d("code_dept:" + code_for + "--code:" + code + "--length-<="
						+ code.substring(0, code_for.length()).equals(code_for)
						+ "--isChoose:" + depemodel.isChoose());
			} else if (code_for.length() > code.length()) {

				if (code_for.substring(0, code.length()).equals(code)) {
					depemodel.setChoose(isSelect);
				}
				L.d("code_dept:" + code_for + "--code:" + code
						+ "--length->----"
						+ code_for.substring(0, code.length()).equals(code)
						+ "--isChoose:" + depemodel.isChoose());
			}
		}

		
		// Walks upward, and each unchosen row takes true only when every longer code starting with
		// its code, from its own index to the end, is chosen and at least one exists.
		for (int i = 0; i < deptList.size(); i++) {
			DeptModel depemodel = deptList.get(deptList.size() - i - 1);
			String code_for = depemodel.getDeptCode();

			if (!depemodel.isChoose()) {
				boolean isChildeChoose = false;
				for (int j = deptList.size() - i - 1; j < deptList.size(); j++) {
					DeptModel depemodel_child = deptList.get(j);
					if (depemodel_child.getDeptCode().length() > code_for
							.length()) {
						if ((depemodel_child.getDeptCode()
								.substring(0, code_for.length()))
								.equals(code_for)) {
							isChildeChoose = true;
							if (!depemodel_child.isChoose()) {
								isChildeChoose = false;
								break;
							}
						}
					}
				}
				depemodel.setChoose(isChildeChoose);
			}
		}
		this.notifyDataSetChanged();
	}


	/**
	 * Walking in order, a chosen row is skipped while its code extends the most recently kept
	 * code. The result is the highest chosen departments, with their descendants left out.
	 */
	public List<DeptModel> getChooseDeptListNoChild() {
		List<DeptModel> list = new ArrayList<DeptModel>();
		String child_last = "";
		for (int i = 0; i < deptList.size(); i++) {
			DeptModel depemodel = deptList.get(i);
			if (depemodel.isChoose()) {
				String code_for = depemodel.getDeptCode();
				if (TextUtils.isEmpty(child_last)
						|| (child_last.length() >= code_for.length() || !(code_for
								.substring(0, child_last.length()))
								.equals(child_last))) {
					child_last = code_for;
					list.add(depemodel);
				}
			}
		}
		return list;
	}
	
/**
 * Collects every row whose flag is set, parents and children alike.
 */
public List<DeptModel> getChooseDeptList() {
		List<DeptModel> list = new ArrayList<DeptModel>();
		for (DeptModel deptModel : deptList) {
			if (deptModel.isChoose()) {
				list.add(deptModel);
			}
		}
		return list;
	}
	
	
	/**
	 * Returns the live backing list, so changes made through it affect the adapter.
	 */
	public List<DeptModel> getList() {
		return deptList;
	}
	
	/**
	 * Null until setClickByTypeListener is called.
	 */
	PublicClickByTypeListener listener;

	public void setClickByTypeListener(PublicClickByTypeListener listener) {
		this.listener = listener;
	}
	
	
}
