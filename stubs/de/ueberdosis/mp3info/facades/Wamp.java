/*
 * Stand-in for the MP3Info library's Wamp facade: gives the values of an
 * ID3Tag (ID3v1 or ID3v2) as text, "" when missing.
 */
package de.ueberdosis.mp3info.facades;

import de.ueberdosis.mp3info.ID3Tag;

public class Wamp {

    private ID3Tag tag;

    public Wamp(ID3Tag tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return tag.getTitle();
    }

    public String getArtist() {
        return tag.getArtist();
    }

    public String getAlbum() {
        return tag.getAlbum();
    }

    public String getYear() {
        return tag.getYear();
    }

    public String getGenreS() {
        return tag.getGenre();
    }
}
