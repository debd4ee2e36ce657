/*
 * Shows task participants in a grid with a check mark on each, so a user can pick several of them.
 * Tapping an avatar adds the participant to chooseList or removes it, then redraws so the check
 * mark shows the pressed or normal image. Unlike EditPartAdapter it adds no marker entries and
 * leaves the given list as it is.
 */
package com.eltatro.oa.ui.taskinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.task.ParticipantForDisplayModel;
import com.eltatro.oa.util.ui.gridview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EditPartMsgAdapter extends BaseAdapter {

	private List<ParticipantForDisplayModel> showList = null;

	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	/**
	 * Selected participants; membership is tested with contains, so it follows the model's equals.
	 */
	private List<ParticipantForDisplayModel> chooseList = new ArrayList<ParticipantForDisplayModel>();

	public EditPartMsgAdapter(Context context, List<ParticipantForDisplayModel> showList) {
		imageLoader = SysApp.getApp().getImageLoader();
		this.showList = showList;
		inflater = LayoutInflater.from(context);
	}

	public List<ParticipantForDisplayModel> getChooseList() {
		return chooseList;
	}

	/**
	 * Replaces the list reference, so later taps change the list the caller passed in.
	 */
	public void setChooseList(List<ParticipantForDisplayModel> chooseList) {
		this.chooseList = chooseList;
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public ParticipantForDisplayModel getItem(int position) {

		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.oa_task_edit_part_adapter_item, null);
			convertView.setTag(holder);

			holder.imageView = (ImageView) convertView.findViewById(R.id.gridview_item_Image);
			holder.textView = (TextView) convertView.findViewById(R.id.gridview_item_Text);
			holder.imageGou = (ImageView) convertView.findViewById(R.id.gridview_iv_msg_gou);
			// The check view is made visible once at inflation; no code path hides it again.
			holder.imageGou.setVisibility(View.VISIBLE);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView.setText("");

		final ParticipantForDisplayModel model = getItem(position);

		imageLoader.displayImage(model.getLogoUrl() + "?imageMogr/thumbnail/80x80", holder.imageView, OptionsUtil.TaskMemberRounded());

		// The check image is set on every bind, since a recycled row may carry another
		// participant's state.
		if (chooseList.contains(model))
			holder.imageGou.setBackgroundResource(R.drawable.oa_task_part_msg_choose_press);
		else
			holder.imageGou.setBackgroundResource(R.drawable.oa_task_part_msg_choose_normal);

		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chooseList.contains(model))
					chooseList.remove(model);
				else
					chooseList.add(model);
				notifyDataSetChanged();
			}
		});

		holder.textView.setText(model.getName());

		return convertView;
	}

	class ViewHolder extends BaseViewHolder {

		public ImageView imageGou;
	}
}
