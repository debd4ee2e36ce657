/*
 * Backs a single-choice product list in which each row shows the product name and its default
 * price next to a checkbox. The selection is kept as a row index. Tapping a row moves the tick
 * there, redraws the list and forwards the product to the click listener. setChooseId followed by
 * notifyDataSetChangedInitChoose converts a known product id into that index once the list has
 * been filled.
 */
package com.eltatro.oa.ui.crmnew.product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmProductForSelectModel;

import java.util.List;

/**
 * 产品
 */
public class ProductChooseListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<NCrmProductForSelectModel> list;
	/**
	 * Product id to preselect. It is compared with each item's getID().getId().
	 */
	private String chooseId;
	/**
	 * -1 means no row is ticked. Because this is an index into list, replacing or reordering the
	 * list moves the tick to whatever item now sits at that index.
	 */
	private int choosePosition = -1;

	// 点击接口
	private PublicClickByTypeListener publicClickByTypeListener;

	public ProductChooseListAdapter(Context context, List<NCrmProductForSelectModel> list) {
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
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so position is the only row identity.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.crmnew_layout_productlistitem_choose, null);

			holder.layout_item = convertView.findViewById(R.id.layout_item);
			holder.checkBox_choose_state = ((CheckBox) convertView.findViewById(R.id.checkBox_choose_state));
			holder.tv_title = ((TextView) convertView.findViewById(R.id.tv_title));
			holder.tv_code = ((TextView) convertView.findViewById(R.id.tv_code));
			holder.tv_content = ((TextView) convertView.findViewById(R.id.tv_content));
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NCrmProductForSelectModel model = list.get(position);
		// Recycled views keep their old checkbox state, so the tick is recomputed on every bind.
		holder.checkBox_choose_state.setChecked(position == choosePosition);
		String title = model.getName();
		holder.tv_title.setText(title);
		// A default price of 12.5 shows as "12.5元".
		String content = model.getDefaultPrice() + "元";
		holder.tv_content.setText(content);

		holder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Redrawing after the change clears the tick on the previously chosen row.
				choosePosition = position;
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

	public void setChooseId(String chooseId) {
		this.chooseId = chooseId;
	}

	/**
	 * 初始化ChooseId
	 */
	public void notifyDataSetChangedInitChoose() {
		// The id is resolved only while nothing is ticked, so a later reload does not override a
		// row the user tapped. Example: chooseId "p2" with items [p1, p2] gives choosePosition 1.
		// An id that is not found leaves it at -1.
		if (!TextUtils.isEmpty(chooseId) && choosePosition == -1) {
			for (int i=0; i<list.size(); i++) {
				if (chooseId.equals(list.get(i).getID().getId())) {
					choosePosition = i;
					break;
				}
			}
		}
		notifyDataSetChanged();

	}

	private class ViewHolder {
		CheckBox checkBox_choose_state;
		TextView tv_title;
		TextView tv_code;
		TextView tv_content;
		View layout_item;
	}

}
