package com.eltatro.base;

/**
 * <p>
 * 文件名称: R.java
 * </p>
 * <p>
 * 内容摘要：BaseLib库中引用到的资源ID
 * </p>
 */
public final class R {

	public static final class attr {
		public static final int icon = 0x7f010000;
		public static final int title = 0x7f010001;
		public static final int title2 = 0x7f010002;
		public static final int title3 = 0x7f010003;
		public static final int visits = 0x7f010004;
		public static final int msgnum = 0x7f010005;
		public static final int menu = 0x7f010006;
		public static final int style = 0x7f010007;
		public static final int image = 0x7f010008;
		public static final int image_left = 0x7f010009;
		public static final int image_right = 0x7f01000a;
		public static final int image_1 = 0x7f01000b;
		public static final int image_2 = 0x7f01000c;
		public static final int image_3 = 0x7f01000d;
		public static final int image_4 = 0x7f01000e;
		public static final int image_text = 0x7f01000f;
		public static final int image_left_text = 0x7f010010;
		public static final int image_right_text = 0x7f010011;
		public static final int image_1_text = 0x7f010012;
		public static final int image_2_text = 0x7f010013;
		public static final int image_3_text = 0x7f010014;
		public static final int image_4_text = 0x7f010015;
		public static final int marginBottom = 0x7f010016;
		public static final int mode = 0x7f010017;
		public static final int viewAbove = 0x7f010018;
		public static final int viewBehind = 0x7f010019;
		public static final int behindOffset = 0x7f01001a;
		public static final int behindWidth = 0x7f01001b;
		public static final int behindScrollScale = 0x7f01001c;
		public static final int touchModeAbove = 0x7f01001d;
		public static final int touchModeBehind = 0x7f01001e;
		public static final int shadowDrawable = 0x7f01001f;
		public static final int shadowWidth = 0x7f010020;
		public static final int fadeEnabled = 0x7f010021;
		public static final int fadeDegree = 0x7f010022;
		public static final int selectorEnabled = 0x7f010023;
		public static final int selectorDrawable = 0x7f010024;
		/**
		 * Style for circle page indicator
		 * 
		 * @attr name vpiCirclePageNavigationStyle
		 */
		public static final int vpiCirclePageNavigationStyle = 0x7f010025;
		/**
		 * Style for image page indicator
		 * 
		 * @attr name vpiIconPageNavigationStyle
		 */
		public static final int vpiIconPageNavigationStyle = 0x7f010026;
		/**
		 * Style for line page indicator
		 * 
		 * @attr name vpiLinePageNavigationStyle
		 */
		public static final int vpiLinePageNavigationStyle = 0x7f010027;
		/**
		 * Style for title page indicator
		 * 
		 * @attr name vpiTitlePageNavigationStyle
		 */
		public static final int vpiTitlePageNavigationStyle = 0x7f010028;
		/**
		 * Style for tab page indicator
		 * 
		 * @attr name vpiTabPageNavigationStyle
		 */
		public static final int vpiTabPageNavigationStyle = 0x7f010029;
		/**
		 * Style for underline page indicator
		 * 
		 * @attr name vpiUnderlinePageNavigationStyle
		 */
		public static final int vpiUnderlinePageNavigationStyle = 0x7f01002a;
	}

	public static final class color {
		public static final int chat_theme_guide_bg = 0x7f08000b;
		public static final int c_ff999999 = 0x7f080004;
		public static final int light_gray = 0x7f080005;
		public static final int green = 0x7f080006;
		public static final int sliding_menu_back = 0x7f080007;
		public static final int sliding_menu_item_text_color_pressed = 0x7f080008;
		public static final int sliding_menu_item_pressed = 0x7f080009;
		public static final int sliding_menu_item = 0x7f08000a;
		public static final int transparent = 0x7f08000c;
		public static final int DBDBDB = 0x7f08000d;
		public static final int white = 0x7f080001;
		public static final int black = 0x7f08000e;
		public static final int gray = 0x7f08000f;
		public static final int line_gray = 0x7f080010;
		public static final int labelColor = 0x7f080011;
		public static final int listD = 0x7f080012;
	}

	public static final class dimen {
		public static final int slidingmenu_offset = 0x7f0b0000;
		/** Width of the shadow **/
		public static final int shadow_width = 0x7f0b0001;
		public static final int focus_title_image_margin = 0x7f0b0002;
		public static final int focus_title_image_left_or_right_margin = 0x7f0b0003;
		public static final int focus_title_images_margin = 0x7f0b0004;
		public static final int bottom_tab_padding_drawable = 0x7f0b0005;
		public static final int bottom_tab_padding_up = 0x7f0b0006;
		public static final int bottom_tab_font_size = 0x7f0b0007;
		public static final int articleload_w = 0x7f0b0008;
		public static final int articleload_h = 0x7f0b0009;
		public static final int articleloadline_w = 0x7f0b000a;
		public static final int loadingsize = 0x7f0b000b;
	}

	public static final class drawable {
		public static final int sidebar_right_shadow = 0x7f0203f9;
		public static final int logo_base = 0x7f020215;
		public static final int nosdcard_pic = 0x7f02025e;
		public static final int chat_menu_item_bg_normal = 0x7f020470;
		public static final int chat_menu_item_bg_pressed = 0x7f020471;
		public static final int chat_personal_yellow = 0x7f020472;
		public static final int chat_face_icon_bg = 0x7f020473;
		public static final int chat_create_room_more_bg = 0x7f020474;
		public static final int chat_personal_light_bg = 0x7f020475;
		public static final int chat_room_classify_item_gray = 0x7f020476;
		public static final int guide_bg_color = 0x7f020477;
		public static final int tap_indicator_bg = 0x7f020478;
		public static final int dw_ff3d3d3d = 0x7f020479;
		public static final int chat_theme_1 = 0x7f02047a;
		public static final int chat_theme_2 = 0x7f02047b;
		public static final int chat_theme_3 = 0x7f02047c;
		public static final int chat_theme_4 = 0x7f02047d;
		public static final int chat_theme_5 = 0x7f02047e;
		public static final int text_select = 0x7f02046e;
		public static final int trans_white = 0x7f02046f;
		public static final int toast_bg2 = 0x7f020457;
		public static final int transparent = 0x7f020467;
		public static final int reader_background = 0x7f020468;
		public static final int text_color_black = 0x7f020469;
		public static final int list_item_background = 0x7f02046a;
		public static final int list_background = 0x7f02046b;
		public static final int white = 0x7f02046c;
		public static final int black = 0x7f02046d;
		/* 列表加载箭头 */
		public static final int freshicon_15 = 0x7f0201a8;
		/* 加入公司 箭头 */
		public static final int join_icon_15 = 0x7f020206;
		
		public static final int menu_bg_listactive = 0x7f02024b;
		public static final int menu_bottom_bg = 0x7f02024c;
		public static final int menu_btn_join = 0x7f02024d;
		public static final int menu_btn_recharge = 0x7f02024e;
		public static final int menu_ico_headarrow = 0x7f02024f;
		public static final int menu_ico_listarrow = 0x7f020250;
		public static final int menu_ico_setting = 0x7f020251;
		
		public static final int doc_dir_btn_bg_last = 0x7f020119;
		public static final int doc_dir_btn_bg_other = 0x7f02011a;
		public static final int bk_02 = 0x7f020032;
		public static final int smallicon_03 = 0x7f0203fc;
		public static final int smallicon_05 = 0x7f0203fd;
		public static final int btn_08 = 0x7f020034;
		public static final int btn_10 = 0x7f020035;
		public static final int btn_click_08 = 0x7f02003d;
		public static final int btn_click_10 = 0x7f02003e;
	    public static final int icon_unread = 0x7f0201f2;
	    public static final int side_menu_child_bg = 0x7f0203f6;
	    public static final int side_menu_child_bg2 = 0x7f0203f7;
		
		public static final int loadcancel = 0x7f02020c;
		public static final int loadrefresh = 0x7f02020d;
		public static final int sidebar_seperator  = 0x7f0203fa;
		public static final int sidebar_bg  = 0x7f0203f8;
		public static final int sidebar_titlt_back  = 0x7f0203fb;
		public static final int people_icon  = 0x7f0203c3;
		public static final int btn_add_click  = 0x7f020036;
		public static final int btn_fresh_click  = 0x7f02003f;
		
	}

	public static final class id {
		public static final int fullscreen = 0x7f090016;
		/** id of the Behind view **/
		public static final int menu = 0x7f090012;
		/** id of the Above view **/
		public static final int user = 0x7f090011;
		/** ID to indicate left position **/
		public static final int left = 0x7f090013;
		/** ID to indicate right position **/
		public static final int right = 0x7f090014;
		/** ID to indicate margin position **/
		public static final int margin = 0x7f090015;
		/* 下拉列表点击时的主题部分，深色标示 */
		public static final int content = 0x7f090594;
		/* 关闭悬浮框图片的id */
		public static final int close = 0x7f0901f8;
		public static final int title = 0x7f090010;
		/** id of the selected view tag **/
		public static final int selected_view = 0x7f090017;
		public static final int liner_compinfo = 0x7f0905a7;
		public static final int liner_menu_child = 0x7f0905a3;
		public static final int menu_child_img_remind = 0x7f0905a6;
		public static final int menu_child_img_people = 0x7f0905a5;
		public static final int menu_child_name = 0x7f0905a4;
		public static final int loading = 0x7f0901fa;
		public static final int loading_line = 0x7f0901f9;
		public static final int loadingtext = 0x7f0901fb;
		
		//左侧菜单默认资源关联
		public static final int menu_btn_fresh = 0x7f09059c;
		public static final int menu_btn_joincompany = 0x7f09059d;
		public static final int menu_add_company = 0x7f09059f;
		public static final int menu_bottom = 0x7f0905a0;
		
		public static final int liner_menu_listview = 0x7f09059e;
		public static final int liner_head_menu = 0x7f090596;
		public static final int slid_head_img_ent = 0x7f090597;
		public static final int slid_head_tv_title = 0x7f090598;
		public static final int slid_head_tv_money = 0x7f090599;
		public static final int slid_head_tv_addmoney = 0x7f09059a;
		public static final int slid_head_img_right_more = 0x7f09059b;
		public static final int slid_btn_config = 0x7f0905a1;
		public static final int slid_btn_about = 0x7f0905a2;

		public static final int menu_group_name = 0x7f0905a8;
		public static final int slidingmenumain = 0x7f090595;
		public static final int root = 0x7f09009f;
		/** 显示提醒信息的区域 **/
		public static final int liner_toast = 0x7f0900a0;
		/** 显示提醒信息区域中的内容 **/
		public static final int tv_record = 0x7f0900a2;
		/** 语音消息按钮 **/
		public static final int voice_btn = 0x7f0900a1;
		
	}

	public static final class anim {
		public static final int alpha_action = 0x7f040000;
		public static final int scale_action = 0x7f040013;
		public static final int scale_action_login = 0x7f040014;
		public static final int push_left_in = 0x7f04000b;
		public static final int push_left_out = 0x7f04000c;
		public static final int push_lower = 0x7f04000d;
		public static final int push_lower_in = 0x7f04000e;
		public static final int push_lower_out = 0x7f04000f;
		public static final int push_right_in = 0x7f040010;
		public static final int push_right_out = 0x7f040011;
		public static final int rotate = 0x7f040012;
		public static final int scale_action_login2 = 0x7f040015;
		public static final int scale_action_login4_in = 0x7f040016;
		public static final int scale_action_login4_out = 0x7f040017;
		public static final int slide_left_in = 0x7f040018;
		public static final int slide_left_out = 0x7f040019;
		public static final int slide_right_in = 0x7f04001A;
		public static final int slide_right_out = 0x7f04001B;
	}

	public static final class layout {
		/**聊天界面小黄提示**/
		public static final int chat_toast_show = 0x7f03001a;
		public static final int loading = 0x7f030069;
		
		/*侧滑菜单相关*/
		public static final int slidingmenu_content = 0x7f0301a9;
		public static final int slidingmenu_main = 0x7f0301aa;
		public static final int slidingmenu_menu = 0x7f0301ab;
		public static final int slidingmenu_menu_child_item = 0x7f0301ac;
		public static final int slidingmenu_menu_group_item = 0x7f0301ad;
	}

	public static final class string {
		/** 程序NE在状态栏显示的信息 */
		public static final int app_name = 0x7f07003d;
		/** 消息页面的名称 */
		public static final int main_session = 0x7f070042;
		/** 桌面主页 */
		public static final int main_appsmain = 0x7f070043;
		/** 联系人 */
		public static final int main_contact = 0x7f070044;
		/** 我的资料 */
		public static final int main_myinfo = 0x7f070045;
		/** 空字符串，主要用于navagitionBar中代替空的title2。 */
		public static final int empty = 0x7f070041;
		public static final int dialog_title = 0x7f070046;
		public static final int dialog_exit = 0x7f070047;
		public static final int ok = 0x7f070048;
		public static final int cancel = 0x7f07002f;
		public static final int exit_iaround = 0x7f070049;
		public static final int content_description = 0x7f07004a;
		public static final int authorization_is_not_supported = 0x7f07004b;
		public static final int about = 0x7f07004c;
		public static final int enter_id_or_email = 0x7f07004d;
		public static final int enter_registering_password = 0x7f07004e;
		/** 登录按钮 */
		public static final int login = 0x7f07004f;
		public static final int register_account_new = 0x7f070050;
		public static final int find_password_new = 0x7f070051;
		public static final int login_with_others = 0x7f070052;
		public static final int prompt = 0x7f070053;
		public static final int do_you_really_want_to_quit = 0x7f070054;
		public static final int positive = 0x7f070055;
		public static final int negative = 0x7f070056;
		public static final int verson = 0x7f070057;
		public static final int visit_app_website = 0x7f070058;
		public static final int visit_app_weibo = 0x7f070059;
		public static final int customer_service_hotline = 0x7f07005a;
		public static final int customer_service_mail = 0x7f07005b;
		public static final int company_name = 0x7f07005d;
		public static final int version = 0x7f07005e;
		public static final int comp_name = 0x7f070061;
		public static final int copyright_string = 0x7f07005c;
		public static final int no_have_url = 0x7f07005f;
		public static final int money = 0x7f070060;
		public static final int xlistview_header_hint_normal = 0x7f070062;
		public static final int xlistview_header_hint_ready = 0x7f070063;
		public static final int xlistview_header_hint_loading = 0x7f070064;
		public static final int xlistview_header_last_time = 0x7f070065;
		public static final int xlistview_footer_hint_normal = 0x7f070066;
		public static final int xlistview_footer_hint_ready = 0x7f070067;
		public static final int searchdialog_find_contact_new = 0x7f070068;
		public static final int net_error_tip = 0x7f07006a;
		public static final int register_tip = 0x7f070069;
		public static final int left_title_name = 0x7f07006b;
		public static final int center_title_name = 0x7f07006c;
		public static final int runningFaceDetection = 0x7f07006d;
		public static final int register_remind1 = 0x7f07006e;
		public static final int register_next = 0x7f07006f;
		public static final int register_commit = 0x7f070070;
		public static final int register_login = 0x7f070071;
		public static final int addcompany_add = 0x7f070072;
	}

	public static final class style {
		public static final int CustomProgressDialog = 0x7f0a0002;
		public static final int CustomDialog = 0x7f0a0003;
	}

	public static final class styleable {
		/**
		 * Attributes that can be used with a IARActionBar.
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #IARActionBar_icon com.eltatro.base:icon}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #IARActionBar_menu com.eltatro.base:menu}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #IARActionBar_msgnum com.eltatro.base:msgnum}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #IARActionBar_style com.eltatro.base:style}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #IARActionBar_title com.eltatro.base:title}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #IARActionBar_title2 com.eltatro.base:title2}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #IARActionBar_title3 com.eltatro.base:title3}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #IARActionBar_visits com.eltatro.base:visits}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #IARActionBar_icon
		 * @see #IARActionBar_menu
		 * @see #IARActionBar_msgnum
		 * @see #IARActionBar_style
		 * @see #IARActionBar_title
		 * @see #IARActionBar_title2
		 * @see #IARActionBar_title3
		 * @see #IARActionBar_visits
		 */
		public static final int[] IARActionBar = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
				0x7f010005, 0x7f010006, 0x7f010007 };
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.eltatro.base.R.attr#icon}
		 * attribute's value can be found in the {@link #IARActionBar} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:icon
		 */
		public static final int IARActionBar_icon = 0;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.eltatro.base.R.attr#title}
		 * attribute's value can be found in the {@link #IARActionBar} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:title
		 */
		public static final int IARActionBar_title = 1;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.eltatro.base.R.attr#title2}
		 * attribute's value can be found in the {@link #IARActionBar} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:title2
		 */
		public static final int IARActionBar_title2 = 2;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.eltatro.base.R.attr#title3}
		 * attribute's value can be found in the {@link #IARActionBar} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:title3
		 */
		public static final int IARActionBar_title3 = 3;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.eltatro.base.R.attr#visits}
		 * attribute's value can be found in the {@link #IARActionBar} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:visits
		 */
		public static final int IARActionBar_visits = 4;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.eltatro.base.R.attr#msgnum}
		 * attribute's value can be found in the {@link #IARActionBar} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:msgnum
		 */
		public static final int IARActionBar_msgnum = 5;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.eltatro.base.R.attr#menu}
		 * attribute's value can be found in the {@link #IARActionBar} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:menu
		 */
		public static final int IARActionBar_menu = 6;
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.eltatro.base.R.attr#style}
		 * attribute's value can be found in the {@link #IARActionBar} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:style
		 */
		public static final int IARActionBar_style = 7;
		/**
		 * Attributes that can be used with a IARFocusImageView.
		 * Includes the following attributes:
		 * <p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>
		 * {@link #IARFocusImageView_marginBottom com.eltatro.base:marginBottom}
		 * </code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #IARFocusImageView_marginBottom
		 */
		public static final int[] IARFocusImageView = { 0x7f010016 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#marginBottom} attribute's value can be found
		 * in the {@link #IARFocusImageView} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:marginBottom
		 */
		public static final int IARFocusImageView_marginBottom = 0;
		/**
		 * Attributes that can be used with a IARFocusTitle.
		 * 
		 * <p>
		 * Includes the following attributes:
		 * </p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #IARFocusTitle_image com.eltatro.base:image}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>
		 * <code>{@link #IARFocusTitle_image_1 com.eltatro.base:image_1}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>
		 * <code>{@link #IARFocusTitle_image_1_text com.eltatro.base:image_1_text}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>
		 * <code>{@link #IARFocusTitle_image_2 com.eltatro.base:image_2}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>
		 * <code>{@link #IARFocusTitle_image_2_text com.eltatro.base:image_2_text}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>
		 * <code>{@link #IARFocusTitle_image_3 com.eltatro.base:image_3}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>
		 * <code>{@link #IARFocusTitle_image_3_text com.eltatro.base:image_3_text}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>
		 * <code>{@link #IARFocusTitle_image_4 com.eltatro.base:image_4}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>
		 * <code>{@link #IARFocusTitle_image_4_text com.eltatro.base:image_4_text}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>
		 * <code>{@link #IARFocusTitle_image_left com.eltatro.base:image_left}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>
		 * <code>{@link #IARFocusTitle_image_left_text com.eltatro.base:image_left_text}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>
		 * <code>{@link #IARFocusTitle_image_right com.eltatro.base:image_right}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td>
		 * <code>{@link #IARFocusTitle_image_right_text com.eltatro.base:image_right_text}</code></td>
		 * <td></td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #IARFocusTitle_image_text com.eltatro.base:image_text}</code></td>
		 * <td></td>
		 * </tr>
		 * </table>
		 * 
		 * @see #IARFocusTitle_image
		 * @see #IARFocusTitle_image_1
		 * @see #IARFocusTitle_image_1_text
		 * @see #IARFocusTitle_image_2
		 * @see #IARFocusTitle_image_2_text
		 * @see #IARFocusTitle_image_3
		 * @see #IARFocusTitle_image_3_text
		 * @see #IARFocusTitle_image_4
		 * @see #IARFocusTitle_image_4_text
		 * @see #IARFocusTitle_image_left
		 * @see #IARFocusTitle_image_left_text
		 * @see #IARFocusTitle_image_right
		 * @see #IARFocusTitle_image_right_text
		 * @see #IARFocusTitle_image_text
		 */
		public static final int[] IARFocusTitle = { 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
				0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
				0x7f010015 };
		/**
		 * <p>
		 * This symbol is the offset where the {@link com.eltatro.base.R.attr#image}
		 * attribute's value can be found in the {@link #IARFocusTitle} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:image
		 */
		public static final int IARFocusTitle_image = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#image_left} attribute's value can be found in
		 * the {@link #IARFocusTitle} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:image_left
		 */
		public static final int IARFocusTitle_image_left = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#image_right} attribute's value can be found in
		 * the {@link #IARFocusTitle} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:image_right
		 */
		public static final int IARFocusTitle_image_right = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#image_1} attribute's value can be found in the
		 * {@link #IARFocusTitle} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:image_1
		 */
		public static final int IARFocusTitle_image_1 = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#image_2} attribute's value can be found in the
		 * {@link #IARFocusTitle} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:image_2
		 */
		public static final int IARFocusTitle_image_2 = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#image_3} attribute's value can be found in the
		 * {@link #IARFocusTitle} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:image_3
		 */
		public static final int IARFocusTitle_image_3 = 5;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#image_4} attribute's value can be found in the
		 * {@link #IARFocusTitle} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:image_4
		 */
		public static final int IARFocusTitle_image_4 = 6;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#image_text} attribute's value can be found in
		 * the {@link #IARFocusTitle} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:image_text
		 */
		public static final int IARFocusTitle_image_text = 7;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#image_left_text} attribute's value can be
		 * found in the {@link #IARFocusTitle} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:image_left_text
		 */
		public static final int IARFocusTitle_image_left_text = 8;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#image_right_text} attribute's value can be
		 * found in the {@link #IARFocusTitle} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:image_right_text
		 */
		public static final int IARFocusTitle_image_right_text = 9;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#image_1_text} attribute's value can be found
		 * in the {@link #IARFocusTitle} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:image_1_text
		 */
		public static final int IARFocusTitle_image_1_text = 10;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#image_2_text} attribute's value can be found
		 * in the {@link #IARFocusTitle} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:image_2_text
		 */
		public static final int IARFocusTitle_image_2_text = 11;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#image_3_text} attribute's value can be found
		 * in the {@link #IARFocusTitle} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:image_3_text
		 */
		public static final int IARFocusTitle_image_3_text = 12;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#image_4_text} attribute's value can be found
		 * in the {@link #IARFocusTitle} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:image_4_text
		 */
		public static final int IARFocusTitle_image_4_text = 13;
		/**
		 * Attributes that can be used with a SlidingMenu. Includes the following
		 * attributes:
		 * 
		 * <p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #SlidingMenu_behindOffset com.eltatro.base:behindOffset}</code></td>
		 * <td><p>
		 * Used as the width of the selector in usage of the
		 * SlidingActivityHelper</p>
		 * </td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #SlidingMenu_behindScrollScale com.eltatro.base:behindScrollScale}</code></td>
		 * <td><p>
		 * The scale of the parallax scroll</p>
		 * </td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #SlidingMenu_behindWidth com.eltatro.base:behindWidth}</code></td>
		 * <td><p>
		 * The width of the sliding menu to be shown</p>
		 * </td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #SlidingMenu_fadeDegree com.eltatro.base:fadeDegree}</code></td>
		 * <td><p>
		 * The degree to which the SlidingMenu fades on scroll</p>
		 * </td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #SlidingMenu_fadeEnabled com.eltatro.base:fadeEnabled}</code></td>
		 * <td><p>
		 * Whether or not the SlidingMenu fades on scroll</p>
		 * </td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #SlidingMenu_mode com.eltatro.base:mode}</code></td>
		 * <td><p>
		 * Which sides the SlidingMenu is on</p>
		 * </td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #SlidingMenu_selectorDrawable com.eltatro.base:selectorDrawable}</code></td>
		 * <td><p>
		 * The drawable used for the selector</p>
		 * </td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #SlidingMenu_selectorEnabled com.eltatro.base:selectorEnabled}</code></td>
		 * <td><p>
		 * Whether or not to use the SlidingMenu selector drawable</p>
		 * </td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #SlidingMenu_shadowDrawable com.eltatro.base:shadowDrawable}</code></td>
		 * <td><p>
		 * The drawable used for the shadow</p>
		 * </td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #SlidingMenu_shadowWidth com.eltatro.base:shadowWidth}</code></td>
		 * <td><p>
		 * The width of the shadow</p>
		 * </td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #SlidingMenu_touchModeAbove com.eltatro.base:touchModeAbove}</code></td>
		 * <td><p>
		 * Whether or not the SlidingMenu is in touch mode above</p>
		 * </td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #SlidingMenu_touchModeBehind com.eltatro.base:touchModeBehind}</code></td>
		 * <td><p>
		 * Whether or not the SlidingMenu is in touch mode behind</p>
		 * </td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #SlidingMenu_viewAbove com.eltatro.base:viewAbove}</code></td>
		 * <td><p>
		 * The ID of the content view</p>
		 * </td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #SlidingMenu_viewBehind com.eltatro.base:viewBehind}</code></td>
		 * <td><p>
		 * The ID of the menu view</p>
		 * </td>
		 * </tr>
		 * </table>
		 * 
		 * @see #SlidingMenu_behindOffset
		 * @see #SlidingMenu_behindScrollScale
		 * @see #SlidingMenu_behindWidth
		 * @see #SlidingMenu_fadeDegree
		 * @see #SlidingMenu_fadeEnabled
		 * @see #SlidingMenu_mode
		 * @see #SlidingMenu_selectorDrawable
		 * @see #SlidingMenu_selectorEnabled
		 * @see #SlidingMenu_shadowDrawable
		 * @see #SlidingMenu_shadowWidth
		 * @see #SlidingMenu_touchModeAbove
		 * @see #SlidingMenu_touchModeBehind
		 * @see #SlidingMenu_viewAbove
		 * @see #SlidingMenu_viewBehind
		 */
		public static final int[] SlidingMenu = { 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
				0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024 };
		/**
		 * <p>
		 * The drawable used for the shadow
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#shadowDrawable} attribute's value can be found
		 * in the {@link #SlidingMenu} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:shadowDrawable
		 */
		public static final int SlidingMenu_shadowDrawable = 8;
		/**
		 * <p>
		 * The width of the shadow
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#shadowWidth} attribute's value can be found in
		 * the {@link #SlidingMenu} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:shadowWidth
		 */
		public static final int SlidingMenu_shadowWidth = 9;
		/**
		 * <p>
		 * Whether or not the SlidingMenu fades on scroll
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#fadeEnabled} attribute's value can be found in
		 * the {@link #SlidingMenu} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:fadeEnabled
		 */
		public static final int SlidingMenu_fadeEnabled = 10;
		/**
		 * <p>
		 * The degree to which the SlidingMenu fades on scroll
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#fadeDegree} attribute's value can be found in
		 * the {@link #SlidingMenu} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:fadeDegree
		 */
		public static final int SlidingMenu_fadeDegree = 11;
		/**
		 * <p>
		 * Whether or not to use the SlidingMenu selector drawable
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#selectorEnabled} attribute's value can be
		 * found in the {@link #SlidingMenu} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:selectorEnabled
		 */
		public static final int SlidingMenu_selectorEnabled = 12;
		/**
		 * <p>
		 * The drawable used for the selector
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#selectorDrawable} attribute's value can be
		 * found in the {@link #SlidingMenu} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:selectorDrawable
		 */
		public static final int SlidingMenu_selectorDrawable = 13;
		/**
		 * <p>
		 * Which sides the SlidingMenu is on
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the {@link com.eltatro.base.R.attr#mode}
		 * attribute's value can be found in the {@link #SlidingMenu} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:mode
		 */
		public static final int SlidingMenu_mode = 0;
		/**
		 * <p>
		 * The ID of the menu view
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#viewBehind} attribute's value can be found in
		 * the {@link #SlidingMenu} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:viewBehind
		 */
		public static final int SlidingMenu_viewBehind = 2;
		/**
		 * <p>
		 * The ID of the content view
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#viewAbove} attribute's value can be found in
		 * the {@link #SlidingMenu} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:viewAbove
		 */
		public static final int SlidingMenu_viewAbove = 1;
		/**
		 * <p>
		 * Whether or not the SlidingMenu is in touch mode above
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#touchModeAbove} attribute's value can be found
		 * in the {@link #SlidingMenu} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:touchModeAbove
		 */
		public static final int SlidingMenu_touchModeAbove = 6;
		/**
		 * <p>
		 * Whether or not the SlidingMenu is in touch mode behind
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#touchModeBehind} attribute's value can be
		 * found in the {@link #SlidingMenu} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:touchModeBehind
		 */
		public static final int SlidingMenu_touchModeBehind = 7;
		/**
		 * <p>
		 * Used as the width of the selector in usage of the SlidingActivityHelper
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#behindOffset} attribute's value can be found
		 * in the {@link #SlidingMenu} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:behindOffset
		 */
		public static final int SlidingMenu_behindOffset = 3;
		/**
		 * <p>
		 * The width of the sliding menu to be shown
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#behindWidth} attribute's value can be found in
		 * the {@link #SlidingMenu} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:behindWidth
		 */
		public static final int SlidingMenu_behindWidth = 4;
		/**
		 * <p>
		 * The scale of the parallax scroll
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#behindScrollScale} attribute's value can be
		 * found in the {@link #SlidingMenu} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:behindScrollScale
		 */
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int[] ViewPagerNavigation = { 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
				0x7f01002a };
		/**
		 * <p>
		 * Style for circle page indicator
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#vpiCirclePageNavigationStyle} attribute's
		 * value can be found in the {@link #ViewPagerNavigation} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:vpiCirclePageNavigationStyle
		 */
		public static final int ViewPagerNavigation_vpiCirclePageNavigationStyle = 0;
		/**
		 * <p>
		 * Style for image page indicator
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#vpiIconPageNavigationStyle} attribute's value
		 * can be found in the {@link #ViewPagerNavigation} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:vpiIconPageNavigationStyle
		 */
		public static final int ViewPagerNavigation_vpiIconPageNavigationStyle = 1;
		/**
		 * <p>
		 * Style for line page indicator
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#vpiLinePageNavigationStyle} attribute's value
		 * can be found in the {@link #ViewPagerNavigation} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:vpiLinePageNavigationStyle
		 */
		public static final int ViewPagerNavigation_vpiLinePageNavigationStyle = 2;
		/**
		 * <p>
		 * Style for title page indicator
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#vpiTitlePageNavigationStyle} attribute's value
		 * can be found in the {@link #ViewPagerNavigation} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:vpiTitlePageNavigationStyle
		 */
		public static final int ViewPagerNavigation_vpiTitlePageNavigationStyle = 3;
		/**
		 * <p>
		 * Style for tab page indicator
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#vpiTabPageNavigationStyle} attribute's value
		 * can be found in the {@link #ViewPagerNavigation} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:vpiTabPageNavigationStyle
		 */
		public static final int ViewPagerNavigation_vpiTabPageNavigationStyle = 4;
		/**
		 * <p>
		 * Style for underline page indicator
		 * </p>
		 * 
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.eltatro.base.R.attr#vpiUnderlinePageNavigationStyle} attribute's
		 * value can be found in the {@link #ViewPagerNavigation} array.
		 * </p>
		 * 
		 * @attr name com.eltatro.base:vpiUnderlinePageNavigationStyle
		 */
		public static final int ViewPagerNavigation_vpiUnderlinePageNavigationStyle = 5;
	}
}
