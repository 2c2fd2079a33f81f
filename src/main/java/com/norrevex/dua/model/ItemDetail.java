/*
 * An immutable pair for one more-apps icon, handed back through PromoBinder.onBindItem when the
 * icon is tapped.
 */
package com.norrevex.dua.model;

/**
 * A more-apps icon: its drawable id and the address a tap opens.
 */
public class ItemDetail {
    private final int icon;
    private final String url;

    public ItemDetail(int icon, String url) {
        this.icon = icon;
        this.url = url;
    }

    public int getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
