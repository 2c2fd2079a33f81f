package com.norrevex.dua.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a list hands to the detail screen: items to page through, level the shown one, url the
 * language, visible whether the media is unlocked.
 */
public class Section implements Serializable {
    private int order;
    private String name;
    private int level;
    private String url;
    private String color;
    private boolean visible;
    private ArrayList<DuaEntry> items;

    public void setOrder(int order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setColor(String color) {
        this.color = color;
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
