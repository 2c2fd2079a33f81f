/*
 * Immutable data for one settings row. All fields are final, so showing a changed switch state
 * needs a new Preference. SwitchBinder.bindSwitch receives it together with the row's Switch.
 */
package com.norrevex.dua.model;

/**
 * One settings row: its id, title, detail and switch state.
 */
public class Preference {
    private final int id;
    private final String title;
    private final String detail;
    private final boolean checked;

    public Preference(int id, String title, String detail, boolean checked) {
        this.id = id;
        this.title = title;
        this.detail = detail;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isChecked() {
        return checked;
    }
}
