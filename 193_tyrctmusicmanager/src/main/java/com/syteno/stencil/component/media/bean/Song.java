/*
 * An immutable record of one song, made by its constructor and only read afterwards: the title,
 * the artist and the file path, each kept exactly as given.
 */
package com.syteno.stencil.component.media.bean;

/**
 * A song of the phone's music library.
 */
public class Song {
    private final String musicName;
    private final String artist;
    private final String path;

    public Song(String musicName, String artist, String path) {
        this.musicName = musicName;
        this.artist = artist;
        this.path = path;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getArtist() {
        return artist;
    }

    public String getPath() {
        return path;
    }
}
