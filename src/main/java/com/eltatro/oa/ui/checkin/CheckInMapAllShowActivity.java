/*
 * Shows on a Baidu map the check-in points of every user visible to the current user over a chosen
 * date range, with those users in a horizontal strip. init and each date change send request 1213;
 * the handler stores the reply in tempModel, refills showList for the adapter and calls
 * initMapData, which rebuilds clustered markers from entries with a usable latitude and frames the
 * map. Tapping a user in the strip (type 3) sets chooseModel and redraws from tempModel without a
 * request. Type 2 sends request 1204 and edits tempModel, and type 1 opens a member chooser whose
 * OK result triggers a reload.
 */
package com.eltatro.oa.ui.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.clusterutil.ui.IconGenerator;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.checkin.adapter.CheckInMemberAdapter;
import com.eltatro.oa.ui.checkin.utils.BaiduMapModel;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BaiduMapUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.checkin.CheckInMapModel;
import com.eltatro.oa.util.doman.checkin.CheckInMapUserModel;
import com.eltatro.oa.util.doman.checkin.CheckInSimpleModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.listview.HorizontalListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *  地图显示的所有用户
 */
public class CheckInMapAllShowActivity extends BaseCheckInActivity implements View.OnClickListener, CheckInMemberAdapter.OnClickCheckInUserListener{
	
	/**************    View相关    **********/
	private TextView			tv_starttime,tv_endtime,tv_showpeople_title;
	private View				layout_checkin_showpeople,layout_checkin_showpeople_detail;
	private HorizontalListView	horizontalListView1;
	private CheckInMemberAdapter adapter;
	/**
	 * Backing list handed to the adapter; the 1213 handler clears and refills this same instance,
	 * so the adapter never needs a new list.
	 */
	private List<CheckInMapUserModel> showList = new ArrayList<CheckInMapUserModel>();
	private LocationClient mLocationClient;
	/**************    地图相关    **********/
    private MapView 	mMapView;
	BaiduMap 			mBaiduMap;
	MyLocationListener 	myLocationListener = new MyLocationListener(); // 定位
	/**
	 * Replaced by a fresh instance on every initMapData call.
	 */
	private ClusterManager<MyItem> mClusterManager; // 群点
     private IconGenerator mIconGenerator;
    
    /**************    数据相关    **********/
    private String 		startTime = TimeUtil.getTime2(new Date());
    private String 		endTime = TimeUtil.getTime2(new Date());
    /**
     * Last parsed 1213 reply, null until the first one arrives; deletion handling, user selection
     * and the member chooser all read it.
     */
    private CheckInMapModel tempModel = null;						// 暂存数据
    /**
     * Null means every user's points are drawn; once set by a strip tap it stays set across
     * reloads, so a date change still filters to that user.
     */
    private CheckInMapUserModel chooseModel = null;					// 暂存数据
    /**
     * Stored before request 1204 is sent so the handler knows which user to drop when the reply
     * arrives.
     */
    private CheckInMapUserModel delUser;					//删除的对象
    
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.checkin_activity_showvalue_allpeople);
        findViewById();
        setListener();
        init();
         
    }

	@Override
	protected void findViewById() {
		btn_back = (ImageView)findViewById(R.id.btn_back);
		
		title_name = (TextView)findViewById(R.id.title_name);
		title_name.setText("所有可见");
		layout_right2 = (ActionBarRightLayout)findViewById(R.id.layout_right2);
		initRightLayout_2(8, "", R.drawable.btn_bg_bar_true);
		
		
		tv_starttime = (TextView)findViewById(R.id.tv_starttime);
		tv_endtime = (TextView)findViewById(R.id.tv_endtime);
		layout_checkin_showpeople = findViewById(R.id.layout_checkin_showpeople);
		layout_checkin_showpeople_detail = findViewById(R.id.layout_checkin_showpeople_detail);
		tv_showpeople_title = (TextView)findViewById(R.id.tv_showpeople_title);
		horizontalListView1 = (HorizontalListView)findViewById(R.id.horizontalListView1);
		mMapView = (MapView)findViewById(R.id.bmapView);
		adapter = new CheckInMemberAdapter(this, showList);
		adapter.setHasEditPermiss(false);
		adapter.setOnlyOne(false);
		adapter.setOnClickByTypeListener(this);
		horizontalListView1.setAdapter(adapter);// 添加显示人员
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		tv_starttime.setOnClickListener(this);
		tv_endtime.setOnClickListener(this);
		layout_checkin_showpeople_detail.setOnClickListener(this);
	}

	@Override
	protected void init() {
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(true);
		mMapView.showScaleControl(true);
		// Zoom 5 around a fixed point is the same default view initMapData falls back to when
		// there is nothing to frame.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(5.0f));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng( new LatLng(35.563611, 103.388611)));//设置初始中心点
		Http_getAllMapData();//获取签到地图数据
		
		tv_starttime.setText(startTime);
		tv_endtime.setText(endTime);
	}
	
	private void initLocation() { // 配置定位SDK参数
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Asks for a fix every 3000 ms, with address, in bd09ll coordinates, the form the
			// Baidu map expects.
			option.setScanSpan(3000);
			option.setIsNeedAddress(true);
		    mLocationClient.setLocOption(option);
	}
	/*********************************
	 * 单击
	 **************************************/
	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:	
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_starttime:
			new TimeDialog(this, startTime, 1, "选择开始时间") {// 选择开始时间
				@Override
				public void doBtn1Click(String str) {
					// When TimeUtil.isBigDayOnlyBig rejects the new start against the current end,
					// a message is shown and the dialog stays open; otherwise the start is
					// committed, its label updated and map data re-requested before dismissing.
					if (TimeUtil.isBigDayOnlyBig(str, endTime)) {
						showShortMessage("开始时间要在结束之间之前");
					}else{
						startTime = str;
						tv_starttime.setText(startTime);
						Http_getAllMapData();//刷新地图数据
						dismiss();
					}
				}
			}.show();
			break;
		case R.id.tv_endtime:
			new TimeDialog(this, endTime, 1, "选择结束时间") {// 选择结束时间
				@Override
				public void doBtn1Click(String str) {
					// Same check with the arguments the other way round: current start against the
					// new end.
					if (TimeUtil.isBigDayOnlyBig(startTime, str)) {
						showShortMessage("结束时间要在开始之间之后");
					}else{
						endTime = str;
						tv_endtime.setText(endTime);
						Http_getAllMapData();//刷新地图数据
						dismiss();
					}
				}
			}.show();
			break;
		case R.id.layout_checkin_showpeople_detail:
			{
				Intent intent =new Intent(this, CheckInAllShowDetailActivity.class);
				startActivity(intent);
				AnimationUtil.rightIn(this);
			}
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}
	
	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {// 清除所有图层
		mBaiduMap.clear();
	}
	 
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregistering and stopping run only if a location client exists; the map view is then
		// destroyed and nulled, which MyLocationListener checks so a late fix is ignored.
		super.onDestroy();
		// 退出时销毁定位
		if (mLocationClient != null) {
			if (myLocationListener != null) {
				mLocationClient.unRegisterLocationListener(myLocationListener);
			}
			mLocationClient.stop();
		}
		// 关闭定位图层
		mLocationClient = null;
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
	}
	/**
	 * 初始化标注
	 */
	public void initOverlay() {

	}

/*******************************
 * 地图定位
 *******************************/
	 /**
     * 实现定位回调监听
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
        	if (location == null || mMapView == null ){
                return;
			}
        	mMapView.setVisibility(View.VISIBLE);
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            // Zoom and centre are applied as two separate status updates, and the client is
            // stopped afterwards, so only the first fix moves the map.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
            mBaiduMap.setMapStatus(u);
            if (mLocationClient != null) {
				mLocationClient.stop();
			}
		}

    }

/*******************************
 * 网络请求
 * findAllCanVisualCheckInMapView : 获取地图数据
 * deleteSpecialAttentionUser：删除特别关注接口
 *******************************/

	HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// On a non-empty error or null result both loading dialogs are hidden and nothing
				// else changes; both are hidden because either may be showing, since the chooser
				// return path uses the no-background one.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					return;
				}
				hideNoBgLoadingDlg();
				hideLoadingDlg();
				switch (msg.arg1) {
				// Removes delUser from tempModel's user list by equals and rebuilds its point list
				// without entries whose getEntUserId equals the user's id; only tempModel changes,
				// and a later strip tap redraws from it.
				case 1204: // 删除特别关注
				{
					List<CheckInMapUserModel> UserList = tempModel.getUserList();
					UserList.remove(delUser);
					List<CheckInSimpleModel> CheckInSimpleModelList = tempModel.getCheckInSimpleModelList();
					List<CheckInSimpleModel> newModelList = new ArrayList<CheckInSimpleModel>();
					for (CheckInSimpleModel cism : CheckInSimpleModelList) {
						if (!cism.getEntUserId().equals(delUser.getId())) {//不同的
							newModelList.add(cism);
						}
					}
					tempModel.setCheckInSimpleModelList(newModelList);
				}
					break;
				case 1213: // 获取地图数据
				{
					// A null parse result leaves the previous tempModel, list and map as they
					// were.
					CheckInMapModel model = GsonUtil.getGson().fromJson(result, CheckInMapModel.class);
					if(model != null){
						tempModel = model;
						showList.clear();
						showList.addAll(model.getUserList());
						adapter.notifyDataSetChanged();
						initMapData(model,chooseModel);
					}
				}break;
				}
			} catch (Exception e) {
				// Any exception from parsing, list updates or drawing is printed and the message
				// dropped; the dialogs were already hidden above.
				e.printStackTrace();
			}
		}
	};
	/*
	 * 获取地图数据
	 */
	private void Http_getAllMapData(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("startDate", startTime);
		params.put("endDate", endTime);
		// The server operation is named by a parameter key with an empty value; 1213 comes back as
		// msg.arg1 and selects the handler branch.
		params.put("findAllCanVisualCheckInMapView", "");
		AsyncHttpTask.execute(httpHandler, params, 1213);
	}
	/*
	 * 删除可见的人
	 */
	private void Http_delspecial(CheckInMapUserModel user){
		delUser = user;
		Map<String, String> params = new HashMap<String, String>();
		params.put("entUserId", user.getId());
		params.put("deleteSpecialAttentionUser", "");
		AsyncHttpTask.execute(httpHandler, params, 1204);
	}
	/*
	 * 根据数据初始化地图
	 */
	private void initMapData(CheckInMapModel model,CheckInMapUserModel chooseModel){
		/*------设置头部显示标题---------*/
		String nowTime = TimeUtil.getTime2(new Date());
		// Counts are shown only when both bounds equal today. Example: 3 checked in and 2 not
		// gives "(已签到3人,未签到2人)", 3 and 0 gives "(已签到3人)", and 0 and 0 gives no suffix; the blue
		// number is the size of getChooseUserList.
		if (startTime.equals(nowTime) && endTime.equals(nowTime)) {
			//只有在情况是今天的情况下才显示
		int hascheck = model.getHasCheckInUserCount();//签到人数
		int nocheck = model.getNotCheckInUserCount();//未签到人数
		String str_show = "";
			if (hascheck >0 ) {
				if (nocheck >0 ) {
					str_show="(已签到"+model.getHasCheckInUserCount()+"人,未签到"+model.getNotCheckInUserCount()+"人)";
				}else {
					str_show="(已签到"+model.getHasCheckInUserCount()+"人)";
				}
			}
			else if (nocheck >0) {//有未签到人员
				str_show="(未签到"+model.getNotCheckInUserCount()+"人)";
			}
			tv_showpeople_title.setText(Html.fromHtml("团队今日签到"+"<font color='#00a6e4'>"+model.getChooseUserList().size()+"</font>"+"人"+str_show));
		}else{
			tv_showpeople_title.setText(Html.fromHtml("团队签到"));
		}
		
		// The strip is visible only while the chosen-user list is non-empty.
		if( model != null && model.getChooseUserList() != null && model.getChooseUserList().size() != 0){
			horizontalListView1.setVisibility(View.VISIBLE);
		}else{
			horizontalListView1.setVisibility(View.GONE);
		}
		List<CheckInSimpleModel> data = model.getCheckInSimpleModelList();
		List<CheckInSimpleModel> data_Show = new ArrayList<CheckInSimpleModel>();
		
		// Clears old markers, then a new ClusterManager takes over as the map's status listener
		// further down.
		mBaiduMap.clear();
		mClusterManager = new ClusterManager<MyItem>(this, mBaiduMap);  
		 List<MyItem> items = new ArrayList<MyItem>();
		for (int i = 0; i < data.size(); i++) {
			CheckInSimpleModel cism = data.get(i);
			// With no selected user every entry passes; otherwise only entries whose user id
			// equals the selected id.
			if (chooseModel == null || cism.getEntUserId().equals(chooseModel.getId())) {//选用户准备显示
				// "4.9E-324" is how Double.MIN_VALUE prints, and the numeric check below rejects
				// it and 0 as well; only latitude is tested, and a non-numeric latitude throws
				// NumberFormatException.
				if (!TextUtils.isEmpty(cism.getLatitude()) && !cism.getLatitude().equals("4.9E-324")) {
					double latitude = Double.valueOf(cism.getLatitude());
					if (latitude != Double.MIN_VALUE && latitude != 0) {
						data_Show.add(cism);
						// Coordinates go through Float.valueOf, so they keep only float precision
						// (about seven significant digits) before widening back to double.
						LatLng desLatLng = new LatLng(Float.valueOf(cism.getLatitude()),Float.valueOf(cism.getLongitude()));
						 items.add(new MyItem(desLatLng));
					}
				}
			}
		}
		 mClusterManager.clearItems();
	      mClusterManager.addItems(items);
		// 地图状态变化时重新聚合
		mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
		mClusterManager.cluster();
		// BaiduMapUtil.getZoomTo derives a centre and zoom from the shown entries. When it returns
		// null, the view falls back to the first raw entry at zoom 17, ignoring the user filter,
		// if that entry's latitude is usable, and otherwise to the fixed default at zoom 5.
		BaiduMapModel mapModel = BaiduMapUtil.getZoomTo(data_Show,mBaiduMap);
		if (mapModel != null) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(mapModel.getPoint_center(),mapModel.getZoomTo());
			mBaiduMap.setMapStatus(u);
		}else if (data != null && data.size() >0) {//点都没有，随便定位到一个地点
			if (!TextUtils.isEmpty(data.get(0).getLatitude()) && !data.get(0).getLatitude().equals("4.9E-324")) {
				double latitude = Double.valueOf(data.get(0).getLatitude());
				if (latitude != Double.MIN_VALUE && latitude != 0) {
					LatLng desLatLng = new LatLng(Float.valueOf(data.get(0).getLatitude()),Float.valueOf(data.get(0).getLongitude()));
					 MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(desLatLng,17);
					 mBaiduMap.setMapStatus(u);
				}else {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(35.563611, 103.388611),5));//表示没数据，反正就是选个能显示区域的点
				}
			}else {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(35.563611, 103.388611),5));//表示没数据，反正就是选个能显示区域的点
			}
		}else {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(35.563611, 103.388611),5));//表示没数据，反正就是选个能显示区域的点
		}
	}
	/******************************************
	 * 监听回调
	 ******************************************/
	@Override
	public void OnClickByType(int type, CheckInMapUserModel model) {
		// Type codes come from the adapter: 1 opens the chooser, 2 deletes a user, and 3 selects a
		// user for display.
		switch (type) {
		case 1://添加
				startChooseMember();
			break;
		case 2:
			Http_delspecial(model);
			break;
		case 3://选择某个显示
			chooseModel = model;
			// Redraws from the cached reply with no network request.
			initMapData(tempModel, chooseModel);
		break;

		default:
			break;
		}
	}

	/**************************
	 * 跳转选择成员
	 **************************/
	private void startChooseMember() {
		Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);// 跳转到选择好友界面
		// Type 47 selects the chooser mode; request code 839 must match the case in
		// onActivityResult.
		intent.putExtra("type", 47);// 类型
		Bundle bundle = new Bundle();
		FriendChooseModel friendChooseModel = new FriendChooseModel();
		List<UserModel> commList = tempModel.getChooseUserList();
		friendChooseModel.setChooseList(commList);
		List<UserModel> list = new ArrayList<UserModel>();
		// Collects users whose isCanDelete is false; they travel as JSON under
		// friendChooseModelByJson beside the full chosen list.
		for (int i = 0; i < commList.size(); i++) {
			if (!commList.get(i).isCanDelete()) {
				list.add(commList.get(i));
			}
		}
		bundle.putSerializable("friendChooseModel", friendChooseModel);// 已经选择好的员工
		bundle.putString("friendChooseModelByJson", GsonUtil.getGson().toJson(list));// 不可删除的员工
		intent.putExtras(bundle);
		startActivityForResult(intent, 839);// 跳转到选择好友界面
		AnimationUtil.rightIn(CheckInMapAllShowActivity.this);
	}
	/**
	 * 描述：回调返回
	 * 回调返回出参数列表
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result that carries data reloads; the dialog shown here is hidden by the 1213
		// handler.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case 839:
				if(data!=null){
					Http_getAllMapData();
					showNoBgLoadingDlg();
				}
				break;
			}
		}
	}
	
	/**
	 * One item per drawable check-in point, with a fixed position for the cluster manager.
	 */
	public class MyItem implements ClusterItem {    
		private final LatLng mPosition;   
		public MyItem(LatLng latLng) {    
			mPosition = latLng;   
		}   
	 @Override   public LatLng getPosition() {    
	    	return mPosition;   
		}  
	
	@Override
	        public BitmapDescriptor getBitmapDescriptor() {  
	            // Builds a new generator on each call and reassigns the activity-wide field, so
	            // every single-point marker is an icon labelled "1" on the location drawable.
	            mIconGenerator = new IconGenerator(CheckInMapAllShowActivity.this);  
	            mIconGenerator.setTextAppearance(R.style.ClusterIcon_TextAppearance);  
	            mIconGenerator.setBackground(getResources().getDrawable(R.drawable.qd_icon_dingw));  
	            return BitmapDescriptorFactory    
	                  .fromBitmap(mIconGenerator.makeIcon("1"));   
	        }  
	
	}  

}
