package com.eltatro.oa.util.doman.powerset;

import java.io.Serializable;

/**
 * 权限变更记录
 */
public class RightChangeRecordForListModel implements Serializable {
}
