/*
 * Edits the rights of every member of one document folder in a list and submits them all in one
 * request. The folder arrives as DocFileModel JSON; its id and public flag set up the
 * PermissionTwoAdapter and the two checkboxes it is given. The member list (code 266) is sorted by
 * pinyin before it reaches the adapter, and the popup menu re-sorts the adapter's list in place by
 * pinyin or by right, with the letter side bar shown only for pinyin. Confirm sends each row's
 * right, taken from the adapter's changed rights or else the row's own, under code 286. On success
 * the screen leaves with a refresh broadcast to the document list.
 */
package com.eltatro.oa.ui.doc;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.doc.UserDocClassRightModel;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.doc.view.adapter.PermissionTwoAdapter;
import com.eltatro.oa.ui.doc.view.util.PermissComparator;
import com.eltatro.oa.ui.doc.view.util.PinyinComparator;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocPermissionTwoActivity extends BaseDocActivity implements
		View.OnClickListener {

	/**
	 * Same action string as DocPermissionActivity.DocPermissionRefresh.
	 */
	public static final String DocPermissionRefresh = "com.eltatro.oa.docpermissionactivity.refresh";

	private ListView mListview;

	private HttpHandler httpHandler;

	private PermissionTwoAdapter mAdapter;

	/**
	 * Handed to the adapter at construction. Later lists go to the adapter directly, so read the
	 * current rows through mAdapter.getShowList.
	 */
	private List<UserDocClassRightModel> showList = new ArrayList<UserDocClassRightModel>();

	private DocFileModel docFileModel;

	private String dirId;

	private boolean isUpdata = false;

	private Button btn_cancel, btn_true, btn_pingyin, btn_permiss, btn_right;

	private PopupWindow popup_oper_more;

	private View viewChatPop;

	private ImageView flag_pingyin, flag_permiss;

	private CheckBox cb_dept, cb_special;

	private RelativeLayout rly_special, rly_dept;

	private TextView dialog;

	private SideBar sidrbar;

	/**
	 * Folder's public flag from DocFileModel, passed to the adapter along with the two checkboxes.
	 */
	private boolean isPublic;

	private PinyinComparator pinyinComparator = new PinyinComparator();

	private PermissComparator permissComparator = new PermissComparator();

	/**
	 * Current sort order, true for pinyin and false for right; it also picks which flag the popup
	 * shows.
	 */
	private boolean isPingyin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doc_activity_permission_two);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		mListview = (ListView) findViewById(R.id.lv_permission);
		sidrbar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_true = (Button) findViewById(R.id.btn_true);
		cb_dept = (CheckBox) findViewById(R.id.cb_dept);
		cb_special = (CheckBox) findViewById(R.id.cb_special);
		btn_right = (Button) findViewById(R.id.btn_right);
		rly_dept = (RelativeLayout) findViewById(R.id.rly_dept);
		rly_special = (RelativeLayout) findViewById(R.id.rly_special);
		title_name.setText("权限设置");

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_true.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		rly_dept.setOnClickListener(this);
		rly_special.setOnClickListener(this);
	}

	/**
	 * Builds the popup and finds its flag views only on the first call; later calls reuse them. A
	 * background drawable is set so touches outside can dismiss the focusable popup. If the popup
	 * is already showing it is dismissed, then shown again under btn_right with a vertical
	 * scale-in.
	 */
	private void showPopup() {
		if (popup_oper_more == null) {
			viewChatPop = getLayoutInflater().inflate(
					R.layout.oa_main_permiss_popup, null);
			popup_oper_more = new PopupWindow(viewChatPop,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			flag_pingyin = (ImageView) viewChatPop
					.findViewById(R.id.flag_pingyin);
			flag_permiss = (ImageView) viewChatPop
					.findViewById(R.id.flag_permiss);
		}
		popup_oper_more.setFocusable(true);// 设置PopupWindow可获得焦点
		popup_oper_more.setTouchable(true);// 设置PopupWindow可触摸
		popup_oper_more.setBackgroundDrawable(new BitmapDrawable());
		if (isPingyin) {
			flag_pingyin.setVisibility(View.VISIBLE);
			flag_permiss.setVisibility(View.INVISIBLE);
		} else {
			flag_pingyin.setVisibility(View.INVISIBLE);
			flag_permiss.setVisibility(View.VISIBLE);
		}
		if (popup_oper_more.isShowing()) {
			popup_oper_more.dismiss();
		}
		popup_oper_more.showAsDropDown(btn_right, 0, 0);
		AnimationUtil.scaleYAnimation(viewChatPop, 0, 1, 250, false, null, null);
	}

	/**
	 * Back always leaves through exit and is consumed; other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * The document list refresh is broadcast only after a successful save has set isUpdata.
	 */
	private void exit() {
		if (isUpdata) {
			LocalBroadcastManager.getInstance(this).sendBroadcast(
					new Intent("com.eltatro.oa.doclistview.refresh"));
		}
		finish();
		AnimationUtil.lowerOut(DocPermissionTwoActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_true:// 确定
			showNoBgLoadingDlg();
			Http_set_all_user_permiss();
			break;
		// Leaves without the refresh broadcast that exit may send.
		case R.id.btn_cancel:// 取消
			finish();
			AnimationUtil.lowerOut(DocPermissionTwoActivity.this);
			break;
		// Tapping either row checks its box only while the box is enabled; these taps never
		// uncheck it.
		case R.id.rly_dept:
			if (cb_dept.isEnabled()) {
				cb_dept.setChecked(true);
			}
			break;
		case R.id.rly_special:
			if (cb_special.isEnabled()) {
				cb_special.setChecked(true);
			}
			break;
		case R.id.btn_back:// 退出
			exit();
			break;
		case R.id.btn_right:// 排序
			showPopup();
			break;

		default:
			break;
		}
	}

	/**
	 * sortData runs here on the adapter's list before any reply arrives, and skips sorting while
	 * that list is empty. The handler is built before Http_get_all_user uses it.
	 */
	@Override
	protected void init() {
		isPingyin = true;
		String resultStr = getIntent().getStringExtra("DocFileModel");
		docFileModel = GsonUtil.getGson().fromJson(resultStr,
				DocFileModel.class);
		isPublic = docFileModel.isIsPublic();
		dirId = docFileModel.getId().getId();
		mAdapter = new PermissionTwoAdapter(DocPermissionTwoActivity.this,
				showList);
		
		sortData();
		mListview.setAdapter(mAdapter);
		sidrbar.setTextView(dialog);
		mAdapter.setCheckBox(cb_dept, cb_special, isPublic);
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The first character of the touched letter picks the section; -1 means no row
				// starts with it, so the list stays put. The catch also absorbs an empty string,
				// where charAt throws.
				try {
					int position = mAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						mListview.setSelection(position);
					}
				} catch (Exception e) {

				}

			}
		});
		initHttpHandler();
		showNoBgLoadingDlg();
		Http_get_all_user();

	}

	/** 排序方式菜单点击 */
	public void click(View v) {
		// Handles the popup's two sort buttons; popup_oper_more already exists by then, because
		// these buttons live in the layout that showPopup inflates.
		switch (v.getId()) {
		case R.id.btn_pingyin:// 拼音
			popup_oper_more.dismiss();
			isPingyin = true;
			sortData();
			break;
		case R.id.btn_permiss:// 按权限
			popup_oper_more.dismiss();
			isPingyin = false;
			sortData();
			break;
		}
	}

	/** 排序 */
	public void sortData() {
		// Sorts the adapter's list in place, then redraws it.
		if (isPingyin) {
			checkToSortList(mAdapter.getShowList());
			sidrbar.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetChanged();
		} else {
			checkToPermissList(mAdapter.getShowList());
			sidrbar.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
		}
	}

	/** 对list 进行排序 */
	private void checkToSortList(List<UserDocClassRightModel> sortList) {
		// Empty or null lists are left untouched. The property is set process-wide on every call,
		// just before sorting.
		if (sortList != null && sortList.size() >= 1) {
			// 使用旧版归并排序
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(sortList, pinyinComparator);
		}
	}

	/** 对list 进行权限排序 */
	private void checkToPermissList(List<UserDocClassRightModel> sortList) {
		if (sortList != null && sortList.size() >= 1) {
			// 使用旧版归并排序
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(sortList, permissComparator);
		}
	}

	/** 获取成员权限列表 */
	public void Http_get_all_user() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("docClassId", dirId);
		AsyncHttpTask.execute(httpHandler, params, 266);
	}

	/** 设置动态权限设置 */
	public void Http_set_all_user_permiss() {
		// Every row is sent, changed or not. Example: permissMap {u1=2} and rows u1 (right 1) and
		// u2 (right 4) give UserRights[0].EntUserId=u1, UserRights[0].Right=2,
		// UserRights[1].EntUserId=u2, UserRights[1].Right=4. IsPublic is the text of the adapter's
		// isDeptChoose value.
		Map<String, String> params = new HashMap<String, String>();
		HashMap<String, Integer> permissMap = mAdapter.getPermissMap();
		L.d("post", permissMap.toString());
		L.d("post", userModel.getEntUserId());
		params.put("DocClassId", dirId);
		params.put("IsPublic",
				new StringBuilder(String.valueOf(mAdapter.isDeptChoose()))
						.toString());
		List<UserDocClassRightModel> showList = mAdapter.getShowList();
		for (int i = 0; i < showList.size(); i++) {
			UserDocClassRightModel item = showList.get(i);
			Integer integer = permissMap.get(item.getId());
			if (integer == null) {
				integer = item.getRight();
			}
			params.put("UserRights[" + i + "].EntUserId", item.getId());
			params.put("UserRights[" + i + "].Right", String.valueOf(integer));
		}

		AsyncHttpTask.execute(httpHandler, params, 286);
	}

	private void initHttpHandler() {
		// Tells replies apart by msg.arg1, which matches the code passed to AsyncHttpTask.execute;
		// a reply with an error or a null result only hides the loading dialog.
		httpHandler = new HttpHandler(DocPermissionTwoActivity.this) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 266:
						hideNoBgLoadingDlg();
						List<UserDocClassRightModel> tempList = GsonUtil
								.getUserDocClassRightModelList(result);
						// Sorted by pinyin before the adapter takes the list.
						checkToSortList(tempList);
						mAdapter.notifyDataSetChanged(tempList);
						break;
					case 286:
						// The dialog is hidden at once because exit finishes the screen right
						// after, and isUpdata makes exit broadcast the document list refresh.
						hideNoBgLoadingDlgNoDelay();
						isUpdata = true;
						exit();
						break;

					default:
						break;
					}
				} else {
					hideNoBgLoadingDlg();
				}
			};

		};
	}

}
