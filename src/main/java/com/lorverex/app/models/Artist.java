package com.lorverex.app.models;

/**
 * Artist summary whose fields are all final and set once by a constructor.
 */
public class Artist {

    /**
     * The artist id
     */
    public final long id;

    /**
     * The artist name
     */
    public final String name;

    /**
     * The number of albums by the artist
     */
    public final int albumCount;
    /**
     * The number of songs by the artist
     */
    public final int songCount;

    /**
     * @param _id         The artist id
     * @param _name       The artist name
     * @param _albumCount The number albums for an artist
     * @param _songCount  The number of songs for this artist
     */
    public Artist(final long _id, final String _name, final int _albumCount, final int _songCount) {
        id = _id;
        name = _name;
        albumCount = _albumCount;
        songCount = _songCount;
    }

    /**
     * Placeholder artist with id, albumCount and songCount at -1 and an empty, non-null name.
     */
    public Artist() {
        id = -1;
        name = "";
        songCount = -1;
        albumCount = -1;
    }
}
