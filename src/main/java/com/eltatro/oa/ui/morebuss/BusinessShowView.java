/*
 * A full-screen overlay showing a grid of shortcut actions (new task, approval, notice, invite
 * colleague, approval template), or, for the enterprise id "9999", a pair of join/create company
 * buttons instead. On construction it builds the action models, wires click and touch handlers and
 * requests a permission bitmask over HTTP (code 221). The handler stores that mask in LocalPermiss
 * and rebuilds the grid list from it. Visibility changes are intercepted so that showing plays an
 * entry animation and hiding plays an exit animation. Tapping an item opens its activity, or,
 * without the permission bit, records the tap in settings and fetches a reminder text (code 131)
 * for the remark label.
 */
package com.eltatro.oa.ui.morebuss;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.contact.invite.ContactInviteByContactActivity;
import com.eltatro.oa.ui.contact.invite.PhoneNumberInviteActivity;
import com.eltatro.oa.ui.morebuss.adapter.AddAdapter;
import com.eltatro.oa.ui.morebuss.model.AddModel;
import com.eltatro.oa.ui.company.AddCompanyActivity;
import com.eltatro.oa.ui.company.CreateCompanyActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;
import com.eltatro.oa.util.ui.gridview.HarmoniousGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements AddAdapter.ItemOnClickListener so taps on grid items arrive in onClick(AddModel).
 */
public class BusinessShowView extends RelativeLayout implements
		AddAdapter.ItemOnClickListener {
	private ImageView main_add;
	private RelativeLayout rly_bg;
	private TextView main_add_tv_remark;
	private HarmoniousGridView main_add_gv;
	private LinearLayout lly_add_or_create;

	private LayoutInflater layoutInflater;
	private View inflate;
	private Context context;
	private AddModel model_task_create = null;
	private AddModel model_appr_create = null;
	private AddModel model_notice_create = null;
	private AddModel model_add_entfriend = null;
	private AddModel model_add_dept = null;
	private AddModel model_add_model = null;
	private AddModel model_add_contact = null;
	/**
	 * Replaced with a fresh map before each request, so no key from an earlier request leaks into
	 * the next.
	 */
	private Map params = new HashMap();
	/**
	 * Permission bitmask from the server. Bits follow the item funcIds: 1 task, 2 approval, 4
	 * notice, 8 colleague, 32 template. The default 3 grants task and approval, and it is also the
	 * fallback when the request fails.
	 */
	private int LocalPermiss = 3;
	private Button btn_create_comp, btn_add_comp;

	/**
	 * List currently given to the adapter; initViewList replaces it as a whole.
	 */
	private List<AddModel> mList = new ArrayList<AddModel>();
	private LoginComModel userModel;

	public BusinessShowView(Context context) {
		super(context);
		// initView dereferences userModel, so it has to be fetched before initView runs in every
		// constructor.
		userModel = SysApp.getApp().getUserModel(context);
		this.context = context;
		initView();
	}

	public BusinessShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		userModel = SysApp.getApp().getUserModel(context);
		this.context = context;
		initView();
	}

	public BusinessShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		userModel = SysApp.getApp().getUserModel(context);
		initView();
	}

	/**
	 * initHttpHandler must run before http_get_all_add_list, because the request is posted to
	 * httpHandler.
	 */
	public void initView() {

		initModel();
		initHttpHandler();
		layoutInflater = LayoutInflater.from(context);
		inflate = layoutInflater.inflate(R.layout.business_show_activity, this);
		main_add = (ImageView) inflate.findViewById(R.id.main_add);
		rly_bg = (RelativeLayout) inflate.findViewById(R.id.rly_bg);
		main_add_tv_remark = (TextView) inflate
				.findViewById(R.id.main_add_tv_remark);
		main_add_gv = (HarmoniousGridView) findViewById(R.id.main_add_gv);

		btn_create_comp = (Button) findViewById(R.id.btn_create_comp);
		btn_add_comp = (Button) findViewById(R.id.btn_add_comp);

		lly_add_or_create = (LinearLayout) findViewById(R.id.lly_add_or_create);

		// The enterprise id "9999" gets only the join/create buttons; http_get_all_add_list also
		// skips its request for that id, so the grid stays empty and hidden.
		if ("9999".equals(userModel.getEntId())) {
			lly_add_or_create.setVisibility(View.VISIBLE);
			main_add_gv.setVisibility(View.GONE);
		} else {
			lly_add_or_create.setVisibility(View.GONE);
			main_add_gv.setVisibility(View.VISIBLE);
		}

		btn_add_comp.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent apprIntent = new Intent(context,
						AddCompanyActivity.class);
				context.startActivity(apprIntent);
				// Goes through the overridden setVisibility, so the overlay plays its exit
				// animation after the activity is launched.
				BusinessShowView.this.setVisibility(View.GONE);
			}
		});

		btn_create_comp
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								CreateCompanyActivity.class);
						context.startActivity(intent);
						BusinessShowView.this.setVisibility(View.GONE);
					}
				});

		main_add_tv_remark.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				main_add_tv_remark.setVisibility(View.GONE);
			}
		});

		// 点击屏幕其他地方关闭动画
		inflate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				main_add_tv_remark.setVisibility(View.GONE);
				BusinessShowView.this.setVisibility(View.GONE);
			}
		});

		http_get_all_add_list();
		mAdapter = new AddAdapter(context, mList);
		mAdapter.setItemOnClickListener(this);
		main_add_gv.setAdapter(mAdapter);

		// 轻点gridview时关闭整个视图
		setGvTouchListener();

	}

	/**
	 * x stores the down X on ACTION_DOWN, then is overwritten with the horizontal delta on
	 * ACTION_UP. Count is the number of times the view was shown.
	 */
	private int x = 0;
	private int Count = 0;

	// gridview的触摸事件
	private void setGvTouchListener() {
		// Treats a touch on the grid with under 10 px of horizontal travel as a tap that closes
		// the overlay. For example, down at 100 and up at 105 gives a delta of 5, so it closes; up
		// at 130 gives 30, so it stays open. The loop only confirms the grid holds a child other
		// than the touched view. Returning false lets the grid still handle the touch, so item
		// clicks keep working.
		main_add_gv.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = (int) event.getX();
					break;
				case MotionEvent.ACTION_UP:
					x = (int) event.getX() - x;
					if (Math.abs(x) < 10)
						if (main_add_gv.getChildCount() > 0) {
							for (int i = 0; i < main_add_gv.getChildCount(); i++) {
								View childAt = main_add_gv.getChildAt(i);
								if (childAt != null && !childAt.equals(v)) {
									main_add_tv_remark.setVisibility(View.GONE);
									BusinessShowView.this
											.setVisibility(View.GONE);
									break;
								}
							}
						}
					break;
				}
				return false;
			}
		});
	}

	public HttpHandler httpHandler = null;

	private void initHttpHandler() {
		httpHandler = new HttpHandler(context) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String result = getResult(msg);// 服务器返回
				String error = getError(msg);

				// Any error or a null body ends handling here. For code 221 the grid is rebuilt
				// with the default mask 3; a failed 131 reminder shows nothing.
				if (!"".equals(error) || result == null) {
					switch (msg.arg1) {
					case 221:// 获取不同权限 code：221
						initViewList(3);
						break;
					default:
						break;
					}
					return;
				}

				switch (msg.arg1) {
				case 131:// 提醒
					main_add_tv_remark.setVisibility(View.VISIBLE);
					// The reminder arrives as a JSON string, so its quote characters are stripped
					// before display.
					main_add_tv_remark.setText(result.replace("\"", ""));
					break;
				case 221:// 获取不同权限 code：221

					try {
						// The body is parsed as an integer mask. Any parse failure resets it to 3,
						// and the finally block rebuilds the grid in both cases.
						LocalPermiss = GsonUtil.getGson().fromJson(result,
								Integer.class);
					} catch (Exception e) {
						LocalPermiss = 3;
					} finally {
						initViewList(LocalPermiss);
					}
					break;
				default:
					break;
				}

			}
		};
	}

	// 新建任务,审批权限接口（//获取不同权限 code：221）
	public void http_get_all_add_list() {

		// Sends the 221 request with an empty parameter map, and only when a non-empty cookie_oa
		// setting is stored; otherwise LocalPermiss keeps its current value.
		if (!userModel.getEntId().equals("9999")) {
			params = new HashMap();
			String cookie_oa = BaseAppStore.getSettingValue(
					getContext(), "cookie_oa", "");
			if (!TextUtils.isEmpty(cookie_oa))
				AsyncHttpTask.execute(httpHandler, params, 221);
		}
	}

	/**
	 * Only VISIBLE and GONE are handled; other values are ignored. VISIBLE takes effect at once,
	 * and the permission request repeats on every second show (Count 2, 4, 6...), since the
	 * constructor already sent one. GONE only starts the exit animation, whose end listener
	 * performs the real hide.
	 */
	@Override
	public void setVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			super.setVisibility(visibility);
			Count++;
			animationIn();

			if (Count % 2 == 0)
				http_get_all_add_list();
		}

		if (visibility == View.GONE) {
			animaitonOut();
		}
	}

	/**
	 * Builds the list in fixed order: task, approval, notice, colleague, template. An item is
	 * included when its bit is in permiss or it has never been tapped (no "permiss_N" setting).
	 * For example, with permiss 5, approval (2) is shown until a denied tap stores "permiss_2",
	 * and is left out on the next rebuild. Bit 16 is never checked here.
	 */
	private void initViewList(int permiss) {
		List<AddModel> tempList = new ArrayList();
		// 新建任务
		if ((permiss & 1) == 1 || !checkMenuIsClicked(1)) {
			BaseAppStore.getSettingValue(getContext(), "permiss_1", "");
			tempList.add(model_task_create);
		}

		// 审批
		if ((permiss & 2) == 2 || !checkMenuIsClicked(2)) {
			BaseAppStore.getSettingValue(getContext(), "permiss_2", "");
			tempList.add(model_appr_create);
		}

		// 新建公告
		if ((permiss & 4) == 4 || !checkMenuIsClicked(4)) {
			BaseAppStore.getSettingValue(getContext(), "permiss_4", "");
			tempList.add(model_notice_create);
		}

		// 添加同事
		if ((permiss & 8) == 8 || !checkMenuIsClicked(8)) {
			BaseAppStore.getSettingValue(getContext(), "permiss_8", "");

			tempList.add(model_add_entfriend);
		}

		// 建审批模板
		if ((permiss & 32) == 32 || !checkMenuIsClicked(32)) {
			BaseAppStore.getSettingValue(getContext(), "permiss_32", "");

			tempList.add(model_add_model);
		}

		mList = tempList;
		mAdapter.notifyDataSetChanged(tempList);
	}

	/**
	 * Returns true once a "permiss_<funcId>" setting holds a non-empty value, which onClick writes
	 * when a tap is denied.
	 */
	public boolean checkMenuIsClicked(int funcId) {
		Object object = BaseAppStore.getSettingValue(getContext(), "permiss_"
				+ funcId, "");
		// 判断是否已点击过
		if (object == null || TextUtils.isEmpty(object.toString())) {
			return false;
		}
		return true;
	}

	private AddAdapter mAdapter;

	// 点击进入到对应页面
	@Override
	public void onClick(AddModel model) {
		// Type 2 (only the colleague item sets it) opens a two-choice dialog; every other item is
		// launched by the package and class names stored in its model.
		switch (model.getType()) {
		case 2:
			// 添加同事
			ChooseDialog chooseDialog = new ChooseDialog(context,
					R.style.MyDialogStyleTop, "添加同事", "手机通讯录添加", "输入手机号添加") {
				@Override
				public void doBtn1Click() {
					// Starts the animated hide, then the direct super call below hides the overlay
					// at once instead of waiting for the animation to end.
					super.doBtn1Click();
					dismiss();
					BusinessShowView.this.setVisibility(View.GONE);
					Intent intent = new Intent();
					intent.setClass(BusinessShowView.this.context,
							ContactInviteByContactActivity.class);
					BusinessShowView.this.context.startActivity(intent);

					BusinessShowView.super.setVisibility(View.GONE);
				}

				@Override
				public void doBtn2Click() {
					super.doBtn2Click();
					dismiss();
					BusinessShowView.this.setVisibility(View.GONE);
					Intent intent = new Intent();
					intent.setClass(BusinessShowView.this.context,
							PhoneNumberInviteActivity.class);
					BusinessShowView.this.context.startActivity(intent);

					BusinessShowView.super.setVisibility(View.GONE);
				}
			};
			// On a denied tap, the dialog is built but not shown. The tap is recorded so
			// initViewList can drop the item later, and a reminder text is requested.
			if (!checkHasPermiss(model.getFuncId())) {
				BaseAppStore.putSettingValue(getContext(), "permiss_"
						+ model.getFuncId(), "1");
				getNoPerssionRemark("" + model.getFuncId());
			} else {
				main_add_tv_remark.setVisibility(View.GONE);
				chooseDialog.show();
			}
			break;
		default:
			if (!checkHasPermiss(model.getFuncId())) {
				BaseAppStore.putSettingValue(getContext(), "permiss_"
						+ model.getFuncId(), "1");
				getNoPerssionRemark("" + model.getFuncId());
			} else {
				main_add_tv_remark.setVisibility(View.GONE);

				Intent intent = new Intent();
				intent.setClassName(model.getPagename(),
						model.getActivityName());
				context.startActivity(intent);
				// Calls RelativeLayout.setVisibility directly, so the overlay disappears without
				// the exit animation.
				super.setVisibility(View.GONE);
			}
			break;
		}

	}

	// 检查是否有权限
	public boolean checkHasPermiss(int funcId) {
		// Negative funcIds, such as the contact model's -1, are always allowed; otherwise every
		// bit of funcId must be set in LocalPermiss. With the mask 3, funcId 2 gives 3&2=2 and is
		// allowed, while funcId 4 gives 0 and is denied.
		return funcId < 0 || (this.LocalPermiss & funcId) == funcId;
	}

	/**
	 * Each model holds the package and activity class used to launch it, its normal and pressed
	 * icons, a label and a funcId. Each funcId is a single permission bit, except the contact
	 * model's -1.
	 */
	private void initModel() {
		// 通讯录的按钮信息
		model_add_contact = new AddModel();
		model_add_contact
				.setActivityName("com.eltatro.oa.ui.contact.main.ContactMainActivity");
		model_add_contact.setPagename("com.eltatro.oa");
		model_add_contact
				.setIconId(R.drawable.oa_selecter_contact_select);
		model_add_contact
				.setSelectedIconId(R.drawable.oa_selecter_contact_select);
		model_add_contact.setName("通讯录");
		model_add_contact.setFuncId(-1);
		// 新建任务的按钮信息
		model_task_create = new AddModel();
		model_task_create
				.setActivityName("com.eltatro.oa.ui.taskinfo.TaskCreateActivity");
		model_task_create.setPagename("com.eltatro.oa");
		model_task_create
				.setIconId(R.drawable.oa_selecter_task_create);
		model_task_create.setSelectedIconId(R.drawable.task_create_press);
		model_task_create.setName("新建任务");
		model_task_create.setFuncId(1);

		model_appr_create = new AddModel();
		model_appr_create
				.setActivityName("com.eltatro.oa.ui.approveinfo.ApproveCreateChooseActivity");
		model_appr_create.setPagename("com.eltatro.oa");
		model_appr_create
				.setIconId(R.drawable.oa_selecter_appr_create);
		model_appr_create.setSelectedIconId(R.drawable.appr_create_press);
		model_appr_create.setName("新建审批");
		model_appr_create.setFuncId(2);

		// 新建公告的按钮信息
		model_notice_create = new AddModel();
		model_notice_create
				.setActivityName("com.eltatro.oa.ui.noticeinfo.NoticeCreateActivity");
		model_notice_create
				.setIconId(R.drawable.oa_selecter_notice_create);
		model_notice_create
				.setSelectedIconId(R.drawable.notice_create_press);
		model_notice_create.setPagename("com.eltatro.oa");
		model_notice_create.setName("新建公告");
		model_notice_create.setFuncId(4);

		// 添加同事的按钮信息
		model_add_entfriend = new AddModel();
		model_add_entfriend
				.setActivityName("com.eltatro.oa.ui.contact.invite.ContactInviteActivity");
		model_add_entfriend
				.setIconId(R.drawable.oa_selecter_main_add_invit);
		model_add_entfriend
				.setSelectedIconId(R.drawable.oa_invite_press);
		model_add_entfriend.setPagename("com.eltatro.oa");
		model_add_entfriend.setName("添加同事");
		model_add_entfriend.setType(2);
		model_add_entfriend.setFuncId(8);

		// 建部门的按钮信息
		model_add_dept = new AddModel();
		model_add_dept
				.setActivityName("com.eltatro.oa.ui.contact.department.DepartmentCreateActivity");
		model_add_dept.setIconId(R.drawable.oa_selecter_main_add_icon);
		model_add_dept.setSelectedIconId(R.drawable.main_add_press);
		model_add_dept.setPagename("com.eltatro.oa");
		model_add_dept.setName("新建部门");
		model_add_dept.setFuncId(16);


		// 建审批模板的按钮信息
		model_add_model = new AddModel();
		model_add_model
				.setActivityName("com.eltatro.oa.ui.approveinfo.ApproveCreateModelMainActivity");
		model_add_model.setIconId(R.drawable.oa_selecter_main_add_model);
		model_add_model.setSelectedIconId(R.drawable.main_add_model_press);
		model_add_model.setPagename("com.eltatro.oa");
		model_add_model.setName("建审批模板");
		model_add_model.setFuncId(32);
	}

	// ========================= 获取提醒 ========================

	// 获取没有权限时的提醒：code：131，参数：funcId菜单id：1新建任务 2审批 4公告
	public void getNoPerssionRemark(String funcId) {
		mAdapter.notifyDataSetChanged(mList);
		params = new HashMap();
		params.put("funcId", funcId + "");
		AsyncHttpTask.execute(httpHandler, params, 131);
	}

	// 入场动画
	public void animationIn() {
		mAdapter.notifyDataSetChanged(mList, 0);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 5);
		alphaAnimation.setDuration(500);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		rly_bg.startAnimation(alphaAnimation);

		AnimationUtil.rotateAnimation(main_add, 0, 45, 200, true);

		AnimationSet animationSet = new AnimationSet(false);
		// 移动
		TranslateAnimation transAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 3.5f,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		transAnimation.setDuration(200);
		transAnimation.setInterpolator(new DecelerateInterpolator());
		transAnimation.setRepeatMode(Animation.REVERSE);

		// 缩放
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f,
				1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		scaleAnimation.setDuration(200);
		scaleAnimation.setInterpolator(new AccelerateInterpolator());
		scaleAnimation.setRepeatMode(Animation.REVERSE);

		animationSet.addAnimation(transAnimation);
		animationSet.addAnimation(scaleAnimation);
		main_add_gv.startAnimation(animationSet);

	}

	// 出场动画
	private void animaitonOut() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(5, 0);
		alphaAnimation.setDuration(200);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		rly_bg.startAnimation(alphaAnimation);
		AnimationUtil.rotateAnimation(main_add, 45, 0, 200, true);

		AnimationSet animationSet = new AnimationSet(false);
		// 移动
		TranslateAnimation transAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 3.5f);
		transAnimation.setDuration(200);
		transAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Calls the superclass method directly, because the overridden GONE branch would
				// only restart this animation.
				BusinessShowView.super.setVisibility(View.GONE);
			}
		});
		transAnimation.setInterpolator(new AccelerateInterpolator());
		transAnimation.setRepeatMode(Animation.REVERSE);

		// 缩放
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f,
				0.1f, TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		scaleAnimation.setDuration(200);
		scaleAnimation.setInterpolator(new DecelerateInterpolator());
		scaleAnimation.setRepeatMode(Animation.REVERSE);

		animationSet.addAnimation(transAnimation);
		animationSet.addAnimation(scaleAnimation);
		main_add_gv.startAnimation(animationSet);

	}

}
