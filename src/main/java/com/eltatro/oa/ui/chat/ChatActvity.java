/*
 * Runs a one-to-one chat screen for the user named by the userId and entId extras. init reads
 * shared or forwarded content, then builds the send bar, the SendMsgManager and the MessAdapter,
 * and turns on pull-to-refresh. onRefresh loads history one page at a time. Each request goes
 * through AsyncHttpTask with a code (109 friend info, 296 history, 297 unread, 298 text send), and
 * httpHandler switches on that code. Every outgoing message is shown at once, given a UUID and
 * kept in sendMap, so a later result can set its status: 1 sent, 2 failed, 3 while being resent.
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

import com.google.gson.Gson;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.chat.adapter.MessAdapter;
import com.eltatro.oa.ui.chat.util.FormtoEntId;
import com.eltatro.oa.ui.chat.util.SendBarManager;
import com.eltatro.oa.ui.chat.util.SendMsgManager;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.chat.ImMsgLogModel;
import com.eltatro.oa.util.doman.more.UserDetailModel;
import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ChatActvity extends BaseChatActivity implements View.OnClickListener , SendBarManager.SendBarManagerLisnter , UpOrDownRefreshListView.IXListViewListener , MessAdapter.MessAdapterListener , SendMsgManager.SendMsgManagerLisnter
{
	/**
	 * Local broadcast action. Receiver finishes this screen when it arrives. It is registered in
	 * initBoradcast and unregistered in onDestroy.
	 */
	public final static String FINISH="com.eltatro.oa.chatactivity.finish";
	
	private MessAdapter mAdapter;

	private UpOrDownRefreshListView mListView;

	// 发送文字，语音，图片
	private SendBarManager sendBarManager;
	private SendMsgManager sendMsgManager;
	
	/**
	 * The next history page to request. It starts at 0 and goes up only after a page loads
	 * successfully.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	
	//上下文界面传递的参数
	private String userId, entId;

	private TalkVoice voice;
	
	private UserDetailModel userDetailModel;
	
	private  Receiver receiver;
	
	class Receiver extends BroadcastReceiver
	{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				String action = intent.getAction(); 
				if( FINISH.equals( action) )
				{
					ChatActvity.this.finish();
				}
			}
	};
	
	/**
	 * Messages sent from this screen, keyed by the UUID each was given. A send result that carries
	 * only the UUID can use it to find the shown message and set its status. Entries are added
	 * here and not removed while the screen lives.
	 */
	private HashMap<String, ImMsgLogModel> sendMap = new HashMap<String, ImMsgLogModel>();

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//关闭当前的聊天界面
		SysApp.getApp().clearAllChatActivity();
		// Clears the chat screens SysApp tracks before adding this one. onDestroy removes it
		// again.
		SysApp.getApp().addChatActivity( this );

		setContentView(R.layout.oa_activity_chat);
		findViewById();
		setListener();
		init();
	}
	
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		mListView = (UpOrDownRefreshListView) findViewById(R.id.mess_list);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right
				.setBackgroundResource(R.drawable.oa_selecter_chat);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@Override
	protected void init() 
	{
		voice = new TalkVoice();
		
		//获取上下界面传递的值
		userId = getIntent().getStringExtra( "userId" );
		entId = getIntent().getStringExtra( "entId" );
		// 获取好友
		String userName = getIntent().getStringExtra("userName");
		title_name.setText(userName);
		// 分享、转发来的内容，聊天记录加载后发出
		readShare();
		// 初始化发送条
		sendBarManager = new SendBarManager();
		// readShare above must run before the first history page arrives, because the 296 handler
		// calls sendShare to send what it read.
		sendBarManager.initBar(this, voice, this);
		// 网络事物
		sendMsgManager = new SendMsgManager(this, userModel, userId, 2 );
		sendMsgManager.setSendMsgManagerLisnter(this);
		// 数据适配
		mAdapter = new MessAdapter(this, voice);
		mAdapter.setMessAdapterListener(this);
		// ListView设置
		mListView.setPullLoadEnable(false);
		mListView.setAdapter(mAdapter);
		// 单纯的可下拉刷新
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.startRefresh();
		
		//获取联系人信息
		ContactGetFriendInfo();
		//注册广播接收者
		initBoradcast();
	}
	
	/**
	 * 注册广播接收者
	 */
	private void initBoradcast()
	{
		receiver = new Receiver();
		IntentFilter intentFilter = new IntentFilter(); 
		intentFilter.addAction(FINISH); 
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Every touch event on the activity goes to the send bar, and its return value decides
		// whether the event is consumed.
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
		{
			Intent intent = new Intent(this, ChatInfoActivity.class);
			//将userId,entId当参数传递下去
			intent.putExtra( "userId", userId );
			intent.putExtra( "entId", entId );
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		}
		}

	}
	
	/**
	 * 发送文字
	 */
	public void onText(String text) 
	{
		ImMsgLogModel imMsgLogModel = new ImMsgLogModel();
		imMsgLogModel.setTextMsg(text, new Date(), 3);
		// 插入listView
		mAdapter.notifyAppendDataEndSetChanged(imMsgLogModel);
		// Scrolls to the new last row. checkWarn then hides the empty-chat warning, since the list
		// now holds at least this message.
		mListView.setSelection(mAdapter.getCount());
		checkWarn("");
		// 发送请求
		String uuid = UUID.randomUUID().toString();
		// The UUID is stored on the message, put in sendMap, and passed with the request as
		// params_obj, so the 298 result can find this message again.
		imMsgLogModel.uuid = uuid;
		sendMap.put(uuid, imMsgLogModel);
		http_send_text_msg(text, uuid);
	}
	
	/**
	 * 发送语音
	 */
	public void onVoice(String fileName, long time) 
	{
		ImMsgLogModel voiceMsg = new ImMsgLogModel();
		voiceMsg.setVoiceMsg(new Date(), 3, fileName, (int) time);
		// 列表更新
		mAdapter.notifyAppendDataEndSetChanged(voiceMsg);
		mListView.setSelection(mAdapter.getCount());
		checkWarn("");
		// 发送请求
		String uuid = UUID.randomUUID().toString();
		voiceMsg.uuid = uuid;
		sendMap.put(uuid, voiceMsg);
		// Voice, picture and file messages go through SendMsgManager, and their result comes back
		// through onCallBack. Text goes through http_send_text_msg and the 298 handler.
		sendMsgManager.sendMessage(voiceMsg);
	}

	/**
	 * 发送图片
	 */
	public void onPic(String filePath) 
	{		
		ImMsgLogModel imageMsg = new ImMsgLogModel();
		imageMsg.setImageMsg(new Date(), 3, filePath);
		// 列表更新
		mAdapter.notifyAppendDataEndSetChanged(imageMsg);
		mListView.setSelection(mAdapter.getCount());
		checkWarn("");
		// 发送请求
		String uuid = UUID.randomUUID().toString();
		imageMsg.uuid = uuid;
		sendMap.put(uuid, imageMsg);
		sendMsgManager.sendMessage(imageMsg);
	}


	@Override
	public void onFile(String filePath)
	{
		ImMsgLogModel fileMsg = new ImMsgLogModel();
		fileMsg.setFileMsg(new Date(), 3, filePath);
		// 列表更新
		mAdapter.notifyAppendDataEndSetChanged(fileMsg);
		mListView.setSelection(mAdapter.getCount());
		checkWarn("");
		// 发送请求
		String uuid = UUID.randomUUID().toString();
		fileMsg.uuid = uuid;
		sendMap.put(uuid, fileMsg);
		sendMsgManager.sendMessage(fileMsg);
	}


	/**
	 * 获取好友信息
	 */
	private void ContactGetFriendInfo()
	{

		params = new HashMap<String, String>();
		params.put( "entUserId", userId );
		params.put( "entId", entId );
		AsyncHttpTask.execute( httpHandler, params, 109 );
	}
	
	
	/**
	 * 是否首次进入界面
	 */
	private boolean isFrist = true;
	
	/**
	 * 获取聊天记录
	 */
	private void http_get_chat_mess_list()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put( "entId", entId );
		params.put( "entUserId", userId );
		// pageIndex is sent as it stands. Only a successful 296 response advances it, so a failed
		// page is requested again on the next pull.
		params.put( "pageIndex", pageIndex + "" );
		params.put( "pageSize", pageSize + "" );
		AsyncHttpTask.execute( httpHandler, params, 296 );
	}
	
	/**
	 * 该好友的未读消息
	 */
	private void http_get_unread_chat_mess_list()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put( "unReadMsg", "" );
		params.put( "entId", entId );
		params.put( "entUserId", userId );
		AsyncHttpTask.execute( httpHandler, params, 297 );
	}
	

	/**
	 * 发送文本消息
	 */
	private void http_send_text_msg(String text , String flag)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put( "ToSendEntId", entId );
		params.put( "ToSendEntUserId", userId );
		params.put( "Content", text );
		params.put( "params_obj", flag );
		AsyncHttpTask.execute( httpHandler, params, 298 );
	}
	
	
	
	/**
	 * 网络访问回调
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			String result = this.getResult(msg);
			String err = this.getError(msg);
			// A non-empty error or a null result counts as failure. Failures of 109 and 297 fall
			// through without any action.
			if (!"".equals(err) || result == null) {
				//错误信息
				switch (msg.arg1)
				{
					case 296:	//获取聊天
						checkWarn("网络不通畅，无法获取聊天记录");
						mListView.stopRefresh();
						break;
					case 298:
					{
						//更新发送状态
						if( msg.obj != null )
						{
							// msg.obj is read as the UUID sent as params_obj, and that message is
							// marked failed (2).
							String uuid = (String) msg.obj;
							ImMsgLogModel imMsgLogModel = sendMap.get( uuid );
							if( imMsgLogModel != null )
							{
								imMsgLogModel.status = 2;
							}
							mAdapter.notifyDataSetChanged();
						}
						break;
					}
					
				}
			} else {
				switch (msg.arg1)
				{
					
					case 109: //获取好友信息
					{
						hideNoBgLoadingDlg();
						//更新信息
						userDetailModel = new Gson().fromJson(
								result, UserDetailModel.class);
						title_name.setText(userDetailModel.getName());
						
						break;
					}
					case 296: //获取聊天记录	
					{
						// With pageSize 10, the first success sets pageIndex to 1 and scrolls to
						// the bottom. A later page of 10 older messages goes to the head, and
						// selection moves to 11, near where the reader was. A page shorter than
						// 10, say 7, means nothing older is left, so pull-to-refresh is switched
						// off.
						pageIndex++;
						List<ImMsgLogModel> messTemp = GsonUtil.getImMsgLogModelListList( result );
						mAdapter.notifyAppendDataHeadSetChanged( messTemp );
						checkWarn("赶快开始聊天吧");
						mListView.stopRefresh();
						if (pageIndex == 1) 
						{
							mListView.setSelection(mAdapter.getCount());
						} else 
						{
							mListView.setSelection(messTemp.size() + 1);
						}
						
						if (messTemp.size() < pageSize) 
						{
							mListView.setPullRefreshEnable(false);
						}
						// Runs on every successful page. sendShare clears what it sends, so shared
						// and forwarded content goes out only once, after the first page.
						sendShare(ChatActvity.this);
						break;
					}
						
					case 297: //获取未读消息	
					{
						List<ImMsgLogModel> unreadmessTemp = GsonUtil.getImMsgLogModelListList( result );
						if( unreadmessTemp.size() > 0 )
						{
							mAdapter.notifyAppendDataEndSetChanged(unreadmessTemp);
							mListView.setSelection(mAdapter.getCount());
						}
						
						break;	
					}
						
					case 298:
					{
						if( msg.obj != null )
						{	
							String uuid = (String) msg.obj;
							// 发送成功，更新消息的发送状态
							ImMsgLogModel imMsgLogModel = sendMap.get( uuid );
							if( imMsgLogModel != null )
							{
								imMsgLogModel.status = 1;
							}
							mAdapter.notifyDataSetChanged();
						}
						
						break;
					}
					
					
					default:
						break;
				}
			}
		}
	};
	
	
	
	/**
	 * 新消息
	 */
	@Override
	public boolean onMessage( PushMsgModel msg )
	{
		boolean isFlag = true;
		// Only a personal message from the friend shown here is handled locally: it fetches unread
		// messages and returns true. Every other case, including a null msg, goes to the
		// superclass.
		if( msg != null )
		{
			//个人消息
			if( "ImPerMsg".equals( msg.getSourceType() ) )
			{
				//个人消息
				if( userId.equals( FormtoEntId.getEntUserId( userModel , msg.getSourceId() ) ) )
				{
					http_get_unread_chat_mess_list();
					isFlag = true;
				}
				else
					isFlag = super.onMessage( msg );
			}
			else
				isFlag = super.onMessage( msg );
		}
		else
			isFlag = super.onMessage( msg );
		
		return isFlag;
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		//非首次进入时获取未读消息
		if( !isFrist )
		{
			// Skipped on the first resume, right after onCreate starts the history load. Later
			// resumes fetch messages that arrived while the screen was hidden.
			http_get_unread_chat_mess_list();
		}
			
	
		isFrist = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (voice != null && voice.isPlay()) {
			voice.stopPlaying();
		}
	}
	
	private void checkWarn(String title) {
		// The warning icon and title show only when the adapter holds no messages. The send paths
		// pass an empty title because they have just added a message.
		List<ImMsgLogModel> showList = mAdapter.getShowList();
		if (showList.size() == 0) {
			showWarn(R.drawable.icon_homepage_chat, title );
		} else {
			hideWarn();
		}
	}

	@Override
	public void onRefresh()
	{
		http_get_chat_mess_list();
	}

	@Override
	public void onLoadMore()
	{
		
	}
	
	@Override
	public void onItemClick(int type, ImMsgLogModel item) 
	{
		switch (type) 
		{
			case 0:
				break;
			// Type 1 resends the message. Type 0 and any other type do nothing.
			case 1: // 重新发送
				reSendMess( item );
				break;
		}
	}
	
	/**
	 * A message with text is resent as text under its old UUID, so the same sendMap entry receives
	 * the 298 result. Otherwise, file types 1 to 4 go back through SendMsgManager. Any other type,
	 * or a message without a file model, is left unchanged. Each branch first sets status 3 and
	 * moves the message to the end.
	 */
	private void reSendMess( ImMsgLogModel item )
	{
		//文字
		if( !TextUtils.isEmpty( item.getContent() ) )
		{
			item.status = 3;
			mAdapter.changeMessToEnd( item );
			http_send_text_msg( item.getContent() , item.uuid );
		}	
		else if( item.getImFileModel()!= null && (item.getImFileModel().getFileType().equals( "3" ) || item.getImFileModel().getFileType().equals( "4" )) )
		{
			item.status = 3;
			mAdapter.changeMessToEnd( item );
			sendMsgManager.sendMessage( item );
		}
		else if( item.getImFileModel()!= null && item.getImFileModel().getFileType().equals( "1" ) )
		{
			item.status = 3;
			mAdapter.changeMessToEnd( item );
			sendMsgManager.sendMessage( item );
		}
		else if( item.getImFileModel()!= null && item.getImFileModel().getFileType().equals( "2" ) )
		{
			item.status = 3;
			mAdapter.changeMessToEnd( item );
			sendMsgManager.sendMessage( item );
		}
		
	}
	

	@Override
	protected void sendFileMsg(FileModels file, ImMsgLogModel fileMsg)
	{
		// Stored before sending so that onCallBack can find the message by its UUID.
		sendMap.put(fileMsg.uuid, fileMsg);
		mAdapter.changeMessToEnd(fileMsg);
		sendMsgManager.http_send_msg(file, fileMsg);
	}

	@Override
	public void onGroupText(String text)
	{
	}

	@Override
	public void onDo(int type, Object object)
	{
	}

	@Override
	public void onCallBack( ImMsgLogModel item, String warn, boolean isOk)
	{
		//更新发送状态
		ImMsgLogModel itemMsg = sendMap.get( item.uuid );
		// The status lands on the sendMap entry for item's UUID, not on item itself: 1 on success,
		// 2 on failure.
		if( isOk )
		{
			itemMsg.status = 1;
		}
		else
			itemMsg.status = 2;

		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Every activity result is handed to the send bar; super.onActivityResult is not called.
		if( sendBarManager != null )
			sendBarManager.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy()
	{
		// Playback stops and the send bar is released first. Then the screen leaves the SysApp
		// list and the FINISH receiver is unregistered, and super runs last.
		if (voice != null && voice.isPlay()) 
		{
			voice.stopPlaying();
		}
		
		//释放发送界面
		sendBarManager.onDestroy();
		
		//退出当前的activity
		SysApp.getApp().removeChatActivity( this );
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);	
		super.onDestroy();
	}

}
