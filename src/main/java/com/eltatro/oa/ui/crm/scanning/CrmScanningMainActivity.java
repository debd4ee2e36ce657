/*
 * An activity on BaseCRMActivity whose view lookup, listener and init hooks are all left empty.
 */
package com.eltatro.oa.ui.crm.scanning;

import com.eltatro.oa.ui.crm.BaseCRMActivity;

public class CrmScanningMainActivity  extends BaseCRMActivity{

  
    @Override
    protected void findViewById() {
        
    }

    @Override
    protected void setListener() {
        
    }

    @Override
    protected void init() {
    	
    }
}
