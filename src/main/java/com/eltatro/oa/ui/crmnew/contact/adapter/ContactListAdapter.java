/*
 * Binds sorted contact rows for a list that can also act as a module-link picker. getView shows a
 * letter header only on the first row that carries each sort letter. It shows call, SMS and
 * img_wxmsg icons according to the contact's phone lists and group id, and hides all three while
 * the inherited choose or delete mode is on. Taps go to PublicClickByTypeListener, as TYPE_CLICK
 * for the row and TYPE_CLICK_ONEVIEW for an icon. They also go to the inherited click callback
 * with code 1 for the choose area, 2 for the delete icon and 3 for the row.
 */
package com.eltatro.oa.ui.crmnew.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkViewHolder;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;

import java.util.List;

public class ContactListAdapter extends ModuleLinkBaseAdapter {

	private List<NCrmContactForListModel> list;
	private LayoutInflater inflater;
	private Context context;
	private PublicClickByTypeListener publicClickByTypeListener;

	public ContactListAdapter(Context context,
			List<NCrmContactForListModel> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// New rows are inflated and looked up once, and recycled rows reuse the holder stored in
		// the tag. Every setter below therefore has to set each state explicitly, or a recycled
		// row keeps the previous contact's values.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.modulelink_layout_datashow_contactnew_item, null);

			viewHolder.layout_item = convertView.findViewById(R.id.layout_item);

			viewHolder.contact_list_tv_letter = (TextView) convertView
					.findViewById(R.id.contact_list_tv_letter);
			viewHolder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			viewHolder.tv_jobname = (TextView) convertView
					.findViewById(R.id.tv_jobname);
			viewHolder.tv_companyname = (TextView) convertView
					.findViewById(R.id.tv_companyname);
			viewHolder.img_callphone = (ImageView) convertView
					.findViewById(R.id.img_callphone);
			viewHolder.img_sendsms = (ImageView) convertView
					.findViewById(R.id.img_sendsms);
			viewHolder.img_wxmsg = (ImageView) convertView
					.findViewById(R.id.img_wxmsg);

			viewHolder.tv_jobname_line = convertView
					.findViewById(R.id.tv_jobname_line);

			// Called once per inflated row before the tag is set, so a holder taken from a
			// recycled view has already been through it.
			viewHolder.initView(convertView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final NCrmContactForListModel model = list.get(position);

		// The mode flags are reapplied on every bind because a recycled row may have been drawn
		// under different flags. The checked state comes from ModuleLinkChooseUtils rather than
		// from this adapter, so a choice recorded there shows up here after a redraw.
		viewHolder.initShowChooseAndDel(isModuleLinkShowChoose(),
				isModuleLinkShowDelete(), isModuleLinkShowChooseMore());
		if (isModuleLinkShowChoose()) {
			viewHolder.checkBox_module_link_checkstateBox
					.setChecked(ModuleLinkChooseUtils.isHasModel(model));
			viewHolder.layout_module_link_choose
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The click callback may be unset, so every module-link callback is
							// guarded before it is called.
							if (null != click) {
								click.onMLClick(model, 1);
							}
						}
					});
		}
		if (isModuleLinkShowDelete()) {
			viewHolder.image_module_link_del
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (null != click) {
								click.onMLClick(model, 2);
							}
						}
					});
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
		if (position == getPositionForSection(section) && isshowTitle) {
			// A header appears only when this row is the first index for its letter. For example,
			// with sort letters A, A, B, position 1 has section 65, but getPositionForSection(65)
			// returns 0, so its header is hidden. Position 2 maps back to 2, so it shows "B".
			// setIsshowTitle(false) hides every header.
			viewHolder.contact_list_tv_letter.setVisibility(View.VISIBLE);
			viewHolder.contact_list_tv_letter.setText(model.getSortLetters());
		} else {
			viewHolder.contact_list_tv_letter.setVisibility(View.GONE);
		}

		// The call icon needs at least one mobile or landline number, while SMS needs a mobile
		// number. A contact with only a landline number therefore shows call but not SMS.
		if (model.getMobilePhoneList().size() > 0
				|| model.getTelPhoneList().size() > 0) {
			viewHolder.img_callphone.setVisibility(View.VISIBLE);
		} else {
			viewHolder.img_callphone.setVisibility(View.GONE);
		}

		if (model.getMobilePhoneList().size() > 0) {
			viewHolder.img_sendsms.setVisibility(View.VISIBLE);
		} else {
			viewHolder.img_sendsms.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(model.getWxGroupId())) {
			viewHolder.img_wxmsg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.img_wxmsg.setVisibility(View.GONE);
		}

		// Runs after the three icon choices above and overrides them, so rows in choose or delete
		// mode offer no quick actions.
		if (isModuleLinkShowChoose() || isModuleLinkShowDelete()) {
			viewHolder.img_callphone.setVisibility(View.GONE);
			viewHolder.img_sendsms.setVisibility(View.GONE);
			viewHolder.img_wxmsg.setVisibility(View.GONE);
		}

		// An empty position clears the text and hides the divider line. Otherwise the position
		// gets a label prefix and the divider is shown. Clearing the text matters for recycled
		// rows.
		if (TextUtils.isEmpty(model.getPosition())) {
			viewHolder.tv_jobname.setText("");
			viewHolder.tv_jobname_line.setVisibility(View.GONE);
		} else {
			viewHolder.tv_jobname.setText("职务:" + model.getPosition());
			viewHolder.tv_jobname_line.setVisibility(View.VISIBLE);
		}
		viewHolder.tv_username.setText(model.getName());
		viewHolder.tv_companyname.setText(model.getBelongToClientName());

		// A row tap notifies both listeners in order: first the public listener with TYPE_CLICK,
		// then click with code 3. Each is skipped when unset.
		viewHolder.layout_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != publicClickByTypeListener) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
				if (null != click) {
					click.onMLClick(model, 3);
				}
			}
		});

		// All three icon taps send the same TYPE_CLICK_ONEVIEW type, so receivers tell them apart
		// by the View passed along.
		viewHolder.img_callphone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != publicClickByTypeListener) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
				}
			}
		});

		viewHolder.img_sendsms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != publicClickByTypeListener) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
				}
			}
		});

		viewHolder.img_wxmsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != publicClickByTypeListener) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK_ONEVIEW, model, v);
				}
			}
		});

		return convertView;
	}

	/**
	 * 单击事件
	 * 
	 * @param publicClickByTypeListener
	 */
	public void setPublicClickByTypeListener(
			PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

	private class ViewHolder extends ModuleLinkViewHolder {

		View layout_item;

		TextView contact_list_tv_letter;
		TextView tv_username, tv_jobname, tv_companyname;
		ImageView img_callphone, img_sendsms, img_wxmsg;

		View tv_jobname_line;

	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the first char of the sort letters as an int; for example, "B" gives 66. The
		// sort string must be non-empty.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Scans linearly from the top, upper-casing each first char, and returns the first index
		// whose char equals section, or -1 when none does. For example, section 66 over A, A, B
		// returns 2. getView calls this once per bound row.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * True by default, which shows letter headers, and getView reads this flag together with the
	 * position test.
	 */
	private boolean isshowTitle = true;

	public void setIsshowTitle(boolean isshowTitle) {
		this.isshowTitle = isshowTitle;
	}

}
