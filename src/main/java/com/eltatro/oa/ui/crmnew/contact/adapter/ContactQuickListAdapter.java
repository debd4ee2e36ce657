/*
 * Shows fast-search contact results as rows with name, company, joined mobile numbers, people in
 * charge, formatted creation time and creator. It uses the inflate-once, tag-cached ViewHolder
 * pattern and extends ModuleLinkBaseAdapter, whose click callback a row tap can also reach. A row
 * tap goes first to the PublicClickByTypeListener and then to that inherited callback, each only
 * when it is present.
 */
package com.eltatro.oa.ui.crmnew.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForFastSearchListModel;

import java.util.List;

public class ContactQuickListAdapter extends ModuleLinkBaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference and read on every getCount, getItem and getView call.
	 */
	private List<NCrmContactForFastSearchListModel> list;
	private PublicClickByTypeListener publicClickByTypeListener;
	
	public ContactQuickListAdapter(Context context,List<NCrmContactForFastSearchListModel> list) {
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
		// Always 0; rows are told apart only by position.
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parentView) {
		ViewHolder viewHolder;
		// Inflate and look up children only when there is no recycled view; otherwise reuse the
		// holder stored in the tag.
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = inflater.inflate(R.layout.crmnew_layout_contactquick_listitem, null);
			viewHolder.layout_item = contentView.findViewById(R.id.layout_item);
			viewHolder.tv_username = (TextView) contentView.findViewById(R.id.tv_username);
			viewHolder.tv_jobname = (TextView) contentView.findViewById(R.id.tv_jobname);
			viewHolder.tv_companyname = (TextView) contentView.findViewById(R.id.tv_companyname);
			viewHolder.tv_chargeuser = (TextView) contentView.findViewById(R.id.tv_chargeuser);
			viewHolder.tv_createtime = (TextView) contentView.findViewById(R.id.tv_createtime);
			viewHolder.tv_createuser = (TextView)contentView.findViewById(R.id.tv_createuser);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		
		final NCrmContactForFastSearchListModel model = list.get(position);
		
		viewHolder.tv_username.setText(model.getName());
		viewHolder.tv_companyname.setText(model.getCompany());
		// The view named for the job shows the mobile phone list joined into one string with ","
		// between numbers.
		viewHolder.tv_jobname.setText(CRMNewPublicMethod.getStrFromStrings(model.getMobilePhoneList(),","));
		viewHolder.tv_chargeuser.setText(model.getInChargeManNames());
		viewHolder.tv_createtime.setText(TimeUtil.formatTime(model.getCreatedTime()));
		viewHolder.tv_createuser.setText(model.getCreatorUserName());
		
		/**跳转详情*/
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(publicClickByTypeListener!=null){
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model,v);
				}
				// click is inherited from ModuleLinkBaseAdapter; this adapter passes code 3 for a
				// row tap, after the type-based listener has run.
				if(click!=null){
					click.onMLClick(model, 3);
				}
			}
		});
		
		return contentView;
	}

	private class ViewHolder {
		View layout_item;
		TextView tv_username;
		TextView tv_jobname;
		TextView tv_companyname;
		TextView tv_chargeuser;
		TextView tv_createtime;
		TextView tv_createuser;
	}
	
	public void setPublicClickByTypeListener(
			PublicClickByTypeListener publicClickByTypeListener) {
		// Read when a row is tapped, so it may be set before or after the list is shown.
		this.publicClickByTypeListener = publicClickByTypeListener;
	}
}
