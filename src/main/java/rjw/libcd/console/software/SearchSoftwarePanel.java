/*
 * Lets the user enter software search conditions and options, runs the search and edits the
 * results in place. Find builds a Software record from the fields by position, adds QueryOptions
 * from the And/Or, precision and sort combos, and hands load a Requestor that names this class and
 * fillTable. The inherited TableValueChangedAction records edited rows in vChangedRows. Save sends
 * each recorded row as a Software update and then empties the list. F12 or a double click opens a
 * RecordForm for the selected row, kept in the shared vRecordForms. Every button that changes the
 * table detaches the change listener first and attaches it again afterwards.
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;

import rjw.libcd.console.MessageBox;
import rjw.libcd.console.RecordForm;
import rjw.libcd.console.components.ComponentFactory;
import rjw.libcd.console.components.TablePanel;
import rjw.libcd.core.objects.Requestor;
import rjw.libcd.core.objects.RequestorCollection;
import rjw.libcd.core.objects.software.Software;
import rjw.libcd.db.QueryOptions;
import rjw.libcd.library.Library;
import rjw.libcd.processes.ImporList;

/**
 * Search tab for software records: a form of search conditions, And/Or, precision and sort
 * options, and an editable result table whose changed rows can be saved back.
 */
public class SearchSoftwarePanel extends TablePanel {

   /**
    * The seven condition fields, read in this order by getSearchValues.
    */
   private JTextField textName;
   private JTextField textDescription;
   private JTextField textFileName;
   private JComboBox comboType;
   private JComboBox comboMulti;
   private JTextField textLocation;
   private JComboBox comboDisp;

   /**
    * Read only by getQueryOptions.
    */
   private JComboBox comboAndOr;
   private JComboBox comboPrecise;
   private JComboBox comboOrderBy;

   private JButton buttonSearch;
   private JButton buttonClear;
   private JButton buttonSave;

   private JPanel panelStatus;
   private JPanel panelInput;
   private JPanel panelResult;
   private JPanel panelTabAct;
   private JPanel panelSearchOpts;
   private JPanel panelSearchAct;

   /**
    * Replaced by each Find.
    */
   private Requestor requestor;

   public SearchSoftwarePanel() {
      buildPanel();
   }

   /**
    * Called from SearchButtonAction, so it runs with the change listener detached.
    */
   public void searchValues() {
      Software software = new Software();
      software.setValues(getSearchValues());

      // The callback method is named by string, so renaming fillTable is not caught by the
      // compiler.
      requestor = new Requestor(this.getClass(), "fillTable", null);
      // A fresh collection that holds only this requestor.
      RequestorCollection rc = new RequestorCollection();
      rc.addRequestor(requestor);
      software.load(getQueryOptions(), rc);
      // Set after load returns, so this text replaces any status that was set while load ran.
      setStatus("The search action has been executed");
   }

   /**
    * Returns one trimmed string per condition field. The array must have at least seven slots; any
    * slots beyond the seventh stay null.
    */
   private String[] getSearchValues() {
      // Software.setValues takes these by position, in the order of dbSoftColArray.
      String[] values = new String[Library.dataBase.dbSoftColArray.length];
      int i = 0;

      values[i++] = textName.getText().trim();
      values[i++] = textDescription.getText().trim();
      values[i++] = textFileName.getText().trim();
      // Calls toString on the selected item, so each combo must have an item selected here.
      values[i++] = comboType.getSelectedItem().toString().trim();
      values[i++] = comboMulti.getSelectedItem().toString().trim();
      values[i++] = textLocation.getText().trim();
      values[i++] = comboDisp.getSelectedItem().toString().trim();

      return values;
   }

   /**
    * The defaults are And and not precise; only the exact items Or and Yes change them.
    */
   private QueryOptions getQueryOptions() {
      boolean precise = false;
      boolean and = true;

      if (comboAndOr.getSelectedItem().equals("Or"))
         and = false;

      // Any other selected item keeps precise false.
      if (comboPrecise.getSelectedItem().equals("Yes"))
         precise = true;

      String orderBy = "";
      // With nothing selected, or with the blank first entry, orderBy stays empty; choosing the
      // second entry gives the first name in dbSoftColArray.
      if (comboOrderBy.getSelectedItem() != null)
         orderBy = comboOrderBy.getSelectedItem().toString();
      return new QueryOptions(orderBy, and, precise);
   }

   /**
    * Sends one update for each row index in vChangedRows, in the order the rows were first edited.
    * Each update reads the first dbSoftColArrayPK.length cells of its row. The values array is
    * shared across rows, but every slot is rewritten for each row.
    */
   public void saveUpdatedValues() {
      String[] values = new String[Library.dataBase.dbSoftColArrayPK.length];
      int row = -1;
      Object value = null;
      for (Enumeration e = vChangedRows.elements(); e.hasMoreElements();) {
         row = ((Integer) e.nextElement()).intValue();
         if (row > -1) {
            for (int k = 0; k < Library.dataBase.dbSoftColArrayPK.length; k++) {
               // The table reads view columns, so after the user drags columns around, the cells
               // come in view order.
               value = table.getValueAt(row, k);
               // A null cell and a blank cell are both sent as the literal string "Null".
               if (value != null) {
                  values[k] = value.toString();
                  if (values[k].trim().equals(""))
                     values[k] = "Null";
               } else
                  values[k] = "Null";
            }
            Software software = new Software();
            software.setValues(values);
            // No requestor is added here, unlike in searchValues.
            software.saveUpdate(new RequestorCollection());
            // Set once for each saved row; with no changed rows, the status stays as it was.
            setStatus("The update action has been executed");
         }
      }

      // Reached only when every saveUpdate returns normally; an exception leaves the list as it
      // was.
      vChangedRows.removeAllElements();
   }

   /**
    * Builds a label, an editor kind and a current value for each table column, then opens a form
    * for the selected row.
    */
   public void createRecordForm() {
      int columns = table.getColumnModel().getColumnCount();
      // With no selection the row is -1; getValueAt then throws and no form is opened.
      int row = table.getSelectedRow();
      // Each entry holds a label, a ComponentFactory kind code and an initial value.
      Object[][] fieldElements = new Object[columns][3];
      // Codes and sizes are the ones InsertSoftwarePanel uses for the same columns.
      int sizes[][] = {{100, 20}, {400, 75}, {400, 75}, {400, 75}, {100, 20}, {100, 26}, {400, 75}, {100, 26}};
      for (int i = 0; i < columns; i++) {
         try {
            // A column beyond cSoftwareTableArray throws here and, once caught below, abandons the
            // form.
            fieldElements[i][0] = Library.componentText.cSoftwareTableArray[i];
            // Column 0 gets an editor pane; columns 1, 2, 3 and 6 get text areas; column 4 gets
            // the type combo; columns 5 and 7 get yes/no combos. Any later column keeps a null
            // kind.
            if (i == 0)
               fieldElements[i][1] = new Integer(ComponentFactory._EDITORPANE);
            else if (i == 1 || i == 2 || i == 3 || i == 6)
               fieldElements[i][1] = new Integer(ComponentFactory._TEXTAREA);
            else if (i == 5 || i == 7)
               fieldElements[i][1] = new Integer(ComponentFactory._YESNOCOMBO);
            else if (i == 4)
               fieldElements[i][1] = new Integer(ComponentFactory._TYPECOMBO);

            // A null cell becomes an empty string, so the form never gets a null value.
            if (table.getValueAt(row, i) == null)
               fieldElements[i][2] = "";
            else
               fieldElements[i][2] = table.getValueAt(row, i);
         } catch (Exception e) {
            // Any failure drops the whole form, and nothing is added to vRecordForms.
            return;
         }
      }
      // A non-null ID makes the form save as an update of this row.
      String id = fieldElements[0][2].toString();
      // The ID appears in the title, for example Record 12, and is also passed as the last
      // argument.
      recordForm = new RecordForm(fieldElements, sizes, RecordForm._ONELEFTONERIGHT, true, "Record " + id, id);
      // Added to the static list that every panel shares, so closeRecordForm on any panel can find
      // it.
      vRecordForms.add(recordForm);
   }

   /**
    * Lays out a grid with the conditions in column 0 across rows 0 and 1, the options at (1,0),
    * Find at (1,1), the results across both columns in row 2, Save and Clear in row 3 and the
    * status bar in row 4.
    */
   private void buildPanel() {
      // false turns off double buffering for these panels.
      panelStatus = new JPanel(false);
      panelInput = new JPanel(false);
      panelResult = new JPanel(false);
      panelTabAct = new JPanel(false);
      panelSearchOpts = new JPanel(false);
      panelSearchAct = new JPanel(false);

      //INPUT
      panelInput.setLayout(new GridBagLayout());

      textName = compFact.getTextField(Library.componentText.cName, 350);
      textDescription = compFact.getTextField(Library.componentText.cDescription, 350);
      textFileName = compFact.getTextField(Library.componentText.cFileName, 350);
      comboType = compFact.getTypeComboBox(Library.componentText.cType, 125);
      comboMulti = compFact.getYesNoCombo(Library.componentText.cMulti, 125);
      textLocation = compFact.getTextField(Library.componentText.cLocation, 350);
      comboDisp = compFact.getYesNoCombo(Library.componentText.cDispose, 125);

      String[] inputLabels = {Library.componentText.cName, Library.componentText.cDescription,
            Library.componentText.cFileName, Library.componentText.cType, Library.componentText.cMulti,
            Library.componentText.cLocation, Library.componentText.cDispose};
      JComponent[] inputFields = {textName, textDescription, textFileName, comboType, comboMulti,
            textLocation, comboDisp};
      addRows(panelInput, inputLabels, inputFields);

      //SEARCH OPTIONS
      panelSearchOpts.setLayout(new GridBagLayout());

      // comboAndOr and comboOrderBy start empty; their items are added below.
      comboAndOr = compFact.getComboBox("AndOr", 150);
      comboPrecise = compFact.getRealYesNoComboBox("PreciseSelect", 150);
      comboOrderBy = compFact.getComboBox("OrderBy", 150);

      // The blank first entry stands for no sort; see getQueryOptions.
      String[] orderBy = Library.dataBase.dbSoftColArray;
      comboOrderBy.addItem("");
      for (int i = 0; i < orderBy.length; i++) {
         comboOrderBy.addItem(orderBy[i]);
      }

      // getQueryOptions compares against these exact strings.
      comboAndOr.addItem("And");
      comboAndOr.addItem("Or");

      String[] optionLabels = {"And/Or", "Precision?", "Sort by"};
      JComponent[] optionFields = {comboAndOr, comboPrecise, comboOrderBy};
      addRows(panelSearchOpts, optionLabels, optionFields);

      //SEARCH ACTION
      panelSearchAct.setLayout(new GridBagLayout());

      buttonSearch = compFact.getButton("Find", 100);
      buttonSearch.setToolTipText("Starts the search with the conditions and options");
      buttonSearch.addActionListener(new SearchButtonAction());
      buttonSearch.setPreferredSize(new Dimension(125, 39));
      panelSearchAct.add(buttonSearch, constraints(0, 0, new Insets(0, 10, 0, 10)));

      // RESULT
      panelResult.setLayout(new GridBagLayout());

      // The column count must equal dbSoftColArrayPK.length, because saveUpdatedValues reads that
      // many cells from each row.
      tableModel.setColumnCount(Library.dataBase.dbSoftColArrayPK.length);
      table = compFact.getSoftwareTable("TblResult", tableModel, true);
      table.setPreferredScrollableViewportSize(new Dimension(914, 232));
      table.addKeyListener(new TableKeyListener());
      // This instance tracks edits made before any button is pressed.
      tableModel.addTableModelListener(new TableValueChangedAction());
      table.addMouseListener(new DblClickMouseListener());
      JScrollPane scrollPane = new JScrollPane(table);

      panelResult.add(scrollPane, constraints(0, 0, new Insets(0, 10, 10, 10)));

      // TAB ACTION
      panelTabAct.setLayout(new GridBagLayout());

      buttonSave = compFact.getButton("Save", 100);
      buttonClear = compFact.getButton("Clear", 100);
      buttonSave.setToolTipText("Save all values");
      buttonClear.setToolTipText("Clears all data from the table");

      buttonSave.addActionListener(new SaveSearchAction());
      buttonClear.addActionListener(new ClearButtonActionSearch());

      panelTabAct.add(buttonSave, constraints(0, 0, new Insets(0, 10, 0, 5)));
      panelTabAct.add(buttonClear, constraints(1, 0, new Insets(0, 0, 0, 0)));

      // STATUS
      panelStatus.setLayout(new GridBagLayout());

      // Replaces the inherited labelStatus, so setStatus writes to the label that is placed in the
      // status bar.
      labelStatus = compFact.getLabel("", 300);
      panelStatus.add(labelStatus, constraints(0, 0, new Insets(0, 0, 0, 0)));

      //------

      this.setLayout(new GridBagLayout());
      panelResult.setBorder(compFact.getBorder("Seach results"));
      panelStatus.setBorder(compFact.getBorder("Status"));
      panelInput.setBorder(compFact.getBorder("Search conditions"));
      panelSearchOpts.setBorder(compFact.getBorder("Search options"));
      // Height 2 lets the conditions panel sit beside both the options panel (row 0) and the Find
      // button (row 1).
      add(panelInput,
            new GridBagConstraints(
                  0, 0, 1, 2, 0, 0,
                  GridBagConstraints.NORTHWEST,
                  GridBagConstraints.NONE,
                  new Insets(5, 5, 5, 5), 0, 0));

      add(panelSearchOpts,
            new GridBagConstraints(
                  1, 0, 1, 1, 0, 0,
                  GridBagConstraints.NORTHEAST,
                  GridBagConstraints.NONE,
                  new Insets(5, 5, 5, 5), 0, 0));

      // Spans two columns and sits 48 pixels in from the left edge of its cell.
      add(panelSearchAct,
            new GridBagConstraints(
                  1, 1, 2, 1, 0, 0,
                  GridBagConstraints.SOUTHWEST,
                  GridBagConstraints.NONE,
                  new Insets(5, 48, 5, 5), 0, 0));

      add(panelResult,
            new GridBagConstraints(
                  0, 2, 2, 1, 0, 0,
                  GridBagConstraints.NORTHWEST,
                  GridBagConstraints.NONE,
                  new Insets(5, 5, 5, 5), 0, 0));

      add(panelTabAct, constraints(0, 3, new Insets(0, 10, 0, 5)));

      add(panelStatus,
            new GridBagConstraints(
                  0, 4, 2, 1, 0, 0,
                  GridBagConstraints.SOUTH,
                  GridBagConstraints.HORIZONTAL,
                  new Insets(15, 5, 5, 5), 0, 0));

      ToolTipManager.sharedInstance().registerComponent(table);
   }

   /**
    * Adds one label and field pair per row. Only the last field gets a 5 pixel bottom inset,
    * which puts a gap above the panel border.
    */
   private void addRows(JPanel panel, String[] labels, JComponent[] fields) {
      // Labels and fields are paired by index, so labels must be at least as long as fields.
      for (int i = 0; i < fields.length; i++) {
         int bottom = (i == fields.length - 1) ? 5 : 0;
         panel.add(compFact.getLabel(labels[i], 150), constraints(0, i, new Insets(0, 10, 0, 10)));
         panel.add(fields[i], constraints(1, i, new Insets(0, 10, bottom, 10)));
      }
   }

   /**
    * Every cell built here is 1 by 1, has no weight and no fill, and is anchored at the top left.
    */
   private GridBagConstraints constraints(int x, int y, Insets insets) {
      return new GridBagConstraints(
            x, y, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            insets, 0, 0);
   }

   //-------- inner classes --------
   private class SaveSearchAction implements ActionListener {

      public void actionPerformed(ActionEvent e) {
         // The listener is taken off and put back around each table-changing action, so bulk
         // changes to the model are not recorded as user edits.
         tableModel.removeTableModelListener(new TableValueChangedAction());
         // While an import runs, nothing is saved and vChangedRows keeps its rows for a later
         // Save.
         if (!ImporList.running)
            saveUpdatedValues();
         else
            new MessageBox("All input to the database is being locked until the import has finished", true,
                  MessageBox._NOTIFICATION);
         // One listener is removed and one is added, so the model still has a single change
         // listener after each press.
         tableModel.addTableModelListener(new TableValueChangedAction());
      }
   }

   private class ClearButtonActionSearch implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         tableModel.removeTableModelListener(new TableValueChangedAction());
         // clearTable also empties vChangedRows, so pending edits are dropped along with the rows.
         clearTable();
         tableModel.addTableModelListener(new TableValueChangedAction());
      }
   }

   private class SearchButtonAction implements ActionListener {

      public void actionPerformed(ActionEvent e) {
         tableModel.removeTableModelListener(new TableValueChangedAction());
         // With tracking off, rows delivered by the search are not recorded as edits.
         searchValues();
         tableModel.addTableModelListener(new TableValueChangedAction());
      }
   }

   private class TableKeyListener implements KeyListener {

      public void keyTyped(KeyEvent e) {
      }

      /**
       * While an import is running, every key press in the table shows the notice, not only F12.
       */
      public void keyPressed(KeyEvent e) {
         if (!ImporList.running) {
            if (e.getKeyCode() == KeyEvent.VK_F12)
               createRecordForm();
         } else
            new MessageBox("All input to the database is being locked until the import has finished", true,
                  MessageBox._NOTIFICATION);
      }

      public void keyReleased(KeyEvent e) {
      }
   }

   private class DblClickMouseListener implements MouseListener {
      /**
       * The double click is not checked against the import lock, unlike F12.
       */
      public void mouseClicked(MouseEvent e) {
         // A triple click counts as 3, so it opens no further form.
         if (e.getClickCount() == 2)
            createRecordForm();
      }

      public void mousePressed(MouseEvent e) {
      }

      public void mouseExited(MouseEvent e) {
      }

      public void mouseEntered(MouseEvent e) {
      }

      public void mouseReleased(MouseEvent e) {
      }
   }
}
