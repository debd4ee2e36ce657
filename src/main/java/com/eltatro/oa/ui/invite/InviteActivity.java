/*
 * Shows the invite-colleagues screen: five invite rows and a back button, all routed through the
 * single onClick switch. onCreate inflates the layout and then calls findViewById, setListener and
 * init in that order, so views exist before listeners are attached. init starts ShareSDK and
 * builds the share helper that the WeChat and QQ rows use, and onDestroy stops the SDK again.
 * Three rows open other invite screens with a right-in transition. The WeChat and QQ rows send the
 * same text, built from the current user's name and enterprise name.
 */
package com.eltatro.oa.ui.invite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.invite.BuildTwoDimensionActivity;
import com.eltatro.oa.ui.contact.invite.ContactInviteByContactActivity;
import com.eltatro.oa.ui.contact.invite.PhoneNumberInviteActivity;
import com.eltatro.oa.util.share.OneKeyShareUtil;

/**
 * 功能说明： 1、通过手机通讯录来邀请同事加入企业办公平台。 2、通过手机号来邀请同事加入企业办公平台。 3、通过微信来邀请同事加入企业办公平台。
 *         4、通过QQ来邀请同事加入企业办公平台。 5、打开邀请二维码页面。
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Stays null until init runs; the WeChat and QQ cases dereference it, so init must run before
	 * any click can arrive.
	 */
	private OneKeyShareUtil oneKeyShareUtil = null;

	/**
	 * One clickable row per invite channel; onClick tells them apart by view id, not by field.
	 */
	private RelativeLayout lly_invite_phone, lly_invite_write_number,lly_invite_erweima, lly_invite_wecha, lly_invite_qq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_main_view_invite);

		// Order matters: setListener needs the views bound here, and init must create the share
		// helper before a share row is tapped.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		lly_invite_phone = (RelativeLayout) findViewById(R.id.lly_invite_phone);
		lly_invite_write_number = (RelativeLayout) findViewById(R.id.lly_invite_write_number);
		lly_invite_erweima = (RelativeLayout) findViewById(R.id.lly_invite_erweima);
		lly_invite_wecha = (RelativeLayout) findViewById(R.id.lly_invite_wecha);
		lly_invite_qq = (RelativeLayout) findViewById(R.id.lly_invite_qq);

		// btn_back and title_name are inherited from BaseActivity; the back button has to be bound
		// here because setListener attaches this listener to it.
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("邀请同事");
	}

	@Override
	protected void setListener() {
		lly_invite_phone.setOnClickListener(this);
		lly_invite_write_number.setOnClickListener(this);
		lly_invite_erweima.setOnClickListener(this);
		lly_invite_wecha.setOnClickListener(this);
		lly_invite_qq.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// The screen is finished first, and then the left-in transition is applied to its
			// closing.
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.lly_invite_phone:
			Intent conIntent = new Intent();
			conIntent.setClass(this, ContactInviteByContactActivity.class);
			startActivity(conIntent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.lly_invite_write_number:
			// 通过号码邀请同事
			Intent writeIntent = new Intent();
			writeIntent.setClass(this, PhoneNumberInviteActivity.class);
			startActivity(writeIntent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.lly_invite_erweima:
			// Opens the QR-code invite page.
			Intent intent = new Intent(this, BuildTwoDimensionActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.lly_invite_wecha:
			// userModel comes from BaseActivity. For user name U and enterprise name E the text
			// starts "U邀请您加入''E''", with two literal apostrophes on each side of E.
			oneKeyShareUtil.showWeChat(userModel.getUserName() + "邀请您加入''"
					+ userModel.getEntName() + "''企业办公平台，请先下载<<慧通协同>>http://download.example");
			break;
		// Uses the same text as the WeChat case, but through the QQ share path.
		case R.id.lly_invite_qq:
			oneKeyShareUtil.showQQ(userModel.getUserName() + "邀请您加入''"
					+ userModel.getEntName() + "''企业办公平台，请先下载<<慧通协同>>http://download.example");
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to the superclass; this screen starts nothing for a result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void init() {
		// The SDK is started before the helper is constructed, and onDestroy stops it.
		ShareSDK.initSDK(this);
		oneKeyShareUtil = new OneKeyShareUtil(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}
	


}
