package rjw.libcd.core.objects.software;

import rjw.libcd.core.objects.LibCDObject;
import rjw.libcd.library.Library;

/**
 * A software record. Index 0 holds the ID, indexes 1 to 7 the columns of dbSoftColArray.
 */
public class Software extends LibCDObject {

    public Software() {
        super(Library.dataBase.dbSoftColArrayPK, Library.dataBase.dBSoftRequiredCols,
                Library.dataBase.dBSoftTableName.trim());
    }
}
