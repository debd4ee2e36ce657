/*
 * A ListView adapter for a contact list, showing alphabetical section headers and an invite button
 * on each row. Tapping invite marks the row as invited in the static, position-keyed isChecked
 * map, records the phone in invitedPhones, updates the row, and sends a one-person invite through
 * the HttpHandler supplied by the caller, with request code 117. updateListView rebuilds isChecked
 * from invitedPhones, so a contact keeps its invited mark when the list is filtered or reordered.
 * getView fills each row's sort letters from the contact name with CharacterParser and then uses
 * them to decide whether the row shows a header.
 */
package com.eltatro.oa.ui.contact.invite;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.doman.ContactModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InviteSortNewAdapter extends BaseAdapter implements SectionIndexer {
    private BaseActivity mContext;
    private List<ContactModel> list = null;
    /**
     * One flag per row position, static and so shared by every adapter instance. getView and the
     * click listener unbox get(position), so each position from 0 to size-1 must have an entry.
     */
    public static Map<Integer, Boolean> isChecked;
    /**
     * Keyed by phone number concatenated with position. For example, "13800000000" at row 2 gives
     * "138000000002". It is filled by initCheckState and exposed through the static accessors.
     */
    private static HashMap<String, Boolean> isSelected = new HashMap<String, Boolean>();
    /**
     * Phone numbers invited through this adapter instance. They outlive list changes, so
     * updateListView can restore the invited marks.
     */
    private Set<String> invitedPhones = new HashSet<String>();

    private CharacterParser charParser = new CharacterParser();
    /**
     * Replaced by a fresh map on every invite, so the map passed to the constructor is kept only
     * until the first tap.
     */
    private Map params;
    private HttpHandler httpHandler;

    public InviteSortNewAdapter(BaseActivity mContext, List<ContactModel> list, Map params, HttpHandler httpHandler) {
        this.mContext = mContext;
        this.list = list;
        this.params = params;
        this.httpHandler = httpHandler;
        // Fills isChecked before the first getView, which needs an entry for every position.
        init();
    }

    public void initCheckState() {
        for (int i = 0; i < this.list.size(); i++) {
            ContactModel m = list.get(i);
            // Every row starts unselected. Two rows with the same number still get distinct keys
            // because the index is appended.
            isSelected.put(m.getPhoneNumber() + i, false);
        }
    }

    private void init() {
        // Keyed by row position; updateListView rebuilds it from the invited phone numbers when the
        // list is changed.
        isChecked = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            isChecked.put(i, false);
        }
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<ContactModel> list) {
        // isChecked is rebuilt here so every new position has a flag that follows its contact.
        Map<Integer, Boolean> checked = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            // A null entry counts as not invited. Matching is by phone number, so two rows with
            // the same number both show as invited.
            checked.put(i, list.get(i) != null && invitedPhones.contains(list.get(i).getPhoneNumber()));
        }
        // The whole map is replaced, so flags for positions beyond the new size disappear.
        isChecked = checked;
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ContactModel mContent = list.get(position);
        // A null row is drawn as an empty ContactModel.
        if (mContent == null) {
            mContent = new ContactModel();
        }
        // A new view gets a holder. A recycled view reuses the holder stored in its tag and keeps
        // its old visibility and text until the code below resets them.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.contact_invite_bycontact_item_new, null);
            viewHolder.contact_list_item_headimg = (ImageView) view.findViewById(R.id.contact_list_item_headimg);
            viewHolder.contact_list_tv_name = (TextView) view.findViewById(R.id.contact_list_tv_name);
            viewHolder.contact_list_item_tv_mobile = (TextView) view.findViewById(R.id.contact_list_item_tv_mobile);
            viewHolder.contact_list_tv_letter = (TextView) view.findViewById(R.id.contact_list_tv_letter);
            viewHolder.contact_list_item_img_arrow = (TextView) view.findViewById(R.id.contact_list_item_img_arrow);
            viewHolder.contact_list_item_bt_add = (Button) view.findViewById(R.id.contact_list_item_bt_add);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //获取拼音首字
        mContent.setSortLetters(charParser.getSortKey(mContent.getContactName()));

        int section = getSectionForPosition(position);
        // A header appears only on the first row whose letter matches. With rows "A", "A", "B",
        // rows 0 and 2 show headers.
        if (position == getPositionForSection(section)) {
            viewHolder.contact_list_tv_letter.setVisibility(View.VISIBLE);
            viewHolder.contact_list_tv_letter.setText(mContent.getSortLetters());
        } else {
            viewHolder.contact_list_tv_letter.setVisibility(View.GONE);
        }
        if (mContent.getHasExists() != null) {
            viewHolder.contact_list_item_img_arrow.setText(mContent.getHasExists());
        }
        final String userName = mContent.getContactName();
        final String userPhone = mContent.getPhoneNumber();
        viewHolder.contact_list_tv_name.setText(userName);
        viewHolder.contact_list_item_tv_mobile.setText(userPhone);
        String hasExists = mContent.getHasExists();
        // Contacts marked "已加入" show only the status text. Every other contact shows the invite
        // button.
        if ("已加入".equals(hasExists)) {
            viewHolder.contact_list_item_img_arrow.setVisibility(View.VISIBLE);
            viewHolder.contact_list_item_bt_add.setVisibility(View.GONE);
        } else {
            viewHolder.contact_list_item_img_arrow.setVisibility(View.GONE);
            viewHolder.contact_list_item_bt_add.setVisibility(View.VISIBLE);
        }
        // The holder is copied into a final local so the click listener can update this row's
        // views.
        final ViewHolder holder = viewHolder;
        viewHolder.contact_list_item_bt_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is marked only on the first tap, but the request at the end is sent on
                // every tap that reaches this listener.
                if (!isChecked.get(position)) {
                    isChecked.put(position, true);
                    invitedPhones.add(userPhone);
                    holder.contact_list_item_img_arrow.setVisibility(View.VISIBLE);
                    holder.contact_list_item_img_arrow.setText("已邀请");
                    holder.contact_list_item_img_arrow.setTextColor(Color.rgb(176, 226, 255));

                    holder.contact_list_item_bt_add.setVisibility(View.GONE);
                }
                // The invite is sent with the phone and name captured when this row was bound.
                ContactInviteFriendsByMobile(userPhone, userName);
            }
        });
        // Applied after the hasExists branch, so the invited mark overrides the button. It also
        // restores the mark on a recycled view after scrolling.
        if (isChecked.get(position)) {
            viewHolder.contact_list_item_img_arrow.setVisibility(View.VISIBLE);
            viewHolder.contact_list_item_img_arrow.setText("已邀请");
            viewHolder.contact_list_item_img_arrow.setTextColor(Color.rgb(176, 226, 255));

            viewHolder.contact_list_item_bt_add.setVisibility(View.GONE);
        }
        return view;

    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // The section is the char code of the row's first sort letter, so "B" gives 66.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            // The first letter is upper-cased before comparing. The method returns the first
            // matching row, or -1 if none matches.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        // The string is trimmed and its first character taken in upper case. "  bob" gives "B",
        // and a non-Latin first character gives "#". An empty or blank string throws from
        // substring.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        // Returns no section objects, so the list gets no section labels from this adapter.
        return null;
    }

    public void setList(List<ContactModel> list) {
        // Unlike updateListView, this neither rebuilds isChecked nor notifies the list, so the
        // caller must do both.
        this.list = list;
    }

    public static HashMap<String, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<String, Boolean> isSelected) {
        InviteSortNewAdapter.isSelected = isSelected;
    }

    public List<ContactModel> getList() {
        return list;
    }

    public class ViewHolder {
        ImageView contact_list_item_headimg;
        TextView contact_list_tv_letter, contact_list_tv_name, contact_list_item_tv_mobile, contact_list_item_img_arrow;
        Button contact_list_item_bt_add;
    }

    //所有接口写在下面
    public void ContactInviteFriendsByMobile(String userPhone, String userName) {
        // The loading dialog is shown through the activity before the request is built.
        this.showLoadingDlg("正在提交...");
        params = new HashMap<String, String>();
        // Index 0 builds a one-invitee list with empty DeptId and replace fields.
        int num = 0;
        params.put("[" + num + "].MobilePh", userPhone);
        params.put("[" + num + "].UserName", userName);
        params.put("[" + num + "].DeptId", "");
        params.put("[" + num + "].ReplaceUserId", "");
        params.put("[" + num + "].ReplaceUserName", "");
        params.put("[" + num + "].ReplaceUserName", "");
        AsyncHttpTask.execute(httpHandler, params, 117);
    }

    public void showLoadingDlg(String message) {
        // Without an activity, the dialog is skipped and the request still goes out.
        if (this.mContext != null) {
            this.mContext.showLoadingDlg(message);
        }
    }

}
