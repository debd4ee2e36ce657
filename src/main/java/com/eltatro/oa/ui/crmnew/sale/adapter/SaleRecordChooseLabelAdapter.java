/*
 * Drives a single-choice list of NCrmTagValueModel tags, showing each tag's getName() next to a
 * checkbox that is ticked only at choosePosition. A choice can come from a tap, which stores the
 * position, redraws the list and notifies the listener. It can also be preset: call setChooseId
 * with a tag ID, then notifyDataSetChangedInitChoose, which finds the first element whose
 * getID().getId() equals that ID and ticks it. For example, with IDs [a, b, c] and chooseId b,
 * choosePosition becomes 1.
 */
package com.eltatro.oa.ui.crmnew.sale.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueModel;

import java.util.List;

public class SaleRecordChooseLabelAdapter extends BaseAdapter {
	private class ViewHolder {
		View layout_item;
		CheckBox checkBox_choose_state;
		TextView tv_title;
	}

	private Context context;
	private LayoutInflater inflater;
	private List<NCrmTagValueModel> list;
	/**
	 * -1 means nothing is chosen, and only while it holds that value will
	 * notifyDataSetChangedInitChoose search by ID.
	 */
	private int choosePosition = -1;
	private PublicClickByTypeListener publicClickByTypeListener;
	/**
	 * This is read only by notifyDataSetChangedInitChoose; setting it alone causes no redraw.
	 */
	private String chooseId;

	public SaleRecordChooseLabelAdapter(Context context, List<NCrmTagValueModel> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parentView) {
		ViewHolder viewHolder;
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = inflater.inflate(R.layout.crmnew_layout_choosetype_listitem, null);
			viewHolder.layout_item = contentView.findViewById(R.id.layout_item);
			viewHolder.checkBox_choose_state = (CheckBox) contentView.findViewById(R.id.checkBox_choose_state);
			viewHolder.tv_title = (TextView) contentView.findViewById(R.id.tv_title);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		final NCrmTagValueModel model = list.get(position);
		// This is set explicitly on each bind so that a recycled row does not carry over another
		// position's tick.
		viewHolder.checkBox_choose_state.setChecked(position == choosePosition);
		String title = model.getName();
		viewHolder.tv_title.setText(title);
		// The listener is rebuilt per bind to capture the current position and model.
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				choosePosition = position;
				// The redraw clears the tick from the previously chosen row and sets it on the
				// tapped one.
				notifyDataSetChanged();
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, paramView);
				}
			}
		});
		return contentView;
	}

	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

	/**
	 * @param chooseId
	 *            设置已经选中的状态
	 */
	public void setChooseId(String chooseId) {
		this.chooseId = chooseId;
	}

	public void notifyDataSetChangedInitChoose() {
		// The search is skipped when chooseId is null or empty, or when a row is already chosen.
		// This way a user's tap, or an earlier successful init, is never overwritten by a later
		// call.
		if (!TextUtils.isEmpty(chooseId) && choosePosition == -1) {
			for (int i = 0; i < list.size(); i++) {
				// Only the first matching element wins; every element's getID() must be non-null
				// or the loop throws. If no element matches, choosePosition stays -1 and nothing
				// is ticked.
				if (chooseId.equals(list.get(i).getID().getId())) {
					choosePosition = i;
					break;
				}
			}
		}
		// The redraw happens whether or not a match was found.
		notifyDataSetChanged();
	}
}
