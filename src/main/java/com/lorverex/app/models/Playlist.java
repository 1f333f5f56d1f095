package com.lorverex.app.models;

/**
 * Simple object containing a Playlist info
 */
public class Playlist {

    /** The Playlist id */
    public final long id;

    /** The Playlist name */
    public final String name;

    /** The number of tracks in this playlist */
    public final int songCount;

    /**
     * Constructor of <code>Playlist</code>
     * 
     * @param _id The Playlist id
     * @param _name The Playlist name
     * @param _songCount The number of tracks in that playlist
     */
    public Playlist(final long _id, final String _name, final int _songCount) {
        id = _id;
        name = _name;
        songCount = _songCount;
    }

    /**
     * Constructor of <code>Playlist</code>
     */
    public Playlist() {
        // Placeholder playlist: id and songCount are -1, and the name is empty rather than null.
        id = -1;
        name = "";
        songCount = -1;
    }
}
