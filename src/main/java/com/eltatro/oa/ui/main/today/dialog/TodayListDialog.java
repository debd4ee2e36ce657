/*
 * Pops up a small centered list of time strings and reports the tapped one through
 * OnTimeSelectListener. The constructor does all setup in init: it sets the content view, attaches
 * TimeAdapter over the given list, scrolls to the entry equal to curTime and sizes the window to
 * the row count. setGravity, setTopMargin and setLeftMargin rewrite the window attributes
 * afterwards. Each row's click handler dismisses the dialog and uses curTime to decide whether the
 * listener is told.
 */
package com.eltatro.oa.ui.main.today.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.kaoqin.zidingyi.GlobalFuction;

import java.util.HashMap;
import java.util.List;

/**   
 * 选择列表对话框
 */
public class TodayListDialog extends Dialog {

    //时间选择
    private ListView time_list;
    private Context mContext;
    private TimeAdapter mAdapter = null;
    private HashMap<String, String> mScoreMap = new HashMap<String, String>();
    private Window mWindow = null;
    /**
     * The adapter reads this list directly on every call, so it is stored as passed in.
     */
    private List<String> mTimeList;
    /**
     * Current value used for the initial scroll and the tap filter; when null, every tap is
     * reported.
     */
    private String mCurTime;

    OnTimeSelectListener mLisetener;

    public TodayListDialog(Context context, List<String> list, String curTime, OnTimeSelectListener mLisetener) {
        super(context, R.style.transparent_bg_dialog);
        this.mContext = context;
        this.mTimeList = list;
        this.mCurTime = curTime;
        this.mLisetener = mLisetener;
        // Setup runs inside the constructor, so the window height reflects the list size at
        // construction time.
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_time_list);
        time_list = (ListView) findViewById(R.id.time_list);
        mAdapter = new TimeAdapter();
        time_list.setAdapter(mAdapter);
        // Runs after setAdapter so setSelection has rows to jump to.
        setCurrentSelect();
        mWindow = this.getWindow();
        LayoutParams lp = mWindow.getAttributes();
        mWindow.setGravity(Gravity.CENTER);
        // With center gravity, y acts as a downward offset of 150dp from the screen center.
        lp.y = GlobalFuction.dip2px(mContext, 150);
        // Height example: 3 items give 3 × 40dp + 8dp = 128dp. A list of 7 or more, or a null
        // list, is capped at 7 rows, and the rest scroll.
        int num = 7;
        if (mTimeList != null && mTimeList.size() < 7) {
            num = mTimeList.size();
        }
        lp.height = GlobalFuction.dip2px(mContext, 40) * num + GlobalFuction.dip2px(mContext, 8);
        // The dialog takes one third of the screen width.
        lp.width = GlobalFuction.getScreenMaxWidth(mContext, 0)/3;
        lp.gravity = Gravity.CENTER;
        mWindow.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }

    /**  
     * 转向当前。  
     *    
     */
    private void setCurrentSelect() {
        if (mTimeList == null || mCurTime == null) {
            return;
        } else {
            // The first matching entry wins; with no match, the list stays at the top.
            for (int i = 0; i < mTimeList.size(); i++) {
                if (mCurTime.equals(mTimeList.get(i))) {
                    time_list.setSelection(i);
                    return;
                }
            }
        }


    }

    /**
     * Safe to call any time after construction, because init has already assigned mWindow.
     */
    public void setGravity(int gravity) {
        LayoutParams lp = mWindow.getAttributes();
        lp.gravity = gravity;
        mWindow.setAttributes(lp);
    }

    public void setTopMargin(int topMargin) {
        LayoutParams lp = mWindow.getAttributes();
        lp.y = topMargin;
        mWindow.setAttributes(lp);
    }

    public void setLeftMargin(int leftMargin) {
        LayoutParams lp = mWindow.getAttributes();
        lp.x = leftMargin;
        mWindow.setAttributes(lp);
    }

    /**
     * Cached in the convertView tag so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        LinearLayout today_time_root;
        TextView today_time_day;

    }


    public interface OnTimeSelectListener {
        public void onTimeSelect(String time);
    }


    public class TimeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list shows as empty instead of throwing.
            return mTimeList == null ? 0 : mTimeList.size();
        }

        @Override
        public Object getItem(int position) {
            return mTimeList == null ? null : mTimeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing here reads ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.listarray_today_time_list, null);
                holder = new ViewHolder();
                holder.today_time_day = (TextView) convertView
                        .findViewById(R.id.today_time_day);

                holder.today_time_root = (LinearLayout) convertView
                        .findViewById(R.id.today_time_root);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The final copy lets the click handler below report the value of this row.
            final String time = (String) getItem(position);
            holder.today_time_day.setText(time);
            holder.today_time_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trace: with mCurTime null, the listener fires here, the dialog closes, and
                    // the null check below returns, giving one call. With mCurTime "09:00",
                    // tapping "09:00" only closes, while tapping "10:00" closes and then reports
                    // "10:00".
                    if (mCurTime == null && mLisetener != null) {
                        mLisetener.onTimeSelect(time);
                    }
                    dismiss();
                    if (mCurTime == null || mCurTime.equals(time)) {
                        return;
                    } else {
                        if (mLisetener != null) {
                            mLisetener.onTimeSelect(time);
                        }
                    }

                }
            });
            return convertView;
        }

    }


}
