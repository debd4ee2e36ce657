/*
 * Binds the main deal list to Android list rows. Each row shows client name, deal ID, amount,
 * quantity, date, owning salesperson, product names and a state icon, all taken from
 * NCrmDealForDetailListNewModel. getView reuses rows through a ViewHolder kept in the view tag and
 * refills every field on each bind. A tap on a row hands that row's model to the
 * PublicClickByTypeListener given through setPublicClickByTypeListener.
 */
package com.eltatro.oa.ui.crmnew.deal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmDealForDetailListNewModel;

import java.util.List;

public class DealListMainAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Held by reference and must not be null, since getCount and getView read it directly.
	 */
	private List<NCrmDealForDetailListNewModel> list;
	private LayoutInflater inflater;
	/**
	 * May be null; the click handler checks it when the tap happens, so it can be set after the
	 * list is shown.
	 */
	private PublicClickByTypeListener publicClickByTypeListener;
	private boolean isShowErp = false;

	public DealListMainAdapter(Context context,
			List<NCrmDealForDetailListNewModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.crmnew_layout_deal_mainlistitem, null);
			holder.layout_item = convertView.findViewById(R.id.layout_item);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_dealmoney = (TextView) convertView.findViewById(R.id.tv_dealmoney);
			holder.tv_dealtime = (TextView) convertView.findViewById(R.id.tv_dealtime);
			holder.tv_title_right = (TextView) convertView.findViewById(R.id.tv_title_right);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.tv_saleuser = (TextView) convertView.findViewById(R.id.tv_saleuser);
			holder.tv_product = (TextView) convertView.findViewById(R.id.tv_product);
			holder.img_state = (ImageView) convertView.findViewById(R.id.img_state);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final NCrmDealForDetailListNewModel model = list.get(position);
		
		// Client, owner and product list may each be null and then fall back to an empty string.
		// Because a value is always set, a recycled row never keeps the previous item's text.
		holder.tv_title.setText(model.getClient() != null ? model.getClient().getClientName() : "");
		holder.tv_title_right.setText("ID:" + model.getDealId());
		holder.tv_dealmoney.setText(CRMNewPublicMethod.GetMoneyStr(model.getDealMoney()));
		holder.tv_number.setText("" + StringHelper.getDouble(model.getNumSum()));
		holder.tv_dealtime.setText(TimeUtil.formatTime2(model.getDealDate()));
		holder.tv_saleuser.setText(model.getBelongToUser() != null ? model.getBelongToUser().getBelongToUserName() : "");
		// The product list goes to CRMNewPublicMethod.getStrFromProductList with "、" as the
		// separator argument, and only when it is non-null.
		holder.tv_product.setText(model.getDealProductForDetailListList() != null ? CRMNewPublicMethod.getStrFromProductList(model.getDealProductForDetailListList(), "、") : "");
		holder.img_state.setImageResource(CRMNewPublicMethod.getDealStateImgId(model.getStatus()));
		// Set again on every bind so the listener captures the current position's model rather
		// than the one a recycled row showed before.
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(publicClickByTypeListener != null){
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}
		});
		return convertView;
	}
	/**
	 * Holds one row's child views, stored as that row's tag.
	 */
	private class ViewHolder {
		View layout_item;
		TextView tv_title,tv_dealmoney,tv_title_right,tv_number,tv_saleuser,tv_dealtime,tv_product;
		ImageView img_state;
	}
	
	
	public void setPublicClickByTypeListener(
			PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}
	
	public void setIsShowErp(boolean isShowErp){
		this.isShowErp = isShowErp;
	}

}
