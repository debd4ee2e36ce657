/*
 * Binds the rows of the colleague-circle message list, where each row is a like or a comment on a
 * circle post. A row shows the sender's avatar, name and time, then either a like icon or the
 * comment text. On the right it shows either the first picture thumbnail of the post or the post's
 * text. Row taps, and deletes chosen in the long-press dialog, go to the MsgListClickBack given to
 * setBack; nothing is reported while it is null. The two notify methods replace or extend the held
 * list in place and redraw.
 */
package com.eltatro.oa.ui.colleaguecircle.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.doman.colleaguecircle.CircleMessageForListModel;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;
import com.eltatro.oa.util.ui.listener.ImageClickListener;

import java.util.ArrayList;
import java.util.List;

public class CCMsgListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Activity context;
	MsgListClickBack back;
	
	/**
	 * Overwritten by the constructor, so this list and the caller's list are one object, which the
	 * notify methods change in place.
	 */
	List<CircleMessageForListModel> list=new ArrayList<CircleMessageForListModel>();
	ImageLoader imageLoader=SysApp.getApp().getImageLoader();
	
	
	public CCMsgListAdapter(Activity context,List<CircleMessageForListModel> list){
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
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is passed in; later binds reuse the
		// ViewHolder tagged on the view instead of looking the views up again.
		if(contentView==null){
			contentView=inflater.inflate(R.layout.colleaguecircle_layout_msglist_item, null);
			holder=new ViewHolder();
			holder.layout_item=(LinearLayout)contentView.findViewById(R.id.layout_item);
			holder.imageView_msg_userpic=(ImageView)contentView.findViewById(R.id.imageView_msg_userpic);
			holder.tv_msg_username=(TextView)contentView.findViewById(R.id.tv_msg_username);
			holder.imageView_msg_zan=(ImageView)contentView.findViewById(R.id.imageView_msg_zan);
			holder.tv_msg_content=(TextView)contentView.findViewById(R.id.tv_msg_content);
			holder.tv_msg_time=(TextView)contentView.findViewById(R.id.tv_msg_time);
			holder.imageView_tomsg_content=(ImageView)contentView.findViewById(R.id.imageView_tomsg_content);
			holder.tv_msg_tomsg_content=(TextView)contentView.findViewById(R.id.tv_msg_tomsg_content);
			contentView.setTag(holder);
		}else{
			holder=(ViewHolder)contentView.getTag();
		}
		
		final CircleMessageForListModel object=list.get(position);
		
		imageLoader.displayImage(object.getUser().getLogoUrl(), holder.imageView_msg_userpic,OptionsUtil.TaskMemberRoundedMe());
		holder.tv_msg_username.setText(object.getUser().getName());
		holder.tv_msg_time.setText(object.getSendTimeString());
		
		// Only the exact type "CircleLike" shows the like icon and hides the text. Any other type
		// shows the comment with face codes converted, on a c_CCCCCC background if the comment was
		// deleted and white otherwise. Both branches set visibility because a recycled row may
		// come from the other kind.
		if (object.getFromSourceType().equals("CircleLike")) {
			holder.imageView_msg_zan.setVisibility(View.VISIBLE);
			holder.tv_msg_content.setVisibility(View.GONE);
		}else {
			holder.imageView_msg_zan.setVisibility(View.GONE);
			holder.tv_msg_content.setVisibility(View.VISIBLE);
			holder.tv_msg_content.setText(FaceUtil.convertNormalStringToSpannableString(context, object.getContent()));
			holder.tv_msg_content.setBackgroundColor(context.getResources().getColor(object.isHasCommentDeleted() ? R.color.c_CCCCCC : R.color.white));
		}
		// The thumbnail is used only when the post has a first picture with a non-empty thumbnail
		// path, and tapping it gives the full file path and key to ImageClickListener. Otherwise
		// the post text fills the slot, and each branch hides the other view so a recycled row
		// shows just one.
		if(object.getFirstCirclePic()!=null && !TextUtils.isEmpty(object.getFirstCirclePic().getThumbnailFilePath())){
			holder.tv_msg_tomsg_content.setVisibility(View.GONE);
			holder.imageView_tomsg_content.setVisibility(View.VISIBLE);
			imageLoader.displayImage(object.getFirstCirclePic().getThumbnailFilePath(), holder.imageView_tomsg_content,OptionsUtil.PicNormal_CCC());
			holder.imageView_tomsg_content.setOnClickListener(new ImageClickListener(context, object.getFirstCirclePic().getFilePath(),object.getFirstCirclePic().getFileKey()));
		}else{
			holder.tv_msg_tomsg_content.setVisibility(View.VISIBLE);
			holder.imageView_tomsg_content.setVisibility(View.GONE);
			holder.tv_msg_tomsg_content.setText(object.getCircleContent());
		}
		
		// Listeners are set again on every bind, so a recycled row reports the message and
		// position it currently shows.
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(back!=null)back.onMsgClickBack(object, position);
			}
		});
		
		holder.layout_item.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ChooseDialog dialog=new ChooseDialog(context,R.style.MyDialogStyleTop, "", "删除") {
					
					@Override
					public void doBtn1Click() {
						// The dialog is closed before the delete callback runs.
						dismiss();
						if(back!=null)back.onMsgClickBackDelete(object, position);
					}
				};
				dialog.show();
				// The long press is consumed, so the row click does not also fire after
				// the dialog is shown.
				return true;
			}
		});
		return contentView;
	}
	
	/**
	 * Replaces the contents of the shared list with the given messages and redraws; a null
	 * argument is ignored.
	 */
	public void notifyDataSetChanged(List<CircleMessageForListModel> list){
		if(list!=null){
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Appends the given messages after the current ones, so 10 rows plus 4 new gives 14. A null
	 * argument is ignored.
	 */
	public void notifyAppendDataSetChanged(List<CircleMessageForListModel> list){
		if(list!=null){
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	private class ViewHolder{
		LinearLayout layout_item;
		ImageView imageView_msg_userpic,imageView_msg_zan,imageView_tomsg_content;
		TextView tv_msg_username,tv_msg_content,tv_msg_time,tv_msg_tomsg_content;
	}
	
	/**
	 * onMsgClickBack receives a tapped row's message and position. onMsgClickBackDelete receives
	 * the message and position the user chose to delete in the long-press dialog.
	 */
	public interface MsgListClickBack{
		public void onMsgClickBack(CircleMessageForListModel object,int position);
		public void onMsgClickBackDelete(CircleMessageForListModel object,int position);
	}

	public void setBack(MsgListClickBack back) {
		this.back = back;
	}
	
	/**
	 * Returns the same list object the adapter draws from, not a copy.
	 */
	public List<CircleMessageForListModel> getList() {
		return list;
	}
}
