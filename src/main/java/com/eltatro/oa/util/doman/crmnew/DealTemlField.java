package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

/**
 * 订单模板中的一个字段
 */
public class DealTemlField implements Serializable {
}
