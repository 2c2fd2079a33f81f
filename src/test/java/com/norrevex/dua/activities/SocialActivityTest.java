/*
 * Checks that SocialActivity's pager has three pages, that page 1 is titled Twitter, and that the
 * first fragment's WebView loaded the Facebook address.
 */
package com.norrevex.dua.activities;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.norrevex.dua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialActivityTest {

    @Test
    public void pagerHoldsOnePagePerModelTitledBySubtitle() {
        SocialActivity activity = Robolectric.setupActivity(SocialActivity.class);
        // Running the posted main-looper work makes the pager's adapter and fragments exist before
        // they are read.
        ShadowLooper.idleMainLooper();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Twitter", pager.getAdapter().getPageTitle(1));
        WebView page = (WebView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("https://www.facebook.com/", shadowOf(page).getLastLoadedUrl());
    }
}
