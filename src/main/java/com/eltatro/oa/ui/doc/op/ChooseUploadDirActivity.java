/*
 * Lets the user choose where to upload: the current directory, an existing subdirectory, or a new
 * folder. On start, request 271 asks for the subdirectories of dirId. The reply fills the adapter
 * and reveals the lower row. An empty reply switches that row into new-folder mode through
 * isCreateDir. The top and lower rows act as mutually exclusive choices. Confirming resolves a
 * target id, first creating the folder with request 272 if needed, then starts DocUploadActivity
 * with it and finishes.
 */
package com.eltatro.oa.ui.doc.op;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.DocClassSimpleModel;
import com.eltatro.base.util.doman.doc.DocRtnModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.doc.DocUploadActivity;
import com.eltatro.oa.ui.doc.view.adapter.ChooseDirAdpater;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业文档 选择要上传的目录
 */

public class ChooseUploadDirActivity extends BaseDocOpActivity implements View.OnClickListener{

    /**
     * A tap on the root view closes the screen, as set in setListener.
     */
    private View mView;
    private RelativeLayout up_item;
    private TextView doc_name;
    private CheckBox top_cb;
    private RelativeLayout down_item;
    private TextView down_name;
    private EditText down_edit;
    private CheckBox down_cb;
    private ListView mListView;
    private ChooseDirAdpater mAdapter;
    private TextView tv_line;

    private String dirId;
    private String dirName;

    /**
     * This reference is replaced by the parsed 271 response, and its emptiness decides
     * isCreateDir.
     */
    private List<DocClassSimpleModel> showList = new ArrayList<DocClassSimpleModel>();
    /**
     * Set only once, when the 271 response has no subdirectories. The lower row then becomes a
     * name field for a new folder instead of opening the list.
     */
    private boolean isCreateDir = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasMess = false;
        mView = getLayoutInflater().inflate(R.layout.doc_activity_choose_upload_dir, null);
        setContentView(mView);

        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        up_item = (RelativeLayout) findViewById(R.id.up_item);
        doc_name = (TextView) findViewById(R.id.doc_name);
        top_cb = (CheckBox) findViewById(R.id.top_cb);

        down_item = (RelativeLayout) findViewById(R.id.down_item);
        down_name = (TextView) findViewById(R.id.down_name);
        down_edit = (EditText) findViewById(R.id.down_edit);
        down_cb = (CheckBox) findViewById(R.id.down_cb);

        mListView = (ListView) findViewById(R.id.lv_cachefile);
        tv_line = (TextView) findViewById(R.id.tv_line);
    }

    @Override
    protected void setListener() {
        up_item.setOnClickListener(this);
        down_item.setOnClickListener(this);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimationUtil.lowerOut(ChooseUploadDirActivity.this);
            }
        });
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        dirId = intent.getStringExtra("dirId");
        dirName = intent.getStringExtra("dirName");

        mAdapter = new ChooseDirAdpater(this, showList);
        mListView.setAdapter(mAdapter);

        doc_name.setText(dirName);

        // The dialog is closed in every branch of httpHandler, whether the request fails or
        // succeeds.
        showNoBgLoadingDlg();
        http_get_permiss_files();
    }

    public HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);
            // On failure only the dialog closes. The lower row stays hidden, so only the current
            // directory can be chosen.
            if (result == null || !"".equals(error)) {
                hideNoBgLoadingDlg();
            } else {
                if (msg.arg1 == 271){
                    // The adapter gets the new list before showList is replaced. showList can be
                    // null here, which is checked below.
                    List<DocClassSimpleModel> tempList = GsonUtil.getDocClassSimpleModelList(result);
                    mAdapter.notifyDataSetChanged(tempList);
                    showList = tempList;
                    tv_line.setVisibility(View.VISIBLE);//显示列表时该线才能显示
                    down_item.setVisibility(View.VISIBLE);//显示列表时该item才能显示

                    //如果没有显示列表，则直接显示第二项(创建目录)
                    if (showList == null || showList.size() == 0){
                        isCreateDir = true;
                        down_name.setText("新建文件夹");
                    }
                    hideNoBgLoadingDlg();
                }else if(msg.arg1 == 272){
                    hideNoBgLoadingDlgNoDelay();
                    DocRtnModel model = GsonUtil.getGson().fromJson(result,DocRtnModel.class);
                    // The server's id for the created folder becomes the upload target.
                    startDocUploadActivity(model.getId().getId());
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.up_item:
                // Tapping the top row toggles its box. Either way, the list and name field
                // collapse and any lower selection is cleared, so the two rows are never both
                // chosen.
                boolean chk = top_cb.isChecked();
                if (chk){
                    top_cb.setChecked(false);
                }else{
                    top_cb.setChecked(true);
                }

                mListView.setVisibility(View.GONE);
                down_edit.setVisibility(View.GONE);
                down_name.setVisibility(View.VISIBLE);

                mAdapter.setCurrChooseModel(null);
                down_cb.setChecked(false);
                break;
            case R.id.down_item:
                // Any tap on the lower row unchecks the top row.
                top_cb.setChecked(false);

                boolean down_chk = down_cb.isChecked();
                // A second tap on a checked lower row collapses it and clears the list selection.
                if (down_chk){
                    mListView.setVisibility(View.GONE);
                    down_edit.setVisibility(View.GONE);
                    down_name.setVisibility(View.VISIBLE);

                    mAdapter.setCurrChooseModel(null);
                    down_cb.setChecked(false);
                }else{
                    down_cb.setChecked(true);
                    // In new-folder mode the name label is swapped for the edit field. Otherwise
                    // the subdirectory list opens.
                    if (isCreateDir){
                        down_edit.setVisibility(View.VISIBLE);
                        down_name.setVisibility(View.GONE);
                    }else{
                        mListView.setVisibility(View.VISIBLE);

                        // down_item becomes visible only after a 271 response, and isCreateDir is
                        // false only if that list was non-empty, so item 0 exists. It is
                        // preselected on the first open.
                        if (mAdapter.getCurrChooseModel() == null){
                            mAdapter.setCurrChooseModel(mAdapter.getItem(0));//默认选中第一项
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Handles btn_yes and btn_no. Yes resolves the target and submits. No closes the screen.
     */
    public void click(View v){
        switch(v.getId()){
            case R.id.btn_yes:
                submitData();
                break;
            case R.id.btn_no:
                finish();
                AnimationUtil.lowerOut(this);
                break;
        }
    }

    private void submitData(){
        // In new-folder mode, a checked top row uploads straight into dirId. A checked lower row
        // needs a non-blank name and creates the folder first.
        if (isCreateDir){//新建目录
            if (top_cb.isChecked()){
                //父目录选中时
                startDocUploadActivity(dirId);
            }else if(down_cb.isChecked()){
                String dir = down_edit.getText().toString().trim();
                if (TextUtils.isEmpty(dir)){
                    showShortMessage("请先填写新文件夹名称");
                }else{
                    showNoBgLoadingDlg();
                    http_create_dir(dir);
                }
            }else{
                showShortMessage("请先选择文件夹");
            }
        }else{
            // In list mode the top row wins. For example, with the top row unchecked and a list
            // item with id X chosen, the upload goes to X. With neither, a prompt is shown.
            String uploadDirId = "";
            if (top_cb.isChecked()){
                uploadDirId = dirId;
            }
            if (TextUtils.isEmpty(uploadDirId)){
                DocClassSimpleModel model = mAdapter.getCurrChooseModel();
                if (model != null){
                    uploadDirId = model.getId().getId();
                }
            }
            if (TextUtils.isEmpty(uploadDirId)){
                showShortMessage("请先选择文件夹");
            }else{
                startDocUploadActivity(uploadDirId);
            }
        }
    }

    /**
     * 跳转到文档上传界面
     */
    private void startDocUploadActivity(String uploadDirId){
        // Only dirId is passed, so DocUploadActivity uses its defaults for the model and
        // permission.
        Intent intent = new Intent(this, DocUploadActivity.class);
        intent.putExtra("dirId", uploadDirId);
        startActivity(intent);
        AnimationUtil.lowerIn(this);
        // This screen finishes right after starting the upload screen, so back from there does not
        // return here.
        finish();
        AnimationUtil.lowerOut(this);
    }

    public void http_get_permiss_files(){
        Map<String,String> map = new HashMap<String, String>();
        // Asks for the subdirectories of the current directory, sent as parentClsId4Edit.
        map.put("parentClsId4Edit", dirId);
        AsyncHttpTask.execute(httpHandler, map, 271);
    }

    public void http_create_dir(String dirname){
        Map<String,String> map = new HashMap<String, String>();
        // The new folder is created under the current directory, and the 272 response carries its
        // id.
        map.put("docClsName", dirname);
        map.put("parentClsId", dirId);
        AsyncHttpTask.execute(httpHandler, map, 272);
    }
}
