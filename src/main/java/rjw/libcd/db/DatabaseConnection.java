/*
 * Loads the JDBC driver named in the settings and opens a connection with the configured
 * connection string, showing an error box and returning null when either step fails.
 */
package rjw.libcd.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import rjw.libcd.console.MessageBox;
import rjw.libcd.messages.Messages;
import rjw.libcd.messages.MessagesWriter;
import rjw.libcd.settings.Settings;

/**
 * Takes care of the database connection
 */
public class DatabaseConnection {
    
    /**
     * Set once a connection succeeds; connect never clears it.
     */
    public static boolean bConnected = false;
    
    private static MessagesWriter logWriter = new MessagesWriter();
    private static Settings settings = new Settings();
    
    public static Connection connect() {
        java.sql.Connection conn = null;

        // * Start creating a connection
        try {
            Class.forName(settings.getConnectionDriver());

        } catch (java.lang.ClassNotFoundException e) {
            Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
            new MessageBox("The driver does not exist",true,MessageBox._ERROR);
            // Spins until the user closes the error box, so the caller gets null only after it is
            // dismissed; the failed-connection box below is not waited for.
            while (MessageBox.getVisible()){
                continue;
            }
            return null;
        }

        try {
            // User name and password are each a single space.
            conn = DriverManager.getConnection(settings.getConnectionString(), " ", " ");
        } catch (SQLException e) {
            Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
            new MessageBox("The database does not exist",true,MessageBox._ERROR);
            return null;
        }
        bConnected = true;
        return conn;
    }
    
}
