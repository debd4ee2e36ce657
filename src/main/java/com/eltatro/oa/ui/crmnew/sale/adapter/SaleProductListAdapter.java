/*
 * Renders one row per NCrmSaleBoardByProductItemModel, in the order given by the list. Each row
 * shows the product name and the money amount formatted through StringHelper.getDouble. The
 * adapter keeps no selection and does not reorder the data, so the caller's list decides both the
 * order and the contents.
 */
package com.eltatro.oa.ui.crmnew.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.doman.crmnew.NCrmSaleBoardByProductItemModel;

import java.util.List;

public class SaleProductListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<NCrmSaleBoardByProductItemModel> list;

	public SaleProductListAdapter(Context context, List<NCrmSaleBoardByProductItemModel> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parentView) {
		ViewHolder viewHolder;
		// A row is inflated only when Android offers no recycled view; a recycled view returns its
		// holder from the tag.
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = inflater.inflate(R.layout.crmnew_layout_saleshowproduct_listitem, null);
			viewHolder.layout_item = contentView.findViewById(R.id.layout_item);
			viewHolder.tv_item_number = (TextView) contentView.findViewById(R.id.tv_item_number);
			viewHolder.tv_content = (TextView) contentView.findViewById(R.id.tv_content);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		final NCrmSaleBoardByProductItemModel model = list.get(position);
		// The product name is shown in the tv_item_number view, and each bind overwrites the
		// previous row's text.
		String title = model.getProductName();
		viewHolder.tv_item_number.setText(title);
		// Concatenation with a string converts the getDouble result to text before it is set.
		viewHolder.tv_content.setText("" + StringHelper.getDouble(model.getMoney()));
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
			}
		});
		return contentView;
	}

	/**
	 * Holds the two text views and the row container, looked up once per inflated row and reused
	 * across binds.
	 */
	private class ViewHolder {
		View layout_item;
		TextView tv_item_number, tv_content;
	}

	private PublicClickByTypeListener publicClickByTypeListener;

	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}
}
