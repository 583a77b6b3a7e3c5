package rjw.libcd.console.components;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base of the tab panels: a component factory and a status label, which the panels place in
 * their status bar.
 */
public class LibCDPanel extends JPanel {

    protected ComponentFactory compFact = new ComponentFactory();

    protected JLabel labelStatus = new JLabel();

    public void setStatus(String status) {
        this.labelStatus.setText(status);
    }
}
