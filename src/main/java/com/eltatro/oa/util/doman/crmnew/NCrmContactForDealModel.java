package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

/**
 * 订单的联系人
 */
public class NCrmContactForDealModel implements Serializable {
}
