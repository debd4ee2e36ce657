/*
 * Edits a single name: an existing department's name, a new department's name, or a chat group's
 * name, chosen by the "type" extra. init reads deptId, type and content from the launching intent
 * and fills the edit box. Save trims the input and rejects it if empty. The new-department case
 * returns the name straight away; the other two cases first send it to the server, and only a
 * successful reply in httpHandler calls setReslut. setReslut finishes the activity with RESULT_OK,
 * while Back finishes without setting a result.
 */
package com.eltatro.oa.ui.contact.department;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.edittext.EditTextView;

import java.util.HashMap;

public class DepartmentInfoEditActivity extends BaseDepartmemtActivity implements View.OnClickListener {

	/**
	 * Defaults to 0, which matches no case, so without a "type" extra init sets no title and
	 * saving does nothing.
	 */
	private int type = 0;
	private EditTextView selfName;// 编辑内容
	/**
	 * Also used as the group id in http_edit_group_name, so for the chat group case the caller
	 * passes the group id under "deptId".
	 */
	private String deptId;
	/**
	 * Starts as the name passed in and is replaced by the trimmed input on save; the request
	 * builders and setReslut all read this field.
	 */
	private String content = "";
	private Button btnSave;
	private TextView titleName;

	public static final int TYPE_DEPT_SELF_NAME = 100;// 编辑部门名字
	public static final int TYPE_DEPT_SELF_NAME_NEW = 101;// 新建部门编辑部门名字
	public static final int TYPE_CHAT_GROUP_NAME_EDIT = 102;// 编辑群聊名字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_departmemt_edit);
		findViewById();
		setListener();
		init();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			hideKeyboard();
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_right:
			submitData();
			break;

		default:
			break;
		}
	}

	private void submitData() {
		hideKeyboard();
		// Trimming makes whitespace-only input count as empty, e.g. "   " becomes "" and only the
		// toast is shown.
		String tempName = selfName.getText().toString().trim();
		if (TextUtils.isEmpty(tempName)) {
			T.show(this, "内容不能为空", 1);
		} else {
			// Must be assigned before the switch, because ContactDeptEditSlefName,
			// http_edit_group_name and setReslut read the field, not the edit box.
			content = tempName;
			switch (type) {
			case TYPE_DEPT_SELF_NAME:
				ContactDeptEditSlefName();
				break;
			case TYPE_DEPT_SELF_NAME_NEW:
				// No request is made here; the name goes straight back to the caller.
				setReslut();
				break;
			case TYPE_CHAT_GROUP_NAME_EDIT:
				// The dialog opened here is closed by httpHandler on both success and error.
				showNoBgLoadingDlg();
				http_edit_group_name();
				break;
			default:
				break;
			}
		}
	}

	public void setReslut() {
		// Reuses the launching intent, so extras such as deptId go back to the caller along with
		// type and content.
		intent = getIntent();
		switch (type) {
		case TYPE_DEPT_SELF_NAME:
			intent.putExtra("type", TYPE_DEPT_SELF_NAME);
			intent.putExtra("content", content);
			setResult(Activity.RESULT_OK, intent);
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case TYPE_DEPT_SELF_NAME_NEW:
			intent.putExtra("type", TYPE_DEPT_SELF_NAME_NEW);
			intent.putExtra("content", content);
			setResult(Activity.RESULT_OK, intent);
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case TYPE_CHAT_GROUP_NAME_EDIT:
			intent.putExtra("type", TYPE_DEPT_SELF_NAME_NEW);
			intent.putExtra("content", content);
			setResult(Activity.RESULT_OK, intent);
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		selfName = (EditTextView) findViewById(R.id.depart_tv_self_name);
		btnSave = (Button) findViewById(R.id.btn_right);
		btnSave.setText("保存");
		titleName = (TextView) findViewById(R.id.title_name);
	}

	@Override
	protected void setListener() {
		btnSave.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		intent = getIntent();
		deptId = intent.getStringExtra("deptId");
		type = intent.getIntExtra("type", 0);
		content = intent.getStringExtra("content");
		// An absent extra becomes "" so the edit box starts empty.
		if (content == null)
			content = "";
		switch (type) {
		case TYPE_DEPT_SELF_NAME:
		// Both department types share the same screen and differ only in what saving does.
		case TYPE_DEPT_SELF_NAME_NEW:// 修改部门名称
			selfName.setVisibility(View.VISIBLE);
			selfName.setText(content);
			titleName.setText("部门名称");
			break;
		case TYPE_CHAT_GROUP_NAME_EDIT: // 修改群聊名称
			selfName.setVisibility(View.VISIBLE);
			selfName.setText(content);
			titleName.setText("群聊名称");
			break;
		default:
			break;
		}
	}

	public void ContactDeptEditSlefName() {
		params = new HashMap<String, Object>();
		params.put("deptId", deptId);
		params.put("deptName", content);
		// 212 tags this request and comes back as msg.arg1 in httpHandler.
		AsyncHttpTask.execute(httpHandler, params, 212);
	}

	public void http_edit_group_name() {
		params = new HashMap<String, Object>();
		params.put("groupId", deptId);
		params.put("groupName", content);
		AsyncHttpTask.execute(httpHandler, params, 316);
	}

	public HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// On a non-empty error or null result, the dialogs are hidden and the activity stays
			// open for another try, with no result set.
			if (!"".equals(error) || result==null) {
				hideNoBgLoadingDlg();
				hideLoadingDlg();
				return;
			}
			// Each success branch hides its dialogs, confirms with a toast, then calls setReslut,
			// which closes the screen.
			if (msg.arg1 == 212) {
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				showShortMessage("已修改");
				setReslut();
			}else if(msg.arg1==316){
				hideLoadingDlg();
				hideNoBgLoadingDlgNoDelay();
				showShortMessage("已修改");
				setReslut();
			}
		}
	};
}
