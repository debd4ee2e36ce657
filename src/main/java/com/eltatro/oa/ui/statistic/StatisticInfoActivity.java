/*
 * Shows a statistics detail screen. On creation it binds the views, sets the listeners, then shows
 * a no-data warning and a loading dialog while an asynchronous request fetches the detail. The
 * handler parses the JSON reply into a StaDetailModel, and initData fills up to four sections:
 * week tasks, schedule, month projects and check-in. Each section whose part of the model is null
 * is hidden. The check-in section also stores an image URL, which a tap on the check-in image
 * reads to open ChatImageShow with either a cached file path or the data needed to fetch the
 * picture.
 */
package com.eltatro.oa.ui.statistic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.ui.ChatImageShow;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.statitic.StaCheckInDetailModel;
import com.eltatro.oa.util.doman.statitic.StaDetailModel;
import com.eltatro.oa.util.doman.statitic.StaProjectDetailModel;
import com.eltatro.oa.util.doman.statitic.StaRecordDetailModel;
import com.eltatro.oa.util.doman.statitic.StaTaskDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class StatisticInfoActivity extends BaseStatisticActivity implements
		View.OnClickListener {
	private LinearLayout layout_week_task, layout_week_schedule,
			layout_week_checkin, layout_month_project;
	private TextView tv_task_fz, tv_task_cy, tv_task_cj, tv_schedule_xd,
			tv_schedule_wc, tv_schedule_jx, tv_project_fz, tv_project_cy,
			tv_project_cj, tv_weekcheck_length;
	private ImageView img_checkin;
	/**
	 * Set only by initData when the response carries a check-in detail; onClick reads it to build
	 * the image viewer intent.
	 */
	private String checkInImgUrl;
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistic_info_activity);
		findViewById();
		setListener();
		// init must run after findViewById, because it shows the warning and loading dialog over
		// the bound views.
		init();
	}

	@Override
	protected void findViewById() {
		layout_week_task = (LinearLayout) findViewById(R.id.layout_week_task);
		layout_week_schedule = (LinearLayout) findViewById(R.id.layout_week_schedule);
		layout_week_checkin = (LinearLayout) findViewById(R.id.layout_week_checkin);
		layout_month_project = (LinearLayout) findViewById(R.id.layout_month_project);

		tv_task_fz = (TextView) findViewById(R.id.tv_weektask_count_fz);
		tv_task_cy = (TextView) findViewById(R.id.tv_weektask_count_cy);
		tv_task_cj = (TextView) findViewById(R.id.tv_weektask_count_cj);

		tv_schedule_xd = (TextView) findViewById(R.id.tv_scheduletask_count_xd);
		tv_schedule_wc = (TextView) findViewById(R.id.tv_scheduletask_count_wc);
		tv_schedule_jx = (TextView) findViewById(R.id.tv_scheduletask_count_jx);

		tv_project_fz = (TextView) findViewById(R.id.tv_projectmonth_count_fz);
		tv_project_cy = (TextView) findViewById(R.id.tv_projectmonth_count_cy);
		tv_project_cj = (TextView) findViewById(R.id.tv_projectmonth_count_cj);

		img_checkin = (ImageView) findViewById(R.id.img_check);
		tv_weekcheck_length = (TextView) findViewById(R.id.tv_weekcheck_length);
		// title_name and btn_back are bound here and used by setListener, so findViewById has to
		// run before setListener.
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("详情");
		btn_back = (ImageView) findViewById(R.id.btn_back);

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		img_checkin.setOnClickListener(this);
	}

	@Override
	protected void clickBar(View v) {

	}

	@Override
	protected void init() {
		// The warning is shown up front, so it stays visible if the request fails and the handler
		// returns early.
		showWarn(R.drawable.rizhi_zwnricn, getString(R.string.http_nodata));
		// The request is asynchronous, so the loading dialog shown next is still up when the
		// handler later hides it.
		http_get_stadetail();
		showNoBgLoadingDlg();
	}

	/**
	 * Each count is written as "count/total", with the count in a colored font. For example, 3
	 * tasks in charge out of 10 appear as "3/10" with the 3 highlighted.
	 */
	private void initData(StaDetailModel bean) {
		StaTaskDetailModel model = bean.getTaskDetail();
		if (model != null) {
			layout_week_task.setVisibility(View.VISIBLE);
			tv_task_fz.setText(Html.fromHtml("<font color='#F77462'>"
					+ model.getInChargeCount() + "</font>/"
					+ model.getInChargeTotalCount()));
			tv_task_cy.setText(Html.fromHtml("<font color='#F77462'>"
					+ model.getParticipantCount() + "</font>/"
					+ model.getParticipantTotalCount()));
			tv_task_cj.setText(Html.fromHtml("<font color='#F77462'>"
					+ model.getCreateCount() + "</font>/"
					+ model.getCreateTotalCount()));
		} else {
			layout_week_task.setVisibility(View.GONE);
		}

		StaRecordDetailModel model2 = bean.getRecordDetail();
		if (model2 != null) {
			layout_week_schedule.setVisibility(View.VISIBLE);
			tv_schedule_wc.setText(Html.fromHtml("<font color='#F77462'>"
					+ model2.getCompleteCount() + "</font>/"
					+ model2.getTotalCount()));
			tv_schedule_jx
					.setText(Html.fromHtml("<font color='#F77462'>"
							+ model2.getDoingCount() + "</font>/"
							+ model2.getTotalCount()));
		} else {
			layout_week_schedule.setVisibility(View.GONE);
		}

		StaProjectDetailModel model3 = bean.getProjectDetail();
		if (model3 != null) {
			layout_month_project.setVisibility(View.VISIBLE);
			// Project rows show only the counts, with no totals.
			tv_project_fz.setText(Html.fromHtml("<font color='#F77462'>"
					+ model3.getInChargeCount() + "</font>"));
			tv_project_cy.setText(Html.fromHtml("<font color='#F77462'>"
					+ model3.getParticipantCount() + "</font>"));
			tv_project_cj.setText(Html.fromHtml("<font color='#F77462'>"
					+ model3.getCreateCount() + "</font>"));
		} else {
			layout_month_project.setVisibility(View.GONE);
		}

		StaCheckInDetailModel model4 = bean.getCheckInDetail();
		if (model4 != null) {
			layout_week_checkin.setVisibility(View.VISIBLE);
			// The distance is shown as received, followed by a km unit.
			tv_weekcheck_length.setText("全长约为" + model4.getDistance() + "km");
			checkInImgUrl = model4.getImgUrl();
		} else {
			layout_week_checkin.setVisibility(View.GONE);
		}

		// This runs after the handler's hideWarn and decides the final state: a reply whose four
		// parts are all null brings the no-data warning back.
		if (model == null && model2 == null && model3 == null && model4 == null) {
			showWarn(R.drawable.rizhi_zwnricn, getString(R.string.http_nodata));
		} else {
			hideWarn();
		}
	}

	/**
	 * Results are matched to their request by msg.arg1, which carries the request code passed to
	 * AsyncHttpTask.execute.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A non-empty error or a null result only closes the dialog, which leaves the
				// no-data warning from init on screen.
				if (!"".equals(error) || result == null) {
					hideNoBgLoadingDlg();
					return;
				}
				switch (msg.arg1) {

				// 统计详情请求
				case 427:
					hideNoBgLoadingDlg();
					// A null parse result shows the no-data warning instead of filling the
					// sections.
					StaDetailModel bean = GsonUtil.getGson().fromJson(result,
							StaDetailModel.class);
					if (bean != null) {
						hideWarn();
						initData(bean);
					} else {
						showWarn(R.drawable.rizhi_zwnricn,
								getString(R.string.http_nodata));
					}
					break;
				}
			} catch (Exception e) {
				// Exceptions from parsing or filling views are printed and swallowed, so the
				// screen keeps whatever state it had reached.
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			// The transition animation is applied right after finish so that it affects the
			// closing of this screen.
			AnimationUtil.LeftIn(this);
			break;
		case R.id.img_check:
			// The image paths are read from the check-in detail of the response; without an image
			// there is nothing to show.
			if (checkInImgUrl == null) {
				break;
			}
			FileModels filemodel = new FileModels();
			filemodel.setFilepath(checkInImgUrl);
			filemodel.setThumbnailfilepath(checkInImgUrl);
			// The file key is the URL with a fixed host prefix removed. It names both the
			// disc-cache lookup key and the local save file.
			filemodel.setFilekey(checkInImgUrl.replace("http://files.example/", ""));
			Intent it = new Intent();

			// The thumbnail path equals the full URL here, so this checks whether the image loader
			// already cached that URL on disc.
			File file = DiscCacheUtil.findInCache(
					filemodel.getThumbnailfilepath(), SysApp.getApp()
							.getImageLoader().getDiscCache());
			if (file != null && file.exists()) {
				// A cache hit passes only the local path, so the viewer can open the file
				// directly.
				it.putExtra("fileDir", file.getAbsolutePath());
			} else {
				// On a miss, the viewer gets the expected save path built from the cache directory
				// and key, plus the key, a message type and the URL as both large and small image,
				// so it can download the picture.
				String bigImgFileUrl = HttpConstants.SAVE_IMAGELOAD_CACHE_PATH
						+ filemodel.getFilekey();
				it.putExtra("fileDir", bigImgFileUrl);
				it.putExtra("fileKey", filemodel.getFilekey());
				it.putExtra("msgType", "chat");
				it.putExtra("imgUrl", filemodel.getFilepath());
				it.putExtra("imgUrl_small", filemodel.getFilepath());
			}
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setClass(this, ChatImageShow.class);
			startActivity(it);
			break;
		default:
			break;
		}

	}

	private void http_get_stadetail() {
		Map<String, String> map = new HashMap<String, String>();
		// The request carries one parameter, and 427 is the code the handler switches on.
		map.put("staDetails", "staDetails");
		AsyncHttpTask.execute(httpHandler, map, 427);
	}

}
