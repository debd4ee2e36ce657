/*
 * Shows a strip of avatars for the chosen users, plus a confirm button whose label shows the
 * count. initData rebuilds the strip from the list it is given. Tapping an avatar removes that
 * user from that same list and redraws, unless ChooseMemberData marks the user as locked. After a
 * removal it clears the current choice in ChooseMemberData and sends a change broadcast. The
 * confirm tap goes to the registered DataHandle, if any.
 */
package com.eltatro.oa.ui.choose.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.PicShowView;
import com.eltatro.oa.util.doman.UserModel;

import java.util.List;

/****
 * 选择多个人员的效果
 */
public class ChooseMoreView extends LinearLayout {

    private Context             mContext;
    private Button              btn_choose_true;
    private LinearLayout        layout_choose_users;

    private DataHandle          dataHandle;
    private LayoutParams        lp_user;

    /**
     * Fetched once for each view, when the view is built, from the application object.
     */
    private ImageLoader       imageLoader     = SysApp.getApp().getImageLoader();

    /*** 确定按钮在集合为空的情况下,可不可以点击 */
    private boolean isCanClick_innull = true;

    public ChooseMoreView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ChooseMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public ChooseMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // Every avatar shares these params: a dp30 square with a dp5 right margin.
        lp_user = new LayoutParams((int) mContext.getResources().getDimension(R.dimen.dp30),
                (int) mContext.getResources().getDimension(R.dimen.dp30));
        lp_user.setMargins(0, 0, (int) mContext.getResources().getDimension(R.dimen.dp5), 0);
        // Inflating with this view as the root attaches the layout's children directly under this
        // LinearLayout, which is why the findViewById calls below can find them.
        View view = LayoutInflater.from(mContext).inflate(R.layout.chooseuser_layout_choosemore, this);

        layout_choose_users = (LinearLayout) view.findViewById(R.id.layout_choose_users);
        btn_choose_true = (Button) view.findViewById(R.id.btn_choose_true);
        btn_choose_true.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before setDataHandle is called, a confirm tap does nothing.
                if (dataHandle != null) {
                    dataHandle.onclickChoose();
                }
            }
        });
    }

    public void setDataHandle(DataHandle dataHandle) {
        this.dataHandle = dataHandle;
    }

    /*** 确定按钮在集合为空的情况下,可不可以点击 */
    public void setCanClick_innull(boolean isCanClick_innull) {
        this.isCanClick_innull = isCanClick_innull;
    }

    /***
     * 初始化显示列表
     */
    public void initData(final List<UserModel> list) {

        // Clears the old avatars first; without this, each redraw, including the one after a tap
        // removes a user, would add another copy of the strip.
        layout_choose_users.removeAllViews();

        // A null or empty list gives the grey button with the label "确定(0)". Clickability then
        // follows isCanClick_innull, while a non-empty list always makes the button clickable,
        // green, and labelled with its size, e.g. 3 users give "确定(3)".
        if (list == null || list.size() == 0) {
            btn_choose_true.setBackgroundResource(R.drawable.bg_c_585858_round_10);
            btn_choose_true.setText("确定(" + 0 + ")");
            if (isCanClick_innull) {
                btn_choose_true.setClickable(true);
            } else {
                btn_choose_true.setClickable(false);
            }
        } else {
            btn_choose_true.setClickable(true);
            btn_choose_true.setBackgroundResource(R.drawable.bg_c_1cbe83_round_10);
            btn_choose_true.setText("确定(" + list.size() + ")");
        }

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                final ImageView img = new ImageView(mContext);
                // Copies the loop index into a final local, so each avatar's listener keeps its
                // own position.
                final int position = i;
                // Users with no logo URL get the bundled default picture instead of a network
                // load.
                if (TextUtils.isEmpty(list.get(i).getLogoUrl())) {
                    PicShowView.setImageSrc(mContext, img, R.drawable.icon_msgcenter_userpic);
                } else {
                    imageLoader.displayImage(list.get(i).getLogoUrl(), img, OptionsUtil.TaskRound_MsgCenter());
                }

                img.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Users in the can't-click list stay in place, and a tap on them changes
                        // nothing.
                        if (!ChooseMemberData.getCannotClickAndChooseList().contains(list.get(position))) {
                            // Removes from the list the caller passed in, not from a copy. The
                            // recursive initData then redraws from that shortened list, which
                            // gives every avatar new positions.
                            list.remove(position);
                            initData(list);

                            ChooseMemberData.setChooseModel(null);
                            // The list change is only seen elsewhere through this broadcast and
                            // the cleared current choice.
                            BroadcastActionUtil.sendChooseChange(mContext);
                        }
                    }
                });

                layout_choose_users.addView(img, lp_user);
            }
        }
    }
}
