/*
 * Drives the running program through its windows with the Kit helpers, checking CD exports to list
 * and IIF files, an MP3 import set up in the Maintenance panel, the save lock while an import
 * runs, and imports started straight on ImporList threads. start builds a files folder and a music
 * folder, offers them as drives E: and F:, writes the ini and starts the program once for every
 * test. Each test first closes any open message box, then answers confirmations and waits for
 * boxes by their text, and checks the results in the list files, SkippedRecords.log and the
 * database tables.
 */
package rjw.libcd;

import static org.junit.Assert.*;

import java.io.File;
import java.util.*;
import java.util.stream.Collectors;

import javax.swing.*;
import javax.swing.table.AbstractTableModel;

import org.junit.*;

import rjw.libcd.console.settings.SettingsImportExportPanel;
import rjw.libcd.console.settings.SettingsPanel;
import rjw.libcd.processes.ImporList;
import rjw.libcd.processes.ImportInformationFile;

/** Jobs 13, 14 and 15, and the import rules. Drive E: holds files, drive F: MP3 files. */
public class ExportImportTest {

    /**
     * The expected MP3 columns in order: the IIF lines of an MP3 export, the column combo of the
     * import table and the fields of an MP3 record line.
     */
    private static final List<String> MP3_COLUMNS = Arrays.asList("Filename", "Title", "Artist", "Album", "Year",
            "Genre", "Length", "Quality", "Location", "Keep");

    @BeforeClass
    public static void start() throws Exception {
        Kit.cleanWorkFolder();
        File soft = Kit.file("cd-files");
        Kit.write(new File(soft, "a.txt"), "a");
        Kit.write(new File(soft, "sub/b.txt"), "b");
        File music = Kit.file("cd-music");
        Kit.mp3(new File(music, "a.mp3"), "Song A", "Band", "First", "2001", "Rock");
        Kit.mp3(new File(music, "sub/b.mp3"), "Song B", "Band", "Second", "2002", "Jazz");
        // A file that is not music in the music folder; music.lst expects only the two MP3 lines.
        Kit.write(new File(music, "sub/c.txt"), "not music");
        Kit.drive(soft, "E");
        Kit.drive(music, "F");
        Kit.writeIni();
        Kit.startProgram();
    }

    @Before
    public void noBoxes() {
        // Each test starts with no message box left open by an earlier one.
        Kit.closeBoxes();
    }

    private static SettingsImportExportPanel panel(String module) {
        Kit.module(module);
        return ((SettingsPanel) Kit.tab("Maintenance")).importExportPanel;
    }

    /** Fills the Export CD form and presses Start; answers the confirmation with Ok. */
    private static String export(SettingsImportExportPanel ie, String drive, String verify, String target,
            String cdName) {
        Kit.chooseFile(Kit.near(ie, "txtToFile", JButton.class, "bt.."), Kit.file(target));
        Kit.onEdt(() -> {
            Kit.find(ie, JComboBox.class, "SelectLoc").setSelectedItem(drive);
            Kit.find(ie, JComboBox.class, "AskForImp").setSelectedItem(verify);
            Kit.find(ie, JTextField.class, "txtCDName").setText(cdName);
        });
        // Pressed without waiting because Start brings up the Verification question; Kit.answer
        // reads its text, which is returned, and answers Ok.
        Kit.clickLater(Kit.all(ie, JButton.class, "btStart").get(0));
        return Kit.answer("Verification", JOptionPane.OK_OPTION);
    }

    @Test
    public void job13_exportSoftwareCdWritesListAndIif() throws Exception {
        SettingsImportExportPanel ie = panel("Software Module");
        List<String> drives = Kit.items(Kit.find(ie, JComboBox.class, "SelectLoc"));
        assertTrue(drives.toString(), drives.containsAll(Arrays.asList("E:\\", "F:\\")));

        // Verification "No", so no question per folder is asked, unlike job14.
        String confirmation = export(ie, "E:\\", "No", "software.lst", "CD1");
        assertTrue(confirmation, confirmation.contains("E:\\") && confirmation.contains("software.lst")
                && confirmation.contains("CD1"));
        Kit.box("The export process is complete");
        // Only the first record carries the CD name in brackets; every column ends with the end
        // string " > ". Each IIF line is the column name followed by "<=>>".
        assertEquals(Arrays.asList("->Software<-", "\\a.txt > Yes >   [CD1]   ", "\\sub\\b.txt > Yes > "),
                Kit.lines("software.lst"));
        assertEquals(Arrays.asList("Filename<=>>", "Keep<=>>"), Kit.lines("software.lst.iif"));
    }

    @Test
    public void job14_exportMp3CdWritesTagsAndAsksPerFolder() throws Exception {
        SettingsImportExportPanel ie = panel("MP3 Module");
        export(ie, "F:\\", "Yes", "music.lst", "CD2");
        // With verification "Yes" the export asks about F:\sub; Yes keeps b.mp3 in the list.
        Kit.answer("F:\\sub", JOptionPane.YES_OPTION);
        Kit.box("The export process is complete");
        assertEquals(Arrays.asList("->Mp3<-",
                "\\a.mp3 > Song A > Band > First > 2001 > Rock > 3 seconds > 128 > CD2 > Yes > [CD2]",
                "\\sub\\b.mp3 > Song B > Band > Second > 2002 > Jazz > 3 seconds > 128 > CD2 > Yes > "),
                Kit.lines("music.lst"));
        assertEquals(MP3_COLUMNS, Kit.lines("music.lst.iif").stream().map(l -> l.replace("<=>>", ""))
                .collect(Collectors.toList()));
    }

    @Test
    public void job15_importFileWithItsIifInTheBackground() throws Exception {
        File list = Kit.file("import.lst");
        // The second line's own Location column says CD3, but the importer writes the first line's
        // bracketed CD8 over it, as checked below.
        Kit.write(list, "->Mp3<-\n"
                + "\\x1.mp3 > Tune One > Group > Live > 1999 > Pop > 4 seconds > 160 > CD8 > Yes > [CD8]\n"
                + "\\x2.mp3 > Tune Two > Group > Live > 1999 > Pop > 5 seconds > 160 > CD3 > Yes > \n");

        SettingsImportExportPanel ie = panel("Software Module");
        JTextField source = Kit.find(ie, JTextField.class, "txtSourcefile");
        JButton dots = Kit.near(ie, "txtSourcefile", JButton.class, "bt..");
        // Chosen from the Software panel while the header names Mp3, so the file is refused and
        // the source field stays empty.
        Kit.chooseFile(dots, list);
        Kit.box("This is an invalid Software import file");
        assertEquals("", Kit.get(source::getText));

        ie = panel("MP3 Module");
        JTable iif = Kit.find(ie, JTable.class, "ImpSettings");
        JComboBox<?> names = (JComboBox<?>) Kit.get(() -> iif.getColumnModel().getColumn(0).getCellEditor()
                .getTableCellEditorComponent(iif, "", true, 0, 0));
        // After its first item the combo offers exactly the MP3 columns in order.
        assertEquals(MP3_COLUMNS, Kit.items(names).subList(1, Kit.items(names).size()));
        Kit.chooseFile(dots, list);
        assertEquals(list.getPath(), Kit.get(source::getText));
        SettingsImportExportPanel mp3 = ie;
        // Counts the panel among the table model's listeners by identity; a count above one would
        // mean it was registered again.
        assertEquals("the panel listens to its table once", 1L, (long) Kit.get(() -> Arrays.stream(
                ((AbstractTableModel) iif.getModel()).getTableModelListeners()).filter(l -> l == mp3).count()));

        // One row per MP3 column, with ">" as its end string to match the " > " separators; the
        // importer trims each value.
        for (int r = 0; r < MP3_COLUMNS.size(); r++) {
            Kit.click(Kit.button(ie, "Add row"));
            Kit.setCell(iif, r, 0, MP3_COLUMNS.get(r));
            Kit.setCell(iif, r, 2, ">");
        }
        // an 11th row brings the table's scrollbar, and the tab keeps its layout
        Kit.click(Kit.button(ie, "Add row"));
        JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, iif);
        // The pane is as large as it asks to be.
        assertEquals(Kit.get(pane::getPreferredSize), Kit.get(pane::getSize));
        Kit.click(Kit.near(ie, "btLoad", JButton.class, "btSave"));
        Kit.box("All data has been saved");
        assertEquals("Title<=>>", Kit.lines("import.lst.iif").get(1));
        // Ten lines, so the empty eleventh row wrote nothing; the second line being Title shows
        // the rows are saved in table order.
        assertEquals(MP3_COLUMNS.size(), Kit.lines("import.lst.iif").size());
        Kit.selectRow(iif, MP3_COLUMNS.size());
        Kit.click(Kit.button(ie, "Del row"));
        // Deleting the extra row leaves ten, and Load then rereads the IIF into the table.
        assertEquals(MP3_COLUMNS.size(), (int) Kit.get(iif::getRowCount));
        Kit.selectRow(iif, 0);
        Kit.click(Kit.button(ie, "Load"));
        assertEquals(MP3_COLUMNS, Kit.column(iif, 0));

        // The second btStart of the panel starts the import.
        JButton start = Kit.all(ie, JButton.class, "btStart").get(1);
        Kit.clickLater(start);
        String confirmation = Kit.answer("Verification", JOptionPane.OK_OPTION);
        assertTrue(confirmation, confirmation.contains("import.lst"));
        Kit.box("Check SkippedRecords.log for failures");
        // Polled, since the records may reach the table after the box appears.
        Kit.waitFor("both records", () -> Kit.count("select count(*) from Mp3 where Artist = ?", "Group") == 2);
        // Location is CD8, not the CD3 in the line's own column.
        assertEquals(Arrays.asList("\\x2.mp3", "Tune Two", "5 seconds", "160", "CD8"), Kit.rows(
                "select Filename, Title, Length, Quality, Location from Mp3 where Title = ?", "Tune Two").get(0));

        // A second run finds both records already stored, so the uniqueness check refuses each,
        // they are logged, and the count stays two.
        Kit.clickLater(start);
        Kit.answer("Verification", JOptionPane.OK_OPTION);
        Kit.box("Check SkippedRecords.log for failures");
        String skipped = Kit.text("SkippedRecords.log");
        assertEquals(skipped, 2, skipped.split("REASON: The values already exist in the database").length - 1);
        assertTrue(skipped, skipped.contains("Tune One") && skipped.contains("Tune Two"));
        assertEquals(2, Kit.count("select count(*) from Mp3 where Artist = ?", "Group"));
    }

    @Test
    public void everySaveIsRefusedWhileAnImportRuns() throws Exception {
        Kit.module("Software Module");
        JComponent insert = Kit.tab("Insert");
        JTable t = Kit.find(insert, JTable.class, "TblInput");
        Kit.click(Kit.button(insert, "Clear"));
        Kit.click(Kit.button(insert, "Add row"));
        Kit.setCell(t, 0, 1, "Locked");
        Kit.setCell(t, 0, 2, "Saved during an import");
        Kit.setCell(t, 0, 6, "CD5");
        // Set directly, with no import running; the finally block clears it so the other tests can
        // save.
        ImporList.running = true;
        try {
            Kit.click(Kit.button(insert, "Save"));
            Kit.box("All input to the database is being locked until the import has finished");
        } finally {
            ImporList.running = false;
        }
        assertEquals(0, Kit.count("select count(*) from Software where Name = ?", "Locked"));
    }

    private static void importFile(File f) {
        // Runs the import on its own thread, with no panel or confirmation involved.
        new Thread(new ImporList(f.getPath())).start();
    }

    @Test
    public void importCutsByIifEndStringsAndLogsRefusedRecords() throws Exception {
        File tools = Kit.file("tools.lst");
        // Beta has no bracket but gets Alpha's CD9; the third line has an empty Name and fails the
        // required-column check.
        Kit.write(tools, "->Software<-\nAlpha;First tool;alpha.zip| [CD9]\nBeta;Second tool;beta.zip|\n"
                + ";Nameless;n.zip|\n");
        new ImportInformationFile(new String[][] {{"Name", ";"}, {"Description", ";"}, {"Filename", "|"}},
                tools.getPath());
        importFile(tools);
        Kit.box("Check SkippedRecords.log for failures");
        Kit.waitFor("Beta", () -> Kit.count("select count(*) from Software where Name = ?", "Beta") == 1);
        assertEquals(Arrays.asList("First tool", "alpha.zip", "CD9"), Kit.rows(
                "select Description, Filename, Location from Software where Name = ?", "Alpha").get(0));
        assertEquals(Arrays.asList("Second tool", "beta.zip", "CD9"), Kit.rows(
                "select Description, Filename, Location from Software where Name = ?", "Beta").get(0));
        List<String> skipped = Kit.lines("SkippedRecords.log");
        assertEquals(";Nameless;n.zip|", skipped.get(0));
        assertTrue(skipped.get(1), skipped.get(1).startsWith("REASON: Record Could not be saved, please fill:"));
        // The list after "fill:" is just Name, its newline turned into a space and trimmed.
        assertEquals("Name", skipped.get(1).substring(skipped.get(1).indexOf("fill:") + 5).trim());
        // The log holds a line followed by its REASON line, so two lines mean only the nameless
        // record was refused.
        assertEquals(2, skipped.size());

        File colours = Kit.file("colours.lst");
        Kit.write(colours, "->Software<-\nGamma;red;\n");
        // Colour is not a Software column, so the line is out of sync and is logged without being
        // saved.
        new ImportInformationFile(new String[][] {{"Name", ";"}, {"Colour", ";"}}, colours.getPath());
        importFile(colours);
        Kit.box("Check SkippedRecords.log for failures");
        assertEquals(Arrays.asList("Gamma;red;", "REASON: The IIF is out of sync, it contains more fields then the"
                + " database"), Kit.lines("SkippedRecords.log"));
        assertEquals(0, Kit.count("select count(*) from Software where Name = ?", "Gamma"));

        File bare = Kit.file("bare.lst");
        Kit.write(bare, "->Software<-\nDelta;none;\n");
        // No IIF was written for bare.lst, so the import stops with the box and saves nothing.
        importFile(bare);
        Kit.box("IIF not avilable");
        assertEquals(0, Kit.count("select count(*) from Software where Name = ?", "Delta"));
    }
}
