package com.norrevex.dua.playback;

/**
 * What MediaPlayerService reports to the screen that plays through it.
 */
public interface PlayerCallback {
    void onFileSelected(String status);

    void onFileStateChanged(String status, boolean prepared);

    void onPathChanged(String status);

    void onToggle(boolean paused);

    void onProgress(int seconds, int totalSeconds);

    void onPositionChanged(int position, int duration, int percent);

    void onReset();
}
