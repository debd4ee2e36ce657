/*
 * Builds a floating "add" menu: a menu button plus five entry buttons that fan out on a quarter
 * circle when the menu button is tapped and slide back when it is tapped again. A permission bit
 * mask picks which entry buttons take part. The mask starts at 3 and is replaced by the integer
 * the server returns for request 221, or reset to 3 on failure. Tapping an entry launches its
 * activity (or a two-choice invite dialog) and closes the fan. The fan also closes on a local
 * broadcast, on focus loss or via setOperOrCliose, and isOpen is the shared state all of these
 * check.
 */
package com.eltatro.oa.ui.desktop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.invite.ContactInviteByContactActivity;
import com.eltatro.oa.ui.contact.invite.PhoneNumberInviteActivity;
import com.eltatro.oa.ui.morebuss.model.AddModel;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnimButtons extends RelativeLayout
{
	private Context context;
	/** 二级入口按钮数组 */
	private Button[] btns;

	/**
	 * Side of each entry button in pixels, used for the layout params set after a move and for the
	 * menu's top offset.
	 */
	private final int buttonWidth = 65;

	/**
	 * Fan radius in pixels; each entry ends r pixels from the menu button.
	 */
	private final int r = 200;
	/**
	 * Per-button delay step in ms, set by initButtons from the number of active entries.
	 */
	private int intervalTimeSpent;
	/**
	 * Close duration for entry i is maxTimeSpent - intervalTimeSpent * i; open duration is
	 * minTimeSpent + intervalTimeSpent * i.
	 */
	private final int maxTimeSpent = 200;
	private final int minTimeSpent = 80;
	/**
	 * Top offset of the menu button inside this layout (measured height - buttonWidth -
	 * bottomMargin), used as the Y both fan moves start from and return to.
	 */
	private int bottomMargins;
	private float angle;
	/**
	 * Flipped only by openOrClose; callers that want a forced close set it to true first.
	 */
	private boolean isOpen = false;
	
	private AddModel model_task_create  = null;
	private AddModel model_appr_create  = null;
	private AddModel model_notice_create  = null;
	private AddModel model_add_entfriend  = null;
	private AddModel model_add_dept  = null;
	private AddModel model_add_model  = null;
	private AddModel model_add_contact = null;
	
	
	/** 入口按钮的初始位置 */
	private int leftMargin = 0;
	private int bottomMargin = 0;
	/**
	 * Shared by every animation end; each end replaces it with a fresh instance.
	 */
	private LayoutParams params;
	private View view;
	private Button btn_task;
	private Button btn_notice;
	private Button btn_addfriend;
	private Button btn_addmodel;
	private Button btn_approve;
	private Button btn_menu;
	private OnButtonClickListener onButtonClickListener;
	
	public HttpHandler httpHandler = null;
	/**
	 * Bit mask of entries: 1 task, 2 approval, 4 notice, 8 add colleague, 32 approval template.
	 * The default 3 shows task and approval only.
	 */
	private int LocalPermiss = 3;
	
	public AnimButtons(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public AnimButtons(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	/**
	 * Order matters: the layout must be inflated before initButtons reads btn_menu's params, the
	 * models must exist before findButtonsByPermiss compares them, and the handler must exist
	 * before the request. The request is async, so the first layout always uses mask 3.
	 */
	private void init()
	{
		findViewById();
		
		initHttpHandler();
		
		initModel();
		
		initButtons(LocalPermiss);
		
		initBroadCast();
		
		http_get_all_add_list();
	}
	
	private void findViewById()
	{
		view = LayoutInflater.from(context).inflate(R.layout.jiahao_anim_buttons, this);
		btn_task =(Button)(view.findViewById(R.id.btn_task));
		btn_notice = (Button)(view.findViewById(R.id.btn_notice));
		btn_addfriend =(Button)(view.findViewById(R.id.btn_addfriend));
		btn_addmodel =(Button)(view.findViewById(R.id.btn_addmodel));
		btn_approve =(Button)(view.findViewById(R.id.btn_approve));
		btn_menu = (Button) view.findViewById(R.id.btn_menu);
	}
	
	private void initBroadCast()
	{
		// Registered through LocalBroadcastManager, so only broadcasts sent through the same local
		// manager reach it.
		AnimbttonReceiver receiver = new AnimbttonReceiver();
		IntentFilter intent = new IntentFilter();
		intent.addAction("com.eltatro.oa.button.close");
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intent);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}
	
	/**
	 * Runs at start and again after each server answer, rebuilding btns from the mask. Every entry
	 * gets btn_menu's own params object, so all start on top of the menu button, and its index as
	 * a String tag that clickListener parses back.
	 */
	private void initButtons(int permiss)
	{
		findButtonsByPermiss(permiss);
		
		leftMargin = ((RelativeLayout.LayoutParams) btn_menu.getLayoutParams()).leftMargin;

		bottomMargin = ((RelativeLayout.LayoutParams) btn_menu.getLayoutParams()).bottomMargin;
		
		for (int i = 0; i < btns.length; i++)
		{
			btns[i].setLayoutParams(btn_menu.getLayoutParams());
			btns[i].setTag(String.valueOf(i));
			btns[i].setOnClickListener(clickListener);
		}
		// Stagger between buttons. Example: 3 buttons gives 40 ms, so the open durations are 80,
		// 120 and 160 ms. Zero buttons (mask without any of bits 1, 2, 4, 8, 32) are counted as
		// one here.
		intervalTimeSpent = 120 / Math.max(btns.length, 1);
		// Splits a quarter turn (pi/2) into btns.length-1 steps, so button 0 goes straight up and
		// the last goes straight right. Example: with 2 buttons angle = pi/2, and with 3 it is
		// pi/4. A single button gets angle 0 and goes straight up.
		angle = btns.length > 1 ? 3.1415927F / ((btns.length - 1) * 2) : 0f;
	}
	
	/**
	 * Collects the models whose bits are set, in the fixed order task, approval, notice,
	 * colleague, template, then fills btns with the matching buttons in the same order. Example:
	 * mask 13 (1+4+8) gives btns = [btn_task, btn_notice, btn_addfriend]. Bit 16 is not checked.
	 */
	private void findButtonsByPermiss(int permiss)
	{
		List<AddModel> tempList = new ArrayList<AddModel>();
		
		if ((permiss & 0x0001) == 0x0001)
		{
			tempList.add(model_task_create); 
		}
		if ((permiss & 0x0002) == 0x0002)
		{
			tempList.add(model_appr_create);
		}
		if ((permiss & 0x0004) == 0x0004)
		{
			tempList.add(model_notice_create);
		}
		if ((permiss & 0x0008) == 0x0008)
		{
			tempList.add(model_add_entfriend);
		}
		if ((permiss & 0x0020) == 0x0020)
		{
			tempList.add(model_add_model);
		}
		
		btns = new Button[tempList.size()];
		
		if (tempList.contains(model_task_create))
		{
			setButton(btn_task);
		}
		if (tempList.contains(model_appr_create))
		{
			setButton(btn_approve);
		}
		if (tempList.contains(model_notice_create))
		{
			setButton(btn_notice);
		}
		if (tempList.contains(model_add_entfriend))
		{
			setButton(btn_addfriend);
		}
		if (tempList.contains(model_add_model))
		{
			setButton(btn_addmodel);
		}
	}
	/**
	 * Hides all five entries, not just those in btns, so an entry dropped from the mask stays
	 * hidden after the next toggle.
	 */
	private void setBtnGone()
	{
		btn_task.setVisibility(View.GONE);
		btn_notice.setVisibility(View.GONE);
		btn_addfriend.setVisibility(View.GONE);
		btn_addmodel.setVisibility(View.GONE);
		btn_approve.setVisibility(View.GONE);
	}
	/**
	 * Puts the button in the first empty slot; btns is sized to the number of set bits, so each
	 * chosen button finds a slot.
	 */
	private void setButton(Button view)
	{
		for (int i = 0; i < btns.length; i++)
		{
			if (btns[i] == null)
			{
				btns[i] = view;
				break;
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// The menu button's click listener is only attached here, so tapping it does nothing until
		// the view has been sized.
		bottomMargins = getMeasuredHeight() - buttonWidth - bottomMargin;
		btn_menu.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openOrClose();
			}
		});
	}

	/**
	 * true closes only if open, false opens only if closed; any other call changes nothing.
	 */
	public void setOperOrCliose(boolean isToColse)
	{
		if (isToColse)
		{
			if (isOpen)
			{
				openOrClose();
			}
		}
		else
		{
			if (!isOpen)
			{
				openOrClose();
			}
		}

	}
	
	/**
	 * Entry i goes to angle i*angle from vertical. Example with 2 entries (angle pi/2, interval
	 * 60): entry 0 moves by (0, -200) in 80 ms to margins (leftMargin, bottomMargins-200); entry 1
	 * moves by (200, ~0) in 140 ms to (leftMargin+200, bottomMargins). Closing plays 200 ms and
	 * 140 ms.
	 */
	private void openOrClose()
	{
		setBtnGone();
		if (!isOpen)
		{
			isOpen = true;
			for (int i = 0; i < btns.length; i++)
			{
				float xLenth = (float) (r * Math.sin(i * angle));
				float yLenth = (float) (r * Math.cos(i * angle));
				btns[i].setVisibility(View.VISIBLE);
				btns[i].startAnimation(
						animTranslate(xLenth, -yLenth, (int) xLenth + leftMargin, bottomMargins - (int) yLenth, btns[i], intervalTimeSpent * i + minTimeSpent));
			}
		}
		else
		{
			isOpen = false;
			// Closing is what triggers the refresh of the mask, at most every second close.
			httpGet();
			for (int i = 0; i < btns.length; i++)
			{
				float xLenth = (float) (r * Math.sin(i * angle));
				float yLenth = (float) (r * Math.cos(i * angle));
				btns[i].setVisibility(View.GONE);
				// Moves back by the opposite offset and ends at (leftMargin, bottomMargins), the
				// menu button's spot.
				btns[i].startAnimation(animTranslate(-xLenth, yLenth, leftMargin, bottomMargins, btns[i], maxTimeSpent - intervalTimeSpent * i));
			}
		}
	}
	
	/**
	 * Counts closes; only even counts fetch, so the first, third, fifth… close sends request 221.
	 */
	private int Count = 0;
	private void httpGet() 
	{
		if (Count %2 == 0) 
		{
			http_get_all_add_list();
		}
		Count ++;
	}
	
	/**
	 * Scales about the view's centre over 400 ms; fillAfter false lets the view return to its
	 * normal size afterwards.
	 */
	private Animation animScale(float toX, float toY)
	{
		ScaleAnimation animation = new ScaleAnimation(1.0f, toX, 1.0f, toY,
	            Animation.RELATIVE_TO_SELF, 0.5f, 
	            Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(context, android.R.anim.accelerate_decelerate_interpolator);
		animation.setDuration(400);
		animation.setFillAfter(false);
		return animation;
	}

	/**
	 * Rotates from 0 to toDegrees about a pivot given as fractions of the view's own size.
	 */
	private Animation animRotate(float toDegrees, float pivotXValue, float pivotYValue)
	{
		RotateAnimation animation = new RotateAnimation(0f, toDegrees, Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF, pivotYValue);
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				animation.setFillAfter(true);
			}
		});
		return animation;
	}
	
	/**
	 * Slides the button by (toX, toY) from where it is drawn. On end it gives the button new 65x65
	 * params with left/top margins lastX/lastY and clears the animation. The new params carry no
	 * alignment rules, so the margins count from the layout's top-left corner and the button stays
	 * where the slide ended.
	 */
	private Animation animTranslate(float toX, float toY, final int lastX, final int lastY, final Button button, long durationMillis)
	{
		Animation animation = new TranslateAnimation(0, toX, 0, toY);
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				params = new RelativeLayout.LayoutParams(0, 0);
				params.height = buttonWidth;
				params.width = buttonWidth;
				params.setMargins(lastX, lastY, 0, 0);
				button.setLayoutParams(params); 
				button.clearAnimation(); 
			}
		});
		animation.setDuration(durationMillis);
		return animation;
	}
	
	public boolean isOpen()
	{
		return isOpen;
	}

	public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener)
	{
		this.onButtonClickListener = onButtonClickListener;
	}

	public interface OnButtonClickListener
	{
		public void onButtonClick(View button, int ID);
	}

	/**
	 * Runs btnClick first, which launches the entry and starts the close, then starts a scale on
	 * each entry: the tapped one grows to 2x and the others shrink to nothing, replacing the close
	 * slide on each.
	 */
	View.OnClickListener clickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int selectedItem = Integer.parseInt((String) v.getTag());
			btnClick(v);
			for (int i = 0; i < btns.length; i++)
			{
				if (i == selectedItem)	
				{
					btns[i].startAnimation(animScale(2.0f, 2.0f));
				}
				else
				{
					btns[i].startAnimation(animScale(0f, 0f));
				}
			}
			if (onButtonClickListener != null)
			{
				onButtonClickListener.onButtonClick(v, selectedItem);
			}
		}
	};

	/**
	 * Sends request 221 with no parameters, only when the stored cookie_oa setting is non-empty;
	 * otherwise the current mask stays.
	 */
	public void http_get_all_add_list()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		String cookie_oa = BaseAppStore.getSettingValue(getContext(), "cookie_oa", "");
		if (!TextUtils.isEmpty(cookie_oa))
		{
			AsyncHttpTask.execute(httpHandler, params, 221);
		}
	}
	
	/**
	 * Only answers tagged 221 are handled.
	 */
	private void initHttpHandler()
	{
		httpHandler = new HttpHandler(context)
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				String result = this.getResult(msg);
				String error = this.getError(msg);
				if ("".equals(error) && result != null)
				{
					switch (msg.arg1)
					{
						case 221:
							try
							{
								// Example: a result of "13" sets the mask to 13; a body that isn't
								// an integer leaves the catch to set 3, and finally rebuilds the
								// buttons either way.
								LocalPermiss = GsonUtil.getGson().fromJson(result, Integer.class).intValue();
							}
							catch (Exception e)
							{
								LocalPermiss = 3;
							}
							finally
							{
								initButtons(LocalPermiss);
							}
							break;
						default:
							break;
					}// switch
				}
				else
				{
					switch (msg.arg1)
					{
						case 221:
							// On error or null result the buttons are rebuilt with 3, but
							// LocalPermiss keeps its old value.
							initButtons(3);
							break;
						default:
							break;
					}
				}
			}
		};

	}
	
	/**
	 * The funcId values 1, 2, 4, 8 and 32 equal the mask bits that findButtonsByPermiss tests for
	 * the five offered entries.
	 */
	private void initModel()
	{
		model_add_contact = new AddModel();
		model_add_contact.setActivityName("com.eltatro.oa.ui.contact.main.ContactMainActivity");
		model_add_contact.setPagename("com.eltatro.oa");
		model_add_contact.setIconId(R.drawable.oa_selecter_contact_select);
		model_add_contact.setSelectedIconId(R.drawable.oa_selecter_contact_select);
		model_add_contact.setName("通讯录");
		model_add_contact.setFuncId(-1);
		
		model_task_create  = new AddModel();
		model_task_create.setActivityName("com.eltatro.oa.ui.taskinfo.TaskCreateActivity");
		model_task_create.setPagename("com.eltatro.oa");
		model_task_create.setIconId(R.drawable.oa_selecter_task_create);
		model_task_create.setSelectedIconId(R.drawable.task_create_press);
		model_task_create.setName("新建任务");
		model_task_create.setFuncId(1);
		
		model_appr_create  = new AddModel();
		model_appr_create.setActivityName("com.eltatro.oa.ui.approveinfo.ApproveCreateChooseActivity");
		model_appr_create.setPagename("com.eltatro.oa");
		model_appr_create.setIconId(R.drawable.oa_selecter_appr_create);
		model_appr_create.setSelectedIconId(R.drawable.appr_create_press);
		model_appr_create.setName("新建审批");
		model_appr_create.setFuncId(2);
		
		model_notice_create  = new AddModel();
		model_notice_create.setActivityName("com.eltatro.oa.ui.noticeinfo.NoticeCreateActivity");
		model_notice_create.setIconId(R.drawable.oa_selecter_notice_create);
		model_notice_create.setSelectedIconId(R.drawable.notice_create_press);
		model_notice_create.setPagename("com.eltatro.oa");
		model_notice_create.setName("新建公告");
		model_notice_create.setFuncId(4);
		
		model_add_entfriend  = new AddModel();
		model_add_entfriend.setActivityName("com.eltatro.oa.ui.contact.invite.ContactInviteActivity");
		model_add_entfriend.setIconId(R.drawable.oa_selecter_main_add_invit);
		model_add_entfriend.setSelectedIconId(R.drawable.oa_invite_press);
		model_add_entfriend.setPagename("com.eltatro.oa");
		model_add_entfriend.setName("添加同事");
		// Type 2 makes btnClick show the invite chooser dialog instead of launching this activity
		// directly.
		model_add_entfriend.setType(2);
		model_add_entfriend.setFuncId(8);
		
		model_add_dept  = new AddModel();
		model_add_dept.setActivityName("com.eltatro.oa.ui.contact.department.DepartmentCreateActivity");
		model_add_dept.setIconId(R.drawable.oa_selecter_main_add_icon);
		model_add_dept.setSelectedIconId(R.drawable.main_add_press);
		model_add_dept.setPagename("com.eltatro.oa");
		model_add_dept.setName("新建部门");
		model_add_dept.setFuncId(16);
		
		model_add_model  = new AddModel();
		model_add_model.setActivityName("com.eltatro.oa.ui.approveinfo.ApproveCreateModelMainActivity");
		model_add_model.setIconId(R.drawable.oa_selecter_main_add_model);
		model_add_model.setSelectedIconId(R.drawable.main_add_model_press);
		model_add_model.setPagename("com.eltatro.oa");
		model_add_model.setName("建审批模板");
		model_add_model.setFuncId(32);
		
	}
	
	/**
	 * Maps the tapped view to its model by identity; a view that is none of the five entries does
	 * nothing. Every branch sets isOpen to true before openOrClose, forcing the close path
	 * whatever the state was.
	 */
	private void btnClick(View v)
	{
		AddModel model = null;
		if (v == btn_task)
		{
			model = model_task_create;
		}
		else if (v == btn_notice)
		{
			model = model_notice_create;
		}
		else if (v == btn_approve)
		{
			model = model_appr_create;
		}
		else if (v == btn_addfriend)
		{
			model = model_add_entfriend;
		}
		else if (v == btn_addmodel)
		{
			model = model_add_model;
		}
		
		if (null != model)
		{
			switch (model.getType())
			{
				case 2 :
					// Button 1 opens the contact-based invite, button 2 the phone-number invite;
					// each dismisses the dialog and closes the fan.
					ChooseDialog choose = new ChooseDialog(context, R.style.MyDialogStyleTop, "添加同事", "手机通讯录添加", "输入手机号添加")
					{
						@Override
						public void doBtn1Click()
						{
							super.doBtn1Click();
							dismiss();
							Intent it = new Intent();
							it.setClass(context, ContactInviteByContactActivity.class);
							context.startActivity(it);

							isOpen = true;
							openOrClose();
						}

						@Override
						public void doBtn2Click()
						{
							super.doBtn2Click();
							dismiss();

							Intent it = new Intent();
							it.setClass(context, PhoneNumberInviteActivity.class);
							context.startActivity(it);

							isOpen = true;
							openOrClose();
						}
					};

					choose.show();
					break;
				default :
					Intent it = new Intent();
					// Launches by package and class name strings from the model.
					it.setClassName(model.getPagename(), model.getActivityName());
					context.startActivity(it);

					isOpen = true;
					openOrClose();
					
					break;
			}
		}
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
	{
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Closes the fan when this view loses focus while it is open.
		if (!gainFocus && isOpen)
		{
			openOrClose();
		}
	}
	
	class AnimbttonReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String paramString = intent.getAction();
			// Closes only when open, so a broadcast on a closed fan does nothing.
			if ("com.eltatro.oa.button.close".equals(paramString) && isOpen)
			{
				openOrClose();
			}
		}
	}
}
