/*
 * Caches the Typeface in a static field, so every screen shares one instance and the asset is read
 * only on the first call.
 */
package com.norrevex.dua.components;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the Arabic font from the app's assets once.
 */
public class FontLoader {
    private static Typeface alMushaf;

    public static Typeface loadAlMushafFont(Context context) {
        if (alMushaf == null) {
            alMushaf = Typeface.createFromAsset(context.getAssets(), "fonts/al_mushaf.ttf");
        }
        return alMushaf;
    }
}
