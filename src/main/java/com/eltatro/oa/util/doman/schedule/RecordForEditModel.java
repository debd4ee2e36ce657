package com.eltatro.oa.util.doman.schedule;

import java.io.Serializable;

/**
 * 编辑的记录
 */
public class RecordForEditModel implements Serializable {
}
