/*
 * Lets the user pick entries from the phone's address book and then either create them as CRM
 * contacts for a client in one batch request or hand them back to the calling screen. onCreate
 * wires the views and the HTTP handler, then loads the address book on a background executor.
 * getContactByMobile fills SourceDateList, the full sorted list, and crmContactList, the visible
 * list the adapter draws, and keeps a copy of the phone rows in CRMNewPublicStaticData. Typing in
 * the filter box rebuilds crmContactList from SourceDateList in place. The right action-bar button
 * reads the adapter's choices and either posts them with request code 1531 or returns them as the
 * result, depending on the "type" extra.
 */
package com.eltatro.oa.ui.crmnew.contact;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.contact.AContactActivity;
import com.eltatro.oa.ui.contact.adapter.PinyinComparator;
import com.eltatro.oa.ui.contact.doman.ContactModel;
import com.eltatro.oa.ui.crmnew.contact.adapter.CrmInviteSortAdapter;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicStaticData;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * crm联系人导入界面
 * 
 */
public class ContactByContactImportActivity extends AContactActivity {
    /**
     * Used only to compute each loaded contact's sort key; filtering uses the inherited
     * characterParser instead.
     */
    private CharacterParser charParse = new CharacterParser();
    private CrmInviteSortAdapter contAdapter;
    /**
     * Visible list; the adapter is built on this same object, so it is only ever cleared and
     * refilled, never reassigned, or the list view would stop seeing changes.
     */
    protected List<ContactModel> crmContactList = new ArrayList<ContactModel>();
    /**
     * Full address-book list after sorting; filterData always rebuilds crmContactList from it, so
     * it must stay unfiltered.
     */
    protected List<ContactModel> SourceDateList = new ArrayList<ContactModel>();
    /**
     * Snapshot of the adapter's choices taken when the right button is pressed; both the batch
     * request and resultBack read from it.
     */
    protected List<ContactModel> crmSelectContactList = new ArrayList<ContactModel>();
    private EditText filter_edit;
    private ListView contactListView;
    public HttpHandler httpHandler;
    /**
     * Client id from the "clientId" extra; sent as ClientId, or as an empty string when missing.
     */
    public String kehuId;
    /**
     * From the "type" extra, default 0; the value 1364 switches the confirm action from creating
     * contacts on the server to returning them to the caller.
     */
    private int type = 0;
    private InvitePinyinComparator comp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_contact_import_bycontact);
        initHttpHandler();
        findViewById();
        setListener();
        init();
        // The address-book query runs off the UI thread, and getContactByMobile posts its UI work
        // back through runOnUiThread; the loading dialog shown by init stays up until that posted
        // work hides it.
        SysApp.getApp().getSignalThread().execute(new Runnable() {
            @Override
            public void run() {
                getContactByMobile();
            }
        });
    };

    @Override
    protected void findViewById() {
        kehuId = getIntent().getStringExtra("clientId");
        type = getIntent().getIntExtra("type", 0);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("导入联系人");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        filter_edit = (EditText) findViewById(R.id.filter_edit);
        layout_contact = (FrameLayout) findViewById(R.id.layout_contact);

        contactListView = (ListView) findViewById(R.id.contacts_invite_list_view);
        sideBar.setTextView(dialog);
        contact_invite_cho_usercnt = (TextView) findViewById(R.id.contact_invite_cho_usercnt);
        // Hidden until a load finds no contacts, when it is reused for the empty-list message.
        contact_invite_cho_usercnt.setVisibility(View.GONE);

    };

    protected void setListener() {
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                try {
                    // Before the contacts load contAdapter is null and the resulting exception is
                    // swallowed, so touching the side bar does nothing; -1 means no contact starts
                    // with that letter.
                    int position = contAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        contactListView.setSelection(position);
                    }
                } catch (Exception e) {

                }

            }
        });
        btn_back.setOnClickListener(this);
        // 注册文本框编辑监听
        filter_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the visible list always follows the current text.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    };

    private void filterData(String filterStr) {
        // Blank or whitespace-only text restores the full list.
        if (TextUtils.isEmpty(filterStr.trim())) {
            crmContactList.clear();
            crmContactList.addAll(SourceDateList);
        } else {
            crmContactList.clear();
            for (ContactModel sortModel : SourceDateList) {
                String name = sortModel.getContactName();
                // A contact matches when the text occurs in the name or in the spelling
                // characterParser produces for it; the untrimmed text is searched with contains,
                // so matching is case-sensitive and a trailing space can stop a name from
                // matching.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).contains(filterStr.toString())) {
                    crmContactList.add(sortModel);
                }
            }
        }
        // Reuses the existing adapter when present, so only a notify is needed.
        setListView();
    };

    @Override
    protected void init() {
        // The dialog is hidden by setListView or by the empty-list branch of getContactByMobile.
        showLoadingDlg("正在加载...");
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finishAndAnimation();
                break;
            default:
                break;
        }

    };

    protected void clickBar(View viewLayout) {
        super.clickBar(viewLayout);
        if (R.id.layout_right2 == viewLayout.getId()) {
            // The base handling runs first; the right button then acts as confirm.
            getSelectedUserInfoParams();
        }
    }

    /**
     * 提取选中用户参数
     * 
     */
    public void getSelectedUserInfoParams() {

        // Nothing happens if the contacts have not loaded yet, since the adapter is created only
        // by setListView.
        if (contAdapter != null) {
            crmSelectContactList.clear();
            crmSelectContactList.addAll(contAdapter.getChooseList());
            if (crmSelectContactList.size() == 0) {
                showShortMessage("请选择联系人");
                return;
            }
            // Any type other than 1364, including the default 0, posts the choices to the server.
            if (type != 1364) {
                // 批量创建crm联系人
                showLoadingDlg("正在新建中...");
                http_contact_create_batch(crmSelectContactList);
            } else {
                // 返回联系人列表
                resultBack();
            }
        }
    }

    // 返回联系人
    private void resultBack() {
        // Builds the crmnew ContactModel type the caller expects, one per selected entry with at
        // most one mobile number; the list is put as Serializable under "contactlist".
        List<com.eltatro.oa.util.doman.crmnew.ContactModel> list = new ArrayList<com.eltatro.oa.util.doman.crmnew.ContactModel>();
        for (int i = 0; i < crmSelectContactList.size(); i++) {
            com.eltatro.oa.util.doman.crmnew.ContactModel crmContact = new com.eltatro.oa.util.doman.crmnew.ContactModel();
            ContactModel selected = crmSelectContactList.get(i);
            crmContact.setName(selected.getContactName());
            if (!TextUtils.isEmpty(selected.getContactName())) {
                crmContact.getMobilePhoneList().add(selected.getPhoneNumber());
            }
            list.add(crmContact);
        }

        Intent intent = new Intent();
        intent.putExtra("contactlist", (Serializable) list);
        setResult(RESULT_OK, intent);

        finishAndAnimation();
    }

    // 导入联系人
    public void http_contact_create_batch(List<ContactModel> model) {
        // Fields use indexed form keys; for two choices the map holds ClientId,
        // ContactList[0].Name, ContactList[0].MobilePhoneList[0], ContactList[1].Name and
        // ContactList[1].MobilePhoneList[0].
        params = new HashMap<String, String>();
        params.put("ClientId", TextUtils.isEmpty(kehuId) ? "" : kehuId);
        for (int i = 0; i < model.size(); i++) {
            ContactModel contactModel = model.get(i);
            params.put("ContactList[" + i + "].Name", contactModel.getContactName());
            if (!TextUtils.isEmpty(contactModel.getContactName())) {
                params.put("ContactList[" + i + "].MobilePhoneList[0]", contactModel.getPhoneNumber());
            }
        }
        // The reply arrives in httpHandler with msg.arg1 set to 1531.
        AsyncHttpTask.execute(httpHandler, params, 1531);
    }

    /***
     * 功能：创建http方法
     * 
     */
    protected void initHttpHandler() {
        httpHandler = new HttpHandler(this) {

            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    String result = getResult(msg);

                    String error = getError(msg);

                    // Success means an empty error string and a non-null result; any other outcome
                    // only closes the loading dialogs, so the selection stays and the user can
                    // confirm again.
                    if ("".equals(error) && result != null) {
                        switch (msg.arg1) {
                            case 1531:
                                // Broadcasts both actions so any registered receivers can react to
                                // the new contacts.
                                BroadcastActionUtil.sendBroadcast(ContactByContactImportActivity.this, "com.eltatro.oa.crmnew.cutsomerlist");
                                BroadcastActionUtil.sendBroadcast(ContactByContactImportActivity.this, "com.eltatro.oa.crmnew.contactlist");
                                showSuccessDlg("创建成功", new CompletedBackListener() {

                                    @Override
                                    public void OnCompletedBack(Object object) {
                                        // The activity closes only after the user dismisses the
                                        // success dialog, reporting RESULT_OK to its caller.
                                        setResult(RESULT_OK);
                                        finish();
                                        AnimationUtil.lowerOut(ContactByContactImportActivity.this);
                                    }
                                });
                                break;
                            default:
                                break;
                        }

                    } else {
                        hideLoadingDlg();
                        hideNoBgLoadingDlg();
                    }
                } catch (Exception e) {
                }

            }
        };
    }

    public void getContactByMobile() {

        // A non-empty static cache skips the provider query, so numbers added to the phone later
        // do not appear while the cache holds data; an empty cache triggers a fresh query every
        // time.
        if (CRMNewPublicStaticData.crmContactList != null && CRMNewPublicStaticData.crmContactList.size() > 0) {
            SourceDateList.clear();
            SourceDateList.addAll(CRMNewPublicStaticData.crmContactList);
        } else {
            ContentResolver resolver = getContentResolver();

            // 获取手机联系人
            Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    // 得到手机号码
                    String phoneNumber = phoneCursor.getString(1);
                    // Rows without a number are dropped, and a contact with several numbers yields
                    // one entry per number.
                    if (TextUtils.isEmpty(phoneNumber)) {
                        continue;
                    }
                    // 得到联系人名称
                    String contactName = phoneCursor.getString(0);
                    // 得到联系人ID
                    Long contactid = phoneCursor.getLong(3);
                    Long photoid = phoneCursor.getLong(2);
                    ContactModel contact = new ContactModel();
                    contact.setContactid(contactid);
                    contact.setContactName(contactName);
                    contact.setSortLetters(charParse.getSortKey(contactName));
                    // Strips dashes, the +86 prefix and spaces, so "+86 123-4567" becomes
                    // "1234567".
                    contact.setPhoneNumber(phoneNumber.replace("-", "").replace("+86", "").replace(" ", ""));
                    SourceDateList.add(contact);
                }
                phoneCursor.close();
            }
            // The cache is filled in provider order, before sorting, so the sort runs again on
            // every load.
            CRMNewPublicStaticData.crmContactList.clear();
            CRMNewPublicStaticData.crmContactList.addAll(SourceDateList);
        }
        crmContactList.clear();
        crmContactList.addAll(SourceDateList);
        if (crmContactList.size() > 0) {
            comp = new InvitePinyinComparator();
            // 设为true才会有效
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            // The visible list is sorted and then copied back, so SourceDateList shares its order
            // and filtered results stay grouped by letter.
            Collections.sort(crmContactList, comp);
            SourceDateList.clear();
            SourceDateList.addAll(crmContactList);
            // The list and side-bar updates must happen on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setListView();
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For an empty result the message is shown and the loading dialog closed; no
                    // adapter is created, so the confirm button and the side bar do nothing.
                    contact_invite_cho_usercnt.setVisibility(View.VISIBLE);
                    contact_invite_cho_usercnt.setText("您的手机通讯录没有好友信息");
                    hideLoadingDlg();
                }
            });
        }

    }

    public void getContactByMobile2() {
        Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, // 联系人的Uri
                null, // 查询的列
                null, // 过滤条件
                null, // 过滤条件参数
                null); // 排序
        int idColumn = 0;
        int displayNameColumn = 0;
        if (cursor.getCount() > 0) {
            // 查询联系人数据列的索引
            idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            displayNameColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        }
        while (cursor.moveToNext()) {
            // 获得联系人的ID号
            String contactId = cursor.getString(idColumn);
            // 获得联系人的名字
            String disPlayname = cursor.getString(displayNameColumn);
            // 查询该联系人的电话号码
            Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                    + contactId, null, null);
            int phoneNumColumn = 0;
            if (phone.getCount() > 0) {
                // 获得电话号码列的索引
                phoneNumColumn = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            }
            while (phone.moveToNext()) {
                // 获得联系人的电话号码
                String phoneNumber = phone.getString(phoneNumColumn);
            }
        }
    }

    /**
     * The first call creates the adapter over crmContactList itself, and later calls only notify
     * it; each call rebuilds the side bar's letters from the visible list and closes the loading
     * dialog.
     */
    public void setListView() {
        if (contAdapter == null) {
            contAdapter = new CrmInviteSortAdapter(this, crmContactList);
            contactListView.setAdapter(contAdapter);
        } else {
            contAdapter.notifyDataSetChanged();
        }
        sideBar.initRightTxt3(crmContactList);
        hideLoadingDlg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still shown so it does not outlive the activity's window.
        if (dlg != null) {
            dlg.dismiss();
        }
        SysApp.getApp().cancelChangeLiang();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Orders by sort letter, with "@" before every other letter and "#" after all of them; within
     * one letter, names are compared o2 against o1, so they run in descending string order. For
     * the letters "A", "@" and "#" the result is @, A, #.
     */
    public class InvitePinyinComparator implements Comparator<ContactModel> {

        public int compare(ContactModel o1, ContactModel o2) {
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return o2.getContactName().compareTo(o1.getContactName());
            } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }
    }

}
