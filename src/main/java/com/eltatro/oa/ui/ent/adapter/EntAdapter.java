/*
 * Adapts a list of enterprise models to rows showing the name plus either the admin and head count
 * or a pending-approval notice. Rows are reused through a ViewHolder kept as the view tag. The
 * current enterprise is highlighted by comparing each item's entId with the logged-in user's
 * entId, read once in the constructor. Row taps are forwarded to an ItemOnClickListener set by the
 * host, and notifyDataSetChanged(List) swaps the whole list before refreshing.
 */
package com.eltatro.oa.ui.ent.adapter;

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

/**
 * 企业
 *
 */
public class EntAdapter  extends BaseAdapter {
	/**
	 * 显示列表数据集合 
	 */
	private List<EntCmnWithApplyModel> showList;
	/**
	 * 创建LayoutInflater
	 */
	private LayoutInflater layoutInflater;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param showList
	 */
	public EntAdapter(Context context, List<EntCmnWithApplyModel> showList) {
		super();
		this.showList = showList;
		//将XML文件渲染成View对象,获取layoutInflater对象
		this.layoutInflater = LayoutInflater.from(context);
		// Read once here, so the highlight in getView keeps the enterprise that was current when
		// the adapter was built.
		this.userModel = SysApp.getApp().getUserModel(context);	
	}

	/**
	 * 返回显示集合
	 */
	public int getCount() {
		// The list must not be null, since size is called on it directly.
		return showList.size();
	}

	/**
	 * 通过position显示各个选项
	 */
	public EntCmnWithApplyModel getItem(int position) {
		return showList.get(position);
	}

	/**
	 * 返回position
	 */
	public long getItemId(int position) {
		return position;
	}
	
	public void notifyDataSetChanged( List<EntCmnWithApplyModel> showList) {
		// Keeps the passed reference instead of copying, so later changes to that list show up on
		// the next refresh.
		this.showList = showList;
		super.notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// holder包含了对选项中view对象的引用
		if (convertView == null) {
			
			holder = new ViewHolder();
			// xml文件转换成View对象
			convertView = layoutInflater.inflate(R.layout.oa_ent_list_ui_item, null);
			holder.tv_compname = (TextView) convertView.findViewById(R.id.tv_compname);
			holder.tv_compinfo = (TextView) convertView.findViewById(R.id.tv_compinfo);
			// 添加按钮
			holder.btn_add = (Button) convertView.findViewById(R.id.btn_add);
			// 隐藏
			holder.btn_add.setVisibility(View.GONE);
			
			convertView.setTag(holder);

		} else {
			// 复用原来的view对象
			holder = (ViewHolder) convertView.getTag();
		}

		final EntCmnWithApplyModel item= getItem(position);
		
		//是否为当前企业,背景设置
		if (userModel.getEntId().equals(item.getEntId())) {
			
			convertView.setBackgroundResource(R.drawable.oa_selecter_ent_gray_blue);
		} else {
			convertView.setBackgroundResource(R.drawable.oa_selecter_ent_white_blue);
		}
		
		//取得公司名
		holder.tv_compname.setText(item.getEntName());
		
		// Writes the placeholder into the model itself, so the item keeps it after this row is
		// drawn.
		if(TextUtils.isEmpty(item.getEntAdminName())){
			item.setEntAdminName("暂无");
		}
		
		// Pending items show an orange notice naming the admin; joined items show admin and
		// totalCount, e.g. admin A with 12 people reads 负责人(A)  12 人.
		if(item.isIsApply()) {
			//显示未加入公司
			holder.tv_compinfo.setText(Html.fromHtml("<font color='#E69C2E'>等待"+item.getEntAdminName()+"审核</font>"));
		}
		else {
			holder.tv_compinfo.setText("负责人("+item.getEntAdminName()+")  "+item.getTotalCount()+" 人");
		}
		
		// A fresh listener is bound on every call so the captured item matches this position even
		// when the view is recycled; taps do nothing until a listener is set.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (itemOnClickListener!=null) {
					itemOnClickListener.onClick(item);
				}
			}
		});
		
	
		return convertView;
	}

	private ItemOnClickListener itemOnClickListener;

	public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
		this.itemOnClickListener = itemOnClickListener;
	}

	/**
	 * 记录一个listView里面每个选项的状态
	 * 
	 * 
	 */
	class ViewHolder {
		/** 公司名称 */
		public TextView tv_compname;
		/** 公司人数等信息 */
		public TextView tv_compinfo;

		/** 添加按钮 */
		public Button btn_add;
		
	}

	public interface ItemOnClickListener {
		public void onClick(EntCmnWithApplyModel item);
	}

	private LoginComModel userModel;
}
