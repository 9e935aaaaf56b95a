/*
 * Exports Series 7L designs as DXF files into a temporary folder, then checks the text written and
 * the error when the file cannot be opened; each test resets the shared catalog lines afterward
 * through DrawingBuilderTest.
 */
package com.meltara.productcatalog.drawing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltara.productcatalog.CatalogResourceBundle;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Export > DXF: the side and end views as DXF entities, and the bundle's message for a bad path.
 */
class DrawingExporterTest {
	@TempDir
	Path dir;

	@AfterEach
	void resetLines() {
		DrawingBuilderTest.resetAll();
	}

	private String export(int bore) throws IOException {
		Path file = dir.resolve("bore" + bore + ".dxf");
		DrawingExporter.getInstance().exportAsDXF(DrawingBuilderTest.design("Series 7L", bore, 30, 0), file.toString());
		// Read back as ISO-8859-1 so each byte becomes one char; DXF writes a group code line then
		// a value line, each ended by CRLF.
		return new String(Files.readAllBytes(file), "ISO-8859-1");
	}

	@Test
	void writesTheViewsAsEntitiesThatFollowTheBore() throws IOException {
		String dxf = export(0);
		assertTrue(dxf.startsWith("0\r\nSECTION\r\n"));
		assertTrue(dxf.contains("2\r\nENTITIES\r\n"));
		assertTrue(dxf.contains("0\r\nLINE\r\n"));
		assertTrue(dxf.contains("0\r\nCIRCLE\r\n"));
		assertTrue(dxf.contains("0\r\nTEXT\r\n"));
		assertTrue(dxf.contains("1\r\nStroke 30.00 in\r\n"));
		assertTrue(dxf.endsWith("0\r\nENDSEC\r\n0\r\nEOF\r\n"));
		String other = export(2);
		// Compared from ENTITIES onward, so moving from bore index 0 to 2 must change the drawn
		// entities themselves.
		assertNotEquals(dxf.substring(dxf.indexOf("ENTITIES")), other.substring(other.indexOf("ENTITIES")));
	}

	@Test
	void aPathThatCannotBeOpenedGivesTheBundlesMessage() {
		// The folder named missing is never created, so opening the file inside it fails.
		String path = dir.resolve("missing").resolve("x.dxf").toString();
		IOException ex = assertThrows(IOException.class, () ->
			DrawingExporter.getInstance().exportAsDXF(DrawingBuilderTest.design("Series 7L", 0, 30, 0), path));
		String text = CatalogResourceBundle.getInstance().getString("warning.fileexport.cantopenfile.text");
		// The message is the bundle's text with the path filled in as its only argument.
		assertEquals(MessageFormat.format(text, new Object[] {path}), ex.getMessage());
	}
}
