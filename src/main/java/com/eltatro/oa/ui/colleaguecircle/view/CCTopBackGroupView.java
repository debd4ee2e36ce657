/*
 * Compound header view for the colleague-circle screens. It inflates a layout holding a cover
 * image, the shown user's avatar and name, and a new-message bar that stays hidden until initData
 * reports a positive count. Callers set the shown user through setUserModel or
 * initBackGroup(CircleUserDataModel). When that user is null, the click handlers fall back to the
 * logged-in user from SysApp. initBackGroup(CircleUserDataModel) turns the cover path into a file
 * URI where it can and saves it under a per-user settings key, which initBackGroup(String) reads
 * back for that user id. setMainAct decides where an avatar tap leads.
 */
package com.eltatro.oa.ui.colleaguecircle.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.colleaguecircle.ColleagueCircleMsgListActivity;
import com.eltatro.oa.ui.colleaguecircle.ColleagueCircleSetBackGroupActivity;
import com.eltatro.oa.ui.colleaguecircle.ColleagueCircleUserDetailActivity;
import com.eltatro.oa.ui.contact.main.ContactInfoActivity;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.PicShowView;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleNewMessageModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleUserDataModel;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;

import java.io.File;

public class CCTopBackGroupView extends LinearLayout {

	Context context;
	LayoutInflater inflater;
	ImageView img_backgroud;
	ImageView imageView_userpic;
	TextView textView_username;
	LinearLayout layout_newmsg;
	ImageView imageView_msg_userpic;
	TextView tv_newmsg_count;
	ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	/**
	 * Defaults to true; when false, an avatar tap opens the contact info page instead of the
	 * circle user detail page.
	 */
	private boolean isMainAct=true;//记录当前显示的是主动态界面的图片
	
	public CCTopBackGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);

	}

	public CCTopBackGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

	}

	public CCTopBackGroupView(Context context) {
		super(context);
		initView(context);
	}
	/**
	 * User shown in the header. When it is null, the click handlers use the logged-in user's id
	 * and initBackGroup(String) shows an empty name and logo URL.
	 */
	UserModel userModel;


	public void setUserModel(UserModel userModel) {
		this.userModel = userModel;
	}

	public UserModel getUserModel() {
		return userModel;
	}

	public void setMainAct(boolean isMainAct){
		this.isMainAct=isMainAct;
		
	}

	/**
	 * Shared by all three constructors; inflating with this as root attaches the layout's views
	 * directly under this LinearLayout.
	 */
	private void initView(final Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.colleaguecircle_layout_main_top, this);
		img_backgroud = (ImageView) view.findViewById(R.id.img_backgroud);
		imageView_userpic = (ImageView) view.findViewById(R.id.imageView_userpic);
		textView_username = (TextView) view.findViewById(R.id.textView_username);
		layout_newmsg = (LinearLayout) view.findViewById(R.id.layout_newmsg);
		layout_newmsg.setVisibility(View.GONE);
		imageView_msg_userpic = (ImageView) view.findViewById(R.id.imageView_msg_userpic);
		tv_newmsg_count = (TextView) view.findViewById(R.id.tv_newmsg_count);
		// Default cover, shown until one of the initBackGroup methods hands the loader a URL.
		PicShowView.setBackGroup(context, img_backgroud, R.drawable.colleague_toppic_defalut);

		imageView_userpic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(isMainAct){
					Intent intent = new Intent(context, ColleagueCircleUserDetailActivity.class);
					// Falls back to the logged-in user's enterprise user id when no user has been
					// set.
					intent.putExtra("userId", getUserModel()==null?SysApp.getApp().getUserModel(context).getEntUserId():getUserModel().getId());
					context.startActivity(intent);
				}else{
					// The logged-in user's enterprise id is passed along whichever user is shown.
					startFriendInfoActivity(getUserModel()==null?SysApp.getApp().getUserModel(context).getEntUserId():getUserModel().getId(),SysApp.getApp().getUserModel(context).getEntId() );
				}
				
				
			}
			
		});

		layout_newmsg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The bar is hidden after the message list opens and stays hidden until initData
				// next reports new messages.
				BroadcastActionUtil.refreshNewMessage(context);
				Intent intent = new Intent(context, ColleagueCircleMsgListActivity.class);
				intent.putExtra("Type", 1);
				context.startActivity(intent);
				layout_newmsg.setVisibility(View.GONE);
			}
		});
		
		img_backgroud.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a null user or the logged-in user's own id offers the change-cover dialog;
				// tapping another user's cover does nothing.
				if(getUserModel()==null
						||getUserModel().getId().equals(SysApp.getApp().getUserModel(context).getEntUserId())){
				new ChooseDialog(context, R.style.MyDialogStyleTop, "", "更换相册封面") {

					@Override
					public void doBtn1Click() {
						dismiss();
						Intent intent = new Intent(context,ColleagueCircleSetBackGroupActivity.class);
						context.startActivity(intent);
						
					}
				}.show();}
				
			}
		});
	}
	
	/**
	 * A null model or a count of zero or less hides the bar. Otherwise it shows the last sender's
	 * logo and the count: for example, 3 gives "3条新消息".
	 */
	public void initData(CircleNewMessageModel model) {
		if (model != null && model.getNewMessageCount() > 0) {
			layout_newmsg.setVisibility(View.VISIBLE);
			imageLoader.displayImage(model.getLastMessageSentUser().getLogoUrl(), imageView_msg_userpic,
					OptionsUtil.TaskRound_MsgCenter());
			tv_newmsg_count.setText(model.getNewMessageCount()+"条新消息");
		} else {
			layout_newmsg.setVisibility(View.GONE);
		}
		
	}
	public void initBackGroup(CircleUserDataModel bgModel) {
		String localurl=bgModel.getBackgroundPicFileUrl();//获取Model中的线上路径
		L.d("localurl_before:" + localurl);
		if (!TextUtils.isEmpty(localurl)) {
			if(!localurl.contains("http")){
				//这里不一样的原因是，本地保存的路径来获取的file,这里需要加上"file://"，服务器uri则不需要加
				localurl="file://"+localurl;
			}else{
				
				//是否有缓存
				File file=null;
				// Looks up the loader's disc cache for this URL; if no file is found, the http URL
				// is kept and loaded as given.
				file=DiscCacheUtil.findInCache(localurl,  imageLoader.getDiscCache());
				if(file != null && file.exists()){
					//添加前缀表名资源路径
					localurl="file://"+file.getAbsolutePath();
				}
			}	
			
			//将图片路径存入本地
			setTempData("colleaguecircle_top_img_"+bgModel.getUser().getId(), (localurl.replace("file://", "")));
		}			
		L.d("localurl:" + localurl);
		imageLoader.displayImage(localurl, img_backgroud,OptionsUtil.PicNormal_Colleargule_top());
		// Sets the shown user, which the click handlers and initBackGroup(String) read afterwards.
		setUserModel(bgModel.getUser());
		textView_username.setText(bgModel.getUser().getName());
		imageLoader.displayImage(bgModel.getUser().getLogoUrl(), imageView_userpic, OptionsUtil.TaskRound_MsgCenter());
	}
	
	/**
	 * 设置 朋友圈头图片
	 * @param userId
	 */
	public void initBackGroup(String userId) {

		// Reads the path saved by initBackGroup(CircleUserDataModel) for this user id; the default
		// "" is handed to the loader unchanged.
		String localurl=getTempData("colleaguecircle_top_img_"+userId);//获取本地保存的图片路径
		if (!TextUtils.isEmpty(localurl)) {
			if(!localurl.contains("http")){
				//这里不一样的原因是，本地保存的路径来获取的file,这里需要加上"file://"，服务器uri则不需要加
				localurl="file://"+localurl;
			}else{
				
				//是否有缓存
				File file=null;
				file=DiscCacheUtil.findInCache(localurl,  imageLoader.getDiscCache());
				if(file != null && file.exists()){
					//添加前缀表名资源路径
					localurl="file://"+file.getAbsolutePath();
				}
			}	
			
		}			
		L.d("localurl:" + localurl);
		imageLoader.displayImage(localurl, img_backgroud,OptionsUtil.PicNormal_Colleargule_top());
		// Avatar and name come from the user set earlier, not from userId.
		imageLoader.displayImage(getUserModel()==null?"":getUserModel().getLogoUrl(), imageView_userpic, OptionsUtil.TaskRound_MsgCenter());
		textView_username.setText(getUserModel()==null?"":getUserModel().getName());
	}
	
	
	/**
	 * Read from BaseAppStore settings, with "" returned when the key has no value.
	 */
	public String getTempData(String key) {
		return BaseAppStore.getSettingValue(context, key, "");

	}

	public void setTempData(String key, String data) {
		BaseAppStore.putSettingValue(context, key, data);
	}
	
	protected void startFriendInfoActivity(String entUserId, String entId) {
		Intent intent = new Intent(context, ContactInfoActivity.class);
		intent.putExtra("entUserId", entUserId);
		intent.putExtra("entId", entId);
		context.startActivity(intent);
	}

}
