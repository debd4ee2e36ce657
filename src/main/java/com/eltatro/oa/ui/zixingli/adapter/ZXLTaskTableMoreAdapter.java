/*
 * Feeds a fixed-header table from an execution-report model. notifyDataSetChanged(model) caches
 * the row count, the header names as columns and the corner label; the table then asks
 * getItemViewType, getWidth and getHeight for each cell, and getView builds the cell. Row -1 is
 * the header row and column -1 the name column, and the corner, header cells, name cells and body
 * cells each have their own layout. Every call inflates a new view and ignores convertView.
 * ViewMethod "1" gives grey headers with a one-label corner; any other value gives a two-label
 * corner on a drawable background and white headers.
 */
package com.eltatro.oa.ui.zixingli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.kaoqin.TableFixHeaders.adapter.BaseTableAdapter;
import com.eltatro.oa.ui.kaoqin.zidingyi.GlobalFuction;
import com.eltatro.oa.util.doman.zixingli.ExeExecutionReportModel;

import java.util.List;

public class ZXLTaskTableMoreAdapter extends BaseTableAdapter {

	public LayoutInflater mLayoutInflater;
	public int rowCount;
	public int columnCount;
	public String ViewMethod;
	public String firstName;
	public Context context;
	public ExeExecutionReportModel eModel;
	public List<String> centerTimes;

	public ZXLTaskTableMoreAdapter(Context context) {
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 更新数据的方法
	 * 
	 * @param
	 */
	public void notifyDataSetChanged(ExeExecutionReportModel eModel) {
		// Must be called before the table is shown, since getView and the counts read the fields
		// set here.
		this.eModel = eModel;
		ViewMethod = eModel.getViewMethod();
		// A view type other than "1" or "2" leaves firstName as it was, which is null on first
		// use.
		if (eModel.getViewType().equals("1")) {
			firstName = "姓名";
		} else if (eModel.getViewType().equals("2")) {
			firstName = "部门";
		}
		// Rows come from the column list and columns from the header names, so each row's cell
		// list needs at least as many values as there are header names.
		rowCount = eModel.getExeColumnList().size();
		centerTimes = eModel.getHeaderNameList();
		columnCount = centerTimes.size();
		notifyDataSetChanged();
	}

	@Override
	public int getRowCount() {
		return rowCount;
	}

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public View getView(int row, int column, View convertView, ViewGroup parent) {
		final View view;
		// Dispatches on the cell kind from getItemViewType; the four cases cover every value it
		// returns.
		switch (getItemViewType(row, column)) {
		case 0:
			view = getFirstHeader(row, column, convertView, parent);
			break;
		case 1:
			view = getHeader(row, column, convertView, parent);
			break;
		case 2:
			view = getFirstBody(row, column, convertView, parent);
			break;
		case 3:
			view = getBody(row, column, convertView, parent);
			break;
		default:
			throw new RuntimeException("wtf?");
		}
		return view;
	}

	/**
	 * 第一行第一列
	 * 
	 * @param row
	 * @param column
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getFirstHeader(int row, int column, View convertView, ViewGroup parent) {
		final View view = mLayoutInflater.inflate(R.layout.zxl_layout_tab_first_header, parent, false);
		TextView zxl_t_f_0 = ((TextView) view.findViewById(R.id.zxl_t_f_0));
		TextView zxl_t_f_1 = ((TextView) view.findViewById(R.id.zxl_t_f_1));
		TextView zxl_t_f_2 = ((TextView) view.findViewById(R.id.zxl_t_f_2));
		RelativeLayout zxl_first_header_root = (RelativeLayout) view.findViewById(R.id.zxl_first_header_root);
		if (ViewMethod.equals("1")) {
			zxl_t_f_0.setVisibility(View.GONE);
			zxl_t_f_1.setVisibility(View.GONE);
			zxl_t_f_2.setVisibility(View.VISIBLE);
			zxl_t_f_2.setText(firstName);
			zxl_first_header_root.setBackgroundResource(R.color.c_ececec);
		} else {
			zxl_t_f_0.setVisibility(View.VISIBLE);
			zxl_t_f_1.setVisibility(View.VISIBLE);
			zxl_t_f_2.setVisibility(View.GONE);
			zxl_t_f_1.setText(firstName);
			zxl_first_header_root.setBackgroundResource(R.drawable.zxl_bac_duijiaoxian);
		}

		zxl_first_header_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		return view;
	}

	/**
	 * 第一行第二列之后
	 * 
	 * @param row
	 * @param column
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getHeader(int row, int column, View convertView, ViewGroup parent) {
		final View view = mLayoutInflater.inflate(R.layout.zxl_layout_tab_other_header, parent, false);
		TextView zxl_other_header_text = ((TextView) view.findViewById(R.id.zxl_other_header_text));
		LinearLayout zxl_other_header_layout = ((LinearLayout) view.findViewById(R.id.zxl_other_header_layout));
		if (ViewMethod.equals("1")) {
			zxl_other_header_layout.setBackgroundResource(R.color.c_ececec);
		} else {
			zxl_other_header_layout.setBackgroundResource(R.color.white);
		}
		// column is zero-based here, because the corner at -1 goes to getFirstHeader instead.
		zxl_other_header_text.setText(centerTimes.get(column));
		return view;
	}

	/**
	 * 第二行和之后的第一列
	 * 
	 * @param row
	 * @param column
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getFirstBody(int row, int column, View convertView, ViewGroup parent) {
		final View view = mLayoutInflater.inflate(R.layout.zxl_layout_tab_body_first, parent, false);
		TextView zxl_in_name = ((TextView) view.findViewById(R.id.zxl_in_name));
		zxl_in_name.setText(eModel.getExeColumnList().get(row).getName());
		return view;
	}

	private View getBody(int row, int column, View convertView, ViewGroup parent) {
		final View view = mLayoutInflater.inflate(R.layout.zxl_layout_tab_body_other, parent, false);
		TextView zxl_state_text = ((TextView) view.findViewById(R.id.zxl_state_text));
		LinearLayout zxl_state_layout = ((LinearLayout) view.findViewById(R.id.zxl_state_layout));
		String oneText = "";
		// String concatenation turns the value into text, so a null cell shows as "null".
		oneText += eModel.getExeColumnList().get(row).getCellValueList().get(column);
		zxl_state_text.setText(oneText);
		return view;
	}

	@Override
	public int getWidth(int column) {
		switch (column) {
		// Column -1 is the fixed name column, 100 dp wide as converted by dip2px.
		case -1:
			return GlobalFuction.dip2px(context, 100);
		default:
			int screenWidth = GlobalFuction.getScreenMaxWidth(context, 0);
			int cWidth = 0;
			if (columnCount != 0) {
				// Splits the width left after the name column over twice the column count, with a
				// floor of 95 dp. For example, with 1080 px of screen, 300 px for the name column
				// and 3 columns, (1080 - 300) / 6 = 130 px, which is then raised to the 95 dp
				// value if that is larger. Zero columns give a width of 0.
				cWidth = (screenWidth - GlobalFuction.dip2px(context, 100)) / (columnCount * 2);
				int mWidth = GlobalFuction.dip2px(context, 95);
				if (cWidth < mWidth) {
					cWidth = mWidth;
				}
			}
			return cWidth;
		}
	}

	@Override
	public int getHeight(int row) {
		// The header row and every body row are 60 dp high.
		if (row == -1) {
			return GlobalFuction.dip2px(context, 60);
		} else {
			return GlobalFuction.dip2px(context, 60);
		}
	}

	@Override
	public int getItemViewType(int row, int column) {
		// -1 marks the header row or column, so (-1, -1) is the corner, type 0.
		if (row == -1 && column == -1) {
			return 0;
		} else if (row == -1) {
			return 1;
		} else if (column == -1) {
			return 2;
		} else {
			return 3;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	/**
	 * Formats minutes as HH:mm, taking 24 off the hours once when they exceed 23. For example,
	 * 1500 gives 25 h 0 min, so "01:00", and 605 gives "10:05".
	 */
	public String chengeMinutes(int minutes) {
		int h = minutes / 60;
		int m = minutes % 60;
		if (h > 23) {
			h -= 24;
		}
		String sH = String.valueOf(h);
		String sM = String.valueOf(m);
		if (sH.length() == 1) {
			sH = "0" + sH;
		}
		if (sM.length() == 1) {
			sM = "0" + sM;
		}
		return sH + ":" + sM;
	}

}
