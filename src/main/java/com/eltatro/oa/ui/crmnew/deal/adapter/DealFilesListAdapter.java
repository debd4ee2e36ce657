/*
 * Shows a deal's attached files as list rows, one per FileModels entry, choosing the icon,
 * preview, caption and tap action from the entry's file type and from whether it came from the
 * server or sits on the device. The isCreate flag picks the delete mode: when true each row shows
 * a delete icon that drops the entry at once; when false a long press reports the entry to the
 * registered listener and remembers its position. That remembered position stays pending until
 * notifyDataSetChangedDeal removes it, and any plain notifyDataSetChanged call clears it first.
 * Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.eltatro.oa.ui.crmnew.deal.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.PicShowView;
import com.eltatro.oa.util.common.ShowPicUtils;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.listener.FileClickListener;
import com.eltatro.oa.util.ui.listener.VideoPlayListener;
import com.eltatro.oa.util.ui.listener.VoiceClickListener;

import java.io.File;
import java.util.Date;
import java.util.List;

public class DealFilesListAdapter extends BaseAdapter {

    /**
     * Kept as a BaseActivity, not a plain Context, because the picture, voice, file and video
     * click handlers are all given it.
     */
    private BaseActivity context;
    private LayoutInflater inflater;
    private List<FileModels> list;
    /**
     * One image loader taken from the application object and shared by all rows, so a pending load
     * can be cancelled by the view it targets.
     */
    private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
    private PublicClickByTypeListener publicClickByTypeListener;
    /**
     * True shows the delete icon on each row; false hides it and turns on long-press reporting
     * instead.
     */
    private boolean isCreate = true;
    /**
     * Index of the row last long-pressed, or -1 when nothing is pending; only
     * notifyDataSetChangedDeal acts on it.
     */
    private int delFileModelPosition = -1;

    public DealFilesListAdapter(BaseActivity contextIn, List<FileModels> listIn) {
        context = contextIn;
        list = listIn;
        inflater = LayoutInflater.from(contextIn);
    }

    /**
     * Does not refresh the list itself, so rows already drawn keep their old delete mode until
     * they are next bound.
     */
    public void setIsCreate(boolean create) {
        isCreate = create;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so row ids carry no identity and the position is the only key.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.crmnew_layout_files_listitem, null);
            holder.layout_item = convertView.findViewById(R.id.layout_item);

            holder.img_fileicon = (ImageView) convertView.findViewById(R.id.img_fileicon);
            // The drawable, background and padding are read from the freshly inflated layout,
            // before any image load changes them, so voice rows can later put a recycled icon back
            // to how it started.
            holder.iconDefault = holder.img_fileicon.getDrawable();
            holder.iconBackground = holder.img_fileicon.getBackground();
            holder.iconPadding = new int[]{holder.img_fileicon.getPaddingLeft(),
                    holder.img_fileicon.getPaddingTop(), holder.img_fileicon.getPaddingRight(),
                    holder.img_fileicon.getPaddingBottom()};
            holder.img_del = (ImageView) convertView.findViewById(R.id.img_del);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FileModels fileModel = list.get(position);
        if (isCreate) {
            holder.img_del.setVisibility(View.VISIBLE);
        } else {
            holder.img_del.setVisibility(View.GONE);
            // The listener captures this call's position, so a long press records the index of the
            // row as it was drawn.
            holder.layout_item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (publicClickByTypeListener != null) {
                        delFileModelPosition = position;
                        publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_LONG_CLICK, fileModel, v);
                    }
                    // Returning false leaves the long press unconsumed, so the view still handles
                    // it as though no listener had taken it.
                    return false;
                }
            });
        }
        // The alias name wins; if it is empty the description is used, and if both are empty the
        // title is blank.
        String fileTitle = "";
        if (TextUtils.isEmpty(fileModel.getAliasfilename())) {
            if (TextUtils.isEmpty(fileModel.getDescription())) {
                fileTitle = "";
            } else {
                fileTitle = fileModel.getDescription();
            }
        } else {
            fileTitle = fileModel.getAliasfilename();
        }
        holder.tv_title.setText(fileTitle);
        // Hidden by default and shown only if a time or size is found below, or if the row is a
        // voice clip.
        holder.tv_content.setVisibility(View.GONE);
        File file = null;
        // A server entry is looked up in a local folder picked by type, with the file key as its
        // name: the image cache for type "1", the voice folder for "2", and the general file
        // folder for anything else. A local entry uses its own path.
        if (fileModel.isFromHttp()) {
            if (fileModel.getFiletype().equals("1")) {
                String filePath = HttpConstants.SAVE_IMAGELOAD_CACHE_PATH + fileModel.getFilekey();
                file = new File(filePath);
            } else if ("2".equals(fileModel.getFiletype())) {
                String filePath = HttpConstants.SAVE_MIC_PATH_TOSD + fileModel.getFilekey();
                file = new File(filePath);
            } else {
                String filePath = HttpConstants.SAVE_FIle_PATH_TOSD + fileModel.getFilekey();
                file = new File(filePath);
            }

        } else {
            file = new File(fileModel.getFilepath());
        }
        if (file != null && file.exists()) {
            String lastTime = "";
            // A last-modified value of 0 means the time is unknown, so no time is shown rather
            // than the epoch.
            if (file.lastModified() != 0)
                lastTime = TimeUtil.getTime(new Date(file.lastModified()));
            String fileSize = "";
            // A directory has no meaningful length, so only a plain file gets a size.
            if (!file.isDirectory()) {
                fileSize = FileUtils.formatFileSize(file.length());
            }
            if (!TextUtils.isEmpty(lastTime) || !TextUtils.isEmpty(fileSize)) {
                holder.tv_content.setVisibility(View.VISIBLE);
                // For example a time string and "1.2M" appear as one line split by a tab; if one
                // part is empty the other still shows.
                holder.tv_content.setText(lastTime + "\t" + fileSize);
            }
        }
        holder.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by object rather than by position, so the right entry goes even if the
                // list has shifted since this row was drawn; the overridden notifyDataSetChanged
                // also clears any pending long-press index.
                list.remove(fileModel);
                notifyDataSetChanged();
            }
        });
        if ("1".equals(fileModel.getFiletype())) {// 图片
            PicShowView.setBackGroup(context, holder.img_fileicon,
                    R.drawable.oa_task_create_bg_top);
            holder.img_fileicon.setPadding(2, 2, 2, 2);
            if (fileModel.isFromHttp()) {
                String imgUrl = fileModel.getFilepath();
                // A cached thumbnail is the image cache path plus the file key plus "small"; if it
                // exists it is loaded from disk, otherwise the server URL in the file path is
                // loaded.
                String imgName = HttpConstants.SAVE_IMAGELOAD_CACHE_PATH + fileModel.getFilekey()
                        + "small";
                File fileSmall = new File(imgName);
                if (fileSmall.isFile() && fileSmall.exists()) {
                    imageLoader.displayImage("file:///" + imgName, holder.img_fileicon,
                            OptionsUtil.PicNormal(),
                            AnimateFirstDisplayListener.getListener());
                } else {
                    imageLoader.displayImage(imgUrl, holder.img_fileicon,
                            OptionsUtil.PicNormal(),
                            AnimateFirstDisplayListener.getListener());
                }
                holder.img_fileicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The whole list is passed with the tapped entry, so the viewer can open
                        // on this picture among the others.
                        ShowPicUtils.FileModelsToPicList(fileModel, context, list);
                    }
                });
                holder.layout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowPicUtils.FileModelsToPicList(fileModel, context, list);
                    }
                });
            } else {
                // A local picture is previewed from its thumbnail path, not from the full file.
                String PicPath = fileModel.getThumbnailfilepath();
                imageLoader.displayImage("file:///" + PicPath, holder.img_fileicon,
                        OptionsUtil.PicNormal(), AnimateFirstDisplayListener.getListener());
                holder.img_fileicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowPicUtils.FileModelsToPicList(fileModel, context, list);
                    }
                });
                holder.layout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowPicUtils.FileModelsToPicList(fileModel, context, list);
                    }
                });
            }

        } else if ("2".equals(fileModel.getFiletype())) {
            // 语音
            imageLoader.cancelDisplayTask(holder.img_fileicon);
            // The cancelled load and the restored look stop a recycled row that last showed a
            // picture from showing that picture's frame or a late image on a voice clip.
            holder.img_fileicon.setImageDrawable(holder.iconDefault);
            holder.img_fileicon.setBackgroundDrawable(holder.iconBackground);
            holder.img_fileicon.setPadding(holder.iconPadding[0], holder.iconPadding[1],
                    holder.iconPadding[2], holder.iconPadding[3]);
            holder.tv_content.setVisibility(View.VISIBLE);
            // The duration text replaces any time and size line set above, followed by an
            // apostrophe, so 12 shows as 12'.
            holder.tv_content.setText(fileModel.getVoiceTime() + "'");
            if (fileModel.isFromHttp()) {
                // A server clip passes its file key as well as its path, while a local clip passes
                // only the path.
                holder.img_fileicon.setOnClickListener(new VoiceClickListener(
                        context, new TalkVoice(), fileModel.getFilepath(), fileModel.getFilekey(),
                        holder.img_fileicon, holder.tv_content, fileModel.getVoiceTime(),
                        "1"));
                holder.layout_item.setOnClickListener(new VoiceClickListener(
                        context, new TalkVoice(), fileModel.getFilepath(), fileModel.getFilekey(),
                        holder.img_fileicon, holder.tv_content, fileModel.getVoiceTime(),
                        "1"));
            } else {
                holder.img_fileicon.setOnClickListener(new VoiceClickListener(context, new TalkVoice(), fileModel
                        .getFilepath(), holder.img_fileicon, holder.tv_content, fileModel.getVoiceTime(),
                        "1"));
                holder.layout_item.setOnClickListener(new VoiceClickListener(context, new TalkVoice(), fileModel
                        .getFilepath(), holder.img_fileicon, holder.tv_content, fileModel.getVoiceTime(),
                        "1"));
            }
        } else if ("4".equals(fileModel.getFiletype())
                || "3".equals(fileModel.getFiletype())) {// 文件
            // The icon is chosen from the file path alone, for both server and local files.
            holder.img_fileicon.setImageResource(FileTypeIcon.getIconId(fileModel
                    .getFilepath()));
            if (fileModel.isFromHttp()) {
                // A server file passes its file key as well; both branches attach the MD5 from the
                // model.
                holder.img_fileicon.setOnClickListener(new FileClickListener(context, fileModel.getFilepath(),
                        fileModel.getFilekey()).setFileMD5(fileModel.getMd5()));
                holder.layout_item.setOnClickListener(new FileClickListener(context, fileModel.getFilepath(),
                        fileModel.getFilekey()).setFileMD5(fileModel.getMd5()));
            } else {
                String PicPath = fileModel.getFilepath();
                holder.img_fileicon.setOnClickListener(new FileClickListener(context, PicPath)
                        .setFileMD5(fileModel.getMd5()));
                holder.layout_item.setOnClickListener(new FileClickListener(context, PicPath)
                        .setFileMD5(fileModel.getMd5()));
            }
        } else if ("5".equals(fileModel.getFiletype())) {// 视频
            holder.img_fileicon.setOnClickListener(new VideoPlayListener(context, fileModel.getFilepath()));
            holder.layout_item.setOnClickListener(new VideoPlayListener(context, fileModel.getFilepath()));
            holder.img_fileicon.setImageResource(R.drawable.oa_btn_video_selecter);
        }
        return convertView;
    }

    private class ViewHolder {
        View layout_item;
        ImageView img_fileicon;
        Drawable iconDefault;
        Drawable iconBackground;
        int[] iconPadding;
        ImageView img_del;
        TextView tv_title;
        TextView tv_content;
    }

    /**
     * Without a listener, long presses do nothing and no position is recorded.
     */
    public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
        this.publicClickByTypeListener = publicClickByTypeListener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every refresh clears the pending long-press index, so a stale index cannot later delete
        // a row that has since moved.
        delFileModelPosition = -1;
        super.notifyDataSetChanged();
    }

    /**
     * Removes the row recorded by the last long press if its index is still inside the list, then
     * refreshes, which resets the index to -1; calling it again removes nothing until another long
     * press.
     */
    public void notifyDataSetChangedDeal() {
        if (delFileModelPosition < list.size() && delFileModelPosition >= 0) {
            list.remove(delFileModelPosition);
        }
        notifyDataSetChanged();
    }
}
