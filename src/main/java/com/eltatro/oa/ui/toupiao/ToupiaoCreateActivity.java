/*
 * Lets the user compose a vote and either post it or save it as a draft. The vote has a title,
 * numbered option rows that each hold up to four pictures, participants, a single- or
 * multiple-choice mode, an anonymity flag and a deadline. onCreate wires the views, then init
 * fills them from a draft passed in the Intent or from defaults. Throughout, fileMode_lists stays
 * index-aligned with the option rows in toupiao_all_layout. On confirm, clickBar validates the
 * input and collects the rows into OptionModelList through getDatas; it uploads any pictures
 * through FileUpLoadUtil, after which onUpload calls http_contact_create, and the shared
 * httpHandler handles the reply. Going back with content offers saveDraftData, which builds a
 * VoteDetailModel, uploads pictures if there are any, and sends the draft through DraftHttpUtil.
 */
package com.eltatro.oa.ui.toupiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.draft.utils.DraftHttpUtil;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.ShowPicUtils;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.toupiao.VoteDeptModel;
import com.eltatro.oa.util.doman.toupiao.VoteDetailModel;
import com.eltatro.oa.util.doman.toupiao.VoteOptionAddModel;
import com.eltatro.oa.util.doman.toupiao.VoteOptionModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.checkin.dialog.WheelMain;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ToupiaoCreateActivity extends BaseActivity implements View.OnClickListener, FileUpLoadUtil.UpLoadListener
{
    
    /**
     * Parts of the current date and time, filled from Calendar by getCalendar as the last step of
     * onCreate.
     */
    public int year;
    public int month;
    public int day;
    public int hour;
    public int min;
    
    /**
     * Deadline string in the "yyyy-MM-dd HH:mm" form that clickBar parses. It is set by init (from
     * a draft or a default) or by the time dialog, then sent as DeadLine and stored in drafts.
     */
    public String dealTime;
    
    public WheelMain wheelMain;
    
    /**
     * True while delete mode is on. The reduce button toggles it, and ShowOrHideReduce switches it
     * off after a row is removed.
     */
    private boolean isOnReduce = false;
    
    public ImageView toupiao_delete_img1;
    public TextView toupiao_delete_text1;
    
    /**
     * Gets one entry per row: appended when a row is added, and its last entry popped when any row
     * is deleted, so its size tracks the row count.
     */
    public List<Integer> itemNums = new ArrayList<Integer>();
    
    /**
     * Position given to the next added row; the row's label is this value plus one. It starts at 2
     * for the two default rows, is set to the option count for a loaded draft, and drops by one on
     * each delete.
     */
    public int itemNum = 2;
    
    /**
     * One list of picture FileModels per option row, in the same order as the children of
     * toupiao_all_layout. getDatas, initField and onActivityResult index it by child position, so
     * every row add or remove must change it at the same index.
     */
    private List<List<FileModels>> fileMode_lists = new ArrayList<List<FileModels>>();
    
    public LinearLayout toupiao_all_layout;
    public LinearLayout toupiao_btn_add_field;
    public LinearLayout toupiao_btn_reduce;
    
    public EditText toupiao_edittext;
    
    /**
     * Vote mode label, either "单选" or "多选". It comes from the draft or from
     * ToupiaoSelectModelActivity, and saveDraftData and http_contact_create map it to VoteType 1
     * and 2 respectively.
     */
    public String type = "单选";
    
    public int in = 1;
    
    public LinearLayout toupiao_layout_canyuzhe;
    public LinearLayout toupiao_layout_fangshi;
    public LinearLayout toupiao_layout_jiezhiriqi;
    
    public CheckBox toupiao_checkbox_niming;
    
    public TextView toupiaofangshi_text;
    public TextView jiezhiriqi_text;
    
    public TextView canyuzhe_bumen;
    
    /**
     * Chosen participants. Their names are joined with "/" into canyuzhe_bumen, their ids are sent
     * as ParticipantList entries, and the list is handed to the member chooser so it opens with
     * the current choice.
     */
    public List<UserModel> commonList = new ArrayList<UserModel>();
    
    /**
     * Request code for the vote-mode picker, matched in onActivityResult to read the chosen mode
     * back.
     */
    public static final int Type_Select = 10;
    public static final int Type_Canyuzhe = 11;
    
    public LayoutInflater inflater;
    public View view;
    
    public HttpHandler httpHandler;
    
    /**
     * Kept as the text "true" or "false" by the checkbox listener; it is sent as-is in the create
     * request and turned into a boolean with Boolean.valueOf for drafts.
     */
    public String IsAnonymous = "false";
    
    public FileUpLoadUtil fileUpLoadUtil;
    
    /**
     * Child index of the row whose picture button was tapped last. Returned pictures are added to
     * fileMode_lists at this index, and that row's thumbnail strip is redrawn.
     */
    public int selectItemposition;
    public TextView tv_back_right;
    
    /**
     * Path handed back by the picture dialog; it is attached to the selected row when the result
     * with code 10001 arrives, if a file exists there.
     */
    public String photoUrl;
    /**
     * Rebuilt from the rows by getDatas or getDatasDraft just before sending, with one model per
     * row in display order.
     */
    public List<VoteOptionAddModel> OptionModelList = new ArrayList<VoteOptionAddModel>();
    public List<VoteDeptModel> returnList;
    public String peoples;
    /**
     * Value of the "type" Intent extra. Only 143325, together with a non-null draftModel extra,
     * makes init load a draft.
     */
    private int type_draft = 0;
    /**
     * Set only when a draft is loaded. It is passed to DraftHttpUtil.saveDraft, and after a
     * successful create it is used to delete that draft.
     */
    private ID draftID;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toupiao_activity_create);
        // The handler is made first so that any request started later has somewhere to reply.
        // Views must be found before listeners are set, and init needs both because it fills rows
        // and calls setChecked.
        initHttpHandler();
        findViewById();
        setListener();
        init();
        getCalendar();
    }
    
    @Override
    protected void findViewById()
    {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("发起投票");
        layout_right1 = (ActionBarRightLayout) findViewById(R.id.layout_right1);
        // Puts the confirm button in the action bar; clickBar reacts to its layout_right1 id.
        initRightLayout_1(0, "确定", 0);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        toupiao_edittext = (EditText) findViewById(R.id.toupiao_edittext);
        toupiao_all_layout = (LinearLayout) findViewById(R.id.toupiao_all_layout);
        toupiao_btn_add_field = (LinearLayout) findViewById(R.id.toupiao_btn_add_field);
        toupiao_btn_reduce = (LinearLayout) findViewById(R.id.toupiao_btn_reduce);
        toupiao_delete_img1 = (ImageView) findViewById(R.id.toupiao_delete_img1);
        toupiao_delete_text1 = (TextView) findViewById(R.id.toupiao_delete_text1);
        toupiao_layout_canyuzhe = (LinearLayout) findViewById(R.id.toupiao_layout_canyuzhe);
        toupiao_layout_fangshi = (LinearLayout) findViewById(R.id.toupiao_layout_fangshi);
        toupiao_layout_jiezhiriqi = (LinearLayout) findViewById(R.id.toupiao_layout_jiezhiriqi);
        toupiao_checkbox_niming = (CheckBox) findViewById(R.id.toupiao_checkbox_niming);
        toupiaofangshi_text = (TextView) findViewById(R.id.toupiaofangshi_text);
        jiezhiriqi_text = (TextView) findViewById(R.id.jiezhiriqi_text);
        canyuzhe_bumen = (TextView) findViewById(R.id.canyuzhe_bumen);
    }
    
    @Override
    protected void setListener()
    {
        btn_back.setOnClickListener(this);
        toupiao_btn_add_field.setOnClickListener(this);
        toupiao_btn_reduce.setOnClickListener(this);
        
        toupiao_layout_canyuzhe.setOnClickListener(this);
        toupiao_layout_fangshi.setOnClickListener(this);
        toupiao_layout_jiezhiriqi.setOnClickListener(this);
        // Registered before init runs, so when init calls setChecked(true) for an anonymous draft,
        // this listener fires and sets IsAnonymous to "true". An unchanged box does not fire it,
        // but IsAnonymous already starts as "false".
        toupiao_checkbox_niming.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() //CheckBox的监听器
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked)
                    {
                        IsAnonymous = "true";
                    }
                    else
                    {
                        IsAnonymous = "false";
                    }
                    
                }
            });
    }
    
    @Override
    protected void init()
    {
        fileUpLoadUtil = new FileUpLoadUtil(this);
        // A draft is loaded only when the type extra is 143325 and a VoteDetailModel arrived;
        // otherwise the screen starts empty with default values.
        type_draft = getIntent().getIntExtra("type", 0);
        VoteDetailModel draftModel = (VoteDetailModel) getIntent().getSerializableExtra("draftModel");
        if (type_draft == 143325 && draftModel != null) {
            draftID = (ID) getIntent().getSerializableExtra("draftID");
            toupiao_edittext.setText(draftModel.getTitle());
            // dealTime keeps the raw deadline from the draft for validation and sending, while the
            // label shows the TimeUtil.formatTime version.
            dealTime = draftModel.getDeadLine();
            jiezhiriqi_text.setText(TimeUtil.formatTime(draftModel.getDeadLine()));
            if (draftModel.getVoteType() == 1) {
                type = "单选";
            } else {
                type = "多选";
            }
            toupiaofangshi_text.setText("" + type);
            if (draftModel.isIsAnonymous()) {
                toupiao_checkbox_niming.setChecked(true);
            } else {
                toupiao_checkbox_niming.setChecked(false);
            }
            
            // The draft's attendees replace commonList, and their names are joined with "/" for
            // display; for example, users A, B and C show as "A/B/C".
            List<UserModel> userModelList = draftModel.getAttendUserList();
            commonList.clear();
            commonList.addAll(userModelList);
            StringBuffer sbf = new StringBuffer("");
            int i;
            for (i = 0; i < commonList.size(); i++)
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
            canyuzhe_bumen.setText(sbf.toString());
            
            // For a draft with options, every attachment list is built before any row, because
            // initField reads fileMode_lists.get(position) to draw that row's thumbnails. Each
            // FileModel is wrapped in a FileModels so that it matches the type the rows use.
            List<VoteOptionModel> list = draftModel.getOptionList();
            if (list != null && list.size() > 0)
            {
                int size = list.size();
                for (i = 0; i < size; i++)
                {
                    itemNums.add(i);
                    List<FileModel> fileModels = list.get(i).getFileList();
                    List<FileModels> fileModelsList = new ArrayList<FileModels>();
                    if (fileModels != null && fileModels.size() > 0) {
                        for (FileModel model : fileModels) {
                            FileModels fileModels1 = new FileModels();
                            fileModels1.setFileModel(model);
                            fileModelsList.add(fileModels1);
                        }
                    }
                    fileMode_lists.add(fileModelsList);
                }
                // Rows are created only after all attachment lists exist; each gets its option
                // name and its label position+1.
                for (i = 0; i < size; i++)
                {
                    initField(i, list.get(i).getOptionName());
                }
                // The next added row will be numbered size+1; for example, a three-option draft
                // makes the next row "4".
                itemNum = size;
            }
            else
            {
                // A draft without options falls back to the same two empty rows as a new vote,
                // each paired with an empty attachment list.
                itemNums.add(0);
                itemNums.add(1);
                
                List<FileModels> lists = new ArrayList<FileModels>();
                fileMode_lists.add(lists);
                List<FileModels> lists1 = new ArrayList<FileModels>();
                fileMode_lists.add(lists1);
                
                addField(0);
                addField(1);
            }
        }
        else
        {
            // New vote: the default deadline is today's date from TimeUtil.getTime2, passed with 7
            // to TimeUtil.addDayToDate, with " 00:00" appended so it matches the parse pattern.
            Date d = new Date();
            String shortTimeNow = TimeUtil.getTime2(d);
            dealTime = TimeUtil.addDayToDate(shortTimeNow, 7) + " 00:00";
            jiezhiriqi_text.setText(dealTime);
            
            // Two starter rows, 0 and 1, each paired with an empty attachment list at the same
            // index.
            itemNums.add(0);
            itemNums.add(1);
            
            List<FileModels> lists = new ArrayList<FileModels>();
            fileMode_lists.add(lists);
            List<FileModels> lists1 = new ArrayList<FileModels>();
            fileMode_lists.add(lists1);
            
            addField(0);
            addField(1);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                // Back asks whether to save a draft only when the title, any option name or any
                // picture is present. "保存" hands off to saveDraftData; "不保存" hides the keyboard
                // and closes the screen.
                if (isNeedSaveDraft()) {
                    ChooseRemindDialog rmdDlg = new ChooseRemindDialog(ToupiaoCreateActivity.this,
                                                                       R.style.oa_MyDialogStyleTop, "请确认",
                                                                       "是否要保存到草稿箱？", "保存", "不保存") {
                        @Override
                        public void doBtn1Click()
                        {
                            dismiss();
                            saveDraftData();
                        }
                        
                        @Override
                        public void doBtn2Click()
                        {
                            dismiss();
                            hideKeyboard();
                            finishAndAnimation();
                        }
                    };
                    rmdDlg.show();
                } else {
                    hideKeyboard();
                    finishAndAnimation();
                }
                break;
            
            // A new row is appended with label itemNum+1, and itemNums and fileMode_lists grow
            // with it so indexes stay aligned. For example, with two rows, itemNum 2 yields a row
            // labelled "3" at index 2, and itemNum becomes 3.
            case R.id.toupiao_btn_add_field:
                addField(itemNum);
                
                itemNums.add(itemNum);
                
                itemNum++;
                
                List<FileModels> lists = new ArrayList<FileModels>();
                fileMode_lists.add(lists);
                
                break;
            
            // Toggles delete mode for the rows.
            case R.id.toupiao_btn_reduce:
                showOrHideDel();
                
                break;
            
            // Opens the member chooser with type 41 and the current commonList. As JSON, it also
            // passes the members whose isCanDelete is false. The result returns under request code
            // 839.
            case R.id.toupiao_layout_canyuzhe:
                Intent i = new Intent(ToupiaoCreateActivity.this, ChooseMemberNewMainActivity.class);
                i.putExtra("type", 41);
                Bundle bundle = new Bundle();
                FriendChooseModel friendChooseModel = new FriendChooseModel();
                friendChooseModel.setChooseList(commonList);
                List<UserModel> list = new ArrayList<UserModel>();
                for (int j = 0; j < commonList.size(); j++)
                {
                    if (!commonList.get(j).isCanDelete())
                    {
                        list.add(commonList.get(j));
                    }
                }
                bundle.putSerializable("friendChooseModel", friendChooseModel);
                bundle.putString("friendChooseModelByJson", GsonUtil.getGson().toJson(list));
                i.putExtras(bundle);
                startActivityForResult(i, 839);
                AnimationUtil.rightIn(this);
                break;
            
            // Opens the mode picker with the current type; the chosen mode comes back under
            // Type_Select.
            case R.id.toupiao_layout_fangshi:
                Intent it = new Intent(ToupiaoCreateActivity.this, ToupiaoSelectModelActivity.class);
                it.putExtra("type", type);
                startActivityForResult(it, Type_Select);
                break;
            
            // The time dialog writes the picked time to the deadline label and to dealTime.
            case R.id.toupiao_layout_jiezhiriqi:
                timeDialog(jiezhiriqi_text);
                break;
            default:
                break;
        }
    }
    
    /**
     * True when the title is non-empty, or when any option has a name or a picture
     * (isNoNullDatas).
     */
    private boolean isNeedSaveDraft() {
        return !TextUtils.isEmpty(toupiao_edittext.getText().toString()) || isNoNullDatas();
    }
    
    @Override
    protected void clickBar(View view)
    {
        switch (view.getId())
        {
            // Checks run in this order: title, every option name, participants. The first failure
            // shows its message, and nothing is sent.
            case R.id.layout_right1:
                hideKeyboard();
                
                if (TextUtils.isEmpty(toupiao_edittext.getText().toString()))
                {
                    showShortMessage("投票标题为必填项!");
                }
                else if (isNullDatas())
                {
                    showShortMessage("选项标题为必填项!");
                }
                else if (commonList.size() == 0
                         || TextUtils.isEmpty(canyuzhe_bumen.getText().toString())
                         || canyuzhe_bumen.getText().toString().equals(""))
                {
                    showShortMessage("请选择投票参与者！");
                }
                else
                {
                    // Date.compareTo returns -1 only when now is before the deadline, so a
                    // deadline equal to now or already past is rejected. If the deadline can't be
                    // parsed, the exception is printed and submitting continues.
                    if (!TextUtils.isEmpty(dealTime)) {
                        SimpleDateFormat d
                            = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date d1;
                        try {
                            d1 = new Date();
                            Date d2 = d.parse(dealTime);
                            if (d1.compareTo(d2) != -1)
                            {
                                showShortMessage("您选择的截止日期已过去，请重新设置!");
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // getDatas fills OptionModelList before sending, so http_contact_create reads
                    // current row contents.
                    getDatas();
                    // isFiles becomes true as soon as any row has a picture. In that case all
                    // pictures are flattened in row order and uploaded with this activity as
                    // listener, so onUpload continues to http_contact_create. Without pictures,
                    // the vote is posted at once.
                    boolean isFiles = false;
                    int i;
                    if (fileMode_lists.size() > 0)
                    {
                        for (i = 0; i < fileMode_lists.size(); i++)
                        {
                            if (fileMode_lists.get(i).size() > 0)
                            {
                                isFiles = true;
                                break;
                            }
                            else
                            {
                                isFiles = false;
                            }
                        }
                    }
                    if (isFiles)
                    {
                        List<FileModels> FileModelList = new ArrayList<FileModels>();
                        for (i = 0; i < fileMode_lists.size(); i++)
                        {
                            for (int j = 0; j < fileMode_lists.get(i).size(); j++)
                            {
                                FileModels fModels = fileMode_lists.get(i).get(j);
                                FileModelList.add(fModels);
                            }
                        }
                        showLoadingDlg("正在上传图片", true);
                        fileUpLoadUtil.startFileUpLoad(FileModelList, ToupiaoCreateActivity.this);
                    }
                    else
                    {
                        showLoadingDlg("正在提交数据", true);
                        http_contact_create();
                    }
                    
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the draft from the current state without the checks that clickBar makes.
     * getDatasDraft keeps rows whose names are empty.
     */
    private void saveDraftData() {
        showLoadingDlg("正在保存到草稿箱");
        final VoteDetailModel infoModel = new VoteDetailModel();
        infoModel.setDeadLine(dealTime);
        infoModel.setTitle(toupiao_edittext.getText().toString());
        // Same mode mapping as http_contact_create: "单选" becomes 1 and "多选" becomes 2.
        if (type.equals("单选"))
        {
            infoModel.setVoteType(1);
        }
        else if (type.equals("多选"))
        {
            infoModel.setVoteType(2);
        }
        // Summary example: mode "单选" with title "Lunch" gives "[投票-单选]Lunch".
        infoModel.setSummary("[投票-" + type + "]" + toupiao_edittext.getText().toString());
        infoModel.setIsAnonymous(Boolean.valueOf(IsAnonymous));
        infoModel.setAttendUserList(commonList);
        getDatasDraft();
        boolean isFiles = false;
        int i;
        if (fileMode_lists.size() > 0)
        {
            for (i = 0; i < fileMode_lists.size(); i++)
            {
                if (fileMode_lists.get(i).size() > 0)
                {
                    isFiles = true;
                    break;
                }
                else
                {
                    isFiles = false;
                }
            }
        }
        // With pictures, the draft is sent only after the upload succeeds, and each option's
        // FileList is built by fileUpLoadUtil.getFileModelList from that option's own picture
        // list. Without pictures, options carry only their names.
        if (isFiles)
        {
            List<FileModels> FileModelList = new ArrayList<FileModels>();
            for (i = 0; i < fileMode_lists.size(); i++)
            {
                for (int j = 0; j < fileMode_lists.get(i).size(); j++)
                {
                    FileModels fModels = fileMode_lists.get(i).get(j);
                    FileModelList.add(fModels);
                }
            }
            fileUpLoadUtil.startFileUpLoad(FileModelList, new FileUpLoadUtil.UpLoadListener() {
                @Override
                public void onUpload(int status, String msg) {
                    switch (status) {
                        // On failure, the loading dialog is hidden and the screen stays open with
                        // its contents, so saving can be tried again.
                        case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
                            hideLoadingDlg();
                            showShortMessage("附件保存失败，请重试");
                            break;
                        case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
                            List<VoteOptionModel> list = new ArrayList<VoteOptionModel>();
                            for (int i = 0; i < OptionModelList.size(); i++)
                            {
                                VoteOptionModel voteOptionModel = new VoteOptionModel();
                                voteOptionModel.setOptionName(OptionModelList.get(i)
                                                                 .getOptionName());
                                voteOptionModel.setFileList(fileUpLoadUtil
                                                                .getFileModelList(OptionModelList.get(i)
                                                                                      .getFileModelList()));
                                list.add(voteOptionModel);
                            }
                            infoModel.setOptionList(list);
                            // The draft goes out with draftID (null unless a draft was loaded), 7,
                            // the model as Gson JSON, and the summary; the reply comes back to
                            // httpHandler.
                            DraftHttpUtil.saveDraft(draftID, 7,
                                                    GsonUtil.getGson().toJson(infoModel),
                                                    "" + infoModel.getSummary(), httpHandler);
                            break;
                    }
                }
            }, false);
        }
        else
        {
            List<VoteOptionModel> list = new ArrayList<VoteOptionModel>();
            for (int i1 = 0; i1 < OptionModelList.size(); i1++)
            {
                VoteOptionModel voteOptionModel = new VoteOptionModel();
                voteOptionModel.setOptionName(OptionModelList.get(i1).getOptionName());
                list.add(voteOptionModel);
            }
            infoModel.setOptionList(list);
            DraftHttpUtil.saveDraft(draftID, 7,
                                    GsonUtil.getGson().toJson(infoModel),
                                    "" + infoModel.getSummary(), httpHandler);
        }
    }

    /**
     * Sends the vote using the params map, keyed in indexed form. For example, two options give
     * OptionModelList[0].OptionName and OptionModelList[1].OptionName, and three participants give
     * ParticipantList[0] to ParticipantList[2] holding their ids. It relies on getDatas having
     * filled OptionModelList first, and the reply arrives in httpHandler under 904.
     */
    public void http_contact_create()
    {
        params.put("model", "");
        params.put("Title", toupiao_edittext.getText().toString());
        
        int i;
        for (i = 0; i < OptionModelList.size(); i++)
        {
            params.put("OptionModelList[" + i + "].OptionName", OptionModelList.get(i).getOptionName());
            // Adds the option's uploaded file entries under the same indexed prefix, so each
            // picture stays tied to its option.
            fileUpLoadUtil.buildFileParams(params, "OptionModelList[" + i + "].FileModelList",
                                           OptionModelList.get(i).getFileModelList());
        }
        if (commonList != null)
        {
            for (i = 0; i < commonList.size(); i++)
            {
                params.put("ParticipantList[" + i + "]", commonList.get(i).getId());
            }
        }
        
        if (type.equals("单选"))
        {
            params.put("VoteType", "1");
        }
        else if (type.equals("多选"))
        {
            params.put("VoteType", "2");
        }
        
        params.put("DeadLine", dealTime);
        params.put("IsAnonymous", IsAnonymous);
        AsyncHttpTask.execute(httpHandler, params, 904);
        
    }
    
    protected void initHttpHandler()
    {
        httpHandler = new HttpHandler(this)
        {
            
            @Override
            public void handleMessage(Message msg)
            {
                try
                {
                    super.handleMessage(msg);
                    // A reply counts as success only when the error is exactly the empty string
                    // and a result is present; msg.arg1 tells which request it answers.
                    String result = getResult(msg);
                    String error = getError(msg);
                    
                    if ("".equals(error) && result != null)
                    {
                        switch (msg.arg1)
                        {
                            
                            case 904:
                                // A vote created from a draft deletes that draft, using a separate
                                // HttpHandler on the application context, and marks the result
                                // RESULT_OK for the caller.
                                if (draftID != null) {
                                    DraftHttpUtil.delDraft(draftID, new HttpHandler(SysApp.getApp()));
                                    setResult(RESULT_OK);
                                }
                                
                                hideNoBgLoadingDlg();
                                // After the success dialog, a local broadcast with the refresh
                                // action goes out before the screen closes, so a receiver for that
                                // action can reload.
                                showSuccessDlg("创建成功", new CompletedBackListener()
                                {
                                    
                                    @Override
                                    public void OnCompletedBack(Object object)
                                    {
                                        LocalBroadcastManager.getInstance(ToupiaoCreateActivity.this)
                                            .sendBroadcast(new Intent("com.eltatro.oa.ui.toupiao.ToupiaoMainActivity.refresh"));
                                        finishAndAnimation();
                                    }
                                });
                                
                                break;
                            // 新建草稿返回
                            case 1330:
                                hideLoadingDlg();
                                setResult(RESULT_OK);
                                hideKeyboard();
                                finishAndAnimation();
                                break;
                        }
                    }
                    else
                    // 失败
                    {
                        // On failure, only the create request (904) hides the loading dialog.
                        if (msg.arg1 == 904) hideLoadingDlg();
                    }
                }
                catch (Exception e)
                {
                }
            }
        };
    }
    
    /**
     * Builds one option row and adds it to toupiao_all_layout. position sets the row's number when
     * it is made; pictures picked for the row go to the attachment slot of its current place.
     */
    private void addField(final int position)
    {
        final View view = getLayoutInflater().inflate(R.layout.toupiao_layoutitem_create, null);
        final ViewHolder holder = new ViewHolder();
        holder.item_num = (TextView) view.findViewById(R.id.item_num);
        holder.item_edittext = (EditText) view.findViewById(R.id.item_edittext);
        holder.item_select_pic = (LinearLayout) view.findViewById(R.id.item_select_pic);
        holder.add_gridview_img = (LinearLayout) view.findViewById(R.id.add_gridview_img);
        holder.item_select = (ImageView) view.findViewById(R.id.item_select);
        holder.item_delete = (ImageView) view.findViewById(R.id.item_delete);
        // The row is added to the layout before its label is set, so the child count checked next
        // already includes it.
        toupiao_all_layout.addView(view);
        view.setTag(holder);
        
        holder.item_num.setText(position + 1 + "");
        
        // The reduce button is shown only once there are more than two rows.
        if (toupiao_all_layout.getChildCount() > 2)
        {
            toupiao_btn_reduce.setVisibility(View.VISIBLE);
        }
        else
        {
            toupiao_btn_reduce.setVisibility(View.GONE);
        }
        
        holder.item_select.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each row allows at most four pictures, and the dialog is asked for the remaining
                // count; for example, with one picture already there, it allows three more.
                if (holder.add_gridview_img.getChildCount() == 4)
                {
                    showShortMessage("图片最多选择4张！");
                }
                else
                {
                    // The index is read at tap time rather than taken from position, so it stays
                    // correct after earlier rows have been removed.
                    selectItemposition = toupiao_all_layout.indexOfChild(view);
                    photoUrl =
                        DialogUtils.showGetPicDialog_Custom(ToupiaoCreateActivity.this,
                                                            4 - holder.add_gridview_img.getChildCount());
                }
            }
        });
        
        holder.item_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ChooseRemindDialog rmdDlg = new ChooseRemindDialog(ToupiaoCreateActivity.this,
                                                                   R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此项吗？", "删除", "取消")
                {
                    @Override
                    public void doBtn1Click()
                    {
                        dismiss();
                        // The index is read before removeView, and the fileMode_lists entry at
                        // that index is removed to keep alignment. itemNums loses its last entry,
                        // the rows are renumbered 1..n, and ShowOrHideReduce updates the button
                        // and leaves delete mode.
                        int removeIndex = toupiao_all_layout.indexOfChild(view);
                        toupiao_all_layout.removeView(view);
                        itemNum--;
                        
                        itemNums.remove(itemNums.size() - 1);
                        
                        fileMode_lists.remove(removeIndex);
                        
                        addChengeNum(toupiao_all_layout);
                        
                        ShowOrHideReduce();
                    }
                    
                    @Override
                    public void doBtn2Click()
                    {
                        dismiss();
                    }
                };
                rmdDlg.show();
                
            }
        });
        
    }
    
    /**
     * Builds a row like addField, but also fills in the option text and draws its thumbnails from
     * fileMode_lists.get(position), so that entry must exist before this is called.
     */
    private void initField(final int position, String text)
    {
        final View view = getLayoutInflater().inflate(R.layout.toupiao_layoutitem_create, null);
        final ViewHolder holder = new ViewHolder();
        holder.item_num = (TextView) view.findViewById(R.id.item_num);
        holder.item_edittext = (EditText) view.findViewById(R.id.item_edittext);
        holder.item_select_pic = (LinearLayout) view.findViewById(R.id.item_select_pic);
        holder.add_gridview_img = (LinearLayout) view.findViewById(R.id.add_gridview_img);
        holder.item_select = (ImageView) view.findViewById(R.id.item_select);
        holder.item_delete = (ImageView) view.findViewById(R.id.item_delete);
        toupiao_all_layout.addView(view);
        view.setTag(holder);
        
        holder.item_num.setText(position + 1 + "");
        
        if (toupiao_all_layout.getChildCount() > 2)
        {
            toupiao_btn_reduce.setVisibility(View.VISIBLE);
        }
        else
        {
            toupiao_btn_reduce.setVisibility(View.GONE);
        }
        
        holder.item_select.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (holder.add_gridview_img.getChildCount() == 4)
                {
                    showShortMessage("图片最多选择4张！");
                }
                else
                {
                    selectItemposition = toupiao_all_layout.indexOfChild(view);
                    photoUrl =
                        DialogUtils.showGetPicDialog_Custom(ToupiaoCreateActivity.this,
                                                            4 - holder.add_gridview_img.getChildCount());
                }
            }
        });
        
        holder.item_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ChooseRemindDialog rmdDlg = new ChooseRemindDialog(ToupiaoCreateActivity.this,
                                                                   R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此项吗？", "删除", "取消")
                {
                    @Override
                    public void doBtn1Click()
                    {
                        dismiss();
                        int removeIndex = toupiao_all_layout.indexOfChild(view);
                        toupiao_all_layout.removeView(view);
                        itemNum--;
                        
                        itemNums.remove(itemNums.size() - 1);
                        
                        fileMode_lists.remove(removeIndex);
                        
                        addChengeNum(toupiao_all_layout);
                        
                        ShowOrHideReduce();
                    }
                    
                    @Override
                    public void doBtn2Click()
                    {
                        dismiss();
                    }
                };
                rmdDlg.show();
                
            }
        });
        
        // The strip is cleared before thumbnails are added, so each picture in the row's list
        // appears once.
        holder.item_edittext.setText(text);
        holder.add_gridview_img.removeAllViews();
        for (int j = 0; j < fileMode_lists.get(position).size(); j++)
        {
            addGridviewField(holder, j, fileMode_lists.get(position));
        }
        
    }
    
    /**
     * True when any row's option name is empty; clickBar uses it to block submitting.
     */
    public boolean isNullDatas()
    {
        boolean isNull = false;
        for (int i = 0; i < toupiao_all_layout.getChildCount(); i++)
        {
            View view = toupiao_all_layout.getChildAt(i);
            ViewHolder holder = (ViewHolder) view.getTag();
            String titleText = holder.item_edittext.getText().toString();
            if (TextUtils.isEmpty(titleText))
            {
                isNull = true;
                break;
            }
        }
        return isNull;
        
    }
    
    /**
     * True when any row has a name or any row has a picture, which is what decides whether back
     * offers to save a draft.
     */
    public boolean isNoNullDatas()
    {
        boolean isNoNull = false;
        for (int i = 0; i < toupiao_all_layout.getChildCount(); i++)
        {
            View view = toupiao_all_layout.getChildAt(i);
            ViewHolder holder = (ViewHolder) view.getTag();
            String titleText = holder.item_edittext.getText().toString();
            if (!TextUtils.isEmpty(titleText))
            {
                isNoNull = true;
                break;
            }
        }
        if (fileMode_lists != null
                && fileMode_lists.size() > 0) {
            for (List<FileModels> fileModelsList : fileMode_lists) {
                if (fileModelsList != null
                        && fileModelsList.size() > 0) {
                    isNoNull = true;
                    break;
                }
            }
        }
        return isNoNull;

    }
    
    /**
     * Rebuilds OptionModelList from the rows in display order. At the first empty name, it shows a
     * message and stops, so only earlier rows are kept; clickBar has already rejected empty names
     * before calling it.
     */
    public void getDatas()
    {
        OptionModelList.clear();
        for (int i = 0; i < toupiao_all_layout.getChildCount(); i++)
        {
            View view = toupiao_all_layout.getChildAt(i);
            ViewHolder holder = (ViewHolder) view.getTag();
            VoteOptionAddModel model = new VoteOptionAddModel();
            
            String titleText = holder.item_edittext.getText().toString();
            if (TextUtils.isEmpty(titleText))
            {
                showShortMessage("选项名称必填！");
                break;
            }
            else
            {
                model.setOptionName(titleText);
                // Pictures are copied from the row's fileMode_lists entry only when its thumbnail
                // strip has children; otherwise setFileModelList is not called for that option.
                if (holder.add_gridview_img.getChildCount() > 0)
                {
                    List<FileModels> fList = new ArrayList<FileModels>();
                    for (int j = 0; j < fileMode_lists.get(i).size(); j++)
                    {
                        FileModels models = fileMode_lists.get(i).get(j);
                        fList.add(models);
                    }
                    model.setFileModelList(fList);
                }
                
                OptionModelList.add(model);
                
            }
            
        }
    }

    /**
     * Same as getDatas, but rows with empty names are kept and no message is shown, so a partly
     * filled vote can be saved as a draft.
     */
    public void getDatasDraft()
    {
        OptionModelList.clear();
        for (int i = 0; i < toupiao_all_layout.getChildCount(); i++)
        {
            View view = toupiao_all_layout.getChildAt(i);
            ViewHolder holder = (ViewHolder) view.getTag();
            VoteOptionAddModel model = new VoteOptionAddModel();

            String titleText = holder.item_edittext.getText().toString();
            model.setOptionName(titleText);
            if (holder.add_gridview_img.getChildCount() > 0)
            {
                List<FileModels> fList = new ArrayList<FileModels>();
                for (int j = 0; j < fileMode_lists.get(i).size(); j++)
                {
                    FileModels models = fileMode_lists.get(i).get(j);
                    fList.add(models);
                }
                model.setFileModelList(fList);
            }

            OptionModelList.add(model);

        }
    }

    /**
     * Relabels the rows 1..n in their current order; for example, after deleting the middle row of
     * "1", "2", "3", the rest show "1" and "2".
     */
    public void addChengeNum(LinearLayout layout)
    {
        for (int i = 0; i < layout.getChildCount(); i++)
        {
            View view = layout.getChildAt(i);
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.item_num.setText(i + 1 + "");
        }
    }
    
    private void addGridviewField(final ViewHolder viewHolder, final int position, final List<FileModels> showList)
    {
        View view = getLayoutInflater().inflate(R.layout.toupiao_layoutitem_gridviewitem_create, null);
        final ViewGridHolder holder = new ViewGridHolder();
        holder.toupiao_gridview_img = (ImageView) view.findViewById(R.id.toupiao_gridview_img);
        viewHolder.add_gridview_img.addView(view);
        view.setTag(holder);
        FileModels item = showList.get(position);
        if (item.isFromHttp()) {
            SysApp.getApp().getImageLoader().displayImage(item.getThumbnailfilepath(), holder.toupiao_gridview_img,
                                                          OptionsUtil.PicNormal_CCC());
        } else {
            SysApp.getApp().getImageLoader().displayImage("file://" + item.getThumbnailfilepath(), holder.toupiao_gridview_img,
                                                          OptionsUtil.PicNormal_CCC());
        }
        holder.toupiao_gridview_img.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Tapping opens the viewer over the whole list of the row, starting at this
                // picture.
                ShowPicUtils.FileModelsToPicList(position, ToupiaoCreateActivity.this, showList);
            }
        });
        
        holder.toupiao_gridview_img.setOnLongClickListener(new View.OnLongClickListener()
        {
            
            @Override
            public boolean onLongClick(View v)
            {
                ChooseRemindDialog rmdDlg = new ChooseRemindDialog(ToupiaoCreateActivity.this,
                                                                   R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此图片吗？", "删除", "取消")
                {
                    @Override
                    public void doBtn1Click()
                    {
                        dismiss();
                        // position is captured when this thumbnail is built, so the whole strip
                        // is rebuilt after each removal to give every remaining thumbnail fresh
                        // positions from 0. showList is the option's own entry of fileMode_lists,
                        // which stays right when other options are removed.
                        showList.remove(position);
                        
                        viewHolder.add_gridview_img.removeAllViews();
                        for (int j = 0; j < showList.size(); j++)
                        {
                            addGridviewField(viewHolder, j, showList);
                        }
                        
                    }
                    
                    @Override
                    public void doBtn2Click()
                    {
                        dismiss();
                    }
                };
                rmdDlg.show();
                // Returning true consumes the long press, so the click does not also open the picture.
                return true;
            }
            
        });
        
    }
    
    /**
     * Flips delete mode and applies it to the rows.
     */
    private void showOrHideDel()
    {
        if (isOnReduce)
        {
            isOnReduce = false;
            ShowOrHideFieldDel(isOnReduce, toupiao_all_layout);
            
        }
        else
        {
            isOnReduce = true;
            ShowOrHideFieldDel(isOnReduce, toupiao_all_layout);
        }
    }
    
    /**
     * Called after a row is deleted: the reduce button is shown unless exactly two rows are left,
     * and delete mode is switched off. It returns whether the button is visible.
     */
    private boolean ShowOrHideReduce()
    {
        boolean canShow;
        if (toupiao_all_layout.getChildCount() != 2)
        {
            canShow = true;
            toupiao_btn_reduce.setVisibility(View.VISIBLE);
        }
        else
        {
            canShow = false;
            toupiao_btn_reduce.setVisibility(View.GONE);
        }
        if (isOnReduce)
        {
            isOnReduce = false;
            ShowOrHideFieldDel(isOnReduce, toupiao_all_layout);
            
        }
        return canShow;
        
    }
    
    /**
     * Only rows from the third child onward have their delete and picture icons swapped. The
     * header icon and text change inside that loop, so they change only when such a row exists;
     * with exactly two rows, nothing changes.
     */
    private void ShowOrHideFieldDel(boolean showOrHide, LinearLayout linearLayout)
    {
        if (linearLayout.getChildCount() != 2)
        {
            for (int i = 2; i < linearLayout.getChildCount(); i++)
            {
                View childAt = linearLayout.getChildAt(i);
                
                ViewHolder holder = (ViewHolder) childAt.getTag();
                if (holder != null)
                {
                    if (showOrHide)
                    {
                        holder.item_delete.setVisibility(View.VISIBLE);
                        holder.item_select.setVisibility(View.GONE);
                        toupiao_delete_img1.setImageResource(R.drawable.icon_scx);
                        toupiao_delete_text1.setText("取消删除");
                    }
                    else
                    {
                        holder.item_delete.setVisibility(View.GONE);
                        holder.item_select.setVisibility(View.VISIBLE);
                        toupiao_delete_img1.setImageResource(R.drawable.icon_qxsc);
                        toupiao_delete_text1.setText("删除一项");
                    }
                    
                }
            }
            
        }
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode)
        {
            // Member chooser result. A missing model shows an error. Otherwise commonList is
            // rebuilt in the chooser's order, reusing the existing object whenever a chosen user
            // equals one already in commonList, then the "/"-joined names are redisplayed.
            case 839:
                if (resultCode == RESULT_OK && data != null)
                {
                    FriendChooseModel chooseModel;
                    chooseModel = (FriendChooseModel) data.getSerializableExtra("friendChooseModel");
                    if (chooseModel == null)
                    {
                        T.showLong(this, "选择成员时发生未知错误");
                        break;
                    }
                    List<UserModel> chooseList = chooseModel.getChooseList();
                    if (chooseList == null)
                    {
                        chooseList = new ArrayList<UserModel>();
                    }
                    List<UserModel> list = new ArrayList<UserModel>();
                    for (int i = 0; chooseList != null && i < chooseList.size(); i++)
                    {
                        UserModel userItem = chooseList.get(i);
                        for (int j = 0; j < commonList.size(); j++)
                        {
                            if (chooseList.get(i).equals(commonList.get(j)))
                            {
                                userItem = (commonList.get(j));
                                break;
                            }
                        }
                        list.add(userItem);
                    }
                    commonList.clear();
                    commonList.addAll(list);
                    
                    StringBuffer sbf = new StringBuffer("");
                    for (int k = 0; k < commonList.size(); k++)
                    {
                        if (k == 0)
                        {
                            sbf.append(commonList.get(k).getName());
                        }
                        else
                        {
                            sbf.append("/" + commonList.get(k).getName());
                        }
                        
                    }
                    canyuzhe_bumen.setText(sbf.toString());
                }
                break;
            
            // Stores the picked mode label and shows it.
            case Type_Select:
                if (resultCode == RESULT_OK && data != null)
                {
                    String typeString = (String) data.getSerializableExtra("type");
                    type = typeString;
                    
                    toupiaofangshi_text.setText("" + typeString);
                }
                break;
            
            // Handled whatever the result code is: a photo is attached only if photoUrl points to
            // an existing file, and the selected row's strip is redrawn either way.
            case 10001:
            {
                if (photoUrl != null && FileUtils.checkFilePathExists(photoUrl))
                {
                    FileModels file = new FileModels();
                    file.setFiletype("1");
                    file.setFilepath(photoUrl);
                    file.setThumbnailfilepath(photoUrl);
                    file.setLocalpath(photoUrl);
                    file.setExtensionname(".jpg");
                    file.setDescription("");
                    fileMode_lists.get(selectItemposition).add(file);
                }
                ViewHolder viewHolder = (ViewHolder) toupiao_all_layout.getChildAt(selectItemposition).getTag();
                viewHolder.add_gridview_img.removeAllViews();
                for (int j = 0; j < fileMode_lists.get(selectItemposition).size(); j++)
                {
                    addGridviewField(viewHolder, j, fileMode_lists.get(selectItemposition));
                }
                break;
            }
            
            // Each returned path from "picList" becomes a FileModels whose description is the file
            // name. All are added to the selected row, and then its strip is redrawn.
            case 10006:
                if (resultCode == RESULT_OK)
                {
                    if (data != null)
                    {
                        ArrayList<String> images = data.getStringArrayListExtra("picList");
                        if (images != null)
                        {
                            for (int i = 0; i < images.size(); i++)
                            {
                                String picturePath = (images.get(i));
                                FileModels file = new FileModels();
                                file.setFiletype("1");
                                file.setFilepath(picturePath);
                                file.setThumbnailfilepath(picturePath);
                                file.setLocalpath(picturePath);
                                file.setExtensionname(".jpg");
                                file.setDescription(FileUtils.getFileName(picturePath));
                                fileMode_lists.get(selectItemposition).add(file);
                            }
                            ViewHolder viewHolder = (ViewHolder) toupiao_all_layout.getChildAt(selectItemposition).getTag();
                            viewHolder.add_gridview_img.removeAllViews();
                            for (int j = 0; j < fileMode_lists.get(selectItemposition).size(); j++)
                            {
                                addGridviewField(viewHolder, j, fileMode_lists.get(selectItemposition));
                            }
                        }
                        
                    }
                }
            default:
                break;
        }
        
    }
    
    /**
     * Stored as the tag of each option row. Every method that walks toupiao_all_layout casts
     * getTag to this type to reach the row's fields.
     */
    class ViewHolder
    {
        public TextView item_num;
        public EditText item_edittext;
        public LinearLayout item_select_pic;
        public LinearLayout add_gridview_img;
        public ImageView item_select;
        public ImageView item_delete;
    }
    
    /**
     * Stored as the tag of each thumbnail view in a row's strip.
     */
    class ViewGridHolder
    {
        public ImageView toupiao_gridview_img;
    }
    
    /**
     * Calendar.MONTH is zero-based, so January gives 0 here.
     */
    public void getCalendar()
    {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        min = calendar.get(Calendar.MINUTE);
        
    }
    
    /**
     * The dialog is given the target label, so the override only needs to store the picked time in
     * dealTime before the base handling runs.
     */
    public void timeDialog(TextView textView)
    {
        TimeDialog dialogWithYesOnclickListener = new TimeDialog(ToupiaoCreateActivity.this, textView, 3,
                                                                 "选择时间")
        {
            @Override
            public void doBtn1Click(String time)
            {
                dealTime = time;
                super.doBtn1Click(time);
            }
        };
        dialogWithYesOnclickListener.show();
    }
    
    /**
     * Receives the upload started by clickBar; saveDraftData passes its own listener instead, so
     * draft uploads do not come here.
     */
    @Override
    public void onUpload(int status, String msg)
    {
        switch (status)
        {
            // Once every attachment uploaded, the vote is posted with the uploaded file references.
            // A failure aborts with a message.
            case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
                http_contact_create();
                break;
            case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
                showShortMessage("上传失败");
                hideLoadingDlg();
                break;
            
            default:
                break;
        }
        
    }
    
}
