/*
 * Builds a Swing panel where SQL typed into an editor is run through a WorkFlow and any returned
 * ResultSet is shown in the inherited table. It also keeps a combo box of earlier queries that
 * persists to LibCDQueries.txt in the working directory. The constructor lays out the components
 * and then loads the combo box from that file, or from Library.sql.predefinedQueries when the file
 * is absent or gives no items. The Run and Clear buttons and combo selection reach runQuery,
 * clearPanel and setQuery through small listener classes. After each successful query, the text is
 * added to the combo box unless a case-insensitive duplicate exists, and the whole file is
 * rewritten from the combo box items.
 */
package rjw.libcd.console.sql;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.table.TableColumn;

import rjw.libcd.console.MessageBox;
import rjw.libcd.console.components.TablePanel;
import rjw.libcd.library.Library;
import rjw.libcd.messages.Messages;
import rjw.libcd.settings.Settings;
import rjw.libcd.wf.WorkFlow;
import rjw.util.ValueConverter;

/**
 * Inherits table, tableModel and compFact from TablePanel. buildPanel assigns table over
 * tableModel, and each query rebuilds both the columns and the rows of that model.
 */
public class SQLPanel extends TablePanel {
	private JPanel panelComm;
	private JPanel panelSQL;
	private JPanel panelOut;
	private JPanel panelExtra;
	private JPanel panelStatus;

	private Settings settings = new Settings();

	private JEditorPane textInput;
	private JButton buttonRunSql;
	private JButton buttonClear;
	private JComboBox comboSQLCommands;

	private JLabel labelSQLCommands;
	private JLabel labelStatus;

	/**
	 * Each SQLPanel keeps its own list. It mirrors the combo box entries and is only used to reject
	 * duplicate queries.
	 */
	private Vector vQueries = new Vector(0);

	/**
	 * Runs the queries for runQuery, whose Object result is read there as null, an SQLException or
	 * a ResultSet. Any other type falls through every branch with no message, and the query is not
	 * recorded.
	 */
	private WorkFlow wf = new WorkFlow();

	//Action listeners
	private class PredefineQueryAction implements ItemListener {

		/**
		 * A combo box change fires both a deselect and a select event, so setQuery may run twice.
		 * It reads only the current selection, so the editor ends up the same either way.
		 */
		public void itemStateChanged(ItemEvent e) {
			setQuery();

		}

	}

	private class ClearButtonAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			clearPanel();

		} // end method
	}

	private class QueryButtonAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			runQuery();

		} // end method
	}

	/**
	 * Everything, including reading LibCDQueries.txt, happens during construction, so the file is
	 * read once per panel instance.
	 */
	public SQLPanel() {
		buildPanel();
	}

	/**
	 * Replaces the table with the result set's columns and rows, all read as strings. JDBC
	 * exceptions propagate to runQuery, which reports them and skips recording the query.
	 */
	private void fillTable(ResultSet resultTable) throws Exception {
		int columnCount;

		// Clearing first drops the previous query's columns, so a narrower result keeps no stale
		// columns.
		clearTable();

		columnCount = resultTable.getMetaData().getColumnCount();

		// Adds one model column per result column. The headers are set afterwards on the view's
		// column model.
		for (int i = 0; i < columnCount; i++) {
			TableColumn columnTemp = new TableColumn();
			this.tableModel.addColumn(columnTemp);
		}

		// JDBC indexes start at 1 and view columns at 0. With 3 result columns, view columns 0 to
		// 2 take the names of columns 1 to 3.
		for (int i = 0; i < columnCount; i++) {
			this
				.table
				.getColumnModel()
				.getColumn(i)
				.setHeaderValue(resultTable.getMetaData().getColumnName(i + 1));
		}

		String values[] = new String[columnCount];
		// getString gives null for an SQL NULL, so such a cell holds null.
		while (resultTable.next()) {
			for (int clmCount = 0; clmCount < columnCount; clmCount++) {
				values[clmCount] = resultTable.getString(clmCount + 1);
			}
			this.tableModel.addRow(values);
		}

		this.setStatus("The table has been filled");
	}

	/**
	 * Runs the trimmed editor text and picks a message by the kind of result. Only successful
	 * outcomes record the query in the combo box and the file.
	 */
	protected void runQuery() {

		String tempQuery = textInput.getText().trim();

		// Whitespace-only input counts as empty because of the trim, and nothing is sent.
		if (tempQuery.equals("")) {
			new MessageBox(
				"Please enter a query for execution in the input field",
				true,
				MessageBox._NOTIFICATION);

			return;
		}

		Object queryResult = wf.runQueryDirect(tempQuery);

		// A null result is taken as success with no data, so the query is recorded.
		if (queryResult == null) {

			new MessageBox(
				"The update query/select/insert query was successfull. \nNo errors occured. No data was retrieved",
				true,
				MessageBox._NOTIFICATION);

			this.addQueryToComboBox(tempQuery);
			this.saveDataToFile();
		}

		else if (queryResult instanceof SQLException) {

			// A statement that returns no rows can surface as this SQLException. The message is
			// compared whole after uppercasing, so any other wording goes to the error branch
			// below.
			if (
				((SQLException) queryResult).getMessage().toUpperCase().equals(
					"NO RESULTSET WAS PRODUCED")) {
				// The prefix picks the message, and the earlier trim keeps leading spaces from
				// hiding it. A statement such as DROP TABLE x matches none of the prefixes, so it
				// shows no box but is still recorded below.
				if (tempQuery.toUpperCase().startsWith("INSERT")) {
					new MessageBox(
						"The insert query has been successfully executed",
						true,
						MessageBox._INFORMATION);
				} else if (tempQuery.toUpperCase().startsWith("CREATE")) {
					new MessageBox(
						"The create query has been successfully executed",
						true,
						MessageBox._INFORMATION);
				} else if (tempQuery.toUpperCase().startsWith("UPDATE")) {
					new MessageBox(
						"The update query has been successfully executed",
						true,
						MessageBox._INFORMATION);
				} else if (tempQuery.toUpperCase().startsWith("DELETE")) {
					new MessageBox(
						"The delete query has been successfully executed",
						true,
						MessageBox._INFORMATION);
				}

				// add the command to the combo box
				this.addQueryToComboBox(tempQuery);
				this.saveDataToFile();

			}

			else {
				// A failed query is shown as an error and is not recorded.
				new MessageBox(
					((SQLException) queryResult).fillInStackTrace().toString(),
					true,
					MessageBox._ERROR);
			}
		}

		else if (queryResult instanceof ResultSet) {

			// fillTable runs first, so a query whose rows fail to load is neither added to the
			// combo box nor saved.
			try {
				this.fillTable((ResultSet) queryResult);
				this.addQueryToComboBox(tempQuery);
				this.saveDataToFile();

			} catch (Exception ex) {
				// The error goes both to the message log and to a dialog.
				Messages.setMessage(ex.fillInStackTrace().toString(), Messages._ERROR);
				new MessageBox(
					ex.fillInStackTrace().toString(),
					true,
					MessageBox._ERROR);
			}
		}

	}

	/**
	 * Adds the normalised query only if no entry in vQueries equals it when case is ignored. For
	 * example, with SELECT * FROM cd stored, select * from CD is rejected and the stored casing
	 * stays. Entries added to the combo box without going through vQueries, such as the blank
	 * fallback entry, are not checked.
	 */
	private void addQueryToComboBox(String query) {

		String tempQuery = ValueConverter.deleteEntersFromString(query.trim());

		// duplicates are detected case-insensitively
		String lowerQuery = tempQuery.toLowerCase();
		int runForExistence = 0;

		Enumeration en = vQueries.elements();
		while (en.hasMoreElements()) {
			String element = (String) en.nextElement();
			if (element.toLowerCase().equals(lowerQuery))
				runForExistence = 1;
		}

		if (runForExistence == 0) {
			vQueries.add(tempQuery);
			// Adding to an empty combo box selects that item, which fires PredefineQueryAction and
			// loads the item into the editor.
			comboSQLCommands.addItem(tempQuery);
		}

	}

	/**
	 * Loads the combo box from LibCDQueries.txt, one query per line. If the file is missing or
	 * yields no items, it seeds a blank entry plus Library.sql.predefinedQueries and writes them
	 * out.
	 */
	private void fillQueryComboBox() {

		File rf;
		rf = new File("LibCDQueries.txt");

		if (rf.exists()) {
			// The file is closed also when a read fails.
			try (RandomAccessFile raf = new RandomAccessFile(rf, "rw")) {

				String tempText;

				long i = 0;
				// The length is taken once, and the loop ends when the file pointer reaches it.
				// This pointer check, not a line count or a null readLine, ends the loop.
				long length = rf.length();
				while (i < length) {
					tempText = raf.readLine().trim();
					// readLine turns each byte into one char. A line that is valid UTF-8, as
					// saveDataToFile writes it, is decoded; any other line, saved one byte per char
					// before, stays as read.
					try {
						// For example, é saved as two UTF-8 bytes reads back as two chars;
						// ISO-8859-1 turns them back into those bytes, and the decoder joins them
						// into é. A fresh decoder reports malformed bytes instead of replacing
						// them, which sends other lines to the catch.
						tempText = StandardCharsets.UTF_8.newDecoder().decode(
							ByteBuffer.wrap(tempText.getBytes(StandardCharsets.ISO_8859_1))).toString();
					} catch (CharacterCodingException e) {
					}

					this.addQueryToComboBox(tempText);
					i = raf.getFilePointer();
					vQueries.addElement(tempText.trim());
				}
				raf.close();

			} catch (Exception ex) {
			}
			// An existing but empty file, or a read error that loaded nothing, leaves zero items.
			// Either case falls through to the predefined queries with the same not-found message.
			if (comboSQLCommands.getItemCount() > 0)
				return;
		}

		Messages.setMessage(
			"<System> Could not find the file: LibCDQueries.txt. Loading the data from the library",
			Messages._ERROR);

		// The blank first entry is added directly, so it is not in vQueries. It is saved with the
		// rest, which makes the file begin with an empty line.
		comboSQLCommands.addItem("");

		for (int i = 0; i < Library.sql.predefinedQueries.length; i++) {
			this.addQueryToComboBox(Library.sql.predefinedQueries[i]);
			vQueries.addElement(Library.sql.predefinedQueries[i]);
		}

		// Writing the file here means the next start finds it and skips this branch.
		saveDataToFile();
	}

	/**
	 * Rewrites LibCDQueries.txt from scratch with every combo box item, one per line.
	 */
	protected void saveDataToFile() {
		File rf;

		rf = new File("LibCDQueries.txt");

		// RandomAccessFile in rw mode does not truncate an existing file. Deleting the file first
		// keeps shorter new content from leaving old bytes at the end.
		if (rf.exists()) {
			rf.delete();
			rf = new File("LibCDQueries.txt");
		}

		// The file is closed also when a write fails.
		try (RandomAccessFile raf = new RandomAccessFile(rf, "rw")) {

			String tempText;

			// The file is written from the combo box items in display order, not from vQueries,
			// as UTF-8, which fillQueryComboBox decodes.
			for (int i = 0; i < comboSQLCommands.getItemCount(); i++) {
				if (comboSQLCommands.getItemAt(i) != null) {
					tempText = comboSQLCommands.getItemAt(i).toString();
					// Each item ends with a newline, the separator readLine splits on when the
					// file is loaded.
					raf.write((tempText + '\n').getBytes(StandardCharsets.UTF_8));
				}
			}
			raf.close();

		} catch (Exception ex) {
			// On failure the error is logged twice and the success message below is skipped.
			Messages.setMessage(
				"<System> An error occured while writing to file: LibCDQueries.txt",
				Messages._ERROR);
			Messages.setMessage(ex.getMessage(), Messages._ERROR);
			return;
		}
		Messages.setMessage(
			"<System> Data has been saved to file :LibCDQueries.txt",
			Messages._STANDARD);

	}

	private void clearValues() {
		tableModel.setColumnCount(0);
		tableModel.setRowCount(0);
		this.setStatus("All values form the Table on screen have been cleared");
	}

	public void setStatus(String status) {
		labelStatus.setText(status);

	}

	/**
	 * Copies the selected item into the editor. With nothing selected, the editor is left as it
	 * is.
	 */
	protected void setQuery() {
		if (comboSQLCommands.getSelectedItem() != null)
			textInput.setText(comboSQLCommands.getSelectedItem().toString());

	}

	/**
	 * Clears both the query text and the table. The combo box and the saved file are untouched.
	 */
	protected void clearPanel() {
		this.textInput.setText("");
		this.clearTable();

	}

	public void clearTable() {
		this.tableModel.setRowCount(0);
		this.tableModel.setColumnCount(0);

	}

	/**
	 * Builds five sub-panels and stacks them in rows 0 to 4 of this panel's GridBagLayout: query
	 * input, saved queries, result table, buttons and status.
	 */
	private void buildPanel() {
		// The false argument turns off double buffering for each sub-panel.
		panelComm = new JPanel(false);
		panelSQL = new JPanel(false);
		panelOut = new JPanel(false);
		panelExtra = new JPanel(false);
		panelStatus = new JPanel(false);

		GridBagLayout gbl_panelStatus = new GridBagLayout();
		panelStatus.setLayout(gbl_panelStatus);

		labelStatus = this.compFact.getLabel("", 300);

		panelStatus.add(
			labelStatus,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				0,
				0));

		GridBagLayout gbl_panelSql = new GridBagLayout();
		panelSQL.setLayout(gbl_panelSql);

		textInput = compFact.getEditorPane("sqlInput");

		textInput.setPreferredSize(new Dimension(928, 70));

		JScrollPane scrollPane_sqlInput = new JScrollPane(textInput);

		scrollPane_sqlInput.setHorizontalScrollBarPolicy(
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane_sqlInput.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane_sqlInput.setPreferredSize(new Dimension(928, 70));

		panelSQL.add(
			scrollPane_sqlInput,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(10, 10, 10, 10),
				0,
				0));

		GridBagLayout gbl_panelExtra = new GridBagLayout();
		panelExtra.setLayout(gbl_panelExtra);

		labelSQLCommands = this.compFact.getLabel("SQL commandos", 150);
		comboSQLCommands = this.compFact.getComboBox("SQLCommands", 759);
		// The listener is attached before the combo box is filled, so loading can already call
		// setQuery. That call needs textInput, which is created above.
		comboSQLCommands.addItemListener(new PredefineQueryAction());
		fillQueryComboBox();
		panelExtra.add(
			labelSQLCommands,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(5, 10, 15, 10),
				0,
				0));

		panelExtra.add(
			comboSQLCommands,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(5, 10, 15, 10),
				0,
				0));
		GridBagLayout gbl_panelOut = new GridBagLayout();
		panelOut.setLayout(gbl_panelOut);

		// fillTable and clearTable change tableModel, and this table displays it.
		this.table = this.compFact.getSimpleTable("tabelOut", tableModel, true);

		JScrollPane scrollPane_out = new JScrollPane(this.table);

		scrollPane_out.setHorizontalScrollBarPolicy(
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane_out.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane_out.setPreferredSize(new Dimension(928, 300));

		panelOut.add(
			scrollPane_out,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(10, 10, 10, 10),
				0,
				0));

		GridBagLayout gbl_panelComm = new GridBagLayout();
		panelComm.setLayout(gbl_panelComm);

		buttonRunSql = this.compFact.getButton("Run", 100);
		buttonClear = this.compFact.getButton("Clear", 100);

		buttonRunSql.addActionListener(new QueryButtonAction());
		buttonClear.addActionListener(new ClearButtonAction());

		buttonRunSql.setToolTipText(
			"Runs the SQL query as entered in the SQL Input field");
		buttonClear.setToolTipText("Clears all data from the table");
		panelComm.add(
			buttonRunSql,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5),
				0,
				0));

		panelComm.add(
			buttonClear,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5),
				0,
				0));

		this.setLayout(new GridBagLayout());

		panelStatus.setBorder(this.compFact.getBorder("Status"));
		panelSQL.setBorder(this.compFact.getBorder("Query input"));
		panelOut.setBorder(this.compFact.getBorder("Query result"));

		this.add(
			panelSQL,
			new GridBagConstraints(
				0,
				0,
				10,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				0,
				0));

		this.add(
			panelExtra,
			new GridBagConstraints(
				0,
				1,
				10,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0),
				0,
				0));

		this.add(
			panelOut,
			new GridBagConstraints(
				0,
				2,
				10,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0),
				0,
				0));

		this.add(
			panelComm,
			new GridBagConstraints(
				0,
				3,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(5, 10, 0, 0),
				0,
				0));

		this.add(
			panelStatus,
			new GridBagConstraints(
				0,
				4,
				10,
				1,
				0.0,
				0.0,
				GridBagConstraints.SOUTH,
				GridBagConstraints.HORIZONTAL,
				new Insets(63, 0, 0, 0),
				0,
				0));

		// Registering the table lets the shared ToolTipManager show tooltips for it.
		ToolTipManager.sharedInstance().registerComponent(table);

	}

}
