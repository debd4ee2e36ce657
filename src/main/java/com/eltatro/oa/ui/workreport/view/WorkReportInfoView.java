/*
 * A LinearLayout that shows a header row of up to four field names above a growing list of detail
 * rows, each row showing up to four of that row's field values. init must run first: it inflates
 * the container layout, fills the header and stores the row container in app_lly_content. Each
 * addInfo call appends a row whose view tag is an InfoViewHolder holding its own copies of the
 * fields; the getInfo methods walk those tags and write DetailValueModel lists into a
 * ReportAddModel. Row taps and delete-icon taps go to the registered listener with a type code,
 * and showInfoReduce shows or hides every delete icon.
 */
package com.eltatro.oa.ui.workreport.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.workreport.DetailValueModel;
import com.eltatro.oa.util.doman.workreport.FieldValueModel;
import com.eltatro.oa.util.doman.workreport.ReportAddModel;
import com.eltatro.oa.util.doman.workreport.ReportTemlField;
import com.eltatro.oa.util.doman.workreport.ReportTemplModel;

import java.util.ArrayList;
import java.util.List;

public class WorkReportInfoView extends LinearLayout {

    /**
     * Kept for resource lookups and for the toast raised by getInfoData.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Header text uses normalColor and row text uses contentColor; both are read once in initData.
     */
    private int normalColor;
    private int contentColor;
    /**
     * Passed to TextView.setTextSize(float), which reads the value in scaled pixels.
     */
    private float tv_title_size;
    /**
     * Holds one child view per detail row. It is null until init runs, so addInfo and
     * showInfoReduce must not be called before init.
     */
    private LinearLayout app_lly_content;
    /**
     * May stay null; every click handler checks it before forwarding.
     */
    private ItemOnClickByTypeLisener lisener = null;
    /**
     * Last mode passed to showInfoReduce, returned by getIsInfoReduce.
     */
    boolean isInfoReduce = false;
    /**
     * When true, onInterceptTouchEvent claims every touch for this layout.
     */
    boolean isInfo = false;

    /**
     * Both constructors run initData, so the colors and inflater are ready before init or addInfo
     * use them.
     */
    public WorkReportInfoView(Context context) {
        super(context);
        this.context = context;
        initData();
    }

    public WorkReportInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initData();
    }

    public boolean isInfo() {
        return isInfo;
    }

    public void setInfo(boolean info) {
        this.isInfo = info;
    }

    /**
     * Returning true while isInfo is set takes every touch event away from the children, so row
     * and delete-icon click listeners never fire; otherwise LinearLayout's default decides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isInfo ? isInfo : super.onInterceptTouchEvent(ev);
    }

    /**
     * Must run before addTitleView and buildViewHolder, which read the colors, the text size and
     * the inflater set here.
     */
    public void initData() {
        normalColor = context.getResources().getColor(R.color.oa_item_task_name);
        contentColor = context.getResources().getColor(R.color.oa_item_task_content);
        tv_title_size = 16;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Inflating with this view as root attaches the layout and returns this view, so both lookups
     * below search the newly attached layout. A null list is treated as empty, which leaves all
     * four header slots hidden.
     */
    public void init(List<ReportTemlField> detailFields) {

        View inflate = layoutInflater.inflate(R.layout.oa_app_create_info_view, this);
        // Logs the touch and returns false, so the event is not consumed.
        inflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.d("InitView", "inflate.onTouch");
                return false;
            }
        });
        LinearLayout app_rly_title = (LinearLayout) inflate.findViewById(R.id.app_rly_title);
        addTitleView(app_rly_title, detailFields == null ? new ArrayList<ReportTemlField>() : detailFields);

        app_lly_content = (LinearLayout) inflate.findViewById(R.id.app_lly_content);

    }

    /**
     * Inflates one row layout without a parent, adds it to the given container, hides and styles
     * all four slots, then shows one display name per field index. Example with six fields:
     * indexes 0 to 3 fill slots one to four, then indexes 4 and 5 both overwrite slot four with
     * "...", so with five or more fields the fourth name is replaced. The holder is both stored as
     * the view's tag and returned.
     */
    public ViewHolder addTitleView(LinearLayout app_rly_title, List<ReportTemlField> detailFields) {
        View inflate = layoutInflater.inflate(R.layout.oa_app_model_info_view, null);
        inflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.d("InitView", "title.onTouch");
                return false;
            }
        });
        final ViewHolder viewHolder = new ViewHolder();
        app_rly_title.addView(inflate);
        viewHolder.app_tv_one = (TextView) inflate.findViewById(R.id.app_tv_one);
        viewHolder.app_tv_two = (TextView) inflate.findViewById(R.id.app_tv_two);
        viewHolder.app_tv_three = (TextView) inflate.findViewById(R.id.app_tv_three);
        viewHolder.app_tv_four = (TextView) inflate.findViewById(R.id.app_tv_four);
        viewHolder.app_tv_one.setVisibility(View.GONE);
        viewHolder.app_tv_two.setVisibility(View.GONE);
        viewHolder.app_tv_three.setVisibility(View.GONE);
        viewHolder.app_tv_four.setVisibility(View.GONE);
        viewHolder.app_tv_one.setTextColor(normalColor);
        viewHolder.app_tv_two.setTextColor(normalColor);
        viewHolder.app_tv_three.setTextColor(normalColor);
        viewHolder.app_tv_four.setTextColor(normalColor);
        viewHolder.app_tv_one.setTextSize(tv_title_size);
        viewHolder.app_tv_two.setTextSize(tv_title_size);
        viewHolder.app_tv_three.setTextSize(tv_title_size);
        viewHolder.app_tv_four.setTextSize(tv_title_size);
        for (int i = 0; i < detailFields.size(); i++) {
            ReportTemlField detailField = detailFields.get(i);
            switch (i) {
                case 0:
                    viewHolder.app_tv_one.setVisibility(View.VISIBLE);
                    viewHolder.app_tv_one.setText(detailField.getDisplayName());
                    break;
                case 1:
                    viewHolder.app_tv_two.setVisibility(View.VISIBLE);
                    viewHolder.app_tv_two.setText(detailField.getDisplayName());
                    break;
                case 2:
                    viewHolder.app_tv_three.setVisibility(View.VISIBLE);
                    viewHolder.app_tv_three.setText(detailField.getDisplayName());
                    break;
                case 3:
                    viewHolder.app_tv_four.setVisibility(View.VISIBLE);
                    viewHolder.app_tv_four.setText(detailField.getDisplayName());
                    break;
                default:
                    viewHolder.app_tv_four.setVisibility(View.VISIBLE);
                    viewHolder.app_tv_four.setText("...");
                    break;
            }
        }
        inflate.setTag(viewHolder);
        return viewHolder;
    }

    /**
     * Four text slots shared by the header row and, through InfoViewHolder, by every detail row.
     */
    class ViewHolder {
        public TextView app_tv_one;
        public TextView app_tv_two;
        public TextView app_tv_three;
        public TextView app_tv_four;
    }

    /**
     * Builds a row from a template and saved values. Each template field is copied into a new
     * ReportTemlField, so later edits to a row's data do not touch the template objects. The copy
     * then takes its data from the first FieldValueModel whose field name equals the template
     * field's name.
     */
    public void addInfo(ReportTemplModel templ, DetailValueModel value) {
        List<ReportTemlField> detailFields = templ.getDetailFields();

        ArrayList<ReportTemlField> arrayList = new ArrayList<>();
        List<FieldValueModel> fieldsValues = value.getFieldsValues();
        for (ReportTemlField field : detailFields) {
            ReportTemlField tempField = new ReportTemlField();
            tempField.setName(field.getName());
            tempField.setFiedType(field.getFiedType());
            tempField.setItems(field.getItems());
            tempField.setMustInput(field.isMustInput());
            tempField.setDisplayName(field.getDisplayName());
            arrayList.add(tempField);
            // Without saved values the copy is still added; only the value lookup is skipped.
            if(fieldsValues==null||fieldsValues.size()==0){
                continue;
            }
            for (FieldValueModel rvalue : fieldsValues) {
                if(rvalue==null){
                    continue;
                }
                // A field with a null name can never match a value, so its data is left unset.
                if (field.getName() == null) {
                    continue;
                }
                if (!field.getName().equals(rvalue.getFieldName())) {
                    continue;
                }
                tempField.data = rvalue.getFieldValue();
                // The first matching value wins when several values share a field name.
                break;
            }
        }

        final InfoViewHolder holder = new InfoViewHolder();
        final View view = layoutInflater.inflate(R.layout.oa_app_model_info_view, null);
        // The holder keeps arrayList, the copies, as its detailFields; the getInfo methods later
        // read data from these same objects.
        buildViewHolder(arrayList, holder, view);
        view.setTag(holder);
        app_lly_content.addView(view);
        // Each call sets the listener on the shared container again, replacing the previous one;
        // it only logs and returns false.
        app_lly_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.d("InitView", "app_lly_content.onTouch");
                return false;
            }
        });
        //设置内容
        buidlContent(arrayList, holder);
        holder.app_lly_add_info.setBackgroundResource(R.drawable.oa_selecter_trans_blue);
        // Forwards the container, this row's view and its holder with TYPE_INFO. This overload
        // registers no delete-icon listener.
        holder.app_lly_add_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisener != null)
                    lisener.onClick(app_lly_content, view, holder, ItemOnClickByTypeLisener.TYPE_INFO);
            }
        });
    }

    /**
     * Adds a row from fields that already carry data. The copies keep each field's data and become
     * the holder's detailFields, while the texts below are drawn from the passed list. Because
     * data was just copied across, both lists show the same values at this point.
     */
    public void addInfo(List<ReportTemlField> detailFields) {

        ArrayList<ReportTemlField> arrayList = new ArrayList<>();
        for (ReportTemlField field : detailFields) {
            ReportTemlField tempField = new ReportTemlField();
            tempField.setName(field.getName());
            tempField.setFiedType(field.getFiedType());
            tempField.setItems(field.getItems());
            tempField.setMustInput(field.isMustInput());
            tempField.setDisplayName(field.getDisplayName());
            tempField.data = field.data;
            arrayList.add(tempField);
        }


        final InfoViewHolder holder = new InfoViewHolder();
        final View view = layoutInflater.inflate(R.layout.oa_app_model_info_view, null);
        buildViewHolder(arrayList, holder, view);
        view.setTag(holder);
        //设置内容
        buidlContent(detailFields, holder);

        app_lly_content.addView(view);

        // Row taps send TYPE_INFO and delete-icon taps send TYPE_DEL, with the same container,
        // view and holder, so the listener can edit or remove this row.
        holder.app_lly_add_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisener != null)
                    lisener.onClick(app_lly_content, view, holder, ItemOnClickByTypeLisener.TYPE_INFO);
            }
        });

        holder.app_iv_info_del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisener != null)
                    lisener.onClick(app_lly_content, view, holder, ItemOnClickByTypeLisener.TYPE_DEL);
            }
        });
    }

    /**
     * Binds the row's views into the holder and attaches the field list. It hides all four slots
     * and applies the content color; buidlContent then reveals one slot per field.
     */
    private void buildViewHolder(ArrayList<ReportTemlField> arrayList, InfoViewHolder holder, View view) {
        holder.app_lly_add_info = (LinearLayout) view.findViewById(R.id.app_lly_add_info);
        holder.app_iv_info_del = (ImageView) view.findViewById(R.id.app_iv_info_del);
        holder.app_tv_one = (TextView) view.findViewById(R.id.app_tv_one);
        holder.app_tv_two = (TextView) view.findViewById(R.id.app_tv_two);
        holder.app_tv_three = (TextView) view.findViewById(R.id.app_tv_three);
        holder.app_tv_four = (TextView) view.findViewById(R.id.app_tv_four);
        holder.detailFields = arrayList;
        holder.app_tv_one.setVisibility(View.GONE);
        holder.app_tv_two.setVisibility(View.GONE);
        holder.app_tv_three.setVisibility(View.GONE);
        holder.app_tv_four.setVisibility(View.GONE);
        holder.app_tv_one.setTextColor(contentColor);
        holder.app_tv_two.setTextColor(contentColor);
        holder.app_tv_three.setTextColor(contentColor);
        holder.app_tv_four.setTextColor(contentColor);
    }

    /**
     * Uses the same index-to-slot mapping as addTitleView but shows each field's data. Index 4 or
     * higher puts "..." in slot four, so a row with five fields shows three values and then "...".
     */
    private void buidlContent(List<ReportTemlField> detailFields, InfoViewHolder holder) {
        for (int i = 0; i < detailFields.size(); i++) {
            ReportTemlField detailField = detailFields.get(i);
            switch (i) {
                case 0:
                    holder.app_tv_one.setVisibility(View.VISIBLE);
                    holder.app_tv_one.setText(detailField.data);
                    break;
                case 1:
                    holder.app_tv_two.setVisibility(View.VISIBLE);
                    holder.app_tv_two.setText(detailField.data);
                    break;
                case 2:
                    holder.app_tv_three.setVisibility(View.VISIBLE);
                    holder.app_tv_three.setText(detailField.data);
                    break;
                case 3:
                    holder.app_tv_four.setVisibility(View.VISIBLE);
                    holder.app_tv_four.setText(detailField.data);
                    break;
                default:
                    holder.app_tv_four.setVisibility(View.VISIBLE);
                    holder.app_tv_four.setText("...");
                    break;
            }
        }
    }

    /**
     * Passing null turns off all forwarding, because each handler checks for null.
     */
    public void setItemOnClickByTypeLisener(ItemOnClickByTypeLisener lisener) {
        this.lisener = lisener;
    }

    /**
     * Tag of every detail row. getInfoData, getInfoTempData, getInfoTempDataDraft and
     * showInfoReduce cast each child's tag to this type, so every child of app_lly_content must
     * come from addInfo.
     */
    public class InfoViewHolder extends ViewHolder {

        public ImageView app_iv_info_del;
        public LinearLayout app_lly_add_info;
        public List<ReportTemlField> detailFields;
    }

    /**
     * Type codes passed to onClick: TYPE_DEL for the delete icon and TYPE_INFO for a row tap.
     */
    public interface ItemOnClickByTypeLisener {
        public int TYPE_DEL = 1;
        public int TYPE_INFO = 2;

        void onClick(LinearLayout app_lly_content, View view, InfoViewHolder holder, int type);

    }

    /**
     * Collects rows for submission and returns true when a required field is empty, after showing
     * a toast and stopping. It returns false otherwise. A new list replaces the model's detail
     * values only when at least one row exists; with no rows the model is left untouched. Rows
     * whose fields are all empty are dropped. Example: fields A (required, "5") and B ("") produce
     * one DetailValueModel with two values, B's value being empty.
     */
    public boolean getInfoData(ReportAddModel approvalAddModel) {

        if (app_lly_content != null && app_lly_content.getChildCount() > 0) {
            List<DetailValueModel> detailList = new ArrayList<>();
            // The list is set on the model before it is filled, so an early return leaves the rows
            // collected so far in the model.
            approvalAddModel.setDetailValues(detailList);
            for (int i = 0; i < app_lly_content.getChildCount(); i++) {
                View view = app_lly_content.getChildAt(i);
                InfoViewHolder holder = (InfoViewHolder) view.getTag();
                if (holder.detailFields == null) {
                    continue;
                }
                List<ReportTemlField> detailFields = holder.detailFields;
                if (detailFields == null || detailFields.size() == 0) {
                    continue;
                }
                List<FieldValueModel> FieldValue = new ArrayList<>();
                boolean hasValue = false;
                for (ReportTemlField field : detailFields) {
                    // The required check runs before the empty-row skip, so a row that is empty
                    // except for a required field still stops collection.
                    if (field.isMustInput() && TextUtils.isEmpty(field.data)) {
                        T.showShort(context, "必须填写明细中[" + field.getDisplayName() + "]字段，请核实");
                        return true;
                    }

                    FieldValueModel value = new FieldValueModel();
                    value.setFieldName(field.getName());
                    value.setFieldValue(field.data);
                    if (!TextUtils.isEmpty(field.data)) {
                        hasValue = true;
                    }
                    FieldValue.add(value);
                }
                // A row with no non-empty value adds nothing to the list.
                if (!hasValue) {
                    continue;
                }
                DetailValueModel detailValueModel = new DetailValueModel();
                detailValueModel.setFieldsValues(FieldValue);

                detailList.add(detailValueModel);
            }
        }

        return false;
    }

    /**
     * Collects rows the same way as getInfoData but without the required-field check. It returns
     * true only when at least one row had a non-empty value.
     */
    public boolean getInfoTempData(ReportAddModel approvalAddModel) {
        boolean isHasData = false;
        if (app_lly_content != null && app_lly_content.getChildCount() > 0) {
            List<DetailValueModel> detailList = new ArrayList<>();
            approvalAddModel.setDetailValues(detailList);
            for (int i = 0; i < app_lly_content.getChildCount(); i++) {
                View view = app_lly_content.getChildAt(i);
                InfoViewHolder holder = (InfoViewHolder) view.getTag();
                if (holder.detailFields == null) {
                    continue;
                }
                List<ReportTemlField> detailFields = holder.detailFields;
                if (detailFields == null || detailFields.size() == 0) {
                    continue;
                }
                List<FieldValueModel> FieldValue = new ArrayList<>();
                boolean hasValue = false;
                for (ReportTemlField field : detailFields) {
                    FieldValueModel value = new FieldValueModel();
                    value.setFieldName(field.getName());
                    value.setFieldValue(field.data);
                    if (!TextUtils.isEmpty(field.data)) {
                        hasValue = true;
                    }
                    FieldValue.add(value);
                }
                if (!hasValue) {
                    continue;
                }
                isHasData = true;
                DetailValueModel detailValueModel = new DetailValueModel();
                detailValueModel.setFieldsValues(FieldValue);

                detailList.add(detailValueModel);
            }
        }

        return isHasData;
    }

    /**
     * Fills the model as getInfoTempData does and also returns a summary of every non-empty field
     * across all rows, in order. Example: two non-empty fields Qty "2" and Note "x" give "Qty:2
     * Note:x". It returns "" when no row exists or every value is empty.
     */
    public String getInfoTempDataDraft(ReportAddModel approvalAddModel) {
        String summary="";
        if (app_lly_content != null && app_lly_content.getChildCount() > 0) {
            List<DetailValueModel> detailList = new ArrayList<>();
            approvalAddModel.setDetailValues(detailList);
            for (int i = 0; i < app_lly_content.getChildCount(); i++) {
                View view = app_lly_content.getChildAt(i);
                InfoViewHolder holder = (InfoViewHolder) view.getTag();
                if (holder.detailFields == null) {
                    continue;
                }
                List<ReportTemlField> detailFields = holder.detailFields;
                if (detailFields == null || detailFields.size() == 0) {
                    continue;
                }
                List<FieldValueModel> FieldValue = new ArrayList<>();
                boolean hasValue = false;
                for (ReportTemlField field : detailFields) {
                    FieldValueModel value = new FieldValueModel();
                    value.setFieldName(field.getName());
                    value.setFieldValue(field.data);
                    if (!TextUtils.isEmpty(field.data)) {
                        hasValue = true;
                        // The separator is added only once the summary already holds text, so it
                        // never starts with a space.
                        summary = (TextUtils.isEmpty(summary) ? "" : (summary + " ")) + field.getDisplayName() +":"+  field.data;
                    }

                    FieldValue.add(value);
                }
                if (!hasValue) {
                    continue;
                }
                DetailValueModel detailValueModel = new DetailValueModel();
                detailValueModel.setFieldsValues(FieldValue);

                detailList.add(detailValueModel);
            }
        }

        return summary;
    }

    /**
     * Refreshes an existing row's texts from the given fields; an empty list leaves the row
     * unchanged.
     */
    public void buildContentInfo(List<ReportTemlField> detailFields, InfoViewHolder editHolder) {
        if (detailFields.size() == 0) {
            return;
        }
        buidlContent(detailFields, editHolder);
    }

    /**
     * Stores the mode even when no rows exist, then sets every current row's delete icon to
     * VISIBLE or GONE to match.
     */
    public void showInfoReduce(boolean isInfoReduce) {
        this.isInfoReduce = isInfoReduce;

        if (app_lly_content.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < app_lly_content.getChildCount(); i++) {
            View view = app_lly_content.getChildAt(i);
            InfoViewHolder holder = (InfoViewHolder) view.getTag();
            if (isInfoReduce) {
                holder.app_iv_info_del.setVisibility(View.VISIBLE);
            } else {
                holder.app_iv_info_del.setVisibility(View.GONE);
            }
        }
    }

    public boolean getIsInfoReduce() {
        return isInfoReduce;
    }

    /**
     * Returns the row container, which is null before init runs.
     */
    public LinearLayout getLinearLayout() {
        return app_lly_content;
    }
}
