/*
 * Shows a list of notices, each with an unread marker, title, formatted creation time,
 * HTML-rendered content and issuing department, and forwards row taps to an
 * OnNoticeItemClickListener. The caller either replaces the list through
 * notifyDataSetChanged(List) or appends a page with notifyAppendDataSetChanged.
 */
package com.eltatro.oa.ui.noticeinfo.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.notice.NoticeForListModel;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	private Context context;// 传递的上下文
	private LayoutInflater layoutInflater;// 布局解析器
	/**
	 * Held by reference, not copied; appends write into this same object.
	 */
	private List<NoticeForListModel> showList;// 需要显示的
	
	public List<NoticeForListModel> getShowList() {
		return showList;
	}



	public NoticeAdapter(Context context,List<NoticeForListModel> showList) {
		super();
		this.context = context;
		this.showList=showList;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps in a new list object; later appends go into this one.
	 */
	public void notifyDataSetChanged(List<NoticeForListModel> showList) {
		this.showList = showList;
		notifyDataSetChanged();
	}
	
	/**
	 * Adds into the held list in place, so the caller's list object grows as well; it must not be
	 * null here.
	 */
	public void notifyAppendDataSetChanged(List<NoticeForListModel> showList) {
		this.showList.addAll(showList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public NoticeForListModel getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each convertView keeps its holder in its tag so recycled rows skip the findViewById
		// lookups.
		viewHolder hold;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.oa_main_notice_adapter_item, null);
			hold = new viewHolder();
			convertView.setTag(hold);
			hold.notice_tv_item_title = (TextView) convertView
					.findViewById(R.id.notice_tv_item_title);
			hold.notice_iv_item_line = (ImageView) convertView
					.findViewById(R.id.notice_iv_item_line);
			hold.notice_tv_item_time = (TextView) convertView
					.findViewById(R.id.notice_tv_item_time);
			hold.notice_tv_item_dept = (TextView) convertView
					.findViewById(R.id.notice_tv_item_dept);
			hold.notice_tv_item_cotent = (TextView) convertView
					.findViewById(R.id.notice_tv_item_cotent);
			hold.notice_rly_item = (RelativeLayout) convertView
					.findViewById(R.id.notice_rly_item);
			hold.notice_iv_unread_flag = (ImageView) convertView
					.findViewById(R.id.notice_iv_unread_flag);
		} else {
			hold = (viewHolder) convertView.getTag();
		}
		final NoticeForListModel item = getItem(position);
		// Both branches set visibility, so a recycled row never keeps the unread marker of an
		// earlier notice.
		if(item.isUnRead()){
			hold.notice_iv_unread_flag.setVisibility(View.VISIBLE);
		}else{
			hold.notice_iv_unread_flag.setVisibility(View.GONE);
		}
		hold.notice_tv_item_title.setText(item.getTitle());
		// TimeUtil formats the creation date; the true flag is passed for every row.
		hold.notice_tv_item_time.setText(TimeUtil.getTime(item.getCreateDate(),true));
		// Content is parsed as HTML, so markup in it is rendered instead of shown as text.
		hold.notice_tv_item_cotent.setText(Html.fromHtml(item.getContent()));
		L.d("公告内容：" +item.getContent());
		// The department name is wrapped in square brackets, e.g. "Sales" shows as "[Sales]".
		hold.notice_tv_item_dept.setText("["+item.getDeptName()+"]");
		// A new listener replaces the old one on each bind, so a recycled row reports the notice
		// it now shows.
		hold.notice_rly_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onItemClick(item);
				}
			}
		});
		return convertView;
	}

	class viewHolder {
		public TextView notice_tv_item_title;//公告标题
		public ImageView notice_iv_item_line;//分割线
		public TextView notice_tv_item_time;//公告时间
		public TextView notice_tv_item_dept;//公告发起部门
		public TextView notice_tv_item_cotent;//公告内容
		public RelativeLayout notice_rly_item;//公告条目
		public ImageView notice_iv_unread_flag;//未查看标志
	}
	
	
	private OnNoticeItemClickListener listener;
	
	/**
	 * With no listener set, taps do nothing.
	 */
	public void setOnItemClickListener(OnNoticeItemClickListener listener){
		this.listener = listener;
	}
	
	
	public interface OnNoticeItemClickListener{
		public void onItemClick(NoticeForListModel item);
	}
	
}
