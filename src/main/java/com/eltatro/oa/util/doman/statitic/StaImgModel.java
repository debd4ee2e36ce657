/*
 * Holds a module code and one file record, and lazily builds a flat FileModels copy from it. The
 * first getFileModels call creates that copy and fills it from FileModel, turning numbers into
 * strings. Later calls return the same object. Changes made to FileModel afterwards are therefore
 * not copied again unless fileModels is reset.
 */
package com.eltatro.oa.util.doman.statitic;

import android.text.TextUtils;

import com.eltatro.oa.util.doman.file.FileModel;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.httpdao.HttpConstants;

import java.io.Serializable;

public class StaImgModel implements Serializable {
    public int Module;

    public FileModel FileModel;

    public FileModels fileModels;

    public int getModule() {
        return Module;
    }

    public void setModule(int Module) {
        this.Module = Module;
    }

    public FileModel getFileModel() {
        return FileModel;
    }

    public void setFileModel(FileModel fileModel) {
        this.FileModel = fileModel;
    }

    public FileModels getFileModels() {
        // Runs only while fileModels is null. If FileModel is also null, the result is an empty
        // FileModels.
        if (fileModels == null) {
            fileModels = new FileModels();
            setFileModels(FileModel);
        }
        return fileModels;
    }

    public void setFileModels(FileModels fileModels) {
        this.fileModels = fileModels;
    }

    /**
     * Creates this.fileModels if needed, then copies each field from the given record. The id and
     * version both come from the nested object returned by getId().
     */
    private void setFileModels(FileModel fileModels) {
        if (this.fileModels == null) {
            this.fileModels = new FileModels();
        }
        if (fileModels != null) {
            this.fileModels.setFileid(fileModels.getId().getId());
            this.fileModels.setAliasfilename(fileModels.getAliasFileName());
            this.fileModels.setDescription(fileModels.getDescription());
            this.fileModels.setExtensionname(fileModels.getExtensionName());
            this.fileModels.setFilekey(fileModels.getFileKey());
            this.fileModels.setFilelength(fileModels.getFileLength()
                    + "");
            this.fileModels.setFilepath(fileModels.getFilePath());
            this.fileModels.setFiletype(fileModels.getFileType()
                    + "");
            // !false is just true, so the fromHttp flag is always set.
            this.fileModels.setFromHttp(!false);
            this.fileModels.setImageheight(fileModels.getImageHeight()
                    + "");
            this.fileModels.setImagewidth(fileModels.getImageWidth()
                    + "");
            // Uses the record's own local path when it is non-empty. Otherwise it uses the
            // no-SD-card cache directory followed by the file key.
            this.fileModels.setLocalpath(TextUtils.isEmpty(fileModels.locaPath)
                    ? HttpConstants.SAVE_IMAGELOAD_CACHE_PATH_NOSDCARD
                    + fileModels.getFileKey() : fileModels.locaPath);
            this.fileModels.setMd5(fileModels.getMd5());
            this.fileModels.setThumbnailfilepath(fileModels
                    .getThumbnailFilePath());
            this.fileModels.setVersion(fileModels.getId()
                    .getVersion());
            // The one VV length value fills both video length and voice length, and voice time is
            // fixed at "0".
            this.fileModels.setVideolength(fileModels.getVVLength() + "");
            this.fileModels.setVoicelength(fileModels.getVVLength() + "");
            this.fileModels.setVoiceTime("0");
        }
    }
}
