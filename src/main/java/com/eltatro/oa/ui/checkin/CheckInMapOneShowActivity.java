/*
 * Shows one user's check-ins for a chosen date range as clustered markers on a Baidu map. init
 * reads the date and user from the launching intent, sets a default camera and calls
 * Http_getAllMapData. httpHandler parses the reply into tempModel, and initMapData then rebuilds
 * the cluster items and moves the camera. The two date labels open pickers that change startTime
 * or endTime and fetch again. Adapter callbacks in OnClickByType can narrow the map to one user,
 * remove a user, or open a member chooser whose OK result triggers a new fetch; tempModel and
 * chooseModel are the state they share.
 */
package com.eltatro.oa.ui.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckInMapOneShowActivity extends BaseCheckInActivity implements
        View.OnClickListener, CheckInMemberAdapter.OnClickCheckInUserListener {
    /**
     * 起始时间
     */
    private String startTime = TimeUtil.getTime2(new Date());
    /**
     * 结束时间
     */
    private String endTime = TimeUtil.getTime2(new Date());
    /**
     * Labels that show the current range; tapping either one opens its picker.
     */
    private TextView tv_starttime, tv_endtime;
    BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * Last reply that parsed successfully, null until the first 1216 reply arrives; OnClickByType
     * case 3, startChooseMember and the 1204 handler all read it.
     */
    private CheckInMapModel tempModel = null;
    /**
     * Null means points from every user are drawn; a non-null value limits initMapData to that
     * user's id.
     */
    private CheckInMapUserModel chooseModel = null;
    /**
     * Replaced with a new instance on every initMapData call.
     */
    private ClusterManager<MyItem> mClusterManager;
    private IconGenerator mIconGenerator;
    /**
     * Filled from intent extras in init; userId goes out as the entUserId request parameter.
     */
    private String userId = "", userName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before findViewById, views must exist before setListener, and init
        // runs last because it writes to those views.
        setContentView(R.layout.checkin_activity_showvalue_onepeople);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("所有可见");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(8, "", R.drawable.btn_bg_bar_true);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        // 获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        tv_starttime.setOnClickListener(this);
        tv_endtime.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Every later map call goes through this BaiduMap instance.
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(true);
        mMapView.showScaleControl(true);
        // When the extra is present, both ends of the range are set from the same value; otherwise
        // both keep the getTime2(new Date()) defaults from field initialisation.
        String checkinTime = getIntent().getStringExtra("checkinTime");
        if (!TextUtils.isEmpty(checkinTime)) {
            startTime = TimeUtil.formatTime2(checkinTime);
            endTime = TimeUtil.formatTime2(checkinTime);
        }

        tv_starttime.setText(startTime);
        tv_endtime.setText(endTime);

        // Fixed zoom 5 view used until data arrives; initMapData always sets its own camera
        // afterwards.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(5));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
                35.563611, 103.388611)));

        userId = getIntent().getStringExtra("chooseUserId");
        userName = getIntent().getStringExtra("chooseUserName");

        // Title is built from the chooseUserName extra.
        title_name.setText(userName + "的签到");
        // First fetch; later fetches come from the date pickers and the chooser result.
        Http_getAllMapData();
    }

    @Override
    protected void clickBar(View view) {
        // Only layout_right2 is matched, and that case does nothing.
        switch (view.getId()) {
            case R.id.layout_right2:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_starttime:
                TimeDialog dialog1 = new TimeDialog(this, startTime, 1, "选择开始时间") {

                    @Override
                    public void doBtn1Click(String time) {
                        // The pick is refused when TimeUtil.isBigDayOnlyBig(time, endTime) returns
                        // true; the dialog then stays open and nothing is fetched. Otherwise the
                        // field, label and map are updated before the dialog closes.
                        if (TimeUtil.isBigDayOnlyBig(time, endTime)) {
                            showShortMessage("开始时间要在结束之间之前");
                            return;
                        } else {
                            startTime = time;
                            tv_starttime.setText(startTime);
                            Http_getAllMapData();
                            dismiss();
                        }
                    }
                };
                dialog1.show();

                break;
            case R.id.tv_endtime:
                TimeDialog dialog2 = new TimeDialog(this, endTime, 1, "选择结束时间") {

                    @Override
                    public void doBtn1Click(String time) {
                        // Same rule with the argument order swapped, so the stored startTime is
                        // compared against the newly picked end.
                        if (TimeUtil.isBigDayOnlyBig(startTime, time)) {
                            showShortMessage("结束时间要在开始之间之后");
                            return;
                        } else {
                            endTime = time;
                            tv_endtime.setText(endTime);
                            Http_getAllMapData();
                            dismiss();
                        }
                    }
                };
                dialog2.show();
                break;
            case R.id.btn_back:
                // The activity finishes before the exit animation is applied.
                this.finish();
                AnimationUtil.LeftIn(this);
                break;
        }
    }

    /**
     * 清除所有Overlay
     *
     * @param view
     */
    public void clearOverlay(View view) {
        // Removes every overlay, clustered markers included; mClusterManager keeps its items until
        // the next initMapData call.
        mBaiduMap.clear();
    }

    public void initOverlay() {
    }

    @Override
    protected void onPause() {
        // MapView is paused before the activity's own onPause runs.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView is resumed before the activity's own onResume runs.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;

    }

    private void Http_getAllMapData() {
        // Sends the date range, the user id and an empty-valued key that names the action; request
        // code 1216 comes back in msg.arg1 and selects the matching case below.
        Map<String, String> params = new HashMap<String, String>();
        {
            params.put("startDate", startTime);
            params.put("endDate", endTime);
            params.put("entUserId", userId);
            params.put("findCheckInByEntUserIdMapView", "");
        }
        AsyncHttpTask.execute(httpHandler, params, 1216);
    }

    private void Http_delspecial(CheckInMapUserModel user) {
        // Stored before the request so the 1204 reply knows which user to remove.
        delUser = user;
        Map<String, String> params = new HashMap<String, String>();
        {
            params.put("entUserId", user.getId());
            params.put("deleteSpecialAttentionUser", "");
        }
        AsyncHttpTask.execute(httpHandler, params, 1204);
    }

    private CheckInMapUserModel delUser;

    HttpHandler httpHandler = new HttpHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            // A reply counts as a success only when the error string is empty and the result is
            // non-null; any exception while handling it is caught and printed.
            try {
                super.handleMessage(msg);
                String error = getError(msg);
                String result = getResult(msg);
                if ("".equals(error) && result != null) {
                    hideNoBgLoadingDlg();
                    hideLoadingDlg();
                    switch (msg.arg1) {
                        case 1204:
                            // Removes delUser from the user list (List.remove matches with equals)
                            // and swaps in a copy of the check-in list without entries whose
                            // entUserId equals delUser's id. The map is not redrawn in this case.
                            List<CheckInMapUserModel> UserList = tempModel.getUserList();
                            UserList.remove(delUser);
                            List<CheckInSimpleModel> CheckInSimpleModelList = tempModel.getCheckInSimpleModelList();
                            List<CheckInSimpleModel> newModelList = new ArrayList<CheckInSimpleModel>();
                            for (CheckInSimpleModel cism : CheckInSimpleModelList) {
                                if (!cism.getEntUserId().equals(delUser.getId())) {
                                    newModelList.add(cism);
                                }
                            }
                            tempModel.setCheckInSimpleModelList(newModelList);
                            break;
                        case 1216:
                            // A null parse result leaves tempModel and the map as they were.
                            CheckInMapModel model = GsonUtil.getGson().fromJson(result,
                                    CheckInMapModel.class);
                            if (model != null) {
                                tempModel = model;
                                // The current chooseModel filter is applied again to the new data.
                                initMapData(model, chooseModel);
                            }
                            break;
                    }

                } else {
                    // On error both loading dialogs are hidden and nothing else changes.
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    int eid = msg.arg1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void initMapData(CheckInMapModel model,
                             CheckInMapUserModel chooseModel) {
        List<CheckInSimpleModel> data = model.getCheckInSimpleModelList();

        // Clearing first stops markers from the previous data staying alongside the new ones.
        mBaiduMap.clear();

        mClusterManager = new ClusterManager<MyItem>(this, mBaiduMap);
        List<MyItem> items = new ArrayList<MyItem>();

        for (int i = 0; i < data.size(); i++) {
            CheckInSimpleModel cism = data.get(i);
            // With a chosen user, every record from other users is skipped.
            if (chooseModel != null) {
                if (!cism.getEntUserId().equals(chooseModel.getId())) {
                    continue;
                }
            }
            // An empty latitude, the text "4.9E-324" (the printed form of Double.MIN_VALUE), a
            // parsed value equal to Double.MIN_VALUE, or 0 all count as having no position. For
            // example "0" parses to 0.0 and is skipped, while "31.2" becomes a marker.
            if (!TextUtils.isEmpty(cism.getLatitude())
                    && !cism.getLatitude().equals("4.9E-324")) {
                double latitude = Double.valueOf(cism.getLatitude());
                if (latitude != Double.MIN_VALUE) {
                    if (latitude != 0) {
                        // 构造签到数据点位置
                        LatLng desLatLng = new LatLng(Float.valueOf(cism
                                .getLatitude()), Float.valueOf(cism
                                .getLongitude()));
                        // Latitude and longitude are parsed again as Float to build the point.
                        items.add(new MyItem(desLatLng));
                    }
                }
            }
        }

        mClusterManager.clearItems();
        mClusterManager.addItems(items);
        // Registering the manager as the status-change listener makes clusters recompute on zoom
        // and pan; cluster() draws the first layout.
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        mClusterManager.cluster();

        // The camera is fitted over the whole record list, not just the filtered items. If
        // BaiduMapUtil gives no result, it centres on the first record at zoom 17 when that record
        // has a usable latitude, and otherwise uses the fixed fallback view at zoom 5.
        BaiduMapModel mapModel = BaiduMapUtil.getZoomTo(data, mBaiduMap);
        if (mapModel != null) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(mapModel.getPoint_center(),
                    mapModel.getZoomTo());
            mBaiduMap.setMapStatus(u);

        } else if (data != null && data.size() > 0) {
            // Uses the same latitude checks as the marker loop, but only on the first record.
            if (!TextUtils.isEmpty(data.get(0).getLatitude())
                    && !data.get(0).getLatitude().equals("4.9E-324")) {
                double latitude = Double.valueOf(data.get(0).getLatitude());
                if (latitude != Double.MIN_VALUE && latitude != 0) {
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
                            new LatLng(Float.valueOf(data.get(0).getLatitude()),
                                    Float.valueOf(data.get(0).getLongitude())),
                            17.0f);
                    mBaiduMap.setMapStatus(u);
                } else {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                            new LatLng(35.563611, 103.388611), 5.0f));
                }
            } else {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                        new LatLng(35.563611, 103.388611), 5.0f));
            }
        } else {

            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                    new LatLng(35.563611, 103.388611), 5.0f));
        }
    }

    @Override
    public void OnClickByType(int type, final CheckInMapUserModel model) {
        // Type 1 opens the member chooser, type 2 removes a user from special attention, and type
        // 3 focuses the map on one user; any other type is ignored.
        switch (type) {
            case 1:
                startChooseMember();
                break;
            case 2:
                Http_delspecial(model);
                break;
            case 3:
                chooseModel = model;

                // Redraws from the cached reply without a new request.
                initMapData(tempModel, chooseModel);

                break;
        }

    }

    private void startChooseMember() {
        Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
        // The type 47 extra is passed to the chooser, and request code 839 is matched in
        // onActivityResult.
        intent.putExtra("type", 47);
        Bundle bundle = new Bundle();

        // 传值到Activity
        FriendChooseModel friendChooseModel = new FriendChooseModel();
        // The full chosen-user list is passed as the current selection, while the JSON extra holds
        // only the entries whose isCanDelete is false.
        List<UserModel> commList = tempModel.getChooseUserList();
        friendChooseModel.setChooseList(commList);

        List<UserModel> list = new ArrayList<UserModel>();
        for (int i = 0; i < commList.size(); i++) {
            if (!commList.get(i).isCanDelete()) {
                list.add(commList.get(i));
            }
        }

        bundle.putSerializable("friendChooseModel", friendChooseModel);
        bundle.putString("friendChooseModelByJson", GsonUtil.getGson().toJson(list));
        intent.putExtras(bundle);
        startActivityForResult(intent, 839);

        AnimationUtil.rightIn(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 839:
                // Only an OK result with non-null data fetches again; the loading dialog is shown
                // after the request starts and is hidden by httpHandler.
                if (RESULT_OK == resultCode && data != null) {
                    Http_getAllMapData();
                    showNoBgLoadingDlg();
                }
                break;
        }

    }

    /**
     * Cluster item that carries only a position; each item draws the same icon with the text "1",
     * and ClusterManager handles any grouping.
     */
    public class MyItem implements ClusterItem {
        private final LatLng mPosition;

        public MyItem(LatLng latLng) {
            mPosition = latLng;

        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // A new IconGenerator is built on every call and stored in the shared mIconGenerator
            // field.
            mIconGenerator = new IconGenerator(CheckInMapOneShowActivity.this);
            mIconGenerator.setTextAppearance(R.style.ClusterIcon_TextAppearance);
            mIconGenerator.setBackground(getResources().getDrawable(
                    R.drawable.qd_icon_dingw));
            return BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon("1"));
        }
    }
}
