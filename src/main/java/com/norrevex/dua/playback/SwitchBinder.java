/*
 * A callback that hands a tapped settings row and its Switch to the host, which can then read or
 * flip the switch.
 */
package com.norrevex.dua.playback;

import android.widget.Switch;

import com.norrevex.dua.model.Preference;

/**
 * Receives a tap on a settings row with that row's switch.
 */
public interface SwitchBinder {
    void bindSwitch(Preference item, Switch toggle);
}
