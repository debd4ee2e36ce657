/*
 * Lets a user set per-member folder rights in rows with read, edit and manage checkboxes. The
 * chosen level for each entUserId is kept in permissMap as 0 none, 1 read, 2 edit or 4 manage, the
 * values the click handlers write. initPermissMap seeds the map from the models and records
 * inherited members. getView paints each row from the map and locks rows for inherited members and
 * the current user. Checked-change listeners only cascade ticks (manage implies edit, edit implies
 * read), while click handlers write levels into the map, and setCheckBox ties two outside mode
 * boxes to the map-wide rewrites.
 */
package com.eltatro.oa.ui.doc.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.doman.doc.UserDocClassRightModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.login.LoginComModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**文件夹权限分配
 */
public class PermissionTwoAdapter extends BaseAdapter
{
	/**
	 * Held by reference; getShowList and getPermissMap return the same objects the adapter edits.
	 */
	private List<UserDocClassRightModel> showList = null;
	private Context context;
	private ImageLoader imageLoader;

	private LayoutInflater inflater;
	private LoginComModel userModel;
	/**
	 * Picks which setter getView calls: department mode keeps read forced on, while specific mode
	 * allows level 0.
	 */
	private boolean isDeptChoose;//是否选择的是部门选项
	/**
	 * The only store of edits, since row views are recycled and repainted from it.
	 */
	private HashMap<String, Integer> permissMap;//权限值map
	/**
	 * Together with the current user, these ids are forced to 4 on every mode change.
	 */
	private List<String> userInfo;//记录继承来权限的用户的entUserId

	/** 构造Adapter  */
	public PermissionTwoAdapter(Context context, List<UserDocClassRightModel> showList)
	{
		this.context = context;
		this.showList = showList;
		this.inflater = LayoutInflater.from(context);
		imageLoader = SysApp.getApp().getImageLoader();
		isDeptChoose = true;
		permissMap = new HashMap<String, Integer>();
		userInfo = new ArrayList<String>();
		userModel = SysApp.getApp().getUserModel(context);
		initPermissMap();
	}

	private void initPermissMap()
	{
		// Both are rebuilt from scratch so that ids from an earlier list do not linger; a
		// duplicate id keeps the last model's right.
		permissMap.clear();
		userInfo.clear();
		for (UserDocClassRightModel temp : showList)
		{
			permissMap.put(temp.getId(), temp.getRight());
			if (!temp.isIsSetRight())
			{//记录标识位
				userInfo.add(temp.getId());
			}
		}
	}

	public List<UserDocClassRightModel> getShowList()
	{
		return showList;
	}

	/** 刷新数据  */
	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

	/** 刷新数据  */
	public void notifyDataSetChanged(List<UserDocClassRightModel> list)
	{
		// The map is rebuilt before the refresh because getView unboxes each row's map value, and
		// an id missing from the map would fail there.
		showList = list;
		initPermissMap();
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return showList.size();
	}

	@Override
	public UserDocClassRightModel getItem(int position)
	{
		return showList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.doc_permission_item_two, null);

			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

			holder.cb_read = (CheckBox) convertView.findViewById(R.id.cb_read);
			holder.rly_read = (RelativeLayout) convertView.findViewById(R.id.rly_read);
			holder.tv_read = (TextView) convertView.findViewById(R.id.tv_read);

			holder.cb_edit = (CheckBox) convertView.findViewById(R.id.cb_edit);
			holder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
			holder.rly_edit = (RelativeLayout) convertView.findViewById(R.id.rly_edit);

			holder.cb_manager = (CheckBox) convertView.findViewById(R.id.cb_manager);
			holder.tv_manager = (TextView) convertView.findViewById(R.id.tv_manager);
			holder.rly_manager = (RelativeLayout) convertView.findViewById(R.id.rly_manager);

			convertView.setTag(holder);

		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.cb_manager.setEnabled(true);
		holder.cb_edit.setEnabled(true);
		holder.cb_read.setEnabled(true);
		holder.tv_manager.setTextColor(context.getResources().getColor(R.color.oa_item_task_content));
		holder.tv_edit.setTextColor(context.getResources().getColor(R.color.oa_item_task_content));
		holder.tv_read.setTextColor(context.getResources().getColor(R.color.oa_item_task_content));

		// Detaching listeners before resetting the ticks keeps a recycled view's old cascade,
		// bound to another member, from firing during the reset.
		holder.cb_edit.setOnCheckedChangeListener(nullLinstener);
		holder.cb_manager.setOnCheckedChangeListener(nullLinstener);
		holder.cb_read.setOnCheckedChangeListener(nullLinstener);

		holder.cb_edit.setChecked(false);
		holder.cb_manager.setChecked(false);
		holder.cb_read.setChecked(false);

		final UserDocClassRightModel item = showList.get(position);
		imageLoader.displayImage(item.getImgUrl(), holder.iv_icon, OptionsUtil.TaskMemberRounded());
		holder.tv_name.setText(item.getName());

		// Only directly added members other than oneself stay editable; the empty branch keeps the
		// enabled state set above.
		if (item.isIsSetRight() && !item.getId().equals(userModel.getEntUserId()))
		{//被主动参与进去的，不是自己
		}
		else
		{//其他如被继承的，以及自己，都不能修改权限
			holder.tv_manager.setTextColor(context.getResources().getColor(R.color.ent_gray));
			holder.tv_edit.setTextColor(context.getResources().getColor(R.color.ent_gray));
			holder.tv_read.setTextColor(context.getResources().getColor(R.color.ent_gray));

			holder.cb_read.setEnabled(false);
			holder.cb_edit.setEnabled(false);
			holder.cb_manager.setEnabled(false);
		}
		if (isDeptChoose)
		{//部门
			setOnChooseDeptViewData(holder, item);
		}
		else
		{//特定
			setOnChooseSpecialViewData(holder, item);
		}

		return convertView;
	}

	/** 选择部门 视图的数据设置  */
	private void setOnChooseDeptViewData(ViewHolder holder, UserDocClassRightModel item)
	{
		final ViewHolder fholder = holder;
		final String fEntuserId = item.getId();
		// Click handlers, not the checked-change listeners, write permissMap.
		setCheckBoxClick(holder, fEntuserId);

		// Set before the ticks below, so restoring level 4 also ticks and locks edit.
		holder.cb_manager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					fholder.cb_edit.setChecked(true);
					fholder.cb_edit.setEnabled(false);
					fholder.tv_edit.setTextColor(context.getResources().getColor(R.color.ent_gray));
				}
				else
				{
					fholder.cb_edit.setEnabled(true);
					fholder.tv_edit.setTextColor(context.getResources().getColor(R.color.oa_item_task_content));
				}
			}
		});

		// Every row id is a key because initPermissMap put it there. Read is forced on below
		// because this mode has no level under 1: unticking edit writes 1.
		Integer permiss = permissMap.get(item.getId());
		switch (permiss)
		{
			case 2 :
				holder.cb_edit.setChecked(true);
				break;
			case 4 :
				holder.cb_manager.setChecked(true);
				break;
			default :
				break;
		}
		holder.cb_read.setChecked(true);
		holder.tv_read.setTextColor(context.getResources().getColor(R.color.ent_gray));
		holder.cb_read.setEnabled(false);
	}

	/** 选择特定 视图的数据设置  */
	private void setOnChooseSpecialViewData(ViewHolder holder, UserDocClassRightModel item)
	{
		final ViewHolder fholder = holder;
		final String fEntuserId = item.getId();
		setCheckBoxClick(holder, fEntuserId);

		// Both cascades are in place before the switch, so a stored level chains down. 4 ticks
		// manage, which ticks and locks edit, which ticks and locks read; 2 ticks edit and locks
		// read; 1 ticks only read; 0 leaves all boxes clear.
		holder.cb_edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					fholder.cb_read.setChecked(true);
					fholder.cb_read.setEnabled(false);
					fholder.tv_read.setTextColor(context.getResources().getColor(R.color.ent_gray));
				}
				else
				{
					fholder.cb_read.setEnabled(true);
					fholder.tv_read.setTextColor(context.getResources().getColor(R.color.oa_item_task_content));
				}
			}
		});

		holder.cb_manager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					fholder.cb_edit.setChecked(true);
					fholder.cb_edit.setEnabled(false);
					fholder.tv_edit.setTextColor(context.getResources().getColor(R.color.ent_gray));
				}
				else
				{
					fholder.cb_edit.setEnabled(true);
					fholder.tv_edit.setTextColor(context.getResources().getColor(R.color.oa_item_task_content));
				}
			}
		});

		Integer permiss = permissMap.get(item.getId());
		switch (permiss)
		{
			case 2 :
				holder.cb_edit.setChecked(true);
				break;
			case 4 :
				holder.cb_manager.setChecked(true);
				break;
			case 1 :
				holder.cb_read.setChecked(true);
				break;
			default :
				break;
		}
	}

	/**
	 * A tap on the row area toggles its box only when the box is enabled, while a tap on the box
	 * toggles it before onClick runs. Both paths then write the map from the new checked state,
	 * after the cascades have already run.
	 */
	private void setCheckBoxClick(ViewHolder holder, final String entUserid)
	{
		final ViewHolder fholder = holder;
		final String fEntuserId = entUserid;

		holder.rly_read.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				if (fholder.cb_read.isEnabled())
				{
					fholder.cb_read.setChecked(!fholder.cb_read.isChecked());
					cbReadClick(fholder, fEntuserId);
				}
			}
		});

		holder.rly_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				if (fholder.cb_edit.isEnabled())
				{
					fholder.cb_edit.setChecked(!fholder.cb_edit.isChecked());
					cbEditClick(fholder, fEntuserId);
				}
			}
		});

		holder.rly_manager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				if (fholder.cb_manager.isEnabled())
				{
					fholder.cb_manager.setChecked(!fholder.cb_manager.isChecked());
					cbManagerClick(fholder, fEntuserId);
				}
			}
		});

		holder.cb_read.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				cbReadClick(fholder, fEntuserId);
			}
		});

		holder.cb_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				cbEditClick(fholder, fEntuserId);
			}
		});

		holder.cb_manager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				cbManagerClick(fholder, fEntuserId);
			}
		});
	}

	/**
	 * The starting tick happens before any listener is attached, so it does not trigger a rewrite
	 * and the loaded rights survive.
	 */
	public void setCheckBox(final CheckBox cb_dept, final CheckBox cb_special, boolean isPublic)
	{
		if (isPublic)
		{
			cb_dept.setChecked(true);
			cb_dept.setEnabled(false);
			isDeptChoose = true;
		}
		else
		{
			cb_special.setChecked(true);
			cb_special.setEnabled(false);
			isDeptChoose = false;
		}

		// The two boxes act like radio buttons: the ticked one is disabled so it cannot be
		// unticked, and ticking the other unticks it. That untick reaches the other listener with
		// false and does nothing.
		cb_dept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					cb_special.setChecked(false);
					cb_special.setEnabled(true);
					cb_dept.setEnabled(false);
					onDeptChoose();
				}
			}
		});
		cb_special.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					cb_dept.setChecked(false);
					cb_dept.setEnabled(true);
					cb_special.setEnabled(false);
					onSpecialChoose();
				}
			}
		});
		notifyDataSetChanged();
	}

	/** 公开，设置都变为只读，除了自己和继承来权限的人员有管理权限 */
	public void onDeptChoose()
	{
		isDeptChoose = true;
		// Replacing the value of an existing key is not a structural change to a HashMap, so put
		// during iteration does not throw. Example: inherited A, self B and added C become A=4,
		// B=4, C=1.
		Iterator<Map.Entry<String, Integer>> iterator = permissMap.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<String, Integer> next = iterator.next();
			String key = next.getKey();
			if (userInfo.contains(key) || key.equals(userModel.getEntUserId()))
			{//自己 和继承来权限的人员有管理权限
				permissMap.put(key, 4);
			}
			else
			{
				permissMap.put(key, 1);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 特定
	 * 只设置自己和继承来权限的人员有管理权限，其余的人的权限默认为0
	 */
	public void onSpecialChoose()
	{
		isDeptChoose = false;
		// Same rewrite as onDeptChoose, except that added members drop to 0 and so start with no
		// rights.
		Iterator<Map.Entry<String, Integer>> iterator = permissMap.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<String, Integer> next = iterator.next();
			String key = next.getKey();
			if (userInfo.contains(key) || key.equals(userModel.getEntUserId()))
			{//自己 和继承来权限的人员有管理权限
				permissMap.put(key, 4);
			}
			else
			{
				permissMap.put(key, 0);
			}
		}
		notifyDataSetChanged();
	}

	public int getPositionForSection(int section)
	{
		// Returns the first row whose upper-cased sort letters start with the section char code,
		// or -1. For example, section 'B' (66) matches "bob". The sort letters must be non-empty
		// for charAt(0).
		for (int i = 0; i < getCount(); i++)
		{
			String sortStr = showList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Placeholder listener that getView sets to detach cascades while ticks are reset.
	 */
	private CompoundButton.OnCheckedChangeListener nullLinstener = new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{}
	};

	class ViewHolder
	{
		public ImageView iv_icon;//头像
		public TextView tv_name;//姓名
		public CheckBox cb_read;//仅查看
		public CheckBox cb_edit;//编辑
		public CheckBox cb_manager;//管理
		public TextView tv_read;//仅查看
		public TextView tv_edit;//编辑
		public TextView tv_manager;//管理
		public RelativeLayout rly_read, rly_edit, rly_manager;
	}

	public boolean isDeptChoose()
	{
		return isDeptChoose;
	}

	public HashMap<String, Integer> getPermissMap()
	{
		return permissMap;
	}

	/** 管理权限设置  */
	private void cbManagerClick(ViewHolder fholder, String fEntuserId)
	{
		// Unticking manage leaves edit ticked, since its listener only re-enables edit, so the
		// level falls to 2.
		if (fholder.cb_manager.isChecked())
		{
			permissMap.put(fEntuserId, 4);
		}
		else
		{
			permissMap.put(fEntuserId, 2);
		}
	}

	/** 编辑权限设置  */
	private void cbEditClick(ViewHolder fholder, String fEntuserId)
	{
		// Unticking edit leaves read ticked in either mode, so the level falls to 1.
		if (fholder.cb_edit.isChecked())
		{
			permissMap.put(fEntuserId, 2);
		}
		else
		{
			permissMap.put(fEntuserId, 1);
		}
	}

	/** 仅查看权限设置  */
	private void cbReadClick(ViewHolder fholder, String fEntuserId)
	{
		// Read is the lowest box, so unticking it means no rights. This only happens in specific
		// mode, where read is enabled while edit is off.
		if (fholder.cb_read.isChecked())
		{
			permissMap.put(fEntuserId, 1);
		}
		else
		{
			permissMap.put(fEntuserId, 0);
		}
	}
}
