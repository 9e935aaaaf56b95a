/*
 * Builds the catalog's product lines from an XML resource read once, and writes and reads a design
 * as XML. The constructor turns each productLine element into a ProductLine of options and
 * compatible sets, then resets it to its defaults. createDocument turns a line's current values
 * into a design document, which writeProductLine saves to a file. readProductLine finds the
 * catalog's own line by the saved name and sets its options in place. The catalog's lines
 * therefore hold whatever design was loaded last.
 */
package com.meltara.productcatalog;

import com.meltara.util.quantity.DoubleQuantity;
import com.meltara.util.quantity.Unit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

/**The catalog of product lines, read once from the catalog data file on
 * the class path.  It also writes a design to a file and reads it back.
 */
public class Catalog {
	/**
	 * The leading slash makes getResourceAsStream look from the class path root, not from this
	 * class's package.
	 */
	private static final String CATALOG_FILE_NAME = "/Catalog.xml";

	private static Catalog instance = null;

	/**
	 * readProductLine fills these same ProductLine objects and returns one of them.
	 */
	private List productLines = new ArrayList();

	private Catalog(Document document) {
		// getElementsByTagName matches descendants at any depth, in document order.
		NodeList lines = document.getDocumentElement().getElementsByTagName("productLine");
		for (int i = 0; i < lines.getLength(); i++) {
			productLines.add(readCatalogLine((Element) lines.item(i)));
		}
	}

	/**
	 * Reads the catalog on the first call only; later calls return the same instance.
	 */
	public static Catalog getInstance() {
		if (instance == null) {
			// Any failure, including a missing resource, ends in the RuntimeException and leaves
			// instance null, so a later call reads again.
			try {
				InputStream in = Catalog.class.getResourceAsStream(CATALOG_FILE_NAME);
				instance = new Catalog(newBuilder().parse(in));
				in.close();
			} catch (Exception ex) {
				throw new RuntimeException("Unable to read file " + CATALOG_FILE_NAME + ".");
			}
		}
		return instance;
	}

	/**
	 * @return the product lines in catalog order.
	 */
	public List getProductLines() {
		return productLines;
	}

	/**
	 * Builds the design of a product line as XML: the line's name and every
	 * option's value or selections, values in the option's own unit.
	 * @param line the product line.
	 * @return the design document.
	 */
	public Document createDocument(ProductLine line) {
		Document document;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception ex) {
			throw new IllegalStateException("No XML document builder.");
		}
		Element design = document.createElement("design");
		design.setAttribute("productLine", line.getName());
		design.setAttribute("presentationName", line.getPresentationName());
		design.setAttribute("description", line.getDescription());
		document.appendChild(design);
		// The type attribute tells the kinds apart; an option of none of these kinds gets only its
		// name.
		for (Iterator iter = line.getOptions().iterator(); iter.hasNext();) {
			FeatureOption option = (FeatureOption) iter.next();
			Element element = document.createElement("option");
			element.setAttribute("name", option.getName());
			design.appendChild(element);
			if (option instanceof SelectionOption) {
				element.setAttribute("type", "selection");
				for (Iterator sel = ((SelectionOption) option).getSelections().iterator(); sel.hasNext();) {
					FeatureOption selection = (FeatureOption) sel.next();
					Element selected = document.createElement("selection");
					selected.setAttribute("name", selection.getName());
					if (selection instanceof FixedDoubleOption) {
						FixedDoubleOption fixed = (FixedDoubleOption) selection;
						// A fixed entry also carries its quantity, so the stylesheet and
						// convertToMetric can show it.
						selected.setAttribute("value", String.valueOf(fixed.getValue().getValue()));
						selected.setAttribute("unit", fixed.getValue().getUnit().getAbbreviation());
					}
					element.appendChild(selected);
				}
			} else if (option instanceof DoubleOption) {
				DoubleOption doubleOption = (DoubleOption) option;
				element.setAttribute("type", "double");
				// A null value is left out, and readProductLine reads the missing attribute as
				// empty, which clears the option again.
				if (doubleOption.getEnglishValue() != null) {
					element.setAttribute("value", doubleOption.getEnglishValue().toString());
				}
				element.setAttribute("unit", doubleOption.getUnit().getAbbreviation());
			} else if (option instanceof BooleanOption) {
				element.setAttribute("type", "boolean");
				element.setAttribute("value", String.valueOf(((BooleanOption) option).getValue()));
			} else if (option instanceof IntegerOption) {
				element.setAttribute("type", "integer");
				element.setAttribute("value", String.valueOf(((IntegerOption) option).getValue()));
			} else if (option instanceof TextOption) {
				element.setAttribute("type", "text");
				String text = ((TextOption) option).getValue();
				element.appendChild(document.createTextNode(text == null ? "" : text));
			}
		}
		return document;
	}

	/**
	 * Saves the design of a product line as XML.
	 * @param fileName the file to write.
	 * @param line the product line.
	 * @throws IOException when the file cannot be written.
	 */
	public void writeProductLine(String fileName, ProductLine line) throws IOException {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// A Transformer with no stylesheet copies the document as it is, indented.
			transformer.transform(new DOMSource(createDocument(line)), new StreamResult(new File(fileName)));
		} catch (Exception ex) {
			throw new IOException(ex.getMessage());
		}
	}

	/**
	 * Reads a saved design into the catalog's own product line of that name.
	 * @param fileName the file to read.
	 * @return the catalog's product line, holding the saved values.
	 * @throws IOException when the file cannot be read or parsed, or names no line of the catalog.
	 */
	public ProductLine readProductLine(String fileName) throws IOException {
		Element design;
		try {
			design = newBuilder().parse(new File(fileName)).getDocumentElement();
		} catch (Exception ex) {
			throw new IOException(ex.getMessage());
		}
		ProductLine line = null;
		// When the root is not a design element the loop never runs and the IOException follows.
		// The loop does not break, so the last line with a matching name is used.
		for (Iterator iter = productLines.iterator(); iter.hasNext() && design.getTagName().equals("design");) {
			ProductLine candidate = (ProductLine) iter.next();
			if (candidate.getName().equals(design.getAttribute("productLine"))) {
				line = candidate;
			}
		}
		if (line == null) {
			throw new IOException("No product line " + design.getAttribute("productLine") + " in the catalog.");
		}
		// findOption may return null for a name the line lacks; null fails every instanceof below,
		// so that element is skipped.
		NodeList elements = design.getElementsByTagName("option");
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			Option option = line.findOption(element.getAttribute("name"));
			// A missing attribute reads as an empty string. BooleanOption then gets false, and
			// Integer.valueOf throws NumberFormatException rather than IOException.
			String value = element.getAttribute("value");
			if (option instanceof SelectionOption) {
				SelectionOption selectionOption = (SelectionOption) option;
				List selections = new ArrayList();
				NodeList selected = element.getElementsByTagName("selection");
				// Names that match none of the option's entries are dropped; a name listed twice
				// is added twice.
				for (int j = 0; j < selected.getLength(); j++) {
					String name = ((Element) selected.item(j)).getAttribute("name");
					for (Iterator entries = selectionOption.getOptions().iterator(); entries.hasNext();) {
						Option entry = (Option) entries.next();
						if (entry.getName().equals(name)) {
							selections.add(entry);
						}
					}
				}
				selectionOption.setSelections(selections.toArray());
			} else if (option instanceof DoubleOption) {
				((DoubleOption) option).setValue(value.length() == 0 ? null : Double.valueOf(value));
			} else if (option instanceof BooleanOption) {
				((BooleanOption) option).setValue(Boolean.valueOf(value).booleanValue());
			} else if (option instanceof IntegerOption) {
				((IntegerOption) option).setValue(Integer.valueOf(value));
			} else if (option instanceof TextOption) {
				((TextOption) option).setValue(element.getTextContent());
			}
		}
		// Runs once, after every option is set.
		line.designChanged();
		return line;
	}

	private static DocumentBuilder newBuilder() throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		// Parse errors are thrown to the caller rather than printed.
		builder.setErrorHandler(new DefaultHandler());
		return builder;
	}

	/**
	 * Builds a product line from its element of the catalog data file.
	 */
	private ProductLine readCatalogLine(Element element) {
		// features gathers each selection entry of the line, so that compatible sets can name
		// them. A compatible element sees only the entries read before it, so it must follow the
		// selection options whose entries it names.
		List options = new ArrayList();
		List features = new ArrayList();
		CompatibilityList compatibilityList = new CompatibilityList(features);
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			// Only direct element children count; text, comments and unknown tags are skipped.
			if (!(children.item(i) instanceof Element)) {
				continue;
			}
			Element child = (Element) children.item(i);
			String kind = child.getTagName();
			String name = child.getAttribute("name");
			String description = child.getAttribute("description");
			if (kind.equals("selectionOption")) {
				SelectionOption selection = new SelectionOption(name, description,
					isSet(child, "multiple"), isSet(child, "infoOnly"), isSet(child, "independent"));
				// The wildcard takes every descendant element, nested ones too, as an entry of
				// this selection.
				NodeList entries = child.getElementsByTagName("*");
				for (int j = 0; j < entries.getLength(); j++) {
					FeatureOption entry = readEntry((Element) entries.item(j));
					selection.addOption(entry, isSet((Element) entries.item(j), "default"));
					features.add(entry);
				}
				options.add(selection);
			} else if (kind.equals("doubleOption")) {
				DoubleOption option = new DoubleOption(name, description, null,
					toDouble(child, "default"), toDouble(child, "metricDefault"), null, Unit.forAbbreviation(child.getAttribute("unit")));
				option.setMinimum(toDouble(child, "minimum"));
				option.setMaximum(toDouble(child, "maximum"));
				options.add(option);
			} else if (kind.equals("booleanOption")) {
				String requires = child.getAttribute("requires");
				options.add(new BooleanOption(name, description, isSet(child, "default"),
					isSet(child, "accessory"), requires.length() == 0 ? null : requires));
			} else if (kind.equals("integerOption")) {
				// These three attributes are needed. An absent one makes Integer.valueOf throw,
				// and getInstance turns that into its RuntimeException.
				options.add(new IntegerOption(name, description, Integer.valueOf(child.getAttribute("default")),
					Integer.valueOf(child.getAttribute("minimum")), Integer.valueOf(child.getAttribute("maximum"))));
			} else if (kind.equals("textOption")) {
				options.add(new TextOption(name, description, child.getAttribute("default")));
			} else if (kind.equals("compatible")) {
				compatibilityList.add(readCompatibleSet(child, features));
			}
		}
		ProductLine line = new ProductLine(element.getAttribute("name"), element.getAttribute("presentationName"),
			element.getAttribute("description"), element.getAttribute("icon"), options, compatibilityList);
		// Gives every option its default before the line is used.
		line.resetToDefaults();
		return line;
	}

	private FeatureOption readEntry(Element entry) {
		String name = entry.getAttribute("name");
		String description = entry.getAttribute("description");
		// An entry with a value attribute becomes a FixedDoubleOption holding that number in its
		// unit. For example, value="2.5" gives a quantity of 2.5 in the unit its unit attribute
		// names.
		if (entry.hasAttribute("value")) {
			return new FixedDoubleOption(name, description, null,
				new DoubleQuantity(Unit.forAbbreviation(entry.getAttribute("unit")), toDouble(entry, "value").doubleValue()));
		}
		return new FeatureOption(name, description, null);
	}

	/**
	 * A compatible set names its members by their names and descriptions.
	 */
	private Set readCompatibleSet(Element element, List features) {
		Set set = new HashSet();
		NodeList members = element.getElementsByTagName("member");
		for (int i = 0; i < members.getLength(); i++) {
			Element member = (Element) members.item(i);
			for (Iterator iter = features.iterator(); iter.hasNext();) {
				FeatureOption feature = (FeatureOption) iter.next();
				// Both name and description must match. Every feature that matches joins the set,
				// and a member matching none adds nothing.
				if (feature.getName().equals(member.getAttribute("name"))
					&& feature.getDescription().equals(member.getAttribute("description"))) {
					set.add(feature);
				}
			}
		}
		return set;
	}

	private static boolean isSet(Element element, String attribute) {
		// Only the exact lowercase text true counts; a missing attribute or other text is false.
		return "true".equals(element.getAttribute(attribute));
	}

	private static Double toDouble(Element element, String attribute) {
		String value = element.getAttribute(attribute);
		// A missing or empty attribute gives null; non-numeric text throws NumberFormatException.
		return value.length() == 0 ? null : Double.valueOf(value);
	}
}
