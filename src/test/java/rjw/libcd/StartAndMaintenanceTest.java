/*
 * Starts the program from an empty work folder and checks what the start creates. It then covers
 * the module switch, settings, colour, genre list, export, log and organizer. One program instance
 * is shared, and the methods run in name order, so job01 sees the fresh ini and empty tables.
 * Later jobs inherit earlier changes, such as job09's three extra rows and saved settings and
 * job10's colour. Tests that switch to the MP3 module switch back.
 */
package rjw.libcd;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.*;

import javax.swing.*;

import org.junit.*;
import org.junit.runners.MethodSorters;

import de.ueberdosis.mp3info.ID3Tag;
import rjw.libcd.console.LogForm;
import rjw.libcd.console.mp3.InsertMP3Panel;
import rjw.libcd.console.mp3.SearchMP3Panel;
import rjw.libcd.console.settings.SettingsGeneralPanel;
import rjw.libcd.console.settings.SettingsImportExportPanel;
import rjw.libcd.console.settings.SettingsPanel;
import rjw.libcd.console.software.InsertSoftwarePanel;
import rjw.libcd.console.software.SearchSoftwarePanel;
import rjw.libcd.messages.Messages;
import rjw.libcd.settings.Settings;

/** Jobs 1, 3, 9, 10, 12, 18 and 19, and an export without a drive. The program starts without a LibCD.ini. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAndMaintenanceTest {

    /**
     * The main frame is found once and reused by the tests that press its buttons.
     */
    private static JFrame main;

    @BeforeClass
    public static void start() throws Exception {
        Kit.cleanWorkFolder();
        Kit.startProgram();
        main = Kit.mainFrame();
    }

    @Before
    public void noBoxes() {
        Kit.closeBoxes();
    }

    private static SettingsPanel maintenance() {
        return (SettingsPanel) Kit.tab("Maintenance");
    }

    @Test
    public void job01_startWritesIniCreatesTablesAndOpensWindows() throws Exception {
        String ini = Kit.text("LibCD.ini");
        // The stub driver maps jdbc:odbc:LibCD to LibCD.mdb in the working folder, which is why
        // that file is checked next. LOADDEMODATA 0 is also why every table must be empty.
        assertTrue(ini, ini.startsWith("[SETTINGS]\n"));
        assertTrue(ini, ini.matches("(?s).*\nLOADDEMODATA +=\\s*0\n.*"));
        assertTrue(ini, ini.matches("(?s).*\nCONNECTIONSTRING +=\\s*jdbc:odbc:LibCD\n.*"));

        assertTrue(Kit.file("LibCD.mdb").isFile());
        for (String table : new String[] {"Softwaretype", "Software", "Mp3"})
            assertEquals(table + " is created empty", 0, Kit.count("select count(*) from " + table));

        assertEquals(Arrays.asList("Search", "Insert", "Maintenance", "Query", "Notes"), Kit.tabTitles());
        assertTrue(Kit.tab("Search") instanceof SearchSoftwarePanel);
        // The log file is written some time after the message, so it is polled rather than read
        // once.
        assertTrue("log window", Kit.get(Kit.frameOf(LogForm.class)::isVisible));
        Kit.waitFor("the start in LibCD.log", () -> Kit.text("LibCD.log").contains("System is being started"));
    }

    @Test
    public void job03_moduleComboSwitchesTabsMaintenanceAndPaths() {
        Settings settings = new Settings();
        // Both export paths are set before the switches, so the import/export target field shows
        // the file of whichever module is active.
        settings.setMP3ExportFile("music-target.lst");
        settings.setSoftwareExportFile("software-target.lst");

        Kit.module("MP3 Module");
        assertTrue(Kit.tab("Search") instanceof SearchMP3Panel);
        assertTrue(Kit.tab("Insert") instanceof InsertMP3Panel);
        SettingsPanel sp = maintenance();
        JTable types = Kit.find(sp, JTable.class, "Catagory");
        JTextArea genres = Kit.find(sp.generalSettingsPanel, JTextArea.class, null);
        JTextField target = Kit.find(sp.importExportPanel, JTextField.class, "txtToFile");
        // The MP3 module hides the type table and shows the genre list; the Software module does
        // the reverse.
        assertFalse(Kit.get(types::isShowing));
        assertTrue(Kit.get(genres::isShowing));
        assertEquals("music-target.lst", Kit.get(target::getText));

        Kit.module("Software Module");
        assertTrue(Kit.tab("Search") instanceof SearchSoftwarePanel);
        assertTrue(Kit.tab("Insert") instanceof InsertSoftwarePanel);
        // The call only brings Maintenance forward, so the isShowing checks reflect the module and
        // not a hidden tab.
        maintenance();
        assertTrue(Kit.get(types::isShowing));
        assertFalse(Kit.get(genres::isShowing));
        assertEquals("software-target.lst", Kit.get(target::getText));
    }

    @Test
    public void job09_settingsSaveAppliesAndHoldsAfterRestart() throws Exception {
        // Three rows go in first, because a max of 2 is only visible when more rows match.
        for (String id : new String[] {"91", "92", "93"})
            Kit.update("insert into Software (ID, Name, Description, Location) values (?, ?, ?, ?)", id,
                    "Tool " + id, "A tool", "CD9");
        SettingsGeneralPanel gp = maintenance().generalSettingsPanel;
        // Two combos share the name DemoLoad. The asserts show the first is demo loading and the
        // second is the uniqueness check.
        List<JComboBox> demoAndUnique = Kit.all(gp, JComboBox.class, "DemoLoad");
        Kit.onEdt(() -> {
            demoAndUnique.get(0).setSelectedItem("1");
            Kit.find(gp, JTextField.class, "txtSearchRes").setText("2");
            demoAndUnique.get(1).setSelectedItem("0");
            Kit.find(gp, JComboBox.class, "CheckVals").setSelectedItem("0");
        });
        // The first btSave on the general panel is the one for these settings.
        Kit.click(Kit.all(gp, JButton.class, "btSave").get(0));
        Kit.box("All data has been saved");

        Settings s = new Settings();
        assertEquals(2, s.getMaxSearchRes());
        assertTrue(s.getLoadDemoData());
        assertFalse(s.getCheckForUniqueness());
        assertFalse(s.getCheckForRequiredFields());

        assertEquals(2, Kit.iniAfterRestart("getMaxSearchRes"));
        assertEquals(true, Kit.iniAfterRestart("getLoadDemoData"));
        assertEquals(false, Kit.iniAfterRestart("getCheckForUniqueness"));
        assertEquals(false, Kit.iniAfterRestart("getCheckForRequiredFields"));

        Kit.module("Software Module");
        // A search with no conditions matches the three rows but returns only two.
        assertEquals("Max results holds", "The search action retrieved 2 records", Kit.search(Kit.tab("Search")));
        // The result limit is restored for later tests. Demo loading and both checks keep their
        // saved values.
        s.setMaxSearchRes(1000);
    }

    @Test
    public void job10_chosenColourBecomesBackgroundOfTheForms() {
        Kit.click(Kit.button(maintenance().generalSettingsPanel, "Choose color"));
        JFrame form = Kit.waitFor("the colour form", () -> Kit.frame("Choose color"));
        Color colour = new Color(10, 120, 200);
        // Choosing Ok must close the form, store the colour and repaint every tab's panel with it.
        Kit.onEdt(() -> Kit.find(form, JColorChooser.class, null).setColor(colour));
        Kit.click(Kit.button(form, "Ok"));

        assertFalse(Kit.get(form::isVisible));
        assertEquals(colour, new Settings().getBackGroundColor());
        for (String title : Kit.tabTitles()) {
            JComponent panel = Kit.tab(title);
            assertEquals(title, colour, Kit.get(panel::getBackground));
        }
    }

    @Test
    public void job12_mp3ModuleMaintenanceListsTheGenres() {
        Kit.module("MP3 Module");
        JTextArea genres = Kit.find(maintenance().generalSettingsPanel, JTextArea.class, null);
        assertTrue(Kit.get(genres::isShowing));
        // The genre area lists one name per line, in the order of ID3Tag.genres.
        List<String> listed = Arrays.asList(Kit.get(genres::getText).split("\n"));
        assertEquals("Blues", listed.get(0));
        assertTrue(listed.contains("Rock"));
        assertEquals(Arrays.asList(ID3Tag.genres), listed);
        // The switch back lets later tests start in the Software module.
        Kit.module("Software Module");
    }

    @Test
    public void job13_exportWithoutADriveAsksForTheLocation() {
        SettingsImportExportPanel ie = maintenance().importExportPanel;
        // With no CD locations listed, Start has nothing to export from and asks for one.
        assertEquals(Arrays.asList(), Kit.items(Kit.find(ie, JComboBox.class, "SelectLoc")));
        Kit.click(Kit.all(ie, JButton.class, "btStart").get(0));
        Kit.box("Select a CD location");
    }

    @Test
    public void job18_openLogShowsTheLogWindowAndMessagesReachLibCDLog() throws Exception {
        LogForm log = Kit.frameOf(LogForm.class);
        // The log window is hidden first, so that Open Log must be what shows it again.
        Kit.onEdt(() -> log.setVisible(false));
        Kit.click(Kit.button(main, "Open Log"));
        Kit.waitFor("the log window", () -> Kit.get(log::isVisible));

        // A single _STANDARD message must reach both LibCD.log and the log window's text area.
        Messages.setMessage("probe for job 18", Messages._STANDARD);
        Kit.waitFor("the message in LibCD.log", () -> Kit.text("LibCD.log").contains("probe for job 18"));
        JTextArea area = Kit.find(log, JTextArea.class, "Log");
        Kit.waitFor("the message in the log window", () -> Kit.get(area::getText).contains("probe for job 18"));
    }

    @Test
    public void job19_organizerButtonOpensTheOrganizer() {
        // The organizer is opened twice, each time after disposing the last, to show the button
        // opens a fresh one with one btGo each time.
        for (int opened = 0; opened < 2; opened++) {
            Kit.click(Kit.button(main, "MP3 Organizer"));
            JFrame organizer = Kit.waitFor("the organizer", () -> Kit.frame("MP3 Organizer"));
            assertEquals(1, Kit.all(organizer, JButton.class, "btGo").size());
            Kit.onEdt(organizer::dispose);
        }
    }
}
