/*
 * Footer view for a list that shows load-more feedback: a hint text, a start progress bar, and a
 * progress layout with an animated bar and progress text. initView inflates the layout and looks
 * up each child view once, so every other method depends on the constructors having run it.
 * setState hides everything, then shows the views and hint text for the chosen STATE and starts or
 * stops the frame animation, while normal() and loading() only toggle visibility. hide(), show()
 * and the bottom-margin methods resize the inner content view through its layout params, not the
 * footer itself.
 */
package com.eltatro.oa.util.ui.listview.waterdrop;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;

public class WaterDropListViewFooter extends LinearLayout {

    private Context mContext;
    private View mContentView;
    private View mProgressBar;
    private View waterdroplistview_footer_progressbar_start;//开始加载的progressbar
    private TextView mHintView;
    private TextView txt_progresstext;

    private LinearLayout layout_progress;//进度条布局
    /**
     * Background of mProgressBar, cast in initView; it is null when that view has no background,
     * hence the null checks before start and stop.
     */
    private AnimationDrawable loadingAnimation;

    public WaterDropListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public WaterDropListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 状态: 正常、准备加载、加载中、已加载全部、加载失败
     *
     */
    public enum STATE {
        normal, ready, loading, loadall, loadfail
    }

    /**
     * 设置状态
     */
    public void setState(STATE state) {
        setState(state, "");
    }

    /**
     * Resets every part to GONE first, so each branch only turns on what its state needs; a null
     * state matches no branch and leaves everything hidden.
     */
    public void setState(STATE state, String text) {
        mHintView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        waterdroplistview_footer_progressbar_start.setVisibility(View.GONE);
        mHintView.setVisibility(View.GONE);

        txt_progresstext.setVisibility(View.GONE);
        layout_progress.setVisibility(View.GONE);
        if (state == STATE.ready) {

            mHintView.setVisibility(View.VISIBLE);
            waterdroplistview_footer_progressbar_start.setVisibility(View.VISIBLE);
            // Null or empty text shows as an empty hint in ready and normal, while loadall and
            // loadfail fall back to fixed messages; for example setState(STATE.loadfail) passes ""
            // and shows 加载失败.
            mHintView.setText(TextUtils.isEmpty(text) ? "" : text);
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        } else if (state == STATE.loading) {
            // 显示进度
            mProgressBar.setVisibility(View.VISIBLE);
            waterdroplistview_footer_progressbar_start.setVisibility(View.GONE);
            layout_progress.setVisibility(View.VISIBLE);
            txt_progresstext.setVisibility(View.VISIBLE);
            // Only the loading state starts the frame animation; every other state stops it if it
            // is running.
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
        } else if (state == STATE.normal) {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(TextUtils.isEmpty(text) ? "" : text);
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        } else if (state == STATE.loadall) {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(TextUtils.isEmpty(text) ? "已加载全部" : text);
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        } else if (state == STATE.loadfail) {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(TextUtils.isEmpty(text) ? "加载失败" : text);

            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        }
    }

    /**
     * Negative heights are ignored, so setBottomMargin(-10) keeps the current margin; LayoutParams
     * here is the LinearLayout.LayoutParams type this class inherits.
     */
    public void setBottomMargin(int height) {
        if (height >= 0) {
            LayoutParams lp = (LayoutParams) mContentView
                    .getLayoutParams();
            lp.bottomMargin = height;
            mContentView.setLayoutParams(lp);
        }
    }

    /**
     * Reads the content view's current bottom margin, the same field setBottomMargin writes.
     */
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) mContentView
                .getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * normal status
     */
    public void normal() {
        mHintView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        waterdroplistview_footer_progressbar_start.setVisibility(View.GONE);
        layout_progress.setVisibility(View.GONE);
        txt_progresstext.setVisibility(View.GONE);
    }

    /**
     * loading status
     */
    public void loading() {
        mHintView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        waterdroplistview_footer_progressbar_start.setVisibility(View.GONE);
        layout_progress.setVisibility(View.VISIBLE);
        txt_progresstext.setVisibility(View.VISIBLE);
    }

    /**
     * hide footer when disable pull load more
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) mContentView
                .getLayoutParams();
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    /**
     * show footer
     */
    public void show() {
        LayoutParams lp = (LayoutParams) mContentView
                .getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }

    /**
     * Inflated with a null root, so the layout root's own params are not applied and full-width,
     * wrap-content params are set after addView.
     */
    private void initView(Context context) {
        mContext = context;
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.waterdroplistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        mContentView = moreView
                .findViewById(R.id.waterdroplistview_footer_content);
        mProgressBar = moreView
                .findViewById(R.id.waterdroplistview_footer_progressbar);
        waterdroplistview_footer_progressbar_start = moreView
                .findViewById(R.id.waterdroplistview_footer_progressbar_start);
        mHintView = (TextView) moreView
                .findViewById(R.id.waterdroplistview_footer_hint_textview);

        layout_progress = (LinearLayout) moreView
                .findViewById(R.id.progresslayout);
        // The cast needs the progress bar's background to be an AnimationDrawable; a missing
        // background yields null, which setState guards against.
        loadingAnimation = (AnimationDrawable) mProgressBar.getBackground();

        txt_progresstext=(TextView) moreView.findViewById(R.id.txt_progresstext);
    }
}
