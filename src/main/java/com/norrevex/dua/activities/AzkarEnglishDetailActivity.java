/*
 * Shows one supplication from a Section at a time, lets the user page through the section's items,
 * and can play the current item's audio through a bound MediaPlayerService. onCreate reads the
 * Section from the intent and styles the Arabic text from the first settings row. It then wires
 * the paging buttons, sets up the media controls and shows the item at the section's position.
 * showDua is the one path that changes the current index; it releases the player and calls onReset
 * so the controls never describe the previous item. The player reports back through the
 * PlayerCallback methods, which only write into the views found in setUpMedia.
 */
package com.norrevex.dua.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrevex.dua.R;
import com.norrevex.dua.bootstrap.DuaDatabase;
import com.norrevex.dua.components.FontLoader;
import com.norrevex.dua.model.Contact;
import com.norrevex.dua.model.DuaEntry;
import com.norrevex.dua.model.Section;
import com.norrevex.dua.playback.PlayerCallback;
import com.norrevex.dua.services.MediaPlayerService;

import java.util.Locale;

/**
 * Detail screen for the Section passed as "arg_supplication_detail": it shows the item at its
 * position, the Arabic in the Al Mushaf font at the stored size, and pages through the items. When
 * the section is visible (purchased), it plays the dua's audio through MediaPlayerService and
 * opens its video.
 */
public class AzkarEnglishDetailActivity extends AppCompatActivity implements PlayerCallback {
    private Section section;
    /**
     * Position of the shown item in section.getItems(). Only showDua changes it, and only to a
     * position inside the list; until then it is 0.
     */
    private int index;
    private TextView titleView;
    private TextView arabicView;
    private TextView translationView;
    private Button previousButton;
    private Button nextButton;

    /**
     * Null until onServiceConnected runs, and null again after a disconnect, so every use checks
     * it first.
     */
    private MediaPlayerService player;
    /**
     * The value bindService returned. onDestroy unbinds only when it is true, so a section with
     * hidden media never unbinds a connection it did not make.
     */
    private boolean bound;
    // The current dua's audio has been handed to the player and not reset since.
    private boolean audioLoaded;
    private TextView statusView;
    private TextView progressView;
    private SeekBar seekBar;
    private Button playButton;

    /**
     * Makes this activity the service's listener as soon as the binding arrives.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A host that hands back no binder leaves the controls without a player.
            if (binder instanceof MediaPlayerService.LocalBinder) {
                player = ((MediaPlayerService.LocalBinder) binder).getService();
                player.setListener(AzkarEnglishDetailActivity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            player = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dua_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // DuaDatabase keeps static state, so it is set up only when no other screen has already
        // done so.
        if (!DuaDatabase.isInitialized()) {
            DuaDatabase.init(this);
        }
        // The extra must be present; without it section is null and the next line throws.
        section = (Section) getIntent().getSerializableExtra("arg_supplication_detail");
        setTitle(section.getTitle());

        titleView = findViewById(R.id.textViewDuaTitle);
        arabicView = findViewById(R.id.textViewDuaArabic);
        translationView = findViewById(R.id.textViewDuaTranslation);
        previousButton = findViewById(R.id.buttonPrevious);
        nextButton = findViewById(R.id.buttonNext);
        arabicView.setTypeface(FontLoader.loadAlMushafFont(this));
        // This reads the settings row that MainActivity.loadDatabase inserts when the table is
        // empty.
        Contact settings = DuaDatabase.getFirstSettings();
        arabicView.setTextSize(settings.getFontSize());

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDua(index - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDua(index + 1);
            }
        });
        // setUpMedia must run before showDua. showDua calls onReset, which writes to the seek bar,
        // status and progress views that setUpMedia looks up.
        setUpMedia();
        // If the starting position is out of range, showDua does nothing, so index stays 0 and the
        // text views stay empty.
        showDua(section.getPosition());

        // Only "vibrate_yes" keeps the screen on, as on the other screens.
        if (settings.getStayAwake().equals("vibrate_yes")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onDestroy() {
        // The audio is released first. The listener is then set to null so the service no longer
        // holds this activity as its listener.
        if (player != null) {
            player.release();
            player.setListener(null);
        }
        if (bound) {
            unbindService(connection);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Shows the item at position in the section's language ("English", else Urdu); a position
     * outside the items is ignored. Paging releases the previous dua's audio.
     */
    private void showDua(int position) {
        if (position < 0 || position >= section.getItems().size()) {
            return;
        }
        // Releasing before the index changes stops the old item's audio, so it cannot keep playing
        // under the new text.
        if (player != null) {
            player.release();
        }
        // onReset clears audioLoaded, so the next play tap loads the new item's audio instead of
        // resuming the old one.
        onReset();
        index = position;
        DuaEntry dua = section.getItems().get(index);
        // TextUtils.equals accepts a null language, and a null language falls to the Urdu texts.
        boolean english = TextUtils.equals(section.getLanguage(), "English");
        titleView.setText(english ? dua.getEnglishTitle() : dua.getUrduTitle());
        arabicView.setText(dua.getArabic());
        translationView.setText(english ? dua.getEnglishTranslation() : dua.getUrduTranslation());
        // With one item both buttons are disabled. With 3 items at index 2, only previous is
        // enabled.
        previousButton.setEnabled(index > 0);
        nextButton.setEnabled(index < section.getItems().size() - 1);
    }

    /**
     * The audio and video controls show only for a visible (purchased) section, and only then is
     * the player bound.
     */
    private void setUpMedia() {
        statusView = findViewById(R.id.textViewAudioStatus);
        progressView = findViewById(R.id.textViewAudioProgress);
        seekBar = findViewById(R.id.seekBarAudio);
        playButton = findViewById(R.id.buttonAudioPlay);
        if (!section.isVisible()) {
            findViewById(R.id.linearLayoutMedia).setVisibility(View.GONE);
            return;
        }
        // bound only records whether the bind request was accepted; the player itself arrives
        // later in onServiceConnected.
        bound = bindService(new Intent(this, MediaPlayerService.class), connection, Context.BIND_AUTO_CREATE);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        findViewById(R.id.buttonAudioBackward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeking does nothing until the service is connected.
                if (player != null) {
                    player.seekByFiveSeconds(false);
                }
            }
        });
        findViewById(R.id.buttonAudioForward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.seekByFiveSeconds(true);
                }
            }
        });
        findViewById(R.id.buttonVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AzkarEnglishDetailActivity.this, VideoPlayerActivity.class);
                // index is read when the button is tapped, so the video is always that of the item
                // on screen.
                intent.putExtra("arg_video_path", section.getItems().get(index).getVideoUrl());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek, as a percent. The setProgress calls from onProgress arrive
                // with fromUser false, so they do not feed back into the player.
                if (fromUser && player != null) {
                    player.seekToPercent(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /**
     * The first tap plays the dua's audio; later taps pause and resume it.
     */
    private void togglePlayback() {
        if (player == null) {
            return;
        }
        // audioLoaded is false after every onReset, so a new item always starts from its own audio
        // URL.
        if (!audioLoaded) {
            audioLoaded = true;
            // This branch leaves the button label as it is; only the player's callbacks can change
            // it.
            player.play(section.getItems().get(index).getAudioUrl());
        } else if (player.isPlaying()) {
            // Pause and resume set the label directly: onToggle(true) shows Play and
            // onToggle(false) shows Pause.
            player.pause();
            onToggle(true);
        } else {
            player.resume();
            onToggle(false);
        }
    }

    /* PlayerCallback */
    @Override
    public void onLoading(String status) {
        statusView.setText(status);
    }

    @Override
    public void onPrepared(String status, boolean prepared) {
        statusView.setText(status);
    }

    @Override
    public void onError(String message) {
        statusView.setText(message);
    }

    @Override
    public void onToggle(boolean paused) {
        playButton.setText(paused ? "Play" : "Pause");
    }

    @Override
    public void onProgress(int seconds, int totalSeconds) {
        // For example, 75 of 200 seconds shows 1:15 / 3:20 and sets progress to 75*100/200 = 37 by
        // integer division. A total of 0 shows 0:00 / 0:00, and the check avoids dividing by zero.
        progressView.setText(String.format(Locale.US, "%d:%02d / %d:%02d",
                seconds / 60, seconds % 60, totalSeconds / 60, totalSeconds % 60));
        seekBar.setProgress(totalSeconds > 0 ? seconds * 100 / totalSeconds : 0);
    }

    @Override
    public void onBufferingUpdate(int position, int duration, int percent) {
        // Only the buffered percent is used; position and duration are ignored here.
        seekBar.setSecondaryProgress(percent);
    }

    @Override
    public void onReset() {
        // Returns every control to idle: label Play, progress 0:00 / 0:00, no buffering and an
        // empty status.
        audioLoaded = false;
        onToggle(true);
        onProgress(0, 0);
        seekBar.setSecondaryProgress(0);
        statusView.setText("");
    }
}
