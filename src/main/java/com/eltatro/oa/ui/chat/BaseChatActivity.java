package com.eltatro.oa.ui.chat;

import android.text.TextUtils;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.ui.chat.util.SendBarManager;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.chat.ImFileModel;
import com.eltatro.oa.util.doman.chat.ImMsgLogModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Shared base type for chat screens. ChatActvity and ChatGroupActvity take what a share or a
 * forward hands them the way the WeChat group chat does: read on create, sent once the messages
 * have loaded.
 */
public abstract class BaseChatActivity extends BaseActivity
{
	/** 分享来的文件（"fileMode_list"） */
	protected List<FileModels> shareFiles = new ArrayList<FileModels>();

	/** 读取分享的文件、文字（"fileMode_list"、"shareSendMsgText"）和转发的消息（"MsgModel"） */
	protected void readShare()
	{
		String files = getIntent().getStringExtra("fileMode_list");
		if (!TextUtils.isEmpty(files))
		{
			shareFiles.addAll(GsonUtil.getFileModelsList(files));
		}
		shareSendMsgText = getIntent().getStringExtra("shareSendMsgText");
		String strModel = getIntent().getStringExtra("MsgModel");
		if (!TextUtils.isEmpty(strModel))
		{
			imMsgLogModel_Forward = GsonUtil.getGson().fromJson(strModel, ImMsgLogModel.class);
		}
	}

	/**
	 * Sends what readShare read, once: local files and text through the send bar's paths, files
	 * already on the server (and a forwarded file) by reference through sendHttpFile.
	 */
	protected void sendShare(SendBarManager.SendBarManagerLisnter bar)
	{
		for (FileModels f : shareFiles)
		{
			if (f.isFromHttp())
			{
				ImFileModel file = new ImFileModel();
				file.setFileKey(f.getFilekey());
				file.setFilePath(f.getFilepath());
				file.setFileType(f.getFiletype());
				file.setThumbnailFilePath(f.getThumbnailfilepath());
				sendHttpFile(f, file);
			}
			else if ("1".equals(f.getFiletype()))
			{
				bar.onPic(f.getFilepath());
			}
			else if ("2".equals(f.getFiletype()))
			{
				bar.onVoice(f.getFilepath(), Long.valueOf(f.getVoiceTime()));
			}
			else
			{
				bar.onFile(f.getFilepath());
			}
		}
		shareFiles.clear();
		if (!TextUtils.isEmpty(shareSendMsgText))
		{
			bar.onText(shareSendMsgText);
		}
		shareSendMsgText = "";
		if (imMsgLogModel_Forward != null && imMsgLogModel_Forward.getImFileModel() != null)
		{
			sendHttpFile(imMsgLogModel_Forward.getFileMode(), imMsgLogModel_Forward.getImFileModel());
		}
		else if (imMsgLogModel_Forward != null && !TextUtils.isEmpty(imMsgLogModel_Forward.getContent()))
		{
			bar.onText(imMsgLogModel_Forward.getContent());
		}
		imMsgLogModel_Forward = null;
	}

	/** A file message built from a file on the server, for sendFileMsg. */
	private void sendHttpFile(FileModels f, ImFileModel from)
	{
		ImMsgLogModel fileMsg = new ImMsgLogModel();
		fileMsg.setFileMsg(new Date(), 3, "");
		fileMsg.uuid = UUID.randomUUID().toString();
		fileMsg.getImFileModel().initMolde(from);
		sendFileMsg(f, fileMsg);
	}

	/** Shows and sends a file message whose file is already on the server (the chat screens). */
	protected void sendFileMsg(FileModels f, ImMsgLogModel fileMsg)
	{
	}
}
