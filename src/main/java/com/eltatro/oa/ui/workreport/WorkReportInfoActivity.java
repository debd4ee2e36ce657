/*
 * Shows one work report (daily, weekly or monthly), loaded by the "reportId" extra, along with its
 * comment thread. Requests go out through httpHandler and come back sorted by msg.arg1: 486 is the
 * report detail, 495 the comment list, 490 a posted comment and 493 a deletion. A successful 486
 * fills mEditModel, and initEdit then builds the fields, detail rows, recipients and files from
 * it. A comment starts in the send bar callbacks, which queue attachments in fileMode_list and
 * call AddComment; that uploads any files first, and onUpload then posts the text. Edits and
 * recipient changes come back through onActivityResult, which refetches the detail and sets
 * isUpdate so the caller gets RESULT_OK.
 */
package com.eltatro.oa.ui.workreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveMemberActivity;
import com.eltatro.oa.ui.publicclass.commentpub.CommentSendBarManager;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.ui.taskinfo.adapter.CommentWorkReportAdapter;
import com.eltatro.oa.ui.workreport.adapter.GridViewImageAdapter;
import com.eltatro.oa.ui.workreport.view.WorkReportInfoView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.FileManager;
import com.eltatro.oa.util.common.FileUtility;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.StorageUtils;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.common.approve.PopupUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.common.ChoDate;
import com.eltatro.oa.util.doman.task.UserCommentModel;
import com.eltatro.oa.util.doman.workreport.DetailValueModel;
import com.eltatro.oa.util.doman.workreport.FieldValueModel;
import com.eltatro.oa.util.doman.workreport.ReportTemlField;
import com.eltatro.oa.util.doman.workreport.RptReportDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.DateRangeDialog2;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.filelist.FileListShowUtil;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkReportInfoActivity extends BaseWorkReportActivity implements FileUpLoadUtil.UpLoadListener {

    /**
     * Loaded by initAnimation when the comment views are built.
     */
    private Animation menushow,menuhide;

    GridView gridview_img;
    //    汇报对象
    private LinearLayout layout_send_user;
    private TextView tv_send_user;
    //    抄送
    private LinearLayout layout_copysend_user;
    private TextView tv_copysend_user;

    View layout_data;
    View rly_menu;
    private Button btn_my, btn_memeber;
    private PopupWindow topPop;
    private View view_pop;

    // 时间
    private LinearLayout layout_time;
    private TextView tv_time;
    private LinearLayout layout_model_values;
    private LinearLayout info_lly_media_content;
    private LinearLayout app_rly_add_info;
    private WorkReportInfoView app_lly_add_info;
    private LinearLayout layout_comment_count0;

    /**
     * Detail-row template fields from the last loaded report, handed to app_lly_add_info in
     * initEdit.
     */
    private List<ReportTemlField> detailFields;
    /**
     * Start and end of the range picked in the week dialog; both stay null until DialogWeekShow
     * first needs them.
     */
    private ChoDate fromChoDate;
    private ChoDate toChoDate;

    private String userId;

    private TextView edit_work_remark;

    /**
     * The loaded report; it stays null until a 486 response parses. The click handlers, the popup
     * and the recipient results all read it.
     */
    private RptReportDetailModel mEditModel;
    /**
     * Starts as the intent's "type" extra (default 1), then takes the report's own type in
     * initEdit; 1, 2 and 3 pick the daily, weekly and monthly labels.
     */
    private int Type;

    private PopupUtil popupUtil;

    private String reportId = "";

    /**
     * Report ID saved by initEdit and passed to the report-to picker.
     */
    private ID id;

    /**
     * Posts the restored comment after an activity recreation. It overrides dispatchMessage, so
     * only what 0x2410 triggers here runs, and that message calls AddComment with the restored
     * editContent.
     */
    Handler mHandler = new HttpHandler(this) {
        public void dispatchMessage(Message msg) {
            if (msg.what == 0x2410) {
                AddComment(editContent);
            }
        }
    };
    ;

    /**
     * Set once the report or its recipients have changed, so going back returns RESULT_OK and the
     * caller can refresh.
     */
    boolean isUpdate = false;

    /**
     * Handles every HTTP reply from this screen, choosing the case by msg.arg1, the code given to
     * AsyncHttpTask.execute. Both loading dialogs are hidden first on every path. Any exception
     * thrown while handling a reply is caught and printed, so a bad reply does not close the
     * activity.
     */
    HttpHandler httpHandler = new HttpHandler(this) {
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // A non-empty error or a null result counts as failure; the only failure given
                // special handling is a 486 reply whose code marks the report as deleted, which
                // shows a warning.
                if (!"".equals(error) || result == null) {
                    hideNoBgLoadingDlg();
                    hideLoadingDlg();
                    // 报告已被删除
                    if (msg.arg1 == 486) {
                        if ("COM_Data_Is_Deleted".equals(getCode(msg))) {
                            showWarn(0, error);
                        }
                    }

                } else {
                    hideNoBgLoadingDlg();
                    hideLoadingDlg();

                    switch (msg.arg1) {
                        case 486:
                            // Parses the detail JSON with Gson; a null model leaves the previous
                            // mEditModel in place, but the content area is shown either way.
                            RptReportDetailModel model = GsonUtil.getGson().fromJson(result, RptReportDetailModel.class);
                            if (model != null) {
                                mEditModel = model;
                                initEdit();
                            }
                            layout_data.setVisibility(View.VISIBLE);
                            break;
                        case 493:
                            // Deletion succeeded: the report list is told to refresh, RESULT_OK is
                            // set and the screen closes with the left-in animation.
                            BroadcastActionUtil.refreshworkreportlist(WorkReportInfoActivity.this);
                            T.showShort(WorkReportInfoActivity.this, "删除成功");
                            setResult(RESULT_OK);
                            finish();
                            AnimationUtil.LeftIn(WorkReportInfoActivity.this);
                            break;
                        case 495:

                            List<UserCommentModel> commentList = GsonUtil.getUserCommentModelList(result);
                            L.d("http.deal:" + result);
                            if (commentList != null) {
                                L.d("http.deal:" + commentList.size() + "tv_comment:" + tv_comment.toString());
                                // The label shows the count of the list just received; for
                                // example, three comments give "评论(3)".
                                tv_comment.setText("评论(" + commentList.size() + ")");
                                commentAdapter.notifyDataSetChanged(commentList);

                            }

                            if (rly_menu != null) {
                                if (mEditModel != null) {
                                    rly_menu.setVisibility(View.VISIBLE);
                                } else {
                                    rly_menu.setVisibility(View.VISIBLE);
                                }
                            }
                            // The empty-comments placeholder follows the adapter's list rather
                            // than the parsed one, so it also stays right when the parse returned
                            // null.
                            if (commentAdapter.getShowList() != null && commentAdapter.getShowList().size() > 0) {
                                layout_comment_count0.setVisibility(View.GONE);
                            } else {
                                layout_comment_count0.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 490:
                            showShortMessage("评论成功");
                            // Once the post succeeds the queued attachments and the typed text are
                            // cleared, so the next comment starts empty; on failure they stay
                            // queued for the next attempt.
                            fileMode_list.clear();
                            commentSendBarManager.setEditContent("");
                            hideKeyboard();

                            hideLoadingDlg();

                            // Sends the comment-refresh broadcast; the receiver registered in
                            // initBroadCast listens for the infoComment action and reloads the
                            // list.
                            BroadcastActionUtil.refreshworkreportcomment(WorkReportInfoActivity.this);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workreport_activity_report_info);

        // Order matters here: findViewById ends in initTwoView, which creates talkVoice and the
        // comment adapter, and init reuses that talkVoice and starts the requests that fill those
        // views.
        findViewById();
        setListener();
        init();

        // After a recreation, the unsent text is restored. If a photo path was saved and the file
        // still exists, it is queued as an image attachment and the comment is posted 1000 ms
        // later through mHandler.
        if (savedInstanceState != null) {
            String pic = savedInstanceState.getString("pic");
            String ediString = savedInstanceState.getString("editcontent");
            if (!TextUtils.isEmpty(ediString)) {
                editContent = ediString;
            }
            if (!TextUtils.isEmpty(pic) && FileUtils.checkFilePathExists(pic)) {
                FileModels file = new FileModels();
                file.setFiletype("1");
                file.setFilepath(pic);
                file.setThumbnailfilepath(pic);
                file.setExtensionname(".jpg");
                file.setDescription("");
                fileMode_list.add(file);
                mHandler.sendEmptyMessageDelayed(0x2410, 1000);
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the send bar's current text and photo path so onCreate can resume an unsent
        // comment.
        outState.putString("editcontent", commentSendBarManager.getEditContent());
        outState.putString("pic", commentSendBarManager.getPHOTO());
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        layout_data = findViewById(R.id.layout_data);

        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // The "more" button starts hidden; initEdit shows it once the report allows any operation.
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_more);

        layout_time = (LinearLayout) findViewById(R.id.layout_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        layout_model_values = (LinearLayout) findViewById(R.id.layout_model_values);

        edit_work_remark = (TextView) findViewById(R.id.edit_work_remark);
        gridview_img = (GridView) findViewById(R.id.gridview_img);
        //  层报对象
        layout_send_user = (LinearLayout) findViewById(R.id.layout_send_user);
        tv_send_user = (TextView) findViewById(R.id.tv_send_user);
        layout_copysend_user = (LinearLayout) findViewById(R.id.layout_copysend_user);
        tv_copysend_user = (TextView) findViewById(R.id.tv_copysend_user);

        info_lly_media_content = (LinearLayout) findViewById(R.id.info_lly_media_content);
        // 补充信息
        app_lly_add_info = (WorkReportInfoView) findViewById(R.id.app_lly_add_info);
        app_rly_add_info = (LinearLayout) findViewById(R.id.app_rly_add_info);

        layout_comment_count0 = (LinearLayout) findViewById(R.id.layout_comment_count0);
        // Builds the comment list and the send bar; it also creates talkVoice, which init depends
        // on.
        initTwoView();
    }

    @Override
    protected void setListener() {

        btn_back.setOnClickListener(this);
        layout_time.setOnClickListener(this);
        layout_send_user.setOnClickListener(this);
        layout_copysend_user.setOnClickListener(this);

    }


    @Override
    protected void init() {

        // talkVoice was normally created already by initTwoView, so this null check keeps that
        // instance and FileListShowUtil shares it with the comment adapter.
        if (talkVoice == null) {
            talkVoice = new TalkVoice();
        }
        fileListShowUtil = new FileListShowUtil(this, talkVoice);
        popupUtil = new PopupUtil(this);

        reportId = getIntent().getStringExtra("reportId");
        Type = getIntent().getIntExtra("type", 1);

        viewImageAdapter = new GridViewImageAdapter(this, new ArrayList<FileModels>());
        // The image grid is read-only on this screen.
        viewImageAdapter.setCandelet(false);
        gridview_img.setAdapter(viewImageAdapter);

        // 加载数据
        http_getModel_detail();
        http_get_app_comments_list();

        // The no-background loading dialog stays up until the first reply arrives, since
        // httpHandler hides it in every branch.
        showNoBgLoadingDlg();

        initBroadCast();
    }

    /**
     * Sets the week dialog's default range to the current week, splitting each boundary string
     * into year, month and day through TimeUtil.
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
            case R.id.btn_back:
                setReduceGone();
                L.d("" + isUpdate);
                if (isUpdate) {
                    setResult(RESULT_OK);
                }
                finish();
                AnimationUtil.LeftIn(this);
                break;
            case R.id.layout_send_user: {
                // Opens the member picker in mode 6 for the report-to user, passing the current
                // user as JSON, the report ID and whether bit 1 of supportOps grants editing. For
                // example, supportOps 3 gives true and 2 gives false. The answer comes back as
                // request 0x85.
                Intent intent2 = new Intent(this, ApproveMemberActivity.class);

                if (mEditModel.getSendToUser() != null) {
                    intent2.putExtra("userModel", GsonUtil.getGson().toJson(mEditModel.getSendToUser()));
                }
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("ID", id);
                intent2.putExtras(bundle2);

                intent2.putExtra("type", 6);
                boolean hasEditPermiss = (mEditModel.getSupportOps() & 1) == 1;
                intent2.putExtra("hasEditPermiss", hasEditPermiss);
                startActivityForResult(intent2, 0x85);
                AnimationUtil.rightIn(this);
                break;
            }
            case R.id.layout_copysend_user: {
                // Same picker in mode 7 for the copy-to list, with request 0x86; the ID here comes
                // straight from mEditModel, not from the id field.
                Intent intent = new Intent(this, ApproveMemberActivity.class);

                if (mEditModel.getSendCopyToUserList() != null) {
                    intent.putExtra("userList", GsonUtil.getGson().toJson(mEditModel.getSendCopyToUserList()));
                }
                Bundle bundle = new Bundle();
                ID id = mEditModel.getID();
                bundle.putSerializable("ID", id);
                intent.putExtras(bundle);

                intent.putExtra("type", 7);
                boolean hasEditPermiss = (mEditModel.getSupportOps() & 1) == 1;
                intent.putExtra("hasEditPermiss", hasEditPermiss);
                startActivityForResult(intent, 0x86);
                AnimationUtil.rightIn(this);
                break;
            }
        }
    }

    private void startApproveCreateInfoFieldActivity(List<ReportTemlField> auModels) {

    }

    public void startApproveCreateInfoFieldActivity(WorkReportInfoView.InfoViewHolder holder) {
    }

    void http_getModel_detail() {
        Map<String, String> map = new HashMap<String, String>();
        // Fetches the full report for reportId; the reply is handled under 486.
        map.put("reportId", "" + reportId);
        AsyncHttpTask.execute(httpHandler, map, 486);
    }

    void http_edit_model_delete() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("reportId", "" + reportId);
        // The delete request sends the version of the loaded report along with its ID, so
        // mEditModel must be loaded first.
        map.put("reportVersion", "" + mEditModel.getID().getVersion());
        map.put("delete", "delete");
        AsyncHttpTask.execute(httpHandler, map, 493);
    }

    void DialogDayShow() {
        // Time picker that writes into tv_time; the number selects the dialog mode, 1 here and 4
        // in the month variant.
        new TimeDialog(this, tv_time, 1, "选择时间").show();
    }

    void DialogMonthShow() {

        new TimeDialog(this, tv_time, 4, "选择时间").show();
    }

    void DialogWeekShow() {

        // The range is lazily set to the current week the first time the dialog opens.
        if (fromChoDate == null) {
            initDate();
        }
        DateRangeDialog2 date = new DateRangeDialog2(this, "选择时间", "确定",
                "取消", fromChoDate, toChoDate) {
            @Override
            public void doBtn1Click(ChoDate fromDate, ChoDate toDate) {
                String start = fromDate.getTime();
                String end = toDate.getTime();
                if (TimeUtil.isBigDay(start, end)) {
                    T.showShort(WorkReportInfoActivity.this,
                            "开始时间要在结束时间之前，请重新设置");
                } else {
                    fromChoDate = fromDate;
                    toChoDate = toDate;

                    tv_time
                            .setText(start
                                    + " —— "
                                    + end);
                    super.doBtn1Click(fromDate, toDate);
                }
            }
        };
        date.show();
    }

    private void initNotifyUser() {
        // Joins the copy-to names with "/" into the copy-to line. For example, users A, B and C
        // give "A/B/C"; a null or empty list clears the text.
        StringBuffer copysendStr = new StringBuffer("");
        for (int i = 0; mEditModel.getSendCopyToUserList() != null && i < mEditModel.getSendCopyToUserList().size(); i++) {
            if (i == 0) {
                copysendStr.append(mEditModel.getSendCopyToUserList().get(i).getName());
            } else {
                copysendStr.append("/" + mEditModel.getSendCopyToUserList().get(i).getName());
            }

        }
        tv_copysend_user.setText(copysendStr.toString());
    }

    private void setListfileModeView(List<FileModels> chooseList) {
        // Only refreshes the grid adapter; the list passed in is not read.
        if (viewImageAdapter != null) {
            viewImageAdapter.notifyDataSetChanged();
        }

    }

    public void setReduceGone() {
        // Collapses the detail-rows view if it is in its reduced state, before the screen closes.
        if (app_lly_add_info.getIsInfoReduce()) {
            app_lly_add_info.showInfoReduce(false);
        }
    }

    /**
     * 添加表单数据
     *
     * @param data
     * @param value
     * @param isLast
     */
    private void addField(final ReportTemlField data, FieldValueModel value, boolean isLast) {
        // Inflates one read-only row for a template field and adds it to layout_model_values,
        // storing the holder as the view's tag. The field type string then decides the
        // interaction: "4" opens a date popup, "8" a single-choice list, "16" a multi-choice list,
        // and "1" and "2" set the raw input type to text and number.
        View v = this.getLayoutInflater().inflate(
                R.layout.workreport_layout_show_mode_item, null);
        final ViewHolder holder = new ViewHolder();

        holder.app_et_model_field_name = (TextView) v
                .findViewById(R.id.app_et_model_field_name);
        holder.app_et_model_field_content = (TextView) v
                .findViewById(R.id.app_et_model_field_content);
        holder.app_iv_must_input = (TextView) v
                .findViewById(R.id.app_iv_must_input);
        holder.field = data;
        holder.singleLine = v.findViewById(R.id.singleLine);

        layout_model_values.addView(v);

        v.setTag(holder);

        // 初始化展示数据
        if (data != null && data.getDisplayName() != null) {
            initFieldData(holder, data, value);
        }
        if ("4".equals(data.getFiedType())) {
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
                            }
                            return false;
                        }
                    });
        } else if ("1".equals(data.getFiedType())) {
            holder.app_et_model_field_content.setRawInputType(1);
        } else if ("2".equals(data.getFiedType())) {
            holder.app_et_model_field_content.setRawInputType(2);
        } else if ("8".equals(data.getFiedType())) {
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
                            }
                            return false;
                        }
                    });
        } else if ("16".equals(data.getFiedType())) {
            holder.app_et_model_field_content
                    .setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_UP:

                                    // The multi-choice popup gets the current text too, so the
                                    // values already chosen can be pre-selected.
                                    popupUtil
                                            .showItemsMore(
                                                    holder.app_et_model_field_content,
                                                    holder.field.getItems(),
                                                    holder.field.getDisplayName(),
                                                    holder.app_et_model_field_content
                                                            .getText().toString());
                                    hideKeyboard();
                                    return true;
                            }
                            return false;
                        }
                    });
        }
    }

    public void initFieldData(ViewHolder holder, ReportTemlField field, FieldValueModel value) {
        holder.app_et_model_field_name.setText(field.getDisplayName());
        if (value != null) {
            // An empty stored value is shown as "无"; a null value leaves the content text as
            // inflated.
            holder.app_et_model_field_content.setText(TextUtils.isEmpty(value.getFieldValue()) ? "无" : value.getFieldValue());
        }

        if (field.isMustInput()) {
            holder.app_iv_must_input.setVisibility(View.VISIBLE);
        } else {
            holder.app_iv_must_input.setVisibility(View.GONE);
        }
    }

    private void initEdit() {
        // Fills the whole screen from mEditModel, and is run again after every successful detail
        // reload.
        if (mEditModel != null) {

            // The creator, the report-to user and the copy-to users are handed to the send bar's
            // user list.
            commentSendBarManager.adddUser(mEditModel.getCreator());
            commentSendBarManager.adddUser(mEditModel.getSendToUser());
            commentSendBarManager.adddUsers(mEditModel.getSendCopyToUserList());
            id = mEditModel.getID();
            edit_work_remark.setText(TextUtils.isEmpty(mEditModel.getDescription()) ? "无" : mEditModel.getDescription());
            initNotifyUser();
            UserModel creator = mEditModel.getCreator();
            Type = mEditModel.getType();
            // The report type picks the time format and the title. Type 1 shows a single start
            // date, type 2 a start —— end range, and type 3 a month-style format of the start
            // date. A creator's name replaces the generic "details" title.
            switch (Type) {
                case 1:
                    tv_time.setText(TimeUtil.formatTime2(mEditModel.getStartDate()));
                    if (creator == null) {
                        title_name.setText("日报详情");
                    } else {
                        title_name.setText(creator.getName() + "的日报");
                    }
                    break;
                case 2:
                    tv_time.setText(TimeUtil.formatTime2(mEditModel.getStartDate()) + " —— " + TimeUtil.formatTime2(mEditModel.getEndDate()));
                    if (creator == null) {
                        title_name.setText("周报详情");
                    } else {
                        title_name.setText(creator.getName() + "的周报");
                    }
                    break;
                case 3:
                    tv_time.setText(TimeUtil.formatTime10(mEditModel.getStartDate()));
                    if (creator == null) {
                        title_name.setText("月报详情");
                    } else {
                        title_name.setText(creator.getName() + "的月报");
                    }
                    break;
                default:
                    break;
            }

            // supportOps 0 means no edit or delete is offered, so the "more" button is hidden.
            if (mEditModel.getSupportOps() == 0) {
                layout_right2.setVisibility(View.GONE);
            } else {
                layout_right2.setVisibility(View.VISIBLE);
            }
            tv_send_user.setText(mEditModel.getSendToUser() != null ? mEditModel.getSendToUser().getName() : "");
            initNotifyUser();

            // Rows are cleared first because initEdit runs again after edits. Values are paired
            // with template fields by index. For example, with 3 fields and 2 values, the third
            // field gets a null value and shows no stored content.
            layout_model_values.removeAllViews();
            List<ReportTemlField> fieldsList = mEditModel.getTempl().getFields();
            if (fieldsList != null && fieldsList.size() > 0) {
                for (int i = 0; i < fieldsList.size(); i++) {
                    if (mEditModel.getFieldValues() != null && mEditModel.getFieldValues().size() >= i + 1) {
                        addField(fieldsList.get(i), mEditModel.getFieldValues().get(i), i == fieldsList.size() - 1);
                    } else {
                        addField(fieldsList.get(i), null, i == fieldsList.size() - 1);
                    }
                }
            }

            detailFields = mEditModel.getTempl().getDetailFields();
            app_lly_add_info.init(detailFields);
            if (detailFields != null && detailFields.size() != 0) {
                app_rly_add_info.setVisibility(View.VISIBLE);
            }
            List<DetailValueModel> list = mEditModel.getDetailValues();

            // Each detail row's values are copied by index into the template detail fields' data.
            // Those fields then either add a new info block or, when editHolder is set, rebuild
            // that holder's content.
            for (int i = 0; list != null && i < list.size(); i++) {
                DetailValueModel dvModel = list.get(i);

                List<FieldValueModel> fmodel = dvModel.getFieldsValues();
                List<ReportTemlField> atfList = mEditModel.getTempl().getDetailFields();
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
            }

            // Attachments are converted for the image grid and also rendered, once the container
            // is cleared, as a file list in info_lly_media_content.
            List<FileModel> fileModes = mEditModel.getFiles();
            List<FileModels> fileList = new ArrayList<FileModels>();
            for (int i = 0; fileModes != null && i < fileModes.size(); i++) {
                fileList.add(fileToFileModels(fileModes.get(i)));
            }
            viewImageAdapter.notifyDataSetChanged(fileList);

            info_lly_media_content.removeAllViews();
            fileListShowUtil.showFileList(info_lly_media_content, fileModes);
        }
    }

    private void showPopChoose() {
        // The popup and its two buttons are created once and reused. Bit 1 of supportOps shows the
        // edit button and bit 2 the delete button; for example, supportOps 2 shows only delete.
        // The labels follow Type.
        if (topPop == null) {
            view_pop = LayoutInflater.from(this).inflate(
                    R.layout.public_layout_popwindows, null);
            topPop = new PopupWindow(view_pop, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        if (btn_my == null) {
            btn_my = (Button) view_pop.findViewById(R.id.popwindow_btn_1);
        }
        if (btn_memeber == null) {
            btn_memeber = (Button) view_pop.findViewById(R.id.popwindow_btn_2);
        }
        btn_my.setVisibility((mEditModel.getSupportOps() & 1) == 1 ? View.VISIBLE : View.GONE);
        if (topPop.isShowing()) {
            topPop.dismiss();
        }
        switch (Type) {
            case 1:
                btn_my.setText("修改日报");
                btn_memeber.setText("删除日报");
                break;
            case 2:
                btn_my.setText("修改周报");
                btn_memeber.setText("删除周报");
                break;
            case 3:
                btn_my.setText("修改月报");
                btn_memeber.setText("删除月报");
                break;
            default:
                break;
        }
        btn_memeber.setVisibility((mEditModel.getSupportOps() & 2) == 2 ? View.VISIBLE : View.GONE);

        topPop.setFocusable(true);
        topPop.setTouchable(true);
        // A non-null background lets the focusable popup close on touches outside it.
        topPop.setBackgroundDrawable(new BitmapDrawable());
        // 显示PopupWindow
        topPop.showAsDropDown(layout_right2, 0, 0);

        // Grows the popup vertically from 0 to full height over 250 ms.
        AnimationUtil.scaleYAnimation(view_pop, 0.0f, 1.0f, 250, false, null,
                null);

    }

    /**
     * Handles the popup buttons by view id. The first opens the create screen in edit mode (281)
     * with the current type and model, and its result arrives as 0x83. The second sends the delete
     * request. Either one closes the popup.
     */
    public void click(View v) {
        if (v.getId() == R.id.popwindow_btn_1) {
            Intent intent = new Intent(this, WorkReportCreateActivity.class);
            intent.putExtra("EditOrCreate", 281);
            intent.putExtra("type", Type);
            intent.putExtra("model", mEditModel);
            startActivityForResult(intent, 0x83);
            if (topPop.isShowing()) {
                topPop.dismiss();
            }
        } else if (v.getId() == R.id.popwindow_btn_2) {
            http_edit_model_delete();
            if (topPop.isShowing()) {
                topPop.dismiss();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The send bar sees every result first, then this screen's own request codes are checked.
        onActivityResultComment(requestCode, resultCode, data);

        String user;
        // An edit counts only with RESULT_OK. The picker results (0x85, 0x86) count whenever data
        // is returned. Those first update the local model so the text changes at once, then reload
        // the detail, refresh the report list and mark isUpdate.
        if (requestCode == 0x83) {
            if (resultCode == RESULT_OK) {
                http_getModel_detail();
                BroadcastActionUtil.refreshworkreportlist(this);
                isUpdate = true;
            }
        } else if (requestCode == 0x85) {
            if (data != null) {
                user = data.getStringExtra("userList");
                if (!TextUtils.isEmpty(user)) {
                    List<UserModel> list = GsonUtil.getUserModelList(user);
                    if (list != null && list.size() > 0) {
                        mEditModel.setSendToUser(list.get(0));
                        tv_send_user.setText(mEditModel.getSendToUser().getName());
                    }
                }
                http_getModel_detail();
                BroadcastActionUtil.refreshworkreportlist(this);
                isUpdate = true;
            }
        } else if (requestCode == 0x86) {
            if (data != null) {
                user = data.getStringExtra("userList");
                if (!TextUtils.isEmpty(user)) {
                    List<UserModel> list = GsonUtil.getUserModelList(user);
                    if (list != null && list.size() > 0) {
                        mEditModel.setSendCopyToUserList(list);
                        initNotifyUser();
                    }
                }
                http_getModel_detail();
                BroadcastActionUtil.refreshworkreportlist(this);
                isUpdate = true;

            }
        }

    }

    @Override
    protected void clickBar(View view) {
        switch (view.getId()) {
            case R.id.layout_right2:
                showPopChoose();
                break;
        }
    }

    /**
     * Views and template field for one field row, stored as that row's tag.
     */
    class ViewHolder {
        public TextView app_et_model_field_name;
        public TextView app_et_model_field_content;
        public TextView app_iv_must_input;
        public ReportTemlField field;
        public View singleLine;
    }

    /**
     * Stops voice playback if any is running.
     */
    private void stopPlay() {
        if (talkVoice.isPlay()) {
            talkVoice.stopPlaying();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also stops playback and reports changes before the default handling closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPlay();
            if (isUpdate) {
                setResult(RESULT_OK);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initAnimation() {
        menushow = AnimationUtils.loadAnimation(this, R.anim.oa_menushow);
        menuhide = AnimationUtils.loadAnimation(this, R.anim.oa_menuhide);
    }


    /**
     * Comment list handed to the adapter at construction; replies arrive through
     * commentAdapter.notifyDataSetChanged.
     */
    private ArrayList<UserCommentModel> commentList = new ArrayList<UserCommentModel>();
    private CommentWorkReportAdapter commentAdapter;
    private FileUpLoadUtil fileUpLoadUtil;
    private String editContent;
    private TalkVoice talkVoice;
    CommentSendBarManager commentSendBarManager = new CommentSendBarManager();
    LinearLayout layout_comment;
    TextView tv_comment;
    private FileListShowUtil fileListShowUtil;
    GridViewImageAdapter viewImageAdapter;
    ListView listview_comment;

    /**
     * When set, detail rows are rebuilt into this holder instead of being appended.
     */
    private WorkReportInfoView.InfoViewHolder editHolder;

    private void initTwoViewShowData() {
        listview_comment = (ListView) findViewById(R.id.listview_comment);
        commentAdapter = new CommentWorkReportAdapter(this, commentList, talkVoice);
        commentAdapter.setSendBarManager(commentSendBarManager);
        listview_comment.setAdapter(commentAdapter);
        // A tap on a comment opens the commenter's profile; the three-argument callback does
        // nothing.
        commentAdapter.setOnItemClickLsitener(new CommentWorkReportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final UserCommentModel userCommentModel) {
                startFriendInfoActivity(userCommentModel.getUser());
            }

            @Override
            public void onItemClick(UserCommentModel userCommentModel, int type, View view) {

            }
        });
    }

    /**
     * Builds the comment area: the animations, the uploader, the TalkVoice shared with the comment
     * adapter, and the send bar. Each send bar callback queues its attachments in fileMode_list
     * and then calls AddComment.
     */
    private void initTwoView() {
        initAnimation();
        fileUpLoadUtil = new FileUpLoadUtil(this);
        talkVoice = new TalkVoice();

        initTwoViewShowData();

        rly_menu = findViewById(R.id.rly_menu);
        commentSendBarManager.initBar(this, new ScheduleTalkVoice(), new CommentSendBarManager.SendBarManagerLisnter() {
            @Override
            public void onVoice(String path, long duration, String groupId) {
                // Recorded voice is queued as file type "2", ".amr", with its duration in
                // voiceTime; groupId is what AddComment receives as the comment content.
                FileModels fileModeage = new FileModels();
                fileModeage.setFiletype("2");
                fileModeage.setFilepath(path);
                fileModeage.setExtensionname(".amr");
                fileModeage.setDescription("");
                fileModeage.setVoiceTime(duration + "");
                fileMode_list.add(fileModeage);
                AddComment(groupId);
            }

            @Override
            public void onText(String text) {
                AddComment(text);
            }

            @Override
            public void onGroupText(String groupId) {

            }

            @Override
            public void onFile(String path, String groudId) {
                FileModels fileModeage = new FileModels();
                String filename = FileUtils.getFileName(path);
                // The type code comes from the path. Images are "1" with width and height read
                // from the file, audio "2", video "5", and anything else "4". For example, a path
                // that FileUtility treats as video gets type "5", with the byte size as both
                // videolength and filelength.
                int size = FileManager.getFileByte(path);
                String type = "4";
                if (FileUtility.isPicType(path)) {
                    type = "1";
                    int[] params = StorageUtils.getImageParam(path);
                    fileModeage.setImagewidth(params[0] + "");
                    fileModeage.setImageheight(params[1] + "");
                } else if (FileUtility.isAudioType(path)) {
                    type = "2";
                    fileModeage.setVoicelength(size + "");
                } else if (FileUtility.isVideoType(path)) {
                    type = "5";
                    fileModeage.setVideolength(size + "");
                }
                fileModeage.setFiletype(type);
                fileModeage.setFilelength(size + "");
                fileModeage.setFilepath(path);
                fileModeage.setThumbnailfilepath(path);
                fileModeage.setExtensionname(FileUtility.getExtensionName(path));
                fileModeage.setAliasfilename(filename);
                fileModeage.setDescription(filename);
                fileMode_list.add(fileModeage);
                AddComment(groudId);
            }

            @Override
            public void onPic(String filepath, String groupId) {

                FileModels file = new FileModels();
                file.setFiletype("1");
                file.setFilepath(filepath);
                file.setThumbnailfilepath(filepath);
                file.setExtensionname(".jpg");
                file.setDescription("");
                fileMode_list.add(file);
                AddComment(groupId);
            }

            @Override
            public void onMorePic(List<String> list, String groupId) {

                // Every picked image is queued as type "1" before a single AddComment, so they go
                // out as one comment.
                for (int i = 0; i < list.size(); i++) {
                    String filepath = list.get(i);
                    FileModels file = new FileModels();
                    file.setFiletype("1");
                    file.setFilepath(filepath);
                    file.setThumbnailfilepath(filepath);
                    file.setExtensionname(".jpg");
                    file.setDescription("");
                    fileMode_list.add(file);
                }
                AddComment(groupId);
            }
        }, listview_comment);
        layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
    }


    /**
     * Saves the content in editContent, which http_Add_Comments reads later. If files are queued
     * they are uploaded first and the comment is sent from onUpload. Otherwise a text-only comment
     * needs non-empty content, or a toast asks for it.
     */
    protected void AddComment(String content) {

        editContent = content;

        if (fileMode_list != null && fileMode_list.size() > 0) {
            fileUpLoadUtil.startFileUpLoad(fileMode_list, this);
        } else {
            if (TextUtils.isEmpty(editContent)) {
                T.showLong(this, "请先填写评论");
            } else {
                http_Add_Comments();
            }
        }
    }

    protected void http_Add_Comments() {
        Map<String, String> map = new HashMap<String, String>();
        // With no network connection nothing is sent and no message is shown. Otherwise
        // buildFileParams adds the uploaded files' parameters to the request.
        if (NetUtil.isNetConnected(this)) {
            map.put("Id", "" + reportId);
            map.put("Content", editContent);
            fileUpLoadUtil.buildFileParams(map);

            AsyncHttpTask.execute(httpHandler, map, 490);
        }
    }

    private void http_get_app_comments_list() {
        // Reloads the comment list into the shared params map, skipping the request once the
        // activity is finishing; the reply is handled under 495.
        params = new HashMap<String, String>();
        params.put("reportId", "" + reportId);
        if (!this.isFinishing()) {
            AsyncHttpTask.execute(httpHandler, params, 495);
        }
    }


    /**
     * Once the uploads finished, the comment is posted with the uploaded file parameters. On
     * failure the dialog is closed and the message is shown.
     */
    @Override
    public void onUpload(int code, String msg) {

        switch (code) {
            case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
                http_Add_Comments();
                break;
            case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
                hideLoadingDlg();
                showShortMessage(msg);
                break;
            default:
                break;
        }
    }

    private void onActivityResultComment(int requestCode, int resultCode, Intent data) {
        // Passes results to the send bar so its camera and file pickers get their data.
        commentSendBarManager.onActivityResult(requestCode, resultCode, data);
    }


    protected void initBroadCast() {

        // 评论刷新广播
        refreshListReceiver = new RefreshListReceiver();
        IntentFilter refreshIntentFilter = new IntentFilter();
        refreshIntentFilter.addAction("com.eltatro.oa.ui.workreport.infoComment");
        LocalBroadcastManager.getInstance(this).registerReceiver(
                refreshListReceiver, refreshIntentFilter);
    }

    RefreshListReceiver refreshListReceiver;

    class RefreshListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the comments on the infoComment action, ignoring broadcasts that arrive
            // while the activity is finishing.
            if (!isFinishing()) {

                if (intent.getAction().equals("com.eltatro.oa.ui.workreport.infoComment")) {
                    http_get_app_comments_list();
                }


            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
        }
    }


    /**
     * Attachments waiting to be sent with the next comment. The send bar callbacks and onCreate
     * fill it, FileUpLoadUtil uploads it, and a successful 490 reply clears it.
     */
    protected ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();


}
