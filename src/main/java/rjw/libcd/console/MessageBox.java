package rjw.libcd.console;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import rjw.libcd.library.Library;

/**
 * A message box whose title follows its kind. It is shown on the event thread, so the caller,
 * which may be a background thread, is not blocked; getVisible tells whether a box is still open.
 */
public class MessageBox {

    public static final int _INFORMATION = 0;
    public static final int _NOTIFICATION = 1;
    public static final int _ERROR = 5;

    /**
     * The number of boxes shown and not yet closed.
     */
    private static int iOpen = 0;

    public MessageBox(String message, boolean visible, int type) {
        this(message, visible, type, false);
    }

    /**
     * A modal box blocks the rest of the program's windows until it is closed.
     */
    public MessageBox(final String message, final boolean visible, final int type,
            final boolean modal) {
        if (!visible)
            return;
        changeOpen(1);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                String title = Library.messages.msgSysInfo;
                int kind = JOptionPane.INFORMATION_MESSAGE;
                if (type == _NOTIFICATION) {
                    title = Library.messages.msgSysNotif;
                    kind = JOptionPane.WARNING_MESSAGE;
                } else if (type == _ERROR) {
                    title = Library.messages.msgSysError;
                    kind = JOptionPane.ERROR_MESSAGE;
                }
                final JDialog dialog = new JOptionPane(message, kind).createDialog(title);
                dialog.setModal(modal);
                // The option pane hides the box when it is answered or closed.
                dialog.addComponentListener(new ComponentAdapter() {
                    public void componentHidden(ComponentEvent e) {
                        changeOpen(-1);
                        dialog.dispose();
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    private static synchronized void changeOpen(int change) {
        iOpen += change;
    }

    public static synchronized boolean getVisible() {
        return iOpen > 0;
    }
}
