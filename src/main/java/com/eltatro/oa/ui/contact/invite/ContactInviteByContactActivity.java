/*
 * Screen that lists the phone's contacts so the user can invite several at once, or return them as
 * meeting attendees. init registers a local receiver that keeps the static checkNum in step with
 * checkbox broadcasts. It then reads the contacts on a background thread into the inherited
 * contactList and shows them sorted. After that it posts all the numbers under tag 116 so that
 * rows whose numbers appear in the reply are marked "已加入" and the list is rebuilt. The right
 * button either returns the checked rows when comeFrom is "meetingSelectUser", or posts them as
 * indexed invite params under tag 117. Checked state is read from InviteSortAdapter's static map,
 * keyed by phone number plus row index.
 */
package com.eltatro.oa.ui.contact.invite;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.contact.AContactActivity;
import com.eltatro.oa.ui.contact.adapter.PinyinComparator;
import com.eltatro.oa.ui.contact.doman.ContactModel;
import com.eltatro.oa.util.doman.telmeeting.MeetingAttendForAddModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class ContactInviteByContactActivity extends AContactActivity {

	public static final String ContactInviteFriendsByMobile = "ContactInviteFriendsByMobile";
	public static final String getExistsUserByMobilePh = "getExistsUserByMobilePh";

	private ListView contactListView = null;
	private InviteSortAdapter contAdapter;
	/**
	 * Static, so it is shared by every instance. setListView resets it to 0, and the receiver
	 * never lets it go below 0.
	 */
	public static int checkNum = 0;// 记录选中的人数
	private InvitePinyinComparator comp;
	private Button btn_next;
	/**
	 * A separate parser instance used only by InvitePinyinComparator. The inherited
	 * characterParser set in findViewById is a different object.
	 */
	private CharacterParser charParse=new CharacterParser();
	/**
	 * Registered in init and unregistered in onDestroy, so the label updates only while this
	 * screen exists.
	 */
	private SetSelectedUserReceiver ckUserReceiver;//监听选中记录人数的广播接受
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_invite_bycontact);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("邀请好友");
        btn_next = (Button) findViewById(R.id.btn_right);
        
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        layout_contact = (FrameLayout) findViewById(R.id.layout_contact);
        contactListView = (ListView) findViewById(R.id.contacts_invite_list_view);
        // While a letter is being touched, the side bar shows it in the dialog TextView.
        sideBar.setTextView(dialog);
        contact_invite_cho_usercnt=(TextView)findViewById(R.id.contact_invite_cho_usercnt);
    }

    @Override
    protected void setListener() {
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Exceptions are swallowed. One case is a touch before the contacts have loaded,
                // when contAdapter is still null; another is an empty letter string, where
                // charAt(0) throws.
                try {
                    // 该字母首次出现的位置
                    int position = contAdapter.getPositionForSection(s
                            .charAt(0));
                    // -1 means no row starts with that letter, so the list does not scroll.
                    if (position != -1) {
                        contactListView.setSelection(position);
                    }
                } catch (Exception e) {

                }

            }
        });

        btn_back.setOnClickListener(ContactInviteByContactActivity.this);
        btn_next.setOnClickListener(ContactInviteByContactActivity.this);
    }

    @Override
    protected void init() {
    	//注册广播接收
    	IntentFilter ckIntent = new IntentFilter();
		// Only local broadcasts with this exact action reach ckUserReceiver.
		ckIntent.addAction("com.eltatro.PocketPal_ZHT.ckUser");
		ckUserReceiver = new SetSelectedUserReceiver();
		LocalBroadcastManager.getInstance(ContactInviteByContactActivity.this).registerReceiver(ckUserReceiver,
				ckIntent);
		
		showLoadingDlg("正在加载...");
		// The contacts query runs off the UI thread. getContactByMobile posts every view change
		// back through runOnUiThread.
		SysApp.getApp().getSignalThread().execute(new Runnable() {
			
			@Override
			public void run() {
				getContactByMobile();
			}
		});
        
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_right:
			String comeFrom = getIntent().getStringExtra("comeFrom");
			// checkNum is the broadcast-driven count. When it is 0, nothing is sent and the
			// message depends on the mode chosen by comeFrom.
			if (checkNum > 0) {
				if (!TextUtils.isEmpty(comeFrom) && comeFrom.equals("meetingSelectUser")) {
					onSelectUsers();
				} else {
					ContactInviteFriendsByMobile();
				}
			} else {
				String message = "";
				if (!TextUtils.isEmpty(comeFrom) && comeFrom.equals("meetingSelectUser")) {
					message = "请选择联系人";
				} else {
					message = "你当前没有选择好友，请单击选择你想邀请的好友";
				}
				showShortMessage(message);
			}
			break;
		default:
			break;
		}
    }

    private void onSelectUsers() {
    	ArrayList<MeetingAttendForAddModel> chooseList = new ArrayList<MeetingAttendForAddModel>();

		// 用于展示修改每个Item中的CheckBox(全局)
		HashMap<String, Boolean> cks = InviteSortAdapter.getIsSelected();
		for (int i = 0; i < contactList.size(); i++) {
			ContactModel model = contactList.get(i);

			// The key joins the number and the row index, so "13800138000" at index 5 becomes
			// "138001380005". Unboxing needs the map to hold an entry for every row.
			boolean isChecked = cks.get(model.getPhoneNumber() + i);
			if (isChecked) {
				MeetingAttendForAddModel attendModel = new MeetingAttendForAddModel();
				attendModel.setName(model.getContactName());
				attendModel.setPhone(model.getPhoneNumber());
				chooseList.add(attendModel);
			}
		}
		Intent data = new Intent();
		data.putExtra("chooseList", chooseList);
		// The caller gets RESULT_OK with the checked contacts under "chooseList". No invite
		// request is sent in this mode.
		setResult(Activity.RESULT_OK, data);
		finish();
    }
    
    /**
     * 邀请指定的好友 user
     */
    public void ContactInviteFriendsByMobile() {
        showLoadingDlg("正在提交...");
         params = new HashMap<String, String>();
        // The selected rows are written straight into the shared params map before the request
        // tagged 117 is sent.
        getSelectedUserInfoParams(params);
        AsyncHttpTask.execute(httpHandler, params, 117);
    }
    /**
     *  获取指定的用户信息，即checkbox选中状态
     */
    public void getSelectedUserInfoParams(Map attendParams){
		// num counts only checked rows, so the indices stay dense. For example, if rows 0 and 3
		// are checked, the keys become [0] and [1].
		int num = 0;
		// 用于展示修改每个Item中的CheckBox(全局)
		HashMap<String, Boolean> cks = InviteSortAdapter.getIsSelected();
		for (int i = 0; i < contactList.size(); i++) {
			ContactModel m = contactList.get(i);

			boolean isChecked = cks.get(m.getPhoneNumber() + i);
			if (isChecked) {
				attendParams.put("[" + num + "].MobilePh", m.getPhoneNumber());
				attendParams.put("[" + num + "].UserName", m.getContactName());
				// Batch invites send an empty department for every person.
				attendParams.put("[" + num + "].DeptId", "");
				
				attendParams.put("[" + num + "].ReplaceUserId", "");
				attendParams.put("[" + num + "].ReplaceUserName", "");
				attendParams.put("[" + num + "].ReplaceUserName", "");
				num++;
			}
		}
	}
    
    
    /**
     * 获取通讯录联系人
     */
    public void getContactByMobile() {
		ContentResolver resolver = getContentResolver();
		
		// 获取手机联系人
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, null);

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				// 得到手机号码
				String phoneNumber = phoneCursor.getString(1);
				// 当手机号码为空或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				// 得到联系人名称
				String contactName = phoneCursor.getString(0);
				// 得到联系人ID
				Long contactid = phoneCursor.getLong(3);

				// 得到联系人头像ID
				Long photoid = phoneCursor.getLong(2);

				ContactModel m = new ContactModel();
				m.setContactid(contactid);
				m.setContactName(contactName);
				// Dashes, "+86" and spaces are removed in that order, so "+86 138-0013-8000"
				// becomes "+86 13800138000", then " 13800138000", then "13800138000".
				m.setPhoneNumber(phoneNumber.replace("-", "")
						.replace("+86", "").replace(" ", ""));
				contactList.add(m);
			
			}
			phoneCursor.close();
		}
		// When contacts exist, the list is shown at once with every row unmarked. An empty string
		// contains no non-empty number, so all rows are cleared. Membership is then queried, and
		// setListView has already hidden the loading dialog before the reply arrives.
		if(contactList.size()>0){
			ContactInviteByContactActivity.this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					setContactStatus("");
					setListView();
				}
			});
			// Called on the background thread; it only builds params and hands them to
			// AsyncHttpTask.
			getExistsUserByMobilePh();
		}else{
			ContactInviteByContactActivity.this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					contact_invite_cho_usercnt.setText("您的手机通讯录没有好友信息");
					hideLoadingDlg();
				}
			});
		}
	}
    /**
     * 刷新相应的listview
     */
    public void setListView() {
		// 重置选择的人数
		ContactInviteByContactActivity.checkNum = 0;
		comp = new InvitePinyinComparator();
		// Legacy merge sort is switched on before sorting with InvitePinyinComparator.
		System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
		// Sorting also fills each model's sortLetters, because the comparator sets them during
		// each comparison.
		Collections.sort(contactList, comp);
		contAdapter = new InviteSortAdapter(ContactInviteByContactActivity.this, contactList);
		contactListView.setAdapter(contAdapter);
		contAdapter.notifyDataSetChanged();
		hideLoadingDlg();
	}
  
    
    
    
    
    /**
     * 查询已经加入企业的用户
     */
    public void getExistsUserByMobilePh() {
		// 组织参数
        params = new HashMap<String, String>();
    	initParams(params);
		// 发送消息服务
		AsyncHttpTask.execute(httpHandler, params, 116);
	}

    /**
     *  初始化参数组
     */
    public void initParams(Map params) {
		for (int i = 0; i < contactList.size(); i++) {
			ContactModel m = contactList.get(i);
			// Keys are "[0]", "[1]" and so on, one per row, in the same order as contactList.
			params.put("[" + i + "]", m.getPhoneNumber());
		}
	}
	
    /**
     * 更新联系人列表状态
     */
    public void setContactStatus(String mobileStr) {
		
		for (int i = 0; i < contactList.size(); i++) {
			ContactModel m = contactList.get(i);
			// A row counts as joined when its number appears anywhere in the reply text. This is a
			// plain substring test, not an exact match against each returned number.
			if(mobileStr.contains(m.getPhoneNumber())){
				contactList.get(i).setHasExists("已加入");
			}
			else{
				contactList.get(i).setHasExists("");
			}
		}
	}
	
    /**
     * 网络请求监听类
     */
    public HttpHandler httpHandler = new HttpHandler(ContactInviteByContactActivity.this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);

            if ("".equals(error) && result != null) {
                // The 116 reply marks joined rows and then rebuilds the list, which builds a new
                // adapter and resets checkNum.
                if (msg.arg1 == 116) {
                	hideLoadingDlg();
                	L.d("已加入企业的用户》"+result);
                	setContactStatus(result);
    				//刷新相同的listview
    				ContactInviteByContactActivity.this.runOnUiThread(new Runnable() {
    					public void run() {
    						setListView();
    					}});
                } else if (msg.arg1 == 117) {
                	hideLoadingDlg();
                	// The toast reports checkNum as it stands when the 117 reply arrives.
                	showShortMessage("您已经成功邀请好友"+ContactInviteByContactActivity.checkNum+"人");
                	finish();
                }
            } else {
               hideLoadingDlg();
            }
        }
    };
  
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除广播注册
        LocalBroadcastManager.getInstance(this).unregisterReceiver(ckUserReceiver);
    }

    @Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

    
	public int getCheckNum() {
		return checkNum;
	}

	public void setCheckNum(int checkNum) {
		// Writes the shared static field, so the change is visible to every instance.
		ContactInviteByContactActivity.checkNum = checkNum;
	}

	/**
	 * 按拼音首字母排序联系人
	 * 
	 * 
	 */
	public class InvitePinyinComparator implements Comparator<ContactModel> {

		/**
		 * Sort key "@" always sorts first and "#" always sorts last. For example, "@" against "A"
		 * returns -1, and "#" against "B" returns 1. When two contacts have the same key, their
		 * names are compared in reverse: with both keys "L", "Liu" sorts before "Li Lei".
		 * Otherwise the keys are compared in ascending order.
		 */
		public int compare(ContactModel o1, ContactModel o2) {

			o1.setSortLetters(charParse.getSortKey(o1.getContactName()));
			o2.setSortLetters(charParse.getSortKey(o2.getContactName()));

			if ((o1.getSortLetters().equals("@") && !o2.getSortLetters().equals("@"))
					|| (o2.getSortLetters().equals("#") && !o1.getSortLetters().equals("#"))) {
				return -1;
			} else if ((o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("#"))
					|| (o2.getSortLetters().equals("@") && !o1.getSortLetters().equals("@"))) {
				return 1;
			} else if(o1.getSortLetters().equals(o2.getSortLetters())){							//首字母相同时按名称倒序排序
				return  o2.getContactName().compareTo(o1.getContactName());
			}
			else {
				return o1.getSortLetters().compareTo(o2.getSortLetters());
			}
		}
	}
	
	
	/**
	 * 设置选中的用户数量
	 * 
	 * type：1递增1，-1递减1，其他不做改变
	 * 
	 */
	 
	public class SetSelectedUserReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context mContext, Intent intent) {
			// Any type other than "1" or "-1" leaves the count as it is but still refreshes the
			// label. A "-1" at zero gives -1, which the clamp below resets to 0.
			String type = intent.getStringExtra("type");
			if("1".equals(type)){
				checkNum++;
			}else if("-1".equals(type)){
				checkNum--;
			}
			
			if(checkNum<=0){
				checkNum=0;
			}
			contact_invite_cho_usercnt.setText("您当前已选择" + checkNum + "个好友");
		
		}
	}
}
