/*
 * Shows a read-only list of detail entries that arrive as JSON under the "infoList" extra, where
 * each entry is a list of template fields. init parses the extra into fieldList. MyAdapter reads
 * fieldList to build one row per entry plus a trailing spacer row. Each entry row gets one
 * disabled field line per field through addField and initFieldData. The list scrolls to the
 * "position" extra, and the back button hides the keyboard before finishing.
 */
package com.eltatro.oa.ui.taskmodel;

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
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.approve.ApprovalTemlField;

import java.util.ArrayList;
import java.util.List;

public class TaskInfoFieldActivity extends BaseTaskActivity implements View.OnClickListener {

    private View mView;
    /**
     * The outer list holds one detail entry per row and the inner list holds that entry's fields.
     * It is never null after init, which falls back to an empty list.
     */
    private List<List<ApprovalTemlField>> fieldList;
    private MyAdapter mAdapter;
    private ListView mListView;
    private int position;
    private LinearLayout client_search_li_but;
    /**
     * Field count of the first entry, used only to size the spacer row's padding; it is 0 when
     * there are no entries.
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
        // Only the back button is handled here; clicks on the right button reach this method but
        // fall through to default.
        switch (v.getId()) {
            case R.id.btn_back:
                hideKeyboard();
                finish();
                break;

            default:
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
        String infoResult = getIntent().getStringExtra("infoList");
        position = getIntent().getIntExtra("position", 0);
        // An empty or missing extra leaves fieldList null, and a null parse result is treated the
        // same way, so the adapter always has a list to size.
        if (!TextUtils.isEmpty(infoResult)) {
            fieldList = GsonUtil.getApprovalTemlFieldListOfList(infoResult);
        }
        if (fieldList == null) {
            fieldList = new ArrayList<List<ApprovalTemlField>>();
        }
        count = fieldList.isEmpty() ? 0 : fieldList.get(0).size();
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setSelection(position);
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row beyond the entries is added for the spacer built in getView, so an empty
            // fieldList still yields a single row.
            return fieldList.size() + 1;

        }

        @Override
        public List<ApprovalTemlField> getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (position == getCount() - 1) {
                // trailing spacer whose padding shrinks as the first entry has more fields
                TextView tv = new TextView(TaskInfoFieldActivity.this);
                tv.setBackgroundResource(R.color.oa_transparent);
                // With count 3, padding is (10 - 3) * 10 = 70 pixels above and below, so entries
                // with fewer fields leave more blank space at the end of the list.
                int padding = (10 - count) * 10;
                tv.setPadding(0, padding, 0, padding);
                view = tv;
            } else {
                // convertView is not reused: each call inflates a new row and rebuilds its field
                // lines, so removeAllViews below only clears the freshly inflated container.
                view = getLayoutInflater().inflate(R.layout.oa_app_info_field_item, null);
                ViewHolderInfo viewHolder = new ViewHolderInfo();
                viewHolder.app_tv_title = (TextView) view.findViewById(R.id.app_tv_title);
                viewHolder.app_lly_info_type = (LinearLayout) view.findViewById(R.id.app_lly_info_type);
                view.setTag(viewHolder);
                List<ApprovalTemlField> muluFieldList = fieldList.get(position);
                // Entry labels are 1-based, so position 0 shows suffix 1.
                viewHolder.app_tv_title.setText("明细" + (position + 1));
                viewHolder.app_lly_info_type.removeAllViews();
                // A null or empty entry shows only its title.
                if (muluFieldList != null && muluFieldList.size() != 0) {
                    for (ApprovalTemlField field : muluFieldList) {
                        addField(field, viewHolder.app_lly_info_type);
                    }
                }
            }
            return view;
        }

        /**
         * Inflates one field line, adds it to the entry's container and fills it, then disables
         * the content box so the value can be read but not edited.
         */
        private void addField(ApprovalTemlField field, LinearLayout app_lly_info_type) {

            View view = getLayoutInflater().inflate(R.layout.oa_app_create_info_edit_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.app_iv_del = (ImageView) view.findViewById(R.id.app_iv_del);
            viewHolder.app_et_model_field_name = (TextView) view.findViewById(R.id.app_et_model_field_name);
            viewHolder.app_et_model_field_content = (EditText) view.findViewById(R.id.app_et_model_field_content);
            viewHolder.app_iv_must_input = (TextView) view.findViewById(R.id.app_iv_must_input);

            app_lly_info_type.addView(view);
            view.setTag(viewHolder);
            String value = field.data;
            String name = field.getDisplayName();
            initFieldData(viewHolder, value, name);
            viewHolder.app_et_model_field_content.setEnabled(false);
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
        }

        public void initFieldData(ViewHolder viewHolder, String value, String name) {
            // A null value or name becomes empty text. The name always gets a trailing colon, so a
            // null name displays as just ':'.
            if (value == null) {
                value = "";
            }
            if (name == null) {
                name = "";
            }
            viewHolder.app_et_model_field_content.setText(value);
            viewHolder.app_et_model_field_name.setText(name + ":");

            // The required-field marker from the shared edit layout is hidden because nothing on
            // this screen is editable.
            viewHolder.app_iv_must_input.setVisibility(View.GONE);
        }

    }

}
