package com.lorverex.app.models;

/**
 * Simple object containing an albums info
 */
public class Album {

    /** The album id */
    public final long id;

    /** The album name */
    public final String title;

    /** The number of songs in this album */
    public final int songCount;

    /** The year this album was released */
    public final int year;

    /** Artist id */
    public final long artistId;

    /**
     * Name of the artist identified by artistId.
     */
    public final String artistName;

    /**
     * Constructor of <code>Album</code>
     *
     * @param _id The album id
     * @param _title The albumname
     * @param _songCount The number of songs in that album
     * @param _year The year the album was released
     */
    public Album(final long _id, final String _title, final String _artistName, final long _artistId, final int _songCount,
            final int _year) {
        // The argument order differs from the field order: artistName and artistId come between
        // title and songCount.
        id = _id;
        title = _title;
        songCount = _songCount;
        year = _year;
        artistId = _artistId;
        artistName = _artistName;
    }

    /**
     * Placeholder album whose numeric fields are -1 and whose strings are empty, never null.
     */
    public Album() {
        id = -1;
        title = "";
        songCount = -1;
        year = -1;
        artistId = -1;
        artistName = "";
    }
}
