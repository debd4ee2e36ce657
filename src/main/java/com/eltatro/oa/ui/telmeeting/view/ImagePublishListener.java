/*
 * Receives ChoosePublishImageView's upload result: converted files, or a failure.
 */
package com.eltatro.oa.ui.telmeeting.view;

import com.eltatro.oa.util.doman.telmeeting.FileModel;

import java.util.List;

public interface ImagePublishListener {
	void onUploadSuccess(List<FileModel> file);
	void onUploadFail();
}
