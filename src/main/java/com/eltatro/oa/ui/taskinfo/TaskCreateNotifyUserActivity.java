/*
 * Lets the user edit the participants of a task and hands the list back as JSON. init reads the
 * starting list from the notifyList extra into commonList and binds it to a CommomAdapter grid
 * whose add, delete and info callbacks drive the screen. Add opens a member picker with request
 * 839, and onActivityResult replaces commonList with the picked members, reusing existing objects.
 * Both btn_back and the system back key return commonList under notifyList with RESULT_OK.
 */
package com.eltatro.oa.ui.taskinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewChooseAllActivity;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.ui.gridview.CommomAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 参与人选择
 */
public class TaskCreateNotifyUserActivity extends BaseTaskActivity implements View.OnClickListener {

    private GridView create_gv_part;
    private CommomAdapter mAdapter;
    private List<UserModel> commonList = new ArrayList<UserModel>();
    /**
     * Holds the touch-down X coordinate, then on touch-up the horizontal drag distance.
     */
    private int x = 0;
    /**
     * Read from the isFriend extra in init; decides which picker startChooseMeberActivity opens.
     */
    private boolean isFriend = false;//是否是好友圈选择

    protected void onCreate(android.os.Bundle savedInstanceState) {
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
        title_name.setText("参与人");
        create_gv_part = (GridView) findViewById(R.id.create_gv_part);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        String str_list = getIntent().getStringExtra("notifyList");
        List<UserModel> list = new ArrayList<UserModel>();
        // A missing or empty extra leaves the grid starting empty.
        if (!TextUtils.isEmpty(str_list)) {
            list = GsonUtil.getUserModelList(str_list);
        }
        isFriend = getIntent().getBooleanExtra("isFriend", false);
        // The adapter gets commonList itself, so later changes to it show after
        // notifyDataSetChanged.
        commonList.addAll(list);

        mAdapter = new CommomAdapter(TaskCreateNotifyUserActivity.this, commonList);
        mAdapter.setEdit(true);
        mAdapter.setReduceGone(false);//是否隐藏删除按钮
        create_gv_part.setAdapter(mAdapter);
        mAdapter.setOnClickByTypeListener(new CommomAdapter.OnClickByTypeListener() {

            @Override
            public void OnClickByType(int type, UserModel model) {
                switch (type) {
                    case CommomAdapter.TYPE_ADD:
                        // Type 2 is the only type that startChooseMeberActivity sends a selection
                        // bundle for, and the only type onActivityResult accepts back.
                        startChooseMeberActivity(2);
                        break;
                    case CommomAdapter.TYPE_DEL:
                        // Deleting a member not in the list changes nothing but still refreshes
                        // the grid.
                        if (commonList.contains(model)) {
                            commonList.remove(model);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    case CommomAdapter.TYPE_INFO:
                        startFriendInfoActivity(model);
                        break;
                    default:
                        break;
                }
            }
        });
        // A tap on the grid while delete-click mode is on turns that mode off. For example, down
        // at x 100 and up at 105 gives a distance of 5, which is under 10. Returning false lets
        // the grid still handle the touch.
        create_gv_part.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        x = (int) event.getX() - x;
                        if (Math.abs(x) < 10 && mAdapter.isMemberClickReduce() && create_gv_part.getChildCount() > 0) {
                            // The loop stops at the first non-null child that differs from v, so
                            // commomAdapterChangeDelStatus runs at most once per tap.
                            for (int i = 0; i < create_gv_part.getChildCount(); i++) {
                                View childAt = create_gv_part.getChildAt(i);
                                if (null != childAt && !childAt.equals(v)) {
                                    commomAdapterChangeDelStatus();
                                    break;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        mAdapter.notifyDataSetChanged(commonList);
    }


    /**
     * 跳转去选人界面
     */
    protected void startChooseMeberActivity(int type) {
        // Both branches overwrite the target: the all-members picker for friend-circle selection,
        // otherwise the main picker with its friend option shown.
        Intent intent = new Intent(TaskCreateNotifyUserActivity.this, ChooseMemberNewMainActivity.class);
        if (isFriend) {
            intent.setClass(TaskCreateNotifyUserActivity.this, ChooseMemberNewChooseAllActivity.class);
            intent.putExtra("title", "选择成员");
            intent.putExtra("friendlyentId", getIntent().getStringExtra("friendlyentId"));
        } else {
            intent.setClass(TaskCreateNotifyUserActivity.this, ChooseMemberNewMainActivity.class);
            intent.putExtra("isShowFriendChoose", true);
        }
        // onActivityResult reads type from the returned data and handles only 2.
        intent.putExtra("type", type);
        switch (type) {
            case 2:
                Bundle bundle = new Bundle();
                FriendChooseModel friendChooseModel = new FriendChooseModel();
                // The picker gets the whole current list as its starting selection.
                friendChooseModel.setChooseList(commonList);
                bundle.putSerializable("friendChooseModel", friendChooseModel);
                List<UserModel> list = new ArrayList<UserModel>();
                for (int i = 0; i < commonList.size(); i++) {
                    if (!commonList.get(i).isCanDelete()) {//不可删除的成员单独传送
                        list.add(commonList.get(i));
                    }
                }
                bundle.putString("friendChooseModelByJson", GsonUtil.getGson().toJson(list));
                intent.putExtras(bundle);
                break;

            default:
                break;
        }
        // Request code 839 must match the case in onActivityResult.
        startActivityForResult(intent, 839);
        AnimationUtil.rightIn(TaskCreateNotifyUserActivity.this);
    }

    private void commomAdapterChangeDelStatus() {
        // Acts only while delete-click mode is on; it turns that mode off and refreshes the grid.
        if (mAdapter.isMemberClickReduce()) {
            mAdapter.setEdit(true);
            mAdapter.setMemberClickReduce(false);// 更改参与人的删除状态
            mAdapter.notifyDataSetChanged();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 839:
                // A null data intent leaves the list unchanged.
                if (null != data) {
                    int type = data.getIntExtra("type", -1);
                    switch (type) {
                        case 2:
                            FriendChooseModel chooseModel = (FriendChooseModel) data.getSerializableExtra("friendChooseModel");
                            if (null == chooseModel) {
                                T.showLong(TaskCreateNotifyUserActivity.this, "选择的知会人时发生未知错误");
                                return;
                            }
                            List<UserModel> chooseList = chooseModel.getChooseList();
                            // A null pick list is treated as empty, which ends with commonList
                            // cleared.
                            if (null == chooseList) {
                                chooseList = new ArrayList<UserModel>();
                            }
                            List<UserModel> list = new ArrayList<UserModel>();
                            // For each picked member, an equal entry already in commonList is kept
                            // instead of the returned copy, so existing objects keep their state.
                            // For example, picks A, B against current B, C give the new A and the
                            // old B, and C is dropped.
                            for (int i = 0; null != chooseList && i < chooseList.size(); i++) {
                                UserModel userItem = chooseList.get(i);
                                for (int j = 0; j < commonList.size(); j++) {
                                    if (chooseList.get(i).equals(commonList.get(j))) {
                                        userItem = commonList.get(j);
                                        break;
                                    }
                                }
                                list.add(userItem);
                            }
                            // The picked order replaces the list as a whole; members not picked
                            // are removed.
                            commonList.clear();
                            commonList.addAll(list);
                            mAdapter.notifyDataSetChanged(commonList);
                            break;
                        default:
                            // Any other type only shows an error toast and keeps the list.
                            T.showLong(TaskCreateNotifyUserActivity.this, "选择的成员时发生未知错误");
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
                // The edited list goes back as JSON under the same key the screen was started
                // with, so the caller can read it the same way.
                intent.putExtra("notifyList", GsonUtil.getGson().toJson(commonList));
                setResult(RESULT_OK, intent);
                finish();
                AnimationUtil.LeftIn(TaskCreateNotifyUserActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * The system back key returns the same result as btn_back, but without the left-in animation.
     */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("notifyList", GsonUtil.getGson().toJson(commonList));
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void clickBar(View view) {
    }
}
