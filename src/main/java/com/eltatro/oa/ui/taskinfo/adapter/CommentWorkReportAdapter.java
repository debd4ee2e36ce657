package com.eltatro.oa.ui.taskinfo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.publicclass.activity.MsgCheckActivity;
import com.eltatro.oa.ui.publicclass.commentpub.CommentSendBarManager;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FaceUtil;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.task.UserCommentModel;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;
import com.eltatro.oa.util.ui.filelist.FileGridShowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务——日志评论用Adapter
 */
public class CommentWorkReportAdapter extends BaseAdapter {
	private Activity context;
	
	private List<UserCommentModel> showList = new ArrayList<UserCommentModel>(); //评论列表

	private LayoutInflater layoutInflater;
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	private FileGridShowUtil fileListShowUtil;

	public CommentWorkReportAdapter(Activity context,
			List<UserCommentModel> showList,
			TalkVoice talkVoice) {
		this.context = context;
		// The list passed in is kept by reference, not copied, so the refresh methods below also
		// change the caller's list.
		this.showList = showList;
		this.layoutInflater = LayoutInflater.from(context);
		this.talkVoice = talkVoice;
		fileListShowUtil = new FileGridShowUtil(context,talkVoice);
		roudSize= (int) context.getResources().getDimension(R.dimen.dp25);
	}
            
	/**
	 * 以新的数据，刷新列表
	 */
	public void notifyDataSetChanged(List<UserCommentModel> showList){
		// Clearing first means passing getShowList() itself here would empty it before addAll
		// copies from it, leaving the list empty.
		this.showList.clear();
		this.showList.addAll(showList);
		super.notifyDataSetChanged();
	}
	
	/**
	 * 增加0-n条新查询的未读数据到集合头
	 * @param unReadArray
	 */
	public void notifyAppendUnReadDataSetChanged(List<UserCommentModel> unReadArray){
		List<UserCommentModel> addList = unReadArray;
		// Inserting at index 0 from the last element backwards keeps the new items in their given
		// order at the head: [a,b] added to [c] gives [a,b,c].
		for (int i = (addList.size() - 1); i >= 0; i--) {
			this.showList.add(0, addList.get(i));
		}
		
		super.notifyDataSetChanged();
	}
	
	/**
	 * 在原有数据末列，追加查询到的新数据，进行刷新。
	 */
	public void notifyAppendDataSetChanged(List<UserCommentModel> unReadArray){
		this.showList.addAll(unReadArray);
		super.notifyDataSetChanged();
	}
	
	/**
	 * 返回当前已显示的带滚动的评论列表
	 */
	public List<UserCommentModel> getShowList(){
		return showList;
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public UserCommentModel getItem(int arg0) {
		return showList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This overwrites the dp25 size set in the constructor on every bind, so avatars are
		// always rounded with the dp45 size.
		roudSize = (int)context.getResources().getDimension(R.dimen.dp45);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.oa_task_comment_adapter_item, null);
			holder = new ViewHolder();

			// 成员信息
			holder.task_rly_item = (RelativeLayout) convertView.findViewById(R.id.task_rly_member_info);
			holder.task_iv_icon = (ImageView) convertView.findViewById(R.id.task_iv_icon);
			holder.task_tv_name = (TextView) convertView.findViewById(R.id.task_tv_name);
			holder.task_tv_content = (TextView) convertView.findViewById(R.id.task_tv_content);
			holder.task_tv_time = (TextView) convertView.findViewById(R.id.task_tv_time);

			// 文件、照片列表
			holder.create_lly_media_content = (LinearLayout) convertView.findViewById(R.id.create_lly_media_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listeners below capture this model and are replaced on every bind, so a recycled row
		// never acts on the item it used to show.
		final UserCommentModel model = getItem(position);
		// The user is dereferenced without a check, so every comment must carry a user.
		UserModel user = model.getUser();
		
		imageLoader.displayImage(user.getLogoUrl(), holder.task_iv_icon,OptionsUtil.TaskRound(roudSize));		
		holder.task_tv_name.setText(user.getName());
		holder.task_tv_time.setText(TimeUtil.getTime(model.getCreateTime(),true));
		if(TextUtils.isEmpty(model.getContent())){
			holder.task_tv_content.setVisibility(View.GONE);
		}else{
			holder.task_tv_content.setVisibility(View.VISIBLE);
			holder.task_tv_content.setText(FaceUtil.convertNormalStringToSpannableString(context,model.getContent()));
		}
		
		setListfileModeView(model.getAdditionalFiles(),holder);
		L.d("commmentWorkReport.getview:" + position);
		
		holder.task_rly_item.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onItemClick(model);
				}
			}
		});
		holder.task_rly_item.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				showOnLongPop(model, context);
				// Returning true consumes the long press, so no plain click follows once the
				// dialog opens.
				return true;
			}
		});
		
		
		holder.task_iv_icon.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				if(sendBarManager!=null){
					sendBarManager.addRemindName(model.getUser().getName());
				}
				
				if(listener != null){
					listener.onItemClick(model, 2,v);
				}

				return false;
			}
		});
		
		
		return convertView;
	}
	
	CommentSendBarManager sendBarManager;
	
	
	private void showOnLongPop(final UserCommentModel model,final Activity context) {
		
		// An empty first label is passed when there is no text to copy; how the dialog treats an
		// empty label is decided by ChooseDialog.
		String btn1txt = "";
		if(!TextUtils.isEmpty(model.getContent())){
			btn1txt = "复制";
		}
		ChooseDialog chooseDialog = new ChooseDialog(context,R.style.MyDialogStyleTop,"请选择你的操作",btn1txt,"查看未读"){
			@Override
			public void doBtn1Click() {
				super.doBtn1Click();
				this.dismiss();

				StringUtils.copy(model.getContent(),context);
			}
			@Override
			public void doBtn2Click() {
				super.doBtn2Click();
				this.dismiss();

				MsgCheckActivity.StartActivity(context,model.getId().getId());
			}
		};
		chooseDialog.show();
	}
	
	
	class ViewHolder {
		public RelativeLayout task_rly_item;
		public ImageView task_iv_icon;
		public TextView task_tv_name;
		public TextView task_tv_time;
		public TextView task_tv_content;
		public LinearLayout create_lly_media_content;
	}
	
	public interface OnItemClickListener{
		/**
		 * 点击的项目
		 * @param model 点击的项目
		 */
		void onItemClick(UserCommentModel model);
		/**
		 * The flag is 2 when the avatar is long-pressed; imgView is the pressed avatar view.
		 */
		void onItemClick(UserCommentModel model,int flag,View imgView);
	}
	
	/**
	 * 评论项目点击监听
	 */
	private OnItemClickListener listener;
	int roudSize = 12;

	private TalkVoice talkVoice;
	
	/**
	 * 设置评论项目点击监听 
	 */
	public void setOnItemClickLsitener(OnItemClickListener listener){
		this.listener = listener;
	}
	
	private void setListfileModeView(List<FileModel> fileMode_list,ViewHolder holder) {
		// Old file views are removed first because recycled rows still hold the previous item's
		// files.
		holder.create_lly_media_content.removeAllViews();
		if(fileMode_list==null||fileMode_list.size()==0){
			holder.create_lly_media_content.setVisibility(View.GONE);
		} else {
			holder.create_lly_media_content.setVisibility(View.VISIBLE);
			fileListShowUtil.showFileList_comment(holder.create_lly_media_content,fileMode_list);
		}
	}
	
	public void setSendBarManager(CommentSendBarManager sendBarManager){
		this.sendBarManager = sendBarManager;
	}
	

}
