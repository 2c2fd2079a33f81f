/*
 * Builds one SocialMediaModel for each entry of the paired social_titles and social_urls string
 * arrays and pages through them with a SocialPagerAdapter. Both up navigation and back go through
 * onBackPressed, so they share the slide-out animation.
 */
package com.norrevex.dua.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.norrevex.dua.R;
import com.norrevex.dua.adapters.SocialPagerAdapter;
import com.norrevex.dua.model.SocialMediaModel;

import java.util.ArrayList;

/**
 * Social pages: one web page a model, titled by its subtitle.
 */
public class SocialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Social Pages");

        String[] titles = getResources().getStringArray(R.array.social_titles);
        String[] urls = getResources().getStringArray(R.array.social_urls);
        ArrayList<SocialMediaModel> models = new ArrayList<>();
        // The arrays are paired by index and titles sets the count. urls must have at least as
        // many entries, or this loop throws.
        for (int i = 0; i < titles.length; i++) {
            models.add(new SocialMediaModel(titles[i], urls[i]));
        }
        ViewPager pager = findViewById(R.id.viewPager);
        pager.setAdapter(new SocialPagerAdapter(getSupportFragmentManager(), models));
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
        // This must follow super.onBackPressed, which starts the finish, for it to replace the
        // default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
