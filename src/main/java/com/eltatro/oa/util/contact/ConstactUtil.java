/*
 * Builds a map from display name to phone number out of the device contacts, read in localized
 * name order and taking at most one number per contact.
 */
package com.eltatro.oa.util.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.HashMap;
import java.util.Map;

public class ConstactUtil {

	/**
	 * Contacts without a number are left out. When two contacts share a display name, the later
	 * one in sort order overwrites the earlier entry.
	 */
	public static Map<String,String> getAllCallRecords(Context context) {
		Map<String,String> temp=new HashMap<String,String>();
		ContentResolver cr = context.getContentResolver();
		Uri uri = ContactsContract.Contacts.CONTENT_URI;
		Cursor cursor = cr.query(uri, null, null, null,
				"display_name COLLATE LOCALIZED ASC");
		if (cursor.moveToFirst()) {
			do {
				String number = null;
				// 获得ID
				String contactID = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				// 获得联系人的名字
				String name = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				// 查看该联系人是否有电话号码。如果没有这返回值为0
				int phoneCount = cursor
						.getInt(cursor
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				// Only contacts flagged as having a phone number trigger the second query, which
				// runs against the phone table and is keyed by this contact's ID.
				if (phoneCount > 0) {
					// 获得联系人的电话号码
					Cursor phonesCursor = cr
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ " = " + contactID, null, null);
					if (phonesCursor.moveToFirst()) {
						// Only the first phone row is used, with runs of spaces removed, so "138
						// 0000 1111" becomes "13800001111".
						number = phonesCursor
								.getString(phonesCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
								.replaceAll(" +", "");
					}
					phonesCursor.close();
				}
				if (number != null) {
					temp.put(name, number);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return temp;
	}
}
