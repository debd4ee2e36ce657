/*
 * Offers a paged grid of link targets. When one is tapped, the dialog closes itself and starts the
 * matching chooser activity for a result from the host activity. A bitmask selects which of six
 * entries appear, and each entry carries a menu id that onClick maps to an activity and a request
 * code. Entries are split into pages of pageNum items; each page is a GridView with lineNum
 * columns inside a ViewPager with a dot indicator. Results arrive in the host activity's
 * onActivityResult, keyed by those request codes.
 */
package com.eltatro.oa.util.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveListActivity;
import com.eltatro.oa.ui.chat.adapter.MenuBaseAdapter;
import com.eltatro.oa.ui.chat.adapter.MenuItemAdapter;
import com.eltatro.oa.ui.chat.adapter.MenuViewPagerAdapter;
import com.eltatro.oa.ui.chat.menu.MenuItemModel;
import com.eltatro.oa.ui.checkin.CheckInMainTabActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactListChooseActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerChooseActivity;
import com.eltatro.oa.ui.doc.DocListActivity;
import com.eltatro.oa.ui.taskinfo.TaskListActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.ui.face.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联界面Dialog
 */
public class ModelLinkChooseDialog extends Dialog implements View.OnClickListener, MenuItemAdapter.ItemOnClickListener {
    private Button dialog_btn_2;
    private TextView dialog_title;
    /**
     * Must be an Activity, because onClick calls startActivityForResult on it and plays a
     * transition on it.
     */
    Activity mContext;
    private String titleStr = "";
    private LayoutInflater factory;

    private ArrayList<View> viewList = null;// ViewPager数据
    /**
     * With lineNum at 4 columns, a full page is two rows of four.
     */
    private int pageNum = 8;// 每页多少个数据
    private int lineNum = 4;// 列数
    private ViewPager menu_viewpage;
    private CirclePageIndicator indicator_menu;// 下方indicator的下标
    private LinearLayout lly_menu;// 菜单内容
    private List<MenuItemModel> mList = new ArrayList<>();// 所有菜单
    private List<MenuItemAdapter> adapterList = new ArrayList<MenuItemAdapter>();// 所有菜单
    /**
     * Bit 1 adds the task entry (menu id 25), 2 approve (24), 4 check-in (23), 8 customer (26), 16
     * contact (27) and 32 doc (28). The default 63 sets all six bits; for example, 9 (1+8) shows
     * only task and customer.
     */
    private int type = 63;//页面显示 任务、审批、签到、客户、联系人、文档

    public ModelLinkChooseDialog(Activity context, String title) {
        super(context, R.style.MyDialogStyleTop);
        mContext = context;
        factory = LayoutInflater.from(context);
        titleStr = title;
    }

    public ModelLinkChooseDialog(Activity context, String title, int type) {
        super(context, R.style.MyDialogStyleTop);
        mContext = context;
        factory = LayoutInflater.from(context);
        titleStr = title;
        // Any other value keeps only the bits it shares with 63, and a value with none of them
        // gives an empty grid.
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_2: // 下边的取消按钮
                dismiss();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(factory.inflate(R.layout.oa_choose_dialog_modellink, null));
        dialog_title = (TextView) findViewById(R.id.dialog_title);
        dialog_btn_2 = (Button) findViewById(R.id.dialog_btn_2);
        dialog_btn_2.setOnClickListener(this);
        dialog_title.setText(titleStr);
        // Sets the cancel button label in code, overriding whatever text the layout gives it.
        dialog_btn_2.setText("取消");
        dialog_title.setVisibility(TextUtils.isEmpty(titleStr) ? View.GONE : View.VISIBLE);

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onBackPressed();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onBackPressed();
            }
        });

        lly_menu = (LinearLayout) findViewById(R.id.lly_menu);
        indicator_menu = (CirclePageIndicator) findViewById(R.id.indicator_menu);
        menu_viewpage = (ViewPager) findViewById(R.id.menu_viewpage);
        // Entries are added in this fixed order whatever bits are set, so present entries always
        // appear as task, approve, check-in, customer, contact, doc.
        if ((type & 1) == 1) {
            mList.add(new MenuItemModel("关联任务", R.drawable.module_link_img_item_task, 25));
        }
        if ((type & 2) == 2) {
            mList.add(new MenuItemModel("关联审批", R.drawable.module_link_img_item_approve, 24));
        }
        if ((type & 4) == 4) {
            mList.add(new MenuItemModel("关联签到", R.drawable.module_link_img_item_checkin, 23));
        }

        if ((type & 8) == 8) {
            mList.add(new MenuItemModel("关联客户", R.drawable.module_link_img_item_customer, 26));
        }
        if ((type & 16) == 16) {
            mList.add(new MenuItemModel("关联联系人", R.drawable.module_link_img_item_contact, 27));
        }
        if ((type & 32) == 32) {
            mList.add(new MenuItemModel("关联文档", R.drawable.module_link_img_item_doc, 28));
        }

        initViewData(0);
    }

    private void initViewData(int pageId) {
        // This is ceiling division: 6 items with pageNum 8 give 5/8+1 = 1 page, and 9 items give
        // 8/8+1 = 2. With 0 items Java truncates -1/8 to 0, so one empty page is still built.
        int size = mList == null ? 0 : mList.size();// 总个数，例如24
        int page = (size - 1) / pageNum + 1;// 总页数，例如3
        viewList = new ArrayList<View>();// 放所有的页卡
        // Cleared because createGridView appends one adapter per page; without this, a second call
        // would keep the adapters from the previous build.
        adapterList.clear();
        for (int i = 0; i < page; i++) {
            // 每一页的数据
            ArrayList<MenuItemModel> tempList = new ArrayList<MenuItemModel>();
            for (int j = 0; j < pageNum; j++) {
                int position = pageNum * i + j;
                // Only the last page can be short; positions past size are skipped, not padded.
                if (position < size) {
                    tempList.add(mList.get(position));
                }
            }

            GridView createGridView = createGridView(tempList);
            viewList.add(createGridView);
        }
        MenuViewPagerAdapter mViewPageAdapter = new MenuViewPagerAdapter(viewList);

        menu_viewpage.setAdapter(mViewPageAdapter);
        indicator_menu.setViewPager(menu_viewpage);
        // The dots are shown only when there is more than one page; INVISIBLE keeps their space in
        // the layout.
        if (viewList.size() > 1) {
            indicator_menu.setVisibility(View.VISIBLE);
        } else {
            indicator_menu.setVisibility(View.INVISIBLE);
        }
        // pageId must be a valid page index; onCreate passes 0.
        menu_viewpage.setCurrentItem(pageId);
    }

    private GridView createGridView(List<MenuItemModel> mList) {

        // The parameter shadows the field mList, so each grid gets only its page's slice. The
        // dialog registers itself as the item listener, so taps on every page reach onClick(int,
        // MenuItemModel).
        MenuItemAdapter mAdapter = new MenuItemAdapter(mContext, mList, false);
        adapterList.add(mAdapter);
        mAdapter.setItemOnClickListener(this);
        GridView mGriaView = new GridView(mContext);
        // A transparent selector hides the default highlight on tap.
        mGriaView.setSelector(android.R.color.transparent);
        mGriaView.setNumColumns(lineNum);
        mGriaView.setAdapter(mAdapter);
        return mGriaView;
    }

    @Override
    public void onClick(int type, MenuItemModel model) {
        // Only TYPE_INFO starts a chooser. Other types are ignored.
        switch (type) {
            case MenuBaseAdapter.TYPE_INFO:
                if (mContext != null) {
                    // Dismisses first, so the dialog is already closed when the host activity gets
                    // its result.
                    dismiss();
                    // Each menu id maps to one activity and request code: 25 to TaskListActivity
                    // with 90001, 24 to ApproveListActivity with 90002, 23 to
                    // CheckInMainTabActivity with 90000, 27 to ContactListChooseActivity with
                    // 90004, 26 to CustomerChooseActivity with 90003, and 28 to DocListActivity
                    // with 90005. Every launch sends an empty JSON list as modulelinkList and
                    // isMLChoose as true. An unknown id only dismisses the dialog.
                    if (model.getMenuId() == 25) {
                        Intent intent = new Intent(mContext, TaskListActivity.class);
                        intent.putExtra("modulelinkList", GsonUtil.getGson().toJson(new ArrayList<>()));
                        intent.putExtra("isMLChoose", true);
                        mContext.startActivityForResult(intent, 90001);
                        AnimationUtil.rightIn(mContext);
                    } else if (model.getMenuId() == 24) {
                        Intent intent = new Intent(mContext, ApproveListActivity.class);
                        intent.putExtra("modulelinkList", GsonUtil.getGson().toJson(new ArrayList<>()));
                        intent.putExtra("isMLChoose", true);
                        mContext.startActivityForResult(intent, 90002);
                        AnimationUtil.rightIn(mContext);
                    } else if (model.getMenuId() == 23) {
                        Intent intent = new Intent(mContext, CheckInMainTabActivity.class);
                        // Only the check-in launch also passes a start page, currPage 1.
                        intent.putExtra("currPage", 1);
                        intent.putExtra("modulelinkList", GsonUtil.getGson().toJson(new ArrayList<>()));
                        intent.putExtra("isMLChoose", true);
                        mContext.startActivityForResult(intent, 90000);
                        AnimationUtil.rightIn(mContext);
                    } else if (model.getMenuId() == 27) {

                        Intent intent = new Intent(mContext, ContactListChooseActivity.class);
                        intent.putExtra("modulelinkList", GsonUtil.getGson().toJson(new ArrayList<>()));
                        intent.putExtra("isMLChoose", true);
                        mContext.startActivityForResult(intent, 90004);
                        AnimationUtil.rightIn(mContext);
                    } else if (model.getMenuId() == 26) {

                        Intent intent = new Intent(mContext, CustomerChooseActivity.class);
                        intent.putExtra("modulelinkList", GsonUtil.getGson().toJson(new ArrayList<>()));
                        intent.putExtra("isMLChoose", true);
                        mContext.startActivityForResult(intent, 90003);
                        AnimationUtil.rightIn(mContext);
                    } else if (model.getMenuId() == 28) {

                        Intent intent = new Intent(mContext, DocListActivity.class);
                        intent.putExtra("modulelinkList", GsonUtil.getGson().toJson(new ArrayList<>()));
                        intent.putExtra("isMLChoose", true);
                        mContext.startActivityForResult(intent, 90005);
                        AnimationUtil.rightIn(mContext);
                    }
                }
                break;

            default:
                break;
        }
    }
}
