/*
 * Lists the CRM sales teams: init binds showList to the adapter and requests the list (code 1590).
 * The response replaces showList's contents and shows the add bar according to permission 1.
 * Tapping a row opens CRMTeamInfoActivity with the group id. A long press asks for confirmation
 * and sends a delete (1591), and on success the chosen row is removed locally without reloading. A
 * local receiver reloads the whole list whenever the team-list action arrives, which is the action
 * the info screen sends after its own delete.
 */
package com.eltatro.oa.ui.crmnew.team;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.team.adapter.CRMTeamListItemAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmGroupForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmGroupForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CRM团队列表
 */
public class CRMTeamMainActivity extends BaseCRMNewActivity implements OnClickListener ,PublicClickByTypeListener{

	private ListView listView1;
	private Button btn_crmteam_add;
	private List<NCrmGroupForListModel> showList = new ArrayList<NCrmGroupForListModel>();
	private CRMTeamListItemAdapter adapter;
	
	private HttpBroadCast httpBroadCast;
	/**
	 * Row chosen in the last confirmed delete; the 1591 success branch removes it from showList.
	 */
	private NCrmGroupForListModel delModel;
	private boolean isCanDel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_crmteam_main);
		findViewById();
		setListener();
		// Views must be found before init binds the adapter and starts the request, because the
		// response handler writes into them.
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		
		title_name.setText("销售团队设置");
		
		//创建
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// Permission 1 from the list response decides whether this create bar is shown.
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_add);
		
		listView1 = (ListView)findViewById(R.id.listView1);
		btn_crmteam_add = (Button)findViewById(R.id.btn_crmteam_add);
		btn_crmteam_add.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_crmteam_add.setOnClickListener(this);

	}

	@Override
	protected void init() {
		// The adapter wraps showList itself, so the handler updates rows by changing that list in
		// place and calling notifyDataSetChanged.
		adapter = new CRMTeamListItemAdapter(this, showList);
		adapter.setPublicClickByTypeListener(this);
		listView1.setAdapter(adapter);
		//请求
		showNoBgLoadingDlg();
		Http_getData();
		
		initBroadCast();
	}

	@Override
	protected void clickBar(View v)
	{
		if (v.getId() == R.id.layout_right2) {
			//创建
			this.startActivity(CRMTeamCreateActivity.class);
		}
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_crmteam_add:
			//创建
			this.startActivity(CRMTeamCreateActivity.class);
			break;
		case R.id.btn_back:
			this.finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	@Override
	public <T> void onClick(int type, final T model, View view)
	{
		// A null model is ignored; a model of another type matches neither branch and does
		// nothing.
		if(model==null)
			return;

		if(type==TYPE_CLICK && model instanceof NCrmGroupForListModel)
		{
			Bundle bundle=new Bundle();
			bundle.putString("name", ((NCrmGroupForListModel) model).getName());
			// The info screen reads only the id, under the key "id"; if it is empty, that screen
			// closes at once.
			bundle.putString("id", ((NCrmGroupForListModel) model).getID().getId());
			startActivity(CRMTeamInfoActivity.class,bundle);
		}else
		if(type==TYPE_LONG_CLICK && model instanceof NCrmGroupForListModel)
		{//删除
			new ChooseRemindDialog(CRMTeamMainActivity.this, R.style.oa_MyDialogStyleTop, "请确认", "您确定要将该团队删除", "确定", "取消")
			{
				@Override
				public void doBtn1Click()
				{
					dismiss();
					showLoadingDlg("团队删除中...");
					// Kept in a field because the handler needs the same row when the delete reply
					// arrives.
					delModel= (NCrmGroupForListModel) model;
					Http_del(delModel);
				}

				@Override
				public void doBtn2Click()
				{
					dismiss();
				}
			}.show();
		}
	}

	private void Http_getData()
	{
		Map<String, String> params = new HashMap<String, String>();
		// The list request carries only the action key; the handler matches msg.arg1 against 1590.
		params.put("getGroupList", "");

		AsyncHttpTask.execute(httpHandler, params, 1590);
	}
	private void Http_del(NCrmGroupForListModel delModel)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupId", delModel.getID().getId());
		params.put("groupVersion", delModel.getID().getVersion());
		params.put("deleteGroup", "");

		AsyncHttpTask.execute(httpHandler, params, 1591);
	}

	HttpHandler httpHandler = new HttpHandler(this)
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			try
			{
				super.handleMessage(msg);
				String result = getResult(msg);
				String err = getError(msg);

				// Success needs an empty error string and a non-null result; otherwise both
				// loading dialogs are hidden and the list is left unchanged.
				if(!"".equals(err)||result==null)
				{
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1)
					{
						default:
							break;
					}
				}
				else
				{
					switch (msg.arg1)
					{
						case 1591:
							hideLoadingDlg();
							if(delModel!=null)
							{
								// List.remove(Object) matches by equals; if no element matches,
								// the list stays the same but the adapter still redraws.
								showList.remove(delModel);
								adapter.notifyDataSetChanged();
							}
							break;
						case 1590:
							hideNoBgLoadingDlg();
							NCrmGroupForListListModel listListModel=GsonUtil.getGson().fromJson(result, NCrmGroupForListListModel.class);
							if(listListModel!=null)
							{
								// Permission 2 is stored in isCanDel and permission 1 controls the
								// add bar; INVISIBLE keeps the bar's space in the layout.
								isCanDel=listListModel.isCanOps(2);
								layout_right2.setVisibility(listListModel.isCanOps(1)?View.VISIBLE:View.INVISIBLE);
								showList.clear();
								// The list from the response must be non-null, since
								// ArrayList.addAll throws on null and the exception would go to
								// the catch below.
								showList.addAll(listListModel.getCrmGroupForListModelList());
								adapter.notifyDataSetChanged();
							}
							break;
						default:
							break;
					}

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	};
	
	/*
	 * 添加广播
	 */
	protected void initBroadCast()
	{
		httpBroadCast = new HttpBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.eltatro.oa.crmnew.teamlist");
		LocalBroadcastManager.getInstance(this).registerReceiver(httpBroadCast, filter);
	}

	class HttpBroadCast extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// There is no delete flag here, so every team-list broadcast, including the one sent
			// after a delete on the info screen, reloads the whole list unless finishing.
			if (CRMTeamMainActivity.this.isFinishing())
				return;

			if (intent.getAction().equals("com.eltatro.oa.crmnew.teamlist"))
			{
				Http_getData();
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (httpBroadCast != null)
			LocalBroadcastManager.getInstance(this).unregisterReceiver(httpBroadCast);
	}
}
