/*
 * Drives SearchActivity against fill's three duas. Typing reruns the query on every change, and
 * the empty view tells a blank query apart from a search with no hits. A filter dialog narrows the
 * search to one set. Voice search and the Urdu keyboard screen return text that becomes the query,
 * and a tapped result opens the detail screen with the whole result list.
 */
package com.norrevex.dua.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrevex.dua.DuaTestData;
import com.norrevex.dua.R;
import com.norrevex.dua.bootstrap.DuaDatabase;
import com.norrevex.dua.model.DuaEntry;
import com.norrevex.dua.model.Section;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Set by start(); they stay null until it is called.
     */
    private SearchActivity activity;
    private EditText input;
    private ListView list;
    private TextView empty;

    @Before
    public void setUp() throws Exception {
        DuaTestData.fill("English", "version_free");
    }

    private void start() {
        // setupActivity runs create, start and resume, so the view lookups must come after it.
        activity = Robolectric.setupActivity(SearchActivity.class);
        input = activity.findViewById(R.id.editTextSearchToolbarSearch);
        list = activity.findViewById(android.R.id.list);
        empty = activity.findViewById(R.id.textViewListEmpty);
    }

    private String rowText(int position, int id) {
        // Builds the row view straight from the adapter, so a row can be read without measuring or
        // laying out the ListView.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchesEnglishTitlesAndTellsEmptyQueryFromNoHit() {
        start();
        // A blank query shows "No Input!", which differs from the no-hit text.
        assertEquals("No Input!", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The search runs on each text change with no delay, so the assertion right after setText
        // already sees its result.
        input.setText("patience");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Dua for Patience", rowText(0, R.id.textViewTitle));
        // The row detail is the set label, so "80_duas" shows as "80 Duas".
        assertEquals("80 Duas", rowText(0, R.id.textViewDetail));

        // With no hit, the list is hidden and the empty view says "Found Nothing!".
        input.setText("zzz");
        assertEquals("Found Nothing!", empty.getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        // This row is inserted after start and still found, so each change queries the database
        // again. The query with an apostrophe must match like any other text.
        DuaDatabase.insertDua(new DuaEntry(0, 4, "Dua for Allah's Mercy", "-", "-", "-", "-", "", "", "80_duas"));
        input.setText("allah's");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Dua for Allah's Mercy", rowText(0, R.id.textViewTitle));
        // The same query through searchDuas directly, limited to the 80_duas set.
        assertEquals(1, DuaDatabase.searchDuas("English", "allah's", "80_duas").size());
    }

    @Test
    public void searchesUrduTitlesWithUrduSetLabelsAndNoVoiceSearch() throws Exception {
        // A second fill replaces setUp's English data with Urdu, purchased settings.
        DuaTestData.fill(DuaTestData.URDU, "version_pro");
        start();
        assertEquals("No Input!", empty.getText().toString());
        // In Urdu mode the voice button shows no dialog.
        activity.findViewById(R.id.linearLayoutSearchToolbarClear).performClick();
        assertNull(DuaTestData.latestDialog());
        input.setText("zzz");
        assertEquals("Found Nothing!", empty.getText().toString());
        input.setText("\u0635\u0628\u0631");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("\u0635\u0628\u0631", rowText(0, R.id.textViewTitle));
        // In Urdu mode the set label is the Urdu text for the 80_duas set, and it keeps the number
        // 80.
        assertEquals("80 \u062f\u0639\u0627\u0626\u06cc\u06ba (\u0622\u0688\u06cc\u0648+\u0648\u06cc\u0688\u06cc\u0648)", rowText(0, R.id.textViewDetail));
    }

    @Test
    public void filterLimitsTheSearchToTheChosenSet() {
        start();
        // "dua" matches all three English titles.
        input.setText("dua");
        assertEquals(3, list.getAdapter().getCount());

        shadowOf(activity).clickMenuItem(R.id.action_filter);
        // Dialog row 1 limits the search to the 15_duas set, which holds only Dua for Parents.
        DuaTestData.choose(DuaTestData.latestDialog(), 1, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Dua for Parents", rowText(0, R.id.textViewTitle));

        shadowOf(activity).clickMenuItem(R.id.action_filter);
        // Dialog row 2 limits the search to the 80_duas set, which holds two duas.
        DuaTestData.choose(DuaTestData.latestDialog(), 2, AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void voiceSearchResultBecomesTheQuery() {
        // Registers an activity for the speech intent, so the app's check finds a recognizer;
        // without one the info dialog path runs, as the next test shows.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.speech";
        recognizer.activityInfo.name = "Recognizer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        start();

        activity.findViewById(R.id.linearLayoutSearchToolbarClear).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        // The request code the screen's result handling matches for speech.
        assertEquals(1101, started.requestCode);

        ArrayList<String> heard = new ArrayList<>();
        heard.add("knowledge");
        // The recognized phrase is written into the search field and searched at once.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals("knowledge", input.getText().toString());
        assertEquals("Dua for Knowledge", rowText(0, R.id.textViewTitle));
    }

    @Test
    public void voiceSearchWithoutRecognizerShowsInfoDialog() {
        start();
        // With no recognizer, no activity starts and an info dialog appears instead.
        activity.findViewById(R.id.linearLayoutSearchToolbarClear).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = DuaTestData.latestDialog();
        assertNotNull(dialog);
        assertEquals("Could not find Google Voice Search",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void urduKeyboardTextComesBackAsTheQuery() throws Exception {
        DuaTestData.fill(DuaTestData.URDU, "version_free");
        start();
        shadowOf(activity).clickMenuItem(R.id.action_urdu_keyboard);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UrduKeyboardActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code for the Urdu keyboard. Its text comes back in the
        // "arg_text_urdu_keyboard" extra.
        assertEquals(1118, started.requestCode);

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("arg_text_urdu_keyboard", "\u0639\u0644\u0645"));
        assertEquals("\u0639\u0644\u0645", input.getText().toString());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void openingAResultHandsTheWholeListToTheDetailScreen() {
        start();
        input.setText("dua");
        // Taps the second row: position 1, id 1.
        list.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AzkarEnglishDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1103, started.requestCode);
        // The Section carries the whole result list together with the tapped position, so the
        // detail screen can page through every hit; items.get(1) is Dua for Parents.
        Section section = (Section) started.intent.getSerializableExtra("arg_supplication_detail");
        assertEquals(1, section.getPosition());
        assertEquals("English", section.getLanguage());
        ArrayList<DuaEntry> items = section.getItems();
        assertEquals("Dua for Parents", items.get(section.getPosition()).getEnglishTitle());

        // After the detail screen returns OK, the field is cleared and back is pressed; the search
        // screen then finishes with RESULT_OK.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        input.setText("");
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
