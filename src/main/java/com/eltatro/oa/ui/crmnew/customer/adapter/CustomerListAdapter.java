/*
 * Binds a list of customer records to Android list rows. Each row shows the name, the owner, the
 * ID, a coloured follow-up status and four figures for deals, collections and invoicing. The
 * caller's list is kept by reference, so edits to it appear once notifyDataSetChanged is called.
 * getView inflates a row only when no recycled one is offered, caches its text views in a
 * ViewHolder stored as the view tag, and refills them on every call. Row taps are forwarded to an
 * optional PublicClickByTypeListener set after construction.
 */
package com.eltatro.oa.ui.crmnew.customer.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForListModel;

import java.util.List;

public class CustomerListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list, held without copying. getCount and getView read it directly, so it must
     * not be null and must keep every shown position in range.
     */
    private List<NCrmClientForListModel> list;
    /**
     * Stays null until setPublicClickByTypeListener is called, and taps are ignored until then.
     */
    private PublicClickByTypeListener publicClickByTypeListener;

    public CustomerListAdapter(Context context,
            List<NCrmClientForListModel> list) {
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
        // Every row reports id 0, so row identity has to come from the position or from getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // views are looked up once. Otherwise the holder saved in the tag is reused and no lookups
        // are repeated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.crmnew_layout_customermainlist_listitem,
                            null);
            holder.layout_item = convertView.findViewById(R.id.layout_item);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.tv_level = (TextView) convertView
                    .findViewById(R.id.tv_level);
            holder.tv_salestate = (TextView) convertView
                    .findViewById(R.id.tv_salestate);
            holder.tv_chargename = (TextView) convertView
                    .findViewById(R.id.tv_chargename);

            holder.tv_order_num = (TextView) convertView
                    .findViewById(R.id.tv_order_num);
            holder.tv_order_money = (TextView) convertView
                    .findViewById(R.id.tv_order_money);

            holder.tv_remittance_num = (TextView) convertView
                    .findViewById(R.id.tv_remittance_num);
            holder.tv_remittance_money = (TextView) convertView
                    .findViewById(R.id.tv_remittance_money);

            holder.tv_credit_use = (TextView) convertView
                    .findViewById(R.id.tv_credit_use);
            holder.tv_credit_money = (TextView) convertView
                    .findViewById(R.id.tv_credit_money);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NCrmClientForListModel model = list.get(position);
        holder.tv_title.setText(model.getName());
        holder.tv_chargename.setText(model.getInChargeManName());
        // getClientID() must return a non-null object here, because its id is read without a
        // check.
        holder.tv_level.setText("ID:"+model.getClientID().getId());

        // 4项数据
        holder.tv_order_num.setText(""+model.getDealQuantity());
        // Joining with an empty string turns each value into text, so setText gets a CharSequence.
        // Amounts go through GetMoneyStr first, while counts are shown as they are; a null value
        // would appear as the text null.
        holder.tv_order_money.setText(""+CRMNewPublicMethod.GetMoneyStr(model.getDealMoneyCount()));
        holder.tv_remittance_num.setText(""+model.getCollectionMoneyQuantity());
        holder.tv_remittance_money.setText(""+CRMNewPublicMethod.GetMoneyStr(model.getCollectionMoneyCount()));
        // Default colour for the invoice balance. A null or empty colour from the model leaves it
        // in place, and any other string is written into the font tag exactly as given.
        String nickStr1="#3b3b3b";
        if(!TextUtils.isEmpty(model.getRGBForBalanceInvoice()))
        {
        	nickStr1=model.getRGBForBalanceInvoice();
        }
        // The balance is wrapped in a font tag and parsed by Html.fromHtml, so the colour applies
        // only to this text. With an empty model colour the markup becomes a font tag carrying the
        // default colour around the balance.
        holder.tv_credit_use.setText(Html.fromHtml("<font color='"+nickStr1+"'>"+model.getBalanceInvoice()+"</font>"));
        holder.tv_credit_money.setText(""+model.getInvoiceCredit());
        
        // The same fallback rule applies to the follow-up status colour, which is chosen
        // independently of the invoice colour.
        String nickStr="#3b3b3b";
        if(!TextUtils.isEmpty(model.getRGBForFollowUpStatus()))
        {
        	nickStr=model.getRGBForFollowUpStatus();
        }
        holder.tv_salestate.setText(Html
				.fromHtml("<font color='"+nickStr+"'>"+model.getFollowUpStatus()+"</font>"));

        // The listener is attached again on each bind so the closure captures this row's model.
        // Without that, a recycled row would report the model it showed before.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after the rows were built still
                // receives taps.
                if (publicClickByTypeListener != null) {
                    publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
                }
            }
        });

        return convertView;
    }

    public void setPublicClickByTypeListener(
            PublicClickByTypeListener publicClickByTypeListener) {
        this.publicClickByTypeListener = publicClickByTypeListener;
    }

    /**
     * Per-row cache of looked-up views, filled once when a row is inflated and found again through
     * the view's tag.
     */
    private class ViewHolder {
        View layout_item;
        TextView tv_title;
        TextView tv_level;
        TextView tv_salestate;
        TextView tv_chargename;
        
        TextView tv_order_num;
        TextView tv_order_money;
        TextView tv_remittance_num;
        TextView tv_remittance_money;
        TextView tv_credit_use;
        TextView tv_credit_money;
    }

}
