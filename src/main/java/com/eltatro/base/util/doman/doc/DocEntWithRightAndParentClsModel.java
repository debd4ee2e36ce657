/*
 * Combines a directory listing that carries the user's rights with the list of directories above
 * it. A single object therefore holds both the directory's contents and its parents.
 */
package com.eltatro.base.util.doman.doc;

import java.util.List;

public class DocEntWithRightAndParentClsModel{
    private DocEntWithRightModel DocEntModel;//当前目录的数据
    private List<DocClassSimpleModel> ParentClsModels; //上级目录列表

    public DocEntWithRightModel getDocEntModel() {
        return DocEntModel;
    }

    public void setDocEntModel(DocEntWithRightModel docEntModel) {
        DocEntModel = docEntModel;
    }

    public List<DocClassSimpleModel> getParentClsModels() {
        return ParentClsModels;
    }

    public void setParentClsModels(List<DocClassSimpleModel> parentClsModels) {
        ParentClsModels = parentClsModels;
    }
}
