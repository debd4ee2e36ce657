/*
 * Appends a message to a timestamped text file under the download error folder, writing only when
 * SDCardUtil reports the card usable. Any exception is swallowed.
 */
package com.eltatro.oa.util.downloads;

import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.oa.util.httpdao.HttpConstants;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 记录程序错误日志
 */
public class ErrorUtil {
	
	public static void writeMsgDownloadError(String msg){  
		 
		    try
			{
			    // The name has month, day, hour, minute and second but no year, so calls within
			    // the same second append to one file.
			    SimpleDateFormat d = new SimpleDateFormat("MM_dd_HH_mm_ss");  
			    File logFile = new File(HttpConstants.SAVE_DOWNLOAD_ERROR+d.format(new Date())+".txt");
			    
			    if (!logFile.getParentFile().exists()) {
			    	logFile.getParentFile().mkdirs();
				}
			    if (SDCardUtil.checkSDCardState()) {
			    	FileWriter fw = new FileWriter(logFile,true);    
					fw.write("\n"+msg);
					fw.close();
				}
			}
			catch (Exception e)
			{ 
			}
	} 
}
