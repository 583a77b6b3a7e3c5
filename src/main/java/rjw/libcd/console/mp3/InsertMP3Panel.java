/*
 * Swing panel where MP3 records are typed into an editable table and then saved row by row or
 * opened one row at a time in a record form. The constructor calls buildPanel, which sizes the
 * inherited table model to one row and as many columns as Library.dataBase.dbMP3ColArrayPK, then
 * lays out the table, a button row and a status label. saveValues and createRecordForm both read
 * that inherited table by column index, so its column order must match the MP3 column arrays. Save
 * clicks and key presses first check ImporList.running; while an import runs, they only show a
 * notification.
 */
package rjw.libcd.console.mp3;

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
import rjw.libcd.core.objects.mp3.Mp3;
import rjw.libcd.library.Library;
import rjw.libcd.processes.ImporList;
import rjw.libcd.settings.Settings;

/**
 *
 * Panel used for manually entering Mp3's
 *
 */
public class InsertMP3Panel extends TablePanel{

    private Settings settings;
    
    /**
     * panelInput holds the table, panelTabAct the buttons and panelStatus the status label; they
     * are stacked in grid rows 0, 1 and 2 of this panel.
     */
    private JPanel panelInput, panelStatus, panelTabAct;
    private JButton buttonSave, buttonClear, buttonAddRow, buttonRemoveRow;

    /**
     * Holds the most recent form from createRecordForm; the same form is also appended to the
     * shared TablePanel.vRecordForms list.
     */
    private RecordForm recordForm;
    
    
    public InsertMP3Panel(){
        buildPanel();
    }

    /**
     * Turns every table row into an Mp3 and calls saveNew on it, one row at a time, setting the
     * status after each row so the last message stands; with zero rows nothing is saved and the
     * status is left as it was.
     */
    public void saveValues(){
        
        // One array is reused for all rows; every column is overwritten for each row, so no value
        // carries over from the previous row.
        String values[] = new String[Library.dataBase.dbMP3ColArrayPK.length];
        
        for (int row = 0; row < table.getRowCount(); row++){
            
            for (int col = 0; col < values.length; col ++){ //for correct size array - values.length

                Object objectValue = table.getValueAt(row, col);
                
                // A cell holding only spaces counts as empty.
                if (objectValue == null || objectValue.toString().trim().equals("")){
                    
                    // Example: a row with blank columns 0 and 3 yields values[0] = "" and
                    // values[3] = "Null", with the other columns keeping their text.
                    if (col == 0) values [col] = ""; 
                    else values [col] = "Null";
                    
                }else values [col] = objectValue.toString();
            }

            Mp3 mp3 = new Mp3();

            mp3.setValues(values);

            // The requestor names this class and the method "setStatus"; it travels to saveNew
            // inside a one-entry RequestorCollection.
            Requestor requestor = new Requestor (getClass(), "setStatus", null);

            RequestorCollection rc = new RequestorCollection();
            rc.addRequestor(requestor);

            mp3.saveNew(rc);

            this.setStatus("The save action has been executed");
        }
         
    }
    
    /**
     * Builds one entry per column for the selected row: label text, component type and current
     * cell value. Any exception while filling an entry, such as one raised when no row is selected
     * and row is -1, makes the method return without creating a form.
     */
    public void createRecordForm(){
        
        int noCol = this.table.getColumnModel().getColumnCount();
        int row = this.table.getSelectedRow();
        
        Object[][] data = new Object[noCol][3];
        
        // One pair per column, for columns 0 to 10. The height is 20 for the editor pane, 26 for
        // the combos and 60 for the text areas.
        int [][] sizes = {
                {400, 20},
                {400, 60},
                {400, 60},
                {400, 60},
                {400, 60},
                {400, 60},
                {400, 26},
                {400, 60},
                {400, 60},
                {400, 60},
                {400, 26}
        };
        
        for (int col = 0; col < noCol; col ++){
            try{
                data[col][0] = Library.componentText.cMP3TableArray[col];
                
                // Column 0 gets an editor pane, column 10 a yes/no combo, column 6 a genre combo
                // and every other column a text area.
                if (col == 0) data[col][1] = new Integer(ComponentFactory._EDITORPANE);
                else if (col == 10) data[col][1] = new Integer(ComponentFactory._YESNOCOMBO);
                else if (col == 6) data[col][1] = new Integer(ComponentFactory._GENRECOMBO);
                else data[col][1] = new Integer(ComponentFactory._TEXTAREA);
                
                // A null cell is passed to the form as an empty string.
                if (table.getValueAt(row, col) == null) data[col][2] = "";
                else data[col][2] = table.getValueAt(row, col);
                
            }catch (Exception e){
                return;
            }   
        }
        
        recordForm = new RecordForm(data, sizes, RecordForm._ONELEFTONERIGHT, true, "new record", null);
        TablePanel.vRecordForms.add(recordForm);
    }
    
    private void buildPanel(){

        settings = new Settings();
        
        // The false argument makes these panels not double buffered.
        panelInput = new JPanel(false);
        
        panelStatus = new JPanel(false);
        panelTabAct = new JPanel(false);
        
        //Layout
        GridBagLayout gbl = new GridBagLayout();
        panelInput.setLayout(gbl);

        //The table
        tableModel.setRowCount(1);
        // The column count matches the array length that saveValues loops over, so every column is
        // saved.
        tableModel.setColumnCount(Library.dataBase.dbMP3ColArrayPK.length);
        table = compFact.getMP3Table("TblInput", tableModel, true);

        // The listener opens a record form on F12.
        table.addKeyListener(new TableKeyListener());

        table.setPreferredScrollableViewportSize(new Dimension(924, 480));
        JScrollPane sp = new JScrollPane(table);
        panelInput.add(sp, new GridBagConstraints(0,0,7,1,0,0,GridBagConstraints.NORTHWEST ,GridBagConstraints.NONE,new Insets(0,10,10,10),0,0));
        
        //Tab Actions
        GridBagLayout gblTabAct = new GridBagLayout();
        panelTabAct.setLayout(gblTabAct);
        
        buttonSave = compFact.getButton("Save", 100);
        buttonClear = compFact.getButton("Clear", 100);
        buttonAddRow = compFact.getButton("Add row", 100);
        buttonRemoveRow = compFact.getButton("Del row", 100);
        
        // The Del row button gets an empty tooltip text.
        buttonRemoveRow.setToolTipText("");
        buttonSave.setToolTipText("Save all values");
        buttonClear.setToolTipText("Clears all data from the table");
        buttonAddRow.setToolTipText("Adds an empty row to the table");
        
        buttonSave.addActionListener(new InsertButtonAction());
        buttonClear.addActionListener(new ClearButtonAction());
        buttonAddRow.addActionListener(new AddRowButtonAction());
        buttonRemoveRow.addActionListener(new RemoveRowButtonAction());
        
        // Left to right the buttons appear as Save, Clear, Del row, Add row, ignoring the order in
        // which they were created.
        panelTabAct.add(buttonSave, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTHWEST ,GridBagConstraints.NONE,new Insets(0,10,0,5),0,0));
        panelTabAct.add(buttonClear, new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.NORTHWEST ,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        panelTabAct.add(buttonRemoveRow, new GridBagConstraints(2,0,1,1,0,0,GridBagConstraints.NORTHWEST ,GridBagConstraints.NONE,new Insets(0,5,0,0),0,0));
        panelTabAct.add(buttonAddRow, new GridBagConstraints(3,0,1,1,0,0,GridBagConstraints.NORTHWEST ,GridBagConstraints.NONE,new Insets(0,5,0,0),0,0));
        
        //Status
        GridBagLayout gblStatus = new GridBagLayout();
        panelStatus.setLayout(gblStatus);
        
        // labelStatus is inherited from TablePanel and receives the messages passed to setStatus.
        labelStatus = compFact.getLabel("", 300);
        
        panelStatus.add(labelStatus, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTHWEST ,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
        
        //add to main panel
        this.setLayout(new GridBagLayout());

        panelInput.setBorder(compFact.getBorder("Add values"));
        panelStatus.setBorder(compFact.getBorder("Status"));
        
        this.add(panelInput, new GridBagConstraints(0,0,8,1,0,0,GridBagConstraints.NORTHWEST ,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
        this.add(panelTabAct, new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.NORTHWEST ,GridBagConstraints.NONE,new Insets(0,10,5,5),0,0));
        // The status panel fills row 2 horizontally, 33 pixels below the buttons.
        this.add(panelStatus, new GridBagConstraints(0,2,8,1,0,0,GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL,new Insets(33,5,5,5),0,0));
        
        // Registering the table with the shared tooltip manager lets its tooltips appear.
        ToolTipManager.sharedInstance().registerComponent(table);
    }
    //<editor-fold defaultstate="collapsed" desc="inner actions">
    private class InsertButtonAction implements ActionListener{
        
        public void actionPerformed(ActionEvent event) {
            
            // Saving is refused while ImporList.running is true, so database input stays locked
            // during an import.
            if (ImporList.running == false){
                saveValues();
            }else{
                new MessageBox("All input to the database is being locked until the import has finished", true, MessageBox._NOTIFICATION);
            }
        }
    } 
    
    private class TableKeyListener implements KeyListener{
        
        public void keyTyped(KeyEvent event) {}
        
        public void keyPressed(KeyEvent event) {
            // While an import runs, any key press in the table shows the lock message, not only
            // F12.
            if (ImporList.running == false){
                int keyCode = event.getKeyCode();
                
                // Only F12 has an effect; all other keys are ignored.
                if (keyCode == KeyEvent.VK_F12) createRecordForm();
                
            }else{
                new MessageBox("All input to the database is being locked until the import has finished", true, MessageBox._NOTIFICATION);
            }  
        }
        
        public void keyReleased(KeyEvent event) {}
    }
    //</editor-fold>
}
