/*
 * Serializable pair of boolean flags, AllowCustomerView and CanEditAllowCustomerView. Each is
 * readable and writable as a public field or through is/set accessors, and both are false on a new
 * instance.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

public class TaskSettingModel implements Serializable {
    public boolean AllowCustomerView;
    public boolean CanEditAllowCustomerView;

    public boolean isAllowCustomerView() {
        return AllowCustomerView;
    }

    public void setAllowCustomerView(boolean allowCustomerView) {
        AllowCustomerView = allowCustomerView;
    }

    public boolean isCanEditAllowCustomerView() {
        return CanEditAllowCustomerView;
    }

    public void setCanEditAllowCustomerView(boolean canEditAllowCustomerView) {
        CanEditAllowCustomerView = canEditAllowCustomerView;
    }
}
