package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

/**
 * 订单列表中订单的联系人
 */
public class NCrmDealContactForDetailListNewModel implements Serializable {
}
