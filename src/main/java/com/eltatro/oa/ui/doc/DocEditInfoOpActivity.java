/*
 * Collects a reason for one workflow operation on a document modification request and sends it to
 * the server. init reads the request details and the operation code from the launching intent, and
 * the code sets the title. btnTrue posts the id, version, code and reason as request 319. On
 * success the handler shows a message, sends local broadcasts chosen by the code, and closes the
 * screen.
 */
package com.eltatro.oa.ui.doc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.DocFlowDetailModel;
import com.eltatro.oa.R;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

/**
 * 文档修改申请流程操作
 */
public class DocEditInfoOpActivity extends BaseDocActivity implements View.OnClickListener{
	
	private DocFlowDetailModel docInfo ;//详情
	/**
	 * -1 when the "op" extra is absent. Then no title is set and no broadcast is sent on success,
	 * but the screen still closes.
	 */
	private int op;//流程操作 4取消申请、32审批通过、64审批不通过、128撤销
	private EditText et_content ;//内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doc_activity_edit_info_op);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		et_content = (EditText) findViewById(R.id.et_content);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// http_edit_op reads this model's id and version, so the extra must be present before
		// btnTrue is reached.
		docInfo= (DocFlowDetailModel) getIntent().getSerializableExtra("DocFlowDetailModel");
		op = getIntent().getIntExtra("op", -1);
		initTitle(op);
	}

	private void initTitle(int operation) {
		// Any other code, including -1, keeps the title text from the layout.
		switch (operation) {
		case 4:// 取消申请
			title_name.setText("取消申请原因");
			break;
		case 32:// 审核通过
			title_name.setText("审核通过原因");
			break;
		case 64:// 审核不通过
			title_name.setText("审核不通过原因");
			break;
		case 128:// 撤销
			title_name.setText("撤销原因");
			break;
		}
	}
	public void btnTrue(View v){
		http_edit_op();
		
	}
	
	/**
	 * 文档修改申请流程操作
	 */
	private void http_edit_op() {
		params = new HashMap<String, String>();
		params.put("Id.Id", docInfo.getId().getId());
		params.put("Id.Version", docInfo.getId().getVersion());
		// Sent as its decimal string, e.g. 32 becomes "32".
		params.put("FlowOp", op+"");
		// Trimmed, so a reason typed as only spaces is sent as an empty string.
		params.put("OpBak",et_content.getText().toString().trim());
		// 319 comes back in msg.arg1, which the handler matches before acting.
		AsyncHttpTask.execute(httpHandler, params, 319);
	}

	public HttpHandler httpHandler = new HttpHandler(this){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final String error = getError(msg);
			final String result = getResult(msg);
			// Success needs an empty error string and a non-null result. Otherwise only the
			// loading dialogs are hidden and the screen stays open, so the user can submit again.
			if( "".equals(error) && result != null ){
				switch (msg.arg1) {
				case 319:
					// 32 and 64 only ask the detail screen to refresh. 4 and 128 ask it to finish
					// and also refresh the MyEditView list.
					switch (op) {
					case 64://审批不通过
					case 32://审批通过
						showShortMessage("已审核");
						LocalBroadcastManager.getInstance(DocEditInfoOpActivity.this).sendBroadcast(new Intent("com.eltatro.oa.doceditinfoactivity.refresh"));
						break;
					case 128://撤销成功
						showShortMessage("撤销成功");
						LocalBroadcastManager.getInstance(DocEditInfoOpActivity.this).sendBroadcast(new Intent("com.eltatro.oa.doceditinfoactivity.finish"));
						LocalBroadcastManager.getInstance(DocEditInfoOpActivity.this).sendBroadcast(new Intent("com.eltatro.oa.MyEditView.refresh"));
						break;
					case 4://取消申请成功
						showShortMessage("已撤销");
						LocalBroadcastManager.getInstance(DocEditInfoOpActivity.this).sendBroadcast(new Intent("com.eltatro.oa.doceditinfoactivity.finish"));
						LocalBroadcastManager.getInstance(DocEditInfoOpActivity.this).sendBroadcast(new Intent("com.eltatro.oa.MyEditView.refresh"));
						break;
					}
					// Runs for every op value after the switch, so any reply to request 319 that
					// passes the check closes this screen.
					hideKeyboard();
					hideNoBgLoadingDlgNoDelay();
					finish();
					AnimationUtil.LeftIn(DocEditInfoOpActivity.this);
					break;
				}
			}else{
				hideLoadingDlg();
				hideNoBgLoadingDlg();
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			hideKeyboard();
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
		
	}

}
