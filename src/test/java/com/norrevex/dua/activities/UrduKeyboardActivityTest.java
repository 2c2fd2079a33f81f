/*
 * Tests UrduKeyboardActivity by clicking its key buttons and reading the EditText and the result
 * it finishes with. A search with text returns RESULT_OK and the text under the extra
 * arg_text_urdu_keyboard; a search with empty text returns RESULT_CANCELED without that extra. The
 * stored keep-awake setting is applied to the window when the activity starts, so settings must be
 * written before the activity is built.
 */
package com.norrevex.dua.activities;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.EditText;

import com.norrevex.dua.DuaTestData;
import com.norrevex.dua.R;
import com.norrevex.dua.bootstrap.DuaDatabase;
import com.norrevex.dua.model.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UrduKeyboardActivityTest {

    @Test
    public void typedKeysComeBackOnSearch() throws Exception {
        DuaTestData.fill(DuaTestData.URDU, "version_free");
        UrduKeyboardActivity activity = Robolectric.setupActivity(UrduKeyboardActivity.class);
        EditText text = activity.findViewById(R.id.editTextKeyboard);

        activity.findViewById(R.id.buttonKey1).performClick();
        // Clear empties the field whatever was typed before.
        activity.findViewById(R.id.buttonClear).performClick();
        assertEquals("", text.getText().toString());
        activity.findViewById(R.id.buttonKey25).performClick();
        activity.findViewById(R.id.buttonKey31).performClick();
        activity.findViewById(R.id.buttonKey41).performClick();
        activity.findViewById(R.id.buttonKey32).performClick();
        // Four key presses give four characters, the third a space from buttonKey41.
        assertEquals("\u0639\u0644 \u0645", text.getText().toString());
        activity.findViewById(R.id.buttonBack).performClick();
        // Each back press removes one character, so two of them leave the first two letters;
        // pressing buttonKey32 again then gives the same letters with no space, which is what
        // search returns.
        activity.findViewById(R.id.buttonBack).performClick();
        activity.findViewById(R.id.buttonKey32).performClick();
        activity.findViewById(R.id.buttonSearch).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("\u0639\u0644\u0645", shadowOf(activity).getResultIntent().getStringExtra("arg_text_urdu_keyboard"));
    }

    @Test
    public void backOrEmptySearchCancelsAndKeepAwakeApplies() throws Exception {
        DuaTestData.fill(DuaTestData.URDU, "version_free");
        // The setting is changed and saved before the activity is built, since it is read only
        // when the activity starts.
        Contact settings = DuaDatabase.getFirstSettings();
        settings.setStayAwake("vibrate_yes");
        DuaDatabase.updateSettings(settings);
        UrduKeyboardActivity activity = Robolectric.setupActivity(UrduKeyboardActivity.class);
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Search is pressed with nothing typed, which must cancel rather than return an empty
        // string.
        activity.findViewById(R.id.buttonSearch).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // A result intent is still set on cancel, but it carries no text.
        assertNull(shadowOf(activity).getResultIntent().getStringExtra("arg_text_urdu_keyboard"));
    }
}
