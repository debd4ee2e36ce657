/*
 * Keeps a row of radio buttons and a ViewPager in step as a tab bar. setViewPager picks one of two
 * button groups by page count, hides unused buttons, fills titles from the adapter and registers
 * this view as the pager's page listener. notifyDataSetChanged then hooks the group's check
 * listener and selects the default tab. A tap moves the pager through the check listener and a
 * swipe checks the button through onPageSelected; both paths compare against curRBCheckedId and
 * act only when the index really changed, which stops the two callbacks from re-triggering each
 * other.
 */
package com.eltatro.oa.ui.crmnew.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.eltatro.oa.R;

/**
 * CRM 主页 Tab的顶部切换导航视图控件
 *
 */
public class CRMNewMainNavigTopView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    /**
     * rGroup is the group currently in use; it and rGroup1 are looked up from the same layout id,
     * and initTitleCount later points rGroup at one of the two groups.
     */
    private RadioGroup rGroup, rGroup1, rGroup2;
    /**
     * Index of the selected tab, compared by both change callbacks so that an echo from the other
     * callback is skipped.
     */
    private int curRBCheckedId = 0;
    private int defautChecked = 0;
    /**
     * Field initialisers run after the superclass constructor, so getResources is available here;
     * normalColor colours every button and checkedColor only the selected one.
     */
    private int normalColor = getResources().getColor(R.color.c_00a6e4);
    private int checkedColor = getResources().getColor(R.color.oa_white);
    /**
     * Set by onPageSelected to 0 for the first page and 1 for any other page.
     */
    private int currPage = 0;
    public Context context;

    private ViewPager.OnPageChangeListener listener;
    private static final CharSequence EMPTY_TITLE = "";

    public CRMNewMainNavigTopView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CRMNewMainNavigTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CRMNewMainNavigTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Only normalColor is applied right away; checkedColor shows up the next time changeColor runs
     * on a page or check change.
     */
    public void setColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        setcolor();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setBackgroundResource(int id) {
        // Each button of the group currently in use gets the same background; buttons in the
        // hidden group keep theirs.
        if (rGroup != null && rGroup.getChildCount() != 0) {
            for (int i = 0; i < rGroup.getChildCount(); i++) {
                ((RadioButton) rGroup.getChildAt(i)).setBackgroundResource(id);
            }
        }

        super.setBackgroundResource(id);
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.crmnew_layout_topnavigview, this);
        rGroup = (RadioGroup) view.findViewById(R.id.main_rg);
        rGroup1 = (RadioGroup) view.findViewById(R.id.main_rg);
        rGroup2 = (RadioGroup) view.findViewById(R.id.main_rg2);
        // Until a pager is attached, the first group is shown and the second is hidden.
        rGroup1.setVisibility(View.VISIBLE);
        rGroup2.setVisibility(View.GONE);
    }

    private void setcolor() {
        if (rGroup == null || rGroup.getChildCount() == 0)
            return;
        for (int i = 0; i < rGroup.getChildCount(); i++) {
            ((RadioButton) rGroup.getChildAt(i)).setTextColor(normalColor);
        }
    }

    /**
     * 与翻页控件关联起来
     *
     * @param view
     */
    public void setViewPager(ViewPager view) {
        // Passing the pager that is already attached does nothing, and that includes null when
        // none is attached yet, so the null check below only fires when replacing a pager.
        if (mViewPager == view) {
            return;
        }
        if (view == null) {
            throw new IllegalStateException("ViewPager does not found.");
        }
        if (mViewPager != null) {
            // clear out the old viewpager
            mViewPager.setOnPageChangeListener(null);
        }
        PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // The group is chosen and trimmed before the empty check, so with zero pages every button
        // is already hidden when the exception is thrown.
        initTitleCount(adapter.getCount());
        if (adapter.getCount() < 1) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        // From here on, onPageSelected receives page changes; notifyDataSetChanged needs
        // mViewPager to be set first.
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    private void initTitleCount(int viewCount) {
        // More than four pages switch to the second group. Example: 3 pages keep the first group
        // with buttons 0 to 2 visible and the rest gone, while 6 pages use the second group with
        // its first six buttons shown.
        if (viewCount > 4) {
            rGroup = rGroup2;
            rGroup1.setVisibility(View.GONE);
            rGroup2.setVisibility(View.VISIBLE);
        } else {
            rGroup = rGroup1;
            rGroup2.setVisibility(View.GONE);
            rGroup1.setVisibility(View.VISIBLE);
        }
        // Hide the items
        for (int i = 0; i < rGroup.getChildCount(); i++) {
            if (viewCount > i) {
                rGroup.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                rGroup.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化 付标题
     */
    public void notifyDataSetChanged() {
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter.getCount();
        // Titles are written by position, so page i labels button i of the current group; a null
        // title becomes an empty string.
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            setItemTitle(i, title);
        }

        setcolor();

        // The listener is attached after titles and colours are set, and setChecked then triggers
        // it to style the default tab.
        rGroup.setOnCheckedChangeListener(new MOnCheckedChangeListener());
        setChecked(defautChecked);// 默认为第一条
    }

    /**
     * <pre>
     * 更新 选择项
     * 1. 主要用于在发生某些事件后, 自动调整 选择项的值, 如果只想更新 Viewpager 的选择项, 则不应该调用该方法
     * change to default choose
     * </pre>
     */
    public void setChecked(int id) {
        // The index is stored before the pager is moved and the button is checked, so
        // onPageSelected and the check listener both see it as unchanged and do not call back into
        // each other. mViewPager must already be attached.
        curRBCheckedId = id;
        mViewPager.setCurrentItem(id);
        ((RadioButton) rGroup.getChildAt(id)).setChecked(true);
    }

    /**
     * <pre>
     * 设置 默认选择项 设置 tab_nav_top 默认选择项
     * 1. 主要用于 初始化时的默认选择项
     * 2. 不应该 被其它方法随意更改此项, 否则 该方法 可能失去意义
     * </pre>
     *
     * @param id
     */
    public void setDefautChecked(int id) {
        // Must follow setViewPager, since setChecked uses the pager; the stored id is reused by
        // every later notifyDataSetChanged.
        this.defautChecked = id;
        setChecked(id);
    }

    /**
     * 路过一个页码时,设置其 显示状态颜色
     *
     * @param checkedValue
     */
    private void changeColor(int checkedValue) {
        // Every button is reset to the normal colour at 13sp, then the chosen one gets
        // checkedColor at 15sp.
        for (int i = 0; i < rGroup.getChildCount(); i++) {
            ((RadioButton) rGroup.getChildAt(i)).setTextColor(normalColor);// 点过的恢复普通色
            ((RadioButton) rGroup.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        RadioButton curChecked = (RadioButton) rGroup.getChildAt(checkedValue);// 当前按下的项变为特殊色
        // getChildAt returns null for an index outside the group, such as -1 from getCheckedId,
        // and then all buttons stay plain.
        if (curChecked != null) {
            curChecked.setTextColor(checkedColor);
            curChecked.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }

    /**
     * 获得当前的 选择项 ID
     *
     * @return -1 表示 未选择
     */
    public int getCheckedId() {
        RadioButton childAt;
        int checkedValue = -1;
        // Gives the position of the first checked button in the current group, not its view id.
        for (int i = 0; i < rGroup.getChildCount(); i++) {
            childAt = (RadioButton) rGroup.getChildAt(i);
            if (childAt.isChecked()) {
                checkedValue = i;
                break;
            }
        }

        return checkedValue;
    }

    /**
     * 设置某个位置上的标题
     *
     * @param i
     * @param title
     */
    public void setItemTitle(int i, CharSequence title) {

        // The position must exist in the current group, since the child is used without a check.
        RadioButton childAt = (RadioButton) rGroup.getChildAt(i);
        childAt.setText(title);
    }

    /**
     * 根据名称;来动态改变 条目标题
     *
     * @param titles
     */
    public void setItemTitle(CharSequence titles[]) {

        // Titles are written in order starting from button 0, so the array must not be longer than
        // the group.
        for (int i = 0; i < titles.length; i++) {
            RadioButton childAt = (RadioButton) rGroup.getChildAt(i);
            childAt.setText(titles[i]);
        }
    }

    class MOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Uses the position from getCheckedId rather than the checkedId argument, which is a
            // view id, because the pager works with positions.
            int checkedValue = getCheckedId();
            changeColor(checkedValue);
            // Skips moving the pager when onPageSelected or setChecked has already recorded this
            // position.
            if (curRBCheckedId != checkedValue) {
                curRBCheckedId = checkedValue;
                mViewPager.setCurrentItem(checkedValue);// 子项点击事件 联动设置 翻页
            }

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Recolouring runs before the guard, so the styling follows the page even when the button
        // is not re-checked.
        changeColor(position);

        // Checking the button fires the check listener, which finds curRBCheckedId already equal
        // and leaves the pager alone.
        if (curRBCheckedId != position) {
            RadioButton childAt = (RadioButton) rGroup.getChildAt(position);
            curRBCheckedId = position;
            childAt.setChecked(true);
        }

        // The outside listener is told only after this view has updated its buttons.
        if (listener != null) {
            listener.onPageSelected(position);
        }
        switch (position) {
            case 0:

                currPage = 0;
                break;

            default:
                currPage = 1;
                break;
        }

    }
}
