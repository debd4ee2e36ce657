/*
 * Renders the comments of a forum post. Each row shows the commenter's avatar and name, the time,
 * the order number followed by 楼, the text with face codes, an optional quoted reply in gray, and
 * any attached files. The adapter works on the list handed to the constructor and later replaces
 * or extends that same object. Attachments are drawn by FileGridShowUtil, which shares the
 * TalkVoice given to the constructor. Row actions go out through two optional callbacks:
 * OnItemClickListener for avatar taps and ShequPinglunAdapterBack for reply taps and long presses.
 * An unset callback makes the gesture do nothing.
 */
package com.eltatro.oa.ui.shequ.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.shequ.ForumCommentDetailModel;
import com.eltatro.oa.util.ui.filelist.FileGridShowUtil;
import com.eltatro.oa.util.ui.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShequPinglunAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater layoutInflater;
    /**
     * The constructor replaces this empty list with the caller's list, which must be non-null
     * because getCount reads its size. The notify methods then modify the caller's object itself.
     */
    private List<ForumCommentDetailModel> showList = new ArrayList<ForumCommentDetailModel>();
    private FileGridShowUtil fileListShowUtil;
    private OnItemClickListener listener;
    /**
     * The image loader is taken from the application object once, when the adapter is created.
     */
    private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
    
    private TalkVoice talkVoice;// 播放语音
    
    private String ReferLouceng ;
    
    /**
     * The same TalkVoice instance is handed to FileGridShowUtil, so attachment views share the
     * caller's player.
     */
    public ShequPinglunAdapter(Activity context, List<ForumCommentDetailModel> showList, TalkVoice talkVoice) {
        this.context = context;
        this.showList = showList;
        this.layoutInflater = LayoutInflater.from(context);
        
        this.talkVoice = talkVoice;
        this.fileListShowUtil = new FileGridShowUtil(context, talkVoice);
    }
    
    /**
     * Clears and refills the backing list. Passing the list from getShowList would empty it,
     * because clear runs before addAll reads from the same object. Null is ignored.
     */
    public void notifyDataSetChanged(List<ForumCommentDetailModel> list) {
        if (list != null) {
            this.showList.clear();
            this.showList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds the given comments after the existing rows; null is ignored.
     */
    public void notifyDataSetChangedAppend(List<ForumCommentDetailModel> list) {
        if (list != null) {
            this.showList.addAll(list);
            notifyDataSetChanged();
        }
    }
    
    /**
     * Returns the live backing list, not a copy; changes made to it show after the next refresh.
     */
    public List<ForumCommentDetailModel> getShowList() {
        return this.showList;
    }
    
    @Override
    public int getCount() {
        return showList.size();
    }

    @Override
    public ForumCommentDetailModel getItem(int position) {
        return showList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.shequ_pinglun_adapter_item, null);
            holder = new ViewHolder();
            holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
            holder.shequ_user_img = (CircleImageView) convertView.findViewById(R.id.shequ_user_img);
            holder.shequ_user_name = (TextView) convertView.findViewById(R.id.shequ_user_name);
            holder.shequ_time = (TextView) convertView.findViewById(R.id.shequ_time);
            holder.shequ_louzhu = (TextView) convertView.findViewById(R.id.shequ_louzhu);
            holder.shequ_neirong = (TextView) convertView.findViewById(R.id.shequ_neirong);
            holder.create_lly_media_content = (LinearLayout) convertView.findViewById(R.id.create_lly_media_content);
            holder.huifu_layout = (LinearLayout) convertView.findViewById(R.id.huifu_layout);
            holder.zuijiadaan_layout = (LinearLayout) convertView.findViewById(R.id.zuijiadaan_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ForumCommentDetailModel model = getItem(position);
        UserModel user = model.getUser();
        // Both branches set the avatar, so a recycled row never keeps the previous commenter's
        // image.
        if (user != null && !TextUtils.isEmpty(user.getLogoUrl())) {
            // 用户图标
            imageLoader.displayImage(user.getLogoUrl(), holder.shequ_user_img, OptionsUtil.TaskMemberRounded());
        } else {
            holder.shequ_user_img.setImageResource(R.drawable.oa_user_icon_normal);
        }
        // 用户名
        holder.shequ_user_name.setText(user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : "");
        // 时间
        holder.shequ_time.setText(TimeUtil.getTime(model.getCommentTime(), true));
        // 楼数
        holder.shequ_louzhu.setText(model.getCommentOrder() + "楼");
        
        // 内容
        String content = model.getContent();
        // Empty content hides the text as INVISIBLE, which keeps its space in the row, and also
        // skips the quoted text.
        if (TextUtils.isEmpty(model.getContent())) {
            holder.shequ_neirong.setVisibility(View.INVISIBLE);
        } else {
            holder.shequ_neirong.setVisibility(View.VISIBLE);
            //针对回复
            if(!TextUtils.isEmpty(model.getReferContent())){
            	String referContent = model.getReferContent();
            	      // The quote follows the four-character separator " || ", and the gray span
            	      // runs from just after it to the end. For content "ab" and quote "xyz" the
            	      // text is "ab || xyz", length 9, so the span covers 6 to 9, which is "xyz".
            	      content = content + " || "+referContent ;
            	CharSequence biaoqing = FaceUtil.convertNormalStringToSpannableString(context, content);
        		SpannableStringBuilder style = new SpannableStringBuilder(biaoqing);
        		// 引用内容显示为灰色
        		style.setSpan(new ForegroundColorSpan(Color.parseColor("#C7C7C7")), model.getContent().length()+4, content.length(),
        				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        		holder.shequ_neirong.setText(style, TextView.BufferType.SPANNABLE);
        		
            }else{
            	 holder.shequ_neirong.setText(FaceUtil.convertNormalStringToSpannableString(context, content),
                         TextView.BufferType.SPANNABLE);
            }
        }
        // The attachment area is rebuilt on every bind, including rows with no files.
        setListfileModeView(model.getFiles(), holder);
        
        // 点击图标跳转
        holder.shequ_user_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onItemClick(model);
                }
            }
        });
        // Returning false reports the long press as not handled after the callback runs.
        holder.layout_item.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				if(back != null){
					back.longclickPinglun(model);
				}
				return false;
			}
		});
        // A tap on the reply area hands this row's comment to the back callback.
        holder.huifu_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(back !=null){
					back.clickPinglun(model);
				}
			}
		});
        return convertView;
    }

    class ViewHolder {
        public LinearLayout layout_item;
        public CircleImageView shequ_user_img;
        public TextView shequ_user_name;
        public TextView shequ_time;
        public TextView shequ_louzhu;
        public LinearLayout create_lly_media_content;// 添加内容
        public TextView shequ_neirong;// 内容
        public LinearLayout huifu_layout;
        public LinearLayout zuijiadaan_layout;
    }

    /**
     * Registers the avatar-tap listener; it is read at tap time, so rows already shown pick it up
     * too.
     */
    public void setOnItemClickLsitener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(ForumCommentDetailModel model);
    }
    
    /**
     * Removes the previous row's attachment views first, then either hides the area when there are
     * no files or lets FileGridShowUtil add views for them.
     */
    private void setListfileModeView(List<FileModel> fileMode_list, ViewHolder holder) {
        holder.create_lly_media_content.removeAllViews();
        if (fileMode_list == null || fileMode_list.size() == 0) {
            holder.create_lly_media_content.setVisibility(View.GONE);
        } else {
            holder.create_lly_media_content.setVisibility(View.VISIBLE);
            fileListShowUtil.showFileList_comment(holder.create_lly_media_content, fileMode_list);
        }
    }
    /**
     * Optional callback for reply taps and long presses; getView checks it for null at each
     * gesture, so it can be set before or after rows appear.
     */
    ShequPinglunAdapterBack back ;
    public void setBack(ShequPinglunAdapterBack back) {
		this.back = back;
	}
    
    public interface ShequPinglunAdapterBack {
        public void clickPinglun(ForumCommentDetailModel model);
        public void longclickPinglun(ForumCommentDetailModel model);
    }
}
