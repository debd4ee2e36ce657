/*
 * Binds contact models to list rows that show the name, the company, an optional job title and
 * call, SMS and WeChat icons, each shown or hidden by the contact's data. getView inflates a row
 * once and keeps its child views in a ViewHolder stored as the row's tag, so a recycled row is
 * only rebound. Taps on the row and on each icon are passed to an optional listener, along with
 * the contact and the view that was tapped.
 */
package com.eltatro.oa.ui.crmnew.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;

import java.util.List;

public class MonthNewContactListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The list is held by reference. Callers that change it must call notifyDataSetChanged before
	 * the rows will update.
	 */
	private List<NCrmContactForListModel> list;

	/**
	 * The listener is read when a click happens, not when the row is bound, so it can be set after
	 * rows are shown. While it is null, clicks do nothing.
	 */
	private PublicClickByTypeListener publicClickByTypeListener;

	public MonthNewContactListAdapter(Context context,
			List<NCrmContactForListModel> list) {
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parentView) {
		ViewHolder viewHolder = null;

		// A null view means no row is available for reuse, so the layout is inflated and its
		// children are looked up once.
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = inflater.inflate(
					R.layout.crmnew_layout_contact_listitem, null);
			viewHolder.layout_item = contentView.findViewById(R.id.layout_item);
			viewHolder.tv_username = (TextView) contentView
					.findViewById(R.id.tv_username);
			viewHolder.tv_jobname = (TextView) contentView
					.findViewById(R.id.tv_jobname);
			viewHolder.tv_companyname = (TextView) contentView
					.findViewById(R.id.tv_companyname);
			viewHolder.img_callphone = (ImageView) contentView
					.findViewById(R.id.img_callphone);
			viewHolder.img_sendsms = (ImageView) contentView
					.findViewById(R.id.img_sendsms);
			viewHolder.img_wxmsg = (ImageView) contentView
					.findViewById(R.id.img_wxmsg);
			viewHolder.tv_jobname_line = contentView
					.findViewById(R.id.tv_jobname_line);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (MonthNewContactListAdapter.ViewHolder) contentView
					.getTag();
		}
		final NCrmContactForListModel model = list.get(position);

		// Both branches set the text and the divider because a recycled row still holds the
		// previous contact's values. The divider is hidden when there is no job title.
		if (TextUtils.isEmpty(model.getPosition())) {
			viewHolder.tv_jobname.setText("");
			viewHolder.tv_jobname_line.setVisibility(View.GONE);
		} else {
			viewHolder.tv_jobname.setText("职务:" + model.getPosition());
			viewHolder.tv_jobname_line.setVisibility(View.VISIBLE);
		}
		viewHolder.tv_username.setText(model.getName());
		viewHolder.tv_companyname.setText(model.getCompany());
		// 没有电话
		if (model.getMobilePhoneList().size() <= 0
				&& model.getTelPhoneList().size() <= 0) {
			// This is reached only when both phone lists are empty. A contact with one landline
			// and no mobile keeps the call icon but loses the SMS icon. Neither list may be null,
			// since size() is called on both.
			viewHolder.img_callphone.setVisibility(View.GONE);
		} else {
			viewHolder.img_callphone.setVisibility(View.VISIBLE);
		}

		// 没有手机
		if (model.getMobilePhoneList().size() > 0) {
			viewHolder.img_sendsms.setVisibility(View.VISIBLE);
		} else {
			viewHolder.img_sendsms.setVisibility(View.GONE);
		}

		// 是否绑定微信联系人
		if (!TextUtils.isEmpty(model.getWxGroupId())) {
			viewHolder.img_wxmsg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.img_wxmsg.setVisibility(View.GONE);
		}

		// Listeners are set again on every bind, so a recycled row reports the contact now at this
		// position.
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != publicClickByTypeListener) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}
		});
		viewHolder.img_callphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != publicClickByTypeListener) {
					// The call, SMS and WeChat icons all report TYPE_CLICK_ONEVIEW. Only the view
					// that is passed shows which icon was tapped.
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
				}
			}
		});

		viewHolder.img_sendsms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != publicClickByTypeListener) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
				}
			}
		});

		viewHolder.img_wxmsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != publicClickByTypeListener) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
				}
			}
		});

		return contentView;
	}

	private class ViewHolder {
		View layout_item;
		TextView tv_username, tv_jobname, tv_companyname;
		ImageView img_callphone, img_sendsms, img_wxmsg;
		View tv_jobname_line;
	}

	public void setPublicClickByTypeListener(
			PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

}
