/*
 * Builds a Swing panel for entering new software records: an editable table, Save, Clear, Del row
 * and Add row buttons, and a status label, all placed with GridBagLayout. The table, its model,
 * the component factory, the status label and the record form list are inherited from TablePanel
 * rather than declared here. Saving turns each table row into a string array and hands it to a new
 * Software object's saveNew. Pressing F12 in the table opens a RecordForm for the selected row.
 * Both Save and key presses are refused with a notification while ImporList.running is set.
 */
package rjw.libcd.console.software;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

import rjw.libcd.console.MessageBox;
import rjw.libcd.console.RecordForm;
import rjw.libcd.console.components.ComponentFactory;
import rjw.libcd.console.components.TablePanel;
import rjw.libcd.core.objects.Requestor;
import rjw.libcd.core.objects.RequestorCollection;
import rjw.libcd.core.objects.software.Software;
import rjw.libcd.library.Library;
import rjw.libcd.processes.ImporList;
import rjw.libcd.settings.Settings;

/**
 * This class represents the Software insert Console
 * This panel is used to insert new software entries into 
 * the LibCD database.
 */
public class InsertSoftwarePanel extends TablePanel {
    /**
     * @see Settings
     */
    private Settings settings;
    /**
     * The panel for the input table
     */
    private JPanel panelInput;
    /**
     * The panel for the status bar
     */
    private JPanel panelStatus;
    /**
     * The panel where the function buttons reside
     */
    private JPanel panelTabAct;
    /**
     * The button for saving the contents of the table to the database
     */
    private JButton buttonSave;
    /**
     * The button for clearing the full contents of the table
     */
    private JButton buttonClear;
    /**
     * The button that adds an new row to the table
     */
    private JButton buttonAddRow;
    /**
     * The button that removes a row from the table
     */
    private JButton buttonRemoveRow;
    
    /**
     * Holds only the most recently created form; every form is also kept in vRecordForms.
     */
    private RecordForm recordForm;
    
    /**
     * The constructor
     */
    public InsertSoftwarePanel(){
        // buildPanel creates the table, so it must run before any other method touches table.
        buildPanel();
    }
    
    //-- Functional metods
    
    /**
     * Save the values in the table to the database.
     */
    public void saveValues()
    {
        // The array has one slot per software column, matching the column count set in buildPanel;
        // it is reused for every row, and each slot is overwritten on every pass.
        String sa[] = new String[Library.dataBase.dbSoftColArrayPK.length];
        for(int r=0;r<table.getRowCount();r++){
            for(int c=0;c<sa.length;c++)
            {
                Object o = table.getValueAt(r,c);
                // A blank or whitespace-only cell becomes an empty string in column 0 and the
                // literal text "Null" elsewhere, e.g. cells {null, "Tool", "  "} give {"", "Tool",
                // "Null"}; non-blank values are stored untrimmed.
                if(o!=null && !o.toString().trim().equals("")){
                    sa[c] = o.toString();}
                else{
                    if(c==0){
                        sa[c] = "";}
                    else{
                        sa[c] = "Null"; }
                }
            }
            
            // Each row is saved separately as a new Software, and the requestor names this class
            // and "setStatus" so the save can report back.
            Software s = new Software();
            s.setValues(sa);
            Requestor req = new Requestor(getClass(), "setStatus", null);
            RequestorCollection reqc = new RequestorCollection();
            reqc.addRequestor(req);
            s.saveNew(reqc);
            
            // The status is set once per row, so a table with zero rows saves nothing and leaves
            // the status unchanged.
            setStatus("The save action has been executed");
        }
        
    }
    
    /**
     * Create an new RecordForm to edit the contents of the row of choise
     */
    public void createRecordForm(){
        // Each field gets one row in data: its label, its editor type and its current value from
        // the selected row.
        int fieldCount = table.getColumnModel().getColumnCount();
        int selRow = table.getSelectedRow();
        Object data[][]  = new Object[fieldCount][3];
        // Eight width and height pairs, one per field in column order.
        int size[][] = {{100, 20}, {400, 75}, {400, 75}, {400, 75}, {100, 20}, {100, 26}, {400, 75}, {100, 26}};
        
        for(int i=0;i<fieldCount;i++){
            try {
                // If reading a label or a cell throws, for example when no row is selected, the
                // method returns without creating a form.
                data[i][0] = Library.componentText.cSoftwareTableArray[i];
                
                // Editor type by column: 0 editor pane, 1, 2, 3 and 6 text areas, 5 and 7 yes/no
                // combos, 4 type combo; a column above 7 keeps a null type. The single | on
                // booleans gives the same result as ||.
                if(i==0){
                    data[i][1] = new Integer(ComponentFactory._EDITORPANE);
                }else if(i==1|i==2|i==3|i==6){
                    data[i][1] = new Integer(ComponentFactory._TEXTAREA);
                }else if(i==5|i==7){
                    data[i][1] = new Integer(ComponentFactory._YESNOCOMBO);
                }else if(i==4){
                    data[i][1] = new Integer(ComponentFactory._TYPECOMBO);
                }
                
                // Null cells are shown as empty text in the form.
                if(table.getValueAt(selRow, i)==null){
                    data[i][2] = "";
                }else{
                    data[i][2] = table.getValueAt(selRow, i);
                }
            } catch (Exception e) {
                return;
            }
        }
        
        // The new form is recorded in vRecordForms in addition to recordForm.
        recordForm = new RecordForm(data, size, RecordForm._ONELEFTONERIGHT, true, "new record", null);
        vRecordForms.add(recordForm);
    }
    
    /**
     * build the panel and its components
     */
    private void buildPanel(){
        settings = new Settings();
        panelInput = new JPanel(false);
        panelStatus = new JPanel(false);
        panelTabAct = new JPanel(false);
        
        GridBagLayout gbInput = new GridBagLayout();
        panelInput.setLayout(gbInput);
        // The table starts with one empty row, and its column count matches what saveValues reads
        // back.
        tableModel.setRowCount(1);
        tableModel.setColumnCount(Library.dataBase.dbSoftColArrayPK.length);
        
        // The factory's table is built on the shared tableModel; the key listener and tooltip
        // registration apply to this instance.
        table = compFact.getSoftwareTable("TblInput",tableModel,true);
        table.addKeyListener(new TableKeyListener());
        table.setPreferredScrollableViewportSize(new Dimension(924, 480));

        
        //Create the scroll pane and add the table to it
        JScrollPane sp = new JScrollPane(table);

        // The scroll pane spans seven grid columns so it stretches over the button row below.
        panelInput.add(sp, new GridBagConstraints(0, 0, 7, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
                
        GridBagLayout gbTabAct = new GridBagLayout();
        panelTabAct.setLayout(gbTabAct);
        buttonSave = compFact.getButton("Save",100);
        buttonClear = compFact.getButton("Clear",100);
        buttonAddRow = compFact.getButton("Add row",100);
        buttonRemoveRow = compFact.getButton("Del row",100);
        buttonRemoveRow.setToolTipText("");
        buttonSave.setToolTipText("Save all values");
        buttonClear.setToolTipText("Clears all data from the table");
        buttonAddRow.setToolTipText("Adds an empty row to the table");
        
        // Save uses this class's listener, which checks the import lock; Clear, Add row and Del
        // row reuse the TablePanel listeners.
        buttonSave.addActionListener(new InsertButtonAction());
        buttonClear.addActionListener(new TablePanel.ClearButtonAction());
        buttonAddRow.addActionListener(new TablePanel.AddRowButtonAction());
        buttonRemoveRow.addActionListener(new TablePanel.RemoveRowButtonAction());
        
        panelTabAct.add(buttonSave, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
        panelTabAct.add(buttonClear, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        panelTabAct.add(buttonRemoveRow, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        panelTabAct.add(buttonAddRow, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        
        GridBagLayout gbStatus = new GridBagLayout();
        panelStatus.setLayout(gbStatus);
        labelStatus = compFact.getLabel("", 300);
        panelStatus.add(labelStatus, new GridBagConstraints(0, 0, 1, 1, 0, 0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
              
        setLayout(new GridBagLayout());
        
        panelInput.setBorder(compFact.getBorder("Add values"));
        panelStatus.setBorder(compFact.getBorder("Status"));
        
        // The input and status panels span eight columns; the status panel's top inset of 33
        // pushes it below the buttons.
        add(panelInput, new GridBagConstraints(0,0,8,1,0,0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
        add(panelTabAct, new GridBagConstraints(0,1, 1,1, 0,0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,10,5,5), 0,0 ));
        add(panelStatus, new GridBagConstraints(0,2, 8,1, 0,0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(33,5,5,5),0,0));
        
        // Registering the table with the shared ToolTipManager lets its tooltips appear.
        ToolTipManager.sharedInstance().registerComponent(table);
    }

    /**
     * KeyListener for the table
     */
    private class TableKeyListener implements KeyListener
    {
        public void keyPressed(KeyEvent event) {
            // While the import flag is set, any key press, not only F12, opens the notification
            // box.
            if(!ImporList.running){
                // F12 opens the record form for the selected row
                if(event.getKeyCode()==KeyEvent.VK_F12)
                {
                    createRecordForm();
                }
            }else{
                new MessageBox("All input to the database is being locked until the import has finished", true, MessageBox._NOTIFICATION);
            }
        }

        public void keyReleased(KeyEvent event) {}

        public void keyTyped(KeyEvent event) {}
    }
    
    /**
     * ActionListener for the InsertButton
     * calls the save values method
     */
    private class InsertButtonAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event){
            // Same import lock as the key listener: saving is blocked until the import has
            // finished.
            if(!ImporList.running){
                saveValues();
            }else{
                new MessageBox("All input to the database is being locked until the import has finished", true, MessageBox._NOTIFICATION);
            }
        }
    } 
}
