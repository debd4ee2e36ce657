/*
 * Builds a bottom-aligned grid of up to nine shortcut cells from BigAddModuleModel entries, laid
 * out as three rows of three inside an inflated container. Each constructor calls initview, which
 * inflates the container and finds the three row layouts; initData then fills them. initData must
 * run after construction and can be called again to rebuild the grid. Tapping a filled cell
 * records its id and passes the model to the ItemOnClickListener, if one has been set.
 */
package com.eltatro.oa.ui.morebuss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.morebuss.model.BigAddModuleModel;

import java.util.List;

public class ItemLayoutView extends LinearLayout {
    LinearLayout.LayoutParams lp0 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    /**
     * Every cell shares this single params object, and its weight of 1 gives each cell in a row an
     * equal share of the width.
     */
    LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
    /**
     * Placeholder model used for padding cells; its content is never shown.
     */
    BigAddModuleModel model_default = new BigAddModuleModel();
    LinearLayout v, linear_0, linear_1, linear_2;
    private Context context;
    /**
     * Holds the id of the last cell tapped while a listener was set; it starts at 0.
     */
    private int isClickFuncId = 0;
    private ItemOnClickListener listener;

    @SuppressLint("NewApi")
    public ItemLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initview();
    }

    public ItemLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initview();
    }

    public ItemLayoutView(Context context) {
        super(context);
        this.context = context;
        initview();
    }

    public void initview() {
        // Clearing first stops a repeated call from stacking a second container.
        removeAllViews();
        v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.oa_main_add_item_layout, null);
        v.setGravity(Gravity.BOTTOM);
        linear_0 = (LinearLayout) v.findViewById(R.id.layout_0);
        linear_1 = (LinearLayout) v.findViewById(R.id.layout_1);
        linear_2 = (LinearLayout) v.findViewById(R.id.layout_2);
        addView(v, lp0);
        setGravity(Gravity.BOTTOM);
    }

    /**
     * Each row is emptied first, then filled only if the list reaches it: row 0 takes indices 0–2,
     * row 1 takes 3–5 and row 2 takes 6–8. Entries past index 8 are not shown. A row that is
     * started but not full is padded with invisible placeholders, so each real cell keeps a third
     * of the width. For example, five entries give row 0 entries 0–2, row 1 entries 3 and 4 plus
     * one placeholder, and an empty row 2. An empty list leaves all three rows empty.
     */
    public void initData(List<BigAddModuleModel> list) {
        int size = list.size();
        linear_0.removeAllViews();
        linear_1.removeAllViews();
        linear_2.removeAllViews();
        if (size > 0) {
            for (int i = 0; i < 3; i++) {
                if (i < size) {
                    linear_0.addView(initOneData(list.get(i), true), lp);
                } else {
                    linear_0.addView(initOneData(model_default, false), lp);
                }
            }
        }
        if (size > 3) {
            for (int i = 3; i < 6; i++) {
                if (i < size) {
                    linear_1.addView(initOneData(list.get(i), true), lp);
                } else {
                    linear_1.addView(initOneData(model_default, false), lp);
                }
            }
        }
        if (size > 6) {
            for (int i = 6; i < 9; i++) {
                if (i < size) {
                    linear_2.addView(initOneData(list.get(i), true), lp);
                } else {
                    linear_2.addView(initOneData(model_default, false), lp);
                }
            }
        }
    }

    /**
     * Inflates one cell. When flag is false the cell is returned INVISIBLE, with no text and no
     * listener, so it still takes up layout space but shows nothing.
     */
    private View initOneData(final BigAddModuleModel item, boolean flag) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.oa_main_add_item, null);
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.add_Image_rly);
        final ImageView add_item_Image = (ImageView) convertView.findViewById(R.id.add_item_Image);
        ImageView add_item_del = (ImageView) convertView.findViewById(R.id.add_item_del);
        final TextView add_item_Text = (TextView) convertView.findViewById(R.id.add_item_Text);
        if (!flag) {
            convertView.setVisibility(View.INVISIBLE);
        }
        else {
            L.d("ItemLayout initOneData:" + item.getDisplayName());
            if (isClickFuncId == item.getId()) {
                add_item_Image.setBackgroundResource(item.getIconItem());
            } else {
                add_item_Image.setBackgroundResource(item.getIconItem());
            }
            add_item_Text.setText(item.getDisplayName());

            // The same handler is set on the whole cell and on its image, so a tap on the image is
            // reported too. With no listener set, a tap neither records the id nor calls out.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        isClickFuncId = item.getId();
                        listener.onClick(item);
                    }
                }
            });
            add_item_Image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        isClickFuncId = item.getId();
                        listener.onClick(item);
                    }
                }
            });
        }
        return convertView;
    }

    public void setItemOnClickListener(ItemOnClickListener listener) {
        this.listener = listener;
    }

    public interface ItemOnClickListener {
        /**
         * 点击
         *
         * @param item
         */
        void onClick(BigAddModuleModel item);
    }
}
