package rjw.libcd.console.settings;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rjw.libcd.console.components.ComponentFactory;
import rjw.libcd.console.components.LibCDPanel;
import rjw.libcd.messages.Messages;

/**
 * This Panel is used as the main settings Panel, this Panel encapsulates <br>
 * the general settings panel, the import / export panel and a status bar.
 * These panels are glued together with this class.
 * 
 */
public class SettingsPanel extends LibCDPanel {
    /**
     * The panel where the import and export settings reside
     */
    public SettingsImportExportPanel importExportPanel;
    /**
     * The panel where the general settings reside
     */
    public SettingsGeneralPanel generalSettingsPanel;
    /**
     * The panel that displays the status bar at the bottom
     */
    private JPanel panelStatus;
    /**
     * The label that is located on the status bar
     */
    private JLabel labelStatus;
    /**
     * the ComponentFactory to be used
     */
    private ComponentFactory compFact;
    
    /**
     * Constructor
     */
    public SettingsPanel(){
        // All fields, including the public sub-panels, are created here, so switchModule and
        // setBackgrounds can use them right after construction.
        buildPanel();
    }
    
    /**
     * The method that is called when the Module is changed
     * @param _module the constant that represents the module
     */
    public void switchModule(int _module)
    {
        // The module constant is passed unchanged to both sub-panels; this panel keeps no module
        // state of its own.
        generalSettingsPanel.switchModule(_module);
        importExportPanel.switchModule(_module);
    }
    
    /**
     * build the panel and its components
     */
    private void buildPanel()
    {
        compFact = new ComponentFactory();
        panelStatus = new JPanel(false);
        
        GridBagLayout gbStatus = new GridBagLayout();
        panelStatus.setLayout(gbStatus);
        labelStatus = compFact.getLabel("", 300);
        panelStatus.add(labelStatus, new GridBagConstraints(0, 0, 1, 1, 0, 0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                      
        setLayout(new GridBagLayout());
        
        importExportPanel = new SettingsImportExportPanel();
        generalSettingsPanel = new SettingsGeneralPanel();
        
        panelStatus.setBorder(compFact.getBorder("Status"));
        importExportPanel.setBorder(compFact.getBorder("Export CD & Import File"));
        generalSettingsPanel.setBorder(compFact.getBorder("Settings"));
        
        add(generalSettingsPanel, new GridBagConstraints(0,0, 1,1, 0,0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,10,30,10),0,0));
        add(importExportPanel, new GridBagConstraints(0,1, 1,1, 0,0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,10,5,10),0,0));
        // The status bar sits in row 2 below both sub-panels; the 68 pixel top inset keeps a gap
        // above it, and HORIZONTAL fill stretches it to the column width.
        add(panelStatus, new GridBagConstraints(0,2, 1,1, 0,0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(68, 10, 5, 10), 0, 0));
    }
    
    /**
     * Set the Background color to the parameter background color
     * @param background
     */
    public void setBackgrounds(Color background){
        // The status panel and its label are not recoloured here.
        setBackground(background);
        importExportPanel.setBackground(background);
        generalSettingsPanel.setBackground(background);
        try {
            // getComponents returns direct children only, so components nested deeper inside the
            // sub-panels keep their own background.
            setCompBackColors(importExportPanel.getComponents(), background);
            setCompBackColors(generalSettingsPanel.getComponents(), background);
        } catch (Exception e) {
            Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
        }
    }
    
    /**
     * set the Background color to the parameter background color of all 
     * children in the component array.
     * @param comp the array with all children that need colors.
     * @param background
     */
    private void setCompBackColors(Component comp[], Color background) {
        try {
            // An empty array changes nothing; a null array or a failing child is reported through
            // Messages and stops the remaining children.
            for (int i = 0; i < comp.length; i++) {
                comp[i].setBackground(background);
            }
        } catch (Exception e) {
            Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
        }
    }
    

}
