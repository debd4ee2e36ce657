/*
 * Shows a group chat screen: cached history is drawn first, then history pages, unread messages
 * and group details come from the server through one HttpHandler that switches on request codes
 * 301, 302, 303, 10016 and 2319. Outgoing text goes out as a direct HTTP request, while voice,
 * image and file messages go through SendMsgManager. Both paths key each pending message by a
 * random uuid in sendMap, so the reply can update that message's status and id, and successful
 * sends are stored through AppStore. Files, shared text or a forwarded message passed in the
 * launching intent are sent only after a history reply arrives. The group detail reply also fills
 * a side panel with up to three deals, tasks, sale records and remittances for the matched
 * customer, each linking to its own screen. Push messages, local broadcasts and lifecycle
 * callbacks trigger refreshes, recall updates or closing.
 */
package com.eltatro.oa.ui.chatforwx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.chat.BaseChatActivity;
import com.eltatro.oa.ui.chat.adapter.MessAdapter;
import com.eltatro.oa.ui.chat.util.SendBarManager;
import com.eltatro.oa.ui.chat.util.SendMsgManager;
import com.eltatro.oa.ui.crmnew.crmdynamic.CRMDynamicListActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerInfoActivity;
import com.eltatro.oa.ui.crmnew.deal.DealInfoActivity;
import com.eltatro.oa.ui.crmnew.deal.DealListForCustomerActivity;
import com.eltatro.oa.ui.crmnew.remittance.RemittanceInfoActivity;
import com.eltatro.oa.ui.crmnew.sale.SaleRecordInfoActivity;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.ui.taskinfo.type.TaskStatus;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.chat.ImFileModel;
import com.eltatro.oa.util.doman.chat.ImMsgLogListModel;
import com.eltatro.oa.util.doman.chat.ImMsgLogListModelForDB;
import com.eltatro.oa.util.doman.chat.ImMsgLogModel;
import com.eltatro.oa.util.doman.chatforwx.GroupDetailSimpleWxCashCollection;
import com.eltatro.oa.util.doman.chatforwx.GroupDetailSimpleWxDeal;
import com.eltatro.oa.util.doman.chatforwx.GroupDetailSimpleWxModel;
import com.eltatro.oa.util.doman.chatforwx.GroupDetailSimpleWxSaleActivity;
import com.eltatro.oa.util.doman.chatforwx.GroupDetailSimpleWxTask;
import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ChatForWXGroupActvity extends BaseChatActivity implements View.OnClickListener, SendBarManager.SendBarManagerLisnter, UpOrDownRefreshListView.IXListViewListener, MessAdapter.MessAdapterListener, SendMsgManager.SendMsgManagerLisnter
{
	/**
	 * Local broadcast action; when chatGroupReceiver gets it, this screen finishes.
	 */
	public static final String GROUPFINSH="com.eltatro.oa.chatgroup.finish";

    /**
     * 聊天记录列表
     */
    private UpOrDownRefreshListView mListView;
    /**
     * Holds the messages on screen. Its show list is the display source, and after a recall it is
     * also the full set written back to the store.
     */
    private MessAdapter mAdapter;
    /**
     * Input bar controller. It calls back onText, onVoice, onPic, onFile, onGroupText and onDo,
     * and it also receives this screen's touch events and activity results.
     */
    private SendBarManager sendBarManager;
    /**
     * Shared with the adapter and the send bar. It is stopped in onStop and onDestroy if it is
     * playing.
     */
    private TalkVoice voice;// 播放语音
    /**
     * Read from the launching intent in init. Every request, cache key and push filter here uses
     * it, and onMessage calls equals on it, so it must be set.
     */
    private String groupId;
    /**
     * Latest group detail from request 2319. It stays null until that reply arrives, so the
     * customer panel links do nothing before then.
     */
    private GroupDetailSimpleWxModel groupSimpleModel;

    /**
     * Filled from the "fileMode_list" extra and emptied once its files are sent after a successful
     * history reply.
     */
    private List<FileModels> fileMode_list = new ArrayList<FileModels>(); // 有可能从会话转发文件--

    /**
     * Index of the next history page to request. It starts at 0 and goes up only when a 301 reply
     * succeeds, so a failed load asks for the same page again. After the first successful reply it
     * is 1, which the handler treats as the first page.
     */
    private int pageIndex = 0;
    /**
     * A reply with fewer messages than this means there is no older history, and pull-to-refresh
     * is turned off.
     */
    private int pageSize = 10;
    /**
     * Session id taken from the cache or from the last 301 reply. It is passed to every AppStore
     * save.
     */
    private String ChatSessionId;
    /**
     * Sends voice, image, file and forwarded-file messages; their results come back through
     * onCallBack.
     */
    private SendMsgManager sendMsgManager;
    /**
     * Maps the uuid given to each outgoing, resent or recalled message to its model. Replies and
     * callbacks that carry only the uuid can then update the same object the adapter shows.
     */
    private HashMap<String, ImMsgLogModel> sendMap = new HashMap<String, ImMsgLogModel>();
    
    /**
     * Show-more links; each is made visible only when its section has three or more entries.
     */
    private TextView tv_showmore_deal,tv_showmore_task,tv_showmore_sale,tv_showmore_remittance;
    /**
     * Section containers; each is emptied and rebuilt on every group detail reply.
     */
    private LinearLayout layout_valuse_deal,layout_valuse_task,layout_valuse_sale,layout_valuse_remittance;

    /**
     * Reacts to the two local actions registered in initBroadcast: one closes the screen, the
     * other reloads group details.
     */
    BroadcastReceiver chatGroupReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A broadcast can arrive while the activity is finishing; it is ignored then, so no
            // request starts for a closing screen.
            if (isFinishing())
                return;
            String action = intent.getAction();
            if (GROUPFINSH.equals(action))
            {
                finish();
            }
            else if("com.eltatro.oa.crmnew.contactlist".equals(action))
            {
            	// Reloads group details, which redraws the title, expiry state, red dot and
            	// customer panel.
            	http_get_group_info(groupId);
            }
        }
    };
    /**
     * The expired-group layout; the 2319 reply shows it and hides rly_menu when the group is
     * expired, and does the reverse otherwise.
     */
    private View layout_isouttime;
    private View rly_menu;
    /**
     * True only until the first onResume. That first resume skips the refresh because init has
     * already started the same requests.
     */
    private boolean isFrist=true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The app-wide chat group registry is cleared and this instance added; onDestroy removes
        // it again.
        SysApp.getApp().clearAllChatGroupActivity();
        SysApp.getApp().addChatGroupActivity(this);
        setContentView(R.layout.chatforwx_activity_group);
        // These three must run in this order: setListener and init write to views that
        // findViewById looks up.
        findViewById();
        setListener();
        init();

    }

    /**
     * Looks up the layout views, including the inherited fields btn_back, title_name and the two
     * right bar buttons, then wires the customer panel.
     */
    protected void findViewById()
    {
    	layout_isouttime=findViewById(R.id.layout_isouttime);
    	rly_menu=findViewById(R.id.rly_menu);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        mListView = (UpOrDownRefreshListView) findViewById(R.id.mess_list);
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_chatgroup);
        layout_right1 = (ActionBarRightLayout) findViewById(R.id.layout_right1);
        initRightLayout_1(0, "", R.drawable.btn_bg_bar_chatforwx_see);
        
        initCutomerInfo();
    }
    private View layout_customerinfo,view_unedit;
    private TextView tv_customername;
    /**
     * Binds the customer panel and its links. Every link checks that groupSimpleModel is loaded
     * and has a non-empty client id. Taps before the first group detail reply, or for a group with
     * no client, therefore do nothing.
     */
    private void initCutomerInfo()
    {
        layout_customerinfo=findViewById(R.id.layout_customerinfo);
        view_unedit=findViewById(R.id.view_unedit);
        tv_customername=(TextView) findViewById(R.id.tv_customername);
        tv_showmore_deal=(TextView) findViewById(R.id.tv_showmore_deal);
        layout_valuse_deal=(LinearLayout) findViewById(R.id.layout_valuse_deal);
        tv_showmore_task=(TextView) findViewById(R.id.tv_showmore_task);
        layout_valuse_task=(LinearLayout) findViewById(R.id.layout_valuse_task);
        tv_showmore_sale=(TextView) findViewById(R.id.tv_showmore_sale);
        layout_valuse_sale=(LinearLayout) findViewById(R.id.layout_valuse_sale);
        tv_showmore_remittance=(TextView) findViewById(R.id.tv_showmore_remittance);
        layout_valuse_remittance=(LinearLayout) findViewById(R.id.layout_valuse_remittance);
        
        // Tapping this view hides the panel; clickBar shows it again.
        view_unedit.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                layout_customerinfo.setVisibility(View.GONE);
            }
        });
        
        // Opens the customer detail screen for the matched client id.
        tv_customername.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if(groupSimpleModel!=null&&!TextUtils.isEmpty(groupSimpleModel.getClientId()))
                {
                    Intent intent=new Intent(ChatForWXGroupActvity.this,CustomerInfoActivity.class);
                    intent.putExtra("clientId", groupSimpleModel.getClientId());
                    startActivity(intent);
                    AnimationUtil.rightIn(ChatForWXGroupActvity.this);
                }
            }
        });
        // Opens the deal list for this client, passing the client id and name.
        tv_showmore_deal.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if(groupSimpleModel!=null&&!TextUtils.isEmpty(groupSimpleModel.getClientId()))
                {
                    Intent intent=new Intent(ChatForWXGroupActvity.this,DealListForCustomerActivity.class);
                    intent.putExtra("clientId", groupSimpleModel.getClientId());
                    intent.putExtra("clientName", groupSimpleModel.getClientName());
                    startActivity(intent);
                    AnimationUtil.rightIn(ChatForWXGroupActvity.this);
                }
            }
        });
        // The task and sale links open the same dynamic list screen with the same type value. They
        // differ only in the currPage extra: 4 here and 1 for sales.
        tv_showmore_task.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if(groupSimpleModel!=null&&!TextUtils.isEmpty(groupSimpleModel.getClientId()))
                {
                    Intent intent=new Intent(ChatForWXGroupActvity.this, CRMDynamicListActivity.class);
                    intent.putExtra("clientId", groupSimpleModel.getClientId());
                    intent.putExtra("type", 1359);
                    intent.putExtra("clientName", groupSimpleModel.getClientName());
                    intent.putExtra("currPage", 4);
                    startActivity(intent);
                    AnimationUtil.rightIn(ChatForWXGroupActvity.this);
                }
            }
        });
        tv_showmore_sale.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if(groupSimpleModel!=null&&!TextUtils.isEmpty(groupSimpleModel.getClientId()))
                {
                    Intent intent=new Intent(ChatForWXGroupActvity.this, CRMDynamicListActivity.class);
                    intent.putExtra("clientId", groupSimpleModel.getClientId());
                    intent.putExtra("type", 1359);
                    intent.putExtra("clientName", groupSimpleModel.getClientName());
                    intent.putExtra("currPage", 1);
                    startActivity(intent);
                    AnimationUtil.rightIn(ChatForWXGroupActvity.this);
                }
            }
        });
        // Opens the same deal list screen, with the same extras, as the deal link.
        tv_showmore_remittance.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if(groupSimpleModel!=null&&!TextUtils.isEmpty(groupSimpleModel.getClientId()))
                {
                    Intent intent=new Intent(ChatForWXGroupActvity.this, DealListForCustomerActivity.class);
                    intent.putExtra("clientId", groupSimpleModel.getClientId());
                    intent.putExtra("clientName", groupSimpleModel.getClientName());
                    startActivity(intent);
                    AnimationUtil.rightIn(ChatForWXGroupActvity.this);
                }
            }
        });
    }

    /**
     * Only the back button is wired here; clicks on the right bar buttons are told apart by id in
     * clickBar.
     */
    protected void setListener()
    {
        btn_back.setOnClickListener(this);
    }

    /**
     * Reads the launching extras, builds the send bar, send manager and adapter, starts the group
     * detail request and registers the receiver, then loads cached history in the background. The
     * history request starts only after the cache read finishes. The first server page, which
     * clears the list, therefore replaces the cached rows.
     */
    protected void init()
    {
        voice = new TalkVoice();
        groupId = getIntent().getStringExtra("groupId");
        String groupName = getIntent().getStringExtra("groupName");
        String fileListJosn = getIntent().getStringExtra("fileMode_list");

        // Kept in an inherited field. It is sent after a history reply, but only if no files are
        // pending then.
        shareSendMsgText = getIntent().getStringExtra("shareSendMsgText"); // 用于转发

        // A JSON list of files handed over by the caller. It is parsed here, and the files are
        // sent after history loads.
        if (!TextUtils.isEmpty(fileListJosn))
        {
            List<FileModels> tempList = GsonUtil.getFileModelsList(fileListJosn);
            fileMode_list.clear();
            fileMode_list.addAll(tempList);
        }
        // One message to forward, as JSON. SendWardMsg sends it later and clears both the extra
        // and the field.
        String strModel = getIntent().getStringExtra("MsgModel");
        if (!TextUtils.isEmpty(strModel))
        {
            imMsgLogModel_Forward = GsonUtil.getGson().fromJson(strModel, ImMsgLogModel.class);
        }
        title_name.setText(groupName);
        sendBarManager = new SendBarManager();
        sendBarManager.initBar(this, voice, this);

        // Built with the user, group id and enterprise id; its send results arrive in onCallBack.
        sendMsgManager = new SendMsgManager(this, userModel, groupId, userModel.getEntId(), 1);
        sendMsgManager.setSendMsgManagerLisnter(this);

        mAdapter = new MessAdapter(this, voice);
        mAdapter.setIsCanBackMsg(false);
        // Name display follows the stored setting keyed "Chat_Group_" plus the group id, and
        // defaults to true when nothing is stored. onStart checks it again.
        mAdapter.setShowName(Boolean.valueOf(BaseAppStore.getSettingValue(this, "Chat_Group_" + groupId, "true")));
        mAdapter.setMessAdapterListener(this);

        // Load-more at the bottom stays off. Older pages come from pull-to-refresh, which calls
        // onRefresh.
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        // Group details are requested at once, alongside the cache read below.
        http_get_group_info(groupId);
        initBroadcast();

        new AsyncTask<String, String, ImMsgLogListModelForDB>()
        {

            @Override
            protected ImMsgLogListModelForDB doInBackground(String... params)
            {
                // Reads the stored group history off the main thread, keyed by the current
                // enterprise user key and the group id.
                return AppStore.getChatMsgListGroup(SysApp.getApp().getKeyEntUser(),
                        groupId);
            }

            @Override
            protected void onPostExecute(ImMsgLogListModelForDB imMsgLogListModelForDB)
            {
                // A null result means nothing is cached. The list stays empty, but onRefresh still
                // runs.
                if (imMsgLogListModelForDB != null)
                {
                    // 存到内存中 为了下次分页是有数据，有值了
                    ChatSessionId = imMsgLogListModelForDB.getChatSessionId();
                    // Cached rows are added at the head, the empty-state prompt is hidden or
                    // shown, and the list scrolls to the last row.
                    List<ImMsgLogModel> messTemp = imMsgLogListModelForDB.getImMsgLogModelList();
                    L.d("AppStore", "group--List<ImMsgLogModel>.size:" + messTemp.size());
                    mAdapter.notifyAppendDataHeadSetChanged(messTemp);
                    checkWarn("赶快开始聊天吧");
                    mListView.setSelection(mAdapter.getCount()); // 设置显示
                }
                // Always starts the first server page request, whether or not anything was cached.
                onRefresh();
            }
        }.execute("");
    }

    @Override
    protected void onStop()
    {
        // Playback is stopped when the screen leaves view and is not resumed later.
        super.onStop();
        // 关闭播放语音
        if (voice != null && voice.isPlay())
        {
            voice.stopPlaying();
        }
    }

    /**
     * Registers only with the local broadcast manager, so only broadcasts sent through it in this
     * process arrive. onDestroy unregisters the receiver.
     */
    private void initBroadcast()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eltatro.oa.crmnew.contactlist");
        filter.addAction(GROUPFINSH);
        LocalBroadcastManager.getInstance(this).registerReceiver(chatGroupReceiver, filter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // All activity-level touches go to the send bar, whose return value decides whether they
        // are consumed.
        return sendBarManager.onTouchEvent(event);
    }

    @Override
    public void onClick(View v)
    {
        // Back finishes the screen with the left-in animation. A view with id btn_right opens the
        // group info screen for this group.
        switch (v.getId())
        {
        case R.id.btn_back:
            finish();
            AnimationUtil.LeftIn(ChatForWXGroupActvity.this);
            break;
        case R.id.btn_right: // 查看群信息
            Intent intent = new Intent(ChatForWXGroupActvity.this, ChatForWXGroupInfoActivity.class);
            intent.putExtra("groupId", groupId);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    public void onText(String text)
    {
        // Typed text goes through the same path that shared and forwarded text use.
        sendText(text);
    }

    private void sendText(String text)
    {
        // Shows the message at once, then registers it under a new uuid and sends it as request
        // 303. The uuid goes in params_obj, and the 303 handler reads msg.obj as the key back into
        // sendMap. That way the object shown here is the one that gets its status and message id.
        ImMsgLogModel imMsgLogModel = new ImMsgLogModel();
        imMsgLogModel.setTextMsg(text, new Date(), 3);

        mAdapter.notifyAppendDataEndSetChanged(imMsgLogModel);
        mListView.setSelection(mAdapter.getCount());
        // An empty title is enough here: the list is no longer empty, so the warning is hidden.
        checkWarn("");
        String uuid = UUID.randomUUID().toString();
        imMsgLogModel.uuid = uuid;
        sendMap.put(uuid, imMsgLogModel);
        http_send_group_text_msg(text, uuid);
    }

    @Override
    public void onVoice(String filePath, long time)
    {
        // Unlike text, voice goes through SendMsgManager. onCallBack finds the model by the uuid
        // set below.
        ImMsgLogModel voiceMsg = new ImMsgLogModel();
        // The recorded duration is narrowed from long to int.
        voiceMsg.setVoiceMsg(new Date(), 3, filePath, (int) time);
        mAdapter.notifyAppendDataEndSetChanged(voiceMsg);
        mListView.setSelection(mAdapter.getCount());
        checkWarn("");
        String uuid = UUID.randomUUID().toString();
        voiceMsg.uuid = uuid;
        sendMap.put(uuid, voiceMsg);
        sendMsgManager.sendMessage(voiceMsg);
    }

    @Override
    public void onPic(String filePath)
    {
        // Image send follows the voice path: show first, register the uuid, then hand off to
        // SendMsgManager.
        ImMsgLogModel imageMsg = new ImMsgLogModel();
        imageMsg.setImageMsg(new Date(), 3, filePath);
        mAdapter.notifyAppendDataEndSetChanged(imageMsg);
        mListView.setSelection(mAdapter.getCount());

        checkWarn("");
        String uuid = UUID.randomUUID().toString();
        imageMsg.uuid = uuid;
        sendMap.put(uuid, imageMsg);
        sendMsgManager.sendMessage(imageMsg);

    }

    @Override
    public void onFile(String filePath)
    {
        // File send follows the same show, register, hand-off order as images and voice.
        ImMsgLogModel fileMsg = new ImMsgLogModel();
        fileMsg.setFileMsg(new Date(), 3, filePath);
        mAdapter.notifyAppendDataEndSetChanged(fileMsg);
        mListView.setSelection(mAdapter.getCount());
        checkWarn("");
        String uuid = UUID.randomUUID().toString();
        fileMsg.uuid = uuid;
        sendMap.put(uuid, fileMsg);
        sendMsgManager.sendMessage(fileMsg);

    }

    /**
     * 获取群组聊天数据
     */
    private void http_get_chat_group_mess_list()
    {
        // Requests one page of history with the current pageIndex and pageSize; the reply arrives
        // as code 301.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("msgLogGroupId", groupId);
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        params.put("withChatSessionId", "");
        AsyncHttpTask.execute(httpHandler, params, 301);
    }

    /**
     * 获取群组聊天未读的数据
     */
    private void http_get_unread_chat_group_mess_list()
    {
        // Asks for this group's unread messages; reply code 302 appends them to the end.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("unReadMsgGroupId", groupId);
        AsyncHttpTask.execute(httpHandler, params, 302);
    }

    private void http_send_group_text_msg(String text, String flag)
    {
        // flag is the uuid that the 303 reply hands back in msg.obj.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("GroupId", groupId);
        params.put("Content", text);
        params.put("params_obj", flag);
        AsyncHttpTask.execute(httpHandler, params, 303);
    }

    private void http_get_group_info(String groupId)
    {
        // The parameter hides the field of the same name; every call here passes the field. The
        // reply arrives as code 2319.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("detailSimpleGroupId", groupId);
        AsyncHttpTask.execute(httpHandler, params, 2319);
    }

    @Override
    public boolean onMessage(PushMsgModel msg)
    {
        // Returns true when this screen handled the push. A push for another group, any other
        // type, or a recall without a message id is passed to the base class. New messages for
        // this group are not read from the push itself; the unread list is fetched instead.
        if (msg != null && ("ImGroupMsg".equals(msg.getSourceType()) || "ImWxGroupMsg".equals(msg.getSourceType())))
        {
            if (groupId.equals(msg.getSourceId()))
            {
                http_get_unread_chat_group_mess_list();
            }
            else
            {
                return super.onMessage(msg);
            }
        }
        else if (msg != null && "ImRecallGroupMsg".equals(msg.getSourceType()))
        {
            L.d("聊天撤回--Id:" + msg.getMsgId());
            if (groupId.equals(msg.getSourceId()))
            {
                String msgId = msg.getMsgId();
                if (!TextUtils.isEmpty(msgId))
                {
                    // Marks the message with this id as recalled in the adapter.
                    mAdapter.notifyDataSetChangedBackMess(msgId);
                }
                else
                {
                    return super.onMessage(msg);
                }
            }
            else
            {
                return super.onMessage(msg);
            }
        }
        else
        {
            return super.onMessage(msg);
        }

        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Skipped on the first resume after onCreate. Later resumes, such as returning from
        // another screen, fetch unread messages and group details again.
        if (!isFrist)
        {
            http_get_unread_chat_group_mess_list();
            http_get_group_info(groupId);
        }
        isFrist = false;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Reads the stored show-name setting on every start. The list is redrawn only when that
        // value differs from the adapter's current one.
        if (mAdapter != null
                && mAdapter.isShowName() != Boolean.valueOf(BaseAppStore.getSettingValue(this, "Chat_Group_" + groupId, "true")))
        {

            mAdapter.setShowName(Boolean.valueOf(BaseAppStore.getSettingValue(this, "Chat_Group_" + groupId, "true")));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A forwarded message is sent as text only when it has content and no file. A message with a
     * file is re-sent by reference instead. Either way the "MsgModel" extra and the field are
     * cleared so it is not forwarded twice.
     */
    private void SendWardMsg(ImMsgLogModel imMsgLogModel)
    {
        if (imMsgLogModel != null)
        {
            // A message with empty content and no file matches neither branch. Nothing is sent,
            // and the extra and field stay set, so later history replies call this again.
            if (!TextUtils.isEmpty(imMsgLogModel.getContent()) && imMsgLogModel.getImFileModel() == null)
            {
                onText(imMsgLogModel.getContent());
                getIntent().removeExtra("MsgModel");
                imMsgLogModel_Forward = null;
            }
            else if (imMsgLogModel.getImFileModel() != null)
            {
                // A fresh message with its own uuid is built, so the send result updates this copy
                // and not the forwarded original.
                ImMsgLogModel fileMsg = new ImMsgLogModel();
                fileMsg.setFileMsg(new Date(), 3, "");
                String uuid = UUID.randomUUID().toString();
                fileMsg.uuid = uuid;
                ImFileModel imFileModel = fileMsg.getImFileModel();
                imFileModel.initMolde(imMsgLogModel.getImFileModel());
                sendMap.put(uuid, fileMsg);
                // Moves the new message to the bottom of the list before it is sent.
                mAdapter.changeMessToEnd(fileMsg);
                sendMsgManager.http_send_msg(imMsgLogModel.getFileMode(), fileMsg);
                getIntent().removeExtra("MsgModel");
                imMsgLogModel_Forward = null;
            }
        }
    }

    private void checkWarn(String title)
    {
        // Shows the empty-state icon with the given title when no message is listed, and hides it
        // otherwise.
        List<ImMsgLogModel> showList = mAdapter.getShowList();
        if (showList.size() == 0)
        {
            showWarn(R.drawable.icon_homepage_chat, title);
        }
        else
        {
            hideWarn();
        }
    }

    /**
     * Handles every reply. msg.arg1 carries the request code given to AsyncHttpTask.execute. A
     * reply counts as successful only when the error text is empty and a result is present. Any
     * exception inside is caught and ignored, so nothing more from that reply is applied.
     */
    public HttpHandler httpHandler = new HttpHandler(this)
    {
        public void handleMessage(Message msg)
        {
            try
            {
                super.handleMessage(msg);
                String result = getResult(msg); // 获取返回的结果
                String error = getError(msg); // 获取是否有异常

                if ("".equals(error) && result != null)
                {
                    switch (msg.arg1)
                    {
                        case 301: // 获取聊天记录
                            // Incremented first, so pageIndex == 1 below means this is the first
                            // page. Example with pageSize 10: a first reply of 10 messages sets
                            // pageIndex to 1. The list, which may hold cached rows, is cleared,
                            // the 10 messages are added, and the view jumps to the end.
                            pageIndex++;
                            ImMsgLogListModel model = GsonUtil.getGson().fromJson(result, ImMsgLogListModel.class);
                            List<ImMsgLogModel> messTemp = model.getImMsgLogModelList();
                            ChatSessionId = model.getChatSessionId();
                            if (pageIndex == 1)
                            {
                                mAdapter.getShowList().clear();
                            }
                            mAdapter.notifyAppendDataHeadSetChanged(messTemp);
                            checkWarn("赶快开始聊天吧");
                            mListView.stopRefresh();
                            // 如果是第一次加载 就设置
                            if (pageIndex == 1)
                            {
                                mListView.setSelection(mAdapter.getCount()); // 设置显示
                            }
                            else
                            {
                                // Later pages are prepended. With 4 older messages the selection
                                // goes to position 5, near the rows that were on top before,
                                // instead of jumping to the end.
                                mListView.setSelection(messTemp.size() + 1); // 设置显示
                            }
                            // A short page, for example 4 of 10, means there is no older history,
                            // so pull-to-refresh is turned off.
                            if (messTemp.size() < pageSize)
                            {
                                mListView.setPullRefreshEnable(false);
                            }
                            // Pending sends run after any successful history reply, one kind per
                            // reply: files first, else shared text, else the forwarded message.
                            // Each kind is cleared once sent, so a kind left waiting goes out on a
                            // later successful reply.
                            if (fileMode_list != null && fileMode_list.size() > 0)
                            {
                                for (int i = 0; i < fileMode_list.size(); i++)
                                {
                                    FileModels fileModels = fileMode_list.get(i);
                                    // Files flagged isFromHttp get a new message with copied key,
                                    // path, type and thumbnail, sent through http_send_msg. The
                                    // rest go through the local send paths by file type: "1" as
                                    // image, "2" as voice with its time parsed as a long, anything
                                    // else as a file.
                                    if (fileModels.isFromHttp())
                                    {
                                        ImMsgLogModel fileMsg = new ImMsgLogModel();
                                        fileMsg.setFileMsg(new Date(), 3, "");
                                        String uuid = UUID.randomUUID().toString();
                                        fileMsg.uuid = uuid;
                                        ImFileModel imFileModel = fileMsg.getImFileModel();
                                        imFileModel.setFileKey(fileModels.getFilekey());
                                        imFileModel.setFilePath(fileModels.getFilepath());
                                        imFileModel.setFileType(fileModels.getFiletype());
                                        imFileModel.setThumbnailFilePath(fileModels.getThumbnailfilepath());
                                        sendMap.put(uuid, fileMsg);
                                        mAdapter.changeMessToEnd(fileMsg);
                                        sendMsgManager.http_send_msg(fileModels, fileMsg);
                                    }
                                    else if (fileModels.getFiletype().equals("1"))
                                    {
                                        // 图片
                                        onPic(fileModels.getFilepath());
                                    }
                                    else if (fileModels.getFiletype().equals("2"))
                                    {
                                        // 语音
                                        onVoice(fileModels.getFilepath(), Long.valueOf(fileModels.getVoiceTime()));
                                    }
                                    else
                                    {
                                        // 文件
                                        onFile(fileModels.getFilepath());
                                    }
                                }
                                fileMode_list.clear();
                            }
                            else if (!TextUtils.isEmpty(shareSendMsgText))
                            {
                                onText(shareSendMsgText);
                                shareSendMsgText = "";
                            }
                            else if (imMsgLogModel_Forward != null)
                            {
                                SendWardMsg(imMsgLogModel_Forward);
                            }
                            // 保存到数据库中
                            if (pageIndex == 1)
                            {
                                // Only the first page replaces the stored history; later pages are
                                // not written to the store.
                                AppStore.saveChatMsgListGroupAndClearData(messTemp, SysApp.getApp().getKeyEntUser(),
                                        groupId, ChatSessionId);
                            }
                            break;
                        case 302: // 获取未读消息
                            // Unread messages are appended at the end, scrolled to, and added to
                            // the store without clearing it. An empty list changes nothing.
                            List<ImMsgLogModel> unreadmessTemp = GsonUtil.getImMsgLogModelListList(result);
                            if (unreadmessTemp.size() > 0)
                            {
                                mAdapter.notifyAppendDataEndSetChanged(unreadmessTemp);
                                mListView.setSelection(mAdapter.getCount());
                                // 保存到数据库中
                                AppStore.saveChatMsgListGroup(unreadmessTemp, SysApp.getApp().getKeyEntUser(), groupId,
                                        ChatSessionId);
                            }
                            break;
                        case 303: // 发送文字消息
                            if (msg.obj != null)
                            {
                                // The uuid sent as params_obj comes back here. The message gets
                                // status 1, and the server result, when not empty, becomes its
                                // message id, which backMess later uses for recall.
                                String uuid = (String) msg.obj;
                                ImMsgLogModel imMsgLogModel = sendMap.get(uuid);
                                if (imMsgLogModel != null)
                                {
                                    imMsgLogModel.status = 1;
                                    if (!TextUtils.isEmpty(result))
                                    {
                                        imMsgLogModel.setMsgId(result);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                // The single updated message is written to the store.
                                List<ImMsgLogModel> messTemp1 = new ArrayList<ImMsgLogModel>();
                                messTemp1.add(imMsgLogModel);
                                AppStore.saveChatMsgListGroup(messTemp1, SysApp.getApp().getKeyEntUser(), groupId,
                                        ChatSessionId);
                            }
                            break;
                        case 10016: // 撤回成功
                            if (msg.obj != null)
                            {
                                // The message found by uuid is marked recalled. The whole stored
                                // history is then rewritten from the adapter's show list with the
                                // clear-and-save call.
                                String uuid = (String) msg.obj;
                                ImMsgLogModel imMsgLogModel = sendMap.get(uuid);
                                if (imMsgLogModel != null)
                                {
                                    imMsgLogModel.setHasRecalled(true);
                                }
                                mAdapter.notifyDataSetChanged();
                                // 保存到数据库中
                                List<ImMsgLogModel> messTemp1 = new ArrayList<ImMsgLogModel>();
                                messTemp1.add(imMsgLogModel);
                                AppStore.saveChatMsgListGroupAndClearData(mAdapter.getShowList(), SysApp.getApp()
                                        .getKeyEntUser(), groupId, ChatSessionId);
                            }
                            break;
                        case 2319: // 获取群聊天信息
                        	// The title becomes the group name followed by the member count in
                        	// brackets and a suffix.
                        	groupSimpleModel=GsonUtil.getGson().fromJson(result, GroupDetailSimpleWxModel.class);
                            title_name.setText(groupSimpleModel.getName()+"["+ groupSimpleModel.getMemberCount()+"]人");
                            //过期 
                            if(groupSimpleModel.isWxGroupExpired())
                            {
                            	// An expired group shows the expiry layout and hides rly_menu.
                            	// Otherwise the reverse happens, so a later reply can bring the
                            	// menu back.
                            	layout_isouttime.setVisibility(View.VISIBLE);
                            	rly_menu.setVisibility(View.GONE);
                            }
                            else
                            {
                            	layout_isouttime.setVisibility(View.GONE);
                            	rly_menu.setVisibility(View.VISIBLE);
                            }
                            if(groupSimpleModel.isHasRedDot())
                            {
                            	// The red dot follows the reply's flag; clickBar clears it locally
                            	// when the info screen opens.
                            	layout_right2.setShowRedHot(true);
                            }
                            else
                            {
                            	layout_right2.setShowRedHot(false);
                            }
                            // Rebuilds the customer panel from this reply.
                            initSimpleModel(groupSimpleModel);
                            break;
                        default:
                            break;
                    }
                }
                else
                {
                    switch (msg.arg1)
                    {
                        case 301:
                            // On failure the refresh indicator stops and the warning shows only if
                            // nothing is listed. pageIndex is unchanged, so the next pull asks for
                            // the same page.
                            checkWarn("网络不通畅，无法获取聊天记录");
                            mListView.stopRefresh();
                            break;
                        case 303:
                            if (msg.obj != null)
                            {
                                String uuid = (String) msg.obj;
                                ImMsgLogModel imMsgLogModel = sendMap.get(uuid);
                                if (imMsgLogModel != null)
                                {
                                    // A failed text send is marked status 2 and is not written to
                                    // the store.
                                    imMsgLogModel.status = 2;
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
    };

    @Override
    public void onRefresh()
    {
        // Each pull asks for the page at pageIndex, which after the first reply is the next older
        // page.
        http_get_chat_group_mess_list();
    }

    @Override
    public void onLoadMore()
    {
    }

    @Override
    public void onItemClick(int type, ImMsgLogModel item)
    {
        // Type 1 resends a message, 2 mentions its sender, and 3 asks the server to recall it.
        switch (type)
        {
            case 1: // 重新发送
                reSendMess(item);
                break;
            case 2: // @TA
                // Shows the bar and switches to the keyboard, then appends "@", the sender's name
                // and a tab to the current text.
                sendBarManager.setHide(false);
                sendBarManager.clickKeyboradBtn();
                String str = sendBarManager.getEditContent() + "@" + item.getUser().getName()
                        + "\t";
                sendBarManager.setEditContent(str);
                break;
            case 3: // 撤回

                backMess(item);
                break;
            default:
                break;
        }
    }

    private void backMess(ImMsgLogModel item)
    {
        // Requests a recall by the message's server id. The message gets a new uuid, replacing any
        // earlier one, and is registered in sendMap so the 10016 reply can mark it recalled.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("msgId", item.getMsgId());
        params.put("groupId", groupId);
        params.put("recallMsg", "");
        String uuid = UUID.randomUUID().toString();
        item.uuid = uuid;
        sendMap.put(uuid, item);
        params.put("params_obj", uuid);
        AsyncHttpTask.execute(httpHandler, params, 10016);
    }

    private void reSendMess(ImMsgLogModel item)
    {
        // The resend path depends on content. Text goes back through request 303 with its existing
        // uuid, so the reply finds the same sendMap entry. File types "1" to "4" go through
        // SendMsgManager. Each is set to status 3 and moved to the end first. A message with no
        // text and no file, or with another file type, is not resent.
        if (!TextUtils.isEmpty(item.getContent()))
        {
            item.status = 3;
            mAdapter.changeMessToEnd(item);
            http_send_group_text_msg(item.getContent(), item.uuid);
        }
        else if (item.getImFileModel() != null
                && (item.getImFileModel().getFileType().equals("3") || item.getImFileModel()
                        .getFileType().equals("4")))
        {
            item.status = 3;
            mAdapter.changeMessToEnd(item);
            sendMsgManager.sendMessage(item);
        }
        else if (item.getImFileModel() != null && item.getImFileModel().getFileType().equals("1"))
        {
            item.status = 3;
            mAdapter.changeMessToEnd(item);
            sendMsgManager.sendMessage(item);
        }
        else if (item.getImFileModel() != null && item.getImFileModel().getFileType().equals("2"))
        {
            item.status = 3;
            mAdapter.changeMessToEnd(item);
            sendMsgManager.sendMessage(item);
        }
    }

    @Override
    public void onCallBack(ImMsgLogModel item, String warn, boolean isOk)
    {
        // Looks up the shown copy by uuid rather than using item, so the row in the adapter is the
        // one updated. On success the status becomes 1, the id is copied and the message is
        // stored. On failure the status becomes 2 and nothing is saved. The warn text is not used.
        ImMsgLogModel itemMsg = sendMap.get(item.uuid);
        if (isOk)
        {
            itemMsg.status = 1;
            itemMsg.setMsgId(item.getMsgId());
        }
        else
        {
            itemMsg.status = 2;
        }
        mAdapter.notifyDataSetChanged();
        if (isOk)
        {
            List<ImMsgLogModel> messTemp1 = new ArrayList<ImMsgLogModel>();
            messTemp1.add(itemMsg);
            AppStore.saveChatMsgListGroup(messTemp1, SysApp.getApp().getKeyEntUser(), groupId, ChatSessionId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every result, including the member picker started with request code 9232, is forwarded
        // to the send bar.
        if (sendBarManager != null)
        {
            sendBarManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Stops playback and unregisters the receiver once; the field is set to null so a second
        // pass skips it. Then the send bar is released and this instance leaves the app's chat
        // group registry before the base class teardown.
        if (voice != null && voice.isPlay())
        {
            voice.stopPlaying();
        }
        if (chatGroupReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(chatGroupReceiver);
            chatGroupReceiver = null;
        }
        sendBarManager.onDestroy();
        SysApp.getApp().removeChatGroupActivity(this);
        super.onDestroy();
    }

    @Override
    public void onGroupText(String str)
    {
        // 跳转页面选择人员 当前在groupId群里的人员
        if (str != null && str.equals("@"))
        {
            Intent intent = new Intent(this, ChatforwxGroupUserListActivity.class);
            intent.putExtra("groupId", groupId);
            startActivityForResult(intent, 9232);
        }
    }

    @Override
    protected void clickBar(View view)
    {
        // The first right button toggles the customer panel. The second opens group info for this
        // group.
        if(view.getId()==R.id.layout_right1)
        {
            if(layout_customerinfo.getVisibility()==View.GONE)
            {
                layout_customerinfo.setVisibility(View.VISIBLE);
            }
            else
            {
                layout_customerinfo.setVisibility(View.GONE);
            }
        }
        else if(view.getId()==R.id.layout_right2)
        {
            Intent intent = new Intent(this, ChatForWXGroupInfoActivity.class);
            intent.putExtra("groupId", groupId);
            // The red dot is cleared locally when the info screen opens; the next group detail
            // reply sets it again from the server's flag.
            layout_right2.setShowRedHot(false);
            startActivity(intent);
        }
    }

    @Override
    public void onDo(int type, Object object)
    {
        if(type==1)
        {
            // Type 1 from the send bar (the keyboard opens) scrolls the list toward the bottom.
            mListView.setSelection(mListView.getBottom());
        }
    }

    private void initSimpleModel(GroupDetailSimpleWxModel groupSimpleModel)
    {
        // No client name means no matched customer. The name shows a placeholder and every section
        // gets its no-data row, even if the reply has lists.
        if(groupSimpleModel!=null)
        {
            if(TextUtils.isEmpty(groupSimpleModel.getClientName()))
            {
                tv_customername.setText("未匹配客户");
                initDealList(null);
                initTaskList(null);
                initSaleList(null);
                initRemittanceList(null);
            }
            else
            {
                tv_customername.setText(groupSimpleModel.getClientName());
                initDealList(groupSimpleModel.getWxDealList());
                initTaskList(groupSimpleModel.getWxTaskList());
                initSaleList(groupSimpleModel.getWxSaleActivityList());
                initRemittanceList(groupSimpleModel.getWxCashCollectionList());   
            }
            
        }
    }
    
    private void initDealList(List<GroupDetailSimpleWxDeal> list)
    {
        // Rebuilds the deal section from scratch. Up to three rows are drawn, and show more is
        // visible from three entries up, so exactly three also shows it. Example: 5 deals give 3
        // rows and the link, while 2 deals give 2 rows and no link. A null or empty list adds the
        // no-data row and leaves the link's visibility as it was.
        layout_valuse_deal.removeAllViews();
        if(list!=null&&list.size()!=0)
        {
            int count;
            if(list.size()>=3)
            {
                count=3;
                tv_showmore_deal.setVisibility(View.VISIBLE);
            }
            else
            {
                count=list.size();
                tv_showmore_deal.setVisibility(View.GONE);
            }
            for(int i=0;i<count;i++)
            {
                final GroupDetailSimpleWxDeal model=list.get(i);
                View contentView=LayoutInflater.from(this).inflate(R.layout.chatforwx_layout_group_deal, null);
                View layout_item=contentView.findViewById(R.id.layout_item);
                TextView tv_dealmoney=(TextView) contentView.findViewById(R.id.tv_dealmoney);
                TextView tv_dealtime=(TextView) contentView.findViewById(R.id.tv_dealtime);
                TextView tv_number=(TextView) contentView.findViewById(R.id.tv_number);
                TextView tv_saleuser=(TextView) contentView.findViewById(R.id.tv_saleuser);
                TextView tv_product=(TextView) contentView.findViewById(R.id.tv_product);
                ImageView img_state=(ImageView) contentView.findViewById(R.id.img_state);

                // Money uses GetMoneyStr, the count uses StringHelper.getDouble, the date uses
                // formatTime2, and the icon is picked by status.
                tv_dealmoney.setText(CRMNewPublicMethod.GetMoneyStr(model.getDealMoney()));
                tv_number.setText(""+StringHelper.getDouble(model.getNum()));
                tv_dealtime.setText(TimeUtil.formatTime2(model.getDealDate()));
                tv_saleuser.setText(model.getBelongToUserName());
                tv_product.setText(model.getProducts());
                img_state.setImageResource(CRMNewPublicMethod.getDealStateImgId(model.getStatus()));
                
                // model is final so each row's listener opens its own deal. The id goes under "id"
                // through the inherited startActivity helper that takes a Bundle.
                layout_item.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("id", model.getID());
                        startActivity(DealInfoActivity.class,bundle);
                    }
                });
                layout_valuse_deal.addView(contentView);
            }
        }
        else
        {
            View noData=LayoutInflater.from(this).inflate(R.layout.chatforwx_layout_group_nodata, null);
            layout_valuse_deal.addView(noData);
        }
    }
    
    private void initTaskList(List<GroupDetailSimpleWxTask> list)
    {
        // Same rules as the deal section: at most three rows, the link shown from three entries
        // up, and a no-data row when the list is null or empty.
        layout_valuse_task.removeAllViews();
        if(list!=null&&list.size()!=0)
        {
            int count;
            if(list.size()>=3)
            {
                count=3;
                tv_showmore_task.setVisibility(View.VISIBLE);
            }
            else
            {
                count=list.size();
                tv_showmore_task.setVisibility(View.GONE);
            }
            for(int i=0;i<count;i++)
            {
                final GroupDetailSimpleWxTask model=list.get(i);
                View contentView=LayoutInflater.from(this).inflate(R.layout.chatforwx_layout_group_task, null);
                View layout_item=contentView.findViewById(R.id.layout_item);
                ImageView img_state=(ImageView) contentView.findViewById(R.id.img_state);
                TextView task_tv_name=(TextView) contentView.findViewById(R.id.task_tv_name);
                TextView task_tv_content=(TextView) contentView.findViewById(R.id.task_tv_content);
                TextView task_tv_time=(TextView) contentView.findViewById(R.id.task_tv_time);

                task_tv_name.setText("负责人:"+model.getAcceptUserName());
                // Line breaks in the task detail are replaced by spaces.
                task_tv_content.setText(model.getDetail().replace("\n", " "));
                task_tv_time.setText(TimeUtil.getTime(model.getCreatedTime(), true));
                // The status is turned into a string for TaskStatus, both for the icon here and
                // for the status extra on click.
                img_state.setImageResource(TaskStatus.getStatusForImg(""+model.getStatus()));
                layout_item.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(ChatForWXGroupActvity.this, TaskInfoActivity.class);
                        intent.putExtra("status",TaskStatus.getStatus(""+model.getStatus()));
                        intent.putExtra("taskId",model.getID().getId());
                        startActivity(intent);
                        AnimationUtil.rightIn(ChatForWXGroupActvity.this);
                    }
                });
                layout_valuse_task.addView(contentView);
            }
        }
        else
        {
            View noData=LayoutInflater.from(this).inflate(R.layout.chatforwx_layout_group_nodata, null);
            layout_valuse_task.addView(noData);
        }
    }
    
    private void initSaleList(List<GroupDetailSimpleWxSaleActivity> list)
    {
        // Same rules as the deal section: at most three rows, the link shown from three entries
        // up, and a no-data row when the list is null or empty.
        layout_valuse_sale.removeAllViews();
        if(list!=null&&list.size()!=0)
        {
            int count;
            if(list.size()>=3)
            {
                count=3;
                tv_showmore_sale.setVisibility(View.VISIBLE);
            }
            else
            {
                count=list.size();
                tv_showmore_sale.setVisibility(View.GONE);
            }
            for(int i=0;i<count;i++)
            {
                final GroupDetailSimpleWxSaleActivity model=list.get(i);
                View contentView=LayoutInflater.from(this).inflate(R.layout.chatforwx_layout_group_sale, null);
                View layout_item=contentView.findViewById(R.id.layout_item);
                TextView tv_username=(TextView) contentView.findViewById(R.id.tv_username);
                TextView tv_time=(TextView) contentView.findViewById(R.id.tv_time);
                TextView tv_content=(TextView) contentView.findViewById(R.id.tv_content);

                tv_username.setText("创建人:"+model.getCreatorUserName());
                // Sale times use formatTime, while deal and remittance dates use formatTime2.
                tv_time.setText(TimeUtil.formatTime(model.getCreatedTime()));
                tv_content.setText(model.getDetail());
                layout_item.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent();
                        intent.setClass(ChatForWXGroupActvity.this, SaleRecordInfoActivity.class);
                        intent.putExtra("id", model.getID().getId());
                        startActivity(intent);
                        AnimationUtil.rightIn(ChatForWXGroupActvity.this);
                    }
                });
                layout_valuse_sale.addView(contentView);
            }
        }
        else
        {
            View noData=LayoutInflater.from(this).inflate(R.layout.chatforwx_layout_group_nodata, null);
            layout_valuse_sale.addView(noData);
        }
    }
    
    private void initRemittanceList(List<GroupDetailSimpleWxCashCollection> list)
    {
        // Same rules as the deal section: at most three rows, the link shown from three entries
        // up, and a no-data row when the list is null or empty.
        layout_valuse_remittance.removeAllViews();
        if(list!=null&&list.size()!=0)
        {
            int count;
            if(list.size()>=3)
            {
                count=3;
                tv_showmore_remittance.setVisibility(View.VISIBLE);
            }
            else
            {
                count=list.size();
                tv_showmore_remittance.setVisibility(View.GONE);
            }
            for(int i=0;i<count;i++)
            {
                final GroupDetailSimpleWxCashCollection model=list.get(i);
                View contentView=LayoutInflater.from(this).inflate(R.layout.chatforwx_layout_group_remittance, null);
                View layout_item=contentView.findViewById(R.id.layout_item);
                TextView tv_remittancemoney=(TextView) contentView.findViewById(R.id.tv_remittancemoney);
                TextView tv_remittancetime=(TextView) contentView.findViewById(R.id.tv_remittancetime);
                ImageView img_state=(ImageView) contentView.findViewById(R.id.img_state);

                // The amount is shown through StringHelper.getDouble rather than the money
                // formatter used for deals.
                tv_remittancemoney.setText(""+StringHelper.getDouble(model.getCollectionMoney()));
                tv_remittancetime.setText(TimeUtil.formatTime2(model.getCollectionDate()));
                img_state.setImageResource(CRMNewPublicMethod.getRemittanceStateImgId(model.getStatus()));
                layout_item.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("id", model.getID());
                        startActivity(RemittanceInfoActivity.class,bundle);
                    }
                });
                layout_valuse_remittance.addView(contentView);
            }
        }
        else
        {
            View noData=LayoutInflater.from(this).inflate(R.layout.chatforwx_layout_group_nodata, null);
            layout_valuse_remittance.addView(noData);
        }
    }
}
