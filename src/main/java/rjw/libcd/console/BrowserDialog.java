package rjw.libcd.console;

import java.io.File;

import javax.swing.JFileChooser;

import rjw.libcd.library.Library;

/**
 * File choosers for the export target and the import source, opened in the working folder.
 */
public class BrowserDialog {

    private JFileChooser chooser = new JFileChooser(new File(System.getProperty("user.dir")));

    public BrowserDialog() {
        chooser.setDialogTitle(Library.componentText.sSelectAFile);
    }

    public File showCreateFileDialog() {
        if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
            return chooser.getSelectedFile();
        return null;
    }

    public File showOpenFileDialog() {
        if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
            return chooser.getSelectedFile();
        return null;
    }
}
