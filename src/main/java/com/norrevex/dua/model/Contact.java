/*
 * A mutable settings record that DuaDatabase reads and writes. The tests load it with
 * getFirstSettings, change fields through the setters and save it back with updateSettings. The id
 * has no setter, so a record keeps the id it was built with.
 */
package com.norrevex.dua.model;

/**
 * The settings row: the keep-awake flag, the language, the Arabic font size and the purchase
 * version.
 */
public class Contact {
    private int contactId;
    /**
     * Compared as text. The tests store "vibrate_no" or "vibrate_yes", and a stored "vibrate_yes"
     * is followed by FLAG_KEEP_SCREEN_ON on the screens they open.
     */
    private String stayAwake;
    private String language;
    private int fontSize;
    /**
     * A text token. In the tests only "version_pro" counts as purchased, and "version_free" does
     * not.
     */
    private String version;

    /**
     * The app's defaults: screen may sleep, English, size 35, not purchased.
     */
    public Contact() {
        this(0, "vibrate_no", "English", 35, "version_free");
    }

    public Contact(int contactId, String stayAwake, String language, int fontSize, String version) {
        this.contactId = contactId;
        this.stayAwake = stayAwake;
        this.language = language;
        this.fontSize = fontSize;
        this.version = version;
    }

    public int getContactId() {
        return contactId;
    }

    public String getStayAwake() {
        return stayAwake;
    }

    public void setStayAwake(String stayAwake) {
        this.stayAwake = stayAwake;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
