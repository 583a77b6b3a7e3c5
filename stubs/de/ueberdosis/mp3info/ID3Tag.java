/*
 * Stand-in for the MP3Info library's ID3Tag: holds title, artist, album,
 * year and genre name of a tag ("" when missing). The reading is done by
 * mp3agic (see ID3Reader).
 */
package de.ueberdosis.mp3info;

import com.mpatric.mp3agic.ID3v1Genres;

public class ID3Tag {

    public static String[] genres = ID3v1Genres.GENRES;

    private String title;
    private String artist;
    private String album;
    private String year;
    private String genre;

    ID3Tag(String title, String artist, String album, String year, String genre) {
        this.title = text(title);
        this.artist = text(artist);
        this.album = text(album);
        this.year = text(year);
        this.genre = text(genre);
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getYear() {
        return year;
    }

    public String getGenre() {
        return genre;
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }
}
