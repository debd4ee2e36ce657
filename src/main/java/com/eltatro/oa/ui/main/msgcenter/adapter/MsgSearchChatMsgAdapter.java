/*
 * Renders chat-session search results in a list, one row per ChatSessionModel, and reuses row
 * views through a ViewHolder kept in each view's tag. For each position getView fills the row:
 * divider, icon picked by setPicIcon from the source type, unread badge, pinned background, title
 * with the search term highlighted, content text and time. The highlight appears only once
 * setOldtxt has been given the search term before rows are drawn. Row clicks go, with their
 * session, to the listener set by setPublicClickByTypeListener, if one is set.
 */
package com.eltatro.oa.ui.main.msgcenter.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.BitmapUtils;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.chat.ChatSessionModel;
import com.eltatro.oa.util.doman.msg.MsgMoreInfo;

import java.util.List;

public class MsgSearchChatMsgAdapter extends BaseAdapter {

    private Context context;
    private List<ChatSessionModel> list;
    private LayoutInflater inflater;

    private ImageLoader imageLoader = SysApp.getApp().getImageLoader();

    private PublicClickByTypeListener publicClickByTypeListener;
    /**
     * oldtxt holds the search term and newtxt the same term wrapped in a green font tag; setOldtxt
     * keeps the two in step.
     */
    private String oldtxt = "", newtxt = "";

    /**
     * Chooses the image-loader options for session logos in setPicIcon: a corner radius of
     * roudSize when true, otherwise the TaskRound_MsgCenter options.
     */
    private boolean isRound = false;

    public MsgSearchChatMsgAdapter(Context context,
                                   List<ChatSessionModel> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);

        // getDimension returns pixels as a float and the cast truncates, so at density 3.0 the
        // 10dp dimension gives roudSize 30.
        roudSize = (int) context.getResources().getDimension(R.dimen.dp10);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Builds the highlighted form that getView substitutes into titles: the term "ab" becomes
     * <font color='#1CBE83'>ab</font>. Rows already drawn keep their old text until getView runs
     * for them again.
     */
    public void setOldtxt(String oldtxt) {
        this.oldtxt = oldtxt;
        newtxt = "<font color='#1CBE83'>" + oldtxt + "</font>";
    }

    @Override
    public ChatSessionModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The default of 12 is overwritten in the constructor and again on every getView call.
     */
    int roudSize = 12;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Read again on every call, before setPicIcon uses it as the corner radius for the
        // built-in icons.
        roudSize = (int) context.getResources().getDimension(R.dimen.dp10);

        ViewHolder holder = null;
        // A new row is inflated and its children looked up once, then the holder is cached in the
        // tag. A recycled row takes its holder back from the tag, so every view below must be set
        // for each position, or the previous row's state would show through.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.oa_msg_adapter_chat_mess_item, null);

            holder.msg_iv_icon = (ImageView) convertView
                    .findViewById(R.id.msg_iv_icon);
            holder.img_silence_show = (ImageView) convertView
                    .findViewById(R.id.img_silence_show);
            holder.msg_tv_content = (TextView) convertView
                    .findViewById(R.id.msg_tv_content);
            holder.msg_tv_name = (TextView) convertView
                    .findViewById(R.id.msg_tv_name);
            holder.msg_tv_time = (TextView) convertView
                    .findViewById(R.id.msg_tv_time);
            holder.msg_rly_member_info = (RelativeLayout) convertView
                    .findViewById(R.id.msg_rly_member_info);
            holder.msg_rly_unread = (RelativeLayout) convertView
                    .findViewById(R.id.msg_rly_unread);
            holder.msg_tv = (TextView) convertView.findViewById(R.id.msg_tv);
            holder.layout_bottom_line = convertView.findViewById(R.id.layout_bottom_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChatSessionModel item = list.get(position);

        // Only the last row hides its divider. Both branches are needed because a recycled row may
        // arrive in either state.
        if (position == list.size() - 1) {
            holder.layout_bottom_line.setVisibility(View.GONE);
        } else {
            holder.layout_bottom_line.setVisibility(View.VISIBLE);
        }

        setPicIcon(item, holder);

        holder.img_silence_show
                .setVisibility(item.isIsSilence() ? View.VISIBLE : View.GONE);

        // The badge is hidden when the count is "0" or an empty string; any other value shows the
        // badge with that text as given.
        if ("0".equals(item.getUnReadCount())
                || "".equals(item.getUnReadCount())) {
            holder.msg_rly_unread.setVisibility(View.GONE);
        } else {
            holder.msg_rly_unread.setVisibility(View.VISIBLE);
            holder.msg_tv.setText(item.getUnReadCount());
        }

        // Pinned sessions get the top selector background and all others the white one; both
        // branches reset the background of recycled rows.
        if (item.isIsTop())
            holder.msg_rly_member_info
                    .setBackgroundResource(R.drawable.oa_selecter_homechat_top);
        else
            holder.msg_rly_member_info
                    .setBackgroundResource(R.drawable.oa_selecter_ent_white_e6e6e6);

        // Each literal, case-sensitive occurrence of the term is wrapped before the title is
        // parsed as HTML, e.g. term "on" in "London" gives "L<font…>on</font>d<font…>on</font>".
        // Any other markup in the title is parsed too.
        holder.msg_tv_name.setText(Html.fromHtml(item.getTitle().replace(oldtxt, newtxt)));

        // For EntApply_Agree sessions the content is JSON; it is parsed into MsgMoreInfo and only
        // its msg is shown. All other content goes through FaceUtil to become a spannable string.
        if ("EntApply_Agree".equals(item.getSourceType())) {
            MsgMoreInfo obj = GsonUtil.getGson().fromJson(item.getContent(),
                    MsgMoreInfo.class);
            holder.msg_tv_content.setText(obj.getMsg());
        } else {
            holder.msg_tv_content.setText(FaceUtil
                    .convertNormalStringToSpannableString(context,
                            item.getContent()));
        }

        holder.msg_tv_time.setText(TimeUtil.getTime(item.getUpdatedTime()));

        // A new listener is attached on each bind and captures the final item, so a recycled row
        // reports the session it shows now.
        holder.msg_rly_member_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks do nothing until a listener has been set.
                if (publicClickByTypeListener != null) {
                    publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, item, v);
                }
            }
        });

        return convertView;
    }

    /**
     * Source types are checked in order and the first match wins. Known group types draw a bundled
     * drawable with corners rounded by roudSize. The two IM group types set a plain resource, and
     * any other type loads the session's logo URL through the shared ImageLoader.
     */
    private void setPicIcon(ChatSessionModel item, ViewHolder holder) {
        if ("AM_ApproveInfo_Group".equals(item.getSourceType())) {
            new  RoundedBitmapDisplayer(roudSize)
                    .display(BitmapUtils.getResourcesBitmap(context,
                                    R.drawable.huihua_msglist_shenpiicn),
                            holder.msg_iv_icon, null);
        } else if ("DOC_Flow_Group".equals(item.getSourceType())) {
            new  RoundedBitmapDisplayer(roudSize)
                    .display(BitmapUtils.getResourcesBitmap(context,
                                    R.drawable.huihua_msglist_wendangicn),
                            holder.msg_iv_icon, null);
        } else if ("Prj_Project_Group".equals(item.getSourceType())) {
            new RoundedBitmapDisplayer(roudSize)
                    .display(
                            BitmapUtils.getResourcesBitmap(context,
                                    R.drawable.huihua_msglist_xiangmuicn),
                            holder.msg_iv_icon, null);
        } else if ("Rpt_ReportInfo_Group".equals(item.getSourceType())) {
            new RoundedBitmapDisplayer(roudSize)
                    .display(
                            BitmapUtils.getResourcesBitmap(context,
                                    R.drawable.huihua_msglist_workreporticn),
                            holder.msg_iv_icon, null);
        } else if ("NM_Notice_Group".equals(item.getSourceType())) {
            new RoundedBitmapDisplayer(roudSize).display(
                    BitmapUtils.getResourcesBitmap(context,
                            R.drawable.huihua_msglist_gonggaoicn),
                    holder.msg_iv_icon, null);
        } else if ("TM_Task_Group".equals(item.getSourceType())) {
            new RoundedBitmapDisplayer(roudSize)
                    .display(
                            BitmapUtils.getResourcesBitmap(context,
                                    R.drawable.huihua_msglist_renwuicn),
                            holder.msg_iv_icon, null);
        } else if ("Atd_CheckData_Group".equals(item.getSourceType())) {
            new RoundedBitmapDisplayer(roudSize).display(
                    BitmapUtils.getResourcesBitmap(context,
                            R.drawable.huihua_msglist_kaoqinicn),
                    holder.msg_iv_icon, null);
        } else if ("CRM_Group".equals(item.getSourceType())) {
            new RoundedBitmapDisplayer(roudSize)
                    .display(
                            BitmapUtils.getResourcesBitmap(context,
                                    R.drawable.huihua_msglist_crmcn),
                            holder.msg_iv_icon, null);
        } else if ("ImGroupMsg".equals(item.getSourceType()) || "ImWxGroupMsg".equals(item.getSourceType())) {
            // IM group chats use a fixed group picture set directly, with no rounding.
            holder.msg_iv_icon
                    .setImageResource(R.drawable.icon_msgcenter_grouppic);
        } else if ("Al_AnonymousLetter".equals(item.getSourceType())) {
            new RoundedBitmapDisplayer(roudSize).display(
                    BitmapUtils.getResourcesBitmap(context,
                            R.drawable.huihua_msglist_nimingxin),
                    holder.msg_iv_icon, null);
        } else if ("Al_AnonymousLetter_Group".equals(item.getSourceType())) {
            new RoundedBitmapDisplayer(roudSize)
                    .display(
                            BitmapUtils
                                    .getResourcesBitmap(
                                            context,
                                            R.drawable.huihua_msglist_lingdaoxinxiang1),
                            holder.msg_iv_icon, null);
        } else if ("Vte_Vote_Group".equals(item.getSourceType())) {
            new RoundedBitmapDisplayer(roudSize)
                    .display(
                            BitmapUtils
                                    .getResourcesBitmap(
                                            context,
                                            R.drawable.huihua_msglist_toupiao1),
                            holder.msg_iv_icon, null);
        } else if ("CI_CheckIn_Group".equals(item.getSourceType())) {
            new RoundedBitmapDisplayer(roudSize).display(
                    BitmapUtils.getResourcesBitmap(
                            context,
                            R.drawable.huihua_msglist_checkin),
                    holder.msg_iv_icon, null);
        } else {
            // Fallback for sessions with no matching source type: the logo is fetched by URL, with
            // options chosen by isRound.
            if (isRound) {
                imageLoader.displayImage(item.getLogoUrl(), holder.msg_iv_icon,
                        OptionsUtil.TaskRound(roudSize));
            } else {
                imageLoader.displayImage(item.getLogoUrl(), holder.msg_iv_icon,
                        OptionsUtil.TaskRound_MsgCenter());
            }
        }
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        public ImageView msg_iv_icon, img_silence_show;
        public TextView msg_tv_content, msg_tv_name, msg_tv_time, msg_tv;
        public RelativeLayout msg_rly_member_info, msg_rly_unread;
        View layout_bottom_line;
    }

    /**
     * The listener receives TYPE_CLICK, the clicked ChatSessionModel and the clicked view.
     */
    public void setPublicClickByTypeListener(
            PublicClickByTypeListener publicClickByTypeListener) {
        this.publicClickByTypeListener = publicClickByTypeListener;
    }
}
