/*
 * Shows users as a grid of small avatar images. Each user's logo URL is loaded through the
 * app-wide image loader, and taps on a cell go to an optional InfoUserImageItemBack. The adapter
 * keeps its own copy of the users: the list-taking notifyDataSetChanged replaces that copy,
 * notifyDataSetAppendChanged adds to it, and each then refreshes the grid.
 */
package com.eltatro.oa.ui.colleaguecircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.UserModel;

import java.util.ArrayList;
import java.util.List;

public class GridViewImageInfoUserAdapter extends BaseAdapter {
	List<UserModel> showList = new ArrayList<UserModel>();
	Context mContext;
	LayoutInflater inflater;
	LinearLayout.LayoutParams lp;
	boolean isCandelet = true;
	int	margin5 = 5;

	/**
	 * The list must not be null, since ArrayList.addAll throws on null. Its elements are copied,
	 * so later changes to the caller's list are not seen until one of the notify methods is
	 * called.
	 */
	public GridViewImageInfoUserAdapter(Context context, List<UserModel> list) {
		this.mContext = context;
		showList.clear();
		showList.addAll(list);
		inflater = LayoutInflater.from(mContext);
		// One LayoutParams object is built here and shared by every cell. It is a dp36 square with
		// dp5 margins on the right and bottom, truncated to whole pixels; for example, 36dp at
		// density 1.5 gives 54 px.
		lp = new LinearLayout.LayoutParams(
				(int)mContext.getResources().getDimension(R.dimen.dp36),
				(int)mContext.getResources().getDimension(R.dimen.dp36));
		margin5=(int)mContext.getResources().getDimension(R.dimen.dp5);
		lp.setMargins(0, 0, margin5, margin5);
	}

	public void setCandelet(boolean isCandelet) {
		this.isCandelet = isCandelet;
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public Object getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.colleaguecircle_layout_mainlist_item_imgitem, null);
		}
		ImageView iv_image = (ImageView) convertView.findViewById(R.id.imageView_gridview);
		iv_image.setLayoutParams(lp);
		final UserModel item = showList.get(position);
		iv_image.setTag(item);
		SysApp.getApp().getImageLoader()
				.displayImage(
						item.getLogoUrl(),
						iv_image, OptionsUtil.TaskMemberRoundedMe());
		// The listener is replaced on each bind, so a recycled row reports the user and position
		// it now shows. The callback is read at tap time, so setBack may be called after the rows
		// are bound.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (back != null)
					back.OnUserClickBack(item, position);
			}
		});
		return convertView;
	}

	public void notifyDataSetChanged(List<UserModel> list) {
		showList.clear();
		showList.addAll(list);
		this.notifyDataSetChanged();
	}
	
	public void notifyDataSetAppendChanged(List<UserModel> list) {
		showList.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the internal list itself, so edits made through it appear only after
	 * notifyDataSetChanged is called.
	 */
	public List<UserModel> getShowList() {
		return showList;
	}

	public interface InfoUserImageItemBack {
		void OnUserClickBack(UserModel user, int index);
	}

	InfoUserImageItemBack back;

	public void setBack(InfoUserImageItemBack back) {
		this.back = back;
	}
}
