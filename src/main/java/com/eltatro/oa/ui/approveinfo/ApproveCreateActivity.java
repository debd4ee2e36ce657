/*
 * Drives one approval request screen in create, edit, edit-as-new or read-only preview mode,
 * chosen by the "type" intent extra. In create mode the form is built from a server template
 * (request 51); edit modes fill it from an ApprovalViewModel passed in, and preview mode from an
 * ArropvalTypeModel. The user fills template field rows, detail entries (through
 * ApproveCreateInfoFieldActivity), an ordered approver list (shenpiList), notified people
 * (commonList) and attachments. On submit, getHeadData builds approvalAddModel, the detail and
 * field values are checked into it, attachments are uploaded, and onUpload or upLoadFile then
 * sends request 52 (create) or 406 (edit). Leaving a new request stores a JSON draft under tempKey
 * plus tempId, which initTempData restores once the template has loaded.
 */
package com.eltatro.oa.ui.approveinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.definal.InfoView;
import com.eltatro.oa.ui.approveinfo.type.ApprovalFieldType;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.approve.PopupUtil;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.approve.ApprovalAddModel;
import com.eltatro.oa.util.doman.approve.ApprovalPrepareModel;
import com.eltatro.oa.util.doman.approve.ApprovalTemlField;
import com.eltatro.oa.util.doman.approve.ApprovalTemplModel;
import com.eltatro.oa.util.doman.approve.ApprovalViewModel;
import com.eltatro.oa.util.doman.approve.ArropvalInfoApproverModel;
import com.eltatro.oa.util.doman.approve.ArropvalTypeModel;
import com.eltatro.oa.util.doman.approve.DetailValueModel;
import com.eltatro.oa.util.doman.approve.FieldValueModel;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.filelist.defineview.FileChooseAndShowViewApprove;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as click listener for its own buttons and as FileUpLoadUtil's UpLoadListener, so attachment
 * upload results come back through onUpload.
 */
public class ApproveCreateActivity extends BaseApproveActivity implements
		View.OnClickListener, FileUpLoadUtil.UpLoadListener {
	
	private LinearLayout client_search_li_but;
	private LinearLayout create_lly_app_more;
	private TextView app_et_type_name;
	/**
	 * Holds one inflated row per template field; each row's tag is a ViewHolder, which
	 * getFieldData and getFieldTempData read back in child order.
	 */
	private LinearLayout app_lly_add_field ;
	/**
	 * Detail entry list; it also keeps the delete-mode flag read through getIsInfoReduce and set
	 * through showInfoReduce.
	 */
	private InfoView app_lly_add_info;
	private LinearLayout app_rly_add_info;
	private TextView app_tv_info_title;
	private TextView app_tv_reason_name;
	private EditText app_et_reason_content;

	private Button app_btn_info_add;
	private Button app_btn_info_reduce;

	private LinearLayout layout_shenpiren;

	private String typeName;

	/**
	 * Type model carrying the template; taken from the intent in preview mode or rebuilt from the
	 * 51 response, then read by initDefaulViewData, initCreatViewData and initTempData.
	 */
	private ArropvalTypeModel model;

	/**
	 * Approval type id, sent as typeId when loading the template and as TypeId when creating.
	 */
	private String modelId;

	/**
	 * Template id from the 51 response; besides TemplId it is the suffix of the draft key, so
	 * drafts are kept per template.
	 */
	private String tempId;

	/**
	 * Root view inflated in onCreate; setListener attaches a tap handler to it, so it must exist
	 * before setListener runs.
	 */
	private View mView;

	private Intent intent;

	/**
	 * Set when an existing detail row is opened and cleared for a new one; the 838 result replaces
	 * that row when set and appends a row when null.
	 */
	private InfoView.InfoViewHolder editHolder;
	public static final int TYPE_READ = 1;
	public static final int TYPE_CREATE = 2;
	public static final int TYPE_EDIT = 3;
	public static final int TYPE_EDIT_CREARE = 4;
	/**
	 * TYPE_EDIT_CREARE loads like TYPE_EDIT but submits through the create request, because
	 * http_create_app routes only TYPE_EDIT to request 406.
	 */
	private int type = TYPE_CREATE;

	private PopupUtil popupUtil;// 弹框信息

	/**
	 * Ordered approvers; list order gives both the displayed numbering and the
	 * ApproverUserIdList[i] keys sent to the server.
	 */
	List<UserModel> shenpiList = new ArrayList<UserModel>();

	protected String PHOTO = "";

	protected String video_file = "";

	private EditText app_et_default_type_name;
	private EditText app_et_default_content;
	/**
	 * True when the template has no fields; it shows the default type and content inputs instead
	 * of the reason section, and submitData then skips getFieldData.
	 */
	private boolean isDefaultCreate = false;

	private TalkVoice talkVoice;
	
	private LinearLayout layout_zhihui;
	private LinearLayout layout_zhihui_add;
	private TextView tv_zhihui_name;
	
	/**
	 * Attachment list shared with file_choose_and_show_view (handed over in init); it is the
	 * upload input and is also stored in drafts.
	 */
	protected ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();

	private FileChooseAndShowViewApprove file_choose_and_show_view;
	private FileUpLoadUtil fileUpLoadUtil;
	
	/**
	 * Notified people; the type 7 chooser result replaces the reference, while the 843 result
	 * clears and refills the same list.
	 */
	private ArrayList<UserModel> commonList = new ArrayList<UserModel>();

	private LinearLayout create_lly_memeber_control;
	/**
	 * Approval id and version of the record being edited; buildParamsEdit sends both.
	 */
	private ID id;
	private ApprovalViewModel mEditModel;

	List<FileModel> listFile = new ArrayList<FileModel>();

	@Override
	protected void findViewById() {
		// Caches view references; setListener and init both dereference these fields, so this must
		// run first.
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setText("提交");
		
		client_search_li_but = (LinearLayout) findViewById(R.id.client_search_li_but);
		app_et_type_name = (TextView) findViewById(R.id.app_et_type_name);
		app_lly_add_field = (LinearLayout) findViewById(R.id.app_lly_add_field);

		app_lly_add_info = (InfoView) findViewById(R.id.app_lly_add_info);
		app_rly_add_info = (LinearLayout) findViewById(R.id.app_rly_add_info);
		app_tv_info_title = (TextView) findViewById(R.id.app_tv_info_title);
		app_tv_reason_name = (TextView) findViewById(R.id.app_tv_reason_name);
		app_et_reason_content = (EditText) findViewById(R.id.app_et_reason_content);

		app_btn_info_add = (Button) findViewById(R.id.app_btn_info_add);
		app_btn_info_reduce = (Button) findViewById(R.id.app_btn_info_reduce);

		create_lly_app_more = (LinearLayout) findViewById(R.id.create_lly_app_more);
		layout_shenpiren = (LinearLayout) findViewById(R.id.layout_shenpiren);
		create_lly_memeber_control = (LinearLayout) findViewById(R.id.create_lly_memeber_control);

		app_lly_default_control = (LinearLayout) findViewById(R.id.app_lly_default_control);
		app_lly_reason_control = (LinearLayout) findViewById(R.id.app_lly_reason_control);
		app_et_default_type_name = (EditText) findViewById(R.id.app_et_default_type_name);
		app_et_default_content = (EditText) findViewById(R.id.app_et_default_content);

		file_choose_and_show_view = (FileChooseAndShowViewApprove) findViewById(R.id.file_choose_and_show_view);
		layout_zhihui = (LinearLayout) findViewById(R.id.layout_notify_user );
		layout_zhihui_add = (LinearLayout) findViewById(R.id.layout_notify_user_add );
		tv_zhihui_name = (TextView) findViewById(R.id.tv_notify_username );
	}

	@Override
	protected void setListener() {
		app_btn_info_add.setOnClickListener(this);

		app_btn_info_reduce.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		layout_zhihui.setOnClickListener(this);
		layout_zhihui_add.setOnClickListener(this);
		// InfoView reports taps on a detail row with a type: a delete asks for confirmation before
		// removing the row, while an info tap opens the row in the detail editor.
		app_lly_add_info
				.setItemOnClickByTypeLisener(new InfoView.ItemOnClickByTypeLisener() {

					@Override
					public void onClick(final LinearLayout app_lly_content,
							final View view, InfoView.InfoViewHolder holder,
							final int Type) {
						switch (Type) {
						case TYPE_DEL:// 删除明细
							ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
									ApproveCreateActivity.this,
									R.style.oa_MyDialogStyleTop, "请确认",
									"确定要删除此条明细么？", "删除", "取消") {
								@Override
								public void doBtn1Click() {
									dismiss();
									// After the removal, ShowOrHideInfoReduce re-checks the
									// remaining details and greys out the delete button once none
									// are left.
									app_lly_content.removeView(view);
									setReduceGone();
									ShowOrHideInfoReduce();
								}

								@Override
								public void doBtn2Click() {
									dismiss();
								}
							};
							rmdDlg.show();
							break;
						case TYPE_INFO:// 编辑明细
							startApproveCreateInfoFieldActivity(holder);
							setReduceGone();

							break;
						}

					}
				});
		mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping empty space hides the keyboard and leaves detail delete mode.
				hideKeyboard();
				setReduceGone();
			}
		});

	}

	public void setReduceGone() {
		// Leaves delete mode only when it is on; most actions call this first so delete markers do
		// not linger.
		if (app_lly_add_info.getIsInfoReduce()) {
			app_lly_add_info.showInfoReduce(false);
		}
	}

	private void exitDilog() {
		// Only TYPE_CREATE asks before closing, and confirming writes a draft through saveTempData
		// first; every other mode closes at once without saving.
		switch (type) {
		case TYPE_CREATE:
			ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
					ApproveCreateActivity.this, R.style.oa_MyDialogStyleTop,
					"请确认", "是否不新建直接退出？", "确定", "取消") {
				@Override
				public void doBtn1Click() {
					dismiss();
					saveTempData();
					finish();
					AnimationUtil.lowerOut(ApproveCreateActivity.this);
				}

				@Override
				public void doBtn2Click() {
					dismiss();
				}
			};
			rmdDlg.show();
			break;

		default:
			finish();
			AnimationUtil.lowerOut(ApproveCreateActivity.this);
			break;
		}
	}

	// 点击“返回键”响应的函数
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed (true is returned) and sent through exitDilog, so the hardware
		// key gets the same stop-playback and draft handling as the back button; other keys go to
		// the superclass.
		boolean isExit = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setReduceGone();
			stopPlay();
			exitDilog();
			isExit = true;
		} else {
			isExit = super.onKeyDown(keyCode, event);
		}
		return isExit;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_btn_info_add:
			// A new detail starts blank: every template detail field's data is cleared first. The
			// list is the shared detailFields itself, so the clearing also shows in that list.
			setReduceGone();
			List<ApprovalTemlField> list = detailFields;
			if (detailFields != null) {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).data = "";
				}
			}
			startApproveCreateInfoFieldActivity(list);
			break;
		case R.id.app_btn_info_reduce:

			// The label is chosen from the current mode before the mode is flipped below: in
			// delete mode it goes back to the normal delete look, otherwise it shows the cancel
			// look.
			if (app_lly_add_info.getIsInfoReduce()) {
				app_btn_info_reduce.setText("删除一项");
				app_btn_info_reduce
						.setTextColor(getResources().getColor(
								R.color.shenpi_textcolor_add));
				app_btn_info_reduce
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.c_minussign_clickable, 0, 0, 0);
			} else {
				app_btn_info_reduce.setText("取消删除");
				app_btn_info_reduce
						.setTextColor(getResources().getColor(
								R.color.shenpi_textcolor_delete_un));
				app_btn_info_reduce.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.c_minussign_cancel, 0, 0, 0);
			}
			app_btn_info_reduce.setClickable(true);

			// Flips delete mode after the button has been restyled for the new state.
			app_lly_add_info.showInfoReduce(!app_lly_add_info
					.getIsInfoReduce());
			break;
		case R.id.btn_back:
			setReduceGone();
			stopPlay();
			hideKeyboard();
			exitDilog();
			break;
		case R.id.btn_right:
			setReduceGone();
			submitData();
			break;
		case R.id.layout_notify_user://点击增加知会人员
			// With nobody notified yet the member chooser opens directly (type 7); otherwise the
			// current list opens for editing and comes back as request 843.
			if( commonList == null || commonList.size() == 0){
				startChooseMeberActivity(7);
				return;
			}
			Intent intent = new Intent(ApproveCreateActivity.this,ApproveCreateNotifyUserActivity.class);
			intent.putExtra("notifyList",commonList );
			startActivityForResult(intent, 843);
			break;
		case R.id.layout_notify_user_add://增加知会人员
			startChooseMeberActivity(7);
			break;
		default:
			break;
		}
	}

	// 检测性提交数据
	private void submitData() {
		// Default templates have no field rows, so only the normal path reads and validates field
		// values.
		if (isDefaultCreate) {
			submitDefaultData();
		} else {
			submitNormalData();
		}
	}

	// 提交默认类型模版数据
	private void submitDefaultData() {
		// 获取申请原因
		String reason = app_et_default_content.getText().toString().trim();
		// 获取审批信息
		if (getHeadData(reason)) {
			return;
		}
		// A true result stops the submit, the same convention getHeadData and getFieldData follow.
		if (app_lly_add_info.getInfoData(approvalAddModel)) {
			return;
		}

		// Only after every check has passed do attachments upload and the request go out.
		upLoadFile();
	}

	/**
	 * Container for the default-template inputs, shown when the template has no fields.
	 */
	private LinearLayout app_lly_default_control;

	/**
	 * Container for the normal reason input, hidden for default templates.
	 */
	private LinearLayout app_lly_reason_control;

	/**
	 * Request being assembled; getHeadData and saveTempData each replace it with a new instance,
	 * and the later steps and buildParams or buildParamsEdit read it.
	 */
	private ApprovalAddModel approvalAddModel;

	// 提交正常类型模版数据
	private void submitNormalData() {
		// 获取申请原因
		String reason = app_et_reason_content.getText().toString().trim();
		// 获取审批信息
		if (getHeadData(reason)) {
			return;
		}
		// Same order as the default path, but field rows are validated afterwards as well.
		if (app_lly_add_info.getInfoData(approvalAddModel)) {
			return;
		}
		// 获取审批字段信息
		if (getFieldData()) {
			return;
		}
		// 获取附件信息

		upLoadFile();
	}

	// 获取头部信息
	private boolean getHeadData(String reason) {
		// Returns true after showing a message when the reason is empty or no approver is chosen.
		// Otherwise it creates a fresh approvalAddModel, so it must run before the steps that
		// write detail and field values into that model.
		if (TextUtils.isEmpty(reason)) {
			showShortMessage("请填写申请原因");
			return true;
		}
		if (shenpiList == null || shenpiList.size() == 0) {
			showShortMessage("请选择审批人");
			return true;
		}
		approvalAddModel = new ApprovalAddModel();
		approvalAddModel.setAbstract(reason);
		approvalAddModel.setTypeId(modelId);
		approvalAddModel.setTemplId(tempId);
		// Approver ids keep list order; for approvers A then B, buildParams later sends
		// ApproverUserIdList[0] as A's id and ApproverUserIdList[1] as B's id.
		for (int i = 0; i < shenpiList.size(); i++) {
			approvalAddModel.getApproverUserIdList().add(shenpiList.get(i).getId());
		}

		// Edit modes carry the attachments already saved on the record over into the new request
		// model.
		if (type == TYPE_EDIT || type == TYPE_EDIT_CREARE) {
			approvalAddModel.setAdditionalFiles(mEditModel
					.getAdditionalFiles());
		}

		approvalAddModel.setInformPeople(commonList);
		return false;
	}

	// 获取字段信息
	private boolean getFieldData() {
		// Walks rows in display order and skips rows without a field. The first required field
		// that is empty after trimming stops the submit with a message naming its display name.
		if (app_lly_add_field.getChildCount() > 0) {
			List<FieldValueModel> fieldList = new ArrayList<FieldValueModel>();
			approvalAddModel.setFieldValues(fieldList);
			for (int i = 0; i < app_lly_add_field.getChildCount(); i++) {
				View view = app_lly_add_field.getChildAt(i);
				ViewHolder holder = (ViewHolder) view.getTag();
				ApprovalTemlField field = holder.field;
				if (field != null) {
					String content = holder.app_et_model_field_content
							.getText().toString().trim();
					if (field.getMustInput() && TextUtils.isEmpty(content)) {
						showShortMessage("必须填写[" + field.getDisplayName()
								+ "]字段，请核实");
						return true;
					}
					FieldValueModel value = new FieldValueModel();
					fieldList.add(value);
					value.setFieldName(field.getName());
					value.setFieldValue(content);
				}
			}
		}
		return false;
	}
	// 获取字段临时保存数据
		private boolean getFieldTempData() {
			// Same walk as getFieldData but without the required check, so a draft can hold an
			// incomplete form; it always returns false.
			if (app_lly_add_field.getChildCount() > 0) {
				List<FieldValueModel> fieldList = new ArrayList<FieldValueModel>();
				approvalAddModel.setFieldValues(fieldList);
				for (int i = 0; i < app_lly_add_field.getChildCount(); i++) {
					View view = app_lly_add_field.getChildAt(i);
					ViewHolder holder = (ViewHolder) view.getTag();
					ApprovalTemlField field = holder.field;
					if (field != null) {
						String content = holder.app_et_model_field_content
								.getText().toString().trim();
						FieldValueModel value = new FieldValueModel();
						fieldList.add(value);
						value.setFieldName(field.getName());
						value.setFieldValue(content);
					}
				}
			}
			return false;
		}
	private void upLoadFile() {
		// With attachments, they upload first and the request is sent from onUpload on success;
		// without attachments the request is sent at once. A loading dialog is shown in both
		// branches.
		if ((fileMode_list != null) && (fileMode_list.size() > 0)) {
			file_choose_and_show_view.onSubmitData();
			showLoadingDlg("正在创建申请...", false);
			fileUpLoadUtil.startFileUpLoad(fileMode_list,
					ApproveCreateActivity.this);
		} else {
			showLoadingDlg("正在创建申请...", false);
			http_create_app();
		}
	}

	@Override
	public void onUpload(int status, String msg) {
		switch (status) {
		// Only TYPE_UPLOAD_SUCCEED and TYPE_UPLOAD_FAILED are handled; other statuses are ignored
		// while the upload runs.
		case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:// 上传完成
			// Uploaded file references are added to the request by buildFileParams inside
			// buildParams or buildParamsEdit.
			http_create_app();
			break;
		case FileUpLoadUtil.TYPE_UPLOAD_FAILED:// 上传失败
			// On failure the dialog closes and the form stays filled, so the user can submit
			// again.
			hideLoadingDlg();
			showShortMessage(msg);
			break;
		default:
			break;
		}
	}

	private void ShowOrHideInfoReduce() {
		// With no details left, the delete button is greyed out, made unclickable and delete mode
		// is ended; otherwise it is re-enabled. Call it after any change to the detail list.
		if (app_lly_add_info.getLinearLayout().getChildCount() < 1) {
			app_btn_info_reduce.setTextColor(getResources().getColor(
					R.color.gray));
			app_btn_info_reduce.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.c_minussign_unclickable, 0, 0, 0);
			app_btn_info_reduce.setClickable(false);
			setReduceGone();
		} else {

			app_btn_info_reduce.setTextColor(getResources().getColor(
					R.color.shenpi_textcolor_add));
			app_btn_info_reduce
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.c_minussign_clickable, 0, 0, 0);
			app_btn_info_reduce.setClickable(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters here: mView is inflated before setListener uses it, and the views are
		// found before init fills them or starts network requests.
		mView = getLayoutInflater().inflate(R.layout.oa_activity_app_create,
				null);
		setContentView(mView);

		findViewById();

		setListener();

		init();
	}

	@Override
	protected void init() {
		// The file view receives the voice player and the shared fileMode_list, so attachments it
		// adds or removes are the ones uploaded and saved.
		fileUpLoadUtil = new FileUpLoadUtil(ApproveCreateActivity.this);
		popupUtil = new PopupUtil(ApproveCreateActivity.this);
		talkVoice = new TalkVoice();
		file_choose_and_show_view.init(ApproveCreateActivity.this, talkVoice,
				fileMode_list);
		file_choose_and_show_view
				.setRecordGoneOrShow(View.GONE);

		intent = getIntent();
		type = intent.getIntExtra("type", TYPE_CREATE);
		// A type value matching none of the cases runs no initializer, so the form stays empty.
		switch (type) {
		case TYPE_CREATE:
			initCreateData();
			break;
		case TYPE_EDIT:
			initEdit();
			break;
		case TYPE_READ:
			initRead();
			break;
		case TYPE_EDIT_CREARE:
			initEditAndCreate();
			break;
		}

	}

	private void initEditAndCreate() {
		// Loads exactly like edit; the difference appears only at submit, where http_create_app
		// sends request 52 for this mode.
		initEdit();
	}

	private void initEdit() {
		// Without a model passed in, the screen falls back to create mode.
		mEditModel = (ApprovalViewModel) intent.getSerializableExtra("model");
		if (mEditModel == null) {
			initCreateData();
			return;
		}
		typeName = mEditModel.getTypeName();
		modelId = mEditModel.getTypeId();
		
		id = mEditModel.getApprovalID();
		// The template is still requested, which sets tempId and model; the 51 handler returns
		// early in edit modes, so it does not rebuild the form filled below.
		http_get_app_create_model();
		title_name.setText("编辑" + typeName);
		app_tv_info_title.setText(typeName + "明细");
		app_et_default_content.setText(mEditModel.getAbstract());
		app_et_type_name.setText(mEditModel.getTypeName());
		if (mEditModel.getTempl() != null) {
			app_tv_reason_name.setText(mEditModel.getTempl()
					.getAbstractFieldDisplayName());
		}
		app_et_reason_content.setText(mEditModel.getAbstract());

		commonList.addAll(mEditModel.getInformPeople() );
		initNotifyUser();
		// A missing template or one without fields switches to the default layout, as in create
		// mode.
		if (mEditModel.getTempl() == null
				|| mEditModel.getTempl().getFields() == null
				|| mEditModel.getTempl().getFields().size() == 0) {
			isDefaultCreate = true;
			app_lly_default_control.setVisibility(View.VISIBLE);
			app_lly_reason_control.setVisibility(View.GONE);
			app_et_type_name.setVisibility(View.GONE);
		}
		List<ArropvalInfoApproverModel> listshenpi = mEditModel
				.getApproverList();
		if (listshenpi != null && listshenpi.size() > 0) {
			shenpiList.addAll(listshenpi);
		}

		initShenPiLayout();

		List<ApprovalTemlField> fieldsList = mEditModel.getTempl() == null ? null
				: mEditModel.getTempl().getFields();

		// Field values pair with fields by index. For example, with 3 fields and 2 saved values,
		// rows 1 and 2 are prefilled and row 3 stays empty. Only the last row hides its separator
		// line.
		if (fieldsList != null && fieldsList.size() > 0) {
			for (int i = 0; i < fieldsList.size(); i++) {
				if (mEditModel.getFieldValues() != null
						&& mEditModel.getFieldValues().size() >= (i + 1)) {
					addField(fieldsList.get(i), mEditModel.getFieldValues().get(
							i), i == fieldsList.size() - 1);
				} else {
					addField(fieldsList.get(i), null, i == fieldsList.size() - 1);
				}
			}
		}

		detailFields = mEditModel.getTempl() == null ? null
				: mEditModel.getTempl().getDetailFields();
		app_lly_add_info.init(detailFields);
		if (detailFields != null && detailFields.size() != 0) {
			app_rly_add_info.setVisibility(View.VISIBLE);
		}

		List<DetailValueModel> list = mEditModel.getDetailValues();
		// For each saved detail entry, value j is written into template detail field j, and that
		// field list is handed to addInfo, or to buildContentInfo when a row is being edited.
		for (int i = 0; list != null && i < list.size(); i++) {
			DetailValueModel dvModel = list.get(i);
			List<FieldValueModel> fmodel = dvModel.getFieldsValues();
			List<ApprovalTemlField> atfList = mEditModel.getTempl()
					.getDetailFields();
			for (int j = 0; j < fmodel.size(); j++) {
				atfList.get(j).data = fmodel.get(j).getFieldValue();
			}

			if (atfList == null || atfList == null) {
				continue;
			}
			if (editHolder == null) {
				app_lly_add_info.addInfo(atfList);
			} else {
				editHolder.detailFields = atfList;
				app_lly_add_info.buildContentInfo(atfList, editHolder);
			}

			ShowOrHideInfoReduce();
		}
		
		List<FileModel> fileModes = mEditModel.getAdditionalFiles();
		
		// Saved attachments are converted through fileToFileModels into the shared list, and the
		// file view is then refreshed from it.
		for (int i = 0; fileModes != null && i < fileModes.size(); i++) {
			fileMode_list.add(fileToFileModels(fileModes.get(i)));
		}
		file_choose_and_show_view.changeLayoutData(fileMode_list);

	}

	private void initRead() {
		// A missing model is replaced by one with an empty template, so the getTempl calls below
		// have an object to read.
		model = (ArropvalTypeModel) intent.getSerializableExtra("model");
		if (model == null) {
			model = new ArropvalTypeModel();
			model.setTempl(new ApprovalTemplModel());
		}
		typeName = model.getTypeName();
		if (typeName == null) {
			typeName = "";
		}
		app_tv_info_title.setText(typeName + "明细");
		title_name.setText("预览" + typeName);
		// Preview hides the search button and the section below the form; field rows are added
		// without values.
		client_search_li_but.setVisibility(View.INVISIBLE);
		create_lly_app_more.setVisibility(View.GONE);

		app_et_type_name.setText(model.getTypeName());
		app_tv_reason_name.setText(model.getTempl()
				.getAbstractFieldDisplayName());
		List<ApprovalTemlField> fieldsList = model.getTempl().getFields();

		if (fieldsList != null && fieldsList.size() != 0) {
			for (int i = 0; i < fieldsList.size(); i++) {
				addField(fieldsList.get(i), null, i == fieldsList.size() - 1);
			}
		}
		detailFields = model.getTempl().getDetailFields();
		app_lly_add_info.init(detailFields);
		if (detailFields != null && detailFields.size() != 0) {
			app_rly_add_info.setVisibility(View.VISIBLE);
		}

	}

	private void initCreateData() {

		// The loading dialog shown here stays up until the 51 response handler hides it.
		modelId = intent.getStringExtra("modelId");
		typeName = intent.getStringExtra("TypeName");

		title_name.setText("新建" + typeName);
		app_tv_info_title.setText(typeName + "明细");
		app_et_type_name.setVisibility(View.GONE);
		showNoBgLoadingDlg();
		http_get_app_create_model();
		initNotifyUser();

	}

	// type: 6 选择审批人，7 选择知会人
	protected void startChooseMeberActivity(int type) {
		// Results of both chooser types come back as request 839; type 6 also relies on position
		// having been set to the approver slot being edited.
		Intent intent = new Intent(ApproveCreateActivity.this,
				ChooseMemberActivity.class);
		intent.putExtra("type", type);
		switch(type){
			case 7:
				// The current notified list goes to the chooser inside a FriendChooseModel, so the
				// existing choices travel with the request.
				Bundle bundle = new Bundle() ;
				FriendChooseModel friendChooseModel = new FriendChooseModel();
				friendChooseModel.setChooseList(commonList);
				bundle.putSerializable("friendChooseModel", friendChooseModel) ;
				intent.putExtras(bundle);
				break;
			case 6:
				UserModel model = null;
				// When position points at an existing approver, that user's id is passed as
				// defaultEntUserId. When position equals the list size (a new slot), no default is
				// passed.
				if (position < shenpiList.size()) {
					model = shenpiList.get(position);
				}
				if (model != null) {
					intent.putExtra("defaultEntUserId", model.getId());
				}
				break;
		}
		
		startActivityForResult(intent, 839);
		AnimationUtil.lowerIn(ApproveCreateActivity.this);
	}

	private void initDefaulViewData() {
		// Sets up a template without fields: default inputs are shown, and detailFields keeps its
		// previous value when the template is null.
		isDefaultCreate = true;
		app_lly_default_control.setVisibility(View.VISIBLE);
		app_lly_reason_control.setVisibility(View.GONE);
		app_et_type_name.setVisibility(View.GONE);
		if(model.getTempl() != null){
			detailFields = model.getTempl().getDetailFields();
		}
		app_lly_add_info.init(detailFields);
		if (detailFields != null && detailFields.size() != 0) {
			app_rly_add_info.setVisibility(View.VISIBLE);
		}
		ShowOrHideInfoReduce();
	}



	/**
	 * Row holder stored as each field row's tag; rows whose field is null are skipped when values
	 * are read back.
	 */
	class ViewHolder {
		public TextView app_et_model_field_name;
		public EditText app_et_model_field_content;
		public TextView app_iv_must_input;
		public ApprovalTemlField field;
		public View singleLine;
	}
	private void addField(ApprovalTemlField field,
			FieldValueModel fieldValueModel, boolean flag) {
		// The flag is true only for the last row, which hides its separator line. The row is added
		// and tagged before its input behaviour is configured.
		View view = getLayoutInflater().inflate(
				R.layout.oa_app_create_edit_mode_iteml, null);
		final ViewHolder holder = new ViewHolder();
		holder.app_et_model_field_name = (TextView) view
				.findViewById(R.id.app_et_model_field_name);
		holder.app_et_model_field_content = (EditText) view
				.findViewById(R.id.app_et_model_field_content);
		holder.app_iv_must_input = (TextView) view
				.findViewById(R.id.app_iv_must_input);
		holder.field = field;
		holder.singleLine = view.findViewById(R.id.singleLine);
		holder.singleLine.setVisibility(flag ? View.GONE : View.VISIBLE);
		app_lly_add_field.addView(view);
		view.setTag(holder);
		// Label, hint, value and required marker are set only when the field has a display name.
		if (field != null && field.getDisplayName() != null) {
			initFieldData(holder, field, fieldValueModel);
		}

		// 时间
		if ("4".equals(field.getFiedType())) {

			// Date fields open a date popup when the touch is released and consume that event
			// (true), so the tap does not go on to the input; any open keyboard is hidden.
			holder.app_et_model_field_content
					.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_UP:

									popupUtil
											.showDate(holder.app_et_model_field_content);
								hideKeyboard();

								return true;
							default:
								break;
							}
							return false;
						}
					});
			// 字符串
		} else if ("1".equals(field.getFiedType())) {
			holder.app_et_model_field_content
					.setRawInputType(InputType.TYPE_CLASS_TEXT);
			// 数字 =====不能带小数点
		} else if ("2".equals(field.getFiedType())) {
			holder.app_et_model_field_content.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			// 选择 ==== 从items 获取
		} else if ("8".equals(field.getFiedType())) {
			// Choice fields open a picker built from the field's items, with its display name as
			// title, and consume the touch like date fields.
			holder.app_et_model_field_content
					.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_UP:

									popupUtil.showItems(
											holder.app_et_model_field_content,
											holder.field.getItems(),
											holder.field.getDisplayName());


								hideKeyboard();

								return true;
							default:
								break;
							}
							return false;
						}
					});
		}

	}

	public void initFieldData(ViewHolder holder, ApprovalTemlField field,
			FieldValueModel fieldValueModel) {
		// The hint comes from ApprovalFieldType according to the field type; a value is filled in
		// only when one is given.
		holder.app_et_model_field_content.setHint(ApprovalFieldType
				.getDisplayString(field.getFiedType()));
		holder.app_et_model_field_name.setText(field.getDisplayName());
		if (fieldValueModel != null) {
			holder.app_et_model_field_content.setText(fieldValueModel
					.getFieldValue());
		}

		if (field.getMustInput()) {
			holder.app_iv_must_input.setVisibility(View.VISIBLE);
		} else {
			holder.app_iv_must_input.setVisibility(View.GONE);
		}

	}

	// 编辑明细
	public void startApproveCreateInfoFieldActivity(InfoView.InfoViewHolder holder) {
		// The edited row's holder is kept so the 838 result can rebuild that row in place; its
		// current detail fields go to the editor as JSON under "infoList", and nothing is sent
		// when the holder has none.
		editHolder = holder;
		Intent intent = new Intent(ApproveCreateActivity.this,
				ApproveCreateInfoFieldActivity.class);
		if (holder != null && holder.detailFields != null) {
			intent.putExtra("infoList",
					GsonUtil.getGson().toJson(holder.detailFields));
		}
		startActivityForResult(intent, 838);
		AnimationUtil.rightIn(ApproveCreateActivity.this);
	}

	// 创建明细
	public void startApproveCreateInfoFieldActivity(List<ApprovalTemlField> detailFields) {
		// editHolder is cleared so the 838 result appends a new row instead of replacing one.
		editHolder = null;
		Intent intent = new Intent(ApproveCreateActivity.this,
				ApproveCreateInfoFieldActivity.class);
		intent.putExtra("infoList",
				GsonUtil.getGson().toJson(detailFields));
		startActivityForResult(intent, 838);
		AnimationUtil.rightIn(ApproveCreateActivity.this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The file view sees every result first, so its own request codes are handled there before
		// the switch.
		file_choose_and_show_view.onActivityResult(requestCode, resultCode,
				data);
		switch (requestCode) {
		case 838:
			// Without data (for example, when the editor was cancelled) nothing changes. Otherwise
			// the returned JSON becomes a field list that either replaces the edited row or is
			// appended as a new row.
			if (data != null) {
				String infoList = data.getStringExtra("infoList");
				List<ApprovalTemlField> list = GsonUtil
						.getApprovalTemlFieldList(infoList);
				if (editHolder == null) {
					app_lly_add_info.addInfo(list);
				} else {
					editHolder.detailFields = list;
					app_lly_add_info.buildContentInfo(list, editHolder);
				}
				ShowOrHideInfoReduce();
			}
			break;
		case 839:
			if (data != null) {
				// This local type is the chooser kind (6 or 7) and shadows the screen mode field.
				int type = data.getIntExtra("type", -1);
				switch (type) {
					case 6:
						UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
						if (friendModel == null) {
							T.showLong(this, "选择审批人时发生未知错误");
							return;
						}
						// position at or beyond the list size appends, otherwise it replaces. With
						// 2 approvers, the add row gives position 2 and the choice becomes the
						// third approver, while tapping the first row gives 0 and replaces it.
						if (shenpiList.size() <= position) {
							shenpiList.add(friendModel);
						} else {
							shenpiList.set(position, friendModel);
						}
				
						initShenPiLayout();
						break;
					case 7:
						FriendChooseModel chooseModel = (FriendChooseModel) data.getSerializableExtra("friendChooseModel");
						if (chooseModel == null) {
							T.showLong(this, "选择的知会人时发生未知错误");
							return;
						}
						List<UserModel> chooseList = chooseModel.getChooseList();
						if (chooseList == null) {
							chooseList = new ArrayList<UserModel>();
						}
						// The chooser's full selection becomes commonList; a null selection
						// becomes an empty list, which hides the notify section.
						this.commonList = (ArrayList<UserModel>) chooseList ;
						initNotifyUser();
						break;
					
					default:
						T.showLong(this, "选择的成员时发生未知错误");
						break;
				}
				
			}
			break;
		case 843 :
			if(data !=null)
			{
				@SuppressWarnings("unchecked")
				List<UserModel> usList = (List<UserModel>) data.getSerializableExtra("notifyList");
				// The list screen returns the whole edited list, so commonList is cleared and
				// refilled in place.
				commonList.clear();
				commonList.addAll(usList);	
				initNotifyUser();
			}
			break;
		default:
			break;
		}
	}

	private void http_get_app_create_model() {
		// The response is handled under code 51 in httpHandler.
		params = new HashMap<String, String>();
		params.put("typeId", modelId);
		AsyncHttpTask.execute(httpHandler, params, 51);
	}

	private void http_create_app() {
		// Only TYPE_EDIT updates an existing record; create and edit-as-new both send a new
		// request.
		if (type == TYPE_EDIT) {
			http_edit_app();
		} else {
			params = new HashMap<String, String>();
			buildParams(params);
			AsyncHttpTask.execute(httpHandler, params, 52);
		}
	}

	private void http_edit_app() {
		params = new HashMap<String, String>();
		buildParamsEdit(params);
		AsyncHttpTask.execute(httpHandler, params, 406);
	}

	private void buildParamsEdit(Map<String, String> params) {

		// The record's id and version go with the edit. Approvers are sent as indexed keys, the
		// rest of the model through ApprovalAddModel.buildParams, and uploaded files under
		// AdditionalFiles.
		params.put("ID.Id", id.getId());
		params.put("ID.Version", id.getVersion());

		if (!TextUtils.isEmpty(approvalAddModel.getApproverUserId())) {
			params.put("ApproverUserId", approvalAddModel.getApproverUserId());
		}
		List<String> strList = approvalAddModel.getApproverUserIdList();
		if (strList != null && strList.size() != 0) {
			for (int i = 0; i < strList.size(); i++) {
				params.put("ApproverUserIdList[" + i + "]", strList.get(i));
			}
		}

		approvalAddModel.buildParams(params);
		fileUpLoadUtil.buildFileParams(params, "AdditionalFiles");
	}

	private void buildParams(Map<String, String> params) {
		// Like buildParamsEdit, except that the type and template ids are sent instead of the
		// record id.
		params.put("TypeId", approvalAddModel.getTypeId());
		params.put("TemplId", approvalAddModel.getTemplId());
		
		if (!TextUtils.isEmpty(approvalAddModel.getApproverUserId())) {
			params.put("ApproverUserId", approvalAddModel.getApproverUserId());
		}
		List<String> strList = approvalAddModel.getApproverUserIdList();
		if (strList != null && strList.size() != 0) {
			for (int i = 0; i < strList.size(); i++) {
				params.put("ApproverUserIdList[" + i + "]", strList.get(i));
			}
		}
		approvalAddModel.buildParams(params);
		fileUpLoadUtil.buildFileParams(params, "AdditionalFiles");
	}

	// 51 获取模版，52 新建审批，406 修改审批
	public HttpHandler httpHandler = new HttpHandler(
			ApproveCreateActivity.this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// A non-empty error or a null result counts as failure. Only a failed template load
			// (51) closes the screen, since the form cannot be built without it; failed create or
			// edit requests just close the dialog and keep the form.
			if (!"".equals(error) || result == null) {
				hideLoadingDlg();
				switch (msg.arg1) {
				case 51:
					showShortMessage("数据加载失败");
					hideNoBgLoadingDlg();
					finish();
					AnimationUtil.lowerOut(ApproveCreateActivity.this);
					break;
				}

			} else {

				
				switch (msg.arg1) {
				case 51:
					// tempId and model are taken from the template before the mode check, so edit
					// modes still get them even though they stop right after.
					ApprovalPrepareModel approvalPrepareModel = GsonUtil
							.getApprovalPrepareModel(result);
					if(approvalPrepareModel.getTempl() != null)
					{
						tempId =approvalPrepareModel.getTempl().getTemplId();
					}
					
					model = new ArropvalTypeModel();
					model.setTempl(approvalPrepareModel.getTempl());
					model.setTypeName(typeName);
					if (type == TYPE_EDIT || type == TYPE_EDIT_CREARE) {
						hideLoadingDlg();
						hideNoBgLoadingDlg();
						return;
					}
					// A template without fields gets the default layout, otherwise one row is
					// built per field.
					if (approvalPrepareModel.getTempl() == null
							|| approvalPrepareModel.getTempl().getFields() == null
							|| approvalPrepareModel.getTempl().getFields()
									.size() == 0) {
						initDefaulViewData();
					} else {
						initCreatViewData();
					}
					// Notified people and approvers suggested by the server are added to any
					// already in the lists.
					List<UserModel> informPeople = approvalPrepareModel.getInformPeople();
					if(informPeople != null && informPeople.size() != 0)
					{
						commonList.addAll(informPeople);	
						initNotifyUser();
					}
					List<UserModel> approver = approvalPrepareModel
							.getApproverList();
					if(approver != null)
					{
						
						shenpiList.addAll(approver);
					}
					initShenPiLayout();
					// Drafts are restored only for new requests, after the template views exist,
					// because initTempData rebuilds those views from model.
					if(type == TYPE_CREATE)
					{
						
						// 初始化临时保存的数据
						initTempData();
					}
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					break;
				case 52:
					showShortMessage("审批创建成功");
					BroadcastActionUtil.refreshApprlist(ApproveCreateActivity.this);
					// "approveTempData" plus tempId is the same key saveTempData writes, so
					// storing an empty string clears the draft and initTempData then finds nothing
					// to restore.
					setTempData("approveTempData"+tempId, "");
					stopPlay();
					setResult(Activity.RESULT_OK, getIntent());
					// 通知审批列表关闭界面
					LocalBroadcastManager.getInstance(ApproveCreateActivity.this).sendBroadcast(new Intent("com.eltatro.oa.approvelistactivity.finish"));
					finish();
					Intent apprIntent = new Intent(ApproveCreateActivity.this, ApproveListActivity.class);
					startActivity(apprIntent );
					AnimationUtil.rightIn(ApproveCreateActivity.this);
					AnimationUtil.lowerOut(ApproveCreateActivity.this);
					break;
				case 406:
					// Same steps as a successful create, except that no draft is cleared.
					showShortMessage("审批修改成功");
					BroadcastActionUtil.refreshApprlist(ApproveCreateActivity.this);
					stopPlay();
					setResult(Activity.RESULT_OK, getIntent());
					// 通知审批列表关闭界面
					LocalBroadcastManager.getInstance(ApproveCreateActivity.this).sendBroadcast(new Intent("com.eltatro.oa.approvelistactivity.finish"));
					finish();
					Intent appeditActivity = new Intent(ApproveCreateActivity.this, ApproveListActivity.class);
					startActivity(appeditActivity );
					AnimationUtil.rightIn(ApproveCreateActivity.this);
					AnimationUtil.lowerOut(ApproveCreateActivity.this);
					break;
				}
			}
		}
	};

	private void initCreatViewData() {
		// Fills the form for a template with fields: the reason label, one row per field with no
		// value, and the detail section.
		app_et_type_name.setText(model.getTypeName());
		app_tv_reason_name.setText(model.getTempl()
				.getAbstractFieldDisplayName());
		List<ApprovalTemlField> fieldsList = model.getTempl().getFields();

		if (fieldsList != null && fieldsList.size() != 0) {
			for (int i = 0; i < fieldsList.size(); i++) {
				addField(fieldsList.get(i), null, i == fieldsList.size() - 1);
			}
		}

		detailFields = model.getTempl().getDetailFields();
		app_lly_add_info.init(detailFields);
		if (detailFields != null && detailFields.size() != 0) {
			app_rly_add_info.setVisibility(View.VISIBLE);
		}
		ShowOrHideInfoReduce();
	}

	protected void initShenPiLayout() {
		// 清空审批人
		layout_shenpiren.removeAllViews();
		// The whole approver section is rebuilt on every change, and each row captures its own
		// index. Deleting a row removes that approver and rebuilds the section; tapping a row
		// reopens the chooser for that slot.
		for (int i = 0; i < shenpiList.size(); i++) {
			final int index = i;
			// 添加审批人
			View shenpiItem = LayoutInflater.from(ApproveCreateActivity.this)
					.inflate(R.layout.appvore_shenpi_user_item, null);
			TextView tv_number = (TextView) shenpiItem
					.findViewById(R.id.tv_shenpiren_number);
			TextView tv_name = (TextView) shenpiItem
					.findViewById(R.id.tv_shenpiren_name);
			ImageView image_del = (ImageView) shenpiItem
					.findViewById(R.id.img_del);

			// Numbers are 1-based and converted through StringUtils.transition before being put
			// into the label text.
			tv_number.setText("第" + StringUtils.transition((i + 1) + "")
					+ "审批人：");
			tv_name.setText(shenpiList.get(i).getName());
			image_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					position = index;
					shenpiList.remove(position);
					initShenPiLayout();
				}
			});
			shenpiItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					position = index;
					startChooseMeberActivity(6);
				}
			});
			layout_shenpiren.addView(shenpiItem);
		}

		// The trailing add row is built in code; its label names the next slot number, for example
		// slot 3 when two approvers exist.
		LinearLayout layout_add = new LinearLayout(
				ApproveCreateActivity.this);// 底部添加审批人控件
		layout_add.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(ApproveCreateActivity.this);
		if (shenpiList == null || shenpiList.size() == 0) {
			tv.setText("添加审批人");
		} else {
			tv.setText("添加第"
					+ StringUtils.transition((shenpiList.size() + 1) + "")
					+ "审批人");
		}
		tv.setTextColor(getResources()
				.getColor(R.color.shenpi_textcolor_add));
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(16.0F);
		tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.renwu_cjmbicn,
				0, 0, 0);
		tv.setCompoundDrawablePadding(5);
		layout_add.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layout_add.setBackgroundResource(R.color.white);
		// setPadding takes pixel values, so the padding does not scale with screen density.
		layout_add
				.setPadding(
						15,
						15,
						15,
						15);
		layout_add.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 5, 0, 5);
		layout_add.addView(tv, lp);
		layout_add
				.setMinimumHeight((int) getResources().getDimension(
						R.dimen.shenpi_layout_height));
		layout_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Setting position to the list size makes the chooser result append a new
				// approver.
				position = shenpiList.size();
				startChooseMeberActivity(6);
			}
		});
		layout_shenpiren.addView(layout_add);
	}
	
	void initNotifyUser(){
		// The notify section is hidden when nobody is listed; otherwise names are joined with "/",
		// so A, B and C show as A/B/C.
		if( commonList == null || commonList.size() == 0)
		{
			layout_zhihui.setVisibility(View.GONE);
		}else{
			
			layout_zhihui.setVisibility(View.VISIBLE);
			StringBuffer sbf = new StringBuffer("");
			for (int i = 0; i < commonList.size(); i++)
			{
				if (i == 0)
				{
					sbf.append(commonList.get(i).getName());
				}
				else
				{
					sbf.append("/" + commonList.get(i).getName());
				}
			}
			tv_zhihui_name.setText(sbf.toString());
		}
		
	}

	private void stopPlay() {
		// Playback is stopped only when something is playing; this is called before leaving the
		// screen.
		if (talkVoice.isPlay()) {
			talkVoice.stopPlaying();
		}
	}

	/**
	 * Draft key prefix; the key is this prefix followed by tempId.
	 */
	private final String tempKey = "approveTempData";

	private List<ApprovalTemlField> detailFields;

	/**
	 * Approver slot being added or replaced; it is set before the type 6 chooser opens and read
	 * when result 839 arrives.
	 */
	private int position = 0;

	// 初始化临时保存数据
	private void initTempData() {
		// An empty stored value means there is no draft. The saved reason is written into both
		// reason inputs, because which one is visible depends on isDefaultCreate.
		String temp = getTempData(tempKey+tempId);
		if(!TextUtils.isEmpty(temp))
		{
			ApprovalAddModel tempModel= GsonUtil.getGson().fromJson(temp,ApprovalAddModel.class);
			if(tempModel!=null )
			{
				app_et_default_content.setText(tempModel.getAbstract());
				app_et_reason_content.setText(tempModel.getAbstract());
				ShowOrHideInfoReduce();
				
				List<ApprovalTemlField> fieldsList = model.getTempl() == null ? null
						: model.getTempl().getFields();
				List<FieldValueModel> FieldValues = tempModel.getFieldValues();
				
				// Field values pair with template fields by index, in the same way as in initEdit.
				if (FieldValues != null && FieldValues.size() != 0) {
					// Field rows are rebuilt only when the draft holds field values. They are
					// re-added with the draft value at the same index, when one exists.
					app_lly_add_field.removeAllViews();
					
					if (fieldsList != null && fieldsList.size() != 0) {
						for (int i = 0; i < fieldsList.size(); i++) {
							addField(fieldsList.get(i), FieldValues.size() > i ? FieldValues.get(i) : null,
									i == fieldsList.size() - 1);
						}
					}
				}	
				
				
				// Detail rows are cleared and rebuilt from the draft; without a template,
				// detailFields keeps its current value.
				app_lly_add_info.removeAllViews();
				detailFields = model.getTempl() == null ? detailFields
						: model.getTempl().getDetailFields();
				app_lly_add_info.init(detailFields);
				if (detailFields != null && detailFields.size() != 0) {
					app_rly_add_info.setVisibility(View.VISIBLE);
				}
				List<DetailValueModel> list = tempModel.getDetailValues();
				for (int i = 0; list != null && i < list.size(); i++) {
					DetailValueModel dvModel = list.get(i);
					List<FieldValueModel> fmodel = dvModel.getFieldsValues();
					List<ApprovalTemlField> atfList = model.getTempl()
							.getDetailFields();
					for (int j = 0; j < fmodel.size(); j++) {
						atfList.get(j).data = fmodel.get(j).getFieldValue();
					}

					if (atfList == null || atfList == null) {
						continue;
					}
					if (editHolder == null) {
						app_lly_add_info.addInfo(atfList);
					} else {
						editHolder.detailFields = atfList;
						app_lly_add_info.buildContentInfo(atfList, editHolder);
					}

					ShowOrHideInfoReduce();
				}
				// Draft attachments are appended to the shared list and the file view is
				// refreshed.
				fileMode_list.addAll(tempModel.getFileListTemp());
				file_choose_and_show_view.changeLayoutData(fileMode_list);
			}
		}
	}

// 保存临时数据
	private void saveTempData() {
		// Builds a fresh model without any validation, so incomplete forms can be kept. Approver
		// ids, approver users, notified people, details, the reason, field values and attachments
		// are all collected, and the model is stored as JSON under tempKey plus tempId.
		approvalAddModel = new ApprovalAddModel();
		approvalAddModel.setTypeId(modelId);
		approvalAddModel.setTemplId(tempId);
		for (int i = 0; shenpiList != null && i < shenpiList.size(); i++) {
			approvalAddModel.getApproverUserIdList().add(shenpiList.get(i).getId());
		}
		approvalAddModel.setInformPeople(commonList);
		approvalAddModel.setUsermodelTempList(shenpiList);
		
		app_lly_add_info.getInfoTempData(approvalAddModel);
		// Only one reason input is read, matching the layout in use, and field rows are collected
		// only for templates that have fields.
		if (isDefaultCreate) {
			// 获取申请原因
			approvalAddModel.setAbstract(app_et_default_content.getText()
					.toString().trim());
		} else {
			// 获取申请原因
			approvalAddModel.setAbstract(app_et_reason_content.getText()
					.toString().trim());
			// 获取审批信息
			getFieldTempData();
		}
		approvalAddModel.setFileListTemp(fileMode_list);
		setTempData(tempKey+tempId, GsonUtil.getGson().toJson(approvalAddModel));
	}
}
