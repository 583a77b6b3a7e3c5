/*
 * Reads a list file line by line on its own thread and saves each record through saveNew with its
 * message boxes silenced. A "->name<-" header chooses the record type, Mp3 for the MP3 table name
 * and Software for any other, and each later non-blank line is cut into values by the IIF rows in
 * their order. The location between opImpLocBegin and opImpLocEnd on the first line that has one
 * goes into every record from that line on. Lines with an unknown IIF column or refused by the
 * checks are copied with their reason to flImportTemp, and running stays true from start to
 * finish.
 */
package rjw.libcd.processes;

import java.io.File;
import java.io.RandomAccessFile;

import rjw.libcd.console.MessageBox;
import rjw.libcd.core.objects.LibCDObject;
import rjw.libcd.core.objects.RequestorCollection;
import rjw.libcd.core.objects.mp3.Mp3;
import rjw.libcd.core.objects.software.Software;
import rjw.libcd.library.Library;
import rjw.libcd.messages.Messages;
import rjw.libcd.messages.MessagesWriter;

/**
 * Imports a list file written by an export. The header names the table; each record line is cut
 * into columns by the end strings of the file's IIF, and the CD name between the location
 * brackets on the first record is the Location of every record. Refused records go with their
 * reason to flImportTemp.
 */
public class ImporList implements Runnable {

    /**
     * True while an import runs; the panels refuse to save meanwhile.
     */
    public static volatile boolean running = false;

    private String sFile;

    public ImporList(String file) {
        this.sFile = file;
    }

    public void run() {
        // Set before the IIF is read, and cleared in the finally block on every exit, the early
        // return without an IIF included.
        running = true;
        try {
            String[][] iif = new ImportInformationFile(sFile).getIIFValues();
            if (iif == null) {
                Messages.setMessage(Library.messages.msgNoSepException, Messages._STANDARD);
                new MessageBox(Library.messages.msgNoSepException, true, MessageBox._ERROR);
                return;
            }
            File skippedFile = new File(Library.files.flImportTemp);
            // Deleted first so the log holds only this run's refusals, not the tail of an older
            // and longer file.
            skippedFile.delete();
            RandomAccessFile skipped = new RandomAccessFile(skippedFile, "rw");
            RandomAccessFile source = new RandomAccessFile(sFile, "r");

            String sTable = null;
            String sLocation = null;
            String line;
            while ((line = source.readLine()) != null) {
                // "->Software<-" gives "Software"; a later header switches the type for the lines
                // after it.
                if (line.trim().startsWith("->") && line.trim().endsWith("<-")) {
                    sTable = line.trim().substring(2, line.trim().length() - 2);
                    continue;
                }
                // Lines before any header are skipped.
                if (line.trim().equals("") || sTable == null)
                    continue;

                LibCDObject record;
                if (sTable.equals(Library.dataBase.dBMP3TableName.trim()))
                    record = new Mp3();
                else
                    record = new Software();

                String rest = line;
                String sReason = "";
                for (int i = 0; i < iif.length; i++) {
                    // With rows {Name,";"}, {Description,";"}, {Filename,"|"}, the line
                    // "Alpha;First tool;alpha.zip| [CD9]" gives Alpha, First tool, alpha.zip and
                    // leaves " [CD9]". When an end string is missing, all of the rest is the value
                    // and rest becomes empty.
                    int ind = rest.indexOf(iif[i][1]);
                    String value = (ind < 0) ? rest : rest.substring(0, ind);
                    rest = (ind < 0) ? "" : rest.substring(ind + iif[i][1].length());

                    // An unknown column marks the line out of sync but the loop goes on; such a
                    // line is logged and never saved.
                    int column = indexOf(record.getFields(), iif[i][0]);
                    if (column < 0)
                        sReason = Library.messages.msgImpOutOfSync;
                    else
                        record.setValue(column, value.trim());
                }

                int begin = rest.indexOf(Library.operators.opImpLocBegin);
                int end = rest.indexOf(Library.operators.opImpLocEnd, begin + 1);
                // Only the first line with both marks sets the location, so later bracketed names
                // are ignored and earlier lines get none.
                if (sLocation == null && begin > -1 && end > begin)
                    sLocation = rest.substring(begin + 1, end).trim();
                if (sLocation != null)
                    record.setValue(indexOf(record.getFields(), Library.dataBase.dBSoftColLoc), sLocation);

                if (sReason.equals("")) {
                    // Silent, so a refusal leaves only its reason; getReason is "" when both
                    // checks passed.
                    record.setSilence(true);
                    record.saveNew(new RequestorCollection());
                    sReason = record.getReason();
                }
                // The reason's newlines become spaces so it stays on one log line, e.g. "fill:"
                // followed by "Name\n".
                if (!sReason.equals(""))
                    skipped.writeBytes(line + '\n' + Library.messages.msgReason
                            + sReason.replace('\n', ' ') + '\n');
            }
            source.close();
            skipped.close();
            new MessageBox(Library.messages.msgImportCompleted, true, MessageBox._INFORMATION);
        } catch (Exception e) {
            Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
            new MessageBox(Library.messages.msgProcessCrash, true, MessageBox._ERROR);
        } finally {
            running = false;
            MessagesWriter._useLogFile = true;
            Messages.setMessage(Library.LogMessages.logImportStops, Messages._STANDARD);
        }
    }

    /**
     * Matches ignoring case and the blanks around the IIF name; -1 when no column matches.
     */
    private static int indexOf(String[] fields, String field) {
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].equalsIgnoreCase(field.trim()))
                return i;
        }
        return -1;
    }
}
