package rjw.libcd.console.note;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import rjw.libcd.console.MessageBox;
import rjw.libcd.console.components.ComponentFactory;
import rjw.libcd.console.components.LibCDPanel;
import rjw.libcd.messages.Messages;

/**
 *  Simple note program which you can use to write notes
 *  in it. Notes could be saved and loaded from the default file.
 */
public class NotePanel extends LibCDPanel {

	/** <code>JPanel</code> containing all the notes. */
	private JPanel panelNote;

	/** <code>JLabel</code> with the text Notes. */
	private JLabel labelNote;

	/** <code>JPanel</code> containing all the buttons. */
	private JPanel panelActions;
	
	/** <code>JButton</code> for saving all the notes. */
	private JButton buttonSave;
	
	/** <code>JButton</code> for clearing the JTextArea. */
	private JButton buttonClear;
	
	/** <code>JButton</code> for loading all the notes from file. */
	private JButton buttonLoad;
	
	/** <code>JPanel</code> for all the status information. */
	private JPanel panelStatus;
	
	/** Object which is used for creation of components. */
	private ComponentFactory compFact;
	
	/** The main <code>JTextArea</code> in the panel. */
	private JTextArea note;
	
	/** Default note file. */
	private File file;
	
	/** It is used for writing and reading the file. */
	private RandomAccessFile access;

	/**
	 * Load the note from the default note file into the main <code>JTextArea</code>.
	 */
	public void loadNote()
	{
		try
		{
			// Mode "rw" creates the file when it is missing, so a first run loads an empty note
			// instead of failing.
			access = new RandomAccessFile(file,"rw");
			
			// get the file pointer and the file length
			long pointer = 0;
			// The length is read once, before any line is read; the loop ends when the file
			// pointer reaches it.
			long length = file.length();
			
			StringBuffer buf = new StringBuffer("");		
			// show the note as it was saved in the file
			while (pointer < length)
			{
				// readLine turns each byte into one char. A line that is valid UTF-8, as saveNote
				// writes it, is decoded; any other line, saved one byte per char before, stays as
				// read.
				String line = access.readLine();
				try
				{
					line = StandardCharsets.UTF_8.newDecoder().decode(
							ByteBuffer.wrap(line.getBytes(StandardCharsets.ISO_8859_1))).toString();
				}
				catch (CharacterCodingException e)
				{}
				// Each line keeps its indentation, loses its trailing blanks and is ended with CR LF
				// whatever separator the file used, so " a \n" shows as " a\r\n".
				buf.append(line.stripTrailing() + '\r' + '\n');
				// The loop advances by the file pointer, so it stays in step with the bytes
				// readLine used, separators included.
				pointer = access.getFilePointer();
			}
			
			// Replaces the whole text area, so edits not yet saved are gone after a load.
			note.setText(buf.toString());
		}
		catch (Exception e)
		{
			Messages.setMessage(e.fillInStackTrace().toString(),Messages._ERROR);
		}
		finally
		{
			// Closed also after an error; closing a closed file does nothing.
			try { access.close(); } catch (Exception e) {}
		}
	}
	
	/**
	 *  Create a new panel using the default note file LibCDComment.txt.
	 */
	public NotePanel()
	{
		// Relative name, resolved against the working directory of the process.
		file = new File("LibCDComment.txt");
		// buildPanel must run before loadNote, which writes into the text area that buildPanel
		// creates.
		buildPanel();
		loadNote();		
	}
	
	/**
	 * Save the entered note in the selected file.
	 */
	public void saveNote()
	{
		boolean saved = false;
		try
		{
			access = new RandomAccessFile(file,"rw");	
			
			// Truncating first keeps the tail of a longer earlier note from staying behind a
			// shorter new one.
			access.setLength(0);
			// The text is stored as UTF-8, which loadNote decodes; ASCII text keeps one byte per
			// char.
			access.write(note.getText().getBytes(StandardCharsets.UTF_8));
			access.close();
			// Set only after close has succeeded, so the finally block reports success only for a
			// complete write.
			saved = true;
		}
		catch (Exception e)
		{		
			Messages.setMessage(e.fillInStackTrace().toString(),Messages._ERROR);
			// finally still runs after this return and closes the file, but saved is false, so
			// neither the status nor the message box appears.
			return;
		}
		finally
		{
			// Closed also after an error; closing a closed file does nothing.
			try { access.close(); } catch (Exception e) {}
			if(saved) 
			{
				setStatus("The save action has been executed");
				new MessageBox("All data has been saved",true,MessageBox._INFORMATION);
			}
		}
		
	}
	
	/**
	 *  Build all the elements and components in the panel.
	 */
	private void buildPanel()
	{
		compFact = new ComponentFactory();		
		
		panelStatus = new JPanel(false);
		GridBagLayout layoutStatus = new GridBagLayout();
		panelStatus.setLayout(layoutStatus);		
		
		labelStatus = compFact.getLabel("",300);		
		panelStatus.add(labelStatus, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
		
		
		panelNote = new JPanel(false);
		GridBagLayout layoutNote = new GridBagLayout();
		panelNote.setLayout(layoutNote);
		
		note = compFact.getTextArea("Notes");
		JScrollPane jsp = new JScrollPane(note);
		jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Fixed preferred size of 944 by 530 pixels. Horizontal scrolling is off, so the width
		// never grows.
		jsp.setPreferredSize(new Dimension(944,530));
		
		panelNote.add(jsp,new GridBagConstraints(0,0,7,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
				new Insets(10,10,10,10),0,0));
		
		panelActions = new JPanel(false);
		GridBagLayout layoutActions = new GridBagLayout();
		panelActions.setLayout(layoutActions);
		
		buttonSave = compFact.getButton("Save",100);
		buttonClear = compFact.getButton("Clear",100);
		buttonLoad = compFact.getButton("Load",100);
		buttonSave.addActionListener(new NotePanel.SaveButtonAction());
		buttonClear.addActionListener(new NotePanel.ClearButtonAction());
		buttonLoad.addActionListener(new NotePanel.LoadButtonAction());
		
		panelActions.add(buttonSave, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,5,0,0),0,0));
		panelActions.add(buttonLoad, new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,5,0,0),0,0));
		panelActions.add(buttonClear, new GridBagConstraints(2,0,1,1,0,0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,new Insets(0,5,0,0),0,0));
		
		this.setLayout(new GridBagLayout());				
		
		panelStatus.setBorder(compFact.getBorder("Status"));
		panelNote.setBorder(compFact.getBorder("Notes"));
		
		// Rows 0, 1 and 2 hold the notes, the buttons and the status.
		this.add(panelNote,new GridBagConstraints(0,0,7,1,0,0,GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL,
				new Insets(0,0,0,0),0,0));
		this.add(panelActions,new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL,
				new Insets(0,5,15,0),0,0));
		this.add(panelStatus,new GridBagConstraints(0,2,7,1,0,0,GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL,
				new Insets(0,0,0,0),0,0));
		
		
	}
	
	public void setBackgrounds(Color color)
	{
		this.setBackground(color);
		try
		{
			// getComponents returns only the direct children: the three sub-panels change colour,
			// the buttons and labels inside them keep theirs.
			final Component components[] = this.getComponents(); 
			setCompBackColors(components,color); 
		}
		catch (Exception e)
		{
			Messages.setMessage(e.fillInStackTrace().toString(),Messages._ERROR);	
		}
	}
	
	private void setCompBackColors(Component comps[], Color color)
	{
		try
		{
			for(int i=0;i<comps.length;i++)
			{			
				comps[i].setBackground(color);
			}					
		}
		catch (Exception e)
		{
			Messages.setMessage(e.fillInStackTrace().toString(),Messages._ERROR);	
		}
	}
	
	/**
	 *  Action Listener for the save button. 
	 */
	private class SaveButtonAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{		
			saveNote();			
		}
	}
	
	/**
	 *  Action Listener fo the clear button.
	 */
	private class ClearButtonAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			note.setText("");
		}
	}
	
	/**
	 *  Action Listener for the load button.
	 */
	private class LoadButtonAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			loadNote();
		}
	}
	
	
}
