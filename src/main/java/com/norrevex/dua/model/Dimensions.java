/*
 * An immutable pair for one main menu tile: the id is passed to ItemClickListener.onItemClick, and
 * drawableId selects the tile image.
 */
package com.norrevex.dua.model;

/**
 * A main menu tile: its id, handed to the click listener, and its drawable id.
 */
public class Dimensions {
    private final int id;
    private final int drawableId;

    public Dimensions(int id, int drawableId) {
        this.id = id;
        this.drawableId = drawableId;
    }

    public int getId() {
        return id;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
