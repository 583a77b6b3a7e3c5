/*
 * Moves each mp3 found under a source directory into a subfolder named after its ID3 artist, album
 * or genre. The subfolder goes in an output directory or, without one, beside the file. The
 * constructor stores the settings in static fields; run then calls start once per sort field,
 * which lists the files and passes them to moveFiles. moveFiles reads the tags, builds the folder
 * through createDir (which uses isInsideDir to refuse names that resolve outside the base folder),
 * copies with moveFile, and deletes the source only after a copy succeeds. Progress and failures
 * go to OrganizeMp3UI.setLogText.
 */
package rjw.organizemp3;

import de.ueberdosis.mp3info.ExtendedID3Tag;
import de.ueberdosis.mp3info.ID3Reader;
import de.ueberdosis.mp3info.facades.Wamp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;

import rjw.util.file.DirectoryReader;

public class OrganizeThread extends Thread
{
	
	private RandomAccessFile access;
	private File file;
	/**
	 * Static and shared by every instance; sFileDir is reset for each file that moveFiles handles.
	 */
	private static String sSourceDir, sTargetDir, sFileDir;
	/**
	 * True when no output directory was given; createDir then builds under sFileDir instead of
	 * sTargetDir.
	 */
	private static boolean bSameTarget;
	private static String sortBy[];
	
	public OrganizeThread(
		String[] sortBy,
		String sSourceDir,
		String sTargetDir
	)
	{
		//--------------------------------------------------
		// set type of orderning
		//--------------------------------------------------
		if(sortBy == null || sortBy.length < 1)
			return;
		
		OrganizeThread.sortBy = sortBy;
		OrganizeThread.sSourceDir = sSourceDir;
		// With a blank target, sTargetDir is left untouched, and createDir does not read it.
		if(sTargetDir != null && ! sTargetDir.trim().equals(""))
		{
			OrganizeThread.sTargetDir = sTargetDir;
			bSameTarget = false;
		}
		else
			bSameTarget = true;	
	}
	
	public void run()
	{
		// Without a sort field there is nothing to do, and no start or end message is logged.
		if(sortBy == null) return;		
		for(int i=0; i< sortBy.length; i++)
		{
			OrganizeMp3UI.setLogText("> Starting process");
			// The match ignores case, and at most one flag is true; an unknown name clears all
			// three, so every file is logged as failed.
			start(sortBy[i].toLowerCase().equals("artist"),
					sortBy[i].toLowerCase().equals("album"),
					sortBy[i].toLowerCase().equals("genre"));
		}
		OrganizeMp3UI.setLogText("> Ending process");
	}
	
	private static void start(	boolean bByArtist, boolean bByAlbum,
								boolean bByGenre)
	{
		try
		{
			Vector vRead = DirectoryReader.read(
				sSourceDir,
				true,
				true,
				"mp3"
			);
			
			// The message is only logged; moveFiles still runs and does nothing for an empty list.
			if(vRead == null || vRead.size() < 1)
				OrganizeMp3UI.setLogText("No files found to organize!");
			
			moveFiles(vRead, bByArtist, bByAlbum, bByGenre);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Any exception from listing or moving ends the whole program, window included, with
			// status 0.
			System.exit(0);
		}		
	}
	
	private static void moveFiles(
		Vector vFiles,
		boolean bByArtist,
		boolean bByAlbum,
		boolean bByGenre)
	{
		String sTargetName = null;
		String sSourceFile = null;
		
		Enumeration enm = vFiles.elements();
		while(enm.hasMoreElements())
		{
			// Each file has its own try, so one failure is logged and the loop goes on.
			try
			{
				sSourceFile = (String)enm.nextElement();
				File fileSource = new File(sSourceFile);
				
				// Sets sFileDir to this file's parent, without the last separator; sSourceDir stays
				// for the next pass. For example, "C:\music\a.mp3" gives substring(0, (14-1)-5 = 8) =
				// "C:\music". With no output directory, folders are therefore created beside each file.
				sFileDir = sSourceFile.substring(
						0,
						(sSourceFile.length() - 1) - fileSource.getName().length()
				);
				
				boolean bMoved = false;
				sTargetName = null;
				
				if(fileSource.isFile() && !fileSource.isDirectory())
				{				
					ID3Reader id3 = new ID3Reader(sSourceFile);
					Wamp wAmp = null;					
					ExtendedID3Tag extID3 = id3.getExtendedID3Tag();
					
					// When a version 2 tag is available, it is used over the extended tag.
					if(ID3Reader.getV2Tag() != null)
						wAmp = new Wamp(ID3Reader.getV2Tag());
					else
						wAmp = new Wamp(extID3);
					
					String sAlbum = wAmp.getAlbum();
					String sArtist = wAmp.getArtist();
					String sGenre = wAmp.getGenreS();
					
					// Only the flag for this pass is true; a file whose chosen tag is null or
					// blank is not moved and is logged as failed.
					if(bByArtist && sArtist != null && ! sArtist.trim().equals(""))
					{
						sTargetName = createDir(sArtist);
						bMoved = moveFile(
							sSourceFile,
							sTargetName + File.separator + fileSource.getName());
					}
					else if(bByAlbum && sAlbum != null && ! sAlbum.trim().equals(""))
					{
						sTargetName = createDir(sAlbum);
						bMoved = moveFile(
							sSourceFile,
							sTargetName + File.separator + fileSource.getName());
					}					
					else if(bByGenre && sGenre != null && ! sGenre.trim().equals(""))
					{
						sTargetName = createDir(sGenre);
						bMoved = moveFile(
							sSourceFile,
							sTargetName + File.separator + fileSource.getName());
					}
				}
								
				if(bMoved)
				{
					OrganizeMp3UI.setLogText(
						"Moved file <" + sSourceFile + "> To <" + sTargetName + ">"
					);
					
					//----------------------------------
					// delete file
					//----------------------------------
					fileSource.delete();
				}
				else
					OrganizeMp3UI.setLogText(
						"Failed to move file <" + sSourceFile + ">"
					);
			}
			catch(Exception e)
			{
				// createDir's IllegalArgumentException for a name leaving the base folder ends up
				// here.
				OrganizeMp3UI.setLogText(
					"Error moving file <" + sSourceFile + ">, reason:"
				);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Copies the file's bytes; the caller deletes the source. An existing target file, another
	 * file of the same name or the source itself, gives false, so both files stay. Any exception
	 * gives false, and the streams are closed in any case.
	 */
	private static boolean moveFile(String sSourceFile, String sTargetFile)
	{
		FileInputStream fIn = null;
		FileOutputStream fOut = null;
		try
		{
			int read = 0;
			
			if(new File(sSourceFile).getCanonicalPath().equals(new File(sTargetFile).getCanonicalPath()))
				return false;
			if(new File(sTargetFile).exists())
				return false;
			Thread.sleep(1000);
			fIn = new FileInputStream(sSourceFile);
			fOut = new FileOutputStream(sTargetFile);
			
			// Copies in 8192-byte chunks until read returns -1.
			byte[] b = new byte[8192];
						
			while(true)
			{
				read = fIn.read(b);
				if(read == -1)
					break;
				
				fOut.write(b, 0, read);
				
				if(read <= 0) break;
			}						
			Thread.sleep(1000);
			// Closing here before returning true lets a failed close turn the result into false;
			// the second close in finally then has no effect.
			fOut.close();
			fIn.close();
			
			return true;
		}
		catch(Exception e)
		{
			return false;
		}		
		finally
		{
			try
			{
				if(fIn != null) fIn.close();
			}
			catch(IOException e) {}
			try
			{
				if(fOut != null) fOut.close();
			}
			catch(IOException e) {}
		}
	}
	
	private static String createDir(String sDirName)
	{
		File f = null;
		
		// For example, base "C:\music" and the tag "..\x" resolve to "C:\x", which is outside the
		// base, so the file is refused.
		if(! isInsideDir(bSameTarget ? sFileDir : sTargetDir, sDirName))
			throw new IllegalArgumentException(
				"Invalid directory name <" + sDirName + ">");
		
		try
		{
			//--------------------------------------------------------
			// if no output directory is specified, create
			// a subdir in the file's own directory
			//--------------------------------------------------------
			if(bSameTarget)
			{
				// mkdir creates only one level and its result is ignored; if the folder is not
				// made, the FileOutputStream in moveFile fails and the file is logged as failed.
				f = new File(sFileDir);
				f.mkdir();
				f = new File(sFileDir + File.separator + sDirName.trim());
				f.mkdir();
			}
			//--------------------------------------------------------			
			// create a subdir in the destination directory
			//--------------------------------------------------------
			else
			{
				f = new File(sTargetDir);
				f.mkdir();
				f = new File(sTargetDir + File.separator + sDirName.trim());
				f.mkdir();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// The name is trimmed, so the tags " Rock " and "Rock" share one folder.
		return f.getAbsolutePath();
	}
	
	private static boolean isInsideDir(String sBaseDir, String sDirName)
	{
		try
		{
			String sBase = new File(sBaseDir).getCanonicalPath();
			String sDir = new File(sBaseDir + File.separator + sDirName.trim()).getCanonicalPath();
			// The trailing separator keeps "C:\music2" from counting as inside "C:\music", and it
			// rejects the base itself, for example for the name ".".
			if(! sBase.endsWith(File.separator))
				sBase = sBase + File.separator;
			return sDir.startsWith(sBase);
		}
		catch (IOException e)
		{
			// An unresolvable path counts as outside, so createDir throws.
			return false;
		}
	}
}
