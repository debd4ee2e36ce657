/*
 * Binds CRM contact records to list rows that show name, job, company, an optional letter header
 * and a call button, and turns taps into callbacks. Data arrives through the second constructor or
 * the two notifyDataSetChanged overloads. Those paths also set sortViewType, and getView reads it
 * on every bind. The inherited click receives onMLClick with code 1 for choose, 2 for delete and 3
 * for a row tap. back receives the tapped model or the contact's phone lists.
 */
package com.eltatro.oa.ui.crm.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkViewHolder;
import com.eltatro.oa.util.doman.crm.CrmContactForListModel;

import java.util.ArrayList;
import java.util.List;

public class ContactMainListAdapter extends ModuleLinkBaseAdapter {
	private List<CrmContactForListModel> list = new ArrayList<CrmContactForListModel>();	//列表数据
	private Context context;
	private LayoutInflater inflater;
	private OnBtnClickListener listener;
	private String sortViewType;
	private CrmContactForListModel mContent = null;
	CrmContactMainListBack back;
	public ContactMainListAdapter(Context mContext){
		super();
		this.context = mContext;
		inflater = LayoutInflater.from(mContext);
	}
	
	public void setDelListener(OnBtnClickListener listener) {
		this.listener = listener;
	}
	/**
	 * Adopts the caller's list object rather than a copy, so the later clear and addAll in
	 * notifyDataSetChanged act on that same object. With a null list nothing is stored, leaving
	 * the empty list and a null sortViewType.
	 */
	public ContactMainListAdapter(Context mContext,List<CrmContactForListModel> list, String sortViewType){
		this.context = mContext;
		inflater = LayoutInflater.from(mContext);
		if (list != null) {
			this.sortViewType = sortViewType;
			this.list = list;
			notifyDataSetChanged();
		}
		}
	
	
	
	public int getCount() {
		
		
		
		return list == null ? 0 : list.size();  
	}

	public CrmContactForListModel getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	} 	
	
	public View getView(final int position, View contentView, ViewGroup parent) {
		final ViewHodler hodler;

		// Read once so the choose, delete and row listeners below hand over the model of the row
		// being bound.
		final CrmContactForListModel model = list.get(position);
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.modulelink_layout_datashow_contact_item, null);
			hodler = new ViewHodler();
			hodler.tv_name = (TextView) contentView.findViewById(R.id.tv_name);
			hodler.tv_jobname = (TextView) contentView.findViewById(R.id.tv_jobname);
			hodler.tv_company = (TextView) contentView.findViewById(R.id.tv_company);
			hodler.imageView_send_msg = (ImageView) contentView.findViewById(R.id.imageView_send_msg);
			hodler.imageView_send_call = (ImageView) contentView.findViewById(R.id.imageView_send_call);
			hodler.crm_layout_item = (LinearLayout) contentView.findViewById(R.id.crm_layout_item);
			hodler.contact_list_tv_letter = (TextView) contentView.findViewById(R.id.contact_list_tv_letter);
			hodler.btn_del = (ImageView)contentView.findViewById(R.id.devicelist_del);
			hodler.title_view = (TextView)contentView.findViewById(R.id.title_view);
			hodler.crm_single_line = contentView.findViewById(R.id.crm_single_line);
			hodler.initView(contentView);
			contentView.setTag(hodler);
		}else {
			hodler=(ViewHodler) contentView.getTag();
		}
		// Only the first row carries the title and the line under it; a recycled view must have
		// both hidden again for every other row.
		if (position == 0) {
			hodler.title_view.setVisibility(View.VISIBLE);
			hodler.crm_single_line.setVisibility(View.VISIBLE);
		}else {
			hodler.title_view.setVisibility(View.GONE);
			hodler.crm_single_line.setVisibility(View.GONE);
		}
		//选择分组、删除分组	
		hodler.initShowChooseAndDel(isModuleLinkShowChoose(),isModuleLinkShowDelete(),isModuleLinkShowChooseMore());
		
		//---选择控件
		if (isModuleLinkShowChoose()) {
			hodler.checkBox_module_link_checkstateBox.setChecked(ModuleLinkChooseUtils.isHasModel(model));
			// Listeners are attached again on each bind because the view may be recycled from
			// another row; the captured model keeps each callback tied to this row.
			hodler.layout_module_link_choose.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (click != null) {
						click.onMLClick(model, 1);
					}
				}
			});
		}
		//---删除按鈕
		if (isModuleLinkShowDelete()) {
			hodler.image_module_link_del.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (click != null) {
						
						click.onMLClick(model, 2);
					}
				}
			});
		}
		
		// Letter headers appear only for sort view type "3". A header shows when this row is the
		// first whose sort letter starts with the same character. For sort letters A, A, B, row 1
		// has section 'A' and getPositionForSection returns 0, so its header is hidden, while row
		// 2 shows B.
		if (sortViewType.equals("3")) {
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				hodler.contact_list_tv_letter.setVisibility(View.VISIBLE);
				hodler.contact_list_tv_letter.setText(list.get(position)
						.getSortLetters());
			} else {
				hodler.contact_list_tv_letter.setVisibility(View.GONE);
			}
		}else {
			hodler.contact_list_tv_letter.setVisibility(View.GONE);
		}
		hodler.tv_name.setText(list.get(position).getName());
		hodler.tv_jobname.setText(list.get(position).getPosition());
		hodler.tv_company.setText(list.get(position).getCompany());
		// The call button shows when either the mobile or the landline list has an entry; the
		// message button stays hidden in both branches.
		if ((list.get(position).getMobilePhoneList() == null || list.get(position).getMobilePhoneList().size() == 0) && (list.get(position).getTelPhoneList() == null || list.get(position).getTelPhoneList().size() == 0)) {
			hodler.imageView_send_msg.setVisibility(View.GONE);
			hodler.imageView_send_call.setVisibility(View.GONE);
		}else {
			hodler.imageView_send_msg.setVisibility(View.GONE);	//去掉短信功能
			hodler.imageView_send_call.setVisibility(View.VISIBLE);
		}
		
		// A row tap reports to both receivers: back gets the model and position first, then click
		// gets code 3.
		hodler.crm_layout_item.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (back != null) {
					back.clickBack(list.get(position), position);
				}
				
				if (click != null) {
					click.onMLClick(model, 3);
				}
			}
		});
		
		hodler.imageView_send_msg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (back != null) {
					back.clickBackPhone(list.get(position).getMobilePhoneList(), list.get(position).getTelPhoneList(), CrmContactMainListBack.CONTACTLIST_BACK_TYPE_SMS);
				}
			}
		});
		
		hodler.imageView_send_call.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (back != null) {
					back.clickBackPhone(list.get(position).getMobilePhoneList(), list.get(position).getTelPhoneList(), CrmContactMainListBack.CONTACTLIST_BACK_TYPE_PHONE);
				}
			}
		});

		return contentView;
	}


	/**
	 * Scans from the top and returns the first index whose upper-cased sort letter starts with the
	 * character code section, or -1 when none does; each call is linear in the list size.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			
			
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	private class ViewHodler extends ModuleLinkViewHolder {
		TextView tv_name,tv_jobname,tv_company;
		ImageView imageView_send_msg,imageView_send_call;
		LinearLayout crm_layout_item;
		TextView contact_list_tv_letter;
		ImageView btn_del;
		TextView title_view;
		View crm_single_line;
	}
	
	public interface OnBtnClickListener {
		public void onClick(int position);
	}

	public void setBack(CrmContactMainListBack back) {
		this.back = back;
	}

	/**
	 * clickBackPhone gets both number lists plus one of the two type constants, telling the
	 * receiver whether a call or a message was asked for.
	 */
	public interface CrmContactMainListBack{
		public static int CONTACTLIST_BACK_TYPE_PHONE = 0;
		public static int CONTACTLIST_BACK_TYPE_SMS = 1;
		public void clickBack(CrmContactForListModel model,int position);
		public void clickBackPhone(List<String> mobilelist,List<String> landlinelist,int type);
	}

	/**
	 * Copies data before clearing because data may be the very list this adapter holds, and
	 * clearing first would then empty both. Null data leaves the rows and sortViewType unchanged.
	 */
	public void notifyDataSetChanged(List<CrmContactForListModel> data,String sortViewType) {
		if (data != null) {
			this.sortViewType = sortViewType;
			List<CrmContactForListModel> copy = new ArrayList<CrmContactForListModel>(data);
			list.clear();
			list.addAll(copy);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Adds data after the current rows and replaces sortViewType for all of them; null data is
	 * ignored.
	 */
	public void notifyDataSetChangedAppend(List<CrmContactForListModel> data,String sortViewType) {
		if (data != null) {
			this.sortViewType = sortViewType;
			list.addAll(data);
			notifyDataSetChanged();
		}
	}
}
