/*
 * Shows a department tree, held as a flat list of VoteDeptModel rows in parent-before-child order,
 * as a checkable list whose indentation follows each code's length. notifyDataSetChanged(List)
 * copies the rows in and runs initDeptList, which builds each row's style string from the row
 * above it. getView splits that style into indent cells and picks the icon. setChoose and
 * getCompanyCount both treat every row whose code is longer and starts with a given code as its
 * descendant. So ticking a row ticks its subtree, and its shown headcount includes that subtree.
 */
package com.eltatro.oa.ui.toupiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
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
import com.eltatro.oa.util.doman.toupiao.VoteDeptModel;

import java.util.ArrayList;
import java.util.List;

public class ToupiaoDepartmentNewAdapter extends BaseAdapter {

	private List<VoteDeptModel> deptList = new ArrayList<VoteDeptModel>();
	LinearLayout.LayoutParams lp;
	LinearLayout.LayoutParams lp2;
	private float width = (float) 70;
	private LayoutInflater inflater;
	private Context mContext;

	public ToupiaoDepartmentNewAdapter(Context context, List<VoteDeptModel> dept4ListModelList) {
		inflater = LayoutInflater.from(context);
		deptList = dept4ListModelList;
		this.mContext = context;
		// Replaces the 70 default. lp, used for the corner image and every indent cell, is a
		// square of the dp50 dimension in pixels.
		width = mContext.getResources().getDimension(R.dimen.dp50);
		lp = new LinearLayout.LayoutParams((int) width, (int) width);

		lp2 = new LinearLayout.LayoutParams((int) width, (int) width);
		lp2.setMargins(0, 0, 0, -2);
	}

	@Override
	public int getCount() {
		return deptList.size();
	}

	@Override
	public VoteDeptModel getItem(int position) {

		return deptList.get(position);

	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.toupiao_department_list_item_new, null);
			convertView.setTag(holder);

			holder.img_left_top = (ImageView) convertView.findViewById(R.id.img_left_top);
			holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			holder.name = (TextView) convertView.findViewById(R.id.depart_tv_name);
			holder.depart_rly = (LinearLayout) convertView.findViewById(R.id.depart_rly);
			holder.depart_layout = (LinearLayout) convertView.findViewById(R.id.depart_layout);
			holder.depart_iv_icon = (ImageView) convertView.findViewById(R.id.depart_iv_icon);
			holder.task_depart_checkbox = (CheckBox) convertView.findViewById(R.id.task_depart_checkbox);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Cleared on every bind because a recycled row still holds the indent cells added for the
		// department it showed before.
		holder.item_layout.removeAllViews();

		final VoteDeptModel model = getItem(position);
		holder.depart_rly.setVisibility(View.VISIBLE);

		// Set on each bind so the listener captures this row's model, not the one the recycled
		// view last showed.
		holder.depart_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// "0000" is the unassigned group: toggle only itself, not sub-departments
				if (!model.getCode().equals("0000")) {

					if (model.isChoose()) {
						setChoose(model, false);
					} else {
						setChoose(model, true);
					}
				} else {
					if (model.isChoose()) {
						model.setChoose(false);
					} else {
						model.setChoose(true);
					}
					notifyDataSetChanged();
				}
			}
		});
		holder.task_depart_checkbox.setChecked(model.isChoose());

		// Recomputed on every bind by scanning the whole list.
		int count = getCompanyCount(model);

		// A style such as "2,1,0," splits to [2, 1, 0] because split drops the trailing empty
		// piece, so toLeft is the number of levels: one piece marks a root row, two or more a
		// sub-department.
		String[] str = model.getStyle().split(",");
		int toLeft = str.length;
		if (toLeft >= 2) {
			holder.depart_iv_icon.setImageResource(R.drawable.contact_icon_dept_2);

			holder.img_left_top.setLayoutParams(lp);
			holder.img_left_top.setVisibility(View.VISIBLE);

			if (toLeft > 2) {

				// Walking from the last flag down to index 2 and inserting each cell at position 0
				// leaves them ordered str[2], str[3], and so on from left to right. A "1" gives a
				// white cell; anything else gives an invisible cell that still takes up width.
				for (int i = str.length - 1; i >= 2; i--) {

					if (i < str.length) {

						ImageView img = new ImageView(mContext);

						img.setBackgroundColor(Color.WHITE);

						if (str[i].equals("1")) {

							img.setVisibility(View.VISIBLE);

						} else {
							img.setVisibility(View.INVISIBLE);
						}

						holder.item_layout.addView(img, 0, lp);
					}

				}

			}

			if (model.isEnd()) {

				holder.img_left_top.setBackgroundColor(Color.WHITE);

			} else {
				holder.img_left_top.setBackgroundColor(Color.WHITE);
			}

		} else {

			holder.depart_iv_icon.setImageResource(R.drawable.contact_icon_dept_1);
			holder.img_left_top.setVisibility(View.GONE);

		}

		if (model.getCode().equals("0000")) {
			// Padding is in raw pixels. The else branch resets it because the view may be recycled
			// from the "0000" row.
			convertView.setPadding(0, 30, 0, 30);
			// The unassigned row shows a fixed label instead of its name, followed by the grey
			// headcount in brackets.
			holder.name.setText(Html.fromHtml("尚未分配部门" + "<font color='#CCCCCC'>  " + "[" + count + "人]" + "<font>"));
		} else {
			convertView.setPadding(0, 0, 0, 0);
			holder.name.setText(Html.fromHtml(model.getName() + "<font color='#CCCCCC'>  " + "[" + count + "人]" + "<font>"));
		}

		L.d("departMents.Adapter", "model.style:" + model.getStyle() + "--model.Name:" + model.getName());

		return convertView;
	}

	/**
	 * Styles are worked out only here; the constructor stores its list as given without calling
	 * initDeptList.
	 */
	public void notifyDataSetChanged(List<VoteDeptModel> dept4ListModelList) {

		if (deptList == null) {
			deptList = new ArrayList<VoteDeptModel>();
		}
		deptList.clear();
		deptList.addAll(dept4ListModelList);
		initDeptList(this.deptList);
		this.notifyDataSetChanged();
	}

	/**
	 * Fills in the style and end flag of each row from the row before it, so parents must come
	 * before their children. Codes of 4 or 8 characters are roots with style "2,". Any other row
	 * needs a row above it for deptList.get(i - 1).
	 */
	private void initDeptList(List<VoteDeptModel> deptList) {

		if (deptList != null) {

			for (int i = 0; i < deptList.size(); i++) {
				VoteDeptModel model = deptList.get(i);
				if (model.getCode().length() != 8 && model.getCode().length() != 4) {

					VoteDeptModel model_before = deptList.get(i - 1);

					boolean isHas = false;
					boolean isEnd = true;

					// isEnd stays true unless a later row with the same code length appears before
					// any shorter one, that is, when this is the last sibling before its branch
					// closes.
					if (i <= deptList.size() - 2) {

						for (int j = i + 1; j < deptList.size(); j++) {

							if (model.getCode().length() > deptList.get(j).getCode().length()) {

								break;

							} else if (model.getCode().length() == deptList.get(j).getCode().length()) {

								isEnd = false;

								break;

							}

						}

					}

					// isHas becomes true when a later row 4 characters shorter appears before any
					// row 8 characters shorter. It decides whether the flag appended for this
					// level is "1," or "0,".
					for (int j = i + 1; j < deptList.size(); j++) {

						if (model.getCode().length() - 4 == deptList.get(j).getCode().length()) {
							isHas = true;

							break;

						}
						if (model.getCode().length() - 8 == deptList.get(j).getCode().length()) {

							break;

						}
					}

					String str = model_before.getStyle() + (isHas ? "1," : "0,");

					// Each level takes two characters, so the string is cut to (length - 4) / 2
					// characters. For example, a 12-character code under parent style "2," gets
					// "2,1,", cut to 4 characters so both flags stay; a 16-character code keeps 6.
					model.setStyle(str.substring(0, (model.getCode().length() - 4) / 2));
					model.setEnd(isEnd);
				} else {

					model.setStyle("2,");

				}

			}

		}
	}


	/**
	 * The tapped row gets clickChoose equal to isChoose. Every descendant gets the same choose
	 * value with clickChoose cleared, so clickChoose stays true only on the row that was tapped.
	 */
	public void setChoose(VoteDeptModel model, boolean isChoose) {

		String code = model.getCode();

		model.setChoose(isChoose);
		model.setClickChoose(isChoose);

		for (int i = 0; i < deptList.size(); i++) {
			VoteDeptModel model_for = deptList.get(i);
			String code_dept = model_for.getCode();
			if (code_dept.length() > code.length() && code_dept.length() > code.length()) {
				if (code_dept.substring(0, code.length()).equals(code)) {
					model_for.setChoose(isChoose);
					model_for.setClickChoose(false);
				}
			}

		}

		notifyDataSetChanged();

	}

	class ViewHolder {

		LinearLayout item_layout;
		TextView name;
		ImageView depart_iv_icon;
		LinearLayout depart_layout;
		LinearLayout depart_rly;
		ImageView img_left_top;
		CheckBox task_depart_checkbox;
	}

	/**
	 * Adds the userCount of every descendant to the row's own and stores the sum as totalCount.
	 * For example, "0001" with 3 and descendants "00010001" with 2 and "000100010001" with 1 gives
	 * 6. The "0000" row returns only its own userCount and leaves totalCount untouched.
	 */
	int getCompanyCount(VoteDeptModel model) {

		int count = model.getUserCount();

		String code = model.getCode();

		if (!model.getCode().equals("0000")) {
			for (int i = 0; i < deptList.size(); i++) {
				VoteDeptModel model_for = deptList.get(i);
				String code_dept = model_for.getCode();
				if (code_dept.length() > code.length() && code_dept.length() > code.length()) {
					if (code_dept.substring(0, code.length()).equals(code)) {

						count = count + model_for.getUserCount();

					}

				}

			}

			model.setTotalCount(count);
			count = model.getTotalCount();
		}

		return count;
	}


	/**
	 * Returns the adapter's live list, so its choose flags reflect every toggle made in the rows.
	 */
	public List<VoteDeptModel> getList() {
		return deptList;
	}

}
