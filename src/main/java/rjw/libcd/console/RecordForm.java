/*
 * A Swing window that builds an editable record form from rows of field data, lets the user change
 * the values and saves them as a software or MP3 record. The constructor turns each row into a
 * label and an input component inside a fixed-size scroll pane. It keeps the components in
 * vectComps, in the same order as the rows of currentFields. setData and getData walk both lists
 * together by index, using each row's type code to cast the component and read or write its text.
 * saveValues picks Software or Mp3 from the shared settings module, fills it from getData and
 * passes its save call a collection of requestors built from this form's generated id.
 */
package rjw.libcd.console;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import rjw.libcd.console.components.ComponentFactory;
import rjw.libcd.console.mp3.SearchMP3Panel;
import rjw.libcd.console.software.SearchSoftwarePanel;
import rjw.libcd.core.objects.Requestor;
import rjw.libcd.core.objects.RequestorCollection;
import rjw.libcd.core.objects.mp3.Mp3;
import rjw.libcd.core.objects.software.Software;
import rjw.libcd.settings.Settings;

/**
 * RecordForm.java
 * 
 * Generic record form
 */
public class RecordForm extends JFrame {
	/** Used to arrange components 'one above the other' */
	public final static int _ONEABOVETHEOTHER = 0;

	/** Used to arrange components 'one left the one right' */
	public final static int _ONELEFTONERIGHT = 1;

	/** Settings object used to keep track of the modules/panels */
	public final static Settings settings = new Settings();

	/** A vector used to store the various components on the form */
	private Vector vectComps = new Vector();

	/** 2D array used to hold the objects which construct the form */
	private Object[][] currentFields = null;

	/** Array used to hold the labels for the form */
	private JLabel[] labels = null;

	/** Close button */
	private JButton buttonClose;

	/** Save button */
	private JButton buttonSave;

	/** The form elements are placed in a series of scrollpanes to facilitate scrolling */
	private JScrollPane[] scrollPanes;

	/** Factory object used to produce the various components */
	private ComponentFactory compFact = new ComponentFactory();

	/** Counter used to assign form ids. This gets incremented on each save */
	private static int iFormID = 0;

	/** This is the "id" used to track the form */
	private String sFormID = "";

	/**
	 * Holds the field labels and their scroll panes; panelAction below holds the Close and Save
	 * buttons.
	 */
	private JPanel panelInput = new JPanel(false);

	private JPanel panelAction = new JPanel(false);

	/**
	 * In saveValues, null means the record is new and anything else means an update; the
	 * constructor always overwrites this default.
	 */
	private String sID = "";

	/**
	 * Constructor which creates the form from the supplied details
	 * 
	 * @param		values 			2D array used to store the fields
	 * @param		sizes 			2D array which will hold the sizes of each element on the form
	 * @param		arrangement 	- _ONEABOVETHEOTHER, or _ONELEFTONERIGHT
	 */
	public RecordForm(Object[][] values, int[][] sizes, int arrangement,
			boolean bsave, String sFormName, String sID) {
		setTitle(sFormName);
		this.sID = sID;

		// Each row of values needs at least three entries: [0] the label text, [1] an Integer type
		// code, and [2] the starting value. sizes needs a {width, height} row for each field.
		int iFields = values.length;

		labels = new JLabel[iFields];
		scrollPanes = new JScrollPane[iFields];

		currentFields = values;

		// The image path is resolved against the process working directory, not the classpath.
		this.setIconImage(new ImageIcon(".\\Images\\recordForm.gif").getImage());
		
		this.setResizable(false);

		//	Main gui gridbagconstraints / layout
		GridBagConstraints gbConstraints = new GridBagConstraints();
		GridBagLayout gbLayout = new GridBagLayout();
		this.getContentPane().setLayout(gbLayout);
		gbConstraints.fill = GridBagConstraints.VERTICAL;

		//	Main input panel layout
		GridBagLayout gbLayoutInputPanel = new GridBagLayout();
		GridBagConstraints gbInputPanel = new GridBagConstraints();
		panelInput.setLayout(gbLayoutInputPanel);
		gbInputPanel.fill = GridBagConstraints.HORIZONTAL;

		//	Main action panel layout
		GridBagLayout gbLayoutActionPanel = new GridBagLayout();
		GridBagConstraints gbActionPanel = new GridBagConstraints();
		panelAction.setLayout(gbLayoutActionPanel);
		gbActionPanel.fill = GridBagConstraints.HORIZONTAL;

		//
		//	Create the various components and place within a scrollpane to facilitate scrolling
		//
		for (int iLoop = 0; iLoop < iFields; iLoop++) {
			labels[iLoop] = compFact.getLabel(currentFields[iLoop][0]
					.toString(), 100);

			// The cast needs an Integer in column 1, so any other type there throws
			// ClassCastException. Each branch appends exactly one component to vectComps, which
			// keeps vectComps index i matched to row i.
			switch (((Integer) currentFields[iLoop][1]).intValue()) {
			case ComponentFactory._TYPECOMBO:
				JComboBox combo = compFact
						.getTypeComboBox("field" + iLoop, 100);
				// Column 2 is always turned into text with toString, so a null starting value
				// fails here and in each branch below.
				combo.setSelectedItem(currentFields[iLoop][2].toString());
				scrollPanes[iLoop] = new JScrollPane(combo);
				vectComps.addElement(combo);
				break;

			case ComponentFactory._EDITORPANE:
				JEditorPane pane = compFact.getEditorPane("field" + iLoop);
	
				// Only the first field, when it is an editor pane, is made read-only. getData also
				// treats the first field specially.
				if (iLoop == 0) {
					pane.setEditable(false);
					pane.setBackground(compFact.getDisabledColor());
				}

				pane.setText(currentFields[iLoop][2].toString());
				scrollPanes[iLoop] = new JScrollPane(pane);
				vectComps.addElement(pane);
				break;

			case ComponentFactory._YESNOCOMBO:
				JComboBox yesnocombo = compFact.getYesNoCombo("field" + iLoop,
						100);
				yesnocombo.setSelectedItem(currentFields[iLoop][2].toString());
				scrollPanes[iLoop] = new JScrollPane(yesnocombo);
				vectComps.addElement(yesnocombo);
				break;

			case ComponentFactory._TEXTFIELD:
				JTextField textField = compFact.getTextField("field" + iLoop,
						150);
				textField.setText(currentFields[iLoop][2].toString());
				scrollPanes[iLoop] = new JScrollPane(textField);
				vectComps.addElement(textField);
				break;

			case ComponentFactory._GENRECOMBO:
				JComboBox genreCombo = compFact.getMP3GenreComboBox("field"
						+ iLoop, 100);
				genreCombo.setSelectedItem(currentFields[iLoop][2].toString());
				scrollPanes[iLoop] = new JScrollPane(genreCombo);
				vectComps.addElement(genreCombo);
				break;

			case ComponentFactory._TEXTAREA:
				JTextArea textArea = compFact.getTextArea("field" + iLoop);
				textArea.setText(currentFields[iLoop][2].toString());
				scrollPanes[iLoop] = new JScrollPane(textArea);
				vectComps.addElement(textArea);
				break;

			// An unknown type code still gets an editor pane, so the vectComps order stays
			// aligned. setData and getData use the same fallback.
			default:
				JEditorPane editorPane = compFact.getEditorPane("Field"
						+ iLoop);
				scrollPanes[iLoop] = new JScrollPane(editorPane);
				editorPane.setText(currentFields[iLoop][2].toString());
				vectComps.addElement(editorPane);
			}

			// The preferred size is set on the scroll pane, not on the component. With both scroll
			// bars turned off below, text beyond this size is clipped rather than scrollable.
			scrollPanes[iLoop].setPreferredSize(new Dimension(
					sizes[iLoop][0], sizes[iLoop][1]));

			scrollPanes[iLoop]
					.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			scrollPanes[iLoop]
					.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		}

		gbInputPanel.insets = new Insets(5, 5, 2, 5);

		gbInputPanel.anchor = GridBagConstraints.NORTH;

		// Any value other than _ONEABOVETHEOTHER gives the side-by-side layout. Stacked, each
		// field takes two rows: field 0 has its label in row 0 and its pane in row 1, and field 1
		// has its label in row 2 and its pane in row 3.
		if (arrangement == RecordForm._ONEABOVETHEOTHER) {
			int iCurrentRow = 0;
			int iCurrentColumn = 0;

			//
			// Insert the components into the panel gridbag
			//
			for (int iLoop = 0; iLoop < iFields; iLoop++) {
				// gridwidth has to be reset to 1 here because the previous pane left it at 10.
				gbInputPanel.gridwidth = 1;
				gbInputPanel.gridx = iCurrentColumn;
				gbInputPanel.gridy = iCurrentRow;
				gbLayoutInputPanel.setConstraints(labels[iLoop], gbInputPanel);
				iCurrentRow++;
				gbInputPanel.gridwidth = 10;
				gbInputPanel.gridx = iCurrentColumn;
				gbInputPanel.gridy = iCurrentRow;
				gbLayoutInputPanel.setConstraints(scrollPanes[iLoop],
						gbInputPanel);
				iCurrentColumn = 0;
				iCurrentRow++;

				panelInput.add(labels[iLoop]);
				panelInput.add(scrollPanes[iLoop]);
			}
		} else {
			int iCurrentRow = 0;
			int iCurrentColumn = 0;

			//
			// Insert the components into the panel gridbag
			//
			for (int iLoop = 0; iLoop < iFields; iLoop++) {
				// Side by side, field n has its label at column 0, row n, and its pane at column 1
				// of the same row.
				gbInputPanel.gridwidth = 1;
				gbInputPanel.gridx = iCurrentColumn;
				gbInputPanel.gridy = iCurrentRow;
				gbLayoutInputPanel.setConstraints(labels[iLoop], gbInputPanel);
				iCurrentColumn++;

				gbInputPanel.gridx = iCurrentColumn;
				gbInputPanel.gridy = iCurrentRow;
				gbInputPanel.gridwidth = 10;
				gbLayoutInputPanel.setConstraints(scrollPanes[iLoop],
						gbInputPanel);

				iCurrentColumn = 0;
				iCurrentRow++;

				panelInput.add(labels[iLoop]);
				panelInput.add(scrollPanes[iLoop]);
			}
		}

		//	Create close and save button
		buttonClose = this.compFact.getButton("Close", 75);
		buttonSave = this.compFact.getButton("Save", 75);

		//
		// Add the close button to the Action panel
		//
		gbActionPanel.anchor = GridBagConstraints.NORTH;
		gbActionPanel.insets = new Insets(10, 5, 10, 5);
		gbActionPanel.gridx = 0;
		gbActionPanel.gridy = 0;
		gbLayoutActionPanel.setConstraints(buttonClose, gbActionPanel);
		// The save listener is attached even when bsave is false, but the button can only be
		// clicked if it is added to the panel below.
		buttonClose.addActionListener(new ExitAction());
		buttonSave.addActionListener(new SaveAction());
		panelAction.add(buttonClose);

		if (bsave) {
			gbActionPanel.gridx = 1;
			gbActionPanel.gridy = 0;
			gbLayoutActionPanel.setConstraints(buttonSave, gbActionPanel);
			panelAction.add(buttonSave);
		}

		gbConstraints.anchor = GridBagConstraints.NORTH;
		gbConstraints.insets = new Insets(10, 5, 10, 5);
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 10;
		gbLayout.setConstraints(panelInput, gbConstraints);

		gbConstraints.gridx = 0;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbLayout.setConstraints(panelAction, gbConstraints);

		this.getContentPane().add(panelInput);
		this.getContentPane().add(panelAction);

		// pack sizes the window from the scroll panes' preferred sizes, and it cannot be resized
		// afterwards. The form is shown before the constructor returns.
		pack();
		this.setVisible(true);
	}

	/**
	 * sFields needs at least one entry per component, in field order. Each entry is cast using the
	 * same type code that built the component, so the casts match.
	 */
	public void setData(String[] sFields, String sID) {
		this.sID = sID;
		
		for (int iLoop = 0; iLoop < vectComps.size(); iLoop++) {
			switch (((Integer) currentFields[iLoop][1]).intValue()) {
			case ComponentFactory._TYPECOMBO:
				((JComboBox) vectComps.elementAt(iLoop))
						.setSelectedItem(sFields[iLoop]);
				break;

			case ComponentFactory._EDITORPANE:
				((JEditorPane) vectComps.elementAt(iLoop))
						.setText(sFields[iLoop]);
				break;

			case ComponentFactory._YESNOCOMBO:
				((JComboBox) vectComps.elementAt(iLoop))
						.setSelectedItem(sFields[iLoop]);
				break;

			case ComponentFactory._TEXTFIELD:
				((JTextField) vectComps.elementAt(iLoop))
						.setText(sFields[iLoop]);
				break;

			case ComponentFactory._GENRECOMBO:
				((JComboBox) vectComps.elementAt(iLoop))
						.setSelectedItem(sFields[iLoop]);
				break;

			case ComponentFactory._TEXTAREA:
				((JTextArea) vectComps.elementAt(iLoop)).setText(sFields[iLoop]);
				break;

			default:
				((JEditorPane) vectComps.elementAt(iLoop))
						.setText(sFields[iLoop]);
			}
		}
	}

	/**
	 * Returns one string per component, in field order, each passed through getValue. For combos,
	 * getSelectedItem().toString() throws if nothing is selected.
	 */
	private String[] getData() {
		String[] sFields = new String[vectComps.size()];

		for (int iLoop = 0; iLoop < vectComps.size(); iLoop++) {
			switch (((Integer) currentFields[iLoop][1]).intValue()) {
			case ComponentFactory._TYPECOMBO:
				JComboBox combo = (JComboBox) vectComps.elementAt(iLoop);
				sFields[iLoop] = getValue(combo.getSelectedItem().toString());
				// Puts back the same component at the same index, so vectComps is left unchanged.
				vectComps.setElementAt(combo, iLoop);
				break;

			case ComponentFactory._EDITORPANE:
				JEditorPane pane = (JEditorPane) vectComps.elementAt(iLoop);
				sFields[iLoop] = getValue(pane.getText());
				vectComps.setElementAt(pane, iLoop);
				break;

			case ComponentFactory._YESNOCOMBO:
				JComboBox yesnocombo = (JComboBox) vectComps.elementAt(iLoop);
				sFields[iLoop] = getValue(yesnocombo.getSelectedItem()
						.toString());
				vectComps.setElementAt(yesnocombo, iLoop);
				break;

			case ComponentFactory._TEXTFIELD:
				JTextField textField = (JTextField) vectComps.elementAt(iLoop);
				sFields[iLoop] = getValue(textField.getText());
				vectComps.setElementAt(textField, iLoop);
				break;

			case ComponentFactory._GENRECOMBO:
				JComboBox genreCombo = (JComboBox) vectComps.elementAt(iLoop);
				sFields[iLoop] = getValue(genreCombo.getSelectedItem()
						.toString());
				vectComps.setElementAt(genreCombo, iLoop);
				break;

			case ComponentFactory._TEXTAREA:
				JTextArea textArea = (JTextArea) vectComps.elementAt(iLoop);
				sFields[iLoop] = getValue(textArea.getText());
				vectComps.setElementAt(textArea, iLoop);
				break;

			default:
				JEditorPane editorPane = (JEditorPane) vectComps
						.elementAt(iLoop);
				sFields[iLoop] = getValue(editorPane.getText());
				vectComps.setElementAt(editorPane, iLoop);
			}
		}

		// Only the first field turns "Null" back into an empty string. A blank first field gives
		// "", while a blank later field gives "Null". A first field that literally contains "Null"
		// also becomes "".
		if (sFields[0].equals("Null")) {
			sFields[0] = "";
		}
		return sFields;
	}

	/**
	 * Trims the text and maps null or all-whitespace input to the marker "Null". For example, "
	 * abc " becomes "abc" and "   " becomes "Null".
	 */
	private String getValue(String sValue) {
		if (sValue == null) {
			return "Null";
		}

		if (sValue.trim().equals("")) {
			return "Null";
		}

		return sValue.trim();
	}

	/**
	 * saveValues overwrites any id set here with the next value of the shared counter.
	 */
	public void setFormID(String sFormID) {
		this.sFormID = sFormID;
	}

	public String getFormID() {
		return sFormID;
	}

	private class SaveAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			saveValues(e);
		}
	}

	/**
	 * Module 0 saves a Software record and module 1 saves an Mp3 record. Any other module value
	 * does nothing. The module is read from a static Settings object shared by every form.
	 */
	protected void saveValues(ActionEvent e) {
		if (RecordForm.settings.getModule() == 0) {
			// iFormID is static and post-incremented, so the ids count up across all forms: the
			// first save anywhere gives "0" and the next gives "1". Repeated saves of one form
			// each give it a new id.
			setFormID(String.valueOf(iFormID++));

			Software software = new Software();
			software.setValues(getData());

			// A null sID means a new record. The collection then holds only a requestor naming
			// RecordForm's close method, with the panel name and this form's id as parameters.
			if (sID == null) {
				String[] sParameters = { "InsertPanel", this.getFormID() };

				Requestor recordRequestor = new Requestor(RecordForm.class,
						"close", sParameters);

				RequestorCollection requestorCollection = new RequestorCollection();
				requestorCollection.addRequestor(recordRequestor);

				software.saveNew(requestorCollection);
			} else {
				String[] sParameters = { "SearchPanel", this.getFormID() };

				Requestor closeRequestor = new Requestor(RecordForm.class,
						"close", sParameters);
				Requestor searchRequestor = new Requestor(
						SearchSoftwarePanel.class, "searchValues", null);

				// For an update, the search requestor is added before the close requestor, so it
				// comes first in the collection.
				RequestorCollection requestorCollection = new RequestorCollection();
				requestorCollection.addRequestor(searchRequestor);
				requestorCollection.addRequestor(closeRequestor);

				software.saveUpdate(requestorCollection);
			}
		} else if (RecordForm.settings.getModule() == 1) {
			// Same flow as the software branch, but with an Mp3 record and the MP3 panel names.
			setFormID(String.valueOf(iFormID++));

			Mp3 mp3 = new Mp3();
			mp3.setValues(getData());

			if (sID == null) {
				String[] sParameters = { "InsertMP3Panel", this.getFormID() };

				Requestor closeRequestor = new Requestor(RecordForm.class,
						"close", sParameters);

				RequestorCollection requestorCollection = new RequestorCollection();
				requestorCollection.addRequestor(closeRequestor);

				mp3.saveNew(requestorCollection);
			} else {
				String[] sParameters = { "SearchMP3Panel", this.getFormID() };

				Requestor closeRequestor = new Requestor(RecordForm.class,
						"close", sParameters);
				Requestor searchRequestor = new Requestor(SearchMP3Panel.class,
						"searchValues", null);

				RequestorCollection requestorCollection = new RequestorCollection();
				requestorCollection.addRequestor(searchRequestor);
				requestorCollection.addRequestor(closeRequestor);

				mp3.saveUpdate(requestorCollection);
			}
		}
	}

	private class ExitAction implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			close();
		}
	}

	/**
	 * Only hides the window; the frame and its components stay in memory and can be shown again.
	 */
	public void close() {
		this.setVisible(false);
	}
}
