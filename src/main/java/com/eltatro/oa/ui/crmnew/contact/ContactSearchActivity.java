/*
 * Filters a contact list handed over in the "contactList" intent extra, on the device and with no
 * network call, showing each contact whose name contains the typed text. onCreate builds the
 * views, wires the listeners, then calls init, which loads the list and sets up the adapter over
 * oneShowList. Every edit of the search box reruns startSearch, and the keyboard's search action
 * does too. A row click opens the contact's details, dials or texts its numbers, or opens
 * ChatForWXGroupActvity. A tap on the bare root layout closes the screen.
 */
package com.eltatro.oa.ui.crmnew.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chatforwx.ChatForWXGroupActvity;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.adapter.ContactListAdapter;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索界面
 *
 */
public class ContactSearchActivity extends BaseCRMNewActivity {

    private TextView tv_search_right;
    private EditText edit_search;
    private UpOrDownRefreshListView one_ListView;

    /**
     * Full source list. init replaces it with the intent extra, or with an empty list when the
     * extra is missing.
     */
    private List<NCrmContactForListModel> dataList = new ArrayList<>();
    /**
     * Matches for the current query. startSearch clears and refills this same instance and then
     * notifies the adapter built over it in initOneView.
     */
    private List<NCrmContactForListModel> oneShowList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setListener uses views found in findViewById, and startSearch needs
        // one_ListView and oneAdapter, which only exist once init has run.
        super.onCreate(savedInstanceState);
        View layoutAll = getLayoutInflater().inflate(R.layout.crmnew_activity_contactsearch, null);
        setContentViewClick(layoutAll);
        setContentView(layoutAll);
        initWarn();
        findViewById();
        setListener();
        init();
    }

    /**
     * A tap that lands on the root layout itself, outside any child that takes the click, closes
     * the screen.
     */
    private void setContentViewClick(View inflate) {
        inflate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishAndAnimation();
            }
        });
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        edit_search = (EditText) findViewById(R.id.edit_search);
        edit_search.setHint("输入客户名称");
        tv_search_right = (TextView) findViewById(R.id.tv_search_right);
        tv_search_right.setVisibility(View.GONE);
        // 拦截标题栏点击，避免触发根布局的关闭
        findViewById(R.id.action_bar2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);

        tv_search_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Blank or whitespace-only text closes the screen instead of searching.
                if (TextUtils.isEmpty(edit_search.getText().toString().trim())) {
                    finishAndAnimation();
                } else {
                    hideKeyboard();
                    // 打开捜索结果
                    startSearch(edit_search.getText().toString());
                }
            }
        });

        edit_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, deletions included. Clearing the box passes "", and
                // String.contains("") is true for any name, so the whole list comes back.
                startSearch(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action or the hardware search key triggers a search. event is
                // null for IME actions, hence the null check. Returning true consumes the action;
                // any other action is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    // The emptiness test trims, but the query passed on is untrimmed. So "  "
                    // shows the prompt, while "Li " only matches names that contain the trailing
                    // space.
                    if (TextUtils.isEmpty(edit_search.getText().toString().trim())) {
                        showShortMessage("请先输入搜索内容");
                    } else {
                        hideKeyboard();
                        // 打开捜索结果
                        startSearch(edit_search.getText().toString());
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Case-sensitive substring match on getName that keeps the order of dataList. For example,
     * "an" matches "Zhang" but "AN" does not.
     */
    private void startSearch(String content) {
        one_ListView.setVisibility(View.VISIBLE);
        oneShowList.clear();
        boolean contains;
        for (NCrmContactForListModel temp : dataList) {
            contains = temp.getName().contains(content);
            if (contains) {
                oneShowList.add(temp);
            }
        }

        if (oneShowList == null || oneShowList.size() == 0) {
            // The no-result warning shows whenever the filter leaves the list empty, including
            // when dataList itself is empty.
            showWarn(0, getString(R.string.search_noresult));
        } else {
            hideWarn();
        }
        oneAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void init() {
        // The unchecked cast assumes the extra is a serializable List of NCrmContactForListModel.
        dataList = (List<NCrmContactForListModel>) getIntent().getSerializableExtra("contactList");
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        initOneView();
    }

    private ContactListAdapter oneAdapter;

    private void initOneView() {
        one_ListView = (UpOrDownRefreshListView) findViewById(R.id.listView1);

        oneAdapter = new ContactListAdapter(this, oneShowList);
        // Both pull gestures are turned off, so the list only changes through startSearch.
        one_ListView.setPullLoadEnable(false);
        one_ListView.setAdapter(oneAdapter);
        one_ListView.setPullRefreshEnable(false);

        oneAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {

            @Override
            public <T> void onClick(int type, T model, View view) {
                if (model != null) {
                    NCrmContactForListModel obj = (NCrmContactForListModel) model;
                    // A plain row click passes the contact's id under "id" to ContactInfoActivity.
                    if (type == TYPE_CLICK) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", obj.getContactID().getId());
                        startActivity(ContactInfoActivity.class, bundle);
                    } else if (type == TYPE_CLICK_ONEVIEW) {
                        // Calling offers mobile numbers first and then landline numbers, using
                        // mode 0. Texting, below, uses mode 1 and only mobile numbers.
                        if (view.getId() == (R.id.img_callphone)) {
                            List<String> strPhone = new ArrayList<>();
                            strPhone.addAll(obj.getMobilePhoneList());
                            strPhone.addAll(obj.getTelPhoneList());
                            // 拨打电话
                            CRMNewPublicMethod.contactCallPhones(0, ContactSearchActivity.this, strPhone);
                        } else if (view.getId() == (R.id.img_sendsms)) {
                            List<String> strPhone = new ArrayList<>();
                            strPhone.addAll(obj.getMobilePhoneList());
                            // 发送短信
                            CRMNewPublicMethod.contactCallPhones(1, ContactSearchActivity.this, strPhone);
                        } else if (view.getId() == (R.id.img_wxmsg)) {
                            // Opens ChatForWXGroupActvity with the contact's group id under
                            // "groupId", sliding it in from the right.
                            Intent intent = new Intent();
                            intent.setClass(ContactSearchActivity.this, ChatForWXGroupActvity.class);
                            intent.putExtra("groupId", obj.getWxGroupId());
                            startActivity(intent);
                            AnimationUtil.rightIn(ContactSearchActivity.this);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // The back button uses finish with LeftIn, while the other exits use
                // finishAndAnimation.
                finish();
                AnimationUtil.LeftIn(this);
                break;
        }
    }

}
