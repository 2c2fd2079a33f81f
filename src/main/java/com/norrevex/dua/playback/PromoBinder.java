/*
 * A callback that carries a tapped more-apps icon to its host, together with its ItemDetail.
 */
package com.norrevex.dua.playback;

import android.view.View;

import com.norrevex.dua.model.ItemDetail;

/**
 * Receives a tap on a more-apps icon with its item.
 */
public interface PromoBinder {
    void onBindItem(View view, ItemDetail item);
}
