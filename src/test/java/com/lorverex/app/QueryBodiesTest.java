/*
 * Serializes AlbumQuery and ArtistQuery with a default Gson and checks that each value appears
 * under its key; AlbumQuery takes the album before the artist, and the size checks rule out any
 * extra serialized field.
 */
package com.lorverex.app;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorverex.app.lastfmapi.models.AlbumQuery;
import com.lorverex.app.lastfmapi.models.ArtistQuery;

import org.junit.Test;

public class QueryBodiesTest {

    @Test
    public void queriesSerializeUnderTheirKeys() {
        Gson gson = new Gson();
        JsonObject album = gson.toJsonTree(new AlbumQuery("Kind of Blue", "Miles Davis")).getAsJsonObject();
        assertEquals("Kind of Blue", album.get("album").getAsString());
        assertEquals("Miles Davis", album.get("artist").getAsString());
        assertEquals(2, album.size());

        JsonObject artist = gson.toJsonTree(new ArtistQuery("Nina Simone")).getAsJsonObject();
        assertEquals("Nina Simone", artist.get("artist").getAsString());
        assertEquals(1, artist.size());
    }
}
