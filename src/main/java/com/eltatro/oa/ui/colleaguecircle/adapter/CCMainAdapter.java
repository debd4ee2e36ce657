/*
 * Binds a list of colleague-circle posts to list rows, each showing the author's avatar and name,
 * text that folds past 140 characters, one sized image or an image grid, the users who liked it
 * and its comments. The adapter does not carry out user actions itself. It reports them through
 * the MainListCLickBack given to setBack, passing an id, a numeric code and the row position: 89
 * from the delete button, 90 from the popup's right item, 92 or 93 from the like item depending on
 * liked state, and 94 for comment deletion. Taps on the add button and on other users' comments
 * also store a window Y coordinate in YClick, which callers read with getYClick. Replacing or
 * extending the data goes through the two notify methods, which edit the held list in place.
 */
package com.eltatro.oa.ui.colleaguecircle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.colleaguecircle.ColleagueCircleUserDetailActivity;
import com.eltatro.oa.ui.colleaguecircle.utils.MainListCLickBack;
import com.eltatro.oa.ui.doc.showpic.ShowPicListActivity;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.ShowPicUtils;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleCommentForListModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleForListModel;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;

import java.util.ArrayList;
import java.util.List;

public class CCMainAdapter extends BaseAdapter {

    /**
     * The constructor replaces this default with the caller's list reference, so later clear and
     * addAll calls change that same list object.
     */
    List<CircleForListModel> list = new ArrayList<CircleForListModel>();
    Activity context;
    LayoutInflater inflater;
    /**
     * Bounding box for a lone image, in pixels. Both sides come from dp160 in the constructor, so
     * the box is square.
     */
    int MaxW = 0;
    int MaxH = 0;

    ImageLoader imageLoader = SysApp.getApp().getImageLoader();
    /**
     * The popup and its child views are created on the first showPopChoose call and then shared by
     * every row.
     */
    PopupWindow topPop;
    View view_pop;
    LinearLayout layout_popleft, layout_popright;
    TextView tv_left, tv_right;
    /**
     * Window Y of the last relevant click: the bottom of a row's line for the add button, or a
     * comment's bottom plus 30 for a comment tap. It is reset to 0 after a like action.
     */
    float YClick = 0;

    public CCMainAdapter(Activity context, List<CircleForListModel> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        MaxW = (int) context.getResources().getDimension(R.dimen.dp160);
        MaxH = (int) context.getResources().getDimension(R.dimen.dp160);
        // The padding and color fields are declared further down with defaults. The constructor
        // overwrites them with pixel sizes and a resolved color, which matters because
        // setTextColor needs a color value, not the resource id the field starts with.
        tv_padding = (int) context.getResources().getDimension(R.dimen.dp2);
        tv_padding10 = (int) context.getResources().getDimension(R.dimen.dp10);
        tv_color = context.getResources().getColor(R.color.c_171717);
    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        // A holder and its image-grid adapter are created once per inflated row. Recycled rows
        // reuse both and are fully rebound below.
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = inflater.inflate(R.layout.colleaguecircle_layout_mainlist_item, null);
            holder.imageView_manlist_userpic = (ImageView) contentView.findViewById(R.id.imageView_manlist_userpic);
            holder.tv_manlist_username = (TextView) contentView.findViewById(R.id.tv_manlist_username);
            holder.tv_manlist_content = (TextView) contentView.findViewById(R.id.tv_manlist_content);
            holder.tv_manlist_content_show = (TextView) contentView.findViewById(R.id.tv_manlist_content_show);
            holder.imageView_manlist_img = (ImageView) contentView.findViewById(R.id.imageView_manlist_img);
            holder.customGridView_manlist_img = (GridView) contentView.findViewById(R.id.customGridView_manlist_img);
            holder.tv_manlist_time = (TextView) contentView.findViewById(R.id.tv_manlist_time);
            holder.imageView_manlist_add = (ImageView) contentView.findViewById(R.id.imageView_manlist_add);
            holder.layout_manlist_zan = (LinearLayout) contentView.findViewById(R.id.layout_manlist_zan);
            holder.layout_ZanAndComment = (LinearLayout) contentView.findViewById(R.id.layout_ZanAndComment);
            holder.textView_manlist_zan_username = (TextView) contentView.findViewById(R.id.textView_manlist_zan_username);
            holder.customListView_manlist_comment = (ListView) contentView.findViewById(R.id.customListView_manlist_comment);
            holder.tv_manlist_delete = (TextView) contentView.findViewById(R.id.tv_manlist_delete);
            holder.layout_comment_value = (LinearLayout) contentView.findViewById(R.id.layout_comment_value);
            holder.layout_bottom_line = (TextView) contentView.findViewById(R.id.layout_bottom_line);

            // The grid adapter starts empty and is refilled on each bind through
            // notifyDataSetChanged(pic) when a post has several images.
            holder.adapter = new GridViewImageAdapter(context, new ArrayList<FileModel>());
            holder.customGridView_manlist_img.setAdapter(holder.adapter);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        final CircleForListModel model = list.get(position);

        imageLoader.displayImage(model.getUser().getLogoUrl(), holder.imageView_manlist_userpic, OptionsUtil.TaskRound());
        // Bit 0 of supportOps controls the delete button, so 3 shows it and 2 hides it.
        holder.tv_manlist_delete.setVisibility((model.getSupportOps() & 1) == 1 ? View.VISIBLE : View.GONE);

        // Fold state is kept on the model (isShow), not on the view, so a recycled row shows each
        // post as the user last left it. Collapsed text is capped at 6 lines and expanded text at
        // 100.
        if (!TextUtils.isEmpty(model.getContent()) && model.getContent().length() > 140) {
            if (!model.isShow()) {
                holder.tv_manlist_content.setMaxLines(6);
                holder.tv_manlist_content_show.setVisibility(View.VISIBLE);
                holder.tv_manlist_content_show.setText("全文");

            } else {
                holder.tv_manlist_content_show.setVisibility(View.VISIBLE);
                holder.tv_manlist_content.setMaxLines(100);
                holder.tv_manlist_content_show.setText("收起");
            }
            // The long press offers only a copy action. Returning false leaves the long press
            // unconsumed.
            holder.tv_manlist_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new ChooseDialog(context, R.style.MyDialogStyleTop,"","复制"){

                        @Override
                        public void doBtn1Click() {
                            StringUtils.copy(model.getContent(), context);
                            dismiss();
                        }
                    }.show();
                    return false;
                }
            });
            // Tapping the toggle flips the post's isShow flag and redraws the whole list, which
            // reapplies the 6- or 100-line limit above.
            holder.tv_manlist_content_show.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isshow = model.isShow();
                    model.setShow(!isshow);
                    notifyDataSetChanged();
                }
            });
        } else {
            // Short or empty text resets the line limit and removes any long-press listener a
            // recycled row may still hold from a long post.
            holder.tv_manlist_content.setMaxLines(100);
            holder.tv_manlist_content_show.setVisibility(View.GONE);
            holder.tv_manlist_content.setOnLongClickListener(null);
        }

        if (TextUtils.isEmpty(model.getContent())) {
            holder.tv_manlist_content.setVisibility(View.GONE);
        } else {
            holder.tv_manlist_content.setVisibility(View.VISIBLE);
            holder.tv_manlist_content.setText(FaceUtil.convertNormalStringToSpannableString(context, model.getContent()));
        }
        holder.tv_manlist_username.setText(model.getUser().getName());
        holder.tv_manlist_time.setText(model.getPublishTimeString());


        // One file uses the single ImageView sized to its aspect ratio, two or more use the grid,
        // and none hides both views.
        final List<FileModel> pic = model.getFiles();
        if (pic != null && pic.size() > 0) {
            if (pic.size() == 1) {
                holder.imageView_manlist_img.setVisibility(View.VISIBLE);
                holder.customGridView_manlist_img.setVisibility(View.GONE);
                ShowPicUtils.displayImage(pic.get(0).getThumbnailFilePath(), holder.imageView_manlist_img, OptionsUtil.PicNormal_CCC(), AnimateFirstDisplayListener.getListener());
                holder.imageView_manlist_img.setTag(pic.get(0).getThumbnailFilePath());
                initImageViewWH(holder.imageView_manlist_img, pic.get(0));

                holder.imageView_manlist_img.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the picture viewer starting at the tapped file, with the post's
                        // whole file list.
                        ShowPicUtils.FileModelToPicList(pic.get(0), context, pic, ShowPicListActivity.Type_clickdiss_hidetitle_bottomshow);
                    }
                });
            } else {
                holder.imageView_manlist_img.setVisibility(View.GONE);
                holder.customGridView_manlist_img.setVisibility(View.VISIBLE);


                holder.adapter.notifyDataSetChanged(pic);
            }
        } else {
            holder.imageView_manlist_img.setVisibility(View.GONE);
            holder.customGridView_manlist_img.setVisibility(View.GONE);
        }
        // Captured so the add button's listener can measure this row's bottom line rather than the
        // button itself.
        final TextView tv_line = holder.layout_bottom_line;

        holder.imageView_manlist_userpic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ColleagueCircleUserDetailActivity.class);
                intent.putExtra("userId", model.getUser().getId());
                context.startActivity(intent);
            }
        });


        holder.imageView_manlist_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is shown first, then YClick is set to the line's window Y plus its
                // height. A line at y=500 with height 2 gives 502.
                showPopChoose(v, model, position);
                int[] location = new int[2];
                tv_line.getLocationInWindow(location);
                YClick = location[1] + tv_line.getHeight();
            }
        });
        holder.tv_manlist_delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                L.d("CCMainAdapter.onclick");
                if (back != null) {
                    // The post id is turned into a string and sent with code 89.
                    back.onItemBack(model.getCircleID().getId() + "", 89, position);
                }
            }
        });
        List<CircleCommentForListModel> comments = model.getCommentList();
        // Comment views are rebuilt on every bind, because the container may hold another post's
        // comments from recycling.
        initCommentLayout(holder.layout_comment_value, comments, model.getCircleID().getId(), position);

        List<UserModel> zanList = model.getLikedUserList();
        // The first liked name replaces whatever text a recycled row held, and later names are
        // appended after a comma, so A, B, C becomes "A,B,C". LinkMovementMethod is needed so the
        // name spans receive taps.
        if (zanList != null && zanList.size() > 0) {
            holder.layout_ZanAndComment.setVisibility(View.VISIBLE);
            holder.layout_manlist_zan.setVisibility(View.VISIBLE);
            StringBuffer zan = new StringBuffer("");
            for (int i = 0; i < zanList.size(); i++) {
                if (i == 0) {
                    holder.textView_manlist_zan_username.setText(getClickableSpan(zanList.get(i)));
                } else {
                    holder.textView_manlist_zan_username.append(",");
                    holder.textView_manlist_zan_username.append(getClickableSpan(zanList.get(i)));
                }
            }
            holder.textView_manlist_zan_username.setMovementMethod(LinkMovementMethod.getInstance());
        } else {

            // With no likes, the shared likes-and-comments box stays visible only when there are
            // comments to show.
            holder.layout_manlist_zan.setVisibility(View.GONE);
            if (comments != null && comments.size() > 0) {
                holder.layout_ZanAndComment.setVisibility(View.VISIBLE);
            } else {
                holder.layout_ZanAndComment.setVisibility(View.GONE);
            }
        }
        return contentView;
    }

    /**
     * One LayoutParams instance is passed to addView for every comment TextView.
     */
    LinearLayout.LayoutParams lp_comment = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Defaults only. The constructor replaces both paddings and the color with resource values.
     * tv_size goes to setTextSize, which reads it as sp.
     */
    int tv_padding = 5, tv_padding10 = 10;
    float tv_size = 15;
    int tv_color = R.color.c_171717;

    /**
     * Builds one TextView per comment: the author's clickable name, then "回复" and the target's
     * name when there is a target, then ": " and the content with faces converted. A tap on the
     * current user's own comment offers copy or delete (code 94 with the comment id). A tap on
     * anyone else's comment reports onItemBackAdd with the author, the post id and parentPosition.
     * A long press offers delete only when bit 0 of the comment's supportOps is set.
     */
    void initCommentLayout(LinearLayout parent, List<CircleCommentForListModel> list, String id, int parentPosition) {
        if (list != null && list.size() > 0) {
            parent.setVisibility(View.VISIBLE);
        } else {
            parent.setVisibility(View.GONE);
        }
        // Old comment views are removed before adding, so a recycled container never mixes in
        // another post's comments.
        parent.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                final CircleCommentForListModel commMode = list.get(i);


                final TextView tv = new TextView(context);
                tv.setPadding(tv_padding10, tv_padding, tv_padding10, tv_padding);
                tv.setTextColor(tv_color);
                tv.setTextSize(tv_size);
                tv.setText(getClickableSpan(commMode.getUser()));
                tv.setBackgroundResource(R.drawable.oa_selecter_ent_eaecef_blue);

                if (commMode.getToUser() != null) {
                    tv.append("回复");
                    tv.append(getClickableSpan(commMode.getToUser()));
                }
                tv.append(": ");
                tv.append(FaceUtil.convertNormalStringToSpannableString(context, commMode.getContent()));
                tv.setMovementMethod(LinkMovementMethod.getInstance());

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Ownership is decided by comparing the author id with the logged-in
                        // user's ent user id. It is not based on supportOps.
                        if (commMode.getUser().getId().equals(SysApp.getApp().getUserModel(context).getEntUserId())) {
                            new ChooseDialog(context, "","复制","删除") {
                                @Override
                                public void doBtn1Click() {
                                    StringUtils.copy(commMode.getContent(), context);
                                        dismiss();

                                }
                                @Override
                                public void doBtn2Click() {
                                    if (back != null) {
                                        back.onItemBack(commMode.getCommentID().getId(), 94, parentPosition);

                                    }
                                    dismiss();
                                }
                            }.show();

                        } else {
                            if (back != null) {
                                back.onItemBackAdd(commMode.getUser(), "" + id, parentPosition);
                                int[] location = new int[2];
                                v.getLocationInWindow(location);
                                // Stores the tapped comment's bottom edge in window coordinates
                                // plus 30 pixels. A comment at y=800 with height 40 gives 870.
                                YClick = location[1] + v.getHeight() + 30;
                                L.d("listItem:" + location[1]);
                            }
                        }
                        L.d("CommentAdapter.onclick");
                    }
                });
                tv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The same bit 0 of supportOps that controls the post delete button
                        // decides whether delete is offered here.
                        if ((commMode.getSupportOps() & 1) == 1) {
                            new ChooseDialog(context,"","复制","删除"){

                                @Override
                                public void doBtn1Click() {
                                    StringUtils.copy(commMode.getContent(), context);
                                    dismiss();
                                }
                                @Override
                                public void doBtn2Click() {
                                    if (back != null) {
                                        back.onItemBack(commMode.getCommentID().getId(), 94, parentPosition);

                                    }
                                    dismiss();
                                }
                            }.show();
                        } else {
                            new ChooseDialog(context, R.style.MyDialogStyleTop,"","复制"){

                                @Override
                                public void doBtn1Click() {
                                    StringUtils.copy(commMode.getContent(), context);
                                    dismiss();
                                }
                            }.show();
                        }
                        // Returning true consumes the long press, so the tap listener does not
                        // also fire after the dialog opens.
                        return true;
                    }
                });

                parent.addView(tv, lp_comment);
            }
        }
    }

    /**
     * 当只有一张图片时，自适应设置高宽
     *
     * @param imageView_manlist_img
     * @param fileModel
     */
    private void initImageViewWH(ImageView imageView_manlist_img, com.eltatro.base.util.doman.doc.other.FileModel fileModel) {
        int w = Integer.valueOf(fileModel.getImageWidth());
        int h = Integer.valueOf(fileModel.getImageHeight());
        float size = 0;
        // The ratio stays 0 when either side is 0, which sends the code to the else branch below.
        if (h != 0 && w != 0) {
            size = (float) w / h;
        }
        float size2 = (float) MaxW / MaxH;

        // A wider image than the box pins its width to MaxW and scales its height by h/w, so
        // 400x200 in a 160x160 box becomes 160x80. Both branches add a dp10 top margin.
        if (size > size2) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MaxW, MaxW * h / w);
            lp.setMargins(0, (int) context.getResources().getDimension(R.dimen.dp10), 0, 0);
            imageView_manlist_img.setLayoutParams(lp);
        } else {
            // Narrower than or equal to the box, so height is pinned to MaxH and width scales by
            // w/h, e.g. 200x400 in a 160x160 box gives 80x160. When w or h is 0 the ratio stays 0
            // and this branch runs, so a zero height fills the box width instead.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(h == 0 ? MaxW : MaxH * w / h, MaxH);
            lp.setMargins(0, (int) context.getResources().getDimension(R.dimen.dp10), 0, 0);
            imageView_manlist_img.setLayoutParams(lp);
        }
    }

    /**
     * Null until setBack is called. Every callback call site checks it first, so actions are
     * dropped silently without a listener.
     */
    MainListCLickBack back = null;

    public void setBack(MainListCLickBack back) {
        this.back = back;
    }

    /**
     * Binds comments as rows of a comment layout, with the same tap and long-press rules as
     * initCommentLayout. The post id is held in the field named position, and parentPosition is
     * the post's row.
     */
    private class CommentAdapter extends BaseAdapter {

        List<CircleCommentForListModel> list = new ArrayList<CircleCommentForListModel>();
        String position;
        int parentPosition;

        public CommentAdapter(List<CircleCommentForListModel> list, String id, int parentPosition) {
            this.list = list;
            this.position = id;
            this.parentPosition = parentPosition;
        }

        @Override
        public int getCount() {
            return list.size();
        }


        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            final ViewHolder_comment holder;
            if (contentView == null) {
                contentView = inflater.inflate(R.layout.colleaguecircle_layout_mainlist_item_comment, null);
                holder = new ViewHolder_comment();
                holder.tv = (TextView) contentView.findViewById(R.id.tv_comment_content);
                holder.layout_comment_item = (LinearLayout) contentView.findViewById(R.id.layout_comment_item);
                contentView.setTag(holder);

            } else {
                holder = (ViewHolder_comment) contentView.getTag();
            }
            // Positions at or past the list size get a tab placeholder and lose their click
            // listener, so a recycled row cannot fire an old comment's action.
            if (position >= list.size()) {
                holder.tv.setText("\t");
                holder.layout_comment_item.setOnClickListener(null);
            } else {
                final CircleCommentForListModel commMode = list.get(position);

                holder.tv.setText(getClickableSpan(commMode.getUser()));
                if (commMode.getToUser() != null) {
                    holder.tv.append("回复");
                    holder.tv.append(getClickableSpan(commMode.getToUser()));
                }
                // A full-width colon is used here and the content is appended as plain text,
                // without the face conversion that initCommentLayout applies.
                holder.tv.append("：" + commMode.getContent());
                holder.tv.setMovementMethod(LinkMovementMethod.getInstance());

                holder.layout_comment_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commMode.getUser().getId().equals(SysApp.getApp().getUserModel(context).getEntUserId())) {
                            new ChooseDialog(context, "","复制","删除") {
                                @Override
                                public void doBtn1Click() {
                                    StringUtils.copy(commMode.getContent(), context);
                                    dismiss();

                                }
                                @Override
                                public void doBtn2Click() {
                                    if (back != null) {
                                        back.onItemBack(commMode.getCommentID().getId(), 94, parentPosition);

                                    }
                                    dismiss();
                                }
                            }.show();

                        } else {
                            if (back != null) {
                                back.onItemBackAdd(commMode.getUser(), "" + CommentAdapter.this.position, parentPosition);
                                int[] location = new int[2];
                                v.getLocationInWindow(location);
                                // Unlike initCommentLayout, no 30-pixel offset is added to the
                                // comment's bottom edge.
                                YClick = location[1] + v.getHeight();
                                L.d("listItem:" + location[1]);
                            }
                        }
                        L.d("CommentAdapter.onclick");
                    }
                });
                holder.layout_comment_item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if ((commMode.getSupportOps() & 1) == 1) {
                            new ChooseDialog(context,"","复制","删除"){

                                @Override
                                public void doBtn1Click() {
                                    StringUtils.copy(commMode.getContent(), context);
                                    dismiss();
                                }
                                @Override
                                public void doBtn2Click() {
                                    if (back != null) {
                                        back.onItemBack(commMode.getCommentID().getId(), 94, parentPosition);

                                    }
                                    dismiss();
                                }
                            }.show();
                        } else {
                            new ChooseDialog(context, R.style.MyDialogStyleTop,"","复制"){

                                @Override
                                public void doBtn1Click() {
                                    StringUtils.copy(commMode.getContent(), context);
                                    dismiss();
                                }
                            }.show();
                        }
                        return false;
                    }
                });
            }


            return contentView;
        }


        private class ViewHolder_comment {
            ImageView img_user;
            TextView tv_username;
            TextView tv_time;
            TextView tv;
            LinearLayout layout_comment_item;
        }
    }

    /**
     * Caches one row's child views together with its own image-grid adapter between binds.
     */
    private class ViewHolder {
        ImageView imageView_manlist_userpic;//userPic
        TextView tv_manlist_username;//userName
        TextView tv_manlist_content;//content
        TextView tv_manlist_content_show;//全文
        TextView tv_manlist_delete;//删除

        ImageView imageView_manlist_img;//可能有图片
        GridView customGridView_manlist_img;

        TextView tv_manlist_time;//刊登时间
        ImageView imageView_manlist_add;//赞 评

        LinearLayout layout_manlist_zan;
        LinearLayout layout_ZanAndComment;
        TextView textView_manlist_zan_username;
        ListView customListView_manlist_comment;
        LinearLayout layout_comment_value;
        TextView layout_bottom_line;
        GridViewImageAdapter adapter;
        boolean isShow = false;
    }

    /**
     * Replaces the held list's contents in place and redraws. A null argument is ignored.
     */
    public void notifyDataSetChanged(List<CircleForListModel> list) {
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds the new posts to the end of the held list and redraws. A null argument is ignored.
     */
    public void notifyAppendDataSetChanged(List<CircleForListModel> list) {
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * The popup view and its four child views are inflated and looked up only once. The two click
     * listeners are rebound on every call so they capture the current post and position. The left
     * label reads "取消赞" when the post is liked and "赞" otherwise. A popup that is still showing is
     * dismissed and shown again at the new anchor.
     */
    private void showPopChoose(View v, final CircleForListModel model, final int position) {
        if (topPop == null) {
            view_pop = LayoutInflater.from(context).inflate(R.layout.colleaguecircle_layout_main_list_pop, null);
            topPop = new PopupWindow(view_pop, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        if (tv_left == null) tv_left = (TextView) view_pop.findViewById(R.id.tv_popleft);
        if (tv_right == null) tv_right = (TextView) view_pop.findViewById(R.id.tv_popright);

        if (layout_popleft == null)
            layout_popleft = (LinearLayout) view_pop.findViewById(R.id.layout_popleft);
        if (layout_popright == null)
            layout_popright = (LinearLayout) view_pop.findViewById(R.id.layout_popright);

        if (model.isHasLiked()) {
            tv_left.setText("取消赞");
        } else {
            tv_left.setText("赞");
        }

        layout_popleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (back != null) {
                    // Liked state is read at click time: a liked post sends 93 and an unliked one
                    // sends 92, and YClick is then cleared.
                    back.onItemBack(model.getCircleID().getId(), model.isHasLiked() ? 93 : 92, position);
                    setYClick(0);
                }

                topPop.dismiss();
            }
        });
        layout_popright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (back != null) {
                    back.onItemBack(model.getCircleID().getId(), 90, position);
                }
                topPop.dismiss();
            }
        });
        if (topPop.isShowing()) {
            topPop.dismiss();
        }
        topPop.setFocusable(true);
        topPop.setTouchable(true);
        // A focusable popup with a background drawable can be dismissed by a touch outside it.
        topPop.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Uses screen coordinates of the anchor, shifted left by dp180 and up by dp12. With the
        // anchor at x=900, y=1200, dp180=540 and dp12=36, the popup lands at (360, 1164).
        topPop.showAtLocation(v, Gravity.NO_GRAVITY, (int) (location[0] - context.getResources().getDimension(R.dimen.dp180)), (int) (location[1] - context.getResources().getDimension(R.dimen.dp12)));
    }

    public List<CircleForListModel> getList() {
        return list;
    }

    /**
     * A span that forwards taps to a plain listener and draws its text in color c_576b95 with no
     * underline.
     */
    class Clickable extends ClickableSpan implements OnClickListener {
        private final OnClickListener mListener;

        public Clickable(OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.c_576b95));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Makes the user's whole name one clickable span that opens that user's detail screen with the
     * "userId" extra. Clicks reach it only in a TextView that has LinkMovementMethod set.
     */
    private SpannableString getClickableSpan(final UserModel user) {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ColleagueCircleUserDetailActivity.class);
                intent.putExtra("userId", user.getId());
                context.startActivity(intent);
            }
        };
        SpannableString spanableInfo = new SpannableString(user.getName());
        int start = 0;
        int end = spanableInfo.length();
        spanableInfo.setSpan(new Clickable(l), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }


    public float getYClick() {
        return YClick;
    }

    public void setYClick(float yClick) {
        YClick = yClick;
    }
}
