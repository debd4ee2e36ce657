/*
 * Binds the modules of one workbench tab to grid cells and sends every touch to a single
 * PublicClickByTypeListener. getView recycles a cell through a ViewHolder, shows an icon chosen
 * from the module name plus its display name, and attaches fresh click, long-click and badge
 * listeners that capture the bound item. The listener can be set after the grid is shown, because
 * each callback checks it at the moment of the touch. getShowList and getTabModel return the same
 * list and model the adapter was built with, so a caller that edits the list must then call
 * notifyDataSetChanged.
 */
package com.eltatro.oa.ui.main.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.main.homepage.util.HomePageModelType;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.PicShowView;
import com.eltatro.oa.util.doman.homepage.WtWorkTabForUseTabModel;
import com.eltatro.oa.util.doman.homepage.WtWorkTabForUseTabModuleModel;

import java.util.List;

/**
 * 工作台一个分组（tab）的模块宫格：图标和名称。
 * 点击模块回调TYPE_CLICK(1)，长按回调TYPE_LONG_CLICK(2)（切换"添加"标记），
 * showbtn为2时显示"添加"标记，点击它回调TYPE_CLICK_ONEVIEW(3)。
 * 名称为NoData的占位项只占格子，不响应点击。
 */
public class WaitToWrokAdapter extends BaseAdapter {

	/**
	 * Kept for PicShowView.setImageSrc, which needs a Context to load the icon.
	 */
	private Context context;
	/**
	 * Not used for binding; it is only stored so that getTabModel can tell callers which tab this
	 * grid belongs to.
	 */
	private WtWorkTabForUseTabModel tabModel;
	/**
	 * Held by reference and not copied, so edits made by callers through getShowList show up after
	 * notifyDataSetChanged.
	 */
	private List<WtWorkTabForUseTabModuleModel> showList;
	private LayoutInflater layoutInflater;
	private PublicClickByTypeListener clickByTypeListener;

	public WaitToWrokAdapter(Context context, WtWorkTabForUseTabModel tabModel,
			List<WtWorkTabForUseTabModuleModel> showList) {
		this.context = context;
		this.tabModel = tabModel;
		this.showList = showList;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public List<WtWorkTabForUseTabModuleModel> getShowList() {
		return showList;
	}

	public WtWorkTabForUseTabModel getTabModel() {
		return tabModel;
	}

	public void setClickByTypeListener(PublicClickByTypeListener clickByTypeListener) {
		this.clickByTypeListener = clickByTypeListener;
	}

	@Override
	public int getCount() {
		// A null list counts as an empty grid; getItem does not check for null, so it is only safe
		// while getCount is above zero.
		return showList == null ? 0 : showList.size();
	}

	@Override
	public WtWorkTabForUseTabModuleModel getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			// The cell is inflated with no parent, so its root layout parameters are not applied
			// to the grid.
			view = layoutInflater.inflate(R.layout.homepage_layout_modelset_item, null);
			holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
			holder.img_ops = (ImageView) view.findViewById(R.id.img_ops);
			holder.title = (TextView) view.findViewById(R.id.tv_title);
			holder.msg_rly_unread = (RelativeLayout) view.findViewById(R.id.msg_rly_unread);
			holder.msg_tv = (TextView) view.findViewById(R.id.msg_tv);
			// The holder is stored on the cell's tag so that a recycled cell skips the
			// findViewById lookups.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final WtWorkTabForUseTabModuleModel item = getItem(position);
		// The unread badge is always hidden here; nothing in this adapter turns it back on, so a
		// recycled cell never keeps one.
		holder.msg_rly_unread.setVisibility(View.GONE);

		// 占位项
		if (HomePageModelType.NoData.equals(item.getName())) {
			holder.icon.setVisibility(View.INVISIBLE);
			holder.img_ops.setVisibility(View.GONE);
			holder.title.setText("");
			// A recycled cell may still carry a real module's listeners, so they are cleared;
			// otherwise tapping the blank placeholder would report the earlier item.
			view.setOnClickListener(null);
			view.setOnLongClickListener(null);
			view.setClickable(false);
			return view;
		}

		// Restores the icon that the placeholder branch may have made invisible on this recycled
		// cell.
		holder.icon.setVisibility(View.VISIBLE);
		PicShowView.setImageSrc(context, holder.icon, HomePageModelType.getModelImgFromType(item.getName()));
		holder.title.setText(item.getDisplayName());

		// Only showbtn 2 shows the add marker; any other value hides it, so a recycled cell never
		// keeps a stale marker.
		if (item.getShowbtn() == 2) {
			holder.img_ops.setVisibility(View.VISIBLE);
			holder.img_ops.setImageResource(R.drawable.sh_btn_gzjmsz_addmk);
		} else {
			holder.img_ops.setVisibility(View.GONE);
		}

		// setOnClickListener makes the view clickable again, which undoes the setClickable(false)
		// left by a placeholder that used this cell before.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickByTypeListener != null) {
					clickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, item, v);
				}
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (clickByTypeListener != null) {
					clickByTypeListener.onClick(PublicClickByTypeListener.TYPE_LONG_CLICK, item, v);
				}
				// Returning true consumes the long press, so the normal click listener does not
				// also fire when the finger is lifted.
				return true;
			}
		});
		// The badge listener is attached even when the badge is GONE; a hidden view gets no
		// touches, so it only fires for showbtn 2.
		holder.img_ops.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickByTypeListener != null) {
					clickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, item, v);
				}
			}
		});
		return view;
	}

	class ViewHolder {
		ImageView icon, img_ops;
		TextView title;
		TextView msg_tv;
		RelativeLayout msg_rly_unread;
	}
}
