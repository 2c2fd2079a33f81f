package com.norrevex.dua.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.norrevex.dua.bootstrap.DuaDatabase;
import com.norrevex.dua.playback.PlayerCallback;

/**
 * A service that manages audio playback using {@link MediaPlayer}.
 *
 * This service provides playback controls such as play, pause, resume, stop, and seek.
 * It uses a {@link PlayerCallback} to notify the UI about playback state changes,
 * progress updates, and buffering information.
 *
 * Playback is initiated by providing a file path or URL, and the service handles
 * preparation and event callbacks internally.
 */
public class MediaPlayerService extends Service {

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler();
    private MediaPlayer mediaPlayer;
    private PlayerCallback listener;
    private int duration = 0;

    @Override
    public void onCreate() {
        // The service can start without the app's UI, so the database may not be set up yet.
        if (!DuaDatabase.isInitialized())
            DuaDatabase.init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed; the intent is ignored, since
        // playback starts only through the binder.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        this.release();
    }

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekToPercent(int percentage) {
        if (mediaPlayer != null) {
            // Calculate the position based on the given percentage
            int positionToSeek = (duration / 100) * percentage;

            mediaPlayer.seekTo(positionToSeek);
            updateProgress();
        }
    }

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

    public void play(final String path) {

        if (listener != null) {
            // Sent before the old player is torn down, so the UI can show loading at once.
            listener.onLoading("Retrieving data ...");
        }

        try {
            // Any earlier player is released before a new one is made, so only one MediaPlayer is
            // held at a time.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // Create a new MediaPlayer instance and set the data source
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();

            // Set OnPreparedListener to start playback when the media is prepared
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Sent even when the player was released while preparing; the null check below
                    // then stops playback from starting.
                    if (listener != null) {
                        listener.onPrepared("Prepared", true);
                    }

                    // Start playback
                    if (mediaPlayer == null) return;

                    mediaPlayer.start();
                    if (listener != null) {
                        listener.onToggle(false);
                    }

                    // Get the duration of the media file
                    duration = mediaPlayer.getDuration();
                    MediaPlayerService.this.updateProgress();
                }
            });

            // Set OnCompletionListener to handle completion of playback
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mediaPlayer == null) return;

                    // Rewind the player to the beginning
                    mediaPlayer.seekTo(0);

                    if (listener != null) {
                        listener.onToggle(true);
                        listener.onReset();
                    }
                }
            });

            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (listener != null) {
                        listener.onBufferingUpdate(mp.getCurrentPosition(), duration, percent);
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // If the player is playing, stop and release it
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        MediaPlayerService.this.release();
                    }

                    if (listener != null) {
                        listener.onReset();
                        listener.onError("Error! Failed to play the media.");
                    }

                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
        } catch (Exception e) {
            // Failures such as a bad path are logged and reported like a player error.
            Log.e("MediaPlayerService", "play > " + e.toString());
            if (listener != null) {
                listener.onReset();
                listener.onError("Error! Failed to play the media.");
            }
        }
    }

    public void seekByFiveSeconds(boolean forward) {
        if (mediaPlayer != null) {
            // Has no effect while paused or stopped.
            if (mediaPlayer.isPlaying()) {
                int currentPosition = mediaPlayer.getCurrentPosition();

                // Calculate the new position by adding or subtracting 5 seconds (5000 milliseconds)
                int newPosition;
                if (forward) {
                    // Clamped to the range 0 to duration: at 3000 ms a backward step lands on 0,
                    // not -2000.
                    newPosition = currentPosition + 5000;
                    // Clamp to the end of the media
                    if (newPosition > duration) {
                        newPosition = duration;
                    }
                } else {
                    newPosition = currentPosition - 5000;
                    // Clamp to the start of the media
                    if (newPosition < 0) {
                        newPosition = 0;
                    }
                }
                mediaPlayer.seekTo(newPosition);

                updateProgress();
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
    }

    public void resume() {
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                updateProgress();
            }
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        // Reports 0 once the player is released, even though the cached duration still holds the
        // last value.
        if (mediaPlayer != null) {
            return duration;
        }
        return 0;
    }

    public void updateProgress() {
        try {
            if (mediaPlayer != null) {
                int currentPosition = mediaPlayer.getCurrentPosition();

                if (listener != null) {
                    // Reported in whole seconds, truncated: 61500 ms becomes 61.
                    listener.onProgress((currentPosition / 1000), (duration / 1000));
                }

                // If the player is playing, update the progress again after half a second
                if (mediaPlayer.isPlaying()) {
                    Runnable notification = new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    };
                    handler.postDelayed(notification, 500); // 500 milliseconds
                }
            }
        } catch (IllegalStateException e) {
            Log.e("MediaPlayerService", "updateProgress > " + e.toString());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
