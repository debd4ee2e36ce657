/*
 * Binds customer contacts into rows with two display modes that can also take part in module-link
 * choosing and deleting. With type 1 a row shows order-notification and order-viewing flags, an
 * avatar loaded through the app's image loader, and only the call button; with any other type
 * those are hidden and the call, SMS and wx buttons appear according to the contact's phone lists
 * and wx group id. Choose and delete controls come from ModuleLinkViewHolder, are shown or hidden
 * from the base-class flags on every bind, and report to the inherited click callback with codes 1
 * and 2. All other taps go to the PublicClickByTypeListener.
 */
package com.eltatro.oa.ui.crmnew.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkViewHolder;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;

import java.util.List;

public class CustomerContactListAdapter extends ModuleLinkBaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference; getView reads one model per position on each bind.
	 */
	private List<NCrmContactForListModel> list;
	private PublicClickByTypeListener publicClickByTypeListener;
	
	public CustomerContactListAdapter(Context context,List<NCrmContactForListModel> list) {
		this.context = context;
		this.list = list;
		inflater=LayoutInflater.from(context);
	}
	/**
	 * Display mode: 1 selects the order-flag layout, any other value the contact-action layout. It
	 * is read on each bind, so a change shows only after the list redraws.
	 */
	private int type = 0;
	
	public void setType(int type) {
		this.type = type;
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
		// Always 0; rows are identified by position.
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parentView) {
		ViewHolder viewHolder;
		// Inflate and look up children only when no recycled view is given; otherwise reuse the
		// holder from the tag.
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = inflater.inflate(R.layout.crmnew_layout_contact_listitem_modellink, null);
			viewHolder.layout_item = contentView.findViewById(R.id.layout_item);
			viewHolder.tv_username = (TextView) contentView.findViewById(R.id.tv_username);
			viewHolder.tv_jobname = (TextView) contentView.findViewById(R.id.tv_jobname);
			viewHolder.tv_companyname = (TextView) contentView.findViewById(R.id.tv_companyname);
			viewHolder.img_callphone = (ImageView) contentView.findViewById(R.id.img_callphone);
			viewHolder.img_sendsms = (ImageView) contentView.findViewById(R.id.img_sendsms);
			viewHolder.img_wxmsg = (ImageView) contentView.findViewById(R.id.img_wxmsg);
			viewHolder.tv_jobname_line = contentView.findViewById(R.id.tv_jobname_line);
			viewHolder.img_contact_usericon = (ImageView) contentView.findViewById(R.id.img_contact_usericon);
			viewHolder.tv_show = (TextView) contentView.findViewById(R.id.tv_show);
			viewHolder.tv_remind = (TextView) contentView.findViewById(R.id.tv_remind);
			
			// initView is inherited from ModuleLinkViewHolder and runs once per inflated row,
			// before the holder is saved as the tag.
			viewHolder.initView(contentView);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		
		final NCrmContactForListModel model = list.get(position);

		// Called on every bind so a recycled row matches the current choose, delete and
		// choose-more flags.
		viewHolder.initShowChooseAndDel(isModuleLinkShowChoose(), isModuleLinkShowDelete(), isModuleLinkShowChooseMore());
		
		// The checkbox is set from whether ModuleLinkChooseUtils already holds this model; a tap
		// does not flip it here but reports code 1 to the inherited click callback.
		if(isModuleLinkShowChoose()){
			viewHolder.checkBox_module_link_checkstateBox.setChecked(ModuleLinkChooseUtils.isHasModel(model));
			viewHolder.layout_module_link_choose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(click!=null){
						click.onMLClick(model, 1);
					}
				}
			});
		}
		// Delete taps report code 2 with this row's model.
		if(isModuleLinkShowDelete()){
			viewHolder.image_module_link_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(click!=null){
						click.onMLClick(model, 2);
					}
				}
			});
		}
		
		// All three extra views are made visible because a row recycled from the other mode may
		// have them hidden.
		if(type == 1){
			viewHolder.tv_remind.setVisibility(View.VISIBLE);
			viewHolder.img_contact_usericon.setVisibility(View.VISIBLE);
			viewHolder.tv_show.setVisibility(View.VISIBLE);
			
			/**通知订单进度*/
			if(model.isAllowAcceptOrderNotify()){
				viewHolder.tv_remind.setText("通知订单进度");
				viewHolder.tv_remind.setTextColor(context.getResources().getColor(R.color.c_1cbe83));
			}else{
				viewHolder.tv_remind.setText("不通知订单进度");
				viewHolder.tv_remind.setTextColor(context.getResources().getColor(R.color.c_ababab));
			}
			
			/**是否允许查看订单*/
			if(model.isAllowViewOrder()){
				viewHolder.tv_show.setText("允许查看订单");
				viewHolder.tv_show.setTextColor(context.getResources().getColor(R.color.c_1cbe83));
			}else{
				viewHolder.tv_show.setText("不允许查看订单");
				viewHolder.tv_show.setTextColor(context.getResources().getColor(R.color.c_ababab));
			}
			
			// Mode 1 offers only the call button, so SMS and wx are hidden even when the contact
			// has numbers or a group id.
			viewHolder.img_callphone.setVisibility(View.VISIBLE);
			viewHolder.img_sendsms.setVisibility(View.GONE);
			viewHolder.img_wxmsg.setVisibility(View.GONE);
			
			// The avatar size comes from the dp40 dimension converted to pixels and cast to int;
			// all four loading callbacks are empty, so load results are not acted on here.
			SysApp.getApp().getImageLoader().displayImage(model.getUserLogoUrl(), viewHolder.img_contact_usericon, OptionsUtil.TaskRound_MsgCenter((int)context.getResources().getDimension(R.dimen.dp40)),new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}
						
						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
						}
						
						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
						}
						
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});
		}else{
			// Hides the mode-1 views, which a recycled row may still show.
			viewHolder.tv_remind.setVisibility(View.GONE);
			viewHolder.img_contact_usericon.setVisibility(View.GONE);
			viewHolder.tv_show.setVisibility(View.GONE);
			
			// Both lists must be non-null in this branch; call appears when either list has an
			// entry, SMS only with at least one mobile number, e.g. a contact with only a landline
			// gets call but not SMS.
			if(model.getMobilePhoneList().size()>0||model.getTelPhoneList().size()>0){
				viewHolder.img_callphone.setVisibility(View.VISIBLE);
			}else{
				viewHolder.img_callphone.setVisibility(View.GONE);
			}
			if(model.getMobilePhoneList().size()>0){
				viewHolder.img_sendsms.setVisibility(View.VISIBLE);
			}else{
				viewHolder.img_sendsms.setVisibility(View.GONE);
			}
			// The wx button shows only for a non-empty group id; TextUtils.isEmpty treats null and
			// "" alike.
			if(!TextUtils.isEmpty(model.getWxGroupId())){
				viewHolder.img_wxmsg.setVisibility(View.VISIBLE);
			}else{
				viewHolder.img_wxmsg.setVisibility(View.GONE);
			}
		}
		
		// With no position the job text is cleared and its separator line hidden, so a recycled
		// row keeps neither old text nor a lone separator.
		if(TextUtils.isEmpty(model.getPosition())){
			viewHolder.tv_jobname.setText("");
			viewHolder.tv_jobname_line.setVisibility(View.GONE);
		}else{
			viewHolder.tv_jobname.setText("职务:"+model.getPosition());
			viewHolder.tv_jobname_line.setVisibility(View.VISIBLE);
		}
		viewHolder.tv_username.setText(model.getName());
		viewHolder.tv_companyname.setText(model.getCompany());
		
		/**跳转详情*/
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(publicClickByTypeListener!=null){
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model,v);
				}
			}
		});
		
		/**拨打电话*/
		viewHolder.img_callphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(publicClickByTypeListener!=null){
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model,v);
				}
			}
		});
		
		/**发送短信*/
		viewHolder.img_sendsms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(publicClickByTypeListener!=null){
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model,v);
				}
			}
		});
		
		/**微信对话*/
		viewHolder.img_wxmsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(publicClickByTypeListener!=null){
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model,v);
				}
			}
		});
		return contentView;
	}

	/**
	 * Extends ModuleLinkViewHolder, which supplies the choose and delete views that getView uses
	 * alongside these fields.
	 */
	private class ViewHolder extends ModuleLinkViewHolder{
		View layout_item;
		TextView tv_username;
		TextView tv_jobname;
		TextView tv_companyname;
		ImageView img_callphone;
		ImageView img_sendsms;
		ImageView img_wxmsg;
		View tv_jobname_line;
		ImageView img_contact_usericon;
		TextView tv_show;
		TextView tv_remind;
	}
	
	public void setPublicClickByTypeListener(
			PublicClickByTypeListener publicClickByTypeListener) {
		// Handlers read this field at tap time, so a listener set after rows are drawn still
		// receives their taps.
		this.publicClickByTypeListener = publicClickByTypeListener;
	}
}
