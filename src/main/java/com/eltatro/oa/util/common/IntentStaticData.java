package com.eltatro.oa.util.common;

import com.eltatro.oa.ui.doc.showpic.ShowPicModel;
import com.eltatro.oa.util.doman.FileModels;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面间传递图片列表用的静态数据
 */
public class IntentStaticData {
	/** 个人信息转大图展示类 */
	public static List<ShowPicModel> CCUserDeatailToCCShowPicList = new ArrayList<ShowPicModel>();
	/** 后台返回的数据转换 */
	public static List<ShowPicModel> CCShowBackGroupToCCShowPicForWebList = new ArrayList<ShowPicModel>();

	/**
	 * 默认的转换界面list,不固定业务使用此，避免与上面list混乱 <br>
	 * 1,固定的转换界面调用DefalutToShowPiList 2，不固定；调用完成清空
	 */
	public static List<ShowPicModel> DefalutToShowPiList = new ArrayList<ShowPicModel>();
	/**
	 * 默认的转换界面,本地list,不固定业务使用此，避免与上面list混乱 <br>
	 * 1,固定的转换界面调用DefalutToShowPicLocalList 2，不固定；调用完成清空
	 */
	public static List<FileModels> DefalutLocalToShowPicLocalList = new ArrayList<FileModels>();

}
