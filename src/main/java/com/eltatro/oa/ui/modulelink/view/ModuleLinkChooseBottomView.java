/*
 * Bottom bar for a module-link selection screen: it shows how many items of one source type are
 * currently chosen in the shared state held by ModuleLinkChooseUtils, opens a page listing them,
 * and hands the choice back. init must run first, because changeData, setBackData,
 * startActivityShowChose and chooseIn all read sourceType or activity. chooseIn routes row taps
 * from a list adapter into the shared selection and calls
 * BroadcastActionUtil.sendmodulecorrelChange. The host passes each received action to
 * onChooseBroadcast, which either refreshes the lists and this bar or calls sendBack. sendBack
 * serializes the selection into the activity result and then clears the shared state.
 */
package com.eltatro.oa.ui.modulelink.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.activity.ModuleLinkShowActivity;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.crm.CrmClientForListModel;
import com.eltatro.oa.util.doman.crm.CrmContactForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForSelectNewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;

import java.util.ArrayList;
import java.util.List;

public class ModuleLinkChooseBottomView extends LinearLayout {
    private Context mContext;
    private TextView tv_choose_num;
    private View layout_choose_bottom;
    private Button btn_choose_true;
    private BaseActivity activity;
    private String sourceType;
    /**
     * Set from init; when false, tapping the count area does nothing.
     */
    private boolean isCantoShow;
    /**
     * Multi-choice unless the intent's isChooseMore extra turns it off; changeData reads it to
     * decide whether a single pick returns at once.
     */
    private boolean isChooseMore = true;

    public ModuleLinkChooseBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ModuleLinkChooseBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ModuleLinkChooseBottomView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this as the parent attaches the layout's children to this LinearLayout,
        // so view and this are the same object.
        View view = LayoutInflater.from(mContext).inflate(R.layout.modulelink_layout_choose_bottom, this);
        tv_choose_num = (TextView) view.findViewById(R.id.tv_choose_num);
        layout_choose_bottom = view.findViewById(R.id.layout_choose_bottom);
        btn_choose_true = (Button) view.findViewById(R.id.btn_choose_true);

        layout_choose_bottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityShowChose();
            }
        });
        btn_choose_true.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the application object when no view context is held, so the call
                // still has a Context.
                if (mContext != null) {
                    BroadcastActionUtil.sendmodulecorrelBack(mContext, null);
                } else if (SysApp.getApp() != null) {
                    BroadcastActionUtil.sendmodulecorrelBack(SysApp.getApp(), null);
                }
            }
        });
    }

    /**
     * Opens the page listing the current selection when isCantoShow allows it. The title extra
     * depends on sourceType, and the old and new CRM customer and contact types share the same
     * title text. Any other type opens the page with no title extra.
     */
    protected void startActivityShowChose() {
        if (isCantoShow) {
            Intent intent = new Intent(mContext, ModuleLinkShowActivity.class);
            intent.putExtra("sourceType", sourceType);
            if (sourceType.equals("CI_CheckIn")) {
                intent.putExtra("title", "\u5df2\u9009\u7b7e\u5230");
            } else if (sourceType.equals("AM_ApproveInfo")) {
                intent.putExtra("title", "\u5df2\u9009\u5ba1\u6279");
            } else if (sourceType.equals("TM_Task")) {
                intent.putExtra("title", "\u5df2\u9009\u4efb\u52a1");
            } else if (sourceType.equals("DOC_Flow")) {
                intent.putExtra("title", "\u5df2\u9009\u6587\u6863");
            } else if (sourceType.equals("Crm_Customer")) {
                intent.putExtra("title", "\u5df2\u9009\u5ba2\u6237");
            } else if (sourceType.equals("Crm_Contact")) {
                intent.putExtra("title", "\u5df2\u9009\u8054\u7cfb\u4eba");
            }else if (sourceType.equals("CrmNew_Customer")) {
                intent.putExtra("title", "\u5df2\u9009\u5ba2\u6237");
            } else if (sourceType.equals("CrmNew_Contact")) {
                intent.putExtra("title", "\u5df2\u9009\u8054\u7cfb\u4eba");
            }
            mContext.startActivity(intent);
            // The slide-in animation runs only when init supplied a host activity.
            if (activity != null) {
                AnimationUtil.rightIn(activity);
            }

        }
    }

    /**
     * Builds the result intent from the shared selection for the current sourceType, creating an
     * intent when null is passed. The two CrmNew types are converted one by one into the old CRM
     * list models, so callers always receive the old model shape. For example, two new-style
     * customers become a JSON array of two CrmClientForListModel objects under "modulelinkList".
     * For an unknown type, outlist stays null and no extra is added.
     */
    public Intent setBackData(Intent intent) {
        if (intent == null)
            intent = new Intent();
        List outlist = null;
        if (sourceType.equals("CI_CheckIn")) {
            outlist = ModuleLinkChooseUtils.getCheckInList();
        } else if (sourceType.equals("AM_ApproveInfo")) {
            outlist = ModuleLinkChooseUtils.getApproveList();
        } else if (sourceType.equals("TM_Task")) {
            outlist = ModuleLinkChooseUtils.getTaskList();
        } else if (sourceType.equals("DOC_Flow")) {
            outlist = ModuleLinkChooseUtils.getDocList();
        } else if (sourceType.equals("Crm_Customer")) {
            outlist = ModuleLinkChooseUtils.getCrmCustomerlist();
        } else if (sourceType.equals("Crm_Contact")) {
            outlist = ModuleLinkChooseUtils.getCrmContactlist();
        } else if (sourceType.equals("CrmNew_Customer")) {
            List<CrmClientForListModel> outlist2=new ArrayList<>();
            List<NCrmClientForSelectNewModel> list = ModuleLinkChooseUtils.getCrmNewCustomerlist();
            for (NCrmClientForSelectNewModel nCrmClientForSelectNewModel : list) {
                CrmClientForListModel mode2 = ModuleLinkChooseUtils.getCRMOldModelClient(nCrmClientForSelectNewModel);
                outlist2.add(mode2);
            }
            outlist = outlist2;
        } else if (sourceType.equals("CrmNew_Contact")) {
           List<CrmContactForListModel> outlist2=new ArrayList<>();
            List<NCrmContactForListModel> list = ModuleLinkChooseUtils.getCrmNewContactlist();
            for (NCrmContactForListModel nCrmClientForSelectNewModel : list) {
                CrmContactForListModel mode2 = ModuleLinkChooseUtils.getCRMOldModelContact(nCrmClientForSelectNewModel);
                outlist2.add(mode2);
            }
            outlist = outlist2;
        }
        if (outlist != null) {
            intent.putExtra("modulelinkList", GsonUtil.getGson().toJson(outlist));
        }
        return intent;
    }

    /**
     * Redraws the count label from the size of the shared list for sourceType, using the form
     * label(n). For an unknown type, num stays 0, so the label keeps its old text and the confirm
     * button is disabled.
     */
    public void changeData() {
        int Color_Text;
        int num = 0;
        if (sourceType.equals("CI_CheckIn")) {
            num = ModuleLinkChooseUtils.getCheckInList().size();
            tv_choose_num.setText("\u5df2\u9009\u7b7e\u5230(" + num + "\u4e2a)");
        } else if (sourceType.equals("AM_ApproveInfo")) {
            num = ModuleLinkChooseUtils.getApproveList().size();
            tv_choose_num.setText("\u5df2\u9009\u5ba1\u6279(" + num + "\u4e2a)");
        } else if (sourceType.equals("TM_Task")) {
            num = ModuleLinkChooseUtils.getTaskList().size();
            tv_choose_num.setText("\u5df2\u9009\u4efb\u52a1(" + num + "\u4e2a)");
        } else if (sourceType.equals("DOC_Flow")) {
            num = ModuleLinkChooseUtils.getDocList().size();
            tv_choose_num.setText("\u5df2\u9009\u6587\u6863(" + num + "\u4e2a)");
        } else if (sourceType.equals("Crm_Customer")) {
            num = ModuleLinkChooseUtils.getCrmCustomerlist().size();
            tv_choose_num.setText("\u5df2\u9009\u5ba2\u6237(" + num + "\u4e2a)");
        } else if (sourceType.equals("Crm_Contact")) {
            num = ModuleLinkChooseUtils.getCrmContactlist().size();
            tv_choose_num.setText("\u5df2\u9009\u8054\u7cfb\u4eba(" + num + "\u4e2a)");
        } else if (sourceType.equals("CrmNew_Customer")) {
            num = ModuleLinkChooseUtils.getCrmNewCustomerlist().size();
            tv_choose_num.setText("\u5df2\u9009\u5ba2\u6237(" + num + "\u4e2a)");
        } else if (sourceType.equals("CrmNew_Contact")) {
            num = ModuleLinkChooseUtils.getCrmNewContactlist().size();
            tv_choose_num.setText("\u5df2\u9009\u8054\u7cfb\u4eba(" + num + "\u4e2a)");
        }
        // A non-empty selection highlights the label and enables the confirm button, while zero
        // greys the label and disables the button.
        if (num > 0) {
            Color_Text = R.color.c_00a6e4;
            tv_choose_num.setTextColor(mContext.getResources().getColor(Color_Text));
            btn_choose_true.setClickable(true);
            btn_choose_true.setBackgroundResource(R.drawable.bg_c_1cbe83_round_10);
            //单选是直接返回
            if (!isChooseMore) {
                // In single-choice mode, the first time the count becomes positive, the same call
                // as the confirm button is made, so one pick finishes the choice without pressing
                // confirm.
                if (mContext != null) {
                    BroadcastActionUtil.sendmodulecorrelBack(mContext, null);
                } else if (SysApp.getApp() != null) {
                    BroadcastActionUtil.sendmodulecorrelBack(SysApp.getApp(), null);
                }
            }
        } else {
            Color_Text = R.color.c_333333;
            tv_choose_num.setTextColor(mContext.getResources().getColor(Color_Text));
            btn_choose_true.setClickable(false);
            btn_choose_true.setBackgroundResource(R.drawable.bg_c_999999_round_10);
        }
    }

    /**
     * 把选择页的列表放进关联选择：按打开本页的 isMLChoose、isChooseMore 显示选择框，点行交给 onRowChoose。
     */
    public void chooseIn(ModuleLinkBaseAdapter list) {
        // Depends on init having set activity. If the opening intent has no isMLChoose extra, it
        // counts as false, and the adapter shows no choose boxes.
        list.setModuleLinkShowChoose(activity.getIntent().getBooleanExtra("isMLChoose", false));
        list.setIsModuleLinkShowChooseMore(isChooseMore);
        list.setClick(new ModuleLinkBaseAdapter.MLClick() {
            @Override
            public void onMLClick(Object object, int type) {
                onRowChoose(object, type);
            }
        });
    }

    /**
     * 列表行的选择（1 选中或取消，2 去掉）交给共享的所选；所选有变时通知列表、本条和别的选择页。
     */
    private void onRowChoose(Object object, int type) {
        // Short-circuit evaluation calls changeState only for a choose tap and removeModel only
        // for a delete tap. The change broadcast goes out only when that call returns true, and
        // any other type value is ignored.
        if ((type == ModuleLinkBaseAdapter.MLClick.MLClickType_Choose && ModuleLinkChooseUtils.changeState(object, isChooseMore))
                || (type == ModuleLinkBaseAdapter.MLClick.MLClickType_Delete && ModuleLinkChooseUtils.removeModel(object))) {
            BroadcastActionUtil.sendmodulecorrelChange(activity);
        }
    }

    /**
     * 选择页收到的广播：Change 时刷新给出的列表和本条，back（确认）时把所选带回。
     */
    public void onChooseBroadcast(String action, BaseAdapter... lists) {
        // The literal comes first in the comparison, so a null action matches neither branch and
        // nothing happens.
        if ("com.eltatro.oa.ui.modulecorrel.Change".equals(action)) {
            // With no adapters passed, only this bar's label and button are refreshed.
            for (BaseAdapter list : lists) {
                list.notifyDataSetChanged();
            }
            changeData();
        } else if ("com.eltatro.oa.ui.modulecorrel.back".equals(action)) {
            sendBack();
        }
    }

    /**
     * 确认后把所选作为结果带回打开本页的表单，关闭本页，再清空共享的所选。
     */
    private void sendBack() {
        // The result must be built before cleanData runs, because setBackData reads the shared
        // lists that cleanData empties. Clearing after finishing means the next selection screen
        // starts with nothing chosen.
        Intent back = setBackData(new Intent());
        activity.setResult(Activity.RESULT_OK, back);
        activity.finishAndAnimation();
        ModuleLinkChooseUtils.cleanData();
    }

    /**
     * Stores the source type, host activity and show permission, then seeds the shared selection
     * from any "modulelinkList" JSON in the intent.
     */
    public void init(String sourceType, BaseActivity activity, Intent intent, boolean isCantoShow) {
        this.sourceType = sourceType;
        this.activity = activity;
        this.isCantoShow = isCantoShow;
        if (intent != null) {
            if (intent.hasExtra("modulelinkList")) {
                String json = intent.getStringExtra("modulelinkList");
                if (!TextUtils.isEmpty(json)) {
                    ModuleLinkChooseUtils.initData(sourceType, json);
                }
                // Runs whenever the extra is present, even when its JSON is empty, so the label
                // reflects whatever the shared state already holds. It runs before isChooseMore is
                // read from the intent, so on a first call it still sees the default true, and a
                // seeded selection does not trigger the single-choice return.
                changeData();
            }
            isChooseMore = intent.getBooleanExtra("isChooseMore", true);
            // The bar is shown only when isMLChoose is true and multi-choice is on. For example,
            // isMLChoose true with isChooseMore false gives GONE, because single choice returns
            // straight away and needs no confirm bar.
            setVisibility(!intent.getBooleanExtra("isMLChoose", false) ? GONE : isChooseMore ? VISIBLE : GONE);
        }
    }

}
