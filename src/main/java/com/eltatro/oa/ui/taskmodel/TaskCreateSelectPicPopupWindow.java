/*
 * Shows a bottom pop-up menu with four field-type buttons: text, number, time and option. All four
 * report to the listener the caller passes in. The window is full width, wraps its height, is
 * focusable, slides in with the AnimBottom style and sits over a translucent background. A touch
 * released above the menu panel dismisses it.
 */
package com.eltatro.oa.ui.taskmodel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.eltatro.oa.R;

/**
 * 
 * PopupWindow实现简版自定义菜单ListView
 *
 */
public class TaskCreateSelectPicPopupWindow extends PopupWindow {
    private View mMenuView;
    private Button btn_task_wenben, btn_task_num, btn_task_time, btn_task_xuanxiang;

    /**
     * All four buttons share the caller's listener, so the caller must tell them apart by view id
     * (btn_task_wenben, btn_task_num, btn_task_time, btn_task_xuanxiang).
     */
    public TaskCreateSelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.oa_activity_app_nzl_select_contact_dialog, null);
        btn_task_wenben = (Button) mMenuView.findViewById(R.id.btn_task_wenben);
        btn_task_num = (Button) mMenuView.findViewById(R.id.btn_task_num);
        btn_task_time = (Button) mMenuView.findViewById(R.id.btn_task_time);
        btn_task_xuanxiang = (Button) mMenuView.findViewById(R.id.btn_task_xuanxiang);
        btn_task_wenben.setText("文本");
        btn_task_num.setText("数字");
        btn_task_time.setText("时间");
        btn_task_xuanxiang.setText("选项");
        btn_task_wenben.setOnClickListener(itemsOnClick);
        btn_task_num.setOnClickListener(itemsOnClick);
        // 时间
        btn_task_time.setOnClickListener(itemsOnClick);
        // 选项
        btn_task_xuanxiang.setOnClickListener(itemsOnClick);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's top edge and the touch y are both measured in mMenuView's
                // coordinates, so y less than the top means the touch fell in the dimmed area
                // above the panel.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                // The check runs only when the finger lifts. For example, with the panel top at
                // 800, a release at y 300 dismisses the window, and a release at y 900 does not.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch on mMenuView is consumed, whether or not it dismissed the window.
                return true;
            }
        });
    }
}
