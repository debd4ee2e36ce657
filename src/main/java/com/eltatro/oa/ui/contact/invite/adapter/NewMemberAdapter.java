/*
 * Binds the new-colleague list, one row per applicant or invitee, showing name, mobile number and
 * a state label taken from the type. Tapping a row opens ContactNewMemberInfoActivity for that
 * person, passing the model and the edit flag, and the result comes back to the hosting activity.
 */
package com.eltatro.oa.ui.contact.invite.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.invite.ContactNewMemberInfoActivity;
import com.eltatro.oa.util.doman.contact.EntApplyUserModel;

import java.util.List;

/**
 * 新同事列表：申请加入（Type 1）和已邀请（Type 2）的人，点击打开详情（请求码999）
 */
public class NewMemberAdapter extends BaseAdapter {

	private List<EntApplyUserModel> list;
	private boolean isCanEdit;
	private Activity context;

	/**
	 * The list is kept by reference, so the caller changes it and then calls notifyDataSetChanged.
	 */
	public NewMemberAdapter(List<EntApplyUserModel> list, boolean isCanEdit, Activity context) {
		this.list = list;
		this.isCanEdit = isCanEdit;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and then recycled, with their text views cached in a ViewHolder
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_newmember_item, parent, false);
			holder = new ViewHolder();
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final EntApplyUserModel user = list.get(position);
		holder.tv_username.setText(user.getUserName());
		holder.tv_mobile.setText(user.getMobilePh());
		// Only type 1 reads "申请加入"; any other type, including unexpected values, shows "已邀请".
		holder.tv_state.setText(user.getType() == 1 ? "申请加入" : "已邀请");
		// The listener is set again on every bind, so a recycled row opens the person now at this
		// position rather than the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ContactNewMemberInfoActivity.class);
				intent.putExtra("model", user);
				intent.putExtra("isCanEdit", isCanEdit);
				// The result goes to the hosting activity's onActivityResult under request code
				// 999.
				context.startActivityForResult(intent, 999);
				AnimationUtil.rightIn(context);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_username, tv_mobile, tv_state;
	}
}
