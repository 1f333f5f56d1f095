/*
 * Holds an album title and artist name that Gson maps to the JSON keys held in the two private
 * constants, "album" and "artist".
 */
package com.lorverex.app.lastfmapi.models;

import com.google.gson.annotations.SerializedName;

public class AlbumQuery {

    @SerializedName(ARTIST_NAME)
    public String  mArtist;

    @SerializedName(ALBUM_NAME)
    public String  mAlbum;

    public AlbumQuery(String album, String artist) {
        mAlbum = album;
        mArtist = artist;
    }

    private static final String  ARTIST_NAME = "artist";
    private static final String  ALBUM_NAME = "album";
}
