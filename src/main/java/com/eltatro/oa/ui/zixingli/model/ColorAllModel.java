package com.eltatro.oa.ui.zixingli.model;

import android.graphics.Color;

public class ColorAllModel {
	/**
	 * Palette of opaque colours parsed once at class load; a malformed hex string here would throw
	 * during class initialisation. Entries are not unique: #7171C6 appears twice in a row and
	 * #FF00FF twice, so callers indexing by position must not assume distinct colours. Several
	 * trailing labels also name a different shade than the hex gives, so go by the hex value.
	 * Callers picking a colour by index should wrap with the array length, since nothing here
	 * bounds the index.
	 */
	public static int[] colorsAll = new int[]{

			Color.parseColor("#ffff00"),// 黄色
			Color.parseColor("#ff9900"),// 橙色
			Color.parseColor("#99ff00"),// 绿色
			Color.parseColor("#ccff00"),// 淡绿色
			Color.parseColor("#993300"),// 棕色
			Color.parseColor("#999900"),// 棕色
			Color.parseColor("#cccc33"),// 淡草绿色
			Color.parseColor("#993366"),// 紫色
			Color.parseColor("#996666"),// 紫色
			Color.parseColor("#9933cc"),// 淡紫色
			Color.parseColor("#66cccc"),// 蓝绿色
			Color.parseColor("#99ff99"),// 绿色
			Color.parseColor("#66cc66"),// 绿色
			Color.parseColor("#666633"),// 浅棕色
			Color.parseColor("#336666"),// 绿灰色
			Color.parseColor("#33cc00"),// 草绿色
			Color.parseColor("#FF00FF"),// 紫
			Color.parseColor("#003366"),// 深蓝
			Color.parseColor("#D15FEE"),// 紫蓝 //
			Color.parseColor("#FFC125"),// 浅黄//
			Color.parseColor("#E6E6FA"),// 薰衣草紫//
			Color.parseColor("#C1FFC1"),// 淡绿//
			Color.parseColor("#C67171"),// 褐玫瑰红//
			Color.parseColor("#BEBEBE"),// 灰色//
			Color.parseColor("#BFEFFF"),// 蓝色//
			Color.parseColor("#98F5FF"),// 蓝色//
			Color.parseColor("#8B8B00"),// 深黄//
			Color.parseColor("#DEB887"),// 伯乐树色//
			Color.parseColor("#0000AA"),// 蓝色//
			Color.parseColor("#0000FF"),// 蓝
			Color.parseColor("#008B00"),// 绿色//
			Color.parseColor("#009ACD"),// 蓝色//
			Color.parseColor("#00688B"),// 蓝色//
			Color.parseColor("#00EE76"),// 绿色//
			Color.parseColor("#050505"),// 黑色//
			Color.parseColor("#27408B"),// 蓝色//
			Color.parseColor("#2F4F4F"),// 蓝色//
			Color.parseColor("#43CD80"),// 绿色//
			Color.parseColor("#36648B"),// 蓝色
			Color.parseColor("#ccff99"),// 淡绿色
			Color.parseColor("#473C8B"),// 平蓝
			Color.parseColor("#545454"),// 深灰
			Color.parseColor("#556B2F"),// 深橄榄绿 //
			Color.parseColor("#ff3300"),// 橙色
			Color.parseColor("#6B8E23"),// 橄榄土
			Color.parseColor("#7171C6"),// 蓝色
			Color.parseColor("#7171C6"),// 蓝色
			Color.parseColor("#76EE00"),// 绿
			Color.parseColor("#698B69"),// 蓝绿
			Color.parseColor("#7AC5CD"),// 青绿
			Color.parseColor("#8B1A1A"),// 褐色
			Color.parseColor("#ff6666"),// 浅红
			Color.parseColor("#8B5742"),// 锈褐
			Color.parseColor("#ff9999"),// 淡黄红色
			Color.parseColor("#8B7B8B"),// 淡紫色
			Color.parseColor("#F0F0F0"),// 白色
			Color.parseColor("#EEE9BF"),// 卡其
			Color.parseColor("#FF82AB"),// 粉红
			Color.parseColor("#FA8072"),// 鲑鱼红
			Color.parseColor("#FFA500"),// 橙色
			Color.parseColor("#FF00FF"),// 紫红
			Color.parseColor("#FFBBFF"),// 紫罗兰
			Color.parseColor("#FF6347"),// 番茄红
			Color.parseColor("#C6E2FF"),// 冰蓝
			Color.parseColor("#FFE1FF"),// 亮紫

			Color.parseColor("#C0FF3E"),// 黄绿
			Color.parseColor("#CD661D"),// 巧克力
			Color.parseColor("#B2DFEE"),// 水蓝
			Color.parseColor("#5F9EA0"),// 军蓝
			Color.parseColor("#9F79EE"),// 紫色
			Color.parseColor("#63B8FF"),// 天蓝
			Color.parseColor("#999999"),// 灰色
			Color.parseColor("#66CD00"),// 绿色
			Color.parseColor("#8B864E"),// 黄褐
			Color.parseColor("#6959CD"),// 紫蓝
			Color.parseColor("#525252"),// 深灰
			Color.parseColor("#6CA6CD"),// 蓝色
			Color.parseColor("#778899"),// 亮蓝灰
			Color.parseColor("#90EE90"),// 淡绿
			Color.parseColor("#7A67EE"),// 紫蓝
			Color.parseColor("#A020F0"),// 紫
			Color.parseColor("#7FFF00"),// 草绿
			Color.parseColor("#9ACD32"),// 灰绿
			Color.parseColor("#87CEFF"),// 天蓝
			Color.parseColor("#96CDCD"),// 浅蓝
			Color.parseColor("#8B0000"),// 褐色
			Color.parseColor("#8FBC8F"),// 绿色
			Color.parseColor("#8B3626"),// 棕色
			Color.parseColor("#8B636C"),// 玫瑰红
			Color.parseColor("#8B6508"),// 暗金黄
			Color.parseColor("#8B3A62"),// 深粉红
			Color.parseColor("#8B475D"),// 深紫红
			Color.parseColor("#8B0A50"),// 红紫
			Color.parseColor("#9AFF9A"),// 浅绿
			Color.parseColor("#8A2BE2"),// 蓝紫
			Color.parseColor("#97FFFF"),// 亮蓝
			Color.parseColor("#87CEEB"),// 天蓝
			Color.parseColor("#9400D3"),// 紫色
			Color.parseColor("#ffff99"),// 橙黄色
			Color.parseColor("#528B8B") // 深绿
	};



}
