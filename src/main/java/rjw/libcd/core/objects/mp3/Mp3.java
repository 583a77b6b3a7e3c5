/*
 * Holds one MP3 catalogue row as an array of string values indexed by the column constants, with
 * slot 0 reserved for the record ID. Values are filled from a data array or one at a time. saveNew
 * or saveUpdate then runs the integrity checks that the settings enable and hands the object to a
 * workflow shared by all instances, and load hands it over for a search.
 */
package rjw.libcd.core.objects.mp3;

import rjw.libcd.core.objects.LibCDObject;
import rjw.libcd.core.objects.RequestorCollection;
import rjw.libcd.db.QueryOptions;
import rjw.libcd.library.Library;
import rjw.libcd.messages.Messages;
import rjw.libcd.wf.WorkFlow;

public class Mp3 extends LibCDObject {
    
    /**
     * Each constant is an index into values; 0 is left for the record ID, so these run from 1 to
     * 10.
     */
    public static final int _A_FILENAME = 1;
    public static final int _B_TITLE = 2;
    public static final int _C_ARTIST = 3;
    public static final int _D_ALBUM = 4;
    public static final int _E_YEAR = 5;
    public static final int _F_GENRE = 6;
    public static final int _G_LENGTH = 7;
    public static final int _H_QUALITY = 8;
    public static final int _I_LOCATION = 9;
    public static final int _J_KEEP = 10;
    
    /**
     * Static, so every Mp3 instance uses the same workflow; the first constructor call creates it.
     */
    private static WorkFlow wf;
    
    public Mp3() {
        if (wf == null)
            wf = new WorkFlow();
        // Sized to the column list that includes the primary key, and every slot starts as an
        // empty string, so an unset field is never null.
        values = new String[Library.dataBase.dbMP3ColArrayPK.length];
        sTableName = Library.dataBase.dBMP3TableName.trim();
        requiredFields = Library.dataBase.dBMP3RequiredCols;
        fields = Library.dataBase.dbMP3ColArrayPK;
        
        if (values != null) {
            for (int i = 0; i < values.length; ++i)
                values[i] = "";
        }
    }
    
    public void setValues(String[] dataparts) {
        try {
            
            // An array shorter than the column list without the key is rejected; the exception is
            // caught below and only reported.
            if (dataparts.length < Library.dataBase.dbMP3ColArray.length) {
                throw new Exception("The array is not compatible with this LibCDObject");
            }
            
            int counter = 0;
            
            // An array whose length matches the list with the key carries the ID first, so that
            // element goes to slot 0 and counter moves on to 1; otherwise dataparts[0] is the file
            // name.
            if (dataparts.length == Library.dataBase.dbMP3ColArrayPK.length)
                this.setValue(0, dataparts[counter++]);
            
            this.setValue(Mp3._A_FILENAME, dataparts[counter++]);
            this.setValue(Mp3._B_TITLE, dataparts[counter++]);
            this.setValue(Mp3._C_ARTIST, dataparts[counter++]);
            this.setValue(Mp3._D_ALBUM, dataparts[counter++]);
            this.setValue(Mp3._E_YEAR, dataparts[counter++]);
            this.setValue(Mp3._F_GENRE, dataparts[counter++]);
            this.setValue(Mp3._G_LENGTH, dataparts[counter++]);
            this.setValue(Mp3._H_QUALITY, dataparts[counter++]);
            this.setValue(Mp3._I_LOCATION, dataparts[counter++]);
            this.setValue(Mp3._J_KEEP, dataparts[counter++]);
        } catch (Exception e) {
            Messages.setMessage(e.fillInStackTrace().toString(), Messages._ERROR);
        }
    }
    
    public void setValue(int iIndex, String value) {
        // A null or blank genre is ignored, so it never replaces a genre already stored; every
        // other field is overwritten, blanks included.
        if (iIndex != Mp3._F_GENRE) {
            super.setValue(iIndex, value);
        } else {
            if (value == null || value.trim().equals(""))
                return;
            else
                super.setValue(iIndex, value);
        }
    }
    
    /**
     * Values are validated before the integrity checks see them, and the insert is queued only if
     * both checks pass.
     */
    public void saveNew(RequestorCollection requestors) {
        this.validateValues();
        
        if (checkIntegrity(false))
            wf.insertValues(this, requestors);
    }
    
    /**
     * A check that the settings switch off counts as passed; updateAction tells the uniqueness
     * check that the record already exists.
     */
    private boolean checkIntegrity(boolean updateAction) {
        boolean checkedReqFields = true;
        boolean checkedUniqueValues = true;
        
        if (this.settings.getCheckForRequiredFields())
            checkedReqFields = this.validateRequiredFields();
        
        if (this.settings.getCheckForUniqueness())
            checkedUniqueValues = this.validateUniqueness(this, updateAction);
        
        if (checkedReqFields && checkedUniqueValues)
            return true;
        else
            return false;
    }
    
    public void saveUpdate(RequestorCollection requestors) {
        this.validateValues();
        
        if (checkIntegrity(true))
            wf.updateValues(this, requestors);
    }
    
    public void load(QueryOptions options, RequestorCollection requestors) {
        wf.searchValues(this, options, requestors);
    }
    
}
