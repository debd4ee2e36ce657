package com.eltatro.oa.ui.main.find;

import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qr_codescan.MipcaActivityCapture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.phonegap.PhonegapWebViewActivity;
import com.eltatro.oa.ui.main.BaseUiManager;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.CodeScanUtil;
import com.eltatro.oa.util.doman.find.FoundFuncModel;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.FlipperLayout;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindUiManager extends BaseUiManager implements OnClickListener{
	
	private static FindUiManager instance = null;
	
	private LinearLayout lly_shaomiao;
	private LinearLayout lly_holder;
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	private CodeScanUtil codeScanUtil;
	private HttpHandler httpHandler;
	
	private String funcUrl;
	private LoginComModel model;
	
	private FindUiManager(){
		
	}
	
	/**
	 * Double-checked creation; onDestroy clears the instance so the next call builds a new
	 * manager.
	 */
	public static FindUiManager getInstance(){
		if (instance == null) {
			synchronized (FindUiManager.class) {
				if (instance == null) {
					instance = new FindUiManager();
				}
			}
		}
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		setContentView(R.layout.oa_main_view_find);
		findViewById();
		setListener();
		init();
	}
	
	@Override
	protected void findViewById() {
		initTopBarSameView();
		bar_title_name.setText("发现");
		model = getContext().getUserModel();
		
		lly_holder = (LinearLayout)findViewById(R.id.lly_holder);
		lly_shaomiao = (LinearLayout)findViewById(R.id.lly_shaomiao);
	}
	
	@Override
	protected void setListener() {
		lly_shaomiao.setOnClickListener(this);
	}
	
	@Override
	protected void init() {
		codeScanUtil = new CodeScanUtil(mActivity);
	}
	
	/**
	 * 获取可用功能列表
	 */
	private void http_get_all_function(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("allFuncWithMsg", "");
		AsyncHttpTask.execute(httpHandler, params, 325);
	}
	
	/**
	 * 获取Token
	 */
	private void http_get_token(){
		Map<String, String> params = new HashMap<String, String>();
		AsyncHttpTask.execute(httpHandler, params, 330);
	}
	
	@Override
	protected void initHttpHandler() {
		httpHandler = new HttpHandler(mActivity){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// Any non-empty error drops the reply (a missing result also gives one); a failed
				// 330 reply closes the loading dialog, and the base handler shows the message.
				if (!"".equals(error)) {
					if (msg.arg1 == 330) {
						mActivity.hideNoBgLoadingDlg();
					}
					return;
				}

				if (result == null) {
					return;
				}

				switch (msg.arg1) {
					// 获取可用功能列表
					case 325:
						List<FoundFuncModel> tempList = GsonUtil.getFoundFuncModelList(result);
						initAllFunction(tempList);
						break;
						
					// 获取Token
					case 330:
						mActivity.hideNoBgLoadingDlg();
						String token = GsonUtil.getGson().fromJson(result, String.class);
						Intent intent = new Intent(mActivity, PhonegapWebViewActivity.class);
						// The match must start after index 0; a URL that begins with this text is
						// not treated as an API link.
						boolean isApi = (funcUrl.toLowerCase().indexOf("transfer?gotourl=") > 0);
						// The token is appended inside funcUrl before encoding, so it travels
						// within the single url query parameter of the local page. funcUrl is set
						// by the item click just before the token request, so a 330 reply always
						// uses the last clicked item.
						intent.putExtra("url", "file:///android_asset/www/index.html?"+(isApi?"api=true&":"")+"url="+URLEncoder.encode(funcUrl+"&tokenId="+token));
						startActivity(intent);
						AnimationUtil.rightIn(mActivity);
						break;
				}
			}
		};
	}
	
	/**
	 * 初始化所有功能
	 */
	private void initAllFunction(List<FoundFuncModel> tempList){
		// Every reply rebuilds the list from scratch, so repeated loads from onShow and onStart do
		// not duplicate rows.
		lly_holder.removeAllViews();
		for (final FoundFuncModel item : tempList) {
			
			final View itemView = layoutInflater.inflate(R.layout.oa_main_view_find_item, null);
			lly_holder.addView(itemView);
			
			ImageView iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
			TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			
			RelativeLayout rly_msg_img = (RelativeLayout) itemView.findViewById(R.id.rly_msg_img);
			ImageView iv_msg_img = (ImageView) itemView.findViewById(R.id.iv_msg_img);
			
			RelativeLayout msg_rly_unread_find = (RelativeLayout) itemView.findViewById(R.id.msg_rly_unread_find);
			TextView msg_tv_find = (TextView) itemView.findViewById(R.id.msg_tv_find);
			
			// 加载图标
			imageLoader.displayImage(item.getLogoUrl(), iv_icon, OptionsUtil.Find());
			
			// 功能名称
			tv_name.setText(item.getName());
			
			// 是否显示未读点
			if(checkIsToShowReadDot(item)){
				rly_msg_img.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(item.getReadDotPerImgUrl()) ){
					// Keeps the dot area's space but hides the image when no image URL is given.
					iv_msg_img.setVisibility(View.INVISIBLE);
				}
				else{
					imageLoader.displayImage(item.getReadDotPerImgUrl(), iv_msg_img, OptionsUtil.TaskMember());
				}
				
			}else{
				rly_msg_img.setVisibility(View.GONE);
			}

			// 是否显示消息气泡
			if(item.getMsgCount()>0){
				msg_rly_unread_find.setVisibility(View.VISIBLE);
				// Counts above 99 are shown as 99.
				msg_tv_find.setText((item.getMsgCount()>99 ? 99: item.getMsgCount())+"");
			}else{
				msg_rly_unread_find.setVisibility(View.GONE);
			}
			
			String count= BaseAppStore.getSettingValue(mActivity, "find_msg_count_"+item.getName(), "0");
			// Throws NumberFormatException if the stored value is not an integer.
			int coun=Integer.valueOf(count);
			// Lowers the stored count when the server count drops, so a later rise above the new
			// value shows the dot again. Example: stored 5, server 2, stores 2; a later server 3
			// shows the dot.
			if(coun>item.getReadDotCount()){
				BaseAppStore.putSettingValue(mActivity, "find_msg_count_"+item.getName(),item.getReadDotCount()+"");
			}
			
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(item.isIsEnable()){
						mActivity.showNoBgLoadingDlg();
						funcUrl = item.getFuncUrl();
						http_get_token();
						//保存当前未读点数量
						BaseAppStore.putSettingValue(mActivity, "find_msg_count_"+item.getName(), item.getReadDotCount()+"");
					}
				}
			});	
			
			
		}
	}
	
	//判断是否需要显示未读点
	private boolean checkIsToShowReadDot(FoundFuncModel item){
		String count= BaseAppStore.getSettingValue(mActivity, "find_msg_count_"+item.getName(), "0");
		int resutCount = Integer.valueOf(count);
		// A dot shows only when the server count exceeds the stored count; with nothing stored the
		// default "0" means any positive count shows it.
		return resutCount<item.getReadDotCount();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.lly_shaomiao:
				intent = new Intent(mActivity, MipcaActivityCapture.class);
				intent.putExtra("type", 1);
				// Request code 1000 is matched in onActivityResult to pass the scan result on.
				startActivityForResult(intent, 1000);
				break;
		}
	}
	
	public void showShortMessage(String msg){
		Toast toast = new Toast(mActivity);
		toast.setGravity(Gravity.CENTER, 0, 0);
		TextView textView = new TextView(mActivity);
		textView.setBackgroundResource(R.color.oa_popup_bg);
		textView.setPadding(30, 20, 20, 30);
		textView.setTextColor(getResources().getColor(R.color.oa_white));
		textView.setTextSize(17);
		textView.setText(Html.fromHtml(msg));
		toast.setView(textView);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// 扫一扫
			case 1000:
				// No data arrives when the scan screen is closed without a result.
				if(data != null){
					codeScanUtil.scanCallBack(data);
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onShow() {
		http_get_all_function();
		
		super.onShow();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		http_get_all_function();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lets getInstance create a fresh manager after this one is destroyed.
		instance = null;
	}
	
	@Override
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		this.mOnOpenListener = onOpenListener;
	}
}
