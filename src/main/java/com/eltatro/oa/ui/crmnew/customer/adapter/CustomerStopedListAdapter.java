/*
 * Binds customer records to list rows like the main customer list, adding a selection mode with a
 * checkbox per row. While isChooseing is false, a tap goes to the listener as TYPE_CLICK. While it
 * is true, a tap toggles the model in chooseList, redraws the list and reports the tap with type
 * 3. The selection lives in the adapter: callers switch modes with setIsChooseing and read picks
 * with getChooseList. Neither setter redraws, so notifyDataSetChanged must follow for rows to show
 * or hide their checkboxes.
 */
package com.eltatro.oa.ui.crmnew.customer.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForListModel;

import java.util.ArrayList;
import java.util.List;

public class CustomerStopedListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<NCrmClientForListModel> list;
    private PublicClickByTypeListener publicClickByTypeListener;

    /**
     * Selection mode flag. getView reads it for checkbox visibility, and the click handler reads
     * it at tap time.
     */
    private boolean isChooseing = false;
    /**
     * Models picked in selection mode, starting empty. Membership is tested with List.contains, so
     * it follows the model's equals, and the toggle adds each model at most once.
     */
    private List<NCrmClientForListModel> chooseList = new ArrayList<NCrmClientForListModel>();

    public CustomerStopedListAdapter(Context context,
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and all lookups, including the choose views, run only for a new row. Recycled
        // rows reuse the holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.crmnew_layout_customerstoped_listitem,
                            null);
            holder.layout_item = convertView.findViewById(R.id.layout_item);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.tv_level = (TextView) convertView
                    .findViewById(R.id.tv_level);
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
            
            holder.tv_salestate = (TextView) convertView
                    .findViewById(R.id.tv_salestate);

            // Every row has the choose area and its checkbox; they are shown or hidden on each
            // bind.
            holder.layout_choose = convertView.findViewById(R.id.layout_choose);
            holder.checkBox_choose_state = (CheckBox) convertView
                    .findViewById(R.id.checkBox_choose_state);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NCrmClientForListModel model = list.get(position);
        holder.tv_title.setText(model.getName());
        holder.tv_chargename.setText(model.getInChargeManName());
        // getClientID() must be non-null, because its id is read directly.
        holder.tv_level.setText("ID:"+model.getClientID().getId());

        // 4项数据
        holder.tv_order_num.setText(""+model.getDealQuantity());
        // Empty-string joins turn numbers into text for setText. Amounts are formatted by
        // GetMoneyStr, and counts are not.
        holder.tv_order_money.setText(""+CRMNewPublicMethod.GetMoneyStr(model.getDealMoneyCount()));
        holder.tv_remittance_num.setText(""+model.getCollectionMoneyQuantity());
        holder.tv_remittance_money.setText(""+CRMNewPublicMethod.GetMoneyStr(model.getCollectionMoneyCount()));
        // Default colour, replaced only when the model's invoice colour is non-null and non-empty.
        String nickStr1="#3b3b3b";
        if(!TextUtils.isEmpty(model.getRGBForBalanceInvoice()))
        {
        	nickStr1=model.getRGBForBalanceInvoice();
        }
        holder.tv_credit_use.setText(Html.fromHtml("<font color='"+nickStr1+"'>"+model.getBalanceInvoice()+"</font>"));
        holder.tv_credit_money.setText(""+model.getInvoiceCredit());
        
        // The follow-up status colour uses the same fallback, independently of the invoice colour.
        String nickStr="#3b3b3b";
        if(!TextUtils.isEmpty(model.getRGBForFollowUpStatus()))
        {
        	nickStr=model.getRGBForFollowUpStatus();
        }
        holder.tv_salestate.setText(Html
				.fromHtml("<font color='"+nickStr+"'>"+model.getFollowUpStatus()+"</font>"));
        

        // The listener is reattached per bind so the captured model is this row's, even on a
        // recycled view.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The mode is read when the tap happens, not when the row was bound.
                if (!isChooseing) {
                    if (publicClickByTypeListener != null) {
                        publicClickByTypeListener.onClick(
                                PublicClickByTypeListener.TYPE_CLICK, model, v);
                    }
                } else {
                    // A second tap on the same customer removes it. For example, tapping A, then
                    // B, then A again leaves only B chosen.
                    if (chooseList.contains(model)) {
                        chooseList.remove(model);
                    } else {
                        chooseList.add(model);
                    }
                    // The list is redrawn because the checkbox state is set only in getView.
                    // Without this, the tapped row would keep its old tick.
                    notifyDataSetChanged();
                    if (publicClickByTypeListener != null) {
                        // The tap is reported with the literal type 3 rather than TYPE_CLICK. This
                        // happens after chooseList has already changed, so the listener sees the
                        // updated selection.
                        publicClickByTypeListener.onClick(
                                3, model, v);
                    }
                }
            }
        });

        // Both branches set visibility because a recycled row may have been shown in the other
        // mode. In normal mode the checkbox's checked state is left unchanged but hidden.
        if (isChooseing) {
            holder.checkBox_choose_state.setChecked(chooseList.contains(model));
            holder.layout_choose.setVisibility(View.VISIBLE);
        } else {
            holder.layout_choose.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setPublicClickByTypeListener(
            PublicClickByTypeListener publicClickByTypeListener) {
        this.publicClickByTypeListener = publicClickByTypeListener;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter the selection directly.
     */
    public List<NCrmClientForListModel> getChooseList() {
        return chooseList;
    }

    /**
     * Replaces the selection with the caller's list, which later taps then modify. Rows show the
     * new picks only after the list is redrawn.
     */
    public void setChooseList(List<NCrmClientForListModel> chooseList) {
        this.chooseList = chooseList;
    }

    public boolean isChooseing() {
        return isChooseing;
    }

    /**
     * Does not redraw the list. Call notifyDataSetChanged afterwards so rows show or hide the
     * choose area.
     */
    public void setIsChooseing(boolean isChooseing) {
        this.isChooseing = isChooseing;
    }

    private class ViewHolder {
        View layout_item;
        TextView tv_title;
        TextView tv_level;
        TextView tv_chargename;
        
        TextView tv_order_num;
        TextView tv_order_money;
        TextView tv_remittance_num;
        TextView tv_remittance_money;
        TextView tv_credit_use;
        TextView tv_credit_money;
        
        TextView tv_salestate;

        View layout_choose;
        CheckBox checkBox_choose_state;
    }

}
