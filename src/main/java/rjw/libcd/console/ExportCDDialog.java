/*
 * Builds a four-line summary of the export settings, each line a label, a colon and a value, shows
 * it in a blocking Ok/Cancel box and keeps the choice in the static result.
 */
package rjw.libcd.console;

import javax.swing.JOptionPane;

import rjw.libcd.library.Library;

/**
 * Confirms an export with its settings. result is true only when Ok was chosen.
 */
public class ExportCDDialog {

    public static Boolean result = null;

    public ExportCDDialog(String location, String askPerDir, String file, String cdName) {
        String text = Library.componentText.cCDLocation + " : " + location + "\n"
                + Library.componentText.cAskPerDir + " : " + askPerDir + "\n"
                + Library.componentText.cToFile + " : " + file + "\n"
                + Library.componentText.cLocationName + " : " + cdName;
        int answer = JOptionPane.showConfirmDialog(null, text,
                Library.messages.msgImportWithThese, JOptionPane.OK_CANCEL_OPTION);
        // Closing the box without choosing gives CLOSED_OPTION, so result becomes false, as with
        // Cancel.
        result = Boolean.valueOf(answer == JOptionPane.OK_OPTION);
    }
}
