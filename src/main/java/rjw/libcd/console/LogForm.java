package rjw.libcd.console;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import rjw.libcd.console.components.ComponentFactory;
import rjw.libcd.library.Library;

/**
 * The log window: every message written to the log is shown here too.
 */
public class LogForm extends JFrame {

    private JTextArea textLog;

    public LogForm() {
        setTitle(Library.componentText.cLogEvent);
        textLog = new ComponentFactory().getTextArea("Log");
        textLog.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(textLog);
        scrollPane.setPreferredSize(new Dimension(600, 300));
        getContentPane().add(scrollPane);
        setBounds(80, 80, 50, 50);
        pack();
    }

    /**
     * Called from the log writer thread; the text is added on the event thread.
     */
    public void writeToScreen(final String data) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                textLog.append(data);
                textLog.setCaretPosition(textLog.getDocument().getLength());
            }
        });
    }

    public void logToFront(boolean bFront) {
        if (bFront)
            toFront();
        else
            toBack();
    }
}
