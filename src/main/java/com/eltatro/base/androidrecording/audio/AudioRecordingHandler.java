/*
 * Receives FFT bytes captured by an audio recorder, and the recording's outcome: success, a save
 * failure or a recording failure.
 */
package com.eltatro.base.androidrecording.audio;

/**
 * The audio recording implementation should implement this interface to handle audio raw data and show errors.
 */
public interface AudioRecordingHandler {

  void onFftDataCapture(byte[] bytes);

  public void onRecordSuccess();
  public void onRecordSaveError();
  public void onRecordingError();
}
