/*
 * Gives meeting screens a shared setup order and a member fee lookup. onCreate runs
 * setContentView, then findViewById, setListener and init, so subclasses bind views before
 * attaching listeners and can use both in init. getMemberInfo sends the "memberInfo" value as
 * request 380, hides the loading dialog when the response arrives, and reports the parsed model to
 * the listener.
 */
package com.eltatro.oa.ui.telmeeting;

import android.os.Bundle;
import android.os.Message;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.OnGetEntMemberInfoListener;
import com.eltatro.oa.util.doman.more.EntMemberInfoModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

public abstract class BaseMeetingActivity  extends BaseActivity{
	protected final String TAG = getClass().getSimpleName();

	protected SysApp mAppContext;
	protected int pageSize = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout hook must run before findViewById, or the subclasses' view lookups would
		// return null.
		setContentView();
		mAppContext = SysApp.getApp();

		findViewById();
		setListener();
		init();
	}
	protected abstract void setContentView();
	
	/**
	 * 获取会议可用费用信息
	 * @param memberInfo
	 * @param mListener
	 */
	protected void getMemberInfo(String memberInfo,OnGetEntMemberInfoListener mListener){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberInfo", memberInfo);

		AsyncHttpTask.execute(new HttpHandler() {
			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);
				hideLoadingDlg();
				if (error == null || "".equals(error)) {
					if (result != null) {
						switch (msg.arg1) {
						case 380:
							EntMemberInfoModel memberInfoModel=GsonUtil.getEntMemberInfoModel(result);
							if(memberInfoModel!=null){
								// The listener hears onGetInfoSuccess before one of the money
								// callbacks. A balance of 0 or below goes to onMoneyNotEnough,
								// while 20 goes to onMoneyEnough.
								mListener.onGetInfoSuccess(memberInfoModel);
								if (memberInfoModel.getMoney() <= 0) {
									mListener.onMoneyNotEnough();
								}else{
									mListener.onMoneyEnough();
								}
							}else{
								mListener.onGetInfoError();
							}
							break;
						}

					}else{
						showShortMessage(error);
					}
				}else{
					showShortMessage(error);
				}
			}

		}, params, 380);
	}

}
