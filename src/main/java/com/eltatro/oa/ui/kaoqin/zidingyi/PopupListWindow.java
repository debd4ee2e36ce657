/*
 * Shows a full-width drop-down list of department entries under an anchor view and reports either
 * the tapped entry's id and name or the closing of the window through PopupListWindowListener. The
 * constructor copies the given beans into an internal list, which ListAdapter reads for every row.
 * showPopupWindow builds the PopupWindow lazily and only when none is open. The dismiss listener
 * clears that field, so each show after a dismiss inflates a fresh window. Taps on the root layout
 * or on the area below the list close the window, and a row tap notifies the listener and then
 * dismisses.
 */
package com.eltatro.oa.ui.kaoqin.zidingyi;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.kaoqin.PopupDepartBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门选择弹出列表窗口
 *
 */
public class PopupListWindow {
    // 调整排序
    public static final String TYPE_SORT = "TYPE_SORT";
    // 切换阶段
    public static final String TYPE_PHASE = "TYPE_PHASE";
    public static final String TYPE_GROUP_ID = "TYPE_GROUP_NAME";

    /**
     * Non-null only while a window is open; it is reset to null in the dismiss listener, which is
     * what lets showPopupWindow build again.
     */
    private PopupWindow mPopupWindow;
    private Context mActivity;

    private ListView mListView;
    private LinearLayout mRoot;
    private LinearLayout below_list;
    // 匹配数据
    private List<PopupDepartBean> mListData = new ArrayList<PopupDepartBean>();
    // 回调事件
    private PopupListWindowListener mListener = null;

    public PopupListWindow(Context activity, PopupListWindowListener listener,
                           List<PopupDepartBean> listData) {
        mActivity = activity;
        mListener = listener;
        // listData must not be null, because setmListData calls addAll on it.
        setmListData(listData);
    }

    /**
     * @return the mListData
     */
    public List<PopupDepartBean> getmListData() {
        return mListData;
    }

    /**
     * @param mListData the mListData to set
     */
    public void setmListData(List<PopupDepartBean> mListData) {
        // The internal list is cleared and then refilled, so later changes to the caller's own
        // list do not reach the adapter. Passing the list returned by getmListData would empty it
        // before copying.
        this.mListData.clear();
        this.mListData.addAll(mListData);
    }

    /**
     * 显示窗口
     */
    public void showPopupWindow(View anchor) {
        // A second call while the window is showing does nothing, so windows never stack.
        if (mPopupWindow == null) {
            View contentView = LayoutInflater.from(mActivity).inflate(
                    R.layout.dialog_popup_list_window, null, false);
            mPopupWindow = new PopupWindow(contentView,
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Focusable plus outside-touchable, together with a background drawable, lets the back
            // key or a touch outside the window dismiss it. Some platform versions only deliver
            // outside touches to popups that have a background.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

            // The root and the area below the list both dismiss on tap, so tapping the empty part
            // of the content closes the window like an outside touch.
            mRoot = (LinearLayout) contentView.findViewById(R.id.root);
            mRoot.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                }
            });

            below_list=(LinearLayout)contentView.findViewById
                    (R.id.below_list);
            below_list.setOnClickListener(new OnClickListener() {



                @Override
                public void onClick(View view) {

                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                }
            });

            mListView = (ListView) contentView.findViewById(R.id.list);
            mListView.setAdapter(new ListAdapter());

            mPopupWindow.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Cleared before the listener runs, so a listener that calls showPopupWindow
                    // again gets a new window.
                    mPopupWindow = null;
                    if (mListener != null) {
                        mListener.onDismiss();
                    }
                }
            });

            // Placed just below the anchor, starting at its left edge.
            mPopupWindow.showAsDropDown(anchor);
        }
    }


    /**
     * 回调事件
     */
    public interface PopupListWindowListener {
        public void onDismiss();

        public void onListItemClick(String id, String title);
    }

    /**
     * 部门列表适配器
     */
    public class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list shows as empty rather than failing.
            return mListData == null ? 0 : mListData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mListData == null ? null : mListData.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Rows have no stable id; every item reports 0.
            return 0;
        }

        @Override
        public View getView(int arg0, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            // Only new rows inflate the layout; recycled rows reuse the views cached in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(
                        R.layout.listarray_popup_list_window, null);

                holder.item_root = (RelativeLayout) convertView
                        .findViewById(R.id.item_root);
                holder.item_content = (TextView) convertView
                        .findViewById(R.id.item_content);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PopupDepartBean departBean = (PopupDepartBean) getItem(arg0);
            // The listener is rebound on every bind, so a recycled row reports the bean for its
            // current position and not the one it was created for.
            holder.item_root.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onListItemClick(departBean.getDepartId(),
                                departBean.getDepartName());
                    }
                    mPopupWindow.dismiss();
                }
            });

            // The color is set on each bind so every row, recycled or new, uses the same fixed
            // text color.
            holder.item_content.setTextColor(0xff3b3c3e);
            holder.item_content.setText(mListData.get(arg0).getDepartName());

            return convertView;
        }

        public class ViewHolder {
            RelativeLayout item_root;
            TextView item_content;
        }

    }
}
