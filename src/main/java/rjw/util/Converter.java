package rjw.util;

import java.util.Vector;

/**
 * Conversions between collection types.
 */
public class Converter {

	/**
	 * The elements in array order; a null array gives an empty Vector.
	 */
	public static Vector stringArrayToVector(String[] array) {
		Vector vector = new Vector();
		if (array != null) {
			for (int i = 0; i < array.length; i++)
				vector.addElement(array[i]);
		}
		return vector;
	}
}
