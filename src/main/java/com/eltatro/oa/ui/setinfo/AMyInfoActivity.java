/*
 * Declares, as an abstract activity, the shared protected state for a personal-information screen:
 * a back button, a title, many layout rows, text and image views, a user model, a save button and
 * photo file state. It adds no methods, so a concrete subclass must bind these views before use,
 * since every view field starts out null.
 */
package com.eltatro.oa.ui.setinfo;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.doman.UserModel;
import com.eltatro.oa.BaseActivity;

import java.io.File;

/**
 * Implements View.OnClickListener without supplying onClick, so a concrete subclass must provide
 * it and can pass itself to each view's setOnClickListener.
 */
public abstract class AMyInfoActivity extends BaseActivity implements View.OnClickListener {
	protected ImageView btn_back;

	protected Button myinfo_compinfo_btn_exitcomp;// 退出公司

	protected LinearLayout linear_myinfo_main_change;
	protected LinearLayout linear_myinfo_main_my;
	protected LinearLayout linear_myinfo_main_friendscircle;
	protected LinearLayout linear_myinfo_main_join;
	protected LinearLayout linear_myinfo_main_invite;
	protected LinearLayout linear_myinfo_main_ent;
	protected LinearLayout linear_myinfo_main_help;
	protected LinearLayout linear_myinfo_main_config;
	protected LinearLayout liner_myinfo_myheadimg;
	protected LinearLayout liner_myinfo_myname;
	protected LinearLayout liner_myinfo_mobile;
	protected LinearLayout liner_myinfo_modifypwd;
	protected LinearLayout liner_myinfo_entsmobile;
	protected LinearLayout liner_myinfo_entshortname;
	protected LinearLayout liner_myinfo_entname;
	protected LinearLayout liner_myinfo_account;

	protected TextView title_name;

	protected ImageView myinfo_main_config_img_remind;
	protected TextView myinfo_tv_username;
	protected TextView myinfo_tv_mobile;
	protected TextView myinfo_tv_entsmobile;
	protected TextView myinfo_tv_entshortname;
	protected TextView myinfo_tv_entname;
	protected TextView myinfo_tv_account;
	protected ImageView myinfo_tv_headimg;

	protected TextView myinfo_main_tv_name;
	protected TextView myinfo_main_tv_entname;
	protected TextView myinfo_main_tv_entid;
	protected TextView myinfo_main_tv_operid;

	protected ImageView myinfo_main_img_ent;
	protected ImageView myinfo_main_img_head;
	protected UserModel model;
	protected Button btn_save;
	protected Uri photoURI;
	/**
	 * Starts as an empty string rather than null, so it can be read or concatenated before any
	 * photo path is stored.
	 */
	protected String filePath = "";
	protected File photoFile;

}
