package com.norrevex.dua.model;

/**
 * A main menu tile: width is the id handed to the click listener, height the drawable id.
 */
public class Dimensions {
    private final int width;
    private final int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
