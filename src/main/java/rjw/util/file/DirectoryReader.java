package rjw.util.file;

import java.io.File;
import java.util.Vector;

import rjw.util.Converter;

public class DirectoryReader {

	/**
	 * Returns null when p_location is missing or not a directory. Entries are walked
	 * breadth-first, and the queue holds paths relative to p_location, joined with the file separator.
	 */
	public static Vector read(String p_location, boolean p_recurse, boolean p_readDirectories, String p_criterium) throws Exception {
		Vector result = new Vector();
		File source = new File(p_location);
		if (!source.exists()) return null;
		if (!source.isDirectory()) return null;
		boolean criterium = false;
		// With a null or blank criterium, files are never added; with p_readDirectories every
		// directory is.
		if ((p_criterium != null)&&(!(p_criterium).trim().equals(new String(""))))
			criterium = true;
		Vector queue = Converter.stringArrayToVector(source.list());
		String iterator;
		String expanded;
		int parentIndex = 0;
		File cursor;
		do {
			if (queue.size() <= 0) break;
			iterator = queue.firstElement().toString();
			cursor = new File(p_location + File.separator + iterator);
			if (cursor.isDirectory()) {
				// A top-level directory is added here; nested ones are added as they are queued.
				// Without recursion its entries are not listed.
				if ((p_readDirectories)&&(iterator.indexOf(File.separator) < 0)
						&&((!criterium)||(criteriumApplied(iterator, p_criterium))))
					result.addElement(p_location + File.separator + iterator);
				String [] children = p_recurse ? cursor.list() : null;
				if (children != null) {
					for (int ii = 0; ii < children.length; ii++) {
						expanded = iterator + File.separator + children[ii];
						// Skips a path already queued, so it is not walked twice.
						if (queue.contains(expanded)) continue;
						if (new File(p_location + File.separator + expanded).isDirectory()) {
							queue.addElement(expanded);
							if ((p_readDirectories)&&((!criterium)||(criteriumApplied(expanded, p_criterium))))
								result.addElement(p_location + File.separator + expanded);
						}
						else if ((criterium)&&(criteriumApplied(expanded, p_criterium)))
							result.addElement(p_location + File.separator + expanded);
					}
				}
			}
			else {
				// Top-level files are matched on their relative path, as nested entries are.
				expanded = (p_location + File.separator + iterator);
				if ((criterium)&&(criteriumApplied(iterator, p_criterium)))
					result.addElement(expanded);
			}
			// parentIndex stays 0, so this drops the head entry just processed.
			queue.removeElementAt(parentIndex);
		} while (true);
		return result;
	}

	private static boolean criteriumApplied(String p_target, String p_criterium) {
		// Plain substring test, so "log" matches "dir\catalog.txt".
		if (p_target.indexOf(p_criterium) > -1) return true;
		return false;
	}
}
