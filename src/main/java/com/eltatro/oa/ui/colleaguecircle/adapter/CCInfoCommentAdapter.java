/*
 * Binds the comment rows under a colleague-circle post. Each row shows the commenter's avatar, a
 * tappable name, the time and the comment text; when the comment answers someone, the text starts
 * with a tappable reply-target name. Names open ColleagueCircleUserDetailActivity through spans
 * built by getClickableSpan. Taps and long presses open ChooseDialog menus: the copy action goes
 * to StringUtils, and delete and other row events go to the MainListCLickBack given to setBack.
 * The two notify methods replace or extend the held list and redraw, and YClick keeps a tapped
 * row's position for the owner to read.
 */
package com.eltatro.oa.ui.colleaguecircle.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.colleaguecircle.ColleagueCircleUserDetailActivity;
import com.eltatro.oa.ui.colleaguecircle.utils.MainListCLickBack;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleCommentForListModel;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;

import java.util.ArrayList;
import java.util.List;

public class CCInfoCommentAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	MainListCLickBack back;
	ImageLoader imageLoader=SysApp.getApp().getImageLoader();
	/**
	 * Overwritten by the constructor, so the adapter and its caller share one list object, which
	 * the notify methods change in place.
	 */
	List<CircleCommentForListModel> list=new ArrayList<CircleCommentForListModel>();
	
	/**
	 * Window y coordinate just below the last row tapped by someone other than its author, plus a
	 * 30 px margin. It stays 0 until such a tap and changes only in the click handler or through
	 * setYClick.
	 */
	float YClick=0;
	
	public CCInfoCommentAdapter(Context context,List<CircleCommentForListModel> list){
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		return this.list.size();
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
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is given; the ViewHolder tagged on the view
		// spares the findViewById lookups each time the view is reused.
		if(contentView==null){
			contentView=inflater.inflate(R.layout.colleaguecircle_layout_info_item_comment, null);
			holder=new ViewHolder();
			holder.tv = (TextView) contentView.findViewById(R.id.tv_content);
			holder.layout_comment_item=(LinearLayout)contentView.findViewById(R.id.layout_comment_item);
			holder.img_user=(ImageView)contentView.findViewById(R.id.imageView_user);
			holder.tv_username=(TextView)contentView.findViewById(R.id.tv_username);
			holder.tv_time=(TextView)contentView.findViewById(R.id.tv_time);
			
			contentView.setTag(holder);
		}else{
			holder=(ViewHolder)contentView.getTag();
		}
		
		final CircleCommentForListModel item=list.get(position);
		
		holder.tv_username.setText(getClickableSpan(item.getUser()));
		// Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, so
		// tapping the name would not open the user page.
		holder.tv_username.setMovementMethod(LinkMovementMethod.getInstance());
		holder.tv_time.setText(item.getCommentTimeString());
		// For a reply, the text is the fixed prefix, then the target's clickable name, a colon,
		// and the comment with face codes turned into images by FaceUtil. Views are recycled, so
		// both branches set the whole text and no earlier reply prefix remains.
		if (item.getToUser() != null) {
			holder.tv.setText("回复");
			holder.tv.append(getClickableSpan(item.getToUser()));
			holder.tv.append(":");
			holder.tv.append(FaceUtil.convertNormalStringToSpannableString(
					context, list.get(position).getContent()));
		} else {
			holder.tv.setText(FaceUtil.convertNormalStringToSpannableString(
					context, list.get(position).getContent()));
		}
		holder.tv.setMovementMethod(LinkMovementMethod.getInstance());
		
		
		imageLoader.displayImage(item.getUser().getLogoUrl(),holder.img_user,OptionsUtil.TaskMemberRoundedMe());
		
		holder.layout_comment_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The author's id is compared with the signed-in user's enterprise user id. The
				// author gets the two-button dialog, whose second button reports the comment id,
				// the value 94 and this row's position to the callback.
				if (item.getUser().getId().equals(SysApp.getApp().getUserModel(context).getEntUserId())) {
					new ChooseDialog(context, "", "复制", "删除") {
						
						@Override
						public void doBtn2Click() {
							if(back!=null)back.onItemBack(item.getCommentID().getId(),94,position);
							dismiss();
						}
						
						@Override
						public void doBtn1Click() {
							StringUtils.copy(item.getContent(), context);
							dismiss();
						}
					}.show();

					// Both branches pass the comment's author to onItemBackAdd with the key "id"
					// and 0.
					if(back!=null)back.onItemBackAdd(item.getUser(), "id", 0);
				} else {
					if(back!=null)back.onItemBackAdd(item.getUser(), "id", 0);
					// remember the screen position just below the tapped item
					int[] listItem=new int[2];
					v.getLocationInWindow(listItem);
					// Example: a row whose top is at y=400 in the window and which is 60 px tall
					// gives YClick = 400 + 60 + 30 = 490.
					YClick=listItem[1]+v.getHeight()+30;
					L.d("listItem:"+listItem[1]);
				}
			}
		});
		
		holder.layout_comment_item.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Bit 0 of getSupportOps picks the menu. When it is set, the long press offers
				// copy and delete; otherwise it offers only copy, in a dialog styled
				// MyDialogStyleTop. For example, 3 has bit 0 set and 2 does not.
				if ((item.getSupportOps()&1)==1) {
					new ChooseDialog(context, "", "复制", "删除") {
						
						@Override
						public void doBtn2Click() {
							if(back!=null)back.onItemBack(item.getCommentID().getId(),94,0);
							dismiss();
						}
						
						@Override
						public void doBtn1Click() {
							StringUtils.copy(item.getContent(), context);
							dismiss();
						}
					}.show();
				}else {
					ChooseDialog dialog=new ChooseDialog(context,R.style.MyDialogStyleTop, "", "复制") {
						
						@Override
						public void doBtn1Click() {
							StringUtils.copy(item.getContent(), context);
							dismiss();
						}
					};
					dialog.show();
				}
				// Returning true consumes the long press, so the row's click handling does not
				// also run after the dialog is shown.
				return true;
			}
		});
		
		return contentView;
	}
	
	public void setBack(MainListCLickBack back) {
		this.back = back;
	}

	/**
	 * Clears and refills the held list, which is the object given to the constructor, then
	 * redraws. A null argument leaves both the list and the view unchanged.
	 */
	public void notifyDataSetChanged(List<CircleCommentForListModel> list){
		if(list!=null){
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Adds the new comments after the existing ones, so 5 shown plus 3 given makes 8 rows. A null
	 * argument is ignored.
	 */
	public void notifyDataSetAppendChanged(List<CircleCommentForListModel> list){
		if(list!=null){
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	public List<CircleCommentForListModel> getList() {
		return list;
	}
	
	private class ViewHolder{
		LinearLayout layout_comment_item;
		TextView tv, tv_time, tv_username;
		ImageView img_user;
	}
	
	/**
	 * Covers the whole user name, from 0 to its length, with one Clickable that opens the user
	 * detail screen with the user's id under the "userId" extra. SPAN_EXCLUSIVE_EXCLUSIVE keeps
	 * text added next to the name, such as the colon, outside the link.
	 */
	private SpannableString getClickableSpan(final UserModel user) {
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ColleagueCircleUserDetailActivity.class);
				intent.putExtra("userId",
						user.getId());
				context.startActivity(intent);
			}
		};
		SpannableString spanableInfo = new SpannableString(user.getName());
		int start = 0;
		int end = spanableInfo.length();
		spanableInfo.setSpan(new Clickable(l), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	/**
	 * Adapts a View.OnClickListener to a ClickableSpan by forwarding onClick, and draws the link
	 * in the c_576b95 colour without an underline.
	 */
	class Clickable extends ClickableSpan implements
			View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// super applies the default link colour and underline first; the two lines after it
			// override both.
			super.updateDrawState(ds);
			ds.setColor(context.getResources().getColor(R.color.c_576b95));
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Returns the value stored by the last tap on a row by a non-author, or by setYClick, or 0 if
	 * neither has happened.
	 */
	public float getYClick() {
		return YClick;
	}

	public void setYClick(float yClick) {
		YClick = yClick;
	}
}
