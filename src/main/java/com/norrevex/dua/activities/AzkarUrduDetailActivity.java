/*
 * Reuses the whole English detail screen. After its onCreate has built the views, it flips the
 * content view to a right-to-left layout.
 */
package com.norrevex.dua.activities;

import android.os.Bundle;
import android.view.View;

/**
 * The detail screen for Urdu: the same screen, laid out right to left.
 */
public class AzkarUrduDetailActivity extends AzkarEnglishDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
}
