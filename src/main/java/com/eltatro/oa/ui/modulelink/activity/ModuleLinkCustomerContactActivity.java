/*
 * Lets the user edit the contacts linked to a task and save them. The contact list arrives as a
 * serializable extra and showLinkLayoutContact draws it as removable rows. It is sent as JSON to
 * CustomerContactListActivity for picking, and onActivityResult replaces it with the JSON that
 * comes back while keeping each contact's auto-remind flag. Saving posts the task id, the version
 * and every contact with its flag as form fields, then broadcasts a task reload and closes after
 * the success dialog.
 */
package com.eltatro.oa.ui.modulelink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.contact.CustomerContactListActivity;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.crm.CrmContactForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleLinkCustomerContactActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Task id and version are sent with the save, and clientId is passed to the picker; all three
     * come from intent extras in init.
     */
    private String OpsId,OpsVersion,clientId;
    private View layout_addlink;
    LinearLayout layout_value_add;
    /**
     * Working list of linked contacts that is drawn, sent to the picker and saved; after picking
     * it is cleared and refilled in place.
     */
    List<CrmContactForListModel> list_contact = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modulelink_activity_customercontact);

        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("关联联系人");

        layout_right2 = (ActionBarRightLayout)findViewById(R.id.layout_right2);
        // Right bar button labelled save, whose tap arrives in clickBar as layout_right2.
        initRightLayout_2(0,"保存",0);

        layout_addlink = findViewById(R.id.layout_addlink);
        layout_value_add = (LinearLayout) findViewById(R.id.layout_value_add);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        layout_addlink.setOnClickListener(this);
    }

    @Override
    protected void init() {
        String title = getIntent().getStringExtra("title");
        OpsId = getIntent().getStringExtra("id");
        OpsVersion = getIntent().getStringExtra("version");
        clientId = getIntent().getStringExtra("clientId");
        if(!TextUtils.isEmpty(title)){
            title_name.setText(title);
        }

        // An empty or missing clientId closes the screen before any contact list is read or drawn.
        if(TextUtils.isEmpty(clientId)){
            finish();
        }else {
            list_contact = (List<CrmContactForListModel>) getIntent().getSerializableExtra("list_contact");
            // A missing extra gives null, so an empty list is used and later size() and remove()
            // calls have a list to work on.
            if(list_contact == null){
                list_contact = new ArrayList<>();
            }

            showLinkLayoutContact();
        }
    }

    /**
     * Rebuilds every row from scratch by clearing the container and inflating one row per contact,
     * showing the name and the mobile numbers joined with commas; an empty list leaves the
     * container empty.
     */
    private void showLinkLayoutContact(){
        layout_value_add.removeAllViews();
        if(list_contact.size() != 0){
            for(int i=0;i<list_contact.size();i++){
                final CrmContactForListModel listModel = list_contact.get(i);
                View view = getLayoutInflater().inflate(R.layout.task_layout_createnew_contact, null);
                ImageView image_del = (ImageView) view.findViewById(R.id.image_del);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_phonenumber = (TextView) view.findViewById(R.id.tv_phonenumber);
                tv_name.setText(listModel.getName());
                tv_phonenumber.setText(CRMNewPublicMethod.getStrFromStrings(listModel.getMobilePhoneList(),","));
                // Deleting removes this row's model from the list and redraws all rows, so no
                // single row view is ever updated on its own.
                image_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list_contact.remove(listModel);
                        showLinkLayoutContact();
                    }
                });
                layout_value_add.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
            case R.id.layout_addlink:
                Intent intent = new Intent(this, CustomerContactListActivity.class);
                // The picker gets the current selection as JSON plus flags for link mode and
                // multiple choice, and 90004 ties its result to the branch in onActivityResult.
                intent.putExtra("modulelinkList", GsonUtil.getGson().toJson(list_contact));
                intent.putExtra("clientId", clientId);
                intent.putExtra("isMLChoose", true);
                intent.putExtra("isChooseMore", true);
                startActivityForResult(intent, 90004);
                AnimationUtil.rightIn(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // An empty result reaches fromJson when the extra is missing; Gson returns null for
            // empty input, and the current list is then kept as it is.
            String result = "";
            if(data != null && data.hasExtra("modulelinkList")){
                result = data.getStringExtra("modulelinkList");
            }
            switch (requestCode) {
                case 90004:
                    // This local list shadows the field, so the field is reached as
                    // this.list_contact below.
                    List<CrmContactForListModel> list_contact = GsonUtil.getGson().fromJson(result, new TypeToken<List<CrmContactForListModel>>() {}.getType());
                    if(list_contact == null){
                        break;
                    }
                    // contains and indexOf depend on the model's equals; each returned contact
                    // already in the old list takes over its old isAutoRemind value, so a contact
                    // picked again keeps its reminder choice.
                    for(CrmContactForListModel contactForListModel : list_contact){
                        if(this.list_contact.contains(contactForListModel)){
                            contactForListModel.setIsAutoRemind(this.list_contact.get(this.list_contact.indexOf(contactForListModel)).isAutoRemind());
                        }
                    }
                    this.list_contact.clear();
                    this.list_contact.addAll(list_contact);
                    showLinkLayoutContact();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void clickBar(View view) {
        super.clickBar(view);
        if (view != null) {
            switch (view.getId()) {
                case R.id.layout_right2://保存
                    // Saving needs at least one contact; with none, a short message is shown and
                    // no request is made.
                    if(list_contact == null || list_contact.size() == 0){
                        showShortMessage("至少需要关联一个联系人");
                    }else {
                        showLoadingDlg("正在保存...");
                        Http_save();
                    }
                    break;
            }
        }
    }

    /**
     * Sends the whole list as indexed form fields. With two contacts the keys are
     * RelatedContacts[0].ContactId, RelatedContacts[0].IsAutoSendMsg, RelatedContacts[1].ContactId
     * and RelatedContacts[1].IsAutoSendMsg, and each flag is the text True or False.
     */
    private void Http_save(){
        Map<String,String> params = new HashMap<String,String>();
        params.put("TaskId.Id",OpsId);
        params.put("TaskId.Version",OpsVersion);
        for(int i=0;i<list_contact.size();i++){
            params.put("RelatedContacts["+i+"].ContactId",list_contact.get(i).getContactID().getId());
            params.put("RelatedContacts["+i+"].IsAutoSendMsg",list_contact.get(i).isAutoRemind()?"True":"False");
        }

        // The handler below treats msg.arg1 equal to 10023 as the reply to this request.
        AsyncHttpTask.execute(httpHandler, params, 10023);
    }

    HttpHandler httpHandler = new HttpHandler(ModuleLinkCustomerContactActivity.this){
        @Override
        public void handleMessage(Message msg) {

            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // Any non-empty error text or a null result counts as failure; it only hides both
                // loading dialogs and leaves the screen open.
                if(!"".equals(error) || result== null){
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                }else{
                    switch (msg.arg1) {

                        case 10023:

                            // Tells listeners of this local broadcast action to reload the task,
                            // then closes this screen once the success dialog reports completion.
                            LocalBroadcastManager.getInstance(ModuleLinkCustomerContactActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.taskinfo.gettaskmodel"));
                            showSuccessDlg("保存成功",new CompletedBackListener() {
                                @Override
                                public void OnCompletedBack(Object object) {
                                    finishAndAnimation();
                                }
                            });
                            break;


                    }
                }

            }catch (Exception e){
                // Exceptions thrown while handling the reply are printed and dropped, so the
                // screen stays as it was.
                e.printStackTrace();
            }


        }
    };
}
