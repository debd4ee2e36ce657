/*
 * Binds a list of recently contacted contacts into list rows, showing name, client name, ID,
 * formatted last-contact time and last-activity content for each. getView inflates a row once,
 * caches its child views in a ViewHolder stored as the view's tag, and refills that holder on
 * every call, including for recycled rows. Taps on a row or its call icon are passed to an
 * optional PublicClickByTypeListener set after construction; until one is set, taps do nothing.
 */
package com.eltatro.oa.ui.crmnew.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForMyRecentlyContactedContactListModel;

import java.util.List;

public class ContactMainListTab2Adapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Backing data read directly by getCount, getItem and getView; it is kept by reference, so
	 * caller-side changes appear once the owner calls notifyDataSetChanged.
	 */
	private List<NCrmContactForMyRecentlyContactedContactListModel> list;
	private PublicClickByTypeListener publicClickByTypeListener;
	
	public ContactMainListTab2Adapter(Context context,List<NCrmContactForMyRecentlyContactedContactListModel> list) {
		this.context = context;
		this.list = list;
		inflater=LayoutInflater.from(context);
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
		// Every row reports id 0, so ids cannot tell rows apart; items are identified by position.
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parentView) {
		ViewHolder viewHolder;
		// A null view means no recycled row is available, so the layout is inflated and its
		// children looked up once; otherwise the holder saved in the tag is reused.
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = inflater.inflate(R.layout.crmnew_layout_contactmainlist_tab2, null);
			viewHolder.layout_item = contentView.findViewById(R.id.layout_item);
			viewHolder.tv_title = (TextView) contentView.findViewById(R.id.tv_title);
			viewHolder.tv_level = (TextView) contentView.findViewById(R.id.tv_level);
			viewHolder.tv_modelid = (TextView) contentView.findViewById(R.id.tv_modelid);
			viewHolder.tv_dynamic_time = (TextView) contentView.findViewById(R.id.tv_dynamic_time);
			viewHolder.img_callphone = (ImageView) contentView.findViewById(R.id.img_callphone);
			viewHolder.tv_dynamic_content = (TextView) contentView.findViewById(R.id.tv_dynamic_content);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		
		final NCrmContactForMyRecentlyContactedContactListModel model = list.get(position);
		
		viewHolder.tv_title.setText(model.getName());
		viewHolder.tv_level.setText(model.getBelongToClientName());
		viewHolder.tv_modelid.setText("ID:"+model.getContactId());
		viewHolder.tv_dynamic_time.setText("最后联系时间:"+TimeUtil.formatTime(model.getLastActivityTime()));
		viewHolder.tv_dynamic_content.setText(model.getLastActivityContent());
		
		// Because && binds tighter than ||, each list is null-checked on its own: the call icon
		// appears if either the mobile or the landline list has an entry, e.g. no mobiles but one
		// landline still shows it.
		if(model.getMobilePhoneList()!=null&&model.getMobilePhoneList().size()>0||
				model.getTelPhoneList()!=null&&model.getTelPhoneList().size()>0){
			viewHolder.img_callphone.setVisibility(View.VISIBLE);
		}else{
			// GONE is set explicitly because a recycled row may still carry VISIBLE from the
			// contact it showed before.
			viewHolder.img_callphone.setVisibility(View.GONE);
		}
		
		// Listeners are reattached on each bind so the closure captures this position's model, not
		// the one a recycled row held earlier; the call icon reports TYPE_CLICK_ONEVIEW with the
		// tapped view.
		viewHolder.img_callphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(publicClickByTypeListener!=null){
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model,v);
				}
			}
		});
		/**跳转详情*/
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(publicClickByTypeListener!=null){
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model,v);
				}
			}
		});
		return contentView;
	}

	private class ViewHolder {
		View layout_item;
		TextView tv_title;
		TextView tv_level;
		TextView tv_modelid;
		TextView tv_dynamic_time;
		ImageView img_callphone;
		TextView tv_dynamic_content;
	}
	
	public void setPublicClickByTypeListener(
			PublicClickByTypeListener publicClickByTypeListener) {
		// Handlers read this field at tap time, so a listener set after rows are drawn still
		// receives their taps.
		this.publicClickByTypeListener = publicClickByTypeListener;
	}
}
