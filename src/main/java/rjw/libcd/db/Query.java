/*
 * Turns a table name, a column list, optional condition pairs and options into one SQL statement:
 * INSERT, UPDATE by ID, CREATE TABLE, or one of four SELECT variants. The constructor copies what
 * it needs and picks the variant. getQueryString builds the text on its first call and caches it,
 * unless setQueryString has supplied raw SQL. The record ID and the requestors ride along for
 * whoever runs the query.
 */
package rjw.libcd.db;

import java.util.Enumeration;
import java.util.Vector;

import rjw.libcd.core.objects.RequestorCollection;

public class Query {
    
    public static final int _UNDEFINED = 0;
    public static final int _UPDATE = 1;
    public static final int _CREATE = 2;
    public static final int _INSERT = 3;
    public static final int _SELECT = 4;
    /**
     * The private types are reached only from _SELECT in the constructor: precise chooses '=' over
     * LIKE, and not complying with all conditions chooses OR over AND.
     */
    private static final int _SELECTPRECISE = 5;
    private static final int _SELECTOR = 6;
    private static final int _SELECTPRECISEOR = 7;

    private static final String sSelect = "SELECT ";
    private static final String sUpdate = "UPDATE ";
    private static final String sCreate = "CREATE TABLE ";
    private static final String sInsert = "INSERT INTO ";
    private static final String sFrom = "FROM ";
    private static final String sWhere = "WHERE ";
    private static final String sAnd = " AND ";
    private static final String sOr = " OR ";
    private static final String sValues = " VALUES ";
    private static final String sSet = " SET ";
    private static final String sLikeBegin = " LIKE '%";
    private static final String sLikeEnd = "%'";
    private static final String sClose = " ;";
    private static final String sOrderBy = " ORDER BY ";

    private RequestorCollection requestors;

    private int iQueryType;

    private Vector vColumns;

    private Vector vConditionColumns;

    private Vector vConditionValues;
    
    private boolean bPreciseSelect = false;
    
    private boolean bComplyToAllConditions = true;
    
    private String sOrderByField;

    private String sTableName;

    private String sID;
    
    private String sQuery = "";
    
    private boolean bSilence = false;
    
    /**
     * Each buffer starts with one space and collects one form of the condition or column list.
     * They are only ever appended to, so createQuery must run once per instance, and the cache in
     * getQueryString ensures that.
     */
    private final StringBuffer sbCols = new StringBuffer(" ");
    private final StringBuffer sbVals = new StringBuffer(" ");
    private final StringBuffer sbColIsVal = new StringBuffer(" ");
    private final StringBuffer sbColIsValUpd = new StringBuffer(" ");
    private final StringBuffer sbColLikeVal = new StringBuffer(" ");
    private final StringBuffer sbColLikeValOR = new StringBuffer(" ");
    private final StringBuffer sbColIsValOR = new StringBuffer(" ");
    private final StringBuffer sbOrderBy = new StringBuffer(" ");

    public Query(QueryWhat queryWhat, QueryCondition conditions,
            QueryOptions options, int iQueryType,
            RequestorCollection requestors, String sID) {

        if (conditions != null) {

            this.vConditionColumns = conditions.getColumns();
            this.vConditionValues = conditions.getValues();
        }
        if (options != null) {
            this.bPreciseSelect = options.getPreciseSelect();
            this.bComplyToAllConditions = options.getComplyAllConditions();
            this.sOrderByField = options.getOrderByField();
        }
        if (queryWhat != null) {
            this.sTableName = queryWhat.getTableName();
            this.vColumns = queryWhat.getColumns();
        }
        this.sID = sID;
        this.requestors = requestors;

        this.iQueryType = iQueryType;

        // Example: options (null, false, false) give _SELECTOR, LIKE joined by OR; (null, true,
        // true) give _SELECTPRECISE, '=' joined by AND; no options keeps _SELECT.
        if (this.iQueryType == Query._SELECT) {
            if (this.bPreciseSelect == true && this.bComplyToAllConditions == false)
                this.iQueryType = Query._SELECTPRECISEOR;
            else if (this.bPreciseSelect == true)
                this.iQueryType = Query._SELECTPRECISE;
            else if (this.bComplyToAllConditions == false)
                this.iQueryType = Query._SELECTOR;
        }
    }

    public String getRecordID() {
        return this.sID;
    }
    
    public void setQueryString(String query) {
        this.sQuery = query;
    }

    public int getQueryType() {
        return this.iQueryType;
    }
    
    public boolean getSilence() {
        return this.bSilence;
    }
    
    public void setSilence(boolean silence) {
        this.bSilence = silence;
    }

    public RequestorCollection getRequestors() {
        return this.requestors;
    }

    public String getQueryString() {
        // An empty string means the text is not built yet; text given through setQueryString is
        // returned as is. _UNDEFINED builds nothing, so such a query gives an empty string unless
        // its text was set.
        if (this.sQuery.equals(""))
            this.sQuery = createQuery();
        return this.sQuery;
    }

    private String createQuery() {

        boolean boolCondition = false;
        
        // Conditions count only when there is at least one value; a QueryCondition built from
        // columns alone has none, so no WHERE clause is added.
        if (this.vConditionValues != null
                && this.vConditionValues.size() > 0) {
            
            boolCondition = true;
            
            int counterString = 0;

            Enumeration enumCols;
            Enumeration enumValues;

            // The two enumerations advance together, so the column and value vectors must have
            // equal length and matching order.
            enumCols = this.vConditionColumns.elements();
            enumValues = this.vConditionValues.elements();

            while (enumValues.hasMoreElements()) {
                // single quotes are doubled so values cannot break out of the SQL literal
                String value = ((String) enumValues.nextElement()).replace("'", "''");
                String col = (String) enumCols
                        .nextElement();
                // All six forms are built at once, and only the last pair gets no separator.
                // Example: Title=Rock's and Artist=X give sbColLikeVal " Title LIKE '%Rock''s%'
                // AND \nArtist LIKE '%X%'" and sbColIsValUpd " Title = 'Rock''s', \nArtist = 'X'".
                if (!(counterString < this.vConditionValues.size() - 1)) {
                    this.sbVals.append("'" + value + "'");
                    this.sbColLikeVal.append(col + Query.sLikeBegin + value
                            + Query.sLikeEnd);
                    this.sbColLikeValOR.append(col + Query.sLikeBegin + value
                            + Query.sLikeEnd);
                    this.sbColIsVal.append(col + " = " + "'" + value + "'");
                    this.sbColIsValOR.append(col + " = " + "'" + value + "'");
                    this.sbColIsValUpd.append(col + " = " + "'" + value + "'");
                } else {
                    this.sbVals.append("'" + value + "', ");
                    this.sbColLikeVal.append(col + Query.sLikeBegin + value
                            + Query.sLikeEnd + Query.sAnd + '\n');
                    this.sbColLikeValOR.append(col + Query.sLikeBegin + value
                            + Query.sLikeEnd + Query.sOr + '\n');
                    this.sbColIsVal.append(col + " = " + "'" + value + "'"
                            + Query.sAnd + '\n');
                    this.sbColIsValOR.append(col + " = " + "'" + value + "'"
                            + Query.sOr + '\n');
                    this.sbColIsValUpd.append(col + " = " + "'" + value + "'"
                            + ", " + '\n');
                }
                counterString++;
            }
        }

        // A null or blank order field adds nothing, and only the SELECT forms use orderBy.
        if (this.sOrderByField != null && !this.sOrderByField.trim().equals(""))
            this.sbOrderBy.append(Query.sOrderBy + this.sOrderByField);

        // An insert names only the columns that have a value, in condition order, so the column
        // list and the values stay paired.
        if (this.iQueryType == Query._INSERT)
            this.vColumns = this.vConditionColumns;

        int counterField = 0;
        Enumeration enumFields = this.vColumns.elements();
        while (enumFields.hasMoreElements()) {
            String field = (String) enumFields.nextElement();
            // Columns are joined with ", " after the leading space, so ID and Title give " ID,
            // Title".
            if (!(counterField < this.vColumns.size() - 1))
                this.sbCols.append(field);
            else
                this.sbCols.append(field + ", ");

            counterField++;
        }

        String values = this.sbVals.toString();
        String fields = this.sbCols.toString();
        String condArray = this.sbColIsVal.toString();
        String updCondArray = this.sbColIsValUpd.toString();
        String condLikeArray = this.sbColLikeVal.toString();
        String condArrayOR = this.sbColIsValOR.toString();
        String condLikeArrayOR = this.sbColLikeValOR.toString();
        String orderBy = this.sbOrderBy.toString();

        switch (this.iQueryType) {
        case Query._INSERT:
            this.sQuery = Query.sInsert + this.sTableName + " (" + fields + ")"
                    + " " + '\n' + Query.sValues + "(" + values + ")"
                    + Query.sClose;
            break;
        case Query._SELECT:
            if (boolCondition)
                this.sQuery = Query.sSelect + fields + '\n' + Query.sFrom
                        + this.sTableName + '\n' + Query.sWhere
                        + condLikeArray + orderBy + Query.sClose;
            else
                this.sQuery = Query.sSelect + fields + '\n' + Query.sFrom
                        + this.sTableName + orderBy + Query.sClose;
            break;
        case Query._SELECTOR:
            if (boolCondition)
                this.sQuery = Query.sSelect + fields + '\n' + Query.sFrom
                        + this.sTableName + '\n' + Query.sWhere
                        + condLikeArrayOR + orderBy + Query.sClose;
            else
                this.sQuery = Query.sSelect + fields + '\n' + Query.sFrom
                        + this.sTableName + orderBy + Query.sClose;
            break;
        case Query._SELECTPRECISE:
            if (boolCondition)
                this.sQuery = Query.sSelect + fields + '\n' + Query.sFrom
                        + this.sTableName + '\n' + Query.sWhere + condArray
                        + orderBy + Query.sClose;
            else
                this.sQuery = Query.sSelect + fields + '\n' + Query.sFrom
                        + this.sTableName + orderBy + Query.sClose;
            break;
        case Query._SELECTPRECISEOR:
            if (boolCondition)
                this.sQuery = Query.sSelect + fields + '\n' + Query.sFrom
                        + this.sTableName + '\n' + Query.sWhere
                        + condArrayOR + orderBy + Query.sClose;
            else
                this.sQuery = Query.sSelect + fields + '\n' + Query.sFrom
                        + this.sTableName + orderBy + Query.sClose;
            break;
        case Query._UPDATE:
            // The SET list holds every non-blank condition pair, and the row is matched on the ID
            // column against the stored record ID.
            this.sQuery = Query.sUpdate + this.sTableName + '\n' + Query.sSet
                    + updCondArray + '\n' + Query.sWhere + "ID" + "=" + "'"
                    + this.sID + "'" + Query.sClose;
            break;
        case Query._CREATE:
            // The QueryWhat column strings are joined as given, so each must already carry its
            // column type for the CREATE to be valid SQL.
            this.sQuery = Query.sCreate + this.sTableName + '\n' + "(" + fields
                    + ")" + Query.sClose;
            break;
        // _UNDEFINED lands here and leaves sQuery unchanged.
        default:
            break;
        }
        return this.sQuery;

    }
    
}
