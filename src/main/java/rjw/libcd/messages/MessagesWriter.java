package rjw.libcd.messages;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import rjw.libcd.console.LogForm;

/**
 * This class writes the messages that are created into
 * the log file and the Log form.
 */

public final class MessagesWriter extends Thread {
    
    /**
     * The file that all the log must be written to
     */
    private static RandomAccessFile fileAccess;
    
    /**
     * The mode in which this file has to be opened. 
     * In this case : read + write
     */
    private final static String accessMode = "rw";
    
    /**
     * The log screen that will show the logging messages (if visible)
     */
    protected static LogForm logForm = new LogForm();

    /**
     * Setting this to true will make the form move to the front of
     * the stack
     */
    public static volatile boolean _windowToFront = false;

    /**
     * Setting this to true will make the form show
     */
    public static volatile boolean _windowShow = true;
    
    /**
     * When this flag is true the messages are also written to the
     * log file; they are always written to the log form
     */
    public static volatile boolean _useLogFile = true;

    /**
     * The instance of the Messages class that starts the writer thread
     */
    private static Messages messages = new Messages();
    
    /**
     * Opens the log file when the class is loaded. If this file is
     * not there, it will be created.
     */
    static {
	// Static fields are set before this block, so logForm and the writer thread already exist. The
	// thread reads static flags in run, which makes it wait until this block finishes.
	setWriter(new File("LibCD.log"));	
    }

    /**
     * This method sets the LogFile and initiates the RandomAccessFile.
     * When the file is too large it is cleared first.
     *
     * @param file File : the file that the log is written to
     */
    private final static void setWriter(File file) {
	try {
	    // A log over 1,014,220 bytes is deleted and a new empty one opened. The clearing notice
	    // then becomes the first entry written to it.
	    if (file.length() > 1014220) {
		file.delete(); 
		// Reopens by the fixed name "LibCD.log", not by the file passed in.
		File fFile = new File("LibCD.log");

		fileAccess = new RandomAccessFile(fFile, accessMode);
		Messages.setMessage("<System> Log file has been cleared. The size exceeded the hardcoded maximum", 
				    Messages._STANDARD);
	    } else {
		fileAccess = new RandomAccessFile(file, accessMode);
	    }

	    // The log form is shown when the class loads, whatever _windowShow holds.
	    logForm.setVisible(true);
	} catch (IOException e) { 
		Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
	}
    }

    /**
     * Constructor : adds a window listener to the log form
     */
    public MessagesWriter() {
	logForm.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    _windowShow = false;
		    logForm.logToFront(false);
		}});
    }

    /**
     * This method keeps the thread busy with checking the Messages class
     * for new messages
     */
    public void run() {
	while(true) {
	    // Both flags are one-shot: after acting on either, both are cleared, so each request shows
	    // the form once.
	    if (_windowToFront) {
		logForm.setVisible(true);
		logForm.toFront();
		_windowToFront = false;
		_windowShow = false;
	    } else if (_windowShow) {
		logForm.setVisible(true);
		_windowToFront = false;
		_windowShow = false;
	    }

	    // While isNew is set, messages are taken one per pass with no pause. The 50 ms sleep
	    // happens only when isNew is false.
	    if (Messages.isNew) {
		String str = Messages.getNewMessages();
		
		if (str != null)
		    write(str);
	    } else {
		try {
		    sleep(50);
		} catch (InterruptedException e) {}
	    }
	}
    }
    
    /**
     * This method writes the newly created message to screen
     * and to the file
     *
     * @param data String : the message that must be written
     */
    public synchronized void write(String data) {
	try{
	    // Without a log file, which opens when the class loads, messages go to the form alone.
	    if (_useLogFile && fileAccess != null) {
		// Mode "rw" opens at position 0 without truncating, so seeking to the end each time makes
		// this an append. writeBytes keeps only the low eight bits of each char.
		fileAccess.seek(fileAccess.length());
		fileAccess.writeBytes(data);
	    }

	    logForm.writeToScreen(data);
	    
	} catch (IOException e) {}	
    }
}
