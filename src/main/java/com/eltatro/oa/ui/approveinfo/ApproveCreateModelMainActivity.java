/*
 * Shows approval templates in a pull-to-refresh list, loaded on start and on every pull. Tapping a
 * template, or the create row with an empty modelId, opens ApproveCreateModelActivity. A long
 * press asks for confirmation, then deletes the template. AsyncHttpTask sends requests tagged 47
 * (list) and 48 (delete), and httpHandler dispatches each reply by msg.arg1. deleteModel and
 * isDelete carry one pending delete from the dialog to its reply.
 */
package com.eltatro.oa.ui.approveinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.adapter.ModelListAdapter;
import com.eltatro.oa.util.app.ClickByTypeListener;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.approve.ApprovalTypeLstModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 审批：模板主界面
 */
public class ApproveCreateModelMainActivity extends BaseApproveActivity
		implements View.OnClickListener, ClickByTypeListener
{
	// 控件
	private PullToRefreshListView mListView;

	private ModelListAdapter mAdapter;

	private RelativeLayout rly_create_new;

	private List<ApprovalTypeLstModel> showList;

	/**
	 * The template whose delete request is pending; on success the handler removes it from the
	 * adapter.
	 */
	private ApprovalTypeLstModel deleteModel;

	/**
	 * True from sending a delete until its reply arrives, whether it succeeds or fails; while it
	 * is true, a long press shows a wait message instead of the dialog.
	 */
	private boolean isDelete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_app_create_model_main);

		findViewById();
		setListener();
		init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		// 841 is the request code used by startApproveCreateModelActivity; resultCode is not
		// checked, only the "isUpdate" extra.
		case 841:
			if (data != null)
			{
				boolean isUpdate = data.getBooleanExtra("isUpdate", false);
				if (isUpdate)
				{
					mListView.showTopLoading();
					http_get_model_list();
				}
			}
			break;
		}
	}

	@Override
	protected void findViewById()
	{
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("");
		rly_create_new = (RelativeLayout) findViewById(R.id.rly_create_new);
		mListView = (PullToRefreshListView) findViewById(R.id.lv_app_model_list);
	}

	@Override
	protected void setListener()
	{
		btn_back.setOnClickListener(this);
		rly_create_new.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
		{
			finish();
			AnimationUtil.lowerOut(this);
			break;
		}
		case R.id.rly_create_new:
		{
			startApproveCreateModelActivity("");
			break;
		}
		}
	}

	/**
	 * 物理键-返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			AnimationUtil.lowerOut(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void init()
	{
		showList = new ArrayList<ApprovalTypeLstModel>();
		mAdapter = new ModelListAdapter(ApproveCreateModelMainActivity.this,
				showList);
		mListView.setAdapter(mAdapter);

		mListView.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				http_get_model_list();
			}
		});
		// The loading indicator shown here is cleared by onRefreshComplete in the handler on both
		// success and error.
		mListView.showTopLoading();
		http_get_model_list();

		mAdapter.setClickByTypeListener(this);
	}

	@Override
	public <T> void onClick(int type, final T model)
	{
		switch (type)
		{
		case TYPE_CLICK:// 修改
		{
			// The adapter hands over an ApprovalTypeLstModel, and its typeId becomes the editor's
			// modelId.
			startApproveCreateModelActivity(((ApprovalTypeLstModel) model)
					.getTypeId());
			break;
		}
		case TYPE_LONG_CLICK:// 删除
		{
			if (isDelete)
			{
				com.eltatro.oa.util.app.T.showLong(this, "请稍后...还在删除上个模板");
				break;
			}
			ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this,
					R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此模板么", "删除",
					"取消")
			{

				@Override
				public void doBtn1Click()
				{
					dismiss();
					deleteModel = (ApprovalTypeLstModel) model;
					http_delete_model(deleteModel.getTypeId());
				}

				@Override
				public void doBtn2Click()
				{
					dismiss();
				}

			};
			rmdDlg.show();
			break;
		}
		}
	}

	/**
	 * 请求：获取审批模板
	 * */
	private void http_get_model_list()
	{
		params = new HashMap<String, String>();
		params.put("noUseForGetAll", "true");
		// The number 47 comes back as msg.arg1, so the handler knows this is the list reply.
		AsyncHttpTask.execute(httpHandler, params, 47);
	}

	/**
	 * 请求：删除模板
	 * */
	private void http_delete_model(String id)
	{
		isDelete = true;
		showLoadingDlg("正在删除请稍后...");
		params = new HashMap<String, String>();
		params.put("typeIdForStop", id);
		AsyncHttpTask.execute(httpHandler, params, 48);
	}

	/**
	 * 打开审批"修改、创建审批模板"界面
	 */
	public void startApproveCreateModelActivity(String modelId)
	{
		Intent intent = new Intent(ApproveCreateModelMainActivity.this,
				ApproveCreateModelActivity.class);
		intent.putExtra("modelId", modelId);
		startActivityForResult(intent, 841);
		AnimationUtil.rightIn(this);
	}

	// ------------------------------handler回调事件处理--------------------------------

	public HttpHandler httpHandler = new HttpHandler(
			ApproveCreateModelMainActivity.this)
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// A reply counts as success only when getError returns no text and a result exists;
			// any other reply goes to the error branch.
			if ("".equals(error) && result != null)
			{
				switch (msg.arg1)
				{
				case 47:
				{
					List<ApprovalTypeLstModel> tempList = GsonUtil
							.getApprovalTypeLstModelList(result);
					mAdapter.notifyDataSetChanged(tempList);
					mListView.onRefreshComplete();
					break;
				}
				case 48:
				{
					hideLoadingDlg();
					isDelete = false;
					showShortMessage("已删除");
					// The deleted template is dropped from the adapter without reloading the list.
					mAdapter.notifyDataSetChangedDelete(deleteModel);
					break;
				}
				}

			} else
			// 错误
			{
				switch (msg.arg1)
				{
				case 47:
				{
					mListView.onRefreshComplete();
					break;
				}
				case 48:
				{
					// On failure, the dialog closes and isDelete is reset so another delete can be
					// tried; no message is shown.
					hideLoadingDlg();
					isDelete = false;
					break;
				}
				}
			}
		}
	};
}
