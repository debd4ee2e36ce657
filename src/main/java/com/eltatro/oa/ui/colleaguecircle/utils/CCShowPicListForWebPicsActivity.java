/*
 * Shows a list of pictures in a full-screen pager and lets the user set the current picture as the
 * colleague-circle background. The page listener and initBottom keep ccMolde pointed at the file
 * of the page on screen. The set-background button sends that file's key through httpHandler, and
 * on success the handler broadcasts, stores the file path for the user and closes the screen. The
 * showPicListType extra decides whether a tap on a picture toggles the title and bottom bars or
 * closes the screen.
 */
package com.eltatro.oa.ui.colleaguecircle.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.doc.BaseDocActivity;
import com.eltatro.oa.ui.doc.showpic.ShowPicItemView;
import com.eltatro.oa.ui.doc.showpic.ShowPicListActivity;
import com.eltatro.oa.ui.doc.showpic.ShowPicModel;
import com.eltatro.oa.ui.doc.showpic.defineview.MultiTouchImageView;
import com.eltatro.oa.ui.doc.view.adapter.PicAdapter;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.IntentStaticData;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.face.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CCShowPicListForWebPicsActivity extends BaseDocActivity implements ShowPicItemView.ClickPic {

    private RelativeLayout layout_bar;
    private ViewPager pager = null;
    private LayoutInflater inflater;
    private int position;
    private PicAdapter adapter = null;
    private CirclePageIndicator indicator;

    private MultiTouchImageView mImageView;

    /**
     * Display mode from the showPicListType extra, one of the ShowPicListActivity Type_ constants;
     * initListViews, the page listener and onPicClick all branch on it.
     */
    private int type = 0;

    Button btn_setbg;
    LinearLayout layout_bottom;

    public static final String REFRESH_LOCALDATA = "com.eltatro.oa.doclist.refresh";

    public final int REQUEST_SendComment = 5632;
    /**
     * File of the page now shown, replaced by initBottom on every page change; the background
     * button and the 706 reply both read it.
     */
    FileModel ccMolde;

    int[] location = new int[2];

    public static final String PICSHOW = "com.eltatro.oa.showpicitemview.show";
    public static final String DOWNLOADSUCEESS = "com.eltatro.oa.showpicitemview.downloadsuccess";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        color_notificationbg = R.color.black;
        super.onCreate(savedInstanceState);
        hasMess = false;
        setContentView(R.layout.photos_show_cccustom_webpics);
        inflater = getLayoutInflater();
        options = OptionsUtil.PicNormal();

        // Views must be looked up before listeners are attached, and init comes last because it
        // fills the pager and calls initBottom.
        findViewById();
        setListener();
        init();

    }

    @Override
    protected void findViewById() {
        layout_bar = (RelativeLayout) findViewById(R.id.action_bar2);
        title_name = (TextView) findViewById(R.id.title_name);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        pager = (ViewPager) findViewById(R.id.viewpager);
        layout_bar.setVisibility(View.GONE);
        layout_bar.setBackgroundColor(Color.parseColor("#99000000"));
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        btn_setbg = (Button) findViewById(R.id.btn_setbg);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
    }


    @Override
    protected void setListener() {
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int arg0) {
                if (adapter != null) {
                    // Page indexes start at zero, so selecting index 2 of 10 pages shows 3/10.
                    title_name.setText((arg0 + 1) + "/" + adapter.getCount());
                }
                initBottom(arg0);

                // In the clickshow types turning the page hides both bars; a tap shows them again.
                if (type == ShowPicListActivity.Type_clickshow_hidetitle_bottomdiss || type == ShowPicListActivity.Type_clickshow_hidetitle_bottomshow) {
                    layout_bar.setVisibility(View.GONE);
                    layout_bottom.setVisibility(View.GONE);
                }

            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            public void onPageScrollStateChanged(int arg0) {

            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // RESULT_OK is set before finish so the caller receives it.
                setResult(Activity.RESULT_OK);
                finish();
                AnimationUtil.LeftIn(CCShowPicListForWebPicsActivity.this);
            }
        });

        btn_setbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the key of the file on the current page; httpHandler acts on the reply
                // whose arg1 is 706.
                CCHttpRequest.CCChangeBackGroup(httpHandler, ccMolde.getFileKey());
            }
        });
    }

    List<ShowPicModel> list = new ArrayList<ShowPicModel>();

    @Override
    protected void clickBar(View view) {
    }


    protected void initBottom(int position) {

        // position must be a valid index of list; list.get throws IndexOutOfBoundsException
        // otherwise, and an empty list fails for every position.
        ShowPicModel model = list.get(position);
        ccMolde = model.getFileObject();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the result is set here; the key event still goes to super, so normal back
            // handling goes on.
            setResult(Activity.RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void init() {
        initListViews();
    }

    private void initListViews() {
        String result = getIntent().getStringExtra("ShowPicModelList");
        position = getIntent().getIntExtra("position", 0);
        type = getIntent().getIntExtra("showPicListType", ShowPicListActivity.Type_clickshow_hidetitle_bottomdiss);

        TypeToken<List<ShowPicModel>> token = new TypeToken<List<ShowPicModel>>() {
        };
        token.getType();

        // The pictures come from the static field, not from the extra's text, which only has to be
        // non-empty; when either check fails the list stays empty.
        if (!TextUtils.isEmpty(result) && IntentStaticData.CCShowBackGroupToCCShowPicForWebList != null) {
            list = IntentStaticData.CCShowBackGroupToCCShowPicForWebList;
        }
        // The activity is passed twice, as context and as the ClickPic listener, so taps on a
        // picture reach onPicClick.
        adapter = new PicAdapter(this, list, this);
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);

        // Called directly so ccMolde is set for the starting page before any page change.
        initBottom(position);
        if (type == ShowPicListActivity.Type_clickshow_hidetitle_bottomdiss) {
            indicator.setVisibility(View.GONE);
            layout_bar.setVisibility(View.GONE);
            layout_bottom.setVisibility(View.GONE);
        } else if (type == ShowPicListActivity.Type_clickshow_hidetitle_bottomshow) {
            indicator.setVisibility(View.VISIBLE);
            layout_bar.setVisibility(View.GONE);
            layout_bottom.setVisibility(View.GONE);
        } else if (type == ShowPicListActivity.Type_clickdiss_showtitle_bottomdiss) {
            indicator.setVisibility(View.GONE);
            layout_bar.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.VISIBLE);
        } else if (type == ShowPicListActivity.Type_clickdiss_showtitle_bottomshow) {
            indicator.setVisibility(View.VISIBLE);
            layout_bar.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.VISIBLE);
        }else if (type == ShowPicListActivity.Type_clickdiss_hidetitle_bottomdiss) {
            indicator.setVisibility(View.GONE);
            layout_bar.setVisibility(View.GONE);
            layout_bottom.setVisibility(View.GONE);
        }

        // These two lines run after every branch, so the title bar and bottom bar always start
        // visible; only the indicator keeps the branch's setting.
        layout_bar.setVisibility(View.VISIBLE);
        layout_bottom.setVisibility(View.VISIBLE);
    }


    /**
     * Removes every occurrence of the fixed host prefix and keeps the rest as the key; a null URL
     * gives an empty string.
     */
    public String getFileKeyByImgUrl(String img_url) {
        String mHead = "http://img.example/";
        return img_url != null ? img_url.replace(mHead, "") : "";
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before the activity's own teardown runs.
        if (null != adapter)
            adapter.onDestroy();
        super.onDestroy();

    }

    @Override
    public void onPicClick(View img) {
        // In the clickshow types a tap toggles both bars together, and showing them refreshes the
        // counter, e.g. current item 0 of 4 shows 1/4.
        if (type == ShowPicListActivity.Type_clickshow_hidetitle_bottomdiss || type == ShowPicListActivity.Type_clickshow_hidetitle_bottomshow) {
            if (layout_bar.getVisibility() == View.VISIBLE) {
                layout_bar.setVisibility(View.GONE);
                layout_bottom.setVisibility(View.GONE);
            } else {
                layout_bar.setVisibility(View.VISIBLE);
                layout_bottom.setVisibility(View.VISIBLE);
                title_name.setText((pager.getCurrentItem() + 1) + "/" + adapter.getCount());
            }
        } else if (type == ShowPicListActivity.Type_clickdiss_showtitle_bottomdiss
                || type == ShowPicListActivity.Type_clickdiss_showtitle_bottomshow
                || type ==ShowPicListActivity.Type_clickdiss_hidetitle_bottomdiss) {
            // In the clickdiss types a tap closes the screen without setting a result.
            finish();
            AnimationUtil.LeftIn(CCShowPicListForWebPicsActivity.this);
        }

    }


    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // A non-empty error or a null result ends handling: both loading dialogs are
                // hidden and nothing else happens.
                if (!"".equals(error) || result == null) {
                    hideNoBgLoadingDlg();
                    hideLoadingDlg();
                    return;
                }
                switch (msg.arg1) {
                    // background image update
                    case 706:
                        BroadcastActionUtil.finishColleagueBackGroup(CCShowPicListForWebPicsActivity.this);
                        showShortMessage("背景更新成功！");
                        // Stores the chosen file path under a key ending in the value of
                        // userModel.getEntUserId().
                        setTempData("colleaguecircle_top_img_" + userModel.getEntUserId(), ccMolde.getFilePath());
                        finish();
                        break;
                }
            } catch (Exception e) {
                // Any exception while handling the reply is printed and dropped, and the screen
                // stays open.
                e.printStackTrace();
            }
        }
    };
}
