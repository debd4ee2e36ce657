/*
 * Lets the user type a comment on one colleague circle post and send it. onCreate binds the views,
 * wires the back button, then reads the "circleId" extra and shows the keyboard. The right
 * action-bar button sends the text through CCHttpRequest.CCAddComment with httpHandler. A reply
 * tagged 713 shows a toast, sets RESULT_OK for the caller and closes the screen, while an error
 * only hides the loading dialogs.
 */
package com.eltatro.oa.ui.colleaguecircle;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.colleaguecircle.utils.CCHttpRequest;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

public class ColleagueAddCommentActivity extends BaseActivity {
	
	EditText edit_comment;
	/**
	 * Replaced in init by the "circleId" extra, which is null if the intent lacks it.
	 */
	String circleId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colleaguecircle_activity_addcomment);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById()
	{
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("添加评论");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0,"",R.drawable.btn_bg_bar_true);
	
		edit_comment = (EditText) findViewById(R.id.editText_comment);
	}
	
	@Override
	protected void setListener()
	{
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideKeyboard();
				finish();
				// The animation call follows finish so the closing transition plays.
				AnimationUtil.LeftIn(ColleagueAddCommentActivity.this);
			}
		});
	}
	
	@Override
	protected void init()
	{
		circleId = getIntent().getStringExtra("circleId");
		showKeyboard();
	}
	
	@Override
	protected void clickBar(View view)
	{		
		if(view.getId() == R.id.layout_right2)
		{
			// Blank or whitespace-only input is rejected, but the untrimmed text is what gets
			// sent.
			if(TextUtils.isEmpty(edit_comment.getText().toString().trim()))
			{
				T.showShort(ColleagueAddCommentActivity.this, "请输入评论");
				return;
			}
			CCHttpRequest.CCAddComment(httpHandler, circleId,edit_comment.getText().toString(),"");
		} 
	}	
	
	HttpHandler httpHandler = new HttpHandler(this) {
		
		public void handleMessage(Message msg) 
		{
			try {
				super.handleMessage(msg);				
				String result = getResult(msg);
				String error = getError(msg);	
				// On an error or a null result, the screen stays open with the typed text; only
				// the dialogs are hidden.
				if(!"".equals(error) || result == null)
				{
					ColleagueAddCommentActivity.this.hideNoBgLoadingDlg();
					ColleagueAddCommentActivity.this.hideLoadingDlg();
				}else
				{
					switch (msg.arg1) {
					case 713:  //添加评论
						T.showShort(ColleagueAddCommentActivity.this, "评论成功！");
						// RESULT_OK tells the screen that opened this one that a comment was
						// added.
						ColleagueAddCommentActivity.this.setResult(RESULT_OK);
						ColleagueAddCommentActivity.this.hideKeyboard();
						ColleagueAddCommentActivity.this.finish();
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};	
}
