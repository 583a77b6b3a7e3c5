package rjw.libcd.db;

import java.util.Vector;

/**
 * This class handles the column names needed for the
 * UPDATE UI controls like TextFields and ComboBoxes.
 *
 */

public class QueryWhat {

    /**
     * The vector that stores the column names
     */
    private Vector vColumns = new Vector();

    /**
     * The table that was used to extract the columns
     * from
     */
    private String sTableName;

    /**
     * Constructor
     *
     * @param columns String[] : an array of column names
     * @param tableName String : the name of the table
     */
    public QueryWhat(String[] columns, String tableName) {
	// Column names keep the array order. A null array throws here.
	for (int i = 0; i < columns.length; i++)
	    vColumns.add(columns[i]);
	
	this.sTableName = tableName;	
    }

    /**
     * Getter
     *
     * @return Vector : the Vector that holds the column names
     */
    public Vector getColumns() {
	// Returns the stored Vector itself, so changes made by the caller change this object.
	return vColumns;
    }

    /**
     * Getter
     *
     * @return String : the name of the table
     */
    public String getTableName() {
	return sTableName;
    }
}
