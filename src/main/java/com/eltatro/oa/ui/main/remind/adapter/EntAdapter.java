/*
 * Builds list rows for a list of enterprise records. Each row shows the enterprise name and either
 * a pending-review line or the admin name with a member count. Rows whose enterprise id matches
 * the logged-in user's get a different background selector. The list can be replaced through
 * notifyDataSetChanged(List). Row clicks go to the listener set through setItemOnClickListener,
 * which receives that row's model.
 */
package com.eltatro.oa.ui.main.remind.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.doman.register.EntCmnWithApplyModel;

import java.util.List;

public class EntAdapter extends BaseAdapter {

    private List<EntCmnWithApplyModel> showList;

    private LayoutInflater layoutInflater;

    /**
     * Read once in the constructor, so row highlighting keeps using the enterprise id held at that
     * moment.
     */
    private LoginComModel userModel;

    public EntAdapter(Context context, List<EntCmnWithApplyModel> list) {
        super();
        this.showList = list;
        this.layoutInflater = LayoutInflater.from(context);
        this.userModel = SysApp.getApp().getUserModel(context);
    }

    @Override
    public int getCount() {
        return showList.size();
    }

    @Override
    public EntCmnWithApplyModel getItem(int position) {
        return showList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the caller's list reference, then notifies so getCount and getView read from the new
     * list.
     */
    public void notifyDataSetChanged(List<EntCmnWithApplyModel> showList) {
        this.showList = showList;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when no recycled view is given. The holder caches the view lookups, and
        // the add button is hidden once because recycled rows keep that state.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.oa_ent_list_item,null);
            
            viewHolder.tv_compname = (TextView) convertView.findViewById(R.id.tv_compname);
            viewHolder.tv_compinfo = (TextView) convertView.findViewById(R.id.tv_compinfo);
            viewHolder.btn_add = (Button) convertView.findViewById(R.id.btn_add);
            viewHolder.btn_add.setVisibility(View.GONE);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final EntCmnWithApplyModel item;

        item = getItem(position);

        // The user's enterprise id is the receiver of equals, so it must be non-null. A null item
        // id just selects the white selector.
        if (userModel.getEntId().equals(item.getEntId())) {
            convertView.setBackgroundResource(R.drawable.oa_selecter_ent_gray_blue);
        } else {
            convertView.setBackgroundResource(R.drawable.oa_selecter_ent_white_blue);
        }
        viewHolder.tv_compname.setText(item.getEntName());


        // Writes the placeholder into the model itself, so later reads of this item see it too.
        if(TextUtils.isEmpty(item.getEntAdminName())){
            item.setEntAdminName("暂无");
        }

        // Pending applications show the admin name inside a colored HTML font. Otherwise the row
        // shows the admin and the total count; for example, admin "A" with 12 gives "负责人(A)  12
        // 人".
        if (item.isIsApply()) {
            viewHolder.tv_compinfo.setText(Html.fromHtml("<font color='#E69C2E'>等待" + item.getEntAdminName() + "审核</font>"));
        } else {
            viewHolder.tv_compinfo.setText("负责人(" + item.getEntAdminName() + ")  " + item.getTotalCount()
                    + " 人");

        }

        // Reset on every bind so a recycled row reports its current item. The listener field is
        // read at click time.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemOnClickListener != null) {
                    itemOnClickListener.onClick(item);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {

        public TextView tv_compname, tv_compinfo;
        public Button btn_add;

    }

    public interface ItemOnClickListener {
        public void onClick(EntCmnWithApplyModel entModel);
    }

    /**
     * Null until set; clicks are ignored until then.
     */
    private ItemOnClickListener itemOnClickListener;

    public void setItemOnClickListener(ItemOnClickListener l) {
        this.itemOnClickListener = l;
    }
}
