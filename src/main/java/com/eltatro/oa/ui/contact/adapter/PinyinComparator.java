package com.eltatro.oa.ui.contact.adapter;

/**
 * 按拼音排序同事：与部门包中的比较器相同
 */
public class PinyinComparator extends com.eltatro.oa.ui.contact.department.adapter.PinyinComparator {
}
