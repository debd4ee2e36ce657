package com.eltatro.oa.util.doman.nimingxin;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.ID;

import java.util.List;

/**
 * Details of an anonymous letter with its attachments.
 */
public class AnonymousLetterDetailModel {

    /**
     * Each accessor returns the field as is, with no null replacement, unlike MyCardModel.
     */
    public ID LetterID;

    // 内容
    public String Content;

    // 附件
    public List<FileModel> Files;

    /**
     * @return the letterID
     */
    public ID getLetterID() {
        return LetterID;
    }

    /**
     * @param letterID the letterID to set
     */
    public void setLetterID(ID letterID) {
        LetterID = letterID;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return Content;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        Content = content;
    }

    /**
     * @return the files
     */
    public List<FileModel> getFiles() {
        return Files;
    }

    /**
     * @param files the files to set
     */
    public void setFiles(List<FileModel> files) {
        Files = files;
    }

}
