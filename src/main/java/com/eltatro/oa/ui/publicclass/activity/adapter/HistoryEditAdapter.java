/*
 * Binds a list of edit-record models into list rows that show the editor's avatar, name, formatted
 * creation time, change detail and record id. Each row is inflated once and then reused through a
 * ViewHolder kept in the row's tag. A row click goes to an optional PublicClickByTypeListener as
 * TYPE_CLICK, along with that row's model and the clicked view.
 */
package com.eltatro.oa.ui.publicclass.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.publicmodel.EditRecordForListModel;

import java.util.List;

/**修改记录*/
public class HistoryEditAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
 
	private List<EditRecordForListModel> list;
	private Context context;
	private ImageLoader imageLoader=SysApp.getApp().getImageLoader();
	
    /**
     * The list is stored by reference, so the caller's later changes appear once it notifies the
     * adapter.
     */
    public HistoryEditAdapter(Context context,List<EditRecordForListModel> list) {
        this.context = context;
        this.list=list;
        inflater = LayoutInflater.from(context);
    }
 
    public int getCount() {
        return list.size();
    }
 
    public Object getItem(int position) {
        return list.get(position);
    }
 
    public long getItemId(int position) {
        return 0;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so the row is inflated and its child
        // views are cached in the holder; later binds then skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.historyedit_layout_listitem, null);
            viewHolder.layout_item=convertView.findViewById(R.id.layout_item);
            viewHolder.img_usericon=(ImageView) convertView.findViewById(R.id.img_usericon);
            viewHolder.tv_username=(TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_type=(TextView) convertView.findViewById(R.id.tv_type);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
       // This is final so the click listener can capture this row's own model. getEditUser must
       // not be null, or the avatar and name lines throw.
       final EditRecordForListModel model=list.get(position);
       //加载头像
       imageLoader.displayImage(model.getEditUser().getLogoUrl(), viewHolder.img_usericon,OptionsUtil.TaskRound((int)context.getResources().getDimension(R.dimen.dp5)));
       
       viewHolder.tv_username.setText(model.getEditUser().getName());
       viewHolder.tv_time.setText(TimeUtil.formatTime(model.getCreatedTime()));
       viewHolder.tv_content.setText(model.getChangeDetail());
       viewHolder.tv_type.setText(model.getEditRecordID().getId());
       
       // A fresh listener is set on every bind because a reused row still holds the one for its
       // earlier position. The listener field is read at click time, so one set after binding
       // still gets clicks.
       viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (publicClickByTypeListener!=null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}
		});

        return convertView;
    }

	/**
	 * This is optional; while it is null, row clicks do nothing.
	 */
	private PublicClickByTypeListener publicClickByTypeListener;
    public void setPublicClickByTypeListener(
			PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

	private class ViewHolder {
    	View layout_item;
    	ImageView img_usericon;
    	TextView tv_username,tv_time,tv_content,tv_type;
    	
    }
}
