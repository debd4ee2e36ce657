/*
 * Supplies list rows for new customers, one per NCrmClientForBoardNewClientForListModel in the
 * given list. getView inflates a row layout once and keeps its child views in a ViewHolder stored
 * as the view's tag. On every call, including reuse of a recycled row, it rewrites all the texts
 * and the click handler from the model at that position. Two status texts are tinted with HTML
 * font markup and fall back to dark grey. Row clicks go to whichever PublicClickByTypeListener is
 * set at the moment of the click.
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
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForBoardNewClientForListModel;

import java.util.List;

public class MonthNewCustomerListAdapter extends BaseAdapter {
    
    /**
     * This is the caller's list object, held as is, so changes to it change getCount and getItem;
     * it must not be null.
     */
    private List<NCrmClientForBoardNewClientForListModel> list;
    private Context context;
    private LayoutInflater inflater;

    public MonthNewCustomerListAdapter(Context context,
            List<NCrmClientForBoardNewClientForListModel> list) {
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and
        // each child is looked up once; later calls read them back from the tag instead of
        // searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.crmnew_layout_monthnewcustomer_listitem, null);
            holder.layout_item = convertView.findViewById(R.id.layout_item);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            holder.tv_salestate = (TextView) convertView.findViewById(R.id.tv_salestate);
            holder.tv_chargename = (TextView) convertView.findViewById(R.id.tv_chargename);
            
            holder.tv_createtime = (TextView) convertView.findViewById(R.id.tv_createtime);
            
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
        // Each field below is set on every call because a recycled row still shows the previous
        // row's values.
        final NCrmClientForBoardNewClientForListModel model = list.get(position);
        holder.tv_title.setText(model.getName());
        holder.tv_chargename.setText(model.getInChargeManName());
        
        holder.tv_createtime.setText(TimeUtil.formatTime(model.getCreatedTime()));
        // getClientID must not be null here; an id of 42 shows as "ID:42".
        holder.tv_level.setText("ID:" + model.getClientID().getId());
        
        // Appending "" yields a String, so a numeric value is shown as text rather than reaching
        // the setText(int) resource-id overload; a null value shows as "null".
        holder.tv_order_num.setText(model.getDealQuantity()+"");
        holder.tv_order_money.setText(model.getDealMoneyCount()+"");
        holder.tv_remittance_num.setText(model.getCollectionMoneyQuantity()+"");
        holder.tv_remittance_money.setText(model.getCollectionMoneyCount()+"");
        //对“未开票”着色
        String color = "#3b3b3b";
        // TextUtils.isEmpty is true for null and for "", so both keep the grey default; color
        // "#ff0000" with balance 120 builds "<font color='#ff0000'>120</font>".
        if(!TextUtils.isEmpty(model.getRGBForBalanceInvoice())){
            color = model.getRGBForBalanceInvoice();
        }
        holder.tv_credit_use.setText(Html.fromHtml("<font color='"+color+"'>"+model.getBalanceInvoice()+"</font>"));
        holder.tv_credit_money.setText(model.getInvoiceCredit()+"");
        
        //对销售状态着色
        String salestate_color = "#3b3b3b";
        if(!TextUtils.isEmpty(model.getRGBForFollowUpStatus())){
            salestate_color = model.getRGBForFollowUpStatus();
        }
        holder.tv_salestate.setText(Html.fromHtml("<font color='"+salestate_color+"'>"+model.getFollowUpStatus()+"</font>"));
        
        // Set again on every bind so the captured model belongs to this position and not to a row
        // this view showed before recycling.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the click happens, so a listener set after rows are bound
                // still works; with none set, clicks do nothing.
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
     * Caches the child views found at inflation; attached with setTag and recovered with getTag
     * when a row is reused.
     */
    private class ViewHolder {
        View layout_item;
        TextView tv_title;
        TextView tv_level;
        TextView tv_salestate;
        TextView tv_chargename;
        
        TextView tv_createtime;
        
        TextView tv_order_num;
        TextView tv_order_money;
        TextView tv_remittance_num;
        TextView tv_remittance_money;
        TextView tv_credit_use;
        TextView tv_credit_money;
    }

}
