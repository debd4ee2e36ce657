/*
 * Serializable data for preparing a new deal, holding a flag and a list of template fields.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmDealAddPrepareModel implements Serializable {
    public boolean IsPalErpUserExist;											//是否是Pal的ERP的用户
    /**
     * The template list is set independently, and nothing here links it to IsPalErpUserExist, so
     * it can be null even when the flag is true.
     */
    public List<DealTemlField> TemlFielsList;									//模板字段列表（当为PAL周报用户时，需要获取模板字段）


    /**
     * The getter drops the Is prefix of the field name, while the setter keeps it as
     * setIsPalErpUserExist.
     */
    public boolean isPalErpUserExist() {
        return IsPalErpUserExist;
    }

    public void setIsPalErpUserExist(boolean isPalErpUserExist) {
        IsPalErpUserExist = isPalErpUserExist;
    }

    public List<DealTemlField> getTemlFielsList() {
        return TemlFielsList;
    }

    public void setTemlFielsList(List<DealTemlField> temlFielsList) {
        TemlFielsList = temlFielsList;
    }
}
