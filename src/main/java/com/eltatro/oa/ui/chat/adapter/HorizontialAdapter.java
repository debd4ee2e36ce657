/*
 * Shows the chosen users as a horizontal strip of avatars. Tapping an avatar asks the linked
 * ChatGroupCreateAdapter to remove that user, and that adapter then reports its new selection to
 * its own listener. Every refresh also calls NotifyDataSetChangedListener with a type code: 1
 * right after an avatar tap, otherwise 2 after the first call and 0 before it.
 */
package com.eltatro.oa.ui.chat.adapter;

import android.content.Context;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.adapter.BaseListAdapter;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.more.UserBasicModel;

import java.util.ArrayList;
import java.util.List;

public class HorizontialAdapter extends BaseListAdapter{
	private LayoutInflater layoutInflater;
	private List<UserBasicModel> chooseList = null;
	private NotifyDataSetChangedListener listener;
	private ChatGroupCreateAdapter chatAdapter;
	/**
	 * Starts at 0, becomes 1 on an avatar tap and is set to 2 after each listener call.
	 */
	private int typeNoty = 0;
	/**
	 * The given list is not kept: initData replaces chooseList with a new empty list, so entries
	 * arrive only through notifyDataSetChanged(List).
	 */
	public HorizontialAdapter(Context context, List<UserBasicModel> list ){
		this.chooseList = list;
		mContext = context;
		initData();
	}
	public List<UserBasicModel> getChooseList(){
		return chooseList;
	}
   private void initData(){
	   layoutInflater = LayoutInflater.from(mContext);
	   chooseList = new ArrayList<UserBasicModel>();
	   new IntentFilter();
   }
	@Override
	public int getCount() {
		return chooseList.size();
	}

	public void setChatGroupCreateAdapter(ChatGroupCreateAdapter chatAdapter){
		this.chatAdapter = chatAdapter;
	}

	@Override
	public Object getItem(int position) {
		return chooseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.contact_group_horizontial_item, null);
			viewHolder.headImg = (ImageView) convertView.findViewById(R.id.contact_list_item_headimg);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Object item = getItem(position);
		if (item instanceof String) {
			String str = (String) item;
			if ("last".equals(str)) {
				viewHolder.headImg.setVisibility(View.GONE);
			}
		}else{
			viewHolder.headImg.setVisibility(View.VISIBLE);
			final UserBasicModel model = (UserBasicModel) item;
			imageLoader.displayImage(model.getImgUrl(), viewHolder.headImg,
					OptionsUtil.TaskMember());
			viewHolder.headImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// setChatGroupCreateAdapter must have been called before any avatar can be
					// tapped.
					typeNoty = 1;
					chatAdapter.notifyChooseDataRemoveSetChanged(model);
				}
			});
		}
		return convertView;
	}

	/**
	 * Overridden so the listener runs on every refresh, including the list-replacing overload
	 * below. The type resets only when a listener is set, so without one a pending 1 stays.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if(listener!=null){
			listener.onNotifyDataChanged(typeNoty);
			typeNoty = 2;
		}
	}

	/**
	 * Stores the given list reference itself, so later changes the caller makes to it show on the
	 * next refresh.
	 */
	public void notifyDataSetChanged(List<UserBasicModel> showList){
		this.chooseList = showList;
		this.notifyDataSetChanged();
	}

	public void setNotifyDataSetChangedListener(NotifyDataSetChangedListener listener){
		this.listener = listener;
	}

	class ViewHolder{
		ImageView headImg;
	}

	public interface NotifyDataSetChangedListener{
		void onNotifyDataChanged(int type);
	}

}
