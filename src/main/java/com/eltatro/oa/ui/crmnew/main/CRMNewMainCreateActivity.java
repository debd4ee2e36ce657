/*
 * Shows a grid of six create shortcuts, and tapping one hands its model to
 * MainItemClickUtil.Click, which opens the matching create screen before this screen closes.
 * onCreate sets the layout, then binds the views, attaches the listeners and fills the grid, in
 * that order, because setListener and initShowItem use the views that findViewById assigns. The
 * back image closes the screen with AnimationUtil.LeftIn.
 */
package com.eltatro.oa.ui.crmnew.main;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.util.app.PublicClickByTypeListener;

import java.util.ArrayList;
import java.util.List;

public class CRMNewMainCreateActivity extends BaseCRMNewActivity {
    private GridView gridView1;
    private ImageView imageView2;
    private CRMNewMainItemAdapter itemAdapter;
    /**
     * The adapter keeps this same list object, so the entries added here are what the grid shows.
     */
    private List<CRMNewMainItemModel> itemModelList=new ArrayList<CRMNewMainItemModel>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_maincreate);
        // Must come after setContentView and before setListener and init, or the view fields are
        // still null when they are used.
        findViewById();
        setListener();
        init();
    }
    @Override
    protected void findViewById() {
        gridView1 = (GridView) findViewById(R.id.gridView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
    }

    @Override
    protected void setListener() {
        imageView2.setOnClickListener(this);
    }

    @Override
    protected void init() {

        initShowItem();
    }

    private void initShowItem() {
        // The order of adds is the grid order; each type is the key MainItemClickUtil.Click
        // switches on, and the drawable and title are what the cell shows.
        itemModelList.add(new CRMNewMainItemModel(R.drawable.crm_btn_addkh, MainItemClickUtil.TYPE_Create_Customer, "新建客户"));
        itemModelList.add(new CRMNewMainItemModel(R.drawable.crm_btn_addlxr, MainItemClickUtil.TYPE_Create_Contact, "新建联系人"));
        itemModelList.add(new CRMNewMainItemModel(R.drawable.crm_btn_addjh, MainItemClickUtil.TYPE_Create_Opportunity, "新建预测机会"));
        itemModelList.add(new CRMNewMainItemModel(R.drawable.crm_btn_addxsdt,MainItemClickUtil.TYPE_Create_SaleRecord, "新建联系记录"));
        itemModelList.add(new CRMNewMainItemModel(R.drawable.crm_btn_addcj,MainItemClickUtil.TYPE_Create_Deal, "新建订单"));
        itemModelList.add(new CRMNewMainItemModel(R.drawable.crm_btn_addhk, MainItemClickUtil.TYPE_Create_Remittance, "新建回款"));
        itemAdapter = new CRMNewMainItemAdapter(this, itemModelList,true);
        gridView1.setAdapter(itemAdapter);
        // The listener is set after setAdapter, which still works because the adapter reads its
        // listener field only when a cell is tapped.
        itemAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {
            @Override
            public <T> void onClick(int type, T model, View view) {
                // Only plain clicks with a CRMNewMainItemModel are handled; the null bundle means
                // the launched screen gets no extras.
                if (model != null && model instanceof CRMNewMainItemModel && type == TYPE_CLICK) {
                    CRMNewMainItemModel itemModel = (CRMNewMainItemModel) model;
                    MainItemClickUtil.Click(itemModel, CRMNewMainCreateActivity.this, null);
                    // Finishing after the launch removes this chooser from the back stack, so
                    // leaving the create screen does not return here.
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled; any other id is ignored.
        switch (v.getId()){
            case R.id.imageView2:
                finish();
                AnimationUtil.LeftIn(this);
                break;
            default:break;
        }
    }
}
