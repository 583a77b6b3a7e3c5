/*
 * A Swing panel that lets the user search MP3 records, edit the results and save them back. The
 * search path reads ten condition fields into a positional array for Mp3.setValues and reads three
 * option combos into a QueryOptions. It then calls Mp3.load with a Requestor that names this class
 * and the method name "fillTable", which is how the results reach the inherited table. Saving
 * walks the inherited vChangedRows list, rebuilds an Mp3 from each listed table row and calls
 * saveUpdate. A double-click or F12 opens a RecordForm for the selected row, and while
 * ImporList.running is set, saving and key presses only show a lock notice.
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;

import rjw.libcd.console.MessageBox;
import rjw.libcd.console.RecordForm;
import rjw.libcd.console.components.ComponentFactory;
import rjw.libcd.console.components.TablePanel;
import rjw.libcd.core.objects.CdRom;
import rjw.libcd.core.objects.Requestor;
import rjw.libcd.core.objects.RequestorCollection;
import rjw.libcd.core.objects.mp3.Mp3;
import rjw.libcd.db.QueryOptions;
import rjw.libcd.library.Library;
import rjw.libcd.processes.ImporList;
import rjw.libcd.settings.Settings;

/**
 * Extends TablePanel, which supplies table, tableModel, compFact, labelStatus, vChangedRows,
 * vRecordForms, recordForm, setStatus and clearTable used below. buildPanel must run first, as the
 * constructor ensures, because every other method reads the components it creates.
 */
public class SearchMP3Panel extends TablePanel {
   // private member data.......

   private Settings settings;
   private JLabel labelFileName;
   private JTextField textFileName;

   private JLabel labelTitle;
   private JTextField textTitle;

   private JLabel labelArtist;
   private JTextField textArtist;

   private JLabel labelAlbum;
   private JTextField textAlbum;

   private JLabel labelYear;
   private JTextField textYear;

   private JLabel labelGenre;
   private JComboBox comboGenre;

   private JLabel labelLength;
   private JTextField textLength;

   private JLabel labelQuality;
   private JTextField textQuality;

   private JLabel labelLocation;
   private JTextField textLocation;

   private JLabel labelDisp;
   private JComboBox comboDisp;

   private JComboBox comboAndOr;
   private JLabel labelAndOr;

   private JComboBox comboPrecise;
   private JLabel labelPrecise;

   private JLabel labelOrderBy;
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

   private CdRom cdrom = new CdRom();
   /**
    * Replaced on every search. It holds the callback description built in searchValues, not any
    * result data.
    */
   private Requestor requestor;

   // constructors......
   // public methods.....

   public SearchMP3Panel() {
      buildPanel();
   }

   /**
    * Runs on the Find button. Conditions and options are read fresh from the form each time, so
    * nothing from an earlier search carries over except what the table itself still holds.
    */
   public void searchValues() {
      Mp3 mp3 = new Mp3();
      mp3.setValues(getSearchValues());

      // The third argument is null, so no extra data travels with the callback. Only the class and
      // the method name "fillTable" are given.
      requestor = new Requestor(this.getClass(), "fillTable", null);
      RequestorCollection rc = new RequestorCollection();
      rc.addRequestor(requestor);
      // The query options are built at call time, so changing the And/Or, precision or sort combo
      // between two searches changes only the later search.
      mp3.load(getQueryOptions(), rc);
      // Set as soon as load returns. It reports that the search ran, not that any rows were found.
      setStatus("The search action has been executed");
   }

   /**
    * Every entry is trimmed, so a field holding only spaces is passed as an empty string.
    */
   private String[] getSearchValues() {
      // Mp3.setValues takes these by position, so the order here is the contract.
      String[] values = new String[10];
      int i = 0;

      values[i++] = textFileName.getText().trim();
      values[i++] = textTitle.getText().trim();
      values[i++] = textArtist.getText().trim();
      values[i++] = textAlbum.getText().trim();
      values[i++] = textYear.getText().trim();
      // Both combos are read through getSelectedItem().toString(), so they must have a selected
      // item when Find is pressed.
      values[i++] = comboGenre.getSelectedItem().toString().trim();
      values[i++] = textLength.getText().trim();
      values[i++] = textQuality.getText().trim();
      values[i++] = textLocation.getText().trim();
      values[i++] = comboDisp.getSelectedItem().toString().trim();

      return values;
   }

   /**
    * The defaults are AND and not precise. Only an exact "Or" switches to OR, and only an exact
    * "Yes" turns precision on, so any other combo text keeps the default.
    */
   private QueryOptions getQueryOptions() {
      boolean precise = false;
      boolean and = true;

      String yes = "Yes";
      if (comboAndOr.getSelectedItem().equals("Or"))
         and = false;

      if (comboPrecise.getSelectedItem().equals(yes))
         precise = true;

      // The first item of comboOrderBy is "", added in buildPanel. Choosing it, or having no
      // selection, passes an empty sort column. Choosing the third item passes dbMP3ColArray[1].
      String orderBy = "";
      if (comboOrderBy.getSelectedItem() != null)
         orderBy = comboOrderBy.getSelectedItem().toString();
      return new QueryOptions(orderBy, and, precise);
   }

   /**
    * Each row listed in vChangedRows is saved as a separate Mp3 update. The list is emptied at the
    * end, so pressing Save a second time with no new edits saves nothing.
    */
   public void saveUpdatedValues() {
      // Sized by dbMP3ColArrayPK, the same array that sets the table's column count in buildPanel,
      // so k walks exactly the table columns. The array is reused for every row, and every slot is
      // overwritten on each pass.
      String[] values = new String[Library.dataBase.dbMP3ColArrayPK.length];
      int row = -1;
      Object value = null;
      // The list holds Integer row indexes. Any other element type would fail at the cast.
      for (Enumeration e = vChangedRows.elements(); e.hasMoreElements();) {
         row = ((Integer) e.nextElement()).intValue();
         // Negative entries are skipped, so a -1 in the list saves nothing for that entry.
         if (row > -1) {
            for (int k = 0; k < Library.dataBase.dbMP3ColArrayPK.length; k++) {
               value = table.getValueAt(row, k);
               if (value != null) {
                  values[k] = value.toString();
                  // Both a null cell and a blank one, such as "   ", become the literal string
                  // "Null". Mp3 therefore never receives an empty value for a column.
                  if (values[k].trim().equals(""))
                     values[k] = "Null";
               } else
                  values[k] = "Null";
            }
            // A fresh Mp3 is built per row, so one row's values cannot leak into another row's
            // save.
            Mp3 mp3 = new Mp3();
            mp3.setValues(values);
            mp3.saveUpdate(new RequestorCollection());
            // Runs once per saved row, so after several rows only the same message remains
            // visible.
            setStatus("The update action has been executed");
         }
      }

      // Clears even when a row was skipped for being negative.
      vChangedRows.removeAllElements();
   }

   /**
    * Builds the field list for a RecordForm from the selected row. Each field is a triple of label
    * text, component type code and cell value. If any cell is null, or reading a cell throws (for
    * example row is -1 because nothing is selected), the method returns and no form opens.
    */
   public void createRecordForm() {
      int columns = table.getColumnModel().getColumnCount();
      int row = table.getSelectedRow();
      // Index 0 is the label from cMP3TableArray, index 1 is the ComponentFactory type code, and
      // index 2 is the cell value.
      Object[][] fieldElements = new Object[columns][3];
      // Holds eleven width and height pairs, one per column position. Columns 0, 6 and 10 get the
      // shorter heights 20, 26 and 26, matching the editor pane and the two combo types picked
      // below.
      int sizes[][] = {{400, 20}, {400, 60}, {400, 60}, {400, 60}, {400, 60}, {400, 60}, {400, 26}, {400, 60},

            {400, 60}, {400, 60}, {400, 26}};
      for (int i = 0; i < columns; i++) {
         try {
            fieldElements[i][0] = Library.componentText.cMP3TableArray[i];
            // Column 0 becomes an editor pane, column 10 a yes/no combo and column 6 a genre
            // combo. Every other column becomes a text area.
            if (i == 0)
               fieldElements[i][1] = new Integer(ComponentFactory._EDITORPANE);
            else if (i == 10)
               fieldElements[i][1] = new Integer(ComponentFactory._YESNOCOMBO);
            else if (i == 6)
               fieldElements[i][1] = new Integer(ComponentFactory._GENRECOMBO);
            else
               fieldElements[i][1] = new Integer(ComponentFactory._TEXTAREA);

            // A single empty cell anywhere in the row stops the whole form from opening, not just
            // that field.
            if (table.getValueAt(row, i) == null)
               return;
            fieldElements[i][2] = table.getValueAt(row, i);
         } catch (Exception e) {
            return;
         }
      }
      // The title and the last argument both come from column 0 of the row. With "42" in that
      // column, the title is "Record 42".
      recordForm = new RecordForm(fieldElements, sizes, RecordForm._ONELEFTONERIGHT,

            true,

            "Record " + table.getValueAt(row, 0),

            table.getValueAt(row, 0).toString());
      // Kept in the inherited vRecordForms list after construction.
      vRecordForms.add(recordForm);
   }

   // private methods....

   private void buildPanel() {
      // Builds six sub-panels that are laid out separately and then placed on this panel's own
      // GridBagLayout at the end.
      panelStatus = new JPanel(false);
      panelInput = new JPanel(false);
      panelResult = new JPanel(false);
      panelTabAct = new JPanel(false);
      panelSearchOpts = new JPanel(false);
      panelSearchAct = new JPanel(false);

      settings = new Settings();

      //INPUT
      GridBagLayout layoutInput = new GridBagLayout();
      panelInput.setLayout(layoutInput);

      // Each condition pairs a 150-wide label with its input. The input widths differ: album,
      // genre and keep use 125, and the other inputs use 350.
      labelFileName = compFact.getLabel("Filename", 150);
      textFileName = compFact.getTextField("Filename", 350);

      labelTitle = compFact.getLabel("Title", 150);
      textTitle = compFact.getTextField("Title", 350);

      labelArtist = compFact.getLabel("Artist name", 150);
      textArtist = compFact.getTextField("Artist name", 350);

      labelAlbum = compFact.getLabel("Album name", 150);
      textAlbum = compFact.getTextField("Album name", 125);

      labelYear = compFact.getLabel("Year", 150);
      textYear = compFact.getTextField("Year", 350);

      labelGenre = compFact.getLabel("Genre", 150);
      comboGenre = compFact.getMP3GenreComboBox("Genre", 125);

      labelLength = compFact.getLabel("Play length", 150);
      textLength = compFact.getTextField("Play length", 350);

      labelQuality = compFact.getLabel("Quality", 150);
      textQuality = compFact.getTextField("Quality", 350);

      labelLocation = compFact.getLabel("Location", 150);
      textLocation = compFact.getTextField("Location", 350);

      labelDisp = compFact.getLabel("Keep?", 150);
      comboDisp = compFact.getYesNoCombo("Keep?", 125);

      //adding all to inputpanel

      panelInput.add(labelFileName, new GridBagConstraints(
            0, 0, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelInput.add(textFileName, new GridBagConstraints(
            1, 0, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelInput.add(labelTitle, new GridBagConstraints(
            0, 1, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelInput.add(textTitle, new GridBagConstraints(
            1, 1, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelInput.add(labelArtist, new GridBagConstraints(
            0, 2, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelInput.add(textArtist, new GridBagConstraints(
            1, 2, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelInput.add(labelAlbum, new GridBagConstraints(
            0, 3, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelInput.add(textAlbum, new GridBagConstraints(
            1, 3, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelInput.add(labelYear, new GridBagConstraints(
            0, 4, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelInput.add(textYear, new GridBagConstraints(
            1, 4, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelInput.add(labelGenre, new GridBagConstraints(
            0, 5, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelInput.add(comboGenre, new GridBagConstraints(
            1, 5, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelInput.add(labelLength, new GridBagConstraints(
            0, 6, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelInput.add(textLength, new GridBagConstraints(
            1, 6, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelInput.add(labelQuality, new GridBagConstraints(
            0, 7, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelInput.add(textQuality, new GridBagConstraints(
            1, 7, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelInput.add(labelLocation, new GridBagConstraints(
            0, 8, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelInput.add(textLocation, new GridBagConstraints(
            1, 8, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelInput.add(labelDisp, new GridBagConstraints(
            0, 9, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      // This is the last condition row, placed at gridy 9. Only it gets a bottom inset of 5, which
      // leaves space under the block before the border.
      panelInput.add(comboDisp, new GridBagConstraints(
            1, 9, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 5, 10), 0, 0));

      //------

      //SEARCH OPTIONS
      GridBagLayout layoutSearchOpts = new GridBagLayout();
      panelSearchOpts.setLayout(layoutSearchOpts);

      //and/or, precise select and sort combos
      comboAndOr = compFact.getComboBox("AndOr", 150);
      labelAndOr = compFact.getLabel("And/Or", 150);
      comboPrecise = compFact.getRealYesNoComboBox("PreciseSelect", 150);
      labelPrecise = compFact.getLabel("Precision?", 150);
      comboOrderBy = compFact.getComboBox("OrderBy", 150);
      labelOrderBy = compFact.getLabel("Sort by", 150);
      // The sort choices come from dbMP3ColArray, while the result table's columns come from
      // dbMP3ColArrayPK, so the two lists are sized from different arrays.
      String[] orderBy = Library.dataBase.dbMP3ColArray;

      // The leading empty item is what getQueryOptions turns into an empty sort column.
      comboOrderBy.addItem("");
      for (int i = 0; i < orderBy.length; i++) {
         comboOrderBy.addItem(orderBy[i]);
      }

      // getQueryOptions compares against these exact strings, so renaming "Or" here would make OR
      // unreachable.
      comboAndOr.addItem("And");
      comboAndOr.addItem("Or");

      panelSearchOpts.add(labelAndOr, new GridBagConstraints(
            0, 0, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelSearchOpts.add(comboAndOr, new GridBagConstraints(
            1, 0, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelSearchOpts.add(labelPrecise, new GridBagConstraints(
            0, 1, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelSearchOpts.add(comboPrecise, new GridBagConstraints(
            1, 1, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelSearchOpts.add(labelOrderBy, new GridBagConstraints(
            0, 2, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      panelSearchOpts.add(comboOrderBy, new GridBagConstraints(
            1, 2, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 5, 10), 0, 0));

      // end SearchOpts

      //SEARCH ACTION
      GridBagLayout layoutSearchAct = new GridBagLayout();
      panelSearchAct.setLayout(layoutSearchAct);

      //button search
      buttonSearch = compFact.getButton("Find", 100);
      buttonSearch.setToolTipText("Starts the search with the conditions and options");
      buttonSearch.addActionListener(new SearchButtonAction());
      // The explicit preferred size of 125 by 39 replaces whatever size compFact gave the button.
      buttonSearch.setPreferredSize(new Dimension(125, 39));
      panelSearchAct.add(buttonSearch, new GridBagConstraints(
            0, 0, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 10), 0, 0));

      // RESULT
      GridBagLayout layoutResult = new GridBagLayout();
      panelResult.setLayout(layoutResult);

      // The column count is set before the table is created, and saveUpdatedValues reads the same
      // number of columns back.
      tableModel.setColumnCount(Library.dataBase.dbMP3ColArrayPK.length);
      table = compFact.getMP3Table("TblResult", tableModel, true);
      table.setPreferredScrollableViewportSize(new Dimension(914, 232));
      // The key listener gives F12 access to the record form, and the mouse listener below gives
      // double-click access. The model listener watches edits to table data.
      table.addKeyListener(new TableKeyListener());
      tableModel.addTableModelListener(new TableValueChangedAction());
      table.addMouseListener(new DblClickMouseListener());
      JScrollPane scrollPane = new JScrollPane(table);

      panelResult.add(scrollPane, new GridBagConstraints(
            0, 0, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 10, 10), 0, 0));

      // TAB ACTION
      GridBagLayout layoutTabAct = new GridBagLayout();
      panelTabAct.setLayout(layoutTabAct);

      //buttons save and clear
      buttonSave = compFact.getButton("Save", 100);
      buttonClear = compFact.getButton("Clear", 100);
      buttonSave.setToolTipText("Save all values");
      buttonClear.setToolTipText("Clears all data from the table");

      buttonSave.addActionListener(new SaveSearchAction());
      buttonClear.addActionListener(new ClearButtonActionSearch());

      panelTabAct.add(buttonSave, new GridBagConstraints(
            0, 0, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 10, 0, 5), 0, 0));
      panelTabAct.add(buttonClear, new GridBagConstraints(
            1, 0, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

      // STATUS
      GridBagLayout layoutStatus = new GridBagLayout();
      panelStatus.setLayout(layoutStatus);

      labelStatus = compFact.getLabel("", 300);
      panelStatus.add(labelStatus, new GridBagConstraints(
            0, 0, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

      //------

      this.setLayout(new GridBagLayout());
      panelResult.setBorder(compFact.getBorder("Seach results"));
      panelStatus.setBorder(compFact.getBorder("Status"));
      panelInput.setBorder(compFact.getBorder("Search conditions"));
      panelSearchOpts.setBorder(compFact.getBorder("Search options"));
      // The input block spans two grid rows at column 0. The options panel sits at (1,0) and the
      // Find button at (1,1), both to its right.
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

      add(panelSearchAct,
            new GridBagConstraints(
                  1, 1, 2, 1, 0, 0,
                  GridBagConstraints.SOUTHWEST,
                  GridBagConstraints.NONE,
                  new Insets(5, 48, 5, 5), 0, 0));

      // The results span both columns at row 2. Save and Clear sit at row 3, and the status bar at
      // row 4 is the only panel that fills horizontally.
      add(panelResult,
            new GridBagConstraints(
                  0, 2, 2, 1, 0, 0,
                  GridBagConstraints.NORTHWEST,
                  GridBagConstraints.NONE,
                  new Insets(5, 5, 5, 5), 0, 0));

      add(panelTabAct,
            new GridBagConstraints(
                  0, 3, 1, 1, 0, 0,
                  GridBagConstraints.NORTHWEST,
                  GridBagConstraints.NONE,
                  new Insets(0, 10, 0, 5), 0, 0));

      add(panelStatus,
            new GridBagConstraints(
                  0, 4, 2, 1, 0, 0,
                  GridBagConstraints.SOUTH,
                  GridBagConstraints.HORIZONTAL,
                  new Insets(15, 5, 5, 5), 0, 0));

      //Add to the tooltipmanager
      ToolTipManager.sharedInstance().registerComponent(table);

   }

   //-------- inner classes --------	
   private class SaveSearchAction implements ActionListener {

      public void actionPerformed(ActionEvent e) {
         // The save runs between a removeTableModelListener call and an addTableModelListener
         // call, each given a newly created TableValueChangedAction.
         tableModel.removeTableModelListener(new TableValueChangedAction());
         // While an import runs, pressing Save only shows the notice, and vChangedRows is left as
         // it was for a later save.
         if (!ImporList.running)
            saveUpdatedValues();
         else
            new MessageBox("All input to the database is being locked until the import has finished", true,
                  MessageBox._NOTIFICATION);
         tableModel.addTableModelListener(new TableValueChangedAction());
      }

   }

   private class ClearButtonActionSearch implements ActionListener {
      public void actionPerformed(ActionEvent e) {
         // Uses the same remove, act, add pattern as the other two buttons, this time around the
         // inherited clearTable.
         tableModel.removeTableModelListener(new TableValueChangedAction());
         clearTable();
         tableModel.addTableModelListener(new TableValueChangedAction());
      }
   }

   private class SearchButtonAction implements ActionListener {

      public void actionPerformed(ActionEvent e) {
         // The search runs inside the same listener remove and add pair as Save and Clear.
         tableModel.removeTableModelListener(new TableValueChangedAction());
         searchValues();
         tableModel.addTableModelListener(new TableValueChangedAction());
      }
   }

   private class TableKeyListener implements KeyListener {

      public void keyTyped(KeyEvent e) {

      }

      /**
       * During an import, every key press shows the lock notice, not only F12. Outside an import,
       * only F12 does anything.
       */
      public void keyPressed(KeyEvent e) {
         if (!ImporList.running) {
            int keycode = e.getKeyCode();

            if (keycode == KeyEvent.VK_F12)
               createRecordForm();
         } else
            new MessageBox("All input to the database is being locked until the import has finished", true,
                  MessageBox._NOTIFICATION);
      }

      public void keyReleased(KeyEvent e) {

      }

   }

   private class DblClickMouseListener implements MouseListener {
      public void mouseClicked(MouseEvent e) {
         // Only an exact count of 2 opens a form. A third rapid click reports a count of 3 and
         // does not open another.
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
