/*
 * Base for list adapters that show linked items, adding three display flags and an MLClick
 * callback on top of BaseAdapter. Callers set the flags and the callback before attaching the
 * adapter, as ModuleLinkShowActivity does with the delete flag. The defaults are choose off,
 * multiple choice on and delete off.
 */
package com.eltatro.oa.ui.modulelink;

import android.widget.BaseAdapter;

/**
 * 关联控件列表的基础adapter
 */
public abstract class ModuleLinkBaseAdapter extends BaseAdapter {

    /**
     * Receiver of taps on a row, where type is one of the three codes below;
     * ModuleLinkShowActivity treats obj as the tapped item's model.
     */
    public interface MLClick {
        public static final int MLClickType_Choose = 1;
        public static final int MLClickType_Delete = 2;
        public static final int MLClickType_Item = 3;

        public void onMLClick(Object obj, int type);

    }

    private boolean isModuleLinkShowChoose = false;
    private boolean isModuleLinkShowChooseMore = true;
    private boolean isModuleLinkShowDelete = false;

    public MLClick click;

    public boolean isModuleLinkShowChoose() {
        return isModuleLinkShowChoose;
    }

    public void setModuleLinkShowChoose(boolean isModuleLinkShowChoose) {
        this.isModuleLinkShowChoose = isModuleLinkShowChoose;
    }

    public boolean isModuleLinkShowDelete() {
        return isModuleLinkShowDelete;
    }

    public void setModuleLinkShowDelete(boolean isModuleLinkShowDelete) {
        this.isModuleLinkShowDelete = isModuleLinkShowDelete;
    }

    public void setClick(MLClick click) {
        this.click = click;
    }

    public boolean isModuleLinkShowChooseMore() {
        return isModuleLinkShowChooseMore;
    }

    public void setIsModuleLinkShowChooseMore(boolean isModuleLinkShowChooseMore) {
        this.isModuleLinkShowChooseMore = isModuleLinkShowChooseMore;
    }


}
