/*
 * Starts the program once with demo data and switches to the MP3 module before each test. It then
 * checks searches over three inserted rows, an edit saved from the result table, and the Insert
 * tab's save, uniqueness and required-field checks. Both tests share one running program, so each
 * resets what it uses.
 */
package rjw.libcd;

import static org.junit.Assert.*;

import java.util.*;

import javax.swing.*;

import org.junit.*;

/** Jobs 6 and 7, in the MP3 module. */
public class Mp3Test {

    @BeforeClass
    public static void start() throws Exception {
        Kit.cleanWorkFolder();
        Kit.writeIni();
        Kit.startProgram();
    }

    @Before
    public void mp3Module() {
        // Option boxes left by an earlier test are closed before the module is chosen.
        Kit.closeBoxes();
        Kit.module("MP3 Module");
    }

    private static List<String> titles(JComponent p) {
        // The tests read the titles from column 2 of the result table.
        return Kit.column(Kit.find(p, JTable.class, "TblResult"), 2);
    }

    @Test
    public void job06_searchMp3EditSaveAndClear() throws Exception {
        // Values follow the column order of the insert below; Quality is bound as a number.
        Object[][] fixture = {
            {"m1", "\\s1.mp3", "Morning", "Orchestra", "Alpha", "2001", "Rock", "3 seconds", 128, "CD5", "Yes"},
            {"m2", "\\s2.mp3", "Evening", "Orchestra", "Beta", "2002", "Jazz", "4 seconds", 160, "CD6", "No"},
            {"m3", "\\s3.mp3", "Night", "Soloist", "Gamma", "2003", "Pop", "5 seconds", 192, "CD6", "Yes"}};
        for (Object[] row : fixture)
            Kit.update("insert into Mp3 (ID, Filename, Title, Artist, Album, Year, Genre, Length, Quality, Location,"
                    + " Keep) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", row);

        JComponent p = Kit.tab("Search");
        // The lower-case "orchestra" is expected to find both "Orchestra" rows.
        assertEquals("The search action retrieved 2 records", Kit.search(p, "txtArtist name", "orchestra"));
        Kit.search(p, "txtQuality", "192");
        assertEquals(Arrays.asList("Night"), titles(p));
        Kit.search(p, "txtLocation", "CD5");
        assertEquals(Arrays.asList("Morning"), titles(p));
        // Both conditions must hold: only Evening is on CD6 with an artist starting "Orch".
        Kit.search(p, "txtLocation", "CD6", "txtArtist name", "Orch");
        assertEquals(Arrays.asList("Evening"), titles(p));
        // With "Or" any condition may hold; with a precise match the year "200" finds nothing,
        // leaving Night by title and Morning by album, ordered by title.
        Kit.search(p, "txtTitle", "Night", "txtAlbum name", "Alpha", "txtYear", "200", "AndOr", "Or",
                "PreciseSelect", "Yes", "OrderBy", "Title");
        assertEquals(Arrays.asList("Morning", "Night"), titles(p));

        JTable table = Kit.find(p, JTable.class, "TblResult");
        // After ordering by title, row 1 is Night (ID m3) and column 4 its album.
        Kit.setCell(table, 1, 4, "Gamma Live");
        Kit.click(Kit.button(p, "Save"));
        // The database is polled until the album changes, with Quality and Location unchanged.
        Kit.waitFor("the edited album", () -> Kit.rows("select Album, Quality, Location from Mp3 where ID = ?", "m3")
                .get(0).equals(Arrays.asList("Gamma Live", "192", "CD6")));

        Kit.click(Kit.button(p, "Clear"));
        assertEquals(0, (int) Kit.get(table::getRowCount));
    }

    @Test
    public void job07_insertMp3RowsWithRequiredAndUniqueChecks() throws Exception {
        JComponent p = Kit.tab("Insert");
        JTable t = Kit.find(p, JTable.class, "TblInput");
        Kit.click(Kit.button(p, "Clear"));
        Kit.click(Kit.button(p, "Add row"));
        String[] values = {"\\a.mp3", "Song A", "Band", "First", "2001", "Rock", "3 seconds", "128", "CD9", "Yes"};
        // Columns 1 to 10 get the values; column 0 is left as the table gives it.
        for (int c = 0; c < values.length; c++)
            Kit.setCell(t, 0, c + 1, values[c]);
        Kit.click(Kit.button(p, "Save"));
        Kit.box("has been saved");
        assertEquals(Arrays.asList(Arrays.asList("Song A", "Band", "Rock", "128", "CD9", "Yes")), Kit.rows(
                "select Title, Artist, Genre, Quality, Location, Keep from Mp3 where Filename = ?", "\\a.mp3"));

        // Saving the same row again must be refused by the uniqueness check.
        Kit.click(Kit.button(p, "Save"));
        Kit.box("The values already exist in the database");

        Kit.click(Kit.button(p, "Clear"));
        Kit.click(Kit.button(p, "Add row"));
        // Only the title is filled, so the refusal must name the empty required fields.
        Kit.setCell(t, 0, 2, "Lonely");
        Kit.click(Kit.button(p, "Save"));
        String refusal = Kit.box("Record Could not be saved, please fill:");
        for (String missing : new String[] {"Artist", "Filename", "Location"})
            assertTrue(refusal, refusal.contains(missing));
        // Neither refused save may add a row.
        assertEquals(0, Kit.count("select count(*) from Mp3 where Title = ?", "Lonely"));
        assertEquals(1, Kit.count("select count(*) from Mp3 where Filename = ?", "\\a.mp3"));
    }
}
