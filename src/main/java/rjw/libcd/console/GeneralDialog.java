package rjw.libcd.console;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import rjw.libcd.library.Library;

/**
 * A yes/no question asked from a background thread. result stays null until it is answered; the
 * asking thread polls it.
 */
public class GeneralDialog {

    public volatile Boolean result = null;

    public GeneralDialog(final String question) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                int answer = JOptionPane.showConfirmDialog(null, question,
                        Library.messages.msgQuestion, JOptionPane.YES_NO_OPTION);
                result = Boolean.valueOf(answer == JOptionPane.YES_OPTION);
            }
        });
    }
}
