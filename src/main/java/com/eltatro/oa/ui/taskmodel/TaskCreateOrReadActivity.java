/*
 * Shows a task template as a read-only preview or turns it into a form for creating a new task,
 * depending on the "type" extra read in init. In create mode, init starts request 503 for the
 * template. Its response builds either one input row per template field or, when the template has
 * no fields, a default title and content form. It also prefills the informed people and the person
 * in charge. Detail rows are edited in TaskCreateInfoFieldActivity and come back through
 * onActivityResult, which also receives the member picks. Submitting validates in this order:
 * person in charge, detail rows, then field rows. It then uploads any attachments and, only when
 * that succeeds, posts request 504 with the flat keys built by buildParams.
 */
package com.eltatro.oa.ui.taskmodel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.type.ApprovalFieldType;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.taskinfo.TaskListActivity;
import com.eltatro.oa.ui.taskmodel.definal.DateDialogUtil;
import com.eltatro.oa.ui.taskmodel.definal.TaskInfoView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.approve.PopupUtil;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.approve.DetailValueModel;
import com.eltatro.oa.util.doman.approve.FieldValueModel;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.task.TaskAddModel;
import com.eltatro.oa.util.doman.task.TaskPrepareModel;
import com.eltatro.oa.util.doman.task.TaskTplTemlField;
import com.eltatro.oa.util.doman.task.TaskTplTemplModel;
import com.eltatro.oa.util.doman.task.TaskTplTypeAddModel1;
import com.eltatro.oa.util.doman.task.TaskTplValuesModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.filelist.defineview.FileChooseAndShowViewApprove;
import com.eltatro.oa.util.ui.gridview.CommomAdapter;
import com.eltatro.oa.util.ui.gridview.HarmoniousGridView;
import com.eltatro.oa.util.ui.task.HeadView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 建模Module 新构
 */
public class TaskCreateOrReadActivity extends BaseTaskActivity implements View.OnClickListener, FileUpLoadUtil.UpLoadListener {
    /**
     * Values of the "type" intent extra; a missing extra counts as TYPE_CREATE, and any other
     * value makes init skip both read and create setup.
     */
    public static final int TYPE_READ = 1;
    public static final int TYPE_CREATE = 2;
    /**
     * Request codes for startActivityForResult; both member pickers share REQUSET_CHOOSE_MEMBER
     * and are told apart by the "type" extra that the picker returns.
     */
    private static final int REQUEST_EDIT_INFO = 3;
    private static final int REQUSET_CHOOSE_MEMBER = 1;

    private TextView app_et_type_name;
    private LinearLayout app_et_type_layout;
    private HeadView create_headview_main;
    private LinearLayout app_lly_add_field;
    private TaskInfoView app_lly_add_info;
    private LinearLayout app_rly_add_info;
    private LinearLayout app_btn_info_add;
    private LinearLayout app_btn_info_reduce;

    private HarmoniousGridView create_gv_part;

    private LinearLayout create_lly_memeber_control;   //除了领导  ，隐藏的布局 

    private LinearLayout app_lly_default_control;      //默认的自定义模板
    private EditText app_et_default_type_name;         // 默认的自定义 标题
    private EditText app_et_default_content;		   // 默认的自定义   正文
    private FileChooseAndShowViewApprove file_choose_and_show_view;
    private LinearLayout create_lly_app_more;   //预览时隐藏的布局
    private ImageView reduce_img_change; //减免控制按钮图标
    private TextView reduce_text_change; //减免控制按钮文字

    private LinearLayout client_search_li_but;  //隐藏预览的掉的布局
    private LinearLayout select_over_time_layout;
    private TextView select_over_time;

    /**
     * Created only in initCreateData, so the code that uses it (informed-people callbacks, the 503
     * response, the type 7 result) belongs to create mode.
     */
    private CommomAdapter mAdapter;
    private PopupUtil popupUtil;
    private FileUpLoadUtil fileUpLoadUtil;
    private TalkVoice talkVoice;


    /**
     * Rebuilt by getHeadData on every submit and null before the first one; buildParams reads
     * everything it sends except the deadline, the default content and the attachments.
     */
    private TaskAddModel taskAddModel;

    /**
     * Decides the exit path: TYPE_CREATE asks for confirmation before leaving, anything else
     * leaves at once.
     */
    private int type = TYPE_CREATE;
    private Intent intent;
    protected String PHOTO = "";
    protected String video_file = "";
    /**
     * Set to true by initDefaulViewData when the template has no fields; it sends submission to
     * submitDefaultData and makes buildParams add the Content parameter.
     */
    private boolean isDefaultCreate = false;
    /**
     * Template id taken from the 503 response and sent as TplTempleId.
     */
    private String tempId;

    /**
     * The same list is handed to file_choose_and_show_view.init, and upLoadFile checks its size to
     * decide whether files must be uploaded before the task is created.
     */
    protected ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();

    /**
     * Template definitions of detail fields; sent as JSON to the editor when a new detail row is
     * added.
     */
    private List<TaskTplTemlField> detailFields;  // 明细列表
    private TaskTplTypeAddModel1 model;   //详细信息
    private String typeName;  //任务类型名称
    private String modelId;   //任务类型Id
    /**
     * Informed people shown by mAdapter; a type 7 pick result replaces it, deletions remove from
     * it, and getHeadData hands it to taskAddModel on submit.
     */
    private ArrayList<UserModel> commonList = new ArrayList<UserModel>();
    /**
     * 用于得到 GridView控件移动的位置
     */
    private int x = 0;

    /**
     * getHeadData replaces both objects on each submit, so a retry after a failed check starts
     * empty instead of appending to the values collected the last time.
     */
    List<FieldValueModel> fieldValueModels = new ArrayList<FieldValueModel>();
    TaskTplValuesModel taskTplValuesModel = new TaskTplValuesModel();   //字段和明细的数据

    /**
     * The inflated root view, kept so a tap on empty space can hide the keyboard and leave reduce
     * mode.
     */
    private View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root must be inflated before setListener, which attaches a click listener to mView;
        // init runs last because it reads the intent and fills views found earlier.
        mView = this.getLayoutInflater().inflate(
                R.layout.oa_activity_app_nzl_task_read_create, null);
        setContentView(mView);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        // btn_back, title_name and btn_right are not declared in this class; they come from
        // BaseTaskActivity.
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setText("提交");
        client_search_li_but = (LinearLayout) findViewById(R.id.client_search_li_but);
        app_et_type_name = (TextView) findViewById(R.id.app_et_type_name);
        app_et_type_layout = (LinearLayout) findViewById(R.id.app_et_type_layout);
        app_lly_add_field = (LinearLayout) findViewById(R.id.app_lly_add_field);
        app_lly_add_info = (TaskInfoView) findViewById(R.id.app_lly_add_info);
        app_rly_add_info = (LinearLayout) findViewById(R.id.app_rly_add_info);
        app_btn_info_add = (LinearLayout) findViewById(R.id.app_btn_info_add);
        app_btn_info_reduce = (LinearLayout) findViewById(R.id.app_btn_info_reduce);
        create_lly_app_more = (LinearLayout) findViewById(R.id.create_lly_app_more);
        create_headview_main = (HeadView) findViewById(R.id.create_headview_main);
        create_gv_part = (HarmoniousGridView) findViewById(R.id.create_gv_part);
        create_lly_memeber_control = (LinearLayout) findViewById(R.id.create_lly_memeber_control);
        app_lly_default_control = (LinearLayout) findViewById(R.id.app_lly_default_control);
        app_et_default_type_name = (EditText) findViewById(R.id.app_et_default_type_name);
        app_et_default_content = (EditText) findViewById(R.id.app_et_default_content);
        file_choose_and_show_view = (FileChooseAndShowViewApprove) findViewById(R.id.file_choose_and_show_view);
        reduce_img_change = (ImageView) findViewById(R.id.reduce_img_change);
        reduce_text_change = (TextView) findViewById(R.id.reduce_text_change);
        select_over_time_layout=(LinearLayout) findViewById(R.id.select_over_time_layout);
        select_over_time=(TextView) findViewById(R.id.select_over_time);
    }

    @Override
    protected void setListener() {
        app_btn_info_add.setOnClickListener(this);
        app_btn_info_reduce.setOnClickListener(this);
        app_et_type_layout.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        select_over_time_layout.setOnClickListener(this);

        // Handles the delete and edit buttons that TaskInfoView shows on each detail row.
        app_lly_add_info.setItemOnClickByTypeLisener(new TaskInfoView.ItemOnClickByTypeLisener() {

            @Override
            public void onClick(final LinearLayout app_lly_content, final View view, final TaskInfoView.InfoViewHolder holder, int Type) {

                switch (Type) {
                    // TYPE_DEL deletes a detail row after confirmation, then refreshes reduce mode
                    // and the remove button.
                    case TYPE_DEL:// 删除按钮
                        // Only the "删除" button removes the row; "取消" just closes the dialog.
                        ChooseRemindDialog rmdDlg = new ChooseRemindDialog(TaskCreateOrReadActivity.this,
                                R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此条明细么？",
                                "删除", "取消") {
                            @Override
                            public void doBtn1Click() {
                                this.dismiss();
                                // After the row is removed, ShowOrHideInfoReduce hides the reduce
                                // button if no detail rows are left.
                                app_lly_content.removeView(view);
                                setReduceGone();
                                ShowOrHideInfoReduce();
                            }

                            @Override
                            public void doBtn2Click() {
                                this.dismiss();
                            }
                        };
                        rmdDlg.show();
                        break;
                    case TYPE_INFO:// 编辑按钮

                        // Passing the row's holder makes the edit result replace this row instead
                        // of adding a new one.
                        startApproveCreateInfoFieldActivity(holder);
                        setReduceGone();
                        break;
                }
            }
        });
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击空白处隐藏软键盘
                hideKeyboard();
                setReduceGone();
            }
        });
    }

    /**
     * Leaves detail reduce (delete) mode if it is on; almost every other action calls it first so
     * the delete controls on rows do not stay visible.
     */
    public void setReduceGone() {
        if (app_lly_add_info.getIsInfoReduce()) {
            app_lly_add_info.showInfoReduce(false, reduce_img_change, reduce_text_change);
        }
    }

    /**
     * In create mode, leaving needs confirmation so typed data is not lost by accident; every
     * other type finishes with the exit animation at once.
     */
    private void exitDilog() {
        switch (type) {
            case TYPE_CREATE:
                ChooseRemindDialog rmdDlg = new ChooseRemindDialog(TaskCreateOrReadActivity.this,
                        R.style.oa_MyDialogStyleTop, "请确认", "是否不新建直接退出？",
                        "确定", "取消") {
                    @Override
                    public void doBtn1Click() {
                        this.dismiss();
                        finish();
                        AnimationUtil.lowerOut(TaskCreateOrReadActivity.this);

                    }

                    @Override
                    public void doBtn2Click() {
                        this.dismiss();
                    }
                };
                rmdDlg.show();
                break;
            default:
                finish();
                AnimationUtil.lowerOut(this);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true keeps the default back handling from finishing the screen, so back goes
        // through the same confirmation as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setReduceGone();
            stopPlay();
            exitDilog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
            case R.id.app_btn_info_add:
                setReduceGone();
                // Adding uses the list overload, which clears editHolder, so the returned row is
                // appended.
                startApproveCreateInfoFieldActivity(detailFields);
                break;
            case R.id.app_btn_info_reduce:
                // Toggles detail reduce mode; TaskInfoView updates the button icon and text it is
                // given.
                app_lly_add_info.showInfoReduce(!app_lly_add_info.getIsInfoReduce(), reduce_img_change, reduce_text_change);
                break;
            case R.id.app_et_type_layout:
                // Changing the task type reopens the type chooser and finishes this screen, so the
                // form is rebuilt for the new type.
                Intent intent = new Intent(this, TaskChooseModelActivity.class);
                startActivity(intent);
                AnimationUtil.LeftIn(this);
                finish();
                break;
            case R.id.select_over_time_layout:
                // The picker is seeded with the current time in this pattern and writes its choice
                // into select_over_time, whose text buildParams sends as DeadLine.
                SimpleDateFormat d = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                String nowtime = d.format(new Date());
                DateDialogUtil dateTimePicKDialog = new DateDialogUtil(this, nowtime);
                dateTimePicKDialog.dateTimePicKDialog(select_over_time);
                break;
        }

    }

    /**
     * The default form has no field rows, so it takes a path without getFieldData.
     */
    private void submitData() {
        if (isDefaultCreate) {
            submitDefaultData();
        } else {
            submitNormalData();
        }
    }

    /**
     * Collects the person in charge and the detail rows; the default title and content are read
     * later by buildParams.
     */
    private void submitDefaultData() {
        if (getHeadData()) {
            return;
        } else {
            // A true result from getInfoData stops submission, following the same abort rule as
            // getHeadData.
            if (app_lly_add_info.getInfoData(taskTplValuesModel)) {
                return;
            }
            taskAddModel.setTaskTplValues(taskTplValuesModel);
            upLoadFile();
        }

    }

    /**
     * Order: person in charge, then detail rows, then field rows, then upload; each check can stop
     * submission, and an upload starts only when all of them pass.
     */
    private void submitNormalData() {
        if (getHeadData()) {
            return;
        } else {
            if (app_lly_add_info.getInfoData(taskTplValuesModel)) {
                return;
            }
            taskAddModel.setTaskTplValues(taskTplValuesModel);
            if (getFieldData()) {
                return;
            } else {
                upLoadFile();
            }
        }
    }

    /**
     * @return 是否中止
     */
    private boolean getHeadData() {
        // Stops with a message when no person in charge is chosen; otherwise it starts fresh
        // submission models and fills in type, template, person in charge and informed people.
        if (create_headview_main.getModel() == null) {
            showShortMessage("请选择负责人");
            return true;
        } else {
            taskAddModel = new TaskAddModel();
            fieldValueModels = new ArrayList<FieldValueModel>();
            taskTplValuesModel = new TaskTplValuesModel();
            taskAddModel.setTypeId(modelId);
            taskAddModel.setTemplId(tempId);
            taskAddModel.setAssignToUserId(create_headview_main.getModel().getId());
            taskAddModel.setInformPeople(commonList);
            return false;
        }
    }

    /**
     * @return 是否中止
     */
    private boolean getFieldData() {
        // Reads each field row through the ViewHolder tag set in addField. It stops at the first
        // required row that is empty. Example: with three rows where the second is required and
        // blank, the first row's value is collected and then true is returned naming the second
        // row; getHeadData clears that partial list on the next submit.
        if (app_lly_add_field.getChildCount() > 0) {
            for (int i = 0; i < app_lly_add_field.getChildCount(); i++) {
                final View view = app_lly_add_field.getChildAt(i);
                final ViewHolder holder = (ViewHolder) view.getTag();
                final TaskTplTemlField field = holder.field;
                if (field != null) {
                    holder.app_et_model_field_name.getText().toString().trim();
                    String content = holder.app_et_model_field_content.getText().toString().trim();
                    if (field.getMustInput() && TextUtils.isEmpty(content)) {
                        showShortMessage("必须填写[" + field.getDisplayName() + "]字段，请核实");
                        return true;
                    }
                    FieldValueModel value = new FieldValueModel();
                    value.setFieldValue(content);
                    value.setFieldName(field.getName());
                    fieldValueModels.add(value);
                    // Setting the list on every pass keeps taskAddModel pointing at the list as it
                    // grows.
                    taskTplValuesModel.setFieldValues(fieldValueModels);
                    taskAddModel.setTaskTplValues(taskTplValuesModel);
                }
            }

        }
        return false;
    }


    private void upLoadFile() {
        // With attachments, creation waits for onUpload to report success; without attachments,
        // request 504 starts at once.
        if (fileMode_list != null && fileMode_list.size() > 0) {
            file_choose_and_show_view.onSubmitData();
            showLoadingDlg("正在创建申请...", false);
            fileUpLoadUtil.startFileUpLoad(fileMode_list, this);
        } else {
            showLoadingDlg("正在创建申请...", false);
            http_create_app();
        }
    }

    @Override
    public void onUpload(int status, String msg) {
        // TYPE_UPLOAD_FAILED ends the upload with a message and no request. TYPE_UPLOAD_SUCCEED
        // continues with creation. Any other status is ignored.
        switch (status) {
            // Hiding the loading dialog on failure gives control back so the user can submit
            // again.
            case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
                hideLoadingDlg();
                showShortMessage(msg);
                break;
            case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
                http_create_app();
                break;
            default:
                break;
        }
    }

    /**
     * The reduce button is shown only while at least one detail row exists; when none is left,
     * reduce mode is also turned off.
     */
    private void ShowOrHideInfoReduce() {
        if (app_lly_add_info.getLinearLayout().getChildCount() < 1) {
            app_btn_info_reduce.setVisibility(View.GONE);
            setReduceGone();
        } else {
            app_btn_info_reduce.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void init() {

        // These helpers are created before the mode setup because addField's touch listeners use
        // popupUtil and stopPlay relies on talkVoice.
        fileUpLoadUtil = new FileUpLoadUtil(this);
        popupUtil = new PopupUtil(this);
        talkVoice = new TalkVoice();

        file_choose_and_show_view.init(this, talkVoice, fileMode_list);
        file_choose_and_show_view.setRecordGoneOrShow(View.GONE);

        intent = getIntent();
        type = intent.getIntExtra("type", TYPE_CREATE);
        switch (type) {
            case TYPE_READ:
                initRead();
                break;
            case TYPE_CREATE:
                initCreateData();
                break;
        }
    }

    /**
     * Preview only: a missing model becomes an empty one with an empty template, so the getTempl()
     * calls below do not fail; submit and the extra controls are hidden.
     */
    private void initRead() {
        model = (TaskTplTypeAddModel1) intent.getSerializableExtra("model");
        if (model == null) {
            model = new TaskTplTypeAddModel1();
            model.setTempl(new TaskTplTemplModel());
        }
        typeName = model.getTypeName();
        if(typeName==null){
        	typeName ="";
        }
        title_name.setText("预览");
        client_search_li_but.setVisibility(View.INVISIBLE);
        create_lly_app_more.setVisibility(View.GONE);
        app_et_type_name.setText(model.getTypeName());
        List<TaskTplTemlField> fieldsList = model.getTempl().getFields();
        if (fieldsList != null && fieldsList.size() != 0) {
            int count = 0;
            for (final TaskTplTemlField field : fieldsList) {
                addField(field, count, fieldsList.size());
                count++;
            }
        }
        detailFields = model.getTempl().getDetailFields();
        // The detail area is shown only if the first detail field has a display name.
        if (detailFields != null && detailFields.size() != 0
                && !TextUtils.isEmpty(detailFields.get(0).getDisplayName())) {
            app_lly_add_info.init(detailFields);
            app_rly_add_info.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts request 503 and then sets up the informed-people grid and the person-in-charge
     * header; the template rows are built later, when httpHandler handles the response.
     */
    private void initCreateData() {
        modelId = intent.getStringExtra("modelId");
        typeName = intent.getStringExtra("TypeName");
        title_name.setText("新建" + typeName);
        showNoBgLoadingDlg();
        http_get_app_create_model();
        mAdapter = new CommomAdapter(this, commonList);
        mAdapter.setEdit(true);
        mAdapter.setReduceGone(false);
        create_gv_part.setAdapter(mAdapter);
        // Callbacks from the informed-people grid: the add cell opens the multi-select picker
        // (type 7), delete removes that person, and a tap on a member opens their details.
        mAdapter.setOnClickByTypeListener(new CommomAdapter.OnClickByTypeListener() {
            @Override
            public void OnClickByType(int type, UserModel model) {
                switch (type) {
                    case CommomAdapter.TYPE_ADD: // 添加知会人
                        setReduceGone();
                        startChooseMeberActivity(7);
                        break;
                    case CommomAdapter.TYPE_DEL: // 删除知会人
                        setReduceGone();
                        if (commonList.contains(model)) {
                            commonList.remove(model);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    case CommomAdapter.TYPE_INFO: // 查看成员信息
                        setReduceGone();
                        startFriendInfoActivity(model.getId());
                        break;
                }
            }
        });
        // Tells a tap from a swipe. Example: down at x=100 and up at 105 gives a distance of 5,
        // which is under 10 and counts as a tap; up at 150 gives 50 and is ignored. A tap while
        // the adapter is in member reduce mode calls commomAdapterChangeDelStatus once. Returning
        // false lets the grid handle the event as usual.
        create_gv_part.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        x = (int) event.getX() - x;
                        if ((Math.abs(x) < 10) && mAdapter.isMemberClickReduce() && create_gv_part.getChildCount() > 0) {
                            for (int i = 0; i < create_gv_part.getChildCount(); i++) {
                                View v1 = create_gv_part.getChildAt(i);
                                if (v1 != null && !v1.equals(v)) {
                                    commomAdapterChangeDelStatus();
                                    break;
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        });

        create_headview_main.setClickByTypeListener(new HeadView.ClickByTypeListener() {
            @Override
            public void onClick(int Type, UserModel model) {
                // Header types 1 and 2 open the single-select picker for the person in charge;
                // type 3 opens the details of the given user.
                switch (Type) {
                    case 1:
                    case 2:
                        // 选择负责人
                        startChooseMeberActivity(6);
                        break;
                    case 3:
                        startFriendInfoActivity(model.getId());
                        break;
                }
            }

        });

    }

    /**
     * Type 6 passes the current person in charge as the default pick, and type 7 passes the
     * current informed list in a FriendChooseModel; both use one request code, and the result's
     * "type" extra tells them apart.
     */
    protected void startChooseMeberActivity(int type) {
        Intent intent = new Intent(this, ChooseMemberActivity.class);
        intent.putExtra("type", type);
        switch (type) {
            case 6: // 单选负责人
                UserModel model1 = create_headview_main.getModel();
                if (model1 != null) {
                    intent.putExtra("defaultEntUserId", model1.getId());
                }
                break;
            case 7: // 多选知会人
                Bundle bundle = new Bundle();
                FriendChooseModel friendChooseModel = new FriendChooseModel();
                friendChooseModel.setChooseList(commonList);
                bundle.putSerializable("friendChooseModel", friendChooseModel);
                intent.putExtras(bundle);
                break;
        }
        startActivityForResult(intent, REQUSET_CHOOSE_MEMBER);
        AnimationUtil.lowerIn(this);
    }

    /**
     * Switches the informed-people grid from member delete mode back to edit mode and redraws it.
     */
    private void commomAdapterChangeDelStatus() {
        if (mAdapter.isMemberClickReduce()) {
            mAdapter.setEdit(true);
            mAdapter.setMemberClickReduce(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used when the template has no fields. If the template itself is null, detailFields keeps its
     * earlier value, and the detail area stays hidden when that value is empty.
     */
    private void initDefaulViewData() {
        isDefaultCreate = true;
        app_lly_default_control.setVisibility(View.VISIBLE);
        if (model.getTempl() != null) {
            detailFields = model.getTempl().getDetailFields();
        }
        app_lly_add_info.init(detailFields);
        if (detailFields != null && detailFields.size() != 0) {
            app_rly_add_info.setVisibility(View.VISIBLE);
        }
        ShowOrHideInfoReduce();
    }

    /**
     * Inflates one input row for a template field and tags it with a ViewHolder, which
     * getFieldData later reads. The divider is hidden only on the last row: with 3 fields, rows 0
     * and 1 keep it and row 2 (count 2 == 3 - 1) loses it.
     */
    private void addField(final TaskTplTemlField field, int count, int endPosition) {
        View view = this.getLayoutInflater().inflate(R.layout.oa_app_create_edit_mode_iteml,
                null);

        final ViewHolder holder = new ViewHolder();

        holder.app_et_model_field_name = (TextView) view
                .findViewById(R.id.app_et_model_field_name);
        holder.app_et_model_field_content = (EditText) view
                .findViewById(R.id.app_et_model_field_content);
        holder.app_iv_must_input = (TextView) view.findViewById(R.id.app_iv_must_input);
        holder.singleLine = (LinearLayout) view.findViewById(R.id.singleLine);


        if (endPosition - 1 == count) {
            holder.singleLine.setVisibility(View.GONE);
        }

        holder.field = field;
        app_lly_add_field.addView(view);

        view.setTag(holder);

        if (field != null && field.getDisplayName() != null) {

            initFieldData(holder, field);
        }
        // Date and multi-choice rows open a popup on ACTION_UP and return true only for that
        // action, which consumes the release; other touch actions go on to the EditText.
        if ("4".equals(field.getFiedType())) {  //日期类型
            holder.app_et_model_field_content.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean back = false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            popupUtil.showDate(holder.app_et_model_field_content);
                            hideKeyboard();
                            back = true;
                            break;
                    }

                    return back;
                }
            });
        } else if ("1".equals(field.getFiedType())) {  //单行文本
            // setRawInputType changes the keyboard offered without changing how the existing text
            // is displayed.
            holder.app_et_model_field_content.setRawInputType(InputType.TYPE_CLASS_TEXT);
        } else if ("2".equals(field.getFiedType())) {  //数字
            holder.app_et_model_field_content.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("8".equals(field.getFiedType())) { //选择多选框
            holder.app_et_model_field_content.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean back = false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            popupUtil.showItems(holder.app_et_model_field_content, holder.field.getItems(), holder.field.getDisplayName());
                            hideKeyboard();
                            back = true;
                            break;
                    }

                    return back;
                }
            });
        }

    }

    /**
     * The hint comes from ApprovalFieldType for the field's type, and the required marker is shown
     * only for fields that must be filled in.
     */
    public void initFieldData(ViewHolder holder, TaskTplTemlField field) {
        holder.app_et_model_field_content.setHint(ApprovalFieldType
                .getDisplayString(field.getFiedType()));
        holder.app_et_model_field_name.setText(field.getDisplayName());
        if (field.getMustInput()) {
            holder.app_iv_must_input.setVisibility(View.VISIBLE);
        } else {
            holder.app_iv_must_input.setVisibility(View.GONE);
        }
    }


    /**
     * Tells onActivityResult where an edited detail result goes: null adds a new row, otherwise
     * that row is rebuilt.
     */
    private TaskInfoView.InfoViewHolder editHolder;

    /**
     * Sends the row's current values as JSON under "infoList"; a null holder or a null field list
     * sends no extra, but editHolder is still set.
     */
    public void startApproveCreateInfoFieldActivity(TaskInfoView.InfoViewHolder holder) {
        editHolder = holder;
        Intent intent = new Intent(this, TaskCreateInfoFieldActivity.class);
        if (holder != null && holder.detailFields != null) {
            intent.putExtra("infoList", GsonUtil.getGson().toJson(holder.detailFields));
        }
        startActivityForResult(intent, REQUEST_EDIT_INFO);
        AnimationUtil.rightIn(this);
    }

    /**
     * Clears editHolder so the result is appended as a new detail row, and sends the template's
     * detail fields as the starting JSON.
     */
    public void startApproveCreateInfoFieldActivity(List<TaskTplTemlField> detailFields) {
        editHolder = null;
        Intent intent = new Intent(this, TaskCreateInfoFieldActivity.class);
        intent.putExtra("infoList", GsonUtil.getGson().toJson(detailFields));
        startActivityForResult(intent, REQUEST_EDIT_INFO);
        AnimationUtil.rightIn(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The attachment view sees every result first, so its own request codes are handled there
        // before the switch below.
        file_choose_and_show_view.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUSET_CHOOSE_MEMBER:
                if (data != null) {
                    int type = data.getIntExtra("type", -1);
                    switch (type) {
                        case 6: {
                            UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
                            if (friendModel == null) {
                                T.showLong(this, "选择任务人时发生未知错误");
                            } else {
                                // A type 6 result sets the person in charge that getHeadData later
                                // requires.
                                create_headview_main.setDate(friendModel);
                            }
                        }
                        break;
                        case 7: {
                            FriendChooseModel chooseModel = (FriendChooseModel) data.getSerializableExtra("friendChooseModel");
                            if (chooseModel == null) {
                                T.showLong(this, "选择的知会人时发生未知错误");
                            } else {
                                List<UserModel> chooseList = chooseModel.getChooseList();
                                if (chooseList == null) {
                                    chooseList = new ArrayList<UserModel>();
                                }
                                // The picker returns the full selection, so the list is replaced
                                // rather than merged, and the adapter is given the new list.
                                commonList = (ArrayList<UserModel>) chooseList;
                                mAdapter.notifyDataSetChanged(commonList);
                            }
                        }
                        break;
                        default:
                            T.showLong(this, "选择的成员时发生未知错误");
                            break;
                    }
                }
                break;
            case REQUEST_EDIT_INFO:// 明细信息
                if (data != null) {
                    String infoList = data.getStringExtra("infoList");
                    // Turns the returned JSON back into field models; with no editHolder a row is
                    // added, otherwise the edited row's fields are replaced and its content
                    // rebuilt.
                    List<TaskTplTemlField> list = GsonUtil.getTaskTemlFieldList(infoList);
                    if (editHolder == null) {
                        app_lly_add_info.addInfo(list);
                    } else {
                        editHolder.detailFields = list;
                        app_lly_add_info.buildContentInfo(list, editHolder);
                    }
                    // Updates the reduce button, since adding a row may make it visible.
                    ShowOrHideInfoReduce();
                }
                break;
        }
    }

    /**
     * Request 503 fetches the template for modelId; httpHandler builds the form from the response.
     */
    private void http_get_app_create_model() {
        params = new HashMap<String, String>();
        params.put("typeIdForDetail", modelId);
        AsyncHttpTask.execute(httpHandler, params, 503);
    }

    /**
     * Request 504 submits the new task with the flat parameters from buildParams.
     */
    private void http_create_app() {
        params = new HashMap<String, String>();
        buildParams(params);
        AsyncHttpTask.execute(httpHandler, params, 504);
    }

    /**
     * Turns taskAddModel into indexed form keys. Indexes grow only for entries that are written,
     * so they stay in sequence: informed people with ids [a, null, b] give
     * Participants[0].UserId=a and Participants[1].UserId=b. Detail rows are indexed twice, as in
     * TaskTplValues.DetailValues[0].FieldsValues[1].FieldName, and a detail row with no values
     * uses no index.
     */
    private void buildParams(Map params) {

        params.put("TplTypeId", taskAddModel.getTypeId());
        params.put("TplTempleId", taskAddModel.getTemplId());
        params.put("AssignToUserId", taskAddModel.getAssignToUserId());
        params.put("DeadLine", select_over_time.getText().toString().trim());
        // A task has no title of its own, so the default form's title heads the content it sends.
        if (isDefaultCreate) {
            // Example: title "Report" with empty content gives "Report\n", and the outer trim
            // sends "Report".
            params.put("Content", (app_et_default_type_name.getText().toString().trim() + "\n"
                    + app_et_default_content.getText().toString().trim()).trim());
        }
        List<UserModel> informPeople = taskAddModel.getInformPeople();
        int count;
        if (informPeople != null && informPeople.size() != 0) {
            count = 0;
            for (UserModel user : informPeople) {
                if (user != null && user.getId() != null) {
                    params.put("Participants[" + count + "].UserId", user.getId());
                    count++;
                }
            }
        }

        // getTaskTplValues is always set by the submit path before this runs, so the value read
        // here belongs to the current submission.
        TaskTplValuesModel taskTplValuesModel = taskAddModel.getTaskTplValues();
        List<FieldValueModel> fieldValues = taskTplValuesModel.getFieldValues();
        if (fieldValues != null && fieldValues.size() != 0) {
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
            System.out.println("888888888888888888888888888888");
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
        // The attachment parameters are added last by fileUpLoadUtil under the "AttachFiles"
        // prefix.
        fileUpLoadUtil.buildFileParams(params, "AttachFiles");
    }

/**
 * 联网回调
 */
public HttpHandler httpHandler = new HttpHandler(this) {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String result = getResult(msg);
        String error = getError(msg);
        if ("".equals(error) && result != null) {
            switch (msg.arg1) {
                case 503://新建 初始化审批申请
                    TaskPrepareModel approvalPrepareModel = GsonUtil
                            .getTaskPrepareModel(result);
                    if (approvalPrepareModel.getTempl() != null) {
                        tempId = approvalPrepareModel.getTempl().getTemplId();
                    }
                    model = new TaskTplTypeAddModel1();
                    model.setTempl(approvalPrepareModel.getTempl());
                    model.setTypeName(typeName);
                    // A missing template or a template without fields leads to the default title
                    // and content form; otherwise one row is built per field.
                    if (approvalPrepareModel.getTempl() == null
                            || approvalPrepareModel.getTempl().getFields() == null
                            || approvalPrepareModel.getTempl().getFields().size() == 0) {
                        initDefaulViewData();
                    } else {
                        initCreatViewData();
                    }
                    List<UserModel> informPeople = approvalPrepareModel.getInformPeople();
                    if (informPeople != null && informPeople.size() != 0) {
                        // Server-suggested informed people are appended to commonList and the grid
                        // is refreshed.
                        commonList.addAll(informPeople);
                        mAdapter.notifyDataSetChanged(commonList);
                    }

                    UserModel approver = approvalPrepareModel.getApprover();
                    if (approver != null) {
                        // A suggested approver is prefilled as the person in charge, so
                        // getHeadData passes without a manual pick.
                        create_headview_main.setDate(approver);
                    }


                    hideLoadingDlg();
                    hideNoBgLoadingDlg();

                    break;

                case 504: //新建 提交审批申请
                    // On success it triggers the list refresh and a local broadcast, returns
                    // RESULT_OK, finishes both this screen and the type chooser, and opens
                    // TaskListActivity.
                    showShortMessage("任务创建成功");
                    BroadcastActionUtil.refreshApprlist(TaskCreateOrReadActivity.this); //刷新审批中心列表
                    stopPlay();
                    setResult(Activity.RESULT_OK, getIntent());
                    LocalBroadcastManager.getInstance(TaskCreateOrReadActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.main.task.TaskUiManager.info"));
                    finish();
                    TaskChooseModelActivity.instance.finish();
                    Intent apprIntent = new Intent(TaskCreateOrReadActivity.this, TaskListActivity.class);
                    startActivity(apprIntent);

                    AnimationUtil.rightIn(TaskCreateOrReadActivity.this);
                    AnimationUtil.lowerOut(TaskCreateOrReadActivity.this);
                    break;

                default:
                    break;
            }
        } else {
            // On failure the loading dialog is always hidden; a failed 503 closes the screen
            // because there is no template to build from, while a failed 504 keeps the form filled
            // in.
            hideLoadingDlg();
            switch (msg.arg1) {

                case 503:
                    showShortMessage("数据加载失败");
                    hideNoBgLoadingDlg();
                    finish();
                    AnimationUtil.lowerOut(TaskCreateOrReadActivity.this);
                    break;

                default:
                    break;
            }
        }
    }
};


    /**
     * Builds one row per template field, hands the detail definitions to the detail view and shows
     * its area only when detail fields exist.
     */
    private void initCreatViewData() {
        app_et_type_name.setText(model.getTypeName());
        List<TaskTplTemlField> fieldsList = model.getTempl().getFields(); //得到字段列表
        if (fieldsList != null && fieldsList.size() != 0) {
            int count = 0;
            for (final TaskTplTemlField field : fieldsList) {
                addField(field, count, fieldsList.size());
                count++;
            }
        }
        detailFields = model.getTempl().getDetailFields();

        app_lly_add_info.init(detailFields);
        if (detailFields != null && detailFields.size() != 0) {
            app_rly_add_info.setVisibility(View.VISIBLE);
        }
        ShowOrHideInfoReduce();
    }

    /**
     * Tag attached to each field row, so that getFieldData can link the typed value back to its
     * template field.
     */
    class ViewHolder {
        public TextView app_et_model_field_name;
        public EditText app_et_model_field_content;
        public TextView app_iv_must_input;
        public LinearLayout singleLine; //线
        public TaskTplTemlField field;
    }

    /**
     * Stops voice playback when it is running; called on back, on exit and after a successful
     * creation.
     */
    private void stopPlay() {
        if (talkVoice.isPlay()) {
            talkVoice.stopPlaying();
        }
    }
}
