/*
 * Group chat screen that loads message history page by page into a pull-to-refresh list and
 * appends outgoing text, voice, image and file messages before they are sent. Each outgoing
 * message gets a random UUID and is kept in sendMap, so later replies can find it and set its
 * status: 1 when sent, 2 when failed. Text goes out through this class's own HTTP request, and the
 * other kinds go through SendMsgManager, which reports back via onCallBack. Push messages for this
 * group and every resume after the first fetch unread messages. Group info is fetched again on
 * each resume to update the title and the muted-input overlay.
 */
package com.eltatro.oa.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.chat.adapter.MessAdapter;
import com.eltatro.oa.ui.chat.util.SendBarManager;
import com.eltatro.oa.ui.chat.util.SendMsgManager;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.chat.GroupDetailModel;
import com.eltatro.oa.util.doman.chat.ImMsgLogModel;
import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 群聊天界面
 */
public class ChatGroupActvity extends BaseChatActivity implements
		View.OnClickListener, SendBarManager.SendBarManagerLisnter, UpOrDownRefreshListView.IXListViewListener,
		MessAdapter.MessAdapterListener ,SendMsgManager.SendMsgManagerLisnter{
	/**
	 * Local broadcast action; when any component sends it, the open group chat finishes.
	 */
	public static final String GROUPFINSH = "com.eltatro.oa.chatgroup.finish";
	
	private UpOrDownRefreshListView mListView;
	private MessAdapter mAdapter;
	private SendBarManager sendBarManager;
	private TalkVoice voice;
	private SendMsgManager sendMsgManager;
	
	private GroupDetailModel groupDetailModel;
	private String groupId;
	
	/**
	 * Number of history pages loaded so far. It rises only after a successful PAGEMESS reply, so a
	 * failed pull-refresh asks for the same page again.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	
	/**
	 * Pending outgoing messages keyed by UUID, shared by every send path and by both result
	 * handlers (httpHandler and onCallBack).
	 */
	private HashMap<String, ImMsgLogModel> sendMap = new HashMap<String, ImMsgLogModel>();
	private ImageView iv_iamge;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is undone in onDestroy through removeChatGroupActivity.
		SysApp.getApp().clearAllChatGroupActivity();
		SysApp.getApp().addChatGroupActivity(this);
		
		setContentView(R.layout.oa_activity_chat_group);
		findViewById();
		setListener();
		init();
	}
	
	@Override
	protected void findViewById() {
		btn_back =(ImageView) findViewById(R.id.btn_back);
		title_name =(TextView) findViewById(R.id.title_name);
		mListView =(UpOrDownRefreshListView) findViewById(R.id.mess_list);
		btn_right =(Button) findViewById(R.id.btn_right);
		btn_right.setBackgroundResource(R.drawable.oa_selecter_chat_group_info);
		iv_iamge=(ImageView)findViewById(R.id.iv_iamge);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@Override
	protected void init() {
		voice = new TalkVoice();
		groupId = getIntent().getStringExtra("groupId");
		String groupName = getIntent().getStringExtra("groupName");

		title_name.setText(groupName);
		// 分享、转发来的内容，聊天记录加载后发出
		readShare();
		
		// 初始化底部发送栏
		sendBarManager = new SendBarManager();
		sendBarManager.initBar(this, voice,this);
		sendMsgManager=new SendMsgManager(this, userModel, groupId, 1);
		sendMsgManager.setSendMsgManagerLisnter(this);
		
		// 初始化消息ListView
		mAdapter = new MessAdapter(this, voice);
		// The show-name flag is stored per group under "Chat_Group_" plus the group id, with
		// default "true". Boolean.valueOf yields true only for the text "true", ignoring case, so
		// any other stored value hides names.
		mAdapter.setShowName(Boolean.valueOf(BaseAppStore.getSettingValue(this, "Chat_Group_"+groupId, "true")));
		mAdapter.setMessAdapterListener(this);
		// Loading more at the bottom is off; pulling down to refresh drives history paging through
		// onRefresh.
		mListView.setPullLoadEnable(false);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);

		mListView.startRefresh();

		// 获取群组信息
		http_get_group_info(groupId);

		initBroadcast();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (voice != null && voice.isPlay()) {
			voice.stopPlaying();
		}
	}

	private void initBroadcast() {
		LocalBroadcastManager lbMgr = LocalBroadcastManager.getInstance(this);
		lbMgr.registerReceiver(chatGroupReceiver, new IntentFilter(
				GROUPFINSH));
	}

	BroadcastReceiver chatGroupReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (GROUPFINSH.equals(action)) {
				// 完成
				ChatGroupActvity.this.finish();
			}
		}
	};

	/**
	 * Touch events the views don't consume go to the send bar, which decides whether they are
	 * handled.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return sendBarManager.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_right:
			// 群聊信息
			Intent _Intent = new Intent(this, ChatGroupInfoActivity.class);
			_Intent.putExtra("groupId", groupId);
			
			if(groupDetailModel!=null){
				String detail=GsonUtil.getGson().toJson(groupDetailModel);
				_Intent.putExtra("groupDetail", detail);
			}
			
			startActivity(_Intent);
			break;
		default:
			break;
		}
	}

	//文字
	@Override
	public void onText(String text) {
		sendText(text);
	}

	/**
	 * The message is appended and the list scrolled to the bottom before the request goes out, so
	 * it shows at once. Replies update it later through sendMap.
	 */
	private void sendText(String text) {
		// 将消息显示到聊天列表
		ImMsgLogModel imMsgLogModel = new ImMsgLogModel();
		imMsgLogModel.setTextMsg(text, new Date(), 3);
		mAdapter.notifyAppendDataEndSetChanged(imMsgLogModel);
		mListView.setSelection(mAdapter.getCount());
		
		// An empty info string is passed because the list now has at least one row, so checkWarn
		// only hides the placeholder.
		checkWarn("");
		
		// 发送消息
		String uuid=UUID.randomUUID().toString();
		// The UUID is stored on the model and in sendMap before the request. The SENDMSG handler
		// reads it back from msg.obj to find this model.
		imMsgLogModel.uuid=uuid;
		sendMap.put(uuid, imMsgLogModel);
		
		http_send_group_text_msg(text, uuid);
	}

	//语音
	@Override
	public void onVoice(String filePath, long length) {
		ImMsgLogModel item=new ImMsgLogModel();
		// The length is cast to int, so a duration beyond the int range would wrap.
		item.setVoiceMsg(new Date(), 3,filePath,(int)length);
		mAdapter.notifyAppendDataEndSetChanged(item);
		mListView.setSelection(mAdapter.getCount());
		
		checkWarn("");

		// 发送消息
		String uuid=UUID.randomUUID().toString();
		item.uuid=uuid;
		sendMap.put(uuid, item);
		sendMsgManager.sendMessage(item);
	}
	
	//图片
	@Override
	public void onPic(String file) {
		ImMsgLogModel item=new ImMsgLogModel();
		item.setImageMsg(new Date(), 3,file);
		mAdapter.notifyAppendDataEndSetChanged(item);
		mListView.setSelection(mAdapter.getCount());
		
		checkWarn("");

		// 发送消息
		String uuid=UUID.randomUUID().toString();
		item.uuid=uuid;
		sendMap.put(uuid, item);
		sendMsgManager.sendMessage(item);
	}
	
	//附件
	@Override
	public void onFile(String file) {
		ImMsgLogModel item=new ImMsgLogModel();
		item.setFileMsg(new Date(), 3,file);
		mAdapter.notifyAppendDataEndSetChanged(item);
		mListView.setSelection(mAdapter.getCount());
		
		checkWarn("");
		
		// 发送消息
		String uuid=UUID.randomUUID().toString();
		item.uuid=uuid;
		sendMap.put(uuid, item);
		sendMsgManager.sendMessage(item);
	}

	// 获取聊天记录
	private void http_get_chat_group_mess_list() {
		// pageIndex 0 asks for the newest page, and each later page is older history.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("msgLogGroupId", groupId);
		hashMap.put("pageIndex", pageIndex + "");
		hashMap.put("pageSize", pageSize + "");
		AsyncHttpTask.execute(httpHandler, hashMap, PAGEMESS);
	}
	
	//获取未读消息
	private void http_get_unread_chat_group_mess_list() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("unReadMsgGroupId", groupId);
		AsyncHttpTask.execute(httpHandler, hashMap, UNREADMESS);
	}

	// 发送消息
	private void http_send_group_text_msg(String content,String uuid) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("GroupId", groupId);
		hashMap.put("Content", content);
		hashMap.put("params_obj", uuid);
		
		AsyncHttpTask.execute(httpHandler, hashMap, SENDMSG);
	}

	// 获取讨论组信息
	private void http_get_group_info(String thisGroupId) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("detailGroupId", thisGroupId);
		AsyncHttpTask.execute(httpHandler, hashMap, GROUPINFO);
	}

	/**
	 * Request codes that come back as msg.arg1 and route each reply in httpHandler.
	 */
	private static final int SENDMSG = 303;
	private static final int PAGEMESS = 301;
	private static final int UNREADMESS = 302;
	private static final int GROUPINFO = 307;

	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// A reply counts as success only when the error is empty and a result is present.
			// Anything else goes to the failure branch, where only SENDMSG and PAGEMESS are acted
			// on.
			if ("".equals(error) && null != result) {
				switch (msg.arg1) {
				case PAGEMESS:
					// pageIndex is incremented before the check, so a value of 1 means the first
					// page just arrived and the list jumps to the bottom. Older pages are added at
					// the head, so selecting size+1 keeps the view near the old top. For example,
					// 10 rows prepended gives selection 11.
					pageIndex++;
					List<ImMsgLogModel> messTemp = GsonUtil
							.getImMsgLogModelListList(result);
					mAdapter.notifyAppendDataHeadSetChanged(messTemp);
					checkWarn("赶快开始聊天吧");
					
					mListView.stopRefresh();
					if (pageIndex == 1) {
						mListView.setSelection(mAdapter.getCount());
					} else {
						mListView.setSelection(messTemp.size() + 1);
					}
					
					// A short page means no older history is left. For example, 7 rows with
					// pageSize 10 turns pull-refresh off for good.
					if (messTemp.size() < pageSize) {
						mListView.setPullRefreshEnable(false);
					}
					// Shared or forwarded content read in init is sent only after a history page
					// has loaded.
					sendShare(ChatGroupActvity.this);
					break;
				case SENDMSG:
					// Without a UUID in msg.obj, no model can be matched and nothing is redrawn.
					if(msg.obj!=null){
						String uuid=(String)msg.obj;
						ImMsgLogModel send_mod=sendMap.get(uuid);
						if(send_mod!=null){
							send_mod.status=1;
						}
						mAdapter.notifyDataSetChanged();
					}
					break;
				case UNREADMESS:
					List<ImMsgLogModel> unreadmessTemp = GsonUtil
							.getImMsgLogModelListList(result);
					mAdapter.notifyAppendDataEndSetChanged(unreadmessTemp);
					// The list scrolls only when new messages arrived, so an empty reply leaves
					// the user's position alone.
					if(unreadmessTemp.size()>0){
						mListView.setSelection(mAdapter.getCount());
					}
					break;
				case GROUPINFO:
					groupDetailModel = GsonUtil.getGroupDetailModel(result);
					// Title shows name and member count, e.g. "Dev[5]人". The overlay over the
					// input bar appears only while the group is muted.
					title_name.setText(groupDetailModel.getName() + "["
							+ groupDetailModel.getMemberCount() + "]人");
					//被禁言
					if(groupDetailModel.isIsSilence()){
						//显示置灰的键盘
						iv_iamge.setVisibility(View.VISIBLE);
					}else{
						iv_iamge.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			} else {
				switch (msg.arg1) {
				case SENDMSG:
					if(msg.obj!=null){
						String uuid=(String)msg.obj;
						ImMsgLogModel send_mod=sendMap.get(uuid);
						if(send_mod!=null){
							send_mod.status=2;
						}
						mAdapter.notifyDataSetChanged();
					}
					break;
				case PAGEMESS:
					// The network warning is visible only if the list is still empty, because
					// checkWarn hides it otherwise.
					checkWarn("网络不通畅，无法获取聊天记录");
					mListView.stopRefresh();
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public boolean onMessage(PushMsgModel pushMsgModel) {
		boolean isDeal = false;

		if (null != pushMsgModel) {
			if ("ImGroupMsg".equals(pushMsgModel.getSourceType())) {
				// groupId comes from the launch intent; if that extra is missing, this call
				// throws.
				if (groupId.equals(pushMsgModel.getSourceId())) {
					// 新消息
					http_get_unread_chat_group_mess_list();
					isDeal = true;
				} else {
					isDeal = super.onMessage(pushMsgModel);
				}
			} else {
				isDeal = super.onMessage(pushMsgModel);
			}
		} else {
			isDeal = super.onMessage(pushMsgModel);
		}

		return isDeal;
	};
	
	/**
	 * The first resume skips the unread fetch because init starts the history load. Group info is
	 * still requested, so the first visit fetches it twice, once from init and once from here.
	 */
	private boolean isFrist=true;
	@Override
	protected void onResume() {
		super.onResume();
		if(!isFrist){
			// 调用接口获取新的消息
			http_get_unread_chat_group_mess_list();
		}
		isFrist=false;
		http_get_group_info(groupId);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(mAdapter!=null){
			// The setting can change while another screen is in front. The adapter is redrawn only
			// when the stored value differs from the current one.
			if(mAdapter.isShowName()!=Boolean.valueOf(BaseAppStore.getSettingValue(this, "Chat_Group_"+groupId, "true"))){
				mAdapter.setShowName(Boolean.valueOf(BaseAppStore.getSettingValue(this, "Chat_Group_"+groupId, "true")));
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	//提醒文字
	private void checkWarn(String info) {
		// The placeholder with the given text shows only when the adapter holds no messages;
		// otherwise it is hidden.
		List<ImMsgLogModel> list = mAdapter.getShowList();
		if (list.size() == 0) {
			showWarn(R.drawable.icon_homepage_chat, info);
		} else {
			hideWarn();
		}
	}
	
	@Override
	public void onRefresh() {
		http_get_chat_group_mess_list();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(int tag, ImMsgLogModel item) {
		// Tag 1 means resend; any other tag is ignored.
		switch(tag){
		case 1:
			//重发
			reSendMess(item);
			break;
		}
	}
	
	//重发
	private void reSendMess(ImMsgLogModel item){
		// Each branch sets status 3 and moves the item to the end before sending again with its
		// existing UUID, so the old sendMap entry receives the result. Text is checked first. The
		// other branches are picked by the file type code and all send through sendMsgManager. An
		// item with no text and no matching file type is left unchanged.
		if(!TextUtils.isEmpty(item.getContent())){
			//文字
			item.status=3;
			mAdapter.changeMessToEnd(item);
			http_send_group_text_msg(item.getContent(), item.uuid);
		}else if(item.getImFileModel()!=null&&(item.getImFileModel().getFileType().equals("3")||item.getImFileModel().getFileType().equals("4"))){
			//图片
			item.status=3;
			mAdapter.changeMessToEnd(item);
			sendMsgManager.sendMessage(item);
		}else if(item.getImFileModel()!=null&&item.getImFileModel().getFileType().equals("1")){
			//附件
			item.status=3;
			mAdapter.changeMessToEnd(item);
			sendMsgManager.sendMessage(item);
		}else if(item.getImFileModel()!=null&&item.getImFileModel().getFileType().equals("2")){
			//语音
			item.status=3;
			mAdapter.changeMessToEnd(item);
			sendMsgManager.sendMessage(item);
		}
	}

	@Override
	protected void sendFileMsg(FileModels file, ImMsgLogModel fileMsg) {
		// The UUID is registered before sending so onCallBack can find the model when the manager
		// reports back.
		sendMap.put(fileMsg.uuid, fileMsg);
		mAdapter.changeMessToEnd(fileMsg);
		sendMsgManager.http_send_msg(file, fileMsg);
	}

	@Override
	public void onGroupText(String text) {
	}

	@Override
	public void onDo(int type, Object object) {
	}

	@Override
	public void onCallBack(ImMsgLogModel msg, String warn, boolean isSend) {
		// The model is looked up by UUID. isSend true marks it sent (1), and false marks it failed
		// (2).
		ImMsgLogModel send_mod=sendMap.get(msg.uuid);
		if(isSend){
			send_mod.status=1;
		}else{
			send_mod.status=2;
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from pickers started by the send bar go back to it. super is not called here.
		if(sendBarManager!=null){
			sendBarManager.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (voice != null && voice.isPlay()) {
			voice.stopPlaying();
		}
		// The receiver is unregistered and set to null, so a second pass through this block does
		// nothing.
		if (chatGroupReceiver != null) {
			LocalBroadcastManager lbMgr = LocalBroadcastManager
					.getInstance(this);
			lbMgr.unregisterReceiver(chatGroupReceiver);
			chatGroupReceiver = null;
		}
		
		// The send bar is released before the activity is removed from SysApp's list and the base
		// class is destroyed.
		sendBarManager.onDestroy();
		
		SysApp.getApp().removeChatGroupActivity(this);
		
		super.onDestroy();
	}

}
