/*
 * Edits one name in one of three modes chosen by the "type" extra: renaming a department, naming a
 * new department, or renaming a chat group. init fills the field from the "content" extra.
 * Submitting trims the text and rejects it if empty. A new department name is returned at once;
 * the other two modes first post the name to the server (request 212 or 316) and return it once
 * the response succeeds. setReslut writes the type and content onto the launching intent and
 * finishes with RESULT_OK.
 */
package com.eltatro.oa.ui.contact.department;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.edittext.EditTextView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;

/**
 * 部門名称修改(包含我所在部门的名称修改)
 * 
 */
public class DepartmentInfoEditTextActivity extends BaseDepartmemtActivity implements OnClickListener {
	/**
	 * These values arrive as the "type" extra and choose both the title shown and what submit
	 * does.
	 */
	public static final int TYPE_DEPT_SELF_NAME = 100;
	public static final int TYPE_DEPT_SELF_NAME_NEW = 101;
	public static final int TYPE_CHAT_GROUP_NAME_EDIT = 102;
	private int type = 0;
	private EditTextView selfName;

	private TextView titleName;
	private String deptId;
	/**
	 * Holds the text that is returned; it is replaced by the trimmed input only when that input is
	 * non-empty.
	 */
	private String content = "";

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
			AnimationUtil.LeftIn(DepartmentInfoEditTextActivity.this);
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
		String  tempName = selfName.getText().toString().trim();
		if (!TextUtils.isEmpty(tempName)) {
			content = tempName;
			// Any other type, including the default 0, does nothing on submit.
			switch (type) {
			case TYPE_DEPT_SELF_NAME:// 自己所在部门表示
				ContactDeptEditSlefName();
				break;
			case TYPE_DEPT_SELF_NAME_NEW:// 新建部门名称
				setReslut();
				break;
			case TYPE_CHAT_GROUP_NAME_EDIT:// 修改群聊天名称
				showNoBgLoadingDlg();
				http_edit_group_name();
				break;
			}

		} else {
			T.show(DepartmentInfoEditTextActivity.this, "内容不能为空", 1);
		}
	}

	public void setReslut() {
		// The launching intent is reused as the result, so its original extras go back to the
		// caller along with type and content.
		intent = getIntent();
		switch (type) {
		case TYPE_DEPT_SELF_NAME:
			intent.putExtra("type", TYPE_DEPT_SELF_NAME);
			intent.putExtra("content", content);
			setResult(RESULT_OK, intent);
			finish();
			AnimationUtil.LeftIn(DepartmentInfoEditTextActivity.this);
			break;
		case TYPE_DEPT_SELF_NAME_NEW:
			intent.putExtra("type", TYPE_DEPT_SELF_NAME_NEW);
			intent.putExtra("content", content);
			setResult(RESULT_OK, intent);
			finish();
			AnimationUtil.LeftIn(DepartmentInfoEditTextActivity.this);
			break;
		case TYPE_CHAT_GROUP_NAME_EDIT:// 更改聊天群名称
			intent.putExtra("type", TYPE_DEPT_SELF_NAME_NEW);
			intent.putExtra("content", content);
			setResult(RESULT_OK, intent);
			finish();
			AnimationUtil.LeftIn(DepartmentInfoEditTextActivity.this);
			break;
		}

	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		selfName = (EditTextView) findViewById(R.id.depart_tv_self_name);
		layout_right2 =(ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The right-hand action-bar button set up here is handled in clickBar, which triggers
		// submit.
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
		titleName = (TextView) findViewById(R.id.title_name);

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		intent = getIntent();
		deptId = intent.getStringExtra("deptId");
		// A missing type falls back to 0, which matches no case, so the field and title keep their
		// layout defaults.
		type = intent.getIntExtra("type", 0);
		content = intent.getStringExtra("content");
		if (content == null) {
			content = "";
		}
		switch (type) {
		case TYPE_DEPT_SELF_NAME:// 修改部門名稱
		case TYPE_DEPT_SELF_NAME_NEW:// 新建部門名稱
			selfName.setVisibility(View.VISIBLE);
			selfName.setText(content);
			titleName.setText("部门名称");
			break;
		case TYPE_CHAT_GROUP_NAME_EDIT:// 修改聊天群名称
			selfName.setVisibility(View.VISIBLE);
			selfName.setText(content);
			titleName.setText("群聊名称");

			break;

		default:
			break;
		}

	}

	/** 修改部门名称 */
	public void ContactDeptEditSlefName() {
		params = new HashMap<String, String>();
		params.put("deptId", deptId);
		params.put("deptName", content);
		AsyncHttpTask.execute(httpHandler, params, 212);
	}

	/** 修改聊天群名称 */
	public void http_edit_group_name() {
		params = new HashMap<String, String>();
		// For group renaming, the "deptId" extra carries the group id.
		params.put("groupId", deptId);
		params.put("groupName", content);
		AsyncHttpTask.execute(httpHandler, params, 316);
	}

	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// Success needs an empty error and a non-null result; on failure only the dialogs
				// are hidden and the screen stays open, so the user can submit again.
				if ("".equals(error) && result != null) {
					if (msg.arg1 == 212) {
						hideLoadingDlg();
						hideNoBgLoadingDlg();
						showShortMessage("已修改");
						setReslut();
					} else if (msg.arg1 == 316) {
						hideLoadingDlg();
						hideNoBgLoadingDlgNoDelay();
						showShortMessage("已修改");
						setReslut();
					}
				} else {
					hideNoBgLoadingDlg();
					hideLoadingDlg();
				}
			} catch (Exception e) {
			}
		}
	};

	@Override
	protected void clickBar(View view) {
		int id = view.getId();
		// Only the right-hand action-bar layout triggers submit; other bar clicks are ignored.
		if (id == R.id.layout_right2) {
			submitData();
		}
	}

}
