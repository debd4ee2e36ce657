/*
 * Lets the user pick phone contacts as meeting attendees and returns them as
 * MeetingAttendForAddModel entries. init reads the "singleChoice" extra, registers a local
 * broadcast receiver and loads contacts on the app's worker thread, which hands back to the UI
 * thread to sort the list and attach the adapter. In multi-choice mode, selection broadcasts
 * update the static checkNum; in single-choice mode they return the selection at once.
 * onSelectUsers reads the adapter's selection map, keyed by phone number plus list position, to
 * build the "chooseList" result.
 */
package com.eltatro.oa.ui.telmeeting;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.contact.doman.ContactModel;
import com.eltatro.oa.ui.telmeeting.adapter.MeetingContactAdapter;
import com.eltatro.oa.util.doman.telmeeting.MeetingAttendForAddModel;
import com.eltatro.oa.util.ui.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录
 * 
 */
public class MeetingContactActivity extends BaseMeetingActivity {

	/**
	 * Counts selections through local broadcasts with the
	 * "com.eltatro.PocketPal_ZHT.SelectContactAction" action; registered in init, unregistered in
	 * onDestroy.
	 */
	private SetSelectedUserReceiver ckUserReceiver;


	// 联系人显示名称
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;

	// 电话号码
	final int PHONES_NUMBER_INDEX = 1;

	// 头像ID
	final int PHONES_PHOTO_ID_INDEX = 2;

	// 联系人的ID
	final int PHONES_CONTACT_ID_INDEX = 3;
	private ListView contactListView;
	private TextView dialog;
	private SideBar sideBar;
	private PinyinComparator comp;

	// 联系人列表
	private List<ContactModel> contactList = new ArrayList<ContactModel>();
	// 已选人数
	public static int checkNum = 0;

	/**
	 * The column order must match the index constants: name 0, number 1, photo ID 2, contact ID 3.
	 */
	final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER,
			Photo.PHOTO_ID, Phone.CONTACT_ID };

	private CharacterParser charParse = new CharacterParser();
	private MeetingContactAdapter contactAdapter;
	private TextView contact_invite_cho_usercnt;
	private Button btn_next;
	private LinearLayout lyCnt;
	private boolean singleChoice;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.contact_invite_bycontact);
	}

	@Override
	public void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("选择联系人");
		btn_next = (Button) findViewById(R.id.btn_right);

		lyCnt = (LinearLayout) findViewById(R.id.ly_contact_invite_cho_usercnt);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		contactListView = (ListView) findViewById(R.id.contacts_invite_list_view);
		sideBar.setTextView(dialog);
		contact_invite_cho_usercnt = (TextView) findViewById(R.id.contact_invite_cho_usercnt);
		comp = new PinyinComparator();

	}

	@Override
	public void setListener() {

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// contactAdapter stays null until contacts finish loading, and an empty letter
				// string makes charAt throw. The catch ignores both, so touching the bar early
				// does nothing.
				try {
					// 该字母首次出现的位置
					int position = contactAdapter.getPositionForSection(s.charAt(0));
					// -1 means no contact starts with that letter, so the list stays where it is.
					if (position != -1) {
						contactListView.setSelection(position);
					}
				} catch (Exception e) {

				}

			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 下一步
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count comes from the selection broadcasts. With nothing counted, the user
				// gets a prompt instead of an empty result.
				if (checkNum <= 0) {
					showShortMessage("请选择联系人");
				} else {
					onSelectUsers();
				}
			}
		});

	}

	@Override
	public void init() {
		singleChoice = getIntent().getBooleanExtra("singleChoice", false);
		if(singleChoice){
			lyCnt.setVisibility(View.GONE);
			btn_next.setVisibility(View.GONE);
		}else{
			lyCnt.setVisibility(View.VISIBLE);
			btn_next.setVisibility(View.VISIBLE);
		}
		
		IntentFilter ckIntent = new IntentFilter();
		ckIntent.addAction("com.eltatro.PocketPal_ZHT.SelectContactAction");
		ckUserReceiver = new SetSelectedUserReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(ckUserReceiver, ckIntent);

		showLoadingDlg("正在加载...");

		// The contacts query runs off the UI thread, and getContactByMobile posts its view updates
		// back with runOnUiThread.
		SysApp.getApp().getSignalThread().execute(new Runnable() {
			@Override
			public void run() {
				getContactByMobile();
			}
		});

	}

	/**
	 * 返回已选的联系人
	 */
	private void onSelectUsers() {
		ArrayList<MeetingAttendForAddModel> chooseList = new ArrayList<MeetingAttendForAddModel>();
		if (contactAdapter != null) {
			// Keys join phone number and position, so "13800000000" at position 4 becomes
			// "138000000004". This matches only because contactList is sorted before the adapter
			// is built and is not reordered afterwards.
			HashMap<String, Boolean> map = contactAdapter.getIsSelected();
			for (int i = 0; i < contactList.size(); i++) {
				ContactModel model = contactList.get(i);
				Boolean isChecked = map.get(model.getPhoneNumber() + i);
				// A null value means the row was never toggled, so it counts as unselected.
				if (isChecked != null && isChecked) {
					MeetingAttendForAddModel attendModel = new MeetingAttendForAddModel();
					attendModel.setName(model.getContactName());
					

					attendModel.setPhone(model.getPhoneNumber());
					attendModel.setType(2);
					chooseList.add(attendModel);
				}
			}
		}
		Intent data = new Intent();
		data.putExtra("chooseList", chooseList);
		setResult(RESULT_OK,data);
		finish();
	}

	/**
	 * 加载联系人的数据
	 */
	public void getContactByMobile() {
		ContentResolver resolver = this.getContentResolver();
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
		if (phoneCursor != null) {
			// Each phone row becomes its own entry, so a contact with two numbers appears twice.
			while (phoneCursor.moveToNext()) {
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				if (!TextUtils.isEmpty(phoneNumber)) {
					// 得到联系人名称
					String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
					// 得到联系人ID
					Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
					ContactModel m = new ContactModel();
					m.setContactid(contactid);
					m.setContactName(contactName);
					// Removes dashes, then "+86", then spaces, so "+86 138-0000-0000" becomes
					// "13800000000".
					m.setPhoneNumber(phoneNumber.replace("-", "").replace("+86", "").replace(" ", ""));
					contactList.add(m);
				}
			}
			phoneCursor.close();
		}
		// Views may only be touched on the UI thread. With no numbers, the count label shows a
		// notice instead and the list gets no adapter.
		if (contactList.size() > 0) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setListView();
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					contact_invite_cho_usercnt.setText("您的手机通讯录没有好友信息");
					hideLoadingDlg();
				}
			});
		}
	}

	public void setListView() {
		// checkNum is static and keeps its value from earlier screens, so it is reset before the
		// new adapter starts counting.
		checkNum = 0;
		// This switches sorting to the legacy merge sort.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

		Collections.sort(contactList, comp);
		contactAdapter = new MeetingContactAdapter(MeetingContactActivity.this, contactList);
		contactAdapter.setSingleChoice(singleChoice);
		contactListView.setAdapter(contactAdapter);
		contactAdapter.notifyDataSetChanged();
		hideLoadingDlg();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in init so the receiver does not outlive the screen.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(ckUserReceiver);
	}

	/**
	 * Puts "@" keys first and "#" keys last, and orders other keys by string order. Names that
	 * share a key come in descending order, because o2 is compared to o1. Each call also stores
	 * the key on both models, so a one-contact list, which is never compared, keeps no sort
	 * letters.
	 */
	public class PinyinComparator implements Comparator<ContactModel> {
		// 比较的方法，
		public int compare(final ContactModel o1, final ContactModel o2) {
			o1.setSortLetters(charParse.getSortKey(o1.getContactName()));
			o2.setSortLetters(charParse.getSortKey(o2.getContactName()));
			// 上面这两句就是取出姓名中首字母的过程

			if (!o1.getSortLetters().equals(o2.getSortLetters())
					&& (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#"))) {
				return -1;
			} else if (!o1.getSortLetters().equals(o2.getSortLetters())
					&& (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@"))) {
				return 1;
			} else {
				if (o1.getSortLetters().equals(o2.getSortLetters())) {
					return o2.getContactName().compareTo(o1.getContactName());
				} else {
					return o1.getSortLetters().compareTo(o2.getSortLetters());
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public int getCheckNum() {
		return checkNum;
	}

	public void setCheckNum(int checkNum) {
		MeetingContactActivity.checkNum = checkNum;
	}

	/**
	 * In single-choice mode any broadcast returns the current selection at once. Otherwise type
	 * "1" adds one and "-1" subtracts one, with a floor of 0, so "1", "-1", "-1" leaves 0, not -1.
	 */
	public class SetSelectedUserReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context mContext, Intent intent) {
			if(singleChoice){
				onSelectUsers();
			}else{
				String type = intent.getStringExtra("type");
				if ("1".equals(type)) {
					checkNum++;
				} else if ("-1".equals(type)) {
					checkNum--;
				}
				if (checkNum <= 0) {
					checkNum = 0;
				}
				contact_invite_cho_usercnt.setText("您当前已选择" + checkNum + "个好友");
			}
		}
	}
}
