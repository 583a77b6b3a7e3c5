package rjw.libcd.console;

import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import rjw.libcd.library.Library;

/**
 * Confirms an import: the source file and the columns its IIF describes. result is true only
 * when Ok was chosen.
 */
public class ImportListDialog {

    public static Boolean result = null;

    public ImportListDialog(String file, String[][] iifValues) {
        String[] header = {Library.componentText.cColumnTables, Library.componentText.cColumnSep};
        JTable table = new JTable(iifValues == null ? new String[0][2] : iifValues, header);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(300, 150));
        Object[] message = {Library.componentText.cImportaFile + " : " + file, scrollPane};

        int answer = JOptionPane.showConfirmDialog(null, message,
                Library.messages.msgImportWithThese, JOptionPane.OK_CANCEL_OPTION);
        result = Boolean.valueOf(answer == JOptionPane.OK_OPTION);
    }
}
