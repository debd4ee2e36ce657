/*
 * Shows the user's card, which arrives as the "model" extra, along with the avatar from the
 * inherited userModel. The right-hand title bar action opens MyCardEditActivity with request code
 * 101921 and the same "model" key. When the edit screen returns RESULT_OK with a model,
 * onActivityResult swaps in that model and refills the fields through initDetail.
 */
package com.eltatro.oa.ui.mycard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.mycard.MyCardModel;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

public class MyCardInfoActivity extends BaseMyCardActivity implements View.OnClickListener {
    private View layout_data;
    private EditText ed_name, ed_company, ed_phone, ed_address;
    private ImageView img_usericon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycard_activity_info);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        layout_data = findViewById(R.id.layout_data);

        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("名片资料");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // The right action is labelled "编辑"; its taps are handled in clickBar.
        initRightLayout_2(0, "编辑", 0);

        ed_name = (EditText) findViewById(R.id.ed_name);
        img_usericon = (ImageView) findViewById(R.id.img_usericon);
        ed_company = (EditText) findViewById(R.id.ed_company);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_address = (EditText) findViewById(R.id.ed_address);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        cardModel = (MyCardModel) getIntent().getSerializableExtra("model");
        // finish does not return from this method, so a missing model still reaches initDetail.
        // initDetail then hides the data layout and shows the no-data warning, and the avatar load
        // below still runs.
        if (cardModel == null) finish();
        initDetail(cardModel);

        // The avatar comes from userModel, not from the card model, so editing the card leaves the
        // picture unchanged. OptionsUtil.TaskRound_MsgCenter is given the dp200 dimension
        // converted to pixels.
        SysApp.getApp().getImageLoader().displayImage(userModel.getUserImg(), img_usericon,
                OptionsUtil.TaskRound_MsgCenter((int) getResources().getDimension(R.dimen.dp200)));
    }

    @Override
    protected void clickBar(View v) {
        if (v.getId() == R.id.layout_right2) {
            Intent intent = new Intent(this, MyCardEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", cardModel);
            intent.putExtras(bundle);
            // This request code must match the one checked in onActivityResult, or the returned
            // model is ignored.
            startActivityForResult(intent, 101921);
            AnimationUtil.rightIn(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The shown card is replaced only when the edit screen returns a
        // non-null model. The edit screen sends no result when it closes without a change, so the
        // current card stays.
        if (resultCode == RESULT_OK && requestCode == 101921) {
            if (data != null) {
                MyCardModel model = (MyCardModel) data.getSerializableExtra("model");
                if (model != null) {
                    cardModel = model;
                    initDetail(cardModel);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
            default:
                break;
        }
    }

    MyCardModel cardModel;

    /**
     * Fills the screen the same way as the edit screen. A non-null card shows the data layout and
     * writes its four fields; null hides the layout and shows the http_nodata text.
     */
    private void initDetail(MyCardModel data) {
        if (data != null) {
            layout_data.setVisibility(View.VISIBLE);
            hideWarn();
            ed_name.setText(data.getName());
            ed_phone.setText(data.getMobilePh());
            ed_company.setText(data.getEntName());
            ed_address.setText(data.getAddress());
        } else {
            layout_data.setVisibility(View.GONE);
            showWarn(0, getString(R.string.http_nodata));
        }
    }
}
