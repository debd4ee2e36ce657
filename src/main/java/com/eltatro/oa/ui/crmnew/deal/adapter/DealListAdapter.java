/*
 * Turns a list of deal summaries into rows showing client name, ID, remark, amount, quantity, deal
 * date, colour-coded delivery days and a status icon. An optional ERP section with a colour-coded
 * form status is shown on every row only while the isShowErp flag is on. A tap on a row passes its
 * model to the registered click listener. Rows are recycled through a ViewHolder kept in the view
 * tag.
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
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmDealForListModel;

import java.util.List;

public class DealListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<NCrmDealForListModel> list;
    private PublicClickByTypeListener publicClickByTypeListener;
    private Context context;
    /**
     * Off by default, so the ERP section stays hidden until setIsShowErp turns it on.
     */
    private boolean isShowErp = false;

    public DealListAdapter(Context contextIn, List<NCrmDealForListModel> listIn) {
        context = contextIn;
        list = listIn;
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
        // Every row reports id 0, so the position is the only key for a row.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.crmnew_layout_deal_listitem, null);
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
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NCrmDealForListModel model = list.get(position);

        holder.tv_title.setText(model.getClientName());
        // The ID label is built from the id object's own id value, for example "ID:" followed by
        // that value.
        holder.tv_title_right.setText("ID:" + model.getID().getId());
        // The remark line takes space only when the deal has info; otherwise it is removed from
        // the layout.
        if (!TextUtils.isEmpty(model.getDealInfo())) {
            holder.tv_remark.setVisibility(View.VISIBLE);
            holder.tv_remark.setText(model.getDealInfo());
        } else {
            holder.tv_remark.setVisibility(View.GONE);
        }
        holder.tv_dealmoney.setText(CRMNewPublicMethod.GetMoneyStr(model.getMoney()));
        // The quantity goes through StringHelper.getDouble and is then shown with string
        // concatenation, not the raw model value.
        String number = "" + StringHelper.getDouble(model.getNum());
        holder.tv_number.setText(number);
        holder.tv_dealtime.setText(TimeUtil.formatTime2(model.getDealDate()));
        // A grey colour is used unless the model gives its own colour string, which is put
        // straight into the font tag.
        String RGBForDeliveryDays = "#787878";
        if (!TextUtils.isEmpty(model.getRGBForDeliveryDays())) {
            RGBForDeliveryDays = model.getRGBForDeliveryDays();
        }
        // The days count is wrapped in a coloured font tag with the day suffix and parsed as HTML,
        // so the colour applies to that text only.
        holder.tv_days.setText(Html.fromHtml("<font color='"
                + RGBForDeliveryDays + "'>" + model.getDeliveryDays() + "天</font>"));

        // Both branches set the visibility, so a recycled row never keeps the ERP section from an
        // earlier binding.
        if (isShowErp) {
            holder.layout_erp.setVisibility(View.VISIBLE);
            String RGBForFormStatus = "#787878";
            if (!TextUtils.isEmpty(model.getRGBForFormStatus())) {
                RGBForFormStatus = model.getRGBForFormStatus();
            }
            holder.tv_erpcontent.setText(Html.fromHtml("<font color='"
                    + RGBForFormStatus + "'>" + model.getFormStatus() + "</font>"));
        } else {
            holder.layout_erp.setVisibility(View.GONE);
        }

        // The status code is turned into an image resource by
        // CRMNewPublicMethod.getDealStateImgId.
        holder.img_state
                .setImageResource(CRMNewPublicMethod.getDealStateImgId(model.getStatus()));
        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set; the listener gets the TYPE_CLICK code,
                // the row's model and the tapped view.
                if (publicClickByTypeListener != null) {
                    publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model,
                            v);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        View layout_item;
        TextView tv_title;
        TextView tv_dealmoney;
        TextView tv_dealtime;
        TextView tv_title_right;
        ImageView img_state;
        TextView tv_number;
        View layout_erp;
        TextView tv_days;
        TextView tv_erpcontent;
        TextView tv_remark;
    }

    public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
        this.publicClickByTypeListener = publicClickByTypeListener;
    }

    /**
     * Does not refresh the list, so rows already shown keep their ERP visibility until they are
     * bound again.
     */
    public void setIsShowErp(boolean isShowErp) {
        this.isShowErp = isShowErp;
    }


}
