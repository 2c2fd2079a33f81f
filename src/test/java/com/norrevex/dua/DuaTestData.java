/*
 * Test support that rebuilds the app database through DuaDatabase with one settings row and three
 * duas. It also drives Robolectric's main looper so that dialog, button and list clicks take
 * effect before assertions run. Call resetDatabase or fill before starting an activity, so no
 * helper or file left by an earlier test is reused.
 */
package com.norrevex.dua;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrevex.dua.bootstrap.DuaDatabase;
import com.norrevex.dua.model.Contact;
import com.norrevex.dua.model.DuaEntry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * Fills a fresh database through DuaDatabase, and drives the support dialogs and lists.
 */
public final class DuaTestData {
    /**
     * The language value the tests pass to fill, getDuasSorted and the Section for Urdu mode.
     */
    public static final String URDU = "\u0627\u0631\u062f\u0648";

    /**
     * DuaDatabase keeps its helper in a static field that outlives a test's application; the file
     * of an earlier fill in the same test goes too.
     */
    public static void resetDatabase() throws Exception {
        Field helper = DuaDatabase.class.getDeclaredField("helper");
        helper.setAccessible(true);
        // The receiver is null because the field is static. Clearing it makes the next
        // DuaDatabase.init build a new helper for the current test application.
        helper.set(null, null);
        RuntimeEnvironment.getApplication().deleteDatabase(DuaDatabase.DATABASE_NAME);
    }

    /**
     * Each call starts from a deleted file, so a test may call fill again with other settings, as
     * SearchActivityTest does. The rows are: order 1 in 15_duas, and orders 2 and 3 in 80_duas.
     * The filter test counts on this split (1 and 2 rows).
     */
    public static void fill(String language, String version) throws Exception {
        resetDatabase();
        DuaDatabase.init(RuntimeEnvironment.getApplication());
        DuaDatabase.insertSettings(new Contact(0, "vibrate_no", language, 35, version));
        // The id is 0 for every insert. The row's real id and its order are separate values.
        DuaDatabase.insertDua(new DuaEntry(0, 1, "Dua for Parents", "\u0648\u0627\u0644\u062f\u06cc\u0646", "\u0631\u0628 \u0627\u0631\u062d\u0645\u0647\u0645\u0627",
                "My Lord, have mercy on them", "\u0627\u06d2 \u0631\u0628 \u0631\u062d\u0645", "http://localhost/parents.mp3", "http://localhost/parents.mp4", "15_duas"));
        DuaDatabase.insertDua(new DuaEntry(0, 2, "Dua for Patience", "\u0635\u0628\u0631", "\u0631\u0628\u0646\u0627 \u0623\u0641\u0631\u063a",
                "Our Lord, pour patience on us", "\u0635\u0628\u0631 \u0639\u0637\u0627 \u06a9\u0631", "http://localhost/patience.mp3", "http://localhost/patience.mp4", "80_duas"));
        DuaDatabase.insertDua(new DuaEntry(0, 3, "Dua for Knowledge", "\u0639\u0644\u0645", "\u0631\u0628 \u0632\u062f\u0646\u064a \u0639\u0644\u0645\u0627",
                "My Lord, increase me in knowledge", "\u0639\u0644\u0645 \u0645\u06cc\u06ba \u0627\u0636\u0627\u0641\u06c1", "http://localhost/knowledge.mp3", "http://localhost/knowledge.mp4", "80_duas"));
    }

    public static AlertDialog latestDialog() {
        // A click may only post the dialog's show. Idling first runs that posted work, so
        // getLatestDialog sees the dialog; it returns null when none was shown.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void choose(AlertDialog dialog, int row, int button) {
        // Passes row as both the position and the id, which checks that row in a single-choice
        // list before the button confirms it.
        dialog.getListView().performItemClick(null, row, row);
        press(dialog, button);
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the work the button posted, such as the dialog dismiss and the listener's effects.
        ShadowLooper.idleMainLooper();
    }

    public static void clickRow(RecyclerView list, int position) {
        // A RecyclerView has no view holders until it is measured and laid out. An exact 1080x1920
        // frame gives the rows the tests click a place on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Returns null for a position that is not laid out, which would throw a
        // NullPointerException here.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private DuaTestData() {
    }
}
