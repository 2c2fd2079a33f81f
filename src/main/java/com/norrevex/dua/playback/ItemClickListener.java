/*
 * A callback that carries a main menu tile tap to its host, together with that tile's Dimensions
 * id.
 */
package com.norrevex.dua.playback;

import android.view.View;

/**
 * Receives a tap on a main menu tile with the tile's id.
 */
public interface ItemClickListener {
    void onItemClick(View view, int id);
}
