/*
 * Dialog with a title, one or two buttons and a HeadView that holds one chosen user. Head-view
 * click types 1 and 2 launch ChooseMemberActivity from the host activity, passing the current
 * user's id when there is one. The picked UserModel comes back through onResult, which the host
 * activity has to call, and is written into the head view. Type 3 opens that user's detail page
 * with the entId given to the constructor. The two buttons call doBtn1Click and doBtn2Click.
 */
package com.eltatro.oa.util.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.util.app.ActivityUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.ui.task.HeadView;

/**
 * 选择下一步 填充人员
 */
public class ChooseAppMainDialog extends Dialog implements View.OnClickListener {

	private TextView dialog_title;
	private Button dialog_btn_1;
	private Button dialog_btn_2;
	
	private LayoutInflater factory;
	/**
	 * Kept as an Activity, not just a Context, because the chooser is started with
	 * startActivityForResult and its result is delivered to this activity.
	 */
	private Activity context;
	private String titleStr = "";
	private String btn1Str = "";
	private String btn2Str = "";

	private HeadView create_headview_main;
	/**
	 * Request code for the chooser launch; onResult acts only on this code.
	 */
	private static final int REQUSET_CHOOSE_MEMBER = 8585;

	private String entId;
	
	public ChooseAppMainDialog(Activity context, String title, String btn1Name, String btn2Name,String entId) {
		super(context, R.style.oa_MyDialogStyleTop);
		this.context = context;
		this.entId = entId;
		factory = LayoutInflater.from(context);
		this.titleStr = title;
		this.btn1Str = btn1Name;
		this.btn2Str = btn2Name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.oa_choose_next_people, null));

		dialog_title = (TextView) findViewById(R.id.dialog_title);
		dialog_btn_1 = (Button) findViewById(R.id.dialog_btn_1);
		dialog_btn_2 = (Button) findViewById(R.id.dialog_btn_2);
		
		dialog_btn_1.setOnClickListener(this);
		dialog_btn_2.setOnClickListener(this);
		
		create_headview_main = (HeadView) findViewById(R.id.create_headview_main);
		create_headview_main.setAllGone(true);

		dialog_title.setText(titleStr);
		dialog_btn_1.setText(btn1Str);
		dialog_btn_2.setText(btn2Str);

		create_headview_main
				.setClickByTypeListener(new HeadView.ClickByTypeListener() {

					@Override
					public void onClick(int Type, UserModel model) {
						// Types 1 and 2 both open the chooser with type 6; type 3 opens the detail
						// page for the user passed in.
						switch (Type) {
						case 1:
							startChooseMeberActivity(6);
							break;
						case 2:
							startChooseMeberActivity(6);
							break;
						case 3:
							// 进入详细页
							startFriendInfoActivity(model.getId());
							break;
						default:
							break;
						}
					}
				});

		// Only an exact empty string hides the second button; null leaves it visible with no text.
		if ("".equals(btn2Str)) {
			dialog_btn_2.setVisibility(View.GONE);
		}
	}

	/**
	 * create_headview_main is assigned in onCreate, so this and getData need the dialog to have
	 * been shown first; before that the field is null.
	 */
	public void setData(UserModel userModel) {
		create_headview_main.setDate(userModel);
	}

	public UserModel getData() {
		return create_headview_main.getModel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_1:
			doBtn1Click();
			break;
		case R.id.dialog_btn_2:
			doBtn2Click();
			break;
		}
	}

	/**
	 * Empty here, so a click on either button has no effect unless a subclass overrides these
	 * methods.
	 */
	public void doBtn1Click() {

	}

	public void doBtn2Click() {

	}

	/**
	 * 点击头像进入详细页
	 * @param entUserId
	 */
	protected void startFriendInfoActivity(String entUserId){
		ActivityUtil.startZHTPerInfoActivity(context, entId, entUserId, "");
	}
	
	/**
	 * 启动好友选择界面
	 */
	protected void startChooseMeberActivity(int type) {
		Intent intent = new Intent(context, ChooseMemberActivity.class);
		intent.putExtra("type", type);
		// The user currently in the head view, if any, is sent as defaultEntUserId; with no user
		// the extra is left out.
		UserModel target = create_headview_main.getModel();
		if (target != null) {
			intent.putExtra("defaultEntUserId", target.getId());
		}
		context.startActivityForResult(intent, REQUSET_CHOOSE_MEMBER);
		AnimationUtil.lowerIn(context);
	}

	/**
	 * Activity results reach the activity, not the dialog, so this runs only when the host
	 * forwards its onActivityResult arguments here; other request codes and a null data intent are
	 * ignored.
	 */
	public void onResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUSET_CHOOSE_MEMBER:
			if (data != null) {
				UserModel friendModel = (UserModel) data
						.getSerializableExtra("friendModel");
				// A result without a friendModel extra shows a long toast and keeps the previous
				// user in the head view.
				if (friendModel == null) {
					T.showLong(context, "选择审批人时发生未知错误");
				} else {
					create_headview_main.setDate(friendModel);
				}
			}
			break;
		default:
			break;
		}
	}
}
