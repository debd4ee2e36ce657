/*
 * Binds a list of tag-catalog models to list rows, showing each entry's name and child count and
 * hiding the divider image on the final row. The adapter reads the list it was given by reference,
 * so getCount and getView always see the current contents. onRerence swaps in a different list and
 * asks the view to redraw. Row views are recycled through a ViewHolder kept in each view's tag.
 */
package com.eltatro.oa.ui.crmnew.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.crmnew.NCrmTagCatalogModel;

import java.util.List;

public class CrmAlltagAdapter extends BaseAdapter {
    public Context context;
	/**
	 * Held by reference, not copied; getCount calls size() on it, so the list must be non-null
	 * before the list view first asks for rows.
	 */
	public List<NCrmTagCatalogModel> CrmTagCatalogModelList;
	
    public CrmAlltagAdapter(Context context,List<NCrmTagCatalogModel> CrmTagCatalogModelList) {
        this.context = context;
        this.CrmTagCatalogModelList =CrmTagCatalogModelList;
    }
    
    /**
     * Replaces the backing reference and then notifies, which makes the list view call getCount
     * and getView again against the new list.
     */
    public void onRerence(List<NCrmTagCatalogModel> CrmTagCatalogModelList){
    	this.CrmTagCatalogModelList=CrmTagCatalogModelList;
		notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CrmTagCatalogModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return CrmTagCatalogModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        ViewHolder viewHolder = null;
        // Inflation and findViewById run only for a fresh row; a recycled row already carries its
        // holder as the tag, so the lookups are skipped.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listitem_crm_all,parent, false);
            viewHolder = new ViewHolder();
            viewHolder.crm_all_layout = (RelativeLayout)convertView.findViewById(R.id.crm_all_layout);
            viewHolder.crm_tag_name = (TextView)convertView.findViewById(R.id.crm_tag_name);
            viewHolder.crm_childcount = (TextView)convertView.findViewById(R.id.crm_childcount);
            viewHolder.crm_all_endline = (ImageView)convertView.findViewById(R.id.crm_all_endline);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.crm_tag_name.setText(CrmTagCatalogModelList.get(position).getName());
        // Concatenating with an empty string turns the child count into a String before it reaches
        // setText.
        viewHolder.crm_childcount.setText(""+CrmTagCatalogModelList.get(position).getChildCount());
        // With 3 items only position 2 hides the divider; the else branch is needed because a
        // recycled row may still be GONE from an earlier last position.
        if (position==CrmTagCatalogModelList.size()-1) {
			viewHolder.crm_all_endline.setVisibility(View.GONE);
		}else {
			viewHolder.crm_all_endline.setVisibility(View.VISIBLE);
		}
        return convertView;
    }

    public final class ViewHolder {
        public RelativeLayout crm_all_layout;
        public TextView crm_tag_name;
        public TextView crm_childcount;
        public ImageView crm_all_endline;
    }
}
