/*
 * Shows the statistics images fetched from the server as swipeable pages, and lets the user share
 * the page on screen or open a detail screen. onCreate binds the views and sets the page listener,
 * then init sends request 426 and fills the title map. httpHandler parses the reply into list and
 * calls initListViews to build the pager. The page listener keeps position current, and position
 * picks which entry the share actions send.
 */
package com.eltatro.oa.ui.statistic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.share.FileModelShareActivity;
import com.eltatro.oa.ui.statistic.adapter.StaAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.statitic.StaImgModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.face.CirclePageIndicator;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计
 */
public class StatisticMainActivity extends BaseStatisticActivity implements View.OnClickListener {

    private ViewPager pager;
    private StaAdapter adapter;
    private CirclePageIndicator indicator;
    private LayoutInflater inflater;
    /**
     * Index of the page on screen, set by onPageSelected and read when sharing, so it must stay
     * below list.size().
     */
    private int position;
    /**
     * Passed to StaAdapter by reference; the handler clears and refills this same instance on each
     * load.
     */
    private List<StaImgModel> list = new ArrayList<StaImgModel>();
    /**
     * Maps a Module value, as a string, to its page title; initTitleName fills keys 1 to 3.
     */
    private HashMap<String,String> map = new HashMap<String,String>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasMess = false;
        setContentView(R.layout.statistic_main_activity);
        inflater = getLayoutInflater();
        options = OptionsUtil.PicNormal();
        findViewById();
        // Views must be bound first, since setListener and init use btn_back, indicator and
        // title_name.
        setListener();
        init();
    }

    protected void findViewById() {
        pager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_share);
        layout_right1 = (ActionBarRightLayout) findViewById(R.id.layout_right1);
        initRightLayout_1(0, "详情", 0);
        title_name = (TextView) findViewById(R.id.title_name);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        // Resource id 0 clears the background of action_bar2.
        findViewById(R.id.action_bar2).setBackgroundResource(0);
    }

    protected void setListener() {
        btn_back.setOnClickListener(this);
        // The listener is registered on the indicator, not the pager; the title and position
        // follow each page selection.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {

            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            public void onPageSelected(int arg0) {
                position = arg0;
                // The bounds check covers a selection before list is filled. Module is turned into
                // a string with "" +, so Module 2 looks up key "2" and shows its title, and an
                // unknown module shows an empty title.
                if (arg0 < list.size() && map.containsKey(""+list.get(arg0).Module)) {
                    title_name.setText("" + map.get("" + list.get(arg0).Module));
                } else {
                    title_name.setText("");
                }
            }
        });
    }


    /**
     * 功能：获取数据
     */
    private void http_get_sta(){
        Map<String, String> params = new HashMap<String, String>();//请求参数
        // allSta goes with an empty value; request code 426 comes back in msg.arg1 and selects the
        // branch in httpHandler.
        params.put("allSta", "");
        AsyncHttpTask.execute(httpHandler, params, 426);
    }

    @Override
    protected void init() {
        http_get_sta();
        // httpHandler hides this dialog on both the 426 success path and the error path.
        showNoBgLoadingDlg();
        initTitleName();
    }

    private void initTitleName(){
        map.put("1","上周任务统计");
        map.put("2","上周签到统计");
        map.put("3","上周日程统计");
    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(StatisticMainActivity.this);
                break;
            // Same share flow as clickBar: the current page's FileModels goes as a one-element
            // JSON list, with its Module and fromType 2.
            case R.id.btn_right:
                if (list != null && list.size() > 0) {
                    Intent intent = new Intent(StatisticMainActivity.this, FileModelShareActivity.class);
                    intent.putExtra("fromType", 2);
                    intent.putExtra("Module",list.get(position).Module);
                    List<FileModels> fileList = new ArrayList<FileModels>();
                    fileList.add(list.get(position).getFileModels());
                    intent.putExtra("filemodels", GsonUtil.getGson().toJson(fileList));
                    startActivity(intent);
                }
            default:
                break;
        }

    }

    //初始化数据
    private void initListViews() {
        // A new adapter is built on each successful load; because it caches views per position,
        // rebuilding is how new data replaces the old pages.
        adapter = new StaAdapter(StatisticMainActivity.this, list);//构造PagerAdapter
        pager.setAdapter(adapter);//设置适配器
        adapter.notifyDataSetChanged();
        indicator.setViewPager(pager);
        // Keeps the page the user was on across a reload; on the first load position is 0.
        pager.setCurrentItem(position);
        if (list != null && list.size() > 0) {
            // The title is taken from the first entry, with the same lookup as onPageSelected.
            if (map.containsKey(""+list.get(0).Module)) {
                title_name.setText("" + map.get("" + list.get(0).Module));
            } else {
                title_name.setText("");
            }
        }
    }

    /**
     * Strips the fixed host prefix to leave the file key. Null gives an empty string, and a URL
     * without the prefix comes back unchanged.
     */
    public String getFileKeyByImgUrl(String imgUrl) {
        if (imgUrl != null) {
            return imgUrl.replace("http://files.example/", "");
        }
        return "";

    }

    /**
     * 回调函数
     */
    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // Success needs an empty error string and a non-null result; otherwise only the
                // dialog is hidden and the old pages stay.
                if ("".equals(error) && null != result) {
                    // 请求成功处理
                    switch (msg.arg1) {
                        case 426:
                            hideNoBgLoadingDlg();
                            // Parsed before clear, so if parsing throws, the catch below leaves
                            // the current pages in place.
                            List<StaImgModel> mList = GsonUtil.getStaticList(result);
                            list.clear();
                            list.addAll(mList);
                            // An empty reply shows the no-data warning instead of building the
                            // pager.
                            if (list != null && list.size() > 0) {
                                hideWarn();
                                initListViews();
                            } else {
                                showWarn(R.drawable.rizhi_zwnricn, getString(R.string.http_nodata));
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    hideNoBgLoadingDlg();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // adapter stays null until the first successful load.
        if (null != adapter) {
            adapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void clickBar(View view) {
        // layout_right2 shares the current page; layout_right1 opens StatisticInfoActivity with no
        // extras.
        if (view.getId() == R.id.layout_right2) {
            if (list != null && list.size() > 0) {
                Intent intent = new Intent(StatisticMainActivity.this, FileModelShareActivity.class);
                intent.putExtra("fromType", 2);
                intent.putExtra("Module",list.get(position).Module);
                List<FileModels> fileList = new ArrayList<FileModels>();
                fileList.add(list.get(position).getFileModels());
                intent.putExtra("filemodels", GsonUtil.getGson().toJson(fileList));
                startActivity(intent);
            }
        } else if (view.getId() == R.id.layout_right1) {
                Intent intent = new Intent(StatisticMainActivity.this,StatisticInfoActivity.class);
                startActivity(intent);
        }
    }
}
