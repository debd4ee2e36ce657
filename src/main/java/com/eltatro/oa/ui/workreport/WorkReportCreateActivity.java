/*
 * Drives a screen for creating or editing a daily, weekly or monthly work report, selected by the
 * Type extra: template field rows, repeatable detail entries, image attachments, one sender and a
 * list of copy recipients. In create mode the template is fetched from the server (request 494);
 * in edit or draft mode it is taken from a model passed in the intent. Every response comes back
 * through httpHandler, which dispatches on msg.arg1. All edits gather into the shared addModel,
 * which is validated and posted with uploaded file params (488 create, 489 edit).
 * onSaveInstanceState stores a JSON snapshot that initTempData restores once after recreation, and
 * leaving with changes can save a server draft instead.
 */
package com.eltatro.oa.ui.workreport;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.approveinfo.ApproveMemberActivity;
import com.eltatro.oa.ui.approveinfo.type.ApprovalFieldType;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.draft.utils.DraftHttpUtil;
import com.eltatro.oa.ui.workreport.adapter.GridViewImageAdapter;
import com.eltatro.oa.ui.workreport.view.WorkReportInfoView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.common.approve.PopupUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.common.ChoDate;
import com.eltatro.oa.util.doman.workreport.DetailValueModel;
import com.eltatro.oa.util.doman.workreport.FieldValueModel;
import com.eltatro.oa.util.doman.workreport.ReportAddModel;
import com.eltatro.oa.util.doman.workreport.ReportTemlField;
import com.eltatro.oa.util.doman.workreport.ReportTemplModel;
import com.eltatro.oa.util.doman.workreport.RptReportDetailModel;
import com.eltatro.oa.util.doman.workreport.RptReportPrepareModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.dialog.DateRangeDialog2;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 添加工作报表
 */
public class WorkReportCreateActivity extends BaseWorkReportActivity implements FileUpLoadUtil.UpLoadListener {

    private LinearLayout layout_time; // 时间布局
    private TextView tv_time;
    private LinearLayout layout_model_values;
    private LinearLayout layout_work_remark; // 工作内容布局
    private EditText edit_work_remark;
    GridView gridview_img;
    private Button btn_takephoto;
    private LinearLayout layout_send_user;
    private TextView tv_send_user;
    private LinearLayout layout_copysend_user; // 抄送人布局
    private TextView tv_copysend_user;

    private ChoDate fromChoDate;// 从此时间开始
    private ChoDate toChoDate;// 到此时间结束

    private int Type;// 工作报表类型 1 日报 2 周报 3 月报
    /**
     * Read from the "EditOrCreate" extra with a default of 280. In init, 280 selects a create path
     * and any other value calls initEdit. When posting, 281 together with a non-null id sends an
     * edit request instead of a create.
     */
    private int EditOrCreate;
    /**
     * Read from the "type_draft" extra. When it equals 143325 in create mode, the screen is filled
     * from the intent's "draftModel" rather than from a server template.
     */
    private int type_draft = 0;
    /**
     * Set only when the screen opens from a draft. saveDraftData passes it to the server, and the
     * 488 success branch deletes that draft.
     */
    private ID draftID;
    /**
     * Server ID of the report being edited, copied from mEditModel. Its Id and Version are sent as
     * ReportID.Id and ReportID.Version in edit requests.
     */
    private ID id;
    /**
     * Report passed in for editing. It supplies the template and, for weekly reports with no
     * ChoDate pair, the fallback start and end dates.
     */
    private RptReportDetailModel mEditModel;
    /**
     * True only when onCreate received a saved-state Bundle. initTempData refuses to restore a
     * snapshot unless this is set, so a fresh launch ignores leftover data.
     */
    boolean isReadLoad = false;
    private PopupUtil popupUtil;
    private FileUpLoadUtil fileUpLoadUtil;
    /**
     * Path handed back by the picture dialog for a pending camera shot. It is read in the 10001
     * result, cleared after use, and saved into the snapshot under a separate IMG key.
     */
    private String picPath = "";
    GridViewImageAdapter viewImageAdapter;// 图片适配器

    private LinearLayout app_btn_info_add;
    private LinearLayout app_btn_info_reduce;
    private WorkReportInfoView app_lly_add_info;
    private LinearLayout app_rly_add_info;
    /**
     * When null, detail lists returned from the detail editor are appended as new entries;
     * otherwise they replace the content of this holder.
     */
    private WorkReportInfoView.InfoViewHolder editHolder;
    /**
     * Template for one detail entry, shared by every entry. Its fields' data values are
     * overwritten each time an entry is added or rebuilt.
     */
    private List<ReportTemlField> detailFields; // 获取新建表单模板
    /**
     * Template and defaults from the 494 response, or built from a draft. A null value in create
     * mode means the template has not arrived yet, and isNeedSaveTemp and saveTempData check for
     * that.
     */
    RptReportPrepareModel model;
    /**
     * Request model that collects sender, copy list, dates, description, field and detail values.
     * buildParams turns it into the posted parameters.
     */
    ReportAddModel addModel = new ReportAddModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workreport_activity_create_report);
        // 尝试从Bundle中恢复数据
        if (savedInstanceState != null) {
            isReadLoad = true;
        } else {
            isReadLoad = false;
        }
        // Views must be bound before listeners are attached and before init writes text into them.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Any exception while building the snapshot is swallowed. This can happen, for example,
        // before the template or views are ready, and it keeps saving instance state from failing.
        try {
            L.d("picPath:" + picPath);
            saveTempData();
        } catch (Exception e) {
        }
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);

        layout_time = (LinearLayout) findViewById(R.id.layout_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        layout_model_values = (LinearLayout) findViewById(R.id.layout_model_values);

        layout_work_remark = (LinearLayout) findViewById(R.id.layout_work_remark);
        edit_work_remark = (EditText) findViewById(R.id.edit_work_remark);
        gridview_img = (GridView) findViewById(R.id.gridview_img);
        btn_takephoto = (Button) findViewById(R.id.btn_takephoto);
        layout_send_user = (LinearLayout) findViewById(R.id.layout_send_user);
        tv_send_user = (TextView) findViewById(R.id.tv_send_user);
        layout_copysend_user = (LinearLayout) findViewById(R.id.layout_copysend_user);
        tv_copysend_user = (TextView) findViewById(R.id.tv_copysend_user);
        app_btn_info_add = (LinearLayout) findViewById(R.id.app_btn_info_add);
        app_btn_info_reduce = (LinearLayout) findViewById(R.id.app_btn_info_reduce);
        app_lly_add_info = (WorkReportInfoView) findViewById(R.id.app_lly_add_info);
        app_rly_add_info = (LinearLayout) findViewById(R.id.app_rly_add_info);
    }

    @Override
    protected void setListener() {
        // All of these clicks go to onClick(View) below, which switches on the view id.
        btn_back.setOnClickListener(this);
        layout_time.setOnClickListener(this);
        btn_takephoto.setOnClickListener(this);
        layout_send_user.setOnClickListener(this);
        layout_copysend_user.setOnClickListener(this);
        app_btn_info_add.setOnClickListener(this);
        app_btn_info_reduce.setOnClickListener(this);
        // The detail list reports taps on an entry together with an action type. TYPE_DEL asks for
        // confirmation before removing the entry, and TYPE_INFO opens that entry for editing.
        app_lly_add_info.setItemOnClickByTypeLisener(new WorkReportInfoView.ItemOnClickByTypeLisener() {
            @Override
            public void onClick(final LinearLayout app_lly_content, final View view, WorkReportInfoView.InfoViewHolder holder, int Type) {
                switch (Type) {
                case TYPE_DEL:
                    new ChooseRemindDialog(WorkReportCreateActivity.this, R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此条明细么？", "删除", "取消") {
                        @Override
                        public void doBtn1Click() {
                            dismiss();
                            // The entry is removed only after confirmation. Delete mode is then
                            // left, and the reduce button is disabled if no entries remain.
                            app_lly_content.removeView(view);
                            setReduceGone();
                            ShowOrHideInfoReduce();
                        }

                        @Override
                        public void doBtn2Click() {
                            dismiss();
                        }
                    }.show();

                    break;
                case TYPE_INFO:
                    startApproveCreateInfoFieldActivity(holder);
                    setReduceGone();
                    break;
                }
            }
        });
    }

    @Override
    protected void init() {
        popupUtil = new PopupUtil(this);
        fileUpLoadUtil = new FileUpLoadUtil(this);
        // Type defaults to 1 when the extra is missing. Values other than 1, 2 or 3 match no
        // branch in the period and title switches.
        Type = getIntent().getIntExtra("type", 1);
        type_draft = getIntent().getIntExtra("type_draft", 0);
        EditOrCreate = getIntent().getIntExtra("EditOrCreate", 280);
        // The adapter starts with an empty list. Every attachment is later added to its show list,
        // which upload, snapshot and draft code all read.
        viewImageAdapter = new GridViewImageAdapter(this, new ArrayList<FileModels>());
        gridview_img.setAdapter(viewImageAdapter);
        // Path choice: EditOrCreate 280 with type_draft 143325 loads the draft; 280 otherwise
        // starts a fresh create; any other value edits the intent's model.
        if (EditOrCreate == 280) {
            if(type_draft == 143325)
                initCreate_draft();
            else
                initCreateData();
        } else {
            initEdit();
        }
    }

    /**
     * Sets the default period text and title for a new report. For Type 2 it first builds the
     * current week into fromChoDate and toChoDate, which submitData and isNeedSaveTemp read later.
     */
    void initData() {
        switch (Type) {
        case 1:
            tv_time.setText(TimeUtil.getTime2(new Date()));
            title_name.setText("日报");
            break;
        case 2:
            initDate();
            tv_time.setText(fromChoDate.getTime() + " —— " + toChoDate.getTime());
            title_name.setText("周报");
            break;
        case 3:
            tv_time.setText(TimeUtil.getCurrtTime());
            title_name.setText("月报");
            break;
        }
    }

    /**
     * Splits the current week's begin and end strings into year, month and day on a new ChoDate
     * pair, replacing any earlier range.
     */
    private void initDate() {
        fromChoDate = new ChoDate();
        toChoDate = new ChoDate();
        String time_from = TimeUtil.getNowWeekBegin();
        String time_to = TimeUtil.getNowWeekEnd();
        fromChoDate.setYear(TimeUtil.appGetYear(time_from));
        fromChoDate.setMonth(TimeUtil.appGetmonthOfYear(time_from));
        fromChoDate.setDate(TimeUtil.appGetdayOfMonth(time_from));
        toChoDate.setYear(TimeUtil.appGetYear(time_to));
        toChoDate.setMonth(TimeUtil.appGetmonthOfYear(time_to));
        toChoDate.setDate(TimeUtil.appGetdayOfMonth(time_to));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.app_btn_info_add:
            // Delete mode is switched off before a new entry is added.
            if (app_lly_add_info.getIsInfoReduce()) {
                app_lly_add_info.showInfoReduce(false);
            }
            // The list aliases detailFields, so clearing data resets the shared template objects
            // to blank before the editor opens. A null template is passed on as is.
            List<ReportTemlField> list = detailFields;
            if (detailFields != null) {
                // 内存初始化
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).data = "";
                }
            }
            startApproveCreateInfoFieldActivity(list);
            break;
        case R.id.app_btn_info_reduce:
            if (!app_lly_add_info.getIsInfoReduce()) {
            }
            app_btn_info_reduce.setClickable(true);
            // Toggles delete mode on the detail entries each time the reduce button is pressed.
            app_lly_add_info.showInfoReduce(!(app_lly_add_info.getIsInfoReduce()));
            break;
        case R.id.layout_time:
            // The picker matches the report type: day, week range or month. Any other Type opens
            // nothing.
            switch (Type) {
            case 1:
                DialogDayShow();
                break;
            case 2:
                DialogWeekShow();
                break;
            case 3:
                DialogMonthShow();
                break;
            }
            break;
        case R.id.btn_takephoto:
            // The returned path is where the camera result is expected. The 10001 result checks
            // that a file exists there.
            picPath = DialogUtils.showGetPicDialog_Custom(this);
            break;
        case R.id.btn_back:
            setReduceGone();
            exitDilog();
            break;
        case R.id.layout_send_user:
            startChooseMeberActivity(20);
            break;
        case R.id.layout_copysend_user:
            // With copy recipients already chosen, the list is sent as JSON to
            // ApproveMemberActivity for review, and its 846 result replaces the list. With none,
            // the member chooser opens in mode 21, and its 839 result appends.
            if (addModel.getSendCopyToUserList() != null && addModel.getSendCopyToUserList().size() > 0) {
                Intent intent = new Intent(this, ApproveMemberActivity.class);
                if (addModel.getSendCopyToUserList() != null) {
                    intent.putExtra("userList", GsonUtil.getGson().toJson(addModel.getSendCopyToUserList()));
                }
                Bundle bundle = new Bundle();
                ID id = new ID();
                bundle.putSerializable("ID", id);
                intent.putExtras(bundle);
                intent.putExtra("type", 5);
                intent.putExtra("hasEditPermiss", true);
                startActivityForResult(intent, 846);
                AnimationUtil.rightIn(this);
            }else {
                startChooseMeberActivity(21);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key does not reach the default handler; exitDilog decides whether to prompt,
        // save or finish. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            flag = false;
            exitDilog();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void startApproveCreateInfoFieldActivity(List<ReportTemlField> list) {
    }

    // 修改,删除措施
    public void startApproveCreateInfoFieldActivity(WorkReportInfoView.InfoViewHolder holder) {
    }

    /** 创建前获取模板、通知人等数据 **/
    void http_getModel_beforeCreate() {
        // The report type is the only parameter. The reply is handled in httpHandler under 494,
        // which builds the field rows.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "" + Type);

        AsyncHttpTask.execute(httpHandler, params, 494);
    }
    

    void DialogDayShow() {
        // The dialog writes the chosen value straight into tv_time. For daily and monthly reports,
        // submitData uses that text as both start and end date.
        new TimeDialog(this, tv_time, 1, "选择时间").show();
    }

    void DialogMonthShow() {
        new TimeDialog(this, tv_time, 4, "选择时间").show();
    }

    void DialogWeekShow() {
        // fromChoDate can still be null here, for example on an edit path where initData was not
        // run, so the current week is used as the dialog's starting range.
        if (fromChoDate == null) {
            initDate();
        }
        DateRangeDialog2 date = new DateRangeDialog2(this, "选择时间", "确定", "取消", fromChoDate, toChoDate) {
            @Override
            public void doBtn1Click(ChoDate fromDate, ChoDate toDate) {
                String start = fromDate.getTime();
                String end = toDate.getTime();
                // A range whose start is after its end is rejected with a message. Nothing is
                // stored, and the dialog's own confirm handling is not called.
                if (TimeUtil.isBigDay(start, end)) {
                    com.eltatro.oa.util.app.T.showShort(WorkReportCreateActivity.this, "开始时间要在结束时间之前，请重新设置");
                } else {
                    // The range is kept on the activity because submitData, saveTempData and
                    // saveDraftData read weekly dates from these fields, not from tv_time.
                    WorkReportCreateActivity.this.fromChoDate = fromDate;
                    WorkReportCreateActivity.this.toChoDate = toDate;
                    WorkReportCreateActivity.this.tv_time.setText(start + " —— " + end);
                    super.doBtn1Click(fromDate, toDate);
                }
            }
        };
        date.show();
    }

    // 选择发送人 抄送人
    protected void startChooseMeberActivity(int type) {
        // Mode 20 picks the sender and preselects the current one; mode 21 picks copy recipients
        // and passes the current list. Both reply under 839 with the mode echoed back in "type".
        Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
        intent.putExtra("type", type);
        switch (type) {
        case 20:
            UserModel model = addModel.getSendToUser();
            if (model != null) {
                intent.putExtra("defaultEntUserId", model.getId());
                intent.putExtra("defaultEntId", model.getEntId());
            }
            break;
        case 21:
            Bundle bundle = new Bundle();
            FriendChooseModel friendChooseModel = new FriendChooseModel();
            friendChooseModel.setChooseList(addModel.getSendCopyToUserList());
            bundle.putSerializable("friendChooseModel", friendChooseModel);
            intent.putExtras(bundle);
            break;
        }
        startActivityForResult(intent, 839);
        AnimationUtil.rightIn(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // 838: the detail editor returns the entry as a JSON list. A TypeToken is needed so Gson
        // can build a generic List<ReportTemlField>.
        case 838:
            if (data != null) {
                String infoList = data.getStringExtra("infoList");
                java.lang.reflect.Type pictype = new TypeToken<List<ReportTemlField>>() {
                }.getType();
                List<ReportTemlField> list = GsonUtil.getGson().fromJson(infoList, pictype);

                if (editHolder == null) {
                    app_lly_add_info.addInfo(list);
                } else {
                    editHolder.detailFields = list;
                    app_lly_add_info.buildContentInfo(list, editHolder);
                }
            }
            break;
        case 843:
            if (data != null) {
                // 843: the "notifyList" extra replaces the whole copy list, and the copy text is
                // redrawn.
                List<UserModel> usList = (List<UserModel>) data.getSerializableExtra("notifyList");
                addModel.getSendCopyToUserList().clear();
                addModel.getSendCopyToUserList().addAll(usList);
                initNotifyUser();
            }
            break;
        case 839:
            if (data != null) {
                // The chooser echoes the mode it was started with; -1 means the extra was missing
                // and falls to the error message.
                int type = data.getIntExtra("type", -1);
                switch (type) {
                case 20: // 发送人
                    UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
                    if (friendModel == null) {
                        com.eltatro.oa.util.app.T.showLong(this, "选择发送人时发生未知错误");
                    } else {
                        addModel.setSendToUser(friendModel);
                        tv_send_user.setText(friendModel.getName());
                    }
                    break;
                case 21: // 抄送人
                    FriendChooseModel chooseModel = (FriendChooseModel) data.getSerializableExtra("friendChooseModel");
                    if (chooseModel == null) {
                        com.eltatro.oa.util.app.T.showLong(this, "选择抄送人时发生未知错误");
                    } else {
                        List<UserModel> chooseList = chooseModel.getChooseList();
                        // A missing list is treated as empty. Chosen users are appended to the
                        // existing copy list rather than replacing it.
                        if (chooseList == null) {
                            chooseList = new ArrayList<UserModel>();
                        }
                        addModel.getSendCopyToUserList().addAll(chooseList);
                        initNotifyUser();
                    }
                    break;
                default:
                    com.eltatro.oa.util.app.T.showLong(this, "选择的成员时发生未知错误");
                }
            }
            break;

        case 846:
            if (data != null && data.hasExtra("userList")) {
                String strlist = data.getStringExtra("userList");
                // 846: a non-empty JSON list replaces the copy list completely. An empty string
                // leaves the list unchanged.
                if (!TextUtils.isEmpty(strlist)) {
                    List<UserModel> usList = GsonUtil.getUserModelList(strlist);
                    addModel.getSendCopyToUserList().clear();
                    addModel.getSendCopyToUserList().addAll(usList);
                    initNotifyUser();
                }
            }
            break;
        case 10001:
            // 10001: resultCode is not checked. A file existing at picPath is what decides whether
            // a photo was taken. picPath is cleared afterwards so the same photo is not added
            // again.
            if (picPath != null && FileUtils.checkFilePathExists(picPath)) {
                FileModels file = new FileModels();
                file.setFiletype("1");
                file.setFilepath(picPath);
                file.setLocalpath(picPath);
                file.setThumbnailfilepath(picPath);
                file.setExtensionname(".jpg");
                file.setDescription("");
                viewImageAdapter.getShowList().add(file);
                setListfileModeView(null);
                picPath = null;
            }
            break;
        case 10006:
            // 10006: each returned path becomes an image attachment whose alias and description
            // are the file name.
            if (resultCode == RESULT_OK) {// 返回相片数据
                if (data != null) {
                    ArrayList<String> images = data.getStringArrayListExtra("picList");
                    if (images != null) {
                        for (int i = 0; i < images.size(); i++) {
                            String picturePath = images.get(i);
                            // 添加所选图片
                            FileModels file = new FileModels();
                            file.setFiletype("1");
                            file.setFilepath(picturePath);
                            file.setThumbnailfilepath(picturePath);
                            file.setExtensionname(".jpg");
                            file.setAliasfilename(FileUtils.getFileName(picturePath));
                            file.setLocalpath(picturePath);
                            file.setDescription(FileUtils.getFileName(picturePath));
                            viewImageAdapter.getShowList().add(file);
                        }
                        setListfileModeView(null);
                    }
                }
            }

            break;
        }
    }

    /**
     * Joins copy recipient names with "/". For example, names A, B and C show as "A/B/C", and an
     * empty list clears the text.
     */
    private void initNotifyUser() {
        StringBuffer copysendStr = new StringBuffer("");
        for (int i = 0; i < addModel.getSendCopyToUserList().size(); i++) {
            if (i == 0)
                copysendStr.append(addModel.getSendCopyToUserList().get(i).getName());
            else
                copysendStr.append("/" + addModel.getSendCopyToUserList().get(i).getName());
        }
        tv_copysend_user.setText(copysendStr.toString());
    }

    private void setListfileModeView(List<FileModels> chooseList) {
        // The argument is not read; the adapter is redrawn from its own show list.
        if (viewImageAdapter != null) {
            viewImageAdapter.notifyDataSetChanged();
        }
    }

    // 初始化字段和明细
    private void initCreatViewData() {
        List<ReportTemlField> fieldsList = model.getTempl().getFields();
        if (fieldsList != null && fieldsList.size() != 0) {
            for (int i = 0; i < fieldsList.size(); i++) {
                addField(fieldsList.get(i), null, (i == (fieldsList.size() - 1)));
            }
        }
        detailFields = model.getTempl().getDetailFields();
        app_lly_add_info.init(detailFields);
        if (detailFields != null && detailFields.size() != 0) {
        }
        ShowOrHideInfoReduce();
    }

    // 添减隐藏
    private void ShowOrHideInfoReduce() {
        // With no detail entries, the reduce button is disabled and delete mode is left, so an
        // empty list cannot stay in delete mode.
        if (app_lly_add_info.getLinearLayout().getChildCount() < 1) {
            app_btn_info_reduce.setClickable(false);
            setReduceGone();
        } else {
            app_btn_info_reduce.setClickable(true);
        }
    }

    // 隐藏删除按钮
    public void setReduceGone() {
        if (app_lly_add_info.getIsInfoReduce()) {
            app_lly_add_info.showInfoReduce(false);
        }
    }

    // 添加字段
    private void addField(ReportTemlField field, FieldValueModel fieldValueModel, boolean flag) {
        // Each row's holder is stored as the view tag. getFieldData and the temp collectors read
        // rows back by child index through it, so row order matches template order.
        View view = getLayoutInflater().inflate(R.layout.workreport_layout_create_edit_mode_item, null);

        ViewHolder holder = new ViewHolder();
        holder.app_et_model_field_name = (TextView) view.findViewById(R.id.app_et_model_field_name);
        holder.app_et_model_field_content = (EditText) view.findViewById(R.id.app_et_model_field_content);
        holder.app_iv_must_input = (TextView) view.findViewById(R.id.app_iv_must_input);
        holder.field = field;
        holder.singleLine = view.findViewById(R.id.singleLine);
        layout_model_values.addView(view);
        view.setTag(holder);
        // 初始化字段
        if (field != null && field.getDisplayName() != null) {
            initFieldData(holder, field, fieldValueModel);
        }
        // Field type decides the input: "4" opens a date popup, "1" and "2" set raw input type 1
        // and 2 (Android's text and number classes), "8" opens a single-choice list, and "16" a
        // multi-choice list.
        if ("4".equals(field.getFiedType())) {
            holder.app_et_model_field_content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean flag = false;
                    switch (event.getAction()) {
                    // Only the finger-up event opens the popup and is consumed, and the soft
                    // keyboard is hidden. Other events return false and still reach the EditText.
                    case MotionEvent.ACTION_UP:
                        popupUtil.showDate(holder.app_et_model_field_content);
                        hideKeyboard();
                        flag = true;
                        break;
                    }
                    return flag;
                }
            });
        } else if ("1".equals(field.getFiedType())) {
            holder.app_et_model_field_content.setRawInputType(1);
        } else if ("2".equals(field.getFiedType())) {
            holder.app_et_model_field_content.setRawInputType(2);
        } else if ("8".equals(field.getFiedType())) {
            // 下拉
            holder.app_et_model_field_content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean flag = false;
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        popupUtil.showItems(holder.app_et_model_field_content, holder.field.getItems(), holder.field.getDisplayName());
                        hideKeyboard();
                        flag = true;
                        break;
                    }
                    return flag;
                }
            });
        }
        // 下拉多选
        else if ("16".equals(field.getFiedType())) {
            holder.app_et_model_field_content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean flag = false;
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // The current text is passed so the multi-choice popup can start from the
                        // values already chosen.
                        popupUtil.showItemsMore(holder.app_et_model_field_content, holder.field.getItems(), holder.field.getDisplayName(), holder.app_et_model_field_content.getText()
                                .toString());
                        hideKeyboard();
                        flag = true;
                        break;
                    }
                    return flag;
                }
            });
        }
    }

    // 初始化字段
    public void initFieldData(ViewHolder holder, ReportTemlField field, FieldValueModel fieldValueModel) {
        // The hint comes from ApprovalFieldType for the field type. A saved value is filled in
        // only when one is given, and the required marker is shown only for must-input fields.
        holder.app_et_model_field_content.setHint(ApprovalFieldType.getDisplayString(field.getFiedType()));
        holder.app_et_model_field_name.setText(field.getDisplayName());
        if (fieldValueModel != null) {
            holder.app_et_model_field_content.setText(fieldValueModel.getFieldValue());
        }
        if (field.isMustInput()) {
            holder.app_iv_must_input.setVisibility(View.VISIBLE);
        } else {
            holder.app_iv_must_input.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true to mean stop. The first required field whose trimmed text is empty shows a
     * message and ends the scan. For example, a required field holding "  " trims to empty and
     * blocks submitting. The new list is set on addModel before the loop, so an early stop leaves
     * it partly filled. Rows without a field are skipped.
     */
    private boolean getFieldData(ReportAddModel addModel) {
        if (layout_model_values.getChildCount() > 0) {
            List<FieldValueModel> fieldList = new ArrayList<FieldValueModel>();
            addModel.setFieldValues(fieldList);
            for (int i = 0; i < layout_model_values.getChildCount(); i++) {
                View view = layout_model_values.getChildAt(i);
                ViewHolder holder = (ViewHolder) view.getTag();
                ReportTemlField field = holder.field;
                if (field != null) {
                    String content = holder.app_et_model_field_content.getText().toString().trim();
                    if (field.isMustInput() && TextUtils.isEmpty(content)) {
                        showShortMessage("必须填写[" + field.getDisplayName() + "]字段，请核实");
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

    
    /**
     * Collects every field the same way without blocking. It returns true as soon as any trimmed
     * value is non-empty, which isNeedSaveTemp uses to detect user input.
     */
    private boolean getFieldTempData(ReportAddModel addModel) {
        boolean isHasData = false;
        if (layout_model_values.getChildCount() > 0) {
            List<FieldValueModel> fieldList = new ArrayList<FieldValueModel>();
            addModel.setFieldValues(fieldList);
            for (int i = 0; i < layout_model_values.getChildCount(); i++) {
                View view = layout_model_values.getChildAt(i);
                ViewHolder holder = (ViewHolder) view.getTag();
                ReportTemlField field = holder.field;
                if (field!=null) {
                    String content = holder.app_et_model_field_content.getText().toString().trim();
                    
                    FieldValueModel value = new FieldValueModel();
                    fieldList.add(value);
                    value.setFieldName(field.getName());
                    value.setFieldValue(content);
                    if(!TextUtils.isEmpty(content))
                        isHasData = true;
                }
            }
        }
        return isHasData;
    }
    
    /**
     * Besides collecting values, it builds a draft summary of "DisplayName:value" pairs joined by
     * a space, skipping empty values. For example, A="x", B="", C="y" gives "A:x C:y".
     */
    private String getFieldTempDataDraft(ReportAddModel addModel) {
        String summary = "";
        if (layout_model_values.getChildCount() > 0) {
            List<FieldValueModel> fieldList = new ArrayList<FieldValueModel>();
            addModel.setFieldValues(fieldList);
            for (int i = 0; i < layout_model_values.getChildCount(); i++) {
                View view = layout_model_values.getChildAt(i);
                ViewHolder holder = (ViewHolder) view.getTag();
                ReportTemlField field = holder.field;
                if (field!=null) {
                    String content = holder.app_et_model_field_content.getText().toString().trim();
                    
                    FieldValueModel value = new FieldValueModel();
                    fieldList.add(value);
                    value.setFieldName(field.getName());
                    value.setFieldValue(content);
                    if(!TextUtils.isEmpty(content))
                     summary = (TextUtils.isEmpty(summary)?"":(summary+" "))+field.getDisplayName() +":"+content;
                }
            }
        }
        return summary;
    }
    
    
    /**
     * Writes field values into the activity's own addModel and returns false in every case.
     */
    private boolean getFieldTempData() {
        if (layout_model_values.getChildCount() > 0) {
            List<FieldValueModel> fieldList = new ArrayList<FieldValueModel>();
            addModel.setFieldValues(fieldList);
            for (int i = 0; i < layout_model_values.getChildCount(); i++) {
                View view = layout_model_values.getChildAt(i);
                ViewHolder holder = (ViewHolder) view.getTag();
                ReportTemlField field = holder.field;
                if (field!=null) {
                    String content = holder.app_et_model_field_content.getText().toString().trim();
                    FieldValueModel value = new FieldValueModel();
                    
                    fieldList.add(value);
                    value.setFieldName(field.getName());
                    value.setFieldValue(content);
                }
            }
        }
        return false;
    }

    
    private void initCreateData() {
        // fileMode_docList comes from the base activity as a JSON list of files. When present,
        // those files are preloaded as attachments.
        if (!TextUtils.isEmpty(fileMode_docList)) {
            List<FileModels> tempList = GsonUtil.getFileModelsList(fileMode_docList);
            viewImageAdapter.getShowList().addAll(tempList);
            setListfileModeView(null);
        }
        // The default period is set before the request starts. The template arrives later in the
        // 494 branch, which builds the field rows.
        initData();
        showNoBgLoadingDlg();
        http_getModel_beforeCreate(); // 获取模板数据
        initNotifyUser();// 初始化抄送人 空数据
    }
    
    private void exitDilog(){
        // For 280, 1, 2 and 3, leaving with changes offers to save a draft. Without changes, or
        // when "don't save" is chosen, the temp key is cleared and the screen closes. Other modes
        // just close.
        switch(EditOrCreate){
        case 280:
        case 1:
        case 2:
        case 3:
            // 若是内容没有改变，不用提醒
            if(isNeedSaveTemp())
                new ChooseRemindDialog(WorkReportCreateActivity.this, R.style.oa_MyDialogStyleTop,"请确认", "是否要保存到草稿箱？","保存", "不保存") {
                    @Override
                    public void doBtn1Click() {
                        dismiss();
                        // Only the draft save starts here. The screen closes later, when the
                        // handler's draft branch receives the reply.
                        saveDraftData();
                    }
                    
                    @Override
                    public void doBtn2Click() {
                        dismiss();
                        // Clears the entry under tempKey plus the type id, which saveTempData_temp
                        // writes; the read snapshot key is left untouched.
                        setTempData(tempKey+addModel.getTypeId(),"");
                        finish();
                        AnimationUtil.LeftIn(WorkReportCreateActivity.this);
                    }
                }.show();
            else{
                setTempData(tempKey+addModel.getTypeId(),"");
                finish();
                AnimationUtil.LeftIn(WorkReportCreateActivity.this);
            }
            break;
        default:
            finish();
            AnimationUtil.LeftIn(WorkReportCreateActivity.this);
            break;
        }
    }
    
    /**
     * Restores the snapshot written by saveTempData, but only after recreation and only if stored
     * text exists. The key ends with addModel's type id, so callers set that id first. Returns
     * true when it restored data, so callers skip loading defaults.
     */
    private boolean initTempData() {
        boolean isRead = false;
        String temp = getTempData(tempKey_read+addModel.getTypeId());
        String pic = getTempData(tempKey_read+"IMG"+addModel.getTypeId());
        if (TextUtils.isEmpty(temp) || !isReadLoad) {
            return isRead;
        }
        // Gson returns null for stored text such as "null". In that case nothing is restored and
        // false is returned.
        ReportAddModel tempModel = GsonUtil.getGson().fromJson(temp,ReportAddModel.class);
        if (tempModel == null) {
            isRead = false;
        }else{
            edit_work_remark.setText(tempModel.getDescription());

            // Saved copy recipients are appended to whatever addModel already holds.
            addModel.getSendCopyToUserList().addAll(tempModel.getSendCopyToUserList());
            initNotifyUser();// 初始化抄送人

            addModel.setSendToUser(tempModel.getSendToUser());
            tv_send_user.setText(addModel.getSendToUser()!=null?addModel.getSendToUser().getName():""); // 发送人
            ReportTemplModel templ;
            // The template comes from the prepare model when creating and from the edited report
            // otherwise. The matching model must be non-null at this point.
            if (EditOrCreate == 280) {
                templ = model.getTempl();
            } else {
                templ = mEditModel.getTempl();
            }
            List<ReportTemlField> fieldsList = templ.getFields();
            List<FieldValueModel> FieldValues = tempModel.getFieldValues();
            if (fieldsList != null && fieldsList.size() != 0) {
                // Rows already built from the template are removed first, so the rebuilt rows
                // replace them rather than doubling them.
                layout_model_values.removeAllViews();
                if (fieldsList != null && fieldsList.size() != 0) {
                    for (int i = 0; i < fieldsList.size(); i++) {
                        // Saved values are paired with template fields by position. For example,
                        // three template fields and two saved values fill the first two rows and
                        // leave the third empty.
                        if (FieldValues != null && FieldValues.size() >= (i + 1)) {
                            addField(fieldsList.get(i), FieldValues.get(i), (i == (fieldsList.size() - 1)));
                        } else {
                            addField(fieldsList.get(i), null, (i == (fieldsList.size() - 1)));
                        }
                    }
                }
            }
            addModel.setStartDate(tempModel.getStartDate());
            addModel.setEndDate(tempModel.getEndDate());
            switch (Type) {
            case 1:
                tv_time.setText(TimeUtil.formatTime2(tempModel.getStartDate()));
                title_name.setText("修改日报");
                break;
            case 2:
                tv_time.setText(TimeUtil.formatTime2(tempModel.getStartDate()) + " —— " + TimeUtil.formatTime2(tempModel.getEndDate()));
                title_name.setText("修改周报");
                break;
            case 3:
                tv_time.setText(TimeUtil.formatTime10(tempModel.getStartDate()));
                title_name.setText("修改月报");
                break;
            }
            // Detail entries are cleared and the template re-initialised before the saved entries
            // are added back.
            app_lly_add_info.removeAllViews();
            detailFields = templ.getDetailFields();
            app_lly_add_info.init(detailFields);
            if (detailFields != null && detailFields.size() != 0) {
                app_rly_add_info.setVisibility(View.VISIBLE);
            }
            List<DetailValueModel> list = tempModel.getDetailValues();
            for (int i = 0; list != null && i < list.size(); i++) {
                DetailValueModel dvModel = list.get(i);
                List<FieldValueModel> fmodel = dvModel.getFieldsValues();
                List<ReportTemlField> atfList = templ.getDetailFields();
                // Each saved entry's values are written into the shared template field objects by
                // position, and that list is then added as an entry.
                for (int j = 0; j < fmodel.size(); j++) {
                    atfList.get(j).data = fmodel.get(j).getFieldValue();
                }
                if (atfList != null && atfList != null) {
                    if (editHolder == null) {
                        app_lly_add_info.addInfo(atfList);
                    } else {
                        editHolder.detailFields = atfList;
                        app_lly_add_info.buildContentInfo(atfList, editHolder);
                    }
                    ShowOrHideInfoReduce();
                }
            }
            addModel.setFileListTemp(tempModel.getFileListTemp()); // 附件
            // A camera path that was pending when the state was saved is added as an attachment,
            // provided the file now exists.
            if (!TextUtils.isEmpty(pic)&& FileUtils.checkFilePathExists(pic)) {
                FileModels file = new FileModels();
                file.setFiletype("1");
                file.setFilepath(pic);
                file.setLocalpath(pic);
                file.setThumbnailfilepath(pic);
                file.setExtensionname(".jpg");
                file.setDescription("");
                addModel.getFileListTemp().add(file);
            }
            viewImageAdapter.notifyDataSetChanged(addModel.getFileListTemp());
            // The snapshot is cleared after a successful restore, so a later recreation cannot
            // apply it twice.
            setTempData(tempKey_read+addModel.getTypeId(),"");
            isRead = true;
        }
        return isRead;
    }
    
    /**
     * Both keys get the type id appended. For example, type id 12 gives
     * "workreportTempData_read12" for the snapshot and "workreportTempData_readIMG12" for the
     * pending photo path.
     */
    final private String tempKey_read = "workreportTempData_read";
    final private String tempKey = "workreportTempData";
    private void saveTempData(){
        // A local model is used so that saving state does not change the addModel that submitting
        // reads. Type and template ids are copied only when a template is known.
        ReportAddModel addModel = new ReportAddModel();
        if (EditOrCreate != 280
                || (EditOrCreate == 280 && model != null)) {
            addModel.setTypeId(EditOrCreate == 280 ? model.getTypeId() : mEditModel.getTypeId());
            addModel.setTemplId(EditOrCreate == 280 ? model.getTempl().getTemplId() : mEditModel.getTempl().getTemplId());
        }

        addModel.setDescription(edit_work_remark.getText().toString());
        // Dates follow the same rules as submitData. For weekly reports the ChoDate pair wins, and
        // the edited report's dates are the fallback.
        switch (Type) {
        case 1:
        case 3:
            addModel.setStartDate(tv_time.getText().toString());
            addModel.setEndDate(tv_time.getText().toString());
            break;
        case 2:
            if (fromChoDate != null) {
                addModel.setStartDate(fromChoDate.getTime());
                addModel.setEndDate(toChoDate.getTime());
            } else if (mEditModel != null) {
                addModel.setStartDate(mEditModel.getStartDate());
                addModel.setEndDate(mEditModel.getEndDate());
            }
            break;
        }
        if (app_lly_add_info.getInfoTempData(addModel)) { // 关于报表的内容
        }
        // Field values are collected without the required check, so every field is kept in the
        // snapshot.
        if (getFieldTempData(addModel)) { // 关于报表的内容
        }
        // Sender, copy list and attachment list are taken from the live screen state.
        addModel.setSendToUser(this.addModel.getSendToUser());
        addModel.setSendCopyToUserList(this.addModel.getSendCopyToUserList());
        addModel.setFileListTemp(viewImageAdapter.getShowList());
        setTempData(tempKey_read+addModel.getTypeId(), GsonUtil.getGson().toJson(addModel));
        // The pending camera path is stored separately, so a photo taken while the activity was
        // destroyed can still be attached after restore.
        setTempData(tempKey_read+"IMG"+addModel.getTypeId(),picPath);
    }
    
    
    private void initCreate_draft(){
        // Without "draftModel" in the intent, a normal create begins. Otherwise the template comes
        // from the draft, and no template request is sent.
        RptReportDetailModel detailModel = (RptReportDetailModel) getIntent().getSerializableExtra("draftModel");
        if (detailModel == null) {
            initCreateData();
        } else {
            draftID = (ID) getIntent().getSerializableExtra("draftID");
            // A prepare model is built from the draft, so saveDraftData, isNeedSaveTemp and
            // saveTempData find the template through model, just as after a 494 reply.
            model = new RptReportPrepareModel();
            model.setTypeId(detailModel.getTypeId());
            model.setTempl(detailModel.getTempl());
            addModel.setTypeId(detailModel.getTypeId());
            addModel.setTemplId(detailModel.getTempl().getTemplId());
            addModel.getSendCopyToUserList().addAll(detailModel.getSendCopyToUserList());
            edit_work_remark.setText(detailModel.getDescription());
            initNotifyUser();// 初始化抄送人
            switch (Type) {
            case 1:
                tv_time.setText(TimeUtil.formatTime2(detailModel.getStartDate()));
                title_name.setText("修改日报");
                break;
            case 2:
                fromChoDate = new ChoDate();
                toChoDate = new ChoDate();
                // Weekly drafts reformat their dates with formatTime2 before splitting them into
                // the ChoDate pair that submitting reads.
                String time_from = TimeUtil.formatTime2(detailModel.getStartDate());
                String time_to = TimeUtil.formatTime2(detailModel.getEndDate());
                fromChoDate.setYear(TimeUtil.appGetYear(time_from));
                fromChoDate.setMonth(TimeUtil.appGetmonthOfYear(time_from));
                fromChoDate.setDate(TimeUtil.appGetdayOfMonth(time_from));
                toChoDate.setYear(TimeUtil.appGetYear(time_to));
                toChoDate.setMonth(TimeUtil.appGetmonthOfYear(time_to));
                toChoDate.setDate(TimeUtil.appGetdayOfMonth(time_to));
                tv_time.setText(fromChoDate.getTime() + " —— " + toChoDate.getTime());
                title_name.setText("修改周报");
                break;
            case 3:
                tv_time.setText(TimeUtil.formatTime10(detailModel.getStartDate()));
                title_name.setText("修改月报");
                break;
            }
            addModel.setSendToUser(detailModel.getSendToUser());
            tv_send_user.setText(addModel.getSendToUser()!=null?addModel.getSendToUser().getName():""); // 发送人
            List<ReportTemlField> fieldsList = detailModel.getTempl().getFields();
            if (fieldsList != null && fieldsList.size() > 0) {
                for (int i = 0; i < fieldsList.size(); i++) {
                    // Draft field values are paired with template fields by position. Missing
                    // trailing values leave their rows empty.
                    if (detailModel.getFieldValues() != null && detailModel.getFieldValues().size() >= (i + 1)) {
                        addField(fieldsList.get(i), detailModel.getFieldValues().get(i), (i == (fieldsList.size() - 1)));
                    } else {
                        addField(fieldsList.get(i), null, (i == (fieldsList.size() - 1)));
                    }
                }
            }
            detailFields = detailModel.getTempl().getDetailFields();
            app_lly_add_info.init(detailFields);
            if (detailFields != null && detailFields.size() != 0) {
                app_rly_add_info.setVisibility(View.VISIBLE);
            }
            List<DetailValueModel> list = detailModel.getDetailValues();
            for (int i = 0; list != null && i < list.size(); i++) {
                DetailValueModel dvModel = list.get(i);
                List<FieldValueModel> fmodel = dvModel.getFieldsValues();
                List<ReportTemlField> atfList = detailModel.getTempl().getDetailFields();
                for (int j = 0; j < fmodel.size(); j++) {
                    atfList.get(j).data = fmodel.get(j).getFieldValue();
                }
                if (atfList != null && atfList != null) {
                    if (editHolder == null) {
                        app_lly_add_info.addInfo(atfList);
                    } else {
                        editHolder.detailFields = atfList;
                        app_lly_add_info.buildContentInfo(atfList, editHolder);
                    }
                    ShowOrHideInfoReduce();
                }
            }
            // Server-side file records are converted with fileToFileModels so they sit in the same
            // list as new local attachments.
            List<FileModel> fileModes = detailModel.getFiles(); // 附件
            for (int i = 0; fileModes != null && i < fileModes.size(); i++) {
                viewImageAdapter.getShowList().add(fileToFileModels(fileModes.get(i)));
            }
        }
    }
    
    /**
     * Rebuilds the screen from the activity's addModel, using the template of the report in the
     * intent. Without that report it falls back to a fresh create.
     */
    private void initReLoadData() {
        mEditModel = (RptReportDetailModel) getIntent().getSerializableExtra("model");
        if (mEditModel == null) {
            initCreateData();
        } else {
            if(addModel==null)
                initEdit();
            edit_work_remark.setText(addModel.getDescription());
            initNotifyUser();// 初始化抄送人
            switch (Type) {
            case 1:
                tv_time.setText(TimeUtil.formatTime2(addModel.getStartDate()));
                break;
            case 2:
                tv_time.setText(TimeUtil.formatTime2(addModel.getStartDate()) + " —— " + TimeUtil.formatTime2(addModel.getEndDate()));
                break;
            case 3:
                tv_time.setText(TimeUtil.formatTime10(addModel.getStartDate()));
                break;
            }
            tv_send_user.setText(addModel.getSendToUser()!=null?addModel.getSendToUser().getName():""); // 发送人
            List<ReportTemlField> fieldsList = mEditModel.getTempl().getFields();
            if (fieldsList != null && fieldsList.size() > 0) {
                for (int i = 0; i < fieldsList.size(); i++) {
                    if (mEditModel.getFieldValues() != null && mEditModel.getFieldValues().size() >= (i + 1)) {
                        // Rows are filled from addModel's field values, while the bound check uses
                        // mEditModel's field value count.
                        addField(fieldsList.get(i), addModel.getFieldValues().get(i), (i == (fieldsList.size() - 1)));
                    } else {
                        addField(fieldsList.get(i), null, (i == (fieldsList.size() - 1)));
                    }
                }
            }
            detailFields = mEditModel.getTempl().getDetailFields();
            app_lly_add_info.init(detailFields);
            if (detailFields != null && detailFields.size() != 0) {
                app_rly_add_info.setVisibility(View.VISIBLE);
            }

            List<DetailValueModel> list = addModel.getDetailValues();
            for (int i = 0; list != null && i < list.size(); i++) {
                DetailValueModel dvModel = list.get(i);
                List<FieldValueModel> fmodel = dvModel.getFieldsValues();
                List<ReportTemlField> atfList = mEditModel.getTempl().getDetailFields();
                for (int j = 0; j < fmodel.size(); j++) {
                    atfList.get(j).data = fmodel.get(j).getFieldValue();
                }
                if (atfList != null && atfList != null) {
                    if (editHolder == null) {
                        app_lly_add_info.addInfo(atfList);
                    } else {
                        editHolder.detailFields = atfList;
                        app_lly_add_info.buildContentInfo(atfList, editHolder);
                    }
                    ShowOrHideInfoReduce();
                }
            }
            // Attachments come from addModel's temp file list rather than from the report's file
            // records.
            List<FileModels> fileModes = addModel.getFileListTemp(); // 附件
            for (int i = 0; fileModes != null && i < fileModes.size(); i++) {
                viewImageAdapter.getShowList().add(fileModes.get(i));
            }
        }
    }

    
    private void initEdit() {
        // Without a "model" extra, edit mode falls back to creating a new report.
        mEditModel = (RptReportDetailModel) getIntent().getSerializableExtra("model");
        if (mEditModel == null) {
            initCreateData();
        } else {
            // Type and template ids must be set before initTempData, because the snapshot key ends
            // with the type id.
            addModel.setTypeId(mEditModel.getTypeId());
            addModel.setTemplId(mEditModel.getTempl().getTemplId());
            id = mEditModel.getID();
            // 先尝试读取本地暂存数据
            if(!initTempData()){
                addModel.getSendCopyToUserList().addAll(mEditModel.getSendCopyToUserList());
                edit_work_remark.setText(mEditModel.getDescription());
                initNotifyUser();// 初始化抄送人
                switch (Type) {
                case 1:
                    tv_time.setText(TimeUtil.formatTime2(mEditModel.getStartDate()));
                    title_name.setText("修改日报");
                    break;
                case 2:
                    tv_time.setText(TimeUtil.formatTime2(mEditModel.getStartDate()) + " —— " + TimeUtil.formatTime2(mEditModel.getEndDate()));
                    title_name.setText("修改周报");
                    break;
                case 3:
                    tv_time.setText(TimeUtil.formatTime10(mEditModel.getStartDate()));
                    title_name.setText("修改月报");
                    break;
                }
                addModel.setSendToUser(mEditModel.getSendToUser());
                tv_send_user.setText(addModel.getSendToUser()!=null?addModel.getSendToUser().getName():""); // 发送人
                List<ReportTemlField> fieldsList = mEditModel.getTempl().getFields();
                if (fieldsList != null && fieldsList.size() > 0) {
                    for (int i = 0; i < fieldsList.size(); i++) {
                        // Field values are paired with template fields by position, as in the
                        // draft and restore paths.
                        if (mEditModel.getFieldValues() != null && mEditModel.getFieldValues().size() >= (i + 1)) {
                            addField(fieldsList.get(i), mEditModel.getFieldValues().get(i), (i == (fieldsList.size() - 1)));
                        } else {
                            addField(fieldsList.get(i), null, (i == (fieldsList.size() - 1)));
                        }
                    }
                }
                detailFields = mEditModel.getTempl().getDetailFields();
                app_lly_add_info.init(detailFields);
                if (detailFields != null && detailFields.size() != 0) {
                    app_rly_add_info.setVisibility(View.VISIBLE);
                }
                List<DetailValueModel> list = mEditModel.getDetailValues();
                for (int i = 0; list != null && i < list.size(); i++) {
                    DetailValueModel dvModel = list.get(i);
                    List<FieldValueModel> fmodel = dvModel.getFieldsValues();
                    List<ReportTemlField> atfList = mEditModel.getTempl().getDetailFields();
                    for (int j = 0; j < fmodel.size(); j++) {
                        atfList.get(j).data = fmodel.get(j).getFieldValue();
                    }
                    if (atfList != null && atfList != null) {
                        if (editHolder == null) {
                            app_lly_add_info.addInfo(atfList);
                        } else {
                            editHolder.detailFields = atfList;
                            app_lly_add_info.buildContentInfo(atfList, editHolder);
                        }
                        ShowOrHideInfoReduce();
                    }
                }
                // Existing server files are converted into local attachment entries so they can be
                // shown and uploaded with the others.
                List<FileModel> fileModes = mEditModel.getFiles();
                for (int i = 0; fileModes != null && i < fileModes.size(); i++) {
                    viewImageAdapter.getShowList().add(fileToFileModels(fileModes.get(i)));
                }
            }
        }
    }

    private void upLoadFile() {
        // With attachments, the upload runs first and onUpload continues to the post. Without any,
        // the report is posted directly.
        if ((viewImageAdapter.getShowList() != null && viewImageAdapter.getShowList().size() > 0)) {
            showLoadingDlg("正在提交数据...", false);
            fileUpLoadUtil.startFileUpLoad(viewImageAdapter.getShowList(), this);
        } else {
            showLoadingDlg("正在提交数据...");
            http_create_workreport();
        }
    }

    @Override
    public void onUpload(int status, String msg) {
        // Once every attachment is uploaded the report can be posted; on failure the blocking
        // dialog is closed. Other statuses are progress and are
        // ignored.
        switch (status) {
        case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
            http_create_workreport();
            break;
        case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
            showShortMessage("上传失败");
            hideLoadingDlg();
            break;
        default:
            break;
        }
    }

    private void http_create_workreport() {
        // Only mode 281 with a known report id sends the edit request (489); every other case
        // sends create (488). The params field is inherited from the base activity.
        if (EditOrCreate == 281 && id != null) {
            http_edit_workreport();
        } else {
            params = new HashMap<String, String>();
            buildParams(params);
            AsyncHttpTask.execute(httpHandler, params, 488);
        }

    }
    private void http_edit_workreport() {
        params = new HashMap<String, String>();
        buildParamsEdit(params);
        AsyncHttpTask.execute(httpHandler, params, 489);
    }

    private void buildParamsEdit(Map<String, String> params) {
        // The report's id and version go first, then the model's own params, then the uploaded
        // file params under the "Files" prefix.
        params.put("ReportID.Id", id.getId());
        params.put("ReportID.Version", id.getVersion());
        addModel.buildParams(params);
        fileUpLoadUtil.buildFileParams(params, "Files");
    }

    private void buildParams(Map<String, String> params) {
        // Create sends the same parameters as edit, without the report id and version.
        addModel.buildParams(params);
        fileUpLoadUtil.buildFileParams(params, "Files");
    }

    @Override
    protected void clickBar(View view) {
        // Only the right bar button submits. Delete mode is left first so the detail entries are
        // read in their normal state.
        if (view.getId() == R.id.layout_right2) {
            setReduceGone();
            submitData();
        }
    }

    private void submitData() {
        // Sender checks run first. A missing sender, or one whose id equals the current user's
        // entUserId, stops submitting with a message.
        if (addModel.getSendToUser() == null) {
            com.eltatro.oa.util.app.T.showShort(this, "请选择发送人");
        } else if(addModel.getSendToUser().getId().equals(userModel.getEntUserId())){
            com.eltatro.oa.util.app.T.showShort(this, "不能设置自己为发送人");
        }else{
            // Daily and monthly reports use the tv_time text as both start and end. Weekly reports
            // use the ChoDate pair, or the edited report's dates if that pair is null.
            switch (Type) {
            case 1:
            case 3:
                addModel.setStartDate(tv_time.getText().toString());
                addModel.setEndDate(tv_time.getText().toString());
                break;
            case 2:
                if (fromChoDate != null) {
                    addModel.setStartDate(fromChoDate.getTime());
                    addModel.setEndDate(toChoDate.getTime());
                } else if (mEditModel != null) {
                    addModel.setStartDate(mEditModel.getStartDate());
                    addModel.setEndDate(mEditModel.getEndDate());
                }
                break;
            }
            addModel.setDescription(edit_work_remark.getText().toString());
            // getInfoData and getFieldData both return true to stop. The upload, and then the
            // post, starts only when detail entries and required fields both pass.
            if (app_lly_add_info.getInfoData(addModel)) { // 关于报表的内容
            } else if (getFieldData(addModel)) { // 关于报表的内容
            } else {

                upLoadFile();
            }
        }
    }

    /**
     * Collects dates, detail and field values the same way as submitData, without sender checks or
     * upload. Attachments are copied onto addModel only when both checks pass.
     */
    private void getsubmitData() {
        switch (Type) {
        case 1:
        case 3:
            addModel.setStartDate(tv_time.getText().toString());
            addModel.setEndDate(tv_time.getText().toString());
            break;
        case 2:
            if (fromChoDate != null) {
                addModel.setStartDate(fromChoDate.getTime());
                addModel.setEndDate(toChoDate.getTime());
            } else if (mEditModel != null) {
                addModel.setStartDate(mEditModel.getStartDate());
                addModel.setEndDate(mEditModel.getEndDate());
            }
            break;
        }
        if (app_lly_add_info.getInfoData(addModel)) { // 关于报表的内容
        } else if (getFieldData(addModel)) { // 关于报表的内容
        } else {
            addModel.setFileListTemp(viewImageAdapter.getShowList());

        }
    }
    
    private boolean initTempData_temp() {
        boolean isRead = false;
        // Restore runs only for Type 1, 2, 3 or 280; any other Type returns false at once.
        if(Type != 1 && Type != 3 
                && Type != 280 && Type != 2){
            return false;
        }
        String temp = "";
        if (TextUtils.isEmpty(temp)) {
            return isRead;
        }
        // Restores description, dates, field rows, detail entries and attachments the same way as
        // initTempData. Sender, copy list and pending photo are not restored, and nothing is
        // cleared from storage.
        ReportAddModel tempModel = GsonUtil.getGson().fromJson(temp,ReportAddModel.class);
                if (tempModel == null) {
                    isRead = false;
                }else{
                    edit_work_remark.setText(tempModel.getDescription());
                    ReportTemplModel templ;
                    if (EditOrCreate == 280) {
                        templ = model.getTempl();
                    } else {
                        templ = mEditModel.getTempl();
                    }
                    List<ReportTemlField> fieldsList = templ.getFields();
                    List<FieldValueModel> FieldValues = tempModel.getFieldValues();
                    if (fieldsList != null && fieldsList.size() != 0) {
                        layout_model_values.removeAllViews();
                        if (fieldsList != null && fieldsList.size() != 0) {
                            for (int i = 0; i < fieldsList.size(); i++) {
                                if (FieldValues != null && FieldValues.size() >= (i + 1)) {
                                    addField(fieldsList.get(i), FieldValues.get(i), (i == (fieldsList.size() - 1)));
                                } else {
                                    addField(fieldsList.get(i), null, (i == (fieldsList.size() - 1)));
                                }
                            }
                        }
                    }
                    addModel.setStartDate(tempModel.getStartDate());
                    addModel.setEndDate(tempModel.getEndDate());
                    switch (Type) {
                    case 1:
                        tv_time.setText(TimeUtil.formatTime2(tempModel.getStartDate()));
                        title_name.setText("修改日报");
                        break;
                    case 2:
                        tv_time.setText(TimeUtil.formatTime2(tempModel.getStartDate()) + " —— " + TimeUtil.formatTime2(tempModel.getEndDate()));
                        title_name.setText("修改周报");
                        break;
                    case 3:
                        tv_time.setText(TimeUtil.formatTime10(tempModel.getStartDate()));
                        title_name.setText("修改月报");
                        break;
                    }
                    app_lly_add_info.removeAllViews();
                    detailFields = templ.getDetailFields();
                    app_lly_add_info.init(detailFields);
                    if (detailFields != null && detailFields.size() != 0) {
                        app_rly_add_info.setVisibility(View.VISIBLE);
                    }
                    List<DetailValueModel> list = tempModel.getDetailValues();
                    for (int i = 0; list != null && i < list.size(); i++) {
                        DetailValueModel dvModel = list.get(i);
                        List<FieldValueModel> fmodel = dvModel.getFieldsValues();
                        List<ReportTemlField> atfList = templ.getDetailFields();
                        // A null detail template skips that entry here, instead of writing into
                        // it.
                        if (atfList != null) {
                            for (int j = 0; j < fmodel.size(); j++) {
                                atfList.get(j).data = fmodel.get(j).getFieldValue();
                            }
                            if (editHolder == null) {
                                app_lly_add_info.addInfo(atfList);
                            } else {
                                editHolder.detailFields = atfList;
                                app_lly_add_info.buildContentInfo(atfList, editHolder);
                            }
                            ShowOrHideInfoReduce();
                        }
                    }
                    addModel.setFileListTemp(tempModel.getFileListTemp());
                    viewImageAdapter.notifyDataSetChanged(addModel.getFileListTemp());
                    isRead = true;
                }
        return isRead;
    }
    
    private void saveTempData_temp(){
        // The template id is read without a null check, so model (create) or mEditModel (edit)
        // must already be set. The JSON is stored under tempKey plus the type id.
        ReportAddModel addModel = new ReportAddModel();
        addModel.setTypeId(EditOrCreate == 280 ? model.getTypeId() : mEditModel.getTypeId());
        addModel.setTemplId(EditOrCreate == 280 ? model.getTempl().getTemplId() : mEditModel.getTempl().getTemplId());
        addModel.setDescription(edit_work_remark.getText().toString());
        switch (Type) {
        case 1:
        case 3:
            addModel.setStartDate(tv_time.getText().toString());
            addModel.setEndDate(tv_time.getText().toString());
            break;
        case 2:
            if (fromChoDate != null) {
                addModel.setStartDate(fromChoDate.getTime());
                addModel.setEndDate(toChoDate.getTime());
            } else if (mEditModel != null) {
                addModel.setStartDate(mEditModel.getStartDate());
                addModel.setEndDate(mEditModel.getEndDate());
            }
            break;
        }
        if (app_lly_add_info.getInfoTempData(addModel)) { // 关于报表的内容
        }
        if (getFieldTempData(addModel)) { // 关于报表的内容
        }
        addModel.setFileListTemp(viewImageAdapter.getShowList());
        setTempData(tempKey+addModel.getTypeId(), GsonUtil.getGson().toJson(addModel));
    }
    
    
    private void saveDraftData(){
        // Needs model for the template, so it works only after a 494 reply or a draft load. The
        // current user from the base activity is recorded as creator.
        RptReportDetailModel detailModel = new RptReportDetailModel();
        detailModel.setTypeId(model.getTypeId());
        detailModel.setTempl(model.getTempl());
        detailModel.setType(Type);
        detailModel.setDescription(edit_work_remark.getText().toString());
        detailModel.setSendToUser(addModel.getSendToUser());
        detailModel.setSendCopyToUserList(addModel.getSendCopyToUserList());
        UserModel meModel = new UserModel();
        meModel.setId(userModel.getEntUserId());
        meModel.setEntId(userModel.getEntId());
        meModel.setLogoUrl(userModel.getUserImg());
        meModel.setName(userModel.getUserName());
        detailModel.setCreator(meModel);
        String sum = "";
        switch (Type) {
        case 1:
            detailModel.setStartDate(tv_time.getText().toString());
            detailModel.setEndDate(tv_time.getText().toString());
            sum = "[日报]";
            break;
        case 2:
            if (fromChoDate != null) {
                detailModel.setStartDate(fromChoDate.getTime());
                detailModel.setEndDate(toChoDate.getTime());
            } else if (mEditModel != null) {
                detailModel.setStartDate(mEditModel.getStartDate());
                detailModel.setEndDate(mEditModel.getEndDate());
            }
            sum = "[周报]";
            break;
        case 3:
            detailModel.setStartDate(tv_time.getText().toString());
            detailModel.setEndDate(tv_time.getText().toString());
            sum = "[月报]";
            break;
        }
        // A separate model collects detail and field values and their summaries, so the activity's
        // addModel is not changed by saving a draft.
        ReportAddModel addModel = new ReportAddModel();
        String strInfo = app_lly_add_info.getInfoTempDataDraft(addModel);
        String strField = getFieldTempDataDraft(addModel);
        // The summary is the type label, then field pairs, then detail text, then the description.
        // Text over 100 characters is cut to its first 99; for example, a 150-character summary
        // keeps 99.
        sum+=strField+strInfo+ detailModel.getDescription();
        if(sum.length()>100){
            sum =  sum.substring(0, 99);
        }
        detailModel.setSummary(sum);
        detailModel.setDetailValues(addModel.getDetailValues());
        detailModel.setFieldValues(addModel.getFieldValues());
        
        if ((viewImageAdapter.getShowList() != null && viewImageAdapter.getShowList().size() > 0)) {
            showLoadingDlg("正在保存到草稿箱", false);
            // Local attachments are uploaded first, and their server records are attached to the
            // draft only after success. On failure the dialog closes and the screen stays open.
            fileUpLoadUtil.startFileUpLoad(viewImageAdapter.getShowList(), new FileUpLoadUtil.UpLoadListener() {
                @Override
                public void onUpload(int status, String msg) {
                    switch (status) {
                    case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
                        detailModel.setFiles(fileUpLoadUtil.getFileModelList());
                        // The draft kind passed on is chosen from Type: 1 gives 4, 2 gives 5, and
                        // any other value gives 6.
                        DraftHttpUtil.saveDraft(draftID, (Type == 1 ? 4
                                                        :(Type == 2 ? 5
                                                        :6)), 
                                                        GsonUtil.getGson().toJson(detailModel), detailModel.getSummary()+"", httpHandler);
                        break;
                    case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
                        hideLoadingDlg();
                        showShortMessage("附件保存失败，请重试");
                        break;
                    default:
                        break;
                    }
                }
            },false);
        }else{
            showLoadingDlg("正在保存到草稿箱", false);
            // Without attachments, the draft carries an empty file list. The reply goes to
            // httpHandler, whose 1330 branch is marked as the draft save and closes the screen.
            detailModel.setFiles(new ArrayList<FileModel>());
            DraftHttpUtil.saveDraft(draftID, (Type == 1 ? 4
                    :(Type == 2 ? 5
                    :6)), 
                    GsonUtil.getGson().toJson(detailModel),  detailModel.getSummary()+"", httpHandler);
        }
        
    }
    private boolean isNeedSaveTemp() {
        boolean isNeedSaveTemp = false;
        // In create mode nothing is offered until the template has arrived, because saveDraftData
        // needs model.
        if (!(EditOrCreate != 280
                || (EditOrCreate == 280 && model != null))) { // 创建时內容为空不提醒
            return isNeedSaveTemp;
        }
        if(!TextUtils.isEmpty(edit_work_remark.getText().toString())){
           isNeedSaveTemp = true;
        }else{
            switch (Type) {
            case 1:
                // A period changed from the default counts as a change. For example, a daily
                // report reopened on today's date with nothing typed exits without asking, while
                // picking yesterday triggers the prompt.
                if(!tv_time.getText().toString().equals(TimeUtil.getTime2(new Date()))){
                    return true;
                }
                break;
            case 2:
                String time_from = TimeUtil.getNowWeekBegin();
                String time_to = TimeUtil.getNowWeekEnd();
                // Reads fromChoDate, which initData sets for weekly reports, and compares it with
                // the current week's begin and end.
                if(!(fromChoDate.getTime().equals(time_from) && toChoDate.getTime().equals(time_to) ))
                    return true;
                
                break;
            case 3:
                if(!tv_time.getText().toString().equals(TimeUtil.getTime10(new Date()))){
                    return true;
                }
                break;
            }
            // These collectors write the current detail and field values into addModel as a side
            // effect of checking for content.
            if(app_lly_add_info.getInfoTempData(addModel)){
                isNeedSaveTemp = true;
            } else if (getFieldTempData(addModel)) {
                isNeedSaveTemp = true;
            }else if ((viewImageAdapter.getShowList() != null && viewImageAdapter.getShowList().size() > 0)) {
                isNeedSaveTemp = true;
            }
        }
        return isNeedSaveTemp;
    }
    
    /**
     * Links one field row's views to its template field; it is stored as the row view's tag.
     */
    class ViewHolder {
        public TextView app_et_model_field_name;
        public EditText app_et_model_field_content;
        public TextView app_iv_must_input;
        public ReportTemlField field;
        public View singleLine;
    }

    /**
     * Handles every server reply on this screen. Any error or null result hides both loading
     * dialogs and stops; otherwise msg.arg1 picks the branch. Exceptions are printed, not
     * rethrown.
     */
    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                if (!"".equals(error) || null == result) {
                    hideNoBgLoadingDlg();
                    hideLoadingDlg();
                    return;
                }
                switch (msg.arg1) {
                case 488: // 创建工作报表
                    // A report created from a draft deletes that draft. The delete uses a handler
                    // on the application object, because this activity finishes right after.
                    if(draftID != null){
                        DraftHttpUtil.delDraft(draftID, new HttpHandler(SysApp.getApp()));
                        setResult(RESULT_OK);
                    }
                    hideLoadingDlg();
                    // The sender and then all copy recipients are passed to saveCommonUsers after
                    // a successful create.
                    List<UserModel> list = new ArrayList<UserModel>();
                    list.add(addModel.getSendToUser());
                    list.addAll(addModel.getSendCopyToUserList());
                    saveCommonUsers(list);
                    com.eltatro.oa.util.app.T.showShort(WorkReportCreateActivity.this, "创建成功！");
                    finish();
                    AnimationUtil.LeftIn(WorkReportCreateActivity.this);
                    break;
                case 489:
                    hideLoadingDlg();
                    com.eltatro.oa.util.app.T.showShort(WorkReportCreateActivity.this, "修改成功！");
                    setResult(RESULT_OK);
                    finish();
                    AnimationUtil.LeftIn(WorkReportCreateActivity.this);
                    break;
                case 494:// 创建
                    hideNoBgLoadingDlg();
                    // Type and template ids are set before initTempData, whose key depends on the
                    // type id. The server's default sender and copy list are applied only when no
                    // snapshot was restored.
                    RptReportPrepareModel rptModel = GsonUtil.getGson().fromJson(result, RptReportPrepareModel.class);
                    model = rptModel;
                    addModel.setTemplId(model.getTempl().getTemplId());
                    addModel.setTypeId(model.getTypeId());
                    initCreatViewData();
                    if (!initTempData()) {
                        List<UserModel> informPeople = rptModel.getSendCopyToUser();
                        if(informPeople!=null && informPeople.size()!=0){
                            addModel.getSendCopyToUserList().addAll(informPeople);
                            initNotifyUser();
                        }
                        UserModel user = rptModel.getSendToUser();
                        if(user!=null){
                            addModel.setSendToUser(user);
                            tv_send_user.setText(user.getName()); // 发送人
                        }
                        initTempData_temp();
                    }
                    break;
                case 1330: // 保存草稿
                    // After a draft save the screen closes with RESULT_OK, so the caller can
                    // refresh.
                    hideLoadingDlg();
                    setResult(RESULT_OK);
                    finish();
                    AnimationUtil.LeftIn(WorkReportCreateActivity.this);
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
