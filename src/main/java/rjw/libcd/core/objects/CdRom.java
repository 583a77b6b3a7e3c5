/*
 * Finds which Windows drive roots exist and sorts a list of paths into files to register and
 * directories still to read. getDriveLetters probes C:\ to Z:\ once and caches the result in a
 * static array shared by every instance. getInformation walks the given paths and can filter names
 * by suffix. When asked, it lets the user decide through a dialog whether each directory is read
 * or registered as a file itself.
 */
package rjw.libcd.core.objects;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import rjw.libcd.console.GeneralDialog;
import rjw.libcd.console.MessageBox;
import rjw.libcd.messages.Messages;
import rjw.libcd.messages.MessagesWriter;

public class CdRom {
	private static final String[] locations =
		{
			"C:\\",
			"D:\\",
			"E:\\",
			"F:\\",
			"G:\\",
			"H:\\",
			"I:\\",
			"J:\\",
			"K:\\",
			"L:\\",
			"M:\\",
			"N:\\",
			"O:\\",
			"P:\\",
			"Q:\\",
			"R:\\",
			"S:\\",
			"T:\\",
			"U:\\",
			"V:\\",
			"W:\\",
			"X:\\",
			"Y:\\",
			"Z:\\" };

	GeneralDialog dialog;

	private Vector vDrives = new Vector();

	/**
	 * Static, so the first probe from any instance answers all later calls, and drives that appear
	 * afterwards are not seen.
	 */
	private static String[] sDrives = null;

	public CdRom() {
	}

	/**
	 * Keeps each location that exists and is a directory, in C:\ to Z:\ order. With only C:\ and
	 * D:\ present, the result is {C:\, D:\}.
	 */
	public String[] getDriveLetters() {

		if (sDrives != null) {
			return sDrives;
		}

		sDrives = new String[24];
		File fPath;

		for (int i = 0; i < locations.length; i++) {
			fPath = new File(locations[i]);

			if (fPath.exists() && fPath.isDirectory()) {
				vDrives.add(locations[i]);
			}
		}

		int counter = 0;
		sDrives = new String[vDrives.size()];

		Enumeration en = this.vDrives.elements();
		while (en.hasMoreElements()) {
			sDrives[counter] = en.nextElement().toString();
			counter++;
		}

		return sDrives;
	}

	/**
	 * Returns a Vector with two elements: index 0 holds the paths to register and index 1 the
	 * directories to read. If an exception stops the walk, the Vector comes back empty, so callers
	 * need to check its size.
	 */
	public Vector getInformation(Vector source, boolean busy, String suffix) {
		Vector resultVector = new Vector(2);
		boolean checkSuffix = false;

		// A null or whitespace-only suffix turns the filter off. Otherwise a name must end with
		// the suffix exactly, case included, so .mp3 keeps a.mp3 but not a.MP3.
		if (suffix != null && !suffix.trim().equals(new String("")))
			checkSuffix = true;

		try {
			Boolean b = new Boolean(true);

			Vector outputVector = new Vector(0);

			Vector busyVector = new Vector(0);

			Vector v = source;

			String temp;

			int countFiles = 0;
			int countBusyFiles = 0;

			for (int i = 0; i < v.size(); i++) {

				File fileTemp = new File(v.elementAt(i).toString());

				if (fileTemp.isDirectory()) {
					if (busy) {

						// The loop below spins until the dialog sets result, blocking this thread.
						// result is reset to null after each answer, so the next directory waits
						// again.
						dialog =
							new GeneralDialog(
								"<Export> Import :"
									+ v.elementAt(i).toString()
									+ "?");
						// wait until the user has answered the dialog
						while (this.dialog.result == null) {
						}

						// An answer of true sends the directory to be read. Any other answer
						// registers the directory name itself as a file, still subject to the
						// suffix.
						if (this.dialog.result.equals(b)) {
							this.dialog.result = null;

							Messages
								.setMessage(
									"<Export> Busy reading; "
										+ v.elementAt(i).toString(),
									Messages._STANDARD);

							busyVector.addElement(v.elementAt(i));
							countBusyFiles++;
						}

						else {
							this.dialog.result = null;

							temp = (String) v.elementAt(i);

							if (checkSuffix) {

								if (temp.endsWith(suffix)) {
									Messages.setMessage(
										"<Export> Registering directory name "
											+ v.elementAt(i).toString()
											+ " as file",
										Messages._STANDARD);

									outputVector.addElement(temp);
									countFiles++;
								}
							}

							else {
								Messages.setMessage(
									"<Export> Registering directory name "
										+ v.elementAt(i).toString()
										+ " as file",
									Messages._STANDARD);

								outputVector.addElement(temp);
								countFiles++;
							}

						}

					}

					else if (!busy) {

						// Without busy, every directory goes to the read list with no question
						// asked.
						Messages.setMessage(
							"<Export> Busy reading; " + v.elementAt(i).toString(),
							Messages._STANDARD);

						busyVector.addElement(v.elementAt(i));
						countBusyFiles++;
					}

				}

				else {

					// It is a file
					temp = (String) v.elementAt(i);

					if (checkSuffix) {

						if (temp.endsWith(suffix)) {
							outputVector.addElement(temp);
							countFiles++;
						}
					}

					else {
						outputVector.addElement(temp);
						countFiles++;
					}

				}

			}

			resultVector.addElement(outputVector);
			resultVector.addElement(busyVector);

			return resultVector;
		} catch (Exception ex) {
			MessagesWriter._useLogFile = true;
			Messages.setMessage(ex.fillInStackTrace().toString(), Messages._ERROR);
			new MessageBox(
				"Unexpected problem, process is being stopped",
				true,
				MessageBox._ERROR);
		}

		// Reached only after an exception, with no elements in the result.
		return resultVector;
	}

}
