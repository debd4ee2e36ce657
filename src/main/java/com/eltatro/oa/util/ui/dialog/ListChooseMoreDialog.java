/*
 * Shows a list of strings with a checkbox per row, and keeps the chosen strings in the public list
 * items_Choose, which the caller reads after a button press. The inner adapter checks a row's box
 * when its string is in items_Choose. Tapping a row toggles that membership and then redraws the
 * list. An optional constructor argument seeds the selection, and getChooseStr joins the selection
 * with commas. Both buttons and a tap on the backdrop dismiss the dialog.
 */
package com.eltatro.oa.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表选择多选Dialog
 */
public class ListChooseMoreDialog extends Dialog implements View.OnClickListener {

    private Button dialog_btn_1, dialog_btn_2;
    private Context context;
    private String title = "";
    private List<String> items;
    private ListView item_lv;
    /**
     * Selected strings, in the order they were chosen. The adapter, the item listener and
     * getChooseStr all share this list, and it is public so callers can read it directly.
     * Membership is tested with equals, so two equal strings in items share one check state.
     */
    public List<String> items_Choose = new ArrayList<String>();

    public ListChooseMoreDialog(Context context, int theme, String title,
                                List<String> items) {
        super(context, theme);
        this.context = context;
        this.items = items;
        this.title = title;
    }

    public ListChooseMoreDialog(Context context, String title,
                                List<String> items) {
        super(context, R.style.MyDialogStyleTop);
        this.context = context;
        this.items = items;
        this.title = title;
    }

    /**
     * 添加默认选择项
     *
     * @param context
     * @param title
     * @param items
     * @param items_chosse
     */
    public ListChooseMoreDialog(Context context, String title, List<String> items, List<String> items_chosse) {
        super(context, R.style.MyDialogStyleTop);
        this.context = context;
        this.items = items;
        // Copies the given strings into the selection; the argument must be non-null, since addAll
        // throws on null. Strings that are not in items are kept in the selection but never shown
        // as checked.
        items_Choose.clear();
        items_Choose.addAll(items_chosse);
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(LayoutInflater.from(context).inflate(
                R.layout.dialog_choose_list_more_layout, null));
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        //透明layout
        LinearLayout layout_allchoose = (LinearLayout) findViewById(R.id.layout_allchoose);


        // The title row is hidden whatever title was passed in.
        tv_title.setVisibility(View.GONE);
        dialog_btn_1 = (Button) findViewById(R.id.dialog_btn_1);
        dialog_btn_2 = (Button) findViewById(R.id.dialog_btn_2);
        dialog_btn_1.setOnClickListener(this);
        dialog_btn_2.setOnClickListener(this);

        item_lv = (ListView) findViewById(R.id.item_lv);
        final MyAdapter adapter = new MyAdapter();
        item_lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        item_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                items_Choose.add(adapter.getItem(i));
                adapter.notifyDataSetChanged();
            }
        });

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

        // Closes the dialog without touching items_Choose, so the selection can still be read
        // afterwards.
        dismiss();
    }

    public void doBtn2Click() {

        dismiss();
    }


    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list shows as an empty dialog rather than failing.
            return items != null ? items.size() : 0;
        }

        @Override
        public String getItem(int position) {
            // Out-of-range positions yield null instead of throwing.
            return items != null && items.size() > position ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            final String itemStr = items.get(position);

            View view = LayoutInflater.from(context).inflate(
                    R.layout.dialog_choose_list_more_layout_item, null);

            CheckBox checkBox_item = (CheckBox) view.findViewById(R.id.checkBox_item);
            TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
            tv_item.setText(itemStr);

            // Check state is derived from items_Choose on every bind, so redrawing the list is
            // enough to show a change.
            checkBox_item.setChecked(items_Choose.contains(itemStr));

            LinearLayout layout_item = (LinearLayout) view.findViewById(R.id.layout_item);
            layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping toggles membership: a chosen string is removed and an unchosen one
                    // is appended at the end. notifyDataSetChanged then rebinds every row, so each
                    // checkbox follows the selection.
                    if (items_Choose.contains(itemStr)) {
                        items_Choose.remove(itemStr);
                    } else {
                        items_Choose.add(itemStr);
                    }
                    MyAdapter.this.notifyDataSetChanged();

                }
            });

            return view;
        }
    }

    /** *
     * 去除中括号
     */
    public String getChooseStr(){

        // Example: choosing A and then B gives "A,B", and an empty selection gives an empty
        // string. The order follows items_Choose, not the order of items.
        StringBuffer sb=new StringBuffer("");

        for (int i=0;i<items_Choose.size();i++){

            if(i==0){

                sb.append(items_Choose.get(i));
            }else{

                sb.append(","+items_Choose.get(i));
            }
        }
        return sb.toString();
    }
}
