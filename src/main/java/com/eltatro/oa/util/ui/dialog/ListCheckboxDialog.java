/*
 * Shows a titled list of vote options with a check state per row, and hands the current flags to a
 * hook when the first button is pressed. The caller supplies the options and a boolean array of
 * initial states; both go to ListCheckboxAdapter, which renders the rows. The two button hooks do
 * nothing here, so a caller subclasses the dialog to act on them. Neither button dismisses the
 * dialog; only a tap on the backdrop does.
 */
package com.eltatro.oa.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.toupiao.VoteOptionModel;

import java.util.List;

/**
 * 列表点选Dialog
 */

public class ListCheckboxDialog extends Dialog implements View.OnClickListener {

    private Button dialog_btn_1, dialog_btn_2;
    private Context context;
    private String title = "";
    private ListView item_lv;
    private ListCheckboxAdapter checkboxAdapter;
    private List<VoteOptionModel> vLists;
    /**
     * Initial check states, passed unchanged to the adapter in onCreate.
     */
    private boolean[] flags;

    public ListCheckboxDialog(Context context, int theme, String title,
                              List<VoteOptionModel> vLists, boolean[] flags) {
        super(context, theme);
        this.context = context;
        this.vLists = vLists;
        this.title = title;
        this.flags = flags;
    }

    public ListCheckboxDialog(Context context, String title,
                              List<VoteOptionModel> vLists, boolean[] flags) {
        // Same as the other constructor but fixed to the MyDialogStyleTop theme.
        super(context, R.style.MyDialogStyleTop);
        this.context = context;
        this.vLists = vLists;
        this.title = title;
        this.flags = flags;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(LayoutInflater.from(context).inflate(R.layout.toupiao_checkbox_dialog, null));
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        //透明layout
        LinearLayout layout_allchoose = (LinearLayout) findViewById(R.id.layout_allchoose);
        dialog_btn_1 = (Button) findViewById(R.id.dialog_btn_1);
        dialog_btn_2 = (Button) findViewById(R.id.dialog_btn_2);
        dialog_btn_1.setOnClickListener(this);
        dialog_btn_2.setOnClickListener(this);

        // An empty or null title hides the title row instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }

        item_lv = (ListView) findViewById(R.id.item_lv);
        checkboxAdapter = new ListCheckboxAdapter(context, vLists, flags);
        item_lv.setAdapter(checkboxAdapter);
        //设置背景透明点击事件，用来点击让页面消失
        layout_allchoose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dialog_btn_2:
                doBtn2Click();
                break;
            case R.id.dialog_btn_1:
                // Reads the flags from the adapter at click time instead of using the flags field
                // given to the constructor.
                doBtn1Click(checkboxAdapter.getflags());
                break;
            default:
                break;
        }
    }

    /**
     * 点击右侧按钮
     */
    public void doBtn1Click(boolean[] flags) {
    }

    /**
     * Empty; override it to react to the second button. The dialog stays open unless the override
     * dismisses it.
     */
    public void doBtn2Click() {
    }
}
