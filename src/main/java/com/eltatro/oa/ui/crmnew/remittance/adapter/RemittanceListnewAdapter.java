/*
 * Draws remittance rows from NCrmCashCollectionForDetailListModel: the client name, "ID:" followed
 * by the cash collection id, the owning user's name, the amount, the date and a status icon. The
 * search result screen gives it its showList, so rows change only when that list is changed and
 * notifyDataSetChanged is called. A tap passes TYPE_CLICK and the row's model to the registered
 * listener, which on that screen opens the remittance detail.
 */
package com.eltatro.oa.ui.crmnew.remittance.adapter;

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
import com.eltatro.oa.util.doman.crmnew.NCrmCashCollectionForDetailListModel;

import java.util.List;

/**
 * 回款列表适配器
 */
public class RemittanceListnewAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list itself, read directly by getCount, getItem and getView.
     */
    private List<NCrmCashCollectionForDetailListModel> list;
    private LayoutInflater inflater;

    private PublicClickByTypeListener publicClickByTypeListener;

    public RemittanceListnewAdapter(Context context, List<NCrmCashCollectionForDetailListModel> list) {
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
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup arg2) {

        ViewHolder holder;
        // A new row is inflated and its sub-views cached in a holder only when no view is offered
        // for reuse; otherwise the holder comes back from the tag.
        if (converView == null) {
            holder = new ViewHolder();
            converView = inflater.inflate(R.layout.crmnew_layout_remittance_listitemnew, null);
            holder.layout_item = converView.findViewById(R.id.layout_item);
            holder.tv_title = (TextView) converView.findViewById(R.id.tv_title);
            holder.tv_id = (TextView) converView.findViewById(R.id.tv_id);
            holder.tv_remittancemoney = (TextView) converView.findViewById(R.id.tv_remittancemoney);
            holder.tv_remittancetime = (TextView) converView.findViewById(R.id.tv_remittancetime);
            holder.tv_username = (TextView) converView.findViewById(R.id.tv_username);
            holder.img_state = (ImageView) converView.findViewById(R.id.img_state);

            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }

        final NCrmCashCollectionForDetailListModel model = list.get(position);
        holder.tv_title.setText(model.getClientName());
        // The id is shown with an "ID:" prefix, so an id of 35 displays as "ID:35".
        holder.tv_id.setText("ID:" + model.getCashCollectionId());
        holder.tv_username.setText(model.getBelongToUserName());
        // The amount goes through StringHelper.getDouble and the date through TimeUtil.formatTime2
        // before display.
        holder.tv_remittancemoney.setText(""+StringHelper.getDouble(model.getCollectionMoney()));
        holder.tv_remittancetime.setText(TimeUtil.formatTime2(model.getCollectionDate()));
        holder.img_state.setImageResource(CRMNewPublicMethod.getRemittanceStateImgId(model.getStatus()));
        // The listener is replaced on each bind, so a recycled row reports the model it currently
        // shows; with no listener registered the tap is ignored.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (publicClickByTypeListener != null) {
                    publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
                }
            }
        });

        return converView;
    }

    private class ViewHolder {
        View layout_item;
        TextView tv_title;
        TextView tv_id;
        TextView tv_remittancemoney;
        TextView tv_remittancetime;
        TextView tv_username;
        ImageView img_state;
    }

    public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
        this.publicClickByTypeListener = publicClickByTypeListener;
    }

}
