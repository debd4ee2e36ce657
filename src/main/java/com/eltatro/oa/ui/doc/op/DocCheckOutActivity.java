/*
 * Lets the user check out one document, either for themselves or by assigning it to another
 * member. The document arrives as JSON in the "DocFileModel" extra and is parsed in init. check_me
 * posts a request with code 262, and httpHandler closes the screen with a refresh broadcast when
 * it succeeds. check_other passes the document's id and version to ChooseMemberActivity with type
 * 12 and closes at once.
 */
package com.eltatro.oa.ui.doc.op;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.Map;

public class DocCheckOutActivity extends BaseDocOpActivity {
	private DocFileModel checkOutModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mView = getLayoutInflater().inflate(
				R.layout.doc_activity_check_out, null);
		setContentView(mView);
		hasMess = false;
		findViewById();
		setListener();
		init();
		mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
                AnimationUtil.lowerOut(DocCheckOutActivity.this);
			}
		});

	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void init() {
		// init must run before any button is used, because each action reads checkOutModel.
		String resultStr = getIntent().getStringExtra("DocFileModel");
    	checkOutModel = GsonUtil.getGson().fromJson(resultStr, DocFileModel.class);
	}

	public void check_me(View v) {
		// The loading dialog is hidden again by httpHandler, on both success and failure.
		showNoBgLoadingDlg();

		http_check_out();
	}

	public void check_other(View v) {
		Intent intent = new Intent(this, ChooseMemberActivity.class);
		Bundle bundle = new Bundle();
		ID id = new ID();
		id.setId(checkOutModel.getId().getId());
		id.setVersion(checkOutModel.getId().getVersion());
		bundle.putSerializable("id", id);
		intent.putExtra("type", 12);
		intent.putExtras(bundle);
		startActivity(intent);
		AnimationUtil.lowerIn(this);
		// The refresh broadcast goes out as soon as the member chooser opens, before any member is
		// picked.
		close(true);
	}

	public void cancel(View v) {
		close(false);
	}

	/**
	 * Only paths that changed something pass true; cancel and the root tap finish without
	 * broadcasting.
	 */
	private void close(boolean isToNotify) {
		if (isToNotify) {
			LocalBroadcastManager.getInstance(DocCheckOutActivity.this)
					.sendBroadcast(
							new Intent("com.eltatro.oa.doclistview.refresh"));
		}
		finish();
		AnimationUtil.lowerOut(this);
	}

    public HttpHandler httpHandler = new HttpHandler(this) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);
            
            // A response counts as success only when result is non-null and error is exactly
            // empty; otherwise the dialog is hidden and nothing else happens.
            if (result != null && "".equals(error)) {
                switch (msg.arg1) {
                    // 262 matches the code passed to AsyncHttpTask in http_check_out.
                    case 262:
                        showShortMessage("指定修改成功");
                        hideNoBgLoadingDlgNoDelay();
                        close(true);
                        break;
                }
            } else {
                hideNoBgLoadingDlg();
            }
        }
    };
    
    private void http_check_out(){
        Map<String, String> params = new HashMap<String, String>();
        // Only the document id is sent; the version is not.
        params.put("checkOutDocId", checkOutModel.getId().getId());
        AsyncHttpTask.execute(httpHandler, params, 262);
    }
}
