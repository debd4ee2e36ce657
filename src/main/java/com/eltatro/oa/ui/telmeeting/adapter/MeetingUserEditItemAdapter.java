/*
 * Lets the user type attendee names and phone numbers, with one editable row per model in the
 * list. Text watchers write trimmed input straight back into their row's model, so the list itself
 * holds the result. The delete button removes a row's model from the shared list and redraws.
 */
package com.eltatro.oa.ui.telmeeting.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.telmeeting.MeetingAttendForAddModel;

import java.util.List;

/**
 * 手动输入参会人：每行一个名字和电话号码，输入直接写回该行的对象；
 * 多于一行时可删除一行(单选，即修改主叫人时只有一行)
 */
public class MeetingUserEditItemAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<MeetingAttendForAddModel> list;
	private boolean singleChoice;

	public MeetingUserEditItemAdapter(Context context, List<MeetingAttendForAddModel> list) {
		mContext = context;
		this.list = list;
	}

	public void setSingleChoice(boolean singleChoice) {
		// Redraws so the delete buttons appear or hide at once.
		this.singleChoice = singleChoice;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MeetingAttendForAddModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 每次新建行视图，输入监听只绑定这一行的对象
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_meeting_user_edit, null);
		final MeetingAttendForAddModel model = getItem(position);
		EditText etName = (EditText) view.findViewById(R.id.et_meeting_user_name);
		EditText etPhone = (EditText) view.findViewById(R.id.et_meeting_user_phone);
		TextView btnDel = (TextView) view.findViewById(R.id.btn_meeting_user_del);
		// Text is set before the watchers are added, so filling the fields does not write back
		// into the model.
		etName.setText(model.getName());
		etPhone.setText(model.getPhone());
		etName.addTextChangedListener(new SimpleWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Input is stored trimmed, so spaces around a name never reach the model, though
				// the field still shows them.
				model.setName(s.toString().trim());
			}
		});
		etPhone.addTextChangedListener(new SimpleWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				model.setPhone(s.toString().trim());
			}
		});
		// The button shows only outside single choice and with two or more rows, so it can never
		// remove the last row.
		btnDel.setVisibility(!singleChoice && list.size() > 1 ? View.VISIBLE : View.GONE);
		btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes by object rather than index, so the deleted row is the one this view was
				// bound to.
				list.remove(model);
				notifyDataSetChanged();
			}
		});
		return view;
	}

	/**
	 * Supplies empty before- and on-change callbacks, so each watcher above only writes
	 * afterTextChanged.
	 */
	private abstract static class SimpleWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
