/*
 * Records the microphone to an AMR file in the chat voice folder and reports the current loudness
 * while recording. Call start before getAmplitude; stop releases the recorder, and a second start
 * while recording is ignored.
 */
package com.eltatro.oa.ui.chat.util;

import android.media.MediaRecorder;

import com.eltatro.oa.util.httpdao.HttpConstants;

import java.io.File;

/**
 * 录音：把麦克风录成 AMR 文件（保存在 HttpConstants.chat_Voice_PATH 下），并给出当前音量
 */
public class SoundMeter {
	private MediaRecorder mRecorder = null;

	/**
	 * 开始录音
	 * @param name 文件名（在聊天语音目录下）
	 */
	public void start(String name) {
		// One recording at a time: start does nothing while a recorder exists.
		if (mRecorder != null) {
			return;
		}
		File dir = new File(HttpConstants.chat_Voice_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(HttpConstants.chat_Voice_PATH + name);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Any setup failure releases the recorder, so the meter is ready for another start.
			releaseRecorder();
		}
	}

	public void stop() {
		if (mRecorder != null) {
			try {
				// stop can throw if recording never really began; the recorder is released either
				// way.
				mRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			releaseRecorder();
		}
	}

	private void releaseRecorder() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	/** 当前音量，约 0～12（麦克风最大振幅 / 2700） */
	public double getAmplitude() {
		if (mRecorder != null) {
			try {
				// getMaxAmplitude gives the peak since the last call, so each poll reads a fresh
				// window. For example, a peak of 13500 gives 5.0.
				return (mRecorder.getMaxAmplitude() / 2700.0);
			} catch (Exception e) {
				return 0;
			}
		}
		return 0;
	}
}
