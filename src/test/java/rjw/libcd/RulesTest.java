/*
 * Checks four sets of rules that need no windows. The SQL that Query builds is checked after its
 * whitespace is collapsed. Bad LibCD.ini entries must fall back to the defaults. Record values
 * must be normalised, and ValueConverter must keep a value on one line.
 */
package rjw.libcd;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.*;

import org.junit.*;

import rjw.libcd.core.objects.mp3.Mp3;
import rjw.libcd.core.objects.software.Software;
import rjw.libcd.db.Query;
import rjw.libcd.db.QueryCondition;
import rjw.libcd.db.QueryOptions;
import rjw.libcd.db.QueryWhat;
import rjw.libcd.settings.Settings;
import rjw.libcd.settings.SettingsHandler;
import rjw.util.ValueConverter;

/** The rules the jobs rest on, without the program's windows. */
public class RulesTest {

    /**
     * These names serve as both the select list and the condition fields, so the i-th value given
     * to sql() belongs to COLS[i].
     */
    private static final String[] COLS = {"ID", "Name", "Description", "Location"};

    @BeforeClass
    public static void clean() throws Exception {
        Kit.cleanWorkFolder();
    }

    /**
     * Builds a Query on the Software table and flattens every whitespace run to one space, so the
     * assertions don't depend on the builder's line breaks or indentation.
     */
    private static String sql(int type, QueryOptions options, String id, String... values) {
        Query q = new Query(new QueryWhat(COLS, "Software"), new QueryCondition(COLS, values), options, type,
                null, id);
        return q.getQueryString().replaceAll("\\s+", " ").trim();
    }

    @Test
    public void queryBuildingMatchesJoinsSortsQuotesAndDropsBlanks() {
        // With null options, the blank "" and " " values are dropped, the rest join with AND as
        // LIKE '%v%', and "it's" becomes 'it''s'.
        assertEquals("SELECT ID, Name, Description, Location FROM Software WHERE Name LIKE '%it''s%' AND"
                + " Location LIKE '%CD1%' ;", sql(Query._SELECT, null, null, "", "it's", " ", "CD1"));
        // The expected SQL shows how the options map: the first argument names the ORDER BY
        // column, a false second gives OR, and a false third gives LIKE. Null values are dropped
        // like blank ones.
        assertEquals("SELECT ID, Name, Description, Location FROM Software WHERE Name LIKE '%a%' OR"
                + " Location LIKE '%b%' ORDER BY Name ;",
                sql(Query._SELECT, new QueryOptions("Name", false, false), null, null, "a", null, "b"));
        // A blank order column gives no ORDER BY, and a true third argument turns LIKE into =.
        assertEquals("SELECT ID, Name, Description, Location FROM Software WHERE Name = 'a' AND Location = 'b' ;",
                sql(Query._SELECT, new QueryOptions(" ", true, true), null, "", "a", "", "b"));
        assertEquals("SELECT ID, Name, Description, Location FROM Software WHERE Name = 'a' OR Location = 'b' ;",
                sql(Query._SELECT, new QueryOptions("", false, true), null, "", "a", "", "b"));
        // When every value is blank, no WHERE clause is left and only the ordering remains.
        assertEquals("SELECT ID, Name, Description, Location FROM Software ORDER BY Location ;",
                sql(Query._SELECT, new QueryOptions("Location", true, false), null, "", "", "", ""));
        // An INSERT lists only the non-blank columns: here ID, Name and Location.
        assertEquals("INSERT INTO Software ( ID, Name, Location) VALUES ( '7', 'O''Neil', 'CD2') ;",
                sql(Query._INSERT, null, "7", "7", "O'Neil", "", "CD2"));
        // The SET list keeps the non-blank values, while the WHERE clause uses the separate id
        // argument.
        assertEquals("UPDATE Software SET ID = '7', Description = 'x''y' WHERE ID='7' ;",
                sql(Query._UPDATE, null, "7", "7", "", "x'y", ""));
    }

    @Test
    public void settingsFileFallsBackToDefaults() throws Exception {
        // Two entries are unusable: a colour part of 300 and a non-numeric count. The other two
        // entries are valid and must still be taken.
        Kit.writeIni("BACKGROUNDCOLOR = 300/0/0", "MAXSEARCHRESULTS = lots", "CHECKUNIQUENESS = 0",
                "MP3EXPORTFILE = music.lst");
        // Reads the file just written. The Settings created next reflects the result.
        new SettingsHandler().setSettings();
        Settings s = new Settings();
        // The defaults used are grey 204/204/204 and 1000 results. The required-fields flag is
        // absent from the file and stays on.
        assertEquals(new Color(204, 204, 204), s.getBackGroundColor());
        assertEquals(1000, s.getMaxSearchRes());
        assertFalse(s.getCheckForUniqueness());
        assertTrue(s.getCheckForRequiredFields());
        assertEquals("music.lst", s.getMP3ExportFile().trim());

        // A colour with only two parts and an empty count must also fall back.
        Kit.writeIni("BACKGROUNDCOLOR = 12/34", "MAXSEARCHRESULTS = ");
        assertEquals(new Color(204, 204, 204), Kit.iniAfterRestart("getBackGroundColor"));
        assertEquals(1000, Kit.iniAfterRestart("getMaxSearchRes"));
    }

    @Test
    public void recordValuesNullTextAndGenre() {
        Software s = new Software();
        // Seven values go in and eight come out: a leading "" is added, and both "Null" and null
        // become "".
        s.setValues(new String[] {"Null", "Tool text", null, "Null", "", "CD1", "Yes"});
        s.validateValues();
        assertEquals(Arrays.asList("", "", "Tool text", "", "", "", "CD1", "Yes"), Arrays.asList(s.getValues()));

        Mp3 m = new Mp3();
        m.setValue(Mp3._F_GENRE, "Rock");
        // A whitespace-only genre does not overwrite "Rock".
        m.setValue(Mp3._F_GENRE, " ");
        assertEquals("Rock", m.getValue(Mp3._F_GENRE));
    }

    @Test
    public void valueConverterKeepsAValueOnOneLine() {
        // A \r\n pair gives a single space, as do a lone \n and a lone \r.
        assertEquals("a b c d", ValueConverter.deleteEntersFromString("a\r\nb\nc\rd"));
        // The ends are trimmed, and the inner newline becomes a space.
        assertEquals("x y", ValueConverter.databaseValueConverter("  x\ny \n"));
        // The quote is left single here, whereas Query doubles it.
        assertEquals("it's", ValueConverter.databaseValueConverter("it's"));
    }
}
