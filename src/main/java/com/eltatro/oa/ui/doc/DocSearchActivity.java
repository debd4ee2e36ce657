/*
 * Lets the user search enterprise documents inside the directory whose dirId arrives in the
 * launching Intent. A DocListView in search mode does the searching and list display, and reports
 * its progress back through the DataListener callbacks. onLoading, onSuccess and onFailed keep the
 * isOnRuning flag, which decides whether an empty search may clear the list. Each way out (back
 * button, back key or a tap on the root view) goes through exitActivity. exitActivity sends a
 * local refresh broadcast before the screen finishes.
 */
package com.eltatro.oa.ui.doc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.doc.view.DocListView;
import com.eltatro.oa.ui.doc.view.NavigationView;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;

/**
 * 企业文档 搜索内容界面
 */

public class DocSearchActivity extends BaseTaskActivity implements View.OnClickListener,DocListView.DataListener{

    private EditText task_btn_search_middle;
    private Button task_btn_search_right;
    private RelativeLayout task_rly_search;

    private DocListView mDocListView;
    private NavigationView navigationView;

    private String dirId;
    private String dirName;

    /**
     * True from onLoading until onSuccess or onFailed. While it is true, an empty search leaves
     * the current results alone.
     */
    private boolean isOnRuning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent so that the root view can get its own click
        // listener before it is set as the content view.
        View view = getLayoutInflater().inflate(R.layout.oa_activity_doc_search, null);
        setContentViewClick(view);
        setContentView(view);
        // findViewById must run first because setListener and init dereference the fields it
        // assigns.
        findViewById();
        setListener();
        init();
    }

    /**
     * A tap on the root view closes the screen through the same exitActivity path as the back
     * button.
     */
    private void setContentViewClick(View view){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });
    }

    @Override
    protected void findViewById() {
        // btn_back is an inherited field, and setListener relies on it being assigned here.
        btn_back = (ImageView) findViewById(R.id.btn_back);
        task_btn_search_middle = (EditText) findViewById(R.id.task_btn_search_middle);
        task_btn_search_right = (Button) findViewById(R.id.task_btn_search_right);
        task_rly_search = (RelativeLayout) findViewById(R.id.task_rly_search);
        mDocListView = (DocListView) findViewById(R.id.doc_search_view);
        navigationView = (NavigationView) findViewById(R.id.nv_doc_navigation);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        task_btn_search_right.setOnClickListener(this);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        dirId = intent.getStringExtra("dirId");
        dirName = intent.getStringExtra("dirName");

        // The list is switched to search mode and given the navigation view before init and
        // onShow, so those calls see the final configuration.
        mDocListView.setSearchModel(true);
        mDocListView.setNavigationView(navigationView);
        mDocListView.init(this,null, 0);
        mDocListView.setDataListener(this);
        mDocListView.onShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDocListView.onDestory();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_back:
                exitActivity();
            break;
            case R.id.task_btn_search_right:
                // The text is trimmed, so input made only of spaces takes the empty branch.
                String searchContent = task_btn_search_middle.getText().toString().trim();
                if (TextUtils.isEmpty(searchContent)){
                    // An empty search clears and hides the list only when no search is in flight.
                    // During a load the button does nothing.
                    if(!isOnRuning){
                        mDocListView.clearData();
                        mDocListView.setVisibility(View.GONE);
                    }
                }else {
                    // The search is scoped to dirId from the Intent, which is null if the extra
                    // was not supplied.
                    mDocListView.startSearch(searchContent, dirId);
                }
            break;
        }
    }

    /**
     * 退出该界面
     */
    private void exitActivity(){
        hideKeyboard();
        // DocUploadActivity sends the same refresh action, so one receiver can handle both screens
        // closing.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.eltatro.oa.doclistview.refresh"));
        finish();
        AnimationUtil.scaleLogin(DocSearchActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The list gets the back key first. The screen exits only when the list's onKeyDown
        // returns false, and the key is reported as consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!mDocListView.onKeyDown(keyCode, event)){
                exitActivity();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onLoading() {
        isOnRuning = true;
    }

    @Override
    public void onIsRunning() {
    }

    @Override
    public void onSuccess() {
        isOnRuning = false;
        // Results become visible only after a successful load. Empty searches hide them again.
        mDocListView.setVisibility(View.VISIBLE);
        hideKeyboard();
    }

    @Override
    public void onFailed() {
        isOnRuning = false;
        // A failed load keeps the list's current visibility and only releases the loading flag.
        hideKeyboard();
    }
}
