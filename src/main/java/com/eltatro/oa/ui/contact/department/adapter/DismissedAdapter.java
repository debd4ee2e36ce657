/*
 * Lists dismissed users, one row per entry, showing the avatar, the name, the formatted stop time
 * and the operator's name. getView reuses rows through a ViewHolder kept in the view's tag.
 * Tapping a row opens DepartmentDismissedInfoActivity for that user with request code 999 on the
 * hosting Activity, and passes along whether editing is allowed.
 */
package com.eltatro.oa.ui.contact.department.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.contact.department.DepartmentDismissedInfoActivity;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.dept.UserForDimissedUserModel;

import java.util.List;

public class DismissedAdapter extends BaseAdapter {

	/**
	 * Held by reference; a null list gives a count of zero.
	 */
	List<UserForDimissedUserModel> list;
	/**
	 * Read when a row is tapped, not when it is bound, so setCanEdit affects later taps without a
	 * redraw.
	 */
	boolean isCanEdit;
	/**
	 * Has to be an Activity because rows launch screens with startActivityForResult.
	 */
	Activity context;
	LayoutInflater inflater;

	ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	public DismissedAdapter(List<UserForDimissedUserModel> list, boolean isCanEdit, Activity context) {
		super();
		this.list = list;
		this.isCanEdit = isCanEdit;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public boolean isCanEdit() {
		return isCanEdit;
	}

	public void setCanEdit(boolean isCanEdit) {
		this.isCanEdit = isCanEdit;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflate and look up the child views only for a new row; recycled rows reuse the holder
		// saved in their tag.
		if (convertView == null) {
			convertView=LayoutInflater.from(context).inflate(
					R.layout.department_activity_dimissedlist_item, null);
			holder = new ViewHolder();
			holder.layout_item = convertView.findViewById(R.id.layout_item);
			holder.img_userpic = (ImageView) convertView.findViewById(R.id.img_headimg);
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_opstime = (TextView) convertView.findViewById(R.id.tv_opstime);
			holder.tv_opsuser = (TextView) convertView.findViewById(R.id.tv_opsuser);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Captured as final so the click listener set on this pass opens the user the row is
		// currently bound to.
		final UserForDimissedUserModel user = list.get(position);
		imageLoader.displayImage(user.getLogoUrl(), holder.img_userpic,
				OptionsUtil.TaskMemberRounded());
		holder.tv_username.setText(user.getName());
		holder.tv_opstime.setText(TimeUtil.formatTime(user.getStopTime()));
		holder.tv_opsuser.setText("操作人:" + user.getStopByUserName());
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, DepartmentDismissedInfoActivity.class);
				// The whole user is passed as an extra, so UserForDimissedUserModel has to be
				// Serializable or Parcelable.
				intent.putExtra("model", user);
				intent.putExtra("isCanEdit", isCanEdit);
				// The result comes back to the host Activity's onActivityResult under request code
				// 999.
				context.startActivityForResult(intent, 999);
				AnimationUtil.rightIn(context);
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		View layout_item;
		ImageView img_userpic;
		TextView tv_username;
		TextView tv_opstime;
		TextView tv_opsuser;
	}

}
