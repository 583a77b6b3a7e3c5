/*
 * Stand-in for the MP3Info library's ID3Reader: reads an MP3 file with
 * mp3agic. getV2Tag() gives the ID3v2 tag of the file read last (or null).
 */
package de.ueberdosis.mp3info;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.Mp3File;

public class ID3Reader {

    private static ID3Tag v2Tag;

    private ExtendedID3Tag tag;

    public ID3Reader(String path) throws Exception {
        v2Tag = null;
        Mp3File file = new Mp3File(path);
        int runtime = (int) file.getLengthInSeconds();
        String bitrate = String.valueOf(file.getBitrate());
        if (file.hasId3v1Tag()) {
            ID3v1 v1 = file.getId3v1Tag();
            tag = new ExtendedID3Tag(v1.getTitle(), v1.getArtist(), v1.getAlbum(),
                    v1.getYear(), genreName(v1.getGenre()), runtime, bitrate);
        } else {
            tag = new ExtendedID3Tag("", "", "", "", "", runtime, bitrate);
        }
        if (file.hasId3v2Tag()) {
            ID3v2 v2 = file.getId3v2Tag();
            v2Tag = new ID3Tag(v2.getTitle(), v2.getArtist(), v2.getAlbum(),
                    v2.getYear(), v2.getGenreDescription());
        }
    }

    public ExtendedID3Tag getExtendedID3Tag() {
        return tag;
    }

    public static ID3Tag getV2Tag() {
        return v2Tag;
    }

    private static String genreName(int genre) {
        if (genre >= 0 && genre < ID3Tag.genres.length) {
            return ID3Tag.genres[genre];
        }
        return "";
    }
}
