package rjw.libcd.processes;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Vector;

import rjw.libcd.library.Library;
import rjw.libcd.messages.Messages;

/**
 * The Import Information File (IIF) of a list file: beside it, under the list file's name plus
 * flIIFExtension, one line per column of a record line, "column<=>end string".
 */
public class ImportInformationFile {

    private String[][] iifValues = null;

    /**
     * Writes the IIF of file from rows of {column, end string}.
     */
    public ImportInformationFile(String[][] rows, String file) {
        try {
            File iif = new File(file + Library.files.flIIFExtension);
            iif.delete();
            RandomAccessFile access = new RandomAccessFile(iif, "rw");
            for (int i = 0; i < rows.length; i++) {
                if (rows[i].length > 1 && rows[i][0] != null && rows[i][1] != null)
                    access.writeBytes(rows[i][0] + Library.operators.opIIFsep + rows[i][1] + '\n');
            }
            access.close();
            this.iifValues = rows;
        } catch (Exception e) {
            Messages.setMessage(Library.LogMessages.logIIFError, Messages._STANDARD);
            Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
        }
    }

    /**
     * Reads the IIF of file.
     */
    public ImportInformationFile(String file) {
        File iif = new File(file + Library.files.flIIFExtension);
        if (!iif.exists())
            return;
        try {
            Messages.setMessage(Library.LogMessages.logIIFGetInfo, Messages._STANDARD);
            RandomAccessFile access = new RandomAccessFile(iif, "r");
            Vector rows = new Vector();
            String line;
            while ((line = access.readLine()) != null) {
                int ind = line.indexOf(Library.operators.opIIFsep);
                if (ind > 0)
                    rows.add(new String[] {line.substring(0, ind).trim(),
                            line.substring(ind + Library.operators.opIIFsep.length())});
            }
            access.close();
            this.iifValues = (String[][]) rows.toArray(new String[rows.size()][]);
            Messages.setMessage(Library.LogMessages.logIIFInfoGotten, Messages._STANDARD);
        } catch (Exception e) {
            Messages.setMessage(Library.LogMessages.logIIFReadError, Messages._STANDARD);
            Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
        }
    }

    /**
     * Rows of {column, end string}, or null when there is no IIF.
     */
    public String[][] getIIFValues() {
        return this.iifValues;
    }
}
