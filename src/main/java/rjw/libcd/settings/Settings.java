/*
 * Holds the application's configuration values: import and export file paths, demo-data and
 * validation flags, a search result limit, a background color, and a database connection string,
 * driver and module number. Every field is static while the accessors are instance methods, so all
 * Settings objects read and write one shared set of values. SettingsHandler fills these values
 * from LibCD.ini and writes them back.
 */
package rjw.libcd.settings;

import java.awt.Color;

public class Settings {
	
	private static String softwareImportFile;
	private static String MP3ImportFile;
	private static String softwareExportFile;
	private static String MP3ExportFile;
	private static String sourceLocation;
	private static boolean loadDemoData;
	private static int maxSearchRes; 
	private static boolean bCheckUniquess;
	private static boolean bCheckRequiredFields;
	private static java.awt.Color backGroundColor; 
	// Database specific
	private static String connectionString;
	private static String connectionDriver;
	/**
	 * getModule returns -1 until setModule is called; the other fields start at Java defaults
	 * (null, false, 0).
	 */
	private static int module = -1;
	
	public void setMP3ImportFile(String importFile) { 
		// Stores a fresh copy of the argument; a null argument throws NullPointerException here.
		MP3ImportFile = new String(importFile);
	}
	
	public void setSoftwareImportFile(String importFile) {
		softwareImportFile = new String(importFile);
	}
	
	public void setMP3ExportFile(String exportFile) {
		MP3ExportFile = new String(exportFile);
	}
	
	public void setSoftwareExportFile(String exportFile) {
		softwareExportFile = new String(exportFile);
	}
	
	public void setLoadDemoData(boolean loadDemoData) {
		Settings.loadDemoData = loadDemoData;
	}
	
	public void setMaxSearchRes(int maxVal) {
		maxSearchRes = maxVal;
	}
	
	public void setCheckForUniqueness(boolean bValue) {
		bCheckUniquess = bValue;
	}
	
	public void setCheckForRequiredFields(boolean bValue) {
		bCheckRequiredFields = bValue;
	}
	
	public void setBackGroundColor(int red, int green, int blue) {
		// Each component must be in 0..255, otherwise the Color constructor throws
		// IllegalArgumentException.
		backGroundColor = new Color(red, green, blue);
	}
	
	public void setConnectionString(String value) {
		// Trims surrounding whitespace; a null value throws NullPointerException.
		connectionString = value.trim();
	}
	
	public void setConnectionDriver(String value) {
		connectionDriver = value.trim();
	}
	
	public void setModule(int dataBaseModule) {
		module = dataBaseModule;
	}
	
	public int getModule() {
		return module;
	}
	
	public String getConnectionDriver() {
		return connectionDriver;
	}
	
	public String getConnectionString() {
		return connectionString;
	}
	
	public String getSoftwareImportFile() {
		// The field starts null, so this throws NullPointerException until the matching setter has
		// been called.
		return softwareImportFile.toString();
	}

	public String getMP3ImportFile() {
		return MP3ImportFile.toString();
	}
	
	public String getSoftwareExportFile() {
		return softwareExportFile.toString();
	}

	public String getMP3ExportFile() {
		return MP3ExportFile.toString();
	}
	
	public boolean getLoadDemoData() {
		return loadDemoData;
	}
	
	public int getMaxSearchRes() {
		return maxSearchRes;
	}
	
	public boolean getCheckForUniqueness() {
		return bCheckUniquess;
	}
	
	public boolean getCheckForRequiredFields() {
		return bCheckRequiredFields;
	}
	
	public java.awt.Color getBackGroundColor() {
		return backGroundColor;
	}
}
