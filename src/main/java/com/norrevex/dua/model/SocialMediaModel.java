/*
 * An immutable, serializable pair of a social page's label and address, so it can be carried in an
 * Intent extra.
 */
package com.norrevex.dua.model;

import java.io.Serializable;

/**
 * One social page: its title and its address.
 */
public class SocialMediaModel implements Serializable {
    private final String subtitle;
    private final String url;

    public SocialMediaModel(String subtitle, String url) {
        this.subtitle = subtitle;
        this.url = url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }
}
