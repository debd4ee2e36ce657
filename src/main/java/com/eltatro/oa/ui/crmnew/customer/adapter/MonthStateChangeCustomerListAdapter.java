/*
 * Builds list rows for customers whose status changed, one per
 * NCrmClientForBoardStatusChangeClientForListModel. It uses the same recycle-and-rebind pattern:
 * getView inflates the row once, keeps its children in a ViewHolder tag, then fills every text
 * from the model at the given position. The invoice balance and follow-up status are tinted
 * through HTML font tags, with "#3b3b3b" used when the model gives no color. A tap on the row
 * forwards the row's model to the optional PublicClickByTypeListener.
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
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForBoardStatusChangeClientForListModel;

import java.util.List;

public class MonthStateChangeCustomerListAdapter extends BaseAdapter {
    
    /**
     * The list passed in, not a copy; getCount and getItem read it directly, so it must be
     * non-null and in sync with what the list view was last told.
     */
    private List<NCrmClientForBoardStatusChangeClientForListModel> list;
    private Context context;
    private LayoutInflater inflater;

    public MonthStateChangeCustomerListAdapter(Context context,
            List<NCrmClientForBoardStatusChangeClientForListModel> list) {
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
        // Inflation and findViewById happen only for a fresh row; reused rows skip both and take
        // the holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.crmnew_layout_monthstatechangecustomer_listitem, null);
            holder.layout_item = convertView.findViewById(R.id.layout_item);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            holder.tv_salestate = (TextView) convertView.findViewById(R.id.tv_salestate);
            holder.tv_chargename = (TextView) convertView.findViewById(R.id.tv_chargename);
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
        // Values are rewritten on each call since the view may still hold another customer's data.
        final NCrmClientForBoardStatusChangeClientForListModel model = list.get(position);
        holder.tv_title.setText(model.getName());
       
        holder.tv_chargename.setText(model.getInChargeManName());
        holder.tv_salestate.setText(model.getClientTagStatusName());
        // Throws if getClientID returns null; id 7 displays as "ID:7".
        holder.tv_level.setText("ID:" + model.getClientID().getId());
        
        // The empty-string concatenation turns counts and totals into text, so setText does not
        // treat an int as a resource id.
        holder.tv_order_num.setText(model.getDealQuantity()+"");
        holder.tv_order_money.setText(model.getDealMoneyCount()+"");
        holder.tv_remittance_num.setText(model.getCollectionMoneyQuantity()+"");
        holder.tv_remittance_money.setText(model.getCollectionMoneyCount()+"");
      //对未开票着色
        String color = "#3b3b3b";
        // Null or empty color keeps the grey default; otherwise the model's string is placed
        // unchanged inside the font tag.
        if(!TextUtils.isEmpty(model.getRGBForBalanceInvoice())){
            color = model.getRGBForBalanceInvoice();
        }
        holder.tv_credit_use.setText(Html.fromHtml("<font color='"+color+"'>"+model.getBalanceInvoice()+"</font>"));
        holder.tv_credit_money.setText(model.getInvoiceCredit()+"");
        
        //对销售状态着色
        String salestate_color = "#3b3b3b";
        // Color for the follow-up status, chosen the same way: model value if non-empty, else
        // grey.
        if(!TextUtils.isEmpty(model.getRGBForFollowUpStatus())){
            salestate_color = model.getRGBForFollowUpStatus();
        }
        holder.tv_salestate.setText(Html.fromHtml("<font color='"+salestate_color+"'>"+model.getFollowUpStatus()+"</font>"));
        
        // A new handler per bind captures this position's model; keeping an old handler would
        // report the wrong customer after recycling.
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
    
    private PublicClickByTypeListener publicClickByTypeListener;
    
    public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
        this.publicClickByTypeListener = publicClickByTypeListener;
    }


    /**
     * Child views looked up once per inflated row and reused through the view tag.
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
