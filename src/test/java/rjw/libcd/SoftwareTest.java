/*
 * Drives the running program's Software module through its Swing components via Kit and checks the
 * outcome with SQL against its database. A single program instance, started once, serves every
 * test, so rows saved by one test stay for the others. Because Quake, Hexen and Tetris hold no
 * "o", job04's count of four holds whichever test runs first. Each test first closes leftover
 * message boxes and selects the Software module.
 */
package rjw.libcd;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.*;
import java.util.stream.Collectors;

import javax.swing.*;

import org.junit.*;

import rjw.libcd.console.settings.SettingsGeneralPanel;
import rjw.libcd.console.settings.SettingsPanel;
import rjw.libcd.core.objects.LibCDObject;
import rjw.libcd.core.objects.software.CatagoryCollection;
import rjw.libcd.settings.Settings;

/** Jobs 4, 5, 8 and 11 on the demo data. Names added here hold no "o". */
public class SoftwareTest {

    @BeforeClass
    public static void start() throws Exception {
        Kit.cleanWorkFolder();
        Kit.writeIni();
        Kit.startProgram();
    }

    @Before
    public void softwareModule() {
        // A message box left over from an earlier test is dismissed before the module switch.
        Kit.closeBoxes();
        Kit.module("Software Module");
    }

    private static List<String> names(JComponent p) {
        // Column 1 of the result table holds Name; job04 shows column 2 is Description.
        return Kit.column(Kit.find(p, JTable.class, "TblResult"), 1);
    }

    @Test
    public void job04_searchEditSaveAndClear() throws Exception {
        JComponent p = Kit.tab("Search");
        // Exactly four demo names contain "o". They are sorted because no OrderBy is set and the
        // row order isn't fixed.
        assertEquals("The search action retrieved 4 records", Kit.search(p, "txtName", "o"));
        assertEquals(Arrays.asList("Doom2", "Internet Explorer", "Office 97", "Windows XP"),
                names(p).stream().sorted().collect(Collectors.toList()));

        // "Doom" OR "CD1" matches Doom2 and the CD1 record Office 97. Ordering by Location puts
        // Office 97 first.
        Kit.search(p, "txtName", "Doom", "txtLocation", "CD1", "AndOr", "Or", "OrderBy", "Location");
        assertEquals(Arrays.asList("Office 97", "Doom2"), names(p));
        // A precise select uses equality, so "Doom" no longer matches Doom2 and only the CD1 row
        // is left.
        Kit.search(p, "txtName", "Doom", "txtLocation", "CD1", "AndOr", "Or", "OrderBy", "Location",
                "PreciseSelect", "Yes");
        assertEquals(Arrays.asList("Office 97"), names(p));

        Kit.search(p, "txtName", "Office");
        JTable table = Kit.find(p, JTable.class, "TblResult");
        // a cell being edited, its text not confirmed, is dropped when Find or Clear replaces the rows
        assertTrue(Kit.get(() -> table.editCellAt(0, 1)));
        Kit.click(Kit.button(p, "Find"));
        // Find's effect is polled here, unlike Clear's below, which is asserted at once.
        Kit.waitFor("the edit dropped by Find", () -> !Kit.get(table::isEditing));
        // Column 2 is Description. The check then reads ID 1, Office 97's row, and includes
        // Location to show that the rest of the row was kept.
        Kit.setCell(table, 0, 2, "Office suite from Microsoft");
        Kit.click(Kit.button(p, "Save"));
        Kit.waitFor("the edited row in the database", () -> Kit.rows(
                "select Description, Location from Software where ID = ?", "1").get(0)
                .equals(Arrays.asList("Office suite from Microsoft", "CD1")));

        assertTrue(Kit.get(() -> table.editCellAt(0, 1)));
        Kit.click(Kit.button(p, "Clear"));
        assertFalse(Kit.get(table::isEditing));
        assertEquals(0, (int) Kit.get(table::getRowCount));
        // The status text is matched word for word, including "form".
        assertEquals("All values form the Table on screen have been cleared", Kit.status(p));
    }

    @Test
    public void job05_insertRowsWithRequiredAndUniqueChecks() throws Exception {
        JComponent p = Kit.tab("Insert");
        JTable t = Kit.find(p, JTable.class, "TblInput");
        // Clear empties the input table, and Del row then removes only the selected second of two
        // added rows.
        Kit.click(Kit.button(p, "Clear"));
        assertEquals(0, (int) Kit.get(t::getRowCount));
        Kit.click(Kit.button(p, "Add row"));
        Kit.click(Kit.button(p, "Add row"));
        Kit.selectRow(t, 1);
        Kit.click(Kit.button(p, "Del row"));
        assertEquals(1, (int) Kit.get(t::getRowCount));

        // Columns 1, 2, 3 and 6 map to Name, Description, Filename and Location, as the query
        // below confirms. Column 4 holds the type combo used in job11.
        Kit.setCell(t, 0, 1, "Quake");
        Kit.setCell(t, 0, 2, "Shooter from id");
        Kit.setCell(t, 0, 3, "quake.zip");
        Kit.setCell(t, 0, 6, "CD7");
        Kit.click(Kit.button(p, "Save"));
        Kit.box("has been saved");
        assertEquals(Arrays.asList(Arrays.asList("Shooter from id", "quake.zip", "CD7")),
                Kit.rows("select Description, Filename, Location from Software where Name = ?", "Quake"));

        // Saving the same row again is refused by the uniqueness check.
        Kit.click(Kit.button(p, "Save"));
        Kit.box("The values already exist in the database");

        Kit.click(Kit.button(p, "Clear"));
        Kit.click(Kit.button(p, "Add row"));
        Kit.setCell(t, 0, 1, "Hexen");
        Kit.click(Kit.button(p, "Save"));
        // With only Name filled, the refusal names Description and Location but not Filename, so
        // Filename is optional.
        String refusal = Kit.box("Record Could not be saved, please fill:");
        assertTrue(refusal, refusal.contains("Description") && refusal.contains("Location"));
        assertFalse(refusal, refusal.contains("Filename"));

        // The settings change is shared by the whole running program, so the finally block turns
        // the check back on even if the wait fails.
        new Settings().setCheckForRequiredFields(false);
        try {
            Kit.click(Kit.button(p, "Save"));
            Kit.waitFor("Hexen saved without the check", () -> Kit.count(
                    "select count(*) from Software where Name = ?", "Hexen") == 1);
        } finally {
            new Settings().setCheckForRequiredFields(true);
        }
        // Quake still exists only once and has a non-blank ID, so the refused duplicate added no
        // row.
        assertEquals(1, Kit.count("select count(*) from Software where Name = ? and ID <> ''", "Quake"));

    }

    @Test
    public void job08_recordFormUpdatesFromSearchAndInsertsFromInsert() throws Exception {
        JComponent s = Kit.tab("Search");
        // Precise "Doom2" leaves one row, and its form title "Record 3" carries the ID.
        Kit.search(s, "txtName", "Doom2", "PreciseSelect", "Yes");
        JTable result = Kit.find(s, JTable.class, "TblResult");
        Kit.selectRow(result, 0);
        Kit.click(Kit.button(Kit.mainFrame(), "Open Record"));
        JFrame form = Kit.waitFor("the record form", () -> Kit.frame("Record 3"));
        // On the form, field2 is Description, matching the table's column 2.
        Kit.onEdt(() -> Kit.find(form, JTextArea.class, "field2").setText("Shooter from id Software"));
        Kit.click(Kit.button(form, "Save"));
        // A save from the form updates the row, closes the form and reruns the search, so the
        // result table shows the new text.
        Kit.waitFor("the update", () -> Kit.rows("select Description from Software where ID = ?", "3")
                .get(0).get(0).equals("Shooter from id Software"));
        Kit.waitFor("the form to close", () -> !Kit.get(form::isVisible));
        Kit.waitFor("the search to run again",
                () -> "Shooter from id Software".equals(Kit.cells(result).get(0).get(2)));

        JComponent i = Kit.tab("Insert");
        JTable input = Kit.find(i, JTable.class, "TblInput");
        Kit.click(Kit.button(i, "Clear"));
        Kit.click(Kit.button(i, "Add row"));
        Kit.selectRow(input, 0);
        // F12 on a selected row of the insert table opens an empty "new record" form.
        Kit.onEdt(() -> input.dispatchEvent(new KeyEvent(input, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                0, KeyEvent.VK_F12, KeyEvent.CHAR_UNDEFINED)));
        JFrame fresh = Kit.waitFor("the new record form", () -> Kit.frame("new record"));
        Kit.onEdt(() -> {
            // The form's field numbers follow the table's column indexes: 1 Name, 2 Description, 6
            // Location.
            Kit.find(fresh, JTextArea.class, "field1").setText("Tetris");
            Kit.find(fresh, JTextArea.class, "field2").setText("Falling blocks");
            Kit.find(fresh, JTextArea.class, "field6").setText("CD8");
        });
        Kit.click(Kit.button(fresh, "Save"));
        Kit.waitFor("the insert", () -> Kit.count(
                "select count(*) from Software where Name = ? and Location = ?", "Tetris", "CD8") == 1);
        Kit.waitFor("the new record form to close", () -> !Kit.get(fresh::isVisible));

        // The result table still holds the Doom2 row. A MouseEvent with a click count of 2 at
        // (5,5) acts as the double click that reopens its form.
        Kit.tab("Search");
        Kit.selectRow(result, 0);
        Kit.onEdt(() -> result.dispatchEvent(new MouseEvent(result, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 2, false)));
        JFrame again = Kit.waitFor("the form on a double click", () -> Kit.frame("Record 3"));
        Kit.click(Kit.button(again, "Close"));
        assertFalse(Kit.get(again::isVisible));
    }

    @Test
    public void job11_softwareTypesFindAddSaveAndShowInTypeCombos() throws Exception {
        SettingsGeneralPanel gp = ((SettingsPanel) Kit.tab("Maintenance")).generalSettingsPanel;
        JTable types = Kit.find(gp, JTable.class, "Catagory");
        Kit.click(Kit.button(gp, "Find"));
        // The demo data holds nine types.
        assertEquals(9, (int) Kit.get(types::getRowCount));
        // The first type's ID is kept so that its rename can be checked by ID.
        String firstId = Kit.cells(types).get(0).get(0);

        Kit.click(Kit.button(gp, "Add row"));
        // The added row takes index 9, after the nine loaded rows.
        Kit.setCell(types, 9, 1, "Roguelike");
        Kit.setCell(types, 9, 2, "Yes");
        Kit.setCell(types, 0, 1, "Shooter 3D");
        // The panel has more than one btSave, so the one near the type table's Find is chosen.
        Kit.click(Kit.near(gp, "btFind", JButton.class, "btSave"));
        Kit.waitFor("the new type", () -> Kit.count("select count(*) from Softwaretype where Name = ?", "Roguelike") == 1);
        Kit.waitFor("the changed type", () -> Kit.rows("select Name from Softwaretype where ID = ?", firstId)
                .get(0).get(0).equals("Shooter 3D"));
        // The in-memory type list must reload after a save, not only the table. Value 1 is the
        // Name.
        Kit.waitFor("the reloaded types", () -> CatagoryCollection.getCatagories().stream()
                .anyMatch(c -> ((LibCDObject) c).getValue(1).equals("Roguelike")));

        Kit.click(Kit.button(gp, "Find"));
        assertEquals(10, (int) Kit.get(types::getRowCount));
        assertTrue(Kit.column(types, 1).contains("Roguelike"));

        // a choice in a type combo refreshes the types it offers
        JTable input = Kit.find(Kit.tab("Insert"), JTable.class, "TblInput");
        // The real editor component of the Type column in the insert table is fetched. Selecting
        // an item in it triggers the refresh under test.
        JComboBox<?> cell = (JComboBox<?>) Kit.get(() -> input.getColumnModel().getColumn(4).getCellEditor()
                .getTableCellEditorComponent(input, "", true, 0, 4));
        Kit.onEdt(() -> cell.setSelectedIndex(1));
        assertTrue("Insert table type combo: " + Kit.items(cell), Kit.items(cell).contains("Roguelike"));
        JComboBox<?> condition = Kit.find(Kit.tab("Search"), JComboBox.class, "Softwaretype");
        Kit.onEdt(() -> condition.setSelectedIndex(1));
        assertTrue("Search type combo: " + Kit.items(condition), Kit.items(condition).contains("Roguelike"));
    }
}
