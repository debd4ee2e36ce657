package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

/**
 * 最近联系的客户的联系人
 */
public class NCrmClientContactForMyRecentlyContactedClientListModel implements Serializable {
}
