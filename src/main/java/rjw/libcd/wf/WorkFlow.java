package rjw.libcd.wf;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.SwingUtilities;

import rjw.libcd.console.MainFrame;
import rjw.libcd.core.objects.LibCDObject;
import rjw.libcd.core.objects.RequestorCollection;
import rjw.libcd.core.objects.mp3.Mp3;
import rjw.libcd.core.objects.software.Catagory;
import rjw.libcd.core.objects.software.Software;
import rjw.libcd.db.Database;
import rjw.libcd.db.QueryOptions;
import rjw.libcd.library.Library;
import rjw.libcd.messages.Messages;

/**
 * Joins the records and panels to the database and hands query results back to the main window.
 */
public class WorkFlow {

    /**
     * Every Database opens its own connection and starts its own queue thread, so the program
     * keeps one. It is made on first use, which connects to the database.
     */
    private static Database database;

    /**
     * The panels of the main window are static, so any MainFrame instance reaches them.
     */
    private static MainFrame mainFrame;

    private static synchronized Database getDatabase() {
        if (database == null)
            database = new Database();
        return database;
    }

    public void insertValues(LibCDObject libCDObject, RequestorCollection requestors) {
        getDatabase().insertValues(libCDObject, requestors);
    }

    public void updateValues(LibCDObject libCDObject, RequestorCollection requestors) {
        getDatabase().updateValues(libCDObject, requestors);
    }

    public void searchValues(LibCDObject libCDObject, QueryOptions options,
            RequestorCollection requestors) {
        getDatabase().searchValues(libCDObject, options, requestors);
    }

    public boolean uniqueValues(LibCDObject libCDObject, boolean modify) {
        return getDatabase().uniqueValues(libCDObject, modify);
    }

    /**
     * Answers with a ResultSet or with the SQLException of the statement.
     */
    public Object runQueryDirect(String sQuery) {
        return getDatabase().runQueryDirect(sQuery);
    }

    /**
     * Reads every record of the object's table at once.
     */
    public Vector loadValues(LibCDObject libCDObject) {
        Object result = getDatabase().runQueryDirect(libCDObject);
        if (result instanceof ResultSet)
            return toRecords((ResultSet) result);
        return new Vector();
    }

    /**
     * rs is null after an insert or an update; the requestors are served all the same.
     */
    public void displayResults(ResultSet rs, final RequestorCollection requestors) {
        final Vector results = toRecords(rs);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (mainFrame == null)
                    mainFrame = new MainFrame();
                mainFrame.displayResults(requestors, results);
            }
        });
    }

    /**
     * One record object of the queried table per row, its values in column order.
     */
    private Vector toRecords(ResultSet rs) {
        Vector records = new Vector();
        if (rs == null)
            return records;

        try {
            String sTable = rs.getMetaData().getTableName(1);
            int columns = rs.getMetaData().getColumnCount();

            while (rs.next()) {
                LibCDObject record;
                if (Library.dataBase.dBMP3TableName.trim().equalsIgnoreCase(sTable))
                    record = new Mp3();
                else if (Library.dataBase.dBCatTableName.trim().equalsIgnoreCase(sTable))
                    record = new Catagory();
                else
                    record = new Software();

                for (int i = 0; i < columns && i < record.getValues().length; ++i) {
                    String value = rs.getString(i + 1);
                    record.setValue(i, value == null ? "" : value);
                }
                records.add(record);
            }
        } catch (SQLException e) {
            Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
        }
        return records;
    }
}
