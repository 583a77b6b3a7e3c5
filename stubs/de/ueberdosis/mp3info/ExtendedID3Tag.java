/*
 * Stand-in for the MP3Info library's ExtendedID3Tag: the ID3v1 values of a
 * file plus its running time and bitrate, read by mp3agic (see ID3Reader).
 */
package de.ueberdosis.mp3info;

public class ExtendedID3Tag extends ID3Tag {

    private int runtime;
    private String bitrate;

    ExtendedID3Tag(String title, String artist, String album, String year, String genre,
            int runtime, String bitrate) {
        super(title, artist, album, year, genre);
        this.runtime = runtime;
        this.bitrate = bitrate;
    }

    /* Running time in seconds. */
    public int getRuntime() {
        return runtime;
    }

    /* Bitrate in kbit/s as text, e.g. "128". */
    public String getBitrateS() {
        return bitrate;
    }
}
