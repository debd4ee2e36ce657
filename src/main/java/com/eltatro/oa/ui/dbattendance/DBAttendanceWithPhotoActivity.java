/*
 * Shows a check-in photo and, in capture mode, submits it as an attendance punch. onCreate calls
 * init first, because findViewById uses show_type, mImgPath and kaoqin_detail to pick the mode.
 * "show_pic" is view mode: the image, the detail text and no submit button. "chechik_pic" is
 * capture mode: a local file, a remark box and the submit button. Submitting hands a one-file list
 * to FileUpLoadUtil. When onUpload gets TYPE_UPLOAD_SUCCEED it sends request 981 with the shift
 * model's and the uploader's parameters, and httpHandler closes the screen with RESULT_OK one
 * second after success.
 */
package com.eltatro.oa.ui.dbattendance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.kaoqin.zidingyi.GlobalFuction;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.dbattendance.MAttendanceWorkShiftModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 多班考勤拍照打卡页面
 * 
 */
public class DBAttendanceWithPhotoActivity extends BaseDBAttendanceActivity
		implements View.OnClickListener, FileUpLoadUtil.UpLoadListener {
	private ImageView check_in_photo_img;
	private EditText check_in_photo_remark_edit;
	private String mImgPath, show_type, kaoqin_detail;
	private ScrollView check_in_photo_detail_root;
	private TextView check_in_photo_detail;
	private LinearLayout check_in_photo_remark_root;
	/** 抓拍图片 */
	private FileUpLoadUtil fileUpLoadUtil;
	private List<FileModels> chooseList;
	/**
	 * Set when an upload starts, and cleared on upload failure or when the punch request is sent,
	 * so a tap during an upload only shows the dialog again.
	 */
	boolean isUpload = false;

	/**
	 * Filled only when the intent carries "model_daka"; its fields go into the request only when
	 * it is present.
	 */
	private MAttendanceWorkShiftModel cInModel; // 打卡 校准需要的信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoqin_check_in_with_photo);
		// init must run before findViewById, which reads the extras it stores; in the other order
		// show_type would still be null when findViewById calls equals on it.
		init();
		findViewById();
		setListener();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("拍照打卡");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.VISIBLE, "", R.drawable.btn_bg_bar_true);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AnimationUtil.LeftIn(DBAttendanceWithPhotoActivity.this);
			}
		});
		check_in_photo_img = (ImageView) findViewById(R.id.check_in_photo_img);
		check_in_photo_remark_edit = (EditText) findViewById(R.id.check_in_photo_remark_edit);
		check_in_photo_detail_root = (ScrollView) findViewById(R.id.check_in_photo_detail_root);
		check_in_photo_detail = (TextView) findViewById(R.id.check_in_photo_detail);
		check_in_photo_remark_root = (LinearLayout) findViewById(R.id.check_in_photo_remark_root);
		// The photo height is the screen height minus the status bar minus 50dp; for example a
		// 1920 px screen with a 60 px status bar, and 50dp as 150 px at density 3, gives 1710 px.
		RelativeLayout.LayoutParams childParms = (RelativeLayout.LayoutParams) check_in_photo_img.getLayoutParams();
		int max_screen_height = GlobalFuction
				.getScreenMaxHeight(DBAttendanceWithPhotoActivity.this, 0);
		childParms.height = max_screen_height
				- GlobalFuction.getStatusHeight(DBAttendanceWithPhotoActivity.this)
				- GlobalFuction.dip2px(DBAttendanceWithPhotoActivity.this, 50);
		check_in_photo_detail.setText(kaoqin_detail);
		check_in_photo_img.setLayoutParams(childParms);

		// Any other show_type leaves the remark box, detail text and submit button at their layout
		// defaults.
		if (show_type.equals("show_pic")) {
			// 查看模式下 显示图片
			String loadFile = mImgPath;
			imageLoader.displayImage(loadFile, check_in_photo_img,
					OptionsUtil.PicNormalNoLoadingPic(),
					AnimateFirstDisplayListener.getListener());
			check_in_photo_remark_root.setVisibility(View.GONE);
			check_in_photo_detail_root.setVisibility(View.VISIBLE);
			layout_right2.setVisibility(View.GONE);
		} else if (show_type.equals("chechik_pic")) {
			// 打卡或校准模式
			String loadFile = "file://" + mImgPath;
			imageLoader.displayImage(loadFile, check_in_photo_img,
					OptionsUtil.PicNormalNoLoadingPic(),
					AnimateFirstDisplayListener.getListener());
			/** 显示输入框 */
			check_in_photo_remark_root.setVisibility(View.VISIBLE);
			check_in_photo_detail_root.setVisibility(View.GONE);
			layout_right2.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void init() {
		if (getIntent().hasExtra("model_daka")) {
			cInModel = (MAttendanceWorkShiftModel) getIntent().getSerializableExtra("model_daka");
		}
		mImgPath = getIntent().getStringExtra("pic_path");
		show_type = getIntent().getStringExtra("show_type");
		kaoqin_detail = getIntent().getStringExtra("pic_detail");
		fileUpLoadUtil = new FileUpLoadUtil(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:
			onSubmit();
			break;
		}
	}

	/** 返回一个文件 */
	private FileModels getPic() {
		// The remark is trimmed, so whitespace-only input becomes an empty description.
		String remark = check_in_photo_remark_edit.getText().toString().trim();
		FileModels models = new FileModels();
		// One path is used for both the file and its thumbnail, and the extension is fixed as
		// .jpg.
		models.setFiletype("1");
		models.setFilepath(mImgPath);
		models.setThumbnailfilepath(mImgPath);
		models.setExtensionname(".jpg");
		models.setDescription(remark);
		return models;
	}

	private void onSubmit() {
		// A fresh list is built on every tap and holds only the current photo.
		chooseList = new ArrayList<FileModels>();
		FileModels model = getPic();
		chooseList.add(model);
		// The network check comes first, so when offline nothing is uploaded and isUpload is not
		// set.
		if (!NetUtil.isNetConnected(DBAttendanceWithPhotoActivity.this)) {
			showShortMessage("网络连接错误，请检查网络");
		} else if (chooseList.size() <= 0) {
			showShortMessage("请尝试重新拍照说明");
		} else if (isUpload == true) {
			showLoadingDlg("正在提交数据");
		} else {
			if (chooseList.size() > 0) {
				// 附件上传
				isUpload = true;
				showLoadingDlg("正在提交数据");
				// The activity itself is the listener, so completion arrives in onUpload.
				fileUpLoadUtil.startFileUpLoad(chooseList, this);
			} else {
				/** 无附件 直接请求 */
				showLoadingDlg("正在提交数据");
				http_daka_chechin_my();
			}

		}
	}

	/** 直接请求打卡、校准 http */
	private void http_daka_chechin_my() {
		// Cleared before the request is queued, so a later tap starts a new upload.
		isUpload = false;
		params = new HashMap<String, Object>();
		if (cInModel != null) {
			cInModel.bundleParams(params);
		}
		// The uploader's parameters are added after the shift model's, into the same map.
		fileUpLoadUtil.buildCheckPhotoFileParams(params);
		// The same 981 is the value handleMessage looks for in msg.arg1.
		AsyncHttpTask.execute(httpHandler, params, 981);
	}

	/** 附件上传监听 */
	@Override
	public void onUpload(int Status, String ex) {
		// Statuses other than TYPE_UPLOAD_FAILED and TYPE_UPLOAD_SUCCEED are ignored and leave the
		// dialog showing.
		switch (Status) {
		case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
			showShortMessage("上传失败");
			hideLoadingDlg();
			// Clearing the flag lets the user tap submit again to retry.
			isUpload = false;
			break;
		case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
			// 全部上传结束
			http_daka_chechin_my();
			break;
		}

	}

	/** 打卡 校准 发送 回调处理 */
	public HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				/** 响应体文本 */
				String content = getResult(msg);
				/** 错误文本 */
				String error = getError(msg);
				// Success needs empty error text and a non-null body; any other result only hides
				// the dialog, with no message.
				if ("".equals(error) && content != null) {
					switch (msg.arg1) {
					case 981:
						/** 打卡 校准成功 */
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								hideLoadingDlg();
								showShortMessage("打卡成功");
								Intent intent = new Intent();
								// RESULT_OK with an empty intent tells the caller only that the
								// punch succeeded.
								setResult(RESULT_OK, intent);
								finishAndAnimation();
							}
						}, 1000);

						break;
					}
				} else {
					hideLoadingDlg();
				}
			} catch (Exception e) {
				// Any exception from the callback is printed and swallowed here.
				e.printStackTrace();
			}

		}

	};

}
