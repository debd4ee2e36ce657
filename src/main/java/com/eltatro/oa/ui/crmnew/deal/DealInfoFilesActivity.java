/*
 * Shows the attachments of one deal and lets the user add files from the gallery, the camera or a
 * file picker, or delete a file with a long press. init loads the list from the server; that
 * response clears showList and refills it. To add files, the bar button clears localList and opens
 * a popup. The popup launches a picker, and onResult turns what comes back into FileModels entries
 * in localList. updateFile uploads them through FileUpLoadUtil, and a successful upload triggers
 * the save request. When the save succeeds, a local broadcast reaches RefreshListReceiver, which
 * loads the list again. Leaving the screen returns showList to the caller.
 */
package com.eltatro.oa.ui.crmnew.deal;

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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.deal.adapter.DealFilesListAdapter;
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

//订单相关文档列表
public class DealInfoFilesActivity extends BaseCRMNewActivity implements PublicClickByTypeListener,
		FileUpLoadUtil.UpLoadListener {

	// ===================初始化控件===============================//

	private UpOrDownRefreshListView listView;

	/**
	 * The popup view is inflated once in showPopChoose and reused each time the popup opens.
	 */
	private View view_pop;

	private PopupWindow topPop;

	private DealFilesListAdapter adapter;
	// =======================初始化数据=========================//
/**记录传过来的dealId*/
	private String dealId;

	/**
	 * Holds the path returned by DialogUtils.showChooseTakePic for the camera shot. It is read in
	 * onResult case 10001 and set to null once the photo has been queued, so the same photo is not
	 * queued twice.
	 */
	private String PHOTO = "";
	
	/**
	 * 展示用list
	 */
	private List<FileModels> showList = new ArrayList<FileModels>();
	/**上传List*/
	private List<FileModels> localList = new ArrayList<FileModels>();

	/**
	 * Remembers the parent folder of the last file picked from storage and is passed to the
	 * attachment dialog the next time it opens.
	 */
	private String parentPath = "";
	/** 广播接收 */
	private RefreshListReceiver refreshListReceiver;
	/**文件上传的工具类*/
	private FileUpLoadUtil fileUpLoadUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_publiclist);

		findViewById();
		setListener();
		init();
		// When the activity is recreated, a saved camera path that points to an existing file is
		// queued and uploaded right away, the same way onResult case 10001 handles it.
		if (savedInstanceState != null) {
			L.d("saveTemp", "savedInstanceState.strat:");
			String dealId = "";
			if (savedInstanceState.containsKey("dealId")) {
				dealId = (String) savedInstanceState.getSerializable("dealId");
			}
			String picPath = "";
			if (savedInstanceState.containsKey("picPath")) {
				picPath = savedInstanceState.getString("picPath");
				if (picPath != null) {
					if (FileUtils.checkFilePathExists(picPath)) {
						FileModels file = new FileModels();
						file.setFiletype("1");
						file.setFilepath(picPath);
						file.setThumbnailfilepath(picPath);
						file.setExtensionname(".jpg");
						file.setLocalpath(picPath);
						file.setDescription(FileUtils.getFileName(picPath));
						localList.add(file);
						PHOTO = null;
						updateFile();
					}
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending camera path so onCreate can recover the photo if the activity is
		// recreated while the camera is open.
		outState.putString("picPath", PHOTO);
	}

	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("订单附件");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_add);
		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);

	}

	protected void setListener() {
		btn_back.setOnClickListener(this);
		adapter = new DealFilesListAdapter(this, showList);
		adapter.setPublicClickByTypeListener(this);
		// The adapter shares showList, so every change to showList must be followed by a notify
		// call.
		adapter.setIsCreate(false);
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(false);
	}

	protected void init() {
		fileUpLoadUtil = new FileUpLoadUtil(this);
		dealId = getIntent().getStringExtra("dealId");
		Http_getFiles();
		initBroadCast();
	}

	protected void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.crmnew.dealfiles");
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
	protected void clickBar(View v) {
		if (v.getId() == R.id.layout_right2) {
			// Clearing here means each upload batch holds only the files picked after this tap;
			// otherwise files queued earlier would be handed to the uploader again.
			localList.clear();
			showPopChoose();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// The result is set before finish so the caller receives the current list.
			backResult();
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * setReuslt 将上传成功的文件传回给编辑页面
	 */
	private void backResult(){
		Intent data= new Intent();
		// The cast is needed because the field is declared as List; the object stored in it is an
		// ArrayList, which is Serializable.
		data.putExtra("files",(Serializable) showList);
		setResult(RESULT_OK, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key takes the same path as the back button, so the result is set on
		// both exits.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backResult();
			finish();
			AnimationUtil.LeftIn(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ====================== Network ==============================//

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A response counts as successful only when the error is empty and the result is
				// non-null; in every other case both loading dialogs are hidden and nothing else
				// changes.
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					//保存成功,刷新列表
					case 1439:
						hideNoBgLoadingDlg();
						hideLoadingDlg();
						// The save response does not reload the list here; the broadcast reaches
						// RefreshListReceiver, which calls Http_getFiles.
						BroadcastActionUtil.sendBroadcast(DealInfoFilesActivity.this,
								"com.eltatro.oa.crmnew.dealfiles");
						break;
					//删除成功,刷新列表
					case 1440:
						hideNoBgLoadingDlg();
						hideLoadingDlg();
						// Unlike a save, a delete does not request the list from the server again.
						DealInfoFilesActivity.this.adapter.notifyDataSetChangedDeal();
						break;
					case 1441:
						hideNoBgLoadingDlg();
						hideLoadingDlg();
						List<FileModel> listModel = GsonUtil.getFileModelList(result);
						// showList is replaced rather than appended to. If parsing returns null,
						// the list stays empty and the adapter is still notified.
						showList.clear();
						if (listModel != null) {
							for (FileModel fileModel : listModel) {
								FileModels model = fileToFileModels(fileModel);
								showList.add(model);
							}
							L.d("listModel:" + listModel.size());
						}
						adapter.notifyDataSetChanged();
						break;
					default:
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/** 获取附件 */
	private void Http_getFiles() {

		Map<String, String> params = new HashMap<String, String>();
		// String concatenation sends "null" if the intent carried no dealId.
		params.put("dealId", "" + dealId);
		AsyncHttpTask.execute(httpHandler, params, 1441);
	}

	/** 保存 */
	private void Http_saveFiles() {

		Map<String, String> params = new HashMap<String, String>();
		// The save request puts the deal under the key "Id", while the fetch and delete requests
		// use "dealId". The uploader then adds the uploaded files to params under "AttachFiles".
		params.put("Id", "" + dealId);
		fileUpLoadUtil.buildFileParams(params, "AttachFiles");
		AsyncHttpTask.execute(httpHandler, params, 1439);
	}

	/**
	 *删除 
	 */
	private void Http_dealfile(String fileId) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("dealId", "" + dealId);
		params.put("fileId", "" + fileId);
		AsyncHttpTask.execute(httpHandler, params, 1440);
	}

	@Override
	public <T> void onClick(int type, final T model, View v) {
		// 删除
		if (type == TYPE_LONG_CLICK) {
			if (model != null) {
				new ChooseRemindDialog(DealInfoFilesActivity.this, "删除文件", "确定删除？", "删除", "取消") {
					@Override
					public void doBtn1Click() {
						super.doBtn1Click();
						dismiss();
						// The adapter's items come from showList, so the model is a FileModels.
						FileModels fileModels = (FileModels) model;
						Http_dealfile(fileModels.getFileid());
					}
				}.show();

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onResult(requestCode, resultCode, data);
	}

	/**
	 * onResult requestCode 请求码 resultCode 请求结果 data 返回intent
	 */
	private void onResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// 拍摄照片
		case 10001:
			// 判断拍照存放PHOTO的图片路径,
			if (PHOTO != null) {
				// 判断图片路径是否存在
				if (FileUtils.checkFilePathExists(PHOTO)) {
					FileModels file = new FileModels();
					file.setFiletype("1");
					file.setFilepath(PHOTO);
					file.setThumbnailfilepath(PHOTO);
					file.setExtensionname(".jpg");
					file.setLocalpath(PHOTO);
					file.setDescription(FileUtils.getFileName(PHOTO));
					localList.add(file);
					PHOTO = null;
					updateFile();

				}
			}
			break;
		// 从相册选择图片
		case 10002:
			if (resultCode == RESULT_OK && data != null) {

				Uri selectedImage = data.getData();
				String picturePath = FileUtils.getPickedFilePath(this, selectedImage);
				// If the picked Uri cannot be resolved to a path, the result is ignored.
				if (picturePath == null) {
					break;
				}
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
		case 10004:
			if (resultCode == RESULT_OK && data != null) {

				SdFileModel sdFileModel = (SdFileModel) data.getSerializableExtra("sdfilemodel");
				FileModels fileModels = FileUtility.getFileFromSelft(sdFileModel);
				// The folder of the picked file is kept so the next attachment dialog opens there.
				parentPath = sdFileModel.getParentfilepath();
				localList.add(fileModels);
				updateFile();
			}
			break;
		// 选择多张图片
		case 10006:
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<String> picList = data.getStringArrayListExtra("picList");
				if (picList != null) {
					for (int i = 0; i < picList.size(); i++) {
						String picturePath = picList.get(i);
						FileModels file = new FileModels();
						file.setFiletype("1");
						file.setFilepath(picturePath);
						file.setLocalpath(picturePath);
						file.setThumbnailfilepath(picturePath);
						file.setExtensionname(".jpg");
						file.setDescription(FileUtils.getFileName(picturePath));
						localList.add(file);
					}
					// All selected pictures are queued first and then uploaded as one batch.
					updateFile();
				}
			}
			break;
		default:
			break;
		}
	}

	
	private void updateFile() {
		// This dialog is hidden either in onUpload when the upload fails or by the response
		// handler once the save request answers.
		showLoadingDlg("正在保存文件...");
		fileUpLoadUtil.startFileUpLoad(localList, this);
	}

	
	@Override
	public void onUpload(int status,String msg) {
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
		// The popup is dismissed before any of its actions starts.
		if (topPop != null) {
			topPop.dismiss();
		}
		switch (v.getId()) {
		case R.id.popwindow_btn_1:// 相册
			DialogUtils.showChoosePic_Custom(this);
			break;
		case R.id.popwindow_btn_2:// 拍摄
			// The returned path is kept until onResult case 10001 checks for the file.
			PHOTO = DialogUtils.showChooseTakePic(this);
			break;
		case R.id.popwindow_btn_3:// 其他附件
			DialogUtils.showGetAttachmentDialog(this, parentPath);
			break;
		default:
			break;
		}
	}

	/** 弹出框 */
	private void showPopChoose() {
		if (topPop == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			view_pop = inflater.inflate(R.layout.public_layout_popwindows, null);
			topPop = new PopupWindow(view_pop, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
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
		// A popup that is already showing is closed before it is shown again below the bar button.
		if (topPop.isShowing()) {
			topPop.dismiss();
		}
		topPop.setFocusable(true);
		topPop.setTouchable(true);
		// A background drawable combined with setFocusable(true) lets a touch outside the popup,
		// or the back key, dismiss it.
		topPop.setBackgroundDrawable(new BitmapDrawable());
		topPop.showAsDropDown(layout_right2, 0, 0);
		AnimationUtil.scaleYAnimation(view_pop, 0, 1, 250, false, null, null);
	}


	/** 广播接收,刷新文件列表 */

	class RefreshListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 过滤关闭页面的时候,还会接收到广播
			if (DealInfoFilesActivity.this.isFinishing()) {
				return;
			}
			String action = intent.getAction();
			// The receiver is registered only for this action, and it reloads the list from the
			// server.
			if (action.equals("com.eltatro.oa.crmnew.dealfiles")) {
				Http_getFiles();

			}

		}
	}

}
