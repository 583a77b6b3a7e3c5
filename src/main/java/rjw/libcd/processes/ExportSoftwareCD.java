/*
 * Walks a CD folder tree from location and records every file path as one line of a text file,
 * then builds a two-column IIF for that file. run lists the root, passes the paths to
 * CdRom.getInformation with no type filter, and treats element 0 of each result as a file list and
 * element 1 as a subfolder list. Subfolder lists are queued and visited in order, and each visit
 * adds one file list to tracks for writeToFile. finishAll ends both the normal and the failure
 * path.
 */
package rjw.libcd.processes;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Vector;

import rjw.libcd.console.MessageBox;
import rjw.libcd.core.objects.CdRom;
import rjw.libcd.messages.Messages;
import rjw.libcd.messages.MessagesWriter;
import rjw.libcd.settings.Settings;

/**
 * This thread extracts the filenames of 
 * a software-CD, writes that list to a specific file
 * and also creates an IIF
 */

public class ExportSoftwareCD extends Thread {

    private Settings settings = new Settings();

    private CdRom cdRom = new CdRom();
    
    private String location;
    private boolean askPerDir = false;

    private String cdName = "";
    private String file = "";

    /**
     * Static, so it is shared by every instance; set true when run starts and false in finishAll.
     */
    public static boolean running = false;

    public ExportSoftwareCD(String location, boolean askPerDir, 
		       String file, String cdName) {
	this.location = location;
	this.askPerDir = askPerDir;
	this.file = file;
	this.cdName = cdName;
    }

    public void run() {
	try {
	    running = true;
	    int level = 0;
	    Vector folders = new Vector(2);
	    Vector tracks = new Vector(0);

	// Root names are joined to location with no separator added.
	Vector container = 
	    convertFilenames(new File(location).list(), location);
	
	// Passes null where the MP3 export passes "mp3".
	container = cdRom.getInformation(container, askPerDir, null);
       
	Vector dir1 = (Vector)container.elementAt(1);

	    if (dir1.size() > 0)
		if (dir1.elementAt(0) != null) {
		folders.addElement(dir1);
	    }
	    
	    tracks.addElement(container.elementAt(0));
	    
	    // Same breadth-first walk as the MP3 export: when i passes the end of dir1, the next
	    // queued list takes its place, and the ArrayIndexOutOfBoundsException from elementAt ends
	    // the walk once no list is left.
	    for(int i = 0; i < dir1.size()+1; i++) 
	    {


		try {
		    if ((i == dir1.size()) || (dir1.size() == 0))
		    {
			if (folders.elementAt(level+1) == null)
			    break; 

			dir1 = (Vector)folders.elementAt(level+1);

			level++;
			i=0;
		    }
		} catch (ArrayIndexOutOfBoundsException e) { 
		    break;
		}

		File folder = 
		    new File(dir1.elementAt(i).toString());

		// A folder that cannot be listed still goes through getInformation as an empty list, and
		// that result is appended to tracks.
		Vector ready = 
		    convertFilenames(folder.list(), dir1.elementAt(i) + "\\");

		container = 
		    cdRom.getInformation(ready, askPerDir, null);

		tracks.addElement(container.elementAt(0));
		if (container.elementAt(0) != null)
		    if (((Vector)container.elementAt(1)).size() != 0) {
			folders.addElement(container.elementAt(1)); 
		    }
	    }
		
	    writeToFile(tracks);
	
	} catch (Exception e) { 
	    e.printStackTrace();
	    MessagesWriter._useLogFile = true;
	    Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);

	    new MessageBox("Unexpected problem, process is being stopped",
			   true,
			   MessageBox._ERROR);
	    finishAll();
	}

	// finishAll clears running, so an export stopped by a failure shows no completion.
	if (running)
	    new MessageBox("<Export> The export process is complete",
			   true,
			   MessageBox._INFORMATION);
	finishAll();
    }

    private Vector convertFilenames(String [] dirArray, String prefix) {
	
	Vector container = new Vector(0);

	// A null listing gives an empty Vector instead of failing.
	if (dirArray != null) {
	    for (int i = 0; i < dirArray.length; i++) 
		if (dirArray[i] != null) 
		    container.addElement(prefix + dirArray[i]);
	}
	return container;
    }

    /**
     * Appends a "->Software<-" header and one line per path. With cdName "CD1", a first path
     * "D:\setup.exe" is written as "\setup.exe > Yes >   [CD1]   " and a later path
     * "D:\tools\x.exe" as "\tools\x.exe > Yes > ".
     */
    public void writeToFile(Vector data) 
    {
	RandomAccessFile raf = null;
	try {
	    File targetFile;
	    
	    // If file is null, trim throws and the path falls back to the software import file from
	    // Settings.
	    try {
		targetFile = new File(this.file.trim());
	    } catch (Exception e) {
		targetFile = new File(settings.getSoftwareImportFile());
	    }
	    
	    new MessageBox("Filenames are being written to file : " + targetFile.getName(), 
			   true, 
			   MessageBox._INFORMATION);
	    
	    raf = new RandomAccessFile(targetFile, "rw");
	    
	    Messages.setMessage("<Export> Information is being writing to file", Messages._STANDARD);
	    
	    int first = 1;
	    // Seeking to the end appends, so earlier exports in the same file are kept.
	    raf.seek(raf.length());
	    raf.writeBytes("->" + "Software" + "<-" + '\n');
	    
	    for (int iList = 0; iList < data.size(); iList++) {
		if (data.elementAt(iList) != null) {
		Vector info = (Vector)data.elementAt(iList);
		for (int z = 0; z < info.size(); z++) {
		    
		    if (first == 1) {
			raf.seek(raf.length());
			Messages.setMessage("<Export> Proces writes " + 
					    info.elementAt(z).toString().substring(2, info.elementAt(z).toString().length()) + 
					    " to target file",
					    Messages._STANDARD);
			
			    raf.writeBytes(info.elementAt(z).toString().substring(2, info.elementAt(z).toString().length()) + 
					   " > " + "Yes" +
					   " >   [" + cdName + "]   " +
					   '\n');
			
			first = 0;
		    }
		    else {
			// Each entry after the first waits 10 ms before it is logged and written.
			try { sleep(10); } catch (InterruptedException e) {}
			Messages.setMessage("<Export> Proces writes " + 
					    info.elementAt(z).toString().substring(2, info.elementAt(z).toString().length()) + 
					    " to target file",
					    Messages._STANDARD);
			
			    raf.writeBytes(info.elementAt(z).toString().substring(2, info.elementAt(z).toString().length()) + 
					   " > " + "Yes" +
					   " > " +
					   '\n');
		    }
		}
		}
	    }

	    Messages.setMessage("<Export> System tries to create IIF", Messages._STANDARD);
	    
	    // Two columns, matching the path and the "Yes" on each written line.
	    String[][] coll = 
	    {
		{ "Filename", ">" },
		{ "Keep", ">" }
	    };
	    
	    // Receives this.file as given, not the trimmed or fallback path opened above.
	    new ImportInformationFile(coll, this.file);
	    Messages.setMessage("<Export> IIF has been created", Messages._STANDARD);
	    raf.close();
	    
	} catch (Exception e) { 
	    try { if (raf != null) raf.close(); } catch (Exception x) {}
	    MessagesWriter._useLogFile = true;
	    new MessageBox("Unexpected problem, process is being stopped",
			   true,
			   MessageBox._ERROR);
	    Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
	    finishAll();
	}
    }
    
    /**
     * Clears running and turns the log file back on before calling Thread.stop on this thread.
     */
    private void finishAll() {
	try{
	    running = false;
	    MessagesWriter._useLogFile = true;
	    Messages.setMessage("<Export> The export process is being stopped", Messages._STANDARD);
	    stop();
	} catch (Exception e) {}
    }
}
