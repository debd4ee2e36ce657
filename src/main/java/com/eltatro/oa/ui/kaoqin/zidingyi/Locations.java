/*
 * Gets one position fix from the Baidu location client and logs it. init stores the context,
 * builds and configures the client in initData, then starts it. The listener turns each result
 * into a handler message and stops the client after the first callback, so the 3000 ms scan span
 * does not keep repeating. The handler logs success with the coordinates, or failure, and stops
 * the client again.
 */
package com.eltatro.oa.ui.kaoqin.zidingyi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class Locations {
	
	private LocationClient mLocClient;
	private String TAG = "MainActivity";
	Context context;
	private final int LOCATION_SUCCESS=1;
	private final int LOCATION_ERROR=0;
	
	private BDLocationListener mLocationListener = new BDLocationListener() {
		/*-----------------------------
		 * 监听返回定位结果
		 *-----------------------------*/
		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.i(TAG, "===onReceiveLocation(),location-->"+location);
			if(location!=null){
				double lontitude=location.getLongitude();
				double latitude=location.getLatitude();
				
				Message msg=handler.obtainMessage();
				// A fix at both coordinates 0 counts as failure: 0.0, 0.0 is sent as
				// LOCATION_ERROR with no object attached.
				if(lontitude==0&&latitude==0){
					msg.what=LOCATION_ERROR;
					msg.sendToTarget();
				}else{
					msg.what=LOCATION_SUCCESS;
					msg.obj=location;
					msg.sendToTarget();
				}
			}else{
				Message msg=handler.obtainMessage();
				msg.what=LOCATION_ERROR;
				msg.sendToTarget();
			}
			
			mLocClient.stop();
		}
		
	};
	
	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that constructs
	 * this object, and that thread must have one.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "===handleMessage()");
			switch(msg.what){
				case LOCATION_ERROR:
					Log.i(TAG, "===定位失败");
					break;
				case LOCATION_SUCCESS:
					/*-----------------------------
					 * 定位成功
					 *-----------------------------*/
					Log.i(TAG, "===定位成功");
					BDLocation location=(BDLocation) msg.obj;
					System.out.println("**********^^^^^^^^^^^^^^^^^   "+location.getLongitude());
					System.out.println("**********^^^^^^^^^^^^^^^^^   "+location.getLatitude());
					break;
			}
			mLocClient.stop();
		}
	};
	
	public void init(Context context){
		this.context=context;
		
		initData();// 初始化定位
		// initData must run first, since it creates the mLocClient that start is called on.
		mLocClient.start();
	}
	
	/*-----------------------------
	 * 初始化定位
	 *-----------------------------*/
	private void initData() {
		Log.i(TAG, "===initData()");
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(mLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 设置是否使用GPS
		option.setNeedDeviceDirect(true);// 设置返回结果包含手机的方向
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式:高精确度
		option.setCoorType("bd09ll");// 设置返回地址坐标类型
		option.setScanSpan(3000);// 设置发起定位请求的间隔
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocClient.setLocOption(option);// 设置参数设置给定位客户端
	}
}
