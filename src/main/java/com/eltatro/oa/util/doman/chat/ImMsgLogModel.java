/*
 * One chat message: sender, creation time string, text, attached file, command, server message ID
 * and recall flag, plus public status and uuid fields. The setTextMsg, setVoiceMsg, setImageMsg
 * and setFileMsg builders fill an outgoing message written by the currently logged-in user, taken
 * from SysApp, and format the date with TimeUtil.sdformat. getFileMode copies the attachment's
 * upload data into a FileModels for forwarding.
 */
package com.eltatro.oa.util.doman.chat;

import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.httpdao.HttpConstants;

import java.util.Date;

/**
 * 一个 聊天 消息的实体类
 */
public class ImMsgLogModel {

	private EntUserModel User;

	private String CreateTime;

	private String Content;

	private ImFileModel ImFileModel;
	
	private MsgCmdModel MsgCmd;

	/** 服务器上的消息id（撤回时用） */
	private String MsgId;

	/** 已撤回 */
	private boolean HasRecalled;

	public String getMsgId() {
		return MsgId;
	}

	public void setMsgId(String msgId) {
		MsgId = msgId;
	}

	public boolean isHasRecalled() {
		return HasRecalled;
	}

	public void setHasRecalled(boolean hasRecalled) {
		HasRecalled = hasRecalled;
	}

	/** 消息中已上传的文件，转发时按原文件发送 */
	public com.eltatro.oa.util.doman.FileModels getFileMode() {
		// Always returns a new FileModels; with no attachment its fields are simply never set.
		com.eltatro.oa.util.doman.FileModels file = new com.eltatro.oa.util.doman.FileModels();
		if (ImFileModel != null) {
			file.setFiletype(ImFileModel.getFileType());
			file.setFilekey(ImFileModel.getFileKey());
			file.setFilepath(ImFileModel.getFilePath());
			file.setThumbnailfilepath(ImFileModel.getThumbnailFilePath());
			// Width and height become strings by concatenation, so an unset size gives "0";
			// VVLength and locaPath are not carried over.
			file.setImagewidth("" + ImFileModel.getImageWidth());
			file.setImageheight("" + ImFileModel.getImageHeight());
		}
		return file;
	}
	
	/**
	 * Public and written by each builder from the caller's status argument.
	 */
	public int status;
	
	/**
	 * Public and not assigned anywhere in this class.
	 */
	public String uuid;

	public MsgCmdModel getMsgCmd() {
		return MsgCmd;
	}

	public void setMsgCmd(MsgCmdModel msgCmd) {
		MsgCmd = msgCmd;
	}
	
	/**
	 * Sets the text, time and status, and replaces User with a fresh EntUserModel built from the
	 * logged-in user's enterprise ID, enterprise user ID, image and name. ImFileModel is left
	 * untouched, so an attachment from earlier calls remains.
	 */
	public void setTextMsg(String context,Date date,int status){
		Content = context;	
		CreateTime = TimeUtil.sdformat.format(date);
		this.status = status;
		LoginComModel model = SysApp.getApp().getUserModel(SysApp.getApp());
		User = new EntUserModel();
		User.setEntId(model.getEntId());
		User.setId(model.getEntUserId());
		User.setLogoUrl(model.getUserImg());
		User.setName(model.getUserName());
	}
	
	/**
	 * Does not set Content. It builds a new attachment with type code "2", the voice directory
	 * from HttpConstants joined with vvName as its local path, and vvLenth as its length.
	 */
	public void setVoiceMsg(Date date,int status , String vvName, int vvLenth){
		CreateTime = TimeUtil.sdformat.format(date);
		this.status = status;
		LoginComModel model = SysApp.getApp().getUserModel(SysApp.getApp());
		User = new EntUserModel();
		User.setEntId(model.getEntId());
		User.setId(model.getEntUserId());
		User.setLogoUrl(model.getUserImg());
		User.setName(model.getUserName());
		
		// Each file builder replaces any earlier attachment with a new ImFileModel, so FileKey and
		// FilePath are null until set elsewhere.
		ImFileModel = new ImFileModel();
		ImFileModel.setFileType("2");
		ImFileModel.locaPath = HttpConstants.chat_Voice_PATH+vvName;
		ImFileModel.setVVLength(vvLenth);
	}
	
	/**
	 * picPath is stored as the local path unchanged, with type code "1"; no directory is prefixed,
	 * unlike voice.
	 */
	public void setImageMsg(Date date,int status,String picPath){
		CreateTime = TimeUtil.sdformat.format(date);
		this.status = status;
		LoginComModel model = SysApp.getApp().getUserModel(SysApp.getApp());
		User = new EntUserModel();
		User.setEntId(model.getEntId());
		User.setId(model.getEntUserId());
		User.setLogoUrl(model.getUserImg());
		User.setName(model.getUserName());
		
		ImFileModel = new ImFileModel();
		ImFileModel.setFileType("1");
		ImFileModel.locaPath = picPath;
	}
	
	/**
	 * fileName is stored unchanged as the local path, with type code "4".
	 */
	public void setFileMsg(Date date,int status,String fileName){
		CreateTime = TimeUtil.sdformat.format(date);
		this.status = status;
		LoginComModel model = SysApp.getApp().getUserModel(SysApp.getApp());
		User = new EntUserModel();
		User.setEntId(model.getEntId());
		User.setId(model.getEntUserId());
		User.setLogoUrl(model.getUserImg());
		User.setName(model.getUserName());
		
		ImFileModel = new ImFileModel();
		ImFileModel.setFileType("4");
		ImFileModel.locaPath = fileName;
	}
	

	public EntUserModel getUser() {
		return User;
	}

	public void setUser(EntUserModel user) {
		User = user;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public ImFileModel getImFileModel() {
		return ImFileModel;
	}

	public void setImFileModel(ImFileModel imFileModel) {
		ImFileModel = imFileModel;
	}

}
