/*
 * Collects column/value pairs for a query condition, dropping any pair whose value is null or
 * blank so that the two vectors stay aligned.
 */
package rjw.libcd.db;

import java.util.Vector;

public class QueryCondition {

    private Vector vColumns = new Vector();
    
    private Vector vValues = new Vector();
    
    public QueryCondition(String[] columns, String[] values){
        
        if (values != null) {
            for (int i = 0; i < values.length; ++i) {
                String tmp = values[i];
                // columns must be at least as long as values; the columns kept on this path are
                // not trimmed.
                if (!(tmp == null || tmp.trim().equals(""))) {
                    this.vValues.add(tmp);
                    this.vColumns.add(columns[i]);
                }
            }
        } else if (columns != null) {
            for (int i = 0; i < columns.length; ++i) {
                this.vColumns.add(columns[i].trim());
            }
        }
    }
    
    public Vector getColumns(){
        return this.vColumns;
    }
    
    public Vector getValues(){
        return this.vValues;
    }
}
