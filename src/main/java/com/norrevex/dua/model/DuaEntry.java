/*
 * An immutable, serializable value for one dua that carries both the English and the Urdu text,
 * the Arabic text and two media addresses. Because it is Serializable, a list of these can travel
 * inside a Section extra to the detail screen.
 */
package com.norrevex.dua.model;

import java.io.Serializable;

/**
 * One dua row; type is its set, "15_duas" or "80_duas".
 */
public class DuaEntry implements Serializable {
    /**
     * The tests build entries with id 0 before inserting them.
     */
    private final int id;
    /**
     * A position number given at insert time. The test data numbers its three rows 1, 2 and 3.
     */
    private final int order;
    private final String englishTitle;
    private final String urduTitle;
    private final String arabic;
    private final String englishTranslation;
    private final String urduTranslation;
    /**
     * The address the detail screen's audio player loads. The tests pair each .mp3 here with an
     * .mp4 in videoUrl, which the video button hands on.
     */
    private final String audioUrl;
    private final String videoUrl;
    /**
     * The search screen shows this token as a set label; for example, "80_duas" appears as "80
     * Duas".
     */
    private final String type;

    public DuaEntry(int id, int order, String englishTitle, String urduTitle, String arabic, String englishTranslation,
                    String urduTranslation, String audioUrl, String videoUrl, String type) {
        this.id = id;
        this.order = order;
        this.englishTitle = englishTitle;
        this.urduTitle = urduTitle;
        this.arabic = arabic;
        this.englishTranslation = englishTranslation;
        this.urduTranslation = urduTranslation;
        this.audioUrl = audioUrl;
        this.videoUrl = videoUrl;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public String getEnglishTitle() {
        return englishTitle;
    }

    public String getUrduTitle() {
        return urduTitle;
    }

    public String getArabic() {
        return arabic;
    }

    public String getEnglishTranslation() {
        return englishTranslation;
    }

    public String getUrduTranslation() {
        return urduTranslation;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getType() {
        return type;
    }
}
