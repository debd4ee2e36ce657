/*
 * Backs the category choice list, whose rows are grouped under parent headers. A row is ticked
 * when it equals chooseModel. The header with the parent name appears only on the first row that
 * has data for that parent. Placeholder rows with no data keep their header view but hide their
 * tappable body. A tap stores the model as the new choice, redraws the list and forwards the model
 * to the listener.
 */
package com.eltatro.oa.ui.crmnew.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmProductCatModel;

import java.util.List;

/**
 * 产品分类选择适配器
 */
public class ProductTypeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<NCrmProductCatModel> list;
	/**
	 * Current choice, set by the caller through setChooseModel or by a tap. Rows are matched
	 * against it with equals, so a null value leaves every box unticked.
	 */
	private NCrmProductCatModel chooseModel;

	// 点击接口
	private PublicClickByTypeListener publicClickByTypeListener;

	public ProductTypeAdapter(Context context, List<NCrmProductCatModel> list) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NCrmProductCatModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.product_layout_typemainitem, null);

			holder.layout_item = convertView.findViewById(R.id.layout_item);
			holder.tv_typename = ((TextView) convertView.findViewById(R.id.tv_typename));
			holder.contact_list_tv_letter = ((TextView) convertView.findViewById(R.id.contact_list_tv_letter));
			holder.checkBox_choose_state = ((CheckBox) convertView.findViewById(R.id.checkBox_choose_state));
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NCrmProductCatModel model = list.get(position);
		holder.tv_typename.setText(model.getName());
		holder.checkBox_choose_state.setChecked(model.equals(chooseModel));
		
		// Example: rows a1 and a2, both with parent A, give getTopPosition("A") = 0, so only row 0
		// shows header A. getTopPosition calls equals on parentCode, so every row needs a non-null
		// parent code.
		if (getTopPosition(model.getParentCode()) == position) {
			holder.contact_list_tv_letter.setVisibility(View.VISIBLE);
			holder.contact_list_tv_letter.setText(model.getParentName());
		} else {
			holder.contact_list_tv_letter.setVisibility(View.GONE);
		}
		
		// Placeholder rows hide the item body, so they cannot be tapped. Only their header view
		// can remain.
		if (model.isHasData()) {
			holder.layout_item.setVisibility(View.VISIBLE);
		} else {
			holder.layout_item.setVisibility(View.GONE);
		}

		holder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The model captured at bind time becomes the choice, and the redraw moves the
				// tick to it.
				chooseModel = model;
				notifyDataSetChanged();
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}
		});
		return convertView;
	}

	/**
	 * 点击接口
	 */
	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

	public void setChooseModel(NCrmProductCatModel chooseModel) {
		this.chooseModel = chooseModel;
	}

	private class ViewHolder {
		TextView tv_typename;
		TextView contact_list_tv_letter;
		CheckBox checkBox_choose_state;
		View layout_item;
	}

	/**
	 * 获取父级分类标题的位置
	 */
	private int getTopPosition(String parentCode) {
		// 0 is returned when no row matches. Rows without data never match, so a parent with only
		// a placeholder row gets 0, and its header shows only if that placeholder is at position
		// 0. The scan is linear and runs once per bound row.
		int position = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isHasData() && parentCode.equals(list.get(i).getParentCode())) {
				position = i;
				break;
			}
		}
		return position;
	}

}
