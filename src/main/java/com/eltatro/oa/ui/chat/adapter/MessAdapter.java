/*
 * Backs a chat list by keeping an ordered list of message models and binding each one to a left
 * bubble (received) or right bubble (sent by the logged-in user). Rows are recycled per sender
 * side, and each bind first hides every optional view, then shows text, emoji or HTML command
 * text, an image thumbnail, a file icon or a voice bar, chosen by the file type. Clicks lead to
 * command navigation, a company switch request, the image viewer, file download and open, or voice
 * download and playback. voiceItem and fileItem mark the one voice and one file in progress, and a
 * Handler polls once a second to clear voiceItem when playback stops. Resend and @ actions go to a
 * registered listener.
 */
package com.eltatro.oa.ui.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.base.util.common.YunFileCallBack;
import com.eltatro.base.util.common.YunFileHelper;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.ui.ChatImageShow;
import com.eltatro.oa.ui.contact.main.ContactInfoActivity;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.util.app.LUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.chat.ImMsgLogModel;
import com.eltatro.oa.util.doman.chat.MsgCmdModel;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息的适配器
 *
 */
@SuppressLint("NewApi") public class MessAdapter extends BaseAdapter {
	
	/**
	 * Type code passed to MessAdapterListener.onItemClick when the red send-error icon of a failed
	 * message is tapped.
	 */
	public final static int TYPE_Listener_resend = 1;
	/** 长按别人的头像：@TA */
	public final static int TYPE_Listener_at = 2;
	/**
	 * Values of ImMsgLogModel.status read by setViewContent: FAIL shows the resend icon, SENDING
	 * shows progressBar, and SUCCESS shows neither.
	 */
	public final static int TYPE_FAIL=2;
	public final static int TYPE_SUCCESS=1;
	public final static int TYPE_SENDING=3;
	
	/**
	 * When true, received messages show the sender's name above the bubble; own messages never do.
	 */
	boolean isShowName = false;
	/** 这个聊天能否撤回自己的消息（微信群不能） */
	private boolean isCanBackMsg = true;
	
	private LoginComModel userModel;
	private LayoutInflater layoutInflater;
	/**
	 * The voice message now downloading or playing; getView compares rows against it to run the
	 * speaker animation, and the poll handler clears it once playback stops.
	 */
	private ImMsgLogModel voiceItem = null;
	/**
	 * The attachment now downloading; while it is set, startHttpFileActivity refuses to start a
	 * second download.
	 */
	private ImMsgLogModel fileItem = null;
	/**文件或者消息发送状态回调接口*/
	private MessAdapterListener messAdapterListener;
	/**
	 * The backing list; getShowList hands out this same list, so callers that change it must call
	 * notifyDataSetChanged afterwards.
	 */
	private List<ImMsgLogModel> showList = new ArrayList<ImMsgLogModel>();
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();	
	private TalkVoice voice;
	private Context context;
	
	public MessAdapter(Context context,TalkVoice voice) {
		this.context = context;
		this.voice = voice;
		this.layoutInflater = LayoutInflater.from(context);
		this.userModel = SysApp.getApp().getUserModel(context);
		initHttpHandler();
	}
	public void setShowName(boolean isshowname) {
		this.isShowName = isshowname;
	}
	public boolean isShowName(){
		return isShowName; 
	}
	public void setIsCanBackMsg(boolean isCanBackMsg) {
		this.isCanBackMsg = isCanBackMsg;
	}
	/** 服务器消息id为msgId的消息已撤回 */
	public void notifyDataSetChangedBackMess(String msgId){
		for (ImMsgLogModel item : showList) {
			if (msgId.equals(item.getMsgId())) {
				item.setHasRecalled(true);
			}
		}
		notifyDataSetChanged();
	}
	public int getCount() {
		
		return showList.size();
	}
	public List<ImMsgLogModel> getShowList(){
		return showList;
	}
	public ImMsgLogModel getItem(int position) {

		return showList.get(position);
	}
	/** 更新数据,添加到head**/
	public void notifyAppendDataHeadSetChanged(List<ImMsgLogModel> showList){
		// Walks the batch from its last element to its first, inserting each at index 0, so the
		// batch keeps its order ahead of the old rows: [a,b,c] inserts c, then b, then a, giving
		// a,b,c followed by the existing messages. History entries are marked as sent
		// successfully.
		for(int i = showList.size();i>0;i--){
			ImMsgLogModel item = showList.get(i-1);
			item.status = 1;
			this.showList.add(0,item);
		}
		super.notifyDataSetChanged();
	}
	
	/** 更新数据,添加到末尾**/
	public void notifyAppendDataEndSetChanged(ImMsgLogModel showList){
		this.showList.add(showList);
		super.notifyDataSetChanged();
	}
	/** 更新数据,添加到末尾**/
	public void notifyAppendDataEndSetChanged(List<ImMsgLogModel> showList){
		// Appended messages are marked status 1 so they show neither a spinner nor an error icon.
		for (ImMsgLogModel imMsgLogModel : showList) {
			imMsgLogModel.status = 1;
			this.showList.add(imMsgLogModel);
		}
		super.notifyDataSetChanged();
	}
	/** 发送数据,把发送的内容移动到末尾***/
	public void changeMessToEnd(ImMsgLogModel imMsgLogModel){
		showList.remove(imMsgLogModel);
		showList.add(imMsgLogModel);
		notifyDataSetChanged();
	}
	
	public long getItemId(int position){
		return position;
	}
	/**
	 * Compares the sender id with the logged-in user's id to pick the left or right layout;
	 * getItemViewType uses the same test, so a recycled convertView always has the same layout
	 * side as the row it is reused for.
	 */
	public View getView(int position, View convertView, ViewGroup parent){
		final ViewHolder holder;
		final ImMsgLogModel imMsgLogModel = getItem(position);
		
		boolean isCome = true;
		if(imMsgLogModel.getUser().getId().equals(userModel.getEntUserId())){
			//自己发的消息
			isCome = false;
		}else{
			//接收到的消息
			isCome = true;
		}
		if(convertView == null){
			holder = new ViewHolder();
			if (isCome) {
				convertView = layoutInflater.inflate(R.layout.chat_item_left,null);
			}else{
				convertView = layoutInflater.inflate(R.layout.chat_item_right,null);
			}
			holder.chat_user_name = (TextView) convertView.findViewById(R.id.tv_chat_nickname);
			holder.img_head = (ImageView) convertView.findViewById(R.id.chat_msg_img_head);
			holder.chat_time = (TextView) convertView.findViewById(R.id.chat_msg_tv_datetime);
			holder.chat_img = (ImageView) convertView.findViewById(R.id.chat_msg_img_chat);		
			holder.msg_content = (TextView)convertView.findViewById(R.id.chat_msg_tv_content);
			holder.progressBar =(ProgressBar) convertView.findViewById(R.id.progressBar1);
			holder.progressBar2 =(ProgressBar) convertView.findViewById(R.id.progressBar2);
			holder.chat_msg_voice = (TextView) convertView.findViewById(R.id.chat_msg_voice);
			holder.chat_msg_voice_time = (TextView) convertView.findViewById(R.id.chat_msg_voice_time);
			holder.imageViewSendError =(ImageView) convertView.findViewById(R.id.chat_msg_img_senderror);			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();	
			// Recycled rows may still carry a speaker icon or animation from a voice message;
			// setViewContent only sets drawables on voice rows, so they are cleared here first.
			holder.msg_content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0) ;
			holder.chat_msg_voice.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			  holder.msg_content.clearAnimation();
		}
		// Listeners are reattached on every bind because they capture this position's model, and a
		// recycled view would otherwise act on the old message.
		setViewListener(imMsgLogModel,holder);
		setViewContent(imMsgLogModel,holder,isCome,position);
		return convertView;
	}
	/**设置所有监听*/
	private void setViewListener(final ImMsgLogModel item,final ViewHolder holder){
		  holder.msg_content.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				onClickMsg(item,holder);
			}
		  });
		  holder.chat_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickMsg(item,holder);
			}
		 });
		holder.img_head.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				String entUserId = item.getUser().getId();
				String entId =item.getUser().getEntId();
				intent.putExtra("entUserId", entUserId);
				intent.putExtra("entId", entId);
				intent.setClass(context,ContactInfoActivity.class);
				context.startActivity(intent);
			}
		});
		// Long-pressing another user's avatar asks the listener to @ that user; returning false
		// for own messages or when no listener is set leaves the long press unconsumed.
		holder.img_head.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				if (messAdapterListener == null || item.getUser().getId().equals(userModel.getEntUserId())) {
					return false;
				}
				messAdapterListener.onItemClick(TYPE_Listener_at, item);
				return true;
			}
		});
		holder.chat_msg_voice.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				onClickMsg(item,holder);
			}
		});
	}
	/**给控件设置内容*/
	private void setViewContent(final ImMsgLogModel item,ViewHolder holder,boolean isCome,int position){
		// Every optional child is hidden first because a recycled row keeps the visibility left by
		// the previous message.
		holder.progressBar.setVisibility(View.GONE);
		holder.msg_content.setVisibility(View.GONE);
		holder.chat_msg_voice.setVisibility(View.GONE);
		holder.chat_img.setVisibility(View.GONE);
		holder.chat_msg_voice_time.setVisibility(View.GONE);
		holder.imageViewSendError.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.GONE);
		if(isCome && isShowName){
			holder.chat_user_name.setVisibility(View.VISIBLE);
			holder.chat_user_name.setText(item.getUser().getName());
		}else{
			holder.chat_user_name.setVisibility(View.GONE);
		}
		imageLoader.displayImage(item.getUser().getLogoUrl(), holder.img_head,OptionsUtil.TaskMemberRounded());
		if(isShowTime(item,position)){
			holder.chat_time.setText(TimeUtil.formatTime(item.getCreateTime()));
			holder.chat_time.setVisibility(View.VISIBLE);
		}else{
			holder.chat_time.setVisibility(View.GONE);
		}
		// Only the fail and sending states change the view; any other status keeps the icons
		// hidden as reset above.
		switch (item.status) {
		case TYPE_FAIL:
			holder.imageViewSendError.setVisibility(View.VISIBLE);
			holder.imageViewSendError.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (messAdapterListener != null) {
						messAdapterListener.onItemClick(MessAdapter.TYPE_Listener_resend,item);
					}
				}
			});
			break;
		case TYPE_SENDING:
			holder.progressBar.setVisibility(View.VISIBLE);
			break;
		}
		// A recalled message shows only the notice, using the sender's name for received messages
		// and "你" for own ones, and returns before any content or attachment is drawn.
		if (item.isHasRecalled()) {
			holder.msg_content.setVisibility(View.VISIBLE);
			holder.msg_content.setText((isCome ? item.getUser().getName() : "你") + "撤回了一条消息");
			return;
		}
		// Messages with an attachment, or with empty text, take the file branch; file type "1" is
		// an image, "2" is voice, and "3", "4" and "5" are other files shown by an icon. Empty
		// text with no attachment shows nothing.
		if(TextUtils.isEmpty(item.getContent()) || item.getImFileModel() != null){
			//有文件
			if(item.getImFileModel() != null && (item.getImFileModel().getFileType().equals("4") ||
					   item.getImFileModel().getFileType().equals("3") || item.getImFileModel().getFileType().equals("5"))){ 
				//不是图片和录音
				holder.chat_img.setVisibility(View.VISIBLE);
				FileTypeIcon.setImageResourceByFilePath(holder.chat_img, item.getImFileModel().getFilePath());
			  }else if(item.getImFileModel() != null && item.getImFileModel().getFileType().equals("1")){
				//图片
				   holder.chat_img.setVisibility(View.VISIBLE);
				  // A message that still has a local path (for example one just sent) shows the
				  // local file through a file URI; otherwise the server thumbnail is loaded.
				  if( TextUtils.isEmpty(item.getImFileModel().locaPath) ){
					   imageLoader.displayImage(item.getImFileModel().getThumbnailFilePath(), 
							   holder.chat_img, OptionsUtil.PicNormal());
				   }else{
					   imageLoader.displayImage("file:///"+item.getImFileModel().locaPath,
							   holder.chat_img, OptionsUtil.PicNormal());
				   }
			}else if(item.getImFileModel() != null && item.getImFileModel().getFileType().equals("2")){
				//录音准备 
				holder.chat_msg_voice.setVisibility(View.VISIBLE);
				holder.chat_msg_voice_time.setVisibility(View.VISIBLE);
				holder.chat_msg_voice.setText("     ");
				holder.chat_msg_voice_time.setText(item.getImFileModel().getVVLength()+"''");
				try {
					// The bubble widens with the recording length by appending three spaces per
					// second, capped at 30: a 12-second clip appends 12 times and a 45-second clip
					// appends 30 times.
					int timeCnt = item.getImFileModel().getVVLength();
					if (timeCnt > 30) {
						timeCnt = 30;
					} 
					for (int i = 0; i < timeCnt; i++) {  
						holder.chat_msg_voice.append("   ");
					} 
				} catch (Exception e){
					e.printStackTrace();
				}
				if(fileItem != null && fileItem.equals(item)){
					holder.progressBar2.setVisibility(View.VISIBLE);
					 SysApp.getApp().showShortMessage("显示了进度");
				}else{
					holder.progressBar2.setVisibility(View.GONE);
				}
				
				// The row whose voice is playing gets the animated drawable on the sender's side
				// and starts it; the loop skips the null slots of the four compound drawables, and
				// every other voice row gets the static icon.
				if(voiceItem != null && voiceItem.equals(item)){
					if (isCome) {
						holder.chat_msg_voice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_msg_voice_left, 0, 0, 0) ;
					}else{
						holder.chat_msg_voice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_msg_voice_right, 0) ;
					}
					Drawable[] compoundDrawables=holder.chat_msg_voice.getCompoundDrawables();   
					for (Drawable draw : compoundDrawables) {
						if(draw != null){
							AnimationDrawable animation = (AnimationDrawable) draw;
							animation.start();
						}
					}
				}else{ 
					if(isCome){
						holder.chat_msg_voice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatto_voice_playing_left, 0, 0, 0) ;
					}else{
						holder.chat_msg_voice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chatto_voice_playing_right, 0) ;
					}
				}
				
			}
		}else{
			holder.msg_content.setVisibility(View.VISIBLE);
			// Command messages carry HTML markup; ordinary text goes through FaceUtil so emoji
			// codes turn into spans.
			if(item.getMsgCmd() != null){
				holder.msg_content.setText(Html.fromHtml(item.getContent()));
			}else{
				holder.msg_content.setText(FaceUtil.convertNormalStringToSpannableString(context, item.getContent()));
			}
			
		}
	}
	/**是否显示时间?*/
	private boolean isShowTime(ImMsgLogModel item,int position){
		boolean falg = false;
		if(position == 0){
			falg = true;
		}else{
			ImMsgLogModel msgModel = getItem(position-1);
		    String top = TimeUtil.formatTime(msgModel.getCreateTime());
		    String down = TimeUtil.formatTime(item.getCreateTime());
		   if(top.substring(0, top.length()-1).equals(down.substring(0, down.length()-1))){
			   String topLast = top.substring(top.length()-1, top.length());
			   String downLast = down.substring(down.length()-1, down.length());
			   Integer top_ = Integer.valueOf(topLast);
			   Integer down_ = Integer.valueOf(downLast);
			   if((top_>=0 && top_<2) && (down_>=0 && down_<2)){
				   falg = false;
			   }else if((top_>=2 && top_<4) && (down_>=2 && down_<4)){
				   falg = false;
			   }else if((top_>=4 && top_<6) && (down_>=4 && down_<6)){
				   falg = false;
			   }else if((top_>=6 && top_<8) && (down_>=6 && down_<8)){
				   falg = false;
			   }else if((top_>=8 && top_<10) && (down_>=8 && down_<10)){
				   falg = false;
			   }else{
				   falg = true;				   
			   }
		   }else{
			   L.d("Msg", position+"::top:"+top +":" + msgModel.getContent()+"_____down:"+down +":" +item.getContent()+"true");
			   falg = true;
		   }
		}
		return falg;
	}
	class ViewHolder {
		TextView chat_user_name;
		ImageView img_head;//头像
		TextView chat_time;//发送时间
		ImageView chat_img;//图片
		TextView msg_content;//消息内容
		ProgressBar progressBar;//消息发送进度
		ProgressBar progressBar2;//录音语音文件进度
		TextView chat_msg_voice;//录音
		TextView chat_msg_voice_time;// 录音时间
		ImageView imageViewSendError;//发送失败图标
		int isCome;//是否是接受者 
	}
	
	/**
	 * Two view types, 0 for received and 1 for own messages, matching the two layouts inflated in
	 * getView.
	 */
	public int getViewTypeCount(){
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		ImMsgLogModel item = getItem(position);
		boolean isCome = true;
		if(item.getUser().getId().equals(userModel.getEntUserId())){
			//自己发的消息
			isCome = false;
		}else{
			//接收到的消息
			isCome = true;
		}
		return isCome ? 0: 1;
	}
	/**点击消息**/
	public void onClickMsg(ImMsgLogModel item,ViewHolder holder){
		 // Plain text does nothing on click; a command message either switches company or opens
		 // the activity named by startPage.
		 if(!TextUtils.isEmpty(item.getContent()) && item.getImFileModel() == null){
			 if(item.getMsgCmd() != null){
				
				 if("TYPE_CHANGE_ENT".equals(item.getMsgCmd().getStartPage())){
					 SysApp.getApp().showShortMessage("正在切换企业");
					 // Takes the text after the first "=" of the params, so "entId=42" sends "42"
					 // to the switch request.
					 http_change_entId(item.getMsgCmd().getParams().split("=")[1]);
				 }else{
					 MsgCmdModel msgCmd = item.getMsgCmd();
					 Intent intent = new Intent();
					 intent.setClassName("com.eltatro.oa", msgCmd.getStartPage());
					 // Params are read as "&"-separated key=value pairs put into the intent as
					 // string extras; a pair without "=" is skipped, so "a=1&b" adds only a=1.
					 String[] split = msgCmd.getParams().split("&");
					 for (String string : split) {
						 String[] sp2 = string.split("=");
						 if(sp2.length > 1)
							intent.putExtra(sp2[0], sp2[1]);
					 }
					 context.startActivity(intent);
				 }
			 }
			 
		 }else if(item.getImFileModel() != null && (item.getImFileModel().getFileType().equals("4") ||
				   item.getImFileModel().getFileType().equals("3") || item.getImFileModel().getFileType().equals("5"))){ 
			 //-----------------------------不是图片和录音
			 if(!TextUtils.isEmpty( item.getImFileModel().locaPath)){  
				 startFileActivity(item.getImFileModel().locaPath);
			 }else{ 
				 //http文件
				 startHttpFileActivity(item);
			 } 
		 
		 }else if(item.getImFileModel() != null && item.getImFileModel().getFileType().equals("1")){
			 //---------------------------图片查看
				Intent intent = new Intent();
				if( TextUtils.isEmpty(item.getImFileModel().locaPath) ){
					//不存在本地文件
					String bigImgFileUrl = HttpConstants.chat_Image_PATH+item.getImFileModel().getFileKey();
					intent.putExtra("fileDir", bigImgFileUrl);
					intent.putExtra("fileKey", item.getImFileModel().getFileKey());
					intent.putExtra("msgType", "chat");		
					intent.putExtra("imgUrl", item.getImFileModel().getFilePath());
				}else{
					intent.putExtra("fileDir", item.getImFileModel().locaPath);
				} 
				// NEW_TASK is set because the viewer is started from the adapter's context, which
				// need not be an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(context, ChatImageShow.class);
				context.startActivity(intent);				
		 }else if(item.getImFileModel() != null && item.getImFileModel().getFileType().equals("2")){
			 //-------------------------语音
			 if(!SDCardUtil.checkSDCardState()){
				 SDCardUtil.showSDCardError(context);
				 return;
			 }
			 // Tapping the voice that is playing stops it; tapping another voice stops the current
			 // one and removes the pending poll message before the new clip starts.
			 if(voice.isPlay() && item.equals(voiceItem)){
				 voice.stopPlaying();
			 }else{
				 if(voice.isPlay()){  
					voice.stopPlaying();
					 voiceCheckHanlder.removeMessages(1);
				 }
				 if( TextUtils.isEmpty(item.getImFileModel().locaPath) ){
						String downFromPath = item.getImFileModel().getFilePath();
						String downToPath = HttpConstants.CHAT_VOICE_PATH_NOSDCARD+item.getImFileModel().getFileKey();
						File saveFile = new File(downToPath); //保存到本地的文件
						// A previously downloaded clip is played from the cache; otherwise
						// downLoadFile fetches it and plays it when the download finishes.
						if(saveFile.exists()){
							voice.startPalying(context, HttpConstants.SDCARD+downToPath, item.getImFileModel().getVVLength());
							voiceItem = item;
							notifyDataSetChanged();
							voiceCheckHanlder.sendEmptyMessageDelayed(1, 1000);
						}else{
							//开始下载
							downLoadFile(downFromPath,downToPath,item);
						}
					  
					}else{
						voice.startPlaying(item.getImFileModel().locaPath, new ImageView(context),new TextView(context), 
								item.getImFileModel().getVVLength(), "");
						// voiceItem is set and the list refreshed so this row animates, and the
						// one-second poll starts to clear it when playback ends.
						voiceItem = item;
						notifyDataSetChanged();
						voiceCheckHanlder.sendEmptyMessageDelayed(1, 1000);
					}
			 }
			
		}
		
	}
 
	/**文件下载*/
	private void startHttpFileActivity(final ImMsgLogModel item){
		// The open path and the download target are built from two different constants with the
		// same file key; the open path is checked first, and it is the path opened once the
		// download succeeds.
		final String filePath = HttpConstants.SAVE_FIle_PATH_TOSD+item.getImFileModel().getFileKey(); //打开的路径
		String sdkPath = HttpConstants.SAVE_FILE_PATH_DOWN+item.getImFileModel().getFileKey();
		
		File file = new File(filePath); 
		if(file.exists()){
			//存在直接打开 
			startFileActivity(filePath);
		}else{
			if(fileItem != null){
				 SysApp.getApp().showShortMessage("慢慢来，上一个文件都还没下载完呢");
				  return; 
			}
			//不存在开启下载
			fileItem = item;
			notifyDataSetChanged();
			YunFileHelper downHelper = new YunFileHelper(context,SysApp.getApp().getUpdModel());
			downHelper.download("1035", item.getImFileModel().getFilePath(), sdkPath, new YunFileCallBack() {
					@Override
					public void onSuccess() {
						super.onSuccess();
						fileItem = null;
						notifyDataSetChanged();
	 
						startFileActivity(filePath);
					}
					@Override
					public void onFail(String msg) {
						super.onFail(msg);
						 Toast.makeText(SysApp.getApp(), msg+"", Toast.LENGTH_SHORT).show();
						 fileItem = null;
						 notifyDataSetChanged();
					}
			});
		}
	}
	 
	private HttpHandler httpHandler;
	/**切换企业***/
	public void http_change_entId(String entId){
		Map<String,String> params = new HashMap<String, String>();
        params.put("entId", entId);
		// Request code 279 marks the reply so the handler below can recognise the company switch.
		AsyncHttpTask.execute(httpHandler, params, 279);
	}
	
	protected void initHttpHandler(){
		httpHandler = new HttpHandler(context) {
			
			@Override
			public void handleMessage(Message msg) {
				// Replies with request code 115 skip the base handling; all others go through it
				// first.
				if(115 != msg.arg1) {
				    super.handleMessage(msg);
				}
				String result = getResult(msg);
				String error = getError(msg);
				
				// On a reply with no error, the switch result is saved under "userInfo" and the
				// app is reset to load the new company.
				if("".equals(error) && result != null){
					switch (msg.arg1) {
						case 279://切换企业
							BaseAppStore.putSettingValue(context,"userInfo", result);
							SysApp.getApp().resetApp();
							break;
					}
				}
			}
		};
	}
	/** 下载录音*/
	public void downLoadFile(String fromUrl,final String savePath,final ImMsgLogModel item){
		// Stops any playing clip and marks this row at once, so it animates while the download is
		// still running.
		if(voice != null && voice.isPlay()){
			voice.stopPlaying();
		}
		voiceItem = item;
		notifyDataSetChanged();
		YunFileHelper downHelper = new YunFileHelper(context,SysApp.getApp().getUpdModel());
		downHelper.download("1035", fromUrl, savePath, new YunFileCallBack() {
			@Override
			public void onSuccess() {
				super.onSuccess();
				voice.startPalying(context, HttpConstants.SDCARD+savePath, item.getImFileModel().getVVLength());
				voiceItem = item;
				voiceCheckHanlder.sendEmptyMessageDelayed(1, 1000);
			}
			
			@Override
			public void onFail(String msg) {
				super.onFail(msg);
				Toast.makeText(SysApp.getApp(), msg+"", Toast.LENGTH_SHORT).show();
				// On failure the mark is cleared and the list refreshed, so the row goes back to
				// its static icon.
				voiceItem = null;
				notifyDataSetChanged();
			}
		});
	}
	/**语音播放检查 */
	 Handler voiceCheckHanlder = new Handler(){
		 public void handleMessage(Message msg){
			 switch (msg.what) {
			case 1:{
				if(voice.isPlay()){
					voiceCheckHanlder.sendEmptyMessageDelayed(1, 1000);
				}else{
					voiceItem = null;
					notifyDataSetChanged();
				}
				break;
			}
			
		}
	}
	 };
	public void setMessAdapterListener(MessAdapterListener messAdapterListener) {
		this.messAdapterListener = messAdapterListener;
	}
	/**
	 * Receives TYPE_Listener_resend for a tap on a failed message's error icon, and
	 * TYPE_Listener_at for a long press on another user's avatar.
	 */
	public  interface  MessAdapterListener {
		/**
		 * 消息点击监听
		 * @param type 点击的类型
		 * @param item
		 */
		void onItemClick(int type, ImMsgLogModel item);
	}
	//打开附件
	public void startFileActivity(String filePath){  
  	   // The file is opened only when SDCardUtil reports the card as available; otherwise it shows
  	   // its error and returns.
  	   if(!SDCardUtil.checkSDCardState()){
     		SDCardUtil.showSDCardError(SysApp.getApp());
     		return;
 	   }
 	   Intent intent = new Intent();  
 	   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	   intent.setAction(Intent.ACTION_VIEW);//动作，查看  
		File file = new File(filePath);  
		// Opens the file with a VIEW intent whose MIME type comes from FileUtils, so the system
		// chooses an app that can show it.
		intent.setDataAndType(Uri.fromFile(file), FileUtils.getMIMEType(file));//设置intent的data和Type属性。  
	    LUtil.d("FileClickListener", FileUtils.getMIMEType(new File(filePath)));
		context.startActivity(intent);//跳转    
	}
	
}
