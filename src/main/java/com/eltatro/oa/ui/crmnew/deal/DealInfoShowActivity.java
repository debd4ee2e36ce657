/*
 * Shows a read-only list of deal product lines, passed in as JSON under the "infoList" intent
 * extra, with one subtotal row added at the end. init parses the JSON, falling back to an empty
 * list, and initSumData appends a summed model to that same list. The adapter is then attached and
 * the list scrolls to the "position" extra. Each row's label/value views are rebuilt from scratch
 * through addField. The "isPalERP" extra switches both the detail rows and the subtotal between a
 * piece-plus-area layout and a single quantity field.
 */
package com.eltatro.oa.ui.crmnew.deal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.doman.approve.ApprovalTemlField;
import com.eltatro.oa.util.doman.crmnew.NCrmDealProductModel;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.List;

public class DealInfoShowActivity extends BaseCRMNewActivity implements View.OnClickListener{
    private View mView;
    private LinearLayout client_search_li_but;
    private List<NCrmDealProductModel> fieldList;
    private ListView mListView;
    private MyAdapter mAdapter;
    /**
     * Index from the intent that the list scrolls to once the adapter is set; defaults to 0.
     */
    private int position;
    /**
     * Set to true once initSumData has appended the subtotal, so getView treats the last index as
     * that row.
     */
    private boolean isHasSum = false;
    /**
     * Read from the "isPalERP" extra; it has to be set before initSumData runs, because it decides
     * whether pieces are summed.
     */
    private boolean isPALERP = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.crmnew_activity_deal_info_field, null);
        setContentView(mView);
        // Views must be looked up before setListener, because setListener attaches the click
        // listener to btn_back.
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
            AnimationUtil.LeftIn(this);
            break;
        default:
            break;
        }
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
        client_search_li_but = (LinearLayout) findViewById(R.id.client_search_li_but);
        mListView = (ListView) findViewById(R.id.app_lv_info);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        title_name.setText("查看明細");
        client_search_li_but.setVisibility(View.INVISIBLE);
        String result = getIntent().getStringExtra("infoList");
        position = getIntent().getIntExtra("position", 0);
        isPALERP = getIntent().getBooleanExtra("isPalERP",false);
        // A missing or empty extra skips parsing; a null parse result is replaced with an empty
        // list by the next check.
        if(!TextUtils.isEmpty(result)){
            fieldList = GsonUtil.getGson().fromJson(result,new TypeToken<List<NCrmDealProductModel>>() {
            }.getType());
        }
        if(fieldList == null){
            fieldList = new ArrayList<NCrmDealProductModel>();
        }
        // Mutates fieldList, so getCount includes the subtotal; even an empty input ends up with
        // one row holding only the subtotal.
        initSumData(fieldList);
        L.d("position:"+position);
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setSelection(position);
    }

    /**
     * Adds each row's num and money, and piece when isPALERP, onto a freshly created model, then
     * appends that model. For example, rows with num 2 and 3 and money 10.0 and 15.5 add 5 and
     * 25.5 to the new model's starting values.
     */
    private void initSumData(List<NCrmDealProductModel> fieldList) {
        NCrmDealProductModel sumModel = new NCrmDealProductModel();
        for (int i = 0; i < fieldList.size(); i++) {
            NCrmDealProductModel productModel = fieldList.get(i);
            sumModel.setNum(sumModel.getNum()+productModel.getNum());
            sumModel.setMoney(sumModel.getMoney()+productModel.getMoney());
            if(isPALERP){
                sumModel.setPiece(sumModel.getPiece()+productModel.getPiece());
            }
        }
        isHasSum = true;
        // Appends to the same list object the adapter reads, which is why the subtotal shows up as
        // the last row.
        fieldList.add(sumModel);
    }

    class MyAdapter extends BaseAdapter {
        public int getCount() {
            return fieldList.size();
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
            // Rows reuse convertView, with the holder kept in its tag, so inflation and lookup
            // happen only for new views.
            ViewHolderInfo holderinfo = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.oa_app_info_field_item, null);
                holderinfo = new ViewHolderInfo();
                holderinfo.app_tv_title = (TextView) convertView.findViewById(R.id.app_tv_title);
                holderinfo.app_lly_info_type = (LinearLayout) convertView
                        .findViewById(R.id.app_lly_info_type);
                convertView.setTag(holderinfo);
            } else {
                holderinfo = (ViewHolderInfo) convertView.getTag();
            }
            NCrmDealProductModel item = fieldList.get(position);
            // Recycled rows still hold the field views added for their previous position; without
            // clearing them, fields would pile up on every rebind.
            holderinfo.app_lly_info_type.removeAllViews();
            // The subtotal row shows only totals, labelled 小计, with no product, price or remarks.
            if(isHasSum && position == getCount()-1){
                holderinfo.app_tv_title.setText("小计");
                if(isPALERP){
                    addField("片数",item.getPiece()+"",holderinfo.app_lly_info_type,false);
                    addField("面积",StringHelper.getDouble(item.getNum())+"",holderinfo.app_lly_info_type,false);
                }else{
                    addField("数量",item.getNum()+"",holderinfo.app_lly_info_type,false);
                }
                // The last field of each row passes isLine true, which paints its control layout
                // white.
                addField("金额",StringHelper.getDouble(item.getMoney())+"",holderinfo.app_lly_info_type,true);
            }else {
                // Detail titles count from 1, so index 0 shows 明细1.
                holderinfo.app_tv_title.setText("明细"+(position+1));
                addField("产品",item.getProductName(),holderinfo.app_lly_info_type,false);
                addField("单价",item.getPrice()+"",holderinfo.app_lly_info_type,false);
                if(isPALERP){
                    addField("片数",item.getPiece()+"",holderinfo.app_lly_info_type,false);
                    addField("面积",StringHelper.getDouble(item.getNum())+"",holderinfo.app_lly_info_type,false);
                }else{
                    addField("数量",item.getNum()+"",holderinfo.app_lly_info_type,false);
                }
                addField("金额",StringHelper.getDouble(item.getMoney())+"",holderinfo.app_lly_info_type,false);
                addField("备注",item.getRemarks(),holderinfo.app_lly_info_type,true);
            }
            return convertView;
        }

        /**
         * Inflates a new label/value view on every call and appends it to the row container, so
         * the cost of a row grows with the number of fields it has.
         */
        private void addField(String name, String data, LinearLayout app_lly_info_type, boolean isLine) {
            View fieldView = getLayoutInflater().inflate(
                    R.layout.crmnew_layout_deal_fieldview, null);
            ViewHolder holder = new ViewHolder();
            holder.app_et_model_field_name = (TextView) fieldView.findViewById(R.id.app_et_model_field_name);
            holder.app_et_model_field_content = (EditText) fieldView.findViewById(R.id.app_et_model_field_content);
            holder.app_lly_control = (LinearLayout) fieldView.findViewById(R.id.app_lly_control);
            if(isLine){
                holder.app_lly_control.setBackgroundColor(getResources().getColor(R.color.white));
            }
            app_lly_info_type.addView(fieldView);
            // Fills in text after the view has been added, using initFieldData.
            initFieldData(holder, data, name);
            // The value is an EditText, but it is disabled, so the screen stays read-only.
            holder.app_et_model_field_content.setEnabled(false);
        }
        
        public void initFieldData(ViewHolder holder, String data, String desplayName) {
            // Null values and labels become empty strings; a null remark therefore shows as "备注:"
            // with a blank value.
            String _data = data == null ? "" : data;
            String _fieldName = desplayName == null ? "" : desplayName;
            holder.app_et_model_field_content.setText(_data);
            holder.app_et_model_field_name.setText( _fieldName+":");
        }

        class ViewHolderInfo {
            public TextView app_tv_title;
            public LinearLayout app_lly_info_type;
        }
        class ViewHolder {
            public TextView app_et_model_field_name;
            public EditText app_et_model_field_content;
            public LinearLayout app_lly_control;
            public View singleLine;
        }
    }

    @Override
    protected void clickBar(View view) {
        
    }
}
