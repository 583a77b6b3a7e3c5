/*
 * Shows a colour chooser above Ok and Cancel buttons. Ok splits the chosen colour into red, green
 * and blue for the settings and passes the colour to a new MainFrame's setBack, then hides the
 * window. Cancel only hides it. The frame is hidden, not disposed, so it can be shown again with
 * the chooser still holding its last colour.
 */
package rjw.libcd.console.settings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

import rjw.libcd.console.MainFrame;
import rjw.libcd.console.components.ComponentFactory;
import rjw.libcd.library.Library;
import rjw.libcd.settings.Settings;

/**
 * Chooses the background colour of every form. Ok stores it in the settings and recolours the
 * forms; the panels of the main window are static, so any MainFrame reaches them.
 */
public class ColorForm extends JFrame {

    private Settings settings = new Settings();
    private JColorChooser colorChooser = new JColorChooser();

    public ColorForm() {
        ComponentFactory compFact = new ComponentFactory();
        setTitle(Library.lables.lblColorForm);

        JButton buttonOK = compFact.getButton(Library.lables.lblOK, 100);
        JButton buttonCancel = compFact.getButton(Library.lables.lblCancel, 100);
        buttonOK.addActionListener(new OKAction());
        buttonCancel.addActionListener(new CancelAction());
        JPanel panelActions = new JPanel();
        panelActions.add(buttonOK);
        panelActions.add(buttonCancel);

        getContentPane().add(colorChooser, BorderLayout.CENTER);
        getContentPane().add(panelActions, BorderLayout.SOUTH);
        setBounds(100, 100, 50, 50);
        // pack sizes the frame to the chooser and buttons, replacing the 50 by 50 size set just
        // before; only the 100,100 position remains.
        pack();
    }

    private class OKAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Color color = colorChooser.getColor();
            // Only the three 0 to 255 channels are passed; the colour's alpha is not stored.
            settings.setBackGroundColor(color.getRed(), color.getGreen(), color.getBlue());
            // The new frame is never made visible here; it is built only to call setBack.
            new MainFrame().setBack(color);
            setVisible(false);
        }
    }

    private class CancelAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            setVisible(false);
        }
    }
}
