/*
 * Checks the message bundle against the main sources. A recursive walk of src/main/java collects
 * every literal key passed to getString, and that set must equal the bundle's keys exactly. A
 * table of keys and argument counts then formats each text with two marker arguments and checks
 * that exactly the expected markers appear. The walk is relative to the working directory, so the
 * tests expect to start at the project root.
 */
package com.meltara.productcatalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The bundle holds exactly the keys the program's sources ask for, and the
 * texts the program formats take their arguments.
 */
public class CatalogResourceBundleTest {
	/**
	 * Captures the first string literal passed to getString and allows whitespace after the
	 * parenthesis. Keys passed as variables or built at runtime are not seen.
	 */
	private static final Pattern GET_STRING =
		Pattern.compile("getString\\(\\s*\"([^\"]+)\"");

	@Test
	public void bundleHoldsEveryKeyTheSourcesAskFor() throws IOException {
		Set asked = new TreeSet();
		collectKeys(new File("src/main/java"), asked);
		Set held = new TreeSet(Collections.list(CatalogResourceBundle.getInstance().getKeys()));
		// The size floor stops the equality from passing trivially when the walk finds no sources,
		// for example from another working directory.
		assertTrue(asked.size() > 100);
		assertEquals(asked, held);
	}

	@Test
	public void formattedTextsTakeTheirArguments() {
		// key, then the number of arguments the code passes to MessageFormat
		Object[][] uses = {
			{"engineeringwizard.leftpanel.pressureavailable.text", new Integer(2)},
			{"engineeringwizard.leftpanel.pushforce.text", new Integer(2)},
			{"engineeringwizard.leftpanel.pullforce.text", new Integer(2)},
			{"engineeringwizard.leftpanel.stroke.text", new Integer(2)},
			{"engineeringwizard.leftpanel.xi.text", new Integer(2)},
			{"engineeringwizard.leftpanel.stoptubelength.text", new Integer(2)},
			{"engineeringwizard.leftpanel.mountingconfiguration.text", new Integer(1)},
			{"engineeringwizard.leftpanel.cylinderline.text", new Integer(1)},
			{"engineeringwizard.leftpanel.bore.text", new Integer(1)},
			{"engineeringwizard.leftpanel.roddiameter.text", new Integer(1)},
			{"engineeringwizard.page1.pressure.text", new Integer(1)},
			{"engineeringwizard.page2.pushforce.text", new Integer(1)},
			{"engineeringwizard.page2.pullforce.text", new Integer(1)},
			{"engineeringwizard.page3.stroke.text", new Integer(1)},
			{"engineeringwizard.page4a.xi.text", new Integer(1)},
			{"engineeringwizard.page5.mainpanel.oneseries.text", new Integer(1)},
			{"warning.cantreadfile.text", new Integer(1)},
			{"warning.filedoesnotexist.text", new Integer(1)},
			{"warning.cantsavefile.text", new Integer(1)},
			{"warning.fileexport.cantopenfile.text", new Integer(1)},
		};
		// A text that uses only {0} shows ARG0 and no ARG1. The inner loop asserts that each
		// marker appears exactly when its index is below the count.
		Object[] args = {"ARG0", "ARG1"};
		for (int i = 0; i < uses.length; i++) {
			String key = (String)uses[i][0];
			int count = ((Integer)uses[i][1]).intValue();
			String text = MessageFormat.format(
				CatalogResourceBundle.getInstance().getString(key), args);
			for (int j = 0; j < 2; j++) {
				assertEquals(j < count, text.indexOf("ARG" + j) >= 0, key + ": " + text);
			}
		}
		// Also pins one text's exact wording: the pressure label with unit psi formats to Pressure
		// (psi):.
		assertEquals("Pressure (psi):", MessageFormat.format(
			CatalogResourceBundle.getInstance().getString("engineeringwizard.page1.pressure.text"),
			new Object[] {"psi"}));
	}

	private void collectKeys(File file, Set keys) throws IOException {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				collectKeys(files[i], keys);
			}
		} else if (file.getName().endsWith(".java")) {
			Matcher m = GET_STRING.matcher(read(file));
			while (m.find()) {
				keys.add(m.group(1));
			}
		}
	}

	private String read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Copies the file in chunks until read signals the end, then decodes the whole content as
		// UTF-8.
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
