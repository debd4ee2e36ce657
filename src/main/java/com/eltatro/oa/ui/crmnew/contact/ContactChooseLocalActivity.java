/*
 * Shows a list handed in by the caller and lets the user pick exactly one contact, with no server
 * request and no pull-to-refresh. init copies the "list" extra into showList and passes the
 * "chooseModel" extra to the adapter as the preselected entry. Tapping an item reaches
 * onClick(int, T, View) through the adapter's listener and returns that model at once under
 * "chooseModel". The right action-bar button instead returns the adapter's choice list under
 * "chooseList".
 */
package com.eltatro.oa.ui.crmnew.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.adapter.ContactChooseAdapter;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人界面 -----单选
 * 
 * 
 */
public class ContactChooseLocalActivity extends BaseCRMNewActivity implements View.OnClickListener, PublicClickByTypeListener {

    private UpOrDownRefreshListView listView;
    private ContactChooseAdapter adapter;
    private List<NCrmContactForListModel> showList = new ArrayList<NCrmContactForListModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_publiclist);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("联系人");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(8, "", R.drawable.btn_bg_bar_true);

        listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);

    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        adapter = new ContactChooseAdapter(this, showList);
        // Puts the adapter in single-choice mode before it gets any items.
        adapter.setIsChooseOne(true);
        adapter.setPublicClickByTypeListener(this);

        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(false);

    }

    @Override
    protected void init() {
        List<NCrmContactForListModel> list = (List<NCrmContactForListModel>) getIntent().getSerializableExtra("list");
        // May be absent; it is passed to the adapter as it is, null included.
        NCrmContactForListModel defalutModel = (NCrmContactForListModel) getIntent().getSerializableExtra("chooseModel");
        // An absent or empty list leaves the screen empty.
        if (list != null && list.size() > 0) {
            showList.clear();
            showList.addAll(list);
        }
        adapter.setChooseModel(defalutModel);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void clickBar(View viewLayout) {
        if (viewLayout.getId() == R.id.layout_right2) {
            Intent intent = new Intent();
            intent.putExtra("chooseList", (Serializable) adapter.getChooseList());
            setResult(RESULT_OK, intent);
            finishAndAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                AnimationUtil.LeftIn(ContactChooseLocalActivity.this);
                break;
            default:
                break;
        }

    }

    @Override
    public <T> void onClick(int type, T model, View view) {
        // A null model is ignored and the screen stays open.
        if (model != null) {
            NCrmContactForListModel contact = (NCrmContactForListModel) model;
            Intent intent = new Intent();
            // Returned under "chooseModel", the same key used to pass the preselection in, so a
            // caller can feed the result back on its next visit.
            intent.putExtra("chooseModel", contact);
            setResult(RESULT_OK, intent);
            finishAndAnimation();
        }
    }

}
