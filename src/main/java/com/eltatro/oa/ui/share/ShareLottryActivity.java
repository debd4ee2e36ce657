/*
 * Runs a prize-wheel draw for a shared code. init fires two requests at once: 421 fetches the gift
 * list and 422 fetches this user's draw result. Each gift picture is either found in the local
 * cache or downloaded, with one retry, and the wheel and its background are filled only once every
 * gift is settled in bitmapLocalPath. The start button spins the wheel and posts a stop five
 * seconds later, when mHandler picks the wheel index of the won gift from luckDrawRtnModel. A
 * MSG_WHAT_LOT_RESULT on the same handler then opens the win or no-prize page and closes this one.
 * If 422 has not returned by then, the model is still null and the draw counts as no prize.
 */
package com.eltatro.oa.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.share.view.SlyderBgView;
import com.eltatro.oa.ui.share.view.SlyderView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.share.LuckDrawRtnModel;
import com.eltatro.oa.util.doman.share.ShareGiftModel;
import com.eltatro.oa.util.downloads.DownLoadThreadCallBack;
import com.eltatro.oa.util.downloads.DownloadThread;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抽奖页面
 */
public class ShareLottryActivity extends BaseShareActivity implements View.OnClickListener
{

	private RelativeLayout layout_lottery;
	private Button          btn_lottery;
	/**
	 * Share code read from the intent extra "code" in init and sent as shareCode with request 422;
	 * it is "" until init runs.
	 */
	private String          lotteryCode   = "";

	/**
	 * Message codes for mHandler; its dispatchMessage acts on MSG_WHAT_LOT_STOP and
	 * MSG_WHAT_LOT_RESULT and ignores any other code.
	 */
	public static final int MSG_WHAT_LOT_START  = 998;
	public static final int MSG_WHAT_LOT_STOP   = 999;
	public static final int MSG_WHAT_LOT_RESULT = 997;

	SlyderView              slyderView;                     // 中奖展示框
	SlyderBgView            slyderBgView;                   // 动画背景
	/**
	 * Set only when request 422 succeeds; while it is null, both the stop and the result branches
	 * behave as if nothing was won.
	 */
	LuckDrawRtnModel        luckDrawRtnModel;

	/**
	 * Gift list in server order; a gift's index in this list is the wheel position passed to
	 * slyderView.stop.
	 */
	List<ShareGiftModel> mList        = new ArrayList<ShareGiftModel>();
	/**
	 * Overrides dispatchMessage rather than handleMessage, so every message posted here, including
	 * one carrying a Runnable, goes straight into this code.
	 */
	Handler              mHandler     = new Handler()
	                                  {
		                                  public void dispatchMessage(Message msg)
		                                  {
		                                      if (msg.what == MSG_WHAT_LOT_STOP)
		                                      {
			                                      // 停止动画前，确定停止位置
			                                      int stopID = 0;
			                                      // Finds the index to stop on, and stopID stays 0
			                                      // when nothing matches. Example: ids [5, 0, 9] with
			                                      // giftId 9 gives 2; with no draw result, the id-0
			                                      // gift at index 1 gives 1.
			                                      for (int i = 0; i < mList
			                                              .size(); i++)
			                                      {
				                                      if (luckDrawRtnModel != null)
				                                      {
					                                      // 指定停止id
					                                      if (mList.get(i).getId() == luckDrawRtnModel
					                                              .getGiftId())
					                                      {
						                                      stopID = i;
						                                      break;
					                                      }
				                                      } else
				                                      {
					                                      // 指定停止id 默认为0
					                                      if (mList
					                                              .get(i).getId() == 0)
					                                      {
						                                      stopID = i;
						                                      break;
					                                      }
				                                      }
			                                      }
			                                      L.d("stopID:" + stopID);
			                                      slyderView.stop(stopID);
		                                      } else if (msg.what == MSG_WHAT_LOT_RESULT)
		                                      {
			                                      // A giftId of 0 is treated as a loss, the same as
			                                      // having no result at all.
			                                      if (luckDrawRtnModel != null && luckDrawRtnModel.getGiftId() != 0)
			                                      {
				                                      Intent intent = new Intent(
				                                              ShareLottryActivity.this,
				                                              ShareLottryTrueActivity.class);
				                                      intent.putExtra("recordid", luckDrawRtnModel.getRecordId());
				                                      // If the won gift id is not in mList, name stays ""
				                                      // and the win page falls back to its generic text.
				                                      String name = "";
				                                      for (int i = 0; i < mList
				                                              .size(); i++)
				                                      {
					                                      if (mList.get(i).getId() == luckDrawRtnModel
					                                              .getGiftId())
					                                      {
						                                      name = mList.get(i).getName();
						                                      break;
					                                      }

				                                      }
				                                      intent.putExtra("gifname", name);
				                                      startActivity(intent);
			                                      } else
			                                      {
			                                          startActivity(new Intent(ShareLottryActivity.this,
			                                                  ShareLottryFalseActivity.class));
			                                      }
			                                      // Whichever page is opened, this one closes behind
			                                      // it.
			                                      finish();

		                                      }
		                                  }
	                                  };
	/** 获取礼品列表与抽奖结果返回接口 */
	HttpHandler          httpHandler  = new HttpHandler(this)
	                                  {

		                                  // arg1 carries the request code given to
		                                  // AsyncHttpTask.execute; an empty error string with a
		                                  // non-null result counts as success.
		                                  public void handleMessage(android.os.Message msg)
		                                  {
		                                      try
		                                      {
			                                      super.handleMessage(msg);
			                                      String result = getResult(msg);
			                                      String resultStr = getError(msg);
			                                      if ("".equals(resultStr) && result != null)
			                                      {
				                                      switch (msg.arg1)
				                                      {
					                                      case 421:
						                                      List<ShareGiftModel> list = GsonUtil.getShareGiftList(result);
						                                      // The list contents are replaced, not appended, so a
						                                      // repeated 421 reply does not duplicate gifts.
						                                      mList.clear();
						                                      mList.addAll(list);
						                                      if (mList != null && mList.size() > 0)
						                                      {
						                                          for (int i = 0; i < mList.size(); i++)
						                                          {
							                                          final ShareGiftModel shareGiftModel = mList
							                                                  .get(i);
							                                          // Holds the remote image URL and the path, relative
							                                          // to the SD card root, that the download writes to.
							                                          final FileModels fileModel = new FileModels();
							                                          fileModel.setFilekey(shareGiftModel.getImgKey());
							                                          fileModel.setFilepath(shareGiftModel.getImgUrl());
							                                          fileModel.setLocalpath(HttpConstants.SAVE_IMAGELOAD_CACHE_PATH_NOSDCARD
							                                                  + shareGiftModel.getImgKey());
															File files =new File(
																	HttpConstants.SAVE_IMAGELOAD_CACHE_PATH
																			+ shareGiftModel.getImgKey());
							                                          // The download writes SAVE_IMAGELOAD_CACHE_PATH_NOSDCARD
							                                          // plus the image key under the SD card root: that is
							                                          // SAVE_IMAGELOAD_CACHE_PATH plus the key, the file
							                                          // checked here and decoded by SlyderBgView.
							                                          if (files.exists())
							                                          {
								                                          // Keyed by the gift id as a string, the same key
								                                          // that downLoadPic uses, so cached and downloaded
								                                          // pictures count alike.
								                                          bitmapLocalPath.put("" + shareGiftModel.getId(),
								                                                  HttpConstants.SAVE_IMAGELOAD_CACHE_PATH_NOSDCARD
								                                                          + shareGiftModel.getImgKey());
							                                          } else
							                                          {
								                                          // flag true allows the single retry that downLoadPic
								                                          // performs on failure.
								                                          downLoadPic(fileModel, true, "" + shareGiftModel.getId());
							                                          }
						                                          }
						                                          // The wheel is filled here only when every image was
						                                          // already cached; otherwise the last download in
						                                          // downLoadPic to succeed or fail twice fills it.
						                                          if (bitmapLocalPath.size() == mList.size())
						                                          {
							                                          hideNoBgLoadingDlg();
							                                          slyderBgView.setDataGift(mList);
							                                          slyderView.setDataGift(mList);
						                                          }
					                                          } else
					                                          {
						                                          // On an empty gift list, only this toast is shown
						                                          // and the wheel is left unfilled.
						                                          T.showShort(ShareLottryActivity.this, "暂无奖品，请稍后再来...");
					                                          }
					                                          break;

					                                      case 422:
						                                      // The result is only stored here; it is read later,
						                                      // when the stop and result messages arrive.
						                                      luckDrawRtnModel = GsonUtil.getGson()
						                                              .fromJson(result, LuckDrawRtnModel.class);

						                                      break;
				                                      }
			                                      } else
			                                      {
				                                      switch (msg.arg1)
				                                      {
					                                      // A failed gift list just hides the dialog. A failed
					                                      // 422 leaves luckDrawRtnModel null, which later
					                                      // plays out as no prize.
					                                      case 421:
						                                      hideNoBgLoadingDlg();
						                                      break;
				                                      }
			                                      }
		                                      } catch (Exception e)
		                                      {
			                                      // Parse or view errors are printed and swallowed,
			                                      // leaving the page as it was.
			                                      e.printStackTrace();
		                                      }

		                                  }
	                                  };

	/**
	 * Maps gift id to local picture path. When its size reaches mList.size(), every picture is
	 * settled and the wheel can be filled.
	 */
	Map<String, String> bitmapLocalPath = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before views are looked up, and views must exist before listeners
		// and init use them.
		setContentView(R.layout.share_activity_lottery);
		findViewById();
		setListener();
		init();
	}

	/**
	 * No bar action on this page.
	 */
	@Override
	protected void clickBar(View view)
	{


	}


	@Override
	protected void findViewById()
	{
		img_hide_view = (ImageView) findViewById(R.id.img_hide_view);
		layout_lottery = (RelativeLayout) findViewById(R.id.layout_lottery);
		btn_lottery = (Button) findViewById(R.id.btn_start_lottery);

		slyderView = (SlyderView) findViewById(R.id.slyderView);

		slyderBgView = (SlyderBgView) findViewById(R.id.slyderBgView);
	}

	@Override
	protected void setListener()
	{
		img_hide_view.setOnClickListener(this);
		btn_lottery.setOnClickListener(this);
	}

	@Override
	protected void init()
	{
		// The code is read before the requests go out, so 422 carries it. The handler is given to
		// the wheel before any spin can start.
		lotteryCode = getIntent().getStringExtra("code");
		slyderView.setHandler(mHandler);
		http_share_getgift();
		http_share_getlottery_result();
		// The dialog is hidden when the wheel is filled or when the gift list request fails.
		showNoBgLoadingDlg();
	}

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
			case R.id.img_hide_view:
				finish();
				AnimationUtil.LeftIn(this);
				break;

			case R.id.btn_start_lottery:
				// 开始摇奖动画
				btn_lottery.setVisibility(View.GONE);
				// A spin already running is not restarted, so no second stop message is queued.
				if (!slyderView.isRuning())
				{
					slyderView.play();
					// 5000 ms after play, the stop branch chooses the stop index.
					mHandler.sendEmptyMessageDelayed(MSG_WHAT_LOT_STOP, 5000); // 5秒中后停止
				}
				break;

			default:
				break;
		}
	}

	/** 获取抽奖结果 */
	private void http_share_getlottery_result()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("shareCode", lotteryCode);
		AsyncHttpTask.execute(httpHandler, params, 422);
	}

	/** 获取礼品列表 */
	private void http_share_getgift()
	{
		Map<String, String> params = new HashMap<String, String>();
		// Sent with no parameters; the reply is matched by arg1 421 in httpHandler.
		AsyncHttpTask.execute(httpHandler, params, 421);
	}

	/**
	 * When flag is true, a failed download is retried exactly once with flag false; onCancel does
	 * not retry. A second failure counts the gift as done without its picture (SlyderBgView draws
	 * none for a file it cannot decode), so the wheel still fills.
	 */
	void downLoadPic(final FileModels fileModel, final boolean flag, final String id)
	{
		// Each call, including the retry, uses its own DownloadThread.
		DownloadThread downHelper = new DownloadThread(ShareLottryActivity.this, SysApp.getApp().getUpdModel());
		L.d("downLoadPic", "downLoadPic:" + fileModel.getFilepath() + "\n" + "downLoadPic" + fileModel.getLocalpath());
		downHelper.download("1035", fileModel.getFilepath(), fileModel.getLocalpath(), new DownLoadThreadCallBack()
		{
			@Override
			public void onSuccess()
			{
				super.onSuccess();
				L.d("downLoadPic", "onSuccess");
				// Also reached from onFail after a second failure, recording the path even though
				// no file was written.
				bitmapLocalPath.put(id, fileModel.getLocalpath());
				// Only a download that completes the map fills the wheel and its background.
				if (bitmapLocalPath.size() == mList.size())
				{
					hideNoBgLoadingDlg();
					slyderBgView.setDataGift(mList);
					slyderView.setDataGift(mList);
				}
			}

			@Override
			public void onFail(String msg)
			{
				super.onFail(msg);
				L.d("downLoadPic", "onFail");
				if (flag)
				{
					// Retries once with flag false, so a further failure falls through to the else
					// branch.
					downLoadPic(fileModel, !flag, id);
				} else
				{
					// A second failure counts the gift as done, so the map can still reach
					// mList.size().
					onSuccess();
				}
			}

			@Override
			public void onCancel()
			{
				super.onCancel();
				L.d("downLoadPic", "onFail");
			}

			@Override
			public void onLoading(long totolcount, long loadedcount)
			{
				super.onLoading(totolcount, loadedcount);
				// Progress is only logged.
				L.d("onLoading","count:"+totolcount+"/current:"+loadedcount);
			}
		});

	}

}
