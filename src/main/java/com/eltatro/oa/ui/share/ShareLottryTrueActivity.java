/*
 * Collects delivery details for a won prize. init requests the saved mail info (424) to prefill
 * the name, address and phone fields. It reads the record id and gift name passed by the draw
 * page, showing the cash layout when the name contains "现金" and the goods layout otherwise. Commit
 * checks the fields, asks for confirmation in a dialog, then sends request 423 with the record id
 * and the details. On success it shows a toast and closes the page.
 */
package com.eltatro.oa.ui.share;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.share.LuckDrawMailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.util.HashMap;
import java.util.Map;

public class ShareLottryTrueActivity extends BaseShareActivity implements View.OnClickListener
{
	private TextView                 tv_lottry_true_title;
	private TextView                 tv_lottry_true_content;

	private EditText                 edit_lottry_true_name;
	private EditText                 edit_lottry_true_address;
	private EditText                 edit_lottry_true_phone;
	private Button                   btn_lottry_true_commit;
	/**
	 * Draw record id from the intent extra "recordid", -1 when absent, and sent as RecordId.
	 */
	private int code;

	private EditText                 edit_lottry_true_zfb;
	private LinearLayout             layout_gift;
	private LinearLayout             layout_money;

	private String                   giftname;
	/**
	 * Null until request 424 succeeds; used only to prefill the fields.
	 */
	LuckDrawMailModel mLuckDrawMailModel;

	/** 获取邮寄信息与更新的返回接口 */
	HttpHandler                      httpHandler = new HttpHandler(this)
	{
		public void handleMessage(Message msg)
		{
			try
			{
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// On error both dialogs are hidden with no message, and the page stays open for
				// another try.
				if ("".equals(error) && result != null)
				{
					switch (msg.arg1)
					{
						case 423:
							hideNoBgLoadingDlg();
							hideLoadingDlg();
							// A toast on the application context, so it still shows after this
							// page finishes.
							T.showLong(SysApp.getApp(), "您的信息已经提交成功，我们很快会把奖品送到您的手中");
							finish();
							AnimationUtil.LeftIn(ShareLottryTrueActivity.this);
							break;
						case 424:

							hideNoBgLoadingDlg();
							hideLoadingDlg();
							// The fields are prefilled only when the reply parses to a model.
							mLuckDrawMailModel = GsonUtil.getGson().fromJson(result, LuckDrawMailModel.class);
							if (mLuckDrawMailModel != null)
							{
								initData();
							}

							break;
					}
				} else
				{

					// Both dialogs are hidden because either request may have shown one.
					hideNoBgLoadingDlg();
					hideLoadingDlg();

				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity_lottery_true);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void clickBar(View view) {

	}

	@Override
	protected void findViewById()
	{
		img_hide_view = (ImageView) findViewById(R.id.img_hide_view);
		tv_lottry_true_title = (TextView) findViewById(R.id.tv_lottry_true_title);
		tv_lottry_true_content = (TextView) findViewById(R.id.tv_lottry_true_content);
		edit_lottry_true_name = (EditText) findViewById(R.id.edit_lottry_true_name);
		edit_lottry_true_address = (EditText) findViewById(R.id.edit_lottry_true_address);
		edit_lottry_true_phone = (EditText) findViewById(R.id.edit_lottry_true_phone);
		btn_lottry_true_commit = (Button) findViewById(R.id.btn_lottry_true_commit);
		edit_lottry_true_zfb = (EditText) findViewById(R.id.edit_lottry_true_zfb);
		layout_gift = (LinearLayout) findViewById(R.id.layout_gift);
		layout_money = (LinearLayout) findViewById(R.id.layout_money);
	}

	@Override
	protected void setListener()
	{
		img_hide_view.setOnClickListener(this);
		btn_lottry_true_commit.setOnClickListener(this);
	}

	@Override
	protected void init()
	{
		// The reply arrives later on the handler, after the views and the extras are in place.
		http_share_getaddress();
		code = getIntent().getIntExtra("recordid", -1);
		giftname = getIntent().getStringExtra("gifname");


		if (!TextUtils.isEmpty(giftname))
		{
			// Cash is detected by substring, so any gift name containing "现金" gets the account
			// field instead of the address.
			if (giftname.contains("现金"))
			{
				tv_lottry_true_content.setText("恭喜您抽中了“" + giftname + "”，请留下您的支付宝账号，我们的工作人员会在2天内为您转账");
				layout_gift.setVisibility(View.GONE);
				layout_money.setVisibility(View.VISIBLE);
			} else
			{
				tv_lottry_true_content.setText("恭喜您抽中“" + giftname + "”一份，赶紧填写你的奖品邮寄地址吧，我们很快会把它送到您的手中");
				layout_gift.setVisibility(View.VISIBLE);
				layout_money.setVisibility(View.GONE);
			}
		} else
		{
			tv_lottry_true_content.setText("恭喜您抽中奖品一份，赶紧填写你的奖品邮寄地址吧，我们很快会把它送到您的手中");
			layout_gift.setVisibility(View.VISIBLE);
			layout_money.setVisibility(View.GONE);
		}




	}

	private void initData()
	{
		// Overwrites any text the user has already typed if the 424 reply arrives late.
		edit_lottry_true_address.setText(mLuckDrawMailModel.getMailAddress());
		edit_lottry_true_name.setText(mLuckDrawMailModel.getMailUserName());
		edit_lottry_true_phone.setText(mLuckDrawMailModel.getMailPhone());
	}

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
			case R.id.img_hide_view:
				finish();
				AnimationUtil.LeftIn(this);
				break;
			case R.id.btn_lottry_true_commit:
				// Reads through addressField, so for a cash prize the check and the message use
				// the account field.
				final String address = addressField().getText().toString();
				final String phone = edit_lottry_true_phone.getText().toString();
				final String name = edit_lottry_true_name.getText().toString();
				// Name, phone and address (for a cash prize the account) must be non-empty, checked in
				// that order, and only the first missing field is reported.
				if (TextUtils.isEmpty(name))
				{
					T.showShort(this, "请输入您的名字");
				} else if (TextUtils.isEmpty(phone))
				{
					T.showShort(this, "请输入您的手机号码");
				} else if (TextUtils.isEmpty(address))
				{
					T.showShort(this, layout_money.getVisibility() == View.VISIBLE ? "请输入您的支付宝账号" : "请输入您的邮寄地址");
				} else
				{
					new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop,
							"请确认", "请确定您提交的信息", "确定", "取消")
					{
						@Override
						public void doBtn1Click()
						{
							dismiss();
							// The loading dialog is hidden by httpHandler on both success and
							// failure.
							showLoadingDlg("正在提交...");
							http_share_updateaddress();
						}

						@Override
						public void doBtn2Click()
						{
							dismiss();
						}
					}.show();
				}
				break;
		}
	}
	/** The field sent as MailAddress: for a cash prize the account that the money layout asks for in its place. */
	private EditText addressField()
	{
		// Relies on the visibility set in init; it reads the goods address field when the money
		// layout is hidden or gone.
		return layout_money.getVisibility() == View.VISIBLE ? edit_lottry_true_zfb : edit_lottry_true_address;
	}

	/** 获取邮寄信息 */
	private void http_share_getaddress()
	{
		Map<String, String> params = new HashMap<String, String>();
		// Request 424 takes this single fixed parameter.
		params.put("mailInfo","mailInfo");
		AsyncHttpTask.execute(httpHandler, params, 424);
	}

	/** 设置邮寄信息 */
	private void http_share_updateaddress()
	{
		Map<String, String> params = new HashMap<String, String>();
		// A missing record id is sent as "-1".
		params.put("RecordId", "" + code);
		params.put("MailUserName", edit_lottry_true_name.getText().toString());
		params.put("MailPhone", edit_lottry_true_phone.getText().toString());
		// The fields are read again at send time, after confirmation, so they match what the user
		// confirmed.
		params.put("MailAddress", addressField().getText().toString());
		AsyncHttpTask.execute(httpHandler, params, 423);
	}


}
