/*
 * Binds customer-selection models to rows that show the customer name and salesperson, with a
 * check box marking the current choice. getView runs in one of two modes set by the flags in
 * ModuleLinkBaseAdapter. In ModuleLink choose or delete mode, it hides the row's own check box and
 * sends taps to the base listener click with a numeric code. Otherwise, a row tap stores the
 * tapped model in chooseModel and redraws the list, so only rows equal to it are checked. In both
 * modes, the tap is also reported to publicClickByTypeListener.
 */
package com.eltatro.oa.ui.crmnew.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkViewHolder;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForSelectNewModel;

import java.util.List;

//列表，用于客户选择
public class CustomerChooseListAdapter extends ModuleLinkBaseAdapter {
	private Context context;
	/**
	 * Assigned by reference, so getCount and getItem read the caller's list directly; caller
	 * changes show only after notifyDataSetChanged.
	 */
	private List<NCrmClientForSelectNewModel> list;
	// 初始化选择数据
	private NCrmClientForSelectNewModel chooseModel;

	private LayoutInflater inflater;

	public CustomerChooseListAdapter(Context context,
			List<NCrmClientForSelectNewModel> list) {
		super();
		this.context = context;
		this.list = list;
		// The inflater is built once from the context and reused for every new row.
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled, so a holder is created and stored with setTag only for a fresh view.
		// Every state set below must be reset on each call, or a reused row would keep the
		// previous row's look.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.modulelink_layout_datashow_customernew_item, null);
			holder.layout_item = convertView.findViewById(R.id.layout_item);
			holder.checkBox_choose_state = (CheckBox) convertView
					.findViewById(R.id.checkBox_choose_state);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.initView(convertView);// 初始化控件
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 默认显示选取框，ModuleLink显示选择或删除时再隐藏
		holder.checkBox_choose_state.setVisibility(View.VISIBLE);

		final NCrmClientForSelectNewModel model = list.get(position);

		// The base flags are applied on every bind because a recycled view may have been bound
		// while another mode was active.
		holder.initShowChooseAndDel(isModuleLinkShowChoose(),
				isModuleLinkShowDelete(), isModuleLinkShowChooseMore());
		// In choose mode, the ModuleLink check box shows whether ModuleLinkChooseUtils already
		// holds this model, and a tap on the choose area sends code 1 to click.
		if (isModuleLinkShowChoose()) {
			holder.checkBox_choose_state.setVisibility(View.GONE);
			// 赋值给选择状态
			holder.checkBox_module_link_checkstateBox
					.setChecked(ModuleLinkChooseUtils.isHasModel(model));
			holder.layout_module_link_choose
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (click != null) {
								click.onMLClick(model, 1);
							}
						}
					});
		}
		// In delete mode, the row's own check box is hidden and the delete icon sends code 2 to
		// click.
		if (isModuleLinkShowDelete()) {
			holder.checkBox_choose_state.setVisibility(View.GONE);
			holder.image_module_link_del
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (click != null) {
								click.onMLClick(model, 2);
							}
						}
					});
		}

		// 若传入有初始值则判断相同
		if (chooseModel != null && chooseModel.equals(model))
			holder.checkBox_choose_state.setChecked(true);
		else
			holder.checkBox_choose_state.setChecked(false);

		holder.tv_title.setText(model.getName());

		// String concatenation turns a null salesperson name into the text "null" after the label.
		holder.tv_content.setText("业务员:" + model.getInChargeManName());

		// A row tap always sends code 3 to click first, whatever the mode.
		holder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (click != null) {
					click.onMLClick(model, 3);
				}

				// Only outside choose and delete modes does a tap move the selection. The redraw
				// then checks this row and unchecks the previously chosen one, because getView
				// compares each model with chooseModel using equals.
				if (!isModuleLinkShowChoose() && !isModuleLinkShowDelete()) {
					chooseModel = model;
					notifyDataSetChanged();
					if (publicClickByTypeListener != null) {
						publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
					}
				} else {
					if (publicClickByTypeListener != null) {
						publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Sets the initial selection, matched with equals. Rows already on screen keep their old check
	 * state until the adapter redraws them.
	 */
	public void setChooseModel(NCrmClientForSelectNewModel chooseModel) {
		this.chooseModel = chooseModel;
	}

	// ---------------------------------------------------------------------
	private PublicClickByTypeListener publicClickByTypeListener;

	public void setPublicClickByTypeListener(
			PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

	// ---------------------------------------------------------------------
	private class ViewHolder extends ModuleLinkViewHolder {

		View layout_item;
		CheckBox checkBox_choose_state;

		TextView tv_title;
		TextView tv_content;
	}

}
