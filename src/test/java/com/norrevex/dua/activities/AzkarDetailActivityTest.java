package com.norrevex.dua.activities;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import com.norrevex.dua.DuaTestData;
import com.norrevex.dua.R;
import com.norrevex.dua.bootstrap.DuaDatabase;
import com.norrevex.dua.components.FontLoader;
import com.norrevex.dua.model.Contact;
import com.norrevex.dua.model.Section;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AzkarDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        DuaTestData.fill("English", "version_free");
    }

    private static String text(AzkarEnglishDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTappedDuaAndPagesToTheNext() {
        Contact settings = DuaDatabase.getFirstSettings();
        settings.setAge(42);
        settings.setName("vibrate_yes");
        DuaDatabase.updateSettings(settings);
        Section section = new Section();
        section.setLevel(0);
        section.setUrl("English");
        section.setItems(DuaDatabase.getDuasSorted("dua", "English", ""));
        Intent intent = new Intent().putExtra("arg_supplication_detail", section);
        AzkarEnglishDetailActivity activity = Robolectric.buildActivity(AzkarEnglishDetailActivity.class, intent).setup().get();

        assertEquals("Dua for Knowledge", text(activity, R.id.textViewDuaTitle));
        assertEquals("My Lord, increase me in knowledge", text(activity, R.id.textViewDuaTranslation));
        TextView arabic = activity.findViewById(R.id.textViewDuaArabic);
        assertEquals(section.getItems().get(0).getArabic(), arabic.getText().toString());
        assertSame(FontLoader.loadAlMushafFont(activity), arabic.getTypeface());
        assertEquals(42 * activity.getResources().getDisplayMetrics().scaledDensity, arabic.getTextSize(), 0.01);
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertFalse(activity.findViewById(R.id.buttonPrevious).isEnabled());

        activity.findViewById(R.id.buttonNext).performClick();
        assertEquals("Dua for Parents", text(activity, R.id.textViewDuaTitle));
        activity.findViewById(R.id.buttonNext).performClick();
        activity.findViewById(R.id.buttonNext).performClick();
        assertEquals("Dua for Patience", text(activity, R.id.textViewDuaTitle));
        assertFalse(activity.findViewById(R.id.buttonNext).isEnabled());
    }

    @Test
    public void urduScreenShowsUrduTitleAndTranslation() {
        Section section = new Section();
        section.setLevel(0);
        section.setUrl(DuaTestData.URDU);
        section.setItems(DuaDatabase.getDuasSorted("\u0635\u0628\u0631", DuaTestData.URDU, ""));
        Intent intent = new Intent().putExtra("arg_supplication_detail", section);
        AzkarEnglishDetailActivity activity = Robolectric.buildActivity(AzkarUrduDetailActivity.class, intent).setup().get();

        assertEquals("\u0635\u0628\u0631", text(activity, R.id.textViewDuaTitle));
        assertEquals("\u0635\u0628\u0631 \u0639\u0637\u0627 \u06a9\u0631", text(activity, R.id.textViewDuaTranslation));
    }
}
