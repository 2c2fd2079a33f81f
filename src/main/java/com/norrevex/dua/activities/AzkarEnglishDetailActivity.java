package com.norrevex.dua.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norrevex.dua.R;
import com.norrevex.dua.bootstrap.DuaDatabase;
import com.norrevex.dua.components.FontLoader;
import com.norrevex.dua.model.DuaEntry;
import com.norrevex.dua.model.Section;

/**
 * Detail screen for the Section passed as "arg_supplication_detail": it shows items[level], the
 * Arabic in the Al Mushaf font at the stored size, and pages through the items.
 */
public class AzkarEnglishDetailActivity extends AppCompatActivity {
    private Section section;
    private int level;
    private TextView titleView;
    private TextView arabicView;
    private TextView translationView;
    private Button previousButton;
    private Button nextButton;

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

        if (!DuaDatabase.isInitialized()) {
            DuaDatabase.init(this);
        }
        section = (Section) getIntent().getSerializableExtra("arg_supplication_detail");
        setTitle(section.getName());

        titleView = findViewById(R.id.textViewDuaTitle);
        arabicView = findViewById(R.id.textViewDuaArabic);
        translationView = findViewById(R.id.textViewDuaTranslation);
        previousButton = findViewById(R.id.buttonPrevious);
        nextButton = findViewById(R.id.buttonNext);
        arabicView.setTypeface(FontLoader.loadAlMushafFont(this));
        arabicView.setTextSize(DuaDatabase.getFirstSettings().getAge());

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDua(level - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDua(level + 1);
            }
        });
        showDua(section.getLevel());

        // Only "vibrate_yes" keeps the screen on, as on the other screens.
        if (DuaDatabase.getFirstSettings().getName().equals("vibrate_yes")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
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
     * outside the items is ignored.
     */
    private void showDua(int position) {
        if (position < 0 || position >= section.getItems().size()) {
            return;
        }
        level = position;
        DuaEntry dua = section.getItems().get(level);
        boolean english = TextUtils.equals(section.getUrl(), "English");
        titleView.setText(english ? dua.getEnglishTitle() : dua.getUrduTitle());
        arabicView.setText(dua.getArabic());
        translationView.setText(english ? dua.getEnglishTranslation() : dua.getUrduTranslation());
        previousButton.setEnabled(level > 0);
        nextButton.setEnabled(level < section.getItems().size() - 1);
    }
}
