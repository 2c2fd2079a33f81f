/*
 * The listener MediaPlayerService calls as playback loads, prepares, toggles, advances, buffers,
 * resets or fails. The detail screen turns these calls into status text, the play/pause label and
 * an m:ss progress line.
 */
package com.norrevex.dua.playback;

/**
 * What MediaPlayerService reports to the screen that plays through it.
 */
public interface PlayerCallback {
    void onLoading(String status);

    void onPrepared(String status, boolean prepared);

    void onError(String message);

    void onToggle(boolean paused);

    void onProgress(int seconds, int totalSeconds);

    void onBufferingUpdate(int position, int duration, int percent);

    void onReset();
}
