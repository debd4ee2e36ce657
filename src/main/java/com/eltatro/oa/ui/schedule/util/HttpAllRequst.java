/*
 * Static builders that turn schedule, record and task operations into form-style parameter maps
 * and hand them to AsyncHttpTask.execute with an integer request code. The reply arrives later at
 * the given HttpHandler, which tells requests apart by that code; AddRecordForVoiceManager reads
 * it from msg.arg1. No method keeps state. Some codes are shared: 390 by both personal-log
 * queries, 391 by text and voice record posts, and 17 by every task-conversion overload. A handler
 * for one of these codes can therefore receive replies from more than one caller.
 */
package com.eltatro.oa.ui.schedule.util;

import android.text.TextUtils;

import com.eltatro.oa.util.common.FileManager;
import com.eltatro.oa.util.doman.file.FileModel;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.schedule.MyJobModel;
import com.eltatro.oa.util.doman.schedule.RecordAddModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpAllRequst {
	/**
	 * 结束日志
	 * 
	 * @param id
	 * @param editstatus
	 * @param httpHandler
	 */
	public static void post_finish(String id, String editstatus,
			HttpHandler httpHandler) {
		// Because of id + "", a null id is sent as the text "null". This uses code 403, unlike
		// post_finish_record.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Id", id + "");
		params.put("Op", editstatus + "");
		AsyncHttpTask.execute(httpHandler, params, 403);
	}

	/**
	 * 个人工作日志
	 * 
	 * @param userId
	 * @param date
	 */
	public static void http_get_myrizhi(String userId, String date,
			HttpHandler httpHandler) {
		// A null date is sent as an empty scheduleDate. Code 390 is shared with the paged overload
		// below.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("entUserId", userId + "");
		if (date == null) {
			date = "";
		}
		params.put("scheduleDate", date);
		AsyncHttpTask.execute(httpHandler, params, 390);
	}

	/**
	 * 个人工作日志
	 * 
	 * @param userId
	 * @param date
	 */
	public static void http_get_myrizhi_forWeek(String userId, String date,
			HttpHandler httpHandler) {
		// The weekly variant sends the date as scheduleStartDate and replies with code 400 instead
		// of 390.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("entUserId", userId + "");
		if (date == null) {
			date = "";
		}
		params.put("scheduleStartDate", date);
		AsyncHttpTask.execute(httpHandler, params, 400);
	}

	/**
	 * 部门工作日志
	 * 
	 * @param deptId
	 * @param date
	 */
	public static void http_get_deptrizhi(String deptId, String date,
			HttpHandler httpHandler) {
		// The department query for a day uses deptId and code 398.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("deptId", deptId + "");
		if (date == null) {
			date = "";
		}
		params.put("scheduleDate", date);
		AsyncHttpTask.execute(httpHandler, params, 398);
	}

	/**
	 * 部门工作日志
	 * 
	 * @param deptId
	 * @param date
	 */
	public static void http_get_deptrizhi_forWeek(String deptId, String date,
			HttpHandler httpHandler) {
		// The department query for a week starts at scheduleStartDate and uses code 399.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("deptId", deptId + "");
		if (date == null) {
			date = "";
		}
		params.put("scheduleStartDate", date);
		AsyncHttpTask.execute(httpHandler, params, 399);
	}

	/**
	 * 部门选择身份
	 * 
	 * @param httpHandler
	 */
	public static void http_get_right(HttpHandler httpHandler) {
		// getListRight is sent with an empty value; only the key is meaningful here.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("getListRight", "");
		AsyncHttpTask.execute(httpHandler, params, 396);
	}

	/**
	 * 点击发送时添加其他模块的信息
	 * 
	 * @param list
	 * @param day_check
	 */
	public static void http_add_record_from(List<MyJobModel> list,
			String day_check, HttpHandler httpHandler) {
		// Each list entry becomes three indexed keys. For two jobs the keys run
		// ModelList[0].FromSourceType through ModelList[1].Content, and each job's title becomes
		// its Content. An empty list sends only ScheduleDate.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ScheduleDate", day_check);
		for (int i = 0; i < list.size(); i++) {
			params.put("ModelList[" + i + "].FromSourceType", list.get(i)
					.getSourceType());
			params.put("ModelList[" + i + "].FromSourceId", list.get(i)
					.getSourceId());
			params.put("ModelList[" + i + "].Content",
					list.get(i).getTitle());
		}
		AsyncHttpTask
				.execute(httpHandler, params, 392);
	}

	/**
	 * 签到
	 * 
	 * @param checkInId
	 */
	public static void http_checkin_all(String checkInId,
			HttpHandler httpHandler) {

		// checkInId is passed through unchanged, with code 341.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("checkInId", checkInId);
		AsyncHttpTask.execute(httpHandler, params, 341);
	}

	/**
	 * 点击发送现场
	 * 
	 * @param day_check
	 * @param content
	 */

	public static void http_add_record(String day_check, String type,
			String content, HttpHandler httpHandler) {

		// A plain text record uses code 391, the same code as the voice post, so a 391 handler
		// serves both.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ScheduleDate", day_check);
		params.put("Type", type + "");
		params.put("Content", content);
		AsyncHttpTask.execute(httpHandler, params, 391);
	}

	/**
	 * 点击发送发送语音信息
	 * 
	 * @param fileModel
	 * @param item
	 * @param dataDay
	 */

	public static void http_send_voice_msg(FileModels fileModel,
			RecordAddModel item, String dataDay, HttpHandler httpHandler) {
		// Type is fixed to "2" with empty Content. The file details come entirely from
		// buildParams.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ScheduleDate", dataDay);
		params.put("Type", "2");
		params.put("Content", "");
		buildParams(params, fileModel, item);
		AsyncHttpTask.execute(httpHandler, params, 391);
	}

	/**
	 * Combines the upload result (fileModel) with the local item. As a side effect, it writes the
	 * server key, path and thumbnail back into item.getFile() before the request is sent.
	 */
	private static void buildParams(Map<String, String> params,
			FileModels fileModel, RecordAddModel item) {
		params.put("File.FileType", fileModel.getFiletype());
		// Only a null key is replaced with ""; the other getters are put as they are.
		params.put("File.FileKey",
				null == fileModel.getFilekey() ? "" : fileModel.getFilekey());
		params.put("File.FilePath", fileModel.getFilepath());
		params.put("File.AliasFileName", getFileName(fileModel));
		params.put("File.ThumbnailFilePath",
				fileModel.getThumbnailfilepath());
		params.put("File.ExtensionName", fileModel.getExtensionname());
		params.put("File.Md5", fileModel.getMd5());
		// The length is measured from the local file at locaPath, not taken from fileModel's
		// filelength.
		params.put("File.FileLength", FileManager.getFileByte(item.getFile().locaPath)+"");
		params.put("File.Description",
				fileModel.getDescription() == null ? "" : fileModel
						.getDescription());
		// A missing width or height defaults to "0", so non-image files send 0×0.
		params.put("File.ImageWidth", fileModel.getImagewidth() == null ? "0"
				: fileModel.getImagewidth());
		params.put("File.ImageHeight",
				fileModel.getImageheight() == null ? "0" : fileModel
						.getImageheight());
		// VVLength depends on the type. Type 5 uses fileModel's video length (default "0"), type 2
		// uses the item's own VVLength, and every other type sends "0".
		if ("5".equals(fileModel.getFiletype())) {
			params.put("File.VVLength", fileModel.getVideolength() == null ? "0"
							: fileModel.getVideolength());
		} else if ("2".equals(fileModel.getFiletype())) {
			params.put("File.VVLength",item.getFile().getVVLength()+"");
		} else {
			params.put("File.VVLength", "0");
		}

		// The mutated item file is the one later read by callers that hold the same
		// RecordAddModel.
		FileModel imFileModel = item.getFile();
		imFileModel.setFileKey(fileModel.getFilekey());
		imFileModel.setFilePath(fileModel.getFilepath());
		imFileModel.setThumbnailFilePath(fileModel.getThumbnailfilepath());
	}

	/**
	 * The order is: a non-empty alias, then a non-empty description, then the current millis with
	 * the extension appended, such as a millisecond count followed by ".amr".
	 */
	private static String getFileName(FileModels fileModel) {
		String alisName = "";
		if (TextUtils.isEmpty(fileModel.getAliasfilename())) {
			if (TextUtils.isEmpty(fileModel.getDescription())) {
				alisName = System.currentTimeMillis()
						+ fileModel.getExtensionname();
			} else {
				alisName = fileModel.getDescription();
			}
		} else {
			alisName = fileModel.getAliasfilename();
		}
		return alisName;
	}

	/**
	 * 待写我的任务
	 * 
	 * @param date
	 */
	public static void http_get_myjob_list(String date, String pageIndex,
			String pageSize, HttpHandler httpHandler) {
		// pageIndex is turned into text with + "", while pageSize is put as given. A null date
		// becomes "". The code is 402.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageIdx", pageIndex + "");
		params.put("pageSize", pageSize);
		if (date == null) {
			date = "";
		}
		params.put("scheduleDate", date);
		AsyncHttpTask.execute(httpHandler, params, 402);
	}

	/**
	 * 编辑日志
	 * 
	 * @param id
	 * @param date
	 * @param content
	 */
	public static void http_edit_record(String id, String date,
			String content, HttpHandler httpHandler) {
		// Editing a record sends Id, ScheduleDate and Content with code 397.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Id", id + "");
		params.put("ScheduleDate", date);
		params.put("Content", content);
		AsyncHttpTask.execute(httpHandler, params, 397);
	}

	/**
	 * 编辑小结
	 * 
	 * @param dataDay
	 * @param content
	 */
	public static void http_edit_xiaojie(String dataDay, String content,
			HttpHandler httpHandler) {
		// Content is added only when non-empty, so an empty summary sends SummaryDate alone.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("SummaryDate", dataDay);
		if (!TextUtils.isEmpty(content)) {
			params.put("Content", content);
		}
		AsyncHttpTask.execute(httpHandler, params, 404);
	}

	/**
	 * 日志转任务
	 * 
	 * @param userid
	 * @param recordId
	 * @param content
	 */
	public static void http_add_record_totask(String userid, int recordId,
			String content, HttpHandler httpHandler) {
		// recordId is an int and is sent as its decimal text. Every overload uses code 17.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("AssignToUserId", userid); // 任务接收人
		params.put("Content", content);
		params.put("RecordId", recordId + "");
		AsyncHttpTask.execute(httpHandler, params, 17);
	}

	/**
	 * 日志转任务(带日志的语音文件)：文件已在服务器上，作为任务附件提交
	 * 
	 * @param userid
	 * @param entId
	 * @param recordId
	 * @param content
	 * @param file
	 */
	public static void http_add_record_totask(String userid, String entId, int recordId,
			String content, FileModel file, HttpHandler httpHandler) {
		// The file becomes the single attachment at index 0. With a null file, the parameters
		// match the three-argument overload.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("AssignToUserId", userid); // 任务接收人
		params.put("Content", content);
		params.put("RecordId", recordId + "");
		if (file != null) {
			params.put("AttachFiles[0].FileKey", file.getFileKey());
			params.put("AttachFiles[0].FilePath", file.getFilePath());
			params.put("AttachFiles[0].FileType", file.getFileType() + "");
			params.put("AttachFiles[0].AliasFileName", file.getAliasFileName());
			params.put("AttachFiles[0].ExtensionName", file.getExtensionName());
			params.put("AttachFiles[0].FileLength", file.getFileLength() + "");
			params.put("AttachFiles[0].VVLength", file.getVVLength() + "");
		}
		AsyncHttpTask.execute(httpHandler, params, 17);
	}

	/**
	 * Delegates to the version without entId, so the request is identical to it.
	 */
	public static void http_add_record_totask(String userid, String entId, int recordId,
			String content, HttpHandler httpHandler) {
		http_add_record_totask(userid, recordId, content, httpHandler);
	}

	/**
	 * 个人工作日志(分页)
	 * 
	 * @param userId
	 * @param date
	 * @param pageIndex
	 * @param pageSize
	 */
	public static void http_get_myrizhi(String userId, String date, int pageIndex, int pageSize,
			HttpHandler httpHandler) {
		// The paged query adds pageIdx and pageSize and still uses code 390, so its replies look
		// like those of the unpaged query.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("entUserId", userId + "");
		if (date == null) {
			date = "";
		}
		params.put("scheduleDate", date);
		params.put("pageIdx", pageIndex + "");
		params.put("pageSize", pageSize + "");
		AsyncHttpTask.execute(httpHandler, params, 390);
	}

	/**
	 * 日历中完成/取消完成日志(滑动操作)
	 * 
	 * @param id
	 * @param editstatus
	 */
	public static void post_finish_record(String id, String editstatus,
			HttpHandler httpHandler) {
		// Uses the recordId key and code 441, whereas post_finish sends Id with 403.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("recordId", id);
		params.put("Op", editstatus);
		AsyncHttpTask.execute(httpHandler, params, 441);
	}

	/**
	 * 任务完成确认
	 * 
	 * @param taskId
	 */
	public static void http_finish_task(String taskId, HttpHandler httpHandler) {
		// finishTask is sent with an empty value next to taskId, with code 437.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);
		params.put("finishTask", "");
		AsyncHttpTask.execute(httpHandler, params, 437);
	}

	/**
	 * 任务取消完成
	 * 
	 * @param taskId
	 */
	public static void http_unfinish_task(String taskId, HttpHandler httpHandler) {
		// Mirrors http_finish_task with the unFinishTask key and code 439.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);
		params.put("unFinishTask", "");
		AsyncHttpTask.execute(httpHandler, params, 439);
	}

	/**
	 * 推迟任务
	 * 
	 * @param taskId
	 * @param date
	 */
	public static void http_edit_task_time(String taskId, String date, HttpHandler httpHandler) {
		// Moves the task to the new startTime, with code 436.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);
		params.put("startTime", date);
		AsyncHttpTask.execute(httpHandler, params, 436);
	}

	/**
	 * 推迟日志
	 * 
	 * @param recordId
	 * @param date
	 */
	public static void http_edit_record_time(String recordId, String date, HttpHandler httpHandler) {
		// Moves the record to the new scheduleDate, with code 438.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("recordId", recordId);
		params.put("scheduleDate", date);
		AsyncHttpTask.execute(httpHandler, params, 438);
	}
}
