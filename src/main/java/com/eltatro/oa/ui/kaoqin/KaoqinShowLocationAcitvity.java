/*
 * Shows a check-in location on a Baidu map: a red marker, centred at zoom 17, at the latitude and
 * longitude passed as string extras. When the "type" extra is "3", a photo thumbnail sits in an
 * InfoWindow above the marker. Tapping it opens the picture list when a file list was passed, or
 * KaoqinWithPhotoActivity with a single path otherwise. The map view's lifecycle is forwarded in
 * onPause, onResume and onDestroy, and onDestroy also destroys the GeoCoder and recycles the
 * marker bitmap. MYTask downloads an image over HTTP into the thumbnail and then asks for a
 * reverse geocode of the same point.
 */
package com.eltatro.oa.ui.kaoqin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.doc.showpic.ShowPicListActivity;
import com.eltatro.oa.ui.kaoqin.zidingyi.CheckWorkImageView;
import com.eltatro.oa.ui.kaoqin.zidingyi.LoadingView;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.ShowPicUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class KaoqinShowLocationAcitvity extends BaseKaoqinInActivity implements View.OnClickListener{

	private MapView mMapView =null;

	/**
	 * Created in init and destroyed in onDestroy.
	 */
	private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	BaiduMap mBaiduMap = null;

	/**
	 * Set only when both coordinate extras are non-empty; otherwise it stays null.
	 */
	private LatLng desLatLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoqin_activity_show_location);

		// Created before init and recycled in onDestroy; initOverlay uses it, but the marker
		// placed in init builds its own descriptor.
		bdA = BitmapDescriptorFactory.fromResource(R.drawable.check_in_item_icon_red);
		findViewById();
		setListener();
		init();
	}
	protected void findViewById(){
		dialog1=(LoadingView) findViewById(R.id.dialog1);
		mMapView=(MapView)findViewById(R.id.bmapView);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("签到地址");
	}
	protected void setListener(){
		btn_back.setOnClickListener(this);

	}

	protected void init(){

		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(true);
		mMapView.showScaleControl(true);

		// The first argument is the maximum zoom and the second the minimum.
		mBaiduMap.setMaxAndMinZoomLevel(19, 3);
		mSearch = GeoCoder.newInstance();

		// Built in code rather than from the layout because it becomes the InfoWindow's content
		// view.
		user_check_image=new CheckWorkImageView(this);

		String longitude=getIntent().getStringExtra("kaoqin_longitude");
		String latitude=getIntent().getStringExtra("kaoqin_latitude");
		// If either coordinate is missing, the map keeps its default view with no marker and no
		// photo.
		if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
			// LatLng takes latitude first; non-numeric text makes Float.valueOf throw here,
			// outside the try below.
			desLatLng = new LatLng(Float.valueOf(latitude), Float.valueOf(longitude));
			mMarkerA=(Marker)(mBaiduMap.addOverlay(new MarkerOptions().position(desLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.check_in_item_icon_red))));

			MapStatusUpdate u=MapStatusUpdateFactory.newLatLng(desLatLng);
			// Zoom and centre are applied as two separate status updates.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17f));
			mBaiduMap.setMapStatus(u);

			type=getIntent().getStringExtra("type");
			// Only type "3" adds the photo window; any other value stops at the marker.
			if(!TextUtils.isEmpty(type) && type.equals("3")){
				try {
					filepath=getIntent().getStringExtra("kaoqin_filepath");
					if (getIntent().hasExtra("kaoqin_files")) {
						// Replaces the empty default list only when the extra is present.
						files=(List<FileModel>)getIntent().getSerializableExtra("kaoqin_files");
					}
					String fileThumbnailPath=getIntent().getStringExtra("kaoqin_fileThumbnailPath");
					kaoqin_detail=getIntent().getStringExtra("kaoqin_detail");

					imageLoader.displayImage(fileThumbnailPath, user_check_image,
							OptionsUtil.PicNormal_BaiduMap((int)getResources().getDimension(R.dimen.dp120), (int)getResources().getDimension(R.dimen.dp120)));
					user_check_image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A non-empty file list takes priority, opening at its first entry;
							// otherwise the single path and detail text go to
							// KaoqinWithPhotoActivity.
							if (files!=null && files.size()>0) {
								FileModel file=files.get(0);
								ShowPicUtils.FileModelToPicList(file, KaoqinShowLocationAcitvity.this, files,
										ShowPicListActivity.Type_clickdiss_hidetitle_bottomshow,
										kaoqin_detail
								);
							}else{
								Intent i = new Intent(KaoqinShowLocationAcitvity.this,KaoqinWithPhotoActivity.class);
								i.putExtra("pic_path", filepath);
								i.putExtra("show_type", "show_pic");
								i.putExtra("pic_detail", kaoqin_detail);
								startActivity(i);
							}
						}
					});

					LatLng ll1 = mMarkerA.getPosition();

					// Anchored at the marker just added; the third argument shifts the window
					// vertically from that point.
					mInfoWindow = new InfoWindow(user_check_image, ll1, -47);
					// 显示InfoWindow
					mBaiduMap.showInfoWindow(mInfoWindow);

				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		}


	}
	private String type;//3:图片来源
	private String filepath;
	private String kaoqin_detail;
	private List<FileModel> files=new ArrayList<FileModel>();


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				AnimationUtil.LeftIn(this);
				break;
			default:
				break;
		}
	}



	@Override
	protected void clickBar(View v) {

	}


	LoadingView dialog1;
	CheckWorkImageView user_check_image;
	BitmapDescriptor bdA;//定位图标


	Marker mMarkerA ;//定位点图标

	// 覆盖物相关
	public void initOverlay() {
		// add marker overlay
		OverlayOptions ooA = new MarkerOptions().position(desLatLng).icon(bdA)
				.zIndex(9).draggable(true);

		mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
	}

	public void clearOverlay(View view) {
		// Removes every overlay on the map, not just the marker.
		mBaiduMap.clear();
	}

	public void resetOverlay(View view) {
		// Clears first so the re-added marker does not stack on the old one.
		clearOverlay(null);
		initOverlay();
	}

	private InfoWindow mInfoWindow;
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
		// The map and geocoder are released before super; bdA is recycled last, once the map no
		// longer draws it.
		mMapView.onDestroy();
		mSearch.destroy();
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
	}


	/**
	 * Inner class so it can reach the thumbnail view, the geocoder and desLatLng.
	 */
	public class MYTask extends AsyncTask<String,Void, Bitmap>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Bitmap doInBackground(String... params) {
			HttpClient client =new DefaultHttpClient();
			// params[0] is the image URL.
			HttpGet get =new HttpGet(params[0]);
			Bitmap bitmap=null;
			try
			{
				HttpResponse response=client.execute(get);
				// Only status 200 is decoded; any other status or any exception leaves the bitmap
				// null.
				if (response.getStatusLine().getStatusCode()==200)
				{
					HttpEntity entity=response.getEntity();
					byte[] by=EntityUtils.toByteArray(entity);
					bitmap =BitmapFactory.decodeByteArray(by, 0, by.length);
				}
			}
			catch (Exception e)
			{
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Runs on the UI thread; a null result sets no image on the view.
			user_check_image.setImageBitmap(result);
			// Depends on desLatLng having been set in init.
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(desLatLng));

		}
	}
}
