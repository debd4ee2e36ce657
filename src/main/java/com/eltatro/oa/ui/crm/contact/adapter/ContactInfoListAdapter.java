/*
 * Displays a list of CRM activity items (CrmDynamicModel) as rows, each showing author, time,
 * title, text, tag, comment count, a check-in place and one kind of attachment. getView binds a
 * row through a cached ViewHodler and attaches click handlers that open a detail screen chosen by
 * the item's source type. Callers fill the list with notifyDataSetChanged(List) to replace it or
 * notifyDataSetChangedAppend to extend it. Voice attachments share one CrmVoiceUtil, which is
 * created lazily on the first voice row and calls onBackNotify to redraw the rows. talkVoice is
 * handed to CrmVoiceUtil only at that creation.
 */
package com.eltatro.oa.ui.crm.contact.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.checkin.CheckInShowLocationAcitvity;
import com.eltatro.oa.ui.crm.contact.CrmContactSaleInfoActivty;
import com.eltatro.oa.ui.crm.publicclass.adapter.DeatilGridAdapter;
import com.eltatro.oa.ui.crm.view.CrmVoiceUtil;
import com.eltatro.oa.ui.crm.zonghengtianxia.CrmCheckInfoActivty;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crm.CrmDynamicModel;
import com.eltatro.oa.util.doman.crm.DynamicExtraDataForCheckIn;
import com.eltatro.oa.util.ui.listener.FileClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情列表
 * 
 */
public class ContactInfoListAdapter extends BaseAdapter implements CrmVoiceUtil.BackNotifyCallBack {

	public Activity context;
	public LayoutInflater inflater;
	/**
	 * Owned by the adapter; callers change it only through the two notify methods, which copy
	 * entries into it.
	 */
	public List<CrmDynamicModel> CrmDynamicModelList = new ArrayList<CrmDynamicModel>();	
	CrmContactInfoListBack back;
	/**
	 * Reassigned on every getView, so it only points at the row currently being bound; click
	 * handlers capture cModel instead.
	 */
	public ViewHodler hodler;
	public ScheduleTalkVoice talkVoice;
	public CrmVoiceUtil voiceUtil;
	public ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	/**
	 * Replaced for each row with a grid, so it refers only to the grid adapter created most
	 * recently.
	 */
	public DeatilGridAdapter dGridAdapter;
	public interface CrmContactInfoListBack {
		void clickBack(String memo);
	}
	
	/**
	 * Caches the row's view lookups and is stored as the row view's tag, so a recycled row skips
	 * the findViewById calls.
	 */
	private class ViewHodler {
		public TextView tv_name,tv_type,tv_content,tv_time,tv_label,tv_comment_number,zh_local_name,zh_compare_name;
		public LinearLayout layout_rizhi_voice,layout_item,tv_label_layout,zh_local_layout;
		public RelativeLayout layout_comment,crm_cynamic_voice_layout;
		public CheckBox check_voice;
		public GridView gridview;
		public ImageView imageView1,fujian_icon;
	}
	
	
	public ContactInfoListAdapter(Activity mContext) {
		context = mContext;
		this.inflater = LayoutInflater.from(mContext);
	}
	
	public void setTalkVoice(ScheduleTalkVoice talkVoice) {
		this.talkVoice=talkVoice;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return CrmDynamicModelList == null ? 0 : CrmDynamicModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return CrmDynamicModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the list cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		hodler = null;
		if (convertView == null)
		{
			// Inflated without a parent; a new holder is built only for a fresh view, while a
			// recycled view reuses its tag.
			convertView = inflater.inflate(R.layout.crm_layout_customer_info_list_item, null);
			hodler = new ViewHodler();
			
			hodler.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			hodler.imageView1=(ImageView) convertView.findViewById(R.id.imageView1);
			hodler.tv_type=(TextView) convertView.findViewById(R.id.tv_type);
			hodler.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			hodler.layout_rizhi_voice=(LinearLayout) convertView.findViewById(R.id.layout_rizhi_voice);
			hodler.check_voice=(CheckBox) convertView.findViewById(R.id.check_voice);
			hodler.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			hodler.tv_label=(TextView) convertView.findViewById(R.id.tv_label);
			hodler.tv_comment_number=(TextView) convertView.findViewById(R.id.tv_comment_number);
			hodler.layout_comment=(RelativeLayout) convertView.findViewById(R.id.layout_comment);
			hodler.layout_item=(LinearLayout) convertView.findViewById(R.id.layout_item);
			hodler.tv_label_layout=(LinearLayout) convertView.findViewById(R.id.tv_label_layout);
			hodler.crm_cynamic_voice_layout=(RelativeLayout) convertView.findViewById(R.id.crm_cynamic_voice_layout);
			hodler.gridview=(GridView) convertView.findViewById(R.id.gridview_pic);
			hodler.fujian_icon=(ImageView) convertView.findViewById(R.id.fujian_icon);
			hodler.zh_local_layout=(LinearLayout) convertView.findViewById(R.id.zh_local_layout);
			hodler.zh_local_name=(TextView) convertView.findViewById(R.id.zh_local_name);
			hodler.zh_compare_name=(TextView) convertView.findViewById(R.id.zh_compare_name);
			
			convertView.setTag(hodler);
		}
		else {
			hodler = (ViewHodler) convertView.getTag();
		}
		
		// Final so the click listeners below read this row's model even after the view is recycled
		// for another position.
		final CrmDynamicModel cModel=CrmDynamicModelList.get(position);
		hodler.zh_compare_name.setText(cModel.getClientName());
		hodler.tv_name.setText(cModel.getUser().getName());
		imageLoader.displayImage(cModel.getUser().getLogoUrl(), hodler.imageView1, OptionsUtil.TaskMemberRounded());
		hodler.tv_time.setText(TimeUtil.formatCrmTime(cModel.getCreatedTime()));
		
		hodler.tv_type.setText(cModel.getTitle());
		
		if (!TextUtils.isEmpty(cModel.getDetail())) {
			hodler.tv_content.setVisibility(View.VISIBLE);
			hodler.tv_content.setText(FaceUtil.convertNormalStringToSpannableString(context,cModel.getDetail()));
		}else {
			hodler.tv_content.setVisibility(View.GONE);
		}
		
		hodler.tv_comment_number.setText(cModel.getCommentCount());
		// Every branch below sets the place row's visibility, because a recycled view may still
		// show the previous item's place. The place shows only for a check-in whose extra data
		// parses and has a non-empty place name.
		if (cModel.getSourceType().equals("CI_CheckIn")&&!TextUtils.isEmpty(cModel.getExtraData())) {
			L.e(cModel.getExtraData());
			DynamicExtraDataForCheckIn dCheckIn=GsonUtil.getDynamicExtraDataForCheckIn(cModel.getExtraData());
			if (dCheckIn!=null) {
				if (!TextUtils.isEmpty(dCheckIn.getPlaceName())) {
					hodler.zh_local_layout.setVisibility(View.VISIBLE);
					hodler.zh_local_name.setText(dCheckIn.getPlaceName());
				}else {
					hodler.zh_local_layout.setVisibility(View.GONE);
				}
			}else {
				hodler.zh_local_layout.setVisibility(View.GONE);
			}
		}else {
			hodler.zh_local_layout.setVisibility(View.GONE);
		}
		
		// Edit records hide the comment area; all other source types show it.
		if (cModel.getSourceType().equals("EditRecord")) {
			hodler.layout_comment.setVisibility(View.GONE);
		}else {
			hodler.layout_comment.setVisibility(View.VISIBLE);
		}
		
		if (!TextUtils.isEmpty(cModel.getTagName())) {
			hodler.tv_label_layout.setVisibility(View.VISIBLE);
			hodler.tv_label.setText(cModel.getTagName());
		}else {
			hodler.tv_label_layout.setVisibility(View.GONE);
		}
		
		// Both a null file list and an empty one hide the voice, attachment and grid views.
		if (cModel.getFiles() == null) {
			hodler.crm_cynamic_voice_layout.setVisibility(View.GONE);
			hodler.fujian_icon.setVisibility(View.GONE);
			hodler.gridview.setVisibility(View.GONE);
		}else if (cModel.getFiles().size() == 0) {
			hodler.crm_cynamic_voice_layout.setVisibility(View.GONE);
			hodler.fujian_icon.setVisibility(View.GONE);
			hodler.gridview.setVisibility(View.GONE);
		}else if (cModel.getFiles().size() > 0) {
			// Only the first file's type decides the layout: "1" shows every file in a grid, "2"
			// shows the voice player, and "3" or "4" shows an attachment icon.
			final FileModel fileModeage=cModel.getFiles().get(0);
			if ("1".equals(fileModeage.getFileType())) {
				hodler.crm_cynamic_voice_layout.setVisibility(View.GONE);
				hodler.fujian_icon.setVisibility(View.GONE);
				hodler.gridview.setVisibility(View.VISIBLE);
				dGridAdapter= new DeatilGridAdapter(context,cModel.getFiles());
				hodler.gridview.setAdapter(dGridAdapter);
			}else if ("2".equals(fileModeage.getFileType())) {
				hodler.crm_cynamic_voice_layout.setVisibility(View.VISIBLE);
				hodler.fujian_icon.setVisibility(View.GONE);
				hodler.gridview.setVisibility(View.GONE);
				hodler.check_voice.setBackgroundResource(R.drawable.rizhi_yuyinbtn_off);
				// The label is the length followed by s", so a length of 12 reads 12s".
				String vLength = fileModeage==null?"0s\"":fileModeage.getVVLength()+"s\"";
				hodler.check_voice.setText(vLength);
				
				// One CrmVoiceUtil is shared by all voice rows and passes this adapter as the
				// callback for onBackNotify.
				if(voiceUtil == null){
					voiceUtil = new CrmVoiceUtil(context,talkVoice,this);
				}
				hodler.check_voice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the tapped CheckBox so the util can update that row's play
						// button.
						voiceUtil.onclickRecordVoice(fileModeage,(CheckBox)v);
					}
				});
			}else if ("4".equals(fileModeage.getFileType())||"3".equals(fileModeage.getFileType())) {
				hodler.crm_cynamic_voice_layout.setVisibility(View.GONE);
				hodler.fujian_icon.setVisibility(View.VISIBLE);
				hodler.gridview.setVisibility(View.GONE);
				// The icon is chosen from the file path, and the listener opens the file using its
				// path, key and MD5.
				hodler.fujian_icon.setImageResource(FileTypeIcon.getIconId(fileModeage.getFilePath()));
				hodler.fujian_icon.setOnClickListener(new FileClickListener(context,fileModeage.getFilePath(),fileModeage.getFileKey())
				.setFileMD5(fileModeage.getMd5())); 
			}
		}
		//点击跳到相应界面
		hodler.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (cModel.getSourceType().equals("Crm_SaleActivity")) {
					Intent intent=new Intent(context,CrmContactSaleInfoActivty.class);
					intent.putExtra("SourceId",cModel.getSourceId());
					intent.putExtra("ClientName",cModel.getClientName());
					context.startActivity(intent);
				}else if (cModel.getSourceType().equals("AM_ApproveInfo")) {
					Intent intent=new Intent(context,ApproveInfoActivity.class);
					// The source id is parsed as an Integer here, so a non-numeric id throws
					// NumberFormatException.
					intent.putExtra("approvalId", Integer.valueOf(cModel.getSourceId()));
					intent.putExtra("status",  -1);
					context.startActivity(intent);
					AnimationUtil.rightIn(context);
				}else if (cModel.getSourceType().equals("TM_Task")) {
					Intent intent=new Intent(context,TaskInfoActivity.class);
					// The task status depends on text in the extra data: "请受理" sends "待受理", and
					// every other case sends "已完成".
					if (cModel.getExtraData().contains("请受理")) {
						intent.putExtra("status", "待受理");
					}else if (cModel.getExtraData().contains("请审核")) {
						intent.putExtra("status", "已完成");
					}else {
						intent.putExtra("status", "已完成");
					}
					intent.putExtra("fromType", "isnoClose");
					intent.putExtra("taskId", cModel.getSourceId());
					context.startActivity(intent);
					AnimationUtil.rightIn(context);
				}else if (cModel.getSourceType().equals("CI_CheckIn")) {
					// The extra data is parsed again at tap time and the result is passed to the
					// detail screen as an extra.
					DynamicExtraDataForCheckIn dCheckIn=GsonUtil.getDynamicExtraDataForCheckIn(cModel.getExtraData());
					Intent intent=new Intent(context,CrmCheckInfoActivty.class);
					intent.putExtra("SourceId",cModel.getSourceId());
					intent.putExtra("dCheckIn", dCheckIn);
					intent.putExtra("ClientName",cModel.getClientName());
					context.startActivity(intent);
				}
			}
		});
		//点击地址跳转到地图界面
		hodler.zh_local_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DynamicExtraDataForCheckIn dCheckIn=GsonUtil.getDynamicExtraDataForCheckIn(cModel.getExtraData());
				if (dCheckIn!=null) {
						Intent intent2=new Intent(context,CheckInShowLocationAcitvity.class);
					    intent2.putExtra("longitude",dCheckIn.getLongitude());
						intent2.putExtra("latitude",dCheckIn.getLatitude());
						context.startActivity(intent2);
					}
			}
		});
		return convertView;
	}
	
	/**
	 * Stores the callback; no method shown here invokes it.
	 */
	public void setBack(CrmContactInfoListBack back) {
		this.back = back;
	}

	/**
	 * Replaces the contents while keeping the same list instance; a null argument leaves the
	 * current rows unchanged.
	 */
	public void notifyDataSetChanged(List<CrmDynamicModel> mList) {
		if (mList != null) {
			CrmDynamicModelList.clear();
			CrmDynamicModelList.addAll(mList);
			notifyDataSetChanged();
		}
	}
	/**
	 * Adds to the end for paging, so items already on the list that arrive again appear twice.
	 */
	public void notifyDataSetChangedAppend(List<CrmDynamicModel> mList) {
		if (mList != null) {
			CrmDynamicModelList.addAll(mList);
			notifyDataSetChanged();
		}
	}

	/**
	 * Called back by CrmVoiceUtil; redrawing lets each voice row reset its play button.
	 */
	@Override
	public void onBackNotify() {
		notifyDataSetChanged();
	}

}
