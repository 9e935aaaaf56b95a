package com.meltara.component;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.StringReader;
import java.io.StringWriter;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.meltara.productcatalog.Catalog;
import com.meltara.productcatalog.ProductLine;
import com.meltara.productcatalog.ProductSelectionListener;
import com.meltara.util.quantity.DoubleQuantity;
import com.meltara.util.quantity.IncompatibleUnitsException;
import com.meltara.util.quantity.Unit;

/**
 * The spec sheet: the selected design (the document Catalog.createDocument gives) turned into HTML
 * by an XSLT stylesheet and shown in a read-only editor pane. Lengths, forces and pressures show in
 * English units, or in metric ones after useMetricUnits. Printing paints the sheet on one page.
 */
public class ProductSpecSheet extends JPanel implements ProductSelectionListener, Printable {
	private String xslt;
	private ProductLine productLine = null;
	private boolean metric = false;
	private JEditorPane editorPane = new JEditorPane("text/html", "");
	
	/**
	 * @param inXslt the stylesheet text that turns a design document into HTML
	 */
	public ProductSpecSheet(String inXslt) {
		xslt = inXslt;
		editorPane.setEditable(false);
		setLayout(new BorderLayout());
		add(new JScrollPane(editorPane), BorderLayout.CENTER);
	}
	
	/**
	 * Shows the sheet of the given product line as it is now; null empties the sheet.
	 */
	public void productSelectionChanged(ProductLine inProductLine) {
		productLine = inProductLine;
		refresh();
	}
	
	/**
	 * Shows lengths, forces and pressures in inches, pounds and psi.
	 */
	public void useEnglishUnits() {
		metric = false;
		refresh();
	}
	
	/**
	 * Shows lengths, forces and pressures in millimetres, newtons and MPa.
	 */
	public void useMetricUnits() {
		metric = true;
		refresh();
	}
	
	/**
	 * Transforms the current design into the editor pane. A failure shows as its message.
	 */
	protected void refresh() {
		if (productLine == null) {
			editorPane.setText("");
			return;
		}
		try {
			Document document = Catalog.getInstance().createDocument(productLine);
			if (metric) {
				convertToMetric(document);
			}
			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer(new StreamSource(new StringReader(xslt)));
			transformer.setParameter("metric", metric ? "yes" : "no");
			StringWriter html = new StringWriter();
			transformer.transform(new DOMSource(document), new StreamResult(html));
			editorPane.setText(html.toString());
		} catch (Exception e) {
			String message = String.valueOf(e).replaceAll("&", "&amp;").replaceAll("<", "&lt;");
			editorPane.setText("<html><body><pre>" + message + "</pre></body></html>");
		}
		editorPane.setCaretPosition(0);
	}
	
	/**
	 * Rewrites every element's value/unit attribute pair given in an English unit into that unit's
	 * metric equivalent.
	 */
	protected void convertToMetric(Document document) throws IncompatibleUnitsException {
		NodeList elements = document.getElementsByTagName("*");
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element)elements.item(i);
			if (!element.hasAttribute("value") || !element.hasAttribute("unit")) {
				continue;
			}
			Unit unit = Unit.forAbbreviation(element.getAttribute("unit"));
			if (unit != null) {
				double value = Double.parseDouble(element.getAttribute("value"));
				Unit metricUnit = unit.getMetricEquivalent();
				DoubleQuantity converted = new DoubleQuantity(unit, value).valueIn(metricUnit);
				element.setAttribute("value", String.valueOf(converted.getValue()));
				element.setAttribute("unit", metricUnit.getAbbreviation());
			}
		}
	}
	
	/**
	 * Paints the sheet on page 0, scaled down when its content is wider than the page's imageable
	 * width.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		if (pageIndex > 0) {
			return NO_SUCH_PAGE;
		}
		if (editorPane.getWidth() == 0) {
			// Never laid out on screen: give it the size its content asks for.
			editorPane.setSize(editorPane.getPreferredSize());
		}
		// The content may be narrower than the pane: only the content has to fit.
		int width = Math.min(editorPane.getWidth(), editorPane.getPreferredSize().width);
		Graphics2D g2 = (Graphics2D)g.create();
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		double scale = Math.min(1.0, pageFormat.getImageableWidth() / width);
		g2.scale(scale, scale);
		editorPane.print(g2);
		g2.dispose();
		return PAGE_EXISTS;
	}
}
