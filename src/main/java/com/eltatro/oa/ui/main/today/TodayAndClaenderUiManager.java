/*
 * Singleton tab host that switches one holder layout between the today view and the calendar view.
 * findViewById creates both child managers on the same activity, registers this object as their
 * back callback and shows the today tab, and onCheckedChanged then swaps views as the radio
 * buttons change. Lifecycle calls and activity results are forwarded to both managers, today
 * first, whichever tab is showing.
 */
package com.eltatro.oa.ui.main.today;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.main.BaseUiManager;
import com.eltatro.oa.ui.main.BaseUiTodayManager;
import com.eltatro.oa.util.ui.viewgroup.FlipperLayout;

import java.util.List;

/**
 * 今天与日历
 *
 */
public class TodayAndClaenderUiManager extends BaseUiManager implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        BaseUiTodayManager.ActivityBack {

    /**
     * Created lazily in getInstance and held in a static field for the life of the process.
     */
    private static TodayAndClaenderUiManager instance = null;
    public static int deviceWidth;
    public Context context;

    private ImageLoader imageLoader = SysApp.getApp().getImageLoader();

    private String funcUrl;

    private RadioGroup radioGroup;

    private RadioButton rb_today;
    private RadioButton rb_calender;
    private RelativeLayout mViewHolder;
    public SharedPreferences preferences;
    private boolean isFirstUse;
    private List<Fragment> list = null;

    private TodayAndClaenderUiManager() {
    }

    public static TodayAndClaenderUiManager getInstance() {
        if (instance == null) {
            synchronized (TodayAndClaenderUiManager.class) {
                if (instance == null) {
                    instance = new TodayAndClaenderUiManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.oa_main_view_today_and_calendar);
        // Reset before the calendar manager is created, so its onStart leaves the back control
        // alone until the contact screen has been opened.
        CalenderUiManager.onStartisNot = "0";//判断onStart中是否需要更新返回按钮的显示
        findViewById();
        setListener();
    }

    @Override
    protected void findViewById() {
        context = mActivity;
        preferences = context.getSharedPreferences("isFirstUseCalender",
                Activity.MODE_PRIVATE);
        mViewHolder = (RelativeLayout) findViewById(R.id.today_calender_viewholder);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rb_today = (RadioButton) findViewById(R.id.rb_today);
        rb_calender = (RadioButton) findViewById(R.id.rb_calender);
        // Each child is given the activity before its onCreate, and setBack comes only after both
        // are created.
        TodayUiManager.getInstance().init(mActivity);
        CalenderUiManager.getInstance().init(mActivity);
        TodayUiManager.getInstance().onCreate();
        CalenderUiManager.getInstance().onCreate();
        TodayUiManager.getInstance().setBack(this);
        CalenderUiManager.getInstance().setBack(this);

        // The listener is registered before rb_today is checked. If that button was not already
        // checked, setChecked fires onCheckedChanged, and the explicit onViewToShow below attaches
        // the today view a second time; setViewHolderView clears first, so the holder ends with
        // one copy.
        radioGroup.setOnCheckedChangeListener(this);
        rb_today.setChecked(true);
        checkId = R.id.rb_today;
        onViewToShow(R.id.rb_today);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void init() {

    }

    /**
     * Last tab chosen, set in findViewById and onCheckedChanged.
     */
    private int checkId = -1;// 记录最后一次选择的id

    @Override
    public void onCheckedChanged(RadioGroup group, int cheakedId) {
        switch (cheakedId) {
            case R.id.rb_today:
                checkId = R.id.rb_today;
                onViewToShow(R.id.rb_today);
                break;
            case R.id.rb_calender:
                checkId = R.id.rb_calender;
                onViewToShow(R.id.rb_calender);
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // No view ids are handled, so every click falls through to default.
        int viewId = v.getId();
        switch (viewId) {

            default:
                break;
        }
    }

    @Override
    public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
        mOnOpenListener = onOpenListener;
    }

    public void setViewHolderView(View v) {
        // Clears the holder, detaches v from any current parent by emptying that parent, then adds
        // it sized to match the holder in both directions. v must not be null here.
        mViewHolder.removeAllViews();
        ViewParent viewParent = v.getParent();
        if (viewParent != null) {
            ViewGroup rlyView = (ViewGroup) viewParent;
            rlyView.removeAllViews();
        }
        mViewHolder.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Tab last passed to onViewToShow.
     */
    private int currType = R.id.rb_today;

    private void onViewToShow(int type) {
        currType = type;
        // Both managers hear every tab change, not only the one whose view is shown.
        TodayUiManager.getInstance().onViewChange(type);
        CalenderUiManager.getInstance().onViewChange(type);
        switch (type) {
            case R.id.rb_today:
                setViewHolderView(TodayUiManager.getInstance().getView());
                break;
            case R.id.rb_calender:
                setViewHolderView(CalenderUiManager.getInstance().getView());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TodayUiManager.getInstance().onActivityResult(requestCode, resultCode, data);
        // CalenderUiManager refetches its month for any request code other than 3, so results
        // meant for the today view also reload the calendar.
        CalenderUiManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        TodayUiManager.getInstance().onStop();
        CalenderUiManager.getInstance().onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        TodayUiManager.getInstance().onPause();
        CalenderUiManager.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TodayUiManager.getInstance().onDestroy();
        CalenderUiManager.getInstance().onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        TodayUiManager.getInstance().onResume();
        CalenderUiManager.getInstance().onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        TodayUiManager.getInstance().onRestart();
        CalenderUiManager.getInstance().onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        TodayUiManager.getInstance().onStart();
        // The calendar manager fetches its month on every start, even while the today tab is
        // showing.
        CalenderUiManager.getInstance().onStart();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void hideOrShow(boolean flag) {

    }

    @Override
    public void updateMessageCount() {

    }
}
