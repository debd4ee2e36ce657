/*
 * Records voice clips from the microphone to AMR files and plays clips back, with a dialog that
 * drives recording and on-screen countdown labels. record_view shows the dialog; its start button
 * calls startRecording, and its buttons or a cancel report back through RecordCallback, leaving
 * the caller to call stopRecording for the file path. startPlaying and stopPlaying handle playback
 * and update a CheckBox label. Recording and playback share startRecordTime, so the elapsed-time
 * math of whichever began last wins.
 */
package com.eltatro.oa.ui.schedule.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.httpdao.HttpConstants;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScheduleTalkVoice {

	private MediaRecorder mRecorder = null;
	private MediaPlayer mPlayer;
	private long startRecordTime;// 开始录音的时间
	/**
	 * Static, so the path of the latest recording is shared by every instance.
	 */
	private static String mFileName = null;
	private AnimationDrawable rocketAnimation;
	private Button recording_view_ok;
	private TextView recording_view_text;
	private TextView textview;
	private SimpleDateFormat sdf;
	private Date date;
	private Handler handler;
	private Handler handler1;
	private CheckBox checkbox;// 当前点击播放的checkbox
	/**
	 * Length in seconds passed to startPlaying, used for the countdown and the idle "Ns\"" label.
	 */
	private int total_time;// 当前录音的录制时长总秒数

	/**
	 * Seconds of the last kept recording, set by stopRecording.
	 */
	private int RecordTime;

	public int getRecordTime() {
		return RecordTime;
	}

	public void setRecordTime(int time) {
		RecordTime = time;
	}

	/**
	 * The callback gets 1 when the user cancels or backs out and 2 when they press the finish
	 * button; the dialog itself never stops the recorder.
	 */
	public void record_view(final Activity activity,
			final RecordCallback call) {
		final Dialog dialog = new Dialog(activity, R.style.oa_dialog);
		View view = LayoutInflater.from(activity).inflate(
				R.layout.oa_recording_view, null);
		dialog.setContentView(view);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				if (rocketAnimation != null && rocketAnimation.isRunning()) {
					rocketAnimation.stop();
				}
				call.stopCallback(1);
			}
		});
		dialog.show();

		final Button recording_view_cancel = (Button) view
				.findViewById(R.id.recording_view_cancel);

		// 实例化动画图片
		final ImageView recording_view_micro = (ImageView) view
				.findViewById(R.id.recording_view_micro);
		// The animation is taken from the view background, so it must be set before getBackground
		// is cast.
		recording_view_micro.setBackgroundResource(R.anim.oa_record_play);
		rocketAnimation = (AnimationDrawable) recording_view_micro
				.getBackground();
		recording_view_ok = (Button) view.findViewById(R.id.recording_view_ok);
		recording_view_text = (TextView) view
				.findViewById(R.id.recording_view_text);

		recording_view_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				if (rocketAnimation.isRunning()) {
					rocketAnimation.stop();
				}
				call.stopCallback(1);
			}
		});

		recording_view_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button text doubles as state: the first press starts recording and relabels
				// it, the second press closes the dialog.
				if (recording_view_ok.getText().equals("完成")) {
					dialog.dismiss();
					if (rocketAnimation.isRunning()) {
						rocketAnimation.stop();
					}
					call.stopCallback(2);
				} else if (recording_view_ok.getText().equals("开始")) {
					recording_view_ok.setText("完成");
					rocketAnimation.start();
					startRecording(recording_view_text);
				}

			}
		});

	}

	/**
	 * The path gets a timestamp suffix from StringUtils.getlongDate, and the clock label ticks
	 * once a second through runnable.
	 */
	public void startRecording(TextView textView) {
		textview = textView;
		handler = new Handler();
		date = new Date();
		sdf = new SimpleDateFormat("mm:ss");

		mFileName = HttpConstants.SAVE_MIC_PATH_TOSD + StringUtils.getlongDate();
		boolean exist = FileUtils.iscreatePath(mFileName);
		// If the folder cannot be made, no recorder is created and no ticks are posted.
		if (!exist) {
			textView.setText("录音出现错误");
			return;
		}
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {
			mRecorder.prepare();
			// Taken just before start so the elapsed time excludes prepare.
			startRecordTime = System.currentTimeMillis();
			mRecorder.start();
		} catch (IOException e) {
			e.printStackTrace();
		}

		handler.postDelayed(runnable, 1000);

	}

	/**
	 * Returns null and deletes the file when stopType is 1 or the clip ran under one second;
	 * otherwise stores whole seconds, e.g. 4500 ms gives 4, and returns the path.
	 */
	public String stopRecording(int stopType) {
		String tempPath = null;
		try {
			if (mRecorder != null) {
				try {
					mRecorder.stop();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				mRecorder.release();
				mRecorder = null;
			}
			if (handler != null) {
				// Removing the callback and nulling the handler ends the clock loop.
				handler.removeCallbacks(runnable);
				handler = null;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		long time = System.currentTimeMillis() - startRecordTime;
		if (time < 1000 || stopType == 1) {
			if (mFileName != null) {
				ScheduleTalkVoice.this
						.deletePath(ScheduleTalkVoice.mFileName);
			}
		} else {
			int a = (int) (System.currentTimeMillis() - startRecordTime);
			ScheduleTalkVoice.this.setRecordTime(a / 1000);
			tempPath = mFileName;
		}
		return tempPath;
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The elapsed milliseconds go into a Date so the mm:ss formatter prints minutes and
			// seconds.
			date.setTime(System.currentTimeMillis() - startRecordTime);
			// Reposts itself only while the recorder exists, so clearing mRecorder also ends the
			// loop.
			if (mRecorder != null) {
				textview.setText(sdf.format(date));
				handler.postDelayed(this, 1000); // 修改时间
			}
		}
	};
	Runnable runnable1 = new Runnable() {
		@Override
		public void run() {
			// Seconds remaining is total_time minus elapsed; with total_time 75 and 10 s gone it
			// is 65, shown as "01:05".
			int a = (int) (System.currentTimeMillis() - startRecordTime) / 1000;
			if (mRecorder != null || total_time - a > 0) {
				int two = (total_time - a) / 60;// 录音的分
				int three = (total_time - a) % 60;// 录音的秒
				checkbox.setText((two > 9 ? two : ("0" + two)) + ":"
						+ (three > 9 ? three : ("0" + three)));
			}
			handler1.postDelayed(this, 1000); // 修改时间
		}
	};

	/**
	 * Plays through a throwaway CheckBox for callers that have no label to update.
	 */
	public void startPalying(Context context, String mFileName, int times) {
		CheckBox box = new CheckBox(context);
		startPlaying(mFileName, box, times);
	}

	public void startPlaying(String mFileName, CheckBox box, int times) {
		// Stops any current clip first, so only one player and one countdown run at a time.
		stopPlaying();
		mPlayer = new MediaPlayer();
		this.checkbox = box;
		total_time = times;
		handler1 = new Handler();
		try {
			checkbox.setBackgroundResource(R.drawable.rizhi_yuyinbtn_on);
			mPlayer.setDataSource(mFileName);
			mPlayer.prepare();
			mPlayer.start();
			startRecordTime = System.currentTimeMillis();
			int two = total_time / 60;
			int three = total_time % 60;
			checkbox.setText((two > 9 ? two : ("0" + two)) + ":"
					+ (three > 9 ? three : ("0" + three)));
			handler1.postDelayed(runnable1, 1000);
		} catch (IOException e) {
			checkbox.setBackgroundResource(R.drawable.rizhi_yuyinbtn_off);
			// On a read or prepare error the label falls back to its idle form, e.g. "75s\"".
			checkbox.setText(total_time + "s\"");
		}

		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				checkbox.setBackgroundResource(R.drawable.rizhi_yuyinbtn_off);
				stopPlaying();
			}
		});
	}

	/**
	 * 判断是否播放
	 */
	public Boolean isPlay() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			return true;
		} else
			return false;
	}

	/**
	 * A non-null handler1 means startPlaying ran and set checkbox, so the label reset below only
	 * happens then.
	 */
	public void stopPlaying() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}

		if (handler1 != null) {
			handler1.removeCallbacks(runnable1);
			handler1 = null;
			checkbox.setText(total_time + "s\"");
			checkbox.setBackgroundResource(R.drawable.rizhi_yuyinbtn_off);
		}
	}

	public interface RecordCallback {
		void stopCallback(int type);
	}

	public String getTimes() {
		int duration = 0;
		if (mPlayer != null) {
			duration = mPlayer.getDuration();
			// getDuration reports milliseconds; the result is divided by 3600 as written.
			duration = duration / 3600;
		}
		return duration + "";
	}

	/**
	 * Used to discard recordings that were cancelled or too short.
	 */
	public void deletePath(String path) {// 删除本地文件

		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
