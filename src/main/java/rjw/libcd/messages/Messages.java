package rjw.libcd.messages;

import java.util.Calendar;
import java.util.LinkedList;

/**
 * This class is to keep the users up-to-date of what is
 * going on in the program. This class takes care of all
 * messages, either just for the users or for the developer
 * to check back on how things were going down in the program.
 *
 * This class uses a thread called MessagesWriter to take
 * care of the log file and the logform.
 */

public class Messages {
    
    /**
     * Standard message type : message with the current time
     */
    public static final int _STANDARD = 0;

    /**
     * Date-less message type : simple message without date
     */
    public static final int _LEAVEDATELESS = 1;

    /**
     * Simple message type : indented message
     */
    public static final int _SIMPLE = 2;

    /**
     * Query message type : distinct query display
     */
    public static final int _QUERY = 3;

    /**
     * Tab-less message type : message as is, without indentation
     */
    public static final int _TABLESS = 4;

    /**
     * Error message type : error message
     */
    public static final int _ERROR = 5;
    
    /**
     * The string that holds the new message
     */
    private static String newMessage = "";
    
    /**
     * The pool to hold all new messages
     */
    private static LinkedList lMessagePool = new LinkedList();

    /**
     * Indicates if there are new messages
     */
    public static volatile boolean isNew = false;
    
    /**
     * The thread that will actually write to the log file
     */
    private static Thread writeToLog;


    /**
     * Constructor : instantiates any needed objects
     */
    public Messages() {
	// Each construction starts another daemon writer thread, and writeToLog then refers only to
	// the newest one. As a daemon, it does not keep the JVM alive.
	writeToLog = new Thread(new MessagesWriter());
	writeToLog.setDaemon(true);
	writeToLog.start();
    }
    
    /**
     * This method formats the new message according to its type
     * and adds it to the pool
     *
     * @param message String : the message
     * @param type int : the type of message
     */
    public static synchronized void setMessage(String message, int type) {
	String msg = "";

	switch(type) {
	case _STANDARD :
	    msg = "   " + getCurrentTime() + " -- " + message + '\n';
	    break;
	case _LEAVEDATELESS :
	    msg = "   " + message + '\n';
	    break;
	case _SIMPLE :
	    msg = "   " + message + '\n';
	    break;
	case _QUERY :
	    // Query text is set off by a blank line before it and after it.
	    msg = '\n' + message + '\n' + '\n';
	    break;
	case _TABLESS :
	    // No newline is added, so the caller must supply any line break.
	    msg = message;
	    break;
	case _ERROR : 
	    msg = '\n' + "      ERROR : " + message + '\n' + '\n';
	    break;
	default :
	    msg = "   " + message + '\n';
	}

	lMessagePool.add(msg);
	// isNew is set on every add but cleared only when a read finds the pool empty. A reader
	// therefore makes one more call, which returns null, after draining.
	isNew = true;
    }


    /**
     * This method retrieves the oldest message from the pool and removes
     * it from the pool. When the pool is empty it clears the isNew flag
     * and returns null.
     *
     * @return String : the new message
     */
    public static synchronized String getNewMessages() {
	String sNewMessage = "";
	
	if (lMessagePool.size() > 0) {
	    sNewMessage = lMessagePool.removeFirst().toString();
	} else {
	    isNew = false;
	    sNewMessage = null;
	}
	return sNewMessage;
    }
    
    /**
     * Returns the current time that is to be used in the
     * message
     * 
     * @return String : the current time
     */
    private static String getCurrentTime() {
	// The text format follows the JVM's default locale.
	return Calendar.getInstance().getTime().toLocaleString();
    }
}
