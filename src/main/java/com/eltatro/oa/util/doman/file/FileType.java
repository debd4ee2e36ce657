package com.eltatro.oa.util.doman.file;

/**
 * Codes match the strings compared in FileModel.copyProperty, such as "5" for video and "2" for
 * voice.
 */
public interface FileType {
	/**图片消息*/
	String TYPE_IMAGE="1";
	/**语音消息*/
	String TYPE_VOICE="2";
	/**文档类消息 文件*/
	String TYPE_DOC="3";
	/**其它类消息 文件*/
	String TYPE_OTHER="4";
	/**视频消息*/
	String TYPE_VIDEO="5";
}
