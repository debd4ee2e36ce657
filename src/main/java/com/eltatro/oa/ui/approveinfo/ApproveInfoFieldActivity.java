/*
 * Shows approval detail records (明细) read-only. The "infoList" extra holds a JSON string that is
 * parsed into a list of records, each record being a list of fields. MyAdapter makes one row per
 * record, titled 明细1, 明细2 and so on, and addField inflates one disabled edit row per field inside
 * it. A last spacer row is padded according to how many fields the first record has. The list
 * opens scrolled to the "position" extra.
 */
package com.eltatro.oa.ui.approveinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.approve.ApprovalTemlField;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程详情－明细
 *
 */
public class ApproveInfoFieldActivity extends BaseApproveActivity implements View.OnClickListener {

    private MyAdapter mAdapter;
    private ListView mListView;
    /**
     * Holds one entry per record, and each entry is that record's fields; init guarantees it is
     * not null.
     */
    private List<List<ApprovalTemlField>> fieldList;

    private LinearLayout client_search_li_but;

    private View mView;
    /**
     * Index of the record shown first, passed to setSelection; it defaults to 0.
     */
    private int position;
    /**
     * Field count of the first record, used to size the spacer row; it stays 0 when there are no
     * records or the first one is null.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.oa_activity_app_info_field, null);
        setContentView(mView);
        findViewById();
        setListener();
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.btn_back:
            hideKeyboard();
            finish();
            break;
        }

    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);

        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setText("保存");

        client_search_li_but = (LinearLayout) findViewById(R.id.client_search_li_but);

        mListView = (ListView) findViewById(R.id.app_lv_info);

    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    @Override
    protected void init() {
        title_name.setText("查看明細");

        client_search_li_but.setVisibility(View.INVISIBLE);

        String result = getIntent().getStringExtra("infoList");
        position = getIntent().getIntExtra("position", 0);

        // An empty or missing string skips parsing, and a null parse result falls back to an empty
        // list, so the adapter can always call size().
        if (!TextUtils.isEmpty(result)) {
            fieldList = GsonUtil.getApprovalTemlFieldListOfList(result);
        }
        if (fieldList == null) {
            fieldList = new ArrayList<List<ApprovalTemlField>>();
        }

        // 首个明细的字段数，用于计算列表底部留白
        if (!fieldList.isEmpty() && fieldList.get(0) != null) {
            count = fieldList.get(0).size();
        }

        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setSelection(position);

    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Adds one row for the spacer after the records; with no records the list shows only
            // the spacer.
            return fieldList.size() + 1;
        }

        @Override
        public List<ApprovalTemlField> getItem(int position) {
            // Always returns null; getView reads fieldList directly instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;

            // The last index is the spacer, a transparent TextView with equal top and bottom
            // padding of (10 - count) * 10 pixels; e.g. 4 fields gives 60 above and 60 below.
            if (position == getCount() - 1) {
                TextView textView = new TextView(ApproveInfoFieldActivity.this);
                view = textView;
                textView.setBackgroundResource(R.color.oa_transparent);
                int height = (10 - count) * 10;
                textView.setPadding(0, height, 0, height);
            } else {

                // Each record row is inflated fresh and its holder set as the tag; convertView is
                // not read.
                view = getLayoutInflater().inflate(R.layout.oa_app_info_field_item, null);
                ViewHolderInfo holder = new ViewHolderInfo();
                holder.app_tv_title = (TextView) view.findViewById(R.id.app_tv_title);
                holder.app_lly_info_type = (LinearLayout) view.findViewById(R.id.app_lly_info_type);
                view.setTag(holder);

                List<ApprovalTemlField> item = fieldList.get(position);
                // Titles count from 1, so record index 0 is shown as 明细1.
                holder.app_tv_title.setText("明细" + (position + 1));

                // Clears the field container before adding rows; a null or empty record leaves it
                // blank.
                holder.app_lly_info_type.removeAllViews();
                if (item != null && item.size() != 0) {
                    for (int i = 0; i < item.size(); i++) {
                        // The flag is true only for the last field, whose control strip gets a
                        // white background.
                        addField(item.get(i), holder.app_lly_info_type, i == item.size() - 1);
                    }
                }
            }

            return view;
        }

        private void addField(ApprovalTemlField field, LinearLayout app_lly_info_type, boolean flag) {
            View view = getLayoutInflater().inflate(R.layout.oa_app_create_info_edit_item, null);
            ViewHolder holder = new ViewHolder();
            holder.app_iv_del = (ImageView) view.findViewById(R.id.app_iv_del);
            holder.app_et_model_field_name = (TextView) view.findViewById(R.id.app_et_model_field_name);
            holder.app_et_model_field_content = (EditText) view.findViewById(R.id.app_et_model_field_content);

            holder.app_iv_must_input = (TextView) view.findViewById(R.id.app_iv_must_input);

            holder.app_lly_control = (LinearLayout) view.findViewById(R.id.app_lly_control);

            if (flag) {
                holder.app_lly_control.setBackgroundColor(getResources().getColor(R.color.white));
            }

            // The row is attached before its data is set, and the content box is then disabled so
            // values cannot be edited.
            app_lly_info_type.addView(view);

            initFieldData(holder, field.data, field.getDisplayName());
            holder.app_et_model_field_content.setEnabled(false);

        }

        public void initFieldData(ViewHolder holder, String data, String desplayName) {
            // Null data or a null display name become empty strings, so a nameless field shows
            // just ":"; the required-field marker is always hidden here.
            if (data == null) {
                data = "";
            }

            if (desplayName == null) {
                desplayName = "";
            }

            holder.app_et_model_field_content.setText(data);
            holder.app_et_model_field_name.setText(desplayName + ":");
            holder.app_iv_must_input.setVisibility(View.GONE);

        }

        class ViewHolderInfo {
            public TextView app_tv_title;
            public LinearLayout app_lly_info_type;
        }

        class ViewHolder {
            public ImageView app_iv_del;
            public TextView app_et_model_field_name;
            public EditText app_et_model_field_content;
            public TextView app_iv_must_input;
            public View singleLine;
            public LinearLayout app_lly_control;

        }

    }
}
