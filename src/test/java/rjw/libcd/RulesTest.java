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
import rjw.libcd.processes.ImportInformationFile;
import rjw.libcd.settings.Settings;
import rjw.libcd.settings.SettingsHandler;
import rjw.util.ValueConverter;

/** The rules the jobs rest on, without the program's windows. */
public class RulesTest {

    private static final String[] COLS = {"ID", "Name", "Description", "Location"};

    @BeforeClass
    public static void clean() throws Exception {
        Kit.cleanWorkFolder();
    }

    private static String sql(int type, QueryOptions options, String id, String... values) {
        Query q = new Query(new QueryWhat(COLS, "Software"), new QueryCondition(COLS, values), options, type,
                null, id);
        return q.getQueryString().replaceAll("\\s+", " ").trim();
    }

    @Test
    public void queryBuildingMatchesJoinsSortsQuotesAndDropsBlanks() {
        assertEquals("SELECT ID, Name, Description, Location FROM Software WHERE Name LIKE '%it''s%' AND"
                + " Location LIKE '%CD1%' ;", sql(Query._SELECT, null, null, "", "it's", " ", "CD1"));
        assertEquals("SELECT ID, Name, Description, Location FROM Software WHERE Name LIKE '%a%' OR"
                + " Location LIKE '%b%' ORDER BY Name ;",
                sql(Query._SELECT, new QueryOptions("Name", false, false), null, null, "a", null, "b"));
        assertEquals("SELECT ID, Name, Description, Location FROM Software WHERE Name = 'a' AND Location = 'b' ;",
                sql(Query._SELECT, new QueryOptions(" ", true, true), null, "", "a", "", "b"));
        assertEquals("SELECT ID, Name, Description, Location FROM Software WHERE Name = 'a' OR Location = 'b' ;",
                sql(Query._SELECT, new QueryOptions("", false, true), null, "", "a", "", "b"));
        assertEquals("SELECT ID, Name, Description, Location FROM Software ORDER BY Location ;",
                sql(Query._SELECT, new QueryOptions("Location", true, false), null, "", "", "", ""));
        assertEquals("INSERT INTO Software ( ID, Name, Location) VALUES ( '7', 'O''Neil', 'CD2') ;",
                sql(Query._INSERT, null, "7", "7", "O'Neil", "", "CD2"));
        assertEquals("UPDATE Software SET ID = '7', Description = 'x''y' WHERE ID='7' ;",
                sql(Query._UPDATE, null, "7", "7", "", "x'y", ""));
    }

    @Test
    public void settingsFileFallsBackToDefaultsAndIsRewritten() throws Exception {
        Kit.writeIni("BACKGROUNDCOLOR = 300/0/0", "MAXSEARCHRESULTS = lots", "CHECKUNIQUENESS = 0",
                "MP3EXPORTFILE = music.lst");
        new SettingsHandler().setSettings();
        Settings s = new Settings();
        assertEquals(new Color(204, 204, 204), s.getBackGroundColor());
        assertEquals(1000, s.getMaxSearchRes());
        assertFalse(s.getCheckForUniqueness());
        assertTrue(s.getCheckForRequiredFields());
        assertEquals("music.lst", s.getMP3ExportFile().trim());

        s.setMaxSearchRes(321);
        s.setBackGroundColor(1, 2, 3);
        s.setCheckForRequiredFields(false);
        s.setSoftwareExportFile("software.lst");
        new SettingsHandler().createIni();
        assertEquals(12, Kit.lines("LibCD.ini").size());
        assertEquals(321, Kit.iniAfterRestart("getMaxSearchRes"));
        assertEquals(new Color(1, 2, 3), Kit.iniAfterRestart("getBackGroundColor"));
        assertEquals(false, Kit.iniAfterRestart("getCheckForRequiredFields"));
        assertEquals("music.lst", Kit.iniAfterRestart("getMP3ExportFile").toString().trim());
        assertEquals("software.lst", Kit.iniAfterRestart("getSoftwareExportFile").toString().trim());

        Kit.writeIni("BACKGROUNDCOLOR = 12/34", "MAXSEARCHRESULTS = ");
        assertEquals(new Color(204, 204, 204), Kit.iniAfterRestart("getBackGroundColor"));
        assertEquals(1000, Kit.iniAfterRestart("getMaxSearchRes"));
    }

    @Test
    public void importInformationFileRoundTrip() throws Exception {
        String list = Kit.file("list.txt").getPath();
        new ImportInformationFile(new String[][] {{"Title", " - "}, {"Artist", ">"}, {"Dropped", null},
                {"Keep", ";"}}, list);
        assertEquals(Arrays.asList("Title<=> - ", "Artist<=>>", "Keep<=>;"), Kit.lines("list.txt.iif"));
        assertArrayEquals(new String[][] {{"Title", " - "}, {"Artist", ">"}, {"Keep", ";"}},
                new ImportInformationFile(list).getIIFValues());

        new ImportInformationFile(new String[][] {{"Name", ";"}}, list);
        assertEquals(Arrays.asList("Name<=>;"), Kit.lines("list.txt.iif"));
        assertNull(new ImportInformationFile(Kit.file("none.txt").getPath()).getIIFValues());
    }

    @Test
    public void recordValuesNullTextAndRequiredFields() {
        Software s = new Software();
        s.setValues(new String[] {"Null", "Tool text", null, "Null", "", "CD1", "Yes"});
        s.validateValues();
        assertEquals(Arrays.asList("", "", "Tool text", "", "", "", "CD1", "Yes"), Arrays.asList(s.getValues()));
        assertEquals(Arrays.asList("Description", "Location", "Keep"), s.toQueryCondition().getColumns());
        s.setSilence(true);
        assertFalse(s.validateRequiredFields());
        assertEquals("Record Could not be saved, please fill: \nName\n", s.getReason());
        s.setValue(1, "Tool");
        assertTrue(s.validateRequiredFields());

        s.setValues(new String[] {"9", "N", "D", "F", "T", "M", "L", "K"});
        assertEquals("9", s.getValue(0));
        s.setValues(new String[] {"short"});
        assertEquals("N", s.getValue(1));

        Mp3 m = new Mp3();
        m.setValue(Mp3._F_GENRE, "Rock");
        m.setValue(Mp3._F_GENRE, " ");
        assertEquals("Rock", m.getValue(Mp3._F_GENRE));
        m.setSilence(true);
        assertFalse(m.validateRequiredFields());
        for (String missing : new String[] {"Title", "Artist", "Filename", "Location"})
            assertTrue(m.getReason(), m.getReason().contains(missing));
    }

    @Test
    public void valueConverterKeepsAValueOnOneLine() {
        assertEquals("a b c d", ValueConverter.deleteEntersFromString("a\r\nb\nc\rd"));
        assertEquals("x y", ValueConverter.databaseValueConverter("  x\ny \n"));
        assertEquals("it's", ValueConverter.databaseValueConverter("it's"));
    }
}
