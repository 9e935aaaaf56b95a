/*
 * Exercises the catalog's product lines directly. Each test fetches a line from the shared catalog
 * by name, reset to defaults, and builds bore and rod sizes as fixed inch options to select or
 * check against it. The tests cover compatibility filtering after designChanged, combination sets,
 * accessory requirements, and completeness of a specification. They also cover writing a design
 * and reading it back into the same line object, rejecting foreign files, and unit conversion of a
 * double option. The catalog and the unit mode are shared static state, so lines are reset on
 * lookup and metric entry is turned back off.
 */
package com.meltara.productcatalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltara.util.quantity.DoubleQuantity;
import com.meltara.util.quantity.Unit;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CatalogTest {
	@TempDir
	Path dir;

	/**
	 * The found line is reset before it is returned, since the catalog's lines persist from test
	 * to test. An unknown name fails with an AssertionError that carries the name.
	 */
	static ProductLine line(String name) {
		for (Iterator iter = Catalog.getInstance().getProductLines().iterator(); iter.hasNext();) {
			ProductLine line = (ProductLine) iter.next();
			if (line.getName().equals(name)) {
				line.resetToDefaults();
				return line;
			}
		}
		throw new AssertionError(name);
	}

	static FixedDoubleOption bore(double inches, String name) {
		return new FixedDoubleOption(name, "Cylinder bore diameter", null, new DoubleQuantity(Unit.INCH, inches));
	}

	static FixedDoubleOption rod(double inches, String name) {
		return new FixedDoubleOption(name, "Rod diameter", null, new DoubleQuantity(Unit.INCH, inches));
	}

	/**
	 * Lists, in the option's own order, the names of entries whose isAllowed is true.
	 */
	static List allowed(SelectionOption option) {
		List names = new ArrayList();
		for (Iterator iter = option.getOptions().iterator(); iter.hasNext();) {
			FeatureOption entry = (FeatureOption) iter.next();
			if (entry.isAllowed()) {
				names.add(entry.getName());
			}
		}
		return names;
	}

	@Test
	void compatibilityFiltersRodsByBoreAndBoresByRod() {
		ProductLine line = line("Series 7L");
		SelectionOption bores = (SelectionOption) line.findOption("Bore");
		SelectionOption rods = (SelectionOption) line.findOption("Rod Diameter");
		bores.setSelection(bore(2.0, "2 inch"));
		// designChanged is called after each change and before the allowed flags are read.
		line.designChanged();
		assertEquals(List.of("0.625 inch", "1 inch", "1.375 inch"), allowed(rods));
		assertTrue(allowed(bores).contains("14 inch"), "the bore's own entries are not filtered by itself");

		// Clearing the bore leaves the rod as the only thing filtering the bores.
		bores.setSelection(null);
		rods.setSelection(rod(5.0, "5 inch"));
		line.designChanged();
		assertEquals(List.of("8 inch", "10 inch", "12 inch", "14 inch"), allowed(bores));
		// isAllowed is also asked about a 6 inch bore built on the spot, which is not in the
		// allowed list.
		assertFalse(line.isAllowed(bore(6.0, "6 inch")));
	}

	@Test
	void combinationIgnoresMembersTheListNeverNames() {
		ProductLine line = line("Series 1A");
		Set set = new HashSet();
		set.add(bore(2.0, "2 inch"));
		set.add(new FeatureOption("Head flange", "Rectangular flange at the head end", null));
		assertTrue(line.isCombinationAllowed(set));
		set.add(rod(1.75, "1.75 inch"));
		// 1.75 exceeds 0.7 times 2, which is 1.4, so the set fails once the rod joins. The flange
		// alone did not stop the set from passing.
		assertFalse(line.isCombinationAllowed(set), "1.75 in is more than 0.7 x 2 in");
		set.clear();
		set.add(bore(2.0, "2 inch"));
		assertTrue(line("Series 101K").isCombinationAllowed(set), "a line with no sets constrains nothing");
	}

	@Test
	void accessoryThatIsOnLocksTheOneItRequires() {
		ProductLine line = line("Series 7K");
		BooleanOption clevis = (BooleanOption) line.findOption("Rod Clevis");
		((BooleanOption) line.findOption("Pivot Pin")).setValue(true);
		line.designChanged();
		// With the pin on, the clevis is switched on and marked required. Turning the pin off
		// drops the requirement, but the clevis value is not checked then.
		assertTrue(clevis.getValue());
		assertTrue(clevis.isRequired());
		((BooleanOption) line.findOption("Pivot Pin")).setValue(false);
		line.designChanged();
		assertFalse(clevis.isRequired());
	}

	@Test
	void specificationIsCompleteOnceEveryNeededOptionIsSet() {
		ProductLine line = line("Series 3TH");
		((SelectionOption) line.findOption("Bore")).setSelection(bore(4.0, "4 inch"));
		((SelectionOption) line.findOption("Rod Diameter")).setSelection(rod(1.0, "1 inch"));
		assertFalse(line.isSpecificationComplete(), "no stroke yet");
		((DoubleOption) line.findOption("Stroke")).setValue(new Double(12));
		assertTrue(line.isSpecificationComplete());
		((SelectionOption) line.findOption("Mounting Style")).setSelection(null);
		assertFalse(line.isSpecificationComplete());
	}

	@Test
	void writtenDesignReadsBackIntoTheCatalogsOwnLine() throws IOException {
		ProductLine line = line("Series 101L");
		((SelectionOption) line.findOption("Bore")).setSelection(bore(3.5, "3.5 inch"));
		((DoubleOption) line.findOption("Stroke")).setValue(new Double(30));
		((TextOption) line.findOption("Notes")).setValue("spare");
		String file = dir.resolve("a.prod").toString();
		// The design is written, the line is reset, and then the file is read back.
		// readProductLine must return the very same line object with the saved values restored.
		Catalog.getInstance().writeProductLine(file, line);
		line.resetToDefaults();

		assertSame(line, Catalog.getInstance().readProductLine(file));
		// The selections come back as the chosen bore plus two other entries, in exactly this
		// order.
		assertEquals("[3.5 inch, Head flange, Standard seals]", line.getSelections().toString());
		assertEquals(new Double(30), ((DoubleOption) line.findOption("Stroke")).getEnglishValue());
		assertEquals("spare", ((TextOption) line.findOption("Notes")).getValue());
	}

	@Test
	void readRefusesFilesThatAreNoDesignOfTheCatalog() throws IOException {
		File notXml = dir.resolve("bad.prod").toFile();
		FileWriter writer = new FileWriter(notXml);
		writer.write("not a design");
		writer.close();
		// Both plain text and a well-formed design naming a line the catalog lacks must raise
		// IOException.
		assertThrows(IOException.class, () -> Catalog.getInstance().readProductLine(notXml.getPath()));
		File otherLine = dir.resolve("other.prod").toFile();
		writer = new FileWriter(otherLine);
		writer.write("<design productLine=\"Series 9\"/>");
		writer.close();
		assertThrows(IOException.class, () -> Catalog.getInstance().readProductLine(otherLine.getPath()));
	}

	@Test
	void doubleOptionEntersInTheChosenUnits() {
		DoubleOption stroke = (DoubleOption) line("Series 7L").findOption("Stop Tube Length");
		stroke.setValue(new Double(2));
		// Once inches are paired with millimetres, 2 in reads as 2 times 25.4, which is 50.8.
		Unit.setMetricEquivalent(Unit.INCH, Unit.MILLIMETER);
		assertEquals(50.8, stroke.getMetricValue().doubleValue(), 1e-9);
		Unit.setUsingMetric(true);
		// The finally block restores English entry even if the assertion fails, because the unit
		// mode is static and shared with other tests.
		try {
			assertEquals("Stop Tube Length (mm)", stroke.getPresentationName());
		} finally {
			Unit.setUsingMetric(false);
		}
		assertEquals("Stop Tube Length (in)", stroke.getPresentationName());
	}
}
