/*
 * Shows a check-in photo in one of two modes chosen by the "show_type" extra. In "show_pic" mode
 * it displays a stored photo with its detail text and hides the submit bar. In "chechik_pic" mode
 * it shows a local photo file with a remark field and a submit button. Submitting runs clickBar →
 * onSubmit → FileUpLoadUtil upload → onUpload → http_daka_chechin_my → httpHandler, which returns
 * RESULT_OK and closes the screen. init must run before findViewById, because findViewById reads
 * mImgPath, show_type and kaoqin_detail, which init fills from the intent.
 */
package com.eltatro.oa.ui.kaoqin;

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
import com.eltatro.oa.util.doman.kaoqin.AttendanceDakaModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KaoqinWithPhotoActivity extends BaseKaoqinInActivity implements
		View.OnClickListener, FileUpLoadUtil.UpLoadListener {
	private ImageView check_in_photo_img;
	private EditText check_in_photo_remark_edit;
	private String mImgPath;
	private FileUpLoadUtil fileUpLoadUtil;

	private List<FileModels> chooseList;
	private String show_type;
	private TextView check_in_photo_detail;
	private ScrollView check_in_photo_detail_root;
	private LinearLayout check_in_photo_remark_root;
	private String kaoqin_detail;
	/**
	 * Starts as an empty model so a submission without a "model_daka" extra still has a model to
	 * read; init replaces it when the extra is present.
	 */
	private AttendanceDakaModel cInModel = new AttendanceDakaModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoqin_check_in_with_photo);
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
		initRightLayout_2(0, "",
				R.drawable.btn_bg_bar_true);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				AnimationUtil.LeftIn(KaoqinWithPhotoActivity.this);
			}
		});
		check_in_photo_img = (ImageView) findViewById(R.id.check_in_photo_img);
		check_in_photo_remark_edit = (EditText) findViewById(R.id.check_in_photo_remark_edit);
		check_in_photo_detail_root = (ScrollView) findViewById(R.id.check_in_photo_detail_root);
		check_in_photo_detail = (TextView) findViewById(R.id.check_in_photo_detail);
		check_in_photo_remark_root = (LinearLayout) findViewById(R.id.check_in_photo_remark_root);
		// The cast needs the image's parent in the layout to be a RelativeLayout. Height is screen
		// height minus status bar minus dip2px(50), e.g. 1920 − 72 − 150 = 1698 when the helpers
		// return those values.
		RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) check_in_photo_img.getLayoutParams();

		ps.height = GlobalFuction.getScreenMaxHeight(this, 0)
				- GlobalFuction.getStatusHeight(this)
				- GlobalFuction.dip2px(this, 50);
		check_in_photo_detail.setText(kaoqin_detail);
		check_in_photo_img.setLayoutParams(ps);

		// In "show_pic" mode the path is handed to the loader unchanged and the screen is
		// read-only: remark input and submit bar are hidden and the detail text is shown. A
		// show_type matching neither mode runs neither branch, so the layout's default
		// visibilities stay.
		if (show_type.equals("show_pic")) {
			imageLoader.displayImage(mImgPath, check_in_photo_img,
					OptionsUtil.PicNormalNoLoadingPic(),
					AnimateFirstDisplayListener.getListener());
			check_in_photo_remark_root.setVisibility(View.GONE);
			check_in_photo_detail_root.setVisibility(View.VISIBLE);
			layout_right2.setVisibility(View.GONE);
		} else if (show_type.equals("chechik_pic")) {
			imageLoader.displayImage("file://" + mImgPath, check_in_photo_img,
					OptionsUtil.PicNormalNoLoadingPic(),
					AnimateFirstDisplayListener.getListener());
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
			cInModel = (AttendanceDakaModel) getIntent().getSerializableExtra(
					"model_daka");
		}
		mImgPath = getIntent().getStringExtra("pic_path");
		show_type = getIntent().getStringExtra("show_type");
		kaoqin_detail = getIntent().getStringExtra("pic_detail");
		fileUpLoadUtil = new FileUpLoadUtil(this);
	}

	/**
	 * Wraps the single photo as an upload item: the same path serves as file and thumbnail, type
	 * "1", extension ".jpg", and the trimmed remark becomes the description.
	 */
	private FileModels getPic() {
		String desc = check_in_photo_remark_edit.getText().toString().trim();
		FileModels fileModels = new FileModels();
		fileModels.setFiletype("1");
		fileModels.setFilepath(mImgPath);
		fileModels.setThumbnailfilepath(mImgPath);
		fileModels.setExtensionname(".jpg");
		fileModels.setDescription(desc);
		return fileModels;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * The list always holds the one photo added here, so a connected device goes to the upload
	 * branch. Data submission waits for onUpload to report a successful upload.
	 */
	private void onSubmit() {
		chooseList = new ArrayList<FileModels>();
		FileModels fileModels = getPic();
		chooseList.add(fileModels);
		if (!NetUtil.isNetConnected(this)) {
			showShortMessage("网络连接错误，请检查网络");
		} else if (chooseList.size() <= 0) {
			showShortMessage("请尝试重新拍照说明");
		} else if (chooseList.size() > 0) {
			showLoadingDlg("正在上传图片", false);
			fileUpLoadUtil.startFileUpLoad(chooseList, this);
		} else { // 没有附件
			showLoadingDlg("正在提交数据", false);
			http_daka_chechin_my();
		}
	}

	/**
	 * 提交打卡数据
	 */
	private void http_daka_chechin_my() {
		// params is the inherited request map, rebuilt on every submit; location and WiFi fields
		// come from the model passed in the intent.
		params = new HashMap<String, Object>();
		params.put("model", "");

		if (cInModel != null) {
			params.put("Longitude", cInModel.getLongitude());
			params.put("Latitude", cInModel.getLatitude());
			params.put("PlaceName", cInModel.getPlaceName());
			params.put("WifiName", cInModel.getWifiName());
			params.put("MacAddress", cInModel.getMacAddress());
		}
		// fileUpLoadUtil adds its own file entries to the same map, after the upload has finished.
		fileUpLoadUtil.buildCheckPhotoFileParams(params);
		// 554 is the number the httpHandler switch matches against msg.arg1 to recognise this
		// request's reply.
		AsyncHttpTask.execute(httpHandler, params, 554);
	}

	/**
	 * An error text or a null result only hides the loading dialog, with no message shown.
	 * Exceptions thrown while handling are caught and printed.
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String mJSONString = getResult(msg);
				String errorMessage = getError(msg);

				if (!"".equals(errorMessage) || mJSONString == null) {
					hideLoadingDlg();
				} else {
					switch (msg.arg1) {
					case 554: {
						// Waits 1000 ms, then hides the dialog, shows the success message and sets
						// RESULT_OK with an empty intent so the caller can tell the check-in went
						// through.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								hideLoadingDlg();
								showShortMessage("打卡成功");
								Intent intent = new Intent();
								setResult(RESULT_OK, intent);
								finish();
							}
						}, 1000);
						break;
					}
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Failure ends the flow with a message. Success changes the dialog text and sends the check-in
	 * data. Other flags are ignored.
	 */
	@Override
	public void onUpload(int flag, String filename) {

		switch (flag) {
		case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
			showShortMessage("上传失败");
			hideLoadingDlg();
			break;
		case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
			showLoadingDlg("正在提交数据");
			http_daka_chechin_my();
			break;

		default:
			break;
		}

	}

	/**
	 * The right bar button is only visible in "chechik_pic" mode, so submission is only reachable
	 * there.
	 */
	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			onSubmit();
			break;

		default:
			break;
		}

	}
}
