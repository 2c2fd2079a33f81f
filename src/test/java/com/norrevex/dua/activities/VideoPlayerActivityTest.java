/*
 * Tests that VideoPlayerActivity plays the address passed in the extra arg_video_path and, when no
 * address is given, hides its progress layout and shows an error dialog instead. The database is
 * seeded as the pro version before each activity is built.
 */
package com.norrevex.dua.activities;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.norrevex.dua.DuaTestData;
import com.norrevex.dua.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Before
    public void setUp() throws Exception {
        DuaTestData.fill("English", "version_pro");
    }

    @Test
    public void playsThePathItIsGiven() {
        // The address only needs to reach the VideoView; nothing is fetched from it in this test.
        Intent intent = new Intent().putExtra("arg_video_path", "http://localhost/patience.mp4");
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoView video = activity.findViewById(R.id.videoView);
        assertEquals("http://localhost/patience.mp4", shadowOf(video).getVideoURIString());
        // Playback starts without a user action, and no error dialog is shown on success.
        assertTrue(video.isPlaying());
        assertNull(DuaTestData.latestDialog());
    }

    @Test
    public void noPathShowsTheErrorDialog() {
        // Built with no intent extras, so the path is missing.
        VideoPlayerActivity activity = Robolectric.setupActivity(VideoPlayerActivity.class);
        // The loading progress is hidden once the error is known, so the dialog is not shown over
        // a spinner.
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutVideoProgress).getVisibility());
        AlertDialog dialog = DuaTestData.latestDialog();
        assertEquals("This video cannot be played.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
