package rjw.libcd.console.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import rjw.libcd.console.RecordForm;
import rjw.libcd.core.objects.LibCDObject;
import rjw.libcd.library.Library;

/**
 * Base of the panels built around a table. It keeps the rows edited since the last save and the
 * record forms that were opened.
 */
public class TablePanel extends LibCDPanel {

    protected JTable table;

    protected DefaultTableModel tableModel = new DefaultTableModel();

    /**
     * Integer indexes of the rows edited since the last save, each row once.
     */
    protected Vector vChangedRows = new Vector();

    protected RecordForm recordForm;

    /**
     * Every record form opened from any panel.
     */
    public static Vector vRecordForms = new Vector();

    public void clearTable() {
        cancelEditing();
        this.tableModel.setRowCount(0);
        this.vChangedRows.removeAllElements();
        setStatus(Library.status.stsTableCleared);
    }

    /**
     * One row per record object. The rows filled here are not pending edits. A silent fill leaves
     * the status to the caller.
     */
    public void fillTable(Vector records, boolean bSilent) {
        cancelEditing();
        this.tableModel.setRowCount(0);

        for (Enumeration e = records.elements(); e.hasMoreElements();)
            this.tableModel.addRow(((LibCDObject) e.nextElement()).getValues());

        this.vChangedRows.removeAllElements();
        if (!bSilent)
            setStatus(Library.status.stsSearchResultedBegin + records.size()
                    + Library.status.stsSearchResultedEnd);
    }

    /**
     * Drops the text of a cell still being edited, so it does not land in a row that replaces
     * the one it was typed into.
     */
    protected void cancelEditing() {
        if (table != null && table.isEditing())
            table.getCellEditor().cancelCellEditing();
    }

    /**
     * Closes the record form that was saved under formID.
     */
    public void closeRecordForm(String formID) {
        for (int i = vRecordForms.size() - 1; i >= 0; --i) {
            RecordForm form = (RecordForm) vRecordForms.elementAt(i);
            if (form.getFormID().equals(formID)) {
                form.close();
                vRecordForms.removeElementAt(i);
            }
        }
    }

    /**
     * Records each edited row once. Any two instances are equal, so a panel can take the
     * listener off with a fresh instance.
     */
    public class TableValueChangedAction implements TableModelListener {

        public void tableChanged(TableModelEvent e) {
            if (e.getType() != TableModelEvent.UPDATE || e.getFirstRow() < 0
                    || e.getLastRow() == Integer.MAX_VALUE)
                return;

            int last = Math.min(e.getLastRow(), tableModel.getRowCount() - 1);
            for (int row = e.getFirstRow(); row <= last; ++row) {
                Integer iRow = new Integer(row);
                if (!vChangedRows.contains(iRow))
                    vChangedRows.add(iRow);
            }
        }

        public boolean equals(Object o) {
            return o instanceof TableValueChangedAction;
        }

        public int hashCode() {
            return TableValueChangedAction.class.hashCode();
        }
    }

    public class AddRowButtonAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            tableModel.setRowCount(tableModel.getRowCount() + 1);
        }
    }

    /**
     * Removes the selected row.
     */
    public class RemoveRowButtonAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            int row = table.getSelectedRow();
            if (row < 0)
                return;
            cancelEditing();
            tableModel.removeRow(row);
        }
    }

    public class ClearButtonAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            clearTable();
        }
    }
}
