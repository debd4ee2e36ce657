/*
 * Lets the user pick whether a vote allows one choice ("单选") or several ("多选"), and returns that
 * string under the "type" extra. init puts a check mark on the option the caller passed in.
 * Tapping an option moves the check, and a posted runnable then sets RESULT_OK with the choice and
 * closes the screen 100 ms later. The back button closes without a result.
 */
package com.eltatro.oa.ui.toupiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;

public class ToupiaoSelectModelActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout select_danxuan, select_duoxuan;
    private ImageView danxuan_duihao, duoxuan_duihao;
    /**
     * Holds the "type" extra as received; the returned value comes from the tapped row, not from
     * this field.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toupiao_activity_selecttype);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("允许投票数");
        select_danxuan = (LinearLayout) findViewById(R.id.select_danxuan);
        select_duoxuan = (LinearLayout) findViewById(R.id.select_duoxuan);
        danxuan_duihao = (ImageView) findViewById(R.id.danxuan_duihao);
        duoxuan_duihao = (ImageView) findViewById(R.id.duoxuan_duihao);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        select_danxuan.setOnClickListener(this);
        select_duoxuan.setOnClickListener(this);

    }

    @Override
    protected void init() {
        type = getIntent().getStringExtra("type");
        // Only these two exact strings move the check marks; any other value leaves both marks as
        // the layout declares them.
        if (type.equals("单选")) {
            danxuan_duihao.setVisibility(View.VISIBLE);
            duoxuan_duihao.setVisibility(View.GONE);
        } else if (type.equals("多选")) {
            danxuan_duihao.setVisibility(View.GONE);
            duoxuan_duihao.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_danxuan: {
                danxuan_duihao.setVisibility(View.VISIBLE);
                duoxuan_duihao.setVisibility(View.GONE);

                // The handler is created on the UI thread, so the runnable runs there too. The 100
                // ms delay keeps the new check mark on screen briefly before finish().
                android.os.Handler handler = new Handler();
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("type", "单选");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                };

                handler.postDelayed(run, 100);
                break;
            }
            case R.id.select_duoxuan: {
                danxuan_duihao.setVisibility(View.GONE);
                duoxuan_duihao.setVisibility(View.VISIBLE);
                android.os.Handler handler = new Handler();
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("type", "多选");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                };

                handler.postDelayed(run, 100);
                break;
            }
            // Calls finish() without setResult, so the caller gets RESULT_CANCELED.
            case R.id.btn_back:
                finish();
                break;
        }

    }
}
