/*
 * Wraps the current version's document data together with the number of comments on it.
 */
package com.eltatro.base.util.doman.doc;

public class DocDetailModel {
	private DocCmnModel DocInfo;//当前版本的数据
	private int CommentQty;//评论数量

	public DocCmnModel getDocInfo() {
		return DocInfo;
	}

	public void setDocInfo(DocCmnModel docInfo) {
		DocInfo = docInfo;
	}

	public int getCommentQty() {
		return CommentQty;
	}

	public void setCommentQty(int commentQty) {
		CommentQty = commentQty;
	}
}
