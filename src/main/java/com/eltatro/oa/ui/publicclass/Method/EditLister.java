/*
 * Watches an EditText for @ mentions. Typing a single @ at the start of the text, or after a
 * character that StringHelper.isEmailStr accepts, opens ChooseMemberNewMainActivity for a result.
 * The chosen name is then inserted at the cursor with a tab that marks the end of the mention.
 * Deleting that tab makes mHandler_edit remove the whole @name 50 ms later. The host must attach
 * this watcher to the field and forward its onActivityResult here, because the result is delivered
 * to that activity.
 */
package com.eltatro.oa.ui.publicclass.Method;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.doman.UserModel;

/**
 * 编辑框的 @ 选人监听：输入 @ 时打开选人页面，删除时整段移除 @名字。
 */
public class EditLister implements TextWatcher {
	Activity mActivity;
	EditText chat_msg_et;

	public EditLister(EditText edittext, Activity activity) {
		chat_msg_et = edittext;
		mActivity = activity;
	}

	/**
	 * Empty hook that receives the typed @ just before the member page opens; a subclass can
	 * override it.
	 */
	public void onGroupText(String s) {

	};

	public void setEditContent(String str) {
		if (chat_msg_et != null) {
			chat_msg_et.setText(str);
		}
	}

	public String getEditContent() {
		String msg = "";
		if (chat_msg_et != null) {
			// Inside the field, tabs only mark where mentions end, so they are returned as spaces
			// here.
			msg = chat_msg_et.getText().toString().trim().replace("\t", " ");
		}
		return msg;
	}

	public static final int REQUEST_CODE_Remind = 110146; // @功能选人

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_Remind: {
			if (resultCode == Activity.RESULT_OK && data != null) {
				if (chat_msg_et != null) {
					UserModel r_model = (UserModel) data.getSerializableExtra("friendModel");
					if (r_model != null) {
						// Example: choosing Tom inserts "Tom\t" at the cursor and moves the cursor
						// 4 places on, just past the tab.
						int position = chat_msg_et.getSelectionStart();
						String insetText = r_model.getName() + "\t";
						chat_msg_et.getText().insert(position, insetText);
						chat_msg_et.setSelection(position + insetText.length());
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}

	public void startRemindUserChoose() {
		Intent intent = new Intent(mActivity, ChooseMemberNewMainActivity.class);
		intent.putExtra("type", 40);
		mActivity.startActivityForResult(intent, REQUEST_CODE_Remind);
		AnimationUtil.rightIn(mActivity);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	protected Handler mHandler_edit = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {
			case 333: {
				int del_start = msg.arg1;
				int del_end = msg.arg2;
				// The text may change during the 50 ms delay, so the range is checked again
				// against the current length before anything is deleted.
				if (del_start >= 0 && del_end >= 0 && del_start < del_end)
					if (chat_msg_et.getText().length() >= del_end)
						chat_msg_et.getText().delete(del_start, del_end);
			}
				break;
			}
		}
	};

	// 删除 @名字 结尾的制表符时，延迟删除整段 @名字
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		String edit_content = s.toString();
		if (edit_content.length() > 0 && after == 0) {
			// 发现是删除一个字符 逻辑
			if (edit_content.charAt(start) == '\t') {
				// Example: deleting the tab at 7 in "hi @Tom\t" finds the @ at 3. After the delay,
				// message 333 deletes 3 to 7, which leaves "hi ".
				int index = edit_content.substring(0, start).lastIndexOf("@");
				L.d("onTextChanged", "#onTextChanged--index:" + index);
				if (index >= 0 && index < start) {
					Message msg = mHandler_edit.obtainMessage();
					msg.what = 333;
					msg.arg1 = index;
					msg.arg2 = start;
					mHandler_edit.sendMessageDelayed(msg, 50);
				}
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String edit_content = s.toString();

		L.d("onTextChanged", "#onTextChanged--CharSequence:" + s);
		
		if (count == 1 && edit_content.length() > 0) {
			// 监测到 输入"@符号"
			if (edit_content.charAt(start) == '@') {
				
				if(start == 0 ||((start > 0) && StringHelper.isEmailStr(String.valueOf(edit_content.charAt(start-1)))))
				{
					onGroupText(String.valueOf(edit_content.charAt(start)));
					startRemindUserChoose();
				} 
			}
		}

		chat_msg_et.getSelectionStart();

		if (count != 1 && count != -1) {
			chat_msg_et.setSelection(start + count);
		}
	}

}
