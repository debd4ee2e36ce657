/*
 * Shows a customer's documents as a paged list loaded from the server, and lets the user add
 * photos, gallery images or picked attachments, or delete a document with a long press. New files
 * are first collected in localList and uploaded through FileUpLoadUtil. Only after a successful
 * upload does request 1500 attach them to the client. Saving or deleting sends the local broadcast
 * that RefreshListReceiver listens for, so the list is reloaded from page 0. isRun, pageIndex and
 * hasMore are shared by refresh, load-more and the HTTP handler so that only one list request runs
 * at a time and the paging stays in step. Leaving the screen returns the current showList as the
 * activity result.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerFilesListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FileUtility;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.file.SdFileModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户信息 文档
 *
 */
public class CustomerInfoFilesActivity extends BaseCRMNewActivity implements
		PublicClickByTypeListener, FileUpLoadUtil.UpLoadListener {

	/**
	 * PHOTO holds the path handed back when the camera is launched. It is saved in
	 * onSaveInstanceState so that a photo taken while the activity was recreated can still be
	 * picked up in onCreate.
	 */
	private String clientId,PHOTO = "";                                       // 客户ID
	private CustomerFilesListAdapter adapter;
	private PopupWindow topPop;
	private View view_pop;

	/**
	 * showList is the same list instance given to the adapter, so clearing or appending to it and
	 * then notifying the adapter updates the screen.
	 */
	private List<FileModels> showList = new ArrayList<FileModels>();
	/**
	 * localList holds files waiting for upload. It is cleared when the add menu opens and filled
	 * by onResult or by state restoring.
	 */
	private List<FileModels> localList = new ArrayList<FileModels>();
	private UpOrDownRefreshListView listView;
	
    /**
     * isRun is true while a list request is in flight. It blocks a second refresh or load-more
     * until the 1501 response or failure clears it.
     */
    private boolean isRun = false;
    /**
     * pageIndex is the zero-based page that the next list request will ask for. It is advanced as
     * soon as that request is sent.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * hasMore turns false once a page comes back shorter than pageSize, or comes back unparsable.
     */
    private boolean hasMore = true;
    private RefreshListReceiver refreshListReceiver;
    /**
     * parentPath is the folder of the last picked attachment, passed to the attachment chooser so
     * it reopens there.
     */
    private String parentPath = "";

	private FileUpLoadUtil fileUpLoadUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_publiclist);
		findViewById();
		setListener();
		init();

        // A restored state that still names an existing photo file is queued and uploaded straight
        // away, as the camera result would have done.
        if(savedInstanceState!=null){
            L.d("saveTemp","savedInstanceState.strat:");
            if(savedInstanceState.containsKey("dealId")){
                String dealId = (String) savedInstanceState.getSerializable("dealId");
            }
            if(savedInstanceState.containsKey("picPath")){
                String pic = savedInstanceState.getString("picPath");
                if(pic!=null&&FileUtils.checkFilePathExists((pic))){
                    FileModels file = new FileModels();
                    file.setFiletype("1");
                    file.setFilepath(pic);
                    file.setThumbnailfilepath(pic);
                    file.setExtensionname(".jpg");
                    file.setLocalpath(pic);
                    file.setDescription(FileUtils.getFileName(pic));
                    localList.add(file);
                    // Clearing PHOTO makes the later camera result (10001) return early, so the
                    // restored photo is uploaded only once.
                    PHOTO=null;
                    updateFile();
                }

            }
        }
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // PHOTO may be "" or null here; onCreate only uses it if it is non-null and the file
        // exists.
        outState.putString("picPath",PHOTO);
    }

    @Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("文档");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_add);
		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		adapter = new CustomerFilesListAdapter(CustomerInfoFilesActivity.this,
				showList);
		adapter.setPublicClickByTypeListener(this);
		adapter.setIsCreate(false);
		listView.setPullLoadEnable(true);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				onRefersh();
			}

			@Override
			public void onLoadMore() {
                // Load-more only requests the next page when more pages are expected and no
                // request is running. Otherwise it stops the indicators and marks the list as
                // fully loaded.
                if (hasMore) {
                    if (isRun == false) {
                        isRun = true;
                        Http_getFiles();
                    }
                } else {
                    stopRefresh();
                    listView.loadAll();
                }
			}
		});
	}

	/**
	 * Restarts paging from page 0 and re-enables load-more if an earlier short page had disabled
	 * it. A refresh asked for while a request is running does nothing; that request's handler
	 * stops the indicators.
	 */
	private void onRefersh() {
        if (!hasMore) {
            listView.setPullLoadEnable(true);
        }
        if (isRun == false) {
            isRun = true;
            pageIndex = 0;
            hasMore = true;
            Http_getFiles();
        }
    }

    private void stopRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

	@Override
	protected void init() {
		// The upload helper must exist before any result or restored photo calls updateFile, and
		// the receiver is registered before the first page is requested.
		fileUpLoadUtil = new FileUpLoadUtil(this);
		clientId = getIntent().getStringExtra("clientId");
        initBroadCast();
		onRefersh();

	}

    protected void initBroadCast() {
        refreshListReceiver = new RefreshListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // This is the same action the HTTP handler broadcasts after a save or delete, so this
        // screen refreshes itself as well as any other listener.
        intentFilter.addAction("com.eltatro.oa.crmnew.customerfiles");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
        }
    }

	@Override
	protected void clickBar(View vi) {
		switch (vi.getId()) {
		case R.id.layout_right2:
			// Starting each add with an empty localList means one upload batch holds only the
			// files picked after this tap.
			localList.clear();
			showPopChoose();
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
            backResult();
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}

    /**
     * Both the back button and the hardware back key return the loaded files under "files" with
     * RESULT_OK before finishing.
     */
    private void backResult() {
        Intent intent = new Intent();
        intent.putExtra("files", (Serializable) showList);
        setResult(RESULT_OK, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backResult();
            finish();
            AnimationUtil.LeftIn(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The page is sent before pageIndex is incremented. A refresh sends pageIdx=0 and leaves
     * pageIndex at 1, which the handler reads as first page. The next load-more sends 1 and leaves
     * 2.
     */
    private void Http_getFiles() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("clientId", clientId+"");
        params.put("pageIdx", pageIndex+"");
        params.put("pageSize", pageSize+"");
        pageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 1501);
    }

    /**
     * fileUpLoadUtil adds the uploaded files to the parameters under the name AttachFiles before
     * the save request goes out.
     */
    private void Http_saveFiles() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientId", clientId+"");
		fileUpLoadUtil.buildFileParams(params, "AttachFiles");
		AsyncHttpTask.execute(httpHandler, params, 1500);
	}

	/**
	 * Identifies the document to delete by its id and version, both taken from the long-pressed
	 * FileModels.
	 */
	private void Http_dealfile(String docId, String docVersion) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientId", clientId+"");
		params.put("docId", docId+"");
		params.put("docVersion", docVersion+"");
		params.put("deleteDocument", "");
		AsyncHttpTask.execute(httpHandler, params, 1502);
	}

    /**
     * msg.arg1 carries the request code given to AsyncHttpTask.execute: 1500 save, 1501 list, 1502
     * delete. A response counts as success only when the error text is empty and a result is
     * present.
     */
    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                if("".equals(error)&&result!=null){
                    switch (msg.arg1) {
                        case 1502:
                            {
                                hideNoBgLoadingDlg();
                                hideLoadingDlg();
                                // After a delete the broadcast triggers a full reload from page 0,
                                // so the list matches the server.
                                adapter.notifyDataSetChangedDeal();
                                BroadcastActionUtil.sendBroadcast(CustomerInfoFilesActivity.this, "com.eltatro.oa.crmnew.customerfiles");
                            }
                            break;
                        case 1501:
                            {
                                hideNoBgLoadingDlg();
                                hideLoadingDlg();
                                List<FileModel> listModel = GsonUtil.getFileModelList(result);
                                if(listModel!=null){
                                    // pageIndex is 1 only when the response is for page 0, so a
                                    // refresh replaces the list while later pages append to it.
                                    if(pageIndex==1){
                                        showList.clear();
                                    }
                                    for (FileModel fileModel : listModel) {
                                        showList.add(fileToFileModels(fileModel));
                                    }
                                    adapter.notifyDataSetChanged();
                                    // A short page ends paging; with pageSize 10, a reply of 7
                                    // items sets hasMore false and shows the list as fully loaded.
                                    if (listModel == null || listModel.size() < pageSize) {
                                        hasMore = false;
                                        listView.loadAll();
                                    }
                                }else{
                                    hasMore = false;
                                    listView.loadAll();
                                }
                                // The empty-data warning follows the whole accumulated list, not
                                // just this page.
                                if(showList==null||showList.size()==0){
                                    showWarn(0, "暂无数据");
                                }else{
                                    hideWarn();
                                }
                                // isRun is cleared only after the response is handled, which lets
                                // the next refresh or load-more proceed.
                                isRun = false;
                                stopRefresh();
                            }
                            break;
                        case 1500:
                            {
                                hideNoBgLoadingDlg();
                                hideLoadingDlg();
                                BroadcastActionUtil.sendBroadcast(CustomerInfoFilesActivity.this,
                                        "com.eltatro.oa.crmnew.customerfiles");
                            }
                            break;
                        default:
                            break;
                    }
                }else{
                    // Save and delete failures only hide the dialogs; only a list failure needs
                    // the paging state rolled back.
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                        case 1501:
                            {
                                // Undoes the increment made in Http_getFiles, so retrying
                                // load-more asks for the same page again.
                                pageIndex--;
                                stopRefresh();
                                listView.loadFail();
                                isRun = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

	@Override
	public <T> void onClick(int type, T model, View vi) {
		switch (type) {
		case TYPE_LONG_CLICK:

			// The adapter reports long clicks with a FileModels model; a null model shows no
			// dialog.
			if(model==null)
				return;
			new ChooseRemindDialog(this, "删除文件", "确定删除？", "删除", "取消") {
				@Override
				public void doBtn1Click() {
					super.doBtn1Click();
					dismiss();
					FileModels fileModels = (FileModels) model;
					// 删除网络数据
					Http_dealfile(fileModels.getFileid(),
							fileModels.getVersion());
				}
			}.show();

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onResult(requestCode, resultCode, data);
	}

	private void onResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 拍照回调
		case 10001: {
			// The camera result is judged by whether the file at PHOTO exists, not by resultCode.
			if (PHOTO == null||!FileUtils.checkFilePathExists(PHOTO))
				return;
			FileModels file = new FileModels();
			file.setFiletype("1");
			file.setFilepath(PHOTO);
			file.setThumbnailfilepath(PHOTO);
			file.setExtensionname(".jpg");
			file.setLocalpath(PHOTO);
            file.setDescription(FileUtils.getFileName(PHOTO));
			localList.add(file);
			// Clearing PHOTO stops the saved state from carrying this photo into a later restore.
			PHOTO = null;
			updateFile();
		}
			break;
		// 相册
		case 10002: {

			// The gallery Uri is resolved to a file path; a cancelled pick or an unresolvable Uri
			// adds nothing.
			if (resultCode != RESULT_OK || data==null)
				return;

			Uri selectedImage = data.getData();
			String picturePath = FileUtils.getPickedFilePath(this, selectedImage);
			if (picturePath == null)
				return;
			FileModels file = new FileModels();
			file.setFiletype("1");
			file.setFilepath(picturePath);
			file.setLocalpath(picturePath);
			file.setThumbnailfilepath(picturePath);
			file.setExtensionname(".jpg");
            file.setDescription(FileUtils.getFileName(picturePath));
			localList.add(file);
			updateFile();

		}
			break;
		case 10004: {
			if (resultCode != RESULT_OK || data==null)
				return;
			 SdFileModel sdfilemodel = (SdFileModel) data.getSerializableExtra("sdfilemodel"); //选中的文件
             FileModels file = FileUtility.getFileFromSelft(sdfilemodel);
             // Remembers the picked file's folder for the next attachment chooser.
             parentPath = sdfilemodel.getParentfilepath();
             localList.add(file);

			updateFile();

		}
			break;
		case 10006: {

			if (resultCode != RESULT_OK || data==null)
				return;
            // Every path in picList is queued, then one upload covers the whole batch.
            ArrayList<String> images = data.getStringArrayListExtra("picList");
            if(images!=null){
                String picturePath;
                for(int i=0;i<images.size();i++){
                    picturePath = images.get(i);
                    FileModels file = new FileModels();
                    file.setFiletype("1");
                    file.setFilepath(picturePath);
                    file.setLocalpath(picturePath);
                    file.setThumbnailfilepath(picturePath);
                    file.setExtensionname(".jpg");
                    file.setDescription(FileUtils.getFileName(picturePath));
                    localList.add(file);
                }
                updateFile();
            }
			
		}
		default:
			break;
		}
	}

	/**
	 * Uploads everything in localList. Saving the files to the client happens only when onUpload
	 * reports TYPE_UPLOAD_SUCCEED.
	 */
	private void updateFile() {
		// The loading dialog stays up until onUpload reports failure or the 1500 save response
		// hides it.
		showLoadingDlg("正在保存文件...");
		fileUpLoadUtil.startFileUpLoad(localList, this);
	}

	@Override
	public void onUpload(int status, String msg) {
		switch (status) {
		case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
			hideLoadingDlg();
			showShortMessage(msg);
			break;
		case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
			Http_saveFiles();
			break;
		default:
			break;
		}
	}

	public void click(View v) {

		// The popup is dismissed before the chosen action starts, so it does not stay over the
		// next screen.
		if (topPop != null)
			topPop.dismiss();
		switch (v.getId()) {
        case R.id.popwindow_btn_1:
            //选取相册
            DialogUtils.showChoosePic_Custom(CustomerInfoFilesActivity.this);
            break;
        case R.id.popwindow_btn_2:
            //拍照
            PHOTO =DialogUtils.showChooseTakePic(this);
            break;
        case R.id.popwindow_btn_3:
            //添加附件
            DialogUtils.showGetAttachmentDialog(this,parentPath);
			break;
		default:
			break;
		}

	}

	private void showPopChoose() {
		// The popup view is inflated once and reused; its three buttons are reset to visible with
		// their labels on every show. -2 is WRAP_CONTENT for both width and height.
		if (topPop == null) {

			view_pop = LayoutInflater.from(this).inflate(
					R.layout.public_layout_popwindows, null);
			topPop = new PopupWindow(view_pop, -2, -2);
		}
		Button btn1 = (Button) view_pop.findViewById(R.id.popwindow_btn_1);
		btn1.setVisibility(View.VISIBLE);
		btn1.setText("相册");
		Button btn2 = (Button) view_pop.findViewById(R.id.popwindow_btn_2);
		btn2.setVisibility(View.VISIBLE);
		btn2.setText("拍照");
		Button btn3 = (Button) view_pop.findViewById(R.id.popwindow_btn_3);
		btn3.setVisibility(View.VISIBLE);
		btn3.setText("添加附件");

        if(topPop.isShowing())
            topPop.dismiss();
		topPop.setFocusable(true);
		topPop.setTouchable(true);
		// Setting a background drawable together with focusable lets a touch outside, or the back
		// key, dismiss the popup.
		topPop.setBackgroundDrawable(new BitmapDrawable());
		topPop.showAsDropDown(layout_right2, 0, 0);
		// The menu is scaled vertically from 0 to 1 over 250 ms as it drops below the add button.
		AnimationUtil.scaleYAnimation(view_pop, 0, 1, 250l, false, null,
				null);

	}

    class RefreshListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is finishing are ignored, so no reload
            // starts for a closing screen.
            if (!isFinishing() && intent.getAction().equals("com.eltatro.oa.crmnew.customerfiles")) {
                onRefersh();
            }
        }
    }
}
