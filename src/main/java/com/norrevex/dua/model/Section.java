/*
 * A mutable, serializable bundle that a list screen fills through setters and sends as the
 * "arg_supplication_detail" extra. The detail screen shows items.get(position) first and pages
 * through items from there. It uses language to pick which titles and translations to show, and
 * visible to decide whether the media controls appear. order and tag have setters but no getters
 * here.
 */
package com.norrevex.dua.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a list hands to the detail screen: items to page through, the position of the shown one,
 * the language, and visible whether the media is unlocked.
 */
public class Section implements Serializable {
    private int order;
    private String title;
    /**
     * An index into items. The detail test finds the previous button disabled at 0 and the next
     * button disabled at the last index.
     */
    private int position;
    private String language;
    private String tag;
    private boolean visible;
    /**
     * Both ArrayList and DuaEntry are Serializable, so the whole list survives the Intent extra.
     */
    private ArrayList<DuaEntry> items;

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public ArrayList<DuaEntry> getItems() {
        return items;
    }

    public void setItems(ArrayList<DuaEntry> items) {
        this.items = items;
    }
}
