/*
 * Binds a list of FileModel entries to rows of a project document list, showing each file's
 * description, update time and formatted size. Rows are recycled through a ViewHolder kept in the
 * view's tag. Each bind hands the row, its image view, its voice-time label and the model to
 * FileListShowUtil, which takes over the row's click handling. A long press on a row reports its
 * model to the listener set with setOnLongItemClickLisener. The backing list can be replaced or
 * appended to, and both paths refresh the view.
 */
package com.eltatro.oa.ui.project.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.ui.filelist.FileListShowUtil;

import java.util.List;

public class PrjDocumentsAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied: after the constructor or notifyDataSetChanged(List), reads
     * and appends act on the caller's own list object.
     */
    private List<FileModel> showList;
    private LayoutInflater layoutInflater;
    private FileListShowUtil fileUtil;
    private ItemLongClickLisener itemLongClickLisener;

    public PrjDocumentsAdapter(Activity activity, List<FileModel> showList, TalkVoice talkVoice) {
        this.showList = showList;
        fileUtil = new FileListShowUtil(activity, talkVoice);
        this.layoutInflater = LayoutInflater.from(activity);
    }

    public void notifyDataSetChanged(List<FileModel> showList) {
        this.showList = showList;
        notifyDataSetChanged();
    }

    public List<FileModel> getShowList() {
        return showList;
    }

    /**
     * Adds into the current list in place, so that list must be non-null and modifiable. A list
     * first passed in by a caller is changed for that caller too.
     */
    public void notifyAppendDataSetChanged(List<FileModel> showList) {
        this.showList.addAll(showList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return showList == null ? 0 : showList.size();
    }

    @Override
    public FileModel getItem(int position) {
        return showList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever rows are inserted or removed or the
        // list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.oa_project_documents_item, null);
            viewHolder = new ViewHolder();
            viewHolder.item_maintain_info_image = convertView.findViewById(R.id.item_maintain_info_image);
            viewHolder.project_documents_tv_name = convertView.findViewById(R.id.project_documents_tv_name);
            viewHolder.item_voice_time = convertView.findViewById(R.id.item_voice_time);
            viewHolder.project_task_tv_time = convertView.findViewById(R.id.project_task_tv_content);
            viewHolder.project_task_tv_size = convertView.findViewById(R.id.project_task_tv_size);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, so no findViewById lookups repeat on this
            // path.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reset on every bind because a recycled row may still hold the previous item's state.
        // FileListShowUtil receives this label at the end of the method.
        viewHolder.item_voice_time.setVisibility(View.GONE);
        final FileModel fileModeage = getItem(position);
        // A null or empty description falls back to a fixed text saying the document has no
        // description.
        viewHolder.project_documents_tv_name.setText(TextUtils.isEmpty(fileModeage.getDescription()) ? "文档没有描述" : fileModeage.getDescription());
        viewHolder.project_task_tv_time.setText(TimeUtil.getTime(fileModeage.getUpdatedTime(), true));
        viewHolder.project_task_tv_size.setText(FileUtils.formatFileSize(Long.valueOf(fileModeage.getFileLength())));
        // Returning true consumes the long press even when no listener is set, so no ordinary
        // click fires after it.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickLisener != null) {
                    itemLongClickLisener.onLongClick(fileModeage);
                }
                return true;
            }
        });
        // Called last so FileListShowUtil works on a row whose text fields already show the
        // current model.
        fileUtil.setFileListItemClick(convertView, viewHolder.item_maintain_info_image, viewHolder.item_voice_time, fileModeage);
        return convertView;
    }

    public void setOnLongItemClickLisener(ItemLongClickLisener itemLongClickLisener) {
        this.itemLongClickLisener = itemLongClickLisener;
    }

    public interface ItemLongClickLisener {
        void onLongClick(FileModel fileModel);
    }

    class ViewHolder {

        public ImageView item_maintain_info_image;
        public TextView project_documents_tv_name;
        public TextView item_voice_time;
        public TextView project_task_tv_time;
        public TextView project_task_tv_size;
    }

}
