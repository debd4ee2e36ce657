/*
 * Implements a screen that creates a new sales deal or edits an existing one, then submits it to
 * the server. init reads the intent's type and fills the form in one of two ways: from a passed
 * deal model, or empty with an optional preset client. Pickers for client, salesperson, contact,
 * products, files and process confirmers are opened with startActivityForResult, and
 * onActivityResult routes their results by request code. Choosing a client sends a request whose
 * reply, handled by httpHandler and initCustomerData, fills the remark, salesperson, address and
 * contact list. Submitting validates the form, uploads any files first, and only then posts every
 * field through Http_save.
 */
package com.eltatro.oa.ui.crmnew.deal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactChooseLocalActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerChooseActivity;
import com.eltatro.oa.ui.crmnew.deal.adapter.CrmProcessUserAdapter;
import com.eltatro.oa.ui.crmnew.deal.view.OrderInfoView;
import com.eltatro.oa.ui.crmnew.utils.LengthFilter;
import com.eltatro.oa.ui.crmnew.utils.NumberKey;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.common.approve.PopupUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForSelectNewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDealAfterSelectClientModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDealApproverModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDealDetailNewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDealProductModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ListChooseDialog;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新建/编辑订单
 */
public class DealCreateActivity extends BaseCRMNewActivity implements FileUpLoadUtil.UpLoadListener, OrderInfoView.ItemOnClickByTypeLisener {

    private OrderInfoView orderInfoView;//订单产品
    private TextView tv_customername;//客户名
    private TextView tv_customername_remark;//客户备注
    private TextView tv_dealtime;//成交日期
    private TextView tv_user_yw;//业务员
    private TextView tv_user_khlxr;//客户联系人
    private TextView tv_SaleInvoice;//销售发票
    private TextView tv_order;//订单产品总金额
    private EditText ed_deliverydays;//交货天数
    private EditText ed_retainage;//尾款时间
    private EditText ed_advance;//预付款
    private EditText ed_DeliveryAddress;//交货地址
    private EditText ed_remark;//备注
    private GridView gridView1;
    private CrmProcessUserAdapter adapter;

    private View layout_customername;//客户
    private View layout_dealtime;//成交日期
    private View layout_user_yw;//业务员
    private View layout_user_khlxr;//客户联系人
    private View layout_SaleInvoice;//销售发票


    private LinearLayout layout_process;
    private View layout_files;
    private View layout_jiantou_choosecustomer;//向右箭头 选择客户
    private TextView tv_files;
    private View layout_ops;
    private View app_btn_info_add, app_btn_info_reduce;//订单产品 加号 减号
    /**
     * The deal being edited. It stays null when creating, and Http_save uses that null check to
     * choose between the edit request 1434 and the create request 1427.
     */
    private NCrmDealDetailNewModel detailModel;
    private PopupUtil popupUtil;
    private FileUpLoadUtil fileUpLoadUtil;
    /**
     * The chosen client. It is null until the user picks one, a client id arrives in the intent,
     * or edit mode rebuilds it from detailModel. The salesperson and contact pickers refuse to
     * open while it is null.
     */
    private NCrmClientForSelectNewModel selectModel;
    /**
     * The chosen contact. Http_save sends its name and the first mobile phone, and
     * initCustomerData resets it to null whenever the client data reloads outside the first edit
     * response.
     */
    private NCrmContactForListModel contactModel;//客户联系人

    /**
     * Set once the user picks a salesperson by hand. initCustomerData then keeps that choice
     * instead of taking the first person in charge from the server reply.
     */
    private boolean isChooseYW = false;
    /**
     * Screen mode read from the intent in init: 1352 edits, and any other value creates. It falls
     * back to 1351 when edit mode gets no deal model.
     */
    private int type = 1351;

    /**
     * Index 0 always holds the current user, labelled as the submitter, and confirmers added later
     * follow it. onSubmit needs at least one entry past index 0, and Http_save sends entries from
     * index 1 on.
     */
    private List<UserModel> processUser = new ArrayList<UserModel>();
    /**
     * Contacts of the chosen client, filled from the 1575 reply. The contact picker opens only
     * when this list is non-empty.
     */
    private List<NCrmContactForListModel> contactList = new ArrayList<NCrmContactForListModel>();
    /**
     * Contract attachments. The file picker replaces the whole list, and upLoadFile uploads it
     * before the deal is saved.
     */
    private List<FileModels> contractFile = new ArrayList<FileModels>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three calls below must keep this order. setListener needs the views that
        // findViewById looks up, and init calls adapter.notifyDataSetChanged, so the adapter must
        // already exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_dealcreate);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // The right-hand action bar button is the submit control, and clickBar sends its clicks to
        // onSubmit.
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);

        layout_customername = findViewById(R.id.layout_customername);
        tv_customername = (TextView) findViewById(R.id.tv_customername);//客户名
        layout_jiantou_choosecustomer = findViewById(R.id.layout_jiantou_choosecustomer);
        tv_customername_remark = (TextView) findViewById(R.id.tv_customername_remark);//客户备注

        layout_dealtime = findViewById(R.id.layout_dealtime);
        tv_dealtime = (TextView) findViewById(R.id.tv_dealtime);
        ed_deliverydays = (EditText) findViewById(R.id.ed_deliverydays);

        layout_SaleInvoice = findViewById(R.id.layout_SaleInvoice);
        tv_SaleInvoice = (TextView) findViewById(R.id.tv_SaleInvoice);//销售发票
        ed_DeliveryAddress = (EditText) findViewById(R.id.ed_DeliveryAddress);//交货地址
        ed_remark = (EditText) findViewById(R.id.ed_remark);//备注


        layout_files = findViewById(R.id.layout_files);
        tv_files = (TextView) findViewById(R.id.tv_files);

        orderInfoView = (OrderInfoView) findViewById(R.id.orderinfoview);
        // The product view is initialised here, before setListener registers this activity as its
        // row click listener.
        orderInfoView.init();
        layout_ops = findViewById(R.id.layout_ops);
        app_btn_info_add = findViewById(R.id.app_btn_info_add);
        app_btn_info_reduce = findViewById(R.id.app_btn_info_reduce);
        tv_order = (TextView) findViewById(R.id.tv_order);//订单产品总金额
        ed_advance = (EditText) findViewById(R.id.ed_advance);
        ed_retainage = (EditText) findViewById(R.id.ed_retainage);
        // The advance payment field gets the shared LengthFilter. lengthFilter is a field
        // initialised at construction, so it already exists when onCreate reaches this line.
        ed_advance.setFilters(new InputFilter[]{lengthFilter});
        // Delivery days and final payment days take their key input through NumberKey rather than
        // the default keyboard listener.
        ed_deliverydays.setKeyListener(new NumberKey());
        ed_retainage.setKeyListener(new NumberKey());

        layout_user_yw = findViewById(R.id.layout_user_yw);
        tv_user_yw = (TextView) findViewById(R.id.tv_user_yw);
        layout_user_khlxr = findViewById(R.id.layout_user_khlxr);
        tv_user_khlxr = (TextView) findViewById(R.id.tv_user_khlxr);

        layout_process = (LinearLayout) findViewById(R.id.layout_process);
        gridView1 = (GridView) findViewById(R.id.gridView1);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        layout_customername.setOnClickListener(this);
        layout_dealtime.setOnClickListener(this);
        layout_SaleInvoice.setOnClickListener(this);
        layout_files.setOnClickListener(this);

        app_btn_info_add.setOnClickListener(this);//订单产品 +
        app_btn_info_reduce.setOnClickListener(this);//订单产品 -
        layout_user_yw.setOnClickListener(this);
        layout_user_khlxr.setOnClickListener(this);

        // This activity receives delete and edit taps for product rows through the second onClick
        // overload near the end of the class.
        orderInfoView.setItemOnClickByTypeLisener(this);
        adapter = new CrmProcessUserAdapter(this, processUser);
        // Edit mode lets the adapter raise the TYPE_ADD and TYPE_DEL callbacks handled just below.
        adapter.setIsEdit(true);
        adapter.setOnClickByTypeListener(new CrmProcessUserAdapter.OnClickByTypeListener() {
            @Override
            public void OnClickByType(int type, int position, UserModel model) {
                // TYPE_ADD adds a process confirmer through the member chooser, and the result
                // comes back under request code 1485. TYPE_DEL removes the confirmer at the
                // adapter's position, which is the same index as in processUser because the
                // adapter was built on this list.
                if (type == CrmProcessUserAdapter.TYPE_ADD) {//添加流程确认人
                    Intent intent = new Intent(DealCreateActivity.this, ChooseMemberNewMainActivity.class);
                    intent.putExtra("type", 65);
                    startActivityForResult(intent, 1485);
                    AnimationUtil.rightIn(DealCreateActivity.this);
                } else if (type == CrmProcessUserAdapter.TYPE_DEL) {//删除流程确认人
                    processUser.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The grid shows processUser directly, so every change to that list must be followed by
        // adapter.notifyDataSetChanged.
        gridView1.setAdapter(adapter);
    }

    @Override
    protected void init() {
        popupUtil = new PopupUtil(this);
        // With no type extra, the default 1351 selects create mode.
        type = getIntent().getIntExtra("type", 1351);
        fileUpLoadUtil = new FileUpLoadUtil(this);
        // Only 1352 selects the edit form. Every other value, including unknown codes, falls
        // through to the create form.
        switch (type) {
            case 1352://编辑订单
                initEditView();
                break;

            default://新建订单
                initCreateView();
                break;

        }
    }

    /**
     * Created at construction, so findViewById can attach it to the advance payment field during
     * onCreate.
     */
    LengthFilter lengthFilter = new LengthFilter();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
            case R.id.app_btn_info_add://订单产品  添加
                // Delete mode is switched off before the product editor opens, so the list comes
                // back in its normal state.
                orderInfoView.showInfoReduce(false);
                Intent intent = new Intent(DealCreateActivity.this, DealInfoCreateActivity.class);
                startActivityForResult(intent, 1481);
                AnimationUtil.rightIn(this);
                break;
            case R.id.app_btn_info_reduce:
                //订单产品  减小
                if (orderInfoView.getIsInfoReduce()) {
                    orderInfoView.showInfoReduce(false);
                } else {
                    orderInfoView.showInfoReduce(true);
                }
                break;

            case R.id.layout_customername://客户名
                Intent intent3 = new Intent(DealCreateActivity.this, CustomerChooseActivity.class);
                // The current client is passed to the picker as chooseModel. The picked client
                // returns under request code 1455.
                intent3.putExtra("chooseModel", selectModel);
                intent3.putExtra("type", 1354);
                startActivityForResult(intent3, 1455);
                AnimationUtil.rightIn(this);
                break;
            case R.id.layout_dealtime://成交日期
                // The dialog writes the picked date straight into tv_dealtime, and Http_save sends
                // that text unchanged as DealDate.
                new TimeDialog(this, tv_dealtime, 1, "选择成交日期") {
                    @Override
                    public void doBtn1Click(String time) {
                        tv_dealtime.setText(time);
                        dismiss();
                    }
                }.show();
                break;

            case R.id.layout_SaleInvoice://销售发票
                // The invoice choice is one of four fixed labels. The chosen label itself is what
                // Http_save sends as SaleInvoice.
                final List<String> stringList = new ArrayList<>();
                stringList.add("无");
                stringList.add("现金收据");
                stringList.add("增税发票");
                stringList.add("普通发票");
                final ListChooseDialog list = new ListChooseDialog(this, "请选择发票选项", stringList);
                list.setOnItemClick(new ListChooseDialog.ItemOnClickListener() {
                    @Override
                    public void itemClick(ListChooseDialog dialog, int position) {
                        tv_SaleInvoice.setText(stringList.get(position));
                        dialog.dismiss();
                    }
                });
                list.show();
                break;
            case R.id.layout_files://合同附件 选取文件
                Intent intent2 = new Intent(DealCreateActivity.this, DealGetFilesActivity.class);
                // The current attachment list goes to the picker, and its result under 1459
                // replaces contractFile as a whole.
                intent2.putExtra("files", (Serializable) contractFile);
                startActivityForResult(intent2, 1459);
                AnimationUtil.rightIn(DealCreateActivity.this);
                break;
            case R.id.layout_user_yw://销售业务员
                // A client must be chosen first, because the salesperson belongs to the client's
                // data.
                if (selectModel == null) {
                    showShortMessage("请先选择客户");
                    return;
                }
                Intent intent5 = new Intent(this, ChooseMemberNewMainActivity.class);
                // The same member chooser and type 65 are used for process confirmers. Only the
                // request code, 1462 here and 1485 there, decides where the picked member goes.
                intent5.putExtra("type", 65);
                startActivityForResult(intent5, 1462);
                AnimationUtil.rightIn(this);
                break;
            case R.id.layout_user_khlxr://客户联系人
                if (selectModel == null) {
                    showShortMessage("请先选择客户");
                    return;
                }
                // contactList is filled only by the client data reply, so it stays empty until
                // that request returns.
                if (contactList != null && contactList.size() != 0) {//客户有联系人,选择客户联系人
                    Intent intent6 = new Intent(this, ContactChooseLocalActivity.class);
                    intent6.putExtra("list", (Serializable) contactList);
                    // The current contact is passed so the picker can mark it. The picked contact
                    // returns under 1484.
                    intent6.putExtra("chooseModel", contactModel);
                    startActivityForResult(intent6, 1484);
                    AnimationUtil.rightIn(this);
                } else {
                    showShortMessage("选择的客户没有联系人,请添加后重试");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 计算统计 订单产品的总金额
     */
    private void initMoney() {
        double m_additional = 0;
        if (orderInfoView.getInfoData() != null && orderInfoView.getInfoData().size() != 0) {
            for (NCrmDealProductModel product : orderInfoView.getInfoData()) {
                m_additional += product.getMoney();
            }
            tv_order.setText(m_additional + "");
        } else {
            tv_order.setText(m_additional + "");
        }
    }


    /**
     * 编辑--初始化界面
     */
    private void initEditView() {
        title_name.setText("编辑订单");
        detailModel = (NCrmDealDetailNewModel) getIntent().getSerializableExtra("model");
        if (detailModel == null) {
            initCreateView();
            type = 1351;
        } else {
            // The client is rebuilt from only the id and name stored on the deal, which is enough
            // for http_getChargeList and Http_save.
            selectModel = new NCrmClientForSelectNewModel();
            ID clientID = new ID();
            clientID.setId(detailModel.getClientId());
            selectModel.setClientID(clientID);
            selectModel.setName(detailModel.getClientName());
            tv_customername.setText(selectModel.getName());

            // Set before the request goes out. Its async reply then does not replace the remark,
            // salesperson, contact or address loaded below from the deal.
            isEditFirst = true;
            http_getChargeList();

            // The salesperson is taken from the deal and may be null. In that case onSubmit asks
            // the user to pick one.
            belongUser = detailModel.getBelongToUser();
            if (belongUser != null) {
                tv_user_yw.setText(belongUser.getName());
            }
            // TimeUtil.formatTime2 turns the stored deal date into the same text form that
            // Http_save sends back as DealDate.
            tv_dealtime.setText(TimeUtil.formatTime2(detailModel.getDealDate()));
            tv_files.setText(detailModel.getFiles().size() + "个");

            // The list is rebuilt from scratch: submitter first, then each approver from the deal
            // in order. This matches the index rule Http_save depends on.
            processUser.clear();

            UserModel userModelSelf = getSelfUserModel();
            userModelSelf.setName("提交人:" + userModelSelf.getName());

            processUser.add(userModelSelf);
            for (NCrmDealApproverModel model : detailModel.getApproverUserList()) {
                // Each approver model is copied into a UserModel, the type the adapter and
                // Http_save read.
                UserModel user = new UserModel();
                user.setEntId(Integer.valueOf(model.getEntId()));
                user.setId(Integer.valueOf(model.getId()));
                user.setLogoUrl(model.getLogoUrl());
                user.setMeettingPh(model.getMeettingPh());
                user.setName(model.getName());
                processUser.add(user);
            }

            adapter.notifyDataSetChanged();

            contractFile.clear();
            for (FileModel model : detailModel.getFiles()) {
                // fileToFileModels turns each stored file into the model the upload helper and the
                // file picker use.
                contractFile.add(fileToFileModels(model));
            }
            tv_files.setText(contractFile.size() + "个");

            if (TextUtils.isEmpty(detailModel.getClientInfo())) {
                tv_customername_remark.setVisibility(View.GONE);
            } else {
                tv_customername_remark.setVisibility(View.VISIBLE);
                tv_customername_remark.setText(detailModel.getClientInfo());
            }
            ed_deliverydays.setText(detailModel.getDeliveryDays() + "");
            ed_retainage.setText(detailModel.getFinalPayDays() + "");
            ed_advance.setText(StringHelper.getDouble(detailModel.getPrePay()) + "");
            ed_remark.setText(detailModel.getRemarks());
            tv_SaleInvoice.setText(detailModel.getSaleInvoice());
            ed_DeliveryAddress.setText(detailModel.getDeliveryAddress());

            // Products are added to the view one by one. The total is then taken from the deal's
            // own amount rather than summed by initMoney.
            for (NCrmDealProductModel dealModel : detailModel.getDealProductList()) {
                orderInfoView.addInfo(dealModel);
            }

            tv_order.setText(detailModel.getDealMoney() + "");
            if (!TextUtils.isEmpty(detailModel.getContactName())) {
                contactModel = new NCrmContactForListModel();
                // The contact is rebuilt from its name and phone only, with a zero ID. Its phone
                // goes into the tel-phone list and the mobile-phone list, which Http_save reads.
                contactModel.setContactID(new ID(0, 0));
                contactModel.setName(detailModel.getContactName());
                List<String> contactlist = new ArrayList<>();
                if (!TextUtils.isEmpty(detailModel.getContactPhone())) {
                    contactlist.add(detailModel.getContactPhone());
                }
                contactModel.setTelPhoneList(contactlist);
                contactModel.setMobilePhoneList(contactlist);
                tv_user_khlxr.setText(detailModel.getContactName());
            }

        }
    }


    /**
     * 新建--初始化界面
     */
    private void initCreateView() {
        title_name.setText("新建订单");
        processUser.clear();

        UserModel userModelSelf = getSelfUserModel();
        userModelSelf.setName("提交人:" + userModelSelf.getName());

        processUser.add(userModelSelf);
        adapter.notifyDataSetChanged();

        contractFile.clear();
        tv_files.setText(contractFile.size() + "个");

        String clientId = getIntent().getStringExtra("clientId");
        String clientName = getIntent().getStringExtra("clientName");
        // Without a client id no request is sent, so the user must pick a client before choosing a
        // salesperson or contact.
        if (!TextUtils.isEmpty(clientId)) {
            selectModel = new NCrmClientForSelectNewModel();
            ID clientID = new ID();
            clientID.setId(clientId);
            selectModel.setClientID(clientID);
            selectModel.setName(clientName);
            tv_customername.setText(selectModel.getName());
            http_getChargeList();
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored for every request code, so cancelling a picker
        // leaves the form unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1455) {
                //更新客户
                if (data != null) {
                    NCrmClientForSelectNewModel chosenClient = (NCrmClientForSelectNewModel) data.getSerializableExtra("ChooseCustomer");
                    if (chosenClient != null) {
                        selectModel = chosenClient;
                        tv_customername.setText(selectModel.getName());
                        // Changing the client always reloads client data. A salesperson picked by
                        // hand is kept.
                        http_getChargeList();
                    }
                }
                return;
            } else if (requestCode == 1459) {
                if (data != null) {
                    // The returned list replaces the current attachments rather than being merged
                    // with them. For example, three files before and two returned leaves two.
                    List<FileModels> list = (List<FileModels>) data.getSerializableExtra("files");
                    contractFile.clear();
                    contractFile.addAll(list);
                    tv_files.setText(contractFile.size() + "个");
                }
                return;
            } else if (requestCode == 1481) {
                if (data != null) {
                    NCrmDealProductModel info = (NCrmDealProductModel) data.getSerializableExtra("model");
                    // A new product is appended as a row, and the total is summed again from all
                    // rows.
                    orderInfoView.addInfo(info);
                    initMoney();
                }
                return;
            } else if (requestCode == 1482) {
                if (data != null) {
                    NCrmDealProductModel info = (NCrmDealProductModel) data.getSerializableExtra("model");
                    // editholder was set in onClick with TYPE_INFO just before DealInfoCreateActivity
                    // was launched. It tells the view which existing row to rewrite.
                    orderInfoView.buildContentInfo(info, editholder);
                    initMoney();
                }
                return;
            } else if (requestCode == 1484) {
                if (data != null) {
                    NCrmContactForListModel info = (NCrmContactForListModel) data.getSerializableExtra("chooseModel");
                    // A null contact from the picker clears the chosen contact and its label.
                    contactModel = info;
                    if (contactModel != null) {
                        tv_user_khlxr.setText(info.getName());
                    }else {
                        tv_user_khlxr.setText("");
                    }
                }
            } else if (requestCode == 1462) {
                if (data != null) {
                    // The chooser echoes back the type it was started with. A type other than 65
                    // leaves the salesperson unchanged.
                    int type = data.getIntExtra("type", -1);
                    switch (type) {
                        case 65:
                            // 选择销售业务员
                            UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
                            if (friendModel == null) {
                                T.showLong(this, "选择的成员时发生未知错误");
                                return;
                            }
                            // This marks the salesperson as hand-picked, so later client reloads
                            // keep this person.
                            isChooseYW = true;
                            belongUser = friendModel;
                            tv_user_yw.setText(belongUser.getName());
                            break;
                    }
                }

            } else if (requestCode == 1485) {
                if (data != null) {
                    // The chooser echoes back the type it was started with, and only type 65 adds
                    // a confirmer.
                    int type = data.getIntExtra("type", -1);
                    switch (type) {
                        case 65:
                            // 添加流程确认人
                            UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
                            if (friendModel == null) {
                                T.showLong(this, "选择的成员时发生未知错误");
                                return;
                            }
                            // New confirmers are appended after the submitter, so index 0 stays
                            // the submitter.
                            processUser.add(friendModel);
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }

            }
        }
    }

    @Override
    protected void clickBar(View view) {
        if (view.getId() == R.id.layout_right2) {//提交
            onSubmit();
        }
    }

    /**
     * 点击提交按钮
     */
    private void onSubmit() {

        if (TextUtils.isEmpty(tv_customername.getText().toString())) {
            showShortMessage("请先选择客户");
            return;
        }
        if (TextUtils.isEmpty(tv_dealtime.getText().toString())) {
            showShortMessage("请先选择成交日期");
            return;
        }
        if (TextUtils.isEmpty(ed_deliverydays.getText().toString())) {
            showShortMessage("请先填写交货日期");
            return;
        }
        if (belongUser == null) {
            showShortMessage("请先选择销售人员");
            return;
        }
        // processUser always holds the submitter at index 0, so a size of 1 means no confirmer has
        // been added.
        if (processUser.size() <= 1) {
            showShortMessage("请先添加流程确认人");
            return;
        }

        upLoadFile();
    }

    /**
     * 上传文件
     */
    private void upLoadFile() {
        if (contractFile.size() > 0) {
            showLoadingDlg("正在保存...", false);
            fileUpLoadUtil.startFileUpLoad(contractFile, this);
        } else {
            showLoadingDlg("正在保存...", false);
            Http_save();
        }
    }

    @Override
    public void onUpload(int status, String msg) {
        switch (status) {
            // Only TYPE_UPLOAD_FAILED and TYPE_UPLOAD_SUCCEED are handled. Every other status is
            // ignored and the loading dialog stays on screen.
            case FileUpLoadUtil.TYPE_UPLOAD_FAILED://上传失败
                hideLoadingDlg();
                showShortMessage(msg);
                break;
            case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED://上传完成
                // Http_save runs only after a successful upload, so buildFileParams can include
                // the uploaded files in the request.
                Http_save();
                break;
            default:
                break;
        }
    }

    /**
     * 保存订单(新建或修改)
     */
    private void Http_save() {
        HashMap<String, String> params = new HashMap<>();
        // fileUpLoadUtil adds its file entries to the params under the key prefix Files.
        fileUpLoadUtil.buildFileParams(params, "Files");
        params.put("DealDate", tv_dealtime.getText().toString());

        List<NCrmDealProductModel> list = orderInfoView.getInfoData();
        for (int i = 0; i < list.size(); i++) {
            // Each product row becomes a set of keys indexed by its position. For example, the
            // second row gives ProductList[1].Id, ProductList[1].Price and so on. An empty remark
            // is sent as an empty string.
            params.put("ProductList[" + i + "].Id", list.get(i).getId() + "");
            params.put("ProductList[" + i + "].Price", list.get(i).getPrice() + "");
            params.put("ProductList[" + i + "].Num", list.get(i).getNum() + "");
            params.put("ProductList[" + i + "].Money", list.get(i).getMoney() + "");
            params.put("ProductList[" + i + "].Piece", list.get(i).getPiece() + "");
            params.put("ProductList[" + i + "].Remarks", TextUtils.isEmpty(list.get(i).getRemarks()) ? "" : list.get(i).getRemarks());
        }
        // The total is sent as displayed. It is either the amount loaded from the deal or the sum
        // initMoney last computed.
        params.put("DealMoney", tv_order.getText().toString());
        // The submitter at index 0 is skipped, and confirmers shift down by one. With [self, A, B]
        // this sends ApproverUserIdList[0]=A and ApproverUserIdList[1]=B.
        for (int i = 1; i < processUser.size(); i++) {
            params.put("ApproverUserIdList[" + (i - 1) + "]", processUser.get(i).getId());
        }
        params.put("ClientInfo", tv_customername_remark.getText().toString());
        params.put("DeliveryDays", ed_deliverydays.getText().toString());
        params.put("DeliveryAddress", ed_DeliveryAddress.getText().toString());
        params.put("SaleInvoice", tv_SaleInvoice.getText().toString());
        params.put("Remarks", ed_remark.getText().toString());
        params.put("PrePay", ed_advance.getText().toString());
        params.put("FinalPayDays", ed_retainage.getText().toString());
        if (contactModel != null) {
            params.put("ContactName", TextUtils.isEmpty(contactModel.getName()) ? "" : contactModel.getName());
            // The contact phone is the first mobile phone, or an empty string when the list is
            // null or empty. Edit mode stores the deal's contact phone in this list.
            String phone = contactModel.getMobilePhoneList() == null ? "" : contactModel.getMobilePhoneList().size() == 0 ? "" : contactModel.getMobilePhoneList().get(0);
            params.put("ContactPhone", phone);
        }


        // onSubmit has already checked belongUser for null before this point.
        params.put("BelongToUserId", belongUser.getId());
        params.put("ClientId", selectModel.getClientID().getId());


        if (detailModel != null) {//编辑
            params.put("DealID.Id", detailModel.getID().getId());
            // The version is sent together with the id when an existing deal is updated.
            params.put("DealID.Version", detailModel.getID().getVersion());
            AsyncHttpTask.execute(httpHandler, params, 1434);
        } else {//新建
            AsyncHttpTask.execute(httpHandler, params, 1427);
        }
    }


    /**
     * Handles the replies to all three requests in this class, told apart by msg.arg1, which holds
     * the code passed to AsyncHttpTask.execute. A reply counts as successful only when the error
     * is an empty string and the result is non-null. A failure only hides the loading dialogs.
     */
    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);

                String result = getResult(msg);
                String error = getError(msg);
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 1427://新建订单
                            // After a create or an update, broadcasts go out under the deal-list
                            // and customer-list action names. The success dialog then returns
                            // RESULT_OK and closes this screen.
                            BroadcastActionUtil.sendBroadcast(DealCreateActivity.this, "com.eltatro.oa.crmnew.deallist");
                            BroadcastActionUtil.sendBroadcast(DealCreateActivity.this, "com.eltatro.oa.crmnew.cutsomerlist");
                            showSuccessDlg("新建成功", new CompletedBackListener() {
                                @Override
                                public void OnCompletedBack(Object object) {
                                    setResult(RESULT_OK);
                                    finishAndAnimation();
                                }
                            });
                            break;
                        case 1434://修改订单
                            BroadcastActionUtil.sendBroadcast(DealCreateActivity.this, "com.eltatro.oa.crmnew.deallist");
                            BroadcastActionUtil.sendBroadcast(DealCreateActivity.this, "com.eltatro.oa.crmnew.cutsomerlist");
                            showSuccessDlg("修改成功", new CompletedBackListener() {
                                @Override
                                public void OnCompletedBack(Object object) {
                                    setResult(RESULT_OK);
                                    finishAndAnimation();
                                }
                            });
                            break;
                        case 1575://选择客户后的数据
                            // The client data reply is parsed with Gson into
                            // NCrmDealAfterSelectClientModel and applied to the form.
                            NCrmDealAfterSelectClientModel model = GsonUtil.getGson().fromJson(result, NCrmDealAfterSelectClientModel.class);
                            initCustomerData(model);
                            break;
                    }
                } else {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    //获取选择客户后的数据(负责人、联系人等)
    private void http_getChargeList() {
        // Does nothing until a client is chosen. The reply returns under code 1575.
        if (selectModel != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("clientId", selectModel.getClientID().getId());
            params.put("getDealAfterSelectClientModel", "");

            AsyncHttpTask.execute(httpHandler, params, 1575);
        }
    }

    /**
     * True only between the edit form's first client data request and its reply, so that reply
     * keeps the values loaded from the deal.
     */
    private boolean isEditFirst = false;

    /**
     * 获取挑选客户之后的数据,客户备注信息,业务员列表,联系人
     *
     * @param model
     */
    private void initCustomerData(NCrmDealAfterSelectClientModel model) {
        // The remark is hidden and cleared first, unless isEditFirst is set, so the remark
        // loaded from the deal in edit mode is kept by this response.
        if (!isEditFirst) {
            tv_customername_remark.setVisibility(View.GONE);
            tv_customername_remark.setText("");
        }
        if (model != null) {
            //客户备注信息,业务员列表
            if (!isEditFirst) {
                List<UserModel> list = model.getInChargeManUserList();
                customerChargeList.clear();
                customerChargeList.addAll(list);
                if (isChooseYW) {
                    // 保留手动选择的业务员
                } else if (customerChargeList != null && customerChargeList.size() > 0) {
                    // With no hand-picked salesperson, the first person in charge of the client
                    // becomes the default. An empty list clears the salesperson, so onSubmit will
                    // ask for one.
                    belongUser = customerChargeList.get(0);
                    tv_user_yw.setText(belongUser.getName());
                } else {
                    belongUser = null;
                    tv_user_yw.setText("");
                }

                contactModel = null;//将联系人信息设置为空
                tv_user_khlxr.setText("");

                if (!TextUtils.isEmpty(model.getClientInfo())) {
                    tv_customername_remark.setVisibility(View.VISIBLE);
                    tv_customername_remark.setText(model.getClientInfo());
                }
                // The address is replaced only when the client has a location name, so a typed
                // address survives a client without one.
                if (!TextUtils.isEmpty(model.getClientLocationPlaceName())){
                    ed_DeliveryAddress.setText(model.getClientLocationPlaceName());
                }
            }
            contactList.clear();
            contactList.addAll(model.getContactList());//联系人
            // The flag applies to one response only. Every later client change resets the
            // contact, remark and address, and the salesperson unless one was picked by hand.
            isEditFirst = false;
        }
    }

    //订单产品
    @Override
    public void onClick(LinearLayout app_lly_content, View view, OrderInfoView.InfoViewHolder editholder, int Type) {
        // Delete removes the tapped row's view from the product container, lets the view update
        // its own count, leaves delete mode and sums the total again.
        if (Type == TYPE_DEL) {//删除
            app_lly_content.removeView(view);
            orderInfoView.changeSum();
            orderInfoView.showInfoReduce(false);
            initMoney();
        } else if (Type == TYPE_INFO) {
            //编辑相应产品
            this.editholder = editholder;
            orderInfoView.showInfoReduce(false);

            Intent intent = new Intent(DealCreateActivity.this, DealInfoCreateActivity.class);
            intent.putExtra("model", editholder.orderInfoModel);
            startActivityForResult(intent, 1482);
            AnimationUtil.rightIn(this);

        }
    }

    /**
     * The product row being edited. It is set when its edit tap opens the editor and read when the
     * 1482 result comes back.
     */
    OrderInfoView.InfoViewHolder editholder;
}
