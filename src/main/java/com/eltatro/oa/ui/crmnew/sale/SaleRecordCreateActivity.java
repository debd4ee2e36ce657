/*
 * Screen for writing a new CRM contact record: the user enters text, attaches photos, can fetch
 * the current location, picks a tag and, depending on the launch type, links a customer plus
 * contacts or one fixed contact. onCreate runs findViewById, setListener and init in that order,
 * then restores form state saved by onSaveInstanceState. Pickers started from onClick report back
 * through onActivityResult under request codes. Submitting validates the form, uploads attached
 * files first when there are any, and only then posts the record; httpHandler handles the reply,
 * sends list-refresh broadcasts and finishes with RESULT_OK.
 */
package com.eltatro.oa.ui.crmnew.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.colleaguecircle.adapter.GridViewImageCreateAdapter;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactChooseForCustomerActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerChooseActivity;
import com.eltatro.oa.ui.crmnew.sale.utils.SaleRecordTempModel;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.ui.publicclass.Method.EditLister;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForSelectNewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForSaleActivityModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the image grid's callback target and as the upload listener, so FileUpLoadUtil reports
 * the outcome of an upload through onUpload on this activity.
 */
public class SaleRecordCreateActivity extends BaseCRMNewActivity implements GridViewImageCreateAdapter.ImageAdapterBack, FileUpLoadUtil.UpLoadListener
{

    private FileUpLoadUtil fileUpLoadUtil;
    private View layout_linkcustomer;
    private View layout_linkcontact;
    private View tv_camera;
    private View tv_location_request;
    private GridView customGridView_img;
    private EditText ed_salerecord;
    /**
     * Static, so the value is shared by every instance; it holds the photo path returned when the
     * camera is started and is cleared after the photo is added to the grid, so a path is never
     * added twice.
     */
    public static String picPath;
    private TextView tv_location;
    private GridViewImageCreateAdapter adapter;
    private TextView tv_linkcontact;
    private TextView tv_linkcustomer;
    private View layout_jiantou_contact;
    private View layout_jiantou_customer;
    private TextView tv_salerecord_choose;
    private View layout_salerecord_choose;
    /**
     * Watches ed_salerecord; its getEditContent supplies the Detail parameter and the validation
     * text, and every activity result is forwarded to it.
     */
    EditLister editLister;
    private CheckBox checkBox_choose_state;
    private View layout_remind;
    private View layout_remind_state;
    private View layout_remind_time;
    private TextView tv_remind_time;
    private View layout_location;
    /**
     * Coordinates are stored as strings so they can go straight into the request map and the
     * saved-state model; they stay null until the location listener gets a valid fix.
     */
    private String latitude;
    private String longitude;
    private String placeName;
    private String street;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_salerecord_create);
        // The order matters: setListener creates the adapter that the restore code below fills,
        // and init reads the intent before restore overwrites its choices.
        findViewById();
        setListener();
        init();
        // Only runs when the activity is being recreated; a fresh launch keeps the values set by
        // init.
        if (savedInstanceState != null)
        {
            L.d("saveTemp", "savedInstanceState.strat:");
            if (savedInstanceState.containsKey("listfile"))
            {
                // The list is the one saved under "listfile" in onSaveInstanceState, so it
                // replaces whatever the adapter holds instead of adding to it.
                ArrayList<FileModels> file_list = (ArrayList<FileModels>) savedInstanceState.getSerializable("listfile");
                if (file_list != null)
                {
                    adapter.getShowList().clear();
                    adapter.getShowList().addAll(file_list);
                    L.d("saveTemp", "savedInstanceState.file_list:" + file_list.size());
                }
            }
            // A photo path saved while the camera was open means a picture may have been taken
            // before recreation; it is added only if the file exists on disk.
            if (savedInstanceState.containsKey("picPath"))
            {
                String pic = savedInstanceState.getString("picPath");
                L.d("saveTemp", "savedInstanceState.pic:" + pic);
                if (!TextUtils.isEmpty(pic) && FileUtils.checkFilePathExists(pic))
                {
                    // Builds the same local image entry as the 10001 result branch: type "1", all
                    // three paths pointing to the local file and a ".jpg" extension.
                    FileModels file = new FileModels();
                    file.setFiletype("1");
                    file.setFilepath(pic);
                    file.setLocalpath(pic);
                    file.setThumbnailfilepath(pic);
                    file.setExtensionname(".jpg");
                    file.setDescription("");
                    adapter.getShowList().add(file);
                    picPath = null;
                    L.d("saveTemp", "savedInstanceState.check_pic:" + pic);
                }
            }
            // Restores the location, chosen customer, tag and contacts bundled into one model by
            // onSaveInstanceState.
            if (savedInstanceState.containsKey("tempModel"))
            {
                SaleRecordTempModel tempModel = (SaleRecordTempModel) savedInstanceState.getSerializable("tempModel");
                if (tempModel != null)
                {
                    longitude = tempModel.getLongitude();
                    latitude = tempModel.getLatitude();
                    placeName = tempModel.getPlaceName();
                    tagModel = tempModel.getTagModel();
                    selectModel = tempModel.getSelectModel();
                    // init already ran and may have added contacts from the intent, so the list is
                    // cleared first to avoid duplicating them.
                    contactChooseList.clear();
                    contactChooseList.addAll(tempModel.getContactChooseList());
                    tv_linkcontact.setText(CRMNewPublicMethod.getStrFromContacts(contactChooseList, "、"));
                    tv_location.setText(placeName);
                    tv_salerecord_choose.setText(tagModel != null ? tagModel.getName() : "");
                    tv_linkcustomer.setText(selectModel != null ? selectModel.getName() : "");
                    // The location row is shown only when a longitude was saved, so a form that
                    // never requested a location keeps it hidden.
                    if (TextUtils.isEmpty(longitude))
                    {
                        layout_location.setVisibility(View.GONE);
                    }
                    else
                    {
                        layout_location.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The grid is made visible only when at least one image is present; with none it keeps
            // the visibility from the layout.
            if (adapter.getShowList().size() > 0)
            {
                customGridView_img.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the pending camera path so the restore branch in onCreate can still add the photo
        // after recreation.
        outState.putString("picPath", picPath);
        L.d("saveTemp", "onSaveInstanceState.pic:" + picPath);
        // Packs location, customer, tag and contacts into one model; onCreate reads it back under
        // the same "tempModel" key.
        SaleRecordTempModel tempModel = new SaleRecordTempModel();
        tempModel.setLatitude(latitude);
        tempModel.setLongitude(longitude);
        tempModel.setPlaceName(placeName);
        tempModel.setSelectModel(selectModel);
        tempModel.setTagModel(tagModel);
        tempModel.setContactChooseList(contactChooseList);
        outState.putSerializable("tempModel", tempModel);
        outState.putSerializable("listfile", adapter.getShowList());
    }

    @Override
    protected void findViewById()
    {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("新建联系记录");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // Sets up the right action-bar button labelled for submit; its click reaches clickBar,
        // which calls onSubmit.
        initRightLayout_2(0, "提交", 0);
        customGridView_img = (GridView) findViewById(R.id.customGridView_img);
        ed_salerecord = (EditText) findViewById(R.id.ed_salerecord);
        tv_location = (TextView) findViewById(R.id.tv_location);
        layout_location = findViewById(R.id.layout_location);
        layout_linkcustomer = findViewById(R.id.layout_linkcustomer);
        layout_linkcontact = findViewById(R.id.layout_linkcontact);
        layout_salerecord_choose = findViewById(R.id.layout_salerecord_choose);
        tv_linkcustomer = (TextView) findViewById(R.id.tv_linkcustomer);
        tv_linkcontact = (TextView) findViewById(R.id.tv_linkcontact);
        layout_jiantou_customer = findViewById(R.id.layout_jiantou_customer);
        layout_jiantou_contact = findViewById(R.id.layout_jiantou_contact);
        tv_camera = findViewById(R.id.tv_camera);
        tv_location_request = findViewById(R.id.tv_location_request);
        tv_salerecord_choose = (TextView) findViewById(R.id.tv_salerecord_choose);
        layout_remind = findViewById(R.id.layout_remind);
        layout_remind_state = findViewById(R.id.layout_remind_state);
        layout_remind_time = findViewById(R.id.layout_remind_time);
        checkBox_choose_state = (CheckBox) findViewById(R.id.checkBox_choose_state);
        tv_remind_time = (TextView) findViewById(R.id.tv_remind_time);
    }

    @Override
    protected void setListener()
    {
        btn_back.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        tv_location_request.setOnClickListener(this);
        layout_salerecord_choose.setOnClickListener(this);
        layout_linkcustomer.setOnClickListener(this);
        layout_linkcontact.setOnClickListener(this);
        layout_remind_state.setOnClickListener(this);
        layout_remind_time.setOnClickListener(this);

        // The grid only shows and deletes images; photos are added by the camera result, not
        // through the grid.
        adapter = new GridViewImageCreateAdapter(SaleRecordCreateActivity.this, new ArrayList<FileModels>());
        adapter.setCanAdd(false);
        adapter.setCandelet(true);
        adapter.setAdapterBack(this);
        // Each cell takes a quarter of the screen width minus the 40dp margin, for example (1080 -
        // 120) / 4 = 240 px; the cast applies before dividing, so integer division drops any
        // remainder.
        adapter.setWinth((int) (SysApp.getApp().getScreenWith() - getResources().getDimension(R.dimen.dp40)) / 4);
        customGridView_img.setAdapter(adapter);
    }

    @Override
    protected void init()
    {
        fileUpLoadUtil = new FileUpLoadUtil(this);
        // Uses the app-wide location client; the listener registered here is removed again in
        // onDestroy.
        mLocationClient = SysApp.getApp().getmLocationClient();
        mLocationClient.registerLocationListener(myLocationListener);
        initLocation();
        // Without a "type" extra the screen behaves as the customer-linked case; the 1363 case
        // hides the customer, contact and reminder rows.
        type = getIntent().getIntExtra("type", 1362);
        editlink = getIntent().getBooleanExtra("editlink", true);
        if (type == 1363)
        { // 这个类型是从联系人界面过来的
            layout_linkcontact.setVisibility(View.GONE);
            layout_linkcustomer.setVisibility(View.GONE);
            layout_remind.setVisibility(View.GONE); // 提醒
        }
        else
        {
            layout_linkcontact.setVisibility(View.VISIBLE);
            layout_linkcustomer.setVisibility(View.VISIBLE);
            layout_remind.setVisibility(View.VISIBLE);
        }
        // Passed on to the request only for the customer-linked type, and only when not empty.
        ProcessSaleActivityId = getIntent().getStringExtra("ProcessSaleActivityId");
        String clientId = getIntent().getStringExtra("clientId");
        String clientName = getIntent().getStringExtra("clientName");
        // Builds a minimal customer model holding just the id and name, which is enough for the
        // contact picker and for the ClientId parameter.
        if (!TextUtils.isEmpty(clientId))
        {
            selectModel = new NCrmClientForSelectNewModel();
            ID cID = new ID();
            cID.setId(clientId);
            selectModel.setClientID(cID);
            selectModel.setName(clientName);
            tv_linkcustomer.setText(selectModel.getName());
        }
        contactId = getIntent().getStringExtra("contactId");
        String contactName = getIntent().getStringExtra("contactName");
        // A single contact id from the intent becomes the first entry of the chosen-contact list;
        // its id is also sent as ContactId for type 1363.
        if (!TextUtils.isEmpty(contactId))
        {
            NCrmContactForListModel listModel = new NCrmContactForListModel();
            ID cID = new ID();
            cID.setId(contactId);
            listModel.setContactID(cID);
            listModel.setName(contactName);
            contactChooseList.add(listModel);
            tv_linkcontact.setText(CRMNewPublicMethod.getStrFromContacts(contactChooseList, "、"));
        }
        // Contacts from the "contactlist" extra are converted to list models and appended after
        // any single contact added above.
        List<NCrmContactForSaleActivityModel> ContactList = (List<NCrmContactForSaleActivityModel>) getIntent().getSerializableExtra("contactlist");
        if (ContactList != null && ContactList.size() > 0)
        {
            for (NCrmContactForSaleActivityModel model : ContactList)
            {
                NCrmContactForListModel listModel = new NCrmContactForListModel();
                listModel.setContactID(model.getContactID());
                listModel.setName(model.getName());
                contactChooseList.add(listModel);
            }
            tv_linkcontact.setText(CRMNewPublicMethod.getStrFromContacts(contactChooseList, "、"));
        }
        // setListener already made these rows clickable, so setClickable(false) here, after it, is
        // what disables them; with no contacts to show, the contact row is hidden completely.
        if (!editlink)
        {
            layout_jiantou_contact.setVisibility(View.GONE);
            layout_jiantou_customer.setVisibility(View.GONE);
            layout_linkcontact.setClickable(false);
            layout_linkcustomer.setClickable(false);
            if (contactChooseList == null || contactChooseList.size() == 0)
            {
                layout_linkcontact.setVisibility(View.GONE);
            }
        }
        // Created after the views exist, because it needs the edit text and the activity.
        editLister = new EditLister(ed_salerecord, this);
        ed_salerecord.addTextChangedListener(editLister);

    }

    @Override
    protected void clickBar(View view)
    {
        switch (view.getId())
        {
        // Only the right action-bar button is handled here; other views go through onClick.
        case R.id.layout_right2:
            onSubmit();
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.layout_linkcustomer:
            // Passes the current customer so the picker can mark it; the answer comes back under
            // request 1455.
            Intent intent = new Intent(SaleRecordCreateActivity.this, CustomerChooseActivity.class);
            intent.putExtra("chooseModel", selectModel);
            intent.putExtra("type", 1357);
            startActivityForResult(intent, 1455);
            AnimationUtil.rightIn(this);
            break;
        case R.id.layout_linkcontact:
            // Contacts are loaded per customer id, so a customer must be chosen before the contact
            // picker can open.
            if (selectModel == null)
            {
                showShortMessage("请先选择客户");
                return;
            }
            Intent intent2 = new Intent(SaleRecordCreateActivity.this, ContactChooseForCustomerActivity.class);
            intent2.putExtra("clientId", selectModel.getClientID().getId()); // 通过客户id 获取该客户的联系人
            // Passes the current selection so the picker starts from it; the result under 1476
            // replaces the whole list.
            intent2.putExtra("chooseList", (Serializable) contactChooseList);
            startActivityForResult(intent2, 1476);
            AnimationUtil.rightIn(this);

            break;
        case R.id.layout_salerecord_choose:

            Intent chooseIntent = new Intent(SaleRecordCreateActivity.this, SaleRecordChooseLabelActivity.class);
            // Preselects the current tag in the label picker by its id; the answer comes back
            // under 1466 and is only applied with RESULT_OK.
            if (tagModel != null)
            {
                chooseIntent.putExtra("chooseId", tagModel.getID().getId());
            }
            startActivityForResult(chooseIntent, 1466);
            AnimationUtil.rightIn(this);
            break;
        case R.id.layout_remind_state:
            // The whole row toggles the checkbox by hand and shows or hides the time row to match;
            // switching on with no time chosen yet opens the time picker right away by calling
            // onClick with the time row.
            if (checkBox_choose_state.isChecked())
            {
                checkBox_choose_state.setChecked(false);
                layout_remind_time.setVisibility(View.GONE);
            }
            else
            {
                checkBox_choose_state.setChecked(true);
                layout_remind_time.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tv_remind_time.getText().toString()))
                {
                    onClick(layout_remind_time);
                }
            }
            break;
        case R.id.layout_remind_time:
            // The dialog writes into tv_remind_time; a choice is accepted only when
            // TimeUtil.isBigDayyMdHm(time, 0L) is true, otherwise a message is shown and the
            // dialog stays open.
            new TimeDialog(SaleRecordCreateActivity.this, tv_remind_time, 3, "选择时间")
            {

                @Override
                public void doBtn1Click(String time)
                {
                    if (TimeUtil.isBigDayyMdHm(time, 0L))
                    {
                        SaleRecordCreateActivity.this.tv_remind_time.setText(time);
                        dismiss();
                    }
                    else
                    {
                        SaleRecordCreateActivity.this.showShortMessage("提醒时间必须大于当前时间");
                    }
                }
            }.show();
            break;
        case R.id.tv_camera:

            // Keeps the returned path so the 10001 result, or a recreated activity, can find the
            // photo file.
            picPath = DialogUtils.showChooseTakePic(SaleRecordCreateActivity.this);

            break;
        case R.id.tv_location_request:
            // Stopping before starting makes the client request a fresh fix; the listener stops it
            // again once a valid fix arrives.
            layout_location.setVisibility(View.VISIBLE);
            if (mLocationClient != null)
            {
                mLocationClient.stop();
            }
            mLocationClient.start();

            break;
        case R.id.btn_back:
            // Leaves without a result; nothing typed is saved.
            finish();
            AnimationUtil.LeftIn(this);
            break;
        default:
            break;
        }
    }

    /**
     ******************************************************************************************
     * 定位 *******************************************************************************************
     */
    private LocationClient mLocationClient;
    MyLocationListener myLocationListener = new MyLocationListener();

    @Override
    protected void onDestroy()
    {
        // 退出时销毁定位
        super.onDestroy();
        // Unregisters the listener and stops the shared client so it no longer calls into this
        // finished activity.
        if (mLocationClient != null)
        {
            if (myLocationListener != null)
            {
                mLocationClient.unRegisterLocationListener(myLocationListener);
            }
            mLocationClient.stop();
        }
        mLocationClient = null;

    }

    /**
     * 设置定位参数
     */
    private void initLocation() {
        // Asks for BD-09 latitude/longitude with GPS on and a fix every 3000 ms, which repeats
        // until the listener stops the client; the address is needed for getAddrStr.
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * Inner class, so it writes the activity's location fields and the location text view
     * directly.
     */
    public class MyLocationListener implements BDLocationListener
    {
        @Override
        public void onReceiveLocation(BDLocation location)
        {
            // Receive Location
            if (location != null && location.getLatitude() != Double.MIN_VALUE
                    && location.getLongitude() != Double.MIN_VALUE)
            {
                // The Double.MIN_VALUE check above rejects fixes without real coordinates; string
                // concatenation turns the doubles into the stored text.
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
                // Coordinates are always updated on a valid fix, but the place name and text only
                // when an address came with it, so a fix without an address keeps the old place
                // name.
                if (!TextUtils.isEmpty(location.getAddrStr()))
                {
                    placeName = location.getAddrStr();
                    street = location.getStreet();
                    tv_location.setText(placeName);
                }
                // One valid fix is enough, so the client is stopped instead of continuing every 3
                // seconds.
                if (mLocationClient != null)
                {
                    mLocationClient.stop();
                }
            }
        }
    }

    String ProcessSaleActivityId;// 从客户行动方案创建 时 应该传 ProcessSaleActivityId
    private int type = 0; // 1362 正常新建 跟客户关联 1363 从联系人过来的 和联系人关联
    String contactId;
    private NCrmClientForSelectNewModel selectModel; // 选择的客户
    /**
     * The same list object is kept for the whole lifetime and refilled with clear/addAll, so the
     * saved model and the picker intents always see current contents.
     */
    private List<NCrmContactForListModel> contactChooseList = new ArrayList<NCrmContactForListModel>();
    private NCrmTagValueModel tagModel; // 选择的模型
    /**
     * When false, the customer and contact rows become read-only in init.
     */
    private boolean editlink = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the edit listener first, whatever the request code.
        editLister.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
        // Only a null intent or a null customer is ignored here; resultCode is not checked for
        // this request.
        case 1455:
            if (data != null)
            {
                NCrmClientForSelectNewModel customer = (NCrmClientForSelectNewModel) data.getSerializableExtra("ChooseCustomer");// 返回选择的客户
                if (customer != null)
                {
                    // When a different customer replaces an earlier one, by the model's equals,
                    // the chosen contacts are cleared because they belonged to the old customer; a
                    // first choice keeps them.
                    if (selectModel != null && !selectModel.equals(customer))
                    { // 换了客户就清空已选的联系人

                        contactChooseList.clear();
                        tv_linkcontact.setText(CRMNewPublicMethod.getStrFromContacts(contactChooseList, "、"));
                    }

                    selectModel = customer;
                    tv_linkcustomer.setText(selectModel.getName());

                }
            }
            break;
        case 1466:
            if (resultCode == Activity.RESULT_OK && data != null)
            {
                NCrmTagValueModel model = (NCrmTagValueModel) data.getSerializableExtra("chooseback");
                if (model != null)
                {
                    tagModel = model;
                    tv_salerecord_choose.setText(tagModel.getName());
                }
            }
            break;
        case 1476: // 联系人 回掉
            if (data != null)
            {
                // The picker returns the full selection, so it replaces the list instead of adding
                // to it.
                List<NCrmContactForListModel> chooseList = (List<NCrmContactForListModel>) data.getSerializableExtra("chooseList");
                if (chooseList != null)
                {
                    contactChooseList.clear();
                    contactChooseList.addAll(chooseList);

                    tv_linkcontact.setText(CRMNewPublicMethod.getStrFromContacts(contactChooseList, "、"));
                }
            }

            break;
        case 10001:
            // The camera result is judged only by whether the file at picPath exists; resultCode
            // and data are not checked, so a cancelled capture with no file adds nothing.
            if (picPath != null && FileUtils.checkFilePathExists(picPath))
            {
                FileModels file = new FileModels();
                file.setFiletype("1");
                file.setFilepath(picPath);
                file.setLocalpath(picPath);
                file.setThumbnailfilepath(picPath);
                file.setExtensionname(".jpg");
                file.setDescription("");
                adapter.getShowList().add(file);
                picPath = null;
                if (adapter.getShowList().size() > 0)
                {
                    customGridView_img.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            break;

        default:
            break;
        }
    }

    private void onSubmit()
    {
        // Checks run in order and stop at the first failure: text or at least one photo; for type
        // 1362 a customer and, if the reminder is on, a time; then a tag for every type. For
        // example, type 1363 with text and a tag goes straight to submit.
        if (TextUtils.isEmpty(editLister.getEditContent()) && adapter.getShowList().size() == 0)
        {
            showShortMessage("请填写联系记录或拍照");
        }
        else
            if (type == 1362 && TextUtils.isEmpty(tv_linkcustomer.getText().toString()))
            {
                showShortMessage("请先选择关联客户");
            }
            else if (type == 1362 && checkBox_choose_state.isChecked() && TextUtils.isEmpty(tv_remind_time.getText().toString()))
            {
                showShortMessage("请先选择提醒时间");
            }
            else
                if (TextUtils.isEmpty(tv_salerecord_choose.getText().toString()))
                {
                    showShortMessage("请先选择联系记录标签");
                }
                else
                {

                    // With images, files are uploaded first and the record is posted from onUpload
                    // after success; without images it is posted at once. The loading dialog
                    // cannot be cancelled and stays until an error or the final reply.
                    if (adapter.getShowList().size() > 0)
                    {
                        showLoadingDlg("正在提交数据", false);
                        fileUpLoadUtil.startFileUpLoad(adapter.getShowList(), this);
                    }
                    else
                    {
                        showLoadingDlg("正在提交数据", false);
                        Http_getData();
                    }

                }
    }

    @Override
    public void onItemBack(FileModels item, int position, int Type)
    {

    }

    @Override
    public void onUpload(int status, String msg)
    {
        switch (status)
        {
        // On failure nothing is posted; the dialog is hidden and the form stays as it is, so the
        // user can submit again.
        case FileUpLoadUtil.TYPE_UPLOAD_FAILED: // 上传失败msg
            showShortMessage("上传失败");
            hideLoadingDlg();
            break;
        // Posting only after a successful upload lets Http_getData add the uploaded files to the
        // parameters.
        case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED: // 上传成功 拿到数据了开始提交
            Http_getData();
            break;
        default:
            break;
        }
    }

    private void Http_getData()
    {

        // Location values may be null if no fix was received; the tag name falls back to an empty
        // string.
        Map<String, String> mParams = new HashMap<String, String>();

        mParams.put("Detail", editLister.getEditContent());
        mParams.put("TagName", tagModel != null ? tagModel.getName() : "");
        mParams.put("Longitude", longitude);
        mParams.put("Latitude", latitude);
        mParams.put("PlaceName", placeName);
        // Lets the upload helper add its file parameters to the map under the "Files" name.
        fileUpLoadUtil.buildFileParams(mParams, "Files");
        if (type == 1362)
        {
            // selectModel is set whenever the customer text is filled, so the customer check in
            // onSubmit ensures it is present here.
            mParams.put("ClientId", selectModel.getClientID().getId());
            if (checkBox_choose_state.isChecked())
            {
                mParams.put("RemindTime", tv_remind_time.getText().toString());
            }
            if (!TextUtils.isEmpty(ProcessSaleActivityId))
            {
                mParams.put("ProcessSaleActivityId", ProcessSaleActivityId);
            }

            if (contactChooseList != null && contactChooseList.size() > 0)
            {
                for (int i = 0; i < contactChooseList.size(); i++)
                {
                    // Contacts are sent as indexed keys, for example two contacts give
                    // ContactIdList[0] and ContactIdList[1].
                    mParams.put("ContactIdList[" + i + "]", contactChooseList.get(i).getContactID().getId());
                }
            }
            // The request code is returned in msg.arg1, which the handler's switch matches.
            AsyncHttpTask.execute(httpHandler, mParams, 1481);
        }
        else if (type == 1363)
        {
            // The contact-linked type sends only the single contact id and no customer, reminder
            // or contact list.
            mParams.put("ContactId", contactId);
            AsyncHttpTask.execute(httpHandler, mParams, 1537);
        }

    }

    HttpHandler httpHandler = new HttpHandler(this)
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // An error text or a null result only closes the loading dialogs; the activity
                // stays open with the form filled in, so the user can submit again.
                if (!"".equals(error) || null == result)
                {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    int type = msg.arg1;
                    return;
                }
                switch (msg.arg1)
                {
                case 1481:
                case 1537:
                    // Both record types send the same three broadcasts so the contact, customer
                    // and record lists can reload to show the new record.
                    BroadcastActionUtil.sendBroadcast(SaleRecordCreateActivity.this, "com.eltatro.oa.crmnew.contactlist");
                    BroadcastActionUtil.sendBroadcast(SaleRecordCreateActivity.this, "com.eltatro.oa.crmnew.cutsomerlist");
                    BroadcastActionUtil.sendBroadcast(SaleRecordCreateActivity.this, "com.eltatro.oa.crmnew.salerecordlist");
                    // The activity closes only after the success dialog calls back, not when the
                    // reply arrives.
                    showSuccessDlg("新建成功", new CompletedBackListener()
                    {

                        @Override
                        public void OnCompletedBack(Object object)
                        {

                            // RESULT_OK tells the caller a record was created.
                            setResult(RESULT_OK);
                            finishAndAnimation();
                        }
                    });

                    break;
                default:
                    break;
                }

            }
            catch (Exception e)
            {
                // Any exception while handling the reply is printed and not rethrown, so the
                // handler keeps running.
                e.printStackTrace();
            }

        }
    };
}
