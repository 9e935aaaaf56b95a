/*
 * Loads key/value text from a properties file once per run and hands that same bundle to every
 * later caller of getInstance; a failed load throws unchecked and leaves no instance, so the next
 * call tries the file again.
 */
package com.syvitor;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.PropertyResourceBundle;

/**SyvitorResourceBundle extends PropertyResourceBundle.
 * Using the singleton pattern, there is only one SyvitorResourceBundle per run.
 *
 */
public class SyvitorResourceBundle extends PropertyResourceBundle {
	private static final String
		PROPERTIES_FILE_NAME = "SyvitorResources.properties";
	
	private static SyvitorResourceBundle instance = null;
	
	private SyvitorResourceBundle(FileInputStream in) throws IOException {
		super(in);
	}
	
	public static SyvitorResourceBundle getInstance() {
		if (instance == null) {
			try {
				// The name is relative, so the file is looked up in the current working directory.
				FileInputStream in = new FileInputStream(PROPERTIES_FILE_NAME);
				try {
					instance = new SyvitorResourceBundle(in);
				} finally {
					in.close();
				}
			} catch (IOException ex) {
				throw new RuntimeException(
					"Unable to read file " + PROPERTIES_FILE_NAME + ".");
			}
		}
		return instance;
	}
}
