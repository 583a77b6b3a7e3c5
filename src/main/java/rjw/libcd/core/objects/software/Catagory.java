package rjw.libcd.core.objects.software;

import rjw.libcd.core.objects.LibCDObject;
import rjw.libcd.library.Library;

/**
 * A software type record: ID, Name and Keep.
 */
public class Catagory extends LibCDObject {

    public Catagory() {
        super(Library.dataBase.dbCatColArrayPK, Library.dataBase.dBCatRequiredCols,
                Library.dataBase.dBCatTableName.trim());
    }
}
