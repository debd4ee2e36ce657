/*
 * Shows one edit record. init reads the record id from the intent, Http_getData sends request
 * 2301, and httpHandler parses the JSON reply into an EditRecordDetailModel. initDetail then shows
 * the editor's rounded avatar, name, change text and formatted time. Without an id the page
 * finishes and sends no request. A failed request only hides the loading dialogs.
 */
package com.eltatro.oa.ui.publicclass.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.publicmodel.EditRecordDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

public class HistoryEditInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private String editId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historyedit_activity_info);
		findViewById();
		setListener();
		init();
	}

	private View layout_data;

	private ImageView img_usericon;
	private TextView tv_username, tv_time, tv_content;

	@Override
	protected void findViewById() {

		btn_back = (ImageView) findViewById(R.id.btn_back);
		layout_data = findViewById(R.id.layout_data);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("");

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);

		img_usericon = (ImageView) findViewById(R.id.img_usericon);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		img_usericon.setOnClickListener(this);
	}

	@Override
	protected void init() {
		editId = getIntent().getStringExtra("id");
		// finish does not stop onCreate; the else branch is what keeps the request from being sent
		// without an id.
		if (TextUtils.isEmpty(editId))
			this.finish();
		else
			Http_getData();
	}

	private EditRecordDetailModel detailModel;

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String content = getResult(msg);
				String errorStr = getError(msg);
				if ("".equals(errorStr) && content != null) {
					switch (msg.arg1) {
					// 修改历史详情
					case 2301: {
						hideLoadingDlg();
						hideNoBgLoadingDlg();
						EditRecordDetailModel detailModel = GsonUtil.getGson()
								.fromJson(content, EditRecordDetailModel.class);

						initDetail(detailModel);
						break;
					}
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 2301: {
						break;
					}
					}
				}
			} catch (Exception e) {
				// Parsing and display errors end up here, including those thrown from initDetail,
				// and the page stays as it was when the error occurred.
				e.printStackTrace();
			}
		};
	};

	private void Http_getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("editRecordId", editId);
		// The second entry carries an empty value; only its key is sent along with the record id.
		map.put("getEditRecordDetail", "");

		AsyncHttpTask.execute(httpHandler, map, 2301);

	}

	private void initDetail(EditRecordDetailModel detailModel) {
		// A null model, which Gson returns for an empty reply, is shown as the data error warning.
		if (detailModel != null) {
			this.detailModel = detailModel;
			layout_data.setVisibility(View.VISIBLE);
			hideWarn();
			// getEditUser must not be null. If it is, the exception reaches httpHandler's catch
			// after layout_data is already visible and the warning is hidden.
			imageLoader.displayImage(detailModel.getEditUser().getLogoUrl(),
					img_usericon, OptionsUtil.TaskRound((int) getResources()
							.getDimension(R.dimen.dp10)));
			tv_username.setText(detailModel.getEditUser().getName());
			tv_content.setText(detailModel.getChangeDetail());
			tv_time.setText(TimeUtil.formatTime(detailModel.getCreatedTime()));

		} else {
			showWarn(0, "数据错误");
		}
	}

}
