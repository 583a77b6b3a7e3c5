/*
 * Shared helpers that let the JUnit tests drive the Swing program from outside. They prepare the
 * working folder and LibCD.ini, start the program, find components by type and name, and read or
 * change them on the event thread. They also answer option boxes and file choosers, and check the
 * database through their own connection. Every wait runs through limited or waitFor, so a hung
 * event thread or database fails a test with a message instead of hanging the run. Calls already
 * on the event thread run directly in get, so helpers can call each other inside onEdt.
 */
package rjw.libcd;

import java.awt.*;
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.sql.*;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.*;

import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;

import rjw.libcd.settings.SettingsHandler;

/** Shared test helpers: working folder, program start, components on the event thread, waiting. */
public final class Kit {

    /** The working folder (target/test-work), where the program keeps its files. */
    public static final File WORK = new File("").getAbsoluteFile();
    /**
     * One connection shared by every database helper, opened on first use in prepare and kept for
     * the rest of the run.
     */
    private static Connection db;
    /**
     * Database work runs on these daemon threads so that limited can give up after its timeout; a
     * call that never returns leaves only a daemon thread, which does not keep the JVM alive.
     */
    private static final ExecutorService DB = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "test database");
        t.setDaemon(true);
        return t;
    });


    /** Empties the working folder; links (the CD drives) are removed, never followed. */
    public static void cleanWorkFolder() throws IOException {
        // listFiles answers null when the working folder does not exist, so it must exist before
        // this is called.
        for (File f : WORK.listFiles())
            delete(f.toPath());
    }

    /**
     * Depth first: a directory's entries are deleted before the directory itself, since only an
     * empty directory can be deleted.
     */
    private static void delete(Path p) throws IOException {
        // With NOFOLLOW_LINKS a link to a directory counts as a plain entry, so deleteIfExists
        // removes the link and leaves its target's contents alone.
        if (Files.isDirectory(p, LinkOption.NOFOLLOW_LINKS))
            try (Stream<Path> s = Files.list(p)) {
                for (Path c : s.collect(Collectors.toList()))
                    delete(c);
            }
        Files.deleteIfExists(p);
    }

    /**
     * A name with slashes, such as "sub/b.mp3", reaches into subfolders of the working folder.
     */
    public static File file(String name) {
        return new File(WORK, name);
    }

    public static String text(String name) throws IOException {
        // ISO-8859-1 maps each byte to one char, so the file's bytes come back one for one, and
        // line ends such as \r\n stay visible.
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.ISO_8859_1);
    }

    public static List<String> lines(String name) throws IOException {
        // Same charset as text; readAllLines drops the line ends.
        return Files.readAllLines(file(name).toPath(), StandardCharsets.ISO_8859_1);
    }

    public static void write(File f, String text) throws IOException {
        // Parent folders are made first, so a file deep in a new tree can be written.
        f.getParentFile().mkdirs();
        // Characters that ISO-8859-1 cannot hold are written as '?' by getBytes.
        Files.write(f.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Writes LibCD.ini with demo data on; each override "KEY = value" replaces its key's line. */
    public static void writeIni(String... overrides) throws IOException {
        // A LinkedHashMap keyed by the part before '=' keeps the default order, and putting an
        // existing key keeps its place: "CONNECTIONDRIVER = no.such.Driver" replaces the last
        // default line in place, while an unknown key is appended. An override without '=' makes
        // substring throw.
        Map<String, String> lines = new LinkedHashMap<>();
        for (String l : new String[] {"SOFTWAREEXPORTFILE = ", "MP3IMPORTFILE = ", "SOFTWAREIMPORTFILE = ",
                "MP3EXPORTFILE = ", "LOADDEMODATA = 1", "MAXSEARCHRESULTS = 1000", "CHECKUNIQUENESS = 1",
                "CHECKREQUIREDFIELDS = 1", "BACKGROUNDCOLOR = 204/204/204", "CONNECTIONSTRING = jdbc:odbc:LibCD",
                "CONNECTIONDRIVER = sun.jdbc.odbc.JdbcOdbcDriver"})
            lines.put(l.substring(0, l.indexOf('=')).trim(), l);
        for (String l : overrides)
            lines.put(l.substring(0, l.indexOf('=')).trim(), l);
        write(file("LibCD.ini"), "[SETTINGS]\n" + String.join("\n", lines.values()) + "\n");
    }

    /** Reads LibCD.ini as a new start would (fresh copies of the static settings) and calls a Settings getter. */
    public static Object iniAfterRestart(String getter) throws Exception {
        URL classes = SettingsHandler.class.getProtectionDomain().getCodeSource().getLocation();
        // With the platform loader as parent, the program's classes are not delegated to the
        // application loader but loaded again, with static fields at their initial values. The
        // running program's copies stay untouched.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader())) {
            Class<?> handler = loader.loadClass(SettingsHandler.class.getName());
            handler.getMethod("setSettings").invoke(handler.getConstructor().newInstance());
            Class<?> settings = loader.loadClass("rjw.libcd.settings.Settings");
            // The getter is called by name, e.g. "getConnectionString", on a Settings from the
            // same fresh loader, after setSettings has read the file there.
            return settings.getMethod(getter).invoke(settings.getConstructor().newInstance());
        }
    }

    /** Lays a folder out as drive LETTER: in the working folder (stubs/cd-drive.sh). */
    public static void drive(File source, String letter) throws Exception {
        // The script is looked up two folders above the working folder, under stubs.
        File script = new File(WORK.getParentFile().getParentFile(), "stubs/cd-drive.sh");
        Process p = new ProcessBuilder("sh", script.getPath(), source.getPath(), WORK.getPath(), letter)
                .inheritIO().start();
        // A nonzero exit code fails the calling test.
        if (p.waitFor() != 0)
            throw new AssertionError("cd-drive.sh failed");
    }

    /** A 3 second, 128 kbit/s MP3 file with an ID3v2 tag. */
    public static void mp3(File target, String title, String artist, String album, String year, String genre)
            throws Exception {
        File raw = File.createTempFile("frames", ".mp3");
        byte[] frame = new byte[417]; // MPEG-1 layer III, 128 kbit/s, 44.1 kHz, silence
        System.arraycopy(new byte[] {(byte) 0xFF, (byte) 0xFB, (byte) 0x90}, 0, frame, 0, 3);
        try (OutputStream o = new FileOutputStream(raw)) {
            // The same frame is written 100 times; mp3agic then reads the raw file and saves a
            // tagged copy at target.
            for (int i = 0; i < 100; i++)
                o.write(frame);
        }
        Mp3File mp3 = new Mp3File(raw.getPath());
        ID3v24Tag tag = new ID3v24Tag();
        tag.setTitle(title);
        tag.setArtist(artist);
        tag.setAlbum(album);
        tag.setYear(year);
        tag.setGenreDescription(genre);
        mp3.setId3v2Tag(tag);
        target.getParentFile().mkdirs();
        mp3.save(target.getPath());
        // The temporary frames file is removed once the tagged copy exists.
        raw.delete();
    }


    /**
     * Synchronized because several pool threads may call it at once and the shared connection must
     * be opened only once. params[0] binds to JDBC's first '?' place, as indices start at 1.
     */
    private static synchronized PreparedStatement prepare(String sql, Object... params) throws Exception {
        if (db == null) {
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
            db = DriverManager.getConnection("jdbc:odbc:LibCD", " ", " ");
        }
        PreparedStatement ps = db.prepareStatement(sql);
        for (int i = 0; i < params.length; i++)
            ps.setObject(i + 1, params[i]);
        return ps;
    }

    public static void update(String sql, Object... params) {
        // The count of changed rows is dropped; only failure or timeout reaches the caller.
        limited("the database", DB.submit(() -> prepare(sql, params).executeUpdate()));
    }

    /** The rows of a query; a hung database fails the test instead of hanging it. */
    public static List<List<String>> rows(String sql, Object... params) {
        return limited("the database", DB.submit(() -> {
            List<List<String>> out = new ArrayList<>();
            try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    List<String> row = new ArrayList<>();
                    // Every column is read with getString, so a Quality of 192 comes back as "192"
                    // and SQL NULL as null.
                    for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++)
                        row.add(rs.getString(c));
                    out.add(row);
                }
            }
            return out;
        }));
    }

    public static int count(String sql, Object... params) {
        // The first column of the first row, as for "select count(*) ...": a row ["3"] answers 3.
        // An empty result throws from get(0).
        return Integer.parseInt(rows(sql, params).get(0).get(0));
    }


    /** Runs c on the event thread; a blocked event thread fails the test instead of hanging it. */
    public static <T> T get(Callable<T> c) {
        FutureTask<T> task = new FutureTask<>(c);
        // On the event thread the task runs at once; queueing it and waiting would block the
        // thread that must run it. This is what lets all and find be called inside onEdt.
        if (SwingUtilities.isEventDispatchThread())
            task.run();
        else
            SwingUtilities.invokeLater(task);
        return limited("the event thread", task);
    }

    private static <T> T limited(String who, Future<T> f) {
        try {
            return f.get(60, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            // A timeout becomes a test failure naming who hangs, e.g. "the event thread hangs".
            throw new AssertionError(who + " hangs");
        } catch (ExecutionException e) {
            // Errors such as an AssertionError from a nested helper are rethrown unchanged so
            // JUnit reports them as failures; exceptions come back wrapped in RuntimeException.
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void onEdt(Runnable r) {
        get(() -> {
            r.run();
            return null;
        });
    }

    public static <T> T waitFor(String what, Callable<T> probe) {
        return waitFor(what, 30000, probe);
    }

    /** Polls until the probe answers something other than null or false. */
    public static <T> T waitFor(String what, long ms, Callable<T> probe) {
        // The probe runs at least once even when ms is 0, because the deadline is checked after
        // the call.
        long end = System.currentTimeMillis() + ms;
        Throwable last = null;
        while (true) {
            try {
                T v = probe.call();
                // Any answer other than null or Boolean.FALSE ends the wait, so a probe may answer
                // true or the object it found. A probe that throws counts as not ready, and its
                // last throwable becomes the timeout's cause.
                if (v != null && !Boolean.FALSE.equals(v))
                    return v;
            } catch (Throwable t) {
                last = t;
            }
            if (System.currentTimeMillis() > end) {
                if (ms >= 30000) // a long wait that ends may be a hang: show where every thread is
                    Thread.getAllStackTraces().forEach((t, trace) -> System.err.println(
                            "THREAD " + t + "\n    at " + Arrays.toString(trace).replace(", ", "\n    at ")));
                throw new AssertionError("Timed out waiting for " + what, last);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }


    public static void startProgram() {
        LibCD.main(new String[0]);
        mainFrame();
    }

    public static JFrame mainFrame() {
        // Polls for up to 30 seconds until a visible window titled "CD Library" exists.
        return waitFor("the main window", () -> frame("CD Library"));
    }

    /** The visible frame with this title, or null. */
    public static JFrame frame(String title) {
        for (Frame f : Frame.getFrames())
            if (f instanceof JFrame && f.isVisible() && title.equals(f.getTitle()))
                return (JFrame) f;
        return null;
    }

    public static <T extends Frame> T frameOf(Class<T> type) {
        // Unlike frame, visibility is not checked: the first frame of the type is answered, shown
        // or not.
        for (Frame f : Frame.getFrames())
            if (type.isInstance(f))
                return type.cast(f);
        throw new AssertionError("no " + type.getName());
    }

    /** The components of a type (and name, unless null) in the tree under root, in tree order. */
    public static <T extends Component> List<T> all(Component root, Class<T> type, String name) {
        return get(() -> {
            List<T> out = new ArrayList<>();
            collect(root, type, name, out);
            return out;
        });
    }

    private static <T> void collect(Component c, Class<T> type, String name, List<T> out) {
        // Pre-order: a container is added before its children, which follow in getComponents
        // order. A null name matches every component of the type.
        if (type.isInstance(c) && (name == null || name.equals(c.getName())))
            out.add(type.cast(c));
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents())
                collect(k, type, name, out);
    }

    public static <T extends Component> T find(Component root, Class<T> type, String name) {
        List<T> found = all(root, type, name);
        if (found.isEmpty())
            throw new AssertionError("no " + type.getSimpleName() + " " + name + " in " + root.getClass().getName());
        // When several components match, the earliest in tree order wins.
        return found.get(0);
    }

    /** The component named name in the same panel as the component named anchor. */
    public static <T extends Component> T near(Component root, String anchor, Class<T> type, String name) {
        // The anchor is found anywhere under root, then the search is limited to its parent, so a
        // like-named component in another panel is not picked.
        return find(find(root, Component.class, anchor).getParent(), type, name);
    }

    public static JButton button(Component root, String text) {
        // button(p, "Save") looks for the JButton named "btSave".
        return find(root, JButton.class, "bt" + text);
    }

    public static void click(AbstractButton b) {
        // onEdt waits for the action to return; an action that opens a modal dialog does not
        // return until the dialog closes, so such buttons use clickLater.
        onEdt(b::doClick);
    }

    /** Clicks a button whose action opens a modal dialog. */
    public static void clickLater(AbstractButton b) {
        // Queued without waiting, so the caller is free to find and answer the dialog while the
        // action is still inside it.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Selects the main window's tab with this title and answers its panel. */
    public static JComponent tab(String title) {
        // The first JTabbedPane in the main window, whatever its name.
        JTabbedPane tabs = find(mainFrame(), JTabbedPane.class, null);
        return get(() -> {
            tabs.setSelectedIndex(tabs.indexOfTab(title));
            return (JComponent) tabs.getSelectedComponent();
        });
    }

    public static List<String> tabTitles() {
        JTabbedPane tabs = find(mainFrame(), JTabbedPane.class, null);
        return get(() -> {
            List<String> out = new ArrayList<>();
            for (int i = 0; i < tabs.getTabCount(); i++)
                out.add(tabs.getTitleAt(i));
            return out;
        });
    }

    /** Chooses "Software Module" or "MP3 Module" in the menu-bar combo. */
    public static void module(String item) {
        JComboBox<?> combo = find(mainFrame(), JComboBox.class, "Module");
        onEdt(() -> combo.setSelectedItem(item));
    }

    public static List<String> items(JComboBox<?> combo) {
        return get(() -> {
            List<String> out = new ArrayList<>();
            for (int i = 0; i < combo.getItemCount(); i++)
                out.add(String.valueOf(combo.getItemAt(i)));
            return out;
        });
    }

    /** The status line of a panel (the label the factory names "lbl"). */
    public static String status(Component panel) {
        JLabel label = find(panel, JLabel.class, "lbl");
        return get(label::getText);
    }

    /** Clear, conditions blank and options back to the first item, then the given ones set
     * (name, value, ...), Find; answers the status once the rows are shown. */
    public static String search(JComponent p, String... set) {
        // Order matters: Clear, then every text field blanked and every combo set to index 0, then
        // the given pairs, so nothing from the previous search carries over.
        click(button(p, "Clear"));
        onEdt(() -> {
            for (JTextField f : all(p, JTextField.class, null))
                f.setText("");
            for (JComboBox<?> c : all(p, JComboBox.class, null))
                c.setSelectedIndex(0);
            // set holds pairs: set[i] is a component name and set[i + 1] its value, e.g.
            // "txtQuality", "192". A named component that is not a JComboBox must be a JTextField.
            for (int i = 0; i < set.length; i += 2) {
                Component c = find(p, Component.class, set[i]);
                if (c instanceof JComboBox)
                    ((JComboBox<?>) c).setSelectedItem(set[i + 1]);
                else
                    ((JTextField) c).setText(set[i + 1]);
            }
        });
        click(button(p, "Find"));
        // Answers the whole status line once it begins with the retrieval message, e.g. "The
        // search action retrieved 2 records".
        return waitFor("the search result", () -> {
            String s = status(p);
            return s.startsWith("The search action retrieved") ? s : null;
        });
    }

    public static void setCell(JTable t, int row, int col, Object value) {
        onEdt(() -> t.setValueAt(value, row, col));
    }

    public static void selectRow(JTable t, int row) {
        onEdt(() -> t.setRowSelectionInterval(row, row));
    }

    public static List<List<String>> cells(JTable t) {
        return get(() -> {
            List<List<String>> out = new ArrayList<>();
            for (int r = 0; r < t.getRowCount(); r++) {
                List<String> row = new ArrayList<>();
                for (int c = 0; c < t.getColumnCount(); c++)
                    row.add(t.getValueAt(r, c) == null ? null : t.getValueAt(r, c).toString());
                out.add(row);
            }
            return out;
        });
    }

    public static List<String> column(JTable t, int col) {
        return cells(t).stream().map(r -> r.get(col)).collect(Collectors.toList());
    }


    private static List<JDialog> optionDialogs() {
        return get(() -> {
            List<JDialog> out = new ArrayList<>();
            // Only visible dialogs holding a JOptionPane somewhere in their tree count; plain
            // dialogs are ignored.
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isVisible() && !all(w, JOptionPane.class, null).isEmpty())
                    out.add((JDialog) w);
            return out;
        });
    }

    private static String textOf(JDialog d) {
        Object m = find(d, JOptionPane.class, null).getMessage();
        // Title "Error" with message array {"a", "b"} gives "Error: [a, b]", so part may match
        // either title or message.
        return d.getTitle() + ": " + (m instanceof Object[] ? Arrays.toString((Object[]) m) : String.valueOf(m));
    }

    private static JDialog dialog(String part, long ms) {
        return waitFor("a box containing '" + part + "'", ms, () -> {
            for (JDialog d : optionDialogs())
                if (textOf(d).contains(part))
                    return d;
            return null;
        });
    }

    /** Waits for a box whose title or text holds part, closes it and answers "title: text". */
    public static String box(String part) {
        return box(part, 30000);
    }

    public static String box(String part, long ms) {
        JDialog d = dialog(part, ms);
        String text = textOf(d);
        // Hiding a modal dialog ends its show call, so the code that opened the box goes on.
        onEdt(() -> d.setVisible(false));
        return text;
    }

    /** Answers a question or confirmation with a JOptionPane option (OK_OPTION, YES_OPTION). */
    public static String answer(String part, int option) {
        JDialog d = dialog(part, 30000);
        String text = textOf(d);
        JOptionPane pane = find(d, JOptionPane.class, null);
        // Setting the value closes a dialog that JOptionPane showed, and the show call answers
        // that value, e.g. YES_OPTION.
        onEdt(() -> pane.setValue(option));
        return text;
    }

    public static void closeBoxes() {
        for (JDialog d : optionDialogs())
            onEdt(() -> d.setVisible(false));
    }

    /** Clicks a ".." button and picks the file in the file chooser it opens. */
    public static void chooseFile(AbstractButton dots, File f) {
        // The chooser is modal, so the click is queued without waiting.
        clickLater(dots);
        JFileChooser chooser = waitFor("a file chooser", () -> {
            for (Window w : Window.getWindows())
                if (w.isVisible() && !all(w, JFileChooser.class, null).isEmpty())
                    return find(w, JFileChooser.class, null);
            return null;
        });
        onEdt(() -> {
            chooser.setSelectedFile(f);
            // approveSelection closes the chooser as if approved, with f as the selected file.
            chooser.approveSelection();
        });
    }
}
