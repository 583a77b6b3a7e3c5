/*
 * Collects a sort field and two directory paths from a window, checks them, and hands them to a
 * background OrganizeThread that moves the mp3 files. The constructor fills the three panels
 * through createMainPanel, createActionPanel and createLogPanel, then stacks them in one column.
 * Pressing Go runs startMoveAction on the event thread. The browse buttons fill the path fields
 * from directory choosers. Progress reaches the log through the static setLogText, which the
 * worker calls from its own thread.
 */
package rjw.organizemp3;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import rjw.libcd.console.MessageBox;
import rjw.libcd.console.components.ComponentFactory;

/**
 * Single window holding the sort choice, the input and output directories, a Go button and a log.
 * Each window builds its own panels. The file choosers and the log area are static, so the log
 * goes to the window opened last.
 */
public class OrganizeMp3UI extends JFrame
{
	
	/**
	 * One static layout instance serves the content pane and the panels of every window; it keeps
	 * its constraints per component, so sharing it mixes nothing.
	 */
	private static GridBagLayout gridbag = new GridBagLayout();	
	/**
	 * Widths passed to ComponentFactory; the path fields get iTextLength - 20 = 180 and each
	 * browse button 20, so a field and its button together match the combo's 200.
	 */
	private static final int iLabelLength = 200;
	private static final int iTextLength = 200;
	/**
	 * Index 0 is a blank placeholder that startMoveAction rejects, so only genre (1), album (2) or
	 * artist (3) reaches the worker.
	 */
	private static final String sortBy[] = {" ", "genre", "album", "artist"};
	
	/**
	 * The create methods lay out these same panel objects and return them, so the reassignments in
	 * the constructor keep the instances made here.
	 */
	private JPanel 		mainPanel = new JPanel(false);
	private JPanel 		actionPanel = new JPanel(false);
	private JPanel		logPanel = new JPanel(false);
	
	private final ComponentFactory cf = new ComponentFactory();
	
	private JButton 		buttonGo;
	private JLabel 			labelLevelOne, labelOutput, labelInput;
	private JComboBox 		comboLevelOne;
	private JTextField 		textOutput, textInput;
	private JButton			buttonBrowserOutput, buttonBrowserInput;
	
	/**
	 * Static, so every window shares these choosers, and each keeps its state between opens.
	 */
	private static final JFileChooser fileChooserOutput = new JFileChooser();
	private static final JFileChooser fileChooserInput = new JFileChooser();
	
	private static JTextArea textLog;
	
	/**
	 * Set by the browse handlers but overwritten from the text fields on Go, so the fields are
	 * what the worker gets.
	 */
	private String sOutputDirectory, sInputDirectory;
	
	public OrganizeMp3UI()
	{
		try
		{			
			setTitle("MP3 Organizer");
			setResizable(false);
			// Closing only disposes this window; the worker is a daemon thread, so it does not
			// keep the program alive once the window is gone.
			addWindowListener(
				new WindowAdapter()
				{
					public void windowClosing(WindowEvent e)
					{
						dispose();
					}
				}
			);
			
			// The icon path is relative to the working directory and uses a backslash separator.
			setIconImage((new ImageIcon(".\\Images\\mainIcon.gif")).getImage());
						
			// Each create method fills and returns this window's own panel. createLogPanel also
			// sets textLog, which setLogText needs before any message is logged.
			mainPanel = createMainPanel();
			actionPanel = createActionPanel();
			logPanel = createLogPanel();
			getContentPane().setLayout(gridbag);
				
			getContentPane().add(
				mainPanel,
				new GridBagConstraints(
					0,0,1,1,0.0,0.0,
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					new Insets(5,5,5,5),0,0));				
			getContentPane().add(
				actionPanel,
				new GridBagConstraints(
					0,1,1,1,0.0,0.0,
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					new Insets(5,5,5,5),0,0));
			getContentPane().add(
					logPanel,
					new GridBagConstraints(
						0,2,1,1,0.0,0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE,
						new Insets(5,5,5,5),0,0));
			// pack replaces the 50x50 size with the preferred size, so only the position (50, 50)
			// lasts.
			setBounds(50,50,50,50);
			pack();
		}
		catch (java.lang.Error e)
		{
			throw e;
		}
		
	}
	
	/**
	 * Runs on the event thread; it validates the input and returns at once, leaving the file work
	 * to a separate thread.
	 */
	private void startMoveAction()
	{
		try
		{
			String[] target = null;
			
			// Index 0 is the blank entry, and -1 means nothing is selected; both stop here.
			if(comboLevelOne.getSelectedIndex() < 1)
			{
				new MessageBox("Please select orderning type", true, MessageBox._INFORMATION);
				return;
			}
		 	
			// Exactly one sort field is sent; OrganizeThread runs one pass per array entry.
			target = new String[1];
			target[0] = comboLevelOne.getSelectedItem().toString();
										
			// The output field may be empty; OrganizeThread then creates folders beside each file.
			sOutputDirectory = textOutput.getText().trim();
			sInputDirectory = textInput.getText().trim();
			
			// The File is built before the trailing separator is added, so the existence check
			// sees the path as typed. An empty field does not exist and is rejected.
			File inputDir = new File(sInputDirectory);
			
			// For example, on a system whose separator is a backslash, "C:\music" becomes
			// "C:\music\".
			if(!sInputDirectory.endsWith(File.separator))
			{
				sInputDirectory = sInputDirectory + File.separator;
			}
			
			// Only the input path is checked; the output path is passed on as typed.
			if(! inputDir.exists() || ! inputDir.isDirectory())
			{
				new MessageBox("Please select a valid input / output directory", true, MessageBox._INFORMATION);
				return;
			}
									
			// OrganizeThread's run executes on this new thread. It keeps its settings in static
			// fields, so a second Go overwrites the values a running worker reads.
			Thread thrd = new Thread(
				new OrganizeThread(
					target,
					sInputDirectory,
					sOutputDirectory
				)
			);
			
			// As a daemon thread, the worker stops when the program ends, even in mid-copy.
			thrd.setPriority(Thread.MIN_PRIORITY);
			thrd.setDaemon(true);
			thrd.start();
		}
		catch(Exception e)
		{
			// Failures while starting are written to the log, not thrown back to Swing.
			setLogText("Error occured;\n" + e.toString());
		}			
	}
	
	/**
	 * Prepends the message on the event thread, so the newest line is on top; the caret is kept at
	 * the top, so that line stays in view. The worker thread calls this too, and it needs textLog to
	 * be set.
	 */
	public static void setLogText(final String text)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Each call copies the whole log text, so its cost grows with the log's length.
				textLog.setText(text + "\n" + textLog.getText());
				textLog.setCaretPosition(0);
			}
		});
	}
	
	/**
	 * Bound to the Go button in createActionPanel.
	 */
	private class StartMoveAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			startMoveAction();
		}
	}
	
	private class OpenBrowserInputAction implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			openBrowserDialogInput();
		}
	}
	
	/**
	 * The dialog's return value is not checked; the field changes only when getSelectedFile is not
	 * null.
	 */
	private void openBrowserDialogInput()
	{
		// Directories only, so the selected file is a folder.
		fileChooserInput.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooserInput.showDialog(this, "Ok");
		File f = fileChooserInput.getSelectedFile();
		if (f != null)
		{
			// The absolute path is written into the field, which startMoveAction rereads on Go.
			sInputDirectory = f.getAbsolutePath();
			textInput.setText(sInputDirectory);
		}
	}
	
	private class OpenBrowserOutputAction implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			openBrowserDialogOutput();
		}
	}
	
	/**
	 * Same as the input browser, but for the output field.
	 */
	private void openBrowserDialogOutput()
	{
		fileChooserOutput.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooserOutput.showDialog(this, "Ok");
		File f = fileChooserOutput.getSelectedFile();
		if (f != null)
		{
			sOutputDirectory = f.getAbsolutePath();
			textOutput.setText(sOutputDirectory);
		}
	}
	
	
	/**
	 * Stores the combo and the text fields in instance fields that startMoveAction reads, so it
	 * must run before Go can be pressed.
	 */
	public JPanel createMainPanel()
	{
		labelLevelOne = cf.getLabel("Orderning type", iLabelLength);
		comboLevelOne =cf.getComboBox("ComboLevel1", iTextLength);
		
		// Items are added in array order, so a combo index equals its sortBy index.
		for(int i=0; i<sortBy.length; i++)
			comboLevelOne.addItem(sortBy[i]);		
		
		labelOutput =cf.getLabel("Output Directory", iLabelLength);
		labelInput = cf.getLabel("Input Directory", iLabelLength);
		
		textOutput = cf.getTextField("OutPutDirectory", iTextLength - 20);
		textInput = cf.getTextField("InPutDirectory", iTextLength - 20);
		
		buttonBrowserInput = cf.getButton("..", 20);
		buttonBrowserOutput = cf.getButton("..", 20);
		
		labelOutput.setToolTipText("If the output directory is not selected, the file will be moved from its current position");
		
		buttonBrowserInput.addActionListener(new OpenBrowserInputAction());
		buttonBrowserOutput.addActionListener(new OpenBrowserOutputAction());						
		
		mainPanel.setLayout(gridbag);
		
		mainPanel.add(
			labelLevelOne,
			new GridBagConstraints(
				0,0,1,1,0.0,0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0,0,0,0),0,0));
		// gridwidth 2 lets the combo span both the text field column and the browse button column
		// below it.
		mainPanel.add(
			comboLevelOne,
			new GridBagConstraints(
				1,0,2,1,0.0,0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0,0,0,0),0,0));		
		
		// Rows 1 and 2 hold no component, so they take no height and row 3 sits right under row 0.
		mainPanel.add(
			labelOutput,
			new GridBagConstraints(
				0,3,1,1,0.0,0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0,0,0,0),0,0));
		mainPanel.add(
			textOutput,
			new GridBagConstraints(
				1,3,1,1,0.0,0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0,0,0,0),0,0));		
		mainPanel.add(
			buttonBrowserOutput,
			new GridBagConstraints(
					2,3,1,1,0.0,0.0,
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					new Insets(0,0,0,0),0,0));
		
		mainPanel.add(
			labelInput,
			new GridBagConstraints(
					0,4,1,1,0.0,0.0,
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					new Insets(0,0,0,0),0,0));
		mainPanel.add(
			textInput,
			new GridBagConstraints(
					1,4,1,1,0.0,0.0,
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					new Insets(0,0,0,0),0,0));
		mainPanel.add(
			buttonBrowserInput,
			new GridBagConstraints(
					2,4,1,1,0.0,0.0,
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					new Insets(0,0,0,0),0,0));
		
		return mainPanel;
	}
	
	/**
	 * Wires Go to StartMoveAction, the only path that starts a worker.
	 */
	public JPanel createActionPanel()
	{
		buttonGo = cf.getButton("Go", 100);
		
		buttonGo.addActionListener(new StartMoveAction());
		
		actionPanel.setLayout(gridbag);
		actionPanel.add(
			buttonGo,
			new GridBagConstraints(
				0,0,1,1,0.0,0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0,0,0,0),0,0));		
		return actionPanel;
	}
	
	/**
	 * Assigns the static textLog, so a window created later takes over all logging, including the
	 * logging of workers already running.
	 */
	public JPanel createLogPanel()
	{
		textLog = cf.getTextArea("Logging");
		
		JScrollPane scrollPaneLogging = new JScrollPane(textLog);
		scrollPaneLogging.setHorizontalScrollBarPolicy(
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPaneLogging.setVerticalScrollBarPolicy(
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		// The frame is packed and not resizable, so this preferred size fixes the log's size on
		// screen.
		scrollPaneLogging.setPreferredSize(new Dimension(400, 300));
		
		
		// Read-only for the user; setLogText still replaces the text through setText.
		textLog.setEditable(false);
		
		logPanel.setLayout(gridbag);		
		logPanel.add(
			scrollPaneLogging,
			new GridBagConstraints(
				0, 0, 7, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0,0,0,0),0,0));
		
		return logPanel;
	}
}
