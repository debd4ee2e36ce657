/*
 * Shows one customer's saved position as a marker on a Baidu map and offers two actions: marking
 * the position again, or navigating there in the Baidu Map app. onCreate runs in a fixed order: it
 * starts the map SDK, sets the layout, creates the HTTP handler, binds views, attaches listeners,
 * and finally runs init. init reads the coordinates and labels from the launching intent and
 * centres the map on them. Re-marking opens CustomerSetLocationActivity for a result, and an OK
 * result closes this screen. The MapView's lifecycle is forwarded from the activity's own resume,
 * pause and destroy callbacks.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.File;
import java.util.HashMap;

public class CustomerLocationMapActivity  extends BaseCRMNewActivity implements View.OnClickListener {

 // MapView 是地图主控件
 private MapView mMapView = null;
 private BaiduMap mBaiduMap;
 private BitmapDescriptor bitmap;
 
 
 // 3. 参数信息
 private String address = "";
 private String latitudeString = "";
 private String longitudeString = "";
 private String altitude = "";
 public String clientId = "";
 public String clientVersion = "";
 
 public String username = "";
 public String setTime = "";
 
 
 // 4. 控件对象
 public LinearLayout layout_chongxin_biaoji,layout_chongxin_daohang,layout_btn_right;
 public  Marker maker;
 public OverlayOptions overlayOptions;
 
 public TextView set_time_text,set_user_text;
 // 5. 获取对象
 public HttpHandler httpHandler;
    @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  // The Baidu SDK must be initialised before setContentView, because the layout inflates a
  // MapView.
  SDKInitializer.initialize(getApplicationContext());
  setContentView(R.layout.crmnew_activity_locationmap);
  initHttpHandler();
  findViewById();
  setListener();
  init();
 }
    @Override
 protected void findViewById() {
    title_name=(TextView) this.findViewById(R.id.title_name);
    title_name.setText("客户位置");
    btn_back=(ImageView) this.findViewById(R.id.btn_back);
    layout_right2=(ActionBarRightLayout) this.findViewById(R.id.layout_right2);
    // Hides the right action-bar button, so the add icon passed here is never shown.
    initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_add);
  layout_chongxin_biaoji=(LinearLayout) findViewById(R.id.layout_chongxin_biaoji);
  layout_chongxin_daohang=(LinearLayout) findViewById(R.id.layout_chongxin_daohang);
  
  set_time_text = (TextView) findViewById(R.id.set_time_text);
  set_user_text = (TextView) findViewById(R.id.set_user_text);

  mMapView = (MapView) findViewById(R.id.bmapView);
  // mBaiduMap is the controller that init later uses to add the marker and move the camera.
  mBaiduMap = mMapView.getMap();
  mMapView.showScaleControl(false);
  mMapView.showZoomControls(false);
  mMapView.removeViewAt(1);  
 }

    @Override
 protected void setListener() {
  layout_chongxin_biaoji.setOnClickListener(this);
  btn_back.setOnClickListener(this);
  layout_chongxin_daohang.setOnClickListener(this);
 }

    @Override
 protected void init() {
  bitmap = BitmapDescriptorFactory.fromResource(R.drawable.check_in_map_icon);
  latitudeString = getIntent().getStringExtra("latitude");
  longitudeString = getIntent().getStringExtra("longitude");
  address = getIntent().getStringExtra("address");
  altitude = getIntent().getStringExtra("altitude");
  clientId = getIntent().getStringExtra("clientId");
  
  username=getIntent().getStringExtra("username");
  setTime=getIntent().getStringExtra("setTime");
  
  set_time_text.setText(setTime);
  set_user_text.setText(username);
  // The default is false, so a caller that omits the extra gets a read-only view with layout_set
  // hidden.
  boolean isCanEdit=getIntent().getBooleanExtra("isCanEdit", false);
  if(!isCanEdit)
  {
	  findViewById(R.id.layout_set).setVisibility(View.GONE);
  }
  // Both extras must be numeric strings; Double.valueOf throws on null or on text such as "abc",
  // and onCreate does not catch it.
  LatLng ll = new LatLng(Double.valueOf(latitudeString), Double.valueOf(longitudeString));
  ImageView  img=new ImageView(this);
  img.setImageResource(R.drawable.check_in_map_icon);
  overlayOptions = new MarkerOptions().position(ll).icon(bitmap);
  // The marker is created from overlayOptions, which uses the bitmap loaded at the top of init as
  // its icon.
  maker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
  MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
  mBaiduMap.animateMapStatus(u);
  // Limits zooming to levels 3 through 19; the zoomTo(17) that follows lies inside this range.
  mBaiduMap.setMaxAndMinZoomLevel(19, 3);
  mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
 }

 @Override
 public void onClick(View v) {
  switch (v.getId()) {
  case R.id.layout_chongxin_biaoji:// 重新标记
   Intent intent = new Intent(this, CustomerSetLocationActivity.class);
   intent.putExtra("clientId", clientId);
   intent.putExtra("clientVersion", clientVersion);
   // This request code must match the one checked in onActivityResult, or a finished re-mark will
   // not close this screen.
   startActivityForResult(intent, 165752);
   AnimationUtil.rightIn(this);
   break;
  case R.id.layout_chongxin_daohang:// 开始导航
	 try{
		 Intent i = new Intent("android.intent.action.VIEW");
		 // Builds the URI as latitude, longitude, then address; for example "31.2", "121.5" and
		 // "Plaza" give geo:31.2,121.5,Plaza.
		 Uri uri = Uri.parse("geo:"+latitudeString+","+longitudeString+","+address);
			 i.setData(uri);
		  // setPackage restricts the intent to the Baidu Map app, so other map apps are not
		  // offered.
		  if(isInstallByread("com.baidu.BaiduMap")){
		  i.setPackage("com.baidu.BaiduMap");
		  startActivity(i);	
		  }else{
		  showShortMessage("您当前手机没有安装百度地图，没法进行导航！");
		  }
		  }
		  catch (Exception e) {
			  // Every exception, including a failed startActivity, shows the same not-installed
			  // message.
			  showShortMessage("您当前手机没有安装百度地图，没法进行导航！");
		  }catch (Error e) {
			  // Errors are caught as well, so nothing thrown here escapes the click handler.
			  showShortMessage("您当前手机没有安装百度地图，没法进行导航！");
		  }
   break;
  case R.id.btn_back:// 返回
   finishAndAnimation();
   break;
  
  }
 }
    
    @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  super.onActivityResult(requestCode, resultCode, data);
  //更改客户标记
  if(Activity.RESULT_OK==resultCode&&requestCode==165752)
  {
   // The screen closes only when the re-mark request returns OK; a cancelled pick leaves the old
   // marker on screen.
   finishAndAnimation();
  }
  
 }
    
 /**
  * 创建客户位置
  */
 private void http_create_client_location() {
  /**
   * ClientID.Id id ClientID.Version Version Longitude 经纬度 Latitude 纬度 Altitude
   * 海拔 PlaceName 地点名称
   */
  HashMap<String, String> hashMap = new HashMap<String, String>();
  hashMap.put("ClientID.Id", clientId);
  hashMap.put("ClientID.Version", clientVersion);
  hashMap.put("Longitude", longitudeString);
  hashMap.put("Latitude", latitudeString);
  hashMap.put("Altitude", altitude);
  hashMap.put("PlaceName", address);
  AsyncHttpTask.execute(httpHandler, hashMap, 668);
 }

 /**
  * 5.获取 - 初始化
  */
 protected void initHttpHandler() {

  httpHandler = new HttpHandler(this) {

   @Override
   public void handleMessage(Message msg) {
    try {
     super.handleMessage(msg);
     String result = getResult(msg);
     String error = getError(msg);
     // A response counts as a success only when the error is the empty string and a result is
     // present; anything else returns silently.
     boolean isTrue = "".equals(error) && result != null;
     if (!isTrue)
      return;
     switch (msg.arg1) {
     case 668:// 设置客户位置 
      LocalBroadcastManager.getInstance(CustomerLocationMapActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerMainActivity.refresh"));
      LocalBroadcastManager.getInstance(CustomerLocationMapActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerInfoActivtity.refresh"));
      CustomerLocationMapActivity.this.finish();
      AnimationUtil.LeftIn(CustomerLocationMapActivity.this);
      break;
     }
    } catch (Exception e) {
    }
   }
  };
 }
    
 private boolean isInstallByread(String packageName) {
		  // Returns true when the directory /data/data/<packageName> exists, for example
		  // /data/data/com.baidu.BaiduMap.
		  return new File( "/data/data/"+packageName).exists(); 
 }	
    
    
 @Override
 protected void onDestroy() {
  super.onDestroy();
  // Forwards the destroy call so the MapView releases its map resources together with the
  // activity.
  mMapView.onDestroy();
 }

 @Override
 protected void onResume() {
  super.onResume();
  // Forwards the resume call so the MapView starts rendering again after the activity resumes.
  mMapView.onResume();
 }

 @Override
 protected void onPause() {
  super.onPause();
  // Forwards the pause call so the MapView stops rendering while the activity is paused.
  mMapView.onPause();
 }
}
