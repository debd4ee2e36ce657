/*
 * Binds Task4PrjModel entries to rows of a project's task list. Each row shows the responsible
 * user's name, the task content, a status and deadline line built by TaskStatus, and a check box
 * whose background and checked state follow the task's status and taskOp codes. All taps go to one
 * ItOnClickListenerByType listener, with a type constant telling whether the check box area was
 * tapped, the row was tapped or the row was long-pressed. canDrag is read while binding, so
 * changing it shows only after rows rebind. canOps is read when a check box tap arrives.
 */
package com.eltatro.oa.ui.project.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.taskinfo.type.TaskStatus;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.doman.project.Task4PrjModel;

import java.util.List;

public class PrjTaskAdapter extends BaseAdapter {

    private List<Task4PrjModel> showList;
    private LayoutInflater layoutInflater;
    private LoginComModel userModel;
    private ItOnClickListenerByType listener;
    /**
     * Distinct single-bit values. Each listener call carries exactly one of them as its type
     * argument.
     */
    public static final int TYPE_INFO = 0X01;
    public static final int TYPE_LONG = 0X02;
    public static final int TYPE_CB_CLICK = 0X04;

    /**
     * Controls the visibility of project_task_img_change in getView. Setting it does not redraw
     * rows already on screen.
     */
    private boolean canDrag = false;
    /**
     * 是否可以操作任务（点击勾选框完成/关闭），搜索结果中不可操作
     */
    private boolean canOps = true;

    public PrjTaskAdapter(Context context, List<Task4PrjModel> showLis) {
        super();
        showList = showLis;
        layoutInflater = LayoutInflater.from(context);
        userModel = SysApp.getApp().getUserModel(context);
    }

    /**
     * Replaces the list reference without copying. Later reads see any changes the caller makes to
     * that list.
     */
    public void notifyDataSetChanged(List<Task4PrjModel> showList) {
        this.showList = showList;
        notifyDataSetChanged();
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setCanOps(boolean canOps) {
        this.canOps = canOps;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return showList == null ? 0 : showList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;
        // Fetched before inflation or reuse. A position outside the list throws here, before any
        // view work.
        final Task4PrjModel taskModel = showList.get(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.oa_project_task_item, null);
            viewHolder = new ViewHolder();
            viewHolder.project_task_tv_manager = convertView.findViewById(R.id.project_task_tv_manager);
            viewHolder.project_task_tv_error = convertView.findViewById(R.id.project_task_tv_error);
            viewHolder.project_task_tv_content = convertView.findViewById(R.id.project_task_tv_content);
            viewHolder.project_task_tv_time_status = convertView.findViewById(R.id.project_task_tv_time_status);
            viewHolder.project_rly_choice = convertView.findViewById(R.id.project_rly_choice);
            viewHolder.item_rly = convertView.findViewById(R.id.item_rly);
            viewHolder.project_cb_choice = convertView.findViewById(R.id.project_cb_choice);
            viewHolder.project_task_img_change = convertView.findViewById(R.id.project_task_img_change);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.project_task_img_change.setVisibility(canDrag ? View.VISIBLE : View.GONE);
        // Runs on every bind because checkCbStatus clears and redraws the box from the current
        // model, which keeps a recycled row from showing the previous task's state.
        checkCbStatus(viewHolder, taskModel.getStatus(), taskModel.getTaskOp());
        setClickListener(viewHolder, taskModel, position);
        // The user name is placed into HTML unescaped, followed by a label meaning "responsible".
        viewHolder.project_task_tv_manager.setText(Html.fromHtml("<font color='#2479B8'>" + taskModel.getUserName() + "  负责</font>"));
        viewHolder.project_task_tv_content.setText(taskModel.getContent());
        // TaskStatus builds the text from status and deadline, and it is parsed as HTML.
        viewHolder.project_task_tv_time_status.setText(Html.fromHtml(TaskStatus.getStatusTwo(taskModel.getStatus(), taskModel.getDeadLine())));
        return convertView;
    }

    private void setClickListener(ViewHolder viewHolder, final Task4PrjModel model, final int pos) {
        // Listeners are reattached on every bind so the captured model and position match the
        // row's current item.
        viewHolder.project_rly_choice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the check box area does nothing when canOps is false, for example in
                // search results, even if a listener is set.
                if (listener != null && canOps) {
                    listener.onClick(TYPE_CB_CLICK, model, pos);
                }
            }
        });
        viewHolder.item_rly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(TYPE_INFO, model, pos);
                }
            }
        });
        viewHolder.item_rly.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    // The listener's return value decides whether the long press is consumed. With
                    // no listener, false lets the press continue as normal touch handling.
                    return listener.onClick(TYPE_LONG, model, pos);
                }
                return false;
            }
        });
    }

    /**
     * 初始化cb状态
     * 
     * @param viewHolder
     * @param status
     * @param taskOp
     */
    private void checkCbStatus(ViewHolder viewHolder, String status, String taskOp) {
        // Cleared first so only the branches that call setChecked(true) leave the box checked.
        viewHolder.project_cb_choice.setChecked(false);
        // Case trace: status "16" gives the green background, checked. Status "8" with taskOp "3"
        // gives allgray_press, unchecked. Status "8" with any other taskOp gives gray, checked.
        // Any other status, including null, gives gray when taskOp is "2" and allgray otherwise,
        // both unchecked.
        if ("16".equals(status)) {
            viewHolder.project_cb_choice.setBackgroundResource(R.drawable.oa_selectet_project_green);
            viewHolder.project_cb_choice.setChecked(true);
        } else if ("8".equals(status)) {
            if ("3".equals(taskOp)) {
                viewHolder.project_cb_choice.setBackgroundResource(R.drawable.oa_project_cb_allgray_press);
            } else {
                viewHolder.project_cb_choice.setBackgroundResource(R.drawable.oa_selectet_project_gray);
                viewHolder.project_cb_choice.setChecked(true);
            }
        } else {
            if ("2".equals(taskOp)) {
                viewHolder.project_cb_choice.setBackgroundResource(R.drawable.oa_selectet_project_gray);
            } else {
                viewHolder.project_cb_choice.setBackgroundResource(R.drawable.oa_selectet_project_allgray);
            }
        }
    }

    @Override
    public Task4PrjModel getItem(int position) {
        return showList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and change when the list is replaced.
        return position;
    }

    public void setItOnClickListenerByType(ItOnClickListenerByType pitOnClickListenerByType) {
        listener = pitOnClickListenerByType;
    }

    public interface ItOnClickListenerByType {
        /**
         * Returns whether the gesture was handled. Only the long-press path passes this value back
         * to Android; the tap paths ignore it.
         */
        boolean onClick(int type, Task4PrjModel model, int pos);
    }

    class ViewHolder {

        /**
         * 负责人
         */
        public TextView project_task_tv_manager;

        public TextView project_task_tv_error;

        /**
         * 任务内容
         */
        public TextView project_task_tv_content;

        public TextView project_task_tv_time_status;

        public LinearLayout project_task_img_change;

        public RelativeLayout project_rly_choice;
        public CheckBox project_cb_choice;
        public RelativeLayout item_rly;
    }
}
