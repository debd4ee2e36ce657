/*
 * Lists recommendation entries of three kinds. Each row shows a person's name, an enterprise line
 * and one action button whose text and style depend on the model's type and status. getView first
 * resets the button to a default green, white-text, visible state and then overrides it per case,
 * so a recycled row cannot carry over another row's look. Button taps reach the
 * PublicClickByTypeListener as TYPE_CLICK_ONEVIEW, and long presses on type 3 rows arrive as
 * TYPE_LONG_CLICK. The data can be replaced or extended through the two notify methods, both of
 * which accept null.
 */
package com.eltatro.oa.ui.friendlyent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.friendlyent.FdeRecommandInfoModel;

import java.util.ArrayList;
import java.util.List;

public class NewEntListAdapter extends BaseAdapter{

	private Context context;
	private List<FdeRecommandInfoModel> list;
	private LayoutInflater inflater;

	public NewEntListAdapter(Context context, List<FdeRecommandInfoModel> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		// Only a fresh row is inflated and searched; a reused one gets its holder back from the
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.friendlyent_layout_newentlist_item,
					null);
			viewHolder.layout_item = convertView.findViewById(R.id.layout_item);
			viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			viewHolder.tv_entname = (TextView) convertView.findViewById(R.id.tv_entname);
			viewHolder.btn_right_op = (Button) convertView.findViewById(R.id.btn_right_op);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final FdeRecommandInfoModel model = list.get(position);
		viewHolder.tv_username.setText(model.getName());
		viewHolder.tv_entname.setVisibility(View.VISIBLE);
		// The count is shown only when it is positive: "Acme" with 5 users gives "Acme(5)", and
		// with 0 users just "Acme".
		viewHolder.tv_entname.setText(model.getEntName()+(model.getEntUserCount()>0?"("+model.getEntUserCount()+")":""));
		int type = model.getType();
		// These defaults are restored on every bind, and each branch below changes only what
		// differs. Without them, a row would keep the state left by the previously shown row.
		viewHolder.btn_right_op.setClickable(true);
		viewHolder.btn_right_op.setBackgroundResource(R.drawable.bg_c_1cbe83_round_10);
		viewHolder.btn_right_op.setTextColor(context.getResources().getColor(R.color.white));
		viewHolder.btn_right_op.setVisibility(View.VISIBLE);
		/**
		 * 1、申请入驻
		 * 2、推荐企业
		 * 3、待处理请求
		 * */
		if(type==1){
			/**
			 * 1、待审核; 
			 * 2、审核通过;
			 * */
			if(model.getStatus()==1){
				// Under type 1, status 1 clears the background and shows grey status text, status
				// 2 shows green status text, and any other status keeps the default button
				// labelled for adding.
				viewHolder.btn_right_op.setClickable(false);
				viewHolder.btn_right_op.setText("待审核");
				viewHolder.btn_right_op.setBackgroundResource(0);
				viewHolder.btn_right_op.setTextColor(context.getResources().getColor(R.color.c_666666));
			}else if(model.getStatus()==2){
				viewHolder.btn_right_op.setClickable(false);
				viewHolder.btn_right_op.setText("已同意");
				viewHolder.btn_right_op.setBackgroundResource(0);
				viewHolder.btn_right_op.setTextColor(context.getResources().getColor(R.color.c_1cbe83));
			}else{
				viewHolder.btn_right_op.setText("添加");
			}
		}else if(type==2){
			// Recommended-enterprise rows hide the enterprise line completely.
			viewHolder.tv_entname.setVisibility(View.GONE);
			viewHolder.btn_right_op.setClickable(true);
			viewHolder.btn_right_op.setText("推荐使用");
		}else if(type==3){
			// For type 3, status 1 means the request is already accepted, whereas under type 1
			// status 1 is still pending.
			if(model.getStatus()==1){
				viewHolder.btn_right_op.setClickable(false);
				viewHolder.btn_right_op.setText("已同意");
				viewHolder.btn_right_op.setBackgroundResource(0);
				viewHolder.btn_right_op.setTextColor(context.getResources().getColor(R.color.c_1cbe83));
			}else{
				viewHolder.btn_right_op.setText("接受");
			}
		}
		else{
			// Any type other than 1, 2 or 3 hides the button.
			viewHolder.btn_right_op.setVisibility(View.GONE);
		}
		viewHolder.btn_right_op.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, list.get(position), v);
				}
			}
		});
		
		// Only type 3 rows report long presses. Returning false leaves the event unconsumed.
		viewHolder.layout_item.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(listener!=null&&model.getType()==3)
					listener.onClick(PublicClickByTypeListener.TYPE_LONG_CLICK, list.get(position), v);
				return false;
			}
		});
		return convertView;
	}

	public void setListener(PublicClickByTypeListener listener) {
		this.listener = listener;
	}
	private PublicClickByTypeListener listener;
	
	public List<FdeRecommandInfoModel> getShowList() {
		
		if (list == null) {
			list = new ArrayList<FdeRecommandInfoModel>();
		}
		return list;
	}
	
	/**
	 * A null argument becomes a new empty list, so getCount never sees null.
	 */
	public void notifyDataSetChanged(final List<FdeRecommandInfoModel> showList) {

		if (showList == null) {
			list = new ArrayList<FdeRecommandInfoModel>();
		} else {
			list = showList;
		}
		notifyDataSetChanged();
	}
	
	// 把加载的数据 加到集合中
	public void notifyAppendDataSetChanged(final List<FdeRecommandInfoModel> showList) {
		// Items are appended into the list object returned by getShowList, so a list handed in
		// earlier is itself extended. A null argument adds nothing but still triggers a refresh.
		List<FdeRecommandInfoModel> temp = null;
		if (showList == null) {
			temp = new ArrayList<FdeRecommandInfoModel>();
		} else {
			temp = showList;
		}
		this.getShowList().addAll(temp);
		notifyDataSetChanged();
	}
	
	private class ViewHolder {
		
		/** 成员名 */
		TextView tv_username;
		
		/** 企业名称 */
		TextView tv_entname;

		View layout_item;
		
		/** 操作按钮 根据状态不同显示 */
		Button btn_right_op;
	}
}
