/*
 * Starts the MP3 Organizer on its own and drives its one window, shared by all its tests. go sets
 * the ordering combo and the input and output folders, then clicks Go; the run's end is seen in
 * the log area. The tests check how tagged MP3 files move into genre folders, the refusal boxes,
 * and the paths DirectoryReader.read answers.
 */
package rjw.libcd;

import static org.junit.Assert.*;

import java.io.File;
import java.util.*;

import javax.swing.*;

import org.junit.*;

import rjw.organizemp3.OrganizeMp3;
import rjw.organizemp3.OrganizeThread;
import rjw.util.file.DirectoryReader;

/** Jobs 20 and 21: the MP3 Organizer started on its own, and the directory walk it uses. */
public class OrganizerTest {

    private static JFrame ui;

    @BeforeClass
    public static void start() throws Exception {
        Kit.cleanWorkFolder();
        OrganizeMp3.main(new String[0]);
        ui = Kit.waitFor("the organizer", () -> Kit.frame("MP3 Organizer"));
    }

    @Before
    public void noBoxes() {
        Kit.closeBoxes();
    }

    /**
     * Index 1 is the genre ordering used in the first test; index 0 is refused as no ordering.
     */
    private static void go(int orderingIndex, String input, String output) {
        Kit.onEdt(() -> {
            Kit.find(ui, JComboBox.class, "ComboLevel1").setSelectedIndex(orderingIndex);
            Kit.find(ui, JTextField.class, "txtInPutDirectory").setText(input);
            Kit.find(ui, JTextField.class, "txtOutPutDirectory").setText(output);
        });
        Kit.click(Kit.button(ui, "Go"));
    }

    @Test
    public void job20_goMovesEachMp3IntoAFolderNamedAfterItsGenre() throws Exception {
        File in = Kit.file("music");
        Kit.mp3(new File(in, "a.mp3"), "Song A", "Band", "First", "2001", "Rock");
        Kit.mp3(new File(in, "sub/b.mp3"), "Song B", "Band", "Second", "2002", "Jazz");
        Kit.write(new File(in, "notes.txt"), "stays");

        // With an empty output, each file is moved into a genre folder beside it: a.mp3 to
        // Rock/a.mp3, sub/b.mp3 to sub/Jazz/b.mp3.
        go(1, in.getPath(), "");
        JTextArea log = Kit.find(ui, JTextArea.class, "Logging");
        Kit.waitFor("the end of the run", () -> Kit.get(log::getText).contains("> Ending process"));
        assertTrue(new File(in, "Rock/a.mp3").isFile());
        assertTrue(new File(in, "sub/Jazz/b.mp3").isFile());
        assertFalse(new File(in, "a.mp3").exists());
        assertFalse(new File(in, "sub/b.mp3").exists());
        assertTrue(new File(in, "notes.txt").isFile());
        String text = Kit.get(log::getText);
        // n occurrences split the log into n + 1 pieces, so this counts two moves; notes.txt is
        // not moved.
        assertEquals(text, 2, text.split("Moved file <").length - 1);

        // Again with the input folder as output: Rock/a.mp3 is already in place and stays whole.
        long size = new File(in, "Rock/a.mp3").length();
        Kit.onEdt(() -> log.setText(""));
        // With the input as output, files go directly under it: sub/Jazz/b.mp3 ends up as
        // Jazz/b.mp3.
        go(1, in.getPath(), in.getPath());
        Kit.waitFor("the end of the rerun", () -> Kit.get(log::getText).contains("> Ending process"));
        assertEquals(size, new File(in, "Rock/a.mp3").length());
        assertTrue(new File(in, "Jazz/b.mp3").isFile());

        // Two sort fields: no artist to sort by, then the genre pass still walks the whole input folder.
        File two = Kit.file("music2");
        Kit.mp3(new File(two, "x/c.mp3"), "Song C", "", "Third", "2003", "Pop");
        Kit.mp3(new File(two, "y/d.mp3"), "Song D", "", "Fourth", "2004", "Pop");
        // run is called on the test thread, so the work is finished before the checks; the input
        // ends with a separator.
        new OrganizeThread(new String[] {"artist", "genre"}, two.getPath() + File.separator, "").run();
        assertTrue(new File(two, "x/Pop/c.mp3").isFile());
        assertTrue(new File(two, "y/Pop/d.mp3").isFile());

        // Two files of one name and genre into one output folder: the second does not replace the first.
        File three = Kit.file("music3");
        Kit.mp3(new File(three, "x/01.mp3"), "Song E", "Band", "Fifth", "2005", "Pop");
        Kit.mp3(new File(three, "y/01.mp3"), "Song F", "Band", "Sixth", "2006", "Pop");
        Kit.onEdt(() -> log.setText(""));
        go(1, three.getPath(), Kit.file("out").getPath());
        Kit.waitFor("the end of the third run", () -> Kit.get(log::getText).contains("> Ending process"));
        // Exactly one of the two source files must still be in place, so only one was moved into
        // the shared output folder.
        assertTrue(new File(three, "x/01.mp3").isFile() ^ new File(three, "y/01.mp3").isFile());
    }

    @Test
    public void organizerRefusesMissingOrderingTypeOrInputFolder() {
        // Index 0 must be refused even with a valid input folder.
        go(0, Kit.WORK.getPath(), "");
        Kit.box("Please select orderning type");
        go(2, Kit.file("no-such-folder").getPath(), "");
        Kit.box("Please select a valid input / output directory");
    }

    @Test
    public void job21_directoryReaderWalksTheTreeForMatchingFiles() throws Exception {
        File root = Kit.file("tree");
        for (String f : new String[] {"a.mp3", "notes.txt", "sub/b.mp3", "sub/deep/c.mp3", "sub/deep/d.wav"})
            Kit.write(new File(root, f), "x");

        // Expected here: every mp3 file in the tree, but not the txt or wav files.
        Vector<?> found = DirectoryReader.read(root.getPath(), true, true, "mp3");
        Set<File> got = new HashSet<>();
        for (Object p : found)
            got.add(new File(p.toString()).toPath().normalize().toFile());
        assertEquals(new HashSet<>(Arrays.asList(new File(root, "a.mp3"), new File(root, "sub/b.mp3"),
                new File(root, "sub/deep/c.mp3"))), got);
        // The size check also rules out duplicates, which the set would hide.
        assertEquals(3, found.size());
        assertEquals(Set.of("a.mp3", "notes.txt"), read(root, false, false, "."));
        assertEquals(Set.of("sub", "sub/b.mp3", "sub/deep", "sub/deep/c.mp3", "sub/deep/d.wav"),
                read(root, true, true, "sub"));
        // A null criterium is expected to answer only the folders.
        assertEquals(Set.of("sub", "sub/deep"), read(root, true, true, null));

        // A missing folder, or a file given as root, answers null.
        assertNull(DirectoryReader.read(new File(root, "missing").getPath(), true, true, "mp3"));
        assertNull(DirectoryReader.read(new File(root, "a.mp3").getPath(), true, true, "mp3"));
    }

    /** The paths DirectoryReader.read finds, relative to root. */
    private static Set<String> read(File root, boolean recurse, boolean dirs, String criterium) throws Exception {
        Set<String> got = new HashSet<>();
        for (Object p : DirectoryReader.read(root.getPath(), recurse, dirs, criterium))
            got.add(root.toPath().relativize(new File(p.toString()).toPath().normalize()).toString());
        return got;
    }
}
