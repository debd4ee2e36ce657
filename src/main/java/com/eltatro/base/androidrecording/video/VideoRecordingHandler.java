/*
 * Gives a video recorder the display rotation and the camera video size, and answers its
 * prepare-recording call with a boolean.
 */
package com.eltatro.base.androidrecording.video;

import android.hardware.Camera;

/**
 * The recording implementation should implement this interface.
 */
public interface VideoRecordingHandler {
  int getDisplayRotation();
  boolean onPrepareRecording();
  Camera.Size getVideoSize();
}
