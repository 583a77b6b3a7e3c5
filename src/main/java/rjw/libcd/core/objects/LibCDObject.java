package rjw.libcd.core.objects;

import rjw.libcd.console.MessageBox;
import rjw.libcd.db.QueryCondition;
import rjw.libcd.db.QueryOptions;
import rjw.libcd.library.Library;
import rjw.libcd.messages.Messages;
import rjw.libcd.settings.Settings;
import rjw.libcd.wf.WorkFlow;

/**
 * A record of one table. values holds one entry per column of fields, the ID in index 0. The
 * subclasses set the table name, the columns and the required columns.
 */
public class LibCDObject {

    protected String[] values;
    protected String[] fields;
    protected String[] requiredFields;
    protected String sTableName;
    protected Settings settings = new Settings();

    private static final WorkFlow workFlow = new WorkFlow();

    /**
     * A silent record shows no message boxes; an import saves its records silently.
     */
    private boolean bSilence = false;

    /**
     * Why the last check refused the record, or "" when it passed.
     */
    private String sReason = "";

    public LibCDObject() {
    }

    /**
     * Every value starts as an empty string.
     */
    protected LibCDObject(String[] fields, String[] requiredFields, String tableName) {
        this.fields = fields;
        this.requiredFields = requiredFields;
        this.sTableName = tableName;
        this.values = new String[fields.length];
        for (int i = 0; i < this.values.length; ++i)
            this.values[i] = "";
    }

    public String getValue(int iIndex) {
        return this.values[iIndex];
    }

    public void setValue(int iIndex, String value) {
        this.values[iIndex] = value;
    }

    public String[] getValues() {
        return this.values;
    }

    public String[] getFields() {
        return this.fields;
    }

    public String[] getRequiredFields() {
        return this.requiredFields;
    }

    public String getTableName() {
        return this.sTableName;
    }

    public boolean getSilence() {
        return this.bSilence;
    }

    public void setSilence(boolean silence) {
        this.bSilence = silence;
    }

    public String getReason() {
        return this.sReason;
    }

    /**
     * Takes the values in column order. An array as long as the columns carries the ID first; a
     * shorter one starts at the first column after the ID.
     */
    public void setValues(String[] dataparts) {
        try {
            if (dataparts.length < this.values.length - 1)
                throw new Exception(Library.messages.msgInvalidArray);

            int counter = 0;
            if (dataparts.length == this.values.length)
                this.setValue(0, dataparts[counter++]);

            for (int i = 1; i < this.values.length; ++i)
                this.setValue(i, dataparts[counter++]);
        } catch (Exception e) {
            Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
        }
    }

    /**
     * Columns with a blank value are left out by QueryCondition.
     */
    public QueryCondition toQueryCondition() {
        return new QueryCondition(this.fields, this.values);
    }

    /**
     * The panels send the text "Null" for an empty cell. It becomes an empty value, which leaves
     * the column out of the statement instead of storing the text.
     */
    public void validateValues() {
        for (int i = 0; i < this.values.length; ++i) {
            if (this.values[i] == null
                    || this.values[i].trim().equals(Library.dataBase.dBEmptyValue))
                this.values[i] = Library.dataBase.dBRealEmptyValue;
        }
    }

    /**
     * False, with a box naming the empty columns, when a required column has no value.
     */
    public boolean validateRequiredFields() {
        String sMissing = "";

        for (int i = 0; i < this.fields.length; ++i) {
            for (int z = 0; z < this.requiredFields.length; ++z) {
                if (this.fields[i].equals(this.requiredFields[z])
                        && (this.values[i] == null || this.values[i].trim().equals("")))
                    sMissing += this.fields[i] + "\n";
            }
        }
        if (sMissing.equals(""))
            return true;

        refuse(Library.messages.msgDataNotSaved + sMissing);
        return false;
    }

    /**
     * False, with a box, when another record holds the same required values.
     */
    public boolean validateUniqueness(LibCDObject libCDObject, boolean modify) {
        if (workFlow.uniqueValues(libCDObject, modify))
            return true;

        refuse(Library.messages.msgDataExists);
        return false;
    }

    private void refuse(String reason) {
        this.sReason = reason;
        Messages.setMessage(reason, Messages._STANDARD);
        if (!this.bSilence)
            new MessageBox(reason, true, MessageBox._NOTIFICATION);
    }

    /**
     * Each check runs only when its setting is on; a disabled check counts as passed.
     */
    private boolean checkIntegrity(boolean updateAction) {
        this.sReason = "";

        if (this.settings.getCheckForRequiredFields() && !this.validateRequiredFields())
            return false;

        if (this.settings.getCheckForUniqueness() && !this.validateUniqueness(this, updateAction))
            return false;

        return true;
    }

    public void saveNew(RequestorCollection requestors) {
        this.validateValues();

        if (checkIntegrity(false))
            workFlow.insertValues(this, requestors);
    }

    public void saveUpdate(RequestorCollection requestors) {
        this.validateValues();

        if (checkIntegrity(true))
            workFlow.updateValues(this, requestors);
    }

    public void load(QueryOptions options, RequestorCollection requestors) {
        workFlow.searchValues(this, options, requestors);
    }
}
