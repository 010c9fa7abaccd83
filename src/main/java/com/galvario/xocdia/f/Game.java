package com.galvario.xocdia.f;

/**
 * A game of the lobby: its picture and name
 */
public class Game {
    /**
     * Resource id of the picture. There are no setters, so it is fixed once built.
     */
    private int imageId;

    private String name;

    public Game(int imageId, String name) {
        this.imageId = imageId;
        this.name = name;
    }

    public int getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }
}
