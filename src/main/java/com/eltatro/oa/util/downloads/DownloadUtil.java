/*
 * Turns a raw per-second count into a speed label, dividing by 1024 for each step from b through
 * kb and mb to g.
 */
package com.eltatro.oa.util.downloads;

import java.text.DecimalFormat;

public class DownloadUtil {
	
	/**
	 * The "#.00" pattern always prints two decimals with no leading zero below 1: 0 gives
	 * ".00b/s", 512 gives "512.00b/s" and 1536 gives "1.50kb/s".
	 */
	private static DecimalFormat df =new DecimalFormat("#.00");  
	
	/**
	 * 格式化速度显示
	 * @param fileS
	 * @return
	 */
	public static String formatSpeed(long fileS) {
		String fileSizeString = "";

		if (fileS < 1024) {
			fileSizeString =df.format((double) fileS)  + "b/s";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024 ) + "kb/s";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576 ) + "mb/s";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824)  + "g/s";
		}
		return fileSizeString;
	}
	
	
}
