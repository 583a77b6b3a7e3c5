package rjw.libcd.console.settings;

import de.ueberdosis.mp3info.ID3Tag;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import rjw.libcd.console.MessageBox;
import rjw.libcd.console.components.ComponentFactory;
import rjw.libcd.console.components.TablePanel;
import rjw.libcd.library.Library;
import rjw.libcd.core.objects.RequestorCollection;
import rjw.libcd.core.objects.software.Catagory;
import rjw.libcd.core.objects.software.CatagoryCollection;
import rjw.libcd.messages.Messages;
import rjw.libcd.settings.Settings;
import rjw.libcd.settings.SettingsHandler;

/**
 *  Class which is responsible for panel containing all the
 *  general settings.
 *
 */
public class SettingsGeneralPanel extends TablePanel {
	
	/** Object which is used for creation of components. */
	private ComponentFactory compFact;
	private Settings settings;
	
	/** Form for changing background colors. */
	protected ColorForm colorForm;
	
	/** INI settings file. */
	private File iniFile;
	
	/** <code>RandomAccessFile</code> which is used for reading and writing. */
	private RandomAccessFile fileAccess;
	
	/** Panel which contains all the general setting fields. */
	private JPanel panelSettings;
	
	/** Panel containing the save button for the settings. */
	private JPanel panelSaveSett;
	
	/** Panel with the softwaretypes. */
	private JPanel panelCategory;
	
	/** Panel containing the action buttons for the softwaretypes table. */
	private JPanel panelTabAct;
	
	/** Panel with the genres for MPThree software. */
	private JPanel panelMP3Genres;
	
	/** <code>JLabel</code> which describes the demodata combo box. */
	private JLabel labelDemo;
	
	/** <code>JLabel</code> which describes the search results field. */
	private JLabel labelSearch;
	
	/** <code>JLabel</code> which describes the uniqueness combo box. */
	private JLabel labelUniqueness;
	
	/** <code>JLabel</code> which describes the required fields combo box. */
	private JLabel labelRequired;
	
	/** JComboBox which allows to default load demodata. */
	private JComboBox comboDemo;
	
	/** Number of maximum search results. */
	private JTextField textSearch;
	
	/** JComboBox which lets the user specify if the software uniqueness must be checked. */
	private JComboBox comboUniqueness;
	
	/** JComboBox which lets the user specify if required fields must be checked. */
	private JComboBox comboRequired;
	
	/** <code>JLabel</code> which describes the ChooseColor button. */
	private JLabel labelColor;
	
	/** <code>JButton</code> that opens up the Color Form. */
	private JButton buttonColor;
	
	/** <code>JButton</code> that saves all the new settings. */
	private JButton buttonSave;
	
	/** JEditor pane which contains information for the settings module. */
	private JEditorPane textMessage;
	
	/** Button which saves the changes to the table containing categories. */
	private JButton buttonSaveCat;
	
	/** Searches for the catagories in the settings table. */
	private JButton buttonRefresh;
	
	/** Button which adds a row to the selected table. */
	private JButton buttonAddRow;
	
	/** Text with all the genres. */
	private JTextArea textMP3;
	
	/** Field which contains information about the current status of the form. */
	private JLabel labelStatus;
	
	/**
	 * Create a new panel in which the user can set the maximum search results,
	 * if the uniqueness and required fields must be checked, set the background color
	 * of all forms and disable or enable all the possible software categories.
	 */
	public SettingsGeneralPanel()
	{
		// buildPanel ends by calling setValues, so the fields show the stored settings as soon as
		// the panel exists.
		buildPanel();
	}
	
	/**
	 *  Switches between modules. 
	 *  Module = 0 will show the softwaretypes panel and its actions.
	 *  Module = 1 will show the MP3 Genre Panel.
	 * @param Modulenr number which mirrors the panel number which have to be shown.
	 */
	public void switchModule(int Modulenr)
	{
		// panelCategory and panelMP3Genres share grid cell 1,0, so this choice decides which of
		// the two shows. Any number other than 0 or 1 leaves visibility unchanged.
		if (Modulenr == 0)
		{
			panelCategory.setVisible(true);
			panelTabAct.setVisible(true);
			panelMP3Genres.setVisible(false);
		}
		else if (Modulenr == 1)
		{
			panelCategory.setVisible(false);
			panelTabAct.setVisible(false);
			panelMP3Genres.setVisible(true);
		}
	}
	
	/**
	 *   Set all the values from the settings.
	 */
	private void setValues()
	{
		try
		{
			boolean checkRequired = settings.getCheckForRequiredFields();
			boolean checkUniqueness = settings.getCheckForUniqueness();
			boolean demoData = settings.getLoadDemoData();
			int maxRes = settings.getMaxSearchRes();
			// The boolean combos work with the strings "1" and "0". saveValues compares against
			// the same "1", so both places must use the same values.
			String checkReqIn = "1", checkUniIn = "1", demoDataIn = "1";
			String maxResIn = String.valueOf(maxRes);
			
			if (checkRequired == false)
			{
				checkReqIn = "0";
			}
			
			if (demoData == false)
			{
				demoDataIn = "0";
			}
			
			if (checkUniqueness == false)
			{
				checkUniIn = "0";
			}
		
			
			comboDemo.setSelectedItem(demoDataIn);
			comboRequired.setSelectedItem(checkReqIn);			
			comboUniqueness.setSelectedItem(checkUniIn);
			textSearch.setText(maxResIn);
			
			// The same call also refreshes the category table and the genre list. An exception in
			// any step skips the steps after it.
			searchCatagories();
			fillMP3GenreList();
		}
		catch(Exception e)
		{
			Messages.setMessage(e.fillInStackTrace().toString(),Messages._ERROR);			
		}
	}
	
	/**
	 *   Save all the entered values for search, requirment and uniqueness checks or
	 *   for demo data.
	 */
	public void saveValues()
	{
		String defValue = "";
		try
		{		
			defValue = textSearch.getText();
			// Empty or non-numeric text throws and falls back to 1000: "250" stores 250, "" or
			// "12a" stores 1000. Negative numbers are accepted as typed.
			settings.setMaxSearchRes(Integer.valueOf(defValue).intValue());
		}
		catch(Exception e)
		{
			
			settings.setMaxSearchRes(Library.files.flMaxSearchRes);
		}
		
		// Only the exact string "1" means true; every other selection stores false. The same rule
		// holds for the demo and required combos below.
		defValue = comboUniqueness.getSelectedItem().toString();
		boolean checkUniqueness = false;
		
		if (defValue.equals("1"))
		{
			checkUniqueness = true;
		}
		else
		{
			checkUniqueness = false;
		}
		
		settings.setCheckForUniqueness(checkUniqueness);
		
		defValue = comboDemo.getSelectedItem().toString();
		boolean demoData = false;
		
		if (defValue.equals("1"))
		{
			demoData = true;
		}
		else
		{
			demoData = false;
		}
		
		settings.setLoadDemoData(demoData);
		
		defValue = comboRequired.getSelectedItem().toString();
		boolean requiredFields = false;
		
		if (defValue.equals("1"))
		{
			requiredFields = true;
		}
		else
		{
			requiredFields = false;
		}
		
		settings.setCheckForRequiredFields(requiredFields);
		new SettingsHandler().createIni();
		setStatus("Settings have been saved and applied");
		
		new MessageBox("All data has been saved",true,MessageBox._INFORMATION);
	}
	
	/**
	 *  Save all the new soft categories to the db.
	 */
	protected void saveCategories()
	{		
		// One array is reused for every changed row. Each pass fills all columns, so no value
		// carries over from the previous row.
		String localVal[] = new String[table.getColumnCount()];
		boolean newRow = false;
		
		Enumeration en = vChangedRows.elements();
		while(en.hasMoreElements())
		{
			// Reset for each row, so one new row does not make the rows after it new as well.
			newRow = false;
			
			// vChangedRows holds Integer row indexes of the table.
			int row = ((Integer)en.nextElement()).intValue();
			for(int i=0;i<table.getColumnCount();i++)
			{
				
				Object retObj = table.getValueAt(row,i);
				
				if (retObj != null)
				{
					localVal[i] = retObj.toString();
				}
				else
				{
					// Any null cell marks the row as new, and "Null" goes in its place. A row from
					// Add row has no Type ID, since that column cannot be edited, so it is saved
					// with saveNew.
					newRow = true;
					localVal[i] = "Null";
				}
			}
			
			Catagory catNew = new Catagory();
			catNew.setValues(localVal);
			
			if (newRow)
			{
				catNew.saveNew(new RequestorCollection());			
			}
			else
			{
				catNew.saveUpdate(new RequestorCollection());
			}	
		}
		
		// The cache is refreshed after all writes. Clearing the changed rows afterwards stops the
		// next save from writing the same rows again.
		CatagoryCollection.refresh();
		vChangedRows.removeAllElements();
		setStatus("The save action has been executed");
	}
	
	/**
	 * Add all the cached categories into a <code>JTable</code>.
	 */
	protected void searchCatagories()
	{
		// fill table with all the cached catagories
		
		fillTable(CatagoryCollection.getCatagories(), true);
		setStatus("The table has been filled with all the cached catagories");
		// Cleared after fillTable, so the rows just shown start with no pending changes.
		vChangedRows.removeAllElements();
	}
	
	/**
	 *  Searches for all the genres which are possible and fills the JTextArea.
	 */
	private void fillMP3GenreList()
	{
		// Entries are joined by '\n' with none after the last, so {"Blues","Rock"} gives
		// "Blues\nRock".
		String genres[] = ID3Tag.genres;
		String allGenres = "";
		for(int i=0;i<genres.length;i++)
		{			
			if (i != (genres.length - 1))
			{
				allGenres += genres[i] + '\n';
			}
			else
			{
				allGenres += genres[i];
			}
		}		
		textMP3.setText(allGenres);
	}
	
	/**
	 *  Build all the elements inside the panel.
	 */
	private void buildPanel()
	{
		
		compFact = new ComponentFactory();
		// settings must exist before setValues runs at the end of this method.
		settings = new Settings();
		
		colorForm = new ColorForm();
		
		panelSettings = new JPanel(false);
		panelSaveSett = new JPanel(false);
		panelCategory = new JPanel(false);
		panelTabAct = new JPanel(false);
		panelMP3Genres = new JPanel(false);
		iniFile = new File("LibCD.ini");
		
		GridBagLayout layoutSettings = new GridBagLayout();
		panelSettings.setLayout(layoutSettings);
		
		labelColor = compFact.getLabel("Color",200);
		buttonColor = compFact.getButton("Choose color",100);
		labelDemo = compFact.getLabel("Load demo data",200);
		comboDemo = compFact.getBooleanComboBox("DemoLoad",100);	
		labelSearch = compFact.getLabel("Max results",200);
		textSearch = compFact.getTextField("SearchRes",100);
		labelUniqueness = compFact.getLabel("Check for value uniqueness",200);
		comboUniqueness = compFact.getBooleanComboBox("DemoLoad",100);
		labelRequired = compFact.getLabel("Check for required fields",200);
		comboRequired = compFact.getBooleanComboBox("CheckVals",100);	

		labelColor.setToolTipText("Choose the background color for all the forms of the system");		
		buttonColor.addActionListener(new SettingsGeneralPanel.ColorButtonAction());
		
		labelDemo.setToolTipText("Load demo data if the database is empty");
		labelSearch.setToolTipText("Enter the maximum amount of rows to be displayed in Software tables");
		labelUniqueness.setToolTipText("The system checks if the values do not exist in the database");
		labelRequired.setToolTipText("The system checks if all required fields have been filled");
		
		panelSettings.add(labelColor,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,10,0,10),0,0));
		panelSettings.add(buttonColor,new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,10,0,10),0,0));
		panelSettings.add(labelDemo,new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,10,0,10),0,0));
		panelSettings.add(comboDemo,new GridBagConstraints(1,1,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,10,0,10),0,0));
		panelSettings.add(labelSearch,new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,10,0,10),0,0));
		panelSettings.add(textSearch,new GridBagConstraints(1,2,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,10,0,10),0,0));
		panelSettings.add(labelUniqueness,new GridBagConstraints(0,3,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,10,0,10),0,0));
		panelSettings.add(comboUniqueness,new GridBagConstraints(1,3,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,10,0,10),0,0));
		panelSettings.add(labelRequired,new GridBagConstraints(0,4,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,10,5,10),0,0));
		panelSettings.add(comboRequired,new GridBagConstraints(1,4,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,10,5,10),0,0));

		
		GridBagLayout layoutSaveSett = new GridBagLayout();
		panelSaveSett.setLayout(layoutSaveSett);
		
		buttonSave = compFact.getButton("Save",100);
		buttonSave.addActionListener(new SettingsGeneralPanel.SaveSettingsAction());
		
		buttonSave.setToolTipText("Save all values");
		
		panelSaveSett.add(buttonSave,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(5,10,5,10),0,0));
		
		
		
		GridBagLayout layoutCategory = new GridBagLayout();
		panelCategory.setLayout(layoutCategory);
		
		// The column count must be set before the table is built, because columns 0 to 2 are
		// fetched by index below.
		tableModel.setColumnCount(3);
		table = compFact.getSimpleTable("Catagory",tableModel,true);
		tableModel.addTableModelListener(new TablePanel.TableValueChangedAction());
		table.setPreferredScrollableViewportSize(new Dimension(455,91));
		
		// Set the first table column
		TableColumn column_0 = table.getColumnModel().getColumn(0);
		column_0.setHeaderValue("Type ID");
		// Set renderers and editors for the column
		JTextField columnOneText = new JTextField();
		// Type ID is read-only and drawn in the disabled colour. A row with no Type ID therefore
		// keeps a null cell, which saveCategories treats as new.
		columnOneText.setEditable(false);
		column_0.setCellEditor(new DefaultCellEditor(columnOneText));
		DefaultTableCellRenderer columnOneTextRend = new DefaultTableCellRenderer();
		columnOneTextRend.setBackground(compFact.getDisabledColor());
		column_0.setCellRenderer(columnOneTextRend);
		
		// Set the second table column
		table.getColumnModel().getColumn(1).setHeaderValue("Type Naam");
		
		TableColumn column_2 = table.getColumnModel().getColumn(2);
		column_2.setHeaderValue("Keep");
		// The Keep column is edited through a yes/no combo, not as free text.
		JComboBox yesNoCombo = compFact.getYesNoCombo("ComboCell",100);
		column_2.setCellEditor(new DefaultCellEditor(yesNoCombo));		
		DefaultTableCellRenderer column2Renderer = new DefaultTableCellRenderer();
		column_2.setCellRenderer(column2Renderer);		
			
		// The vertical scrollbar is always shown, so the panel's width does not grow with the rows.
		JScrollPane jsp = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		panelCategory.add(jsp,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
		
		GridBagLayout layoutTabAct = new GridBagLayout();
		panelTabAct.setLayout(layoutTabAct);
		
		buttonSaveCat = compFact.getButton("Save",100);
		buttonRefresh = compFact.getButton("Find",100);
		buttonAddRow = compFact.getButton("Add row",100);
		buttonSaveCat.addActionListener(new SettingsGeneralPanel.SaveCatAction());
		buttonRefresh.addActionListener(new SettingsGeneralPanel.SearchCatAction());
		buttonAddRow.addActionListener(new TablePanel.AddRowButtonAction());
		
		panelTabAct.add(buttonSaveCat,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(5,10,5,0),0,0));
		panelTabAct.add(buttonRefresh,new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(5,5,5,0),0,0));
		panelTabAct.add(buttonAddRow,new GridBagConstraints(3,0,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(5,5,5,0),0,0));
		
		GridBagLayout layoutMP3Genres = new GridBagLayout();
		panelMP3Genres.setLayout(layoutMP3Genres);
	
		textMP3 = new JTextArea();
		textMP3.setEditable(false);
		JScrollPane jTextMP3 = new JScrollPane(textMP3);
		jTextMP3.setPreferredSize(new Dimension(458,111));
		
		panelMP3Genres.add(jTextMP3,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
		
		this.setLayout(new GridBagLayout());
		
		panelSettings.setBorder(compFact.getBorder("Variables"));
		panelCategory.setBorder(compFact.getBorder("Softwaretypes"));
		panelMP3Genres.setBorder(compFact.getBorder("MP3 Genres"));
		
		this.add(panelSettings,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,10,0,75),0,0));
		this.add(panelSaveSett,new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,10,0,75),0,0));
		this.add(panelCategory,new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,10,0,10),0,0));
		this.add(panelTabAct,new GridBagConstraints(1,1,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,10,0,10),0,0));
		// Same cell as panelCategory. switchModule decides which one is visible.
		this.add(panelMP3Genres,new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,10,0,10),0,0));
		
		// Runs last because it uses the combos, the search field, the table and the genre text
		// area created above.
		setValues();
	}
		
	/**
	 *  Listener which opens up the color form for choice of color.
	 */
	private class ColorButtonAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{			
			colorForm.setVisible(true);					
		}
	}
	
	/**
	 *  Listener which waits for saving all the general
	 *  settings.
	 */
	private class SaveSettingsAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			saveValues();
		}
	}
	
	/**
	 *  Listener which waits for saving all the softtypes.
	 */
	private class SaveCatAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			saveCategories();
		}
	}
	
	/**
	 *  Listener which waits for searching all the softtypes.
	 */
	private class SearchCatAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			searchCatagories();
		}
	}
	
}
