package rjw.libcd.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.LinkedBlockingDeque;

import rjw.libcd.console.MessageBox;
import rjw.libcd.core.objects.RequestorCollection;
import rjw.libcd.messages.Messages;
import rjw.libcd.settings.Settings;
import rjw.libcd.wf.WorkFlow;

/**
 * This class handles the queued queries. It extends Thread,
 * so that this class handles these queries in its own thread.
 */

public class QueryQueue extends Thread {

	/**
	 * The queue itself, safe for the callers' threads and the queue thread
	 */

    private LinkedBlockingDeque lQueryQueue = new LinkedBlockingDeque();

    /**
     * Cleared when a query is taken and set again only on a pass that sleeps. So after every query
     * the loop waits 100 ms even if more are queued: five queued queries take at least 400 ms of
     * sleep.
     */
    private boolean bLazy = true;
    
    /**
     * Static, so every QueryQueue shares one connection and statement, and constructing another
     * instance replaces them for all.
     */
    private static Connection conn;
    private static Statement stmt;
    
    private static final Settings settings = new Settings();
    private static final WorkFlow wf = new WorkFlow();

    /**
     * Constructor : sets the initial Connection and Statement
     *               to take care of the updates etc.
     * 
     * @param conn Connection : the current connection
     * @param stmt Statement : the current statement
     */
    public QueryQueue(Connection conn, Statement stmt) {
	QueryQueue.conn = conn;
	QueryQueue.stmt = stmt;
    }

    /**
     * This method inserts a new query into the queue.
     *
     * @param query Query : the query to be inserted
     */
    public void addQuery(Query query) {
	lQueryQueue.addLast(query);
    }

    /**
     * This method processes all queries that are stored in the
     * queue. If there is nothing to handle the thread takes a
     * short nap.
     */
    public void run() {
	// The monitor on this instance is held for the thread's whole life because the loop never
	// exits, so any other synchronized call on this object would block.
	synchronized(this) {
	    while (true) {
		try {
		    if (lQueryQueue.size() > 0 && bLazy) {
			bLazy = false;
			
			Query query = 
			    (Query)lQueryQueue.removeFirst();
			
			// rs is null for update and insert queries and when a select fails, and it is still
			// passed on to the UI.
			updateUI(executeQuery(query), query.getRequestors());
			
		    } else {
			bLazy = true;
			Thread.sleep(100);
		    }
		} catch (Exception e) {
		    // Any exception, including one from displayResults, is logged and the loop keeps
		    // going. The query was already removed, so it is not retried.
		    Messages.setMessage(e.fillInStackTrace().toString(),
					Messages._ERROR);
		}
	    }
	}
    }

    /**
     * This method executes the query that is stored in the Query object
     * it received as method parameter. It handles update, insert,
     * undefined and select queries; the last two are executed the
     * same way.
     *
     * @param query Query : the query to be handled
     *
     * @return ResultSet : in case of a SELECT or undefined query this
     *                     method returns a ResultSet, otherwise null
     */
    private ResultSet executeQuery(Query query) {
	ResultSet rs = null;
	    
	// Any other type (create included) runs as a select. Update and insert log the query text
	// after running it; the others log it before.
	switch(query.getQueryType()) {
	case Query._UPDATE :
	    executeUpdateQuery(query);
	    Messages.setMessage(query.getQueryString(), Messages._QUERY);
	    break;
	case Query._INSERT :
	    executeInsertQuery(query);
	    Messages.setMessage(query.getQueryString(), Messages._QUERY);
	    break;
	case Query._UNDEFINED :
	    Messages.setMessage(query.getQueryString(), Messages._QUERY);
	    rs = executeUndefinedQuery(query);
	    break;
	default :  
	    Messages.setMessage(query.getQueryString(), Messages._QUERY);
	    rs = executeSelectQuery(query);
	}

	return rs;
    }

    /**
     * This method executes an UPDATE-type of query. In case of an error
     * it shows an error message, and when all went ok it shows an OK
     * message. When the query is marked as silent, no message box
     * appears.
     *
     * @param query Query : the query to be handled
     */
    private void executeUpdateQuery(Query query) {
	String sQuery = query.getQueryString();

	try {
	    stmt.executeUpdate(sQuery);

	    if (!query.getSilence())
		new MessageBox("The record with ID " + query.getRecordID() +
			       " has been saved", true, MessageBox._INFORMATION, false);
	} catch (SQLException e) {
	    Messages.setMessage(e.fillInStackTrace().toString(),
				Messages._ERROR);

	    if (!query.getSilence())
		new MessageBox("Error while executing the query: \n" +
			       e.fillInStackTrace().toString(), true, 
			       MessageBox._ERROR, false);
	}
    }

    /**
     * This method executes an INSERT-type query. Like the update query
     * this method shows an error message in case of an error, or an OK
     * message when everything went ok. When the query is marked as
     * silent, no message box appears.
     *
     * @param query Query : the query to be executed.
     */
    private void executeInsertQuery(Query query) {
	String sQuery = query.getQueryString();

	try {
	    stmt.execute(sQuery);

	    if (!query.getSilence())
		new MessageBox("The record with ID " + query.getRecordID() +
			       " has been saved", true, MessageBox._INFORMATION, false);	    
	} catch (SQLException e) {
	    Messages.setMessage(e.fillInStackTrace().toString(),
				Messages._ERROR);

	    if (!query.getSilence())
		new MessageBox("Error while executing the query: \n" +
			       e.fillInStackTrace().toString(), true, 
			       MessageBox._ERROR, false);
	}
    }

    /**
     * This method handles the SELECT statement. The resulting ResultSet
     * will be handled by the WorkFlow object.
     *
     * @param query Query : the query to be executed
     * 
     * @return ResultSet : the result of the query
     */
    private ResultSet executeSelectQuery(Query query) {
	String sQuery = query.getQueryString();
	ResultSet rs = null;

	try {
	    // The row limit stays set on the shared statement for later queries. Running another query
	    // on the same statement closes the ResultSet returned here, so it must be used before the
	    // next query runs.
	    stmt.setMaxRows(settings.getMaxSearchRes());
	    rs = stmt.executeQuery(sQuery);

	} catch (SQLException e) {
	    Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
	    // Select errors always open a message box; the silence flag is not checked here.
	    new MessageBox("Error while executing the query: \n" +
			   e.fillInStackTrace().toString(), true, 
			   MessageBox._ERROR, false);
	}
	return rs;
    } 

    /**
     * This method executes an undefined query.
     *
     * @param query Query : the query to be executed
     *
     * @return ResultSet : the result of the query
     */
    private ResultSet executeUndefinedQuery(Query query) {
	String sQuery = query.getQueryString();
	ResultSet rs = null;

	try {
	    stmt.setMaxRows(settings.getMaxSearchRes());
	    rs = stmt.executeQuery(sQuery);
	} catch (SQLException e) {
	    Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
	    new MessageBox("Error while executing the query: \n" +
			   e.fillInStackTrace().toString(), true, 
			   MessageBox._ERROR, false);
	}
	return rs;
    }

    /**
     * This method is a linker to the WorkFlow class.
     *
     * @param rs ResultSet : the ResultSet that comes from a query
     * @param requestors RequestorCollection : the object that
     *                   requested the query
     */
    private void updateUI(ResultSet rs, RequestorCollection requestors) {
	wf.displayResults(rs, requestors);
    }
}
