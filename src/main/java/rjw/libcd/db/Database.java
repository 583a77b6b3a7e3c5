/*
 * Opens the JDBC connection, makes sure the software, category and MP3 tables exist, and turns
 * object values into SQL through Query. Inserts, updates, searches and raw statements from
 * runQuery go onto a QueryQueue serviced by a background thread. runQueryDirect executes at once
 * and returns either a ResultSet or the SQLException it caught. Record IDs for inserts are made
 * here, and uniqueValues answers whether another row already holds the same required values.
 */
package rjw.libcd.db;

import java.io.File;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import rjw.libcd.console.LoginDialog;
import rjw.libcd.core.objects.LibCDObject;
import rjw.libcd.core.objects.RequestorCollection;
import rjw.libcd.library.Library;
import rjw.libcd.messages.Messages;
import rjw.libcd.settings.Settings;

/**
 * Holds two JDBC statements: direct queries run one on the caller's thread, and queued queries run
 * the other on the queue's background thread, so neither closes the other's ResultSet.
 */
public class Database {
    
    private File sourceFile;
    private String accessType = "rw";
    private final int lineHeight = 26;
    
    private RandomAccessFile access;
    private Statement stmt;
    private Statement queueStmt;
    private DatabaseConnection dbConnection;
    private Connection conn;
    private Settings settings;
    
    private QueryQueue queue;
    
    private static boolean bSoftwareTableExist = false;
    private static boolean bCategoryTableExist = false;
    private static boolean bMP3TableExist = false;
    private static boolean bMP3CategotyTableExist = false;
    
    public Database() {
        this.init();
    }
    
    /**
     * Initialization must come first so that queueStmt exists before the queue receives it. The
     * init run from the login dialog starts the queue thread, and the init around it starts none.
     */
    public void init() {
        
        this.settings = new Settings();
        dbConnection = new DatabaseConnection();
        
        if (conn == null) {
            // The file name is the software table name plus ".mdb"; initializeSoftwareDatabase
            // then connects, creates both statements and checks the tables.
            this.sourceFile = new File(Library.dataBase.dBSoftTableName.trim() + ".mdb");
            initializeSoftwareDatabase(settings.getLoadDemoData());
        }
        if (queue != null)
            return;
        queue = new QueryQueue(conn, queueStmt);
        
        Thread queueThread = new Thread(queue, "queryQueue");
        queueThread.setPriority(Thread.NORM_PRIORITY);
        queueThread.start();
        
    }
    
    public void runQuery(String sQuery, RequestorCollection requesters) {
        // The text is set directly, so getQueryString returns it unchanged and no SQL is built
        // from columns or conditions.
        Query query = new Query(null, null, null, Query._UNDEFINED, requesters, null);
        query.setQueryString(sQuery);
        this.putQueryInQueue(query);
    }
    
    private void putQueryInQueue(Query query) {
        queue.addQuery(query);
    }
    
    public Object runQueryDirect(String sQuery) {
        ResultSet resultSet;
        
        try {
            // Failures are returned rather than thrown, so callers must check the returned type
            // before using it as a ResultSet.
            resultSet = stmt.executeQuery(sQuery);
        } catch (SQLException e) {
            // This message is treated as expected for statements that yield no rows, such as the
            // CREATE and demo INSERT statements sent here, so it is not logged as an error; the
            // exception is still returned.
            if (!e.getMessage().equals(
                    "No ResultSet was produced"))
                Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
            return e;
        }
        Messages.setMessage(sQuery, Messages._QUERY);
        return resultSet;
    }
    
    public Object runQueryDirect(LibCDObject libCDObject) {
        QueryWhat queryWhat = new QueryWhat(libCDObject.getFields(),
                libCDObject.getTableName());
        // With no options the query stays _SELECT, so every non-blank value of the object is
        // matched with LIKE and the matches are joined with AND.
        Query query = new Query(queryWhat, libCDObject.toQueryCondition(),
                null, Query._SELECT, null, null);
        
        Messages.setMessage(query.getQueryString(), Messages._QUERY);
        return this.runQueryDirect(query.getQueryString());
    }
    
    public Object runQueryDirect(Query query) {
        return this.runQueryDirect(query.getQueryString());
    }
    
    /**
     * The options pass straight to Query, which picks the select variant and the ordering; the
     * requestors and the object's silence flag travel with the queued query.
     */
    public void searchValues(LibCDObject libCDObject, QueryOptions options,
            RequestorCollection requestors) {
        
        QueryWhat queryWhat = new QueryWhat(libCDObject.getFields(),
                libCDObject.getTableName());
        Query query = new Query(queryWhat, libCDObject.toQueryCondition(),
                options, Query._SELECT, requestors, null);
        query.setSilence(libCDObject.getSilence());
        this.putQueryInQueue(query);
    }
    
    public void updateValues(LibCDObject libCDObject,
            RequestorCollection requestors) {
        // Slot 0 holds the record ID; Query uses it in the WHERE ID clause, while the object's
        // non-blank values become the SET list.
        String sID = libCDObject.getValue(0);
        QueryWhat queryWhat = new QueryWhat(libCDObject.getFields(),
                libCDObject.getTableName());
        
        Query query = new Query(queryWhat, libCDObject.toQueryCondition(),
                null, Query._UPDATE, requestors, sID);
        query.setSilence(libCDObject.getSilence());
        this.putQueryInQueue(query);
        
    }
    
    public void insertValues(LibCDObject libCDObject,
            RequestorCollection requestors) {
        // The ID is written into slot 0 before toQueryCondition runs, so it becomes one of the
        // inserted column/value pairs.
        String sID = getUniqueID(libCDObject.getTableName());
        libCDObject.setValue(0, sID);
        QueryWhat queryWhat = new QueryWhat(libCDObject.getFields(),
                libCDObject.getTableName());
        Query query = new Query(queryWhat, libCDObject.toQueryCondition(),
                null, Query._INSERT, requestors, sID);
        query.setSilence(libCDObject.getSilence());
        this.putQueryInQueue(query);
    }
    
    /**
     * Joins day of month, hour, minute and second with the string form of a random double, then
     * keeps the last 10 characters. Example: day 5, 14:03:09 and 0.123456789012 give
     * "514390.123456789012", 19 characters, cut to "3456789012"; when the random part is 10 or
     * more characters long, only its digits remain.
     */
    private String getUniqueID(String tableName) {
        Random r = new Random();
        Date now = Calendar.getInstance().getTime();
        
        String ID = String.valueOf(now.getDate())
                + String.valueOf(now.getHours())
                + String.valueOf(now.getMinutes())
                + String.valueOf(now.getSeconds()) + r.nextDouble();
        
        // keep only the last 10 characters
        if (ID.length() > 10)
            ID = ID.substring(ID.length() - 10, ID.length());
        
        return ID;
    }
    
    /**
     * Returns false when some other row already holds the same values in every required field, and
     * true otherwise, including when the lookup fails; for both values of modify, one such row is
     * enough to return false.
     */
    public boolean uniqueValues(LibCDObject libCDObject, boolean modify) {
        
        QueryCondition condition;
        
        String sID = libCDObject.getValue(0);
        
        String[] tmp = libCDObject.getRequiredFields();
        String[] allFields = libCDObject.getFields();
        String[] allValues = libCDObject.getValues();
        String[] cols = new String[tmp.length];
        String[] vals = new String[tmp.length];
        
        // Pairs each required field with the object's value for it, at the required field's
        // position; a required field missing from the field list stays null and is then dropped by
        // QueryCondition, as are blank values.
        for (int i = 0; i < allFields.length; ++i) {
            for (int z = 0; z < tmp.length; ++z)
                if (allFields[i].equals(tmp[z])) {
                    cols[z] = tmp[z];
                    vals[z] = allValues[i];
                }
        }
        
        condition = new QueryCondition(cols, vals);
        // Precise and comply-with-all, so the lookup matches with '=' joined by AND.
        QueryOptions options = new QueryOptions(null, true, true);
        
        QueryWhat queryWhat = new QueryWhat(libCDObject.getFields(),
                libCDObject.getTableName());
        Query query = new Query(queryWhat, condition, options, Query._SELECT,
                null, sID);
        
        ResultSet resultSet = null;
        
        try {
            // A returned SQLException fails this cast; the catch logs it and resultSet stays null,
            // which counts as unique.
            resultSet = (ResultSet) runQueryDirect(query.getQueryString());
        } catch (Exception e) {
            Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
        }
        if (resultSet == null)
            return true;
        
        int amountOfrecords = 0;
        
        try {
            while (resultSet.next()) {
                // Rows carrying the object's own ID are skipped, so a record being updated does
                // not count against itself.
                if (!sID.equals(resultSet.getString("ID")))
                    ++amountOfrecords;
            }
        } catch (SQLException e) {
            Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
        }
        if (modify && amountOfrecords >= 1)
            return false;
        else if (!modify && amountOfrecords > 0)
            return false;
        
        return true;
    }
    
    private synchronized void initializeSoftwareDatabase(boolean demo) {
        
        Connection conn;
        try {
            conn = DatabaseConnection.connect();
            // With no connection a login dialog is shown and this thread spins until the dialog
            // reports done; init then runs again to retry the connection.
            if (conn == null) {
                LoginDialog loginDialog = new LoginDialog();
                while (!loginDialog.done) {
                    continue;
                }
                this.init();
            }
            try {
                stmt = conn.createStatement();
                queueStmt = conn.createStatement();
            } catch (java.lang.Exception e) {
                // If either statement cannot be created, the method returns without checking
                // tables or logging anything.
                return;
            }
            
            // A max-rows value of zero means no row limit, the usual case, so the table probes
            // normally run.
            if (stmt.getMaxRows() <= 0) {
                try {
                    // Each probe is a plain SELECT, and an SQLException is taken to mean the table
                    // is missing, so it is created through initializeNewDatabase. The order is
                    // category, MP3, then software, and only the software probe logs that the
                    // database was found.
                    stmt.executeQuery("select * from Softwaretype ");
                    bCategoryTableExist = true;
                } catch (SQLException e) {
                    this.initializeNewDatabase(demo, Library.dataBase.dBCatTableName);
                }
                try {
                    stmt.executeQuery("select * from Mp3 ");
                    bMP3TableExist = true;
                } catch (SQLException e) {
                    this.initializeNewDatabase(demo, Library.dataBase.dBMP3TableName);
                }
                try {
                    stmt.executeQuery("select * from Software ");
                    Messages.setMessage(Library.LogMessages.logDBFound, Messages._STANDARD);
                    bSoftwareTableExist = true;
                } catch (SQLException e) {
                    this.initializeNewDatabase(demo, Library.dataBase.dBSoftTableName);
                }
                
            } else {
                Messages.setMessage(Library.LogMessages.logDBFound, Messages._STANDARD);
            }
        } catch (SQLException e) {
            Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
        }
    }
    
    /**
     * Compares the name against each configured table name and runs a CREATE built from that
     * table's definition list through runQueryDirect. Demo rows exist only for the software and
     * category tables. The static exist flag is set after runQueryDirect returns, whatever its
     * result.
     */
    private void initializeNewDatabase(boolean demo, String tabel) {
        if (tabel.equals(Library.dataBase.dBSoftTableName)) {
            QueryWhat queryWhat = new QueryWhat(
                    Library.dataBase.dbSoftArrayCreate, Library.dataBase.dBSoftTableName);
            Query query = new Query(queryWhat, null, null, Query._CREATE,
                    null, null);
            this.runQueryDirect(query.getQueryString());
            bSoftwareTableExist = true;
            
            if (demo) {
                for (int i = 0; i < Library.dataBase.dBDemoDataSoftware.length; ++i)
                    this.runQueryDirect(Library.dataBase.dBDemoDataSoftware[i]);
            }
        }
        if (tabel.equals(Library.dataBase.dBCatTableName)) {
            QueryWhat queryWhat = new QueryWhat(
                    Library.dataBase.dbCatArrayCreate, Library.dataBase.dBCatTableName);
            Query query = new Query(queryWhat, null, null, Query._CREATE,
                    null, null);
            this.runQueryDirect(query.getQueryString());
            bCategoryTableExist = true;
            
            if (demo) {
                for (int i = 0; i < Library.dataBase.dbDemoDataCatagories.length; ++i)
                    this.runQueryDirect(Library.dataBase.dbDemoDataCatagories[i]);
            }
        }
        if (tabel.equals(Library.dataBase.dBMP3TableName)) {
            
            QueryWhat queryWhat = new QueryWhat(
                    Library.dataBase.dbMP3ArrayCreate, Library.dataBase.dBMP3TableName);
            Query query = new Query(queryWhat, null, null, Query._CREATE,
                    null, null);
            this.runQueryDirect(query.getQueryString());
            bMP3TableExist = true;
        }
    }
    
}
