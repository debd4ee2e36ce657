/*
 * Screen for creating or editing a CRM customer: it picks one of three modes from the launching
 * intent's "theCusType" extra, fills an input form, and sends the form through AsyncHttpTask as
 * flat, indexed key/value parameters. Replies to the requests made here all arrive at httpHandler,
 * which switches on msg.arg1. The label reply (661) builds the tag rows; the customer-detail reply
 * (620) fills the form in edit mode and then asks for labels; the create (618) or edit (623) reply
 * returns RESULT_OK and closes the screen. Attached contacts live in two parallel lists, names in
 * contact_list and models in ContactList, kept index-aligned so initContactLayout and the
 * parameter builders can walk them together. Tag choices, picked contacts and new contacts come
 * back through onActivityResult under three request-code constants, and the province/city dialog
 * stores its pick in crmProvice and crmCity for the next save.
 */
package com.eltatro.oa.ui.crm.customer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.ui.crm.contact.CrmContactCreateActivty;
import com.eltatro.oa.ui.crm.publicclass.LabelListChooseActivity;
import com.eltatro.oa.ui.crm.publicclass.PublicHttpRequest;
import com.eltatro.oa.ui.crm.view.ContactCreateView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.crm.AreaCityModel;
import com.eltatro.oa.util.doman.crm.AreaProvinceWithCityModel;
import com.eltatro.oa.util.doman.crm.CrmClientDetailModel;
import com.eltatro.oa.util.doman.crm.CrmContactDetailModel;
import com.eltatro.oa.util.doman.crm.CrmTagForViewModel;
import com.eltatro.oa.util.doman.crm.CrmTagValueModel;
import com.eltatro.oa.util.doman.crm.CrmTagWithValueListModel;
import com.eltatro.oa.util.doman.crm.CrmTagWithValueModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ProviceCitySelectDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户创建页面
 */
public class CrmCustomerCreateActivty extends BaseCRMActivity implements View.OnClickListener {
    /**
     * Right-hand title-bar button; a click checks the short name and then submits by create or
     * edit depending on theType.
     */
    public LinearLayout layout_btn_right;

    private EditText editText_nickname;
    private EditText editText_name;
    private EditText editText_number;
    private EditText editText_address;
    private EditText editText_website;
    private EditText editText_introduction;
    private LinearLayout layout_label_values;
    private LinearLayout layout_add_contact_values;
    private LinearLayout btn_contact_add;
    private LinearLayout btn_contact_relation;
    public LinearLayout shengshi_layout;
    public TextView shengshi_textview;
    /**
     * Display names of attached contacts. Index i must match index i of ContactList, because
     * initContactLayout reads both lists with the same index and a row's delete button removes
     * from both.
     */
    private List<String> contact_list = new ArrayList<String>();
    /**
     * Contact models sent as ContactList[i] parameters on save, in the same order as contact_list;
     * pxLianxiren may rebuild it from noPaixuContactList.
     */
    private List<CrmContactDetailModel> ContactList = new ArrayList<CrmContactDetailModel>();
    /**
     * Collects contact details from 604 replies in arrival order. Once it holds as many entries as
     * contact_list, pxLianxiren rebuilds ContactList from it in contact_list's name order.
     */
    private List<CrmContactDetailModel> noPaixuContactList = new ArrayList<CrmContactDetailModel>();

    /**
     * Tag groups from the 661 reply. Each group's nowChoosePosition marks its chosen value and is
     * read both by initLabelLayout for display and by the save methods for the TagList parameters;
     * while this is null, no tag rows are shown or sent.
     */
    private CrmTagWithValueListModel model;//标签对象
    /**
     * Request codes for startActivityForResult, matched in onActivityResult: 8 for the label
     * chooser, 9 for picking existing contacts, 10 for creating a new contact.
     */
    public static final int Request_Code_ChooseLabel = 8;
    public static final int Type_Guanlian = 9;
    public static final int Type_Create = 10;
    /**
     * Mode string from the "theCusType" extra: "customer_create", "customer_edit" or
     * "customer_lianxiren_create". Any other value sets no title, sends no request, and makes the
     * save button stop after the short-name check.
     */
    private String theType;

    /**
     * Customer detail from the 620 reply in edit mode. The 661 branch reads its tag list to
     * preselect values, so it has to be set before labels arrive; this holds because the 620
     * branch assigns it before requesting labels.
     */
    public CrmClientDetailModel cModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_activity_customer_create);
        // findViewById must run before setListener and init: it reads theType and binds the views
        // they use.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        // Each launch has to supply this extra, since init and onClick call equals on it without a
        // null check.
        theType = getIntent().getStringExtra("theCusType");
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setTextColor(Color.parseColor("#FFCBBE"));
        rly_back = (RelativeLayout) findViewById(R.id.rly_back);
        layout_btn_right = (LinearLayout) findViewById(R.id.layout_btn_right);

        editText_nickname = (EditText) findViewById(R.id.editText_nickname);
        editText_name = (EditText) findViewById(R.id.editText_name);
        editText_number = (EditText) findViewById(R.id.editText_number);
        editText_address = (EditText) findViewById(R.id.editText_address);
        editText_website = (EditText) findViewById(R.id.editText_website);
        editText_introduction = (EditText) findViewById(R.id.editText_introduction);

        layout_label_values = (LinearLayout) findViewById(R.id.layout_label_values);
        layout_add_contact_values = (LinearLayout) findViewById(R.id.layout_add_contact_values);
        btn_contact_add = (LinearLayout) findViewById(R.id.btn_contact_add);
        btn_contact_relation = (LinearLayout) findViewById(R.id.btn_contact_relation);
        shengshi_layout = (LinearLayout) findViewById(R.id.shengshi_layout);
        shengshi_textview = (TextView) findViewById(R.id.shengshi_textview);

    }

    @Override
    protected void setListener() {
        btn_contact_add.setOnClickListener(this);
        btn_contact_relation.setOnClickListener(this);
        rly_back.setOnClickListener(this);
        layout_btn_right.setOnClickListener(this);
        shengshi_layout.setOnClickListener(this);
    }

    @Override
    protected void init() {
        title_name.setTextColor(Color.parseColor("#FFCBBE"));
        // Create mode starts from an empty form and only requests the label list, which is handled
        // under case 661.
        if (theType.equals("customer_create")) {
            title_name.setText("新建客户");
            PublicHttpRequest.http_crm_getLabel("1", httpHandler);
        } else if (theType.equals("customer_edit")) {
            title_name.setText("修改客户");
            contactId = getIntent().getStringExtra("contactId");
            contactIdVersion = getIntent().getStringExtra("contactIdVersion");
            http_customer_get_detail(contactId);

        } else if (theType.equals("customer_lianxiren_create")) {
            title_name.setText("从联系人中创建客户");
            PublicHttpRequest.http_crm_getLabel("1", httpHandler);
            List<String> contact_names = getIntent().getStringArrayListExtra("contact_list");
            List<CrmContactDetailModel> contactModels = (ArrayList<CrmContactDetailModel>) getIntent().getSerializableExtra("ContactList");
            if (contact_names != null) {
                contact_list.addAll(contact_names);
            }
            if (contactModels != null) {
                ContactList.addAll(contactModels);
            }
            initContactLayout();
        }

    }

    @Override
    public void onClick(View view) {
        // Every button hides the keyboard first, so no soft keyboard stays over the dialog or the
        // next screen.
        switch (view.getId()) {
            case R.id.shengshi_layout:
                hideKeyboard();
                DoubleDialog("请选择");
                break;
            case R.id.btn_contact_add://新建联系人
                hideKeyboard();
                // Opens the new-contact screen with the current short name under "nickname"; the
                // created contact comes back under Type_Create.
                Intent intent = new Intent(CrmCustomerCreateActivty.this, CrmContactCreateActivty.class);
                intent.putExtra("theType", "创建客户的新建联系人");
                intent.putExtra("nickname", editText_nickname.getText().toString());
                startActivityForResult(intent, Type_Create);
                break;
            case R.id.btn_contact_relation://关联联系人
                hideKeyboard();
                // Opens the contact picker; the chosen contacts come back under Type_Guanlian and
                // are appended to both lists.
                Intent i = new Intent(this, CrmCustomerGuanlianrenActivity.class);
                i.putExtra("guanlianren", "客户关联联系人");
                startActivityForResult(i, Type_Guanlian);
                break;
            case R.id.rly_back:
                hideKeyboard();
                finish();
                AnimationUtil.LeftIn(this);
                break;
            case R.id.layout_btn_right:
                hideKeyboard();
                // The short name is the only field checked. When it is empty, a short message is
                // shown and no request or loading dialog starts.
                if (TextUtils.isEmpty(editText_nickname.getText().toString())) {
                    showShortMessage("客户简称为必填项");
                    return;
                }
                // Both create modes go through http_contact_create; only edit mode uses
                // http_contact_edit, which also sends the customer id and version.
                if (theType.equals("customer_create")) {
                    showLoadingDlg("创建客户中...");
                    http_contact_create();
                } else if (theType.equals("customer_edit")) {
                    showLoadingDlg("修改客户中...");
                    http_contact_edit();
                } else if (theType.equals("customer_lianxiren_create")) {
                    showLoadingDlg("创建客户中...");
                    http_contact_create();
                }
                break;


        }
    }


    /**
     * 初始化联系人布局
     */
    private void initContactLayout() {
        // Rebuilds every row from scratch, so callers just change the two lists and call this
        // again. Row i shows contact_list[i] and binds ContactList[i], so ContactList needs at
        // least as many entries as contact_list.
        layout_add_contact_values.removeAllViews();
        for (int i = 0; i < contact_list.size(); i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.crm_layout_create_addcontact_item, null);
            TextView tv_addcontact_name = (TextView) v.findViewById(R.id.tv_addcontact_name);
            final String name = contact_list.get(i);
            final CrmContactDetailModel contactDetailModel = ContactList.get(i);
            tv_addcontact_name.setText(name);
            TextView title_line = (TextView) v.findViewById(R.id.title_line);
            ImageView imageView_delete = (ImageView) v.findViewById(R.id.imageView_delete);
            layout_add_contact_values.addView(v);
            // Only the first row shows title_line, which gives the contact block a single heading
            // line.
            if (i == 0) {
                title_line.setVisibility(View.VISIBLE);
            } else {
                title_line.setVisibility(View.GONE);
            }

            // Delete removes the row's name by value and its bound model from the two lists, then
            // redraws so the remaining rows are reindexed.
            imageView_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    contact_list.remove(name);
                    ContactList.remove(contactDetailModel);
                    initContactLayout();
                }
            });


        }
    }

    //初始化标签
    private void initLabelLayout() {
        // Clears and redraws all tag rows from model; callers change a group's nowChoosePosition
        // first and then call this.
        layout_label_values.removeAllViews();
        if (model != null) {
            for (int i = 0; model.getCrmTagWithValueModelList() != null && i < model.getCrmTagWithValueModelList().size(); i++) {
                final CrmTagWithValueModel valueModel = model.getCrmTagWithValueModelList().get(i);
                View v = LayoutInflater.from(this).inflate(R.layout.crm_layout_create_labellist_item, null);
                TextView tv_label_title_name = (TextView) v.findViewById(R.id.tv_label_title_name);
                TextView tv_label_name = (TextView) v.findViewById(R.id.tv_label_name);
                tv_label_title_name.setText(valueModel.getName());
                // Groups with an empty or null value list get no row, matching the save methods,
                // which also skip such groups.
                if (valueModel.getValueList() != null && valueModel.getValueList().size() > 0) {
                    // Shows the value at nowChoosePosition; for example, position 2 shows the
                    // third value's name.
                    tv_label_name.setText(valueModel.getValueList().get(valueModel.getNowChoosePosition()).getName());
                    layout_label_values.addView(v);
                    // Sends the chooser the whole group under "labels" and its current value under
                    // "defalutModel"; the pick returns under Request_Code_ChooseLabel.
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideKeyboard();
                            Intent intent = new Intent(CrmCustomerCreateActivty.this, LabelListChooseActivity.class);
                            intent.putExtra("labels", valueModel);
                            intent.putExtra("defalutModel", (Serializable) valueModel.getValueList().get(valueModel.getNowChoosePosition()));
                            startActivityForResult(intent, Request_Code_ChooseLabel);
                        }
                    });
                }
            }
        }

    }

    /**
     * One handler for every reply. msg.arg1 carries the request code given to
     * AsyncHttpTask.execute (620, 623, 618) or used for the label request (661), and each case
     * parses result into its own model type.
     */
    HttpHandler httpHandler = new HttpHandler(CrmCustomerCreateActivty.this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // A message is acted on only when the error text is empty and a result is present;
                // otherwise no branch runs.
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 661://获取标签
                            CrmTagWithValueListModel tagModel = GsonUtil.getGson().fromJson(result, CrmTagWithValueListModel.class);
                            // The two create modes just store the label list and draw it, with
                            // every group at its default position.
                            if (theType.equals("customer_create")) {
                                if (tagModel != null) {
                                    model = tagModel;
                                    initLabelLayout();
                                }
                            } else if (theType.equals("customer_lianxiren_create")) {
                                if (tagModel != null) {
                                    model = tagModel;
                                    initLabelLayout();
                                }
                            } else if (theType.equals("customer_edit")) {
                                // Edit mode maps the saved tags onto the fresh label list. For
                                // every saved tag, each value in every group whose ID equals the
                                // saved TagValueId sets that group's nowChoosePosition to its
                                // index k. For example, a saved value ID equal to the third value
                                // of group 0 sets group 0 to position 2; groups with no match keep
                                // their default.
                                if (tagModel != null) {
                                    model = tagModel;
                                    // If cModel is still null, model is stored but no tag rows are
                                    // drawn.
                                    if (cModel != null) {
                                        if (cModel.getTagList() != null) {
                                            for (int i = 0; i < cModel.getTagList().size(); i++) {
                                                for (int j = 0; model.getCrmTagWithValueModelList() != null && j < model.getCrmTagWithValueModelList().size(); j++) {
                                                    CrmTagWithValueModel mv = model.getCrmTagWithValueModelList().get(j);
                                                    for (int k = 0; mv.getValueList() != null && k < mv.getValueList().size(); k++) {
                                                        if (cModel.getTagList().get(i).getTagValueId().equals(mv.getValueList().get(k).getID().getId())) {
                                                            mv.setNowChoosePosition(k);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        initLabelLayout();
                                    }

                                }

                            }
                            break;
                        case 618://创建客户
                            // Create success returns RESULT_OK with "type" = "create" so the
                            // caller can tell this result from an edit, which returns "id" and
                            // "version" instead.
                            T.showShort(CrmCustomerCreateActivty.this, "客户创建成功！");
                            hideLoadingDlg();
                            Intent intent = new Intent();
                            intent.putExtra("type", "create");
                            setResult(RESULT_OK, intent);
                            finish();
                            AnimationUtil.LeftIn(CrmCustomerCreateActivty.this);
                            break;
                        case 604: {//联系人详情
                            // This local cModel is a contact detail and is separate from the
                            // customer field of the same name.
                            CrmContactDetailModel cModel = GsonUtil.getCrmContactDetailModel(result);
                            noPaixuContactList.add(cModel);
                            // Rows are drawn only when every expected reply is in. Until then
                            // ContactList keeps its earlier content; at that point pxLianxiren
                            // reorders the replies by name.
                            if (noPaixuContactList.size() == contact_list.size()) {
                                pxLianxiren();
                                initContactLayout();
                            }

                            break;
                        }
                        case 620://客户详情

                            // Stores the detail in the field before the label request below, so
                            // the 661 branch can preselect this customer's saved tag values.
                            cModel = GsonUtil.getCrmClientDetailModel(result);

                            PublicHttpRequest.http_crm_getLabel("1", httpHandler);
                            editText_nickname.setText(cModel.getShortName());
                            editText_name.setText(cModel.getFullName());
                            editText_number.setText(cModel.getCode());
                            editText_address.setText(cModel.getAddress());
                            editText_website.setText(cModel.getWebsite());
                            editText_introduction.setText(cModel.getDescription());
                            // Each saved contact is appended to both lists in the same order,
                            // which keeps names and models aligned for the rows and for
                            // http_contact_edit.
                            if (cModel.getContactList() != null) {
                                for (int i = 0; i < cModel.getContactList().size(); i++) {
                                    contact_list.add(cModel.getContactList().get(i).getName());
                                    ContactList.add(cModel.getContactList().get(i));
                                    initContactLayout();
                                }
                            }

                            break;
                        case 623://修改客户

                            // The reply carries the updated id and version, which are handed back
                            // to the caller so it can refer to the new version.
                            final ID id1 = GsonUtil.getGson().fromJson(result, ID.class);

                            // The dialog is closed and the result set from a new Handler 100 ms
                            // later, not at once inside this message.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingDlg();
                                    Intent intent = new Intent();
                                    intent.putExtra("id", id1.getId());
                                    intent.putExtra("version", id1.getVersion());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    AnimationUtil.LeftIn(CrmCustomerCreateActivty.this);
                                }
                            }, 100);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {

            }
        }
    };


    /**
     * 排序联系人
     */
    public void pxLianxiren() {
        // Rebuilds ContactList from noPaixuContactList in contact_list order; with either list
        // empty it returns early, and ContactList is left untouched.
        if (contact_list.size() == 0) {
            return;
        }
        if (noPaixuContactList.size() == 0) {
            return;
        }
        // Example: contact_list [A, B] and replies [B, A] give ContactList [A, B]. A name with no
        // reply is left out, and a name matching two replies adds both.
        ContactList.clear();
        for (int i = 0; i < contact_list.size(); i++) {
            for (int j = 0; j < noPaixuContactList.size(); j++) {
                if (contact_list.get(i).equals(noPaixuContactList.get(j).getName())) {
                    ContactList.add(noPaixuContactList.get(j));
                }
            }
        }
    }

    /**
     * 客户详情
     */
    public void http_customer_get_detail(String contactId) {
        // The clientId parameter is filled from the contactId argument; the reply is handled under
        // case 620.
        params = new HashMap<String, String>();

        params.put("clientId", contactId);
        params.put("clientDetail", "");
        AsyncHttpTask.execute(httpHandler, params, 620);//请求服务器获取数据
    }

    /**
     * 单个联系人详情
     */
    public void http_contact_get_detail(String contactId) {
        params = new HashMap<String, String>();

        params.put("contactId", contactId);
        params.put("contactDetail", "");
        AsyncHttpTask.execute(httpHandler, params, 604);//请求服务器获取数据
    }


    /**
     * 创建客户
     */
    public void http_contact_create() {
        // A fresh map on each call, so keys from an earlier request, such as extra ContactList
        // indices, are not sent again.
        params = new HashMap<String, String>();

        params.put("model", "");
        params.put("ShortName", editText_nickname.getText().toString());
        params.put("FullName", editText_name.getText().toString());
        params.put("Code", editText_number.getText().toString());
        params.put("Address", editText_address.getText().toString());
        params.put("Website", editText_website.getText().toString());
        params.put("Description", editText_introduction.getText().toString());

        // Province and city ids are sent only after a pick in the dialog; otherwise both keys are
        // absent.
        if (crmProvice != null) {
            params.put("AreaProvinceId", crmProvice.getId() + "");
            System.out.println("***********crmProvice.getName()**********" + crmProvice.getName());
        }

        if (crmCity != null) {
            params.put("AreaCityId", crmCity.getId() + "");
        }

        //标签
        int tagPosition = 0;
        // tagPosition counts only groups that have values, so the indices stay contiguous. For
        // example, with three groups where the second has no values, keys TagList[0] and
        // TagList[1] are sent for the first and third.
        if (model != null) {
            for (int i = 0; model.getCrmTagWithValueModelList() != null && i < model.getCrmTagWithValueModelList().size(); i++) {
                CrmTagWithValueModel valueModel = model.getCrmTagWithValueModelList().get(i);
                if (valueModel.getValueList() != null && valueModel.getValueList().size() > 0) {
                    // A nowChoosePosition at or past the end of the value list falls back to the
                    // first value, so the value lookup stays inside the list.
                    if (valueModel.getValueList().size() > valueModel.getNowChoosePosition()) {
                        params.put("TagList[" + tagPosition + "].Key", valueModel.getID().getId());
                        params.put("TagList[" + tagPosition + "].Value", valueModel.getValueList().get(valueModel.getNowChoosePosition()).getID().getId());
                    } else {
                        params.put("TagList[" + tagPosition + "].Key", valueModel.getID().getId());
                        params.put("TagList[" + tagPosition + "].Value", valueModel.getValueList().get(0).getID().getId());
                    }
                    tagPosition++;
                }
            }
        }
        //联系人
        if (ContactList != null) {
            // Contact i becomes ContactList[i]; the loop index keeps these keys contiguous and in
            // ContactList order.
            for (int i = 0; i < ContactList.size(); i++) {
                CrmContactDetailModel cDetailModel = ContactList.get(i);
                //联系人ID
                if (cDetailModel.getContactID() != null) {
                    // Id and version are sent only for contacts that already have a ContactID; a
                    // contact without one is sent with its fields alone.
                    params.put("ContactList[" + i + "].ContactID.Id", cDetailModel.getContactID().getId());
                    params.put("ContactList[" + i + "].ContactID.Version", cDetailModel.getContactID().getVersion());
                }
                params.put("ContactList[" + i + "].Name", cDetailModel.getName());
                params.put("ContactList[" + i + "].Company", cDetailModel.getCompany());
                params.put("ContactList[" + i + "].Position", cDetailModel.getPosition());
                params.put("ContactList[" + i + "].Department", cDetailModel.getDepartment());
                if (!TextUtils.isEmpty(cDetailModel.getSex())) {
                    // Sex text maps "男" to "1" and "女" to "2"; any other non-empty text is sent as
                    // an empty string, and empty text sends no Sex key.
                    params.put("ContactList[" + i + "].Sex", cDetailModel.getSex().equals("男") ? "1" : (cDetailModel.getSex().equals("女") ? "2" : ""));
                }
                params.put("ContactList[" + i + "].Birthday", cDetailModel.getBirthday());
                params.put("ContactList[" + i + "].Hobby", cDetailModel.getHobby());
                params.put("ContactList[" + i + "].Address", cDetailModel.getAddress());
                params.put("ContactList[" + i + "].Description", cDetailModel.getDescription());
                //移动电话
                putList(cDetailModel.getMobilePhoneList(), i, "MobilePhoneList");
                //电话
                putList(cDetailModel.getTelPhoneList(), i, "TelPhoneList");
                //传真
                putList(cDetailModel.getFaxList(), i, "FaxList");
                //邮箱
                putList(cDetailModel.getEmailList(), i, "EmailList");
                //微信
                putList(cDetailModel.getWeChatList(), i, "WeChatList");
                //QQ
                putList(cDetailModel.getQQList(), i, "QQList");
                //新浪微博
                putList(cDetailModel.getSinaWeiboList(), i, "SinaWeiboList");
                //腾讯微博
                putList(cDetailModel.getTencentWeiboList(), i, "TencentWeiboList");
                //标签
                if (cDetailModel.getTagList() != null && cDetailModel.getTagList().size() > 0) {
                    // A contact's own tags nest under its index; for example, its second tag on
                    // contact 1 becomes ContactList[1].TagList[1].Key and .Value.
                    for (int j = 0; j < cDetailModel.getTagList().size(); j++) {
                        CrmTagForViewModel cTagForViewModel = cDetailModel.getTagList().get(j);
                        params.put("ContactList[" + i + "].TagList[" + j + "].Key", cTagForViewModel.getTagId());
                        params.put("ContactList[" + i + "].TagList[" + j + "].Value", cTagForViewModel.getTagValueId());
                    }
                }
            }
        }


        // The reply is handled under case 618, which returns the create result and closes the
        // screen.
        AsyncHttpTask.execute(httpHandler, params, 618);//请求服务器获取数据
    }

    /**
     * 动态添加list数组的数据
     */
    public void putList(List<String> list, int i, String paramString) {
        // Keys are built from the contact index and the list name; for example, ["a", "b"] for
        // contact 1 under "EmailList" gives ContactList[1].EmailList[0] = a and
        // ContactList[1].EmailList[1] = b. A null or empty list adds nothing.
        if (list != null && list.size() > 0) {
            for (int j = 0; j < list.size(); j++) {
                String mobile = list.get(j);
                params.put("ContactList[" + i + "]." + paramString + "[" + j + "]", mobile);
            }
        }
    }


    /**
     * Customer id and version from the intent in edit mode; http_customer_get_detail uses the id,
     * and http_contact_edit sends both as ClientID.
     */
    private String contactId;
    private String contactIdVersion;

    /**
     * 修改客户
     */
    public void http_contact_edit() {
        // Builds the same form keys as http_contact_create, plus ClientID.Id and ClientID.Version,
        // so the server can tell which customer version is being changed.
        params = new HashMap<String, String>();

        params.put("model", "");
        params.put("ClientID.Id", contactId);
        params.put("ClientID.Version", contactIdVersion);
        params.put("ShortName", editText_nickname.getText().toString());
        params.put("FullName", editText_name.getText().toString());
        params.put("Code", editText_number.getText().toString());
        params.put("Address", editText_address.getText().toString());
        params.put("Website", editText_website.getText().toString());
        params.put("Description", editText_introduction.getText().toString());

        if (crmProvice != null) {
            params.put("AreaProvinceId", crmProvice.getId() + "");

        }

        if (crmCity != null) {
            params.put("AreaCityId", crmCity.getId() + "");

        }
        //标签
        int tagPosition = 0;
        if (model != null) {
            for (int i = 0; model.getCrmTagWithValueModelList() != null && i < model.getCrmTagWithValueModelList().size(); i++) {
                CrmTagWithValueModel valueModel = model.getCrmTagWithValueModelList().get(i);
                if (valueModel.getValueList() != null && valueModel.getValueList().size() > 0) {
                    if (valueModel.getValueList().size() > valueModel.getNowChoosePosition()) {
                        params.put("TagList[" + tagPosition + "].Key", valueModel.getID().getId());
                        params.put("TagList[" + tagPosition + "].Value", valueModel.getValueList().get(valueModel.getNowChoosePosition()).getID().getId());
                    } else {
                        params.put("TagList[" + tagPosition + "].Key", valueModel.getID().getId());
                        params.put("TagList[" + tagPosition + "].Value", valueModel.getValueList().get(0).getID().getId());
                    }
                    tagPosition++;
                }
            }
        }
        //联系人
        if (ContactList != null && ContactList.size() > 0) {
            for (int i = 0; i < ContactList.size(); i++) {
                CrmContactDetailModel cDetailModel = ContactList.get(i);
                //联系人ID
                if (cDetailModel.getContactID() != null) {
                    params.put("ContactList[" + i + "].ContactID.Id", cDetailModel.getContactID().getId());
                    params.put("ContactList[" + i + "].ContactID.Version", cDetailModel.getContactID().getVersion());
                }
                params.put("ContactList[" + i + "].Name", cDetailModel.getName());
                params.put("ContactList[" + i + "].Company", cDetailModel.getCompany());
                params.put("ContactList[" + i + "].Position", cDetailModel.getPosition());
                params.put("ContactList[" + i + "].Department", cDetailModel.getDepartment());
                if (!TextUtils.isEmpty(cDetailModel.getSex())) {
                    params.put("ContactList[" + i + "].Sex", cDetailModel.getSex().equals("男") ? "1" : (cDetailModel.getSex().equals("女") ? "2" : ""));
                }
                params.put("ContactList[" + i + "].Birthday", cDetailModel.getBirthday());
                params.put("ContactList[" + i + "].Hobby", cDetailModel.getHobby());
                params.put("ContactList[" + i + "].Address", cDetailModel.getAddress());
                params.put("ContactList[" + i + "].Description", cDetailModel.getDescription());
                //移动电话
                putList(cDetailModel.getMobilePhoneList(), i, "MobilePhoneList");
                //电话
                putList(cDetailModel.getTelPhoneList(), i, "TelPhoneList");
                //传真
                putList(cDetailModel.getFaxList(), i, "FaxList");
                //邮箱
                putList(cDetailModel.getEmailList(), i, "EmailList");
                //微信
                putList(cDetailModel.getWeChatList(), i, "WeChatList");
                //QQ
                putList(cDetailModel.getQQList(), i, "QQList");
                //新浪微博
                putList(cDetailModel.getSinaWeiboList(), i, "SinaWeiboList");
                //腾讯微博
                putList(cDetailModel.getTencentWeiboList(), i, "TencentWeiboList");
                //标签
                if (cDetailModel.getTagList() != null && cDetailModel.getTagList().size() > 0) {
                    for (int j = 0; j < cDetailModel.getTagList().size(); j++) {
                        CrmTagForViewModel cTagForViewModel = cDetailModel.getTagList().get(j);
                        params.put("ContactList[" + i + "].TagList[" + j + "].Key", cTagForViewModel.getTagId());
                        params.put("ContactList[" + i + "].TagList[" + j + "].Value", cTagForViewModel.getTagValueId());
                    }
                }
            }
        }

        // The reply is handled under case 623, which returns the new id and version to the caller.
        AsyncHttpTask.execute(httpHandler, params, 623);//请求服务器获取数据
    }


    /**
     * 动态绑定参数
     */
    public void bindLayoutParams(LinearLayout layout, String name, Map params) {
        int count = layout.getChildCount();
        int setp = 0;
        for (int j = 0; j < count; j++) {
            ContactCreateView ed = (ContactCreateView) layout.getChildAt(j);
            String content = ed.getContent();
            if (!TextUtils.isEmpty(content)) {
                params.put(name + "[" + setp + "]", content);
                setp++;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Each branch acts only on RESULT_OK with data, so backing out of a child screen leaves
        // the form as it was.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Request_Code_ChooseLabel:
                // Requires model to be loaded, because the choice is written back into the
                // matching group.
                if (resultCode == RESULT_OK && data != null && model != null) {
                    CrmTagWithValueModel backModel = (CrmTagWithValueModel) data.getSerializableExtra("backModel");
                    CrmTagValueModel vModel = (CrmTagValueModel) data.getSerializableExtra("chooseModel");

                    for (int i = 0; model.getCrmTagWithValueModelList() != null && i < model.getCrmTagWithValueModelList().size(); i++) {
                        CrmTagWithValueModel m = model.getCrmTagWithValueModelList().get(i);
                        // Groups and values are matched by ID string, not by object. The first
                        // value with the chosen ID sets the group's nowChoosePosition, and the
                        // rows are redrawn to show it.
                        if (m.getID().getId().equals(backModel.getID().getId())) {
                            for (int j = 0; m.getValueList() != null && j < m.getValueList().size(); j++) {
                                if (m.getValueList().get(j).getID().getId().equals(vModel.getID().getId())) {
                                    m.setNowChoosePosition(j);
                                    break;
                                }
                            }
                        }
                    }
                    initLabelLayout();

                }
                break;
            case Type_Guanlian://关联联系人返回数据
                if (resultCode == RESULT_OK && data != null) {
                    // Picked contacts are appended after the existing ones, names and models in
                    // the same step so the lists stay aligned.
                    List<CrmContactDetailModel> selectList = (List<CrmContactDetailModel>) data.getSerializableExtra("selectGLR");
                    if (selectList != null) {
                        for (int i = 0; i < selectList.size(); i++) {
                            contact_list.add(selectList.get(i).getName());
                            ContactList.add(selectList.get(i));

                        }
                        initContactLayout();
                    }
                }
                break;
            case Type_Create://新建联系人返回数据
                if (resultCode == RESULT_OK && data != null) {
                    // The new contact comes back under "custroer_cmodel" and is added to both
                    // lists, so it is sent with the next save.
                    CrmContactDetailModel cModel = (CrmContactDetailModel) data.getSerializableExtra("custroer_cmodel");
                    contact_list.add(cModel.getName());

                    ContactList.add(cModel);
                    initContactLayout();
                }


                break;

        }
    }

    /**
     * Last province and city picked in the dialog; both stay null until a pick is made and are
     * read by both save methods.
     */
    public AreaProvinceWithCityModel crmProvice;
    public AreaCityModel crmCity;

    public void DoubleDialog(String msg) {
        // Each click builds and shows a new dialog; button 1 returns the picked province and city,
        // and button 2 only closes it.
        ProviceCitySelectDialog rmdDlg = new ProviceCitySelectDialog(CrmCustomerCreateActivty.this, R.style.oa_MyDialogStyleTop, msg, false) {
            @Override
            public void doBtn1Click(AreaProvinceWithCityModel proviceName, AreaCityModel CityName) {
                super.doBtn1Click(proviceName, CityName);
                crmProvice = proviceName;
                crmCity = CityName;
                // Shows the province name followed directly by the city name, with no separator
                // between them.
                shengshi_textview.setText(proviceName.getName() + CityName.getName());
                dismiss();
            }

            @Override
            public void doBtn2Click() {
                // Cancelling keeps any earlier pick in crmProvice and crmCity.
                dismiss();
            }
        };
        rmdDlg.show();
    }

}
