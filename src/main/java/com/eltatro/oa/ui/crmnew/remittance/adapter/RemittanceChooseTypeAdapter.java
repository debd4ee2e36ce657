/*
 * Backs a single-choice list of NCrmTagValueModel rows, each drawn as a title with a check box.
 * The choice is kept as a row position in choosePosition, where -1 means none. A tap moves the
 * choice, redraws the list so that only that row is checked, and passes the row's model to the
 * click listener. An id given through setChooseId becomes a position only when
 * notifyDataSetChangedInitChoose runs, so that call belongs after the list holds data.
 */
package com.eltatro.oa.ui.crmnew.remittance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueModel;

import java.util.List;

/**
 * 选择界面的适配器
 */
public class RemittanceChooseTypeAdapter extends BaseAdapter {

    private Context context;
    private List<NCrmTagValueModel> list;
    private LayoutInflater inflater;
    /**
     * Holds an index into list, not an id, so after a reorder or refill it still points at the
     * same position.
     */
    private int choosePosition = -1;

    private PublicClickByTypeListener publicClickByTypeListener;

    /**
     * 默认的选中的id
     */
    private String chooseId;

    public RemittanceChooseTypeAdapter(Context context, List<NCrmTagValueModel> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup arg2) {

        ViewHolder holder;
        // A recycled row reuses the holder stored in its tag; a new row is inflated only when no
        // view is offered for reuse.
        if (converView == null) {
            holder = new ViewHolder();
            converView = inflater.inflate(R.layout.crmnew_layout_choosetype_listitem, null);
            holder.layout_item = converView.findViewById(R.id.layout_item);
            
            holder.checkBox_choose_state = (CheckBox) converView.findViewById(R.id.checkBox_choose_state);
            holder.tv_title = (TextView) converView.findViewById(R.id.tv_title);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        final NCrmTagValueModel model = list.get(position);

        // The checked state is set on every bind, because a recycled check box keeps the state of
        // the row it last showed.
        holder.checkBox_choose_state.setChecked((position == choosePosition));
        String title = model.getName();
        holder.tv_title.setText(title);
        // The listener is replaced on each bind, so a recycled row reports its current position
        // and model.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choosePosition = position;
                notifyDataSetChanged();
                if (publicClickByTypeListener != null) {
                    publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
                }
            }
        });

        return converView;
    }

    private class ViewHolder {
        View layout_item;
        CheckBox checkBox_choose_state;
        TextView tv_title;
    }

    public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
        this.publicClickByTypeListener = publicClickByTypeListener;
    }

    public void setChooseId(String chooseId) {
        this.chooseId = chooseId;

    }

    /**
     * 初始化选择的adapter
     */
    public void notifyDataSetChangedInitChoose() {
        // Runs only while nothing is chosen, so the preset never overwrites a user's tap. With
        // duplicate ids the first match wins, and with no match the position stays -1.
        if (!TextUtils.isEmpty(chooseId) && choosePosition == -1) {
            for (int i = 0; i < list.size(); i++) {
                if (chooseId.equals(list.get(i).getID().getId())) {
                    choosePosition = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }
    
}
