/*
 * Robolectric tests drive SettingsActivity through the rows of its RecyclerView: row 0 keep awake,
 * 1 text size, 2 language, 3 delete downloads and 4 system settings. Each test clicks a row by
 * position and checks what lands in DuaDatabase's first settings record, in the window flags or in
 * the activity's result. Dialogs a row opens are fetched with DuaTestData.latestDialog and
 * answered with press or choose, so every test depends on that dialog being the newest one shown.
 */
package com.norrevex.dua.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Switch;

import com.norrevex.dua.DuaTestData;
import com.norrevex.dua.R;
import com.norrevex.dua.bootstrap.DuaDatabase;
import com.norrevex.dua.data.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Seeding must come before setupActivity, which runs the activity through its start-up
        // calls, so the activity reads these settings as it builds its rows.
        DuaTestData.fill("English", "version_free");
        activity = Robolectric.setupActivity(SettingsActivity.class);
        list = activity.findViewById(R.id.recyclerView);
    }

    /**
     * Masks every other window flag away, so the result is nonzero only while keep-screen-on is
     * set.
     */
    private int keepAwakeFlag() {
        return activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    }

    @Test
    public void keepAwakeIsStoredAndApplied() {
        DuaTestData.clickRow(list, 0);
        assertEquals("vibrate_yes", DuaDatabase.getFirstSettings().getStayAwake());
        assertNotEquals(0, keepAwakeFlag());
        // The switch in row 0 must show the stored state as well as the database holding it.
        assertTrue(((Switch) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switchSettingItem)).isChecked());

        // A second click toggles the setting back, and the flag is cleared from the window as well
        // as from storage.
        DuaTestData.clickRow(list, 0);
        assertEquals("vibrate_no", DuaDatabase.getFirstSettings().getStayAwake());
        assertEquals(0, keepAwakeFlag());
    }

    @Test
    public void textSizeSavesTheMovedBarAndDefaultRestores35() {
        DuaTestData.clickRow(list, 1);
        AlertDialog dialog = DuaTestData.latestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekBarPitchSpeed)).setProgress(10);
        DuaTestData.press(dialog, AlertDialog.BUTTON_POSITIVE);
        // Bar progress 10 is expected to be stored as size 30, so the dialog maps the bar position
        // to a size rather than saving the raw progress.
        assertEquals(30, DuaDatabase.getFirstSettings().getFontSize());

        DuaTestData.clickRow(list, 1);
        // The neutral button restores the default of 35 whatever the bar shows.
        DuaTestData.press(DuaTestData.latestDialog(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(35, DuaDatabase.getFirstSettings().getFontSize());
    }

    @Test
    public void languageIsStoredAndBackReportsTheChange() {
        DuaTestData.clickRow(list, 2);
        // Picks item 1 of the language list and confirms it, which the test expects to store Urdu.
        DuaTestData.choose(DuaTestData.latestDialog(), 1, AlertDialog.BUTTON_POSITIVE);
        assertEquals(DuaTestData.URDU, DuaDatabase.getFirstSettings().getLanguage());

        activity.onBackPressed();
        // After a change, back press finishes with RESULT_OK so the caller can see the settings
        // changed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutChangeIsCanceled() {
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void deleteDownloadsAsksPermissionThenRemovesTheFolder() throws Exception {
        File media = new File(Constants.APP_ROOT_DIR, "audio/parents.mp3");
        // mkdirs returns false if the folder already exists, so this needs a fresh app folder.
        assertTrue(media.getParentFile().mkdirs() && media.createNewFile());

        DuaTestData.clickRow(list, 3);
        // No confirm dialog appears before the permission is granted; only a request with code 16
        // is made.
        assertNull(DuaTestData.latestDialog());
        assertEquals(16, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grant result 0 is PackageManager.PERMISSION_GRANTED, and code 16 must match the request
        // above for the activity to go on to its confirm dialog.
        activity.onRequestPermissionsResult(16, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        DuaTestData.press(DuaTestData.latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // The whole app root folder is removed, not just the audio file.
        assertFalse(Constants.APP_ROOT_DIR.exists());
    }

    @Test
    public void systemSettingsOpensThisAppsDetails() {
        DuaTestData.clickRow(list, 4);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:com.norrevex.dua"), intent.getData());
    }
}
