/*
 * Loads and saves the shared Settings values through a LibCD.ini file in the working directory.
 * setSettings calls setIniFile, which opens the file or, when it is absent, writes a default file
 * and calls setSettings again. readIni splits each line at the first "=" into parallel key and
 * value arrays, and setAppliSettings matches trimmed keys against the names in Library.files to
 * call the Settings setters, using Library.files defaults for empty or unparsable values.
 * createIni rewrites the file from the current Settings. The file handle, read position and found
 * flag are static and shared by every instance, and createIni needs the handle that setSettings
 * opened.
 */
package rjw.libcd.settings;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import rjw.libcd.library.Library;
import rjw.libcd.messages.Messages;

public class SettingsHandler {
	
	/**
	 * Settings keeps its values in static fields, so what this instance sets is what any other
	 * Settings object reads.
	 */
	private Settings settings = new Settings();
	private static File iniFile;
	private static RandomAccessFile fileAccess;
	private static final String accessMode = "rw";
	/**
	 * Holds the position reached by the last readIni and is never reset, so once the file has been
	 * read, a later readIni on the same handle skips its loop and returns arrays of nulls, which
	 * setAppliSettings skips.
	 */
	private static long filePointer = 0;
	private static long fileLength = 0;
 	/**
 	 * Set true by setIniFile once the file is open, and set false after a default file is written
 	 * so that the next setSettings pass reopens it.
 	 */
 	private static boolean iniFound = false;
	
	public SettingsHandler() {
		iniFile = new File("LibCD.ini");
	}
	
    public void setSettings() {
	   	String[][] iniContent = new String[2][];
    	
    	// When the file is missing, setIniFile writes a default file and reaches readIni and
    	// setAppliSettings through a nested setSettings call; the readIni here then starts at the
    	// saved end position and yields only nulls.
    	if(iniFound == false) {
    		setIniFile();
    		iniContent = readIni();
    	}
    	if(iniFound == true) {
	    	setAppliSettings(iniContent);
    	}
    }

    private void createStandardIniFile() {
		try {
   	   		fileAccess = new RandomAccessFile(iniFile, accessMode);
    	    fileAccess.writeBytes("[SETTINGS]\n" +
			        								"SOFTWAREEXPORTFILE            = \n" +
			        								"MP3IMPORTFILE                 = \n" +
			        								"SOFTWAREIMPORTFILE            = \n" +
			        								"MP3EXPORTFILE                 = \n" +
			        								"LOADDEMODATA                  = 0\n" +
			      									"MAXSEARCHRESULTS              = 1000\n" +
			      									"CHECKUNIQUENESS               = 1\n" +
			      									"CHECKREQUIREDFIELDS           = 1\n" +
			      									"BACKGROUNDCOLOR               = 204/204/204\n" +
			      									"CONNECTIONSTRING              = jdbc:odbc:LibCD\n" +
													"CONNECTIONDRIVER              = sun.jdbc.odbc.JdbcOdbcDriver\n");
	    	fileAccess.close();
	    	// Leaves iniFound false so the setSettings call that follows goes through setIniFile
	    	// again and opens the file just written.
	    	iniFound = false;
	    } catch (IOException ioe) {
    				Messages.setMessage(ioe.fillInStackTrace().toString(), Messages._STANDARD);
    				Messages.setMessage("<System> Ini file cannot be created. Settings are read from the library", Messages._TABLESS);
					iniFound = false;
	    }	
    }
    
    private String[][] readIni() {
    	
    	int iLine = 0;
    	String line = null;
    	String key = "";
    	String value = "";
		int ind = 0;
		// One slot per line read, so the file is expected to hold at most 20 lines.
		String[] keys = new String[20];
		String[] values = new String[20];
		
    	try {
			fileLength = fileAccess.length();
    		// filePointer is not advanced inside the loop; reading ends through the null check
    		// when readLine reaches end of file.
    		while(filePointer < fileLength) {
	    		line = fileAccess.readLine();
				if(line == null) break;
	    		ind = line.indexOf("=");
	    		// A line without "=", such as "[SETTINGS]", becomes a key of its own and keeps the
	    		// value left from the line before it.
	    		if(ind > 0) key = line.substring(0, ind).trim();
	    		else key = line;
	    		// The value is everything after the first "=", untrimmed: for "LOADDEMODATA
	    		// = 0" it is " 0", and for a line ending in "= " it is a single space.
	    		if(ind <= line.length() && ind > 0) value = line.substring(ind +1);
	    		keys[iLine] = key;
	    		values[iLine] = value;
	    		
	   			iLine++;
    		}
    		filePointer = fileAccess.getFilePointer();
    	} catch (IOException ioe) {
				Messages.setMessage(ioe.fillInStackTrace().toString(), Messages._STANDARD);
    	}
    	int i = 0;
		for(int j = 0; j < keys.length; j++) {
			if(keys[j] != null) i++;
		}
    	String[][] iniContent = new String[2][];
    	iniContent[0] = keys;
    	iniContent[1] = values;
		
    	return iniContent; 
    }
    
    private void setAppliSettings(String[][] iniInfo) {
    	    	
	   	String key = "";
    	String value = "";
    	
    	for(int j = 0; j < iniInfo[0].length; j++) {
    		key = iniInfo[0][j];
    		value = iniInfo[1][j];
    		// Unused slots are null and skipped. Keys that match no literal, such as "[SETTINGS]",
    		// are ignored. The key names are trimmed, so padding in the file never affects
    		// matching.
    		if(key == null || value == null) continue;
// BEGIN SETTING THE LOCATIONS OF THE IMPORT AND EXPORT FILES

    		if(key.equals(Library.files.stSoftwareImportFile.trim())) 
    			settings.setSoftwareImportFile(value);
    		if(key.equals(Library.files.stMP3ImportFile.trim())) 
    			settings.setMP3ImportFile(value);
    		if(key.equals(Library.files.stSoftwareExportFile.trim())) 
    			settings.setSoftwareExportFile(value);
    		if(key.equals(Library.files.stMP3ExportFile.trim())) 
    			settings.setMP3ExportFile(value);
    		
// END SETTING THE LOCATIONS OF THE IMPORT AND EXPORT FILES
// BEGIN SETTING THE PREFERENCE DEPENDING VARIABLES

    		if(key.equals(Library.files.stDemo.trim())) {
    			// Only "1" after trimming turns the flag on; any other text, including an empty
    			// value, turns it off.
    			if(value.trim().equals("1"))
    				settings.setLoadDemoData(true);
    			else
    				settings.setLoadDemoData(false);
    		}
    		if(key.equals(Library.files.stConnection.trim())) {
    			// The default applies only when nothing at all follows "="; a value made of spaces
    			// is trimmed and stored as an empty string.
    			if(value.equals("")) 
    				settings.setConnectionString("jdbc:odbc:LibCD");
    			else
    				settings.setConnectionString(value.trim());
    		}
    		if(key.equals(Library.files.stDriver.trim())) {
    			if(value.equals("")) 
    				settings.setConnectionDriver("sun.jdbc.odbc.JdbcOdbcDriver");
    			else 
    				settings.setConnectionDriver(value.trim());
    		}
    		if(key.equals(Library.files.stMaxSearchRes.trim())) {
    			if(value.equals("")) 
    				settings.setMaxSearchRes(Library.files.flMaxSearchRes);
    			else {
    				String bufString = value.trim();
    				try {
    					// Non-numeric text such as "abc" throws NumberFormatException, which is
    					// caught below, and the default from Library.files is used instead.
    					int iBufVal = Integer.valueOf(bufString);
    					settings.setMaxSearchRes(iBufVal);
    				} catch(Exception e) {
    					Messages.setMessage(e.fillInStackTrace().toString(), Messages._STANDARD);
						Messages.setMessage("<System> Value of the setting vannot be read/used. Will Use the default value", Messages._STANDARD);
    					settings.setMaxSearchRes(Library.files.flMaxSearchRes);
    				}
    			}	
    		}
    		if(key.equals(Library.files.stCheckUniqueness.trim())) {
    			if(value.trim().equals("1")) 
    				settings.setCheckForUniqueness(true);
    			else 
    				settings.setCheckForUniqueness(false);
    		}
    		if(key.equals(Library.files.stCheckRequiredFields.trim())) {
    			if(value.trim().equals("1")) 
    				settings.setCheckForRequiredFields(true);
    			else
    				settings.setCheckForRequiredFields(false);
    		}
    		if(key.equals(Library.files.stBackColor.trim())) {
    			if(value.equals("")) 
    				settings.setBackGroundColor(Library.files.flBackColorRed, Library.files.flBackColorGreen, Library.files.flBackColorBlue);
    			else {
    				String bufString = value.trim();
	    			try {
	   					String x = "";
	   					String y = "";
	    				String z = "";
	   					// Splits "R/G/B": for "204/204/204", x is "204", z becomes "204/204", then
	   					// y is "204" and z the last "204". A value without two slashes makes
	   					// substring throw, and a component outside 0..255 makes Color throw; both
	   					// land in the catch and use the default color.
	   					int ind = bufString.indexOf("/");
	   					x = bufString.substring(0, ind);
	   					z = bufString.substring(ind + 1, bufString.length());
	   					ind = z.indexOf("/");
	   					y = z.substring(0, ind);
	   					z = z.substring(ind + 1, z.length());
	    				int xc = Integer.valueOf(x); 
	    				int yc = Integer.valueOf(y);
	    				int zc = Integer.valueOf(z);
	    				settings.setBackGroundColor(xc, yc, zc);
	    			} catch(Exception e) {
	    				Messages.setMessage(e.fillInStackTrace().toString(), Messages._STANDARD);
						Messages.setMessage("<System> Value of the setting vannot be read/used. Will Use the default value", Messages._STANDARD);
	    				settings.setBackGroundColor(Library.files.flBackColorRed, Library.files.flBackColorGreen, Library.files.flBackColorBlue);
	    			}
    			}
    		}
    	}
    }
    
    private void setIniFile() {
		
    	if (iniFile.exists()) {
    		try {
    			// The handle stays open after reading; createIni closes it later.
    			fileAccess = new RandomAccessFile(iniFile, accessMode);
				Messages.setMessage("<System> Ini file has been found; loading settings", Messages._STANDARD);
				iniFound = true;
    		} catch (IOException ioe) {
    				Messages.setMessage(ioe.fillInStackTrace().toString(), Messages._STANDARD);
    				createStandardIniFile();
    				setSettings();
    		}
    	} else {
    			Messages.setMessage("<System> Could not find the ini file LibCD.ini. Creating new:\n" +
    												"      MP3 Import file       : \n" +
    		        								"      Software Import file  : \n" +
    		        								"      MP3 Export file       : \n" +
    		        								"      Software Export file  : \n" +
    		        								"      load demo data        : 0\n" +
    		      									"      Check Uniqueness      : 1\n" +
    		      									"      Check Required Fields : 1\n" +
													"      Connection String     : jdbc:odbc:LibCD\n" +
													"      Max search result     : 1000\n" +
    		      									"      Background color      : 204\\204\\204", Messages._STANDARD);
    			createStandardIniFile();
    			Messages.setMessage("<System> The settings are been read from the new ini file", Messages._STANDARD);
    			setSettings();
    	}
	}
    
    /**
     * This rewrites LibCD.ini from the current settings. The file is deleted first and the new
     * handle truncated, because writeBytes in "rw" mode overwrites from position 0 without
     * truncating, so shorter text would leave old bytes behind where the delete fails.
     */
    public void createIni() {
    	if (iniFile.exists()) {
    		iniFile.delete();
    	}
		try {
			// Requires fileAccess to have been opened by an earlier setSettings; the old handle is
			// closed before a new one is opened on the same path.
			fileAccess.close();
			File iniFileNew = new File("LibCD.ini");
			fileAccess = new RandomAccessFile(iniFileNew, accessMode);
			fileAccess.setLength(0);
	    } catch (IOException ioe) {
				Messages.setMessage(ioe.fillInStackTrace().toString(), Messages._STANDARD);
				Messages.setMessage("<System> Ini file cannot be created. Settings are read from the library", Messages._STANDARD);
				iniFound = false;
		}
		
		// Booleans are written as "1" or "0", the same encoding setAppliSettings reads back.
		boolean loadData = settings.getLoadDemoData();
    	String load = "0";
    	if(loadData) load = "1";
    	boolean checkUniqueness = settings.getCheckForUniqueness();
    	String chkUniq = "1";
    	if(!checkUniqueness) chkUniq = "0";
    	boolean checkRequiredFields = settings.getCheckForRequiredFields();
    	String chkReqFlds = "1";
    	if(!checkRequiredFields) chkReqFlds = "0";
		String connString = "";
		String driver = "";
    	
		connString = settings.getConnectionString();
		driver = settings.getConnectionDriver();
		// These getters throw NullPointerException if the paths were never loaded, and that
		// exception is not caught here.
		String mp3Export = settings.getMP3ExportFile();
		String softwareExport = settings.getSoftwareExportFile();
		String importMP3 = settings.getMP3ImportFile();
		String importSoftware = settings.getSoftwareImportFile();
		
		try {
    	    // Keys are written with the padding they have in Library.files; reading trims them, so
    	    // the spacing does not affect matching. The color is written as "R/G/B", the form the
    	    // reader splits.
    	    String inifile = Library.files.stHeader + "\n" + 
		    						Library.files.stSoftwareImportFile + " = " + importSoftware + "\n" +
    	    						Library.files.stMP3ImportFile + " = " + importMP3 + "\n" +
		    						Library.files.stSoftwareExportFile + " = " + softwareExport + "\n" +
		    						Library.files.stMP3ExportFile + " = " + mp3Export + "\n" +
		    						Library.files.stDemo + " = " + load + "\n" +
		 							Library.files.stMaxSearchRes + " = " + settings.getMaxSearchRes() + "\n" +
		 							Library.files.stCheckRequiredFields + " = " + chkReqFlds + "\n" +
	      							Library.files.stCheckUniqueness + " = " + chkUniq + "\n" + 
	      							Library.files.stBackColor + " = " + settings.getBackGroundColor().getRed() + "/" +
	      															  settings.getBackGroundColor().getGreen() + "/" +
	      															  settings.getBackGroundColor().getBlue() + "\n" +
	      							Library.files.stConnection + " = " + connString + "\n" +
	      							Library.files.stDriver + " = " + driver + "\n";
	    	// writeBytes keeps only the low byte of each char, which matches readLine reading one
	    	// byte per char.
	    	fileAccess.writeBytes(inifile);
		} catch (IOException ioe) {
				Messages.setMessage(ioe.fillInStackTrace().toString(), Messages._STANDARD);
		}
    }
}
