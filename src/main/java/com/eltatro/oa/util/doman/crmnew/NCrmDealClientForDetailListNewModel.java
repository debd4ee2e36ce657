/*
 * Serializable holder for the client name of a deal, read and written directly through one getter
 * and setter pair.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

public class NCrmDealClientForDetailListNewModel implements Serializable {
    public String ClientName;// 签单的客户名称

    /**
     * 获取签单-签单的客户名称
     *
     * @return
     */
    public String getClientName() {
        return ClientName;
    }

    /**
     * 设置签单-签单的客户名称
     *
     * @param clientName
     */
    public void setClientName(String clientName) {
        ClientName = clientName;
    }
}
