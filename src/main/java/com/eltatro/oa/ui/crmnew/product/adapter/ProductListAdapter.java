/*
 * Backs a plain product list without any selection state. Each row shows the product name, its
 * code in brackets when one exists, and its category name. Taps pass the row's product to the
 * click listener.
 */
package com.eltatro.oa.ui.crmnew.product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmProductForListModel;

import java.util.List;

/**
 * 产品
 */
public class ProductListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<NCrmProductForListModel> list;

	// 点击接口
	private PublicClickByTypeListener publicClickByTypeListener;

	public ProductListAdapter(Context context, List<NCrmProductForListModel> list) {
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
			convertView = inflater.inflate(R.layout.crmnew_layout_productlistitem, null);

			holder.layout_item = convertView.findViewById(R.id.layout_item);
			holder.tv_title = ((TextView) convertView.findViewById(R.id.tv_title));
			holder.tv_code = ((TextView) convertView.findViewById(R.id.tv_code));
			holder.tv_content = ((TextView) convertView.findViewById(R.id.tv_content));
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NCrmProductForListModel model = list.get(position);
		String title = model.getName();
		holder.tv_title.setText(title);
		// A null or empty code hides the code view, and code "A01" shows as "[A01]". Both branches
		// set the visibility because recycled views keep their last state.
		if (!TextUtils.isEmpty(model.getCode())) {
			holder.tv_code.setVisibility(View.VISIBLE);
			holder.tv_code.setText("[" + model.getCode() + "]");
		} else {
			holder.tv_code.setVisibility(View.GONE);
		}
		// Despite the variable name, the third line shows the category name.
		String price = model.getCatName();
		holder.tv_content.setText(price);

		holder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a listener, taps do nothing.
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

	private class ViewHolder {
		TextView tv_title;
		TextView tv_code;
		TextView tv_content;
		View layout_item;
	}

}
