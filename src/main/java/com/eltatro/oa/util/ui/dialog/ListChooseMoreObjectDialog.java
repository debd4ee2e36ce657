/*
 * Shows a list of ChooseObject rows with checkboxes, storing each row's selected state on the
 * object itself instead of in a separate list. The inner adapter reads isChoose to check a box.
 * When a row is tapped it flips the flag through setIsChoose and redraws. Because the objects are
 * the caller's own, the caller sees every change directly, and getChooseList returns that same
 * list. Both buttons and a backdrop tap dismiss the dialog.
 */
package com.eltatro.oa.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.R;

import java.util.List;

/**
 * 列表选择多选Dialog
 */
public class ListChooseMoreObjectDialog extends Dialog implements View.OnClickListener {

    private Button dialog_btn_1, dialog_btn_2;
    private Context context;
    private String title = "";
    /**
     * Caller-owned objects whose choose flags are changed in place as rows are tapped;
     * getChooseList returns this exact list.
     */
    private List<ChooseObject> items;
    private ListView item_lv;

    public ListChooseMoreObjectDialog(Context context, int theme, String title,
                                      List<ChooseObject> items) {
        super(context, theme);
        this.context = context;
        this.items = items;
        this.title = title;
    }

    public ListChooseMoreObjectDialog(Context context, String title,
                                      List<ChooseObject> items) {
        super(context, R.style.MyDialogStyleTop);
        this.context = context;
        this.items = items;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(LayoutInflater.from(context).inflate(
                R.layout.dialog_choose_list_moreobject_layout, null));
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        //透明layout
        LinearLayout layout_allchoose = (LinearLayout) findViewById(R.id.layout_allchoose);
        // Visibility is set in both branches, so the title row is shown only when the title is
        // non-empty.
        if (TextUtils.isEmpty(title)) {

            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }


        dialog_btn_1 = (Button) findViewById(R.id.dialog_btn_1);
        dialog_btn_2 = (Button) findViewById(R.id.dialog_btn_2);
        dialog_btn_1.setOnClickListener(this);
        dialog_btn_2.setOnClickListener(this);
        item_lv = (ListView) findViewById(R.id.item_lv);
        final MyAdapter adapter = new MyAdapter();
        item_lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();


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
                doBtn1Click();
                break;
            default:
                break;
        }
    }

    /**
     * 点击右侧按钮
     */
    public void doBtn1Click() {

        // Dismisses without resetting any flags, so choices made before a button press remain on
        // the objects.
        dismiss();
    }

    public void doBtn2Click() {

        dismiss();
    }


    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public ChooseObject getItem(int position) {
            return items != null && items.size() > position ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            final ChooseObject itemStr = items.get(position);

            View view = LayoutInflater.from(context).inflate(
                    R.layout.dialog_choose_list_moreobject_layout_item, null);

            CheckBox checkBox_item = (CheckBox) view.findViewById(R.id.checkBox_item);
            TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
            // The row text comes from getShowStr and the checkbox state from isChoose; nothing
            // else of the object is shown.
            tv_item.setText(itemStr.getShowStr());

            checkBox_item.setChecked(itemStr.isChoose());

            LinearLayout layout_item = (LinearLayout) view.findViewById(R.id.layout_item);
            layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Flips the flag on the shared object, and notifyDataSetChanged then rebinds
                    // so the checkbox shows the new state. For example, a row shown checked
                    // becomes unchecked after one tap and checked again after a second.
                    itemStr.setIsChoose(!itemStr.isChoose());
                    MyAdapter.this.notifyDataSetChanged();

                }
            });

            return view;
        }
    }

    /**
     * Returns the full list, chosen and unchosen, so callers filter by isChoose. It is the list
     * given to the constructor, or null if null was passed.
     */
    public List<ChooseObject> getChooseList(){

        return items;
    }
}
