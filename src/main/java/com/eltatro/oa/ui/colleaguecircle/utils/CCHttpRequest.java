/*
 * Builds one asynchronous request per circle operation. Each static method puts its arguments into
 * a new string map and passes it to AsyncHttpTask.execute, together with the caller's HttpHandler
 * and a fixed integer code, so results come back through that handler. Nothing is kept between
 * calls, and the methods differ only in their map keys and their code. Calls that take no
 * arguments send a single entry whose key and value are the same text.
 */
package com.eltatro.oa.ui.colleaguecircle.utils;

import android.text.TextUtils;

import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.Map;

public class CCHttpRequest {

	/**
	 * The id is put into the map as given, with no null or empty check. Of all these methods, only
	 * CCAddComment changes one of its values before sending.
	 */
	public static void CCDeleteInfo(HttpHandler handler, String circleId) {
		Map<String, String> map = new HashMap<>();
		map.put("deleteCircleId", circleId);
		AsyncHttpTask.execute(handler, map, 717);
	}

	public static void CCDeleteComment(HttpHandler handler, String commentId) {
		Map<String, String> map = new HashMap<>();
		map.put("deleteCommentId", commentId);
		AsyncHttpTask.execute(handler, map, 714);
	}

	public static void CCDeleteOneMsg(HttpHandler handler, String messageId) {
		Map<String, String> map = new HashMap<>();
		map.put("deleteMessageId", messageId);
		AsyncHttpTask.execute(handler, map, 709);
	}

	/**
	 * Sends only the marker entry and the code, so the request carries no caller data.
	 */
	public static void CCNewMessage(HttpHandler handler) {
		Map<String, String> map = new HashMap<>();
		map.put("getNewMessage", "getNewMessage");
		AsyncHttpTask.execute(handler, map, 712);
	}

	public static void CCNewContent(HttpHandler handler) {
		Map<String, String> map = new HashMap<>();
		map.put("getNewContent", "getNewContent");
		AsyncHttpTask.execute(handler, map, 711);
	}

	public static void CCDeleteAllMsg(HttpHandler handler) {
		Map<String, String> map = new HashMap<>();
		map.put("deleteAllMessages", "deleteAllMessages");
		AsyncHttpTask.execute(handler, map, 710);
	}

	public static void CCToUnZan(HttpHandler handler, String circleId) {
		Map<String, String> map = new HashMap<>();
		map.put("unLikeCircleId", circleId);
		AsyncHttpTask.execute(handler, map, 716);
	}

	public static void CCToZan(HttpHandler handler, String circleId) {
		Map<String, String> map = new HashMap<>();
		map.put("likeCircleId", circleId);
		AsyncHttpTask.execute(handler, map, 715);
	}

	public static void CCChangeBackGroup(HttpHandler handler, String backgroundFilekey) {
		Map<String, String> map = new HashMap<>();
		map.put("circleBackgroundPicFileKey", backgroundFilekey);
		AsyncHttpTask.execute(handler, map, 706);
	}

	public static void CCGetAllBackgroundPicList(HttpHandler handler) {
		Map<String, String> map = new HashMap<>();
		map.put("bgPicList", "bgPicList");
		AsyncHttpTask.execute(handler, map, 705);
	}

	/**
	 * Sends the same entUserId key that CCAllEntUserCircle sends, but without the paging fields.
	 */
	public static void CCGetCircleUserData(HttpHandler handler, String entUserId) {
		Map<String, String> map = new HashMap<>();
		map.put("entUserId", entUserId);
		AsyncHttpTask.execute(handler, map, 704);
	}

	public static void CCGetDetail(HttpHandler handler, String circleId) {
		Map<String, String> map = new HashMap<>();
		map.put("circleId", circleId);
		AsyncHttpTask.execute(handler, map, 703);
	}

	public static void CCAllnewMessageList(HttpHandler handler) {
		Map<String, String> map = new HashMap<>();
		map.put("newMessageList", "newMessageList");
		AsyncHttpTask.execute(handler, map, 707);
	}

	/**
	 * Paging values are strings passed through unchanged, so the caller must format them, for
	 * example "1" and "20". The lastMessageId is sent alongside the paging fields.
	 */
	public static void CCAllOldMessageLis(HttpHandler handler, String lastMessageId, String pageIndex, String pageSize) {
		Map<String, String> map = new HashMap<>();
		map.put("lastMessageId", lastMessageId);
		map.put("pageIndex", pageIndex);
		map.put("pageSize", pageSize);
		AsyncHttpTask.execute(handler, map, 708);
	}

	/**
	 * TextUtils.isEmpty is true for both null and "", so a missing target user is sent as ""
	 * rather than null, while a value such as "42" passes through unchanged. The keys here start
	 * with capitals, unlike the lower-case circleId sent by CCGetDetail.
	 */
	public static void CCAddComment(HttpHandler handler, String circleId, String content, String CommentToEntUserId) {
		Map<String, String> map = new HashMap<>();
		map.put("CircleId", circleId);
		map.put("Content", content);
		map.put("CommentToEntUserId", TextUtils.isEmpty(CommentToEntUserId) ? "" : CommentToEntUserId);
		AsyncHttpTask.execute(handler, map, 713);
	}

	/**
	 * Sends the same paging fields as CCAllEntUserCircle, but without an entUserId entry.
	 */
	public static void CCAllICanVisualCircle(HttpHandler handler, String pageIndex, String pageSize) {
		Map<String, String> map = new HashMap<>();
		map.put("pageIndex", pageIndex);
		map.put("pageSize", pageSize);
		AsyncHttpTask.execute(handler, map, 701);
	}

	public static void CCAllEntUserCircle(HttpHandler handler, String pageIndex, String pageSize, String entUserId) {
		Map<String, String> map = new HashMap<>();
		map.put("pageIndex", pageIndex);
		map.put("pageSize", pageSize);
		map.put("entUserId", entUserId);
		AsyncHttpTask.execute(handler, map, 702);
	}
}
