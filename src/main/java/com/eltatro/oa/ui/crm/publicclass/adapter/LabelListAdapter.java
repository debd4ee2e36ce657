/*
 * Backs a single-choice list of CrmTagValueModel rows, where each row shows a name and a checkbox.
 * A row is checked only when its ID string equals that of the stored chooseModel. Tapping a row
 * stores it as chooseModel, redraws the whole list so the old check clears, then calls the
 * optional LabelListBack. Callers can preset the choice with setChooseModel and read it back with
 * getChooseModel.
 */
package com.eltatro.oa.ui.crm.publicclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.crm.CrmTagValueModel;

import java.util.List;

public class LabelListAdapter extends BaseAdapter {

	Context context;
	List<CrmTagValueModel> values;
	LayoutInflater inflater;
	/**
	 * The currently selected value, or null for none; both getView's checked test and the row
	 * click handler use it.
	 */
	CrmTagValueModel chooseModel = null;
	LabelListBack back;

	public LabelListAdapter(Context context, List<CrmTagValueModel> values) {
		super();
		this.context = context;
		this.values = values;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (values != null) ? values.size() : 0;
	}

	@Override
	public CrmTagValueModel getItem(int position) {
		return (values != null) ? values.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		// A new row is inflated on every call and contentView is not reused, so no per-row state
		// carries over between bindings.
		View view = inflater.inflate(R.layout.crm_layout_choose_label_list_item, null);
		LinearLayout layout_choose_item = (LinearLayout) view.findViewById(R.id.layout_choose_item);
		CheckBox checkBox_choose_state = (CheckBox) view.findViewById(R.id.checkBox_choose_state);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		View item_line_1 = view.findViewById(R.id.item_line_1);
		// The divider under the last row is hidden; with three values, only position 2 loses it.
		if (position == values.size() - 1) {
			item_line_1.setVisibility(View.GONE);
		} else {
			item_line_1.setVisibility(View.VISIBLE);
		}

		CrmTagValueModel model = values.get(position);
		tv_name.setText(model.getName());

		L.d(model.getName() + "id1:" + (model.getID() != null ? model.getID().getId() : null) + "id2:"
				+ (chooseModel != null && chooseModel.getID() != null ? chooseModel.getID().getId() : null));
		// Matching compares getID().getId() strings, so a preset chooseModel that is a different
		// object with the same ID still checks this row.
		if (chooseModel != null && chooseModel.getID() != null && model != null && model.getID() != null && model.getID().getId().equals(chooseModel.getID().getId())) {
			checkBox_choose_state.setChecked(true);
		} else {
			checkBox_choose_state.setChecked(false);
		}

		layout_choose_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The stored choice changes before the redraw, so the refreshed rows compare
				// against the new selection and the callback sees it through getChooseModel.
				setChooseModel(values.get(position));
				notifyDataSetChanged();
				if (back != null) {
					back.clickBack();
				}
			}
		});

		return view;
	}

	public void setChooseModel(CrmTagValueModel defalutModel) {
		this.chooseModel = defalutModel;
	}

	public CrmTagValueModel getChooseModel() {
		return chooseModel;
	}
	
	public void setBack(LabelListBack back) {
		this.back = back;
	}
	
	public interface LabelListBack {
		public void clickBack();
	}

}
