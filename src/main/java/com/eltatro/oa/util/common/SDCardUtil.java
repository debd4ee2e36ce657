package com.eltatro.oa.util.common;

/**
 * SD卡工具，同 com.eltatro.base.util.common.SDCardUtil（checkSDCardState、showSDCardError）
 */
public class SDCardUtil extends com.eltatro.base.util.common.SDCardUtil {
}
