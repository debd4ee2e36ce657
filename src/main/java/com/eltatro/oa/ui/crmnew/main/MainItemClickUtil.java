/*
 * Maps an item's integer type to the screen it opens. Click reads the type from a
 * CRMNewMainItemModel, builds an Intent carrying any extras from the given Bundle, picks the
 * target activity class in one switch, starts it from the passed activity and plays
 * AnimationUtil.rightIn. The constants are the only shared state: callers such as
 * CRMNewMainCreateActivity put them into item models and Click reads them back, so a new entry
 * needs both a constant here and a matching case. Nothing is stored between calls, and a type with
 * no case opens nothing.
 */
package com.eltatro.oa.ui.crmnew.main;

import android.content.Intent;
import android.os.Bundle;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.ui.crmnew.batch.BatchMainActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactCreateActivity;
import com.eltatro.oa.ui.crmnew.customer.AroundCustomerActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerCheckMainActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerCreateActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerStopedListActivity;
import com.eltatro.oa.ui.crmnew.customer.PublicSeaActivity;
import com.eltatro.oa.ui.crmnew.deal.DealCreateActivity;
import com.eltatro.oa.ui.crmnew.deal.DealListActivity;
import com.eltatro.oa.ui.crmnew.opportunity.OpportunityCreateActivity;
import com.eltatro.oa.ui.crmnew.opportunity.OpportunityListActivity;
import com.eltatro.oa.ui.crmnew.product.ProductListActivity;
import com.eltatro.oa.ui.crmnew.remittance.RemittanceCreateActivity;
import com.eltatro.oa.ui.crmnew.remittance.RemittanceListActivity;
import com.eltatro.oa.ui.crmnew.sale.SaleRecordCreateActivity;
import com.eltatro.oa.ui.crmnew.sale.SaleShowListActivity;
import com.eltatro.oa.ui.crmnew.setting.CRMSettingActivity;
import com.eltatro.oa.ui.crmnew.setting.SettingMainActivity;
import com.eltatro.oa.ui.crmnew.target.TargetAssignmentActivity;

public class MainItemClickUtil {
    /**
     * These browse keys and the create keys below serve only as switch labels, so each value must
     * differ from all the others; the compiler rejects duplicate case labels.
     */
    public static final int TYPE_GH = 1315;
    public static final int TYPE_KHCC = 1316;
    public static final int TYPE_FJKH = 1317;
    public static final int TYPE_XSB = 1318;
    public static final int TYPE_CP = 1319;
    public static final int TYPE_JH = 1320;
    public static final int TYPE_CJ = 1321;
    public static final int TYPE_HK = 1322;
    public static final int TYPE_GLY = 1323;
    public static final int TYPE_BQSZ = 1324;
    public static final int TYPE_PLQX = 1325;
    public static final int TYPE_MBFP = 1326;
    public static final int TYPE_ZFKH = 1327;
    //----------创建-------------
    public static final int TYPE_Create_Customer=1420;
    public static final int TYPE_Create_Contact=1421;
    public static final int TYPE_Create_Opportunity=1422;
    public static final int TYPE_Create_SaleRecord=1424;
    public static final int TYPE_Create_Deal=1425;
    public static final int TYPE_Create_Remittance=1426;


    /**
     * itemModel and activity must be non-null, since the type is read at once and activity starts
     * the Intent; bundle may be null.
     */
    public static void Click( CRMNewMainItemModel itemModel, BaseActivity activity, Bundle bundle){
        int type=itemModel.getType();
        Intent intent = new Intent();
        // Extras are copied before the switch, so a key that a case adds later, such as "type" for
        // TYPE_PLQX, replaces a same-named key from the bundle.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Each case sets the target class, starts it, and then applies rightIn to the calling
        // activity; for example type 1425, TYPE_Create_Deal, opens DealCreateActivity.
        switch (type){
            case TYPE_GH:
                intent.setClass(activity,PublicSeaActivity.class);
                activity.startActivity(intent);
                // The transition is applied after startActivity, on the activity that launched the
                // screen.
                AnimationUtil.rightIn(activity);
                break;

            case TYPE_KHCC:
                intent.setClass(activity, CustomerCheckMainActivity.class);
                activity.startActivity(intent);
                AnimationUtil.rightIn(activity);
                break;

            case TYPE_FJKH:
                intent.setClass(activity, AroundCustomerActivity.class);
                activity.startActivity(intent);
                AnimationUtil.rightIn(activity);
                break;

            case TYPE_XSB:
                intent.setClass(activity, SaleShowListActivity.class);
                activity.startActivity(intent);
                AnimationUtil.rightIn(activity);
                break;

            case TYPE_CP:
                intent.setClass(activity, ProductListActivity.class);
                activity.startActivity(intent);
                AnimationUtil.rightIn(activity);
                break;

            case TYPE_JH:
                intent.setClass(activity, OpportunityListActivity.class);
                activity.startActivity(intent);
                AnimationUtil.rightIn(activity);
                break;

            case TYPE_CJ:
                intent.setClass(activity, DealListActivity.class);
                activity.startActivity(intent);
                AnimationUtil.rightIn(activity);
                break;

            case TYPE_HK:
                intent.setClass(activity, RemittanceListActivity.class);
                activity.startActivity(intent);
                AnimationUtil.rightIn(activity);
                break;

            case TYPE_GLY:
                intent.setClass(activity,CRMSettingActivity.class);
                activity.startActivity(intent);
                AnimationUtil.rightIn(activity);
                break;

            case TYPE_BQSZ:
                intent.setClass(activity, SettingMainActivity.class);
                activity.startActivity(intent);
                AnimationUtil.rightIn(activity);
                break;

            case TYPE_PLQX:
                intent.setClass(activity,BatchMainActivity.class);
                // This is the only case that adds its own extra: BatchMainActivity receives the
                // integer 1 under "type", on top of any bundle extras.
                intent.putExtra("type", 1);
                activity.startActivity(intent);
                AnimationUtil.rightIn(activity);
                break;

            case TYPE_MBFP:
                intent.setClass(activity, TargetAssignmentActivity.class);
                activity.startActivity(intent);
                AnimationUtil.rightIn(activity);
                break;

            case TYPE_ZFKH:
                intent.setClass(activity, CustomerStopedListActivity.class);
                activity.startActivity(intent);
                AnimationUtil.rightIn(activity);
                break;
//******************创建*************
            case TYPE_Create_Customer:
                intent.setClass(activity, CustomerCreateActivity.class);
                activity.startActivity(intent);
                AnimationUtil.rightIn(activity);
                break;
            case TYPE_Create_Contact:
                intent.setClass(activity,ContactCreateActivity.class);
                activity.startActivity(intent);
                AnimationUtil.rightIn(activity);
                break;
            case TYPE_Create_Opportunity:
                intent.setClass(activity,OpportunityCreateActivity.class);
                activity.startActivity(intent);
                AnimationUtil.rightIn(activity);
                break;
            case TYPE_Create_SaleRecord:
                intent.setClass(activity, SaleRecordCreateActivity.class);
                activity.startActivity(intent);
                AnimationUtil.rightIn(activity);
                break;
            case TYPE_Create_Deal:
                intent.setClass(activity,DealCreateActivity.class);
                activity.startActivity(intent);
                AnimationUtil.rightIn(activity);
                break;
            case TYPE_Create_Remittance:
                intent.setClass(activity,RemittanceCreateActivity.class);
                activity.startActivity(intent);
                AnimationUtil.rightIn(activity);
                break;
            // An unknown type starts nothing and plays no transition, although the Intent was
            // already built.
            default:break;

        }
    }
}
