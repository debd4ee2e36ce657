/*
 * A single-choice list of income-type tags with a checkbox on each row. A tap stores the row
 * index, redraws the list so only that row is checked, and passes the row's model to the listener.
 * A default choice is applied by calling setChooseId and then notifyDataSetChangedInitChoose once
 * the list is filled.
 */
package com.eltatro.oa.ui.crmnew.deal.adapter;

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

/**
 * @类描述：收入类型选取
 */
public class DealChooseIncomeTypeAdapter extends BaseAdapter {

	/**
	 * Index of the checked row; -1 means nothing is checked.
	 */
	private int choosePosition = -1;
	private PublicClickByTypeListener publicClickByTypeListener;
	private Context context;
	private LayoutInflater inflater;
	private List<NCrmTagValueModel> list;
	private String chooseId;

	public DealChooseIncomeTypeAdapter(Context context, List<NCrmTagValueModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		// Every row gets id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parentView) {
		ViewHolder viewHolder = null;
		if (null == contentView) {
			viewHolder = new ViewHolder();
			contentView = inflater.inflate(R.layout.crmnew_layout_choosetype_listitem, null);
			viewHolder.layout_item = contentView.findViewById(R.id.layout_item);
			viewHolder.checkBox_choose_state = (CheckBox) contentView
					.findViewById(R.id.checkBox_choose_state);
			viewHolder.tv_title = (TextView) contentView.findViewById(R.id.tv_title);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		final NCrmTagValueModel model = list.get(position);

		// This is set on every bind, because a reused row may still show another row's checked
		// state.
		viewHolder.checkBox_choose_state.setChecked(position == choosePosition);

		String title = model.getName();
		viewHolder.tv_title.setText(title);

		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index is stored before the redraw so the old row clears and this row shows
				// as checked.
				choosePosition = position;
				notifyDataSetChanged();
				if (null != publicClickByTypeListener) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}
		});
		return contentView;
	}

	private class ViewHolder {
		View layout_item;
		CheckBox checkBox_choose_state;
		TextView tv_title;
	}

	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

	/**
	 * 
	 * setChooseId:(设置默认选中值) <br/>
	 * 
	 * @param chooseId
	 */
	public void setChooseId(String chooseId) {
		this.chooseId = chooseId;
	}

	/**
	 * 
	 * notifyDataSetChangedInitChoose:(初始化默认选中) <br/>
	 */
	public void notifyDataSetChangedInitChoose() {
		// The default applies only while nothing is chosen, so it never overrides a tap. An empty
		// id, or an id matching no row, leaves the choice at -1.
		if (!TextUtils.isEmpty(chooseId) && choosePosition == -1) {
			for (int i = 0; i < list.size(); i++) {
				// The first row whose getID().getId() equals chooseId wins.
				if (chooseId.equals(list.get(i).getID().getId())) {
					choosePosition = i;
					break;
				}
			}
		}
		notifyDataSetChanged();
	}
}
