/*
 * Holds the fixed captions, SQL statements, table and column names, file names, default settings
 * and user and log messages that the rest of the program reads, grouped into nested static classes
 * by purpose. It defines no methods and no instance state; every member is a public static final
 * field. Several values are built from others: the create-table arrays join each column name to
 * its type string, the ini layout joins padded setting keys to default values, and some messages
 * embed a file or table name. Each table has one column order, and its column arrays, screen
 * headers and demo insert rows all follow it, so a change to one table must be carried through all
 * of them together.
 */
package rjw.libcd.library;

/**
 * A class with static constants for easy use and reference in the rest of the system
 */
public final class Library {

/** tab positions of the main jTabbed Pane */
public static final class ui {

    /**
     * The indices run from 0 to 3 with no gap, the same numbering a tabbed pane gives its tabs in
     * the order they are added. A value selects the intended tab only while the tabs are added in
     * this order. Most of these fields are compile-time constants, so other classes copy their
     * values in when compiled, and changing one needs those classes recompiled.
     */
    public static final int _TABSELECT = 0;
    public static final int _TABUPDATE = 1;
    public static final int _TABINSERT = 2;
    public static final int _TABSETTINGS = 3;
}

/**
 * Captions for buttons, labels, borders, tabs and menus, plus event texts and table headers. Some
 * constants hold equal text, such as cFileName and cMP3FileName, or cToFile and cToExpFile, so
 * either caption can change without touching the other.
 */
public static final class componentText {
    public static final String cSave = "Save";
    public static final String cSearch = "Find";
    public static final String cAddRow = "Add row";
    public static final String cRemoveRow = "Del row";
    public static final String cClear = "Clear";
    public static final String cName = "Name";
    public static final String cDescription = "Description";
    public static final String cType = "Softwaretype";
    public static final String cFileName = "Filename";
    public static final String cDispose = "Keep?";
    public static final String cMulti = "Multiplayer?";
    public static final String cLocation = "Location";
    public static final String cAndOrSelect = "And/Or";
    public static final String cPreciseSelect = "Precision?";
    public static final String cOrderBy = "Sort by";
    public static final String cAnd = "And";
    public static final String cOr = "Or";
    public static final String cYes = "Yes";
    public static final String cNo = "No";
    public static final String cStatus = "Status";
    public static final String cSearchCond = "Search conditions";
    public static final String cSearchResult = "Seach results";
    public static final String cSearchOpts = "Search options";
    /**
     * The trailing space separates the word from whatever is appended, so "Record " plus 5 reads
     * "Record 5".
     */
    public static final String cRecord = "Record ";
    public static final String cApply = "Apply";
    public static final String cModuleSoftware = "Software Module";
    public static final String cModuleMP3 = "MP3 Module";
    public static final String cMP3FileName = "Filename";
    public static final String cMP3Title = "Title";
    public static final String cMP3Artist = "Artist name";
    public static final String cMP3Album = "Album name";
    public static final String cMP3Year = "Year";
    public static final String cMP3Genre = "Genre";
    public static final String cMP3Length = "Play length";
    public static final String cMP3Quality = "Quality";
    public static final String cMP3Location = "Location";
    public static final String cMP3Dispose = "Keep?";
    public static final String cFromLocation = "Source";
    public static final String cAskPerDir = "Verify directories";
    public static final String cToFile = "Target file";

    public static final String cCDLocation = "CD Location";
    public static final String cCDExpSession = "CD Export Session";
    public static final String cStart = "Start";

    public static final String cToExpFile = "Target file";
    public static final String cLocationName = "Location Name";
    public static final String cSourceFile = "Bron bestand";
    public static final String cFileImpSession = "CD Import Session";
    public static final String cLoad="Load";

    public static final String cExportaCD = "Export CD";
    public static final String cImportaFile = "Import File";
    public static final String cImportFileSett = "Import Information File (IIF)";
    public static final String cImportAndExport = "Export CD & Import File";
    public static final String cGeneralSettings = "Settings";

    //import/export section
    public static final String cEndsWith = "Ends with";
    public static final String cIIFData = "Import Information File";
    public static final String cInsert = "Add values";

    // form types
    public static final String cNewRecord = "new record";

    // Tab texts
    public static final String cLogEvent = "Occurences";

    //logdata
    public static final String cLibCDVersion = "Version number 3.02 (MP3&Software module)";
    public static final String cLibCDFullName = "Product name CD Library";
    public static final String cLibCDDate = "Last changes to the system on May 5th 2003";

    // eventmessages
    public static final String cInitAppliSetts = "<system> Settings have been applied";
    public static final String cInitSettHandler = "<system> Settingshandler has been initialized";
    public static final String cInitSearch = "<UI> Software Search panel has been created";
    public static final String cInitMP3Search = "<UI> MP3 Search panel has been created";
    public static final String cInitSettings = "<UI> Maintenance panel has been created";
    public static final String cInitMP3Insert = "<UI> MP3 Insert panel has been created";
    public static final String cInitColor = "<UI> Color form has been created";
    public static final String cInitInsert = "<UI> Software Insert panel has been created";
    public static final String cInitSQL = "<UI> SQL form has been created";
    public static final String cInitExport = "<UI> Import/Export form has been created";
    public static final String cInitNote = "<UI> Note form has been created";

        // tabtitles
    public static final String cMainTitle = "CD Library";
    public static final String cTabSearch = "Search";
    public static final String cTabNote = "Notes";
    public static final String cTabInsert = "Insert";
    public static final String cTabSettings = "Maintenance";
    public static final String cTabSQL = "Query";

    public static final String cInitAllDone = "<UI> Main form  has been created";

    //menuLabels
    public static final String cOpenRecord = "Open Record";
    public static final String cOpenLog = "Open Log";
    public static final String cOpenMP3Organizer = "MP3 Organizer";

    // buttontexts ColorForm
    public static final String cOK = "Ok";
    public static final String cCancel = "Cancel";
    public static final String cChooseColor = "Choose color";

    // settings items
    public static final String cColor = "Color";
    public static final String cLoadDemoData = "Load demo data";
    public static final String cSearchResults = "Max results";
    public static final String cUniqueness = "Check for value uniqueness";
    public static final String cRequired = "Check for required fields";

    // catagory Table items
    public static final String cColumnCatID = "Type ID";
    public static final String cColumnCatName = "Type Naam";
    public static final String cColumnDispose = "Keep";

    // catagory items
    public static final String cSettings = "Variables";
    public static final String cCategories = "Softwaretypes";
    public static final String cMP3Genres = "MP3 Genres";

    public static final String sSelectAFile = "Select a file";

    // labels SQLForm
    public static final String cStoredSQL = "SQL commandos";
    public static final String cRun = "Run";
    public static final String cQueryIn = "Query input";
    public static final String cQueryOut = "Query result";
    public static final String cError = "ERROR : ";
    public static final String cConnection = "Connection specification";
    public static final String cEnterConnection = "Database name";
    public static final String cSelectDriver = "Database driver";

    // table column headers
    public static final String[] cSoftwareTableArray = {"ID", "Name", "Description", "Filename", "Type", "Multiplayer", "Location", "Keep"};
    public static final String[] cMP3TableArray = {"ID", "Filename", "Title", "Artist", "Album", "Year", "Genre", "Play length","Quality","location","Keep"};

    public static final String cColumnTables = "Column name";
    public static final String cColumnSep = "Separator";

}

/**
 * Precoded values for the SQL input field
 */
public static final class sql {

    /**
     * There are 11 ready-made statements over the Software, Softwaretype and Mp3 tables. They use
     * the literal 'No' in the Keep column and compare Quality numerically against 128, which
     * matches Quality being the only column declared integer in dataBase.
     */
    public static final String[] predefinedQueries = {
    "Delete from Software where Keep = 'No'",
    "Delete from Softwaretype where Keep = 'No'",
    "Select COUNT(ID)AS AMOUNT from Software ",
    "Select COUNT(ID)AS AMOUNT from Softwaretype ",
    "Select DISTINCT Type from Software ",
    "Select DISTINCT Name from Software ",
    "Select * from Mp3 where Quality >= 128 order by Quality",
    "Select * from Mp3 where Quality < 128 order by Quality",
    "Select * from Mp3 where Keep = 'No'",
    "Delete * from Mp3 where Keep = 'No'",
    "Update  Mp3 set Keep = 'No' where Quality < 128 "
};
}

/** Information about the Database */
public static final class dataBase {
    public static final String dBVersion = "3.02";
    public static final String dBEmptyValue = "Null";
    public static final String dBRealEmptyValue = "";

    /**
     * The table names carry a space on each side, so they can be placed directly between SQL
     * keywords. For example, "select * from" + dBMP3TableName + "where" gives "select * from Mp3
     * where". Code that needs the bare name calls trim(), as flLibraryFile and several log
     * messages do.
     */
    public static final String dBMP3TableName = " Mp3 ";
    public static final String dBMP3ColPrimary = "ID";
    public static final String dBMP3ColFileName = "Filename";
    public static final String dBMP3ColTitle = "Title";
    public static final String dBMP3ColArtist = "Artist";
    public static final String dBMP3ColAlbum = "Album";
    public static final String dBMP3ColYear = "Year";
    public static final String dBMP3ColGenre = "Genre";
    public static final String dBMP3ColLength = "Length";
    public static final String dBMP3ColQuality = "Quality";
    public static final String dBMP3ColLocation = "Location";
    public static final String dBMP3ColDispose = "Keep";

    /**
     * The table names again carry spaces on both sides. The category table is Softwaretype, and
     * the Type column of Software stores its ID values.
     */
    public static final String dBCatTableName = " Softwaretype ";
    public static final String dBCatColID = "ID";
    public static final String dBCatColName = "Name";
    public static final String dBCatColDisp = "Keep";

    public static final String dBSoftTableName = " Software ";
    public static final String dBSoftColPrimary = "ID";
    public static final String dBSoftColName = "Name";
    public static final String dBSoftColFileName = "Filename";
    public static final String dBSoftColType = "Type";
    public static final String dBSoftColMulti = "Multiplayer";
    public static final String dBSoftColDesc = "Description";
    public static final String dBSoftColLoc = "Location";
    public static final String dBSoftColDispose = "Keep";

    /**
     * These full column lists begin with the ID column and keep the same order as the create-table
     * arrays and the demo insert values. That shared order lets one array index name the same
     * column in each of them.
     */
    public static final String[] dbCatColArrayPK = {dBCatColID, dBCatColName, dBCatColDisp};
    public static final String[] dbSoftColArrayPK = {dBSoftColPrimary, dBSoftColName, dBSoftColDesc, dBSoftColFileName, dBSoftColType, dBSoftColMulti, dBSoftColLoc, dBSoftColDispose};
    public static final String[] dbMP3ColArrayPK = {dBMP3ColPrimary, dBMP3ColFileName, dBMP3ColTitle, dBMP3ColArtist, dBMP3ColAlbum, dBMP3ColYear, dBMP3ColGenre, dBMP3ColLength, dBMP3ColQuality, dBMP3ColLocation, dBMP3ColDispose};

    // column lists without the primary key
    public static final String[] dbCatColArray = {dBCatColName, dBCatColDisp};
    /**
     * These lists are the full lists with the first element, ID, removed, so each is one shorter:
     * 2, 7 and 10 entries against 3, 8 and 11. The remaining columns keep their relative order.
     */
    public static final String[] dbSoftColArray = {dBSoftColName, dBSoftColDesc, dBSoftColFileName, dBSoftColType, dBSoftColMulti, dBSoftColLoc, dBSoftColDispose};
    public static final String[] dbMP3ColArray = {dBMP3ColFileName, dBMP3ColTitle, dBMP3ColArtist, dBMP3ColAlbum, dBMP3ColYear, dBMP3ColGenre, dBMP3ColLength, dBMP3ColQuality, dBMP3ColLocation, dBMP3ColDispose};

    // types
    public static final String dBCatColIDTp = " varchar(20)";
    public static final String dBCatColNameTp = " varchar(255)";
    public static final String dBCatColDispTp = " varchar(4)";
    public static final String dBSoftColPrimaryTp = " varchar(20)";
    public static final String dBSoftColNameTp = " varchar(120)";
    public static final String dBSoftColTypeTp = " varchar(20)";
    public static final String dBSoftColMultiTp = " varchar(4)";
    /**
     * The software description uses the memo type instead of a sized varchar, so it has no length
     * limit such as the varchar(120) placed on Name.
     */
    public static final String dBSoftColDescTp = " memo";
    public static final String dBSoftColLocTp = " varchar(10)";
    public static final String dBSoftColDisposeTp = " varchar(4)";
    public static final String dBSoftColFileNameTp = " varchar(255)";
    public static final String dBMP3ColPrimaryTp = " varchar(20)";
    public static final String dBMP3ColFileNameTp = " varchar(255)";
    public static final String dBMP3ColTitleTp = " varchar(255)";
    public static final String dBMP3ColArtistTp = " varchar(255)";
    public static final String dBMP3ColAlbumTp = " varchar(255)";
    public static final String dBMP3ColYearTp = " varchar(4)";
    public static final String dBMP3ColGenreTp = " varchar(20)";
    public static final String dBMP3ColLengthTp = " varchar(20)";
    /**
     * Quality is the only integer column. Every other column, IDs and Year included, is text, so
     * those columns sort and compare as strings: '10' comes before '9'.
     */
    public static final String dBMP3ColQualityTp = " integer";
    public static final String dBMP3ColLocationTp = " varchar(10)";
    public static final String dBMP3ColDisposeTp = " varchar(4)";

    /**
     * This field holds null rather than an empty array, so any code that loops over a
     * required-column list must check for null first.
     */
    public static final String[] dBNoteRequiredCols = null;
    /**
     * The required columns are a subset of each table's columns. They exclude the ID, and for the
     * category table they hold only Name.
     */
    public static final String[] dBSoftRequiredCols = {dBSoftColName, dBSoftColDesc, dBSoftColLoc};
    public static final String[] dBCatRequiredCols = {dBCatColName};
    public static final String[] dBMP3RequiredCols = {dBMP3ColTitle, dBMP3ColArtist, dBMP3ColFileName, dBMP3ColLocation};

    // arrays for CreateTable queries
    public static final String[] dbCatArrayCreate = {dBCatColID + dBCatColIDTp, dBCatColName + dBCatColNameTp, dBCatColDisp + dBCatColDispTp};
    /**
     * The eight software definitions follow dbSoftColArrayPK one for one. The memo type lands on
     * Description, the third column.
     */
    public static final String[] dbSoftArrayCreate = {dBSoftColPrimary + dBSoftColPrimaryTp, dBSoftColName + dBSoftColNameTp, dBSoftColDesc + dBSoftColDescTp,
    dBSoftColFileName + dBSoftColFileNameTp, dBSoftColType + dBSoftColTypeTp, dBSoftColMulti + dBSoftColMultiTp, dBSoftColLoc + dBSoftColLocTp, dBSoftColDispose + dBSoftColDisposeTp};
    /**
     * The eleven MP3 definitions follow dbMP3ColArrayPK one for one. Quality, ninth, is the
     * integer column.
     */
    public static final String[] dbMP3ArrayCreate = {dBMP3ColPrimary + dBMP3ColPrimaryTp, dBMP3ColFileName + dBMP3ColFileNameTp, dBMP3ColTitle + dBMP3ColTitleTp, dBMP3ColArtist + dBMP3ColArtistTp,
    dBMP3ColAlbum + dBMP3ColAlbumTp, dBMP3ColYear + dBMP3ColYearTp, dBMP3ColGenre + dBMP3ColGenreTp, dBMP3ColLength + dBMP3ColLengthTp, dBMP3ColQuality + dBMP3ColQualityTp,
    dBMP3ColLocation + dBMP3ColLocationTp, dBMP3ColDispose + dBMP3ColDisposeTp};

    /**
     * There are nine complete insert statements, each ending with a semicolon, for IDs 10001 to
     * 10007, 10016 and 10017. Each supplies values positionally in the order ID, Name, Keep,
     * matching dbCatArrayCreate, and each sets Keep to 'Yes'.
     */
    public static final String[] dbDemoDataCatagories = {
    "insert into Softwaretype values ('10001', '3D Shooter', 'Yes');",
    "insert into Softwaretype values ('10002', 'Vechtspel', 'Yes');",
    "insert into Softwaretype values ('10003', 'Editor', 'Yes');",
    "insert into Softwaretype values ('10004', 'Puzzle', 'Yes');",
    "insert into Softwaretype values ('10005', 'Platform', 'Yes');",
    "insert into Softwaretype values ('10006', 'OS', 'Yes');",
    "insert into Softwaretype values ('10007', 'Strategy', 'Yes');",
    "insert into Softwaretype values ('10016', 'Muziek', 'Yes');",
    "insert into Softwaretype values ('10017', 'Internet', 'Yes');"
};

    /**
     * Each row gives eight values in the dbSoftColArrayPK order. The fifth value is a category ID
     * from the demo categories. Row 1, for instance, uses 10003, whose category row is named
     * Editor. The sixth value is the multiplayer flag and the seventh the location label, which
     * fits within varchar(10).
     */
    public static final String[] dBDemoDataSoftware = {
    "insert into Software values ('1', 'Office 97', 'Editor created by Microsoft', 'Off97.zip','10003', 'No', 'CD1', 'Yes');",
    "insert into Software values ('2', 'Windows XP', 'Operating system from Microsoft', 'WinXP.zip', '10006', 'Yes', 'CD2', 'Yes');",
    "insert into Software values ('3', 'Doom2', 'Shooter from ID', 'Doom2.zip', '10001', 'Yes', 'CD3', 'Yes');",
    "insert into Software values ('4', 'Internet Explorer', 'Internet browser from Microsoft', 'Explorer.zip', '10017', 'No', 'CD4', 'Yes');"
};
}

/**
 * The setting keys and default values read and written through the ini file, together with the
 * names of the files the program uses.
 */
public static final class files {

    // settings header
    public static final String stHeader = "[SETTINGS]";
    /**
     * Every key is padded with trailing spaces to the same width, so the equals signs line up in
     * the ini file. The layout string below puts " = " straight after each padded key.
     */
    public static final String stMaxSearchRes = "MAXSEARCHRESULTS             ";
    public static final String stMP3ImportFile = "MP3IMPORTFILE                ";
    public static final String stSoftwareImportFile = "SOFTWAREEXPORTFILE           ";
    public static final String stMP3ExportFile = "MP3EXPORTFILE                ";
    public static final String stSoftwareExportFile = "SOFTWAREIMPORTFILE           ";
    public static final String stDemo = "LOADDEMODATA                 ";
    public static final String stCheckUniqueness = "CHECKUNIQUENESS              ";
    public static final String stCheckRequiredFields = "CHECKREQUIREDFIELDS          ";
    public static final String stBackColor = "BACKGROUNDCOLOR              ";
    public static final String stConnection = "CONNECTIONSTRING             ";
    public static final String stDriver = "CONNECTIONDRIVER             ";

    // settings default values
    public static final String flDemoData = "0";
    /**
     * The search limit is an int here but appears as the literal text 1000 in flIniFileLayout and
     * as this int in logIniNotFound. Changing the default therefore means editing the layout
     * string as well.
     */
    public static final int flMaxSearchRes = 1000;
    public static final String flUniqueness = "1";
    public static final String flLogFile = "LibCD.log";
    public static final String flIIFExtension = ".iif";
    public static final String flQueryFile = "LibCDQueries.txt";
    public static final String flCommentFile = "LibCDComment.txt";
    public static final String flIniFile = "LibCD.ini";
    public static final String flImportTemp = "SkippedRecords.log";
    /**
     * This value comes from trimming the software table name, so it is "Software". Because it
     * calls trim(), it is not a compile-time constant and is computed when this nested class is
     * initialized.
     */
    public static final String flLibraryFile = Library.dataBase.dBSoftTableName.trim();
    public static final String flCheckRequired = "1";
    /**
     * The three components fall in the 0 to 255 colour range and are equal, giving a light grey.
     * The ini layout writes them as 204/204/204.
     */
    public static final int flBackColorRed = 204;
    public static final int flBackColorGreen = 204;
    public static final int flBackColorBlue = 204;
    /**
     * A JDBC URL for the JDBC-ODBC bridge, naming an ODBC data source. The two driver constants
     * are alternative bridge driver class names, and the ini layout writes the first one as the
     * default.
     */
    public static final String flConnection = "jdbc:odbc:LibCD";
    public static final String flDriver1 = "sun.jdbc.odbc.JdbcOdbcDriver";
    public static final String flDriver2 = "com.ms.jdbc.odbc.JdbcOdbcDriver";

    /**
     * The default ini content: a header line, then one "KEY = value" line per setting, each ending
     * in a newline. The four import and export file keys are left empty. The defaults are written
     * as literal text rather than joined from the constants above, so a changed default must be
     * changed in both places.
     */
    public static final String flIniFileLayout = stHeader + "\n" +
                              stSoftwareImportFile + " = \n" +
                              stMP3ImportFile + " = \n" +
                              stSoftwareExportFile + " = \n" +
                              stMP3ExportFile + " = \n" +
                              stDemo + " = 0\n" + stMaxSearchRes + " = 1000\n" +
                              stCheckUniqueness + " = 1\n" +
                              stCheckRequiredFields + " = 1\n" +
                              stBackColor + " = 204/204/204\n" +
                              stConnection + " = jdbc:odbc:LibCD\n" +
                              stDriver + " = sun.jdbc.odbc.JdbcOdbcDriver\n";
}

/**
 * Labels used in buttons
 **/
public static final class lables {
    /**
     * These labels repeat the text of cOK, cCancel and cChooseColor in componentText.
     */
    public static final String lblOK = "Ok";
    public static final String lblCancel = "Cancel";
    public static final String lblColorForm = "Choose color";
}

public static final class operators {
    public static final String opIIFsep = "<=>"; // separator between Field/type/length
    // operators
    public static final String opTab = "   ";
    public static final String opSeparator = " -- ";

    // operators for the import part
    public static final String opImpSeperator = ">";
    public static final String opImpSeperator2 = "/";
    public static final String opImpLocBegin = "[";
    public static final String opImpLocEnd = "]";
}

/**
 * A list of possible Completetion/Error messages during the system's use
 */
public static final class status {
    /**
     * The two halves wrap a count. "The search action retrieved " + 12 + " records" reads as one
     * sentence because the first half ends and the second half begins with a space.
     */
    public static final String stsSearchResultedBegin = "The search action retrieved ";
    public static final String stsSearchResultedEnd = " records";
    public static final String stsSearchHasBeenExecuted = "The search action has been executed";
    public static final String stsSearchTableHasBeenFilled = "The table has been filled with the values of the search action";
    public static final String stsCatTableHasBeenFilled = "The table has been filled with all the cached catagories";
    public static final String stsTableCleared = "All values form the Table on screen have been cleared";
    public static final String stsUpdateHasBeenExecuted = "The update action has been executed";
    public static final String stsSaveHasBeenExecuted = "The save action has been executed";
    public static final String stsSettingsSaved = "Settings have been saved and applied";
    public static final String stsSQLTableHasBeenFilled = "The table has been filled";

    /**
     * Both sentences confirm a completed save or update of a single record, unlike the sts texts
     * above, which describe table and search actions.
     */
    public static final String msgNewDataSaved = "The new record was saved succesfully";
    public static final String msgDataUpdated = "The record was updated succesfully";
}

public static final class messages {
    public static final String msgSourceNotFound = "Source file could not be read. Stopping the process";
    public static final String msgProcessCrash = "Unexpected problem, process is being stopped";
    /**
     * The skipped-record log name is joined in at compile time, so the message reads "...Check
     * SkippedRecords.log for failures". Renaming flImportTemp changes this text too.
     */
    public static final String msgImportCompleted = "The proces has been stopped. Check " + Library.files.flImportTemp + " for failures";
    public static final String msgNoSepException = "IIF not avilable. Stopping the process";
    /**
     * The text ends with a newline so that the names of the unfilled required fields, appended
     * after it, start on a line of their own.
     */
    public static final String msgDataNotSaved = "Record Could not be saved, please fill: \n";
    public static final String msgSomeDataNotSaved = "Not all records could be saved";
    public static final String msgDataSaved = "All data has been saved";
    public static final String msgImpOutOfSync = "The IIF is out of sync, it contains more fields then the database";
    public static final String msgSepNotFound = "IIF has not been found, record is skipped";
    public static final String msgDataExists = "The values already exist in the database. This record has not been saved";
    public static final String msgSysError = "An error occured";
    public static final String msgSysInfo = "For your information";
    public static final String msgSysNotif = "Please take note";
    public static final String msgNoInput = "Please enter a query for execution in the input field";
    public static final String msgSettingsNotSaved = "Settings could not be saved because of an error";
    public static final String msgWriteToFile = "Filenames are being written to file : ";
    public static final String msgQuestion = "Question";
    public static final String msgActionCompleted = "Action completed";
    public static final String msgNoFileSelected = "Please select a source file";
    public static final String msgImportWithThese = "Verification";
    public static final String msgProcessRunsAlready = "Another process is already running";
    public static final String msgFileCouldNotbeCreated = "Only reading is allowed on the selected drive";
    public static final String msgSavingJobRunning = "All input to the database is being locked until the import has finished";
    public static final String msgFileExistsUpdate = "The chosen file already exists.\nData will be added after the old data";
    public static final String msgIIFSelectImpFile = "Please select a source file for the import";
    public static final String msgEnterCDName = "Enter the CD name";
    public static final String msgEnterFilename = "Select a target file for the export process";
    public static final String msgInvalidFileName = "The file is not available for write actions";
    public static final String msgReason = "REASON: ";
    public static final String msgDrvDoesNotExists = "The driver does not exist";
    public static final String msgDBDoesNotExists = "The database does not exist";
    public static final String msgWritingFilesToFile = " to target file";
    public static final String msgResultPassedToUI = "Data has been passed to the UI by the QueryQueue";
    public static final String msgInvalidArray = "The array is not compatible with this LibCDObject";
    public static final String msgUnfreshCatagories = "The catagories cached are unfresh. An update is still in queue";
    public static final String msgQueryWasSuccessFull = "The update query/select/insert query was successfull. \nNo errors occured. No data was retrieved";
    /**
     * The query error text ends with a newline, so whatever is appended after it starts on the
     * next line.
     */
    public static final String msgQueryError = "Error while executing the query: \n";

    /**
     * The record ID goes between the two halves, for example "The record with ID " + 17 + " has
     * been saved".
     */
    public static final String msgRecSavedIDbegin = "The record with ID ";
    public static final String msgRecSavedIDend = " has been saved";

    public static final String msgInvalidMP3ImportFile = "This is an invalid MP3 import file";
    public static final String msgInvalidSoftwareImportFile = "This is an invalid Software import file";

    public static final String msgUpdateQuerySuccesful = "The update query has been successfully executed";
    public static final String msgInsertQuerySuccesful = "The insert query has been successfully executed";
    public static final String msgCreateQuerySuccesful = "The create query has been successfully executed";
    public static final String msgDeleteQuerySuccesful = "The delete query has been successfully executed";
}

/**
 * Messages written to the log
 */
public static final class LogMessages {
    /**
     * This session banner spans three lines, indented with three spaces so it stands out in the
     * log.
     */
    public static final String logStart = "[>-----------------------------------------------------<]\n   New Session; the program is initializing\n   [>-----------------------------------------------------<]";
    public static final String logApplicationStarts = "<System> System is being started";
    public static final String logApplicationStops = "<System> Session has been interupted. Shutting down.";
    public static final String logImportStarts = "<Import> The import process has been started";
    public static final String logImportStops = "<Import> Import process has finished. Take a look at "+Library.files.flImportTemp+" for skipped records and failures" ;
    public static final String logSourceNotFound = "<Import> The source file is not available for this process.\n         Try and restart the process with a valid sourcefile";
    public static final String logExportStops = "<Export> The export process is being stopped";
    public static final String logExportCompleted = "<Export> The export process is complete";

    /**
     * These three messages trim the padded table names before embedding them. Because of that
     * trim() call they are computed when this class is initialized, not at compile time.
     */
    public static final String logDBCreated = "<DataBase> No table found with the following name: " + Library.dataBase.dBSoftTableName.trim() + " . System will create a new table with this name";
    public static final String logDBCatCreated = "<DataBase> No table found with the following name: " + Library.dataBase.dBCatTableName.trim() + " . System will create a new table with this name";
    public static final String logDBFound = "<DataBase> Database has been found (" + Library.dataBase.dBSoftTableName.trim() + ")";
    public static final String logDBDataLoaded = "<DataBase> Demo data is being loaded into the empty database";
    public static final String logDBNotInserted = "<DataBase> Record not saved. The data already exists in the database";
    public static final String logDBInsertFailed = "<DataBase> Record has not been saved due to an unexpected error";
    public static final String logDBKeyNotUnique = "<DataBase> The ID is not unique. Please check the database for inconsistencies";
    public static final String logDBInsertCatError = "<DataBase> Failure while saving the software catagories";

    public static final String logNewLogUsed = "<System> Log file has been cleared. The size exceeded the hardcoded maximum";
    /**
     * The three file messages embed flQueryFile, so they always name the query file,
     * LibCDQueries.txt, whichever file is actually being written.
     */
    public static final String logFileSaveError = "<System> An error occured while writing to file: "+ files.flQueryFile;
    public static final String logFileSaved = "<System> Data has been saved to file :" + files.flQueryFile;
    public static final String logFileNotFound = "<System> Could not find the file: "+ files.flQueryFile +". Loading the data from the library";
    /**
     * This message lists the defaults written to a new ini file, taking the flags, connection
     * string and search limit from files. The colour components are joined with "\\", which Java
     * reads as a single backslash, so the line shows 204\204\204, while the ini layout uses
     * slashes.
     */
    public static final String logIniNotFound = "<System> Could not find the ini file "+ files.flIniFile + ". Creating new:\n" +
                      "      MP3 Import file       : " + "\n" +
                      "      Software Import file  : " + "\n" +
                      "      MP3 Export file       : " + "\n" +
                      "      Software Export file  : " + "\n" +
                      "      load demo data        : " + files.flDemoData + "\n" +
                      "      Check Uniqueness      : " + files.flUniqueness + "\n" +
                      "      Check Required Fields : " + files.flCheckRequired + "\n" +
                      "      Connection String     : " + files.flConnection + "\n" +
                      "      Max search result     : " + files.flMaxSearchRes + "\n" +
                      "      Background color      : " + files.flBackColorRed + "\\" + files.flBackColorGreen + "\\" + files.flBackColorBlue;
    public static final String logIniFound = "<System> Ini file has been found; loading settings";
    public static final String logIniLoadNew = "<System> The settings are been read from the new ini file";
    public static final String logIniFailure = "<System> Ini file cannot be created. Settings are read from the library";
    public static final String logValueFailure = "<System> Value of the setting vannot be read/used. Will Use the default value";
    public static final String logExportStarts = "<Export> Export to the target file has started";

    /**
     * The IIF messages trace reading the separators from the import information file. The
     * read-error text notes that the import falls back to the standard separators, those defined
     * in operators.
     */
    public static final String logIIFReadError = "<IFF> Failure while reading IIF; Trying to import with standard separators";
    public static final String logIIFError = "<IFF> IIF cannot be created due to errors";
    public static final String logIIFGetInfo = "<IFF> Trying to read the separators from the IIF";
    public static final String logIIFInfoGotten = "<IIF> IIF delivered the information to the process";
    public static final String logImport = "<Export> Import :";
    public static final String logReadingFrom = "<Export> Busy reading; ";
    public static final String logRegDirName = "<Export> Registering directory name ";
    public static final String logWritingInfo = "<Export> Information is being writing to file";
    public static final String logWriting = "<Export> Proces writes ";
    public static final String logToFile = " to file";
    public static final String logCreatingIIF =  "<Export> System tries to create IIF";
    public static final String logCreatedIIF =  "<Export> IIF has been created";

}

/**
 * Tooltip texts for the search, insert and settings controls. Each one briefly explains what its
 * control does or what input it expects.
 */
public static final class toolTips {
    /**
     * This tooltip contains a newline escape, which splits its text into two lines.
     */
    public static final String tpMp3Organizer = "Moves MP3's to the specified location to the folder with \nthe name of the genre, album or artist";
    public static final String tpAddRow = "Adds an empty row to the table";
    public static final String tpRequiredFields = "The system checks if all required fields have been filled";
    public static final String tpUniqueness = "The system checks if the values do not exist in the database";
    public static final String tpSourceFile = "Choose a source file for the import";
    public static final String tpBackColor = "Choose the background color for all the forms of the system";
    public static final String tpDemoData = "Load demo data if the database is empty";
    public static final String tpSearchRes = "Enter the maximum amount of rows to be displayed in Software tables";
    public static final String tpRunSQL = "Runs the SQL query as entered in the SQL Input field";
    public static final String tpClear = "Clears all data from the table";
    public static final String tpSave = "Save all values";
    public static final String tpName = "Enter the name of the software";
    public static final String tpDescript = "Enter the description of the software";
    public static final String tpFileName = "Enter the filename of the software";
    public static final String tpType = "Choose a software type";
    public static final String tpLoc = "Enter the name of the CD on which the Software is located";
    public static final String tpMulti = "Is the software a multiplayer game ? (Yes/No)";
    public static final String tpDispose = "Is the software redundant ? (Yes/No)";
    public static final String tpSearch = "Starts the search with the conditions and options";
    public static final String tpBackColSet = "Applies the background color on the rest of the System";
    public static final String tpFileImport = "Start the import process. Values from the source file are imported to the database";

}

}
