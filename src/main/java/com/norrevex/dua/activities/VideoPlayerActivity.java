/*
 * Plays one video full screen from the URI string in the launching intent's "arg_video_path"
 * extra, with a MediaController attached for the controls. A progress overlay appears at creation.
 * It hides when the player is prepared, starts rendering, finishes buffering, or fails, and it
 * comes back when buffering starts. A missing path and a player error both lead to the same error
 * dialog, which cannot be cancelled. Going back stops playback before the activity finishes.
 */
package com.norrevex.dua.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.norrevex.dua.R;
import com.norrevex.dua.bootstrap.DuaDatabase;

public class VideoPlayerActivity extends Activity {
	private VideoView videoView;
	private LinearLayout progressLayout;


	private void playVideoFromIntent() {
		Intent intent = getIntent();
		String videoPath = intent.getStringExtra("arg_video_path");
		boolean validPath = videoPath != null && !videoPath.equals("");
		// A null or empty extra never reaches the player. The overlay is hidden first so the error
		// dialog is not shown over a spinner.
		if (validPath) {
			Uri videoURI = Uri.parse(videoPath);
			videoView.setVideoURI(videoURI);
			// onCreate calls this on the UI thread, where runOnUiThread runs the task at once.
			// Calling VideoView.start before the player is prepared only records the request, and
			// playback begins when preparation completes.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					videoView.start();
					videoView.requestFocus();
				}
			});
		}
		else {
			hideProgress();
			showErrorDialog("Error!", "This video cannot be played.");
		}
	}

	private void showErrorDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		// With cancelling turned off, the dialog closes only through its OK button.
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showProgress() {
		progressLayout.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		if (videoView != null) {
			// stopPlayback releases the player so the media does not keep playing while the
			// activity finishes.
			videoView.stopPlayback();
		}
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video_player);
		if (!DuaDatabase.isInitialized()) {
			DuaDatabase.init(this);
		}
		videoView = findViewById(R.id.videoView);
		progressLayout = findViewById(R.id.linearLayoutVideoProgress);
		showProgress();

		MediaController mediaController = new MediaController(VideoPlayerActivity.this);
		mediaController.setAnchorView(videoView);
		mediaController.setMediaPlayer(videoView);
		videoView.setMediaController(mediaController);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				hideProgress();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
				hideProgress();
				showErrorDialog("Error!", "This video cannot be played.");
				// Returning true marks the error as handled, so VideoView does not show its own
				// default error dialog next to this one.
				return true;
			}
		});
		// VideoView.setOnInfoListener exists only from API 17. On older devices, only the prepared
		// and error listeners hide the overlay, and buffering never shows it again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
					if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == i) {
						hideProgress();
					}
					if (MediaPlayer.MEDIA_INFO_BUFFERING_START == i) {
						showProgress();
					}
					if (MediaPlayer.MEDIA_INFO_BUFFERING_END == i) {
						hideProgress();
					}
					return false;
				}
			});
		}
		playVideoFromIntent();
	}
}
