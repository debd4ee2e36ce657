/*
 * Builds the filter screen for batch CRM operations. It loads tag groups from the server, then
 * loads an owner list, and appends two extra groups: a region group with ID "000" and an owner
 * group with ID "001". A left list shows the groups and a right list shows the options of the
 * group at choosePosition. Tapping an option toggles its check and keeps a per-group count, while
 * the region rows open province and city dialogs that fill proId and ciId. The confirm button
 * sends the province and city ids, the checked tag pairs and the checked owners to
 * CrmPiliangJieguoActivity. httpHandler must exist before init sends the first request, and the
 * owner step needs valueModel, which the tag step fills.
 */
package com.eltatro.oa.ui.crm.piliang;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.ui.crm.piliang.adapter.CrmPiliangPinyinComparator;
import com.eltatro.oa.ui.crm.publicclass.PublicHttpRequest;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crm.AreaCityModel;
import com.eltatro.oa.util.doman.crm.AreaProvinceWithCityModel;
import com.eltatro.oa.util.doman.crm.CrmTagValueModel;
import com.eltatro.oa.util.doman.crm.CrmTagWithValueListModel;
import com.eltatro.oa.util.doman.crm.CrmTagWithValueModel;
import com.eltatro.oa.util.doman.crm.StringStringPairModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;
import com.eltatro.oa.util.ui.dialog.PCitySelectDialog;
import com.eltatro.oa.util.ui.dialog.ProviceSelectDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * crm 批量操作 筛选界面
 */
public class CrmPiliangShaixuanActivity extends BaseCRMActivity implements View.OnClickListener {

    /**
     * The left list shows the groups; the right list shows the options of the group whose index is
     * stored in adapter_biaoqian.choosePosition.
     */
    public ListView listView_biaoqian, listView_xuanxiang;

    /**
     * Left adapter; its choosePosition decides which group the right adapter shows and which
     * group's count each option tap changes.
     */
    public SaixuanList1Adapter adapter_biaoqian;

    /**
     * Right adapter; its option list is swapped through notifyDataSetChanged(List) whenever a
     * group is chosen or the data finishes loading.
     */
    public SaixuanList2Adapter adapter_xuanxiang;

    public TextView btn_saixuan_sure;
    /**
     * Letter index bar. It is shown only while the owner group ("001") is chosen, and touching a
     * letter scrolls listView_xuanxiang.
     */
    public SideBar sidrbar;
    /**
     * 存储获取的所有筛选数据
     */
    public CrmTagWithValueListModel valueModel; 

    /**
     * 汉字转换成拼音的类
     */
    public CharacterParser characterParser;
    /**
     * Orders the owner options by the sort letters that characterParser produces, before they go
     * into the owner group.
     */
    public CrmPiliangPinyinComparator pinyinComparator;
    /**
     * 是否已选择省
     */
    public boolean isClickProvice = false;
    /**
     * 省的name
     */
    public String proName = "全部";
    /**
     * 市的name
     */
    public String ciName = "全部";
    /**
     * 省的id
     */
    public String proId = "000";
    /**
     * 市的id
     */
    public String ciId = "000";
    /** Handler */
    public HttpHandler httpHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before findViewById, because every lookup there reads the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_activity_piliang_saixuan);

        // The handler is built before init so that the response to init's request has a receiver.
        initHttpHandler();

        findViewById();
        setListener();
        // init runs last, so the adapters already exist when the responses arrive and call
        // notifyDataSetChanged on them.
        init();
    }

    @Override
    protected void findViewById() {
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new CrmPiliangPinyinComparator();

        rly_back = (RelativeLayout) findViewById(R.id.rly_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("筛选需操作的客户");
        title_name.setTextColor(Color.parseColor("#FFCBBE"));
        client_search_li_but = (LinearLayout) findViewById(R.id.client_search_li_but);
        // The search button from the shared title bar is hidden but still takes up its space,
        // since INVISIBLE keeps the layout.
        client_search_li_but.setVisibility(View.INVISIBLE);

        listView_biaoqian = (ListView) findViewById(R.id.listView_biaoqian);
        listView_xuanxiang = (ListView) findViewById(R.id.listView_xuanxiang);
        btn_saixuan_sure = (TextView) findViewById(R.id.btn_saixuan_sure);
        sidrbar = (SideBar) findViewById(R.id.crm_sidrbar);
        // Both adapters start with empty lists, so both lists render with zero rows until the
        // owner response fills them.
        adapter_xuanxiang = new SaixuanList2Adapter(this);
        adapter_biaoqian = new SaixuanList1Adapter(this);
        listView_biaoqian.setAdapter(adapter_biaoqian);
        listView_xuanxiang.setAdapter(adapter_xuanxiang);
    }

    @Override
    protected void setListener() {
        rly_back.setOnClickListener(this);
        btn_saixuan_sure.setOnClickListener(this);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                try {
                    // The touched letter's first character is the section. The right adapter
                    // returns the first row whose upper-cased sort letter equals it, or -1.
                    int position = adapter_xuanxiang.getPositionForSection(s.charAt(0));
                    // A result of -1 means no option starts with that letter, so the list stays
                    // where it is.
                    if (position != -1) {
                        listView_xuanxiang.setSelection(position);
                    }
                } catch (Exception e) {
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rly_back:
                finish();
                break;
            case R.id.btn_saixuan_sure:
                // The target screen receives four extras. proId and ciId stay "000" unless a
                // province or city was picked.
                Intent i = new Intent(this, CrmPiliangJieguoActivity.class);
                i.putExtra("proId", proId);
                i.putExtra("ciId", ciId);
                // getData returns an ArrayList, so the cast to Serializable holds. Region options
                // are never checked by the click handlers, so the region travels only as proId and
                // ciId.
                i.putExtra("getTagList", (Serializable) getData());
                // Only owners checked in the "001" group go into getUserList.
                i.putExtra("getUserList", (Serializable) getUserData());
                startActivity(i);
                break;
        }

    }

    @Override
    protected void init() {
        // The loading dialog stays up across both requests. It is hidden in the owner-list step,
        // or earlier on any error or empty tag model.
        showLoadingDlg("正在加载中...", false);
        // Sends the tag-list request. Its response is handled under code 661, which then starts
        // the owner request.
        PublicHttpRequest.http_crm_getLabel("1", httpHandler);
    }

    /**
     * @Description:选择列表，负责人
     */
    public void http_crm_pluser_list() {
        // Adds one key with an empty value to the shared params; the response comes back to
        // httpHandler under code 675.
        params.put("selectBatchOpSearchInChargeUserList", "");
        AsyncHttpTask.execute(httpHandler, params, 675);
    }

    /**
     * Every server response for this screen passes through this handler, which picks a branch by
     * msg.arg1.
     */
    protected void initHttpHandler() {
        httpHandler = new HttpHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);

                    String result = getResult(msg);
                    String error = getError(msg);

                    // Work happens only when the error text is exactly empty and a result exists;
                    // otherwise the dialog is hidden and nothing changes.
                    if ("".equals(error) && result != null) {
                        switch (msg.arg1) {
                            // Code 661 parses the whole response into the tag list model and keeps
                            // it in valueModel for the later steps.
                            case 661:
                                CrmTagWithValueListModel model = GsonUtil.getGson().fromJson(result,
                                        CrmTagWithValueListModel.class);
                                if (model != null) {
                                    valueModel = model;
                                    // The owner list is requested only after the tag list has
                                    // parsed into a non-null model, because the 675 handler
                                    // appends groups to valueModel; if the model is null, no
                                    // second request is sent and the loading dialog is hidden.
                                    http_crm_pluser_list();
                                } else {
                                    hideLoadingDlg();
                                }
                                break;
                            // The owner response is handled here. The dialog is hidden at once,
                            // and the rest of the work runs on a background executor.
                            case 675:
                                hideLoadingDlg();
                                // The parsed user list may be null; in that case the owner group
                                // is still added, with no options.
                                final List<UserModel> listUser = GsonUtil.getUserModelList(result);

                                // Building the extra groups and working out pinyin sort keys runs
                                // off the UI thread. Only the adapter updates are sent back
                                // through runOnUiThread.
                                SysApp.getApp().getSignalThread().execute(new Runnable() {

                                    @Override
                                    public void run() {
                                        // New groups are appended to the list returned by
                                        // valueModel's getter. The same list object is then handed
                                        // to the left adapter.
                                        final List<CrmTagWithValueModel> CrmTagWithValueModelList = valueModel
                                                .getCrmTagWithValueModelList();
                                        CrmTagWithValueModel cValueModel = new CrmTagWithValueModel();
                                        List<CrmTagValueModel> valueList = new ArrayList<CrmTagValueModel>();

                                        // The region group holds two pseudo-options, "省" and "市".
                                        // Both carry type "sheng", so the right adapter tells them
                                        // apart by name and not by type.
                                        CrmTagValueModel cModel = new CrmTagValueModel();
                                        cModel.setName("省");
                                        cModel.setType("sheng");
                                        CrmTagValueModel cModel1 = new CrmTagValueModel();
                                        cModel1.setName("市");
                                        cModel1.setType("sheng");
                                        valueList.add(cModel);
                                        valueList.add(cModel1);
                                        cValueModel.setValueList(valueList);
                                        cValueModel.setName("客户地区");
                                        // The region group gets ID "000". No CrmTagValueModel ID
                                        // is set on its two options.
                                        ID id = new ID();
                                        id.setId("000");
                                        id.setVersion("000");
                                        cValueModel.setID(id);
                                        CrmTagWithValueModelList.add(cValueModel);

                                        CrmTagWithValueModel cValueModel1 = new CrmTagWithValueModel();
                                        List<CrmTagValueModel> valueList1 = new ArrayList<CrmTagValueModel>();

                                        // Each user becomes an option of type "usermodel" that
                                        // carries the UserModel and its sort letters.
                                        if (listUser != null) {
                                            for (int i = 0; i < listUser.size(); i++) {
                                                CrmTagValueModel cModel2 = new CrmTagValueModel();
                                                cModel2.setType("usermodel");
                                                cModel2.setUserModel(listUser.get(i));
                                                // 汉字转换成拼音
                                                String pinyin = characterParser.getSortKey("" + listUser.get(i).getName());
                                                // Concatenating with "" turns a null name into the
                                                // text "null" before the sort key is built.
                                                cModel2.setSortLetters(pinyin);
                                                valueList1.add(cModel2);
                                            }
                                        }
                                        // Requests the legacy merge sort for the following
                                        // Collections.sort on Java runtimes that read this
                                        // property. The property is set for the whole process, not
                                        // only for this sort.
                                        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

                                        // Sorting before the options are stored lets the letter
                                        // headers and getPositionForSection treat rows with the
                                        // same first letter as one contiguous run.
                                        Collections.sort(valueList1, pinyinComparator);

                                        cValueModel1.setValueList(valueList1);
                                        cValueModel1.setName("负责人");
                                        // ID "001" marks the owner group. getData skips it, and
                                        // getUserData and the left adapter's click look for it.
                                        ID id1 = new ID();
                                        id1.setId("001");
                                        id1.setVersion("001");
                                        cValueModel1.setID(id1);
                                        CrmTagWithValueModelList.add(cValueModel1);

                                        // Adapter data must change on the UI thread, so both
                                        // adapters are updated here after the background work
                                        // ends.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter_biaoqian.notifyDataSetChanged(CrmTagWithValueModelList);
                                                // The option list is refreshed only if
                                                // choosePosition is a valid index. For example, with
                                                // choosePosition 0 and an empty group list, the
                                                // right list keeps its old data.
                                                if (CrmTagWithValueModelList != null
                                                        && CrmTagWithValueModelList.size() > adapter_biaoqian.choosePosition) {
                                                    adapter_xuanxiang.notifyDataSetChanged(CrmTagWithValueModelList.get(
                                                            adapter_biaoqian.choosePosition).getValueList());
                                                }
                                            }
                                        });
                                    }
                                });
                                break;

                        }
                    } else {
                        hideLoadingDlg();
                    }
                } catch (Exception e) {
                    hideLoadingDlg();
                }
            }
        };

    }

    /**
     * 重置省市参数及所有标签的选中状态
     * 
     * @Title: cleanData
     */
    public void cleanData() {
        // Resets the region to "全部" with ids "000", the same values a fresh screen sends.
        proName = "全部";
        ciName = "全部";
        proId = "000";
        ciId = "000";
        // The valueModel null check is part of the loop condition, so before the tags load the
        // method only resets the region fields.
        for (int i = 0; valueModel != null && i < valueModel.getCrmTagWithValueModelList().size(); i++) {
            CrmTagWithValueModel model = valueModel.getCrmTagWithValueModelList().get(i);
            // Zeroing the count hides the number in the left row, because counts of 0 or less are
            // shown as empty text.
            model.setCount(0);
            for (int j = 0; j < model.getValueList().size(); j++) {
                model.getValueList().get(j).setCheck(false);
                adapter_biaoqian.notifyDataSetChanged();
                // The right list is rebuilt from the currently chosen group, so it shows the
                // cleared checks at once.
                adapter_xuanxiang.notifyDataSetChanged(adapter_biaoqian.getItem(adapter_biaoqian.choosePosition).getValueList());
            }
        }
    }

    

    /** 
     * 重置当前选中标签下各选项的选中状态
     * @Title: cleanDataPosition
     */
    public void cleanDataPosition() { 
        // Before the tags load there is nothing to reset, so this does nothing.
        if (valueModel != null) {
            // Only the group at choosePosition is cleared: its count goes to 0 and every one of
            // its options is unchecked.
            adapter_biaoqian.getItem(adapter_biaoqian.choosePosition).setCount(0);
            for (int j = 0; j < adapter_biaoqian.getItem(adapter_biaoqian.choosePosition).getValueList().size(); j++) {
                adapter_biaoqian.getItem(adapter_biaoqian.choosePosition).getValueList().get(j).setCheck(false);
            }
            adapter_biaoqian.notifyDataSetChanged();
            adapter_xuanxiang.notifyDataSetChanged(adapter_biaoqian.getItem(adapter_biaoqian.choosePosition).getValueList());
        }
    } 

    /** 
     * 获取标签的选中数据
     * 
     * @Title: getData
     */
    public List<StringStringPairModel> getData() {
        // Collects one key/value pair per checked option in every group except the owner group. An
        // empty list is returned when nothing is checked or valueModel is still null.
        List<StringStringPairModel> list = new ArrayList<StringStringPairModel>();
        for (int i = 0; valueModel != null && i < valueModel.getCrmTagWithValueModelList().size(); i++) {
            CrmTagWithValueModel model = valueModel.getCrmTagWithValueModelList().get(i);
            // Owner options carry a UserModel instead of a tag value ID, so the "001" group is
            // left to getUserData.
            if (!model.getID().getId().equals("001")) {
                for (int j = 0; j < model.getValueList().size(); j++) {
                    if (model.getValueList().get(j).isCheck()) {
                        StringStringPairModel p = new StringStringPairModel();
                        p.setKey(model.getID().getId());
                        // The key is the group's ID and the value is the option's ID. For example,
                        // two checked options in one group give two pairs with the same key.
                        p.setValue(model.getValueList().get(j).getID().getId());
                        list.add(p);
                    }
                }
            }
        } 
        return list;
    }

    /** 
     * 获取选中的负责人
     * 
     * @Title: getUserData
     */
    public List<UserModel> getUserData() {
        // Returns the UserModel of each checked option in the "001" group, in the order of the
        // pinyin-sorted list.
        List<UserModel> list = new ArrayList<UserModel>();
        for (int i = 0; valueModel != null && i < valueModel.getCrmTagWithValueModelList().size(); i++) {
            CrmTagWithValueModel model = valueModel.getCrmTagWithValueModelList().get(i);
            if (model.getID().getId().equals("001")) {
                for (int j = 0; j < model.getValueList().size(); j++) {
                    if (model.getValueList().get(j).isCheck()) {
                        list.add(model.getValueList().get(j).getUserModel());
                    }
                }
            }
        } 
        return list;
    }

    /**
     * 省份选择框
     */
    public void ProviceDialog(final TextView textView) {
        // The province dialog writes into the right list's row for "省" and into the activity's
        // region fields.
        ProviceSelectDialog rmdDlg = new ProviceSelectDialog(this, R.style.oa_MyDialogStyleTop, "请选择") {
            @Override
            public void doBtn1Click(AreaProvinceWithCityModel proviceName) {
                super.doBtn1Click(proviceName);
                // Concatenating with "" shows "null" instead of failing when the province name is
                // null.
                textView.setText("" + proviceName.getName());
                proName = "" + proviceName.getName();
                // Picking a province resets the city to "全部" and "000", so a city from an earlier
                // province is never sent.
                ciName = "全部";
                ciId = "000";
                proId = proviceName.getId();
                // From now on the "市" row is allowed to open the city dialog.
                isClickProvice = true;
                // Redrawing the right list makes the "市" row show the reset city name "全部".
                adapter_xuanxiang.notifyDataSetChanged();
                dismiss();
            }

            @Override
            public void doBtn2Click() {
                dismiss();
            }
        };
        rmdDlg.show();
    }

    /**
     * 市级选择框
     */
    public void CityDialog(String proviceName, final TextView textView) {
        // The city dialog is given the province name so it can offer that province's cities; "全部"
        // is handled as one of its choices.
        PCitySelectDialog rmdDlg = new PCitySelectDialog(this, R.style.oa_MyDialogStyleTop, "请选择", true, proviceName) {
            @Override
            public void doBtn1Click(AreaCityModel CityName) {
                super.doBtn1Click(CityName);
                textView.setText("" + CityName.getName());
                ciName = CityName.getName();
                // The city "全部" is turned into id "000", the same id as "no city", and any other
                // city uses its own id.
                if (CityName.getName().equals("全部")) {
                    ciId = "000";
                } else {
                    ciId = CityName.getId();
                }

                dismiss();
            }

            @Override
            public void doBtn2Click() {
                dismiss();
            }
        };
        rmdDlg.show();
    }

    /**
     * 筛选界面 第一个列表 标签列表
     */
    private class SaixuanList1Adapter extends BaseAdapter {
        /**
         * Index of the chosen group. It starts at 0, so the first group is shown once data
         * arrives.
         */
        public int choosePosition = 0;

        /**
         * Replaced by reference in notifyDataSetChanged(List); the list is not copied.
         */
        private List<CrmTagWithValueModel> label = new ArrayList<CrmTagWithValueModel>();

        private Context context;

        public SaixuanList1Adapter(Context mContext) {
            context = mContext;
        }

        /**
         * Swaps in a new list and redraws. A null list would make getCount fail, and the owner
         * step always passes the list it built.
         */
        public void notifyDataSetChanged(List<CrmTagWithValueModel> list) {
            label = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return label.size();
        }

        @Override
        public CrmTagWithValueModel getItem(int arg0) {
            return label.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0, so rows are told apart by position only.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewHolder1 viewHolder1 = null;
            // Rows are reused through ViewHolder1, so the background, name and count are set again
            // on every call.
            if (convertView == null) {
                viewHolder1 = new ViewHolder1();
                convertView = inflater.inflate(R.layout.crm_layout_saixuan_list1_item, parent, false);
                viewHolder1.tv_name = (TextView) convertView.findViewById(R.id.tv_screen_name);
                viewHolder1.tv_count = (TextView) convertView.findViewById(R.id.tv_screen_count);
                viewHolder1.layout_item_saixuan_biaoqian = (LinearLayout) convertView
                        .findViewById(R.id.layout_item_saixuan_biaoqian);
                convertView.setTag(viewHolder1);
            } else {
                viewHolder1 = (ViewHolder1) convertView.getTag();
            }
            // The chosen group gets the highlight color and every other row is set back to white,
            // so a reused row keeps no old highlight.
            if (choosePosition == position) {
                viewHolder1.layout_item_saixuan_biaoqian.setBackgroundColor(Color.parseColor("#f5f5f5"));
            } else {
                viewHolder1.layout_item_saixuan_biaoqian.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            viewHolder1.tv_name.setText(label.get(position).getName());
            // A count of 0 or less shows no number; for example, count 3 shows "3".
            viewHolder1.tv_count.setText(label.get(position).getCount() <= 0 ? "" : label.get(position).getCount() + "");

            viewHolder1.layout_item_saixuan_biaoqian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Posting with zero delay on a new Handler runs the switch after the current
                    // click dispatch returns.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            choosePosition = position;
                            List<CrmTagValueModel> lModels = label.get(position).getValueList();
                            // The letter bar is filled from the owner options and shown only for
                            // the "001" group; it is hidden for every other group.
                            if (label.get(position).getID().getId().equals("001")) {
                                sidrbar.initRightTxt6(lModels);
                                sidrbar.setVisibility(View.VISIBLE);
                            } else {
                                sidrbar.setVisibility(View.GONE);
                            }
                            // The right list now shows the chosen group's options, and the left
                            // list is redrawn to move the highlight.
                            adapter_xuanxiang.notifyDataSetChanged(lModels);
                            notifyDataSetChanged();
                        }
                    }, 0);
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the views of one left-list row so that a reused row skips the findViewById calls.
     */
    public class ViewHolder1 {
        public TextView tv_name;
        public TextView tv_count;
        public LinearLayout layout_item_saixuan_biaoqian;
    }

    /**
     * 筛选界面 选项列表
     */
    private class SaixuanList2Adapter extends BaseAdapter {
        /**
         * The options of the chosen group, set by reference through notifyDataSetChanged(List).
         */
        private List<CrmTagValueModel> label_detail = new ArrayList<CrmTagValueModel>();

        private Context context;

        public SaixuanList2Adapter(Context mContext) {
            context = mContext;
        }

        public void notifyDataSetChanged(List<CrmTagValueModel> list) {
            label_detail = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return label_detail.size();
        }

        @Override
        public CrmTagValueModel getItem(int arg0) {
            return label_detail.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A new row is inflated on every call and convertView is ignored, so nothing carries
            // over from a recycled row.
            convertView = inflater.inflate(R.layout.crm_layout_saixuan_list2_item, parent, false);
            final TextView tv_name = (TextView) convertView.findViewById(R.id.tv_screen2_name);
            CheckBox check_select_state = (CheckBox) convertView.findViewById(R.id.check_screen2_select_state);
            CheckBox check_lianxiren = (CheckBox) convertView.findViewById(R.id.check_lianxiren);
            LinearLayout layout_item_saixuan_xuanxiang = (LinearLayout) convertView
                    .findViewById(R.id.layout_item_saixuan_xuanxiang);
            final ImageView sheng_shi_img = (ImageView) convertView.findViewById(R.id.sheng_shi_img);
            final TextView sheng_shi_text = (TextView) convertView.findViewById(R.id.sheng_shi_text);
            TextView contact_list_tv_letter = (TextView) convertView.findViewById(R.id.contact_list_tv_letter);
            // The option's type picks one of three row layouts. "nonal" is a plain tag option with
            // a check box.
            if (label_detail.get(position).getType().equals("nonal")) {
                check_select_state.setVisibility(View.VISIBLE);
                sheng_shi_img.setVisibility(View.GONE);
                sheng_shi_text.setVisibility(View.GONE);
                check_lianxiren.setVisibility(View.GONE);
                tv_name.setText(label_detail.get(position).getName());
                check_select_state.setChecked(label_detail.get(position).isCheck());
                contact_list_tv_letter.setVisibility(View.GONE);
            } else if (label_detail.get(position).getType().equals("sheng")) {
                check_select_state.setVisibility(View.GONE);
                check_lianxiren.setVisibility(View.GONE);
                sheng_shi_img.setVisibility(View.VISIBLE);
                sheng_shi_text.setVisibility(View.VISIBLE);
                sheng_shi_text.setText(label_detail.get(position).getName());
                if (sheng_shi_text.getText().toString().equals("省")) {
                    tv_name.setText(proName);
                } else if (sheng_shi_text.getText().toString().equals("市")) {
                    tv_name.setText(ciName);
                }
                contact_list_tv_letter.setVisibility(View.GONE);
            } else if (label_detail.get(position).getType().equals("usermodel")) {
                check_lianxiren.setVisibility(View.VISIBLE);
                check_select_state.setVisibility(View.INVISIBLE);
                sheng_shi_img.setVisibility(View.GONE);
                sheng_shi_text.setVisibility(View.GONE);
                tv_name.setText(label_detail.get(position).getUserModel().getName());
                check_lianxiren.setChecked(label_detail.get(position).isCheck());

                // 根据位置获取它的section
                int section = getSectionForPosition(position);
                // 如果当前等于该section首次出现的位置
                if (position == getPositionForSection(section)) {
                    // The header is shown only on the first row of a run of the same first letter.
                    // For example, sorted letters A, A, B show headers at positions 0 and 2.
                    contact_list_tv_letter.setVisibility(View.VISIBLE);
                    contact_list_tv_letter.setText(label_detail.get(position).getSortLetters());
                } else {
                    contact_list_tv_letter.setVisibility(View.GONE);
                }
            }

            layout_item_saixuan_xuanxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Toggles a tag option and moves the chosen group's count by one. For example,
                    // count 2 and tapping an unchecked option gives 3.
                    if (label_detail.get(position).getType().equals("nonal")) {
                        int count = adapter_biaoqian.getItem(adapter_biaoqian.choosePosition).getCount();
                        if (label_detail.get(position).isCheck()) {
                            label_detail.get(position).setCheck(false);
                            count--;
                        } else {
                            label_detail.get(position).setCheck(true);
                            count++;
                        }
                        // The count is stored on the group at choosePosition, which is the group
                        // whose options are shown here.
                        adapter_biaoqian.getItem(adapter_biaoqian.choosePosition).setCount(count);
                        adapter_biaoqian.notifyDataSetChanged();
                        notifyDataSetChanged();
                    } else if (label_detail.get(position).getType().equals("sheng")) {
                        // A region tap never checks anything. It only opens the province dialog,
                        // or the city dialog once a province is set.
                        if (sheng_shi_text.getText().toString().equals("省")) {
                            ProviceDialog(tv_name);
                        } else if (sheng_shi_text.getText().toString().equals("市")) {
                            // The city dialog needs a province first; without one, a short hint is
                            // shown instead.
                            if (isClickProvice) {
                                CityDialog(proName, tv_name);
                            } else {
                                Toast.makeText(CrmPiliangShaixuanActivity.this, "请先选择省", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (label_detail.get(position).getType().equals("usermodel")) {
                        // Owner options toggle and count the same way as tag options. getUserData
                        // later reads their check flags.
                        int count = adapter_biaoqian.getItem(adapter_biaoqian.choosePosition).getCount();
                        if (label_detail.get(position).isCheck()) {
                            label_detail.get(position).setCheck(false);
                            count--;
                        } else {
                            label_detail.get(position).setCheck(true);
                            count++;
                        }
                        adapter_biaoqian.getItem(adapter_biaoqian.choosePosition).setCount(count);
                        adapter_biaoqian.notifyDataSetChanged();
                        notifyDataSetChanged();
                    }

                }
            });

            return convertView;
        }

        /**
         * Linear scan for the first option whose upper-cased first sort letter equals the section
         * character. It returns -1 if none matches.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = label_detail.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Returns the first sort letter as-is, not upper-cased, so it matches
         * getPositionForSection only when the stored letter is already upper case.
         */
        public int getSectionForPosition(int position) {
            return label_detail.get(position).getSortLetters().charAt(0);
        }
    }
}
