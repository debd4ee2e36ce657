/*
 * Binds a list of DocFileModel entries to rows and keeps a multi-select state in two maps keyed by
 * each entry's id. One map holds entries whose isDeptDir() is true and the other holds the rest.
 * Checking an entry from a row empties the map of the other kind. Every selection change
 * recomputes isOnChoose and sends the combined list to ItemOnClickListener.onChooseStatusChange. A
 * pending id from setId becomes a selection the first time getView binds that entry, and
 * notifyDataSetChanged(List) also posts that entry's position to the handler from setHandler.
 */
package com.eltatro.oa.ui.doc.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DocAdpater extends ModuleLinkBaseAdapter {

	/**
	 * Rows shown by the adapter. notifyDataSetChanged(List) replaces this list, while
	 * notifyAppendDataSetChanged adds to the same list object, so a caller holding that object
	 * sees the appended rows.
	 */
	protected List<DocFileModel> list;

	protected LayoutInflater inflater;

	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	/**
	 * When true, getView hides each row's checkbox after the download-status switch has set it.
	 * The row and tv_click handlers still toggle the selection.
	 */
	private boolean isCopyOrCutModel = false;
	private Context mContext;
	/**
	 * Selected entries whose isDeptDir() is false, keyed by getId().getId(). A row is drawn
	 * checked when its id is in this map or in deptMap.
	 */
	private HashMap<String, DocFileModel> commMap = new HashMap<String, DocFileModel>();
	/**
	 * Selected entries whose isDeptDir() is true, keyed the same way as commMap.
	 */
	private HashMap<String, DocFileModel> deptMap = new HashMap<String, DocFileModel>();
	/**
	 * True while either map holds an entry. While it is set, tapping a row toggles its selection
	 * instead of calling ItemOnClickListener.onClick.
	 */
	private boolean isOnChoose = false;

	public boolean isCopyOrCutModel() {
		return isCopyOrCutModel;
	}

	public void setCopyOrCutModel(boolean isCopyOrCutModel) {
		this.isCopyOrCutModel = isCopyOrCutModel;
	}

	/**
	 * onClick fires for a row tap outside selection mode. onChooseStatusChange receives a freshly
	 * built list of all selected entries after each change, or an empty list after a clear.
	 */
	public interface ItemOnClickListener {

		void onClick(DocFileModel value);

		void onChooseStatusChange(List<DocFileModel> chooseList);
	}

	private ItemOnClickListener itemOnClickListener;

	public DocAdpater(Context context, List<DocFileModel> list) {
		this.list = list;
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	class ViewHolder {
		public ImageView doc_cmn_icon;
		public ImageView doc_ent_icon;
		public ImageView doc_file_icon;
		public ImageView iv_has_down_flag;
		public ImageView iv_has_lock;
		public ImageView iv_has_checkout;
		public TextView doc_name;
		public TextView doc_size;
		public TextView item_line;
		public TextView doc_time;
		public CheckBox cb_choose;
		public RelativeLayout doc_item;
		public ProgressBar pb_progress;
		public TextView tv_click;
		public String picUrl = null;
	}

	/**
	 * Id to preselect. checkHasChooseItem consumes it (sets it to null) once its entry is added,
	 * and the public clearData also drops it.
	 */
	private String chooseId;

	public void setId(String id) {
		this.chooseId = id;
	}

	public List<DocFileModel> getShowList() {
		return list;
	}

	/**
	 * Replaces the rows with the given list (null becomes an empty list) and drops the current
	 * selection. It then searches for the pending chooseId and posts Handler_ListView_selected
	 * with obj = index + 1 after 200 ms, so a match at index 3 sends 4. Only the first match is
	 * posted. chooseId stays set, so the next getView of that row selects it.
	 */
	public void notifyDataSetChanged(List<DocFileModel> list) {

		if (list == null) {
			list = new ArrayList<DocFileModel>();
		}
		this.list = list;
		// Passes false because the call at the end redraws anyway. The listener still receives an
		// empty list if anything had been selected.
		clearData(false);
		if (!TextUtils.isEmpty(chooseId)) {
			for (int i = 0; i < list.size(); i++) {
				DocFileModel item = list.get(i);
				if (chooseId.equals(item.getId().getId())) {
					if (uiHandler != null) {
						Message msg = new Message();
						msg.obj = i + 1;
						msg.what = Handler_ListView_selected;
						uiHandler.sendMessageDelayed(msg, 200);
					}
					break;
				}

			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * A null argument adds nothing. The selection is kept, so ids already in the maps stay checked
	 * on existing rows.
	 */
	public void notifyAppendDataSetChanged(List<DocFileModel> list) {

		if (list == null) {
			list = new ArrayList<DocFileModel>();
		}
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	private Handler uiHandler;

	public void setHandler(Handler handler) {
		uiHandler = handler;
	}

	/**
	 * The what code of the message posted by notifyDataSetChanged(List); its obj carries the
	 * matched index plus one.
	 */
	public static final int Handler_ListView_selected = 34962;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Child views are looked up once per inflated row and cached in the tag. Each flag below
		// is set on both branches of its check because a recycled row still shows the state of its
		// previous entry.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.doc_list_item, null);
			holder.doc_cmn_icon = (ImageView) convertView
					.findViewById(R.id.doc_cmn_icon);
			holder.doc_ent_icon = (ImageView) convertView
					.findViewById(R.id.doc_ent_icon);
			holder.doc_file_icon = (ImageView) convertView
					.findViewById(R.id.doc_file_icon);
			holder.iv_has_down_flag = (ImageView) convertView
					.findViewById(R.id.iv_has_down_flag);
			holder.iv_has_lock = (ImageView) convertView
					.findViewById(R.id.iv_has_lock);
			holder.iv_has_checkout = (ImageView) convertView
					.findViewById(R.id.iv_has_checkout);
			holder.doc_item = (RelativeLayout) convertView
					.findViewById(R.id.doc_item);
			holder.doc_name = (TextView) convertView
					.findViewById(R.id.doc_name);
			holder.doc_size = (TextView) convertView
					.findViewById(R.id.doc_size);
			holder.tv_click = (TextView) convertView
					.findViewById(R.id.tv_click);
			holder.doc_time = (TextView) convertView
					.findViewById(R.id.doc_time);
			holder.cb_choose = (CheckBox) convertView
					.findViewById(R.id.cb_choose);
			holder.item_line = (TextView) convertView
					.findViewById(R.id.item_line);
			holder.pb_progress = (ProgressBar) convertView
					.findViewById(R.id.pb_progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DocFileModel model = (DocFileModel) getItem(position);

		// Runs before the checked state is read below, so a pending chooseId is already in the
		// maps when this row draws its checkbox.
		checkHasChooseItem(model);

		if (TextUtils.isEmpty(model.getCacheFilePath())) {
			holder.iv_has_down_flag.setVisibility(View.GONE);
		} else {
			holder.iv_has_down_flag.setVisibility(View.VISIBLE);
		}

		// A checked-out entry shows the checkout flag, gray when getFlowId() is above zero. It
		// also hides the downloaded flag even when a cache path exists.
		if (model.isIsCheckOut()) {
			if (model.getFlowId() > 0) {
				
				holder.iv_has_checkout
				.setBackgroundResource(R.drawable.doc_check_out_gray_flag);
			}else{
				holder.iv_has_checkout
				.setBackgroundResource(R.drawable.doc_check_out_flag);
			}
			holder.iv_has_checkout.setVisibility(View.VISIBLE);
			holder.iv_has_down_flag.setVisibility(View.GONE);
		} else {
			holder.iv_has_checkout.setVisibility(View.GONE);
		}

		// The lock shows only on a directory that is not public, is not a department directory,
		// and whose parent is a department directory.
		if (model.isDir()) {
			if (model.isIsPublic() || model.isDeptDir()
					|| !model.isSuperDirIsDept()) {
				holder.iv_has_lock.setVisibility(View.GONE);
			} else {
				holder.iv_has_lock.setVisibility(View.VISIBLE);
			}
		} else {
			holder.iv_has_lock.setVisibility(View.GONE);
		}

		// Department directories get their own icon with no divider or size. Other directories get
		// the common icon. Files get a file icon, a size and the divider.
		if (model.isDir() && model.isDeptDir()) {
			holder.doc_cmn_icon.setVisibility(View.GONE);
			holder.doc_ent_icon.setVisibility(View.VISIBLE);
			holder.doc_file_icon.setVisibility(View.GONE);
			holder.item_line.setVisibility(View.GONE);
			holder.doc_size.setVisibility(View.GONE);
		} else if (model.isDir()) {
			holder.doc_cmn_icon.setVisibility(View.VISIBLE);
			holder.doc_ent_icon.setVisibility(View.GONE);
			holder.doc_file_icon.setVisibility(View.GONE);
			holder.item_line.setVisibility(View.VISIBLE);
			holder.doc_size.setVisibility(View.GONE);
		} else {
			holder.doc_cmn_icon.setVisibility(View.GONE);
			holder.doc_ent_icon.setVisibility(View.GONE);
			holder.doc_file_icon.setVisibility(View.VISIBLE);
			holder.item_line.setVisibility(View.VISIBLE);
			holder.doc_size.setVisibility(View.VISIBLE);

			switch (model.getFileType()) {
			// picture files show a thumbnail
			case 1:

				// The icon's tag holds the id of the entry it last showed. A fresh view, or a
				// rebind of the same entry, loads the thumbnail with PicNormalNoLoadingPic(). A
				// view recycled from a different entry uses PicNormal().
				Object oldTag = holder.doc_file_icon.getTag();
				if (oldTag == null
						|| model.getId().getId().equals((String) oldTag)) {
					imageLoader.displayImage(model.getThumbImgUrl(),
							holder.doc_file_icon,
							OptionsUtil.PicNormalNoLoadingPic());
				} else {
					imageLoader.displayImage(model.getThumbImgUrl(),
							holder.doc_file_icon, OptionsUtil.PicNormal());
				}
				
				holder.doc_file_icon.setTag(model.getId().getId());
				
				break;
			default:
				// Cancels any pending thumbnail load on this recycled view so that a late image
				// cannot replace the type icon.
				imageLoader.cancelDisplayTask(holder.doc_file_icon);
				holder.doc_file_icon.setImageResource(FileTypeIcon
						.getIconId(model.getExtensionName()));
				break;

			}
			

			holder.doc_size.setText(FileUtils.formatFileSize(Long.valueOf(
					model.getFileLength()).longValue()));
			holder.item_line.setVisibility(View.VISIBLE);
		}

		// download status: 100 downloading, 200 waiting, 300 stopped, 400 failed
		switch (model.getDownloadstatus()) {
		case 100:
			holder.pb_progress.setVisibility(View.VISIBLE);
			holder.cb_choose.setVisibility(View.GONE);
			holder.tv_click.setVisibility(View.GONE);
			holder.doc_time.setText(Html
					.fromHtml("<font color='#29CC7A'>正在下载</font>"));
			break;
		case 200:
			holder.pb_progress.setVisibility(View.VISIBLE);
			holder.cb_choose.setVisibility(View.GONE);
			holder.tv_click.setVisibility(View.GONE);
			holder.doc_time.setText(Html
					.fromHtml("<font color='#29CC7A'>正在等待</font>"));
			break;
		case 300:
			holder.pb_progress.setVisibility(View.VISIBLE);
			holder.cb_choose.setVisibility(View.GONE);
			holder.tv_click.setVisibility(View.GONE);
			holder.doc_time.setText(Html
					.fromHtml("<font color='#29CC7A'>终止下载</font>"));
			break;
		case 400:
			holder.pb_progress.setVisibility(View.VISIBLE);
			holder.cb_choose.setVisibility(View.GONE);
			holder.tv_click.setVisibility(View.GONE);
			holder.doc_time.setText(Html
					.fromHtml("<font color='#29CC7A'>下载失败</font>"));
			break;

		// Any other status hides the progress bar and shows the checkbox, tv_click and the update
		// time.
		default:
			holder.pb_progress.setVisibility(View.GONE);
			holder.cb_choose.setVisibility(View.VISIBLE);
			holder.tv_click.setVisibility(View.VISIBLE);
			holder.doc_time.setText(TimeUtil.getTime(
					model.getUpdatedTime(), true));
			break;
		}

		final CheckBox choose = holder.cb_choose;
		// isChoose is true when the id is in neither map, and in that case the box is unchecked.
		boolean isChoose = commMap.get(model.getId().getId()) == null
				&& deptMap.get(model.getId().getId()) == null;

		if (isChoose) {
			holder.cb_choose.setChecked(false);
		} else {
			holder.cb_choose.setChecked(true);
		}

		// By the time onClick runs, the CheckBox has already toggled itself, so isChecked() is the
		// new state and goes straight to the maps.
		holder.cb_choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isFlag = choose.isChecked();
				if (isFlag) {
					choose.setChecked(true);
					changeCheckBoxStatus(model, true);
				} else {
					choose.setChecked(false);
					changeCheckBoxStatus(model, false);
				}

			}
		});

		// tv_click does not toggle the box itself, so this handler flips the current state by
		// hand.
		holder.tv_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean isFlag = choose.isChecked();
				if (isFlag) {
					choose.setChecked(false);
					changeCheckBoxStatus(model, false);
				} else {
					choose.setChecked(true);
					changeCheckBoxStatus(model, true);
				}
			}
		});

		// In selection mode a row tap acts like tv_click; otherwise it opens the entry through the
		// listener.
		holder.doc_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isOnChoose) {
					boolean isFlag = choose.isChecked();
					if (isFlag) {
						choose.setChecked(false);
						changeCheckBoxStatus(model, false);
					} else {
						choose.setChecked(true);
						changeCheckBoxStatus(model, true);
					}
				} else {
					if (itemOnClickListener != null) {
						itemOnClickListener.onClick(model);
					}
				}
			}
		});

		holder.doc_name.setText(model.getName());

		// Applied last so it overrides the checkbox visibility chosen by the download-status
		// switch.
		if (isCopyOrCutModel) {
			holder.cb_choose.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Adds the entry matching the pending chooseId to the map for its kind. If the id is already
	 * in either map, it returns and leaves chooseId set. Otherwise it adds the entry without
	 * emptying the other map, refreshes isOnChoose, notifies the listener and then consumes
	 * chooseId.
	 */
	private void checkHasChooseItem(DocFileModel model) {
		if (!TextUtils.isEmpty(chooseId)
				&& chooseId.equals(model.getId().getId())) {
			if (deptMap.containsKey(chooseId)) {
				return;
			}
			if (commMap.containsKey(chooseId)) {
				return;
			}

			boolean isDeptDir = model.isDeptDir();
			if (isDeptDir) {
				deptMap.put(chooseId, model);
			} else {
				commMap.put(chooseId, model);
			}
			List<DocFileModel> documentModelAndFiles = getChooseList();

			if (documentModelAndFiles.size() > 0) {

				isOnChoose = true;
			} else {
				isOnChoose = false;
			}

			if (itemOnClickListener != null) {
				itemOnClickListener.onChooseStatusChange(documentModelAndFiles);
			}
			chooseId = null;
		}
	}

	/**
	 * Applies one toggle to the maps. Checking an entry of one kind empties the other map and
	 * redraws so those rows lose their ticks. Unchecking only removes the id. isOnChoose and the
	 * listener are then updated from the combined list.
	 */
	private void changeCheckBoxStatus(DocFileModel model, boolean isChecked) {
		boolean isDeptDir = model.isDeptDir();

		if (isDeptDir) {
			if (isChecked) {
				deptMap.put(model.getId().getId(), model);
				// 选择同一类型的文件
				if (commMap.size() > 0) {
					commMap.clear();
					DocAdpater.this.notifyDataSetChanged();
				}

			} else {
				deptMap.remove(model.getId().getId());
			}
		} else {
			if (isChecked) {
				commMap.put(model.getId().getId(), model);
				// 选择同一类型的文件
				if (deptMap.size() > 0) {
					deptMap.clear();
					DocAdpater.this.notifyDataSetChanged();
				}
			} else {
				commMap.remove(model.getId().getId());
			}
		}
		List<DocFileModel> documentModelAndFiles = getChooseList();

		if (documentModelAndFiles.size() > 0) {

			isOnChoose = true;
		} else {
			isOnChoose = false;
		}

		if (itemOnClickListener != null) {
			itemOnClickListener.onChooseStatusChange(documentModelAndFiles);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable across list changes.
	 */
	@Override
	public long getItemId(int position) {

		return position;
	}

	public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
		this.itemOnClickListener = itemOnClickListener;
	}

	/**
	 * Builds a new list with the non-department entries first, then the department entries. Order
	 * within each part follows HashMap iteration and is unspecified. Null values are skipped.
	 */
	private List<DocFileModel> getChooseList() {
		List<DocFileModel> documentModelAndFiles = new ArrayList<DocFileModel>();
		Iterator<Map.Entry<String, DocFileModel>> iterator = commMap.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, DocFileModel> next = iterator.next();
			DocFileModel value = next.getValue();
			if (value != null) {
				documentModelAndFiles.add(value);
			}
		}
		Iterator<Map.Entry<String, DocFileModel>> iterator2 = deptMap
				.entrySet().iterator();
		while (iterator2.hasNext()) {
			Map.Entry<String, DocFileModel> next = iterator2.next();
			DocFileModel value = next.getValue();
			if (value != null) {
				documentModelAndFiles.add(value);
			}
		}

		return documentModelAndFiles;
	}

	/**
	 * Returns true only for the back key when something was selected, so the caller can consume
	 * the press that just cleared the selection.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandler = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			isHandler = clearData();
			break;
		}
		return isHandler;
	}

	/**
	 * Drops the pending chooseId, then clears the maps with a redraw. Returns whether anything had
	 * been selected.
	 */
	public boolean clearData() {
		 chooseId = null;
		return clearData(true);
	}

	/**
	 * When both maps are empty this does nothing and returns false, so the listener gets no
	 * repeated empty list.
	 */
	private boolean clearData(boolean isToNotify) {
		boolean isHandler = false;
		if (commMap.size() > 0 || deptMap.size() > 0) {
			deptMap.clear();
			commMap.clear();

			isOnChoose = false;
			if (isToNotify) {
				this.notifyDataSetChanged();
			}

			if (itemOnClickListener != null) {
				itemOnClickListener
						.onChooseStatusChange(new ArrayList<DocFileModel>());
			}
			isHandler = true;
		}

		return isHandler;
	}

	/**
	 * Selects every entry of the kind already chosen. If any department directory is selected, it
	 * selects all department directories; otherwise it selects all other entries, even when
	 * nothing was selected before. If the list holds only department directories and none was
	 * chosen, the result is empty and isOnChoose becomes false. A short message reports which kind
	 * was chosen, and the rows redraw before the listener gets the new list.
	 */
	public void chooseAll() {
		if (list == null || list.size() == 0) {
			return;
		}
		boolean isdept = false;
		if (deptMap.size() > 0) {
			isdept = true;
			SysApp.getApp().showShortMessage("已选中所有部门文件夹");
		} else {
			SysApp.getApp().showShortMessage("已选中所有普通文档");
		}
		deptMap.clear();
		commMap.clear();
		for (DocFileModel entryDATE : list) {
			if (isdept) {
				if (entryDATE.isDeptDir()) {
					deptMap.put(entryDATE.getId().getId(), entryDATE);
				}
			} else {

				if (!entryDATE.isDeptDir()) {
					commMap.put(entryDATE.getId().getId(), entryDATE);
				}

			}
		}
		this.notifyDataSetChanged();
		List<DocFileModel> documentModelAndFiles = getChooseList();

		if (documentModelAndFiles.size() > 0) {

			isOnChoose = true;
		} else {
			isOnChoose = false;
		}

		if (itemOnClickListener != null) {
			itemOnClickListener.onChooseStatusChange(documentModelAndFiles);
		}

	}
}
