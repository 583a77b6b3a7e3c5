/*
 * Shows a three-row form filled in from the settings: a connection text field, an editable driver
 * combo and an Ok button. Ok writes both values back to the settings, disposes the frame and only
 * then sets done. A caller that waits on done therefore reads the new values once it sees done
 * become true.
 */
package rjw.libcd.console;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import rjw.libcd.console.components.ComponentFactory;
import rjw.libcd.library.Library;
import rjw.libcd.settings.Settings;

/**
 * Asks for the connection string and the driver when the database cannot be reached. The caller
 * waits for done, which Ok sets after the values are in the settings.
 */
public class LoginDialog extends JFrame {

    /**
     * Volatile, so a thread other than the event thread that waits on this flag sees the change
     * made by OKAction.
     */
    public volatile boolean done = false;

    private Settings settings = new Settings();
    private JTextField textConnection;
    private JComboBox comboDriver;

    public LoginDialog() {
        ComponentFactory compFact = new ComponentFactory();
        setTitle(Library.componentText.cConnection);

        textConnection = compFact.getTextField("Connection", 250);
        textConnection.setText(settings.getConnectionString());
        comboDriver = compFact.getComboBox("Driver", 250);
        // Editable, so a driver other than the two listed ones can be typed in, and
        // setSelectedItem below can show a stored driver that is not in the list.
        comboDriver.setEditable(true);
        comboDriver.addItem(Library.files.flDriver1);
        comboDriver.addItem(Library.files.flDriver2);
        comboDriver.setSelectedItem(settings.getConnectionDriver());
        JButton buttonOK = compFact.getButton(Library.componentText.cOK, 100);
        buttonOK.addActionListener(new OKAction());

        getContentPane().setLayout(new GridLayout(3, 2, 10, 5));
        getContentPane().add(compFact.getLabel(Library.componentText.cEnterConnection, 150));
        getContentPane().add(textConnection);
        getContentPane().add(compFact.getLabel(Library.componentText.cSelectDriver, 150));
        getContentPane().add(comboDriver);
        getContentPane().add(buttonOK);
        // Closing the window does nothing, so the frame is left only through Ok, which is what
        // sets done.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setBounds(100, 100, 50, 50);
        pack();
        setVisible(true);
    }

    private class OKAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            settings.setConnectionString(textConnection.getText());
            settings.setConnectionDriver(comboDriver.getSelectedItem().toString());
            dispose();
            // Set last, after both settings are written and the frame is disposed, so the waiting
            // side never reads the old values.
            done = true;
        }
    }
}
