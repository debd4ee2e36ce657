/*
 * Records voice notes to AMR files and plays them back with a countdown that updates every second.
 * For recording, record_view's button starts a MediaRecorder and a one-second timer that shows
 * elapsed mm:ss. Finishing or cancelling reports 2 or 1 to the RecordCallback, and stopRecording
 * takes that code, stops the recorder and returns the kept file or null. Playback goes through the
 * startPlaying overloads, which first stop any current playback, then store the display views in
 * fields for the countdown and for stopPlaying to reset.
 */
package com.eltatro.oa.util.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
import com.eltatro.oa.util.httpdao.HttpConstants;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 语音：录音对话框（开始/完成/取消）、录音文件（AMR）、播放与倒计时显示
 */
public class TalkVoice {

	private MediaRecorder mRecorder = null;
	private MediaPlayer mPlayer;
	private long startRecordTime;// 开始录音的时间
	private long startPlayTime;// 开始播放的时间
	private String mFileName = null;
	private AnimationDrawable rocketAnimation;
	private Button recording_view_ok;
	private TextView recording_view_text;
	private TextView textview;
	private SimpleDateFormat sdf;
	private Date date;
	private Handler handler;
	private Handler handler1;
	private CheckBox checkbox;// 当前点击播放的checkbox
	private ImageView playImage;// 当前播放的动画图片
	private TextView playText;// 当前播放的倒计时文字
	private int total_time;// 当前播放语音的总秒数

	/**
	 * Whole seconds of the last kept recording; only stopRecording sets it.
	 */
	private int RecordTime;

	public int getRecordTime() {
		return RecordTime;
	}

	/**
	 * 录音对话框：点“开始”录音，点“完成”结束（回调2），点取消放弃（回调1）；回调里调用 stopRecording 取录音文件
	 */
	public void record_view(final Activity activity, final RecordCallback call) {
		final Dialog dialog = new Dialog(activity, R.style.oa_dialog);
		View view = LayoutInflater.from(activity).inflate(R.layout.oa_recording_view, null);
		dialog.setContentView(view);
		// Cancelling the dialog, e.g. with Back, reports 1; dismiss() from the buttons doesn't
		// fire this listener, so each close reports once.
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

		final Button recording_view_cancel = (Button) view.findViewById(R.id.recording_view_cancel);
		final ImageView recording_view_micro = (ImageView) view.findViewById(R.id.recording_view_micro);
		recording_view_micro.setBackgroundResource(R.anim.oa_record_play);
		// The background set from the animation resource is an AnimationDrawable, which the
		// buttons start and stop.
		rocketAnimation = (AnimationDrawable) recording_view_micro.getBackground();
		recording_view_ok = (Button) view.findViewById(R.id.recording_view_ok);
		recording_view_text = (TextView) view.findViewById(R.id.recording_view_text);
		recording_view_ok.setText("开始");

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
				// The button's label holds the state: "开始" before recording and "完成" while it
				// runs.
				if ("完成".equals(recording_view_ok.getText().toString())) {
					dialog.dismiss();
					if (rocketAnimation.isRunning()) {
						rocketAnimation.stop();
					}
					call.stopCallback(2);
				} else if ("开始".equals(recording_view_ok.getText().toString())) {
					recording_view_ok.setText("完成");
					rocketAnimation.start();
					// The label changes before recording starts, so if startRecording fails the
					// next press still takes the finish path, and stopRecording then returns null
					// because mFileName is null.
					startRecording(recording_view_text);
				}
			}
		});
	}

	private void startRecording(TextView textView) {
		textview = textView;
		handler = new Handler();
		date = new Date();
		sdf = new SimpleDateFormat("mm:ss");

		// The name is the current time as yyyyMMddHHmmss inside the voice folder, and iscreatePath
		// makes that folder first.
		mFileName = HttpConstants.SAVE_MIC_PATH_TOSD + StringUtils.getlongDate() + ".amr";
		if (!FileUtils.iscreatePath(mFileName)) {
			textView.setText("录音出现错误");
			return;
		}
		startRecordTime = System.currentTimeMillis();
		try {
			// MediaRecorder needs this order (source, output format, file and encoder, then
			// prepare and start); other orders throw IllegalStateException.
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setOutputFile(mFileName);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Releasing the partly set-up recorder, deleting any partial file and clearing
			// mFileName make stopRecording return null.
			if (mRecorder != null) {
				mRecorder.release();
				mRecorder = null;
			}
			new File(mFileName).delete();
			mFileName = null;
			textView.setText("录音出现错误");
			return;
		}
		// The first timer tick comes one second after recording starts.
		handler.postDelayed(runnable, 1000);
	}

	/**
	 * 结束录音。stopType为1（取消）或录音不足1秒时删除文件返回null；否则记下录音秒数，返回录音文件路径
	 */
	public String stopRecording(int stopType) {
		String tempPath = null;
		try {
			if (mRecorder != null) {
				// stop throws RuntimeException when no audio was captured, e.g. when stopped right
				// after start; the catch still releases the recorder.
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			if (mRecorder != null) {
				mRecorder.release();
				mRecorder = null;
			}
		}
		if (handler != null) {
			// Removing the callback and nulling handler also makes a tick that is already running
			// exit without posting again.
			handler.removeCallbacks(runnable);
			handler = null;
		}
		if (mFileName == null) {
			return null;
		}
		long time = System.currentTimeMillis() - startRecordTime;
		// A recording shorter than one second, or a cancel, deletes the file; a kept 2.7 s
		// recording gives RecordTime 2.
		if (time < 1000 || stopType == 1) {
			File file = new File(mFileName);
			if (file.exists()) {
				file.delete();
			}
		} else {
			RecordTime = (int) (time / 1000);
			tempPath = mFileName;
		}
		// Clearing the name makes a second stopRecording call return null.
		mFileName = null;
		return tempPath;
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The elapsed milliseconds are stored in date and shown through sdf as minutes and
			// seconds.
			date.setTime(System.currentTimeMillis() - startRecordTime);
			// A tick posts the next one only while both a recorder and a handler exist;
			// stopRecording clears both.
			if (mRecorder != null && handler != null) {
				textview.setText(sdf.format(date));
				handler.postDelayed(this, 1000);
			}
		}
	};

	/** 播放倒计时：剩余秒数显示为 mm:ss */
	private Runnable runnable1 = new Runnable() {
		@Override
		public void run() {
			// Remaining seconds are the total minus whole elapsed seconds, floored at 0; a total
			// of 10 with 3.4 s elapsed gives 7 -> "00:07".
			int left = total_time - (int) ((System.currentTimeMillis() - startPlayTime) / 1000);
			if (left < 0) {
				left = 0;
			}
			setPlayText(formatTime(left));
			if (handler1 != null) {
				handler1.postDelayed(this, 1000);
			}
		}
	};

	private static String formatTime(int seconds) {
		int m = seconds / 60;
		int s = seconds % 60;
		// Minutes and seconds are zero-padded to two digits; 125 -> "02:05".
		return (m > 9 ? "" + m : "0" + m) + ":" + (s > 9 ? "" + s : "0" + s);
	}

	private void setPlayText(String text) {
		if (checkbox != null) {
			checkbox.setText(text);
		}
		if (playText != null) {
			playText.setText(text);
		}
	}

	/**
	 * 没有显示控件时播放语音
	 */
	public void startPalying(Context context, String fileName, int times) {
		// A throwaway CheckBox gives the shared display code a target when the caller shows
		// nothing.
		startPlaying(fileName, new CheckBox(context), times);
	}

	/**
	 * 播放语音，checkbox显示播放状态和倒计时
	 */
	public void startPlaying(String fileName, CheckBox box, int times) {
		// Stopping first resets the views of any earlier playback before this one takes over the
		// fields.
		stopPlaying();
		this.checkbox = box;
		checkbox.setBackgroundResource(R.drawable.rizhi_yuyinbtn_on);
		play(fileName, times);
	}

	/**
	 * 播放语音，imageView显示播放动画，textView显示倒计时
	 */
	public void startPlaying(String fileName, ImageView imageView, TextView textView, int times, String type) {
		stopPlaying();
		this.playImage = imageView;
		this.playText = textView;
		if (playImage != null) {
			playImage.setImageResource(R.anim.oa_record_play);
			Drawable d = playImage.getDrawable();
			if (d instanceof AnimationDrawable) {
				((AnimationDrawable) d).start();
			}
		}
		play(fileName, times);
	}

	private void play(String fileName, int times) {
		// Handler and player are created before the try, so stopPlaying can clean up if setup
		// fails.
		total_time = times;
		handler1 = new Handler();
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlaying();
			}
		});
		try {
			mPlayer.setDataSource(fileName);
			mPlayer.prepare();
			mPlayer.start();
			// The countdown runs from the given times value, not from the file's real duration.
			startPlayTime = System.currentTimeMillis();
			// The full length shows at once; the first countdown tick follows one second later.
			setPlayText(formatTime(total_time));
			handler1.postDelayed(runnable1, 1000);
		} catch (IOException e) {
			e.printStackTrace();
			stopPlaying();
		} catch (RuntimeException e) {
			e.printStackTrace();
			stopPlaying();
		}
	}

	/**
	 * 是否正在播放
	 */
	public boolean isPlay() {
		try {
			// isPlaying can throw IllegalStateException in some player states, which counts here
			// as not playing.
			return mPlayer != null && mPlayer.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	/**
	 * 停止播放，恢复显示控件
	 */
	public void stopPlaying() {
		if (mPlayer != null) {
			try {
				// stop throws when the player never got prepared, e.g. after setDataSource failed;
				// release still runs.
				mPlayer.stop();
			} catch (IllegalStateException e) {
			}
			mPlayer.release();
			mPlayer = null;
		}
		if (handler1 != null) {
			handler1.removeCallbacks(runnable1);
			handler1 = null;
		}
		if (checkbox != null) {
			// Both views go back to the total length: a total of 8 gives 8s" on the checkbox and
			// 8" on the text view.
			checkbox.setText(total_time + "s\"");
			checkbox.setBackgroundResource(R.drawable.rizhi_yuyinbtn_off);
			checkbox = null;
		}
		if (playText != null) {
			playText.setText(total_time + "\"");
			playText = null;
		}
		if (playImage != null) {
			Drawable d = playImage.getDrawable();
			if (d instanceof AnimationDrawable) {
				((AnimationDrawable) d).stop();
			}
			playImage = null;
		}
	}

	/**
	 * 录音对话框结束回调：1 取消，2 完成
	 */
	public interface RecordCallback {
		void stopCallback(int type);
	}
}
