package rjw.libcd;

import rjw.libcd.console.MainFrame;
import rjw.libcd.core.objects.software.CatagoryCollection;
import rjw.libcd.library.Library;
import rjw.libcd.messages.Messages;
import rjw.libcd.messages.MessagesWriter;
import rjw.libcd.settings.SettingsHandler;

/**
 * Starts the CD Library in the working folder, where LibCD.ini, LibCD.log and the database live.
 */
public class LibCD {

    public static void main(String[] args) {
        // Loading the writer opens the log window and LibCD.log and starts the writer thread.
        new MessagesWriter();
        Messages.setMessage(Library.LogMessages.logStart, Messages._SIMPLE);
        Messages.setMessage(Library.LogMessages.logApplicationStarts, Messages._STANDARD);

        new SettingsHandler().setSettings();

        // Connects to the database, with the login dialog when that fails, on this thread and
        // loads the software types before the first type combo is built.
        CatagoryCollection.getCatagories();

        MainFrame mainFrame = new MainFrame();
        mainFrame.setVisible(true);
    }
}
