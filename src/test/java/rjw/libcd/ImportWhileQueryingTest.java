package rjw.libcd;

import java.io.File;

import javax.swing.*;

import org.junit.*;

import rjw.libcd.processes.ImporList;
import rjw.libcd.processes.ImportInformationFile;

/**
 * Job 15 with the program in use: background imports while the Query tab runs a select (the Query
 * tab is not locked during an import). The import's checks, the queued inserts and the Query tab
 * share one connection; the test fails when they block each other. Several rounds, since the
 * collision depends on timing.
 */
public class ImportWhileQueryingTest {

    @BeforeClass
    public static void start() throws Exception {
        Kit.cleanWorkFolder();
        Kit.writeIni();
        Kit.startProgram();
    }

    @Test(timeout = 150000)
    public void importsFinishWhileTheQueryTabIsUsed() throws Exception {
        JComponent q = Kit.tab("Query");
        Kit.onEdt(() -> Kit.find(q, JEditorPane.class, "sqlInput").setText("Select count(*) from Mp3"));
        JButton run = Kit.button(q, "Run");
        String[][] iif = {{"Filename", ">"}, {"Title", ">"}, {"Artist", ">"}, {"Album", ">"}, {"Year", ">"},
                {"Genre", ">"}, {"Length", ">"}, {"Quality", ">"}, {"Location", ">"}, {"Keep", ">"}};
        for (int round = 0; round < 3; round++) {
            StringBuilder list = new StringBuilder("->Mp3<-\n");
            for (int i = 0; i < 30; i++)
                list.append("\\r" + round + "\\t" + i + ".mp3 > Track " + i + " > Band " + round
                        + " > Live > 1999 > Pop > 4 seconds > 160 > CD8 > Yes > " + (i == 0 ? "[CD8]\n" : "\n"));
            File f = Kit.file("round" + round + ".lst");
            Kit.write(f, list.toString());
            new ImportInformationFile(iif, f.getPath());
            new Thread(new ImporList(f.getPath())).start();
            Thread user = new Thread(() -> {
                while (!Thread.currentThread().isInterrupted())
                    Kit.click(run);
            });
            user.setDaemon(true);
            user.start();
            String artist = "Band " + round;
            try {
                Kit.waitFor("30 imported records of " + artist, 20000,
                        () -> Kit.count("select count(*) from Mp3 where Artist = ?", artist) == 30);
            } finally {
                user.interrupt();
            }
            Kit.box("Check SkippedRecords.log for failures");
        }
    }
}
