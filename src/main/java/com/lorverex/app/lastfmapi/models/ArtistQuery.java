/*
 * Holds one artist name that Gson maps to the JSON key "artist".
 */
package com.lorverex.app.lastfmapi.models;

import com.google.gson.annotations.SerializedName;

public class ArtistQuery {

    @SerializedName(ARTIST_NAME)
    public String  mArtist;

    public ArtistQuery(final String artist) {
        mArtist = artist;
    }

    private static final String  ARTIST_NAME = "artist";
}
