/*
 * Starts the program once with demo data and checks two tabs. The Query tab runs typed SQL into a
 * table, keeps successful statements in LibCDQueries.txt and its combo, and reports delete, update
 * and failing statements in boxes. The Notes tab saves its text to LibCDComment.txt and loads it
 * back.
 */
package rjw.libcd;

import static org.junit.Assert.*;

import java.util.*;

import javax.swing.*;

import org.junit.*;

/** Jobs 16 and 17 on the demo data. */
public class QueryAndNotesTest {

    @BeforeClass
    public static void start() throws Exception {
        Kit.cleanWorkFolder();
        Kit.writeIni();
        Kit.startProgram();
    }

    @Before
    public void noBoxes() {
        Kit.closeBoxes();
    }

    private static void run(JComponent q, String sql) {
        JEditorPane input = Kit.find(q, JEditorPane.class, "sqlInput");
        Kit.onEdt(() -> input.setText(sql));
        // The statement is typed into the editor named "sqlInput" and run with the Run button.
        Kit.click(Kit.button(q, "Run"));
    }

    @Test
    public void job16_queryTabRunsSqlAndKeepsTheQueries() throws Exception {
        JComponent q = Kit.tab("Query");
        JTable out = Kit.find(q, JTable.class, "tabelOut");
        // The statement spans three lines, and 'Do?m*' is expected to match only Doom2.
        run(q, "Select Name, Location\nfrom Software\nwhere Name like 'Do?m*'");
        assertEquals(Arrays.asList(Arrays.asList("Doom2", "CD3")), Kit.cells(out));
        assertEquals("The table has been filled", Kit.status(q));
        run(q, "Select Software.Name, Softwaretype.Name from Software, Softwaretype"
                + " where Software.Type = Softwaretype.ID and Software.Name = 'Doom2'");
        assertEquals(Arrays.asList(Arrays.asList("Doom2", "3D Shooter")), Kit.cells(out));

        List<String> kept = Kit.lines("LibCDQueries.txt");
        // The kept line shows that line breaks in the statement were replaced by spaces.
        assertTrue(kept.toString(), kept.contains("Select Name, Location from Software where Name like 'Do?m*'"));
        // Along with the run statement, the file must also hold these other queries.
        assertTrue(kept.toString(), kept.containsAll(Arrays.asList("Delete from Software where Keep = 'No'",
                "Select * from Mp3 where Keep = 'No'", "Update  Mp3 set Keep = 'No' where Quality < 128")));
        assertTrue(Kit.items(Kit.find(q, JComboBox.class, "SQLCommands"))
                .contains("Select Name, Location from Software where Name like 'Do?m*'"));

        run(q, "Delete * from Mp3 where Keep = 'No'");
        Kit.box("The delete query has been successfully executed");
        run(q, "Update Software set Keep = 'Yes' where ID = '4'");
        Kit.box("The update query has been successfully executed");

        run(q, "Select Name from Nowhere");
        Kit.box("An error occured");
        // A statement that fails is not kept.
        assertFalse(Kit.lines("LibCDQueries.txt").contains("Select Name from Nowhere"));

        Kit.click(Kit.button(q, "Clear"));
        assertEquals("", Kit.get(Kit.find(q, JEditorPane.class, "sqlInput")::getText));
        assertEquals(0, (int) Kit.get(out::getColumnCount));
    }

    @Test
    public void job17_notesSaveLoadAndClear() throws Exception {
        JComponent n = Kit.tab("Notes");
        JTextArea note = Kit.find(n, JTextArea.class, "Notes");
        Kit.onEdt(() -> note.setText("first line\nsecond line"));
        Kit.click(Kit.button(n, "Save"));
        Kit.box("All data has been saved");
        assertEquals("The save action has been executed", Kit.status(n));
        // The file holds the text exactly as typed, with \n and no line end after the last line.
        assertEquals("first line\nsecond line", Kit.text("LibCDComment.txt"));

        Kit.click(Kit.button(n, "Clear"));
        assertEquals("", Kit.get(note::getText));
        Kit.click(Kit.button(n, "Load"));
        // Load answers every line followed by \r\n, the last one included.
        assertEquals("first line\r\nsecond line\r\n", Kit.get(note::getText));

        Kit.onEdt(() -> note.setText("short"));
        Kit.click(Kit.button(n, "Save"));
        Kit.box("All data has been saved");
        // A shorter save replaces the whole file, leaving nothing of the longer text.
        assertEquals("short", Kit.text("LibCDComment.txt"));

        Kit.onEdt(() -> note.setText("Greek \u03b1\u03b2\u03b3"));
        Kit.click(Kit.button(n, "Save"));
        Kit.box("All data has been saved");
        Kit.click(Kit.button(n, "Load"));
        // Greek letters typed in the note must come back unchanged after save and load.
        assertEquals("Greek \u03b1\u03b2\u03b3\r\n", Kit.get(note::getText));
    }
}
