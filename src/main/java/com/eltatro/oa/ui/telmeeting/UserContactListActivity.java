/*
 * Lets the user pick meeting attendees from the phone's contacts and hands the picks back to the
 * screen that started it. When the screen is set up, the adapter is bound to an empty list. A
 * background task then reads a name-to-number map, turns it into attendee models and swaps them
 * into that list. The confirm button returns the adapter's chosen entries as the activity result.
 * The back button finishes without setting a result.
 */
package com.eltatro.oa.ui.telmeeting;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.telmeeting.adapter.UserContactListAdapter;
import com.eltatro.oa.util.contact.ConstactUtil;
import com.eltatro.oa.util.doman.telmeeting.MeetingAttendForAddModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 从手机联系人中选择与会人
 */
public class UserContactListActivity extends BaseMeetingActivity {
	private Button btnSure;
	private ListView lvContact;
	private UserContactListAdapter mAdapter;
	/**
	 * Backing list for the adapter. Only SyncContactsTask.onPostExecute fills it, and it does so
	 * by replacing the contents in place.
	 */
	private ArrayList<MeetingAttendForAddModel> dataList = new ArrayList<MeetingAttendForAddModel>();
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.oa_user_contact_list);
	}

	@Override
	protected void findViewById() {
		title_name = (TextView) findViewById(R.id.title_name);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btnSure = (Button) findViewById(R.id.btn_right);
		
		lvContact = (ListView) findViewById(R.id.contacts_list_view);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ArrayList<MeetingAttendForAddModel> chooseList = mAdapter.getChooseList();
				
				// An empty selection keeps the screen open with a prompt rather than returning an
				// empty result.
				if (chooseList.size() == 0) {
					showShortMessage("请先选择成员");
				} else {
					Intent data = new Intent();
					// The caller gets the chosen entries under the key "chooseList" together with
					// RESULT_OK.
					data.putExtra("chooseList", chooseList);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
	}

	@Override
	protected void init() {
		mAdapter = new UserContactListAdapter(this, dataList);
		lvContact.setAdapter(mAdapter);
		
		// Contacts are read off the UI thread, so the list shows nothing until the task finishes.
		new SyncContactsTask().execute(new String[0]);
	}
	
	/**
	 * Makes one attendee model per map entry, using the key as the name and the value as the phone
	 * number, in the map's iteration order. An empty map gives an empty list.
	 */
	private ArrayList<MeetingAttendForAddModel> parseContacts(Map<String, String> contacts) {
		ArrayList<MeetingAttendForAddModel> datas = new ArrayList<MeetingAttendForAddModel>();
		for (Iterator<Map.Entry<String, String>> iter = contacts.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String val = entry.getValue();
			
			MeetingAttendForAddModel model = new MeetingAttendForAddModel();
			model.setName(key);
			model.setPhone(val);
			
			datas.add(model);
		}
		return datas;
	}
	
	/**
	 * Follows AsyncTask's order: the loading dialog is shown on the UI thread, the contacts are
	 * read on a worker thread, then the dialog is hidden and the list refreshed back on the UI
	 * thread.
	 */
	class SyncContactsTask extends AsyncTask<String, Void, ArrayList<MeetingAttendForAddModel>> {
		@Override
		protected void onPreExecute() {
			showNoBgLoadingDlg();
		}
		
		@Override
		protected ArrayList<MeetingAttendForAddModel> doInBackground(String... params) {
			Map<String, String> contacts = ConstactUtil.getAllCallRecords(mAppContext);
			ArrayList<MeetingAttendForAddModel> results = parseContacts(contacts);
			
			return results;
		}

		@Override
		protected void onPostExecute(ArrayList<MeetingAttendForAddModel> results) {
			hideNoBgLoadingDlg();
			
			// A null result shows a failure message and leaves the current rows unchanged.
			if (results == null) {
				showShortMessage("获取失败，请稍候再试！");
			} else {
				// The contents are replaced in place because dataList is the list given to the
				// adapter in init. notifyDataSetChanged then redraws the rows.
				dataList.clear();
				dataList.addAll(results);
				
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
