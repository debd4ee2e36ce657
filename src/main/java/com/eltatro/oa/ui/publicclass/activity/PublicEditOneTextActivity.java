/*
 * Edits one line of text and either returns it directly or saves it to the server first. Callers
 * use StartPubEditOneTextActivity, which packs title, type, hint, value, button text and length
 * limit into extras, and init reads them back. save dispatches on type: Normal returns the text at
 * once, while the catalog types send a request through send. The result is returned only from
 * httpHandler after a successful response.
 */
package com.eltatro.oa.ui.publicclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑一行文字的通用页面。Normal 把输入的文字以 "result" 返回；
 * 分类的新建/修改类型先保存到服务器（任务模板分类 2340/2341、审批分类 877/878），成功后返回 RESULT_OK。
 * 修改分类时 Bundle 里的 "ID" 为分类的 ID。
 */
public class PublicEditOneTextActivity extends BaseActivity implements View.OnClickListener {

	public enum TypeEnum {
		Normal, TaskModelTypeCatalogAdd, TaskModelTypeCatalogEdit, ApproveTypeCatalogAdd, ApproveTypeCatalogEdit
	}

	private EditText public_edit_text;
	private TypeEnum type;

	public static void StartPubEditOneTextActivity(Activity activity, int requestCode, String title, TypeEnum type,
			String hint, String value, String rightText, Bundle bundle) {
		// A maxLength of 0 means init adds no length filter.
		StartPubEditOneTextActivity(activity, requestCode, title, type, hint, value, rightText, 0, bundle);
	}

	/**
	 * @param maxLength 最多字数，0 不限
	 */
	public static void StartPubEditOneTextActivity(Activity activity, int requestCode, String title, TypeEnum type,
			String hint, String value, String rightText, int maxLength, Bundle bundle) {
		Intent intent = new Intent(activity, PublicEditOneTextActivity.class);
		if (bundle != null) {
			// The caller's bundle is added first, so the named extras below replace any keys of
			// the same name in it.
			intent.putExtras(bundle);
		}
		intent.putExtra("title", title);
		intent.putExtra("type", type);
		intent.putExtra("hint", hint);
		intent.putExtra("value", value);
		intent.putExtra("rightText", rightText);
		intent.putExtra("maxLength", maxLength);
		activity.startActivityForResult(intent, requestCode);
		AnimationUtil.rightIn(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_activity_edit_onetext);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		public_edit_text = (EditText) findViewById(R.id.public_edit_text);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		// A missing "type" extra falls back to Normal, which makes the page return the text
		// without a request.
		type = (TypeEnum) intent.getSerializableExtra("type");
		if (type == null) {
			type = TypeEnum.Normal;
		}
		title_name.setText(intent.getStringExtra("title"));
		String rightText = intent.getStringExtra("rightText");
		initRightLayout_2(View.VISIBLE, TextUtils.isEmpty(rightText) ? "确定" : rightText, 0);
		public_edit_text.setHint(intent.getStringExtra("hint"));
		int maxLength = intent.getIntExtra("maxLength", 0);
		if (maxLength > 0) {
			// Replaces the EditText's filters, so only the length limit applies; for example,
			// maxLength 20 stops input at 20 characters.
			public_edit_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		String value = intent.getStringExtra("value");
		if (!TextUtils.isEmpty(value)) {
			public_edit_text.setText(value);
			// Places the cursor after the prefilled value instead of at its start.
			public_edit_text.setSelection(public_edit_text.getText().length());
		}
	}

	@Override
	protected void clickBar(View view) {
		if (view.getId() == R.id.layout_right2) {
			save();
		}
	}

	private void save() {
		String text = public_edit_text.getText().toString().trim();
		// Only whitespace also counts as empty. The hint doubles as the error message, with
		// "请输入内容" used when there is no hint.
		if (TextUtils.isEmpty(text)) {
			String hint = getIntent().getStringExtra("hint");
			showShortMessage(TextUtils.isEmpty(hint) ? "请输入内容" : hint);
			return;
		}
		ID id = (ID) getIntent().getSerializableExtra("ID");
		Map<String, String> params = new HashMap<String, String>();
		switch (type) {
		case TaskModelTypeCatalogAdd:
			params.put("addTaskTplTypeCatalog", "");
			params.put("name", text);
			send(params, 2340);
			break;
		case TaskModelTypeCatalogEdit:
			params.put("editTaskTplTypeCatalog", "");
			// With no "ID" extra, the edit request goes out without catalogId and catalogVersion.
			putId(params, id);
			params.put("name", text);
			send(params, 2341);
			break;
		case ApproveTypeCatalogAdd:
			params.put("addApprovalTypeCatalog", "");
			params.put("name", text);
			send(params, 877);
			break;
		case ApproveTypeCatalogEdit:
			params.put("editApprovalTypeCatalog", "");
			putId(params, id);
			params.put("name", text);
			send(params, 878);
			break;
		default:
			back(text);
			break;
		}
	}

	private void putId(Map<String, String> params, ID id) {
		if (id != null) {
			params.put("catalogId", id.getId());
			params.put("catalogVersion", id.getVersion());
		}
	}

	/**
	 * The action number is passed back in the handler's message; every action here leads to the
	 * same success path.
	 */
	private void send(Map<String, String> params, int action) {
		hideKeyboard();
		showLoadingDlg("正在保存...");
		AsyncHttpTask.execute(httpHandler, params, action);
	}

	private void back(String text) {
		Intent data = new Intent();
		data.putExtra("result", text);
		setResult(RESULT_OK, data);
		hideKeyboard();
		finish();
		AnimationUtil.LeftIn(this);
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingDlg();
			if (!"".equals(getError(msg)) || getResult(msg) == null) {
				return;
			}
			// Returns the trimmed text from the field rather than the server's result, so the
			// caller gets the name that was saved.
			back(public_edit_text.getText().toString().trim());
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			hideKeyboard();
			finish();
			AnimationUtil.LeftIn(this);
		}
	}
}
