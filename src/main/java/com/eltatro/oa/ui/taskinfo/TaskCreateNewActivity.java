/*
 * Creates, edits, previews or reopens from a draft a task or work-order task, optionally shaped by
 * a field template fetched from the server. The "type" extra of the launch intent picks an init
 * path, which fills the views and may request the template; httpHandler then builds template rows
 * through addField and detail entries through app_lly_add_info. On submit, getHeadData and
 * getFieldData gather input into taskAddModel and the value lists, attachments are uploaded
 * through fileUpLoadUtil, and buildParams or buildParams_Edit flatten everything into indexed form
 * keys for AsyncHttpTask. Leaving a new task that holds input offers to save a TaskDetailModel as
 * a draft through DraftHttpUtil. modelId, tempId, model, type and commonList are shared by all of
 * these steps, so changing one path usually affects the others.
 */
package com.eltatro.oa.ui.taskinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.approveinfo.type.ApprovalFieldType;
import com.eltatro.oa.ui.choose.ChooseMemberNewChooseAllActivity;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerChooseActivity;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.ui.draft.utils.DraftHttpUtil;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkAddView;
import com.eltatro.oa.ui.taskmodel.TaskCreateInfoFieldActivity;
import com.eltatro.oa.ui.taskmodel.definal.TaskInfoView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.common.approve.PopupUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.approve.DetailValueModel;
import com.eltatro.oa.util.doman.approve.FieldValueModel;
import com.eltatro.oa.util.doman.crm.CrmClientForListModel;
import com.eltatro.oa.util.doman.crm.CrmContactForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;
import com.eltatro.oa.util.doman.task.TaskAddModel;
import com.eltatro.oa.util.doman.task.TaskDetailModel;
import com.eltatro.oa.util.doman.task.TaskPrepareModel;
import com.eltatro.oa.util.doman.task.TaskTplTemlField;
import com.eltatro.oa.util.doman.task.TaskTplTemplModel;
import com.eltatro.oa.util.doman.task.TaskTplTypeAddModel1;
import com.eltatro.oa.util.doman.task.TaskTplTypeForListModel;
import com.eltatro.oa.util.doman.task.TaskTplValuesModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on its own views and for upload results, so onUpload carries a submission
 * forward once the attachments have finished uploading.
 */
public class TaskCreateNewActivity extends BaseTaskActivity  implements View.OnClickListener,FileUpLoadUtil.UpLoadListener  {
    /**
     * Request code for the detail-entry editor. The result is routed by editHolder, either to a
     * new entry or to the entry being edited.
     */
    private static final int REQUEST_EDIT_INFO = 3;
    /**
     * Request code used for every member chooser launch. The handler tells the main user (1),
     * participants (2) and check user (42) apart by the "type" extra of the result, not by this
     * code.
     */
    private static final int REQUSET_CHOOSE_MEMBER = 1;
    private LinearLayout app_lly_add_field;					//模本的组件
    private TaskInfoView app_lly_add_info;							//新增明细的组件
    private LinearLayout app_rly_add_info;                         //明细条目箱
    private LinearLayout app_btn_info_add;                         //添加新的明细
    private LinearLayout app_btn_info_reduce;                      //缩小整个明细的条目
    private LinearLayout create_lly_app_more;                      //创建更多的条目
    private ModuleLinkAddView moduleLinkAddView1;
    private ImageView reduce_img_change;                           //箭头向上的图片
    private TextView reduce_text_change;                           //文本信息，缩小明细
    /**
     * Template type name plus template definition (fields and detail fields). It stays null until
     * the template response, a draft or an edit model sets it, and saveDraftData refetches the
     * template while it is still null.
     */
    private TaskTplTypeAddModel1 model;										//创建的事务的缩影的最底层模型

    private View layout_nomodel;
    private EditText create_et_content;//内容
    private View layout_model;

    private PopupUtil popupUtil;
    private TextView app_et_type_name;							//模板的名称
    private LinearLayout app_et_type_layout;
    private View app_et_type_jiantou;

    /**
     * Collected template field values. getHeadData and saveDraftData replace this with a new list,
     * while getFieldData, getFieldTempData and getFieldTempDataDraft append to whichever list is
     * current.
     */
    List<FieldValueModel> fieldValueModels = new ArrayList<>();		//所有的文本的填写的字段的模型
    /**
     * Field and detail values sent with a templated task. getHeadData recreates it so each submit
     * starts from empty values.
     */
    TaskTplValuesModel taskTplValuesModel = new TaskTplValuesModel();
    private TaskAddModel taskAddModel;
    private TextView select_over_time;
    /**
     * Participant users, shown joined in task_tv_part_name and posted as Participants[n]. Filled
     * from the member chooser, the notify-user screen, a draft or the template response.
     */
    private List<UserModel> commonList = new ArrayList<UserModel>();
    private TalkVoice talkVoice;
    private LinearLayout select_over_time_layout;
    private EditText project_et_task_time;
    private EditText project_et_task_jhf;
    private EditText project_et_task_sdf;
    private LinearLayout project_lly_task_time;
    private LinearLayout project_lly_task_jhf;
    private LinearLayout project_lly_task_sdf;
    private LinearLayout project_lly_task_approvemsg;
    private EditText project_et_task_approvemsg;
    /**
     * User the task is assigned to. Only initFuzerenLayout sets it, and getHeadData requires it
     * for every mode except edit.
     */
    private UserModel mainModel;
    /**
     * Check user. init defaults it to the signed-in user, so a new task has one without opening
     * the chooser.
     */
    private UserModel checkUserModel;
    /**
     * Task being edited. http_edit_save posts its id and version.
     */
    TaskDetailModel editModel;
    private String typeName = "普通任务";
    //模本的id
    private String modelId = "0";
    /**
     * Set to modelId only once a template is known to exist. submitData and buildParams check it
     * to decide whether template values are sent.
     */
    private String tempId;
    /**
     * Detail-entry field definitions of the current template. They are passed to the detail editor
     * when a new entry is added.
     */
    private List<TaskTplTemlField> detailFields;
    private int tasktype = 0;//0是普通任务，1是工单任务
    /**
     * Uploads attachments before create or draft save, and afterwards adds the uploaded files to
     * the request params through buildFileParams.
     */
    private FileUpLoadUtil fileUpLoadUtil;
    String projectId;
    private View mView;
    private TextView task_tv_create_name;
    private TextView task_tv_checkuser_name;
    private TextView task_tv_part_name;
    private View task_fuzeren_layout;
    private View task_checkuser_layout;
    private View task_canyu_layout;
    private View layout_link;

    private LinearLayout layout_value_add;
    private View layout_customer;
    private View layout_contact;
    private TextView tv_customer_name;
    private View layout_users;
    /**
     * Detail entry being edited in TaskCreateInfoFieldActivity. A null value means the editor's
     * result is added as a new entry.
     */
    private TaskInfoView.InfoViewHolder editHolder;
    private View layout_customer_auto;
    private CheckBox checkBox_customer_auto;
    private View layout_auto;

    public static final int TYPE_READ = 1;//查看
    public static final int TYPE_CREATE = 2;//新建
    public static final int TYPE_CREATE_Draft = 3;//新建草稿
    public static final int TYPE_CREATE_WOrder = 4;//新建工单
    public static final int TYPE_EDIT = 5;//编辑
    /**
     * Current mode. init reads it from the intent, the create and draft paths overwrite it, and
     * saveDraftData sets TYPE_CREATE_Draft until the template reload answers.
     */
    private int type = TYPE_CREATE;
    /**
     * Draft this screen was opened from. Saving a draft passes it to DraftHttpUtil.saveDraft, and
     * a successful create deletes that draft.
     */
    private ID draftID;
    /**
     * When set, member choosing uses ChooseMemberNewChooseAllActivity with this id instead of
     * ChooseMemberNewMainActivity, and the notify-user screen is told to work in friend mode.
     */
    String friendId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in mView so that setListener can attach the tap-outside
        // handler to it.
        mView = this.getLayoutInflater().inflate(R.layout.task_activity_createnew, null);
        setContentView(mView);
        // Views are bound first, then listeners, then init. This order matters because init may
        // start requests whose responses write into these views.
        findViewById();
        setListener();
        init();
    }
    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // Sets up the right bar button. Its taps arrive in clickBar, which submits the task.
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
        project_lly_task_time = (LinearLayout) findViewById(R.id.project_lly_task_time);
        project_et_task_time = (EditText) findViewById(R.id.project_et_task_time);
        project_lly_task_jhf = (LinearLayout) findViewById(R.id.project_lly_task_jhf);
        project_et_task_jhf = (EditText) findViewById(R.id.project_et_task_jhf);
        project_lly_task_sdf = (LinearLayout) findViewById(R.id.project_lly_task_sdf);
        project_et_task_sdf = (EditText) findViewById(R.id.project_et_task_sdf);
        project_lly_task_approvemsg = (LinearLayout) findViewById(R.id.project_lly_task_approvemsg);
        project_et_task_approvemsg = (EditText) findViewById(R.id.project_et_task_approvemsg);

        app_et_type_name = (TextView) findViewById(R.id.app_et_type_name);
        app_et_type_layout = (LinearLayout) findViewById(R.id.app_et_type_layout);
        app_et_type_jiantou = findViewById(R.id.app_et_type_jiantou);

        layout_nomodel =  findViewById(R.id.layout_nomodel);
        create_et_content =  (EditText) findViewById(R.id.create_et_content);
        layout_model =   findViewById(R.id.layout_model);

        app_lly_add_field = (LinearLayout) findViewById(R.id.app_lly_add_field);
        app_lly_add_info = (TaskInfoView) findViewById(R.id.app_lly_add_info);
        app_rly_add_info = (LinearLayout) findViewById(R.id.app_rly_add_info);
        app_btn_info_add = (LinearLayout) findViewById(R.id.app_btn_info_add);
        app_btn_info_reduce = (LinearLayout) findViewById(R.id.app_btn_info_reduce);

        create_lly_app_more = (LinearLayout) findViewById(R.id.create_lly_app_more);
        moduleLinkAddView1 = (ModuleLinkAddView) findViewById(R.id.moduleLinkAddView1);
        // Opening the link view's menu hides the soft keyboard so the menu is not covered.
        moduleLinkAddView1.setClickBack(new ModuleLinkAddView.ModuleClickBack() {
            @Override
            public void ModuleClick() {
                hideKeyboard();
            }
        });

        reduce_img_change = (ImageView) findViewById(R.id.reduce_img_change);
        reduce_text_change = (TextView) findViewById(R.id.reduce_text_change);

        select_over_time_layout = (LinearLayout) findViewById(R.id.select_over_time_layout);
        select_over_time = (TextView) findViewById(R.id.select_over_time);

        layout_users = findViewById(R.id.layout_users);
        task_fuzeren_layout = findViewById(R.id.task_fuzeren_layout);
        task_checkuser_layout = findViewById(R.id.task_checkuser_layout);
        task_canyu_layout = findViewById(R.id.task_canyu_layout);
        task_tv_create_name = (TextView) findViewById(R.id.task_tv_create_name);
        task_tv_checkuser_name = (TextView) findViewById(R.id.task_tv_checkuser_name);
        task_tv_part_name = (TextView) findViewById(R.id.task_tv_part_name);
        layout_link = findViewById(R.id.layout_link);
        layout_value_add = (LinearLayout) findViewById(R.id.layout_value_add);
        layout_customer = findViewById(R.id.layout_customer);
        layout_contact = findViewById(R.id.layout_contact);
        tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
        checkBox_customer_auto = (CheckBox) findViewById(R.id.checkBox_customer_auto);
        layout_customer_auto = findViewById(R.id.layout_customer_auto);
        layout_auto = findViewById(R.id.layout_auto);

    }
    @Override
    protected void setListener() {
        app_btn_info_add.setOnClickListener(this);
        task_fuzeren_layout.setOnClickListener(this);
        task_checkuser_layout.setOnClickListener(this);
        task_canyu_layout.setOnClickListener(this);
        app_btn_info_reduce.setOnClickListener(this);
        layout_customer.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        select_over_time_layout.setOnClickListener(this);
        // Each detail entry reports a delete or edit tap through this callback. Before either
        // action runs, any open menu of the link view is closed.
        app_lly_add_info.setItemOnClickByTypeLisener(new TaskInfoView.ItemOnClickByTypeLisener() {
            @Override
            public void onClick(final LinearLayout app_lly_content, final View view,
                                TaskInfoView.InfoViewHolder holder, int Type) {
                if (moduleLinkAddView1 != null) {
                    moduleLinkAddView1.hideMenuLayout();
                }
                switch (Type) {
                    case TYPE_DEL://删除
                        // Deletion is confirmed first. Removing the entry view and then calling
                        // ShowOrHideInfoReduce hides the collapse button once the last entry is
                        // gone.
                        ChooseRemindDialog rmdDlg = new ChooseRemindDialog(TaskCreateNewActivity.this, R.style.oa_MyDialogStyleTop,
                                "请确认", "确定要删除此条明细么？", "删除", "取消") {
                            @Override
                            public void doBtn1Click() {
                                dismiss();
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
                    case TYPE_INFO://编辑
                        // Opens the detail editor with this entry's holder, so the returned data
                        // rebuilds that entry in place rather than adding a new one.
                        startApproveCreateInfoFieldActivity(holder);
                        setReduceGone();
                        break;
                }
            }
        });


        // Tapping empty space closes the link menu and the keyboard, and turns off the reduced
        // view of the detail entries.
        mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (moduleLinkAddView1 != null) {
                    moduleLinkAddView1.hideMenuLayout();
                }
                hideKeyboard();
                setReduceGone();

            }
        });
        ScrollView ScrollView1 = (ScrollView)findViewById(R.id.ScrollView1);
        ScrollView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (moduleLinkAddView1 != null) {
                    moduleLinkAddView1.hideMenuLayout();
                }
                // Returning false leaves the touch to the ScrollView, so scrolling still works
                // after the menu is hidden.
                return  false;
            }
        });
    }
    @Override
    protected void init() {
        // The type extra decides which init path runs below. When the extra is missing, the screen
        // is treated as a new task.
        type = getIntent().getIntExtra("type", TYPE_CREATE);
        fileUpLoadUtil = new FileUpLoadUtil(this);
        popupUtil = new PopupUtil(this);
        talkVoice = new TalkVoice();
        moduleLinkAddView1.init(39, this, true, false);
        projectId = getIntent().getStringExtra("projectId");
        friendId = getIntent().getStringExtra("friendlyentId");
        String mainUser = getIntent().getStringExtra("main");
        // A main user passed as JSON in the "main" extra is preselected as the assignee.
        if (!TextUtils.isEmpty(mainUser)) {
            UserModel mainUserModel = GsonUtil.getUserModel(mainUser);
            initFuzerenLayout(mainUserModel);
        }
        // Builds the default check user from the signed-in user's enterprise user id, enterprise
        // id, name and image.
        checkUserModel = new UserModel();
        checkUserModel.setEntId(userModel.getEntId());
        checkUserModel.setId(userModel.getEntUserId());
        checkUserModel.setName(userModel.getUserName());
        checkUserModel.setLogoUrl(userModel.getUserImg());
        initCheckUserLayout(checkUserModel);
        // Documents passed as JSON in "fileMode_list" are attached by the two create paths. A
        // non-empty value also stops the 503 handler from calling initTempData.
        fileMode_docList = getIntent().getStringExtra("fileMode_list");
        // The link and customer-view rows start hidden; the work-order and draft paths show them
        // again.
        layout_link.setVisibility(View.GONE);
        layout_auto.setVisibility(View.GONE);
        L.d("taskType:"+type);
        switch (type) {
            case TYPE_READ://查看
                initRead();
                break;
            case TYPE_CREATE:
                initCreateData();
                break;
            case TYPE_CREATE_Draft:
                initCreateDataDraft();//草稿箱的走这里
                break;
            case TYPE_CREATE_WOrder:
                initCreateData_WOrder();
                break;
            case TYPE_EDIT:
                initEditData();
                break;
        }
        // The template type arrow is hidden after every init path has run.
        app_et_type_jiantou.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Any click first closes the link view's menu, so no handler below has to do it.
        if (moduleLinkAddView1 != null) {
            moduleLinkAddView1.hideMenuLayout();
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_back:
                // Back first resets the detail view, stops any voice playback and hides the
                // keyboard, then lets exitDilog decide whether to offer a draft save.
                setReduceGone();
                stopPlay();
                hideKeyboard();
                exitDilog();
                break;
            case R.id.btn_right:
                setReduceGone();
                submitData();
                break;
            case R.id.app_btn_info_add: // 添加明细
                setReduceGone();
                startApproveCreateInfoFieldActivity(detailFields);
                break;
            case R.id.app_btn_info_reduce:
                app_lly_add_info.showInfoReduce(!app_lly_add_info.getIsInfoReduce(), reduce_img_change, reduce_text_change);
                break;
            case R.id.task_fuzeren_layout:
                startChooseMeberActivity(REQUSET_CHOOSE_MEMBER);
                break;
            case R.id.task_canyu_layout:
                // With no participants yet, the member chooser opens directly as type 2. Otherwise
                // the current list is sent as JSON to TaskCreateNotifyUserActivity, and its reply
                // comes back under 843.
                if (commonList == null || commonList.size() == 0) {
                    startChooseMeberActivity(2);
                } else {
                    intent = new Intent(this, TaskCreateNotifyUserActivity.class);
                    intent.putExtra("notifyList", GsonUtil.getGson().toJson(commonList));
                    intent.putExtra("isFriend", !TextUtils.isEmpty(friendId));
                    intent.putExtra("friendlyentId", friendId);
                    startActivityForResult(intent, 843);
                }
                break;
            case R.id.task_checkuser_layout:
                startChooseMeberActivity(42);
                break;
            case R.id.layout_customer_auto:
                checkBox_customer_auto.setChecked(!checkBox_customer_auto.isChecked());
                break;
            case R.id.layout_customer:
                // Opens the customer chooser for a single choice, seeded with the link view's
                // current customers. Its reply comes back under 90003.
                intent = new Intent(this, CustomerChooseActivity.class);
                intent.putExtra("modulelinkList", GsonUtil.getGson().toJson(moduleLinkAddView1.getCustomerList()));
                intent.putExtra("isMLChoose", true);
                intent.putExtra("type", 1365);
                intent.putExtra("isChooseMore", false);
                startActivityForResult(intent, 90003);
                AnimationUtil.rightIn(this);
                break;
            case R.id.select_over_time_layout:
                if (TextUtils.isEmpty(select_over_time.getText().toString())) {
                    // With no deadline chosen yet, the dialog starts five days ahead: 1000 × 60 ×
                    // 60 × 24 × 5 = 432,000,000 ms added to the current time. A picked time is
                    // written into select_over_time.
                    new TimeDialog(TaskCreateNewActivity.this,TimeUtil.getTime(new Date(System.currentTimeMillis() + 1000l * 60 * 60 * 24 * 5)) , 3, "选择时间") {
                        @Override
                        public void doBtn1Click(String time) {
                            select_over_time.setText(time);
                            dismiss();
                        }
                    }.show();
                }else{
                    // Once a deadline exists, the dialog is given the TextView itself, so it
                    // starts from the current text and writes the result back into it.
                    TimeDialog timeDlg = new TimeDialog(TaskCreateNewActivity.this, select_over_time, 3, "选择时间");
                    timeDlg.show();
                }
                break;
        }
    }
    @Override
    protected void clickBar(View view) {
        switch (view.getId()) {
            case R.id.layout_right2:
                setReduceGone();
                submitData();
                break;
        }
    }

    /**
     * Fills the screen from the "detailmodel" TaskDetailModel for editing, including template
     * rows, detail entries, points, attachments and work-order links. Without that extra it falls
     * back to a plain new task.
     */
    private void initEditData() {
        TaskDetailModel taskModel = (TaskDetailModel) getIntent().getSerializableExtra("detailmodel");
        if (taskModel == null) {
            initCreateData();
        } else {
            editModel = taskModel;
            tasktype = taskModel.getTaskType();
            app_et_type_jiantou.setVisibility(View.GONE);
            // The users row is hidden when editing. In line with this, getHeadData skips the
            // assignee and check-user checks for TYPE_EDIT, and buildParams_Edit sends neither
            // user.
            layout_users.setVisibility(View.GONE);
            // Work orders (tasktype 1) show the link row and use a fixed title. Other task types
            // use the template type name in the title, with the plain-task name when none is
            // stored.
            if (tasktype == 1) {
                moduleLinkAddView1.init(39, this, true, false);
                layout_link.setVisibility(View.VISIBLE);
                layout_auto.setVisibility(View.GONE);
                modelId = taskModel.getTplTypeId();
                if (TextUtils.isEmpty(modelId)) {
                    modelId = "0";
                }
                title_name.setText("编辑工单");
                typeName = taskModel.getTplTypeName();
                if (TextUtils.isEmpty(typeName)) {
                    typeName = "普通任务";
                }
                app_et_type_name.setText(typeName);
            } else {
                layout_link.setVisibility(View.GONE);
                modelId = taskModel.getTplTypeId();
                if (TextUtils.isEmpty(modelId)) {
                    modelId = "0";
                }
                typeName = taskModel.getTplTypeName();
                if (TextUtils.isEmpty(typeName)) {
                    typeName = "普通任务";
                }
                title_name.setText("编辑"+typeName);
                app_et_type_name.setText(typeName);

            }
            // The actual-points and close-suggestion rows appear only when the model allows
            // editing them. buildParams_Edit posts both fields in every case, so they are empty
            // when the rows stay hidden.
            if (taskModel.isCanEditActualPoint()) {
                project_lly_task_sdf.setVisibility(View.VISIBLE);
                project_et_task_sdf.setText(taskModel.getActualPoint());
            }
            if (taskModel.isCanEditCloseSuggestion()) {
                project_lly_task_approvemsg.setVisibility(View.VISIBLE);
                project_et_task_approvemsg.setText(taskModel.getCloseSuggestion());
            }
            project_et_task_jhf.setText(taskModel.getPlanPoint());
            project_et_task_time.setText(taskModel.getNeedDays());

            modelId = taskModel.getTplTypeId();
            typeName = taskModel.getTplTypeName();

            // Existing attachments are converted with fileToFileModels into the link view's file
            // list, which upLoadFile and buildCotent read later.
            List<FileModel> fileModes = taskModel.getFileModels();
            moduleLinkAddView1.getFileList().clear();
            for (int i = 0; fileModes != null && i < fileModes.size(); i++) {
                moduleLinkAddView1.getFileList().add(fileToFileModels(fileModes.get(i)));
            }
            moduleLinkAddView1.initData(taskModel, 1);
            moduleLinkAddView1.initListfileModeView();
            // For work orders, the first linked customer's name and the linked contacts are shown
            // from the lists just loaded, without a contact request.
            if (tasktype == 1) {
                showLinkLayout_NoHttp();
                showLinkLayoutContact();
            }
            projectId = taskModel.getPrjId();
            model = new TaskTplTypeAddModel1();
            model.setTypeName(typeName);
            // A missing or "0" type id, or a model without a template, falls back to the plain
            // content editor filled with the stored content. model still gets an empty template so
            // later null checks pass.
            if (TextUtils.isEmpty(modelId) || "0".equals(modelId) || taskModel.getTplTempl() == null) {
                model.setTempl(new TaskTplTemplModel());
                layout_nomodel.setVisibility(View.VISIBLE);
                layout_model.setVisibility(View.GONE);
                create_et_content.setText(taskModel.getContent());
            } else {//有模板，调用显示模板的方法
                // tempId is set only here, in the template branch, so submitData sends this task
                // through submitNormalData.
                tempId = modelId;
                model.setTempl(taskModel.getTplTempl());
                if (model.getTempl() != null && model.getTempl().getFields() != null && model.getTempl().getFields().size() != 0) {
                    app_et_type_name.setText(model.getTypeName());
                    List<TaskTplTemlField> fieldsList = model.getTempl().getFields();
                    List<FieldValueModel> FieldValues = taskModel.getTplFieldValues();

                    // Fields are paired with stored values by index. For example, with 3 fields
                    // and 2 values, fields 0 and 1 get values 0 and 1 and field 2 starts empty;
                    // only the last row hides its separator.
                    if(fieldsList != null && fieldsList.size() != 0){
                        app_lly_add_field.removeAllViews();
                        for (int i = 0; i < fieldsList.size(); i++) {
                            if(null != FieldValues && FieldValues.size() >= i+1) {
                                addField(fieldsList.get(i), FieldValues.get(i),i == (fieldsList.size() - 1));
                            }else{
                                addField(fieldsList.get(i), null,i >= (fieldsList.size() - 1));
                            }
                        }
                    }

                    // Each stored DetailValueModel is added as one detail entry against the task's
                    // template. ShowOrHideInfoReduce then shows the collapse button only when at
                    // least one entry exists.
                    detailFields = model.getTempl().getDetailFields();
                    app_lly_add_info.init(detailFields);
                    List<DetailValueModel> detailValueModels = taskModel.getTplDetailValues();
                    if(detailFields != null && detailFields.size() != 0){
                        app_rly_add_info.setVisibility(View.VISIBLE);
                        app_lly_add_info.setVisibility(View.VISIBLE);
                        if(detailValueModels != null && detailValueModels.size() > 0){
                            for(DetailValueModel detailValueModel : detailValueModels){
                                app_lly_add_info.addInfo(taskModel.getTplTempl(),detailValueModel);
                            }
                        }
                    }
                    ShowOrHideInfoReduce();
                }else{
                    // A template without fields still carries detail fields, so the detail entries
                    // are rebuilt in the same way.
                    if (model.getTempl() != null) {
                        detailFields = model.getTempl().getDetailFields();
                    }
                    app_lly_add_info.init(detailFields);
                    List<DetailValueModel> detailValueModels = taskModel.getTplDetailValues();
                    if(detailFields != null && detailFields.size() != 0){
                        app_rly_add_info.setVisibility(View.VISIBLE);
                        app_lly_add_info.setVisibility(View.VISIBLE);
                        if(detailValueModels != null && detailValueModels.size() > 0){
                            for(DetailValueModel detailValueModel : detailValueModels){
                                app_lly_add_info.addInfo(taskModel.getTplTempl(),detailValueModel);
                            }
                        }
                    }
                    ShowOrHideInfoReduce();
                }
            }
        }

    }

    //新建草稿箱
    private void initCreateDataDraft() {
        // Reopens a saved draft from the "draftModel" extra, restoring users, deadline, days,
        // attachments, links, template rows and detail entries. Without that extra it behaves like
        // a plain new task.
        TaskDetailModel taskModel = (TaskDetailModel) getIntent().getSerializableExtra("draftModel");
        if (taskModel == null) {
            initCreateData();
        } else {
            tasktype = taskModel.getTaskType();
            // type is switched to a create mode so that submitting and leaving behave as for a new
            // task; draftID below keeps the link to the draft.
            if (tasktype == 1) {
                moduleLinkAddView1.init(39, this, true, false);
                layout_link.setVisibility(View.VISIBLE);
                layout_auto.setVisibility(View.VISIBLE);
                modelId = getIntent().getStringExtra("modelId");
                if (TextUtils.isEmpty(modelId)) {
                    modelId = "0";
                }
                title_name.setText("新建工单");
                app_et_type_name.setText(typeName);
                type = TYPE_CREATE_WOrder;
            } else {
                type = TYPE_CREATE;
                layout_link.setVisibility(View.GONE);
                modelId = getIntent().getStringExtra("modelId");
                if (TextUtils.isEmpty(modelId)) {
                    modelId = "0";
                }
                typeName = getIntent().getStringExtra("TypeName");
                if (TextUtils.isEmpty(typeName)) {
                    typeName = "普通任务";
                }
                title_name.setText("新建"+typeName);
                app_et_type_name.setText(typeName);
            }
            // The draft's own template type id and name replace the values just read from the
            // intent, so later checks follow the draft.
            modelId = taskModel.getTplTypeId();
            typeName = taskModel.getTplTypeName();

            // The draft id is kept so that saving again updates this draft and a successful create
            // deletes it.
            draftID = (ID) getIntent().getSerializableExtra("draftID");
            checkUserModel = taskModel.getCheckUser();
            List<FileModel> fileModes = taskModel.getFileModels();
            project_et_task_time.setText(taskModel.getNeedDays());
            moduleLinkAddView1.getFileList().clear();
            for (int i = 0; fileModes != null && i < fileModes.size(); i++) {
                moduleLinkAddView1.getFileList().add(fileToFileModels(fileModes.get(i)));
            }
            moduleLinkAddView1.initData(taskModel, 1);
            moduleLinkAddView1.initListfileModeView();
            if (tasktype == 1) {
                showLinkLayout_NoHttp();
                showLinkLayoutContact();
            }
            projectId = taskModel.getPrjId();

            initFuzerenLayout(taskModel.getAssignTo());
            initCheckUserLayout(checkUserModel);
            // Participants are copied into a new list, so edits made on this screen do not change
            // the draft model's list.
            commonList = new ArrayList<UserModel>(taskModel.getParticipants());
            initPartLayout(commonList);
            // The stored deadline is reformatted with TimeUtil.formatTime before being shown.
            select_over_time.setText(TimeUtil.formatTime(taskModel.getDeadLine()));
            //以上基本数据都有了
            model = new TaskTplTypeAddModel1();
            model.setTypeName(typeName);
            // Same template decision as in initEditData: a missing or "0" id, or no template,
            // means the plain content editor.
            if (TextUtils.isEmpty(modelId) || "0".equals(modelId) || taskModel.getTplTempl() == null) {
                model.setTempl(new TaskTplTemplModel());
                layout_nomodel.setVisibility(View.VISIBLE);
                layout_model.setVisibility(View.GONE);
                create_et_content.setText(taskModel.getContent());
            } else {//有模板，调用显示模板的方法
                tempId = modelId;
                model.setTempl(taskModel.getTplTempl());
                if (model.getTempl() != null && model.getTempl().getFields() != null && model.getTempl().getFields().size() != 0) {
                    app_et_type_name.setText(model.getTypeName());
                    List<TaskTplTemlField> fieldsList = model.getTempl().getFields();
                    List<FieldValueModel> FieldValues = taskModel.getTplFieldValues();

                    if(fieldsList != null && fieldsList.size() != 0){
                        app_lly_add_field.removeAllViews();
                        for (int i = 0; i < fieldsList.size(); i++) {
                            if(null != FieldValues && FieldValues.size() >= i+1) {
                                addField(fieldsList.get(i), FieldValues.get(i),i == (fieldsList.size() - 1));
                            }else{
                                addField(fieldsList.get(i), null,i >= (fieldsList.size() - 1));
                            }
                        }
                    }

                    detailFields = model.getTempl().getDetailFields();
                    app_lly_add_info.init(detailFields);
                    List<DetailValueModel> detailValueModels = taskModel.getTplDetailValues();
                    if(detailFields != null && detailFields.size() != 0){
                        app_rly_add_info.setVisibility(View.VISIBLE);
                        app_lly_add_info.setVisibility(View.VISIBLE);
                        if(detailValueModels != null && detailValueModels.size() > 0){
                            for(DetailValueModel detailValueModel : detailValueModels){
                                app_lly_add_info.addInfo(taskModel.getTplTempl(),detailValueModel);
                            }
                        }
                    }
                    ShowOrHideInfoReduce();
                }else{
                    // With a template that has no fields, the content editor text is restored as
                    // well, because buildParams then posts it as Content.
                    create_et_content.setText(taskModel.getContent());
                    if (model.getTempl() != null) {
                        detailFields = model.getTempl().getDetailFields();
                    }
                    app_lly_add_info.init(detailFields);
                    List<DetailValueModel> detailValueModels = taskModel.getTplDetailValues();
                    if(detailFields != null && detailFields.size() != 0){
                        app_rly_add_info.setVisibility(View.VISIBLE);
                        app_lly_add_info.setVisibility(View.VISIBLE);
                        if(detailValueModels != null && detailValueModels.size() > 0){
                            for(DetailValueModel detailValueModel : detailValueModels){
                                app_lly_add_info.addInfo(taskModel.getTplTempl(),detailValueModel);
                            }
                        }
                    }
                    ShowOrHideInfoReduce();
                }
            }
        }

    }
    /**
     * Prepares a plain new task (tasktype 0) with the type id and name from the intent. The
     * template request is sent even for "0", but the 503 handler then only applies the
     * customer-view flag, because the rest of it needs a non-"0" modelId.
     */
    private void initCreateData() {
        tasktype = 0;
        modelId = getIntent().getStringExtra("modelId");
        if (TextUtils.isEmpty(modelId)) {
            modelId = "0";
        }
        typeName = getIntent().getStringExtra("TypeName");
        if (TextUtils.isEmpty(typeName)) {
            typeName = "普通任务";
        }
        title_name.setText("新建"+typeName);
        app_et_type_name.setText(typeName);
        type = TYPE_CREATE;
        // Without a template the content editor is shown at once. With a template a loading dialog
        // covers the screen until the 503 response builds the rows.
        if (modelId.equals("0")) {
            layout_nomodel.setVisibility(View.VISIBLE);
            layout_model.setVisibility(View.GONE);
            //初始化数据
            http_get_app_create_model();
        } else {
            //获取数据
            showNoBgLoadingDlg();
            http_get_app_create_model();
        }
        // Documents passed in are appended to the link view's file list and displayed. They are
        // uploaded with the task later.
        if (!TextUtils.isEmpty(fileMode_docList)) {
            List<FileModels> tempList = GsonUtil.getFileModelsList(fileMode_docList);
            moduleLinkAddView1.getFileList().addAll(tempList);
            moduleLinkAddView1.initListfileModeView();
        }
    }
    /**
     * Prepares a new work order (tasktype 1): the link and customer-view rows are shown, and the
     * template is loaded in the same way as initCreateData.
     */
    private void initCreateData_WOrder() {
        tasktype = 1;
        moduleLinkAddView1.init(39, this, true, false);
        layout_link.setVisibility(View.VISIBLE);
        layout_auto.setVisibility(View.VISIBLE);
        modelId = getIntent().getStringExtra("modelId");
        if (TextUtils.isEmpty(modelId)) {
            modelId = "0";
        }
        title_name.setText("新建工单");
        // This path does not read TypeName from the intent, so the type label shows the current
        // typeName value.
        app_et_type_name.setText(typeName);
        type = TYPE_CREATE_WOrder;
        if (modelId.equals("0")) {
            layout_nomodel.setVisibility(View.VISIBLE);
            layout_model.setVisibility(View.GONE);
            //初始化数据
            http_get_app_create_model();
        } else {
            //获取数据
            showNoBgLoadingDlg();
            http_get_app_create_model();
        }
        if (!TextUtils.isEmpty(fileMode_docList)) {
            List<FileModels> tempList = GsonUtil.getFileModelsList(fileMode_docList);
            moduleLinkAddView1.getFileList().addAll(tempList);
            moduleLinkAddView1.initListfileModeView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setReduceGone();
            stopPlay();
            exitDilog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void stopPlay() {
        // Stops voice playback only if a clip is playing, so leaving the screen does not keep
        // audio running.
        if (talkVoice.isPlay()) {
            talkVoice.stopPlaying();
        }
    }
    /**
     * Turns the detail list's reduce mode off if it is on, which also updates the arrow image and
     * text. Most actions call this first so the entries are shown normally.
     */
    public void setReduceGone() {
        if (app_lly_add_info.getIsInfoReduce()) {
            app_lly_add_info.showInfoReduce(false, reduce_img_change, reduce_text_change);
        }
    }

    private void ShowOrHideInfoReduce(){
        //如果明细为空，缩小整个明细的条目不显示
        if (app_lly_add_info.getLinearLayout().getChildCount() < 1){
            app_btn_info_reduce.setVisibility(View.GONE);
            setReduceGone();
        }else{
            app_btn_info_reduce.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开启添加明细信息界面
     */
    public void startApproveCreateInfoFieldActivity(List<TaskTplTemlField> detailFields) {
        // Clearing editHolder before the launch makes the REQUEST_EDIT_INFO result add a new entry
        // built from these field definitions.
        editHolder = null;
        Intent intent = new Intent(this, TaskCreateInfoFieldActivity.class);
        intent.putExtra("infoList", GsonUtil.getGson().toJson(detailFields));
        startActivityForResult(intent, REQUEST_EDIT_INFO);
        AnimationUtil.rightIn(this);
    }

    public void startApproveCreateInfoFieldActivity(TaskInfoView.InfoViewHolder holder) {
        // Storing the holder before the launch makes the result rebuild this entry. If the holder
        // has no field list, the editor is started without "infoList".
        editHolder = holder;
        Intent intent = new Intent(this, TaskCreateInfoFieldActivity.class);
        if (holder != null && holder.detailFields != null) {
            intent.putExtra("infoList", GsonUtil.getGson().toJson(holder.detailFields));
        }
        startActivityForResult(intent, REQUEST_EDIT_INFO);
        AnimationUtil.rightIn(this);
    }

    private void exitDilog() {
        switch (type) {
            case TYPE_CREATE:
            case TYPE_CREATE_Draft:
            case TYPE_CREATE_WOrder:
                // Only new tasks and drafts offer to save to drafts, and only when
                // isNeedSaveTempData finds input. Saving leaves the screen open until the draft
                // request answers, while "不保存" closes it at once.
                if (isNeedSaveTempData()) {
                    ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop,
                            "请确认", "是否要保存到草稿箱？", "保存", "不保存") {
                        @Override
                        public void doBtn1Click() {
                            dismiss();
                            saveDraftData();
                        }

                        @Override
                        public void doBtn2Click() {
                            dismiss();
                            TaskCreateNewActivity.this.finish();
                            AnimationUtil.LeftIn(TaskCreateNewActivity.this);
                        }
                    };
                    rmdDlg.show();
                } else {
                    finish();
                    AnimationUtil.LeftIn(TaskCreateNewActivity.this);
                }
                break;
            default:
                // Preview, edit and any other mode close without asking.
                finish();
                AnimationUtil.LeftIn(TaskCreateNewActivity.this);
                break;
        }
    }

    private void submitData() {
        // A loaded template (tempId set and not "0") needs its field and detail values validated;
        // otherwise only the plain content is checked.
        if (!TextUtils.isEmpty(tempId) && !tempId.equals("0")) {//有模板提交方法
            submitNormalData();
        }else{
            submitDefaultData();
        }
    }

    private void submitDefaultData() {
        // The plain path requires non-blank content before it checks the users and uploads.
        String trim = create_et_content.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            showShortMessage("请填写任务内容");
            return;
        } else {
            boolean is = getHeadData();
            if (is) {
                return;
            }
            upLoadFile();
        }
    }
    private void submitNormalData() {
        boolean is = getHeadData();
        // getHeadData must run first, because it recreates taskAddModel and taskTplValuesModel,
        // which getInfoData then fills with detail values. A true result from either call stops
        // the submit.
        if (is || app_lly_add_info.getInfoData(taskTplValuesModel, model.getTempl())) {
            return;
        }
        taskAddModel.setTaskTplValues(taskTplValuesModel);
        is = getFieldData();
        if (is) {
            return;
        }
        upLoadFile();
    }

    private boolean getHeadData() {
        // A true return means stop. Outside edit mode, both the main user and the check user must
        // be set, and the check user is normally already set by init.
        if (type != TYPE_EDIT && mainModel  == null) {
            showShortMessage("请选择负责人");
            return true;
        }
        if (type != TYPE_EDIT && checkUserModel  == null) {
            showShortMessage("请选择审核人");
            return true;
        }
        // Fresh models on each call keep values gathered by isNeedSaveTempData, or by an earlier
        // failed attempt, out of this submission.
        taskAddModel = new TaskAddModel();
        fieldValueModels = new ArrayList<>();
        taskTplValuesModel = new TaskTplValuesModel();
        taskAddModel.setTypeId(modelId);
        taskAddModel.setTemplId(tempId);
        if (type != TYPE_EDIT) {
            taskAddModel.setAssignToUserId(mainModel.getId());
            taskAddModel.setAssignToEntId(mainModel.getEntId());
            taskAddModel.setInformPeople(commonList);
        }
        return false;
    }

    private boolean getFieldData() {
        // Walks the template rows in order through the ViewHolder tag set in addField. The first
        // required field left blank stops with a message that names it; otherwise each row becomes
        // a FieldValueModel keyed by the field's name.
        if (app_lly_add_field.getChildCount() > 0) {
            for (int i = 0; i < app_lly_add_field.getChildCount(); i++) {
                View view = app_lly_add_field.getChildAt(i);
                ViewHolder holder = (ViewHolder) view.getTag();
                TaskTplTemlField field = holder.field;
                if (field != null) {
                    String fieldName = holder.app_et_model_field_name.getText().toString().trim();
                    String fieldContent = holder.app_et_model_field_content.getText().toString().trim();
                    if (field.getMustInput() && TextUtils.isEmpty(fieldContent)) {
                        showShortMessage("必须填写[" + field.getDisplayName() + "]字段，请核实");
                        return true;
                    } else {
                        FieldValueModel value = new FieldValueModel();
                        value.setFieldValue(fieldContent);
                        value.setFieldName(field.getName());
                        fieldValueModels.add(value);
                        taskTplValuesModel.setFieldValues(fieldValueModels);
                        taskAddModel.setTaskTplValues(taskTplValuesModel);
                    }
                }
            }
        }
        return false;
    }

    private void upLoadFile() {

        // With attachments, the link view's data is prepared and the files are uploaded first, and
        // onUpload continues the submit. Without attachments the create or save request is sent at
        // once.
        if (moduleLinkAddView1.getFileList() != null && moduleLinkAddView1.getFileList().size() > 0) {
            moduleLinkAddView1.onSubmitData();
            // The dialog text follows the mode: a saving message for edit, a creating message
            // otherwise.
            showLoadingDlg(type == TYPE_EDIT?"正在保存...":"正在创建...", true);
            fileUpLoadUtil.startFileUpLoad(moduleLinkAddView1.getFileList(), this);
        } else {
            showLoadingDlg(type == TYPE_EDIT?"正在保存...":"正在创建...", true);
            http_create_app();
        }
    }

    @Override
    public void onUpload(int status, String msg) {
        // Other statuses are ignored.
        switch (status) {
            // A failed upload ends the submission with the uploader's message. Success continues
            // to http_create_app, where buildFileParams adds the attachment params.
            case FileUpLoadUtil.TYPE_UPLOAD_FAILED://上传失败
                hideLoadingDlg();
                showShortMessage(msg);
                break;
            case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED://上传成功后回调
                http_create_app();
                break;
        }
    }

    private boolean isNeedSaveTempData() {
        // Because && binds tighter than ||, this reads as: files exist, or (no template and
        // content typed), or detail data exists, or field data exists. So typed content counts
        // only without a template. The call also resets taskAddModel and appends to the value
        // lists as a side effect.
        taskAddModel = new TaskAddModel();
        return (moduleLinkAddView1.getFileList() != null && moduleLinkAddView1.getFileList().size() > 0)
                ||(TextUtils.isEmpty(modelId) ||modelId.equals("0")) && !TextUtils.isEmpty(create_et_content.getText().toString())
                || app_lly_add_info.getInfoTempData(taskTplValuesModel)
                || getFieldTempData();
    }

    private boolean getFieldTempData() {
        // Collects every field row into the value lists and reports whether any row has non-blank
        // text.
        boolean isHasData = false;
        if (app_lly_add_field.getChildCount() > 0) {
            for (int i = 0; i < app_lly_add_field.getChildCount(); i++) {
                View view = app_lly_add_field.getChildAt(i);
                ViewHolder holder = (ViewHolder) view.getTag();
                TaskTplTemlField field = holder.field;
                if (field != null) {
                    String fieldName = holder.app_et_model_field_name.getText().toString().trim();
                    String fieldContent = holder.app_et_model_field_content.getText().toString().trim();
                    FieldValueModel value = new FieldValueModel();
                    value.setFieldValue(fieldContent);
                    value.setFieldName(field.getName());
                    fieldValueModels.add(value);
                    taskTplValuesModel.setFieldValues(fieldValueModels);
                    taskAddModel.setTaskTplValues(taskTplValuesModel);
                    if (!TextUtils.isEmpty(fieldContent)) {
                        isHasData = true;
                        continue;
                    }
                }
            }
        }

        return isHasData;
    }

    private String getFieldTempDataDraft() {
        // Builds the text part of a draft summary from non-blank rows joined by spaces. For
        // example, rows "Place" = "Hall" and "Size" = "" give "Place:Hall". The row values are
        // also collected into the lists that saveDraftData stores.
        String fieldValue = "";
        if (app_lly_add_field.getChildCount() > 0) {
            for (int i = 0; i < app_lly_add_field.getChildCount(); i++) {
                View view = app_lly_add_field.getChildAt(i);
                ViewHolder holder = (ViewHolder) view.getTag();
                TaskTplTemlField field = holder.field;
                if (field != null) {
                    String fieldName = holder.app_et_model_field_name.getText().toString().trim();
                    String fieldContent = holder.app_et_model_field_content.getText().toString().trim();
                    FieldValueModel value = new FieldValueModel();
                    value.setFieldValue(fieldContent);
                    value.setFieldName(field.getName());
                    fieldValueModels.add(value);
                    taskTplValuesModel.setFieldValues(fieldValueModels);
                    taskAddModel.setTaskTplValues(taskTplValuesModel);
                    if (!TextUtils.isEmpty(fieldContent)) {
                        fieldValue = (TextUtils.isEmpty(fieldValue) ? "" : fieldValue + " ")+field.getDisplayName()+":" +fieldContent;
                    }
                }
            }
        }
        return fieldValue;

    }
    private void saveDraftData() {
        // Without a template type, the type is reset to the plain one and the simpler draft form
        // is saved.
        if (TextUtils.isEmpty(modelId) || "0".equals(modelId)) {
            modelId = "0";
            typeName = "普通任务";
            saveDraftData_NoModel();
            return;
        }
        // Builds the draft from the current screen state. It reuses draftID, so a draft that was
        // reopened is updated instead of duplicated.
        final TaskDetailModel taskModel = new TaskDetailModel();
        taskModel.setParticipantUsers(commonList);
        taskModel.setTaskType(tasktype);
        taskModel.setDeadLine(select_over_time.getText().toString());
        taskModel.setNeedDays(project_et_task_time.getText().toString());
        taskModel.setCheckUser(checkUserModel);
        taskModel.setAssignTo(mainModel);
        taskModel.setPrjId(projectId);
        taskModel.setContent(create_et_content.getText().toString());
        taskModel.setTplTempleId(tempId);
        if (model != null) {
            taskModel.setTplTempl(model.getTempl());
            taskModel.setTplTypeName(typeName);
            taskModel.setTplTypeId(modelId);
            // The value holders are reset before the field rows and detail entries are read, so
            // the stored values reflect only the current screen.
            taskAddModel = new TaskAddModel();
            fieldValueModels = new ArrayList<>();
            taskTplValuesModel = new TaskTplValuesModel();
            String taskTplName = "";
            taskTplName += getFieldTempDataDraft();
            taskTplName += app_lly_add_info.getInfoTempDataDraft(taskTplValuesModel);
            if (taskTplName.length() > 100) {
                taskTplName = taskTplName.substring(0, 99);
            }

            taskAddModel.setTaskTplValues(taskTplValuesModel);
            taskModel.setTplDetailValues(taskAddModel.getTaskTplValues().getDetailValues());
            taskModel.setTplFieldValues(taskAddModel.getTaskTplValues().getFieldValues());
            taskModel.setRelatedApprovalList(moduleLinkAddView1.getApproveList());
            taskModel.setRelatedCheckInList(moduleLinkAddView1.getCheckInList());
            taskModel.setRelatedClientList(moduleLinkAddView1.getCustomerList());
            taskModel.setRelatedContactList(moduleLinkAddView1.getContactList());
            taskModel.setRelatedDocList(moduleLinkAddView1.getRelatedDocList());
            taskModel.setRelatedTaskList(moduleLinkAddView1.getRelatedTaskList());
            String biaoji = "";
            // The summary is prefixed with the template type name in brackets for normal tasks,
            // and with a fixed work-order label for work orders; the collected text follows when
            // there is any.
            if (tasktype == 0) {
                biaoji = "["+taskModel.getTplTypeName() +"]";
            }else{
                biaoji = "[工单任务]";
            }
            if (!TextUtils.isEmpty(taskTplName)) {
                taskModel.setSummary(biaoji + taskTplName);
            }else{
                taskModel.setSummary(biaoji);
            }
            // Attachments are uploaded first, with a separate listener, and the uploaded file
            // models are stored in the draft before it is saved. An upload failure only shows a
            // retry message and leaves the screen open.
            if (moduleLinkAddView1.getFileList() != null && moduleLinkAddView1.getFileList().size() > 0) {
                moduleLinkAddView1.onSubmitData();
                showLoadingDlg("正在保存到草稿箱",false);
                fileUpLoadUtil.startFileUpLoad(moduleLinkAddView1.getFileList(), new FileUpLoadUtil.UpLoadListener() {
                    @Override
                    public void onUpload(int status, String msg) {
                        switch (status) {
                            case FileUpLoadUtil.TYPE_UPLOAD_FAILED://上传失败
                                hideLoadingDlg();
                                showShortMessage("附件保存失败，请重试");
                                break;
                            case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED://上传成功后回调
                                taskModel.setFileModels(fileUpLoadUtil.getFileModelList());
                                DraftHttpUtil.saveDraft(draftID, 1, GsonUtil.getGson().toJson(taskModel), taskModel.getSummary() + "", httpHandler);
                                break;
                        }
                    }
                },false);
            } else {
                showLoadingDlg("正在保存到草稿箱",false);
                taskModel.setFileModels(new ArrayList<FileModel>());
                DraftHttpUtil.saveDraft(draftID, 1, GsonUtil.getGson().toJson(taskModel), taskModel.getSummary() + "", httpHandler);
            }
        }else{
            // With a template id but no model, the template is fetched again and type becomes
            // TYPE_CREATE_Draft. The 503 handler then stores the model, restores type and stops,
            // so saving the draft takes another back press.
            showLoadingDlg("任务模本为空，正在重新获取...");
            type = TYPE_CREATE_Draft;
            http_get_app_create_model();
        }

    }

    private void saveDraftData_NoModel() {
        // Saves a draft for a task without a template: the content, users, deadline, days and
        // links are stored, but no template values.
        final TaskDetailModel taskModel = new TaskDetailModel();
        taskModel.setTaskType(tasktype);
        taskModel.setParticipantUsers(commonList);
        taskModel.setContent(create_et_content.getText().toString());
        taskModel.setDeadLine(select_over_time.getText().toString());
        taskModel.setNeedDays(project_et_task_time.getText().toString());
        taskModel.setCheckUser(checkUserModel);
        taskModel.setAssignTo(mainModel);
        taskModel.setPrjId(projectId);
        taskModel.setRelatedApprovalList(moduleLinkAddView1.getApproveList());
        taskModel.setRelatedCheckInList(moduleLinkAddView1.getCheckInList());
        taskModel.setRelatedClientList(moduleLinkAddView1.getCustomerList());
        taskModel.setRelatedContactList(moduleLinkAddView1.getContactList());
        taskModel.setRelatedDocList(moduleLinkAddView1.getRelatedDocList());
        taskModel.setRelatedTaskList(moduleLinkAddView1.getRelatedTaskList());
        String biaoji = "";
        if (tasktype == 0) {
            biaoji = "[普通任务]";
        }else{
            biaoji = "[工单任务]";
        }
        // The summary is the type label followed by the raw content. For example, tasktype 0 with
        // content "buy paper" gives "[普通任务]buy paper".
        if (!TextUtils.isEmpty(taskModel.getContent())) {
            taskModel.setSummary(biaoji + taskModel.getContent());
        }else{
            taskModel.setSummary(biaoji);
        }
        if (moduleLinkAddView1.getFileList() != null && moduleLinkAddView1.getFileList().size() > 0) {
            moduleLinkAddView1.onSubmitData();
            showLoadingDlg("正在保存到草稿箱",false);
            fileUpLoadUtil.startFileUpLoad(moduleLinkAddView1.getFileList(), new FileUpLoadUtil.UpLoadListener() {
                @Override
                public void onUpload(int status, String msg) {
                    switch (status) {
                        case FileUpLoadUtil.TYPE_UPLOAD_FAILED://上传失败
                            hideLoadingDlg();
                            showShortMessage("附件保存失败，请重试");
                            break;
                        case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED://上传成功后回调
                            taskModel.setFileModels(fileUpLoadUtil.getFileModelList());
                            DraftHttpUtil.saveDraft(draftID, 1, GsonUtil.getGson().toJson(taskModel), taskModel.getSummary() + "", httpHandler);
                            break;
                    }
                }
            },false);
        } else {
            showLoadingDlg("正在保存到草稿箱",false);
            taskModel.setFileModels(new ArrayList<FileModel>());
            DraftHttpUtil.saveDraft(draftID, 1, GsonUtil.getGson().toJson(taskModel), taskModel.getSummary() + "", httpHandler);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A customer chosen for a work order or an edit is handled here. Every other result,
        // including 90003 in other modes, goes to the link view and then to the switch below.
        if ((type == TYPE_CREATE_WOrder || type == TYPE_EDIT) && resultCode == RESULT_OK && requestCode == 90003) {//选择了客户
            String result = "";
            if (data != null) {
                if (data.hasExtra("modulelinkList")) {
                    result = data.getStringExtra("modulelinkList");
                }
            }
            // The chosen customers replace the link view's list. showLinkLayout then shows the
            // first customer and requests its contacts.
            List<CrmClientForListModel> list_customer = GsonUtil.getGson().fromJson(result, new
                    TypeToken<List<CrmClientForListModel>>() {
                    }.getType());
            moduleLinkAddView1.getCustomerList().clear();
            moduleLinkAddView1.getCustomerList().addAll(list_customer);
            showLinkLayout();
        } else {
            moduleLinkAddView1.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case REQUSET_CHOOSE_MEMBER://选择人员后返回
                    if (data != null) {
                        // Every member chooser returns under REQUSET_CHOOSE_MEMBER, so the "type"
                        // extra that startChooseMeberActivity sent tells which role was chosen.
                        switch (data.getIntExtra("type", -1)) {
                            case REQUSET_CHOOSE_MEMBER://负责人
                                UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
                                if (friendModel != null) {
                                    initFuzerenLayout(friendModel);
                                } else {
                                    T.showLong(this, "选择任务人时发生未知错误");
                                }
                                break;
                            case 2://知会人
                                FriendChooseModel chooseModel = (FriendChooseModel) data.getSerializableExtra("friendChooseModel");
                                if (chooseModel != null) {
                                    // An empty or null choice clears the participants rather than
                                    // keeping the old list.
                                    List<UserModel> chooseList = chooseModel.getChooseList();
                                    if (chooseList == null) {
                                        chooseList = new ArrayList<UserModel>();
                                    }
                                    commonList = (ArrayList<UserModel>) chooseList;
                                    initPartLayout(commonList);
                                } else {
                                    T.showLong(this, "选择的知会人时发生未知错误");
                                }
                                break;
                            case 42://审核人
                                UserModel friendModel2 = (UserModel) data.getSerializableExtra("friendModel");
                                if (friendModel2 != null) {
                                    initCheckUserLayout(friendModel2);
                                } else {
                                    T.showLong(this, "选择任务人时发生未知错误");
                                }
                                break;
                            default:
                                T.showLong(this, "选择的成员时发生未知错误");
                                break;
                        }
                    }
                    break;

                case 162836:
                    if (data != null) {
                        TaskTplTypeForListModel chooseModel = (TaskTplTypeForListModel) data.getSerializableExtra("choosemodel");
                        // A template type with a real id switches to the template view and loads
                        // its template; the returned "0", or an empty id, switches back to the
                        // plain content editor.
                        if (chooseModel != null && !TextUtils.isEmpty(chooseModel.getTypeId()) && !"0".equals(chooseModel.getTypeId())) {
                            modelId = chooseModel.getTypeId();
                            typeName = chooseModel.getTypeName();
                            if (tasktype == 1) {
                                title_name.setText("新建工单");
                            }else{
                                title_name.setText("新建"+typeName);
                            }
                            app_et_type_name.setText(typeName);
                            layout_model.setVisibility(View.VISIBLE);
                            layout_nomodel.setVisibility(View.GONE);
                            showNoBgLoadingDlg();
                            http_get_app_create_model();
                        } else {
                            modelId = "0";
                            typeName = "普通任务";
                            if (tasktype == 1) {
                                title_name.setText("新建工单");
                            }else{
                                title_name.setText("新建"+typeName);
                            }
                            app_et_type_name.setText(typeName);
                            layout_model.setVisibility(View.GONE);
                            layout_nomodel.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case REQUEST_EDIT_INFO://添加或编辑明细子项
                    if (data != null) {
                    	// The editor returns the filled field list as JSON. It becomes a new entry
                    	// when editHolder is null, and otherwise replaces that entry's fields and
                    	// content.
                    	String infoList = data.getStringExtra("infoList");
                        List<TaskTplTemlField> list = GsonUtil.getTaskTemlFieldList(infoList);
                        if (editHolder == null) {
                            app_lly_add_info.addInfo(list);
                        } else {
                            editHolder.detailFields = list;
                            app_lly_add_info.buildContentInfo(list, editHolder);
                        }
                        ShowOrHideInfoReduce();
                    }
                    break;
                case 843:
                    if (data != null) {
                        // The returned list decides membership and order. Users that are already
                        // in commonList keep their existing objects (matched with equals), and
                        // users removed in that screen drop out.
                        String str = data.getStringExtra("notifyList");
                        List<UserModel> usList = new ArrayList<UserModel>();
                        if (!TextUtils.isEmpty(str)) {
                            usList = GsonUtil.getUserModelList(str);
                        }
                        List<UserModel> list = new ArrayList<UserModel>();
                        for (int i = 0; usList != null && i < usList.size(); i++) {
                            UserModel userItem = usList.get(i);
                            for (int j = 0; j < commonList.size(); j++) {
                                if (usList.get(i).equals(commonList.get(j))) {
                                    userItem = commonList.get(j);
                                    break;
                                }
                            }
                            list.add(userItem);
                        }
                        commonList.clear();
                        commonList.addAll(list);
                        initPartLayout(commonList);
                    }
                    break;
            }
        }


    }
    
    private void showLinkLayout() {
        // Only the first customer is shown and used. The contact request goes out with that
        // customer's id, and its reply is handled under 1538.
        List<CrmClientForListModel> clientForListModels = moduleLinkAddView1.getCustomerList();
        if (clientForListModels == null || clientForListModels.size() == 0) {
            return;
        }
        CrmClientForListModel listModel = clientForListModels.get(0);
        tv_customer_name.setText(listModel.getShortName());
        Http_getlist(listModel.getClientID().getId());

    }

    private void showLinkLayout_NoHttp() {
        // Shows the first customer's name without requesting contacts, for models that already
        // carry contacts.
        List<CrmClientForListModel> clientForListModels = moduleLinkAddView1.getCustomerList();
        if (clientForListModels == null || clientForListModels.size() == 0) {
            return;
        }
        CrmClientForListModel listModel = clientForListModels.get(0);
        tv_customer_name.setText(listModel.getShortName());

    }
    private void showLinkLayoutContact() {
        // Rebuilds every contact row from the link view's list, hiding the contact section when
        // the list is empty.
        layout_value_add.removeAllViews();
        List<CrmContactForListModel> list_contact = moduleLinkAddView1.getContactList();
        if (list_contact.size() == 0) {
            layout_contact.setVisibility(View.GONE);
        } else {
            layout_contact.setVisibility(View.VISIBLE);
            View view;
            for (int i = 0; i < list_contact.size(); i++) {
                final CrmContactForListModel listModel = list_contact.get(i);
                view = this.getLayoutInflater().inflate(R.layout.task_layout_createnew_contact, null);
                ImageView image_del = (ImageView) view.findViewById(R.id.image_del);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_phonenumber = (TextView) view.findViewById(R.id.tv_phonenumber);
                tv_name.setText(listModel.getName());
                tv_phonenumber.setText(CRMNewPublicMethod.getStrFromStrings(listModel.getMobilePhoneList(), ","));
                // Deleting a contact removes it from the shared list and rebuilds all rows, so the
                // screen always matches the list.
                image_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moduleLinkAddView1.getContactList().remove(listModel);
                        showLinkLayoutContact();
                    }
                });
                layout_value_add.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }

    }

    //查看的方法................................................................................////
    private void initRead() {
        // Preview mode shows the template passed in "model" as empty rows, with the submit button
        // and the extra options hidden. A missing model becomes an empty template so the code
        // below has something to read.
        model = (TaskTplTypeAddModel1) getIntent().getSerializableExtra("model");
        if (model == null) {
            model = new TaskTplTypeAddModel1();
            model.setTempl(new TaskTplTemplModel());
        }
        typeName = model.getTypeName();
        if (typeName == null) {
            typeName = "";
        }
        title_name.setText("预览");
        layout_right2.setVisibility(View.GONE);
        create_lly_app_more.setVisibility(View.GONE);

        app_et_type_name.setText(model.getTypeName());

        List<TaskTplTemlField> fieldsList = model.getTempl().getFields();

        if(fieldsList != null && fieldsList.size() != 0){
            int count = 0;
            for(TaskTplTemlField field : fieldsList){
                addField(field, null, count >= (fieldsList.size() - 1));
                count++;
            }
        }

        detailFields = model.getTempl().getDetailFields();
        // The detail section appears only when the first detail field has a display name.
        if(detailFields != null && detailFields.size() != 0 && !TextUtils.isEmpty(detailFields.get(0).getDisplayName())){
            app_rly_add_info.setVisibility(View.VISIBLE);
            app_lly_add_info.setVisibility(View.VISIBLE);
            app_lly_add_info.init(detailFields);
        }
    }
    //创建的方法................................................................................////
    private void initDefaulViewData() {
        // Used when the loaded template has no fields: the plain content editor is shown, and the
        // detail section only if the template defines detail fields.
        layout_nomodel.setVisibility(View.VISIBLE);
        layout_model.setVisibility(View.GONE);
        app_et_type_name.setText("普通任务");
        if (model.getTempl() != null) {
            detailFields = model.getTempl().getDetailFields();
        }
        app_lly_add_info.init2(detailFields);
        if(detailFields != null && detailFields.size() != 0){
            app_rly_add_info.setVisibility(View.VISIBLE);
            app_lly_add_info.setVisibility(View.VISIBLE);
        }else{
            app_rly_add_info.setVisibility(View.GONE);
            app_lly_add_info.setVisibility(View.GONE);
        }
        ShowOrHideInfoReduce();
    }
    private void initCreatViewData() {
        // Builds one empty row per template field, replacing any previous rows, and shows the
        // detail section only if the template defines detail fields.
        layout_nomodel.setVisibility(View.GONE);
        layout_model.setVisibility(View.VISIBLE);
        app_et_type_name.setText(model.getTypeName());
        app_lly_add_field.removeAllViews();

        List<TaskTplTemlField> fieldsList = model.getTempl().getFields();
        if(fieldsList != null && fieldsList.size() != 0){
            int count = 0;
            for(TaskTplTemlField field : fieldsList){
                addField(field, null, count >= (fieldsList.size() - 1));
                count++;
            }
        }
        detailFields = model.getTempl().getDetailFields();
        app_lly_add_info.init2(detailFields);
        if(detailFields != null && detailFields.size() != 0){
            app_rly_add_info.setVisibility(View.VISIBLE);
            app_lly_add_info.setVisibility(View.VISIBLE);
        }else{
            app_rly_add_info.setVisibility(View.GONE);
            app_lly_add_info.setVisibility(View.GONE);
        }
        ShowOrHideInfoReduce();
    }
    //添加新布局
    private void addField(TaskTplTemlField field,FieldValueModel valuemodel, boolean isEnd){
        // Inflates one template field row. The ViewHolder is stored as the view's tag, which
        // getFieldData and the draft readers rely on to reach the field and its EditText.
        View view = this.getLayoutInflater().inflate(R.layout.oa_app_create_edit_mode_item, null);
        final ViewHolder holder = new ViewHolder();
        holder.app_et_model_field_name = (TextView) view.findViewById(R.id.app_et_model_field_name);
        holder.app_et_model_field_content = (EditText) view.findViewById(R.id.app_et_model_field_content);

        holder.app_iv_must_input = (TextView) view.findViewById(R.id.app_iv_must_input);

        holder.singleLine = (LinearLayout) view.findViewById(R.id.singleLine);
        // The last row hides its separator line.
        if(isEnd){
            holder.singleLine.setVisibility(View.GONE);
        }
        holder.field = field;
        app_lly_add_field.addView(view);
        view.setTag(holder);

        // A view keeps only one touch listener, so for date and pick-list types this default is
        // replaced below.
        holder.app_et_model_field_content.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        if (moduleLinkAddView1 != null) {
                            moduleLinkAddView1.hideMenuLayout();
                        }
                        break;
                }
                return false;
            }
        });
        if (field != null && field.getDisplayName() != null) {
            initFieldData(holder, field,valuemodel);
        }

        // The picker types return true on ACTION_UP, which consumes the tap so the EditText is not
        // edited by typing; the chosen value is written into the EditText by PopupUtil.
        if ("4".equals(field.getFiedType())) {//日期
            holder.app_et_model_field_content.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_UP:
                            if (moduleLinkAddView1 != null) {
                                moduleLinkAddView1.hideMenuLayout();
                            }
                            popupUtil.showDate(holder.app_et_model_field_content);
                            hideKeyboard();
                            return true;
                    }
                    return false;
                }
            });
        }else if ("1".equals(field.getFiedType())) { //文字
            // Text and number fields keep the default listener and only change the keyboard type.
            holder.app_et_model_field_content.setRawInputType(InputType.TYPE_CLASS_TEXT);
        }else if ("2".equals(field.getFiedType())) { //数字
            holder.app_et_model_field_content.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }else if ("8".equals(field.getFiedType())) { //文本下拉单选
            holder.app_et_model_field_content.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_UP:
                            if (moduleLinkAddView1 != null) {
                                moduleLinkAddView1.hideMenuLayout();
                            }
                            // The pick list is built from the field's own items, and its title is
                            // the field's display name.
                            popupUtil.showItems(holder.app_et_model_field_content, holder.field.getItems(), holder.field.getDisplayName());
                            hideKeyboard();
                            return true;
                    }
                    return false;
                }
            });
        }else if ("16".equals(field.getFiedType())) { //文本下拉多选
            holder.app_et_model_field_content.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_UP:
                            if (moduleLinkAddView1 != null) {
                                moduleLinkAddView1.hideMenuLayout();
                            }
                            // The current text is passed along so the multi-pick dialog can start
                            // from the choices already made.
                            popupUtil.showItemsMore(holder.app_et_model_field_content, holder.field.getItems(), holder.field.getDisplayName(), holder.app_et_model_field_content.getText().toString());
                            hideKeyboard();
                            return true;
                    }
                    return false;
                }
            });
        }
    }
    public void initFieldData(ViewHolder holder, TaskTplTemlField field, FieldValueModel valuemodel) {

        // The hint comes from ApprovalFieldType for the field's type code. A stored value, if
        // given, fills the row, and the required marker follows getMustInput.
        holder.app_et_model_field_content.setHint(ApprovalFieldType.getDisplayString(field.getFiedType()));

        // 显示字段名字段
        holder.app_et_model_field_name.setText(field.getDisplayName());

        if (valuemodel != null) {
            holder.app_et_model_field_content.setText(valuemodel.getFieldValue());
        }
        // 是否必填
        if (field.getMustInput()) {
            holder.app_iv_must_input.setVisibility(View.VISIBLE);
        } else {
            holder.app_iv_must_input.setVisibility(View.GONE);
        }
    }
    private void initFuzerenLayout(UserModel friendModel) {//初始化主要负责人布局
        // A null user is ignored, so the previous choice stays in place.
        if (friendModel != null) {
            mainModel = friendModel;
            task_tv_create_name.setText(friendModel.getName());
        }
    }
    private void initCheckUserLayout(UserModel friendModel) {//初始化审核人布局
        if (friendModel != null) {
            checkUserModel = friendModel;
            task_tv_checkuser_name.setText(friendModel.getName());
        }
    }

    private void initPartLayout(List<UserModel> commonList) {//初始化知会人布局
        // Joins participant names with "/". For example, A, B and C give "A/B/C", and an empty or
        // null list clears the text.
        StringBuffer sb_user = new StringBuffer("");
        if (commonList != null) {
            for (int i = 0; i < commonList.size(); i++) {
                if (i == 0) {
                    sb_user.append(commonList.get(i).getName());
                } else {
                    sb_user.append("/" + commonList.get(i).getName());
                }
            }
        }
        task_tv_part_name.setText(sb_user.toString());
    }
    /**
     * 打开选择成员界面
     */
    protected void startChooseMeberActivity(int type) {
        // The chooser is launched with the role as the "type" extra, along with the current
        // choice, so it can preselect it: user ids for the main and check user, the whole list for
        // participants.
        Intent intent = new Intent();
        if(!TextUtils.isEmpty(friendId)) {
            intent.setClass(this, ChooseMemberNewChooseAllActivity.class);
            intent.putExtra("title", "选择成员");
            intent.putExtra("friendlyentId", friendId);
        }else{
            intent.setClass(this, ChooseMemberNewMainActivity.class);
            intent.putExtra("isShowFriendChoose", true);
        }
        intent.putExtra("type", type);
        switch (type) {
            case 1://负责人
                if (mainModel != null) {
                    intent.putExtra("defaultEntUserId", mainModel.getId());
                    intent.putExtra("defaultEntId", mainModel.getEntId());
                }
                break;
            case 2://知会人
                Bundle bundle = new Bundle();
                FriendChooseModel friendChooseModel = new FriendChooseModel();
                friendChooseModel.setChooseList(commonList);
                bundle.putSerializable("friendChooseModel", friendChooseModel);
                intent.putExtras(bundle);
                break;
            case 42://审核人
                if (checkUserModel != null) {
                    intent.putExtra("defaultEntUserId", checkUserModel.getId());
                    intent.putExtra("defaultEntId", checkUserModel.getEntId());
                }
                break;
        }
        // The request code is always REQUSET_CHOOSE_MEMBER; the role travels in the extra and
        // comes back in the result.
        startActivityForResult(intent, REQUSET_CHOOSE_MEMBER);
        AnimationUtil.rightIn(this);
    }

    private void initTempData() {
        String temp = "";
        if (!TextUtils.isEmpty(temp)) {
            TaskAddModel tempModel = GsonUtil.getGson().fromJson(temp, TaskAddModel.class);
            if (tempModel != null) {
                ShowOrHideInfoReduce();

                List<TaskTplTemlField> fieldsList = model.getTempl().getFields();
                List<FieldValueModel> FieldValues = tempModel.getTaskTplValues().getFieldValues();

                if(fieldsList != null && fieldsList.size() != 0){
                    app_lly_add_field.removeAllViews();
                    for (int i = 0; i < fieldsList.size(); i++) {
                        if(null != FieldValues && FieldValues.size() >= i+1) {
                            addField(fieldsList.get(i), FieldValues.get(i),i == (fieldsList.size() - 1));
                        }else{
                            addField(fieldsList.get(i), null,i >= (fieldsList.size() - 1));
                        }
                    }
                }

                app_lly_add_info.removeAllViews();
                detailFields = model.getTempl().getDetailFields();
                app_lly_add_info.init(detailFields);
                if(detailFields != null && detailFields.size() != 0){
                    app_rly_add_info.setVisibility(View.VISIBLE);
                }

                List<DetailValueModel> list = tempModel.getTaskTplValues().getDetailValues();
                for (int i = 0; list != null && i < list.size(); i++) {
                    DetailValueModel dvModel = list.get(i);
                    List<FieldValueModel> fmodel = dvModel.getFieldsValues();
                    List<TaskTplTemlField> atfList = model.getTempl().getDetailFields();

                    for(int j=0; j<fmodel.size(); j++){
                        TaskTplTemlField field=atfList.get(j);
                        field.data=fmodel.get(j).getFieldValue();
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

                moduleLinkAddView1.getFileList().addAll(tempModel.getFileListTemp());
                moduleLinkAddView1.initListfileModeView();

            }
        }
    }


    //获取联系人
    private void Http_getlist(String clientId) {//获取联系人
        // Requests the contacts of one customer; the reply is handled in httpHandler under 1538.
        Map<String, String> params = new HashMap<String, String>();
        params.put("clientId", clientId);

        params.put("getContactListByClientId", "");
        AsyncHttpTask.execute(httpHandler, params, 1538);
    }
    /**
     * 获取新建模板
     *
     */
    private void http_get_app_create_model() {
        // Requests the template of the current modelId; the reply is handled in httpHandler under
        // 503.
        params = new HashMap<String, String>();
        params.put("typeIdForDetail", modelId);
        AsyncHttpTask.execute(httpHandler, params, 503);
    }

    /**
     * 保存
     */
    private void http_create_app() {
        // Edit mode posts to 2302. A new task posts to 17 when it has no template type and to 504
        // otherwise, and both of those replies are handled as a successful create.
        if (type == TYPE_EDIT) {
            http_edit_save();
        }else{
            params = new HashMap<String, String>();
            buildParams(params);
            moduleLinkAddView1.bundleParams(params, tasktype);
            if(!TextUtils.isEmpty(projectId)){
                params.put("projectId", projectId);
            }
            if (TextUtils.isEmpty(modelId) || modelId.equals("0")) {
                AsyncHttpTask.execute(httpHandler, params, 17);
            } else {
                AsyncHttpTask.execute(httpHandler, params, 504);
            }
        }

    }
    private void buildParams(Map params) {
        // Flattens taskAddModel and the screen inputs into form keys for a new task.
        params.put("TaskType", "" + tasktype);

        params.put("AssignToUserId", taskAddModel.getAssignToUserId());
        params.put("AssignToEntId", taskAddModel.getAssignToEntId());
        params.put("CheckEntUserId", checkUserModel.getId());
        params.put("CheckEntId", checkUserModel.getEntId());
        // Sent as "True" only when the customer-view row is visible and checked, which happens
        // only on the work-order and work-order draft paths.
        params.put("AllowCustomerView", layout_auto.getVisibility()==View.VISIBLE && checkBox_customer_auto.isChecked() ? "True" : "False");

        String time_num = project_et_task_time.getText().toString().trim();
        String endTime = select_over_time.getText().toString().trim();
        if(time_num==null){
            time_num = "";
        }
        params.put("NeedDays", time_num);
        if(endTime==null){
            endTime = "";
        }
        params.put("DeadLine", endTime);
        params.put("PlanPoint", project_et_task_jhf.getText().toString());
        List<UserModel> informPeople = taskAddModel.getInformPeople();
        // Participants are numbered by a counter that skips null users and users without an id.
        // For example, with users [A, null, C], A becomes Participants[0] and C becomes
        // Participants[1], so the indices stay contiguous.
        int count = 0;
        if (informPeople != null && informPeople.size() != 0) {
            for (UserModel user : informPeople) {
                if (user != null && user.getId() != null) {
                    params.put("Participants[" + count + "].UserId", user.getId());
                    params.put("Participants[" + count + "].EntId", user.getEntId());
                    params.put("Participants[" + count + "].AutoSMS", "false");
                    count++;
                }
            }
        }
        fileUpLoadUtil.buildFileParams(params, "AttachFiles");

        // Template values are sent only when both tempId and modelId are set and not "0"; in every
        // other case the content text is sent instead.
        if (!TextUtils.isEmpty(tempId) && !tempId.equals("0") && !TextUtils.isEmpty(modelId) && !modelId.equals("0")) {
            params.put("TplTypeId", taskAddModel.getTypeId());
            params.put("TplTempleId", taskAddModel.getTemplId());
            // A template without fields shows the content editor instead, so its text is sent.
            if (model.getTempl() == null || model.getTempl().getFields() == null || model.getTempl().getFields().size() == 0) {
                params.put("Content", buildCotent());
            }

            TaskTplValuesModel taskTplValuesModel = taskAddModel.getTaskTplValues();
            List<FieldValueModel> fieldValues = taskTplValuesModel.getFieldValues();
            if (fieldValues != null && fieldValues.size() != 0) {

                // The field counter restarts at 0 and skips null values, in the same way as the
                // participant counter.
                count = 0;
                for (FieldValueModel value : fieldValues) {
                    if (value != null) {
                        params.put("TaskTplValues.FieldValues[" + count + "].FieldName", value.getFieldName());
                        params.put("TaskTplValues.FieldValues[" + count + "].FieldValue", value.getFieldValue());
                        count++;
                    }
                }
            }
            List<DetailValueModel> detailValues = taskTplValuesModel.getDetailValues();

            if (detailValues != null && detailValues.size() != 0) {
                // Detail entries with no field values do not advance the counter. For example,
                // entries [x, empty, y] are posted as DetailValues[0] and DetailValues[1].
                count = 0;
                for (DetailValueModel valueModel : detailValues) {
                    if (valueModel != null) {
                        List<FieldValueModel> fieldsValues = valueModel.getFieldsValues();
                        if (fieldsValues != null && fieldsValues.size() != 0) {

                            int countj = 0;
                            for (FieldValueModel value : fieldsValues) {
                                params.put("TaskTplValues.DetailValues[" + count + "].FieldsValues[" + countj + "].FieldName", value.getFieldName());
                                params.put("TaskTplValues.DetailValues[" + count + "].FieldsValues[" + countj + "].FieldValue", value.getFieldValue());
                                countj++;
                            }
                            count++;
                        }
                    }
                }
            }
        } else {
            params.put("Content", buildCotent());
        }
    }

    //内容为空时，按附件类型生成内容
    private String buildCotent() {
        // Blank content is replaced by the attachment kinds that are present, in the fixed order
        // image, attachment, video, voice. For example, a voice clip and a picture give ",图片,语音",
        // and dropping the leading comma leaves "图片,语音". With no files the result stays empty.
        String trim = create_et_content.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            boolean hasVoice = false;
            boolean hasOther = false;
            boolean hasimage = false;
            boolean hasVideo = false;
            if (moduleLinkAddView1.getFileList() != null && moduleLinkAddView1.getFileList().size() != 0) {
                for (FileModels model : moduleLinkAddView1.getFileList()) {
                    if ("1".equals(model.getFiletype())) {
                        hasimage = true;
                    } else if ("4".equals(model.getFiletype())) {
                        hasOther = true;
                    } else if ("5".equals(model.getFiletype())) {
                        hasVideo = true;
                    } else if ("2".equals(model.getFiletype())) {
                        hasVoice = true;
                    }
                }
            }
            StringBuilder contentB = new StringBuilder();
            if (hasimage) {
                contentB.append(",图片");
            }
            if (hasOther) {
                contentB.append(",附件");
            }
            if (hasVideo) {
                contentB.append(",视频");
            }
            if (hasVoice) {
                contentB.append(",语音");
            }
            contentB.append("");
            String str = contentB.toString();
            if (str.length() > 0) {
                str = str.substring(1, str.length());
            }
            trim = str;
        }
        return trim;
    }

    private void http_edit_save() {
        // Posts the edit with the task's id and version, followed by the edit-only params and the
        // link view's params, under 2302.
        params = new HashMap<String, String>();
        params.put("TaskID.Id", editModel.getId().getId());
        params.put("TaskID.Version", editModel.getId().getVersion());
        buildParams_Edit(params);
        moduleLinkAddView1.bundleParams(params, tasktype);
        AsyncHttpTask.execute(httpHandler, params, 2302);
    }
    private void buildParams_Edit(Map params) {
        // Sends template values, or else the content, plus attachments, days, plan points, actual
        // points and close suggestion. Assignee, deadline and participants are not sent when
        // editing.
        if (!TextUtils.isEmpty(tempId) && !tempId.equals("0") && !TextUtils.isEmpty(modelId) && !modelId.equals("0")) {
            TaskTplValuesModel taskTplValuesModel = taskAddModel.getTaskTplValues();
            List<FieldValueModel> fieldValues = taskTplValuesModel.getFieldValues();
            if (fieldValues != null && fieldValues.size() != 0) {
                int count = 0;
                for (FieldValueModel value : fieldValues) {
                    if (value != null) {
                        params.put("TaskTplValues.FieldValues[" + count + "].FieldName", value.getFieldName());
                        params.put("TaskTplValues.FieldValues[" + count + "].FieldValue", value.getFieldValue());
                        count++;
                    }
                }
            }
            List<DetailValueModel> detailValues = taskTplValuesModel.getDetailValues();

            if (detailValues != null && detailValues.size() != 0) {
                int count = 0;
                for (DetailValueModel valueModel : detailValues) {
                    if (valueModel != null) {
                        List<FieldValueModel> fieldsValues = valueModel.getFieldsValues();
                        if (fieldsValues != null && fieldsValues.size() != 0) {

                            int countj = 0;
                            for (FieldValueModel value : fieldsValues) {
                                params.put("TaskTplValues.DetailValues[" + count + "].FieldsValues[" + countj + "].FieldName", value.getFieldName());
                                params.put("TaskTplValues.DetailValues[" + count + "].FieldsValues[" + countj + "].FieldValue", value.getFieldValue());
                                countj++;
                            }
                            count++;
                        }
                    }
                }
            }
        } else {
            params.put("Content", buildCotent());
        }
        fileUpLoadUtil.buildFileParams(params, "AttachFiles");
        String time_num = project_et_task_time.getText().toString().trim();
        if(time_num==null){
            time_num = "";
        }
        params.put("NeedDays", time_num);
        params.put("PlanPoint", project_et_task_jhf.getText().toString());
        params.put("ActualPoint", project_et_task_sdf.getText().toString());
        params.put("CloseSuggestion", project_et_task_approvemsg.getText().toString());

    }

    //加载数据的Handler
    public HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);

                String result = getResult(msg);
                String error = getError(msg);

                if ("".equals(error) && result != null) {//成功
                    switch (msg.arg1) {
                        case 503://获取新建模板
                            TaskPrepareModel approvalPrepareModel = GsonUtil.getTaskPrepareModel(result);
                            // The customer-view checkbox is always taken from the prepared data,
                            // including when no template is used.
                            checkBox_customer_auto.setChecked(approvalPrepareModel.isAllowCustomerView());
                            // Only a real template type builds the view. tempId is set only when
                            // the response actually contains a template, so submitData chooses its
                            // path from the response.
                            if (!"0".equals(modelId)) {
                                if (approvalPrepareModel.getTempl() != null) {
                                    tempId = modelId;
                                }
                                model = new TaskTplTypeAddModel1();
                                model.setTempl(approvalPrepareModel.getTempl());
                                model.setTypeName(typeName);
                                // A reload started by saveDraftData only stores the model,
                                // restores type from the intent and stops, without rebuilding rows
                                // that already hold user input.
                                if (type == TYPE_CREATE_Draft) {
                                    hideLoadingDlg();
                                    hideNoBgLoadingDlg();
                                    type = getIntent().getIntExtra("type", TYPE_CREATE);
                                    return;
                                }
                                // A template with fields gets field rows; a template without
                                // fields, or no template, gets the plain editor.
                                if (approvalPrepareModel.getTempl() != null && approvalPrepareModel.getTempl().getFields() != null &&
                                        approvalPrepareModel.getTempl().getFields().size() != 0) {
                                    initCreatViewData();
                                } else {
                                    initDefaulViewData();
                                }

                                // Users prepared by the server are appended to the current
                                // participants, and the approver becomes the main user.
                                List<UserModel> informPeople = approvalPrepareModel.getInformPeople();
                                if (!(informPeople == null || informPeople.size() == 0)) {
                                    commonList.addAll(informPeople);
                                    initPartLayout(commonList);
                                }
                                UserModel approver = approvalPrepareModel.getApprover();
                                if (approver != null) {
                                    initFuzerenLayout(approver);
                                }
                                if (type == TYPE_CREATE && TextUtils.isEmpty(fileMode_docList)) {
                                    initTempData();
                                }
                                hideLoadingDlg();
                                hideNoBgLoadingDlg();
                            }
                            break;
                        case 17://创建
                        case 504:
                            // A task created from a draft deletes that draft with a handler bound
                            // to the application rather than to this screen, and sets RESULT_OK.
                            if (draftID != null) {
                                DraftHttpUtil.delDraft(draftID, new HttpHandler(SysApp.getApp()));
                                setResult(RESULT_OK);
                            }
                            hideNoBgLoadingDlg();
                            showSuccessDlg("任务创建成功",new CompletedBackListener() {
                                @Override
                                public void OnCompletedBack(Object object) {
                                    // After the success dialog, the main user and participants are
                                    // saved as common users, the project task list is refreshed if
                                    // the task belongs to a project, the task lists are refreshed,
                                    // and the screen closes.
                                    List<UserModel> list = new ArrayList<UserModel>();
                                    list.add(mainModel);
                                    list.addAll(commonList);
                                    saveCommonUsers(list);
                                    if(!TextUtils.isEmpty(projectId)){
                                        LocalBroadcastManager.getInstance(TaskCreateNewActivity.this).sendBroadcast(new Intent(
                                                "com.eltatro.oa.projectinfoactivity.taskList"));
                                    }
                                    BroadcastActionUtil.refreshtasklist(TaskCreateNewActivity.this);
                                    stopPlay();
                                    setResult(RESULT_OK, getIntent());
                                    finishAndAnimation();
                                }
                            });
                            break;
                        case 1330:
                        case 1333:
                            // Replies with these codes set RESULT_OK and close the screen.
                            setResult(RESULT_OK);
                            finishAndAnimation();
                            break;
                        case 1538://联系人
                            hideNoBgLoadingDlg();
                            // Contacts arrive in the CRM list model and are converted one by one
                            // with ModuleLinkChooseUtils before they replace the link view's
                            // contacts.
                            NCrmContactForListListModel listModel = GsonUtil.getGson().fromJson(result, NCrmContactForListListModel.class);
                            List<CrmContactForListModel> list = new ArrayList<CrmContactForListModel>();
                            for(NCrmContactForListModel selectModel : listModel.getCrmContactForListModelList()) {
                                list.add(ModuleLinkChooseUtils.getCRMOldModelContact(selectModel));
                            }
                            moduleLinkAddView1.getContactList().clear();
                            moduleLinkAddView1.getContactList().addAll(list);
                            showLinkLayoutContact();
                            break;
                        case 2302://编辑保存
                            hideNoBgLoadingDlg();
                            // Works like a successful create, and also broadcasts the task-model
                            // action so other screens can reload the edited task.
                            showSuccessDlg("任务修改成功", new CompletedBackListener() {
                                @Override
                                public void OnCompletedBack(Object object) {
                                    List<UserModel> list = new ArrayList<UserModel>();
                                    list.add(mainModel);
                                    list.addAll(commonList);
                                    saveCommonUsers(list);

                                    if (!TextUtils.isEmpty(projectId)) {
                                        LocalBroadcastManager.getInstance(TaskCreateNewActivity.this).sendBroadcast(new Intent(
                                                "com.eltatro.oa.projectinfoactivity.taskList"));
                                    }
                                    BroadcastActionUtil.refreshtasklist(TaskCreateNewActivity.this);
                                    stopPlay();
                                    setResult(RESULT_OK, getIntent());
                                    Intent intent = new Intent();
                                    intent.setAction("com.eltatro.oa.ui.taskinfo.gettaskmodel");
                                    LocalBroadcastManager.getInstance(TaskCreateNewActivity.this).sendBroadcast(intent);
                                    finishAndAnimation();
                                }
                            });
                            break;

                    }
                } else {//失败
                    // Every failure hides both loading dialogs. Only a failed template load also
                    // shows a message, restores type and closes the screen, because the form
                    // cannot be built without the template.
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                        case 503://获取模板失败
                            type = getIntent().getIntExtra("type", TYPE_CREATE);
                            showShortMessage("数据加载失败");
                            hideNoBgLoadingDlg();
                            finishAndAnimation();
                            break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Row holder stored as each template row's tag. It links the row's views to the
     * TaskTplTemlField the row was built from.
     */
    class ViewHolder {
        public LinearLayout singleLine;
        public TextView app_et_model_field_name;			// 显示实际的名称
        public EditText app_et_model_field_content;		// 根据是数字还是文本类型，显示编辑框的内容
        public TextView app_iv_must_input;					// 是否是必须输入项
        public TaskTplTemlField field;
    }

}
