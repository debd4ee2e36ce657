/*
 * Binds a list of UsehelpModel entries to help rows and passes row taps to a registered
 * UseHelpClicklistener. getView reuses row views through a ViewHolder kept in the view tag, sets
 * separator and gap visibility from the row position, then sets the title. With isShowTop true the
 * rows are drawn as two groups, the first sized by DataModel.allList1.length, which matches the
 * order DataModel.getAllDatas builds.
 */
package com.eltatro.oa.ui.usehelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.usehelp.model.DataModel;
import com.eltatro.oa.ui.usehelp.model.UsehelpModel;

import java.util.List;

public class UseHelpAdapter extends BaseAdapter{

	/**
	 * When true, the row at index DataModel.allList1.length opens a second group with a top gap
	 * and top line.
	 */
	public boolean isShowTop;
	public Context context;
	public List<UsehelpModel> list;
	public LayoutInflater inflater;
	public UseHelpClicklistener listener;
	
	public UseHelpAdapter(Context context,List<UsehelpModel> list, boolean isShowTop) {
		this.context = context;
		this.list = list;
		this.isShowTop = isShowTop;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces the list reference with the given list rather than copying it, then asks the
	 * attached view to redraw.
	 */
	public void notifyDataSetChanged(List<UsehelpModel> listUseHelp) {
		this.list = listUseHelp;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return  list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// Only a freshly inflated row looks up its child views; a recycled row gets them back from
		// its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.usehelp_layout_listitem,null);
			
			viewHolder.usehelp_tag_name = (TextView) convertView.findViewById(R.id.usehelp_tag_name);
			viewHolder.usehelp_all_layout = (RelativeLayout) convertView.findViewById(R.id.usehelp_all_layout);
			viewHolder.usehelp_all_endline = (ImageView) convertView.findViewById(R.id.usehelp_all_endline);
			viewHolder.top_paddind_view = convertView.findViewById(R.id.top_paddind_view);
			viewHolder.usehelp_all_endline1 = (ImageView) convertView.findViewById(R.id.usehelp_all_endline1);
			viewHolder.usehelp_all_topline = (ImageView) convertView.findViewById(R.id.usehelp_all_topline);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Example with DataModel.getAllDatas (3 + 12 + 6 = 21 rows): row 0 and row 3 get the top
		// line, row 3 also gets the gap, rows 2 and 20 get the long end line, and all others get
		// the short one.
		if (isShowTop) {
			if (position == DataModel.allList1.length) {	// 如果进入第二个数据源，则显示顶部间隔
				viewHolder.top_paddind_view.setVisibility(View.VISIBLE);
			} else {
				viewHolder.top_paddind_view.setVisibility(View.GONE);
			}
			if (position == list.size() - 1 || position == DataModel.allList1.length - 1) {	// 如果在第一个数据源的最后一行或最后一个数据源的最后一行，显示长线
				viewHolder.usehelp_all_endline.setVisibility(View.GONE);
				viewHolder.usehelp_all_endline1.setVisibility(View.VISIBLE);
			} else {
				viewHolder.usehelp_all_endline.setVisibility(View.VISIBLE);
				viewHolder.usehelp_all_endline1.setVisibility(View.GONE);
			}
			if (position == 0 || position == DataModel.allList1.length) {	// 如果在第一个数据源第一行或进入第二个数据源，则显示顶部线
				viewHolder.usehelp_all_topline.setVisibility(View.VISIBLE);
			} else {
				viewHolder.usehelp_all_topline.setVisibility(View.GONE);
			}
		} else {
			// Every visibility is set in both branches because a recycled row keeps whatever state
			// it had for its earlier position.
			viewHolder.top_paddind_view.setVisibility(View.GONE);
			if (position == list.size() - 1) {	// 最后一行
				viewHolder.usehelp_all_endline.setVisibility(View.GONE);
				viewHolder.usehelp_all_endline1.setVisibility(View.VISIBLE);
			} else {
				viewHolder.usehelp_all_endline.setVisibility(View.VISIBLE);
				viewHolder.usehelp_all_endline1.setVisibility(View.GONE);
			}
			if (position == 0) {
				viewHolder.usehelp_all_topline.setVisibility(View.VISIBLE);
			} else {
				viewHolder.usehelp_all_topline.setVisibility(View.GONE);
			}
		}
		
		viewHolder.usehelp_tag_name.setText(list.get(position).getTitleName());
		// A fresh listener is attached on each bind so a recycled row reports its current
		// position; taps do nothing until setUseHelpBack has been called.
		viewHolder.usehelp_all_layout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(listener!=null){
					listener.onUseHelpClick(list.get(position).getTitleName(), list.get(position).getUrl(), position);
				}
			}
		});
		return convertView;
	}

	public class ViewHolder {
		RelativeLayout usehelp_all_layout;
		TextView usehelp_tag_name;
		ImageView usehelp_all_endline;
		View top_paddind_view;
		ImageView usehelp_all_endline1;
		ImageView usehelp_all_topline;
	}
	
	public interface UseHelpClicklistener{
		void onUseHelpClick(String titleName,String url,int position);
	}
	
	public void setUseHelpBack(UseHelpClicklistener listener){
		this.listener = listener;
	}
}
