/*
 * Builds and runs the main window of the CD library: a row of menu buttons with a module combo box
 * above a tabbed pane. The panels, settings and widgets live in static fields that only the first
 * constructor call fills, so any later MainFrame stays an empty frame. Picking a module in the
 * combo calls setModule, which refills the tabs with either the software or the MP3 panels and
 * stores the chosen index in Settings. displayResults takes query results and routes them to
 * panels by matching each requestor's class name and method string. setBack spreads one background
 * color over every panel and its direct children.
 */
package rjw.libcd.console;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import rjw.libcd.console.components.ComponentFactory;
import rjw.libcd.console.mp3.InsertMP3Panel;
import rjw.libcd.console.mp3.SearchMP3Panel;
import rjw.libcd.console.note.NotePanel;
import rjw.libcd.console.settings.ColorForm;
import rjw.libcd.console.settings.SettingsPanel;
import rjw.libcd.console.software.InsertSoftwarePanel;
import rjw.libcd.console.software.SearchSoftwarePanel;
import rjw.libcd.console.sql.SQLPanel;
import rjw.libcd.core.objects.Requestor;
import rjw.libcd.core.objects.RequestorCollection;
import rjw.libcd.core.objects.software.CatagoryCollection;
import rjw.libcd.messages.Messages;
import rjw.libcd.messages.MessagesWriter;
import rjw.libcd.settings.Settings;
import rjw.libcd.settings.SettingsHandler;
import rjw.organizemp3.OrganizeMp3UI;

/**
A class used to show the main form and create all the forms on it
*/
public class MainFrame extends javax.swing.JFrame 
{

	protected SettingsHandler iniSettings;
	/**
	 * Static, so every MainFrame shares the one set of panels built by the first constructor;
	 * setModule moves them in and out of this pane.
	 */
	private static JTabbedPane tabbedPane;
	private static Settings    settings;
	private static SearchSoftwarePanel searchPanel;
	private static SettingsPanel 	   settingsPanel;
	private static ColorForm           colorForm;
	private static SQLPanel 		   sqlPanel;
	private static NotePanel 		   notePanel;
	private static SearchMP3Panel	   searchMP3Panel;
	private static InsertMP3Panel	   insertMP3Panel;
	private static JComboBox           comboModule;
	private static JMenuBar			   menuBar;
	private static InsertSoftwarePanel insertPanel;
	/**
	 * Builds the buttons, combo and menu bar here, and refills software categories when
	 * displayResults is asked to.
	 */
	private static ComponentFactory compFact = new ComponentFactory();
	/**
	 * Cleared at the end of the first construction; it keeps the whole setup from running twice.
	 */
	private static boolean firstTime = true;
/**
The MainFrame constructor.
*/
	public MainFrame() 
	{	
	// When false, the body is skipped: the frame gets no layout, title, listeners or content.
	if(firstTime)
	{
		GridBagLayout      layout    = new GridBagLayout();
		getContentPane().setLayout(layout);

		// Settings must exist before createMenuBar and setModule, which both read the stored
		// module from it.
		settings = new Settings();
		Messages.setMessage("<system> Settings have been applied",Messages._STANDARD);
		iniSettings    = new SettingsHandler();
		Messages.setMessage("<system> Settingshandler has been initialized",Messages._STANDARD);
		tabbedPane = new JTabbedPane();
		// Every panel is built before setModule adds them as tabs and before setBack colors them;
		// reordering would dereference null fields.
		searchPanel    = new SearchSoftwarePanel();
		Messages.setMessage("<UI> Software Search panel has been created",Messages._STANDARD);
		settingsPanel  = new SettingsPanel();
		Messages.setMessage("<UI> Maintenance panel has been created",Messages._STANDARD);
		colorForm      = new ColorForm();
		Messages.setMessage("<UI> Color form has been created",Messages._STANDARD);
		insertPanel    = new InsertSoftwarePanel();
		Messages.setMessage("<UI> Software Insert panel has been created",Messages._STANDARD);
		sqlPanel       = new SQLPanel();
		Messages.setMessage("<UI> SQL form has been created",Messages._STANDARD);
		searchMP3Panel = new SearchMP3Panel();
		Messages.setMessage("<UI> MP3 Search panel has been created",Messages._STANDARD);
		insertMP3Panel = new InsertMP3Panel();
		Messages.setMessage("<UI> MP3 Insert panel has been created",Messages._STANDARD);
		notePanel      = new NotePanel();
		Messages.setMessage("<UI> Note form has been created",Messages._STANDARD);

		// Only Error is caught here; a RuntimeException leaves the constructor with firstTime
		// still true.
		try
		{
			setTitle("CD Library");
			setResizable(false);
			this.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent evt)
				{
					// Closing this window ends the whole JVM, together with any other open windows
					// such as the MP3 organizer.
					System.exit(0);
				}
			});


			// The icon path is relative to the working directory and uses a Windows separator.
			this.setIconImage(new ImageIcon(".\\Images\\mainIcon.gif").getImage());
			menuBar = createMenuBar();
			// The combo shows the stored module, and setModule fills the still empty tabbed pane.
			setModule();
			// Safe only because setModule has just added five tabs; selecting index 0 on an empty
			// pane throws.
			tabbedPane.setSelectedIndex(0);
			searchPanel.setBorder(BorderFactory.createRaisedBevelBorder());
			insertPanel.setBorder(BorderFactory.createRaisedBevelBorder());
			settingsPanel.setBorder(BorderFactory.createRaisedBevelBorder());
			sqlPanel.setBorder(BorderFactory.createRaisedBevelBorder());
			searchMP3Panel.setBorder(BorderFactory.createRaisedBevelBorder());
			insertMP3Panel.setBorder(BorderFactory.createRaisedBevelBorder());
			notePanel.setBorder(BorderFactory.createRaisedBevelBorder());

			// The menu bar is placed as an ordinary component in grid row 0, not through
			// setJMenuBar; with zero weights and no fill it keeps its preferred size.
			getContentPane().add(menuBar,
							 	new GridBagConstraints(0,0,1,1,0.0,0.0
							 	                      ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
								  				      new Insets(0,0,0,0),0,0 ));

			getContentPane().add(tabbedPane,
							     new GridBagConstraints(0,1,1,1,0.0,0
							                            ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
							                             new Insets(0,0,0,0),0,0 ));	

			// pack then replaces the 50 by 50 size with the preferred size, so only the 50,50
			// position remains.
			setBounds(50,50,50,50);
			pack();
			Messages.setMessage("<UI> Main form  has been created",Messages._STANDARD);
		}
		catch(Error e)
		{
			// Only the Error's message is logged; construction carries on to setBack.
			Messages.setMessage(e.getMessage(),Messages._STANDARD);
		}

		//  Set the background color of the GUI based on the stored setting
		this.setBack(settings.getBackGroundColor());
		firstTime = false;
		}
	}

	/**
	 * Buttons are 100 wide and the combo 200, as passed to the factory; it also sets comboModule,
	 * which setModule reads.
	 */
	private JMenuBar createMenuBar()
	{
		JButton btnMsgLog       = compFact.getButton("Open Log",100);
		JButton btnRecord       = compFact.getButton("Open Record",100);
		JButton btnOrganizeMp3  = compFact.getButton("MP3 Organizer",100);   
		comboModule  = compFact.getComboBox("Module",200);

		// Item order fixes the module index: 0 is software, 1 is MP3, matching the checks in
		// displayResults and RecordFormMenuAction.
		comboModule.addItem("Software Module");
		comboModule.addItem("MP3 Module");
		// The listener is added after the items and the stored module's selection, so filling the
		// combo does not call setModule.
		if(settings.getModule() > 0)
			comboModule.setSelectedIndex(settings.getModule());
		comboModule.addActionListener(new ModuleAction());

		btnMsgLog.setFont(compFact.getMenuBarFont());
		btnRecord.setFont(compFact.getMenuBarFont());
		btnOrganizeMp3.setFont(compFact.getMenuBarFont());
		btnOrganizeMp3.setToolTipText("Moves MP3's to the specified location to the folder with \n" + "the name of the genre, album or artist");

		btnMsgLog.addActionListener(new LogFormMenuAction());
		btnRecord.addActionListener(new RecordFormMenuAction());
		btnOrganizeMp3.addActionListener(new MP3OrganizerFormMenuAction());

		// Components appear left to right in the order they are added.
		JMenuBar mnu = compFact.getMenuBar("");
		mnu.add(btnMsgLog);
		mnu.add(btnRecord);
		mnu.add(btnOrganizeMp3);

		/*
		*Add combo box for module selection
		*/
		mnu.add(comboModule);

		return mnu;
	}
	/**
	Sets the background color of the main form and all the forms on it and all their components
	*/
	public void setBack(Color inCol)
	{
		// One try covers all panels, so the first exception stops the rest from being colored; it
		// is logged as an error.
		try
		{
			searchPanel.setBackground(inCol);
			insertPanel.setBackground(inCol);
			// The settings panel is colored through its own setBackgrounds method instead of
			// setBackground.
			settingsPanel.setBackgrounds(inCol);
			colorForm.setBackground(inCol);
			sqlPanel.setBackground(inCol);
			searchMP3Panel.setBackground(inCol);
			insertMP3Panel.setBackground(inCol);
			notePanel.setBackground(inCol);

			// Only the direct children of each panel are colored, not components nested inside
			// them.
			setCompBackColors(searchPanel.getComponents(),inCol);
			setCompBackColors(insertPanel.getComponents(),inCol);
			setCompBackColors(settingsPanel.getComponents(),inCol);
			setCompBackColors(sqlPanel.getComponents(),inCol);
			setCompBackColors(insertMP3Panel.getComponents(),inCol);
			setCompBackColors(searchMP3Panel.getComponents(),inCol);
			// A JFrame's only direct child is its root pane, so this call colors the root pane and
			// nothing below it.
			setCompBackColors(this.getComponents(),inCol);
			setCompBackColors(colorForm.getComponents(),inCol);
			setCompBackColors(notePanel.getComponents(),inCol);
		}
		catch(Exception e)
		{
			Messages.setMessage(e.fillInStackTrace().toString(),Messages._ERROR);
		}
	}
	/**
	Sets the background color of all components on a form
	*/
	private void setCompBackColors(Component[] inComp,Color inCol)
	{
		try
		{
			// The try sits outside the loop, so a failing component leaves all later ones
			// uncolored.
			for (int i = 0;i < inComp.length ;i++)
			{
				inComp[i].setBackground(inCol);
			}
		}
		catch(Exception e)
		{
			Messages.setMessage(e.fillInStackTrace().toString(),Messages._ERROR);
		}
	}
	/**
	Shows the appropiate screen based on the selected item in the module combo box
	*/
	private void setModule()
	{
		// Tabs are rebuilt only on a real change or when there are none yet. The stored module is
		// written after the tabs, so a later call with the same index returns here.
		if(settings.getModule() == comboModule.getSelectedIndex() && tabbedPane.getTabCount() > 0)
			return;

		// The module is matched by item text, not index. Example: on startup with stored module 1,
		// the combo shows index 1, the tab count is 0 so the guard passes, and this test fails
		// while the MP3 test matches.
		if(comboModule.getSelectedItem().toString().trim().equals("Software Module"))
		{
			// The maintenance, query and notes panels are shared by both sets, so the old tabs are
			// removed before any panel is added again.
			tabbedPane.removeAll();
			tabbedPane.addTab("Search",searchPanel);
			tabbedPane.addTab("Insert",insertPanel);
			tabbedPane.addTab("Maintenance",settingsPanel);
			tabbedPane.addTab("Query",sqlPanel);
			tabbedPane.addTab("Notes",notePanel);
		}
		else if(comboModule.getSelectedItem().toString().trim().equals("MP3 Module"))
		{
			tabbedPane.removeAll();
			tabbedPane.addTab("Search",searchMP3Panel);
			tabbedPane.addTab("Insert",insertMP3Panel);
			tabbedPane.addTab("Maintenance",settingsPanel);
			tabbedPane.addTab("Query",sqlPanel);
			tabbedPane.addTab("Notes",notePanel);
		}

		// Stored even when neither text matched, in which case the tabs stay as they were.
		settings.setModule(comboModule.getSelectedIndex());
		// Tells the maintenance panel which module, by index, is now shown.
		settingsPanel.switchModule(comboModule.getSelectedIndex());
	}

	/**
	Passes query results to the UI components
	named by the given requestors
	*/
	public void displayResults(RequestorCollection inRC,Vector inResults)
	{
		// Each requestor is checked against every class name on its own. A requestor whose class
		// or method matches nothing is ignored, and an empty collection does nothing.
		Requestor[] requestArr = inRC.toRequestorArray(); //This contains objects that needs to be updated
		for(int i = 0;i < requestArr.length;i++)
		{
			Requestor inReq = requestArr[i];
			Class inClass = inReq.getClazz();
			String inMethod = inReq.getMethod();
			// Only the record form close case reads parameters: index 0 names the panel and index
			// 1 is passed on, so a matching name needs at least two entries.
			String[] inParameters = inReq.getParameters();

			if(inClass.getName().equals("rjw.libcd.console.software.SearchSoftwarePanel" ))
			{
				if(inMethod.equals("fillTable"))
				{
					searchPanel.fillTable(inResults,false);
					Messages.setMessage("Data has been passed to the UI by the QueryQueue",Messages._STANDARD);
				}
				if(inMethod.equals("searchValues"))
				{
					searchPanel.searchValues();
					Messages.setMessage("Data has been passed to the UI by the QueryQueue",Messages._STANDARD);
				}
			}
			// The panel name is read against the current module. With module 0, for example,
			// "SearchMP3Panel" matches neither branch and nothing is closed.
			if(inClass.getName().equals("rjw.libcd.console.RecordForm" ))
			{
				if(inMethod.equals("close"))
				{
					if(settings.getModule() == 0)
					{
						if(inParameters != null && inParameters[0] != null)
						{
							if(inParameters[0].equals("SearchPanel"))
								searchPanel.closeRecordForm(inParameters[1]);
							else if(inParameters[0].equals("InsertPanel"))
								insertPanel.closeRecordForm(inParameters[1]);
						}
					}
					else if(settings.getModule() == 1)
					{
						if(inParameters != null && inParameters[0] != null)
						{
							if(inParameters[0].equals("SearchMP3Panel"))
								searchMP3Panel.closeRecordForm(inParameters[1]);
							else if(inParameters[0].equals("InsertMP3Panel"))
								insertMP3Panel.closeRecordForm(inParameters[1]);
						}
					}
				}
			}
			if(inClass.getName().equals("rjw.libcd.console.settings.SettingsGeneralPanel" ))
			{
				if(inMethod.equals("fillTable"))
				{
					settingsPanel.generalSettingsPanel.fillTable(inResults,true);
				}
			}
			if(inClass.getName().equals("rjw.libcd.console.components.ComponentFactory" ))
			{
				if(inMethod.equals("fillCatagories"))
				{
					// The query results are not passed on here; the factory refills categories by
					// itself.
					compFact.fillSoftwareCatagories();
				}
			}
			if(inClass.getName().equals("rjw.libcd.core.objects.software.Catagory" ))
			{
				if(inMethod.equals("setCatagories"))
				{
					// The results are stored statically in CatagoryCollection rather than on a
					// panel.
					CatagoryCollection.setCatagories(inResults);
				}
			}
			if(inClass.getName().equals("rjw.libcd.console.mp3.InsertMP3Panel" ))
			{
				if(inMethod.equals("setStatus"))
				{
					// The panel gets a fixed status string whatever the results hold.
					insertMP3Panel.setStatus("AllDataHasBeenSaved");
				}
			}
			if(inClass.getName().equals("rjw.libcd.console.mp3.SearchMP3Panel" ))
			{
				if(inMethod.equals("fillTable"))
				{
					searchMP3Panel.fillTable(inResults,false);
					Messages.setMessage("Data has been passed to the UI by the QueryQueue",Messages._STANDARD);
				}
				if(inMethod.equals("searchValues"))
				{
					searchMP3Panel.searchValues();
					Messages.setMessage("Data has been passed to the UI by the QueryQueue",Messages._STANDARD);
				}
			}
			if(inClass.getName().equals("rjw.libcd.console.software.InsertSoftwarePanel" ))
			{
				if(inMethod.equals("setStatus"))
				{
					insertPanel.setStatus("AllDataHasBeenSaved");
				}
			}

		}
	}

	/**
	 * Fires on every combo selection; the guard in setModule ignores a selection equal to the
	 * stored module.
	 */
	private class ModuleAction implements ActionListener
	{
		public void actionPerformed(ActionEvent inEvent)
		{

			setModule();
		}
	}

	private class LogFormMenuAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// No window is built here; the button only sets two static flags on MessagesWriter.
			MessagesWriter._windowShow = true;
			MessagesWriter._windowToFront = true;
		}
	}

	private class MP3OrganizerFormMenuAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Each click opens a new organizer window.
			OrganizeMp3UI frm = new OrganizeMp3UI();
			frm.setVisible(true);
		}
	}

	private class RecordFormMenuAction implements ActionListener
	{
		public void actionPerformed(ActionEvent inEvent)
		{
			// Both tab sets put Search at 0 and Insert at 1; on any other tab the button does
			// nothing. Example: MP3 module on the Insert tab gives tab 1 and mod 1, so
			// insertMP3Panel opens the record form.
			int tab = tabbedPane.getSelectedIndex();
			int mod = settings.getModule();
			switch(tab)
			{
				case(0):
				{
					if(mod == 0)
						searchPanel.createRecordForm();
					else if(mod == 1)
						searchMP3Panel.createRecordForm();
				}
				break;
				case(1):
				{
					if(mod == 0)
						insertPanel.createRecordForm();
					else if(mod == 1)
						insertMP3Panel.createRecordForm();
				}
				break;
			}
		}
	}



}
