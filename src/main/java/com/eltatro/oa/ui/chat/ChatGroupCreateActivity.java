/*
 * Contact picker that loads the contact list from the server, sorts it with pinyinComparator and
 * lets the user pick members, either to return to the caller or to create a group chat. onCreate
 * binds views, then registers listeners, then runs init, which reads the intent flags and starts
 * request 108. The shared httpHandler takes that reply, fills SourceDateList and the list adapter,
 * and restores any members preselected by the caller. Selection changes reported by
 * ChatGroupCreateAdapter either return the pick at once or refresh the horizontal bar of chosen
 * members. The right button either returns the selection or sends request 308, whose reply opens
 * the new group chat and broadcasts finish intents to related screens.
 */
package com.eltatro.oa.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.chat.adapter.ChatGroupCreateAdapter;
import com.eltatro.oa.ui.chat.adapter.HorizontialAdapter;
import com.eltatro.oa.ui.chat.util.HorizontialView;
import com.eltatro.oa.ui.contact.adapter.PinyinComparator;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.more.UserBasicModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChatGroupCreateActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListView;
    private SideBar sideBar;
    private TextView dialog;
    private ChatGroupCreateAdapter mAdapter;
    /**
     * Full contact list that filterData searches. It starts as an empty list that both adapters
     * receive, and the 108 reply replaces it with a new list rather than filling it.
     */
    private List<UserBasicModel> SourceDateList = new ArrayList<UserBasicModel>();
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private ImageView btn_back;
    private TextView title_name;
    private Button btn_right;
    private EditText searchEdit;
    private InputMethodManager imm;
    private HorizontialView hv_view;
    private HorizontialAdapter horizontialAdapter;
    /**
     * Both flags are read from the intent in init. singleChoice hides the right button and the
     * selected bar.
     */
    private boolean singleChoice;
    private boolean isFromSelectUser;
    private ImageView iv_Del;
    private TextView tvLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_activity_chat_group_create);
        findViewById();
        setListener();
        // Order matters: findViewById creates mAdapter before setListener registers on it, and
        // init runs last because it reads the views and starts the contact request.
        init();
    }

    @Override
    protected void findViewById() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        btn_right = (Button) findViewById(R.id.btn_right);
        iv_Del = (ImageView) findViewById(R.id.iv_del);
        title_name.setText("发起群聊");
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setBackgroudColorId(R.color.oa_transparent_44);
        dialog = (TextView) findViewById(R.id.dialog);
        mListView = (ListView) findViewById(R.id.contacts_list_view);
        tvLine = (TextView) findViewById(R.id.tv_line);
        searchEdit = (EditText) findViewById(R.id.et_edit);
        sideBar.setTextView(dialog);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        hv_view = (HorizontialView) findViewById(R.id.hv_view);
        // 列表使用 ChatGroupCreateAdapter，横向已选栏使用 HorizontialAdapter
        mAdapter = new ChatGroupCreateAdapter(this, SourceDateList);
        mAdapter.setSearchEdit(searchEdit);
        mListView.setAdapter(mAdapter);
        horizontialAdapter = new HorizontialAdapter(this, SourceDateList);
        horizontialAdapter.setChatGroupCreateAdapter(mAdapter);
        hv_view.setAdapter(horizontialAdapter);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        iv_Del.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        // 当选择改变时触发的操作
        mAdapter.SetChooseDataChangeListener(new ChatGroupCreateAdapter.ChooseDataChangeListener() {
            @Override
            public void onDataChange(List<UserBasicModel> chooseList) {
                // In single choice, a change returns the selection at once as RESULT_OK under
                // "chooseList", but only for select-user launches. Other single-choice launches do
                // nothing here.
                if (singleChoice) {
                    if (isFromSelectUser) {
                        Intent data = new Intent();
                        data.putExtra("chooseList", (ArrayList<UserBasicModel>) chooseList);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } else {
                    horizontialAdapter.notifyDataSetChanged(chooseList);
                    // The bar is shown only while at least one member is chosen, so deselecting
                    // the last member hides it.
                    if (chooseList.size() > 0) {
                        hv_view.setVisibility(View.VISIBLE);
                    } else {
                        hv_view.setVisibility(View.GONE);
                    }
                }
            }
        });// mAdapter.SetChooseDataChangeListener end

        // 设置右侧 侧边栏点击滑动监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                try {
                    // A result of -1 means no contact falls under the touched letter, so the list
                    // stays where it is. Any exception, such as charAt(0) on an empty letter, is
                    // swallowed.
                    int position = mAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        mListView.setSelection(position);
                    }
                } catch (Exception e) {
                }
            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves scrolling and taps to the list; the touch only dismisses
                // the keyboard.
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0); // 隐藏软键盘
                return false;
            }
        });

        // 搜索监听，输入字符改变时触发
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 根据关键字过滤出list
                filterData(s.toString().trim());
                // The key is trimmed for both the filter and this check, so whitespace-only input
                // counts as empty and hides the delete icon.
                if (s.toString().trim().length() > 0) {
                    iv_Del.setVisibility(View.VISIBLE);
                } else {
                    iv_Del.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

    }

    /**
     * 根据关键字过滤出list
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<UserBasicModel> filterDateList = new ArrayList<UserBasicModel>();

        // An empty key shows SourceDateList itself, which restores the full list. Otherwise a new
        // list is built from matching contacts.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (UserBasicModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name == null) {
                    continue;
                }
                // A name matches if the raw text contains the key or its spelling from
                // CharacterParser does; a contact with a null name never matches.
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).contains(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // Only the adapter's data is replaced; SourceDateList keeps every contact for the next
        // search.
        mAdapter.notifyDataSetChanged(filterDateList);
    }

    public void getContactFriendList() {
        // params is shared with http_chat_group_create and is replaced on each call. Code 108
        // routes the reply to the contact-list branch of httpHandler.
        params = new HashMap<String, Object>();
        params.put("entUsers", "");
        AsyncHttpTask.execute(httpHandler, params, 108);
    }

    public void http_chat_group_create(List<UserBasicModel> chooseList) {
        params = new HashMap<String, Object>();
        for (int i = 0; i < chooseList.size(); i++) {
            UserBasicModel userBasicModel = chooseList.get(i);
            // Keys are indexed per member. For example, two members give "[0].EntId",
            // "[0].EntUserId", "[1].EntId" and "[1].EntUserId".
            params.put("[" + i + "].EntId", userBasicModel.getEntId());
            params.put("[" + i + "].EntUserId", userBasicModel.getId());
        }
        // Code 308 routes the reply to the group-created branch of httpHandler.
        AsyncHttpTask.execute(httpHandler, params, 308);
    }

    @Override
    protected void init() {
        // Both flags default to false, so a launch without extras gives multi-select group
        // creation.
        singleChoice = getIntent().getBooleanExtra("singleChoice", false);
        isFromSelectUser = getIntent().getBooleanExtra("fromSelectUser", false);

        if (singleChoice) {
            btn_right.setVisibility(View.GONE);
            hv_view.setVisibility(View.GONE);
            tvLine.setVisibility(View.GONE);
        } else {
            hv_view.setVisibility(View.VISIBLE);
            tvLine.setVisibility(View.VISIBLE);
            btn_right.setVisibility(View.VISIBLE);
        }
        String titleName = getIntent().getStringExtra("titleName");
        // A custom title replaces the default text only when it is non-null and non-empty.
        if (titleName != null && !"".equals(titleName)) {
            title_name.setText(titleName);
        }
        if (isFromSelectUser) {
            // The adapter gets the single-choice flag only for select-user launches; otherwise it
            // keeps its own setting.
            mAdapter.setSingleChoice(singleChoice);
        }
        // Until this reply arrives, SourceDateList is empty, so searching shows nothing.
        getContactFriendList();
    }

    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);
            // A reply is handled only when error is exactly "" and result is non-null. Any failure
            // just hides the loading dialog.
            if ("".equals(error) && result != null) {
                if (msg.arg1 == 308) {
                    // The 308 reply is parsed as a bare integer group id and passed to the chat
                    // screen as a string.
                    Integer groupId = GsonUtil.getGson().fromJson(result, Integer.class);

                    hideNoBgLoadingDlgNoDelay();
                    Intent intent = new Intent(ChatGroupCreateActivity.this, ChatGroupActvity.class);
                    intent.putExtra("groupId", String.valueOf(groupId));
                    startActivity(intent);
                    AnimationUtil.scaleLogin(ChatGroupCreateActivity.this);
                    SysApp.getApp().getjPush().Start(getApplicationContext());
                    // 通知相关Activity结束
                    LocalBroadcastManager.getInstance(ChatGroupCreateActivity.this).sendBroadcast(
                            new Intent("com.eltatro.oa.chatactivity.finish"));
                    LocalBroadcastManager.getInstance(ChatGroupCreateActivity.this).sendBroadcast(
                            new Intent("com.eltatro.oa.chatinfoactivity.finish"));
                    LocalBroadcastManager.getInstance(ChatGroupCreateActivity.this).sendBroadcast(
                            new Intent("com.eltatro.oa.chatCreateActivity.finish"));
                    // The creator screen closes after the chat screen opens and the finish
                    // broadcasts are sent.
                    finish();
                } else if (msg.arg1 == 108) {
                    L.d("通讯录》》" + result);
                    List<UserBasicModel> dealDateList = GsonUtil.getUserBasicModelList(result);
                    // A null parse result is replaced by an empty list so the loop and the later
                    // calls have a list to work on.
                    if (dealDateList == null) {
                        dealDateList = new ArrayList<UserBasicModel>();
                    }

                    for (int i = 0; i < dealDateList.size(); i++) {
                        UserBasicModel uModel = dealDateList.get(i);
                        // 汉字转换成拼音
                        uModel.setSortLetters(characterParser.getSortKey(uModel.getName() + ""));
                    }
                    SourceDateList = dealDateList;
                    if (SourceDateList != null) {
                        // Sorting and refreshing happen only when at least one contact came back.
                        // With an empty reply the adapter keeps showing its previous data.
                        if (SourceDateList.size() >= 1) {
                            Collections.sort(SourceDateList, pinyinComparator);
                            mAdapter.notifyDataSetChanged(SourceDateList);
                        }
                    }
                    // 恢复传入的已选成员
                    String chooseList = getIntent().getStringExtra("chooseList");
                    // Preselected members arrive as a JSON string extra. They are restored only
                    // after the list loads, so the choice applies to the loaded contacts.
                    if (!TextUtils.isEmpty(chooseList)) {
                        List<UserBasicModel> choose = GsonUtil.getUserBasicModelList(chooseList);
                        mAdapter.setChooseList(choose);
                    }

                }

            } else {
                hideNoBgLoadingDlg();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back hides the keyboard, closes the screen and plays the LeftIn transition.
                hideKeyboard();
                finish();
                AnimationUtil.LeftIn(this);
                break;
            case R.id.iv_del:
                // Clearing the text fires the TextWatcher, which restores the full list and hides
                // this icon.
                searchEdit.setText("");
                break;
            case R.id.btn_right:
                List<UserBasicModel> chooseList = mAdapter.getChooseList();
                if (isFromSelectUser) {
                    // Select-user launches return the chosen members to the caller. An empty
                    // selection shows a prompt and stops here.
                    if (chooseList.size() == 0) {
                        showShortMessage("请先选择成员");
                        break;
                    }
                    Intent data = new Intent();
                    data.putExtra("chooseList", (ArrayList<UserBasicModel>) chooseList);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    if (chooseList.size() == 0) {
                        showShortMessage("请先选择群聊成员");
                        break;
                    }
                    // The loading dialog shown here is hidden by the 308 success branch or by the
                    // error branch of httpHandler.
                    showNoBgLoadingDlg();
                    http_chat_group_create(chooseList);
                }
                break;

            default:
                break;
        }
    }

}
