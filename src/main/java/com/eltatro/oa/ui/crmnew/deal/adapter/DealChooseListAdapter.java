/*
 * A single-choice list of deals with a checkbox on each row. Each row shows the money formatted by
 * StringHelper.getDouble inside colored HTML, and the deal date formatted by TimeUtil.formatTime2.
 * A tap stores the row index, redraws the list so only that row is checked, and passes the model
 * to the listener. setChooseId followed by notifyDataSetChangedInitChoose preselects a row once
 * the list is filled.
 */
package com.eltatro.oa.ui.crmnew.deal.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmDealForSelectModel;

import java.util.List;

/**
 * @ClassName: DealChooseListAdapter
 * @类描述：合同列表
 */
public class DealChooseListAdapter extends BaseAdapter {

	/**
	 * Index of the checked row; -1 means nothing is checked. It is an index, so it stays on the
	 * same position if the list contents change.
	 */
	private int choosePosition = -1;
	private PublicClickByTypeListener publicClickByTypeListener;
	private Context context;
	private LayoutInflater inflater;
	private List<NCrmDealForSelectModel> list;
	private String chooseId;

	public DealChooseListAdapter(Context context, List<NCrmDealForSelectModel> list) {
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
			contentView = inflater.inflate(R.layout.crmnew_layout_dealchoose_listitem, null);
			viewHolder.layout_item = contentView.findViewById(R.id.layout_item);
			viewHolder.checkBox_choose_state = (CheckBox) contentView
					.findViewById(R.id.checkBox_choose_state);
			viewHolder.tv_title = (TextView) contentView.findViewById(R.id.tv_title);
			viewHolder.tv_content = (TextView) contentView.findViewById(R.id.tv_content);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		final NCrmDealForSelectModel model = list.get(position);

		// This is set on every bind because rows are reused; otherwise a stale checkmark could
		// appear on another deal.
		viewHolder.checkBox_choose_state.setChecked(position == choosePosition);

		// The font tag colors only the amount; Html.fromHtml turns the markup into styled text for
		// the TextView.
		String title = "订单金额： <font color='#ebb100'>" + StringHelper.getDouble(model.getMoney())
				+ "</font> 元";
		viewHolder.tv_title.setText(Html.fromHtml(title));

		String content = "成交日期 " + TimeUtil.formatTime2(model.getDealDate());
		viewHolder.tv_content.setText(content);

		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Storing the index and then redrawing moves the single checkmark to this row
				// before the listener runs.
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
		TextView tv_title, tv_content;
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
		// The default is searched for only while nothing is chosen, so a tap is never overridden.
		// An empty chooseId, or one that matches no deal, leaves the choice at -1.
		if (!TextUtils.isEmpty(chooseId) && choosePosition == -1) {
			for (int i = 0; i < list.size(); i++) {
				// The first deal whose getID().getId() equals chooseId becomes the chosen row.
				if (chooseId.equals(list.get(i).getID().getId())) {
					choosePosition = i;
					break;
				}
			}
		}
		notifyDataSetChanged();
	}
}
