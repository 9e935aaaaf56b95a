package com.meltara.productcatalog;

import java.io.IOException;
import java.io.InputStream;
import java.util.PropertyResourceBundle;

/**CatalogResourceBundle extends PropertyResourceBundle and holds the
 * user interface texts of the catalog and the program.
 * Using the singleton pattern, there is only one CatalogResourceBundle per run.
 * The texts are read from a properties file at the root of the class path.
 *
 */
public class CatalogResourceBundle extends PropertyResourceBundle {
	private static final String
		PROPERTIES_FILE_NAME = "/CatalogResources.properties";
	
	private static CatalogResourceBundle instance = null;
	
	private CatalogResourceBundle(InputStream in) throws IOException {
		super(in);
	}
	
	/**Returns the one <code>CatalogResourceBundle</code>, loading it from
	 * the class path on the first call only; later calls return the same
	 * instance.
	 * @return the <code>CatalogResourceBundle</code>.
	 * @throws RuntimeException naming the file if it cannot be found or read.
	 */
	public static CatalogResourceBundle getInstance() {
		if (instance == null) {
			InputStream in =
				CatalogResourceBundle.class.getResourceAsStream(PROPERTIES_FILE_NAME);
			try {
				if (in == null) {
					throw new IOException("Not found on the class path.");
				}
				instance = new CatalogResourceBundle(in);
				in.close();
			} catch (IOException ex) {
				// As in SyvitorResourceBundle, instance stays null, so the next
				// call tries to load again.
				throw new RuntimeException(
					"Unable to read file " + PROPERTIES_FILE_NAME + ".");
			}
		}
		return instance;
	}
}
