/*
 * Swing settings panel for two jobs: exporting a CD location's contents to a target file, and
 * importing a list file whose column-name/separator pairs are edited in a three-column table. The
 * import and export paths live in Settings under the current module (0 software, 1 mp3), and every
 * read or write of them branches on settings.getModule(). A chosen import file is accepted only
 * when setImportFile's check of its first line passes; only then does fillTable load its pairs
 * into the table. The Start buttons go through the inner listeners to importFile or startCDExport,
 * which wait for a confirmation dialog's static result and then run the job on a daemon thread.
 * buildPanel must create every component before setValues runs, because setValues reads and writes
 * the text fields and the table.
 */
package rjw.libcd.console.settings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.RandomAccessFile;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import rjw.libcd.console.BrowserDialog;
import rjw.libcd.console.ExportCDDialog;
import rjw.libcd.console.ImportListDialog;
import rjw.libcd.console.MessageBox;
import rjw.libcd.console.components.ComponentFactory;
import rjw.libcd.console.components.TablePanel;
import rjw.libcd.core.objects.CdRom;
import rjw.libcd.library.Library;
import rjw.libcd.messages.Messages;
import rjw.libcd.messages.MessagesWriter;
import rjw.libcd.processes.ExportMP3CD;
import rjw.libcd.processes.ExportSoftwareCD;
import rjw.libcd.processes.ImporList;
import rjw.libcd.processes.ImportInformationFile;
import rjw.libcd.settings.Settings;

public class SettingsImportExportPanel extends TablePanel implements TableModelListener {

	private ComponentFactory compFact;
	/**
	 * Per-module store of the import and export paths; settings.getModule() decides which pair is
	 * read or written.
	 */
	private Settings settings;
	private ColorForm colorForm;	
	private File iniFile;
	private RandomAccessFile fileAccess;

	private JPanel panelExportActions, panelImportActions;
	private JPanel panelExportCD, panelImportFile, panelImportSettings, panelTabAct;
	private JButton buttonSaveTable, buttonLoadTable, buttonAddRow, buttonRemoveRow, buttonFileImport;
	private JLabel labelSource;
	private JTextField textImportFile,textExportFile, textCDName;
	private JLabel labelCDName, labelFile; 
	private JLabel labelLocation, labelQuestions;
	private JButton buttonImpFile, buttonExpFile, buttonCDExport, buttonFilChoose;
	private File selectedDir;
	private JComboBox comboLoc, comboQuestions;

	private JLabel labelStatus;

	/**
	 * All work happens in buildPanel, which ends by loading the saved paths for the current
	 * module.
	 */
	public SettingsImportExportPanel()
	{
		buildPanel();
	}
	
	/**
	 * 
	 * @param val module to switch to (0 = software, 1 = mp3)
	 * passes a module to the panel that redraws it
	 */
	protected void switchModule(int val)
	{

		// Validation and storage inside setImportFile and setExportFile follow
		// settings.getModule(), not val, so the module in settings must already match val. For any
		// other val only the column-name editor is replaced.
		if(val == 0)	// software
		{
			setImportFile(new File(settings.getSoftwareImportFile().trim()));			
			setExportFile(new File(settings.getSoftwareExportFile().trim()));
			fillTable();
		}
		else if(val == 1)	// mp3
		{
			setImportFile(new File(settings.getMP3ImportFile().trim()));			
			setExportFile(new File(settings.getMP3ExportFile().trim()));
			fillTable();
		}
		// The column-name combo offers the columns of the module switched to.
		table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(compFact.getFieldsComboBox("dbFields")));
	}
	
	/**
	 * Called by class ImportFileButtonAction
	 * start import process
	 */
	protected void importFile()
	{
		// Compared with the static ImportListDialog.result, which is read straight after the
		// dialog is constructed; null or any value other than TRUE leaves the import unstarted.
		Boolean buttonChecked = new Boolean(true);
		
		// first check if file exsist else the import won't work
		if(new File(getImportFile()).exists() == false)
		{
			// getImportFile returns "" for a missing file and new File("").exists() is false, so
			// an empty path and a deleted file both end here.
			new MessageBox("Please select a source file for the import", true, MessageBox._NOTIFICATION);			
			return;			
		}	
		
		ImportInformationFile iif = new ImportInformationFile(getImportFile());	
	
		new ImportListDialog(getImportFile(), iif.getIIFValues());
		
		if(ImportListDialog.result != null)
		{			
			if(ImportListDialog.result.equals(buttonChecked))	
			{
				Messages.setMessage("<Import> The import process has been started",Messages._STANDARD);	
				MessagesWriter._useLogFile = false;
				// Daemon thread at minimum priority: the import cannot keep the JVM alive on exit.
				Thread t1 = new Thread(new ImporList(getImportFile()),"ImportFile");
				t1.setDaemon(true);				
				t1.setPriority(Thread.MIN_PRIORITY);
				t1.start();	

				MessagesWriter._windowToFront = true;
				MessagesWriter._windowShow = true;	
			}	
		}		
	}
	
	/**
	 * Checks run in order: location chosen, CD name not blank, target path not blank, target
	 * openable for writing. The first failure shows a message and returns before any dialog. "Yes"
	 * in the question combo becomes the askforimport flag for the export job, while the raw answer
	 * text goes to the confirmation dialog.
	 */
	protected void startCDExport()
	{
			Boolean buttonChecked = new Boolean(true);			
			if(comboLoc.getSelectedItem() == null)
			{
				new MessageBox("Select a CD location", true,MessageBox._INFORMATION);
				return;
			}
			String location = comboLoc.getSelectedItem().toString();			
			String cdName = textCDName.getText().trim();
			String selectedAnswer = comboQuestions.getSelectedItem().toString();
			boolean askforimport = false;
			
			if(selectedAnswer.equals("Yes"))
				askforimport = true;
					
			if(cdName.equals(""))
			{
				new MessageBox("Enter the CD name", true,MessageBox._INFORMATION);
				return;
			}			
			if(getExportFile().equals(""))
			{
				new MessageBox("Select a target file for the export process", true,MessageBox._INFORMATION);
				return;
			}
			// test if the file is writable
			try
			{
				// is the file currently in use?
				RandomAccessFile r;
				// Opening with "rw" creates the file when it does not exist yet, and fails when
				// the path cannot be written, so a failure here stops the export before it starts.
				File f = new File(getExportFile());				
				r = new RandomAccessFile(f,"rw");
				r.close();
			}
			catch(Exception e)
			{
				new MessageBox("The file is not available for write actions",true, MessageBox._INFORMATION);
				return;
			}			
			
			
			new ExportCDDialog(location,selectedAnswer, getExportFile(),cdName);

			Thread t1 = null;
			if(ExportCDDialog.result != null)
			{
				if(ExportCDDialog.result.equals(buttonChecked))	
				{
					Messages.setMessage("<Export> Export to the target file has started",Messages._STANDARD);	
					MessagesWriter._useLogFile = false;

					// The job class follows the module: ExportSoftwareCD for 0, ExportMP3CD for 1,
					// each given the same location, flag, target file and CD name.
					if(settings.getModule() == 0)	// software
						t1 = new Thread(new ExportSoftwareCD(location,askforimport,getExportFile(),cdName),"ExportCD-Prio5");					
					else if(settings.getModule() == 1)	// mp3
						t1 = new Thread(new ExportMP3CD(location,askforimport,getExportFile(),cdName),"ExportCD-Prio5");
					
					t1.setPriority(Thread.MIN_PRIORITY);
					t1.setDaemon(true);
					t1.start();
					MessagesWriter._windowToFront = true;
					MessagesWriter._windowShow = true;
				}						
			}		
	}
	
	/**
	 * Rebuilds the location list from CdRom's drive letters, skipping null entries.
	 */
	private void fillFileComboBox()
	{
		comboLoc.removeAllItems();
		
		String [] drives = new CdRom().getDriveLetters();
		for (int i = 0; i < drives.length; i++)
			if(drives[i] != null)
				comboLoc.addItem(drives[i]);				

	}
	/**
	 * Initial setting for the last imported file
	 *
	 */
	private void setValues()
	{
		String importFileString = "";
		String exportFileString = "";		
		
		// For a module other than 0 or 1 both strings stay "", and new File("") fails
		// validateImportFile, so the import path and table are cleared.
		if(settings.getModule() == 0)	// software
		{
			importFileString = settings.getSoftwareImportFile().trim();
			exportFileString = settings.getSoftwareExportFile().trim();
		}
		else if(settings.getModule() == 1)	// mp3
		{
			importFileString = settings.getMP3ImportFile().trim();
			exportFileString = settings.getMP3ExportFile().trim();
		}
		
		setImportFile(new File(importFileString.trim()));
		setExportFile(new File(exportFileString.trim()));
		// Installs the column editors and renderers before rows are loaded.
		setTableMode(true);
		fillTable();
	}	

	/**
	 * fill the table with data and set the EndsWith column
	 */
	protected void fillTable()
	{	
		// A missing or unset import file leaves the table as clearTable left it.
		clearTable();
		
		String[][] data = null;
		
		if(!getImportFile().equals(new String("")))	
		{
			ImportInformationFile iif = new ImportInformationFile(getImportFile());
			if(iif != null)
				data = iif.getIIFValues();	

			if(data == null)
				return;
			
			if(data.length <= 0)
				return;
	
			// Each source row supplies the column name at index 0 and the separator at index 1, so
			// every row needs at least two entries. Example: {"Title", ";"} becomes the table row
			// {"Title", "Ends with", ";"}.
			for (int i = 0 ; i < data.length ; i++)
			{	
				String dataPick[] = new String[tableModel.getColumnCount()];

				dataPick[0] = data[i][0];		// source field
				dataPick[1] = "Ends with";
				dataPick[2] = data[i][1];		// end string
				tableModel.addRow(dataPick);	// add row				
			}	
		}
	}	
		
	/**
	 * Blank or null text gives "", which startCDExport treats as no target chosen.
	 */
	private String getExportFile()
	{
		if(textExportFile.getText() == null)
			return "";
		else
			return textExportFile.getText().trim();
	}

	/**
	 * Returns the trimmed path only while that file exists on disk, so every caller's comparison
	 * with "" covers both an empty field and a vanished file.
	 */
	private String getImportFile()
	{
		String file = "";
		
		try
		{
			file = textImportFile.getText().trim();
			if(new File(file).exists())
				return file;
			else
				return "";
		}
		catch(Exception e)
		{
			return "";
		}		
	}

	/**
	 * Show a file dialog for selecting a file
	 * Used by the export target file button
	 */
	protected void showFileSaveDialog()
	{
		// The path is stored through setExportFile before the write test, so it stays in the field
		// and in settings even when the test fails and the error is shown.
		File file = new BrowserDialog().showCreateFileDialog();
		
		if(file != null)
		{
			try
			{
				setExportFile(file);
				// "rw" creates the file if absent; the handle is only opened and closed to prove
				// write access.
				RandomAccessFile x = new RandomAccessFile(file,"rw");	
				x.close();	
			}
			catch(Exception e)
			{
				new MessageBox("Only reading is allowed on the selected drive", true, MessageBox._ERROR);		
				Messages.setMessage("Only reading is allowed on the selected drive",Messages._ERROR);				
				Messages.setMessage(e.getMessage(),Messages._ERROR);	
			}
		}	
	}	
	
	/**
	 * Used by class SaveTableButtonAction
	 * Get all values from the table 
	 *
	 */
	private String[][] getAllTableValues()
	{
		// One column narrower than the table because column 1 only shows "Ends with" and is not
		// stored. Table column 0 goes to index 0 and column 2 to index 1; null or empty cells stay
		// null.
		String[][] returnArray = new String[table.getRowCount()][table.getColumnCount()-1];

		for(int row=0; row < table.getRowCount(); row++)
		{
			for(int column=0; column <  table.getColumnCount(); column++)
			{
				if(column != 1)
				{			
					Object aObject = table.getValueAt(row, column);
					
					if(aObject != null)
					{				
						String aResult = aObject.toString();
	
						if(!aResult.equals(new String("")))
						{
							if(column > 1)				
								returnArray[row][column-1] = aResult;							
							else
								returnArray[row][column] = aResult;													
						}				
					}
				}
			}			
		}
		// Trims the array so that the many untouched rows from the table's starting row count are
		// not saved.
		returnArray = cleanUp(returnArray);
		return returnArray;
	}

	/**
	 * Saving needs an existing import file; the table rows and that path are handed to
	 * ImportInformationFile, then a confirmation is shown.
	 */
	protected void saveAllTableValues()
	{
		String impFile = getImportFile().trim();
		
		if(impFile.equals(new String("")))
		{
			new MessageBox("Please select a source file for the import", true, MessageBox._NOTIFICATION);
			return;
		}
		if(!new File(impFile.trim()).exists())
		{	
			new MessageBox("Please select a source file for the import", true, MessageBox._NOTIFICATION);
			return;
		}
		new ImportInformationFile(getAllTableValues(), impFile);		
		new MessageBox("All data has been saved", true, MessageBox._INFORMATION);
	}		
	
	/**
	 * Show a file dialog for selecting a file
	 * Used by import file button
	 */
	protected void showFileOpenDialog()
	{
		File file = new BrowserDialog().showOpenFileDialog();
		// A cancelled dialog keeps the file chosen before.
		if(file != null)
			setImportFile(file);
	}	

	/**
	 * A null file is ignored. The path goes into the text field and, for module 0 or 1, into that
	 * module's export setting.
	 */
	private void setExportFile(File file)
	{
		if(file != null)
		{
			String newFile = file.toString();
	
			textExportFile.setText(newFile);		
	
			if(settings.getModule() == 0)	// software
				settings.setSoftwareExportFile(newFile);
			else if(settings.getModule() == 1)	// mp3
				settings.setMP3ExportFile(newFile);
		}
	}

	/**
	 * check if contents of file is correct
	 * based on the loaded module
	 * @param file the file to check
	 * @return true when the first line matches the loaded module
	 */
	private boolean validateImportFile(File file)
	{
		String firstLine = "";
		
		// Null and blank paths are rejected without a message; only a file that cannot be read or
		// has the wrong header shows the error box.
		if(file == null)
		{
			return false;
		}
		
		if(file.toString().trim().equals(""))
		{			
			return false;
		}
		
		// try-with-resources closes the reader on every path, including the thrown header
		// mismatch.
		try(RandomAccessFile reader = new RandomAccessFile(file, "r"))
		{
			// An empty file makes readLine return null, so trim throws and the file is reported
			// invalid.
			firstLine = reader.readLine().trim();		
		
			if(settings.getModule() == 0)	// software
			{
				// The first line must be the module's table name wrapped in markers: a table named
				// X needs "->X<-". For a module other than 0 or 1 any readable first line is
				// accepted.
				if(!firstLine.equals("->" + Library.dataBase.dBSoftTableName.trim() + "<-" ))
				{
					throw new Exception();				
				}
			}
			else if(settings.getModule() == 1)	// mp3
			{
				if(!firstLine.equals("->" + Library.dataBase.dBMP3TableName.trim() + "<-" ))
				{
					throw new Exception();				
				}
			}						
			return true; 	// everything is ok
		}
		catch(Exception e)
		{
			// Every failure, from a missing file to a header mismatch, ends here with a
			// module-specific error and false.
			if(settings.getModule() == 0 )	// software
				new MessageBox("This is an invalid Software import file", true, MessageBox._ERROR);
			else if(settings.getModule() == 1)	// mp3
				new MessageBox("This is an invalid MP3 import file", true, MessageBox._ERROR);
			return false;
		}
	}

	/**
	 * The single entry point that changes the import path: it keeps the text field, the module's
	 * setting and the table content consistent with whether the file passed validation.
	 */
	private void setImportFile(File file)
	{			
		if(!validateImportFile(file))
		{
			// A rejected file also clears the saved setting, so an invalid path is not offered
			// again on the next start.
			textImportFile.setText("");
			if(settings.getModule() == 0)	// software
				settings.setSoftwareImportFile("");
			else if(settings.getModule() == 1)	// mp3
				settings.setMP3ImportFile("");
			clearTable();
		}
		else	// everything is ok
		{		
			// The path must be in the text field before fillTable, which reads it back through
			// getImportFile.
			textImportFile.setText(file.toString());
			fillTable();
			setTableMode(true);

			if(settings.getModule() == 0)	// software
				settings.setSoftwareImportFile(textImportFile.getText());		
			else if(settings.getModule() == 1)	// mp3
				settings.setMP3ImportFile(textImportFile.getText());			
		}	
	}
	
	/**
	 * Keeps column 1 of the selected row in step with the other two cells: "Ends with" only when
	 * both the column name and the separator are non-blank, otherwise "". Returns at once when no
	 * row is selected.
	 */
	private void setEndsWith()
	{
		int rowNr = table.getSelectedRow();
		Object aObject;

		boolean sourceFull = false;
		boolean destFull = false;			

		if(rowNr == -1)	// no selection	
			return;

		// setValueAt fires another UPDATE event; without detaching, tableChanged would call this
		// method again for its own write.
		table.getModel().removeTableModelListener(this);

		aObject = table.getValueAt( rowNr, 0);			
		if(aObject != null)
			if(!aObject.toString().trim().equals(new String("")))					
				sourceFull = true;	

		aObject = table.getValueAt( rowNr, 2);			
		if(aObject != null)
			if(!aObject.toString().trim().equals(new String("")))					
				destFull = true;
		
		if(sourceFull && destFull) 
		{									
			table.setValueAt("Ends with", rowNr ,1);			
		}
		else
		{
			table.setValueAt("", rowNr , 1);
		}
		// Re-attached only on the path that detached it; the early return happens before removal.
		table.getModel().addTableModelListener(this);
	}
	
	public void tableChanged(TableModelEvent e)
	{		
		// Only an edited cell sets "Ends with": on a row removal this listener runs before the
		// table's own, so the selected row may already be gone.
		if(e.getType() == TableModelEvent.UPDATE)
			setEndsWith();
	}	
	
	/**
	 * Called only with true in this panel. Column 0 gets a field-name combo editor, column 1 a
	 * fixed gray look, and column 2 a text editor; with false, columns 0 and 2 take the factory's
	 * disabled color instead of the renderer's default background.
	 */
	private void setTableMode(boolean answer)
	{
		// Taken off first, so the panel listens once however often the mode is set.
		table.getModel().removeTableModelListener(this);
		table.getModel().addTableModelListener(this);	
		JTextField textField = compFact.getTextField("EndsWith",150);
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		DefaultCellEditor editor;

		Color disabled = null;
		
		if(answer)
		{
			disabled = renderer.getBackground();
		}
		else
		{
			disabled = compFact.getDisabledColor();
		}

		textField.setEditable(answer);		
		JComboBox aField = compFact.getFieldsComboBox("dbFields");		
		editor = new DefaultCellEditor(aField);				
		TableColumn tableColumn = table.getColumnModel().getColumn(0);
		tableColumn.setCellEditor(editor);
		renderer.setBackground(disabled);	
		tableColumn.setCellRenderer(renderer);

		textField.setEditable(false);
		renderer = new DefaultTableCellRenderer();
		editor = null;
		tableColumn = table.getColumnModel().getColumn(1);
		// Column 1 is always drawn gray, marking it as a label column whose value setEndsWith
		// fills in.
		Color gray = new Color(204,204,204);		
		renderer.setBackground(gray);					

		editor = new DefaultCellEditor(textField);		
		tableColumn.setCellEditor(editor);
		tableColumn.setCellRenderer(renderer);

		textField.setEditable(answer);
		renderer = new DefaultTableCellRenderer();
		editor = null;
		renderer.setBackground(disabled);	
		tableColumn = table.getColumnModel().getColumn(2);
		editor = new DefaultCellEditor(textField);		
		tableColumn.setCellEditor(editor);
		tableColumn.setCellRenderer(renderer);								
	}	
	
	/**
	 * Shrinks the saved array to rows × biggestRow, where rows counts rows holding at least one
	 * non-null value and biggestRow is the largest non-null count in any one row. The kept block
	 * is copied by position from the top-left of the input. Example: 15 rows of 2 columns with
	 * only the first two filled gives a 2 × 2 result. On any exception the input is returned
	 * unchanged.
	 */
	private String[][] cleanUp(String[][] array)
	{		
		int rows = 0;			// amount of non empty rows found
		int columns = 0;		// column index
		int rowNr  = 0;			// row index
		int biggestRow = 0;	// highest amount of non empty columns found in one row
		int filled = 0;		// amount of non empty columns in the current row
		String value = null;
		try
		{
			// first determine the size of the full array (limit are filled values)
			for(rowNr=0; rowNr < array.length; rowNr++)
			{
				// The per-row counter restarts, so a row is counted once however many values it
				// holds.
				filled = 0;
				for(columns=0; columns < array[rowNr].length;columns++)
				{
					value = array[rowNr][columns];
					if(value != null)
					{
						if(filled == 0)
							rows++;

						filled++;
						if(filled > biggestRow)
						{
							biggestRow = filled;				
						}
					}
				}
			}
	
			String[][] returnArray = new String[rows][biggestRow];
					
			// now write data
			for(rowNr=0; rowNr < returnArray.length; rowNr++)
				for(columns=0; columns < returnArray[rowNr].length;columns++)
					returnArray[rowNr][columns] = array[rowNr][columns];			
	
			return returnArray;
		}
		catch(Exception e)
		{
			return array;
		}				
	}		
		
	/**
	 * compFact and settings are created first because every component and setValues depend on
	 * them.
	 */
	private void buildPanel()
	{	
		compFact				= new ComponentFactory();
		settings 				= new Settings();		
		colorForm				= new ColorForm();
		panelImportSettings 	= new JPanel(false);
		panelImportFile			= new JPanel(false);
		panelExportCD			= new JPanel(false);
		panelTabAct				= new JPanel(false);
		panelExportActions		= new JPanel(false);
		panelImportActions		= new JPanel(false);

		// -- Panel ExportCD				
		GridBagLayout gbManager = new GridBagLayout();
		panelExportCD.setLayout(gbManager);
		
		labelLocation = compFact.getLabel("CD Location",200);				
		comboLoc = compFact.getComboBox("SelectLoc",100);		
		buttonExpFile= compFact.getButton("..",20);
		labelQuestions = compFact.getLabel("Verify directories",200);		
		comboQuestions = compFact.getRealYesNoComboBox("AskForImp",100);
		labelFile = compFact.getLabel("Target file",200);
		textExportFile = compFact.getTextField("ToFile",100);
		buttonFilChoose  = compFact.getButton("..",20);			
		labelCDName = compFact.getLabel("Location Name",200);
		textCDName = compFact.getTextField("CDName",100);
		buttonExpFile.addActionListener(new SelectALocation());
		textExportFile.setEditable(false);		
		textExportFile.setBackground(new Color(204,204,204));		
		// Fills the location combo once at build time; drives added later are not listed until
		// this runs again.
		fillFileComboBox();
		
		panelExportCD.add(labelLocation, 	new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10),0, 0));
		panelExportCD.add(comboLoc, new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10),0, 0));		
		panelExportCD.add(labelQuestions, 	new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10),0, 0));	
		panelExportCD.add(comboQuestions, 	new GridBagConstraints(1,1,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10),0, 0));
		panelExportCD.add(labelFile, 		new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10),0, 0));
		panelExportCD.add(textExportFile, 	new GridBagConstraints(1,2,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10),0, 0));
		panelExportCD.add(buttonExpFile, 	new GridBagConstraints(2,2,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10),0, 0));
		panelExportCD.add(labelCDName, 		new GridBagConstraints(0,3,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10),0, 0));		
		panelExportCD.add(textCDName, 		new GridBagConstraints(1,3,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10),0, 0));

		// -- Panel Export actions						
		gbManager = new GridBagLayout();
		panelExportActions.setLayout(gbManager);
		buttonCDExport = compFact.getButton("Start",100);		
		buttonCDExport.addActionListener(new ExportCDButtonAction());
		panelExportActions.add(buttonCDExport, 	new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10),0, 0));
		
		// -- Panel Import file				
		gbManager = new GridBagLayout();
		panelImportFile.setLayout(gbManager);
		labelSource 		= compFact.getLabel("Bron bestand",200);
		textImportFile 		= compFact.getTextField("Sourcefile",100);
		buttonImpFile		= compFact.getButton("..",20);							
		textImportFile.setEditable(false);
		textImportFile.setBackground(new Color(204,204,204));
		buttonImpFile.addActionListener(new SelectAFile());		
		labelSource.setToolTipText("Choose a source file for the import");
		panelImportFile.add(labelSource, 	new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10),0, 0));
		panelImportFile.add(textImportFile, new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10),0, 0));		
		panelImportFile.add(buttonImpFile, 	new GridBagConstraints(2,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10),0, 0));			

		// -- Panel import actions						
		gbManager = new GridBagLayout();
		panelImportActions.setLayout(gbManager);
		buttonFileImport = compFact.getButton("Start",100);		
		buttonFileImport.addActionListener(new ImportFileButtonAction());
		panelImportActions.add(buttonFileImport, 	new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10),0, 0));		

		// -- Panel import settings
		gbManager = new GridBagLayout();
		panelImportSettings.setLayout(gbManager);		
		// Columns and rows are set on tableModel before the table is built on it: 3 columns match
		// fillTable and getAllTableValues, and 15 empty rows give the grid its initial size.
		tableModel.setColumnCount(3);
		tableModel.setRowCount(15);		
		
		table = compFact.getSimpleTable("ImpSettings",tableModel, false);

		table.setPreferredScrollableViewportSize(new Dimension(455, 165));		
		
		// The vertical scrollbar is always shown, so the panel's width does not grow with the rows.
		JScrollPane scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);		

		table.getColumnModel().getColumn( 0 ).setHeaderValue( "Column name" );
		table.getColumnModel().getColumn( 1 ).setHeaderValue( "" );
		table.getColumnModel().getColumn( 2 ).setHeaderValue( "Separator" );		
		// First registration of this panel as model listener; setTableMode later removes and
		// re-adds it so it stays registered once.
		table.getModel().addTableModelListener(this); 

		panelImportSettings.add(scrollPane, 			new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 	new Insets(0, 5, 5, 5),0, 0));
		
		// -- Panel Table actions				
		gbManager = new GridBagLayout();
		panelTabAct.setLayout(gbManager);
		buttonSaveTable = compFact.getButton("Save",100);
		buttonLoadTable = compFact.getButton("Load",100);
		buttonRemoveRow = compFact.getButton("Del row",100);
		buttonAddRow    = compFact.getButton("Add row",100);
		buttonSaveTable.addActionListener(new SaveTableButtonAction());
		buttonLoadTable.addActionListener(new LoadTableButtonAction());
		buttonAddRow.addActionListener(new AddRowButtonAction());
		buttonRemoveRow.addActionListener(new RemoveRowButtonAction());
		panelTabAct.add(buttonSaveTable, 		new GridBagConstraints(0, 0, 1 ,1 ,0.0 ,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5),0, 0));
		panelTabAct.add(buttonLoadTable, 		new GridBagConstraints(1, 0, 1 ,1 ,0.0 ,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5),0, 0));
		panelTabAct.add(buttonRemoveRow,		new GridBagConstraints(2, 0, 1 ,1 ,0.0 ,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5),0, 0));
		panelTabAct.add(buttonAddRow, 			new GridBagConstraints(3, 0, 1 ,1 ,0.0 ,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10),0, 0));
			
		// ---------------------
		this.setLayout(new GridBagLayout());

		panelImportSettings.setBorder(compFact.getBorder("Import Information File"));
		panelImportFile.setBorder(compFact.getBorder("Import File"));
		panelExportCD.setBorder(compFact.getBorder("Export CD"));

		this.add(panelExportCD,       		new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 	new Insets(0,  10,  5,10),0, 0));
		this.add(panelExportActions,        new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 	new Insets(0,  10,  0,10),0, 0));		
		this.add(panelImportFile,     		new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 	new Insets(5,  10,  0,10),0, 0));		
		this.add(panelImportActions,        new GridBagConstraints(0,3,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 	new Insets(5,  10,  15,10),0, 0));
		this.add(panelImportSettings,		new GridBagConstraints(1,0,1,3,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,	new Insets(0, 36,  0,10),0, 0));
		this.add(panelTabAct,				new GridBagConstraints(1,3,1,1,0.0,0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,	new Insets(5, 36,  0,10),0, 0));					
		
		// Last step, since it fills the text fields and table created above.
		setValues();
	}

	/**
	 * The Start button for import; it refuses while ExportSoftwareCD.running or ImporList.running
	 * is set.
	 */
	private class ImportFileButtonAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if(ExportSoftwareCD.running == false && ImporList.running == false)			
				importFile();
			else
				new MessageBox("Another process is already running", true, MessageBox._INFORMATION);								
		}
	}	

	/**
	 * The Start button for export, using the same running-flag guard as the import button.
	 */
	private class ExportCDButtonAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if(ExportSoftwareCD.running == false && ImporList.running == false)			
				startCDExport();
			else
				new MessageBox("Another process is already running", true, MessageBox._INFORMATION);								
		}
	}	

	/**
	 * Re-reads the rows from the current import file through fillTable.
	 */
	private class LoadTableButtonAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			fillTable();
		}
	}	

	/**
	 * Bound to the button next to the target file field; opens the save dialog for the export
	 * target.
	 */
	private class SelectALocation implements ActionListener
	{		
		public void actionPerformed(ActionEvent e) 
		{		
			showFileSaveDialog();
		}		
	}
		
	/**
	 * Bound to the button next to the source file field; opens the open dialog for the import
	 * file.
	 */
	private class SelectAFile implements ActionListener
	{
		public void actionPerformed(ActionEvent e) 
		{						
			showFileOpenDialog();
		}		
	}		
	
	/**
	 * Writes the current table rows to the import file through saveAllTableValues.
	 */
	private class SaveTableButtonAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			saveAllTableValues();						
		}
	}	
}
