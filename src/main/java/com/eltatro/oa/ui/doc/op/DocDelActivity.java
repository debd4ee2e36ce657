/*
 * Confirms and deletes a set of documents and folders passed as a JSON list in the "chooselist"
 * extra. init parses the list, picks a singular or plural prompt and shows the entries; confirming
 * shows a loading dialog and posts one request with code 255 that covers every item. On success
 * httpHandler shows a message, broadcasts a document-list refresh and finishes. Cancel or a tap on
 * the root view finishes without sending anything.
 */
package com.eltatro.oa.ui.doc.op;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.doc.view.adapter.DocDelAdpater;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocDelActivity extends BaseDocOpActivity implements View.OnClickListener{
	private TextView delTitle;
	private DocDelAdpater mAdapter;
	private ListView mListView;
	private List<DocFileModel> chooseList;
	private Button btn_true;
	private Button btn_cancel;
	 public HttpHandler httpHandler = new HttpHandler(this) {
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            String result = getResult(msg);
	            String error = getError(msg);
	            // Success requires a non-null result and an exactly empty error; any other outcome
	            // only hides the dialog and leaves the screen open.
	            if (result != null && "".equals(error)) {
	                switch (msg.arg1) {
	                    case 255:
	                        showShortMessage("删除成功");
	                        hideNoBgLoadingDlgNoDelay();
	                        
	                        LocalBroadcastManager.getInstance(DocDelActivity.this).sendBroadcast(new Intent("com.eltatro.oa.doclistview.refresh"));
	                        finish();
	                        AnimationUtil.lowerOut(DocDelActivity.this);
	                        break;
	                }
	            } else {
	                hideNoBgLoadingDlg();
	            }
	        }
	    };
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mView = getLayoutInflater().inflate(
				R.layout.doc_activity_del, null);
		setContentView(mView);
		hasMess = false;
		findViewById();
		setListener();
		init();
		mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
                AnimationUtil.lowerOut(DocDelActivity.this);
			}
		});

	}
	  public void http_del_files() {
	        Map<String, String> params = new HashMap<String, String>();
	        buildeParams(params);
	        AsyncHttpTask.execute(httpHandler, params, 255);
	    }

	    /**
	     * Flattens each item into indexed form fields, with IsDoc as the inverse of isDir. For
	     * example, a folder with id 7 and version 3 at index 0 gives Docs[0].IsDoc=false,
	     * Docs[0].Id.Id=7 and Docs[0].Id.Version=3.
	     */
	    private void buildeParams(Map params) {
	        for (int i = 0; i < chooseList.size(); i++) {
	        	DocFileModel docFileModel = chooseList.get(i);
	            params.put("Docs[" + i + "].IsDoc", String.valueOf(!docFileModel.isDir()));
	            params.put("Docs[" + i + "].Id.Id", docFileModel.getId().getId()+"");
	            params.put("Docs[" + i + "].Id.Version", docFileModel.getId().getVersion()+"");
	        }
	    }
	@Override
	protected void findViewById() {
		delTitle = (TextView) findViewById(R.id.tv_del_title);
		mListView = (ListView) findViewById(R.id.lv_del);
		btn_true = (Button) findViewById(R.id.btn_true);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
	}

	@Override
	protected void setListener() {
		btn_true.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	protected void init() {
		String chooselist = getIntent().getStringExtra("chooselist");
		// A missing extra becomes an empty string before parsing.
		if (TextUtils.isEmpty(chooselist)) {
			chooselist = "";
		}
  	  chooseList = GsonUtil.getDocFileModelList(chooselist);
		// A null list or a single item gets the singular prompt; only more than one item gets the
		// plural.
		if (chooseList!=null&&chooseList.size()>1) {
			delTitle.setText("确定要删除这些么？");
		}else {
			delTitle.setText("确定要删除这个么？");
		}
		mAdapter = new DocDelAdpater(this, chooseList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_true:
			showNoBgLoadingDlg();
			http_del_files();
			break;
		case R.id.btn_cancel:
			finish();
            AnimationUtil.lowerOut(DocDelActivity.this);
			break;
		}
		
	}
}
