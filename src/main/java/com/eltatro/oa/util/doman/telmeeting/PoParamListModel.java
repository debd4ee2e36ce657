package com.eltatro.oa.util.doman.telmeeting;

import java.io.Serializable;

/**
 * 电话会议的参数
 */
public class PoParamListModel implements Serializable {
}
