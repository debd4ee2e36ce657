package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

/**
 * 客户列表中客户的联系人
 */
public class NCrmClientContactForDetailListModel implements Serializable {
}
