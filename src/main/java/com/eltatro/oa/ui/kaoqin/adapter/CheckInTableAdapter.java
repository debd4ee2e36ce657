/*
 * Supplies the cells of a fixed-header attendance table for one department. Rows are users and
 * columns alternate on-duty and off-duty times, taken from each work hour. Row −1 and column −1
 * are the headers. getItemViewType sorts each (row, column) into one of four kinds, and getView
 * sends each kind to its own builder. Body cells read the user's check record at the same column
 * index, colour it by the abnormal flag, and pick an icon and a tap target by check method.
 */
package com.eltatro.oa.ui.kaoqin.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.kaoqin.KaoqinShowLocationAcitvity;
import com.eltatro.oa.ui.kaoqin.KaoqinWithPhotoActivity;
import com.eltatro.oa.ui.kaoqin.KaoqinWithWifiActivity;
import com.eltatro.oa.ui.kaoqin.TableFixHeaders.adapter.BaseTableAdapter;
import com.eltatro.oa.ui.kaoqin.zidingyi.GlobalFuction;
import com.eltatro.oa.ui.kaoqin.zidingyi.PopupListWindow;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.kaoqin.AttendanceCheckDataModel;
import com.eltatro.oa.util.doman.kaoqin.AttendanceDeptDataModel;
import com.eltatro.oa.util.doman.kaoqin.AttendanceDeptModel;
import com.eltatro.oa.util.doman.kaoqin.AttendanceWorkHourModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckInTableAdapter extends BaseTableAdapter {
	public int rowCount;
	public int columnCount;
	public AttendanceDeptModel aDeptModel;
	/**
	 * Holds formatted times in pairs, on then off for each work hour, so even columns are on-duty
	 * and odd columns are off-duty; getHeader and getBody rely on that parity.
	 */
	private List<String> centerTimes;
	private LayoutInflater mLayoutInflater;
	private String firstName;
	private Map params;
	public TextView firstText;
	private PopupListWindow popupListWindow;
	public Context context;

	public CheckInTableAdapter(Context context,
			AttendanceDeptModel attendanceDeptModel,
			PopupListWindow popupListWindow, String firstName) {
		this.context = context;
		this.aDeptModel = attendanceDeptModel;
		this.popupListWindow = popupListWindow;
		this.firstName = firstName;
		mLayoutInflater = LayoutInflater.from(context);
		// rowCount and columnCount are fixed here. Two work hours give four columns. Calling
		// addWorkTime later does not change columnCount.
		rowCount = aDeptModel.getDeptUserCheckDatas().size();
		centerTimes = new ArrayList<String>();
		if (attendanceDeptModel.getWorkHours().size() != 0) {
			addWorkTime(attendanceDeptModel.getWorkHours());
		}
		columnCount = centerTimes.size();
	}

	/**
	 * Appends two entries per work hour, e.g. on 540 and off 1080 become "09:00" and "18:00".
	 */
	public void addWorkTime(List<AttendanceWorkHourModel> aHourModels) {
		for (int i = 0; i < aHourModels.size(); i++) {
			centerTimes.add(chengeMinutes(aHourModels.get(i).getOnTime()));
			centerTimes.add(chengeMinutes(aHourModels.get(i).getOffTime()));
		}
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
		View view = null;
		// getItemViewType only returns 0–3, so the default branch cannot be reached through it.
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
	 * 第一个Header
	 */
	private View getFirstHeader(int row, int column, View convertView,
			ViewGroup parent) {
		// convertView is ignored; every call inflates a new cell.
		View recycledView = mLayoutInflater.inflate(
				R.layout.listarray_company_check_in_first_header, parent,
				false);

		// The public field keeps the text view of the corner cell most recently built.
		firstText = (TextView) recycledView
				.findViewById(R.id.check_in_organization_name);

		if (!TextUtils.isEmpty(firstName)) {
			firstText.setText(firstName);
		} else {
			firstText.setText("全部");
		}
		final RelativeLayout check_in_first_header_root = (RelativeLayout) recycledView
				.findViewById(R.id.check_in_first_header_root);
		// The tap opens the filter popup anchored on the corner cell, but only if a popup was
		// passed to the constructor.
		check_in_first_header_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupListWindow != null) {
					popupListWindow.showPopupWindow(check_in_first_header_root);
				}
			}
		});
		return recycledView;
	}

	/**
	 * 按照每个考勤时段生成的
	 */
	private View getHeader(int row, int column, View convertView,
			ViewGroup parent) {
		View recycledView = mLayoutInflater.inflate(
				R.layout.listarray_company_check_in_header, parent, false);
		TextView textView = (TextView) recycledView
				.findViewById(R.id.check_in_on_off_duty_text);
		TextView timeText = (TextView) recycledView
				.findViewById(R.id.check_in_on_off_duty_time);

		if (column % 2 == 0) {
			textView.setText("上班");
		} else {
			textView.setText("下班");
		}
		// Shows the column's time in parentheses, e.g. "(09:00)".
		timeText.setText("(" + centerTimes.get(column) + ")");

		return recycledView;
	}

	/**
	 * 第一个Body
	 */
	private View getFirstBody(int row, int column, View convertView,
			ViewGroup parent) {
		View recycledView = mLayoutInflater.inflate(
				R.layout.listarray_company_check_in_body_first, parent, false);

		TextView departName = (TextView) recycledView
				.findViewById(R.id.check_in_name);
		// The row indexes the department's user list directly, so row must be below rowCount.
		departName.setText(aDeptModel.getDeptUserCheckDatas().get(row)
				.getUser().getName());

		return recycledView;
	}

	private View getBody(int row, int column, View convertView, ViewGroup parent) {
		View recycledView = mLayoutInflater.inflate(
				R.layout.listarray_company_check_in_body, parent, false);

		TextView check_in_state_text = (TextView) recycledView
				.findViewById(R.id.check_in_state_text);
		TextView check_in_state_description = (TextView) recycledView
				.findViewById(R.id.check_in_state_description);
		ImageView check_in_state_img = (ImageView) recycledView
				.findViewById(R.id.check_in_state_img);
		LinearLayout check_in_state_layout = (LinearLayout) recycledView
				.findViewById(R.id.check_in_state_layout);
		// Default text when no record exists: "/" for off-duty (odd) columns and "未上班" for on-duty
		// (even) columns.
		String checkTime = "/";
		boolean isWorkOut = false;
		if (column % 2 != 0) {
			isWorkOut = true;
		}
		if (!isWorkOut) {
			checkTime = "未上班";
		}
		check_in_state_description.setVisibility(View.GONE);
		if (aDeptModel.getDeptUserCheckDatas().get(row).getDatas() == null) {
			check_in_state_text.setText(checkTime);
		} else {
			// When a user has a data list, it needs an entry at every column index, or get(column)
			// fails. A null entry keeps the default text and leaves the cell without a tap action.
			if (aDeptModel.getDeptUserCheckDatas().get(row).getDatas()
					.get(column) != null) {
				final AttendanceCheckDataModel model = aDeptModel
						.getDeptUserCheckDatas().get(row).getDatas()
						.get(column);
				// Abnormal records are red and show their description only if it is non-empty.
				// Normal records are green.
				boolean isTextColor = model.isIsAbnormal();
				if (isTextColor) {
					check_in_state_text.setTextColor(Color.RED);
					if (!TextUtils.isEmpty(model.getDescription())) {
					check_in_state_description.setTextColor(Color.RED);
					check_in_state_description.setVisibility(View.VISIBLE);
					check_in_state_description.setText(model.getDescription());
					}
				} else {
					check_in_state_text.setTextColor(Color.GREEN);
				}

				// Without a check time the default text stays, even though the record is coloured.
				if (model.getCheckTime() != null) {
					checkTime = TimeUtil.appGetCheckinTime(model
							.getCheckTime());
				}
				check_in_state_text.setText(checkTime);
				// Method 1 is WiFi, 2 is location and 3 is photo. Other values leave the icon
				// unset, and tapping then does nothing.
				final int checkMethrd = model.getCheckMethod();
				if (checkMethrd == 1) {
					check_in_state_img
							.setImageResource(R.drawable.check_in_state_wifi);
				} else if (checkMethrd == 3) {
					check_in_state_img
							.setImageResource(R.drawable.check_in_state_photo);
				} else if (checkMethrd == 2) {
					check_in_state_img
							.setImageResource(R.drawable.check_in_state_local);
				}
				check_in_state_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (checkMethrd == 1) {
							Intent intent = new Intent(context,
									KaoqinWithWifiActivity.class);
							intent.putExtra("kaoqin_wifi", model.getWifiName());
							context.startActivity(intent);
						} else if (checkMethrd == 3) {
							// Photo check-ins open the photo viewer only when both coordinates are
							// empty. If either coordinate is set, the map view opens with type "3"
							// and the photo extras.
							if (TextUtils.isEmpty(model.getLongitude())
									&& TextUtils.isEmpty(model.getLatitude())) {
								// 显示打卡图片
								Intent intent = new Intent(context,
										KaoqinWithPhotoActivity.class);
								intent.putExtra("pic_path", model.getFile() != null ? model.getFile()
										.getFilePath() : null);
								intent.putExtra("show_type", "show_pic");
								if (model.getFile() == null
										|| TextUtils.isEmpty(model.getFile()
												.getDescription())) {
									intent.putExtra("pic_detail", "");
								} else {
									intent.putExtra("pic_detail", ""
											+ model.getFile().getDescription());
								}
								context.startActivity(intent);

							} else {
								// 打开地图拍照显示
								Intent intent = new Intent(context,
										KaoqinShowLocationAcitvity.class);
								intent.putExtra("kaoqin_longitude",
										model.getLongitude());
								intent.putExtra("kaoqin_latitude",
										model.getLatitude());
								// A missing file record passes null file extras.
								intent.putExtra("kaoqin_filepath", model.getFile() != null ? model.getFile()
										.getFilePath() : null);
								intent.putExtra("kaoqin_fileThumbnailPath", model.getFile() != null ? model.getFile()
										.getThumbnailFilePath() : null);
								intent.putExtra("kaoqin_detail", model.getFile() != null ? model.getFile()
										.getDescription() : null);
								intent.putExtra("type", "3");
								context.startActivity(intent);
							}

						} else if (checkMethrd == 2) {
							// 显示打开地图
							Intent intent = new Intent(context,
									KaoqinShowLocationAcitvity.class);
							intent.putExtra("kaoqin_longitude",
									model.getLongitude());
							intent.putExtra("kaoqin_latitude",
									model.getLatitude());
							intent.putExtra("type", "2");
							context.startActivity(intent);
						}

					}

				});

			} else {
				check_in_state_text.setText(checkTime);
			}
		}
		return recycledView;
	}

	@Override
	public int getItemViewType(int row, int column) {
		// Examples: (−1, −1) is 0, the corner; (−1, 2) is 1, a time header; (4, −1) is 2, a name
		// cell; (4, 2) is 3, a body cell.
		return row == -1 ? (column == -1 ? 0 : 1) : (column == -1 ? 2 : 3);
	}

	@Override
	public int getWidth(int column) {
		switch (column) {
		case -1:
			return GlobalFuction.dip2px(context, 80);
		default:
			int width = GlobalFuction.getScreenMaxWidth(context, 0);
			// Returning 0 when there are no columns avoids a division by zero.
			if (columnCount == 0) {
				return 0;
			}
			// Example: if the screen is 1080, dip2px(80) is 240 and columnCount is 4, the cell is
			// 840 / 8 = 105. If dip2px(60) is 180, the 60-unit minimum gives 180 instead.
			int cellWidth = (width - GlobalFuction.dip2px(context, 80))
					/ (columnCount * 2);
			if (cellWidth < GlobalFuction.dip2px(context, 60)) {
				return GlobalFuction.dip2px(context, 60);
			} else {
				return cellWidth;
			}

		}
	}

	@Override
	public int getHeight(int row) {
		// The header row uses 40 and body rows use 45, both passed through dip2px.
		return row == -1 ? GlobalFuction.dip2px(context, 40) : GlobalFuction
				.dip2px(context, 45);
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	/**
	 * Converts minutes from midnight to zero-padded "HH:mm" and takes 24 from hours above 23 once,
	 * e.g. 545 gives "09:05" and 1530 (25 h 30) gives "01:30".
	 */
	public String chengeMinutes(int minute) {
		int houre = minute / 60;
		int minutes = minute % 60;
		if (houre > 23) {
			houre = houre - 24;
		}
		String houreS = String.valueOf(houre);
		String minutesS = String.valueOf(minutes);

		if (houreS.length() == 1) {
			houreS = "0" + houreS;
		}
		if (minutesS.length() == 1) {
			minutesS = "0" + minutesS;
		}
		return houreS + ":" + minutesS;
	}
}
