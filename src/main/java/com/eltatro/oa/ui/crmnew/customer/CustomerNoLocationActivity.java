/*
 * Shows the screen for a customer with no saved position and lets the user pick one. init reads
 * the client id, version and edit flag from the launching intent. When editing is allowed, tapping
 * the position area opens CustomerSetLocationActivity for a result, and an OK result closes this
 * screen.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

public class CustomerNoLocationActivity extends  BaseCRMNewActivity implements View.OnClickListener {

 
 public LinearLayout customer_position;
 public String clientId;
 public String clientVersion;
 
 /**
  * Starts as true, and init overwrites it from the intent extra using the same true default, so
  * only an explicit false disables editing.
  */
 private boolean isCanEdit=true;
    @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.crmnew_activity_customer_nolocation);
  findViewById() ;
        setListener();
        init();
 }
   /**
     * 初始化 标签 对象
     */
    @Override
    protected void findViewById() {
        title_name=(TextView) this.findViewById(R.id.title_name);
        title_name.setText("客户位置");
        btn_back=(ImageView) this.findViewById(R.id.btn_back);
        layout_right2=(ActionBarRightLayout) this.findViewById(R.id.layout_right2);
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
      customer_position=(LinearLayout) findViewById(R.id.customer_position);
    }
    /**
     * 设置标签 事件
     */
    @Override
    protected void setListener() {
      customer_position.setOnClickListener(this);
      btn_back.setOnClickListener(this);
    }
    /**
     * 获取传来的 值
     */
    @Override
    protected void init() {
      clientId=getIntent().getStringExtra("clientId");
      clientVersion=getIntent().getStringExtra("clientVersion");
      isCanEdit=getIntent().getBooleanExtra("isCanEdit", true);
      // Hiding tv_toset removes the prompt, and onClick ignores position taps while isCanEdit is
      // false.
      if(!isCanEdit)
    	  findViewById(R.id.tv_toset).setVisibility(View.GONE);
    }
    @Override
    public void onClick(View view)
    {
  		switch(view.getId())
  		{
  			case R.id.customer_position://选择客户位置
  				// When editing is disabled the tap does nothing, so the picker cannot be reached.
  				if(isCanEdit)
  				{
	  				Intent intent=new Intent(this,CustomerSetLocationActivity.class);
	  				// Passes on the id and version exactly as this screen received them, which may
	  				// be null if the caller omitted them.
	  				intent.putExtra("clientId", clientId);
	                intent.putExtra("clientVersion", clientVersion);
	                // The request code must match the one checked in onActivityResult.
	                startActivityForResult(intent, 165238);
	                AnimationUtil.rightIn(this);
  				}
  				break;
  			case R.id.btn_back:
  				finishAndAnimation();
  				break;
  		
  		}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //更改客户标记
        if(Activity.RESULT_OK==resultCode&&requestCode==165238)
        {
            // Closes only after an OK result from the picker; a cancelled pick keeps this screen
            // open.
            finishAndAnimation();
        }
        
    }
}
