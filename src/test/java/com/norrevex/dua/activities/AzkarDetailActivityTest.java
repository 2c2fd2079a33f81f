/*
 * Runs the dua detail screen end to end in Robolectric. Each test starts the screen with a Section
 * built from DuaDatabase.getDuasSorted over fill's English, free data. The tests check text, font,
 * the keep-awake flag and paging. They then play audio through a real MediaPlayerService bound via
 * the shadow application, with ShadowMediaPlayer scripting each address's duration or failure. The
 * Section's visible flag decides whether media controls appear, since the stored version stays
 * "version_free" in every test.
 */
package com.norrevex.dua.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.norrevex.dua.DuaTestData;
import com.norrevex.dua.R;
import com.norrevex.dua.bootstrap.DuaDatabase;
import com.norrevex.dua.components.FontLoader;
import com.norrevex.dua.model.Contact;
import com.norrevex.dua.model.Section;
import com.norrevex.dua.services.MediaPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AzkarDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        DuaTestData.fill("English", "version_free");
    }

    /**
     * Also reads the play button's label, because Button extends TextView.
     */
    private static String text(AzkarEnglishDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes every English title match for "dua" across both sets, because the set argument is
     * empty. Position 0 is whatever getDuasSorted puts first, and the paging test expects Dua for
     * Knowledge there.
     */
    private static AzkarEnglishDetailActivity start(boolean visible) {
        Section section = new Section();
        section.setPosition(0);
        section.setLanguage("English");
        section.setVisible(visible);
        section.setItems(DuaDatabase.getDuasSorted("dua", "English", ""));
        Intent intent = new Intent().putExtra("arg_supplication_detail", section);
        // setup() runs create, start and resume, so the screen is fully shown when this returns.
        return Robolectric.buildActivity(AzkarEnglishDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTappedDuaAndPagesToTheNext() {
        // The settings are saved before the screen starts, and the asserts below show it applies
        // font size 42 and keep-awake at start.
        Contact settings = DuaDatabase.getFirstSettings();
        settings.setFontSize(42);
        settings.setStayAwake("vibrate_yes");
        DuaDatabase.updateSettings(settings);
        AzkarEnglishDetailActivity activity = start(false);
        assertEquals("Dua for Knowledge", text(activity, R.id.textViewDuaTitle));
        assertEquals("My Lord, increase me in knowledge", text(activity, R.id.textViewDuaTranslation));
        TextView arabic = activity.findViewById(R.id.textViewDuaArabic);
        assertEquals("\u0631\u0628 \u0632\u062f\u0646\u064a \u0639\u0644\u0645\u0627", arabic.getText().toString());
        assertSame(FontLoader.loadAlMushafFont(activity), arabic.getTypeface());
        // getTextSize is in pixels: 42 sp times scaledDensity gives the expected size, with 0.01
        // allowed for float rounding.
        assertEquals(42 * activity.getResources().getDisplayMetrics().scaledDensity, arabic.getTextSize(), 0.01);
        // A nonzero masked value means FLAG_KEEP_SCREEN_ON is set, following the stored
        // "vibrate_yes".
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Position 0 is the first item, so there is nothing before it.
        assertFalse(activity.findViewById(R.id.buttonPrevious).isEnabled());

        activity.findViewById(R.id.buttonNext).performClick();
        assertEquals("Dua for Parents", text(activity, R.id.textViewDuaTitle));
        // Two more taps go from position 1 to position 3, Dua for Patience, the last item, so next
        // is disabled afterwards.
        activity.findViewById(R.id.buttonNext).performClick();
        activity.findViewById(R.id.buttonNext).performClick();
        assertEquals("Dua for Patience", text(activity, R.id.textViewDuaTitle));
        assertFalse(activity.findViewById(R.id.buttonNext).isEnabled());
    }

    /**
     * Registering the service's binder under its component name makes the activity's bindService
     * connect to this exact instance, which the tests then query with isPlaying.
     */
    private static MediaPlayerService bindPlayer() {
        MediaPlayerService service = Robolectric.setupService(MediaPlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class), service.onBind(null));
        return service;
    }

    /**
     * Opens a purchased section bound to service and taps play on its first dua.
     */
    private static AzkarEnglishDetailActivity startAndPlay(MediaPlayerService service) {
        AzkarEnglishDetailActivity activity = start(true);
        // Lets the service connection arrive before play is tapped.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.buttonAudioPlay).performClick();
        // Runs the prepare and start steps the player posted.
        ShadowLooper.idleMainLooper();
        assertTrue(service.isPlaying());
        return activity;
    }

    @Test
    public void buyerPlaysAndPausesTheAudioAndOpensTheVideo() {
        // Scripts the fake player: this address lasts 65000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/knowledge.mp3"), new ShadowMediaPlayer.MediaInfo(65000, 0));
        MediaPlayerService service = bindPlayer();
        AzkarEnglishDetailActivity activity = startAndPlay(service);
        assertEquals("Prepared", text(activity, R.id.textViewAudioStatus));
        assertEquals("Pause", text(activity, R.id.buttonAudioPlay));
        // 65000 ms is 65 s, shown as 1:05; nothing has played yet, so 0:00.
        assertEquals("0:00 / 1:05", text(activity, R.id.textViewAudioProgress));

        // Each tap toggles playback, and the label follows: Pause while playing, Play while
        // paused.
        activity.findViewById(R.id.buttonAudioPlay).performClick();
        assertFalse(service.isPlaying());
        assertEquals("Play", text(activity, R.id.buttonAudioPlay));
        activity.findViewById(R.id.buttonAudioPlay).performClick();
        assertTrue(service.isPlaying());
        // Going to another dua and back stops the earlier audio and resets the progress line to
        // 0:00 / 0:00.
        activity.findViewById(R.id.buttonNext).performClick();
        activity.findViewById(R.id.buttonPrevious).performClick();
        assertFalse(service.isPlaying());
        assertEquals("0:00 / 0:00", text(activity, R.id.textViewAudioProgress));

        // With media visible, the video button starts VideoPlayerActivity. Building that activity
        // from the started intent shows the current dua's .mp4 address reaching the VideoView.
        activity.findViewById(R.id.buttonVideo).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup().get();
        assertEquals("http://localhost/knowledge.mp4", shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void audioThatFailsToPlayOrToLoadShowsAnError() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(65000, 0);
        // The error is scheduled 1000 ms into playback, so playback starts first and then fails.
        info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/knowledge.mp3"), info);
        // This address throws when the player loads it, which covers the failure to load.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://localhost/parents.mp3"), new IOException("unreadable"));
        MediaPlayerService service = bindPlayer();
        AzkarEnglishDetailActivity activity = startAndPlay(service);
        // Advances the fake clock 2 s, past the 1000 ms error, so the error callback runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(service.isPlaying());
        assertEquals("Error! Failed to play the media.", text(activity, R.id.textViewAudioStatus));
        assertEquals("Play", text(activity, R.id.buttonAudioPlay));

        // Next moves to Dua for Parents, whose address throws on load. A failed load ends in the
        // same status text as a failed play.
        activity.findViewById(R.id.buttonNext).performClick();
        activity.findViewById(R.id.buttonAudioPlay).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Error! Failed to play the media.", text(activity, R.id.textViewAudioStatus));
    }

    @Test
    public void unpurchasedSectionShowsNoMediaControls() {
        AzkarEnglishDetailActivity activity = start(false);
        // With visible false, the media layout is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutMedia).getVisibility());
        // No bindService call is made at all when media is hidden.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void urduScreenShowsUrduTitleAndTranslation() {
        Section section = new Section();
        section.setPosition(0);
        section.setLanguage(DuaTestData.URDU);
        // Searches by the Patience entry's Urdu title in Urdu mode.
        section.setItems(DuaDatabase.getDuasSorted("\u0635\u0628\u0631", DuaTestData.URDU, ""));
        Intent intent = new Intent().putExtra("arg_supplication_detail", section);
        // The Urdu screen is assigned to an AzkarEnglishDetailActivity variable, so it is a
        // subclass of it that shows the Urdu title and translation.
        AzkarEnglishDetailActivity activity = Robolectric.buildActivity(AzkarUrduDetailActivity.class, intent).setup().get();

        assertEquals("\u0635\u0628\u0631", text(activity, R.id.textViewDuaTitle));
        assertEquals("\u0635\u0628\u0631 \u0639\u0637\u0627 \u06a9\u0631", text(activity, R.id.textViewDuaTranslation));
        // The content view is laid out right to left on the Urdu screen.
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.findViewById(android.R.id.content).getLayoutDirection());
    }
}
