/*
 * Pops up a small centered list of users by name and reports the tapped UserModel through its own
 * OnTimeSelectListener. Setup runs entirely in the constructor's init: content view, TimeAdapter
 * over the user list, a scroll to any entry equal to curTime, and window sizing from the list
 * size. Rows named 成员日历 are drawn in blue and all others in dark gray. Each click handler
 * dismisses the dialog and uses curTime to decide whether to notify the listener.
 */
package com.eltatro.oa.ui.main.today.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
import com.eltatro.oa.util.doman.UserModel;

import java.util.HashMap;
import java.util.List;

/**   
 * 选择用户列表对话框
 */
public class ViewUserListDialog extends Dialog {

    private ListView time_list;
    private Context mContext;
    private TimeAdapter mAdapter = null;
    private HashMap<String, String> mScoreMap = new HashMap<String, String>();
    private Window mWindow = null;
    /**
     * The adapter reads this list directly on every call.
     */
    private List<UserModel> userList;
    /**
     * Compared with list entries through equals; when null, every tap is reported.
     */
    private String mCurTime;

    OnTimeSelectListener mLisetener;

    public ViewUserListDialog(Context context, List<UserModel> list, String curTime, OnTimeSelectListener mLisetener) {
        super(context, R.style.transparent_bg_dialog);
        this.mContext = context;
        this.userList = list;
        this.mCurTime = curTime;
        this.mLisetener = mLisetener;
        // Setup runs inside the constructor, so the height uses the list size at construction
        // time.
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_time_list);
        time_list = (ListView) findViewById(R.id.time_list);
        mAdapter = new TimeAdapter();
        time_list.setAdapter(mAdapter);
        // Runs after setAdapter so any setSelection has rows to jump to.
        setCurrentSelect();
        mWindow = this.getWindow();
        LayoutParams lp = mWindow.getAttributes();
        mWindow.setGravity(Gravity.CENTER);
        // With center gravity, y is a downward offset of 150dp from the screen center.
        lp.y = GlobalFuction.dip2px(mContext, 150);
        // Example: 4 users give 4 × 40dp + 8dp = 168dp. Lists of 7 or more, or a null list, keep
        // num at 9, giving 9 × 40dp + 8dp = 368dp before the px conversion.
        int num = 9;
        if (userList != null && userList.size() < 7) {
            num = userList.size();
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
        if (userList == null || mCurTime == null) {
            return;
        } else {
            // The first equal entry wins; otherwise the list stays at the top.
            for (int i = 0; i < userList.size(); i++) {
                if (mCurTime.equals(userList.get(i))) {
                    time_list.setSelection(i);
                    return;
                }
            }
        }

    }

    /**
     * Safe after construction, because init already assigned mWindow; each setter rewrites a
     * single window attribute.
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

    public class ViewHolder {
        LinearLayout today_time_root;
        TextView today_time_day;

    }


    /**
     * Same name as the interface in TodayListDialog, but this one passes the whole UserModel.
     */
    public interface OnTimeSelectListener {
        public void onTimeSelect(UserModel userModel);
    }


    public class TimeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return userList == null ? 0 : userList.size();
        }

        @Override
        public Object getItem(int position) {
            // A null list gives a null item, but getCount is then 0, so no row asks for one.
            return userList == null ? null : userList.get(position);
        }

        @Override
        public long getItemId(int position) {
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
                // Recycled rows reuse their cached holder.
                holder = (ViewHolder) convertView.getTag();
            }
            final UserModel user = (UserModel) getItem(position);
            // Both branches set a color because a recycled row would otherwise keep the color of
            // the row it showed before.
            holder.today_time_day.setText(user.getName());
            if (user.getName().equals("成员日历")) {
                holder.today_time_day.setTextColor(Color.BLUE);
            } else {
                holder.today_time_day.setTextColor(Color.parseColor("#ff333333"));
            }
            holder.today_time_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trace: with mCurTime null, the listener gets the tapped user once, before
                    // dismiss, and the check below returns. With mCurTime set, the dialog closes
                    // first and the user is reported unless mCurTime.equals(user) holds.
                    if (mCurTime == null && mLisetener != null) {
                        mLisetener.onTimeSelect(user);
                    }
                    dismiss();
                    if (mCurTime == null || mCurTime.equals(user)) {
                        return;
                    } else {
                        if (mLisetener != null) {
                            mLisetener.onTimeSelect(user);
                        }
                    }

                }
            });
            return convertView;
        }

    }
}
