/*
 * Produces rows for the public pool customer list, one per NCrmClientForListModel. getView
 * inflates a row only when no recycled view is given, caches its children in a ViewHolder tag, and
 * on every call rebinds name, source, place, id, deal and collection figures, invoice values and
 * follow-up status. Money totals pass through CRMNewPublicMethod.GetMoneyStr, while counts and
 * invoice credit are plain concatenations. Balance and status are tinted via HTML font markup with
 * a grey default. Clicks on a row send its model to the PublicClickByTypeListener set at click
 * time, if any.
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

public class PublicSeaListAdapter extends BaseAdapter {
    
    /**
     * Same object the caller passed; the adapter reads it on each getCount, getItem and getView
     * call and never changes it.
     */
    private List<NCrmClientForListModel> list;
    private Context context;
    private LayoutInflater inflater;

    public PublicSeaListAdapter(Context context,
            List<NCrmClientForListModel> list) {
        super();
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row pays for inflation and view lookups; a reused one gets its holder from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.crmnew_layout_customerpublicsealist_listitem, null);
            holder.layout_item = convertView.findViewById(R.id.layout_item);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            holder.tv_salestate = (TextView) convertView.findViewById(R.id.tv_salestate);
            holder.tv_from = (TextView) convertView.findViewById(R.id.tv_from);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_order_money = (TextView) convertView.findViewById(R.id.tv_order_money);
            holder.tv_remittance_num = (TextView) convertView.findViewById(R.id.tv_remittance_num);
            holder.tv_remittance_money = (TextView) convertView.findViewById(R.id.tv_remittance_money);
            holder.tv_credit_use = (TextView) convertView.findViewById(R.id.tv_credit_use);
            holder.tv_credit_money = (TextView) convertView.findViewById(R.id.tv_credit_money);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All fields are written below because recycled rows keep earlier text.
        final NCrmClientForListModel model = list.get(position);
        holder.tv_title.setText(model.getName());
        holder.tv_from.setText(model.getFromSource());
        
        //放置客户所在位置
        if (TextUtils.isEmpty(model.getPlaceName())) {
            // Cleared explicitly for a null or empty place name so a recycled row does not keep
            // the previous customer's address.
            holder.tv_address.setText("");
        } else {
            holder.tv_address.setText(model.getPlaceName());
        }
        
        // getClientID must be non-null; an id of 15 displays as "ID:15".
        holder.tv_level.setText("ID:" + model.getClientID().getId());
        
        holder.tv_order_num.setText(model.getDealQuantity()+"");
        // The leading "" makes the argument a String whatever GetMoneyStr returns.
        holder.tv_order_money.setText(""+CRMNewPublicMethod.GetMoneyStr(model.getDealMoneyCount()));
        holder.tv_remittance_num.setText(model.getCollectionMoneyQuantity()+"");
        holder.tv_remittance_money.setText(""+CRMNewPublicMethod.GetMoneyStr(model.getCollectionMoneyCount()));
        //对未开票着色
        String color = "#3b3b3b";
        // Falls back to grey for null or empty; a model color such as "#00aa00" goes straight into
        // the font tag around the balance.
        if(!TextUtils.isEmpty(model.getRGBForBalanceInvoice())){
            color = model.getRGBForBalanceInvoice();
        }
        holder.tv_credit_use.setText(Html.fromHtml("<font color='"+color+"'>"+model.getBalanceInvoice()+"</font>"));
        // Credit stays unformatted, unlike the two money totals above.
        holder.tv_credit_money.setText(model.getInvoiceCredit()+"");
       
        //对销售状态着色
        String salestate_color = "#3b3b3b";
        // Status color follows the same rule: non-empty model color, otherwise "#3b3b3b".
        if(!TextUtils.isEmpty(model.getRGBForFollowUpStatus())){
            salestate_color = model.getRGBForFollowUpStatus();
        }
        holder.tv_salestate.setText(Html.fromHtml("<font color='"+salestate_color+"'>"+model.getFollowUpStatus()+"</font>"));
        
        // A handler is attached on every bind so it captures this row's model instead of one from
        // an earlier use of the view.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener leaves the click ignored; the check runs at click time, so a
                // listener set later still applies.
                if(publicClickByTypeListener != null){
                    publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
                }
            }
        });
        return convertView;
    }
    
    private PublicClickByTypeListener publicClickByTypeListener;
    
    public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
        this.publicClickByTypeListener = publicClickByTypeListener;
    }

    /**
     * Holds the twelve child views found once per inflation, kept on the row via setTag.
     */
    private class ViewHolder {
        View layout_item;
        TextView tv_title;
        TextView tv_level;
        TextView tv_salestate;
        TextView tv_from;
        TextView tv_address;
        TextView tv_order_num;
        TextView tv_order_money;
        TextView tv_remittance_num;
        TextView tv_remittance_money;
        TextView tv_credit_use;
        TextView tv_credit_money;
    }

}
