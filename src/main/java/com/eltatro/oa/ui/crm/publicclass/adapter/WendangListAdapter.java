/*
 * Lists document FileModel rows in a swipe-capable list, with size, name and update time. Entries
 * whose fileType is "1" show a thumbnail; the rest show an extension icon.
 * notifyDataSetChanged(List) and notifyDataSetChangedAppend fill the backing list and rebuild
 * picfileModels, a parallel list of just the picture entries, each tagged with its index in the
 * full list. Tapping a picture row opens GalleryPicActivity with that picture list, and tapping
 * any other row goes through FileClickListener. Both paths use mListView, whose swipe-open state
 * is checked at position + 1.
 */
package com.eltatro.oa.ui.crm.publicclass.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.crm.publicclass.GalleryPicActivity;
import com.eltatro.oa.ui.crm.view.label.PicFileModel;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.ui.listener.FileClickListener;
import com.eltatro.oa.util.ui.listview.UpOrDownSwipeRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WendangListAdapter extends BaseAdapter {
    /**
     * Backing rows; created here and only cleared or appended to, never replaced, so it is never
     * null.
     */
    private List<FileModel> list = new ArrayList<FileModel>();
	/**
	 * Picture entries of list, rebuilt in full on each update; null until the first update.
	 */
	private List<PicFileModel> picfileModels;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = SysApp.getApp().getImageLoader();//加载图片
    private UpOrDownSwipeRefreshListView mListView;
    private Activity context;

    public WendangListAdapter(Activity contexts, UpOrDownSwipeRefreshListView mListView) {
        this.context = contexts;
        inflater = LayoutInflater.from(contexts);
        this.mListView = mListView;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler holder;
        // Row views are recycled: a new view and holder are built only when convertView is null,
        // otherwise the holder stored in its tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.crm_layout_public_wendang_item, null);
            holder = new ViewHodler();
            holder.doc_file_icon = (ImageView) convertView.findViewById(R.id.doc_file_icon);
            holder.doc_item = (RelativeLayout) convertView.findViewById(R.id.doc_item);
            holder.doc_name = (TextView) convertView.findViewById(R.id.doc_name);
            holder.doc_size = (TextView) convertView.findViewById(R.id.doc_size);
            holder.doc_time = (TextView) convertView.findViewById(R.id.doc_time);
            holder.item_line = (TextView) convertView.findViewById(R.id.item_line);
            convertView.setTag(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        final FileModel fileModeage = list.get(position);
        if (fileModeage.getFileType().equals("1")) {
            // The icon's tag holds the file ID last bound to this ImageView. When a recycled view
            // held a different file, the PicNormal options are used. On a first bind (no tag) or
            // for the same file, the PicNormalNoLoadingPic options are used.
            Object tag = holder.doc_file_icon.getTag();
            if (tag != null && !fileModeage.getId().getId().equals(tag)) {
                imageLoader.displayImage(fileModeage.getThumbnailFilePath(), holder.doc_file_icon, OptionsUtil.PicNormal(), AnimateFirstDisplayListener.getListener());
            } else {
                imageLoader.displayImage(fileModeage.getThumbnailFilePath(), holder.doc_file_icon, OptionsUtil.PicNormalNoLoadingPic(), AnimateFirstDisplayListener.getListener());
            }
            holder.doc_file_icon.setTag(fileModeage.getId().getId());
            holder.doc_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // If this row's swipe item (queried at position + 1) is open, the tap only
                    // closes it; otherwise the gallery starts with the full picture list and this
                    // row's adapter position.
                    if (mListView.getisOpen(position + 1)) {
                        mListView.closeOpenedItem(position + 1);
                    } else {
                    	Intent i = new Intent(context, GalleryPicActivity.class);
                		i.putExtra("type", "wendang");
                		i.putExtra("files", (Serializable)picfileModels);
                		i.putExtra("position", position);
                		context.startActivity(i);
                    }
                }
            });
        } else {
            // Non-picture rows get an icon chosen from the extension, and click handling,
            // including the file key and MD5, goes to FileClickListener.
            holder.doc_file_icon.setImageResource(FileTypeIcon.getIconId(fileModeage.getExtensionName()));
            holder.doc_item.setOnClickListener(new FileClickListener(context, fileModeage.getFilePath(), fileModeage.getFileKey(), mListView, position).setFileMD5(fileModeage.getMd5()));
        }
        
        // Size, name, divider and time are set on every bind because a recycled view may still
        // show another file's values.
        holder.doc_size.setText(FileUtils.formatFileSize(Long.valueOf(fileModeage.getFileLength())));
        holder.item_line.setVisibility(View.VISIBLE);
        holder.doc_name.setText(fileModeage.getAliasFileName());
        holder.doc_time.setText(TimeUtil.getTime(fileModeage.getUpdatedTime(), true));
        return convertView;
    }

    private class ViewHodler {
        public ImageView doc_file_icon;
        public RelativeLayout doc_item;
        public TextView doc_name;
        public TextView doc_size;
        public TextView doc_time;
        public TextView item_line;

    }

    /**
     * Replaces all rows with fileModels; null is ignored and triggers no refresh. Example: [doc,
     * picture, picture] yields picfileModels with positions 1 and 2.
     */
    public void notifyDataSetChanged(List<FileModel> fileModels) {
        if (fileModels != null) {
            list.clear();
            list.addAll(fileModels);
            picfileModels = new ArrayList<PicFileModel>();
            for (int i=0; i<list.size(); i++) {
        		if (list.get(i).getFileType().equals("1")) {
        			PicFileModel picFileModel = new PicFileModel();
        			picFileModel.setFileModel(list.get(i));
        			picFileModel.setPosition(i);
        			picfileModels.add(picFileModel);
        		}
        	}
            notifyDataSetChanged();
        }
    }

    /**
     * Appends fileModels after the existing rows and rebuilds picfileModels over the whole list,
     * so picture positions keep matching list indexes; null is ignored.
     */
    public void notifyDataSetChangedAppend(List<FileModel> fileModels) {
        if (fileModels != null) {
            list.addAll(fileModels);
            picfileModels = new ArrayList<PicFileModel>();
            for (int i=0; i<list.size(); i++) {
        		if (list.get(i).getFileType().equals("1")) {
        			PicFileModel picFileModel = new PicFileModel();
        			picFileModel.setFileModel(list.get(i));
        			picFileModel.setPosition(i);
        			picfileModels.add(picFileModel);
        		}
        	}
            notifyDataSetChanged();
        }
    }

    public interface OnBtnClickListener {
        public void onClick(int position);
    }
}
