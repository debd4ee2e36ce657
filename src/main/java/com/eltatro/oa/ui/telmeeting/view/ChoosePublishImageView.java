/*
 * Turns a camera shot, a gallery pick or a chosen local file into a FileModels record and uploads
 * it through FileUpLoadUtil behind a loading dialog. On success the record becomes a FileModel
 * carrying the server path, which goes to ImagePublishListener; on failure the listener gets
 * onUploadFail. setPHOTO must receive the camera's output path before the camera result arrives.
 * fileMode_list holds only the file being uploaded: it is cleared before each upload and after a
 * success.
 */
package com.eltatro.oa.ui.telmeeting.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.eltatro.oa.ui.telmeeting.BaseMeetingActivity;
import com.eltatro.oa.util.common.FileManager;
import com.eltatro.oa.util.common.FileUtility;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.StorageUtils;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.file.SdFileModel;
import com.eltatro.oa.util.doman.telmeeting.FileModel;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoosePublishImageView {

	/**
	 * Local path of the camera output, set through setPHOTO and read when request 10001 returns.
	 */
	private String PHOTO;

	private BaseMeetingActivity mActivity;
	private FileUpLoadUtil fileUpLoadUtil;
	private ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();
	private ImagePublishListener mListener;

	public ChoosePublishImageView(BaseMeetingActivity activity,
			ImagePublishListener listener,FileUpLoadUtil fileUpLoadUtil) {
		this.fileUpLoadUtil = fileUpLoadUtil;
		this.mActivity = activity;
		this.mListener = listener;
	}

	public void setPHOTO(String pHOTO) {
		PHOTO = pHOTO;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request codes 10001, 10002 and 10004 are handled; any other code is ignored.
		switch (requestCode) {

		// 拍照
		case 10001: {
			// The camera case does not check resultCode or the Intent; it uploads whenever a file
			// exists at PHOTO.
			if (PHOTO != null && FileUtils.checkFilePathExists(PHOTO)) {
				// Index 0 is used as the width and index 1 as the height.
				int[] imageParams = StorageUtils.getImageParam(PHOTO);
				String extensionName = FileUtility.getExtensionName(PHOTO);
				int fileLength = FileManager.getFileByte(PHOTO);
				
				FileModels file = new FileModels();
				file.setFiletype("1");
				file.setFilelength(fileLength + "");
				file.setFilepath(PHOTO);
				file.setThumbnailfilepath(PHOTO);
				file.setExtensionname(extensionName);
				file.setAliasfilename(FileUtils.getFileName(PHOTO));	
				file.setDescription("");
				file.setImagewidth(imageParams[0] + "");
				file.setImageheight(imageParams[1] + "");
				uploadMedia(1, file);
			}
		}
			break;

		// 从相册选择图片
		case 10002: {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Uri selectedImage = data.getData();
					String picturePath = FileUtils.getPickedFilePath(mActivity, selectedImage);
					// An unresolved gallery path leaves the switch, so nothing is uploaded and no
					// dialog is shown.
					if (picturePath == null) {
						break;
					}
					
					int[] imageParams = StorageUtils.getImageParam(picturePath);
					String extensionName = FileUtility.getExtensionName(picturePath);
					int fileLength = FileManager.getFileByte(picturePath);
					FileModels file = new FileModels();
					file.setFiletype("1");
					file.setFilepath(picturePath);
					file.setFilelength(fileLength + "");
					file.setThumbnailfilepath(picturePath);
					file.setExtensionname(extensionName);
					file.setAliasfilename(FileUtils.getFileName(picturePath));
					file.setDescription("");
					file.setImagewidth(imageParams[0] + "");
					file.setImageheight(imageParams[1] + "");
					uploadMedia(1, file);
				}
			}
		}
			break;

		// 选择本地文件
		case 10004: {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					SdFileModel sdfilemodel = (SdFileModel) data
							.getSerializableExtra("sdfilemodel");
					FileModel fileModel = new FileModel();
					String filePath = sdfilemodel.getFilepath();
					String fileName = FileUtils.getFileName(filePath);
					int fileLength = FileManager.getFileByte(sdfilemodel
							.getFilepath());

					// Type "4" is the default. It changes to "1" for picture, "2" for audio and
					// "5" for video paths. Audio and video lengths are filled with the same
					// getFileByte value as filelength.
					String fileType = "4";
					FileModels file = new FileModels();
					if (FileUtility.isPicType(filePath)) {
						fileType = "1";
						int[] imageParams = StorageUtils.getImageParam(filePath);
						
						fileModel.setThumbnailFilePath(filePath);
						file.setImagewidth(imageParams[0] + "");
						file.setImageheight(imageParams[1] +"");
					} else if (FileUtility.isAudioType(filePath)) {
						fileType = "2";
						file.setVoicelength(fileLength + "");
					} else if (FileUtility.isVideoType(filePath)) {
						fileType = "5";
						file.setVideolength(fileLength + "");
					}
					
					file.setFiletype(fileType);
					file.setFilelength(fileLength + "");
					file.setFilepath(filePath);
					file.setThumbnailfilepath(filePath);
					file.setExtensionname(sdfilemodel.getExtensionname());
					file.setAliasfilename(fileName);
					file.setDescription("");
					
					uploadMedia(2, file);
				}
			}
		}
			break;
		}
	}

	private void uploadMedia(int mediaType,FileModels fileModel) {
		System.out.println("mediaPath:"+fileModel.getFilepath());
		// Clearing first leaves this one file in the list; the same list instance is handed to
		// startFileUpLoad and later read back in the success branch.
		fileMode_list.clear();
		fileMode_list.add(fileModel);
		// Upload statuses other than TYPE_UPLOAD_FAILED and TYPE_UPLOAD_SUCCEED are ignored
		// and leave the loading dialog showing.
		FileUpLoadUtil.UpLoadListener listener = new FileUpLoadUtil.UpLoadListener() 
		{
			@Override
			public void onUpload(int status, String cause) 
			{
				switch (status) 
				{
				// 上传失败
				case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
					mActivity.hideLoadingDlg();
					mActivity.showShortMessage(cause);
					mListener.onUploadFail();
					break;

				// 上传完成
				case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
					mActivity.hideLoadingDlg();
					
					List<FileModel> files = new ArrayList<FileModel>();
					FileModel file;
					for (FileModels fileModel : fileMode_list) 
					{
						file = new FileModel();
						file.setFileLength(StringUtils.toInt(fileModel.getFilelength()));
						file.setFileType(StringUtils.toInt(fileModel.getFiletype()));
						// The uploaded location is looked up in getFilePathMap by the local path,
						// while the thumbnail path stays the local one.
						String httpFilePath = fileUpLoadUtil.getFilePathMap().get(fileModel.getFilepath());
						file.setFilePath(httpFilePath);
						file.setThumbnailFilePath(fileModel.getThumbnailfilepath());
						file.setExtensionName(fileModel.getExtensionname());
						file.setAliasFileName(fileModel.getAliasfilename());
						file.setDescription(fileModel.getDescription());
						file.setFileKey(fileModel.getFilekey());
						file.setMd5(fileModel.getMd5());
						int imageW ,imageH;
						// Falls back to 0 when width or height was never set, as for audio, video
						// and other files.
						imageW = StringUtils.toInt(fileModel.getImagewidth(),0);
						imageH = StringUtils.toInt(fileModel.getImageheight(),0);
						file.setImageWidth(imageW);
						file.setImageHeight(imageH);
						
						// Only type "2" reads the voice length and only type "5" the video length;
						// all other types get 0.
						int vVLength = 0;
						if (fileModel.getFiletype().equals("2")) 
						{
							vVLength = StringUtils.toInt(fileModel.getVoicelength());
						}
						else if(fileModel.getFiletype().equals("5"))
						{
							vVLength = StringUtils.toInt(fileModel.getVideolength());
						}

						file.setVVLength(vVLength);
						files.add(file);
					}
					mListener.onUploadSuccess(files);
					// The list is cleared only after a success; after a failure the file stays
					// until the next uploadMedia clears it.
					fileMode_list.clear();
					break;
				}
			}
		};
		// Shown before the upload starts, and hidden only in the failure and success branches.
		mActivity.showLoadingDlg("上传中。。。",  false);
		fileUpLoadUtil.startFileUpLoad(fileMode_list, listener);
	}
	
}
