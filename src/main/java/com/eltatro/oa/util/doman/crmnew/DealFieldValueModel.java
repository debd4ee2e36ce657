package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

/**
 * 订单字段的值
 */
public class DealFieldValueModel implements Serializable {
}
