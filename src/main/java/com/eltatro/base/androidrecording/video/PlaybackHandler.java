/*
 * The video player calls this when playback is about to be prepared.
 */
package com.eltatro.base.androidrecording.video;

/**
 * The playback implementation should implement this interface.
 */
public interface PlaybackHandler {
  void onPreparePlayback();
}
