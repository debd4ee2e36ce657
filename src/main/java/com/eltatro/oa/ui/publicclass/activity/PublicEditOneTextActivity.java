package com.eltatro.oa.ui.publicclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑一行文字的公共界面。
 * Normal:把输入的文字以 "result" 返回;审批分类、任务模板分类的新建/修改:提交到服务器,成功后返回 RESULT_OK。
 * 修改分类时 bundle 中 "ID" 为分类的编号。
 */
public class PublicEditOneTextActivity extends BaseActivity implements View.OnClickListener {

	public enum TypeEnum {
		Normal, ApproveTypeCatalogAdd, ApproveTypeCatalogEdit, TaskModelTypeCatalogAdd, TaskModelTypeCatalogEdit
	}

	private ImageView btn_back;
	private TextView title_name;
	private Button btn_right;
	private EditText edit_one_text;
	private TypeEnum type;

	public static void StartPubEditOneTextActivity(Activity activity, int requestCode, String title, TypeEnum type,
			String hint, String text, String btnText, Bundle bundle) {
		StartPubEditOneTextActivity(activity, requestCode, title, type, hint, text, btnText, 0, bundle);
	}

	/** maxLines:输入框最多显示的行数,0 为不限 */
	public static void StartPubEditOneTextActivity(Activity activity, int requestCode, String title, TypeEnum type,
			String hint, String text, String btnText, int maxLines, Bundle bundle) {
		Intent intent = new Intent(activity, PublicEditOneTextActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.putExtra("title", title);
		intent.putExtra("type", type);
		intent.putExtra("hint", hint);
		intent.putExtra("text", text);
		intent.putExtra("btnText", btnText);
		intent.putExtra("maxLines", maxLines);
		activity.startActivityForResult(intent, requestCode);
		AnimationUtil.rightIn(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_activity_edit_one_text);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_right = (Button) findViewById(R.id.btn_right);
		edit_one_text = (EditText) findViewById(R.id.edit_one_text);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		type = (TypeEnum) intent.getSerializableExtra("type");
		if (type == null) {
			type = TypeEnum.Normal;
		}
		title_name.setText(intent.getStringExtra("title"));
		edit_one_text.setHint(intent.getStringExtra("hint"));
		String text = intent.getStringExtra("text");
		if (!TextUtils.isEmpty(text)) {
			edit_one_text.setText(text);
			edit_one_text.setSelection(text.length());
		}
		String btnText = intent.getStringExtra("btnText");
		btn_right.setText(TextUtils.isEmpty(btnText) ? "确定" : btnText);
		int maxLines = intent.getIntExtra("maxLines", 0);
		if (maxLines > 0) {
			edit_one_text.setMaxLines(maxLines);
		}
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
			submit(edit_one_text.getText().toString().trim());
			break;
		}
	}

	private void submit(String text) {
		if (type == TypeEnum.Normal) {
			Intent intent = new Intent();
			intent.putExtra("result", text);
			setResult(RESULT_OK, intent);
			hideKeyboard();
			finish();
			AnimationUtil.LeftIn(this);
			return;
		}
		if (TextUtils.isEmpty(text)) {
			showShortMessage(edit_one_text.getHint() == null ? "请输入内容" : edit_one_text.getHint().toString());
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", text);
		Serializable id = getIntent().getSerializableExtra("ID");
		if (id != null) {
			params.put("catalogId", id instanceof ID ? ((ID) id).getId()
					: ((com.eltatro.oa.util.doman.task.ID) id).getId());
			params.put("catalogVersion", id instanceof ID ? ((ID) id).getVersion()
					: ((com.eltatro.oa.util.doman.task.ID) id).getVersion());
		}
		int action;
		switch (type) {
		case ApproveTypeCatalogAdd:
			params.put("addApprovalTypeCatalog", "");
			action = 877;
			break;
		case ApproveTypeCatalogEdit:
			params.put("editApprovalTypeCatalog", "");
			action = 878;
			break;
		case TaskModelTypeCatalogAdd:
			params.put("addTaskTplTypeCatalog", "");
			action = 2340;
			break;
		default:
			params.put("editTaskTplTypeCatalog", "");
			action = 2341;
			break;
		}
		showLoadingDlg("正在保存...");
		AsyncHttpTask.execute(httpHandler, params, action);
	}

	private HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingDlg();
			if (!"".equals(getError(msg)) || getResult(msg) == null) {
				return;
			}
			showShortMessage("已保存");
			setResult(RESULT_OK, new Intent());
			hideKeyboard();
			finish();
			AnimationUtil.LeftIn(PublicEditOneTextActivity.this);
		}
	};
}
