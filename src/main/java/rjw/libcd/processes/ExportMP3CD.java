/*
 * Walks a CD folder tree from location and records, for each MP3 file found, ten tag-derived
 * values as one line of a text file, then builds an IIF for that file. run lists the root, passes
 * the paths to CdRom.getInformation, and treats element 0 of each result as a file list and
 * element 1 as a subfolder list. Subfolder lists are queued and visited in order, and each visit
 * adds one file list to tracks. writeToFile turns every path into values through getMP3Information
 * and checkValues. finishAll ends both the normal and the failure path.
 */
package rjw.libcd.processes;

import de.ueberdosis.mp3info.ExtendedID3Tag;
import de.ueberdosis.mp3info.ID3Reader;
import de.ueberdosis.mp3info.facades.Wamp;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Vector;

import rjw.libcd.console.MessageBox;
import rjw.libcd.core.objects.CdRom;
import rjw.libcd.messages.Messages;
import rjw.libcd.messages.MessagesWriter;
import rjw.libcd.settings.Settings;
import rjw.util.ValueConverter;

/**
 * This thread extracts the filenames and tag information of 
 * an MP3-CD, writes that list to a specific file
 * and also creates an IIF
 */

public class ExportMP3CD extends Thread {
    
    private Settings settings = new Settings();
    
    private CdRom cdRom = new CdRom();
    
    private String location;
    private boolean askPerDir = false;
    
    private String cdName = "";
    private String file = "";

    /**
     * Static, so it is shared by every instance; run sets it true on start and finishAll sets it
     * false.
     */
    public static boolean running = false;
    
    public ExportMP3CD(String location, boolean askPerDir, 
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
	    // Queue of folder lists still to visit, read by index; only non-empty lists are added.
	    Vector folders = new Vector(2);
	    // One file list per visited folder, root first, handed whole to writeToFile.
	    Vector tracks = new Vector(0);
	    
	    // Root names are joined to location with no separator added, so location "E:\" and name
	    // "music" give "E:\music".
	    Vector container = 
		convertFilenames(new File(location).list(), location);
	    
	    // Element 0 of this result is used as the file list and element 1 as the subfolder list
	    // throughout run.
	    container = cdRom.getInformation(container, askPerDir, "mp3");
	    
	    Vector dir1 = (Vector)container.elementAt(1);
	    
	    if (dir1.size() > 0)
		if (dir1.elementAt(0) != null) {
		    folders.addElement(dir1);
		}
	    
	    tracks.addElement(container.elementAt(0));
	    
	    // When i reaches the end of the current list, or the list is empty, dir1 moves to the next
	    // queued list and i restarts at 0. Vector.elementAt throws ArrayIndexOutOfBoundsException
	    // once level+1 reaches the queue size, and that ends the walk. Example: root folders [A,
	    // B] where A holds [C] are visited as A, B, C.
	    for(int i = 0; i < dir1.size()+1; i++) 
	    {
		try {
		    if ((i == dir1.size()) || (dir1.size() == 0))
		    {
			if (folders.elementAt(level+1) == null)
			    break; 
			
			dir1 = (Vector)folders.elementAt(level+1);
			
			level++;
			i = 0;
			
		    }
		} catch (ArrayIndexOutOfBoundsException e) { 
		    break;
		}
		
		File folder = 
		    new File(dir1.elementAt(i).toString());
		
		String[] info = folder.list();
		
		// Subfolder paths get a backslash before their entry names are joined on.
		String source = dir1.elementAt(i) + "\\";
		
		container = null;
		if (info != null) {
		    
		    Vector ready = 
			convertFilenames(info, source);
		    
		    container = 
			cdRom.getInformation(ready, askPerDir, "mp3");
		}
		
		if (container != null){
		    // One file list per listed folder is appended, in walk order; a folder that cannot be
		    // listed adds none. writeToFile skips null entries.
		    tracks.addElement(container.elementAt(0));
		    if (container.elementAt(0) != null)
			if (((Vector)container.elementAt(1)).size() != 0) {
			    folders.addElement(container.elementAt(1)); 
			}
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
	
	for (int i = 0; i < dirArray.length; i++) 
	    if (dirArray[i] != null) {
		container.addElement(prefix + dirArray[i]);
	    } 
	return container;
    }
    
    /**
     * Appends a "->Mp3<-" header and then one line per path, with each of its ten values followed
     * by " > ". Only the first line ends with the bracketed CD name; later lines end after the
     * last separator.
     */
    public void writeToFile(Vector data) 
    {
	RandomAccessFile raf = null;
	try {
	    File targetFile;
	    
	    // If file is null, trim throws and the path falls back to the MP3 import file from
	    // Settings.
	    try {
		targetFile = new File(this.file.trim());
	    } catch (Exception e) {
		targetFile = new File(settings.getMP3ImportFile());
	    }
	    
	    new MessageBox("Filenames are being written to file : " + targetFile.getName(), 
			   true, 
			   MessageBox._INFORMATION);
	    
	    raf = new RandomAccessFile(targetFile, "rw");
	    
	    Messages.setMessage("<Export> Information is being writing to file", Messages._STANDARD);
	    
	    int first = 1;
	    // Seeking to the end appends, so earlier exports in the same file are kept; writeBytes
	    // keeps only the low byte of each character.
	    raf.seek(raf.length());
	    raf.writeBytes("->" + "Mp3" + "<-" + '\n');
	    
	    for (int iList = 0; iList < data.size(); iList++) {
		if (data.elementAt(iList) != null) {
		    Vector info = (Vector)data.elementAt(iList);
		    for (int z = 0; z < info.size(); z++) {
			
			// The entry is the full path, for example "E:\music\a.mp3".
			String[] values = 
			    getMP3Information(info.elementAt(z).toString());
			
			if (first == 1) {
			    raf.seek(raf.length());
			    Messages.setMessage("<Export> Proces writes " + 
						info.elementAt(z).toString().substring(2, info.elementAt(z).toString().length()) + 
						" to target file",
						Messages._STANDARD);
			    
			    // With cdName "CD1" the first line reads like "\music\a.mp3 > Title > Artist > ...
			    // > Yes > [CD1]".
			    for (int i = 0; i < values.length; i++) 
				raf.writeBytes(values[i] + " > ");
			    
			    raf.writeBytes("[" + cdName + "]" + '\n' );
			    
			    first = 0;
			}
			else {
			    try { sleep(10); } catch (InterruptedException e) {}
			    Messages.setMessage("<Export> Proces writes " + 
						info.elementAt(z).toString().substring(2, info.elementAt(z).toString().length()) + 
						" to target file",
						Messages._STANDARD);
			    
			    // String concatenation writes a null value as the text "null".
			    for (int i = 0; i < values.length; i++) {
				raf.writeBytes(values[i] + " > "); 
				if (values[i] == null || values[i].trim().equals(""))
				    System.out.println(values[i]);
			    }
			    
			    raf.writeBytes("\n");
			}
		    }
		}
	    }

	    Messages.setMessage("<Export> System tries to create IIF", Messages._STANDARD);
	    
	    // Ten column names in the same order as the values from getMP3Information, so each " > "
	    // field lines up with its column.
	    String[][] coll = 
	{
	    { "Filename", ">" },
	    { "Title", ">" },
	    { "Artist", ">" },
	    { "Album", ">" },
	    { "Year", ">" },
	    { "Genre", ">" },
	    { "Length", ">" },
	    { "Quality", ">" },
	    { "Location", ">" },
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
    
    private String [] getMP3Information(String path) {
	// Fills ten slots in a fixed order; if reading fails part-way, the slots not yet reached stay
	// null and the array is still returned.
	String [] data = new String[10];
	try {
	    ID3Reader id3Reader = new ID3Reader(path);
	    Wamp wamp = null;
	    ExtendedID3Tag extendedTag = id3Reader.getExtendedID3Tag();
	    
	    // Text fields come from the ID3v2 tag, read through a static getter, when there is one,
	    // and otherwise from the extended tag.
	    if(ID3Reader.getV2Tag()!=null) {
		wamp = new Wamp(ID3Reader.getV2Tag());
	    } else {
		wamp = new Wamp(extendedTag);
	    }
	    
	    String fileName = checkValues(path);
	    int count = 0;
	    
	    // Drops the first two characters of the path, the same cut used in writeToFile's log
	    // lines.
	    data[count++] = fileName.substring(2, fileName.length());
	    data[count++] = checkValues(wamp.getTitle());
	    data[count++] = checkValues(wamp.getArtist());
	    data[count++] = checkValues(wamp.getAlbum());
	    data[count++] = checkValues(wamp.getYear());
	    data[count++] = checkValues(wamp.getGenreS());
	    // Runtime and bitrate always come from the extended tag; a runtime of 245 gives "245
	    // seconds".
	    data[count++] = checkValues(String.valueOf(extendedTag.getRuntime()) + " seconds");
	    data[count++] = checkValues(extendedTag.getBitrateS());
	    data[count++] = checkValues(cdName);
	    data[count++] = checkValues("Yes");
	    
	} catch (Exception e) {
	    Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
	}
	return data;
    }
    
    protected String checkValues(String data) {
	// The tag values "error", "bad" and "free" become "0" before conversion. A null value, a
	// missing tag field, becomes "".
	if (data == null)
	    return "";
	if (data.equals("error") || data.equals("bad") || data.equals("free")) 
	    data = "0";
	return ValueConverter.databaseValueConverter(data);
    }
}
