/*
 * Pages through a list of image paths passed as "iamges", starting at "position". The user can add
 * the current image to, or remove it from, PicChooseMoreActivity.chooseList, capped by
 * PicChooseMoreActivity.MaxSize. onPageSelected keeps the page index in positon and also updates
 * the "n/total" title and the checkbox. Confirming finishes with RESULT_OK, which the picker
 * treats as final. Tapping a picture toggles the top and bottom bars together with the window's
 * full-screen flag.
 */
package com.eltatro.oa.ui.picshow;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.picshow.adpater.ImageChoosePagerAdapter;
import com.eltatro.oa.ui.picshow.view.ShowPicItemView;
import com.eltatro.oa.util.app.T;

import java.util.ArrayList;

/**
 * 页面功能：已选择的图片列表
 */
public class PicShowChooseListActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, ShowPicItemView.ClickPic {
    private ImageChoosePagerAdapter imagePger;
    private ViewPager image_viewpager;
    Button btn_right;
    LinearLayout layout_bottom;
    private LinearLayout client_search_li_but;
    private ArrayList<String> imageslist = new ArrayList<String>();
    RelativeLayout layout_top;
    private CheckBox check_choose;
    private LinearLayout layout_check_choose;
    /**
     * Index of the page shown. onPageSelected updates it, and the checkbox handler uses it to pick
     * the path to add or remove.
     */
    private int positon = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything the base onCreate reads from this field already
        // holds black.
        this.color_notificationbg = R.color.black;
        super.onCreate(savedInstanceState);
        hasMess = false;

        setContentView(R.layout.picchoose_activity_viewpager_image);

        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        image_viewpager = (ViewPager) findViewById(R.id.image_viewpager);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        btn_right = (Button) findViewById(R.id.btn_right);
        client_search_li_but = (LinearLayout) findViewById(R.id.client_search_li_but);
        client_search_li_but.setVisibility(View.VISIBLE);

        check_choose = (CheckBox) findViewById(R.id.checkBox1);
        layout_check_choose = (LinearLayout) findViewById(R.id.layout_check_choose);

        layout_top = (RelativeLayout) findViewById(R.id.include1);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        image_viewpager.setOnPageChangeListener(this);
        btn_right.setOnClickListener(this);

        layout_check_choose.setOnClickListener(this);
    }

    @Override
    protected void init() {
        imageslist = getIntent().getStringArrayListExtra("iamges");
        int position = getIntent().getIntExtra("position", 0);
        // The title is 1-based, e.g. position 2 in a list of 5 reads 3/5.
        title_name.setText((position + 1) + "/" + imageslist.size());

        imagePger = new ImageChoosePagerAdapter(this, imageslist, this);
        image_viewpager.setAdapter(imagePger);
        image_viewpager.setCurrentItem(position);

        // The checkbox is synced only when something is picked; with an empty selection it keeps
        // its layout state.
        if (PicChooseMoreActivity.chooseList.size() > 0)
            check_choose.setChecked(PicChooseMoreActivity.chooseList.contains(imageslist.get(position)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                AnimationUtil.LeftIn(this);
                break;

            case R.id.btn_right:
                // RESULT_OK makes the picker's onActivityResult return the selection and close as
                // well.
                setResult(RESULT_OK);
                this.finish();
                break;

            // 单击 移除或添加图片
            case R.id.layout_check_choose:
                // Tapping the row toggles the box by hand. The selection list changes only when
                // positon is in range and the path's membership actually differs.
                if (check_choose.isChecked())
                {
                    check_choose.setChecked(false);
                    if (positon < imageslist.size()
                            && PicChooseMoreActivity.chooseList.contains(imageslist.get(positon)))
                        PicChooseMoreActivity.chooseList.remove(imageslist.get(positon));
                } else
                {
                    check_choose.setChecked(true);
                    if (positon < imageslist.size()
                            && !PicChooseMoreActivity.chooseList.contains(imageslist.get(positon)))
                    {
                        // At the cap the check is undone and a toast is shown; with MaxSize 9 and
                        // 9 picked, it reads 最多只能选择9张图片. The early return leaves the confirm
                        // button unchanged.
                        if (PicChooseMoreActivity.chooseList.size() >= PicChooseMoreActivity.MaxSize)
                        {
                            check_choose.setChecked(false);
                            T.showShort(this, "最多只能选择" + PicChooseMoreActivity.MaxSize + "张图片");
                            return;
                        }
                        PicChooseMoreActivity.chooseList.add(imageslist.get(positon));
                    }
                }

                // The confirm label mirrors the picker's, e.g. (4/9)确定, and it is made unclickable
                // and grey when nothing is picked.
                if (PicChooseMoreActivity.chooseList.size() > 0)
                {
                    btn_right.setClickable(true);
                    btn_right.setTextColor(getResources().getColor(R.color.white));
                    btn_right.setText("(" + PicChooseMoreActivity.chooseList.size() + "/"
                            + PicChooseMoreActivity.MaxSize + ")确定");
                } else
                {
                    btn_right.setClickable(false);
                    btn_right.setTextColor(getResources().getColor(R.color.c_777777));
                    btn_right.setText("确定");
                }

                break;

            default:
                break;
        }

    }

    @Override
    protected void clickBar(View v) {}

    @Override
    public void onPageScrollStateChanged(int status) {}

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}

    @Override
    public void onPageSelected(int index) {
        positon = index;
        title_name.setText((index + 1) + "/" + imageslist.size());
        // Keeps the checkbox in line with the selection as the user swipes.
        if (PicChooseMoreActivity.chooseList.contains(imageslist.get(index)))
            check_choose.setChecked(true);
        else
            check_choose.setChecked(false);
    }

    @Override
    public void onPicClick(View view) {
        // Hidden bars mean full screen is on. Showing them exits full screen, and hiding them
        // enters it.
        if (layout_bottom.getVisibility() == View.GONE)
        {
            layout_bottom.setVisibility(View.VISIBLE);

            layout_top.setVisibility(View.VISIBLE);

            fullScreenChange(true);
        } else
        {
            layout_bottom.setVisibility(View.GONE);
            layout_top.setVisibility(View.GONE);
            fullScreenChange(false);
        }
    }

    /**
     * fullScreen为true时退出全屏模式, 为false时进入全屏模式
     * 
     * @param fullScreen
     *            true exits full screen, false opens full screen
     */
    public void fullScreenChange(boolean fullScreen) {
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();

        System.out.println("fullScreen的值:" + fullScreen);

        if (fullScreen)
        {
            // Clears only the full-screen bit and leaves the other window flags as they were.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getWindow().setAttributes(attrs);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            // The stored "fullScreen" preference is the opposite of the argument, because it
            // records whether the window is now full screen.
            mPreferences.edit().putBoolean("fullScreen", false).commit();

        } else
        {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

            getWindow().setAttributes(attrs);

            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations while in
            // full screen; it is cleared again on exit.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            mPreferences.edit().putBoolean("fullScreen", true).commit();
        }


    }
}
