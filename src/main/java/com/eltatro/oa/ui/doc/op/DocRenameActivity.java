/*
 * Renames one document or folder on the server. init reads the item as JSON from the
 * "DocFileModel" extra and prefills the name field. Confirming checks the trimmed input and sends
 * a request with code 256 through AsyncHttpTask. The reply comes to httpHandler, which on success
 * broadcasts a list refresh and closes the screen. onCreate must run findViewById before
 * setListener and init, because both use the views it looks up.
 */
package com.eltatro.oa.ui.doc.op;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.Map;

public class DocRenameActivity extends BaseDocOpActivity implements View.OnClickListener {

	private Button btn_true, btn_cancel;

	private EditText et_name;
	/**
	 * Original name from the model, compared with the trimmed input so that an unchanged name
	 * sends no request.
	 */
	private String fileName;

	private TextView delTitle;
	private DocFileModel resultModel;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View mView = getLayoutInflater().inflate(R.layout.doc_activity_rename,null);
		setContentView(mView);
		hasMess = false;
		findViewById();
		setListener();
		init();
		// Clicks that reach the inflated root view close the screen, the same way cancel does.
		mView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
				AnimationUtil.lowerOut(DocRenameActivity.this);
			}
		});
	}
	
	public HttpHandler httpHandler = new HttpHandler(this)
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// Success means a non-null result and an empty error string; in any other case the
			// dialog is only hidden and the screen stays open for another try.
			if (result != null && "".equals(error))
			{
				switch (msg.arg1)
				{
				// arg1 carries the request code given to AsyncHttpTask.execute, and 256 is the
				// code http_doc_rename sends.
				case 256:
					showShortMessage("命名成功");
					hideNoBgLoadingDlgNoDelay();
					// Sent before finish, so receivers registered for this action can reload the
					// document list.
					LocalBroadcastManager.getInstance(DocRenameActivity.this).sendBroadcast(new Intent("com.eltatro.oa.doclistview.refresh"));
					finish();
					AnimationUtil.lowerOut(DocRenameActivity.this);
					break;
				}
			}
			else
			{
				hideNoBgLoadingDlg();
			}
		}
	};
	public void http_doc_rename(String name){
		Map<String,String> params = new HashMap<String, String>();
		// isDoc is the inverse of isDir, so a folder sends "false" and a file sends "true".
		params.put("isDoc", String.valueOf(!resultModel.isDir()));
		params.put("id", resultModel.getId().getId());
		params.put("version", resultModel.getId().getVersion());
		params.put("docName", name);
		AsyncHttpTask.execute(httpHandler, params, 256);
	}

	@Override
	protected void findViewById() {
		delTitle = (TextView) findViewById(R.id.tv_del_title);
		delTitle.setText("重命名");
		btn_true = (Button) findViewById(R.id.btn_true);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		et_name = (EditText) findViewById(R.id.et_name);
		
	}

	@Override
	protected void setListener() {
		btn_true.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// The caller must put the model here as JSON; both resultModel and fileName are read later
		// by subimtData and http_doc_rename.
		String resultStr = getIntent().getStringExtra("DocFileModel");
		resultModel = GsonUtil.getGson().fromJson(resultStr, DocFileModel.class);
		fileName = resultModel.getName();
		et_name.setText(fileName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_true:
			subimtData();
			break;
		case R.id.btn_cancel:
			finish();
			AnimationUtil.lowerOut(this);
			break;
		default:
			break;
		}
	}
	/**
	 * The input is trimmed before the checks, so with an original name of "report", typing "
	 * report " is rejected as unchanged.
	 */
	private void subimtData(){
		String name = et_name.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			showShortMessage("请先编辑文件名");
		}else if(fileName.equals(name)){
			showShortMessage("文件名称未作修改");
		}else if(fileName.equals(name)){
			showShortMessage("文件名称未作修改");
		}else{
			// httpHandler hides this dialog in both its success branch and its failure branch.
			showNoBgLoadingDlg();
			http_doc_rename(name);
		}
	}
}
