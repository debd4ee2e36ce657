/*
 * Shows the calendar bindings from the server in two sections. Bindings that carry an
 * approveTypeId go to approveList and the kqbc container; those without one go to zidingyiList and
 * the kqry container. http_get_calender_setlist requests the data, and httpHandler, switching on
 * the request code carried in msg.arg1, parses it, splits it and redraws both sections. The add
 * buttons and row taps open other screens for a result, and an OK result from any of them triggers
 * a fresh load. A long press on a kqry row offers deletion, which sends an unbind request whose
 * success also reloads the list.
 */
package com.eltatro.oa.ui.dbattendance;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.today.CalendarBindListModel;
import com.eltatro.oa.util.doman.today.CalendarBindModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBAttendanceOtherSetWorkActivity extends
        BaseDBAttendanceActivity implements OnClickListener {
    private LinearLayout layout_value_kqbc, layout_add_kqbc;
    private LinearLayout layout_value_kqry, layout_add_kqry;


    /**
     * Request codes for screens opened from the kqbc and kqry sections. onActivityResult treats
     * both the same way and reloads the list.
     */
    private final int request_tobc = 2543;
    private final int request_tory = 2544;

    /**
     * Both lists belong to this activity and start empty. They are cleared and refilled together
     * on each 581 response, so they never keep rows from an older load.
     */
    private List<CalendarBindModel> approveList = new ArrayList<CalendarBindModel>();
    private List<CalendarBindModel> zidingyiList = new ArrayList<CalendarBindModel>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dbattendance_activity_other_set_work);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("工作动态设置");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);

        layout_value_kqbc = (LinearLayout) findViewById(R.id.layout_value_kqbc);
        layout_add_kqbc = (LinearLayout) findViewById(R.id.layout_add_kqbc);
        layout_value_kqry = (LinearLayout) findViewById(R.id.layout_value_kqry);
        layout_add_kqry = (LinearLayout) findViewById(R.id.layout_add_kqry);

    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        layout_add_kqbc.setOnClickListener(this);
        layout_add_kqry.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Draws the still-empty lists first, which clears both containers before the first
        // response arrives.
        initLayoutBC(approveList);
        initLayoutRY(zidingyiList);
        http_get_calender_setlist();
    }

    /**
     * Responses from AsyncHttpTask arrive here. msg.arg1 holds the code passed to execute: 581 for
     * the list and 573 for an unbind.
     */
    HttpHandler httpHandler = new HttpHandler(this) {
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // Only a non-null result with an empty error string is processed. Any other
                // response hides the loading dialogs and leaves the lists as they were. Exceptions
                // thrown while handling are caught and printed.
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 581:
                            CalendarBindListModel calender_set_list = GsonUtil
                                    .getGson().fromJson(result,
                                            CalendarBindListModel.class);
                            // A null parse leaves both lists and the screen untouched.
                            if (calender_set_list != null) {
                                zidingyiList.clear();
                                approveList.clear();
                                List<CalendarBindModel> calendarBindModelList = calender_set_list
                                        .getCalendarBindModelList();
                                for (CalendarBindModel m : calendarBindModelList) {
                                    // TextUtils.isEmpty treats null and empty alike. So for
                                    // approveTypeId values 12, empty and null, the first binding
                                    // goes to approveList and the other two go to zidingyiList.
                                    if (TextUtils.isEmpty(m.getApproveTypeId())) {
                                        zidingyiList.add(m);
                                    } else {
                                        approveList.add(m);
                                    }
                                }
                                initLayoutBC(approveList);
                                initLayoutRY(zidingyiList);
                            }
                            break;
                        case 573:
                            // An unbind answer has nothing to show; reloading the list is what
                            // removes the deleted row from the screen.
                            http_get_calender_setlist();
                            break;
                        default:
                            break;
                    }
                } else {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void clickBar(View view) {
        // The right bar item is hidden in findViewById, and a tap on it does nothing here.
        if (view.getId() == R.id.layout_right2) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
            // Both add screens are opened for a result, so that saving there refreshes this list
            // through onActivityResult.
            case R.id.layout_add_kqbc:
                Intent bcIntent = new Intent(this,
                        DBAttendanceOtherSetWorkAddActivity.class);
                startActivityForResult(bcIntent, request_tobc);
                AnimationUtil.rightIn(this);
                break;
            case R.id.layout_add_kqry:
                Intent ryIntent = new Intent(this,
                        DBAttendanceOtherSetWorkZDYActivity.class);
                startActivityForResult(ryIntent, request_tory);
                AnimationUtil.rightIn(this);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the kqbc container from scratch, with one inflated row per binding. The parameter
     * shadows the field of the same name, so the method draws whatever list it is given. A tap on
     * a row opens the detail screen with the binding's tag name, its approveTypeId and its bind id
     * string, under request_tobc.
     */
    private void initLayoutBC(List<CalendarBindModel> approveList) {
        layout_value_kqbc.removeAllViews();
        for (int i = 0; i < approveList.size(); i++) {
            final CalendarBindModel model = approveList.get(i);
            View view = getLayoutInflater().inflate(
                    R.layout.dbattendance_layout_other_set_work_item, null);
            View layout_item = view.findViewById(R.id.layout_item);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            ImageView color_sign = (ImageView) view.findViewById(R.id.color_sign);
            tv_name.setText(model.getBindTagName());
            // The round drawable is set first and then recoloured. A color string that
            // Color.parseColor rejects (it accepts forms such as #FF0000), or a background that is
            // not a GradientDrawable, is caught and logged, and the drawable keeps its default
            // colour.
            color_sign.setBackgroundResource(R.drawable.bg_round_color_changes);
            try {
                GradientDrawable myGrad = (GradientDrawable) color_sign
                        .getBackground();
                myGrad.setColor(Color.parseColor(model.getColor()));
            } catch (Exception e1) {
                L.d("dayView.setBackGroup  failed");
            }
            layout_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(
                            DBAttendanceOtherSetWorkActivity.this,
                            DBAttendanceOtherSetWorkDetailActivity.class);
                    intent.putExtra("edittext", model.getBindTagName());
                    intent.putExtra("approveTypeId", model.getApproveTypeId());
                    intent.putExtra("bindId", model.getBindID().getId());
                    startActivityForResult(intent, request_tobc);
                    AnimationUtil.rightIn(DBAttendanceOtherSetWorkActivity.this);
                }
            });
            layout_value_kqbc.addView(view);
        }
    }

    /**
     * Rebuilds the kqry container with one row per custom binding. A tap edits the binding in the
     * ZDY screen, and a long press offers to delete it.
     */
    private void initLayoutRY(List<CalendarBindModel> approveList) {
        layout_value_kqry.removeAllViews();
        for (int i = 0; i < approveList.size(); i++) {
            final CalendarBindModel model = approveList.get(i);
            View view = getLayoutInflater().inflate(
                    R.layout.dbattendance_layout_set_valuebc_item, null);
            View layout_item = view.findViewById(R.id.layout_item);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(model.getBindTagName());
            layout_item.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog's first button dismisses it and then sends the unbind request for
                    // this row's bind ID.
                    ChooseDialog dlg = new ChooseDialog(
                            DBAttendanceOtherSetWorkActivity.this, "", "删除") {
                        @Override
                        public void doBtn1Click() {
                            this.dismiss();
                            http_set_calender_unbine(model.getBindID());
                        }
                    };
                    dlg.show();
                    // Returning true consumes the long press, so the tap listener below does not
                    // also open the edit screen.
                    return true;
                }
            });
            layout_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(
                            DBAttendanceOtherSetWorkActivity.this,
                            DBAttendanceOtherSetWorkZDYActivity.class);
                    intent.putExtra("name", model.getBindTagName());
                    // The edit screen gets the tag name and the bind ID object under the keys name
                    // and ID. The add button opens the same screen with no extras.
                    intent.putExtra("ID", model.getBindID());
                    startActivityForResult(intent, request_tory);
                    AnimationUtil.rightIn(DBAttendanceOtherSetWorkActivity.this);
                }
            });
            layout_value_kqry.addView(view);
        }
    }

    public void http_get_calender_setlist() {
        Map<String, String> params = new HashMap<String, String>();
        // The request is this one key with an empty value; the response comes back to httpHandler
        // tagged 581.
        params.put("getBindedAndCustomeSettingList", "");
        AsyncHttpTask.execute(httpHandler, params, 581);
    }

    private void http_set_calender_unbine(ID bindID) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the bind id string together with an unBind key of empty value, tagged 573 so that
        // the handler reloads on success.
        params.put("bindId", bindID.getId());
        params.put("unBind", "");
        AsyncHttpTask.execute(httpHandler, params, 573);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed return leaves the current list as it is; only RESULT_OK from
        // either request code reloads.
        if (resultCode == RESULT_OK) {
            if (requestCode == request_tobc || requestCode == request_tory) {
                http_get_calender_setlist();
            }
        }
    }
}
