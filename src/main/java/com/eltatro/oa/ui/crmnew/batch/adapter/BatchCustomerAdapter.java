/*
 * Lists batch customer models. Each row shows the short name and the tag status name, and tapping
 * a row opens CustomerInfoActivity for that client. Data comes in through notifyDataSetChanged,
 * which replaces the rows, or notifyDataSetChangedAppend, which adds to them. Both copy the given
 * items into the adapter's own list.
 */
package com.eltatro.oa.ui.crmnew.batch.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.customer.CustomerInfoActivity;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForBatchOpListModel;

import java.util.ArrayList;
import java.util.List;

public class BatchCustomerAdapter  extends BaseAdapter{

	public Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list object is never kept; its items are copied in, so later changes to that
     * list do not reach the adapter.
     */
    public List<NCrmClientForBatchOpListModel> list = new ArrayList<NCrmClientForBatchOpListModel>();
    public BatchCustomerAdapter(Context context)
    {
        this.context = context;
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
		// Returns 0 for every row, so item ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
        // A new row is inflated only when there is nothing to recycle; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.crmnew_layout_batch_customer_listitem, null);
			hodler = new ViewHodler();
			hodler.pl_customer_name=(TextView)convertView.findViewById(R.id.pl_customer_name);
			hodler.pl_customer_tag=(TextView)convertView.findViewById(R.id.pl_customer_tag);
			hodler.pl_customer_user=(TextView)convertView.findViewById(R.id.pl_customer_user);
			hodler.pl_customer_layout=(LinearLayout)convertView.findViewById(R.id.pl_customer_layout);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
        // Final so the click listener can capture it. The listener is set again on every bind, so
        // a recycled row opens the client it now shows.
        final NCrmClientForBatchOpListModel model=list.get(position);
        hodler.pl_customer_name.setText(model.getShortName());
        hodler.pl_customer_tag.setText(model.getClientTagStatusName());
        hodler.pl_customer_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,CustomerInfoActivity.class);
	            // The id passed is model.getClientID().getId(), sent under the key "clientId".
	            intent.putExtra("clientId", model.getClientID().getId());
	            context.startActivity(intent);
			}
		});
        return convertView;
	}
	
    
    /**
     * 重置数据源
     * @param list
     */
    public void notifyDataSetChanged(List<NCrmClientForBatchOpListModel> list)
    {
        // A null list is ignored: old rows stay and no redraw is asked for. An empty list clears
        // every row.
        if (list != null)
        {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }
    
    public void notifyDataSetChangedAppend(List<NCrmClientForBatchOpListModel> list)
    {
        if (list != null)
        {
            // Existing rows stay and the new ones follow them; a null list is ignored.
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }
    
    
    private class ViewHodler{
    	TextView pl_customer_name;
    	TextView pl_customer_tag;
    	TextView pl_customer_user;
    	LinearLayout pl_customer_layout;
    }
}
