/*
 * Lets the user pick one string from a list passed in by the caller and returns the chosen index.
 * startChooseOneActivity packs the list, the preselected index and a title into the intent and
 * starts the screen for a result. init reads them back and builds OneChooseAdapter. Tapping a row
 * moves the check mark to it, then after 100 ms sets RESULT_OK with the index in "position" and
 * finishes, while the back button finishes with no result.
 */
package com.eltatro.oa.ui.publicclass.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.checkin.BaseCheckInActivity;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublicChooseOneActivity extends BaseCheckInActivity implements View.OnClickListener {

	public ListView listView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_activity_chooseone);

		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("");

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
		listView1 = (ListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// -1 matches no row, so nothing is checked when the caller gives no valid preselection.
		int position = getIntent().getIntExtra("position", -1);
		List<String> showList = (List<String>) getIntent().getSerializableExtra("showList");
		String title = "";
		if (getIntent().hasExtra("title"))
			title = getIntent().getStringExtra("title");
		// An empty or missing title leaves the blank title set in findViewById.
		if (!TextUtils.isEmpty(title))
			title_name.setText(title);

		// A missing list becomes an empty one, so the adapter's size and get calls never see null.
		if (showList == null)
			showList = new ArrayList<String>();
		OneChooseAdapter adapter = new OneChooseAdapter(this, showList, position);
		listView1.setAdapter(adapter);
	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	/************* 界面跳转 *************************/

	public static void startChooseOneActivity(BaseActivity activity, String title, List<String> list,
			int choosePosition, int requestCode) {
		// A null activity is ignored without error.
		if (activity != null) {
			Intent intent = new Intent(activity, PublicChooseOneActivity.class);
			intent.putExtra("position", choosePosition);
			// The cast needs a List that really is Serializable, such as ArrayList. Any other List
			// type throws ClassCastException here.
			intent.putExtra("showList", (Serializable) list);
			intent.putExtra("title", title);
			activity.startActivityForResult(intent, requestCode);
			AnimationUtil.rightIn(activity);
		}
	}

	/******************** Adapter **************************/

	private class OneChooseAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private List<String> list;

		/**
		 * Index of the checked row. It starts from the caller's position and changes on each tap.
		 */
		private int choosePosition = -1;// 选择的位置

		public OneChooseAdapter(Context context, List<String> list, int choose) {
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
			this.choosePosition = choose;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so rows are told apart only by position.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a view is inflated only when none is offered, and its children
			// are cached in a ViewHolder tag. Every field below must therefore be set again for
			// each position.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.public_layout_chooseone_listitem, null);

				holder.layout_item = convertView.findViewById(R.id.layout_item);
				holder.layout_top_line = convertView.findViewById(R.id.layout_top_line);
				holder.checkBox_choose_state = (CheckBox) convertView.findViewById(R.id.checkBox_choose_state);
				holder.tv_item_content = (TextView) convertView.findViewById(R.id.tv_item_content);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The first row hides its divider, so lines appear only between rows.
			holder.layout_top_line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);// 上边的线
			// With list ["A","B","C"] and choosePosition 1, only "B" is checked.
			holder.checkBox_choose_state.setChecked(position == this.choosePosition ? true : false);
			final String str = list.get(position);
			holder.tv_item_content.setText(str);

			holder.layout_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Redrawing first makes the new check mark appear, and the 100 ms delay gives
					// it time to show before the screen closes.
					choosePosition = position;
					notifyDataSetChanged();
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// 返回
							Intent data = new Intent();
							// The result carries the row index, not the string itself.
							data.putExtra("position", position);
							PublicChooseOneActivity.this.setResult(Activity.RESULT_OK, data);
							finishAndAnimation();
						}
					}, 100);

				}
			});
			return convertView;
		}

		private class ViewHolder {

			View layout_item;
			View layout_top_line;
			CheckBox checkBox_choose_state;
			TextView tv_item_content;
		}
	}
}
