/*
 * Starts the program with an unknown driver class in LibCD.ini, closes the resulting error box and
 * enters a connection in the login window. It then checks that the start goes on with the entered
 * values and the demo data.
 */
package rjw.libcd;

import static org.junit.Assert.*;

import java.sql.ResultSet;

import javax.swing.*;

import org.junit.*;

import rjw.libcd.settings.Settings;
import rjw.libcd.wf.WorkFlow;

/** Job 2: a wrong driver in LibCD.ini. */
public class LoginTest {

    @BeforeClass
    public static void clean() throws Exception {
        Kit.cleanWorkFolder();
        Kit.writeIni("CONNECTIONDRIVER = no.such.Driver");
    }

    @Test
    public void job02_wrongDriverShowsErrorThenLoginValuesAreUsed() throws Exception {
        // main runs on its own daemon thread, so the test thread stays free to answer the box and
        // the login window during the start.
        Thread start = new Thread(() -> LibCD.main(new String[0]), "start");
        start.setDaemon(true);
        start.start();

        Kit.box("The driver does not exist");
        JFrame login = Kit.waitFor("the login dialog", () -> Kit.frame("Connection specification"));
        Kit.onEdt(() -> {
            Kit.find(login, JTextField.class, "txtConnection").setText("jdbc:odbc:Entered");
            Kit.find(login, JComboBox.class, "Driver").setSelectedItem("sun.jdbc.odbc.JdbcOdbcDriver");
        });
        Kit.click(Kit.button(login, "Ok"));

        Kit.mainFrame();
        assertEquals("sun.jdbc.odbc.JdbcOdbcDriver", new Settings().getConnectionDriver());
        assertEquals("jdbc:odbc:Entered", new Settings().getConnectionString());
        assertTrue("the entered database is used", Kit.file("Entered.mdb").isFile());
        // Kit's database helpers always connect to jdbc:odbc:LibCD, so the entered database is
        // read through the program's own WorkFlow.
        ResultSet rs = (ResultSet) new WorkFlow().runQueryDirect("select count(*) from Software");
        rs.next();
        assertEquals("the start went on with the demo data", 4, rs.getInt(1));
    }
}
