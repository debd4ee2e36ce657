/*
 * Shows the UserModel list passed in the "userlist" extra and lets the user pick one, using only
 * local data with no network call. onCreate binds views, then listeners, then builds the adapter
 * in init. Selecting a row returns that user under "chooseUser" with RESULT_OK, and the back
 * button closes with no result.
 */
package com.eltatro.oa.ui.publicclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.publicclass.activity.adapter.LocalUsersAdapter;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地UserModel 选择
 */
public class LocalUserChooseActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private LocalUsersAdapter adapter;
    /**
     * Filled once in init from the intent and never changed afterwards.
     */
    private List<UserModel> userModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity_localuser_chooselist);

        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("选择成员");

        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
        listView = (ListView) findViewById(R.id.list_group_users);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Unchecked cast: the extra must be a serializable List of UserModel. A missing extra
        // leaves the list empty.
        List<UserModel> models = (List<UserModel>) getIntent().getSerializableExtra("userlist");
        if (models != null) userModelList.addAll(models);
        adapter = new LocalUsersAdapter(this, userModelList, new LocalUsersAdapter.ClickByTypeListener() {
            @Override
            public void onClick(int type, UserModel model) {
                switch (type) {
                    // Type 0 is the row-pick event: the chosen model is returned and the screen
                    // closes with the left-in animation. Other types do nothing.
                    case 0://返回事件
                        Intent intent = new Intent();
                        intent.putExtra("chooseUser", model);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        AnimationUtil.LeftIn(LocalUserChooseActivity.this);
                        break;
                }
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    protected void clickBar(View v) {
        switch (v.getId()) {
            case R.id.layout_right2:
                // The right bar button is hidden in findViewById and has no action here.
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes without calling setResult, so the caller gets RESULT_CANCELED and no data.
            case R.id.btn_back:// 返回
                finish();
                AnimationUtil.LeftIn(this);
                break;
        }
    }

}
