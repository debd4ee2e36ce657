/*
 * Shows a client's contacts as list rows, each holding a single name from a
 * CrmContactForClientDetailModel. Rows are reused through a holder kept in the view tag. The list
 * is filled by the two notifyDataSetChanged overloads, which replace or extend it and then redraw.
 */
package com.eltatro.oa.ui.crm.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.crm.view.CrmVoiceUtil;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.util.doman.crm.CrmContactForClientDetailModel;

import java.util.ArrayList;
import java.util.List;

public class CustomerLianxirenListAdapter extends BaseAdapter {
    public ImageLoader imageLoader;
    CrmCustomerListInfoBack back;
    /**
     * The list object is kept for the adapter's lifetime. The notify methods copy entries into it
     * rather than replacing it.
     */
    public List<CrmContactForClientDetailModel> contactForClientDetailModels = new ArrayList<CrmContactForClientDetailModel>();
    public Context context;
    public LayoutInflater inflater;
    public CrmVoiceUtil voiceUtil;
    public ScheduleTalkVoice talkVoice;
    public ViewHodler hodler;

    public CustomerLianxirenListAdapter(Context mContext) {
        this.imageLoader = SysApp.getApp().getImageLoader();
        this.context = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }
    public void setTalkVoice(ScheduleTalkVoice talkVoice) {
        this.talkVoice = talkVoice;
    }

    @Override
    public int getCount() {
        return (this.contactForClientDetailModels == null) ? 0 : contactForClientDetailModels.size();
    }

    @Override
    public Object getItem(int position) {
        return this.contactForClientDetailModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates a row only when there is none to reuse. Because the name is set on every call, a
     * recycled row never shows the previous contact's name.
     */
    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        hodler = null;
        if (contentView == null) {
            contentView = this.inflater
                    .inflate(R.layout.crm_layout_costoner_lianxiren_view, null);
            hodler = new ViewHodler();

            hodler.customer_lianxiren_name = (TextView) contentView.findViewById(R.id.customer_lianxiren_name);


            contentView.setTag(hodler);

        } else {
            hodler = (ViewHodler) contentView.getTag();
        }

        final CrmContactForClientDetailModel cModel = contactForClientDetailModels.get(position);
        hodler.customer_lianxiren_name.setText(cModel.getName());

        return contentView;
    }




    public void setBack(CrmCustomerListInfoBack back) {
        this.back = back;
    }

    /**
     * Clears the list, copies in the given contacts and redraws. A null argument leaves everything
     * unchanged.
     */
    public void notifyDataSetChanged(List<CrmContactForClientDetailModel> contactForClientDetailModels) {
        if(contactForClientDetailModels!=null){
            this.contactForClientDetailModels.clear();
            this.contactForClientDetailModels.addAll(contactForClientDetailModels);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Adds the given contacts after the current ones and redraws. A null argument is ignored.
     */
    public void notifyDataSetChangedAppend(List<CrmContactForClientDetailModel> contactForClientDetailModels) {
        if(contactForClientDetailModels!=null){
            this.contactForClientDetailModels.addAll(contactForClientDetailModels);
            this.notifyDataSetChanged();
        }
    }


    /**
     * A callback that takes an id string. It is stored through setBack.
     */
    public interface CrmCustomerListInfoBack {
        void clickBack(String mId);
    }

    /**
     * Caches the row's name view so reused rows skip findViewById.
     */
    private class ViewHodler {

        public TextView customer_lianxiren_name;

    }
}
