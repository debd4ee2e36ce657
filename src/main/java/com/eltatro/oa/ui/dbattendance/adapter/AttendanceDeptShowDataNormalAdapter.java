/*
 * Binds a list of per-user daily check records to rows that show the user's name, the on-work and
 * off-work check times with a check-method icon, and an optional extra column. The type given to
 * the three-argument constructor is stored and, through initType, fixes the styling fields that
 * getView reads for every row; the two-argument constructor skips initType and leaves type at 0
 * with empty placeholders. getView works out on-work and off-work figures from the check times and
 * the shangbanMins and xiabanMins strings, which callers set through their setters before rows are
 * bound, then picks the extra-column text by type. Clicks on the name or on a check block go to
 * the listener registered with setPublicClickByTypeListener.
 */
package com.eltatro.oa.ui.dbattendance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.attendance.UtdCheckDataModel;
import com.eltatro.oa.util.doman.attendance.UtdUserDailyCheckDataModel;

import java.util.List;

public class AttendanceDeptShowDataNormalAdapter extends BaseAdapter {

    private Context context;
    private List<UtdUserDailyCheckDataModel> list;
    private LayoutInflater inflater;
    /**
     * Only initType turns this on, for types 2, 3 and 7; while it is false the extra-column layout
     * is hidden on every row.
     */
    private boolean isShowtitle = false;
    /**
     * Holds a color resource ID, not a color value; getView resolves it through
     * getResources().getColor only when the extra column is shown.
     */
    private int tvColor = R.color.c_333333;
    /**
     * Text shown in place of the on-work time when a row has no on-work record; it stays empty
     * with the two-argument constructor, and initType sets it to "/" for every type.
     */
    private String tvSBdefult = "";
    private String tvXBdefult = "";
    /**
     * Fallback text for the extra column whenever its type-specific value can't be built.
     */
    private String tvOtherdefult = "/";
    /**
     * Passed with the formatted check time to TimeUtil.getMins; both strings stay empty until
     * their setters run, and getView reads them on each bind, so they must be set before rows are
     * drawn or the list refreshed afterward.
     */
    private String shangbanMins = "";
    private String xiabanMins = "";

    PublicClickByTypeListener publicClickByTypeListener;
    /**
     * Stays 0 with the two-argument constructor, which matches none of the type checks in getView
     * (2, 3, 7 and 10).
     */
    private int type;

    public AttendanceDeptShowDataNormalAdapter(Context context, List<UtdUserDailyCheckDataModel> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public AttendanceDeptShowDataNormalAdapter(Context context, List<UtdUserDailyCheckDataModel> list, int type) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.type = type;
        // Overwrites the field defaults, so with this constructor a missing record always shows
        // "/" rather than an empty string.
        initType(type);
    }

    /**
     * Every case, including default, sets both placeholders to "/", so only isShowtitle and
     * tvColor vary: types 2 and 3 show the extra column in c_d73232, type 7 shows it in c_1cbe83,
     * and all others hide it.
     */
    private void initType(int type) {
        switch (type) {
            case 1:
                isShowtitle = false;
                tvColor = R.color.c_333333;
                tvSBdefult = "/";
                tvXBdefult = "/";
                break;
            case 2:
                isShowtitle = true;
                tvColor = R.color.c_d73232;
                tvSBdefult = "/";
                tvXBdefult = "/";
                break;
            case 3:
                isShowtitle = true;
                tvColor = R.color.c_d73232;
                tvSBdefult = "/";
                tvXBdefult = "/";
                break;
            case 4:
                isShowtitle = false;
                tvColor = R.color.c_333333;
                tvSBdefult = "/";
                tvXBdefult = "/";
                break;
            case 5:
                isShowtitle = false;
                tvColor = R.color.c_333333;
                tvSBdefult = "/";
                tvXBdefult = "/";
                break;
            case 6:
                isShowtitle = false;
                tvColor = R.color.c_333333;
                tvSBdefult = "/";
                tvXBdefult = "/";
                break;
            case 7:
                isShowtitle = true;
                tvColor = R.color.c_1cbe83;
                tvSBdefult = "/";
                tvXBdefult = "/";
                break;
            case 8:
                isShowtitle = false;
                tvColor = R.color.c_333333;
                tvSBdefult = "/";
                tvXBdefult = "/";
                break;
            case 9:
                isShowtitle = false;
                tvColor = R.color.c_333333;
                tvSBdefult = "/";
                tvXBdefult = "/";
                break;
            case 10:
                isShowtitle = false;
                tvColor = R.color.c_333333;
                tvSBdefult = "/";
                tvXBdefult = "/";
                break;
            default:
                isShowtitle = false;
                tvColor = R.color.c_333333;
                tvSBdefult = "/";
                tvXBdefult = "/";
                break;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports ID 0, so callers must use the position or getItem to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int arg0, View _contentView, ViewGroup arg2) {
        final ViewHolder viewHolder;
        // A new row is inflated and its views looked up once, then the holder rides on the view's
        // tag; a reused view gets its holder back from the tag, so each bind below must reset any
        // visibility, color, text or listener it may change.
        if (_contentView == null) {
            viewHolder = new ViewHolder();
            _contentView = inflater.inflate(R.layout.dbattendance_layout_dept_showdata_valueitem, null);
            viewHolder.layout_item = _contentView.findViewById(R.id.layout_item);
            viewHolder.tv_user_name = (TextView) _contentView.findViewById(R.id.tv_user_name);
            viewHolder.layout_item_other = _contentView.findViewById(R.id.layout_item_other);
            viewHolder.tv_item_other = (TextView) _contentView.findViewById(R.id.tv_item_other);

            viewHolder.layout_shangban = _contentView.findViewById(R.id.layout_shangban);
            viewHolder.tv_time_shangban = (TextView) _contentView.findViewById(R.id.tv_time_shangban);
            viewHolder.img_state_shangban = (ImageView) _contentView.findViewById(R.id.img_state_shangban);
            viewHolder.tv_description_shangban = (TextView) _contentView.findViewById(R.id.tv_description_shangban);
            viewHolder.layout_xiaban = _contentView.findViewById(R.id.layout_xiaban);
            viewHolder.tv_time_xiaban = (TextView) _contentView.findViewById(R.id.tv_time_xiaban);
            viewHolder.img_state_xiaban = (ImageView) _contentView.findViewById(R.id.img_state_xiaban);
            viewHolder.tv_description_xiaban = (TextView) _contentView.findViewById(R.id.tv_description_xiaban);

            _contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) _contentView.getTag();
        }
        // The model is final so the click listeners below can capture it.
        final UtdUserDailyCheckDataModel model = list.get(arg0);
        viewHolder.tv_user_name.setText(model.getUser().getName());
        // 上班记录
        String time_shangban = "";
        String time_xiaban = "";
        String time_shangban_before = "";
        String time_xiaban_before = "";
        UtdCheckDataModel data1 = model.getOnWorkCheckData();
        if (data1 != null) {
            viewHolder.img_state_shangban.setVisibility(View.VISIBLE);
            // Check method 1 picks the wifi icon, 2 the weizhi icon and 3 the paizhao icon; any
            // other value passes resource ID 0.
            viewHolder.img_state_shangban.setImageResource(data1.getCheckMethod() ==
                    1 ? R.drawable.kqpb_icon_dkfs_wifi : data1.getCheckMethod() == 2 ? R.drawable
                    .kqpb_icon_dkfs_weizhi : data1.getCheckMethod() == 3 ? R.drawable.kqpb_icon_dkfs_paizhao : 0);
            // The shown text uses formatTime9, while the string fed to TimeUtil.getMins and later
            // getHours comes from formatTime.
            viewHolder.tv_time_shangban.setText(TimeUtil.formatTime9(data1.getCheckTime()));

            time_shangban = TimeUtil.formatTime(data1.getCheckTime());
            // The check time is the first argument and shangbanMins the second, the reverse of the
            // off-work call; only a positive result is kept, so zero or a negative value leaves
            // time_shangban_before empty and the extra column falls back to "/".
            int timeOver = TimeUtil.getMins(time_shangban, shangbanMins);
            if (timeOver > 0)
                time_shangban_before = "" + timeOver;


            // Reset to the default look before the type 10 check, because a recycled row may still
            // carry a green or red time or a visible description from another record.
            viewHolder.tv_description_shangban.setVisibility(View.GONE);
            viewHolder.tv_time_shangban.setTextColor(context.getResources().getColor(R.color.c_333333));
            // 正常迟到
            if (type == 10) {
                if (!data1.isAbnormal()) {
                    viewHolder.tv_time_shangban.setTextColor(context.getResources().getColor(R.color.c_1cbe83));
                } else {
                    viewHolder.tv_time_shangban.setTextColor(context.getResources().getColor(R.color.c_de3e19));
                    if (!TextUtils.isEmpty(data1.getDescription())) {
                        viewHolder.tv_description_shangban.setVisibility(View.VISIBLE);
                        viewHolder.tv_description_shangban.setText(data1.getDescription());
                    }
                }
            }
            // The listener field is read at click time, so one registered after binding still gets
            // the click; it receives the whole row model, not just the on-work record.
            viewHolder.layout_shangban.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (publicClickByTypeListener != null) {
                        publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
                    }
                }
            });
        } else {
            // Clearing the handler matters for recycled rows, which may still hold the click
            // listener of a row that had an on-work record.
            viewHolder.layout_shangban.setOnClickListener(null);
            viewHolder.tv_time_shangban.setText(tvSBdefult);
            viewHolder.img_state_shangban.setVisibility(View.GONE);
            viewHolder.tv_time_shangban.setTextColor(context.getResources().getColor(R.color.c_666666));
            viewHolder.tv_description_shangban.setVisibility(View.GONE);
        }

        // 下班记录
        UtdCheckDataModel data2 = model.getOffWorkCheckData();
        if (data2 != null) {
            viewHolder.img_state_xiaban.setVisibility(View.VISIBLE);
            viewHolder.img_state_xiaban.setImageResource(data2.getCheckMethod() ==
                    1 ? R.drawable.kqpb_icon_dkfs_wifi : data2.getCheckMethod() == 2 ? R.drawable
                    .kqpb_icon_dkfs_weizhi : data2.getCheckMethod() == 3 ? R.drawable.kqpb_icon_dkfs_paizhao : 0);
            viewHolder.tv_time_xiaban.setText(TimeUtil.formatTime9(data2.getCheckTime()));
            time_xiaban = TimeUtil.formatTime(data2.getCheckTime());
            // Arguments are reversed compared with the on-work call: xiabanMins first, the check
            // time second.
            int timeOver = TimeUtil.getMins(xiabanMins, time_xiaban);
            if (timeOver > 0)
                time_xiaban_before = "" + timeOver;

            viewHolder.tv_description_xiaban.setVisibility(View.GONE);
            viewHolder.tv_time_xiaban.setTextColor(context.getResources().getColor(R.color.c_333333));
            // 正常迟到
            if (type == 10) {
                if (!data2.isAbnormal()) {
                    viewHolder.tv_time_xiaban.setTextColor(context.getResources().getColor(R.color.c_1cbe83));
                } else {
                    viewHolder.tv_time_xiaban.setTextColor(context.getResources().getColor(R.color.c_de3e19));
                    if (!TextUtils.isEmpty(data2.getDescription())) {
                        viewHolder.tv_description_xiaban.setVisibility(View.VISIBLE);
                        viewHolder.tv_description_xiaban.setText(data2.getDescription());
                    }
                }
            }

            viewHolder.layout_xiaban.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (publicClickByTypeListener != null) {
                        publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
                    }
                }
            });
        } else {
            viewHolder.layout_xiaban.setOnClickListener(null);
            viewHolder.tv_time_xiaban.setText(tvXBdefult);
            viewHolder.img_state_xiaban.setVisibility(View.GONE);
            viewHolder.tv_time_xiaban.setTextColor(context.getResources().getColor(R.color.c_666666));
            viewHolder.tv_description_xiaban.setVisibility(View.GONE);
        }

        // Example: with type 2 and an on-work figure of 15, the column reads 15 followed by the
        // minutes suffix; with type 2 and no on-work record, time_shangban_before stays empty and
        // the column shows "/".
        if (isShowtitle) {
            viewHolder.layout_item_other.setVisibility(View.VISIBLE);
            viewHolder.tv_item_other.setTextColor(context.getResources().getColor(tvColor));
            if (type == 2 && !TextUtils.isEmpty(time_shangban_before)) {
                viewHolder.tv_item_other.setText(time_shangban_before + "分钟");
            } else if (type == 3 && !TextUtils.isEmpty(time_xiaban_before)) {
                viewHolder.tv_item_other.setText(time_xiaban_before + "分钟");
            }else if(type == 7 && !TextUtils.isEmpty(time_shangban) && !TextUtils.isEmpty(time_xiaban)){
                viewHolder.tv_item_other.setText(TimeUtil.getHours(time_shangban, time_xiaban)+"小时");
            } else {
                viewHolder.tv_item_other.setText(tvOtherdefult);
            }
        } else {
            viewHolder.layout_item_other.setVisibility(View.GONE);
        }

        // Name clicks also report TYPE_CLICK_ONEVIEW, the same type as the check blocks, so the
        // listener can tell them apart only by the view argument.
        viewHolder.tv_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publicClickByTypeListener != null) {
                    publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
                }
            }
        });

        return _contentView;
    }

    /**
     * Caches the row's looked-up views so a reused row skips findViewById.
     */
    private class ViewHolder {
        View layout_item;
        TextView tv_user_name;
        View layout_item_other;
        TextView tv_item_other;
        View layout_shangban;
        TextView tv_time_shangban;
        ImageView img_state_shangban;
        TextView tv_description_shangban;
        View layout_xiaban;
        TextView tv_time_xiaban;
        ImageView img_state_xiaban;
        TextView tv_description_xiaban;
    }


    /**
     * Only rows bound after this call use the new value.
     */
    public void setXiabanMins(String xiabanMins) {
        this.xiabanMins = xiabanMins;
    }

    public void setShangbanMins(String shangbanMins) {
        this.shangbanMins = shangbanMins;
    }

    /**
     * Clicks are ignored while no listener is set.
     */
    public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
        this.publicClickByTypeListener = publicClickByTypeListener;
    }
}
