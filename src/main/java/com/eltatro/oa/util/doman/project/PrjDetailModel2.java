package com.eltatro.oa.util.doman.project;

/**
 * 项目详情，和 PrjDetailModel 相同
 */
public class PrjDetailModel2 extends PrjDetailModel {
}
