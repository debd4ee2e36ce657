/*
 * Shows task participants in a grid and lets a user with edit rights add or remove them. The
 * adapter works on the list it is given and appends marker entries to it: an add icon, plus a
 * reduce icon when at least one participant is present. initData strips and re-adds these markers
 * on every refresh so they stay last. Tapping reduce toggles a delete mode in which tapping a
 * participant reports TYPE_DEL instead of TYPE_INFO, and every choice goes out through
 * OnClickByTypeListener.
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
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.task.ParticipantForDisplayModel;
import com.eltatro.oa.util.ui.gridview.BaseViewHolder;

import java.util.List;

public class EditPartAdapter extends BaseAdapter {

	private List<ParticipantForDisplayModel> showList = null;

	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private OnClickByTypeListener typeListener;
	/**
	 * Action codes passed to OnClickByTypeListener; the icon_ constants below are instead the type
	 * values of the two marker entries.
	 */
	public static final int TYPE_ADD = 1;
	public static final int TYPE_DEL = 2;
	public static final int TYPE_INFO = 3;
	private static final int icon_add = 1;
	private static final int icon_reduce = 2;

	/**
	 * Delete mode: while true, participant rows show a delete badge and avatar taps report
	 * TYPE_DEL.
	 */
	private boolean isDel = false;

	private ParticipantForDisplayModel addModel = null;
	private ParticipantForDisplayModel reduceModel = null;

	private boolean hasEditPermiss = true;

	/**
	 * Removes the marker entries from the stored list before returning it, so callers get
	 * participants only; the list stays without markers until the next refresh re-adds them.
	 */
	public List<ParticipantForDisplayModel> getShowList() {

		if (showList.contains(addModel)) {
			showList.remove(addModel);
		}
		if (showList.contains(reduceModel)) {
			showList.remove(reduceModel);
		}
		return showList;
	}

	public boolean isHasEditPermiss() {
		return hasEditPermiss;
	}

	/**
	 * Only a change to false refreshes at once, which drops the markers; setting it to true adds
	 * them at the next refresh.
	 */
	public void setHasEditPermiss(boolean hasEditPermiss) {
		this.hasEditPermiss = hasEditPermiss;
		if (!hasEditPermiss)
			notifyDataSetChanged();
	}

	public EditPartAdapter(Context context, List<ParticipantForDisplayModel> showList) {
		imageLoader = SysApp.getApp().getImageLoader();
		this.showList = showList;
		inflater = LayoutInflater.from(context);

		// The markers must exist before initData runs, since it looks them up in the list.
		addModel = new ParticipantForDisplayModel();
		addModel.type = icon_add;

		reduceModel = new ParticipantForDisplayModel();
		reduceModel.type = icon_reduce;

		initData();
	}

	public boolean isDel() {
		return isDel;
	}

	public void setDel(boolean isDel) {
		this.isDel = isDel;
	}

	/**
	 * Every refresh rebuilds the icon rows so that they stay at the end after the list has
	 * changed; before the grid is told, as it reads the count at once.
	 */
	@Override
	public void notifyDataSetChanged() {
		initData();
		super.notifyDataSetChanged();
	}

	public void notifyDataSetChanged(List<ParticipantForDisplayModel> showList) {
		this.showList = showList;
		notifyDataSetChanged();
	}

	/**
	 * Does nothing if the model is not in the list; otherwise removes it and refreshes, which also
	 * puts the markers back at the end.
	 */
	public void notifyDataSetChangedOnDel(ParticipantForDisplayModel model) {
		if (showList.contains(model)) {
			showList.remove(model);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	/**
	 * Removing before adding keeps the list from collecting duplicate markers. Example: three
	 * participants give [p1, p2, p3, add, reduce] and a count of five; with none the list is just
	 * [add]; without edit rights no markers are added.
	 */
	private void initData() {
		if (showList.contains(addModel)) {
			showList.remove(addModel);
		}

		if (showList.contains(reduceModel)) {
			showList.remove(reduceModel);
		}

		if (hasEditPermiss) {
			if (showList.size() == 0) {
				showList.add(addModel);
			} else if (showList.size() > 0) {
				showList.add(addModel);
				showList.add(reduceModel);
			}
		}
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
			holder.imageViewAdd = (ImageView) convertView.findViewById(R.id.gridview_item_add);
			holder.textView = (TextView) convertView.findViewById(R.id.gridview_item_Text);
			holder.imageDelIcon = (ImageView) convertView.findViewById(R.id.gridview_item_del);
			holder.imageMsg = (ImageView) convertView.findViewById(R.id.gridview_iv_msg_flg);
			holder.imageIsReadIcon = (ImageView) convertView.findViewById(R.id.gridview_iv_isread);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every optional view is hidden and the text cleared first, because a recycled row may
		// have shown a participant or a marker icon.
		holder.textView.setText("");
		holder.imageViewAdd.setVisibility(View.GONE);
		holder.imageDelIcon.setVisibility(View.GONE);
		holder.imageView.setVisibility(View.GONE);
		holder.imageMsg.setVisibility(View.GONE);
		holder.imageIsReadIcon.setVisibility(View.GONE);

		final ParticipantForDisplayModel model = getItem(position);
		// A type of -1 marks a real participant; the marker entries carry icon_add or icon_reduce
		// instead.
		if (model.type == -1) {
			holder.imageView.setVisibility(View.VISIBLE);
			// The logo URL gets a thumbnail suffix with an 80x80 size before loading.
			imageLoader.displayImage(model.getLogoUrl() + "?imageMogr/thumbnail/80x80", holder.imageView, OptionsUtil.TaskMemberRounded());
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isDel) {
						if (typeListener != null)
							typeListener.OnClickByType(TYPE_DEL, model);
					} else {
						if (typeListener != null)
							typeListener.OnClickByType(TYPE_INFO, model);
					}
				}
			});

			holder.textView.setText(model.getName());

			if (isDel) {
				holder.imageDelIcon.setVisibility(View.VISIBLE);
			}
			// autoSMS is a string; Boolean.parseBoolean shows the badge only for "true" in any
			// letter case and treats null or other text as false.
			if (Boolean.parseBoolean(model.getAutoSMS()))
				holder.imageMsg.setVisibility(View.VISIBLE);

			if (model.isHasRead()) {
				holder.imageIsReadIcon.setVisibility(View.VISIBLE);
			}

		} else {
			holder.imageViewAdd.setVisibility(View.VISIBLE);
			switch (model.type) {
			case icon_add:
				holder.imageViewAdd.setImageResource(R.drawable.oa_selecter_add);
				// Reports TYPE_ADD with a null model and leaves delete mode, refreshing only when
				// it was on.
				holder.imageViewAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						L.d("点击-->", "add");
						if (typeListener != null)
							typeListener.OnClickByType(TYPE_ADD, null);
						if (isDel) {
							isDel = false;
							notifyDataSetChanged();
						}
					}
				});
				break;

			case icon_reduce:
				holder.imageViewAdd.setImageResource(R.drawable.oa_selecter_reduce);
				holder.imageViewAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggles delete mode and refreshes so every participant row shows or
						// hides its delete badge.
						isDel = !isDel;
						notifyDataSetChanged();
					}
				});
				break;

			default:
				break;
			}

		}
		return convertView;
	}

	public void setOnClickByTypeListener(OnClickByTypeListener listener) {
		this.typeListener = listener;
	}

	public interface OnClickByTypeListener {
		public void OnClickByType(int type, ParticipantForDisplayModel model);
	}

	class ViewHolder extends BaseViewHolder {
		public ImageView imageMsg;
	}
}
