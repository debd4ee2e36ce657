/*
 * Binds a list of login-device records to list rows, showing each device's name and passing taps
 * on the row's delete image to a registered callback with the position, the tapped view and the
 * record. The list given to the constructor is held as is, not copied, so the row count and
 * contents follow that list. A null list yields zero rows.
 */
package com.eltatro.oa.ui.setinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.set.LoginDeviceRecordItemModel;

import java.util.ArrayList;
import java.util.List;

public class SetMoreDeviceAdapter extends BaseAdapter {
	 private Context context;
	 private List<LoginDeviceRecordItemModel> device = new ArrayList<LoginDeviceRecordItemModel>();
	 private LayoutInflater inflater;
	 private onClickItemView clickItemView;
	 public SetMoreDeviceAdapter(Context mContext,List<LoginDeviceRecordItemModel> devices){
		 context = mContext;
		 device = devices;
		 inflater = LayoutInflater.from(context);
	 }
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view draws no rows instead of failing.
		return device!=null?device.size():0; 
	}
	@Override
	public Object getItem(int position) {
		return device.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call and convertView is not reused.
		View itemView = inflater.inflate(R.layout.set_layout_moredevice_main_listitem, null);
		TextView tv_name = (TextView) itemView.findViewById(R.id.set_tv_moredevice_listitem_name);
				 tv_name.setText( device.get(position).getDeviceName());
		itemView.findViewById(R.id.set_img_moredevice_listitem_delete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps do nothing until setClickItemView has supplied a callback.
				if(clickItemView!=null){
					// The position is fixed when the row is built, but the record is looked up in
					// the list only when the tap happens.
					clickItemView.clickItem(position,v,device.get(position));
				}
			}
		});
		return itemView;
	}
	public void setClickItemView(onClickItemView clickItemView) {
		this.clickItemView = clickItemView;
	}
	public interface onClickItemView{
		public void clickItem(int position, View v, LoginDeviceRecordItemModel loginDeviceRecordItemModel);
	}
	
}
