package rjw.util;

/**
 * Makes text fit for the one-record-a-line files and the database.
 */
public class ValueConverter {

	/**
	 * Every line break becomes one space, so the text stays on one line.
	 */
	public static String deleteEntersFromString(String value) {
		return value.replaceAll("\r\n|\r|\n", " ");
	}

	/**
	 * A value for one column of a record line: on one line and without surrounding blanks. Quotes
	 * stay as they are; Query doubles them when it builds a statement.
	 */
	public static String databaseValueConverter(String value) {
		return deleteEntersFromString(value).trim();
	}
}
