/*
 * A list adapter that draws contact rows from CrmContactForListModel items. Rows are filled only
 * through the two notifyDataSetChanged overloads, which also store sortViewType. That type must be
 * set before the list is first drawn, because getView calls sortViewType.equals. When the type is
 * "3", a letter header marks the first row of each group of equal first letters, found with
 * getSectionForPosition and getPositionForSection. Row taps and the call and message icons are
 * forwarded to the CrmCustomerContactMainListBack given to setBack; nothing is forwarded while it
 * is null.
 */
package com.eltatro.oa.ui.crm.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.crm.CrmContactForListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户-联系人列表数据填充
 */
public class CrmCustomerContactAdapter extends BaseAdapter {
	private OnBtnClickListener listener;
	/**
	 * The adapter owns this list and copies elements into it, so later changes to the caller's
	 * list are not seen until the next notify call.
	 */
	private List<CrmContactForListModel> list = new ArrayList<CrmContactForListModel>();
	private LayoutInflater inflater;
	private Context context;
	CrmCustomerContactMainListBack back;
	private String sortViewType;

	private CrmContactForListModel mContent = null;

	public CrmCustomerContactAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setDelListener(OnBtnClickListener l) {
		this.listener = l;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public CrmContactForListModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item ID.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHodler hodler;
		// A new row is inflated only when there is no recycled view; the holder cached in the
		// view's tag avoids repeated findViewById calls on reuse.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.crm_layout_customer_contact_item, null);
			hodler = new ViewHodler();
			hodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			hodler.tv_jobname = (TextView) convertView
					.findViewById(R.id.tv_jobname);
			hodler.tv_company = (TextView) convertView
					.findViewById(R.id.tv_company);
			hodler.imageView_send_msg = (ImageView) convertView
					.findViewById(R.id.imageView_send_msg);
			hodler.imageView_send_call = (ImageView) convertView
					.findViewById(R.id.imageView_send_call);
			hodler.crm_layout_item = (LinearLayout) convertView
					.findViewById(R.id.crm_layout_item);

			// 纵向排序
			hodler.contact_list_tv_letter = (TextView) convertView
					.findViewById(R.id.contact_list_tv_letter);

			hodler.btn_del = (ImageView) convertView
					.findViewById(R.id.devicelist_del);

			hodler.title_view = (TextView) convertView
					.findViewById(R.id.title_view);// 联系人列表横向排列时的标题
			hodler.crm_single_line = convertView
					.findViewById(R.id.crm_single_line);// 横向排列时每个标题下面的横线
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		
		// Only row 0 shows the title and divider. Visibility is set in both branches because a
		// recycled view may still carry VISIBLE from an earlier row.
		if (position==0) {
			hodler.title_view.setVisibility(View.VISIBLE);
			hodler.crm_single_line.setVisibility(View.VISIBLE);
		}else {
			hodler.title_view.setVisibility(View.GONE);
			hodler.crm_single_line.setVisibility(View.GONE);
		}

		// The header relies on items with the same first letter sitting next to each other. With
		// sort letters A, A, B, rows 0 and 2 show "A" and "B", and row 1 hides its header because
		// the first match for 'A' is row 0.
		if (sortViewType.equals("3")) {// 如果是纵向排版
			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);
			// 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				hodler.contact_list_tv_letter.setVisibility(View.VISIBLE);
				hodler.contact_list_tv_letter.setText(list.get(position)
						.getSortLetters());
			} else {
				hodler.contact_list_tv_letter.setVisibility(View.GONE);
			}
		} else {
			hodler.contact_list_tv_letter.setVisibility(View.GONE);
		}

		hodler.tv_name.setText(list.get(position).getName());
		hodler.tv_jobname.setText(list.get(position).getPosition());
		hodler.tv_company.setText(list.get(position).getCompany());

		// 存在电话或手机时显示拨号按钮，否则都隐藏
		if (list.get(position).getMobilePhoneList() != null
				&& list.get(position).getMobilePhoneList().size() != 0
				|| list.get(position).getTelPhoneList() != null
				&& list.get(position).getTelPhoneList().size() != 0) {
			hodler.imageView_send_msg.setVisibility(View.GONE);
			hodler.imageView_send_call.setVisibility(View.VISIBLE);
		} else {
			hodler.imageView_send_msg.setVisibility(View.GONE);
			hodler.imageView_send_call.setVisibility(View.GONE);
		}
		// Listeners are attached again on every bind and read the list at click time through the
		// final position, so a recycled row reports the row it now shows.
		hodler.crm_layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (back != null) {
					back.clickBack(list.get(position), position);
				}
			}
		});
		hodler.imageView_send_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (back != null) {
					// Both icons pass the same two phone lists; only the type constant tells the
					// receiver whether a message or a call was asked for.
					back.clickBackPhone(list.get(position)
							.getMobilePhoneList(), list.get(position)
							.getTelPhoneList(),
							CrmCustomerContactMainListBack.CONTACTLIST_BACK_TYPE_SMS);
				}
			}
		});
		hodler.imageView_send_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (back != null) {
					back.clickBackPhone(list.get(position)
							.getMobilePhoneList(), list.get(position)
							.getTelPhoneList(),
							CrmCustomerContactMainListBack.CONTACTLIST_BACK_TYPE_PHONE);
				}
			}
		});

		return convertView;
	}

	private class ViewHodler {
		TextView tv_name;
		TextView tv_jobname;
		TextView tv_company;
		ImageView imageView_send_msg;
		ImageView imageView_send_call;
		LinearLayout crm_layout_item;
		TextView contact_list_tv_letter;
		ImageView btn_del;
		TextView title_view;
		View crm_single_line;
	}

	/**
	 * Linear scan for the first row whose upper-cased first sort letter equals section; returns -1
	 * when none match. Because getSectionForPosition does not upper-case, a lowercase first letter
	 * matches no row, and that row then shows no header.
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

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the first char as an int, e.g. a sort key starting with "B" gives 66.
		return list.get(position).getSortLetters().charAt(0);
	}

	public interface OnBtnClickListener {
		public void onClick(int postion);
	}

	/**
	 * 数据回传接口
	 */
	public interface CrmCustomerContactMainListBack {
		/** 点击联系人 */
		public void clickBack(CrmContactForListModel tag, int index);

		/** 电话 */
		public void clickBackPhone(List<String> tagPhoneList,
				List<String> tagSMSList, int type);

		/** 通讯录服务：电话 */
		public static final int CONTACTLIST_BACK_TYPE_PHONE = 0;

		/** 通讯录服务：短信 */
		public static final int CONTACTLIST_BACK_TYPE_SMS = 1;

	}

	public void setBack(CrmCustomerContactMainListBack back) {
		this.back = back;
	}

	/**
	 * A null list is ignored, which keeps both the old rows and the old sortViewType. Otherwise
	 * the contents are replaced and the view is refreshed.
	 */
	public void notifyDataSetChanged(List<CrmContactForListModel> mLists,
			String type) {
		if (mLists == null)
			return;
		this.sortViewType = type;
		this.list.clear();
		this.list.addAll(mLists);
		this.notifyDataSetChanged();
	}

	/**
	 * Keeps the existing rows and adds the new ones after them; the type given here then applies
	 * to every row, old and new.
	 */
	public void notifyDataSetChangedAppend(List<CrmContactForListModel> mLists,
			String type) {
		if (mLists == null)
			return;
		this.sortViewType = type;
		this.list.addAll(mLists);
		this.notifyDataSetChanged();
	}


}
