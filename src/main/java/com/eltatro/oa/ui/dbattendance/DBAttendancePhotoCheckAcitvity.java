/*
 * Submits a clock-in photo taken outside the allowed range, together with the chosen out-of-range
 * reasons and a typed note. init reads the photo path and the shift from the extras and fetches
 * the selectable reasons (code 1158). The reason row opens a chooser that returns the picked
 * reasons as JSON. Submitting first uploads the photo through FileUpLoadUtil, and only when
 * onUpload reports success does it post the clock-in (code 982) with the shift's parameters, the
 * description and the file parameters. isUpload blocks a second submit until the upload fails, the
 * request errors or the clock-in succeeds.
 */
package com.eltatro.oa.ui.dbattendance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.attendance.UtdOutRangeReasonListModel;
import com.eltatro.oa.util.doman.attendance.UtdOutRangeReasonModel;
import com.eltatro.oa.util.doman.attendance.UtdWorkShiftModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤范围外的拍照打卡：照片、范围外原因（可多选）、说明，提交后返回RESULT_OK。
 * extras：pic_path 照片路径，model_daka 要打卡的班次（UtdWorkShiftModel）
 */
public class DBAttendancePhotoCheckAcitvity extends BaseDBAttendanceActivity implements FileUpLoadUtil.UpLoadListener {

	private static final int REQUEST_REASON = 1501;

	private ImageView check_in_photo_img;
	private View layout_reason;
	private TextView tv_reason;
	private EditText check_in_photo_remark_edit;

	/**
	 * Null or empty when no pic_path extra was passed, in which case onSubmit refuses to continue.
	 */
	private String mImgPath;
	/**
	 * Stays null without a model_daka extra. The clock-in is then posted without shift parameters.
	 */
	private UtdWorkShiftModel cInModel;
	private FileUpLoadUtil fileUpLoadUtil;
	/**
	 * Holds the single photo being uploaded. It is cleared on each submit, so a retry does not
	 * upload the photo twice.
	 */
	private List<FileModels> chooseFiles = new ArrayList<FileModels>();
	/** 可选的范围外原因 */
	private List<UtdOutRangeReasonModel> reasonList = new ArrayList<UtdOutRangeReasonModel>();
	/** 选中的原因 */
	private List<UtdOutRangeReasonModel> chooseReasons = new ArrayList<UtdOutRangeReasonModel>();
	private boolean isUpload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbattendance_activity_photo_check);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("拍照打卡");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.VISIBLE, "提交", 0);
		check_in_photo_img = (ImageView) findViewById(R.id.check_in_photo_img);
		layout_reason = findViewById(R.id.layout_reason);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		check_in_photo_remark_edit = (EditText) findViewById(R.id.check_in_photo_remark_edit);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_reason.setOnClickListener(this);
	}

	@Override
	protected void init() {
		mImgPath = getIntent().getStringExtra("pic_path");
		if (getIntent().hasExtra("model_daka")) {
			cInModel = (UtdWorkShiftModel) getIntent().getSerializableExtra("model_daka");
		}
		fileUpLoadUtil = new FileUpLoadUtil(this);
		if (!TextUtils.isEmpty(mImgPath)) {
			imageLoader.displayImage("file://" + mImgPath, check_in_photo_img, OptionsUtil.PicNormalNoLoadingPic());
		}
		showReasons();
		Http_get_reasons();
	}

	private void showReasons() {
		StringBuilder sb = new StringBuilder();
		// Names are joined with 、, e.g. reasons A and B show as A、B. With no choice the row shows
		// 请选择.
		for (UtdOutRangeReasonModel m : chooseReasons) {
			if (sb.length() > 0)
				sb.append("、");
			sb.append(m.getName());
		}
		tv_reason.setText(sb.length() == 0 ? "请选择" : sb.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.layout_reason: {
			Intent intent = new Intent(this, DBAttendancePhotoCheckChooseAcitvity.class);
			// Both lists travel as Gson JSON strings, and onActivityResult reads the chooser's
			// result back from the chooseList extra.
			intent.putExtra("showList", GsonUtil.getGson().toJson(reasonList));
			intent.putExtra("chooseList", GsonUtil.getGson().toJson(chooseReasons));
			startActivityForResult(intent, REQUEST_REASON);
			AnimationUtil.rightIn(this);
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling or a missing extra keeps the current choice. A returned list replaces it, and
		// a list that parses to null clears it.
		if (requestCode == REQUEST_REASON && resultCode == RESULT_OK && data != null && data.hasExtra("chooseList")) {
			List<UtdOutRangeReasonModel> list = GsonUtil.getGson().fromJson(data.getStringExtra("chooseList"),
					new TypeToken<List<UtdOutRangeReasonModel>>() {
					}.getType());
			chooseReasons.clear();
			if (list != null)
				chooseReasons.addAll(list);
			showReasons();
		}
	}

	@Override
	protected void clickBar(View v) {
		if (v.getId() == R.id.layout_right2) {
			onSubmit();
		}
	}

	/** 范围外说明：选中的原因与填写的说明 */
	private String getDescription() {
		// For example, reasons A and B with the note late give A，B：late. Only a note gives late,
		// only reasons give A，B, and nothing gives an empty string.
		StringBuilder sb = new StringBuilder();
		for (UtdOutRangeReasonModel m : chooseReasons) {
			if (sb.length() > 0)
				sb.append("，");
			sb.append(m.getName());
		}
		String remark = check_in_photo_remark_edit.getText().toString().trim();
		if (!TextUtils.isEmpty(remark)) {
			if (sb.length() > 0)
				sb.append("：");
			sb.append(remark);
		}
		return sb.toString();
	}

	private void onSubmit() {
		if (isUpload)
			return;
		if (TextUtils.isEmpty(mImgPath)) {
			showShortMessage("请尝试重新拍照说明");
			return;
		}
		// Reasons are required only when the server offered some. If the reason list is empty or
		// has not loaded yet, submit goes ahead without one.
		if (reasonList.size() > 0 && chooseReasons.size() == 0) {
			showShortMessage("请选择范围外原因");
			return;
		}
		if (!NetUtil.isNetConnected(this)) {
			showShortMessage("网络连接错误，请检查网络");
			return;
		}
		FileModels file = new FileModels();
		file.setFiletype("1");
		file.setFilepath(mImgPath);
		file.setThumbnailfilepath(mImgPath);
		file.setExtensionname(".jpg");
		file.setDescription(getDescription());
		chooseFiles.clear();
		chooseFiles.add(file);
		// Set before the upload starts, so a second tap on submit returns early.
		isUpload = true;
		showLoadingDlg("正在提交数据", false);
		fileUpLoadUtil.startFileUpLoad(chooseFiles, this);
	}

	@Override
	public void onUpload(int status, String msg) {
		switch (status) {
		// A failed upload ends the attempt here, and the clock-in request is never sent.
		case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
			isUpload = false;
			hideLoadingDlg();
			showShortMessage("上传失败");
			break;
		case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
			// The clock-in request is built only after the photo upload has succeeded.
			http_check_photo();
			break;
		default:
			break;
		}
	}

	/** 范围外原因 */
	private void Http_get_reasons() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("getOutRangeReasonList", "");
		AsyncHttpTask.execute(httpHandler, params, 1158);
	}

	/** 提交拍照打卡 */
	private void http_check_photo() {
		Map<String, String> params = new HashMap<String, String>();
		// The model adds its own shift parameters. Without a shift, only the description and the
		// files are sent.
		if (cInModel != null)
			cInModel.bundleParams(params);
		// Recomputed with getDescription rather than taken from the uploaded file's description.
		// Both come from the same reasons and note.
		params.put("OutRangeDescription", getDescription());
		fileUpLoadUtil.buildFileParams(params, "Files");
		AsyncHttpTask.execute(httpHandler, params, 982);
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 1158:
						UtdOutRangeReasonListModel model = GsonUtil.getGson().fromJson(result, UtdOutRangeReasonListModel.class);
						reasonList.clear();
						if (model != null)
							reasonList.addAll(model.getUtdOutRangeReasonModelList());
						break;
					case 982:
						isUpload = false;
						hideLoadingDlg();
						showShortMessage("打卡成功");
						// The caller gets RESULT_OK with an empty Intent as its only sign of
						// success.
						setResult(RESULT_OK, new Intent());
						finishAndAnimation();
						break;
					default:
						break;
					}
				} else {
					// Any error, including a failed reason load, ends an in-progress submit and
					// hides its dialog.
					isUpload = false;
					hideLoadingDlg();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
