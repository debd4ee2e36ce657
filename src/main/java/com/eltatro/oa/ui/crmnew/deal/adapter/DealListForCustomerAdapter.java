/*
 * Binds a customer's deals to Android list rows. Each row shows client name, deal ID, money,
 * quantity, date, delivery days, a state icon and a nested list of collection entries. getView
 * reuses rows through a ViewHolder stored as the view tag, fills every field from the
 * NCrmDealForClientForListModel at that position, and calls initRemittance to rebuild the nested
 * entries. Taps on the row and on each nested entry go to one PublicClickByTypeListener with
 * different type codes. setIsShowErp decides whether the form-status block appears on the rows
 * bound after it is called.
 */
package com.eltatro.oa.ui.crmnew.deal.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmCashCollectionForClientForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDealForClientForListModel;

import java.util.List;

public class DealListForCustomerAdapter extends BaseAdapter {
	
	/**
	 * Used in initRemittance to read the color resources for the collection status labels.
	 */
	private Context context;
	/**
	 * Held by reference, not copied. It must not be null, because getCount calls size() on it
	 * directly.
	 */
	private List<NCrmDealForClientForListModel> list;
	private LayoutInflater inflater;
	/**
	 * May stay null; both click handlers check it when the tap happens, so it can be set after the
	 * adapter is attached.
	 */
	private PublicClickByTypeListener publicClickByTypeListener;
	private boolean isShowErp = false;

	public DealListForCustomerAdapter(Context context,
			List<NCrmDealForClientForListModel> list) {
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
		// A new row is inflated and its child views looked up once. A recycled row gets them back
		// from its tag instead of calling findViewById for every field on each scroll.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.crmnew_layout_dealforcustomer_listitem, null);
			holder.layout_item = convertView.findViewById(R.id.layout_item);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_dealmoney = (TextView) convertView.findViewById(R.id.tv_dealmoney);
			holder.tv_dealtime = (TextView) convertView.findViewById(R.id.tv_dealtime);
			holder.tv_title_right = (TextView) convertView.findViewById(R.id.tv_title_right);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.layout_erp = convertView.findViewById(R.id.layout_erp);
			holder.tv_days = (TextView) convertView.findViewById(R.id.tv_days);
			holder.tv_erpcontent = (TextView) convertView.findViewById(R.id.tv_erpcontent);
			holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			holder.img_state = (ImageView) convertView.findViewById(R.id.img_state);
			holder.layout_remittance_value = (LinearLayout) convertView.findViewById(R.id.layout_remittance_value);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final NCrmDealForClientForListModel model = list.get(position);
		
		holder.tv_title.setText(model.getClientName());
		holder.tv_title_right.setText("ID:" + model.getID().getId());
		// Visibility is set in both branches because a recycled row may still show the previous
		// item's remark.
		if(!TextUtils.isEmpty(model.getDealInfo())){
			holder.tv_remark.setVisibility(View.VISIBLE);
			holder.tv_remark.setText(model.getDealInfo());
		}else {
			holder.tv_remark.setVisibility(View.GONE);
		}
		holder.tv_dealmoney.setText("" + CRMNewPublicMethod.GetMoneyStr(model.getMoney()));
		holder.tv_number.setText("" + StringHelper.getDouble(model.getNum()));
		holder.tv_dealtime.setText(TimeUtil.formatTime2(model.getDealDate()));
		// Grey fallback for when the model gives no color. For example, 5 delivery days with color
		// "#ff0000" renders "<font color='#ff0000'>5天</font>", while an empty color gives the same
		// text in #787878.
		String rgb = "#787878";
		if(!TextUtils.isEmpty(model.getRGBForDeliveryDays())){
			rgb = model.getRGBForDeliveryDays();
		}
		holder.tv_days.setText(Html.fromHtml("<font color='" + rgb + "'>" + model.getDeliveryDays() + "天</font>"));
		// Both branches set visibility so a recycled row does not keep the ERP block's previous
		// state. The form status is colored the same way as the delivery days, with the same grey
		// fallback.
		if(isShowErp){
			holder.layout_erp.setVisibility(View.VISIBLE);
			String rgbForErp = "#787878";
			if(!TextUtils.isEmpty(model.getRGBForFormStatus())){
				rgbForErp = model.getRGBForFormStatus();
			}
			holder.tv_erpcontent.setText(Html.fromHtml("<font color='" + rgbForErp + "'>" + model.getFormStatus() + "</font>"));
		}
		else {
			holder.layout_erp.setVisibility(View.GONE);
		}
		holder.img_state.setImageResource(CRMNewPublicMethod.getDealStateImgId(model.getStatus()));
		// A new listener is set on every bind so it captures this position's model. Keeping the
		// old one would report the item the recycled row showed before.
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(publicClickByTypeListener != null){
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}
		});
		initRemittance(holder.layout_remittance_value,model.getCrmCashCollectionForClientForListModelList());
		return convertView;
	}
	
	/**
	 * Clears the container first, because a recycled row still holds the previous deal's entries
	 * and adding without clearing would pile them up. A null or empty list leaves the container
	 * empty. Each entry gets a freshly inflated row with its date, amount and a status label
	 * colored by status code.
	 */
	private void initRemittance(LinearLayout layout_remittance_value, List<NCrmCashCollectionForClientForListModel> list) {
		layout_remittance_value.removeAllViews();
		if(list != null && list.size() > 0){
			for (int i = 0; i < list.size(); i++) {
				final NCrmCashCollectionForClientForListModel listModel = list.get(i);
				View convertView = inflater.inflate(R.layout.crmnew_layout_dealforcustomer_remittance, null);
				TextView tv_remittance_time = (TextView) convertView.findViewById(R.id.tv_remittance_time);
				View layout_item_remittance = convertView.findViewById(R.id.layout_item_remittance);
				TextView tv_remittance_state = (TextView) convertView.findViewById(R.id.tv_remittance_state);
				TextView tv_remittance_money = (TextView) convertView.findViewById(R.id.tv_remittance_money);
				tv_remittance_time.setText(TimeUtil.formatTime2(listModel.getCollectionDate()));
				tv_remittance_money.setText("" + StringHelper.getDouble(listModel.getCollectionMoney()));
//				1：审核中
//				2：已回款
//				4：未回款
//				8：已作废
				if(listModel.getStatus() == 1){
					tv_remittance_state.setText("审核中");
					tv_remittance_state.setTextColor(context.getResources().getColor(R.color.c_ebb100));
				}else if (listModel.getStatus() == 2) {
					tv_remittance_state.setText("已回款");
					tv_remittance_state.setTextColor(context.getResources().getColor(R.color.c_1cbe83));
				}else if (listModel.getStatus() == 4) {
					tv_remittance_state.setText("未回款");
					tv_remittance_state.setTextColor(context.getResources().getColor(R.color.c_d73232));
				}else if (listModel.getStatus() == 8) {
					tv_remittance_state.setText("已作废");
					tv_remittance_state.setTextColor(context.getResources().getColor(R.color.c_c7c7c7));
				}
				// Sends TYPE_CLICK_ONEVIEW with the collection entry, so the listener can tell an
				// entry tap from a tap on the whole row. A whole-row tap sends TYPE_CLICK with the
				// deal model.
				layout_item_remittance.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (publicClickByTypeListener != null) {
							publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, listModel, v);
						}
					}
				});
				layout_remittance_value.addView(convertView);
			}
		}
	}

	/**
	 * Caches one row's child views; it is attached to the row as its tag.
	 */
	private class ViewHolder {
		View layout_item,layout_erp;
		LinearLayout layout_remittance_value;
		TextView tv_title,tv_dealmoney,tv_title_right,tv_number,tv_dealtime,tv_days,tv_erpcontent,tv_remark;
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
