/*
 * Single-choice list of upload target directories. Each row shows a directory name and a checkbox.
 * Tapping a row records that model as the current choice and refreshes, so only the row whose
 * model is the same object as currChooseModel stays checked. The caller reads the choice back
 * through getCurrChooseModel.
 */
package com.eltatro.oa.ui.doc.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltatro.base.util.doman.doc.DocClassSimpleModel;
import com.eltatro.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择上传目录：当前目录下可上传的子目录，单选
 */
public class ChooseDirAdpater extends BaseAdapter {
	private List<DocClassSimpleModel> list;
	private LayoutInflater inflater;
	private DocClassSimpleModel currChooseModel;

	public ChooseDirAdpater(Context context, List<DocClassSimpleModel> list) {
		this.list = list == null ? new ArrayList<DocClassSimpleModel>() : list;
		inflater = LayoutInflater.from(context);
	}

	public void notifyDataSetChanged(List<DocClassSimpleModel> newlist) {
		// The current choice is kept across list swaps, and because rows compare by identity, no
		// box is checked unless the new list holds that same object.
		list = newlist == null ? new ArrayList<DocClassSimpleModel>() : newlist;
		super.notifyDataSetChanged();
	}

	public DocClassSimpleModel getCurrChooseModel() {
		return currChooseModel;
	}

	public void setCurrChooseModel(DocClassSimpleModel currChooseModel) {
		this.currChooseModel = currChooseModel;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DocClassSimpleModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No view holder is used; the two children are looked up again on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.doc_choose_dir_item, null);
		}
		TextView dir_name = (TextView) convertView.findViewById(R.id.dir_name);
		CheckBox dir_cb = (CheckBox) convertView.findViewById(R.id.dir_cb);
		final DocClassSimpleModel model = getItem(position);
		dir_name.setText(model.getName());
		// Identity comparison: two equal models that are different objects are not treated as
		// chosen.
		dir_cb.setChecked(model == currChooseModel);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refreshing the whole list is what unchecks the row chosen before, since each
				// checkbox is only set in getView.
				currChooseModel = model;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
