/*
 * Shows one meeting file with a single button that downloads, cancels, downloads again or opens
 * it. init reads the file details from the launching intent and hides the button. It then looks up
 * any saved download record on a background thread, and the handler restores the matching state.
 * onBtnClick chooses its action only from the button's current label, so setDownStatus and the
 * receiver must keep that label in step with the download. Progress and result broadcasts for this
 * file key arrive through a local receiver, registered in init and unregistered in onDestroy.
 */
package com.eltatro.oa.ui.telmeeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.base.util.doman.doc.other.ID;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.ui.receiver.NetReceiver;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.doman.telmeeting.FileModel;
import com.eltatro.oa.util.downloads.DownLoadManager;
import com.eltatro.oa.util.downloads.DownloadModel;
import com.eltatro.oa.util.downloads.DownloadUtil;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.io.File;

public class MeetingFileDownloadActvity extends BaseMeetingActivity implements View.OnClickListener {

	private String fileKey;
	private String fileName;
	private String extensionName;
	private String dirId;
	private String dirName;
	private String dirPath;
	private String path;
	/**
	 * Size in bytes from the "fileSize" extra, or 0 when the extra is absent; it is formatted once
	 * into filesize.
	 */
	private int fileleng;
	private ImageView iv_icon; // 文件图标
	private ProgressBar pg_downprogress; // 下载进度条
	private TextView tv_info; // 显示文件大小或者进度描述信息
	private String filesize;
	private Button btn_op; // 操作按钮（下载,打开文件）
	
	/**
	 * These four labels double as the screen's state: onBtnClick compares the button text against
	 * them, so each must stay distinct and every place that sets the button must use them.
	 */
	private String btn_info_down="下载";
	private String btn_info_downcancel="取消下载";
	private String btn_info_downagain="重新下载";
	private String btn_info_downopen="打开文件";

	private FileModel docModel;
	private DocClickReceiver docReceiver;
	private DownloadModel downModel;

	/**
	 * Runs on the app's signal thread and looks up the saved record for this user, enterprise and
	 * file key. It then posts message 1 so the views are touched by the handler rather than by the
	 * worker. fileKey must be set before this runs, which init ensures.
	 */
	Runnable startRunnable = new Runnable() {
		public void run() {
			downModel = AppStore.getDownloadModel(userModel.getEntUserId(), userModel.getEntId(), fileKey);
			handler.sendEmptyMessage(1);
		}
	};

	/**
	 * Created along with the activity, so messages are handled on that thread. Message 1 closes
	 * the loading dialog and either restores the recorded status or, when there is no record or it
	 * has no file key, shows the plain download state. Either way the button hidden in init
	 * becomes visible again.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				hideNoBgLoadingDlg();
				if (downModel != null && !TextUtils.isEmpty(downModel.getFilekey())) {
					int status = downModel.getStatus();
					setDownStatus(status);
				} else {
					btn_op.setText(btn_info_down);
					pg_downprogress.setVisibility(View.GONE);
					tv_info.setText(filesize);
				}
				btn_op.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void setContentView() {
		setContentView(R.layout.oa_activity_click_show);
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		client_search_li_but = (LinearLayout) findViewById(R.id.client_search_li_but);
		client_search_li_but.setVisibility(View.INVISIBLE);

		iv_icon = (ImageView) findViewById(R.id.iv_icon);

		pg_downprogress = (ProgressBar) findViewById(R.id.pg_downprogress);
		pg_downprogress.setMax(100);

		tv_info = (TextView) findViewById(R.id.tv_info);

		btn_op = (Button) findViewById(R.id.btn_op);
	}

	@Override
	protected void setListener() {
		btn_op.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		extensionName = intent.getStringExtra("ExtensionName");
		fileName = intent.getStringExtra("filename");
		fileKey = intent.getStringExtra("filekey");
		fileleng = intent.getIntExtra("fileSize", 0);
		dirId = intent.getStringExtra("dirId");
		dirName = intent.getStringExtra("dirName");
		dirPath = intent.getStringExtra("dirpath");
		docModel = (FileModel) intent.getSerializableExtra("fileModel");

		// 加载下载记录期间先隐藏操作按钮
		btn_op.setVisibility(View.GONE);

		filesize = FileUtils.formatFileSize(Integer.valueOf(fileleng)); // 转化文件单位

		showNoBgLoadingDlg();
		// The lookup runs off this thread; until the handler answers, only the loading dialog is
		// shown.
		SysApp.getApp().getSignalThread().execute(startRunnable);

		// 标题
		String titleName = getIntent().getStringExtra("title");
		if (titleName != null && !"".equals(titleName)) {
			title_name.setText(titleName);
		} else {
			title_name.setText(fileName == null ? "" : fileName);
		}
		iv_icon.setImageResource(FileTypeIcon.getIconId(extensionName));

		// Relative local path for this file under the meeting directory, enterprise, folder and
		// file id. It needs the "fileModel" extra, since docModel is dereferenced here. It is the
		// target handed over when queuing and the fallback location when opening a file that has
		// no loaded record.
		path = File.separator + HttpConstants.MEETING_DIR_NAME + File.separator + entId + File.separator + dirId
				+ File.separator + docModel.getId().getId() + File.separator + docModel.getAliasFileName();

		initBroadcast();
	}

	/**
	 * Registered with the local broadcast manager, so only senders inside this app reach
	 * DocClickReceiver.
	 */
	private void initBroadcast() {
		docReceiver = new DocClickReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.eltatro.downloads.progress.updata.fromservice");
		LocalBroadcastManager.getInstance(this).registerReceiver(docReceiver, filter);
	}

	private int currProgress;
	private String currSpeed;

	private long current;
	private long allSize;
	private long speed;

	/**
	 * Derives the percentage from the latest byte counts, multiplying in long before the cast. For
	 * example, current 512 and allSize 2048 give 512*100/2048 = 25. An allSize of 0 is replaced by
	 * 1 to avoid dividing by zero, and results above 100 are clamped.
	 */
	public void compInfo() {
		currSpeed = DownloadUtil.formatSpeed(speed);
		if (allSize == 0) {
			allSize = 1;
		}

		currProgress = (int) (current*100 / allSize);
		
        if(currProgress>100){
        	currProgress=100;
        }
	}

	/**
	 * Maps a stored status code to the views. 100 shows progress and speed with cancel, 200 shows
	 * waiting with cancel, and 300 shows the plain size with download again. 400 shows failure
	 * with download again, and 600 shows downloaded with open. Any other code leaves the views
	 * unchanged.
	 */
	private void setDownStatus(int status) {
		switch (status) {
		case 100:
			// Uses the counters last stored by the receiver; if no progress broadcast has arrived
			// yet, they are still 0 and the bar reads 0%.
			compInfo();
			pg_downprogress.setVisibility(View.VISIBLE);
			pg_downprogress.setProgress(currProgress);

			tv_info.setText(Html.fromHtml("<font color='#666666'>" + filesize + "      <font><font color='#E6A345'>"
					+ currSpeed + "--" + currProgress + "%<font>"));
			btn_op.setText(btn_info_downcancel);
			break;

		case 200:
			pg_downprogress.setVisibility(View.GONE);
			tv_info.setText(Html.fromHtml("<font color='#3D993D'>正在等待下载<font>"));
			btn_op.setText(btn_info_downcancel);
			break;

		case 300:
			btn_op.setText(btn_info_downagain);
			pg_downprogress.setVisibility(View.GONE);
			tv_info.setText(filesize);
			break;

		case 400:
			pg_downprogress.setVisibility(View.GONE);
			tv_info.setText(Html.fromHtml("失败"));
			btn_op.setText(btn_info_downagain);
			break;

		case 600:
			pg_downprogress.setVisibility(View.GONE);
			tv_info.setText(Html.fromHtml("<font color='#3D993D'>已下载到手机  可离线打开<font>"));
			btn_op.setText(btn_info_downopen);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;

		case R.id.btn_op:
			onBtnClick();
			break;

		default:
			break;
		}
	}

	private void onBtnClick() {
		String trim = btn_op.getText().toString().trim();
		if (btn_info_down.equals(trim)) {
			// Shows "waiting" once the download is queued, not when the network dialog is declined.
			startDownLoadFile();
		} else if (btn_info_downagain.equals(trim)) {
			// If the manager reports failure, the file is queued again through startDownLoadFile;
			// otherwise the existing record is reused and the waiting state is shown.
			boolean isSuccess = DownLoadManager.getInstance().updataDownLoadModelStatus(MeetingFileDownloadActvity.this,
					fileKey, 200);
			if (!isSuccess) {
				startDownLoadFile();
			} else {
				setDownStatus(200);
			}
		} else if (btn_info_downcancel.equals(trim)) {
			// Removes the record and returns to the initial state, which shows the download label
			// and the file size.
			DownLoadManager.getInstance().deleteDownLoadModel(MeetingFileDownloadActvity.this, fileKey);
			btn_op.setText(btn_info_down);
			pg_downprogress.setVisibility(View.GONE);
			tv_info.setText(filesize);
		} else if (btn_info_downopen.equals(trim)) {
			try {
				String filePath;
				// downModel is loaded only once at start, so for a download finished on this
				// screen it is null and the path built in init is used.
				if (downModel == null) {
					filePath = HttpConstants.SDCARD + path;
				} else {
					filePath = HttpConstants.SDCARD + downModel.getFilepath();
				}

				// File type 1 opens in the picture viewer and every other type goes through
				// startFileActivity; any exception thrown while opening becomes a toast.
				switch (docModel.getFileType()) {
				case 1:
					showPicture(filePath);
					break;
				default:
					startFileActivity(filePath);
					break;
				}

			} catch (Exception e) {
				showShortMessage("没有找到 匹配的打开方式");
			}
		}
	}

	/**
	 * Copies the meeting file into a document model so the shared download manager can queue it,
	 * then shows the waiting state. downtype is 1 for the wifi and no-network paths and 2 after the
	 * mobile-network prompt is confirmed.
	 */
	private void addDownloadModel(int downtype) {
		DocFileModel model = new DocFileModel();
		ID id = new ID();
		// Id and version are turned into strings by concatenation, because the document model's ID
		// holds strings.
		id.setId("" + docModel.getId().getId());
		id.setVersion("" + docModel.getId().getVersion());

		model.setId(id);
		model.setFileKey(docModel.getFileKey());
		model.setName(docModel.getAliasFileName());
		model.setFileType(docModel.getFileType());
		model.setThumbImgUrl(docModel.getThumbnailFilePath());
		model.setFileLength(docModel.getFileLength() + "");
		model.setFileUrl(docModel.getFilePath());

		// The same relative path used for opening is passed here, so the queued file and the open
		// fallback point to one location.
		DownLoadManager.getInstance().addDocFileModel("0", "正式", path, dirId,
				dirName, downtype, model);
		setDownStatus(200);
	}

	private void startDownLoadFile() {
		// Branches on the network type held by NetReceiver. 0 queues at once, 1 and 3 ask for
		// confirmation before queuing with downtype 2, and 2 asks whether to add the file to the
		// list while offline. Any other value does nothing, and declining a dialog only dismisses
		// it.
		switch (NetReceiver.CURRNETTYPE) {
		case 0:
			addDownloadModel(1);
			Toast.makeText(MeetingFileDownloadActvity.this, "正在下载", Toast.LENGTH_SHORT).show();
			break;
		case 1:
		case 3:
			ChooseRemindDialog twogDialog = new ChooseRemindDialog(this, R.style.MyDialogStyleTop, "", "当前是运营商网络？",
					"确定", "取消") {
				@Override
				public void doBtn1Click() {
					int stat = 2;
					addDownloadModel(stat);
					Toast.makeText(MeetingFileDownloadActvity.this, "正在下载", Toast.LENGTH_SHORT).show();
					dismiss();
				}

				@Override
				public void doBtn2Click() {
					dismiss();
				}
			};
			twogDialog.show();
			break;
		case 2:
			ChooseRemindDialog noDialog = new ChooseRemindDialog(this, R.style.MyDialogStyleTop, "", "当前无网络，要添加到下载列表么？",
					"确定", "取消") {
				@Override
				public void doBtn1Click() {
					addDownloadModel(1);
					Toast.makeText(MeetingFileDownloadActvity.this, "已添加，当有wifi的时候自定下载", Toast.LENGTH_SHORT).show();
					dismiss();
				}

				@Override
				public void doBtn2Click() {
					dismiss();
				}
			};
			noDialog.show();
			break;
		}
	}

	/**
	 * Applies download broadcasts to this screen's views; anything sent for another file key, or
	 * arriving while fileKey is empty, is ignored.
	 */
	class DocClickReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if ("com.eltatro.downloads.progress.updata.fromservice".equals(action)) {
				String resultfilekey = intent.getStringExtra("filekey");

				if (TextUtils.isEmpty(fileKey)) {
					return;
				}
				if (!fileKey.equals(resultfilekey)) {
					return;
				}

				// A broadcast without this extra falls back to 4 and is shown as connecting.
				int type = intent.getIntExtra("successorfail", 4);
				switch (type) {
				case 1: // 成功
					pg_downprogress.setVisibility(View.GONE);
					tv_info.setText(Html.fromHtml("<font color='#3D993D'>已下载到手机  可离线打开<font>"));
					btn_op.setText(btn_info_downopen);
					break;
				case 2: // 失败
					tv_info.setText(Html.fromHtml("失败"));
					btn_op.setText(btn_info_downagain);
					break;
				case 3: // 进度
					// Keeps the raw counters in fields so that compInfo and any later
					// setDownStatus(100) work from the same values.
					current = intent.getLongExtra("current", 0);
					allSize = intent.getLongExtra("count", 0);
					speed = intent.getLongExtra("speed", 0);

					compInfo();
					pg_downprogress.setVisibility(View.VISIBLE);
					pg_downprogress.setProgress(currProgress);

					tv_info.setText(Html.fromHtml(filesize + "     <font color='#E6A345'>" + currSpeed + "--"
							+ currProgress + "%<font>"));
					btn_op.setText(btn_info_downcancel);
					break;
				case 4: // 正在建立连接
					pg_downprogress.setProgress(0);
					pg_downprogress.setVisibility(View.VISIBLE);
					tv_info.setText(Html.fromHtml("正在建立连接"));
					btn_op.setText(btn_info_downcancel);
					
					break;
				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so the receiver no longer updates this activity's views once it is
		// destroyed.
		if (docReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(docReceiver);
		}
	}
}
