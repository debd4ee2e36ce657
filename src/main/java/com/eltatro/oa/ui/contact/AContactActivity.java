/*
 * Abstract base for contact screens that only declares shared state: title-bar and list views,
 * pinyin sorting helpers, column constants for contact queries, and the lists that hold users and
 * phone contacts. It has no methods, so subclasses must bind every view, create the helpers and
 * supply onClick, because View.OnClickListener is declared but not implemented here. All fields
 * start null except the initialized lists, friendType, friendIntent and the constants.
 */
package com.eltatro.oa.ui.contact;

import android.content.IntentFilter;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.ui.contact.adapter.ContactMainSortAdapter;
import com.eltatro.oa.ui.contact.adapter.PinyinComparator;
import com.eltatro.oa.ui.contact.doman.ContactModel;
import com.eltatro.oa.ui.contact.doman.EntUserQModel;
import com.eltatro.oa.util.doman.more.UserBasicModel;
import com.eltatro.oa.util.ui.SideBar;
import com.eltatro.oa.util.ui.edittext.ClearEditText;
import com.eltatro.oa.util.ui.edittext.EditTextView;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 */
public abstract class AContactActivity extends BaseActivity implements
		View.OnClickListener {

	// 标题栏
	protected TextView title_name;
	protected ImageView btn_back, btn_cho_back, btn_next;
	protected Button btn_setting, btn_choose;
	
	protected View mVMenuHead;
	protected InputMethodManager imm;
	/**
	 * Both sorting helpers stay null until a subclass assigns them.
	 */
	protected CharacterParser characterParser;
	protected PinyinComparator pinyinComparator;

	// 主界面
	protected PullToRefreshListView sortListView;
	protected SideBar sideBar;
	protected TextView dialog;
	protected ContactMainSortAdapter mainAdapter;
	protected ClearEditText mClearEditText;
	protected FrameLayout layout_contact;

	/**
	 * Both user lists start empty, and each activity instance gets its own lists.
	 */
	protected List<UserBasicModel> SourceDateList = new ArrayList<UserBasicModel>();
	protected List<UserBasicModel> dealDateList = new ArrayList<UserBasicModel>();
	/**
	 * Defaults to "1" unless a subclass changes it.
	 */
	protected String friendType = "1";

	// 联系人部份
	protected final static String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
			Phone.CONTACT_ID };

	/**
	 * Each index is the position of its column in PHONES_PROJECTION and is used to read a cursor
	 * queried with that projection. Reordering the array means these four constants must change
	 * with it.
	 */
	protected final static int PHONES_DISPLAY_NAME_INDEX = 0;// 联系人名称
	protected final static int PHONES_NUMBER_INDEX = 1;// 手机号码
	protected final static int PHONES_PHOTO_ID_INDEX = 2;// 联系入photoid
	protected final static int PHONES_CONTACT_ID_INDEX = 3;// 联系人的id

	/**
	 * Created without any actions; none are added in this class.
	 */
	protected IntentFilter friendIntent = new IntentFilter();

	protected RelativeLayout relat_contact_info_uname;
	protected EditTextView contact_info_edit_uname;
	protected TextView contact_info_tv_uname;
	protected ImageView contact_info_img_headimg; // 头像
	protected TextView contact_info_tv_name; // 头像中的姓名
	protected TextView contact_info_tv_deptname, contact_info_tv_dept; // 所属部门

	protected RelativeLayout relat_contact_info_tostopuser; // 停用账户
	protected RelativeLayout relat_contact_info_dept; // 所属部门

	protected RelativeLayout relat_contact_info_mobile;
	protected EditTextView contact_info_edit_mobile;
	protected TextView contact_info_tv_mobile;

	protected RelativeLayout relat_contact_info_shortmobile;
	protected EditTextView contact_info_edit_shortmobile;
	protected TextView contact_info_tv_shortmobile;
	protected TextView contact_info_tv_shortph; // 短号标签

	protected LinearLayout liner_contact_info_mobileph; // 手机号部分
	protected TextView contact_info_tv_mobileph;

	protected LinearLayout liner_contact_info_mobile;

	protected EditText contact_et_search;
	protected LinearLayout liner_contact_info_address;
	protected TextView contact_info_tv_address;

	// 添加好友
	protected TextView contact_groups_tv_count;
	protected LinearLayout liner_contact_list_department;
	protected GridView contact_group_user_gridview;
	// 邀请好友
	protected LinearLayout liner_contact_invite;
	protected LinearLayout linear_invite_main;
	protected LinearLayout liner_invite_chouser;
	protected Button contact_invite_btn_select; // 选择好友
	protected Button contact_invite_btn_submit;
	protected EditText contact_invite_name;
	protected TextView contact_invite_cho_usercnt;
	protected TextView contact_invite_tv_cho_username;
	protected TextView contact_invite_tv_nouser;
	/**
	 * Unlike the other lists, this one is not initialized here, so it is null until a subclass
	 * assigns it.
	 */
	protected List<EntUserQModel> inviteUserList;

	protected EditText contact_invite_mobile;
	protected EditText contact_invite_et_name;
	protected ListView contact_invite_userlist;

	// 自己的联系人
	protected List<ContactModel> contactList = new ArrayList<ContactModel>();
}
