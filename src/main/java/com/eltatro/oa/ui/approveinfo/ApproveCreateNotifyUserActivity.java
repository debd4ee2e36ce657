/*
 * Lets the user edit the list of people to be notified (知会人) while creating an approval, shown as
 * an editable grid. The starting list comes from the "notifyList" extra. The grid's adapter
 * reports add, delete and info taps through a type code. Adding opens ChooseMemberActivity with
 * request code 839 and type 7, and its reply replaces the whole list. commonList is the one list
 * shared by the adapter, the chooser and the result, and both the back button and the back key
 * return it under "notifyList" with RESULT_OK.
 */
package com.eltatro.oa.ui.approveinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.ui.gridview.CommomAdapter;
import com.eltatro.oa.util.ui.gridview.HarmoniousGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 创意见的时候选择抄送人
 *
 */
public class ApproveCreateNotifyUserActivity extends BaseApproveActivity implements View.OnClickListener {
    private HarmoniousGridView create_gv_part;
    /**
     * Holds the current notify users; the chooser's reply replaces it rather than merging into it,
     * so later deletes act on the chooser's list.
     */
    private ArrayList<UserModel> commonList = new ArrayList<UserModel>();
    private CommomAdapter mAdapter;
    /**
     * Shared by the touch listener: it holds the X of the press on down, then the horizontal
     * travel of the gesture on up.
     */
    private int x = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appvore_notify_user);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("知会人");
        create_gv_part = (HarmoniousGridView) findViewById(R.id.create_gv_part);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Copies the passed users into commonList; without the extra the list starts empty.
        if (getIntent().hasExtra("notifyList"))
            commonList.addAll((List<UserModel>) getIntent().getSerializableExtra("notifyList"));
        mAdapter = new CommomAdapter(this, commonList);
        mAdapter.setEdit(true);
        mAdapter.setReduceGone(false);
        create_gv_part.setAdapter(mAdapter);

        mAdapter.setOnClickByTypeListener(new CommomAdapter.OnClickByTypeListener() {
            @Override
            public void OnClickByType(int type, UserModel userModel) {
                switch (type) {
                case CommomAdapter.TYPE_ADD:
                    // Type 7 is the same code onActivityResult checks to recognise this chooser's
                    // reply.
                    startChooseMeberActivity(7);
                    break;
                case CommomAdapter.TYPE_DEL:
                    // remove matches by equals, so only the first matching user goes; the grid is
                    // redrawn either way.
                    if (commonList.contains(userModel)) {
                        commonList.remove(userModel);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case CommomAdapter.TYPE_INFO:
                    startFriendInfoActivity(userModel.getId());
                    break;
                }
            }
        });
        create_gv_part.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    // Turns the stored down X into the travel distance; under 10 pixels either way
                    // counts as a tap, e.g. down at 120 and up at 126 gives 6.
                    x = (int) event.getX() - x;
                    if (Math.abs(x) < 10) {
                        // On a tap while the adapter is in its reduce mode, the loop calls
                        // commomAdapterChangeDelStatus at the first non-null child that is not the
                        // touched view, then stops.
                        if (mAdapter.isMemberClickReduce() && create_gv_part.getChildCount() > 0) {
                            for (int i = 0; i < create_gv_part.getChildCount(); i++) {
                                View child = create_gv_part.getChildAt(i);
                                if (child != null) {
                                    if (!child.equals(v)) {
                                        commomAdapterChangeDelStatus();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // Returning false leaves the event unconsumed, so the grid still receives it.
                return false;
            }
        });
        mAdapter.notifyDataSetChanged(commonList);
    }

    protected void startChooseMeberActivity(int type) {
        Intent intent = new Intent(this, ChooseMemberActivity.class);
        intent.putExtra("type", type);
        switch (type) {
        case 7:// 创办意见的通知人
            Bundle bundle = new Bundle();
            FriendChooseModel friendChooseModel = new FriendChooseModel();
            // The chooser gets commonList inside a FriendChooseModel under "friendChooseModel",
            // the same key read back from its reply.
            friendChooseModel.setChooseList(commonList);
            bundle.putSerializable("friendChooseModel", friendChooseModel);
            intent.putExtras(bundle);
            break;
        }
        // 839 pairs with the case in onActivityResult; the transition animation runs after the
        // start request.
        startActivityForResult(intent, 839);
        AnimationUtil.lowerIn(ApproveCreateNotifyUserActivity.this);
    }

    private void commomAdapterChangeDelStatus() {
        // Leaves reduce mode and puts the adapter back in edit mode; nothing happens if reduce
        // mode is already off.
        if (mAdapter.isMemberClickReduce()) {
            mAdapter.setEdit(true);
            mAdapter.setMemberClickReduce(false);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 839:
            // Null data, as when the chooser closes without setting a result, leaves the list
            // unchanged.
            if (data != null) {
                int type = data.getIntExtra("type", -1);
                switch (type) {
                case 7:// 通知人选择回调
                    FriendChooseModel chooseModel = (FriendChooseModel) data.getSerializableExtra("friendChooseModel");
                    // A missing model shows an error toast and keeps the old list.
                    if (chooseModel == null) {
                        T.showLong(this, "选择的知会人时发生未知错误");
                        return;
                    }
                    List<UserModel> toList = chooseModel.getChooseList();
                    // A null chooser list is treated as empty, which clears every notify user.
                    if (toList == null) {
                        toList = new ArrayList<UserModel>();
                    }
                    // The cast requires the returned list to be an ArrayList; the adapter is then
                    // handed the new list.
                    commonList = (ArrayList<UserModel>) toList;
                    mAdapter.notifyDataSetChanged(commonList);
                    break;
                default:
                    T.showLong(this, "选择的成员时发生未知错误");
                    break;
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            Intent intent = new Intent();
            // Returns the list as edited, so the caller gets an empty list rather than no extra
            // when every user was removed.
            intent.putExtra("notifyList", commonList);
            setResult(Activity.RESULT_OK, intent);
            finish();
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back button so both exits hand the list back; returning true skips the
        // default handling, which would finish without this result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("notifyList", commonList);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
