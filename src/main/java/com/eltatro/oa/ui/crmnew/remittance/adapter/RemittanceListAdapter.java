/*
 * Turns a list of NCrmCashCollectionForListModel into remittance rows showing the client name,
 * collection amount, collection date and a status icon. It keeps the caller's list reference, so
 * the caller changes that list and then calls notifyDataSetChanged. A tap on a row forwards
 * TYPE_CLICK and the row's model to the listener set by setPublicClickByTypeListener; with no
 * listener set, taps do nothing.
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
import com.eltatro.oa.util.doman.crmnew.NCrmCashCollectionForListModel;

import java.util.List;

/**
 * 回款列表适配器
 */
public class RemittanceListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The same object the caller passed in; getCount and getView read it directly.
     */
    private List<NCrmCashCollectionForListModel> list;
    private LayoutInflater inflater;

    private PublicClickByTypeListener publicClickByTypeListener;

    public RemittanceListAdapter(Context context, List<NCrmCashCollectionForListModel> list) {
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
        // A recycled row reuses the holder stored in its tag, so the sub-views are looked up only
        // once per inflated row.
        if (converView == null) {
            holder = new ViewHolder();
            converView = inflater.inflate(R.layout.crmnew_layout_remittance_listitem, null);
            holder.layout_item = converView.findViewById(R.id.layout_item);

            holder.tv_title = (TextView) converView.findViewById(R.id.tv_title);
            holder.tv_remittancemoney = (TextView) converView.findViewById(R.id.tv_remittancemoney);
            holder.tv_remittancetime = (TextView) converView.findViewById(R.id.tv_remittancetime);
            holder.img_state = (ImageView) converView.findViewById(R.id.img_state);

            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }

        final NCrmCashCollectionForListModel model = list.get(position);
        holder.tv_title.setText(model.getClientName());
        // The amount goes through StringHelper.getDouble and is turned into text by concatenation
        // with an empty string.
        holder.tv_remittancemoney.setText(""+StringHelper.getDouble(model.getCollectionMoney()));
        holder.tv_remittancetime.setText(TimeUtil.formatTime2(model.getCollectionDate()));
        // CRMNewPublicMethod.getRemittanceStateImgId picks the icon resource from the row's status
        // value.
        holder.img_state.setImageResource(CRMNewPublicMethod.getRemittanceStateImgId(model.getStatus()));
        // The listener is replaced on each bind, so a recycled row passes the model it currently
        // shows.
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
        TextView tv_remittancemoney;
        TextView tv_remittancetime;
        ImageView img_state;
    }

    public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
        this.publicClickByTypeListener = publicClickByTypeListener;
    }

}
